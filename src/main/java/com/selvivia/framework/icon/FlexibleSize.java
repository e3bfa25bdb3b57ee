package com.selvivia.framework.icon;

/**
 * An interface to aspects components which have a size.
 *
 */
public interface FlexibleSize {
    /** A standard size. */
    public static final Integer STANDARD = new Integer(24);
    /** A small size, usually 16*16dpi. */
    public static final Integer SMALL = new Integer(16);
    /** A medium size, usually 24*24dpi. */
    public static final Integer MEDIUM = new Integer(24);
    /** A large size, usually 32*32dpi. */
    public static final Integer LARGE = new Integer(32);
    /** A huge size, usually 48*48dpi. */
    public static final Integer HUGE = new Integer(48);

    /** The name of the property which describes an object's icon size. */
    public static final String PROPERTY_ICONSIZE = "iconsize";


    /**
     * Returns the icon's size.
     *
     * @return height and width of the icon in a square meaning.
     */
    public Integer getIconSize();

    /**
     * Sets the icon's size.
     *
     * @param size the new size.
     */
    public void setIconSize(final Integer size);
}
