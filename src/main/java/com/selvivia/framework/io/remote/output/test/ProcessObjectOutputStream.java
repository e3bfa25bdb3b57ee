/*
 * Output stream that feeds its bytes through an in-memory pipe to a reader thread, which
 * deserializes three objects and prints them to standard output. The write, flush and close
 * methods only forward to the pipe's writing end, and the thread started in the constructor reads
 * the other end. The reader expects a list of strings, then a list of string lists, then an
 * ImageIcon, in that order. It allows only a short set of classes to be resolved.
 */
package com.selvivia.framework.io.remote.output.test;

import com.selvivia.framework.util.ExceptionUtil;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;

public class ProcessObjectOutputStream extends OutputStream implements Runnable {
    private PipedOutputStream pipeOut;
    private PipedInputStream pipeIn;

    /**
     * The pipe ends must be connected before the thread starts, because run reads pipeIn straight
     * away. Reading on its own thread also lets writes go on once the pipe's buffer fills, instead
     * of blocking.
     */
    public ProcessObjectOutputStream() {
        try {
            this.pipeOut = new PipedOutputStream();
            this.pipeIn = new PipedInputStream(pipeOut);
        } catch (IOException ex) {
            ExceptionUtil.printTrace(ex);
        }
        // Reads the objects written into the pipe on a separate thread
        new Thread(this).start();
    }

    public void close() throws IOException {
        this.pipeOut.close();
    }

    public void flush() throws IOException {
        this.pipeOut.flush();
    }

    public void write(byte[] b, int off, int len) throws IOException {
        this.pipeOut.write(b, off, len);
    }

    public void write(byte[] b) throws IOException {
        this.pipeOut.write(b, 0, b.length);
    }

    public void write(int b) throws IOException {
        this.pipeOut.write(b);
    }

    public void run() {
        List list = null;
        List list2 = null;
        ImageIcon icon = null;

        try {
            ObjectInputStream in = new ObjectInputStream(pipeIn) {
                // Each class descriptor in the stream is checked by name before loading. A stream
                // that names any other class stops with InvalidClassException, which the catch
                // below prints.
                protected Class resolveClass(ObjectStreamClass desc)
                        throws IOException, ClassNotFoundException {
                    if (!isExpectedClass(desc.getName()))
                        throw new InvalidClassException(desc.getName(),
                                "Unexpected class in object stream");
                    return super.resolveClass(desc);
                }
            };

            list = (List) in.readObject();
            list2 = (List) in.readObject();
            icon = (ImageIcon) in.readObject();

            in.close();
        } catch (Exception ex) {
            ExceptionUtil.printTrace(ex);
        }

        System.out.println("Simple Object");

        Iterator it = list.iterator();

        while (it.hasNext())
            System.out.print(it.next() + " ");

        System.out.println("\n\nObject Hierachy\n\n");

        int i = 0;
        Iterator it1 = list2.iterator();
        while (it1.hasNext()) {
            List subList = (List) it1.next();
            System.out.print("Line " + i++ + " : ");
            Iterator it2 = subList.iterator();
            while (it2.hasNext())
                System.out.print(it2.next() + " ");
            System.out.println();
        }
        System.out.println("\nComplex Object");
        System.out.println("ImageIcon is width=" + icon.getIconWidth() + ",height="
                + icon.getIconHeight() + "");
    }

    /**
     * Single-letter array descriptors such as "[B" or "[I" pass, while "[Ljava.lang.String;" fails
     * the length check. Otherwise only ArrayList, String, ImageIcon and ImageIcon's nested
     * accessible class match.
     */
    private static boolean isExpectedClass(final String name) {
        if (name.length() == 2 && name.charAt(0) == '[')
            return true; // arrays of primitives
        return name.equals(ArrayList.class.getName())
                || name.equals(String.class.getName())
                || name.equals(ImageIcon.class.getName())
                || name.equals(ImageIcon.class.getName() + "$AccessibleImageIcon");
    }
}
