/*
 * XML Type:  carrier2000additionalchannels
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * An XML carrier2000additionalchannels(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
 *
 * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels.
 */
public class Carrier2000AdditionalchannelsImpl extends org.apache.xmlbeans.impl.values.JavaIntegerHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels
{
    private static final long serialVersionUID = 1L;
    
    public Carrier2000AdditionalchannelsImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType, false);
    }
    
    protected Carrier2000AdditionalchannelsImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
