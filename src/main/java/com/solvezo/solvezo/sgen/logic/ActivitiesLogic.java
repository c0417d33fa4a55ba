package com.solvezo.solvezo.sgen.logic;

import com.solvezo.solvezo.sgen.logic.base.BaseActivitiesLogic;

/**
 * Lazy singleton: the holder class creates the single instance on the first getInstance() call.
 */
public class ActivitiesLogic extends BaseActivitiesLogic {
	
	/** ActivitiesLogic instance. (Singleton Holder) */
	private static class ActivitiesHolder {
		public static final ActivitiesLogic instance = new ActivitiesLogic(); 
	}
	
	/**
	 * Do not use constructor to create ActivitiesLogic instance. 
	 * Use getInstance() instead.
	 */
	private ActivitiesLogic() {}

	/**
	 * @return ActivitiesLogic instance.
	 */
	public static ActivitiesLogic getInstance() {
		return ActivitiesHolder.instance;
	}
}
