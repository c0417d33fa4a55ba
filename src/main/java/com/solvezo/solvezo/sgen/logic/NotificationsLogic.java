package com.solvezo.solvezo.sgen.logic;

import com.solvezo.solvezo.sgen.logic.base.BaseNotificationsLogic;

/**
 * Lazy singleton: class initialisation of NotificationsHolder creates the only instance on the
 * first getInstance().
 */
public class NotificationsLogic extends BaseNotificationsLogic {
	
	/** NotificationsLogic instance. (Singleton Holder) */
	private static class NotificationsHolder {
		public static final NotificationsLogic instance = new NotificationsLogic(); 
	}
	
	/**
	 * Do not use constructor to create NotificationsLogic instance. 
	 * Use getInstance() instead.
	 */
	private NotificationsLogic() {}

	/**
	 * @return NotificationsLogic instance.
	 */
	public static NotificationsLogic getInstance() {
		return NotificationsHolder.instance;
	}
}
