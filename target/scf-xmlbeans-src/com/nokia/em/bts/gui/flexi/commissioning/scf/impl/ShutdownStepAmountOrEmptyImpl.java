/*
 * XML Type:  shutdown-step-amount-or-empty
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownStepAmountOrEmpty
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * An XML shutdown-step-amount-or-empty(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
 *
 * This is a union type. Instances are of one of the following types:
 *     com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownStepAmount
 *     com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString
 */
public class ShutdownStepAmountOrEmptyImpl extends org.apache.xmlbeans.impl.values.XmlUnionImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownStepAmountOrEmpty, com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownStepAmount, com.nokia.em.bts.gui.flexi.commissioning.scf.EmptyString
{
    private static final long serialVersionUID = 1L;
    
    public ShutdownStepAmountOrEmptyImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType, false);
    }
    
    protected ShutdownStepAmountOrEmptyImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
