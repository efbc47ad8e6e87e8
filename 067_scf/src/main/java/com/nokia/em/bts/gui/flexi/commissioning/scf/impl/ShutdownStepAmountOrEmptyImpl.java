/*
 * Holds a value that is either a ShutdownStepAmount or an EmptyString, and leaves storage and the
 * choice of member to XmlUnionImpl. Implementing all three interfaces lets one instance be used as
 * the union or as either member type. Both constructors forward the schema type and the flag
 * unchanged.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString;
import com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownStepAmount;
import com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownStepAmountOrEmpty;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlUnionImpl;

/**
 * This is a union type. Instances are of one of the following types:
 *     com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownStepAmount
 *     com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString
 */
public class ShutdownStepAmountOrEmptyImpl extends XmlUnionImpl implements ShutdownStepAmountOrEmpty, ShutdownStepAmount, EmptyString
{
    public ShutdownStepAmountOrEmptyImpl(SchemaType sType)
    {
        super(sType, false);
    }

    protected ShutdownStepAmountOrEmptyImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
