/*
 * Gives int access to the single Previous.File.Version root element of a document, with the lock,
 * attach check and find-or-add steps of the other document classes. The plain getter and setter
 * convert between the element content and int. The x-prefixed pair works with
 * PreviousFileVersionImpl, the int holder for the element's schema type.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.PreviousFileVersionDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one "Previous.File.Version" element.
 */

public class PreviousFileVersionDocumentImpl extends XmlComplexContentImpl implements PreviousFileVersionDocument
{
    /**
     * Qualified name used by every lookup and add of the root element below.
     */
    private static final QName PREVIOUSFILEVERSION$0 =
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Previous.File.Version");
    
    public PreviousFileVersionDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "Previous.File.Version" element
     */
    public int getPreviousFileVersion()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(PREVIOUSFILEVERSION$0, 0);
            if (target == null)
            {
                // An absent element returns 0, the same result as a stored 0;
                // xgetPreviousFileVersion returns null when absent and so tells the two apart.
                return 0;
            }
            // Converts the element's content to int through its simple value.
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Previous.File.Version" element
     */
    public PreviousFileVersion xgetPreviousFileVersion()
    {
        synchronized (monitor())
        {
            check_orphaned();
            PreviousFileVersion target = null;
            // Typed holder of the element, or null when it is absent.
            target = (PreviousFileVersion)get_store().find_element_user(PREVIOUSFILEVERSION$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Previous.File.Version" element
     */
    public void setPreviousFileVersion(int previousFileVersion)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(PREVIOUSFILEVERSION$0, 0);
            if (target == null)
            {
                // Appends the element only when none exists, so repeated calls overwrite the first
                // one.
                target = (SimpleValue)get_store().add_element_user(PREVIOUSFILEVERSION$0);
            }
            // Stores the int as the element's content.
            target.setIntValue(previousFileVersion);
        }
    }
    
    /**
     * Sets (as xml) the "Previous.File.Version" element
     */
    public void xsetPreviousFileVersion(PreviousFileVersion previousFileVersion)
    {
        synchronized (monitor())
        {
            check_orphaned();
            PreviousFileVersion target = null;
            target = (PreviousFileVersion)get_store().find_element_user(PREVIOUSFILEVERSION$0, 0);
            if (target == null)
            {
                // Same find-or-add step, followed by a copy of the holder's content via set.
                target = (PreviousFileVersion)get_store().add_element_user(PREVIOUSFILEVERSION$0);
            }
            target.set(previousFileVersion);
        }
    }
    /**
     * An XML Previous.File.Version(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an int type.
     */
    public static class PreviousFileVersionImpl extends JavaIntHolderEx implements PreviousFileVersion
    {
        
        public PreviousFileVersionImpl(SchemaType sType)
        {
            // The public constructor always passes false as the second argument; the protected one
            // lets a subclass pass its own value.
            super(sType, false);
        }
        
        protected PreviousFileVersionImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
