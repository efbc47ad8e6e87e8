/*
 * XML Type:  carrier17002100additionalchannels
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * An XML carrier17002100additionalchannels(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
 *
 * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels.
 */
public class Carrier17002100AdditionalchannelsImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels
{
    private static final long serialVersionUID = 1L;
    
    public Carrier17002100AdditionalchannelsImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType, false);
    }
    
    protected Carrier17002100AdditionalchannelsImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
