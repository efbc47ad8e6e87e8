/*
 * Holds one Diplexer.Type child element and lets callers read or write it either as a Java enum
 * constant or as a typed XML value. Each accessor locks the shared store monitor, confirms the
 * object is still attached to its document, then looks up the first matching child in the backing
 * store. The plain and x setters both create that child on the first write, so any read before a
 * set sees null. DiplexerTypeImpl is the string-enumeration holder used for the child itself.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument;

/**
 * An XML Diplexer.Type element.
 *
 * This is a complex type.
 */
public class DiplexerTypeDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements DiplexerTypeDocument
{
    public DiplexerTypeDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name that every accessor hands to the store; if it drifts from the schema, lookups
     * find nothing and setters add a wrongly named element.
     */
    private static final javax.xml.namespace.QName DIPLEXERTYPE$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Diplexer.Type");
    
    
    /**
     * Gets the "Diplexer.Type" element
     */
    public DiplexerTypeDocument.DiplexerType.Enum getDiplexerType()
    {
        // Locking the store's monitor keeps the find-then-read sequence atomic against other
        // threads working on the same document.
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DIPLEXERTYPE$0, 0);
            // A missing element yields null, not a default constant, so callers must null-check
            // before using the enum.
            if (target == null)
            {
                return null;
            }
            return (DiplexerTypeDocument.DiplexerType.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "Diplexer.Type" element
     */
    public DiplexerTypeDocument.DiplexerType xgetDiplexerType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DiplexerTypeDocument.DiplexerType target = null;
            target = (DiplexerTypeDocument.DiplexerType)get_store().find_element_user(DIPLEXERTYPE$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Diplexer.Type" element
     */
    public void setDiplexerType(DiplexerTypeDocument.DiplexerType.Enum diplexerType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DIPLEXERTYPE$0, 0);
            // Create on first write; because lookup uses index 0, later sets overwrite this same
            // element instead of appending a second one.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DIPLEXERTYPE$0);
            }
            target.setEnumValue(diplexerType);
        }
    }
    
    /**
     * Sets (as xml) the "Diplexer.Type" element
     */
    public void xsetDiplexerType(DiplexerTypeDocument.DiplexerType diplexerType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            DiplexerTypeDocument.DiplexerType target = null;
            target = (DiplexerTypeDocument.DiplexerType)get_store().find_element_user(DIPLEXERTYPE$0, 0);
            if (target == null)
            {
                target = (DiplexerTypeDocument.DiplexerType)get_store().add_element_user(DIPLEXERTYPE$0);
            }
            // The holder's value is replaced by the argument's, after the element has been found
            // or created.
            target.set(diplexerType);
        }
    }
    /**
     * An XML Diplexer.Type element.
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument$DiplexerType.
     */
    public static class DiplexerTypeImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements DiplexerTypeDocument.DiplexerType
    {
        public DiplexerTypeImpl(org.apache.xmlbeans.SchemaType sType)
        {
            // False is passed for the base holder's complex-content flag, since this element
            // carries a plain enumerated string.
            super(sType, false);
        }
        
        protected DiplexerTypeImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
