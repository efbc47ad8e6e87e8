package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.Location;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;

/**
 * An XML Location value.
 *
 * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.Location.
 */
public class LocationImpl extends JavaStringHolderEx implements Location
{
    /**
     * A plain atomic string restriction; passing false means there is no attribute or element
     * content, unlike the nested Location element type.
     */
    public LocationImpl(SchemaType sType)
    {
        super(sType, false);
    }
    
    protected LocationImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
