/*
 * An XML document type.
 * Localname: Scanned.Antenna.Interface
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Scanned.Antenna.Interface(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class ScannedAntennaInterfaceDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument
{
    private static final long serialVersionUID = 1L;
    
    public ScannedAntennaInterfaceDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName SCANNEDANTENNAINTERFACE$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Scanned.Antenna.Interface");
    
    
    /**
     * Gets the "Scanned.Antenna.Interface" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface.Enum getScannedAntennaInterface()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SCANNEDANTENNAINTERFACE$0, 0);
            if (target == null)
            {
                return null;
            }
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "Scanned.Antenna.Interface" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface xgetScannedAntennaInterface()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface)get_store().find_element_user(SCANNEDANTENNAINTERFACE$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Scanned.Antenna.Interface" element
     */
    public void setScannedAntennaInterface(com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface.Enum scannedAntennaInterface)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SCANNEDANTENNAINTERFACE$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(SCANNEDANTENNAINTERFACE$0);
            }
            target.setEnumValue(scannedAntennaInterface);
        }
    }
    
    /**
     * Sets (as xml) the "Scanned.Antenna.Interface" element
     */
    public void xsetScannedAntennaInterface(com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface scannedAntennaInterface)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface)get_store().find_element_user(SCANNEDANTENNAINTERFACE$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface)get_store().add_element_user(SCANNEDANTENNAINTERFACE$0);
            }
            target.set(scannedAntennaInterface);
        }
    }
    /**
     * An XML Scanned.Antenna.Interface(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument$ScannedAntennaInterface.
     */
    public static class ScannedAntennaInterfaceImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface
    {
        private static final long serialVersionUID = 1L;
        
        public ScannedAntennaInterfaceImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected ScannedAntennaInterfaceImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
