/*
 * An XML document type.
 * Localname: Shutdown.Window
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Shutdown.Window(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class ShutdownWindowDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument
{
    private static final long serialVersionUID = 1L;
    
    public ShutdownWindowDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName SHUTDOWNWINDOW$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Shutdown.Window");
    
    
    /**
     * Gets the "Shutdown.Window" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow.Enum getShutdownWindow()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SHUTDOWNWINDOW$0, 0);
            if (target == null)
            {
                return null;
            }
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "Shutdown.Window" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow xgetShutdownWindow()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow)get_store().find_element_user(SHUTDOWNWINDOW$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Shutdown.Window" element
     */
    public void setShutdownWindow(com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow.Enum shutdownWindow)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SHUTDOWNWINDOW$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(SHUTDOWNWINDOW$0);
            }
            target.setEnumValue(shutdownWindow);
        }
    }
    
    /**
     * Sets (as xml) the "Shutdown.Window" element
     */
    public void xsetShutdownWindow(com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow shutdownWindow)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow)get_store().find_element_user(SHUTDOWNWINDOW$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow)get_store().add_element_user(SHUTDOWNWINDOW$0);
            }
            target.set(shutdownWindow);
        }
    }
    /**
     * An XML Shutdown.Window(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument$ShutdownWindow.
     */
    public static class ShutdownWindowImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow
    {
        private static final long serialVersionUID = 1L;
        
        public ShutdownWindowImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected ShutdownWindowImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
