/*
 * Runs StringBufferTokenizer's demo main with System.out captured and compares the printed tokens,
 * one per line.
 */
package com.selvivia.framework.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class StringBufferTokenizerTest {
    @Test
    void mainPrintsItsTokens() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            StringBufferTokenizer.main(new String[0]);
        } finally {
            System.setOut(old);
        }
        String nl = System.lineSeparator();
        // The expected output includes two empty tokens in the first sentence and a token that is
        // a lone carriage return in the second. The platform line separator matches what println
        // writes.
        assertEquals(String.join(nl, "this", "is", "a", "", "", "test", "this", "is", "a", "\r", "test") + nl,
                out.toString());
    }
}
