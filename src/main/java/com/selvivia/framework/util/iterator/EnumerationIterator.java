/*
 * Adapts an Enumeration to the Iterator interface by passing hasNext and next straight through to
 * it; removal is not supported.
 */
package com.selvivia.framework.util.iterator;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * Iterates over the elements of an enumeration.
 */
public class EnumerationIterator implements Iterator {

  private Enumeration enumeration;

  public EnumerationIterator(Enumeration enumeration) {
    this.enumeration = enumeration;
  }

  public boolean hasNext() {
    return enumeration.hasMoreElements();
  }

  public Object next() {
    // Past the last element, the enumeration's NoSuchElementException reaches the caller
    // unchanged.
    return enumeration.nextElement();
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }
}
