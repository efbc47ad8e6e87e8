/*
 * Wraps an XML document whose root is a Location element holding a string, with an optional Module
 * attribute read and written as an enum. The document class finds or creates the single Location
 * child. The nested class reaches the attribute through the same store, always under the store's
 * monitor and after checking that the object is still attached.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.LocationDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.Module;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type.
 */
public class LocationDocumentImpl extends XmlComplexContentImpl implements LocationDocument
{
    public LocationDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    private static final QName LOCATION$0 = 
        new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Location");
    
    /**
     * Gets the "Location" element
     */
    public Location getLocation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            Location target = null;
            // Takes the first Location child only. An empty document gives null.
            target = (Location)get_store().find_element_user(LOCATION$0, 0);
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
    public void setLocation(Location location)
    {
        synchronized (monitor())
        {
            check_orphaned();
            Location target = null;
            // Reuses an existing Location element, so repeated sets replace its content instead of
            // adding roots.
            target = (Location)get_store().find_element_user(LOCATION$0, 0);
            if (target == null)
            {
                target = (Location)get_store().add_element_user(LOCATION$0);
            }
            target.set(location);
        }
    }
    
    /**
     * Appends and returns a new empty "Location" element
     */
    public Location addNewLocation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            Location target = null;
            // Always appends, even when a Location already exists; the getter then keeps returning
            // the first one.
            target = (Location)get_store().add_element_user(LOCATION$0);
            return target;
        }
    }
    /**
     * An XML Location element: a string value carrying a "Module" attribute.
     */
    public static class LocationImpl extends JavaStringHolderEx implements Location
    {
        public LocationImpl(SchemaType sType)
        {
            // Passing true marks the string holder as having complex content, which lets this
            // value also carry the Module attribute.
            super(sType, true);
        }
        
        /**
         * Lets a subclass choose the complex-content flag itself instead of the fixed true.
         */
        protected LocationImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
        /**
         * Empty namespace: the Module attribute is unqualified, unlike the Location element, which
         * uses the scf namespace.
         */
        private static final QName MODULE$0 = 
            new QName("", "Module");
        
        /**
         * Gets the "Module" attribute
         */
        public Module.Enum getModule()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // An element holds at most one attribute of a given name, so the lookup takes no
                // index.
                target = (SimpleValue)get_store().find_attribute_user(MODULE$0);
                if (target == null)
                {
                    return null;
                }
                // The cast holds because the store types this attribute as Module; a missing
                // attribute returned null above.
                return (Module.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "Module" attribute
         */
        public Module xgetModule()
        {
            synchronized (monitor())
            {
                check_orphaned();
                Module target = null;
                target = (Module)get_store().find_attribute_user(MODULE$0);
                return target;
            }
        }
        
        /**
         * Sets the "Module" attribute
         */
        public void setModule(Module.Enum module)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(MODULE$0);
                if (target == null)
                {
                    // Creates the attribute only when missing. None of the Module methods touch
                    // the element's string content.
                    target = (SimpleValue)get_store().add_attribute_user(MODULE$0);
                }
                target.setEnumValue(module);
            }
        }
        
        /**
         * Sets (as xml) the "Module" attribute
         */
        public void xsetModule(Module module)
        {
            synchronized (monitor())
            {
                check_orphaned();
                Module target = null;
                target = (Module)get_store().find_attribute_user(MODULE$0);
                if (target == null)
                {
                    target = (Module)get_store().add_attribute_user(MODULE$0);
                }
                // Copies the XML value into the one Module attribute on this element.
                target.set(module);
            }
        }
    }
}
