/*
 * An XML document type.
 * Localname: HSUPA.BB.Sharing.In.Use
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBSharingInUseDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one HSUPA.BB.Sharing.In.Use(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class HSUPABBSharingInUseDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBSharingInUseDocument
{
    private static final long serialVersionUID = 1L;
    
    public HSUPABBSharingInUseDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName HSUPABBSHARINGINUSE$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "HSUPA.BB.Sharing.In.Use");
    
    
    /**
     * Gets the "HSUPA.BB.Sharing.In.Use" element
     */
    public int getHSUPABBSharingInUse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HSUPABBSHARINGINUSE$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "HSUPA.BB.Sharing.In.Use" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBSharingInUseDocument.HSUPABBSharingInUse xgetHSUPABBSharingInUse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBSharingInUseDocument.HSUPABBSharingInUse target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBSharingInUseDocument.HSUPABBSharingInUse)get_store().find_element_user(HSUPABBSHARINGINUSE$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "HSUPA.BB.Sharing.In.Use" element
     */
    public void setHSUPABBSharingInUse(int hsupabbSharingInUse)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HSUPABBSHARINGINUSE$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(HSUPABBSHARINGINUSE$0);
            }
            target.setIntValue(hsupabbSharingInUse);
        }
    }
    
    /**
     * Sets (as xml) the "HSUPA.BB.Sharing.In.Use" element
     */
    public void xsetHSUPABBSharingInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBSharingInUseDocument.HSUPABBSharingInUse hsupabbSharingInUse)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBSharingInUseDocument.HSUPABBSharingInUse target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBSharingInUseDocument.HSUPABBSharingInUse)get_store().find_element_user(HSUPABBSHARINGINUSE$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBSharingInUseDocument.HSUPABBSharingInUse)get_store().add_element_user(HSUPABBSHARINGINUSE$0);
            }
            target.set(hsupabbSharingInUse);
        }
    }
    /**
     * An XML HSUPA.BB.Sharing.In.Use(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBSharingInUseDocument$HSUPABBSharingInUse.
     */
    public static class HSUPABBSharingInUseImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBSharingInUseDocument.HSUPABBSharingInUse
    {
        private static final long serialVersionUID = 1L;
        
        public HSUPABBSharingInUseImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected HSUPABBSharingInUseImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
