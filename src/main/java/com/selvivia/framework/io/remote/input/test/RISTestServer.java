/*
 * Starts the server by exporting an InputStreamProxyImpl and binding it as "input", the name the
 * client looks up.
 */
package com.selvivia.framework.io.remote.input.test;

import com.selvivia.framework.util.ExceptionUtil;

import java.rmi.Naming;

public class RISTestServer {
	public RISTestServer() {
		// Register the proxy
		try {
			InputStreamProxy proxy=new InputStreamProxyImpl();
			// rebind replaces any earlier binding under the same name rather than failing.
			Naming.rebind("input",proxy);
		} catch (Exception ex) {
			// A failure is only printed; main then returns.
			ExceptionUtil.printTrace(ex);
		}
	}

	public static void main(String[] argv) {
		new RISTestServer();
	}
}
