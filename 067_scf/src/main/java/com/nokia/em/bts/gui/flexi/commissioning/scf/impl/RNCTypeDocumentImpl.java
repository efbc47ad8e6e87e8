/*
 * Exposes one RNC.Type element, whose value comes from an enumeration, as an Enum constant or as
 * its typed XML holder, through the Apache XMLBeans store. Each accessor locks the shared store
 * monitor and checks that the object is still attached before it reads or writes the first
 * RNC.Type child. A missing element reads as null. Setters create the element once and overwrite
 * it on later calls.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose content model is a simple type.
 *
 * This class implements:
 *     com.nokia.em.bts.gui.flexi.commissioning.scf.RNCTypeDocument
 */
public class RNCTypeDocumentImpl extends XmlComplexContentImpl implements RNCTypeDocument
{
    /**
     * Every accessor finds or adds the element by this namespaced name.
     */
    private static final QName RNCTYPE$0 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "RNC.Type");

    public RNCTypeDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Returns the first RNC.Type child's value as an Enum constant, or null when the element is
     * missing.
     */
    public RNCType.Enum getRNCType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(RNCTYPE$0, 0);
            if (target == null)
            {
                return null;
            }
            // The generic enumeration value from the store is cast to RNC.Type's own Enum type.
            return (RNCType.Enum)target.getEnumValue();
        }
    }

    /**
     * This returns the typed holder itself, or null when there is no RNC.Type element, without
     * converting the value.
     */
    public RNCType xgetRNCType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            RNCType target = null;
            target = (RNCType)get_store().find_element_user(RNCTYPE$0, 0);
            return target;
        }
    }
    
    /**
     * Stores the constant's string form, creating the element only if none exists.
     */
    public void setRNCType(RNCType.Enum rncType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(RNCTYPE$0, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(RNCTYPE$0);
            }
            // Because of the find-or-create step above, a second call replaces the value instead
            // of adding another RNC.Type element.
            target.setEnumValue(rncType);
        }
    }
    
    /**
     * Sets (as xml) the "RNC.Type" element
     */
    public void xsetRNCType(RNCType rncType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            RNCType target = null;
            target = (RNCType)get_store().find_element_user(RNCTYPE$0, 0);
            if (target == null)
            {
                target = (RNCType)get_store().add_element_user(RNCTYPE$0);
            }
            target.set(rncType);
        }
    }
    /**
     * An XML RNC.Type element.
     *
     * This is an atomic type.
     */
    public static class RNCTypeImpl extends JavaStringEnumerationHolderEx implements RNCType
    {

        public RNCTypeImpl(SchemaType sType)
        {
            // The public constructor passes false as the holder flag; the protected one leaves the
            // flag to subclasses.
            super(sType, false);
        }
        
        protected RNCTypeImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
