/*
 * Maps the Configuration element and its repeated Unit children onto Java objects through
 * XMLBeans. The outer class reaches one Configuration element through a find-or-add setter, a
 * getter that returns null when the element is missing, and an addNewConfiguration that always
 * appends. The nested ConfigurationImpl handles the ordered Unit children by zero-based position.
 * Each method synchronizes on the document's shared monitor and calls check_orphaned first, so
 * access within one document is serialized and calls on detached objects fail before any change.
 * Positions count only Unit children, in document order.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

/**
 * An XML Configuration.
 *
 * This is a complex type.
 */
public class ConfigurationDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument
{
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
            // Reads the first Configuration child; null means none is present.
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
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument.Configuration target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument.Configuration)get_store().find_element_user(CONFIGURATION$0, 0);
            if (target == null)
            {
                // Added only when missing, so this setter keeps a single Configuration element.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument.Configuration)get_store().add_element_user(CONFIGURATION$0);
            }
            // Replaces the element's whole content, Unit children included, with a copy of the
            // argument.
            target.set(configuration);
        }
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
            // Appends whether or not one exists already: after two calls the store holds two
            // Configuration elements and getConfiguration returns the first.
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument.Configuration)get_store().add_element_user(CONFIGURATION$0);
            return target;
        }
    }
    /**
     * An XML Configuration.
     *
     * This is a complex type.
     */
    public static class ConfigurationImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.ConfigurationDocument.Configuration
    {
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
                // Fills the list in document order, and with no Unit children the result is an
                // empty array, not null.
                get_store().find_all_element_users(UNIT$0, targetList);
                com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit[] result = new com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit[targetList.size()];
                targetList.toArray(result);
                // A fresh array, so reordering its slots does not reorder the document's units.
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
                // Null from the store means i is past the last Unit: with three units, i of 3
                // throws IndexOutOfBoundsException.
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
                // Valid indexes for the positional methods run from zero to this count minus one.
                return get_store().count_elements(UNIT$0);
            }
        }
        
        /**
         * Sets array of all "Unit" element
         */
        public void setUnitArray(com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit[] unitArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Brings the Unit children in line with the given array in count and content,
                // replacing the previous list.
                arraySetterHelper(unitArray, UNIT$0);
            }
        }
        
        /**
         * Sets ith "Unit" element
         */
        public void setUnitArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit unit)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit target = null;
                // Never creates a Unit, so an index past the end throws instead.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit)get_store().find_element_user(UNIT$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // Copies the argument's content into the existing unit, leaving the argument
                // unattached.
                target.set(unit);
            }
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
                // The new unit takes position i and the old ones from i onward shift up by one:
                // with two units, insertNewUnit(0) moves the old first unit to index 1.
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
                // The returned unit is the last one, at index sizeOfUnitArray minus one.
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
                // Units after i move down one place, so any index held for them beforehand becomes
                // stale.
                get_store().remove_element(UNIT$0, i);
            }
        }
    }
}
