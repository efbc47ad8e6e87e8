/*
 * An XML document type.
 * Localname: Module.Locations
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.ModuleLocationsDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Module.Locations(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class ModuleLocationsDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.ModuleLocationsDocument
{
    private static final long serialVersionUID = 1L;
    
    public ModuleLocationsDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName MODULELOCATIONS$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Module.Locations");
    
    
    /**
     * Gets the "Module.Locations" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.ModuleLocationsDocument.ModuleLocations getModuleLocations()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.ModuleLocationsDocument.ModuleLocations target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ModuleLocationsDocument.ModuleLocations)get_store().find_element_user(MODULELOCATIONS$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "Module.Locations" element
     */
    public void setModuleLocations(com.nokia.em.bts.gui.flexi.commissioning.scf.ModuleLocationsDocument.ModuleLocations moduleLocations)
    {
        generatedSetterHelperImpl(moduleLocations, MODULELOCATIONS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "Module.Locations" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.ModuleLocationsDocument.ModuleLocations addNewModuleLocations()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.ModuleLocationsDocument.ModuleLocations target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ModuleLocationsDocument.ModuleLocations)get_store().add_element_user(MODULELOCATIONS$0);
            return target;
        }
    }
    /**
     * An XML Module.Locations(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class ModuleLocationsImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.ModuleLocationsDocument.ModuleLocations
    {
        private static final long serialVersionUID = 1L;
        
        public ModuleLocationsImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        private static final javax.xml.namespace.QName LOCATION$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Location");
        
        
        /**
         * Gets array of all "Location" elements
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument.Location[] getLocationArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(LOCATION$0, targetList);
                com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument.Location[] result = new com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument.Location[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "Location" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument.Location getLocationArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument.Location target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument.Location)get_store().find_element_user(LOCATION$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "Location" element
         */
        public int sizeOfLocationArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(LOCATION$0);
            }
        }
        
        /**
         * Sets array of all "Location" element  WARNING: This method is not atomicaly synchronized.
         */
        public void setLocationArray(com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument.Location[] locationArray)
        {
            check_orphaned();
            arraySetterHelper(locationArray, LOCATION$0);
        }
        
        /**
         * Sets ith "Location" element
         */
        public void setLocationArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument.Location location)
        {
            generatedSetterHelperImpl(location, LOCATION$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "Location" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument.Location insertNewLocation(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument.Location target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument.Location)get_store().insert_element_user(LOCATION$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "Location" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument.Location addNewLocation()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument.Location target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument.Location)get_store().add_element_user(LOCATION$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "Location" element
         */
        public void removeLocation(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(LOCATION$0, i);
            }
        }
    }
}
