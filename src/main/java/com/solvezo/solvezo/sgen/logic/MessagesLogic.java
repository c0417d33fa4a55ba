package com.solvezo.solvezo.sgen.logic;

import com.solvezo.solvezo.sgen.logic.base.BaseMessagesLogic;

/**
 * Lazy singleton: class initialisation of MessagesHolder creates the only instance on first use.
 */
public class MessagesLogic extends BaseMessagesLogic {
	
	/** MessagesLogic instance. (Singleton Holder) */
	private static class MessagesHolder {
		public static final MessagesLogic instance = new MessagesLogic(); 
	}
	
	/**
	 * Do not use constructor to create MessagesLogic instance. 
	 * Use getInstance() instead.
	 */
	private MessagesLogic() {}

	/**
	 * @return MessagesLogic instance.
	 */
	public static MessagesLogic getInstance() {
		return MessagesHolder.instance;
	}
}
