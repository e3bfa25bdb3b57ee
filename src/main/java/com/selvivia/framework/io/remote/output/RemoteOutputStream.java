/*
 * Lets code write to a plain OutputStream whose calls go to a remote RMIOutputStream. Each method
 * forwards one call with the same arguments and turns a RemoteException into an IOException. Its
 * only state is the remote reference, so serializing the wrapper carries that reference along.
 */
package com.selvivia.framework.io.remote.output;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.rmi.RemoteException;

public class RemoteOutputStream extends OutputStream implements Serializable {
    /**
     * Every method uses this reference unchecked, so it must be set before any call.
     */
    private RMIOutputStream remoteStream;

    public RemoteOutputStream(RMIOutputStream remoteStream) {
        this.remoteStream=remoteStream;
    }

    public void close() throws IOException {
        try {
            remoteStream.close();
        } catch (RemoteException e) {
            // Only the exception's text is kept; the RemoteException is not attached as a cause.
            throw new IOException("RemoteException "+e);
        }
    }

    public void flush() throws IOException {
        try {
            remoteStream.flush();
        } catch (RemoteException e) {
            throw new IOException("RemoteException "+e);
        }
    }

    /**
     * No local buffering takes place: each call here, including a one-byte write(int), is a full
     * remote round trip.
     */
    public void write(byte[] buffer,int offset,int length) throws IOException {
        try {
            remoteStream.write(buffer,offset,length);
        } catch (RemoteException e) {
            throw new IOException("RemoteException "+e);
        }
    }

    /**
     * Forwards the whole array as one call instead of going through the three-argument form.
     */
    public void write(byte[] buffer) throws IOException {
        try {
            remoteStream.write(buffer);
        } catch (RemoteException e) {
            throw new IOException("RemoteException "+e);
        }
    }

    public void write(int data) throws IOException {
        try {
            remoteStream.write(data);
        } catch (RemoteException e) {
            throw new IOException("RemoteException "+e);
        }
    }
}
