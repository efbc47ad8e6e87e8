/*
 * Binds an XML document whose root is one Sector.ID element carrying a string. getSectorID and
 * setSectorID move plain Java strings in and out, while the x-variants pass the schema-typed
 * SectorID holder. All four lock the store monitor, check attachment, and act on the first
 * Sector.ID child, and the setters append that child when it is absent. The nested SectorIDImpl
 * class backs the element on top of the XmlBeans string holder.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one Sector.ID element.
 *
 * This is a complex type.
 */
public class SectorIDDocumentImpl extends XmlComplexContentImpl implements SectorIDDocument
{
    
    /**
     * Qualified lookup name; the dotted local name must match the schema exactly.
     */
    private static final QName SECTORID_QNAME = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Sector.ID");
    
    public SectorIDDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "Sector.ID" element
     */
    @Override
    public String getSectorID()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(SECTORID_QNAME, 0);
            if (target == null)
            {
                // A document without a Sector.ID element yields null, not an empty string.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "Sector.ID" element
     */
    @Override
    public SectorID xgetSectorID()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SectorID target = null;
            // Returns the typed holder or null, which gives access to the value without string
            // conversion.
            target = (SectorID)get_store().find_element_user(SECTORID_QNAME, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Sector.ID" element
     */
    @Override
    public void setSectorID(String sectorID)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(SECTORID_QNAME, 0);
            if (target == null)
            {
                // Appended only on the first write; later calls overwrite this same child.
                target = (SimpleValue)get_store().add_element_user(SECTORID_QNAME);
            }
            target.setStringValue(sectorID);
        }
    }
    
    /**
     * Sets (as xml) the "Sector.ID" element
     */
    @Override
    public void xsetSectorID(SectorID sectorID)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SectorID target = null;
            target = (SectorID)get_store().find_element_user(SECTORID_QNAME, 0);
            if (target == null)
            {
                target = (SectorID)get_store().add_element_user(SECTORID_QNAME);
            }
            // Assigns the given holder's value to the stored element rather than adding a second
            // Sector.ID.
            target.set(sectorID);
        }
    }
    /**
     * An XML Sector.ID element.
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument$SectorID.
     */
    public static class SectorIDImpl extends JavaStringHolderEx implements SectorID
    {
        
        /**
         * Public constructor that passes false as the base holder flag.
         */
        public SectorIDImpl(SchemaType sType)
        {
            super(sType, false);
        }
        
        /**
         * Protected constructor that leaves the flag to subclasses.
         */
        protected SectorIDImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
