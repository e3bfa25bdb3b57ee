package com.selvivia.framework.util;

import com.selvivia.framework.core.common.Copyable;

import java.util.Collection;
import java.util.Iterator;

/**
 * Static helpers for copying objects.
 */
public class CopyUtil {

  private CopyUtil() {
  }

  /**
   * @return a new collection of the class of c holding its elements, or null when c is null.
   *         Copyable.COPY_SHALLOW keeps the elements; the other modes put clones of the Copyable
   *         elements in.
   */
  public static Collection copyCollection(Collection c, int copyMode)
      throws CloneNotSupportedException {
    if (c == null)
      return null;
    Collection copy;
    try {
      copy = c.getClass().getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException e) {
      throw new CloneNotSupportedException(c.getClass().getName());
    }
    for (Iterator i = c.iterator(); i.hasNext();) {
      Object o = i.next();
      if (copyMode != Copyable.COPY_SHALLOW && o instanceof Copyable)
        o = ((Copyable) o).clone();
      copy.add(o);
    }
    return copy;
  }
}
