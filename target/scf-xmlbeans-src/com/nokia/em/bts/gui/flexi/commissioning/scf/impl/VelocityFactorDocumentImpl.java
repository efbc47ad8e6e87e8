/*
 * An XML document type.
 * Localname: Velocity.Factor
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Velocity.Factor(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class VelocityFactorDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument
{
    private static final long serialVersionUID = 1L;
    
    public VelocityFactorDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName VELOCITYFACTOR$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Velocity.Factor");
    
    
    /**
     * Gets the "Velocity.Factor" element
     */
    public float getVelocityFactor()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(VELOCITYFACTOR$0, 0);
            if (target == null)
            {
                return 0.0f;
            }
            return target.getFloatValue();
        }
    }
    
    /**
     * Gets (as xml) the "Velocity.Factor" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument.VelocityFactor xgetVelocityFactor()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument.VelocityFactor target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument.VelocityFactor)get_store().find_element_user(VELOCITYFACTOR$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Velocity.Factor" element
     */
    public void setVelocityFactor(float velocityFactor)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(VELOCITYFACTOR$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(VELOCITYFACTOR$0);
            }
            target.setFloatValue(velocityFactor);
        }
    }
    
    /**
     * Sets (as xml) the "Velocity.Factor" element
     */
    public void xsetVelocityFactor(com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument.VelocityFactor velocityFactor)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument.VelocityFactor target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument.VelocityFactor)get_store().find_element_user(VELOCITYFACTOR$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument.VelocityFactor)get_store().add_element_user(VELOCITYFACTOR$0);
            }
            target.set(velocityFactor);
        }
    }
    /**
     * An XML Velocity.Factor(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument$VelocityFactor.
     */
    public static class VelocityFactorImpl extends org.apache.xmlbeans.impl.values.JavaFloatHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument.VelocityFactor
    {
        private static final long serialVersionUID = 1L;
        
        public VelocityFactorImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected VelocityFactorImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
