package com.selvivia.framework.core.property;

/**
 * Define a mapping between a type name and its implementing java class.<br>
 * This mapping is used to create CollectionProperty implementation classes.<br>
 * The created collections are used to hold property tree elements.
 *
 * The type name is used by the PropertyDefinitionReader.<br>
 * The castorName holds the language type name when transferred by XML. <br>
 */
public class CollectionMapping {

  private String name;
  private Class interfaceClass;
  private Class implementationClass;
  private String castorName;


  /**
   * Any argument may be null: Array has no classes, and Iterator has neither an implementation
   * class nor a Castor name.
   */
  public CollectionMapping(String name, Class interfaceClass, Class implementationClass, String castorName) {
    this.name = name;
    this.interfaceClass = interfaceClass;
    this.implementationClass = implementationClass;
    this.castorName = castorName;
  }


  /**
   * Returns null when no implementation class is set (Array, Iterator) or instantiation fails;
   * newInstance needs an accessible no-argument constructor.
   */
  public Object createInstance() {
    if (implementationClass == null) {
      return null;
    }

    try {
      return implementationClass.newInstance();
    } catch(Exception ex) {
      return null;
    }
  }


  /**
   * The declared type.
   */
  public String getName() {
    return name;
  }

  /**
   * The required interface class.
   */
  public Class getInterfaceClass() {
    return interfaceClass;
  }

  /**
   * The class implementing the interface.
   */
  public Class getImplementationClass() {
    return implementationClass;
  }

  /**
   * The type name used when marshalled by Castor.
   */
  public String getCastorName() {
    return castorName;
  }
}
