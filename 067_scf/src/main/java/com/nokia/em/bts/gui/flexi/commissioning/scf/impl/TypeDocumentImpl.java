package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one Type(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class TypeDocumentImpl extends XmlComplexContentImpl implements TypeDocument
{
    /**
     * Every lookup and insert below uses this name. It must match the schema's namespace and local
     * name exactly, or reads miss and writes add a foreign element.
     */
    private static final QName TYPE$0 = 
        new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Type");
    
    public TypeDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "Type" element
     */
    public java.lang.String getType()
    {
        // The shared document monitor serialises store access across threads working on the same
        // document.
        synchronized (monitor())
        {
            // Fails if this object has been detached from its document.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TYPE$0, 0);
            if (target == null)
            {
                // Unlike the int documents, an absent element reads as null here, not as a default
                // value.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "Type" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.Type xgetType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.Type target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.Type)get_store().find_element_user(TYPE$0, 0);
            // Null when the document has no Type element.
            return target;
        }
    }
    
    /**
     * Sets the "Type" element
     */
    public void setType(java.lang.String type)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TYPE$0, 0);
            // The element is created on the first write only; later writes replace its text, so a
            // single Type element is kept.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(TYPE$0);
            }
            target.setStringValue(type);
        }
    }
    
    /**
     * Sets (as xml) the "Type" element
     */
    public void xsetType(com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.Type type)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.Type target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.Type)get_store().find_element_user(TYPE$0, 0);
            // Same find-or-add rule as setType; the given value is copied into the element.
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.Type)get_store().add_element_user(TYPE$0);
            }
            target.set(type);
        }
    }
    /**
     * An XML Type(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.Type.
     */
    public static class TypeImpl extends JavaStringHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.TypeDocument.Type
    {
        public TypeImpl(SchemaType sType)
        {
            super(sType, false);
        }
        
        protected TypeImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
