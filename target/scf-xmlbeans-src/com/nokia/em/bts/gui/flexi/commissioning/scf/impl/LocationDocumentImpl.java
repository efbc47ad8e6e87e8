/*
 * An XML document type.
 * Localname: Location
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Location(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class LocationDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument
{
    private static final long serialVersionUID = 1L;
    
    public LocationDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName LOCATION$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Location");
    
    
    /**
     * Gets the "Location" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument.Location getLocation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument.Location target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument.Location)get_store().find_element_user(LOCATION$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "Location" element
     */
    public void setLocation(com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument.Location location)
    {
        generatedSetterHelperImpl(location, LOCATION$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "Location" element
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
     * An XML Location(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument$Location.
     */
    public static class LocationImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument.Location
    {
        private static final long serialVersionUID = 1L;
        
        public LocationImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, true);
        }
        
        protected LocationImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
        
        private static final javax.xml.namespace.QName MODULE$0 = 
            new javax.xml.namespace.QName("", "Module");
        
        
        /**
         * Gets the "Module" attribute
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.Module.Enum getModule()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(MODULE$0);
                if (target == null)
                {
                    return null;
                }
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.Module.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "Module" attribute
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.Module xgetModule()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.Module target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.Module)get_store().find_attribute_user(MODULE$0);
                return target;
            }
        }
        
        /**
         * Sets the "Module" attribute
         */
        public void setModule(com.nokia.em.bts.gui.flexi.commissioning.scf.Module.Enum module)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(MODULE$0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(MODULE$0);
                }
                target.setEnumValue(module);
            }
        }
        
        /**
         * Sets (as xml) the "Module" attribute
         */
        public void xsetModule(com.nokia.em.bts.gui.flexi.commissioning.scf.Module module)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.Module target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.Module)get_store().find_attribute_user(MODULE$0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.Module)get_store().add_attribute_user(MODULE$0);
                }
                target.set(module);
            }
        }
    }
}
