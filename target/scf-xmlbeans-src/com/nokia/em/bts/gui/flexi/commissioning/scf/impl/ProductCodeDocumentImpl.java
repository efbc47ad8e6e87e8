/*
 * An XML document type.
 * Localname: Product.Code
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Product.Code(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class ProductCodeDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument
{
    private static final long serialVersionUID = 1L;
    
    public ProductCodeDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName PRODUCTCODE$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Product.Code");
    
    
    /**
     * Gets the "Product.Code" element
     */
    public java.lang.String getProductCode()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PRODUCTCODE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "Product.Code" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode xgetProductCode()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode)get_store().find_element_user(PRODUCTCODE$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Product.Code" element
     */
    public void setProductCode(java.lang.String productCode)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PRODUCTCODE$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PRODUCTCODE$0);
            }
            target.setStringValue(productCode);
        }
    }
    
    /**
     * Sets (as xml) the "Product.Code" element
     */
    public void xsetProductCode(com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode productCode)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode)get_store().find_element_user(PRODUCTCODE$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode)get_store().add_element_user(PRODUCTCODE$0);
            }
            target.set(productCode);
        }
    }
    /**
     * An XML Product.Code(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument$ProductCode.
     */
    public static class ProductCodeImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode
    {
        private static final long serialVersionUID = 1L;
        
        public ProductCodeImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected ProductCodeImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
