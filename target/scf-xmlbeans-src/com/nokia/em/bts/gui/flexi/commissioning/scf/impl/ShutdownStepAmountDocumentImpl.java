/*
 * An XML document type.
 * Localname: Shutdown.Step.Amount
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownStepAmountDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Shutdown.Step.Amount(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class ShutdownStepAmountDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownStepAmountDocument
{
    private static final long serialVersionUID = 1L;
    
    public ShutdownStepAmountDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName SHUTDOWNSTEPAMOUNT$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Shutdown.Step.Amount");
    
    
    /**
     * Gets the "Shutdown.Step.Amount" element
     */
    public java.lang.Object getShutdownStepAmount()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SHUTDOWNSTEPAMOUNT$0, 0);
            if (target == null)
            {
                return null;
            }
            return target.getObjectValue();
        }
    }
    
    /**
     * Gets (as xml) the "Shutdown.Step.Amount" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownStepAmountOrEmpty xgetShutdownStepAmount()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownStepAmountOrEmpty target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownStepAmountOrEmpty)get_store().find_element_user(SHUTDOWNSTEPAMOUNT$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Shutdown.Step.Amount" element
     */
    public void setShutdownStepAmount(java.lang.Object shutdownStepAmount)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SHUTDOWNSTEPAMOUNT$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(SHUTDOWNSTEPAMOUNT$0);
            }
            target.setObjectValue(shutdownStepAmount);
        }
    }
    
    /**
     * Sets (as xml) the "Shutdown.Step.Amount" element
     */
    public void xsetShutdownStepAmount(com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownStepAmountOrEmpty shutdownStepAmount)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownStepAmountOrEmpty target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownStepAmountOrEmpty)get_store().find_element_user(SHUTDOWNSTEPAMOUNT$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownStepAmountOrEmpty)get_store().add_element_user(SHUTDOWNSTEPAMOUNT$0);
            }
            target.set(shutdownStepAmount);
        }
    }
}
