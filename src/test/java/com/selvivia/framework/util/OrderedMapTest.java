/*
 * Checks that OrderedMap keeps keys in first-insertion order, gives access by position, and writes
 * keySet changes through to the map.
 */
package com.selvivia.framework.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.Test;

class OrderedMapTest {
    @Test
    void keepsInsertionOrder() {
        OrderedMap map = new OrderedMap();
        map.put("c", "3");
        map.put("a", "1");
        map.put("b", "2");
        // Putting a again keeps its place and only replaces its value.
        map.put("a", "one");
        assertEquals(List.of("c", "a", "b"), new ArrayList(map.keySet()));
        assertEquals(List.of("3", "one", "2"), map.values());
        // Positions count from zero in insertion order: c is 0 and a is 1.
        assertEquals("one", map.getValue(1));
        assertEquals("b", map.getLastKey());

        map.remove("c");
        // After c is removed the order is a, b, and removeLast drops b.
        map.removeLast();
        assertEquals(List.of("a"), new ArrayList(map.keySet()));
        assertEquals(1, map.size());

        OrderedMap all = new OrderedMap();
        // Map.of has no fixed order, so wrapping it in a TreeMap makes putAll insert x, y, z in
        // sorted order.
        all.putAll(new TreeMap(Map.of("x", "1", "y", "2", "z", "3")));
        assertEquals(List.of("x", "y", "z"), new ArrayList(all.keySet()));
        assertEquals(List.of("1", "2", "3"), all.values());
    }

    @Test
    void keySetRetainAllRemovesFromTheMap() {
        OrderedMap map = new OrderedMap();
        map.put("a", "1");
        map.put("b", "2");
        map.put("c", "3");
        // retainAll on the key view removes a and c from the map itself.
        map.keySet().retainAll(List.of("b"));
        assertEquals(Map.of("b", "2"), new HashMap(map));
        assertEquals(List.of("b"), new ArrayList(map.keySet()));
    }
}
