/*
 * Binds an XML document whose root is a single Scanned.Antenna.Interface element holding an
 * enumerated string value. Callers read or write the value either as an Enum constant or as the
 * schema-typed element. Both paths act on the first matching child, which is found under the store
 * lock after the attachment check. The nested holder class backs that element and inherits its
 * string-enumeration handling from the XmlBeans base class.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * Document wrapper whose accessors create the element on the first set and report its absence as
 * null on a get.
 */
public class ScannedAntennaInterfaceDocumentImpl extends XmlComplexContentImpl implements ScannedAntennaInterfaceDocument
{
    
    /**
     * Qualified lookup name; the namespace and the dotted local name must both match the schema.
     */
    private static final QName SCANNEDANTENNAINTERFACE_QNAME = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Scanned.Antenna.Interface");
    
    public ScannedAntennaInterfaceDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "Scanned.Antenna.Interface" element
     */
    @Override
    public ScannedAntennaInterfaceDocument.ScannedAntennaInterface.Enum getScannedAntennaInterface()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(SCANNEDANTENNAINTERFACE_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            // The store's enum value is cast to this schema's Enum type, so the caller receives a
            // constant of Scanned.Antenna.Interface.
            return (ScannedAntennaInterfaceDocument.ScannedAntennaInterface.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "Scanned.Antenna.Interface" element
     */
    @Override
    public ScannedAntennaInterfaceDocument.ScannedAntennaInterface xgetScannedAntennaInterface()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ScannedAntennaInterfaceDocument.ScannedAntennaInterface target = null;
            // Returns the holder element itself, or null if the document has none.
            target = (ScannedAntennaInterfaceDocument.ScannedAntennaInterface)get_store().find_element_user(SCANNEDANTENNAINTERFACE_QNAME, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Scanned.Antenna.Interface" element
     */
    @Override
    public void setScannedAntennaInterface(ScannedAntennaInterfaceDocument.ScannedAntennaInterface.Enum scannedAntennaInterface)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(SCANNEDANTENNAINTERFACE_QNAME, 0);
            if (target == null)
            {
                // Created on the first set; later sets overwrite this same element instead of
                // adding another.
                target = (SimpleValue)get_store().add_element_user(SCANNEDANTENNAINTERFACE_QNAME);
            }
            // Stores the Enum constant as the value of the element.
            target.setEnumValue(scannedAntennaInterface);
        }
    }
    
    /**
     * Sets (as xml) the "Scanned.Antenna.Interface" element
     */
    @Override
    public void xsetScannedAntennaInterface(ScannedAntennaInterfaceDocument.ScannedAntennaInterface scannedAntennaInterface)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ScannedAntennaInterfaceDocument.ScannedAntennaInterface target = null;
            target = (ScannedAntennaInterfaceDocument.ScannedAntennaInterface)get_store().find_element_user(SCANNEDANTENNAINTERFACE_QNAME, 0);
            if (target == null)
            {
                target = (ScannedAntennaInterfaceDocument.ScannedAntennaInterface)get_store().add_element_user(SCANNEDANTENNAINTERFACE_QNAME);
            }
            // Assigns the given holder's value to the first element, so no second
            // Scanned.Antenna.Interface is added.
            target.set(scannedAntennaInterface);
        }
    }
    /**
     * An XML Scanned.Antenna.Interface element.
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument$ScannedAntennaInterface.
     */
    public static class ScannedAntennaInterfaceImpl extends JavaStringEnumerationHolderEx implements ScannedAntennaInterfaceDocument.ScannedAntennaInterface
    {
        
        /**
         * Public constructor for normal instances; it passes false as the base class flag.
         */
        public ScannedAntennaInterfaceImpl(SchemaType sType)
        {
            super(sType, false);
        }
        
        /**
         * Protected variant that lets subclasses choose that flag themselves.
         */
        protected ScannedAntennaInterfaceImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
