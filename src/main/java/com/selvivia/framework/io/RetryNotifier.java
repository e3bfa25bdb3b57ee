package com.selvivia.framework.io;

/*
 * An object which implements this inteface can be used by an application to 
 * decide if a retry, in between an error situation, has to be done.
 * This interface performs an extremely generic scope, allowing the notifier 
 * to decide if a retry has to be performed basing to its parameters.
 * 
 * An instance of RetryNotifier is intended to denote a single operation;
 * in fact the informative parameter denotes the issued operation.
 */
public interface RetryNotifier {
	/**
	 * Returns true if the operation named by lastOperation should be retried after aException.
	 */
	public boolean shallRetry(Exception aException, String lastOperation);
}
