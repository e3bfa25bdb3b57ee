/*
 * Server side of the stream test. Each getStream call builds a fresh remote stream, so every
 * client write session gets its own target. The stream wraps either a text sink with a fixed
 * banner or a sink that reads objects.
 */
package com.selvivia.framework.io.remote.output.test;

import com.selvivia.framework.io.remote.output.RMIOutputStreamImpl;
import com.selvivia.framework.io.remote.output.RemoteOutputStream;

import java.io.OutputStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class OutputStreamProxyImpl extends UnicastRemoteObject
                                   implements OutputStreamProxy {
    private static final String banner = "Start of Stream";

    public OutputStreamProxyImpl() throws RemoteException {
        super();
    }

    /**
     * Any code other than TEXT or OBJECT fails with a RemoteException, which the client sees as a
     * failed call.
     */
    public OutputStream getStream(final int type) throws RemoteException {
        switch (type) {
        case OutputStreamProxy.TEXT:
            return new RemoteOutputStream(new RMIOutputStreamImpl(new TextOutputStream(banner)));
        case OutputStreamProxy.OBJECT:
            return new RemoteOutputStream(new RMIOutputStreamImpl(new ProcessObjectOutputStream()));
        default:
            throw new RemoteException("Unknown Type");
        }
    }
}
