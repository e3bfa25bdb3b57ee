package com.selvivia.framework.status;

import com.selvivia.framework.core.common.DisplayObjectImpl;

import java.util.Locale;

/**
 * Display object that only carries an ip address as its name.
 */
public class IPDummy
    extends DisplayObjectImpl
{
    public IPDummy()
    {
    }
    public IPDummy( String address )
    {
        setName( address );
    }
    
    public String getDisplayName()
    {
        return getDisplayName( null );
    }
    
    public String getDisplayName( Locale locale )
    {
        return getName();
    }
}
