/*
 * Writes text through a remote output stream obtained from an RMI proxy and checks that the server
 * prints it to standard output after a banner line. It also checks that a server-side
 * `IOException` reaches the writing client. Standard output is swapped for a capture buffer during
 * the write and restored in every case.
 */
package com.selvivia.framework.io.remote.output.test;

import static org.junit.jupiter.api.Assertions.*;

import com.selvivia.framework.io.remote.output.RMIOutputStream;
import com.selvivia.framework.io.remote.output.RMIOutputStreamImpl;
import com.selvivia.framework.io.remote.output.RemoteOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import org.junit.jupiter.api.Test;

class RemoteOutputStreamTest {

    @Test
    void writesThroughRegistry() throws Exception {
        // Exported stubs carry this host name, so clients connect back over loopback.
        System.setProperty("java.rmi.server.hostname","127.0.0.1");
        int port;
        // Opening and closing a socket on port 0 yields a free port number for the registry.
        try (ServerSocket s=new ServerSocket(0,0,InetAddress.getLoopbackAddress())) {
            port=s.getLocalPort();
        }
        Registry local=LocateRegistry.createRegistry(port,null,p -> new ServerSocket(p,0,InetAddress.getLoopbackAddress()));
        // The original `System.out` is kept so it can be put back before the assertion and again
        // in `finally`.
        PrintStream stdout=System.out;
        ByteArrayOutputStream captured=new ByteArrayOutputStream();
        try {
            Registry registry=LocateRegistry.getRegistry("127.0.0.1",port);
            registry.bind("TestOutput",new OutputStreamProxyImpl());
            registry.bind("failing",new RMIOutputStreamImpl(new OutputStream() {
                public void write(int b) throws IOException {
                    throw new IOException("disk full");
                }
            }));

            // The text stream prints its banner, then exactly what was sent.
            StringBuilder text=new StringBuilder();
            // Three hundred lines of "line i" come to 2590 characters: 10 × 7 + 90 × 8 + 200 × 9.
            for (int i=0;i<300;i++)
                text.append("line ").append(i).append('\n');
            // Autoflush is on, so text printed on the server side reaches the buffer promptly.
            System.setOut(new PrintStream(captured,true));
            // The proxy hands out a stream by kind, and `TEXT` selects the one that prints to
            // standard output.
            OutputStream remote=((OutputStreamProxy)registry.lookup("TestOutput")).getStream(OutputStreamProxy.TEXT);
            OutputStreamWriter out=new OutputStreamWriter(remote);
            out.write(text.toString());
            // Closing the writer flushes its internal buffer into the remote stream. Without it,
            // part of the text could still be waiting.
            out.close();
            System.setOut(stdout);
            // The banner line comes first, followed by exactly the characters sent.
            assertEquals("Start of Stream"+System.lineSeparator()+text,captured.toString());

            // A server-side IOException reaches the caller as an IOException.
            OutputStream failing=new RemoteOutputStream((RMIOutputStream)registry.lookup("failing"));
            // The message survives the RMI round trip, as the `contains` check shows.
            IOException e=assertThrows(IOException.class,() -> failing.write(1));
            assertTrue(e.getMessage().contains("disk full"));
        } finally {
            // Restores standard output even if an assertion above failed while it was redirected.
            System.setOut(stdout);
            UnicastRemoteObject.unexportObject(local,true);
        }
    }
}
