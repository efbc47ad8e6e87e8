package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.NumberOfLines;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;

/**
 * An XML Number.Of.Lines.
 *
 * This is an atomic type holding a string enumeration value.
 */
public class NumberOfLinesImpl extends JavaStringEnumerationHolderEx implements NumberOfLines
{
    
    /**
     * Public form passes false to the holder's flag.
     */
    public NumberOfLinesImpl(SchemaType sType)
    {
        super(sType, false);
    }
    
    /**
     * Subclasses can choose the holder's flag themselves.
     */
    protected NumberOfLinesImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
