/*
 * Adapts an RMI stream to java.io.InputStream: every method forwards to remoteStream and turns a
 * RemoteException into an IOException carrying its text. The bulk read gets back a StreamData and
 * copies its bytes into the caller's buffer.
 */
package com.selvivia.framework.io.remote.input;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * Serializable, so it can be passed by value over RMI; the copy keeps calling remoteStream, so
 * reads come from wherever that object runs.
 */
public class RemoteInputStream extends InputStream implements Serializable {
    private RMIInputStream remoteStream;

    public RemoteInputStream(RMIInputStream remoteStream) {
        this.remoteStream=remoteStream;
    }

    public int available() throws IOException {
        try {
            return remoteStream.available();
        } catch (RemoteException e) {
            throw new IOException("RemoteException "+e);
        }
    }

    public void close() throws IOException {
        try {
            remoteStream.close();
        } catch (RemoteException e) {
            throw new IOException("RemoteException "+e);
        }
    }

    public int read() throws IOException {
        try {
            return remoteStream.read();
        } catch (RemoteException e) {
            throw new IOException("RemoteException "+e);
        }
    }

    /**
     * One round trip for up to length bytes.
     */
    public int read(byte[] buffer,int offset,int length) throws IOException {
        StreamData data;
        try {
            // The remote call takes length first, then offset.
            data=remoteStream.read(length,offset);
        } catch (RemoteException e) {
            throw new IOException("RemoteException "+e);
        }
        // The copy is skipped when size is 0 or -1, and that size is returned unchanged, so -1
        // reports the end of the stream to callers. With size 5 and offset 10, data[0..4] lands in
        // buffer[10..14].
        if (data.getSize()>0)
            System.arraycopy(data.getData(),0,buffer,offset,data.getSize());
        return data.getSize();
    }

    public long skip(long n) throws IOException {
        try {
            return remoteStream.skip(n);
        } catch (RemoteException e) {
            throw new IOException("RemoteException "+e);
        }
    }
}
