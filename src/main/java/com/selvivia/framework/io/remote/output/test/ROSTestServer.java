/*
 * Starts an RMI registry inside this process on port 1098 and binds a new stream factory under
 * "TestOutput", the name and port the client looks up. If the name is already bound, the error is
 * only printed and the binding is not replaced.
 */
package com.selvivia.framework.io.remote.output.test;

import com.selvivia.framework.util.ExceptionUtil;

import java.rmi.AlreadyBoundException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;

public class ROSTestServer {

    public ROSTestServer() {
        try {
            OutputStreamProxy proxy = new OutputStreamProxyImpl();

            Registry registry = LocateRegistry.createRegistry(1098);

            try {
                registry.bind("TestOutput", proxy);
            } catch (AlreadyBoundException e) {
                ExceptionUtil.printTrace(e);
            }
        } catch (Exception ex) {
            ExceptionUtil.printTrace(ex);
        }
    }

    public static void main(String[] argv) {
        new ROSTestServer();
    }
}
