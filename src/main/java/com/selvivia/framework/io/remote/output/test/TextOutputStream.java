package com.selvivia.framework.io.remote.output.test;

import java.io.OutputStream;

/**
 * Prints the banner, then echoes every byte written to it on System.out.
 */
public class TextOutputStream extends OutputStream {

    public TextOutputStream(String banner) {
        System.out.println(banner);
    }

    public void flush() {
        System.out.flush();
    }

    public void write(byte[] b, int off, int len) {
        System.out.write(b, off, len);
    }

    public void write(int b) {
        System.out.write(b);
    }
}
