package com.solvezo.solvezo.sgen.logic;

import com.solvezo.solvezo.sgen.logic.base.BasePushNotificationsLogic;

/**
 * Lazy singleton: class initialisation of PushNotificationsHolder creates the only instance on the
 * first getInstance() call.
 */
public class PushNotificationsLogic extends BasePushNotificationsLogic {
	
	/** Push Notifications Logic instance. (Singleton Holder) */
	private static class PushNotificationsHolder {
		public static final PushNotificationsLogic instance = new PushNotificationsLogic(); 
	}
	
	/**
	 * Do not use constructor to create Push Notifications Logic instance. 
	 * Use getInstance() instead.
	 */
	private PushNotificationsLogic() {}

	/**
	 * @return Push Notifications Logic instance.
	 */
	public static PushNotificationsLogic getInstance() {
		return PushNotificationsHolder.instance;
	}
}
