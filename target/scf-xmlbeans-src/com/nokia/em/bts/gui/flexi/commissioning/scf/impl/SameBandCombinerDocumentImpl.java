/*
 * An XML document type.
 * Localname: Same.Band.Combiner
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Same.Band.Combiner(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class SameBandCombinerDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument
{
    private static final long serialVersionUID = 1L;
    
    public SameBandCombinerDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName SAMEBANDCOMBINER$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Same.Band.Combiner");
    
    
    /**
     * Gets the "Same.Band.Combiner" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.SameBandCombiner getSameBandCombiner()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.SameBandCombiner target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.SameBandCombiner)get_store().find_element_user(SAMEBANDCOMBINER$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "Same.Band.Combiner" element
     */
    public void setSameBandCombiner(com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.SameBandCombiner sameBandCombiner)
    {
        generatedSetterHelperImpl(sameBandCombiner, SAMEBANDCOMBINER$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "Same.Band.Combiner" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.SameBandCombiner addNewSameBandCombiner()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.SameBandCombiner target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.SameBandCombiner)get_store().add_element_user(SAMEBANDCOMBINER$0);
            return target;
        }
    }
    /**
     * An XML Same.Band.Combiner(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class SameBandCombinerImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.SameBandCombiner
    {
        private static final long serialVersionUID = 1L;
        
        public SameBandCombinerImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        private static final javax.xml.namespace.QName INUSE$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "In.Use");
        private static final javax.xml.namespace.QName PRODUCTCODE$2 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Product.Code");
        
        
        /**
         * Gets the "In.Use" element
         */
        public int getInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INUSE$0, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "In.Use" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse xgetInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse)get_store().find_element_user(INUSE$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "In.Use" element
         */
        public void setInUse(int inUse)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INUSE$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(INUSE$0);
                }
                target.setIntValue(inUse);
            }
        }
        
        /**
         * Sets (as xml) the "In.Use" element
         */
        public void xsetInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse inUse)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse)get_store().find_element_user(INUSE$0, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse)get_store().add_element_user(INUSE$0);
                }
                target.set(inUse);
            }
        }
        
        /**
         * Gets the "Product.Code" element
         */
        public java.lang.String getProductCode()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PRODUCTCODE$2, 0);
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode)get_store().find_element_user(PRODUCTCODE$2, 0);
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
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PRODUCTCODE$2, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PRODUCTCODE$2);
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode)get_store().find_element_user(PRODUCTCODE$2, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode)get_store().add_element_user(PRODUCTCODE$2);
                }
                target.set(productCode);
            }
        }
    }
}
