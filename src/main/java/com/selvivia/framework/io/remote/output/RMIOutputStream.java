/*
 * Remote side of an output stream: the OutputStream write, flush and close calls, each able to
 * fail with RemoteException.
 */
package com.selvivia.framework.io.remote.output;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RMIOutputStream extends Remote {
    public void close() throws RemoteException ;
    public void flush() throws RemoteException;
    public void write(byte[] buffer,int offset,int length) throws RemoteException;
    public void write(byte[] buffer) throws RemoteException;
    public void write(int data) throws RemoteException;
}
