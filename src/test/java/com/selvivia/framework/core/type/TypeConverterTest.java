/*
 * Runs every numeric `TypeConverter` through the same table of inputs: text, a value already of
 * the target type, an `Integer`, null, unparsable text and an unrelated object. `StringConverter`
 * and the exact refusal message are checked separately.
 */
package com.selvivia.framework.core.type;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.junit.jupiter.api.Test;

class TypeConverterTest {
    @Test
    void convertersConvertTextAndNumbersAndRefuseTheRest() throws Exception {
        // Each row holds the converter, the result expected from "12" and the result expected from
        // `Integer` 7. A null in the third slot marks a converter that must refuse an `Integer`.
        Object[][] cases = {
            // converter, from "12", from Integer 7 (null: refused)
            { new BigDecimalConverter(), new BigDecimal("12"), new BigDecimal("7") },
            { new BigIntegerConverter(), new BigInteger("12"), null },
            { new ByteConverter(), Byte.valueOf((byte) 12), Byte.valueOf((byte) 7) },
            { new DoubleConverter(), Double.valueOf(12), Double.valueOf(7) },
            { new FloatConverter(), Float.valueOf(12), Float.valueOf(7) },
            { new IntegerConverter(), Integer.valueOf(12), Integer.valueOf(7) },
            { new LongConverter(), Long.valueOf(12), Long.valueOf(7) },
            { new ShortConverter(), Short.valueOf((short) 12), Short.valueOf((short) 7) },
        };
        for (Object[] c : cases) {
            TypeConverter converter = (TypeConverter) c[0];
            assertEquals(c[1], converter.convertToType("12"));
            // Passing a value that already has the target type must give back an equal value.
            assertEquals(c[1], converter.convertToType(c[1]));
            if (c[2] != null) {
                assertEquals(c[2], converter.convertToType(Integer.valueOf(7)));
            } else {
                // `BigIntegerConverter` is the only row with a null here, so it alone throws on an
                // `Integer` input.
                assertThrows(TypeConversionException.class, () -> converter.convertToType(Integer.valueOf(7)));
            }
            // Null passes through as null for every converter rather than failing.
            assertNull(converter.convertToType(null));
            assertThrows(TypeConversionException.class, () -> converter.convertToType("twelve"));
            // Any other type, here a bare `Object`, is refused with a `TypeConversionException`.
            assertThrows(TypeConversionException.class, () -> converter.convertToType(new Object()));
        }
        assertEquals("7", new StringConverter().convertToType(Integer.valueOf(7)));
        TypeConversionException e = assertThrows(TypeConversionException.class,
                () -> new BigDecimalConverter().convertToType(Boolean.TRUE));
        // The message names the source class, the value in quotes and the target class.
        assertEquals("Cannot convert java.lang.Boolean 'true' to a java.math.BigDecimal", e.getMessage());
    }
}
