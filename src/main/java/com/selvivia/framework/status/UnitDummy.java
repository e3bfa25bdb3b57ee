package com.selvivia.framework.status;

import com.selvivia.framework.core.common.DisplayObjectImpl;

import java.util.Locale;

/**
 * Display object that only carries a unit as its name.
 */
public class UnitDummy
    extends DisplayObjectImpl
{
    public UnitDummy(String unit)
    {
        setName(unit);
    }

    public UnitDummy()
    {
    }

    public String getDisplayName()
    {
        return getDisplayName(null);
    }

    public String getDisplayName(Locale locale)
    {
        return getName();
    }
}
