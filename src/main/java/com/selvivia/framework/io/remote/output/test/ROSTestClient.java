/*
 * Console client that looks up the remote stream factory in the RMI registry on localhost port
 * 1098 and runs one of three tests for each menu pick. The file and text tests send characters
 * through a TEXT stream. The object test serializes three objects into an OBJECT stream, in the
 * order the receiving side reads them. Each test asks for a new stream and closes it when done,
 * and main repeats the menu until an exit choice.
 */
package com.selvivia.framework.io.remote.output.test;

import com.selvivia.framework.util.ExceptionUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

public class ROSTestClient {
    private OutputStreamProxy proxy;

    /**
     * Any lookup failure, including a missing "TestOutput" binding, ends the process with status
     * 1, so proxy is set whenever a test runs.
     */
    public ROSTestClient() {
        try {
            Registry registry = LocateRegistry.getRegistry("localhost", 1098);
            if (registry == null)
                throw new RemoteException("Cannot locate RMI registry");
            proxy = (OutputStreamProxy) registry.lookup("TestOutput");
        } catch (Exception ex) {
            System.err.println("Remote Object not available");
            ExceptionUtil.printTrace(ex);
            System.exit(1);
        }
    }

    public void doTest() {
        System.out
                .print("Pick a test\n\n(1) Streaming a file\n(2) Text Echo\n(3) Object Streaming Test\n(0) Exit\n\nEnter a number : ");

        try {
            // Only the first byte of the input line picks the test. An unknown character matches
            // no case and simply returns, so main shows the menu again.
            switch (System.in.read()) {
            case '1':
                doFile();
                // Consumes up to two bytes of the line end left after the digit, so the next menu
                // read starts on fresh input.
                System.in.read(new byte[2], 0, 2);
                break;
            case '2':
                // The line end goes before the text, which is read up to its "." line.
                System.in.read(new byte[2], 0, 2);
                doText();
                break;
            case '3':
                doObject();
                System.in.read(new byte[2], 0, 2);
                break;
            // -1 is the end of the input.
            case -1:
            case '0':
                System.exit(0);
            }
        } catch (NumberFormatException ex) {
            System.exit(0);
        } catch (IOException ex) {
            ExceptionUtil.printTrace(ex);
        }
    }

    public void doFile() {
        OutputStream remoteStream = null;

        try {
            remoteStream = proxy.getStream(OutputStreamProxy.TEXT);
        } catch (RemoteException ex) {
            ExceptionUtil.printTrace(ex);
            return;
        }

        // FIXME : Hardcoded file name
        File file = new File("test/remote/sample.txt");

        char[] data = new char[1024];
        int len;
        try {
            FileReader in = new FileReader(file);
            // Turns the file's chars into bytes with the platform default charset before they
            // reach the remote stream.
            OutputStreamWriter out = new OutputStreamWriter(remoteStream);

            // Sends each chunk with the number of chars read, until the end of the file.
            while ((len = in.read(data)) != -1) {
                out.write(data, 0, len);
                out.flush();
            }

            in.close();
            // Closing the writer also closes the remote stream.
            out.close();

        } catch (IOException ex) {
            ExceptionUtil.printTrace(ex);
        }
    }

    public void doText() {
        OutputStream remoteStream = null;

        try {
            remoteStream = proxy.getStream(OutputStreamProxy.TEXT);
        } catch (RemoteException ex) {
            ExceptionUtil.printTrace(ex);
            return;
        }

        PrintWriter out = new PrintWriter(remoteStream);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line = "";

        System.out.println("Enter text followed by a . to end\n");

        while (true) {
            try {
                line = in.readLine();
            } catch (Exception ex) {
                ExceptionUtil.printTrace(ex);
            }

            // A lone "." ends the text. A null line, which comes at the end of standard input,
            // ends it too.
            if (line == null || line.equals("."))
                break;

            out.println(line);
            // Flushing each line sends it at once instead of waiting for the PrintWriter's buffer
            // to fill.
            out.flush();
        }

        out.close();
    }

    public void doObject() {
        System.out.println("This might take a while");

        OutputStream remoteStream = null;

        try {
            remoteStream = proxy.getStream(OutputStreamProxy.OBJECT);
        } catch (RemoteException ex) {
            ExceptionUtil.printTrace(ex);
            return;
        }

        List list = new ArrayList();
        String[] hg2g = { "Zaphod", "Trillian", "Marvin", "Arthur", "Babelfish", "Slartybartfarst" };
        for (int i = 0; i < hg2g.length; i++)
            list.add(hg2g[i]);
        ObjectOutputStream out = null;

        try {
            // One ObjectOutputStream carries all three objects, matching the single
            // ObjectInputStream on the reading side.
            out = new ObjectOutputStream(remoteStream);
            out.writeObject(list);
            out.flush();
        } catch (IOException ex) {
            ExceptionUtil.printTrace(ex);
        }

        list = new ArrayList();
        // Builds 79 rows of 25 digit strings, 1975 in all. Each digit is Math.random() times 10
        // cut to an int, so it runs from 0 to 9.
        for (int x = 0; x < 79; x++) {
            List subList = new ArrayList();
            for (int y = 0; y < 25; y++) {
                subList.add(Integer.toString((int) (Math.random() * 10)));
            }

            list.add(subList);
        }

        try {
            out.writeObject(list);
            out.flush();
        } catch (IOException ex) {
            ExceptionUtil.printTrace(ex);
        }

        // FIXME : Hard coded file name - bodges!
        ImageIcon icon = new ImageIcon("test/remote/crayons.jpg");

        try {
            // The icon is sent last, after both lists, as the reader expects.
            out.writeObject(icon);
            out.flush();

            out.close();
        } catch (IOException ex) {
            ExceptionUtil.printTrace(ex);
        }
    }

    /**
     * Loops until menu option 0 or the end of the input calls System.exit.
     */
    public static void main(String[] argv) {
        ROSTestClient test = new ROSTestClient();

        while (true) {
            test.doTest();
        }
    }
}
