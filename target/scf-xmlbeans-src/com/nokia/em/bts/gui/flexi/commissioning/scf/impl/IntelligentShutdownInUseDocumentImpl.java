/*
 * An XML document type.
 * Localname: Intelligent.Shutdown.In.Use
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Intelligent.Shutdown.In.Use(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class IntelligentShutdownInUseDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument
{
    private static final long serialVersionUID = 1L;
    
    public IntelligentShutdownInUseDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName INTELLIGENTSHUTDOWNINUSE$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Intelligent.Shutdown.In.Use");
    
    
    /**
     * Gets the "Intelligent.Shutdown.In.Use" element
     */
    public int getIntelligentShutdownInUse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INTELLIGENTSHUTDOWNINUSE$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Intelligent.Shutdown.In.Use" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument.IntelligentShutdownInUse xgetIntelligentShutdownInUse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument.IntelligentShutdownInUse target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument.IntelligentShutdownInUse)get_store().find_element_user(INTELLIGENTSHUTDOWNINUSE$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Intelligent.Shutdown.In.Use" element
     */
    public void setIntelligentShutdownInUse(int intelligentShutdownInUse)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INTELLIGENTSHUTDOWNINUSE$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(INTELLIGENTSHUTDOWNINUSE$0);
            }
            target.setIntValue(intelligentShutdownInUse);
        }
    }
    
    /**
     * Sets (as xml) the "Intelligent.Shutdown.In.Use" element
     */
    public void xsetIntelligentShutdownInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument.IntelligentShutdownInUse intelligentShutdownInUse)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument.IntelligentShutdownInUse target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument.IntelligentShutdownInUse)get_store().find_element_user(INTELLIGENTSHUTDOWNINUSE$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument.IntelligentShutdownInUse)get_store().add_element_user(INTELLIGENTSHUTDOWNINUSE$0);
            }
            target.set(intelligentShutdownInUse);
        }
    }
    /**
     * An XML Intelligent.Shutdown.In.Use(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument$IntelligentShutdownInUse.
     */
    public static class IntelligentShutdownInUseImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument.IntelligentShutdownInUse
    {
        private static final long serialVersionUID = 1L;
        
        public IntelligentShutdownInUseImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected IntelligentShutdownInUseImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
