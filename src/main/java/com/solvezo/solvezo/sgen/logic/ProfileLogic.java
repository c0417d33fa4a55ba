package com.solvezo.solvezo.sgen.logic;

import com.solvezo.solvezo.sgen.logic.base.BaseProfileLogic;

/**
 * Lazy singleton: class initialisation of ProfileHolder creates the only instance on first use.
 */
public class ProfileLogic extends BaseProfileLogic {
	
	/** ProfileLogic instance. (Singleton Holder) */
	private static class ProfileHolder {
		public static final ProfileLogic instance = new ProfileLogic(); 
	}
	
	/**
	 * Do not use constructor to create ProfileLogic instance. 
	 * Use getInstance() instead.
	 */
	private ProfileLogic() {}

	/**
	 * @return ProfileLogic instance.
	 */
	public static ProfileLogic getInstance() {
		return ProfileHolder.instance;
	}
}
