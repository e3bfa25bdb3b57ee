package com.selvivia.framework.log4j;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import org.apache.log4j.Category;
import org.apache.log4j.Priority;

/**
 * Logs each line written to it as one entry of the given priority; a line without its line end
 * is logged on flush or close. Bytes are decoded with the platform charset.
 */
public class LoggingOutputStream extends OutputStream {
    private Category category;
    private Priority priority;
    private ByteArrayOutputStream line = new ByteArrayOutputStream();

    public LoggingOutputStream(Category category, Priority priority) {
        this.category = category;
        this.priority = priority;
    }

    public synchronized void write(int b) {
        if (b == '\n') {
            flush();
        } else if (b != '\r') {
            line.write(b);
        }
    }

    public synchronized void flush() {
        if (line.size() == 0) return;
        category.log(priority, line.toString());
        line.reset();
    }

    public void close() {
        flush();
    }
}
