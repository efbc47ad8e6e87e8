/*
 * Maps one Product.Code element, whose value is a string, onto typed Java accessors backed by the
 * Apache XMLBeans store. Each accessor locks the store's shared monitor and calls check_orphaned,
 * so it fails once this object is detached from its document. It then works only on the first
 * Product.Code child. Getters report a missing element as null, while setters create the element
 * on first use and overwrite it on later calls. The plain pair handles the text, and the x-pair
 * handles the typed ProductCode holder.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose content model is a simple type.
 *
 * This class implements:
 *     com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument
 */
public class ProductCodeDocumentImpl extends XmlComplexContentImpl implements ProductCodeDocument
{

    /**
     * Every find and add below uses this name, so both the namespace and the local name must
     * match; a Product.Code element in another namespace is never found.
     */
    private static final QName PRODUCTCODE$0 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Product.Code");
    
    public ProductCodeDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "Product.Code" element
     */
    public String getProductCode()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Index 0 selects the first matching child, so any further Product.Code children are
            // never read by this class.
            target = (SimpleValue)get_store().find_element_user(PRODUCTCODE$0, 0);
            if (target == null)
            {
                // Returning null rather than an empty string lets callers tell an absent element
                // from one with empty text.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "Product.Code" element
     */
    public ProductCode xgetProductCode()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ProductCode target = null;
            target = (ProductCode)get_store().find_element_user(PRODUCTCODE$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Product.Code" element
     */
    public void setProductCode(String productCode)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(PRODUCTCODE$0, 0);
            // This is find-or-create: two calls to setProductCode leave one element holding the
            // second value, not two elements.
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(PRODUCTCODE$0);
            }
            target.setStringValue(productCode);
        }
    }
    
    /**
     * Sets (as xml) the "Product.Code" element
     */
    public void xsetProductCode(ProductCode productCode)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ProductCode target = null;
            target = (ProductCode)get_store().find_element_user(PRODUCTCODE$0, 0);
            if (target == null)
            {
                target = (ProductCode)get_store().add_element_user(PRODUCTCODE$0);
            }
            target.set(productCode);
        }
    }
    /**
     * An XML Product.Code element.
     *
     * This is an atomic type.
     */
    public static class ProductCodeImpl extends JavaStringHolderEx implements ProductCode
    {
        
        public ProductCodeImpl(SchemaType sType)
        {
            // The public constructor always passes false as the holder flag; the protected one
            // lets subclasses choose it.
            super(sType, false);
        }
        
        protected ProductCodeImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
