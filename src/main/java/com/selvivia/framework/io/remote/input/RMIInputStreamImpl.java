/*
 * Constructing an instance exports it through UnicastRemoteObject, so every method here runs where
 * the wrapped stream lives and a remote caller reaches it through the RMIInputStream interface.
 * Each IOException from the stream becomes a RemoteException that carries only the exception's
 * text, not its type or stack. A null stream answers like an empty one: nothing available, no mark
 * support, end of stream on read, nothing skipped.
 */
package com.selvivia.framework.io.remote.input;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Server side of RemoteInputStream: reads the local stream for the remote caller. A null stream
 * (a file that could not be opened) reads as an empty one.
 */
public class RMIInputStreamImpl extends UnicastRemoteObject implements RMIInputStream {
    private InputStream in;

    public RMIInputStreamImpl(InputStream in) throws RemoteException {
        // Exports the object on an anonymous port; a failed export throws RemoteException.
        super();
        this.in=in;
    }

    public int available() throws RemoteException {
        try {
            return in==null ? 0 : in.available();
        } catch (IOException e) {
            throw new RemoteException("IOException "+e);
        }
    }

    public void close() throws RemoteException {
        try {
            if (in!=null)
                in.close();
        } catch (IOException e) {
            throw new RemoteException("IOException "+e);
        }
    }

    public void mark(int readLimit) throws RemoteException {
        if (in!=null)
            in.mark(readLimit);
    }

    /**
     * With no stream there is no mark support, so a caller should not rely on reset.
     */
    public boolean markSupported() throws RemoteException {
        return in!=null && in.markSupported();
    }

    public int read() throws RemoteException {
        try {
            return in==null ? -1 : in.read();
        } catch (IOException e) {
            throw new RemoteException("IOException "+e);
        }
    }

    /**
     * Reads up to sizeRequested bytes; sizeRead, what the caller already holds, is not needed here.
     */
    public StreamData read(int sizeRequested,int sizeRead) throws RemoteException {
        byte[] buffer=new byte[sizeRequested];
        try {
            // The whole buffer is returned even when fewer bytes were read: asking for 8192 with
            // 100 bytes left sends all 8192 bytes with size 100. A size of -1 marks the end, as
            // InputStream.read does.
            return new StreamData(buffer,in==null ? -1 : in.read(buffer,0,sizeRequested));
        } catch (IOException e) {
            throw new RemoteException("IOException "+e);
        }
    }

    public void reset() throws RemoteException {
        try {
            if (in!=null)
                in.reset();
        } catch (IOException e) {
            throw new RemoteException("IOException "+e);
        }
    }

    public long skip(long n) throws RemoteException {
        try {
            // With no stream nothing is skipped and 0 is returned.
            return in==null ? 0 : in.skip(n);
        } catch (IOException e) {
            throw new RemoteException("IOException "+e);
        }
    }
}
