/*
 * An XML document type.
 * Localname: Sector.ID
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Sector.ID(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class SectorIDDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument
{
    private static final long serialVersionUID = 1L;
    
    public SectorIDDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName SECTORID$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Sector.ID");
    
    
    /**
     * Gets the "Sector.ID" element
     */
    public java.lang.String getSectorID()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SECTORID$0, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "Sector.ID" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID xgetSectorID()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID)get_store().find_element_user(SECTORID$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Sector.ID" element
     */
    public void setSectorID(java.lang.String sectorID)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SECTORID$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(SECTORID$0);
            }
            target.setStringValue(sectorID);
        }
    }
    
    /**
     * Sets (as xml) the "Sector.ID" element
     */
    public void xsetSectorID(com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID sectorID)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID)get_store().find_element_user(SECTORID$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID)get_store().add_element_user(SECTORID$0);
            }
            target.set(sectorID);
        }
    }
    /**
     * An XML Sector.ID(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument$SectorID.
     */
    public static class SectorIDImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID
    {
        private static final long serialVersionUID = 1L;
        
        public SectorIDImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected SectorIDImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
