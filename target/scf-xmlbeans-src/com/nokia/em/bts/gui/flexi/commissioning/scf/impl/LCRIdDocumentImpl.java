/*
 * An XML document type.
 * Localname: LCR.Id
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one LCR.Id(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class LCRIdDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument
{
    private static final long serialVersionUID = 1L;
    
    public LCRIdDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName LCRID$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "LCR.Id");
    
    
    /**
     * Gets the "LCR.Id" element
     */
    public int getLCRId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(LCRID$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "LCR.Id" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument.LCRId xgetLCRId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument.LCRId target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument.LCRId)get_store().find_element_user(LCRID$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "LCR.Id" element
     */
    public void setLCRId(int lcrId)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(LCRID$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(LCRID$0);
            }
            target.setIntValue(lcrId);
        }
    }
    
    /**
     * Sets (as xml) the "LCR.Id" element
     */
    public void xsetLCRId(com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument.LCRId lcrId)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument.LCRId target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument.LCRId)get_store().find_element_user(LCRID$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument.LCRId)get_store().add_element_user(LCRID$0);
            }
            target.set(lcrId);
        }
    }
    /**
     * An XML LCR.Id(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument$LCRId.
     */
    public static class LCRIdImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument.LCRId
    {
        private static final long serialVersionUID = 1L;
        
        public LCRIdImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected LCRIdImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
