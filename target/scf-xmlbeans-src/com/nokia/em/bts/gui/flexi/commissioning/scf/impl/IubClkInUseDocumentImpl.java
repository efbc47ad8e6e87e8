/*
 * An XML document type.
 * Localname: Iub.Clk.In.Use
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Iub.Clk.In.Use(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class IubClkInUseDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument
{
    private static final long serialVersionUID = 1L;
    
    public IubClkInUseDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName IUBCLKINUSE$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Iub.Clk.In.Use");
    
    
    /**
     * Gets the "Iub.Clk.In.Use" element
     */
    public int getIubClkInUse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IUBCLKINUSE$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Iub.Clk.In.Use" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.IubClkInUse xgetIubClkInUse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.IubClkInUse target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.IubClkInUse)get_store().find_element_user(IUBCLKINUSE$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Iub.Clk.In.Use" element
     */
    public void setIubClkInUse(int iubClkInUse)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IUBCLKINUSE$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(IUBCLKINUSE$0);
            }
            target.setIntValue(iubClkInUse);
        }
    }
    
    /**
     * Sets (as xml) the "Iub.Clk.In.Use" element
     */
    public void xsetIubClkInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.IubClkInUse iubClkInUse)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.IubClkInUse target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.IubClkInUse)get_store().find_element_user(IUBCLKINUSE$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.IubClkInUse)get_store().add_element_user(IUBCLKINUSE$0);
            }
            target.set(iubClkInUse);
        }
    }
    /**
     * An XML Iub.Clk.In.Use(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument$IubClkInUse.
     */
    public static class IubClkInUseImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.IubClkInUseDocument.IubClkInUse
    {
        private static final long serialVersionUID = 1L;
        
        public IubClkInUseImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected IubClkInUseImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
