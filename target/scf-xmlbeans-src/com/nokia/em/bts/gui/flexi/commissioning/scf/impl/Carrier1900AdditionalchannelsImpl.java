/*
 * XML Type:  carrier1900additionalchannels
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * An XML carrier1900additionalchannels(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
 *
 * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels.
 */
public class Carrier1900AdditionalchannelsImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels
{
    private static final long serialVersionUID = 1L;
    
    public Carrier1900AdditionalchannelsImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType, false);
    }
    
    protected Carrier1900AdditionalchannelsImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
