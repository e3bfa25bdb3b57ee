package com.selvivia.framework.io.remote.input;

import java.io.Serializable;

/**
 * The bytes of one remote read, passed by value; size is their count, -1 at the end of the stream.
 */
public class StreamData implements Serializable {
    private byte[] data;
    private int size;

    public StreamData(byte[] data,int size) {
        this.data=data;
        this.size=size;
    }

    public byte[] getData() {
        return data;
    }

    public int getSize() {
        return size;
    }
}
