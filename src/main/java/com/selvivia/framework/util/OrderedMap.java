/*
 * A HashMap that also remembers the order in which keys were first inserted, kept in the parallel
 * keyList. put, putAll, remove and clear keep keyList in step with the hash table. Index reads,
 * keySet iteration and values follow that list, so entries come back in first-insertion order, and
 * re-putting an existing key keeps its position. keyList is created by the first put unless the
 * capacity constructor makes it, so several methods check for a null list.
 */
package com.selvivia.framework.util;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

// !!! Do not use in threaded applications !!!
public class OrderedMap extends HashMap { 
  private List keyList;
  private Set  keySet;

  public OrderedMap() {
    super();
  }

  public OrderedMap(int initialCapacity) {
    super(initialCapacity);
    keyList = new ArrayList(initialCapacity);
  }

  /**
   * Index 0 is the first inserted key and size()-1 the last; an index out of range throws from the
   * list.
   */
  public Object getValue(int index) {
    return super.get(getKey(index));
  }

  public Object getKey(int index) {
    return keyList.get(index);
  }

  public int indexOf(Object key) {
    if (keyList == null) return -1;
    return keyList.indexOf(key);
  }

  public void removeLast() {
    if (keyList == null || keyList.isEmpty()) return;
    // Goes through this.remove so the key leaves both keyList and the hash table.
    Object key = keyList.get(keyList.size() - 1);
    remove(key);
  }

  public Object getLastValue() {
    if (keyList == null || keyList.isEmpty()) return null;
    // Relies on size() matching the length of keyList, which put, remove and clear keep in step.
    return getValue(size() - 1);
  }

  public Object getLastKey() {
    if (keyList == null || keyList.isEmpty()) return null;
    return getKey(size() - 1);
  }

  /**
   * @return The previous value of the key, if the key already exists.
   */
  public Object put(Object key, Object value) {
    if (keyList == null)
      keyList = new ArrayList();
    // contains scans the list linearly; a key already present keeps its original position.
    if (!keyList.contains(key))
      keyList.add(key);
    return super.put(key, value);
  }

  /**
   * Puts each entry through put, in the iteration order of m, so the key order is kept.
   */
  public void putAll(Map m) {
    for (Iterator it = m.entrySet().iterator(); it.hasNext();) {
      Map.Entry entry = (Map.Entry) it.next();
      put(entry.getKey(), entry.getValue());
    }
  }

  public Object remove(Object key) {
    // List.remove(Object) drops the first equal element, and put adds each key at most once.
    if (keyList != null)
      keyList.remove(key);
    return super.remove(key);
  }
  
  public void clear() {
    super.clear();
    if (keyList == null)
      return;
    keyList.clear();
  }
  
  public Set keySet() {
    if (keyList == null) return null;
    Set ks = keySet;
    // The view is built once and cached; it reads keyList and the map live rather than copying
    // them.
    return (ks != null ? ks : ( keySet = new KeySet(this)));
  }
  
  public Collection values() {
    final int size = size();
    // Returns a fresh list of values in key order, not a live view; an empty map gives null
    // instead of an empty collection.
    if (size == 0) return null;
    List list = new ArrayList(size);
    for (Iterator it = keyList.iterator(); it.hasNext();) {
      list.add(get(it.next()));
    }
    return list;
  }
  
  private static class KeySet extends AbstractSet {
    private final OrderedMap owner;
    
    private KeySet(final OrderedMap owner) {
      super();
      this.owner = owner;
    }
    
    public void clear() {
      owner.clear();
    }
    
    public Iterator iterator() {
      final Iterator it = owner.keyList.iterator();
      // remove takes the key out of keyList through the iterator, then out of the map.
      return new Iterator() {
        private Object last;
        public boolean hasNext() { return it.hasNext(); }
        public Object next() { return last = it.next(); }
        public void remove() { it.remove(); owner.remove(last); }
      };
    }
    
    public boolean remove(final Object o) {
      // Reports true only when the removed key mapped to a non-null value, since a null return
      // cannot be told apart from an absent key.
      return owner.remove(o) != null;
    }
    
    public int size() {
      return owner.keyList.size();
    }
    
    public boolean contains(final Object o) {
      return owner.containsKey(o);
    }
  }
}
