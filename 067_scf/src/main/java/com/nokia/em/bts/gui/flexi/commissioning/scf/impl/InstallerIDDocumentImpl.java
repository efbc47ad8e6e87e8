/*
 * Gives Java access to the "Installer.ID" string element of an XMLBeans document. Each accessor
 * synchronizes on the store monitor, rejects a detached object, and resolves the first child under
 * the shared qualified name. get and set move a String through SimpleValue, while xget and xset
 * move the nested holder built on the library's string holder. Setters create the element on first
 * use.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class InstallerIDDocumentImpl extends XmlComplexContentImpl implements InstallerIDDocument
{
    
    public InstallerIDDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name shared by all four accessors; altering it changes which element they touch.
     */
    private static final javax.xml.namespace.QName INSTALLERID$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Installer.ID");
    
    
    /**
     * Gets the "Installer.ID" element
     */
    public String getInstallerID()
    {
        // The shared monitor keeps this lookup and read consistent with concurrent setters on the
        // same document.
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INSTALLERID$0, 0);
            if (target == null)
            {
                // Null signals that no element exists, unlike the int getters in this package,
                // which fall back to 0.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "Installer.ID" element
     */
    public InstallerIDDocument.InstallerID xgetInstallerID()
    {
        synchronized (monitor())
        {
            check_orphaned();
            InstallerIDDocument.InstallerID target = null;
            target = (InstallerIDDocument.InstallerID)get_store().find_element_user(INSTALLERID$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Installer.ID" element
     */
    public void setInstallerID(String installerID)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INSTALLERID$0, 0);
            // Inserted only when absent, so two sets in a row leave one element holding the second
            // value.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(INSTALLERID$0);
            }
            target.setStringValue(installerID);
        }
    }
    
    /**
     * Sets (as xml) the "Installer.ID" element
     */
    public void xsetInstallerID(InstallerIDDocument.InstallerID installerID)
    {
        synchronized (monitor())
        {
            check_orphaned();
            InstallerIDDocument.InstallerID target = null;
            target = (InstallerIDDocument.InstallerID)get_store().find_element_user(INSTALLERID$0, 0);
            if (target == null)
            {
                target = (InstallerIDDocument.InstallerID)get_store().add_element_user(INSTALLERID$0);
            }
            // Writes the given holder's value into the element found or created above.
            target.set(installerID);
        }
    }
    /**
     * An XML Installer.ID string value.
     */
    public static class InstallerIDImpl extends JavaStringHolderEx implements InstallerIDDocument.InstallerID
    {
        
        /**
         * String holder for the element; passes false to the base class, and the protected
         * overload forwards a chosen flag.
         */
        public InstallerIDImpl(SchemaType sType)
        {
            super(sType, false);
        }
        
        protected InstallerIDImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
