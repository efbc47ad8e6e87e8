/*
 * An XML document type.
 * Localname: Unit
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Unit(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class UnitDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument
{
    private static final long serialVersionUID = 1L;
    
    public UnitDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName UNIT$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Unit");
    
    
    /**
     * Gets the "Unit" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit getUnit()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit)get_store().find_element_user(UNIT$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "Unit" element
     */
    public void setUnit(com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit unit)
    {
        generatedSetterHelperImpl(unit, UNIT$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "Unit" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit addNewUnit()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit)get_store().add_element_user(UNIT$0);
            return target;
        }
    }
    /**
     * An XML Unit(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class UnitImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit
    {
        private static final long serialVersionUID = 1L;
        
        public UnitImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        private static final javax.xml.namespace.QName NAME$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Name");
        private static final javax.xml.namespace.QName VARIANT$2 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Variant");
        private static final javax.xml.namespace.QName UNITNUMBER$4 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "UnitNumber");
        private static final javax.xml.namespace.QName PRODUCTCODE$6 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Product.Code");
        
        
        /**
         * Gets the "Name" element
         */
        public java.lang.String getName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NAME$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "Name" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Name xgetName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Name target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Name)get_store().find_element_user(NAME$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Name" element
         */
        public void setName(java.lang.String name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NAME$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(NAME$0);
                }
                target.setStringValue(name);
            }
        }
        
        /**
         * Sets (as xml) the "Name" element
         */
        public void xsetName(com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Name name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Name target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Name)get_store().find_element_user(NAME$0, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Name)get_store().add_element_user(NAME$0);
                }
                target.set(name);
            }
        }
        
        /**
         * Gets the "Variant" element
         */
        public java.lang.String getVariant()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(VARIANT$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "Variant" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Variant xgetVariant()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Variant target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Variant)get_store().find_element_user(VARIANT$2, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Variant" element
         */
        public void setVariant(java.lang.String variant)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(VARIANT$2, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(VARIANT$2);
                }
                target.setStringValue(variant);
            }
        }
        
        /**
         * Sets (as xml) the "Variant" element
         */
        public void xsetVariant(com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Variant variant)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Variant target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Variant)get_store().find_element_user(VARIANT$2, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Variant)get_store().add_element_user(VARIANT$2);
                }
                target.set(variant);
            }
        }
        
        /**
         * Gets the "UnitNumber" element
         */
        public int getUnitNumber()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(UNITNUMBER$4, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "UnitNumber" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber xgetUnitNumber()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber)get_store().find_element_user(UNITNUMBER$4, 0);
                return target;
            }
        }
        
        /**
         * Sets the "UnitNumber" element
         */
        public void setUnitNumber(int unitNumber)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(UNITNUMBER$4, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(UNITNUMBER$4);
                }
                target.setIntValue(unitNumber);
            }
        }
        
        /**
         * Sets (as xml) the "UnitNumber" element
         */
        public void xsetUnitNumber(com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber unitNumber)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber)get_store().find_element_user(UNITNUMBER$4, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber)get_store().add_element_user(UNITNUMBER$4);
                }
                target.set(unitNumber);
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
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PRODUCTCODE$6, 0);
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode)get_store().find_element_user(PRODUCTCODE$6, 0);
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
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PRODUCTCODE$6, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PRODUCTCODE$6);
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode)get_store().find_element_user(PRODUCTCODE$6, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode)get_store().add_element_user(PRODUCTCODE$6);
                }
                target.set(productCode);
            }
        }
        /**
         * An XML Name(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
         *
         * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument$Unit$Name.
         */
        public static class NameImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Name
        {
            private static final long serialVersionUID = 1L;
            
            public NameImpl(org.apache.xmlbeans.SchemaType sType)
            {
                super(sType, false);
            }
            
            protected NameImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
            {
                super(sType, b);
            }
        }
        /**
         * An XML Variant(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
         *
         * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument$Unit$Variant.
         */
        public static class VariantImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Variant
        {
            private static final long serialVersionUID = 1L;
            
            public VariantImpl(org.apache.xmlbeans.SchemaType sType)
            {
                super(sType, false);
            }
            
            protected VariantImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
            {
                super(sType, b);
            }
        }
        /**
         * An XML UnitNumber(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
         *
         * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument$Unit$UnitNumber.
         */
        public static class UnitNumberImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber
        {
            private static final long serialVersionUID = 1L;
            
            public UnitNumberImpl(org.apache.xmlbeans.SchemaType sType)
            {
                super(sType, false);
            }
            
            protected UnitNumberImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
            {
                super(sType, b);
            }
        }
    }
}
