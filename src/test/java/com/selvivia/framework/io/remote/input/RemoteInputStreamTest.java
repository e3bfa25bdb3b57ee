/*
 * Serves byte streams through a loopback RMI registry and reads them with `RemoteInputStream`. It
 * checks that chunked reads reassemble the data, that a missing source stream reads as empty, and
 * that a server-side `IOException` surfaces on the client.
 */
package com.selvivia.framework.io.remote.input;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import org.junit.jupiter.api.Test;

class RemoteInputStreamTest {

    @Test
    void readsThroughRegistry() throws Exception {
        // Exported stubs carry this host name, so clients connect back over loopback.
        System.setProperty("java.rmi.server.hostname","127.0.0.1");
        int port;
        // Opening and closing a socket on port 0 yields a free port number for the registry.
        try (ServerSocket s=new ServerSocket(0,0,InetAddress.getLoopbackAddress())) {
            port=s.getLocalPort();
        }
        // The server socket factory binds the registry to loopback only. The null client factory
        // leaves the default sockets in place.
        Registry local=LocateRegistry.createRegistry(port,null,p -> new ServerSocket(p,0,InetAddress.getLoopbackAddress()));
        try {
            Registry registry=LocateRegistry.getRegistry("127.0.0.1",port);
            byte[] data=new byte[20000];
            for (int i=0;i<data.length;i++)
                data[i]=(byte)(i%251);
            registry.bind("data",new RMIInputStreamImpl(new ByteArrayInputStream(data)));
            // This server object has no stream to read from. The client must see an immediate end
            // of stream.
            registry.bind("missing",new RMIInputStreamImpl(null));
            registry.bind("failing",new RMIInputStreamImpl(new InputStream() {
                public int read() throws IOException {
                    throw new IOException("disk gone");
                }
            }));

            // Chunks land at the caller's offsets, and the end reads as -1.
            InputStream in=new RemoteInputStream((RMIInputStream)registry.lookup("data"));
            byte[] got=new byte[data.length];
            // Each read asks for at most 3000 bytes at offset n and advances by the count actually
            // returned. 20000 bytes therefore take at least seven calls.
            for (int n=0;n<got.length;)
                n+=in.read(got,n,Math.min(3000,got.length-n));
            assertArrayEquals(data,got);
            assertEquals(-1,in.read(new byte[10]));
            in.close();

            // A stream that could not be opened reads as an empty one.
            in=new RemoteInputStream((RMIInputStream)registry.lookup("missing"));
            assertEquals(-1,in.read());
            assertEquals(-1,in.read(new byte[10]));

            // A server-side IOException reaches the caller as an IOException.
            InputStream failing=new RemoteInputStream((RMIInputStream)registry.lookup("failing"));
            // The message survives the RMI round trip, as the `contains` check shows.
            IOException e=assertThrows(IOException.class,() -> failing.read(new byte[10]));
            assertTrue(e.getMessage().contains("disk gone"));
        } finally {
            // Forcing the unexport stops the registry even if calls are still in progress.
            UnicastRemoteObject.unexportObject(local,true);
        }
    }
}
