/*
 * Server side of the test proxy: OBJECT opens objects.ser and FILE opens sample.txt. Each opened
 * file is wrapped in an RMIInputStreamImpl, then in a RemoteInputStream that goes back to the
 * caller.
 */
package com.selvivia.framework.io.remote.input.test;

import com.selvivia.framework.io.remote.input.RMIInputStreamImpl;
import com.selvivia.framework.io.remote.input.RemoteInputStream;
import com.selvivia.framework.util.ExceptionUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class InputStreamProxyImpl extends UnicastRemoteObject implements InputStreamProxy {

	/**
	 * The UnicastRemoteObject constructor exports this object, which is why it can throw
	 * RemoteException.
	 */
	public InputStreamProxyImpl () throws RemoteException {
		super();
	}

	public InputStream getStream(int streamType) throws RemoteException {
		final String TEXTFILE="sample.txt";

		FileInputStream in=null;
		// Files are resolved against the server's working directory; a file that cannot be opened,
		// or any type other than OBJECT or FILE, throws RemoteException.
		switch (streamType) {
			case OBJECT:
				try {
					in=new FileInputStream("objects.ser");
				} catch (Exception ex) {
					ExceptionUtil.printTrace(ex);
					// The failure is also printed on the server, and the cause travels with the
					// RemoteException to the client.
					throw new RemoteException("Cannot open objects.ser",ex);
				}
				// The opened file is handed to the wrappers; this method keeps no reference to it.
				return new RemoteInputStream(new RMIInputStreamImpl(in));
			case FILE:
				try {
					in=new FileInputStream(TEXTFILE);
				} catch (FileNotFoundException ex) {
					ExceptionUtil.printTrace(ex);
					throw new RemoteException("Cannot open "+TEXTFILE,ex);
				}
				return new RemoteInputStream(new RMIInputStreamImpl(in));
			default:
				// TEXT is a declared code but has no case here, so it ends up in this branch too.
				throw new RemoteException("Unknown Type");
		}
	}
}
