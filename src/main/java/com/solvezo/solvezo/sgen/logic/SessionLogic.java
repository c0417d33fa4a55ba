package com.solvezo.solvezo.sgen.logic;

import com.solvezo.solvezo.sgen.logic.base.BaseSessionLogic;

/**
 * Lazy singleton: class initialisation of SessionHolder creates the only instance on first use.
 */
public class SessionLogic extends BaseSessionLogic {
	
	/** SessionLogic instance. (Singleton Holder) */
	private static class SessionHolder {
		public static final SessionLogic instance = new SessionLogic(); 
	}
	
	/**
	 * Do not use constructor to create SessionLogic instance. 
	 * Use getInstance() instead.
	 */
	private SessionLogic() {}

	/**
	 * @return SessionLogic instance.
	 */
	public static SessionLogic getInstance() {
		return SessionHolder.instance;
	}
}
