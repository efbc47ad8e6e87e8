/*
 * An XML document type.
 * Localname: Ext.2M048.Clk.In.Use
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Ext.2M048.Clk.In.Use(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class Ext2M048ClkInUseDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument
{
    private static final long serialVersionUID = 1L;
    
    public Ext2M048ClkInUseDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName EXT2M048CLKINUSE$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ext.2M048.Clk.In.Use");
    
    
    /**
     * Gets the "Ext.2M048.Clk.In.Use" element
     */
    public int getExt2M048ClkInUse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(EXT2M048CLKINUSE$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Ext.2M048.Clk.In.Use" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.Ext2M048ClkInUse xgetExt2M048ClkInUse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.Ext2M048ClkInUse target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.Ext2M048ClkInUse)get_store().find_element_user(EXT2M048CLKINUSE$0, 0);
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
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(EXT2M048CLKINUSE$0);
            }
            target.setIntValue(ext2M048ClkInUse);
        }
    }
    
    /**
     * Sets (as xml) the "Ext.2M048.Clk.In.Use" element
     */
    public void xsetExt2M048ClkInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.Ext2M048ClkInUse ext2M048ClkInUse)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.Ext2M048ClkInUse target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.Ext2M048ClkInUse)get_store().find_element_user(EXT2M048CLKINUSE$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.Ext2M048ClkInUse)get_store().add_element_user(EXT2M048CLKINUSE$0);
            }
            target.set(ext2M048ClkInUse);
        }
    }
    /**
     * An XML Ext.2M048.Clk.In.Use(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument$Ext2M048ClkInUse.
     */
    public static class Ext2M048ClkInUseImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.Ext2M048ClkInUseDocument.Ext2M048ClkInUse
    {
        private static final long serialVersionUID = 1L;
        
        public Ext2M048ClkInUseImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected Ext2M048ClkInUseImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
