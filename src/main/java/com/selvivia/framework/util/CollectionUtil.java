package com.selvivia.framework.util;

import java.lang.reflect.Array;
import java.util.Collection;

/**
 * Static helpers for collections.
 */
public class CollectionUtil {

  private CollectionUtil() {
  }

  /**
   * @return the elements as strings, or null when c is null.
   */
  public static String[] toStringArray(Collection c) {
    if (c == null)
      return null;
    return (String[]) c.toArray(new String[c.size()]);
  }

  /**
   * @return an array of the given component type holding the elements of c.
   */
  public static Object[] toArray(Collection c, Class componentType) {
    return c.toArray((Object[]) Array.newInstance(componentType, c.size()));
  }
}
