package com.selvivia.framework.core.property;

import com.selvivia.framework.util.iterator.ArrayIterator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Provides the mapping data for the configured CollectionProperty types.
 *
 */
public class CollectionTypes {

  /**
   * The configured collection types.
   */
  public static final String ARRAY = "Array";
  /**
   * The type names are lookup keys next to the class names, so they must not clash with each other
   * or with a mapped class name.
   */
  public static final String LIST = "List";
  public static final String VECTOR = "Vector";
  public static final String MAP = "Map";
  public static final String HASHTABLE = "Hashtable";
  public static final String ITERATOR = "Iterator";


  // All mappings must have unique name properties!
  private static final CollectionMapping[] mappings = new CollectionMapping[] {

    // Array type, no classes
    new CollectionMapping(ARRAY, null, null, "array"),


    // support List type
    new CollectionMapping(LIST,
        // interface class is used by the PropertyDefinitionReader to identify the mapping
        Collection.class,
        // a concrete implementation class
        ArrayList.class,
        // Castor type name
        "collection"),


    // support Vector type
    new CollectionMapping(VECTOR,
        // interface class is used by the PropertyDefinitionReader to identify the mapping
        Vector.class,
        // we can use the same class for instantiation
        Vector.class,
        // Castor type name
        "vector"),

    // support Map type
    new CollectionMapping(MAP,
        // interface class is used by the PropertyDefinitionReader to identify the mapping
        Map.class,

        // a concrete implementation class
        HashMap.class,

        "map"),


    // support Hashtable type
    new CollectionMapping(HASHTABLE,
        // interface class is used by the PropertyDefinitionReader to identify the mapping
        Hashtable.class,

        // we can use the same class for instantiation
        Hashtable.class,

        "hashtable"),


    // Iterator : special treatment
    new CollectionMapping(ITERATOR,
        Iterator.class,
        // no instantiation
        null, null),

  };

  /**
   * The names of all supported collection type names.
   */
  public static String[] getValues() {
    // Names come out in mapping order: Array, List, Vector, Map, Hashtable, Iterator.
    String[] values = new String[mappings.length];
    for (int i = 0; i < mappings.length; i++) {
      values[i] = mappings[i].getName();
    }
    return values;
  }

  /**
   * The defined collection mappings.
   */
  public static Iterator getCollectionMappings() {
    return new ArrayIterator(mappings);
  }


  /**
   * Returns a collection mapping for a given type name.<br>
   * Used for both getting the interface class for PropertyDefinitionReader
   * and the implementation class for the Property constructor.
   */
  public static CollectionMapping getCollectionMapping(String name) {
    // mute guard
    if (name == null) {
      return null;
    }

    // find the collection mapping for a given name
    for (int i = 0; i < mappings.length; i++) {
      // First match wins. Each mapping is checked by type name, then interface class name, then
      // implementation class name. For example, "java.util.ArrayList" and "java.util.Collection"
      // both give the List mapping.
      CollectionMapping mapping = mappings[i];

      // check the type name
      if (name.equals(mapping.getName())) {
        return mapping;
      }

      // check the interface class name
      if (mapping.getInterfaceClass() != null) {
        if (name.equals(mapping.getInterfaceClass().getName())) {
          return mapping;
        }
      }

      // check the implementation class name
      if (mapping.getImplementationClass() != null) {
        if (name.equals(mapping.getImplementationClass().getName())) {
          return mapping;
        }
      }

    }

    // An unknown name yields null rather than an exception.
    return null;
  }


  /**
   * Returns the collection mapping for a given java class.
   */
  public static CollectionMapping getCollectionMapping(Class cls) {
    // search collection mapping with matching java class
    for (int i = 0; i < mappings.length; i++) {
      CollectionMapping mapping = mappings[i];
      // Identity comparison only, so subclasses such as LinkedList find no mapping. A null class
      // matches the Array mapping, whose classes are both null.
      if (cls == mapping.getInterfaceClass() || cls == mapping.getImplementationClass()) {
        return mapping;
      }
    }
    return null;
  }

}
