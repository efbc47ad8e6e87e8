/*
 * Holds one integer Ext.2M048.Clk.In.Use child element and reads or writes it as a Java int or as
 * a typed XML holder. Every accessor locks the store monitor, verifies the object is still
 * attached, and fetches the first child with the element's qualified name. Setters add the child
 * if it is missing, so values written before any read are kept in a single element.
 * Ext2M048ClkInUseImpl is the int holder used for the child.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument;

/**
 * An XML Ext.2M048.Clk.In.Use element.
 *
 * This is a complex type.
 */
public class Ext2M048ClkInUseDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements Ext2M048ClkInUseDocument
{
    public Ext2M048ClkInUseDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Lookup key used by all accessors; it must match the schema's namespace and local name
     * exactly.
     */
    private static final javax.xml.namespace.QName EXT2M048CLKINUSE$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ext.2M048.Clk.In.Use");
    
    
    /**
     * Gets the "Ext.2M048.Clk.In.Use" element
     */
    public int getExt2M048ClkInUse()
    {
        synchronized (monitor())
        {
            // Fails fast if this object was removed from its document, before the store is
            // consulted.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(EXT2M048CLKINUSE$0, 0);
            if (target == null)
            {
                // An absent element and a stored 0 both come back as 0; use xgetExt2M048ClkInUse,
                // which returns null when absent, to tell them apart.
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Ext.2M048.Clk.In.Use" element
     */
    public Ext2M048ClkInUseDocument.Ext2M048ClkInUse xgetExt2M048ClkInUse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            Ext2M048ClkInUseDocument.Ext2M048ClkInUse target = null;
            target = (Ext2M048ClkInUseDocument.Ext2M048ClkInUse)get_store().find_element_user(EXT2M048CLKINUSE$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Ext.2M048.Clk.In.Use" element
     */
    public void setExt2M048ClkInUse(int ext2M048ClkInUse)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(EXT2M048CLKINUSE$0, 0);
            if (target == null)
            {
                // First write creates the element; later writes find it at index 0 and overwrite
                // its value.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(EXT2M048CLKINUSE$0);
            }
            target.setIntValue(ext2M048ClkInUse);
        }
    }
    
    /**
     * Sets (as xml) the "Ext.2M048.Clk.In.Use" element
     */
    public void xsetExt2M048ClkInUse(Ext2M048ClkInUseDocument.Ext2M048ClkInUse ext2M048ClkInUse)
    {
        synchronized (monitor())
        {
            check_orphaned();
            Ext2M048ClkInUseDocument.Ext2M048ClkInUse target = null;
            target = (Ext2M048ClkInUseDocument.Ext2M048ClkInUse)get_store().find_element_user(EXT2M048CLKINUSE$0, 0);
            if (target == null)
            {
                // The typed setter follows the same find-or-add step, so it behaves the same
                // whether or not the int setter ran first.
                target = (Ext2M048ClkInUseDocument.Ext2M048ClkInUse)get_store().add_element_user(EXT2M048CLKINUSE$0);
            }
            target.set(ext2M048ClkInUse);
        }
    }
    /**
     * An XML Ext.2M048.Clk.In.Use element.
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument$Ext2M048ClkInUse.
     */
    public static class Ext2M048ClkInUseImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements Ext2M048ClkInUseDocument.Ext2M048ClkInUse
    {
        public Ext2M048ClkInUseImpl(org.apache.xmlbeans.SchemaType sType)
        {
            // Built with the complex-content flag off, since the element carries only an integer
            // value.
            super(sType, false);
        }
        
        protected Ext2M048ClkInUseImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
