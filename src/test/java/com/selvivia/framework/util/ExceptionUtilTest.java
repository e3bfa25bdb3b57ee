/*
 * Checks that ExceptionUtil unwraps a chain through NestedException and InvocationTargetException
 * down to its innermost cause. Also checks that StringBufferOutputStream appends written bytes to
 * a StringBuffer.
 */
package com.selvivia.framework.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;

import com.selvivia.framework.core.exception.NestedException;

import org.junit.jupiter.api.Test;

class ExceptionUtilTest {
    @Test
    void unwrapsNestedExceptionsAndPrintsIntoAStringBuffer() throws Exception {
        IllegalStateException inner = new IllegalStateException("inner");
        Exception outer = new NestedException("outer", new InvocationTargetException(inner));
        // Two levels are unwrapped: NestedException, then InvocationTargetException, then inner.
        assertSame(inner, ExceptionUtil.getNestedException(outer));
        // The wrapper without a message adds nothing, giving outer: inner.
        assertEquals("outer: inner", ExceptionUtil.getNestedMessage(outer));

        StringBuffer buf = new StringBuffer();
        new PrintStream(new StringBufferOutputStream(buf), true).print(ExceptionUtil.getNestedExceptionInfo(outer));
        // The nested info is expected to equal the innermost exception's own info.
        assertEquals(ExceptionUtil.getExceptionInfo(inner), buf.toString());

        // One char per byte, from its low eight bits.
        buf.setLength(0);
        new StringBufferOutputStream(buf).write(new byte[] { 0x41, (byte) 0xE9 });
        assertEquals("A\u00e9", buf.toString());
    }
}
