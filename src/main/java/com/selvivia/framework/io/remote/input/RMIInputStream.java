/*
 * Declares the remote side of an input stream: the usual InputStream calls, each able to fail with
 * RemoteException, plus a read that returns a StreamData instead of filling a caller's buffer.
 */
package com.selvivia.framework.io.remote.input;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RMIInputStream extends Remote {
    public int available() throws RemoteException;
    public void close() throws RemoteException;
    public void mark(int readLimit) throws RemoteException;
    public boolean markSupported() throws RemoteException;
    public int read() throws RemoteException;
    public StreamData read(int sizeRequested,int sizeRead) throws RemoteException;
    public void reset() throws RemoteException;
    public long skip(long n) throws RemoteException;
}
