/*
 * An XML document type.
 * Localname: Ant.Bearing
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Ant.Bearing(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class AntBearingDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument
{
    private static final long serialVersionUID = 1L;
    
    public AntBearingDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName ANTBEARING$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Bearing");
    
    
    /**
     * Gets the "Ant.Bearing" element
     */
    public int getAntBearing()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTBEARING$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Ant.Bearing" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing xgetAntBearing()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing)get_store().find_element_user(ANTBEARING$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Ant.Bearing" element
     */
    public void setAntBearing(int antBearing)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTBEARING$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTBEARING$0);
            }
            target.setIntValue(antBearing);
        }
    }
    
    /**
     * Sets (as xml) the "Ant.Bearing" element
     */
    public void xsetAntBearing(com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing antBearing)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing)get_store().find_element_user(ANTBEARING$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing)get_store().add_element_user(ANTBEARING$0);
            }
            target.set(antBearing);
        }
    }
    /**
     * An XML Ant.Bearing(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument$AntBearing.
     */
    public static class AntBearingImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing
    {
        private static final long serialVersionUID = 1L;
        
        public AntBearingImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected AntBearingImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
