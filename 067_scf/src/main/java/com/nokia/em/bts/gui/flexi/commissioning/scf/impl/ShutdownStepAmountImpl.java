package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownStepAmount;

import org.apache.xmlbeans.SchemaType;

/**
 * An XML Shutdown.Step.Amount.
 *
 * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownStepAmount.
 */
public class ShutdownStepAmountImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements ShutdownStepAmount
{

    /**
     * Holds the integer member of the Shutdown.Step.Amount union; false marks the plain holder,
     * and the protected constructor passes a caller-chosen flag.
     */
    public ShutdownStepAmountImpl(SchemaType sType)
    {
        super(sType, false);
    }

    protected ShutdownStepAmountImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
