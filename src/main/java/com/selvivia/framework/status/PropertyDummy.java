/*
 * Holds a name and value pair as a display object: the name is stored through the inherited name
 * and is what getDisplayName returns for any locale, while the value is kept here. copyFrom
 * carries the value over after the inherited state.
 */
package com.selvivia.framework.status;

import com.selvivia.framework.core.common.DisplayObjectImpl;

import java.util.Locale;

/**
 * Display object that only carries a property, the key as its name.
 */
public class PropertyDummy
    extends DisplayObjectImpl
{
    private String value;
    
    public PropertyDummy()
    {
    }

    public PropertyDummy( String name, String value )
    {
        setName( name );
        this.value = value;
    }
    
    public String getValue()
    {
        return value;
    }
    
    public void setValue( String value )
    {
        this.value = value;
    }
    
    public String getDisplayName()
    {
        return getDisplayName( null );
    }
    
    public String getDisplayName( Locale locale )
    {
        return getName();
    }
    
    public void copyFrom( Object source, int copyMode )
        throws CloneNotSupportedException
    {
        // Copying an object onto itself does nothing; otherwise the superclass copy runs first so
        // the inherited name arrives before the value.
        if( source == this )
            return;

        super.copyFrom( source, copyMode );

        // The cast requires a PropertyDummy source; any other type throws ClassCastException after
        // the superclass copy has already run.
        PropertyDummy prop = (PropertyDummy)source;
        
        value = prop.value;
    }
}
