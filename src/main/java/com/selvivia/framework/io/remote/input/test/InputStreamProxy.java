/*
 * Remote service that hands out an InputStream chosen by one of the three type codes below.
 */
package com.selvivia.framework.io.remote.input.test;

import java.io.InputStream;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface InputStreamProxy extends Remote {

	public static final int TEXT=1;
	public static final int OBJECT=2;
	public static final int FILE=3;

	public InputStream getStream(int streamType) throws RemoteException;
}
