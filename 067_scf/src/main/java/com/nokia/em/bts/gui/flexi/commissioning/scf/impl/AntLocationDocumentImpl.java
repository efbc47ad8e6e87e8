/*
 * Reads and writes the int content of an XML document rooted at Ant.Location, using Apache
 * XMLBeans' complex-content base. Each method locks the store monitor, verifies that the object
 * has not been orphaned, and finds the first Ant.Location child via the QName field. Getters leave
 * the tree unchanged, and setters add the child only when none exists. The int accessors convert
 * values, while the x-prefixed accessors exchange the nested schema holder.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.AntLocationDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose content model is exactly that of the
 * type of its root element, <b>Ant.Location</b>.
 *
 * This is a complex type.
 */
public class AntLocationDocumentImpl extends XmlComplexContentImpl implements AntLocationDocument
{
    public AntLocationDocumentImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Shared lookup key for all accessors; a change here changes which element they all address.
     */
    private static final QName ANTLOCATION$0 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Location");

    /**
     * Gets the "Ant.Location" element
     */
    public int getAntLocation()
    {
        synchronized (monitor())
        {
            // Fails for an object detached from its document before any store access is attempted.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTLOCATION$0, 0);
            if (target == null)
            {
                // Returns 0 for a missing element, which is indistinguishable from a stored 0.
                return 0;
            }
            return target.getIntValue();
        }
    }

    /**
     * Gets (as xml) the "Ant.Location" element
     */
    public AntLocation xgetAntLocation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            AntLocation target = null;
            target = (AntLocation)get_store().find_element_user(ANTLOCATION$0, 0);
            // Null when absent, so this is the way to detect an unset location.
            return target;
        }
    }

    /**
     * Sets the "Ant.Location" element
     */
    public void setAntLocation(int antLocation)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTLOCATION$0, 0);
            if (target == null)
            {
                // First write creates the element. Example: setAntLocation(2) on an empty document
                // adds it and stores 2; setAntLocation(5) then overwrites it to 5, leaving one
                // element.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTLOCATION$0);
            }
            target.setIntValue(antLocation);
        }
    }

    /**
     * Sets (as xml) the "Ant.Location" element
     */
    public void xsetAntLocation(AntLocation antLocation)
    {
        synchronized (monitor())
        {
            check_orphaned();
            AntLocation target = null;
            target = (AntLocation)get_store().find_element_user(ANTLOCATION$0, 0);
            if (target == null)
            {
                target = (AntLocation)get_store().add_element_user(ANTLOCATION$0);
            }
            // Copies the given holder's value rather than inserting that object into the tree.
            target.set(antLocation);
        }
    }
    /**
     * An XML Ant.Location(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     */
    public static class AntLocationImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements AntLocation
    {
        public AntLocationImpl(org.apache.xmlbeans.SchemaType sType)
        {
            // Int holder with the flag set to false.
            super(sType, false);
        }

        protected AntLocationImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
