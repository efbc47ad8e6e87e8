/*
 * An XML document type.
 * Localname: Commissioning.Type
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Commissioning.Type(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class CommissioningTypeDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument
{
    private static final long serialVersionUID = 1L;
    
    public CommissioningTypeDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName COMMISSIONINGTYPE$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Commissioning.Type");
    
    
    /**
     * Gets the "Commissioning.Type" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument.CommissioningType.Enum getCommissioningType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(COMMISSIONINGTYPE$0, 0);
            if (target == null)
            {
                return null;
            }
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument.CommissioningType.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "Commissioning.Type" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument.CommissioningType xgetCommissioningType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument.CommissioningType target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument.CommissioningType)get_store().find_element_user(COMMISSIONINGTYPE$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Commissioning.Type" element
     */
    public void setCommissioningType(com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument.CommissioningType.Enum commissioningType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(COMMISSIONINGTYPE$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(COMMISSIONINGTYPE$0);
            }
            target.setEnumValue(commissioningType);
        }
    }
    
    /**
     * Sets (as xml) the "Commissioning.Type" element
     */
    public void xsetCommissioningType(com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument.CommissioningType commissioningType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument.CommissioningType target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument.CommissioningType)get_store().find_element_user(COMMISSIONINGTYPE$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument.CommissioningType)get_store().add_element_user(COMMISSIONINGTYPE$0);
            }
            target.set(commissioningType);
        }
    }
    /**
     * An XML Commissioning.Type(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument$CommissioningType.
     */
    public static class CommissioningTypeImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningTypeDocument.CommissioningType
    {
        private static final long serialVersionUID = 1L;
        
        public CommissioningTypeImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected CommissioningTypeImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
