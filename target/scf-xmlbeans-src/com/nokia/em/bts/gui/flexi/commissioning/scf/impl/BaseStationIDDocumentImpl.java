/*
 * An XML document type.
 * Localname: Base.Station.ID
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Base.Station.ID(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class BaseStationIDDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument
{
    private static final long serialVersionUID = 1L;
    
    public BaseStationIDDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName BASESTATIONID$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Base.Station.ID");
    
    
    /**
     * Gets the "Base.Station.ID" element
     */
    public java.lang.String getBaseStationID()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BASESTATIONID$0, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "Base.Station.ID" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID xgetBaseStationID()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID)get_store().find_element_user(BASESTATIONID$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Base.Station.ID" element
     */
    public void setBaseStationID(java.lang.String baseStationID)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BASESTATIONID$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(BASESTATIONID$0);
            }
            target.setStringValue(baseStationID);
        }
    }
    
    /**
     * Sets (as xml) the "Base.Station.ID" element
     */
    public void xsetBaseStationID(com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID baseStationID)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID)get_store().find_element_user(BASESTATIONID$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID)get_store().add_element_user(BASESTATIONID$0);
            }
            target.set(baseStationID);
        }
    }
    /**
     * An XML Base.Station.ID(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument$BaseStationID.
     */
    public static class BaseStationIDImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID
    {
        private static final long serialVersionUID = 1L;
        
        public BaseStationIDImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected BaseStationIDImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
