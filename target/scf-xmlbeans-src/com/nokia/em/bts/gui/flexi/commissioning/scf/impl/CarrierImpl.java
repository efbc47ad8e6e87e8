/*
 * XML Type:  carrier
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * An XML carrier(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
 *
 * This is a union type. Instances are of one of the following types:
 *     com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100
 *     com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100
 *     com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels
 *     com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800
 *     com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700
 *     com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900
 *     com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels
 *     com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier850
 *     com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier850Additionalchannels
 *     com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900
 *     com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000
 *     com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels
 */
public class CarrierImpl extends org.apache.xmlbeans.impl.values.XmlUnionImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier, com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2100, com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100, com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier17002100Additionalchannels, com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1800, com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1700, com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900, com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier1900Additionalchannels, com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier850, com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier850Additionalchannels, com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier900, com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000, com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier2000Additionalchannels
{
    private static final long serialVersionUID = 1L;
    
    public CarrierImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType, false);
    }
    
    protected CarrierImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
