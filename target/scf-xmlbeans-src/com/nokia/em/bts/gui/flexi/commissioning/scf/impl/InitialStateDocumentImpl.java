/*
 * An XML document type.
 * Localname: Initial.State
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Initial.State(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class InitialStateDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument
{
    private static final long serialVersionUID = 1L;
    
    public InitialStateDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName INITIALSTATE$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Initial.State");
    
    
    /**
     * Gets the "Initial.State" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState.Enum getInitialState()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INITIALSTATE$0, 0);
            if (target == null)
            {
                return null;
            }
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "Initial.State" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState xgetInitialState()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState)get_store().find_element_user(INITIALSTATE$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Initial.State" element
     */
    public void setInitialState(com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState.Enum initialState)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INITIALSTATE$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(INITIALSTATE$0);
            }
            target.setEnumValue(initialState);
        }
    }
    
    /**
     * Sets (as xml) the "Initial.State" element
     */
    public void xsetInitialState(com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState initialState)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState)get_store().find_element_user(INITIALSTATE$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState)get_store().add_element_user(INITIALSTATE$0);
            }
            target.set(initialState);
        }
    }
    /**
     * An XML Initial.State(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument$InitialState.
     */
    public static class InitialStateImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState
    {
        private static final long serialVersionUID = 1L;
        
        public InitialStateImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected InitialStateImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
