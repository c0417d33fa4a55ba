package com.solvezo.solvezo.sgen.logic;

import com.solvezo.solvezo.sgen.logic.base.BasePlayersLogic;

/**
 * Lazy singleton: class initialisation of PlayersHolder creates the only instance on first use.
 */
public class PlayersLogic extends BasePlayersLogic {
	
	/** PlayersLogic instance. (Singleton Holder) */
	private static class PlayersHolder {
		public static final PlayersLogic instance = new PlayersLogic(); 
	}
	
	/**
	 * Do not use constructor to create PlayersLogic instance. 
	 * Use getInstance() instead.
	 */
	private PlayersLogic() {}

	/**
	 * @return PlayersLogic instance.
	 */
	public static PlayersLogic getInstance() {
		return PlayersHolder.instance;
	}
}
