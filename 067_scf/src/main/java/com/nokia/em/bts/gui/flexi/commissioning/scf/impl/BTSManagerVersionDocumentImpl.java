/*
 * Maps the root element BTSManager.Version to a Java string over an XmlBeans store, with two views
 * of the same node. The plain get and set pair works on the element's text through SimpleValue,
 * and the x-prefixed pair passes XmlString objects. All four methods lock monitor(), call
 * check_orphaned(), and address only the first element of that name, and the setters create it
 * when missing.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose content model is a root element of type "BTSManager.Version".
 *
 * This is a complex type.
 */
public class BTSManagerVersionDocumentImpl extends XmlComplexContentImpl implements BTSManagerVersionDocument
{
    /**
     * Root element name in the scf namespace; every method here looks it up by this exact QName.
     */
    private static final QName BTSMANAGERVERSION$0 = 
        new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "BTSManager.Version");
    
    public BTSManagerVersionDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "BTSManager.Version" element
     */
    public java.lang.String getBTSManagerVersion()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BTSMANAGERVERSION$0, 0);
            if (target == null)
            {
                return null;
            }
            // getStringValue reads the element's text; a missing element gives null, which differs
            // from an element present with empty text.
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "BTSManager.Version" element
     */
    public org.apache.xmlbeans.XmlString xgetBTSManagerVersion()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(BTSMANAGERVERSION$0, 0);
            // Returns the stored XmlString node itself, or null when absent, so changes made
            // through it go straight into this document.
            return target;
        }
    }
    
    /**
     * Sets the "BTSManager.Version" element
     */
    public void setBTSManagerVersion(java.lang.String btsManagerVersion)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BTSMANAGERVERSION$0, 0);
            if (target == null)
            {
                // Both setters share this find-then-add step, so either one creates the element on
                // first use and overwrites the same element afterwards.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(BTSMANAGERVERSION$0);
            }
            target.setStringValue(btsManagerVersion);
        }
    }
    
    /**
     * Sets (as xml) the "BTSManager.Version" element
     */
    public void xsetBTSManagerVersion(org.apache.xmlbeans.XmlString btsManagerVersion)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(BTSMANAGERVERSION$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(BTSMANAGERVERSION$0);
            }
            // Copies the given XmlString's value into the stored node instead of attaching the
            // argument.
            target.set(btsManagerVersion);
        }
    }
}
