/*
 * An XML document type.
 * Localname: Passive.Units
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Passive.Units(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class PassiveUnitsDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument
{
    private static final long serialVersionUID = 1L;
    
    public PassiveUnitsDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName PASSIVEUNITS$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Passive.Units");
    
    
    /**
     * Gets the "Passive.Units" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits getPassiveUnits()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits)get_store().find_element_user(PASSIVEUNITS$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "Passive.Units" element
     */
    public void setPassiveUnits(com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits passiveUnits)
    {
        generatedSetterHelperImpl(passiveUnits, PASSIVEUNITS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "Passive.Units" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits addNewPassiveUnits()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits)get_store().add_element_user(PASSIVEUNITS$0);
            return target;
        }
    }
    /**
     * An XML Passive.Units(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class PassiveUnitsImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits
    {
        private static final long serialVersionUID = 1L;
        
        public PassiveUnitsImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        private static final javax.xml.namespace.QName UNIT$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Unit");
        
        
        /**
         * Gets array of all "Unit" elements
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit[] getUnitArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(UNIT$0, targetList);
                com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit[] result = new com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "Unit" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit getUnitArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit)get_store().find_element_user(UNIT$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "Unit" element
         */
        public int sizeOfUnitArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(UNIT$0);
            }
        }
        
        /**
         * Sets array of all "Unit" element  WARNING: This method is not atomicaly synchronized.
         */
        public void setUnitArray(com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit[] unitArray)
        {
            check_orphaned();
            arraySetterHelper(unitArray, UNIT$0);
        }
        
        /**
         * Sets ith "Unit" element
         */
        public void setUnitArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit unit)
        {
            generatedSetterHelperImpl(unit, UNIT$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "Unit" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit insertNewUnit(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit)get_store().insert_element_user(UNIT$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "Unit" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit addNewUnit()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit)get_store().add_element_user(UNIT$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "Unit" element
         */
        public void removeUnit(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(UNIT$0, i);
            }
        }
        /**
         * An XML Unit(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
         *
         * This is a complex type.
         */
        public static class UnitImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit
        {
            private static final long serialVersionUID = 1L;
            
            public UnitImpl(org.apache.xmlbeans.SchemaType sType)
            {
                super(sType);
            }
            
            private static final javax.xml.namespace.QName NAME$0 = 
                new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Name");
            private static final javax.xml.namespace.QName COMMENT$2 = 
                new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Comment");
            private static final javax.xml.namespace.QName VERSION$4 = 
                new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Version");
            private static final javax.xml.namespace.QName PRODUCTCODE$6 = 
                new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Product.Code");
            private static final javax.xml.namespace.QName SERIALNUMBER$8 = 
                new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Serial.Number");
            
            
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
            public com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Name xgetName()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Name target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Name)get_store().find_element_user(NAME$0, 0);
                    return target;
                }
            }
            
            /**
             * True if has "Name" element
             */
            public boolean isSetName()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    return get_store().count_elements(NAME$0) != 0;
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
            public void xsetName(com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Name name)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Name target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Name)get_store().find_element_user(NAME$0, 0);
                    if (target == null)
                    {
                      target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Name)get_store().add_element_user(NAME$0);
                    }
                    target.set(name);
                }
            }
            
            /**
             * Unsets the "Name" element
             */
            public void unsetName()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    get_store().remove_element(NAME$0, 0);
                }
            }
            
            /**
             * Gets the "Comment" element
             */
            public java.lang.String getComment()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(COMMENT$2, 0);
                    if (target == null)
                    {
                      return null;
                    }
                    return target.getStringValue();
                }
            }
            
            /**
             * Gets (as xml) the "Comment" element
             */
            public com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Comment xgetComment()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Comment target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Comment)get_store().find_element_user(COMMENT$2, 0);
                    return target;
                }
            }
            
            /**
             * True if has "Comment" element
             */
            public boolean isSetComment()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    return get_store().count_elements(COMMENT$2) != 0;
                }
            }
            
            /**
             * Sets the "Comment" element
             */
            public void setComment(java.lang.String comment)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(COMMENT$2, 0);
                    if (target == null)
                    {
                      target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(COMMENT$2);
                    }
                    target.setStringValue(comment);
                }
            }
            
            /**
             * Sets (as xml) the "Comment" element
             */
            public void xsetComment(com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Comment comment)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Comment target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Comment)get_store().find_element_user(COMMENT$2, 0);
                    if (target == null)
                    {
                      target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Comment)get_store().add_element_user(COMMENT$2);
                    }
                    target.set(comment);
                }
            }
            
            /**
             * Unsets the "Comment" element
             */
            public void unsetComment()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    get_store().remove_element(COMMENT$2, 0);
                }
            }
            
            /**
             * Gets the "Version" element
             */
            public java.lang.String getVersion()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(VERSION$4, 0);
                    if (target == null)
                    {
                      return null;
                    }
                    return target.getStringValue();
                }
            }
            
            /**
             * Gets (as xml) the "Version" element
             */
            public com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Version xgetVersion()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Version target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Version)get_store().find_element_user(VERSION$4, 0);
                    return target;
                }
            }
            
            /**
             * True if has "Version" element
             */
            public boolean isSetVersion()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    return get_store().count_elements(VERSION$4) != 0;
                }
            }
            
            /**
             * Sets the "Version" element
             */
            public void setVersion(java.lang.String version)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(VERSION$4, 0);
                    if (target == null)
                    {
                      target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(VERSION$4);
                    }
                    target.setStringValue(version);
                }
            }
            
            /**
             * Sets (as xml) the "Version" element
             */
            public void xsetVersion(com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Version version)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Version target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Version)get_store().find_element_user(VERSION$4, 0);
                    if (target == null)
                    {
                      target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Version)get_store().add_element_user(VERSION$4);
                    }
                    target.set(version);
                }
            }
            
            /**
             * Unsets the "Version" element
             */
            public void unsetVersion()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    get_store().remove_element(VERSION$4, 0);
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
            public com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.ProductCode xgetProductCode()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.ProductCode target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.ProductCode)get_store().find_element_user(PRODUCTCODE$6, 0);
                    return target;
                }
            }
            
            /**
             * True if has "Product.Code" element
             */
            public boolean isSetProductCode()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    return get_store().count_elements(PRODUCTCODE$6) != 0;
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
            public void xsetProductCode(com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.ProductCode productCode)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.ProductCode target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.ProductCode)get_store().find_element_user(PRODUCTCODE$6, 0);
                    if (target == null)
                    {
                      target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.ProductCode)get_store().add_element_user(PRODUCTCODE$6);
                    }
                    target.set(productCode);
                }
            }
            
            /**
             * Unsets the "Product.Code" element
             */
            public void unsetProductCode()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    get_store().remove_element(PRODUCTCODE$6, 0);
                }
            }
            
            /**
             * Gets the "Serial.Number" element
             */
            public java.lang.String getSerialNumber()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SERIALNUMBER$8, 0);
                    if (target == null)
                    {
                      return null;
                    }
                    return target.getStringValue();
                }
            }
            
            /**
             * Gets (as xml) the "Serial.Number" element
             */
            public com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.SerialNumber xgetSerialNumber()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.SerialNumber target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.SerialNumber)get_store().find_element_user(SERIALNUMBER$8, 0);
                    return target;
                }
            }
            
            /**
             * True if has "Serial.Number" element
             */
            public boolean isSetSerialNumber()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    return get_store().count_elements(SERIALNUMBER$8) != 0;
                }
            }
            
            /**
             * Sets the "Serial.Number" element
             */
            public void setSerialNumber(java.lang.String serialNumber)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SERIALNUMBER$8, 0);
                    if (target == null)
                    {
                      target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(SERIALNUMBER$8);
                    }
                    target.setStringValue(serialNumber);
                }
            }
            
            /**
             * Sets (as xml) the "Serial.Number" element
             */
            public void xsetSerialNumber(com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.SerialNumber serialNumber)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.SerialNumber target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.SerialNumber)get_store().find_element_user(SERIALNUMBER$8, 0);
                    if (target == null)
                    {
                      target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.SerialNumber)get_store().add_element_user(SERIALNUMBER$8);
                    }
                    target.set(serialNumber);
                }
            }
            
            /**
             * Unsets the "Serial.Number" element
             */
            public void unsetSerialNumber()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    get_store().remove_element(SERIALNUMBER$8, 0);
                }
            }
            /**
             * An XML Name(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
             *
             * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument$PassiveUnits$Unit$Name.
             */
            public static class NameImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Name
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
             * An XML Comment(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
             *
             * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument$PassiveUnits$Unit$Comment.
             */
            public static class CommentImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Comment
            {
                private static final long serialVersionUID = 1L;
                
                public CommentImpl(org.apache.xmlbeans.SchemaType sType)
                {
                    super(sType, false);
                }
                
                protected CommentImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
                {
                    super(sType, b);
                }
            }
            /**
             * An XML Version(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
             *
             * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument$PassiveUnits$Unit$Version.
             */
            public static class VersionImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Version
            {
                private static final long serialVersionUID = 1L;
                
                public VersionImpl(org.apache.xmlbeans.SchemaType sType)
                {
                    super(sType, false);
                }
                
                protected VersionImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
                {
                    super(sType, b);
                }
            }
            /**
             * An XML Product.Code(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
             *
             * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument$PassiveUnits$Unit$ProductCode.
             */
            public static class ProductCodeImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.ProductCode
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
            /**
             * An XML Serial.Number(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
             *
             * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument$PassiveUnits$Unit$SerialNumber.
             */
            public static class SerialNumberImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.SerialNumber
            {
                private static final long serialVersionUID = 1L;
                
                public SerialNumberImpl(org.apache.xmlbeans.SchemaType sType)
                {
                    super(sType, false);
                }
                
                protected SerialNumberImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
                {
                    super(sType, b);
                }
            }
        }
    }
}
