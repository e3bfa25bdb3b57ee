/*
 * Walks the array from index 0 upward, one element per next call; removal is not supported.
 */
package com.selvivia.framework.util.iterator;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over the elements of an array.
 */
public class ArrayIterator implements Iterator {

  private Object[] array;
  private int index;

  public ArrayIterator(Object[] array) {
    this.array = array;
  }

  public boolean hasNext() {
    // A null array counts as empty, so next throws NoSuchElementException at once.
    return array != null && index < array.length;
  }

  public Object next() {
    if (!hasNext())
      throw new NoSuchElementException();
    return array[index++];
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }
}
