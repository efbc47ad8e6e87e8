/*
 * Holds one Expiration.Time child element and lets callers get or set it as an enum constant or as
 * its typed XML holder. Each method takes the store monitor, rejects use after the object is
 * detached from its document, and looks up the first child with the element's qualified name.
 * Reads give null until something is written; both setters add the child on first use and
 * overwrite it on later calls. ExpirationTimeImpl is the string-enumeration holder used for the
 * child's value.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument;

/**
 * An XML Expiration.Time element.
 *
 * This is a complex type.
 */
public class ExpirationTimeDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements ExpirationTimeDocument
{
    public ExpirationTimeDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name of the wrapped element, shared by every lookup and add below; changing either
     * part breaks round-tripping with existing documents.
     */
    private static final javax.xml.namespace.QName EXPIRATIONTIME$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Expiration.Time");
    
    
    /**
     * Gets the "Expiration.Time" element
     */
    public ExpirationTimeDocument.ExpirationTime.Enum getExpirationTime()
    {
        synchronized (monitor())
        {
            // Run inside the lock so the attachment check and the following store access see the
            // same document state.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(EXPIRATIONTIME$0, 0);
            if (target == null)
            {
                // No element means null here, unlike the int-valued elements, which fall back to
                // 0.
                return null;
            }
            return (ExpirationTimeDocument.ExpirationTime.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "Expiration.Time" element
     */
    public ExpirationTimeDocument.ExpirationTime xgetExpirationTime()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ExpirationTimeDocument.ExpirationTime target = null;
            target = (ExpirationTimeDocument.ExpirationTime)get_store().find_element_user(EXPIRATIONTIME$0, 0);
            // Null when unset, otherwise the live element holder, through which further changes go
            // straight into the document.
            return target;
        }
    }
    
    /**
     * Sets the "Expiration.Time" element
     */
    public void setExpirationTime(ExpirationTimeDocument.ExpirationTime.Enum expirationTime)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(EXPIRATIONTIME$0, 0);
            if (target == null)
            {
                // Adds the child only when none exists; because lookup uses index 0, repeated sets
                // reuse one element and never append another.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(EXPIRATIONTIME$0);
            }
            target.setEnumValue(expirationTime);
        }
    }
    
    /**
     * Sets (as xml) the "Expiration.Time" element
     */
    public void xsetExpirationTime(ExpirationTimeDocument.ExpirationTime expirationTime)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ExpirationTimeDocument.ExpirationTime target = null;
            target = (ExpirationTimeDocument.ExpirationTime)get_store().find_element_user(EXPIRATIONTIME$0, 0);
            if (target == null)
            {
                // Same create-on-first-write step as the enum setter, so either setter may be
                // called first.
                target = (ExpirationTimeDocument.ExpirationTime)get_store().add_element_user(EXPIRATIONTIME$0);
            }
            target.set(expirationTime);
        }
    }
    /**
     * An XML Expiration.Time element.
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument$ExpirationTime.
     */
    public static class ExpirationTimeImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements ExpirationTimeDocument.ExpirationTime
    {
        public ExpirationTimeImpl(org.apache.xmlbeans.SchemaType sType)
        {
            // False keeps the base holder's complex-content flag off for this simple enumerated
            // value.
            super(sType, false);
        }
        
        protected ExpirationTimeImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
