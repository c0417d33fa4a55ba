package com.solvezo.solvezo.sgen.logic;

import com.solvezo.solvezo.sgen.logic.base.BaseCommonLogic;

/**
 * Lazy singleton: the instance is built once, when CommonHolder first initialises.
 */
public class CommonLogic extends BaseCommonLogic {
	
	/** CommonLogic instance. (Singleton Holder) */
	private static class CommonHolder {
		public static final CommonLogic instance = new CommonLogic(); 
	}
	
	/**
	 * Do not use constructor to create CommonLogic instance. 
	 * Use getInstance() instead.
	 */
	private CommonLogic() {}

	/**
	 * @return CommonLogic instance.
	 */
	public static CommonLogic getInstance() {
		return CommonHolder.instance;
	}
}
