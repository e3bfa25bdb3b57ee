/*
 * Constructing an instance exports it through UnicastRemoteObject, so the write, flush and close
 * calls of a remote client run here against the wrapped stream. Each IOException is rethrown as a
 * RemoteException that carries only its text.
 */
package com.selvivia.framework.io.remote.output;

import java.io.IOException;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Server side of RemoteOutputStream: writes what the remote caller sends to the local stream.
 */
public class RMIOutputStreamImpl extends UnicastRemoteObject implements RMIOutputStream {
    private OutputStream out;

    public RMIOutputStreamImpl(OutputStream out) throws RemoteException {
        super();
        this.out=out;
    }

    public void close() throws RemoteException {
        try {
            // Only the wrapped stream is closed; this object stays exported.
            out.close();
        } catch (IOException e) {
            throw new RemoteException("IOException "+e);
        }
    }

    public void flush() throws RemoteException {
        try {
            out.flush();
        } catch (IOException e) {
            throw new RemoteException("IOException "+e);
        }
    }

    public void write(byte[] buffer,int offset,int length) throws RemoteException {
        try {
            // Over RMI the buffer arrives as a serialized copy of the whole array, and offset and
            // length index into that copy.
            out.write(buffer,offset,length);
        } catch (IOException e) {
            throw new RemoteException("IOException "+e);
        }
    }

    public void write(byte[] buffer) throws RemoteException {
        try {
            out.write(buffer);
        } catch (IOException e) {
            throw new RemoteException("IOException "+e);
        }
    }

    public void write(int data) throws RemoteException {
        try {
            // As with OutputStream.write(int), only the low eight bits of data are written.
            out.write(data);
        } catch (IOException e) {
            throw new RemoteException("IOException "+e);
        }
    }
}
