/*
 * Binds an Apache XMLBeans document whose root element is "Ant.Type" and carries an enumerated
 * string. Every accessor locks the store's monitor and verifies the object is still attached. It
 * then works on the first "Ant.Type" element in the store. Plain accessors exchange enumeration
 * constants, x-prefixed ones exchange the typed element object. Both setters create the root on
 * demand.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document whose root element is called "Ant.Type".
 */
public class AntTypeDocumentImpl extends XmlComplexContentImpl implements AntTypeDocument
{
    /**
     * Qualified name used for each find and add call against the store.
     */
    private static final QName ANT_TYPE$0 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Type");
    
    public AntTypeDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "Ant.Type" element
     */
    public AntTypeDocument.AntType.Enum getAntType()
    {
        synchronized (monitor())
        {

        	// Fails early when this object no longer belongs to a document.
        	check_orphaned();
        	
        	SimpleValue target = null;
            // Index 0 means the first matching element, which here is the single root.
            target = (SimpleValue)get_store().find_element_user(ANT_TYPE$0, 0);

            if (target == null)
            {
                return null;
            }
            // The stored value is read as the enumeration constant that matches the text.
            return (AntTypeDocument.AntType.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "Ant.Type" element
     */
    public AntTypeDocument.AntType xgetAntType()
    {
        synchronized (monitor())
        {
        
        	check_orphaned();
        	
        	AntTypeDocument.AntType target = null;
            // May return null, since nothing is created on a read.
            target = (AntTypeDocument.AntType)get_store().find_element_user(ANT_TYPE$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Ant.Type" element
     */
    public void setAntType(AntTypeDocument.AntType.Enum antType)
    {
        synchronized (monitor())
        {
            
        	check_orphaned();
        	
        	SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(ANT_TYPE$0, 0);
            
            // When the root is absent it is appended first, so setAntType also works on a new
            // document.
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(ANT_TYPE$0);
            }
            target.setEnumValue(antType);
        }
    }
    
    /**
     * Sets (as xml) the "Ant.Type" element
     */
    public void xsetAntType(AntTypeDocument.AntType antType)
    {
        synchronized (monitor())
        {
        
        	check_orphaned();
        	
        	AntTypeDocument.AntType target = null;
            target = (AntTypeDocument.AntType)get_store().find_element_user(ANT_TYPE$0, 0);
            
            // The same add-if-missing step as setAntType, with the element held as its typed
            // interface.
            if (target == null)
            {
                target = (AntTypeDocument.AntType)get_store().add_element_user(ANT_TYPE$0);
            }
            target.set(antType);
        }
    }
    
    /**
     * String enumeration holder for the "Ant.Type" element value.
     */
    public static class AntTypeImpl extends JavaStringEnumerationHolderEx implements AntTypeDocument.AntType
    {
        
        public AntTypeImpl(SchemaType sType)
        {
            // Passes false as the holder's second flag. The protected constructor below leaves
            // that choice to subclasses.
            super(sType, false);
        }
        
        protected AntTypeImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
