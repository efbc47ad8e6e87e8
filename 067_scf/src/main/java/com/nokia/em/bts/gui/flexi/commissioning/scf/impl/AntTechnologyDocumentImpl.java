/*
 * Binds an Apache XMLBeans document whose root element is "Ant.Technology" and holds an enumerated
 * string value. Each accessor locks the store's monitor, checks that this object is still
 * attached, then looks up the first element with that name in the underlying store. The get and
 * set pair converts to and from the enumeration constant. The x-prefixed pair works with the typed
 * XML object itself. Both setters add the element when it is missing, so they work on an empty
 * document.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document whose root element is called "Ant.Technology".
 */
public class AntTechnologyDocumentImpl extends XmlComplexContentImpl implements AntTechnologyDocument
{
    /**
     * Namespace-qualified name that all four accessors pass to the store to find or add the root
     * element.
     */
    private static final QName ANT_TECHNOLOGY$0 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Technology");
    
    public AntTechnologyDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "Ant.Technology" element
     */
    public AntTechnologyDocument.AntTechnology.Enum getAntTechnology()
    {
        // Holding the monitor keeps the lookup and the read together, so another thread using the
        // same store cannot change the element between them.
        synchronized (monitor())
        {
        
        	// Rejects the call if this object has been detached from its document, before the
        	// store is touched.
        	check_orphaned();
        	
        	SimpleValue target = null;
            // Index 0 selects the first element with this name, which in a document is the root.
            target = (SimpleValue)get_store().find_element_user(ANT_TECHNOLOGY$0, 0);
            
            // A document with no root yet reports the missing value as null instead of failing.
            if (target == null)
            {
                return null;
            }
            return (AntTechnologyDocument.AntTechnology.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "Ant.Technology" element
     */
    public AntTechnologyDocument.AntTechnology xgetAntTechnology()
    {
        synchronized (monitor())
        {
        
        	check_orphaned();
        	
        	AntTechnologyDocument.AntTechnology target = null;
            // The element object from the store is returned directly, and it is null when the root
            // is missing.
            target = (AntTechnologyDocument.AntTechnology)get_store().find_element_user(ANT_TECHNOLOGY$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Ant.Technology" element
     */
    public void setAntTechnology(AntTechnologyDocument.AntTechnology.Enum antTechnology)
    {
        synchronized (monitor())
        {
        	
        	check_orphaned();
        	
        	SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(ANT_TECHNOLOGY$0, 0);
            
            // Adding the element when none is found lets a set on an empty document create the
            // root instead of failing.
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(ANT_TECHNOLOGY$0);
            }
            target.setEnumValue(antTechnology);
        }
    }
    
    /**
     * Sets (as xml) the "Ant.Technology" element
     */
    public void xsetAntTechnology(AntTechnologyDocument.AntTechnology antTechnology)
    {
        synchronized (monitor())
        {
        
        	check_orphaned();
        	
        	AntTechnologyDocument.AntTechnology target = null;
            target = (AntTechnologyDocument.AntTechnology)get_store().find_element_user(ANT_TECHNOLOGY$0, 0);
           
            if (target == null)
            {
                target = (AntTechnologyDocument.AntTechnology)get_store().add_element_user(ANT_TECHNOLOGY$0);
            }
            target.set(antTechnology);
            
            
        }
    }
    
    /**
     * String enumeration holder for the "Ant.Technology" element value.
     */
    public static class AntTechnologyImpl extends JavaStringEnumerationHolderEx implements AntTechnologyDocument.AntTechnology
    {
        
        public AntTechnologyImpl(SchemaType sType)
        {
            // The public constructor fixes the flag to false, and the protected one lets a
            // subclass choose it.
            super(sType, false);
        }
        
        protected AntTechnologyImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
