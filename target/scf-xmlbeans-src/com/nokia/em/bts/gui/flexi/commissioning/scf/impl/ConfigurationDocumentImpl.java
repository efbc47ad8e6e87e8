/*
 * An XML document type.
 * Localname: Configuration
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Configuration(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class ConfigurationDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument
{
    private static final long serialVersionUID = 1L;
    
    public ConfigurationDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName CONFIGURATION$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Configuration");
    
    
    /**
     * Gets the "Configuration" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument.Configuration getConfiguration()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument.Configuration target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument.Configuration)get_store().find_element_user(CONFIGURATION$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "Configuration" element
     */
    public void setConfiguration(com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument.Configuration configuration)
    {
        generatedSetterHelperImpl(configuration, CONFIGURATION$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "Configuration" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument.Configuration addNewConfiguration()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument.Configuration target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument.Configuration)get_store().add_element_user(CONFIGURATION$0);
            return target;
        }
    }
    /**
     * An XML Configuration(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class ConfigurationImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument.Configuration
    {
        private static final long serialVersionUID = 1L;
        
        public ConfigurationImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        private static final javax.xml.namespace.QName UNIT$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Unit");
        
        
        /**
         * Gets array of all "Unit" elements
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit[] getUnitArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(UNIT$0, targetList);
                com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit[] result = new com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "Unit" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit getUnitArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit)get_store().find_element_user(UNIT$0, i);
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
        public void setUnitArray(com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit[] unitArray)
        {
            check_orphaned();
            arraySetterHelper(unitArray, UNIT$0);
        }
        
        /**
         * Sets ith "Unit" element
         */
        public void setUnitArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit unit)
        {
            generatedSetterHelperImpl(unit, UNIT$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "Unit" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit insertNewUnit(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit)get_store().insert_element_user(UNIT$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "Unit" element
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
    }
}
