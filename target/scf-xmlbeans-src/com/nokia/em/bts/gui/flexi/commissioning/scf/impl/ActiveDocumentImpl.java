/*
 * An XML document type.
 * Localname: Active
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.ActiveDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Active(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class ActiveDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.ActiveDocument
{
    private static final long serialVersionUID = 1L;
    
    public ActiveDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName ACTIVE$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Active");
    
    
    /**
     * Gets the "Active" element
     */
    public int getActive()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ACTIVE$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Active" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.ActiveDocument.Active xgetActive()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.ActiveDocument.Active target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ActiveDocument.Active)get_store().find_element_user(ACTIVE$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Active" element
     */
    public void setActive(int active)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ACTIVE$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ACTIVE$0);
            }
            target.setIntValue(active);
        }
    }
    
    /**
     * Sets (as xml) the "Active" element
     */
    public void xsetActive(com.nokia.em.bts.gui.flexi.commissioning.scf.ActiveDocument.Active active)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.ActiveDocument.Active target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ActiveDocument.Active)get_store().find_element_user(ACTIVE$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ActiveDocument.Active)get_store().add_element_user(ACTIVE$0);
            }
            target.set(active);
        }
    }
    /**
     * An XML Active(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.ActiveDocument$Active.
     */
    public static class ActiveImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.ActiveDocument.Active
    {
        private static final long serialVersionUID = 1L;
        
        public ActiveImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected ActiveImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
