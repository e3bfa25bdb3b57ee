/*
 * Exercises `PropertyAccessUtil` reading and writing named properties on a JavaBean, on a public
 * field and on a raw `Map`. It converts string values to the given target type and reports unknown
 * names and failed conversions as `PropertyException` with descriptive messages.
 */
package com.selvivia.framework.core.property;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class PropertyAccessUtilTest {
    /**
     * `label` has no getter or setter, so it can only be reached as a public field. The other four
     * properties go through their accessors.
     */
    public static class Bean {
        private int count;
        private double rate;
        private BigDecimal price;
        private Date date;
        public String label;

        public int getCount() { return count; }
        public void setCount(int count) { this.count = count; }
        public double getRate() { return rate; }
        public void setRate(double rate) { this.rate = rate; }
        public BigDecimal getPrice() { return price; }
        public void setPrice(BigDecimal price) { this.price = price; }
        public Date getDate() { return date; }
        public void setDate(Date date) { this.date = date; }
    }

    @Test
    void setsAndGetsThroughSettersFieldsAndMapEntriesConvertingStrings() throws Exception {
        Bean bean = new Bean();
        Date date = new Date(0);
        // With `int.class` given, the text "42" is converted before the setter is called, and
        // reading it back yields a boxed `Integer`.
        PropertyAccessUtil.setProperty(bean, "count", "42", int.class);
        PropertyAccessUtil.setProperty(bean, "rate", "2.5", double.class);
        PropertyAccessUtil.setProperty(bean, "price", "12.30", BigDecimal.class);
        // With no target type the value goes in as it is. The `assertSame` below shows the very
        // same `Date` object comes back.
        PropertyAccessUtil.setProperty(bean, "date", date, null);
        PropertyAccessUtil.setProperty(bean, "label", "box", null);
        assertEquals(Integer.valueOf(42), PropertyAccessUtil.getProperty(bean, "count"));
        assertEquals(Double.valueOf(2.5), PropertyAccessUtil.getProperty(bean, "rate"));
        assertEquals(new BigDecimal("12.30"), PropertyAccessUtil.getProperty(bean, "price"));
        assertSame(date, PropertyAccessUtil.getProperty(bean, "date"));
        assertEquals("box", PropertyAccessUtil.getProperty(bean, "label"));

        // null becomes the type's default
        PropertyAccessUtil.setProperty(bean, "count", null, int.class);
        // Setting null with `int.class` stores the primitive default, so `count` drops from 42 to
        // 0.
        assertEquals(0, bean.getCount());

        // For a `Map` the property name is used as the entry key, with no accessor lookup.
        Map map = new HashMap();
        PropertyAccessUtil.setProperty(map, "colour", "red", null);
        assertEquals("red", PropertyAccessUtil.getProperty(map, "colour"));
    }

    @Test
    void reportsUnknownPropertiesAndFailedConversions() {
        Bean bean = new Bean();
        // The message names the missing property and the bean's fully qualified class name.
        PropertyException e = assertThrows(PropertyException.class,
                () -> PropertyAccessUtil.getProperty(bean, "weight"));
        assertEquals("No access method found for property 'weight' in object of type '"
                + Bean.class.getName() + "'", e.getMessage());
        assertThrows(PropertyException.class,
                () -> PropertyAccessUtil.setProperty(bean, "weight", "1", null));
        // A null target is reported as a `PropertyException` too, not as a `NullPointerException`.
        assertThrows(PropertyException.class, () -> PropertyAccessUtil.getProperty(null, "count"));
        // "many" cannot become an `int`. The message names the source class, the value, the boxed
        // target class, the property and the bean type.
        e = assertThrows(PropertyException.class,
                () -> PropertyAccessUtil.setProperty(bean, "count", "many", int.class));
        assertEquals("Cannot convert java.lang.String 'many' to a java.lang.Integer for property 'count'"
                + " in object of type '" + Bean.class.getName() + "'", e.getMessage());
    }

    @Test
    void aNullClassHasNoTypeMapping() {
        // The cast picks the overload that takes a `Class`. A null class yields null rather than
        // an exception.
        assertNull(PrimitiveTypes.getTypeMapping((Class) null));
        assertEquals(PrimitiveTypes.INTEGER, PrimitiveTypes.getTypeMapping(int.class).getName());
    }
}
