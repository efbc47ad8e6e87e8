/*
 * Keeps the "Install.Date" element of an XMLBeans document as plain text: the getter returns the
 * stored string and the setter writes one, with no date parsing in this class. Every accessor
 * locks the store monitor, checks that the object is attached, and finds the first child with the
 * shared qualified name. xget and xset use the nested string holder, and setters add the element
 * when it is missing.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class InstallDateDocumentImpl extends XmlComplexContentImpl implements InstallDateDocument
{
    
    public InstallDateDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName INSTALLDATE$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Install.Date");
    
    
    /**
     * Gets the "Install.Date" element
     */
    public String getInstallDate()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INSTALLDATE$0, 0);
            if (target == null)
            {
                // A missing element gives null, which is distinct from any stored text.
                return null;
            }
            // Returns the element text as stored; any date format is left to the caller.
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "Install.Date" element
     */
    public InstallDateDocument.InstallDate xgetInstallDate()
    {
        synchronized (monitor())
        {
            check_orphaned();
            InstallDateDocument.InstallDate target = null;
            target = (InstallDateDocument.InstallDate)get_store().find_element_user(INSTALLDATE$0, 0);
            // The store-backed holder, or null if the element does not exist.
            return target;
        }
    }
    
    /**
     * Sets the "Install.Date" element
     */
    public void setInstallDate(String installDate)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INSTALLDATE$0, 0);
            if (target == null)
            {
                // Added only when absent, so repeated sets rewrite the first element.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(INSTALLDATE$0);
            }
            target.setStringValue(installDate);
        }
    }
    
    /**
     * Sets (as xml) the "Install.Date" element
     */
    public void xsetInstallDate(InstallDateDocument.InstallDate installDate)
    {
        synchronized (monitor())
        {
            check_orphaned();
            InstallDateDocument.InstallDate target = null;
            target = (InstallDateDocument.InstallDate)get_store().find_element_user(INSTALLDATE$0, 0);
            if (target == null)
            {
                target = (InstallDateDocument.InstallDate)get_store().add_element_user(INSTALLDATE$0);
            }
            // Writes the given holder's value into the element found or created above.
            target.set(installDate);
        }
    }
    /**
     * An XML Install.Date string value.
     */
    public static class InstallDateImpl extends JavaStringHolderEx implements InstallDateDocument.InstallDate
    {
        
        /**
         * String holder for the element; the public constructor passes false to the base class,
         * and the protected one forwards a chosen flag.
         */
        public InstallDateImpl(SchemaType sType)
        {
            super(sType, false);
        }
        
        protected InstallDateImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
