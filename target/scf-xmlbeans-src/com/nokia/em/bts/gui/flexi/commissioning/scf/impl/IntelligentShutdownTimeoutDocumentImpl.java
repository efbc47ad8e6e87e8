/*
 * An XML document type.
 * Localname: Intelligent.Shutdown.Timeout
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeoutDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Intelligent.Shutdown.Timeout(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class IntelligentShutdownTimeoutDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeoutDocument
{
    private static final long serialVersionUID = 1L;
    
    public IntelligentShutdownTimeoutDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName INTELLIGENTSHUTDOWNTIMEOUT$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Intelligent.Shutdown.Timeout");
    
    
    /**
     * Gets the "Intelligent.Shutdown.Timeout" element
     */
    public java.lang.Object getIntelligentShutdownTimeout()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INTELLIGENTSHUTDOWNTIMEOUT$0, 0);
            if (target == null)
            {
                return null;
            }
            return target.getObjectValue();
        }
    }
    
    /**
     * Gets (as xml) the "Intelligent.Shutdown.Timeout" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeoutOrEmpty xgetIntelligentShutdownTimeout()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeoutOrEmpty target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeoutOrEmpty)get_store().find_element_user(INTELLIGENTSHUTDOWNTIMEOUT$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Intelligent.Shutdown.Timeout" element
     */
    public void setIntelligentShutdownTimeout(java.lang.Object intelligentShutdownTimeout)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INTELLIGENTSHUTDOWNTIMEOUT$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(INTELLIGENTSHUTDOWNTIMEOUT$0);
            }
            target.setObjectValue(intelligentShutdownTimeout);
        }
    }
    
    /**
     * Sets (as xml) the "Intelligent.Shutdown.Timeout" element
     */
    public void xsetIntelligentShutdownTimeout(com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeoutOrEmpty intelligentShutdownTimeout)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeoutOrEmpty target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeoutOrEmpty)get_store().find_element_user(INTELLIGENTSHUTDOWNTIMEOUT$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeoutOrEmpty)get_store().add_element_user(INTELLIGENTSHUTDOWNTIMEOUT$0);
            }
            target.set(intelligentShutdownTimeout);
        }
    }
}
