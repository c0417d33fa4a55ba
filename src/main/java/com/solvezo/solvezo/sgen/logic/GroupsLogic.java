package com.solvezo.solvezo.sgen.logic;

import com.solvezo.solvezo.sgen.logic.base.BaseGroupsLogic;

/**
 * Lazy singleton: the instance is built once, when GroupsHolder first initialises.
 */
public class GroupsLogic extends BaseGroupsLogic {
	
	/** GroupsLogic instance. (Singleton Holder) */
	private static class GroupsHolder {
		public static final GroupsLogic instance = new GroupsLogic(); 
	}
	
	/**
	 * Do not use constructor to create GroupsLogic instance. 
	 * Use getInstance() instead.
	 */
	private GroupsLogic() {}

	/**
	 * @return GroupsLogic instance.
	 */
	public static GroupsLogic getInstance() {
		return GroupsHolder.instance;
	}
}
