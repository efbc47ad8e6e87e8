/*
 * An XML document type.
 * Localname: Connection
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Connection(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class ConnectionDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument
{
    private static final long serialVersionUID = 1L;
    
    public ConnectionDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName CONNECTION$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Connection");
    
    
    /**
     * Gets the "Connection" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection.Enum getConnection()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CONNECTION$0, 0);
            if (target == null)
            {
                return null;
            }
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "Connection" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection xgetConnection()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection)get_store().find_element_user(CONNECTION$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Connection" element
     */
    public void setConnection(com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection.Enum connection)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CONNECTION$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CONNECTION$0);
            }
            target.setEnumValue(connection);
        }
    }
    
    /**
     * Sets (as xml) the "Connection" element
     */
    public void xsetConnection(com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection connection)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection)get_store().find_element_user(CONNECTION$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection)get_store().add_element_user(CONNECTION$0);
            }
            target.set(connection);
        }
    }
    /**
     * An XML Connection(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument$Connection.
     */
    public static class ConnectionImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection
    {
        private static final long serialVersionUID = 1L;
        
        public ConnectionImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected ConnectionImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
