/*
 * An XML document type.
 * Localname: Antenna.Round.Trip.Delay
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Antenna.Round.Trip.Delay(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class AntennaRoundTripDelayDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument
{
    private static final long serialVersionUID = 1L;
    
    public AntennaRoundTripDelayDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName ANTENNAROUNDTRIPDELAY$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Antenna.Round.Trip.Delay");
    
    
    /**
     * Gets the "Antenna.Round.Trip.Delay" element
     */
    public float getAntennaRoundTripDelay()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTENNAROUNDTRIPDELAY$0, 0);
            if (target == null)
            {
                return 0.0f;
            }
            return target.getFloatValue();
        }
    }
    
    /**
     * Gets (as xml) the "Antenna.Round.Trip.Delay" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument.AntennaRoundTripDelay xgetAntennaRoundTripDelay()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument.AntennaRoundTripDelay target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument.AntennaRoundTripDelay)get_store().find_element_user(ANTENNAROUNDTRIPDELAY$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Antenna.Round.Trip.Delay" element
     */
    public void setAntennaRoundTripDelay(float antennaRoundTripDelay)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTENNAROUNDTRIPDELAY$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTENNAROUNDTRIPDELAY$0);
            }
            target.setFloatValue(antennaRoundTripDelay);
        }
    }
    
    /**
     * Sets (as xml) the "Antenna.Round.Trip.Delay" element
     */
    public void xsetAntennaRoundTripDelay(com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument.AntennaRoundTripDelay antennaRoundTripDelay)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument.AntennaRoundTripDelay target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument.AntennaRoundTripDelay)get_store().find_element_user(ANTENNAROUNDTRIPDELAY$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument.AntennaRoundTripDelay)get_store().add_element_user(ANTENNAROUNDTRIPDELAY$0);
            }
            target.set(antennaRoundTripDelay);
        }
    }
    /**
     * An XML Antenna.Round.Trip.Delay(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument$AntennaRoundTripDelay.
     */
    public static class AntennaRoundTripDelayImpl extends org.apache.xmlbeans.impl.values.JavaFloatHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument.AntennaRoundTripDelay
    {
        private static final long serialVersionUID = 1L;
        
        public AntennaRoundTripDelayImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected AntennaRoundTripDelayImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
