package com.solvezo.solvezo.sgen.logic;

/**
 * Interface to allow the cancellation of HTTP operations.
 */
public interface HttpOperation {

	/**
	 * Cancels the operation.
	 */
	void cancel();
	
	/**
	 * Cancel the operation
	 * 
	 * @param mayinterruptIfRunning If true, the operation can be stopped when it is running, if false, not
	 */
	void cancel(boolean mayinterruptIfRunning);
	
	/**
	 * @return True if the operation is cancelled
	 */
	boolean isCancelled();
}
