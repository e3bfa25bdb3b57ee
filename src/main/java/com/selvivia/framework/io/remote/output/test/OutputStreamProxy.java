/*
 * Remote interface whose getStream call gives a client an output stream chosen by the TEXT or
 * OBJECT code.
 */
package com.selvivia.framework.io.remote.output.test;

import java.io.OutputStream;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface OutputStreamProxy extends Remote {
    public static final int TEXT = 1;
    public static final int OBJECT = 2;

    public OutputStream getStream(int type) throws RemoteException;
}
