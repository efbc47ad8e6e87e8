/*
 * Binds the single Connection element to a Java enumeration through XMLBeans. getConnection and
 * setConnection pass the value as a Connection Enum constant. The x-prefixed pair works with the
 * typed XML node of the nested ConnectionImpl, an enumerated string holder. Each accessor takes
 * the document monitor, rejects detached objects and reads or writes only the first Connection
 * child, which the setters add when it is missing.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

/**
 * An XML Connection.
 *
 * This is a complex type.
 */
public class ConnectionDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument
{
    public ConnectionDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Matching needs both this namespace and the exact local name Connection.
     */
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
                // A missing element gives null, which callers must handle before comparing against
                // the Enum constants.
                return null;
            }
            // getEnumValue returns the constant for the element's text, which is cast to this
            // element's Enum type.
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
            // May be null; the returned node is live, so setting it writes straight into the
            // document.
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
                // Created only on the first set, so later calls replace the value in the same
                // element.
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
            // Copies the argument's value into the existing element rather than attaching the
            // argument object.
            target.set(connection);
        }
    }
    /**
     * An XML Connection.
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument$Connection.
     */
    public static class ConnectionImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection
    {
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
