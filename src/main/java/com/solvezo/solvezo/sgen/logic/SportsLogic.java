package com.solvezo.solvezo.sgen.logic;

import com.solvezo.solvezo.sgen.logic.base.BaseSportsLogic;

/**
 * Lazy singleton: the instance is built once, when SportsHolder first initialises.
 */
public class SportsLogic extends BaseSportsLogic {
	
	/** SportsLogic instance. (Singleton Holder) */
	private static class SportsHolder {
		public static final SportsLogic instance = new SportsLogic(); 
	}
	
	/**
	 * Do not use constructor to create SportsLogic instance. 
	 * Use getInstance() instead.
	 */
	private SportsLogic() {}

	/**
	 * @return SportsLogic instance.
	 */
	public static SportsLogic getInstance() {
		return SportsHolder.instance;
	}
}
