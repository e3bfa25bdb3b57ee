/*
 * Supplies a single shared iterator that never yields an element: hasNext is always false, and
 * next and remove always throw.
 */
package com.selvivia.framework.util.iterator;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator without elements; one shared instance.
 */
public class EmptyIterator implements Iterator {

  /**
   * Holds no state, so one instance can serve every caller.
   */
  private static final EmptyIterator instance = new EmptyIterator();

  private EmptyIterator() {
  }

  public static Iterator getInstance() {
    return instance;
  }

  public boolean hasNext() {
    return false;
  }

  public Object next() {
    throw new NoSuchElementException();
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }
}
