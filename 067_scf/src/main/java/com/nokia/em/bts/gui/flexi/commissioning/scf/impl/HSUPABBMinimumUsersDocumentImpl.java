/*
 * Maps the single "HSUPA.BB.Minimum.Users" integer element of an XMLBeans document onto Java
 * accessors. Each accessor holds the store's monitor, checks that the object is still attached,
 * and finds the first child with the shared element name. get and set convert the int through
 * SimpleValue, while xget and xset pass the typed holder that the nested class implements. Setters
 * create a missing element, so reads and writes need no set-up call first.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class HSUPABBMinimumUsersDocumentImpl extends XmlComplexContentImpl implements HSUPABBMinimumUsersDocument
{
    
    /**
     * XMLBeans supplies the schema type; the element content lives in the store reached through
     * get_store(), since the class keeps no instance fields.
     */
    public HSUPABBMinimumUsersDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name shared by all four accessors; changing it moves every lookup and insertion to
     * another element.
     */
    private static final javax.xml.namespace.QName HSUPABBMINIMUMUSERS$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "HSUPA.BB.Minimum.Users");
    
    
    /**
     * Gets the "HSUPA.BB.Minimum.Users" element
     */
    public int getHSUPABBMinimumUsers()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HSUPABBMINIMUMUSERS$0, 0);
            if (target == null)
            {
                // A missing element reads as 0, the same as a stored 0; xgetHSUPABBMinimumUsers
                // returns null instead and so tells the two cases apart.
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "HSUPA.BB.Minimum.Users" element
     */
    public HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers xgetHSUPABBMinimumUsers()
    {
        synchronized (monitor())
        {
            check_orphaned();
            HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers target = null;
            target = (HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers)get_store().find_element_user(HSUPABBMINIMUMUSERS$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "HSUPA.BB.Minimum.Users" element
     */
    public void setHSUPABBMinimumUsers(int hsupaBBMinimumUsers)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HSUPABBMINIMUMUSERS$0, 0);
            // Only the first matching element is written; one is appended only when none exists,
            // so repeated calls never duplicate it.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(HSUPABBMINIMUMUSERS$0);
            }
            target.setIntValue(hsupaBBMinimumUsers);
        }
    }
    
    /**
     * Sets (as xml) the "HSUPA.BB.Minimum.Users" element
     */
    public void xsetHSUPABBMinimumUsers(HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers hsupaBBMinimumUsers)
    {
        synchronized (monitor())
        {
            check_orphaned();
            HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers target = null;
            target = (HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers)get_store().find_element_user(HSUPABBMINIMUMUSERS$0, 0);
            if (target == null)
            {
                target = (HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers)get_store().add_element_user(HSUPABBMINIMUMUSERS$0);
            }
            target.set(hsupaBBMinimumUsers);
        }
    }
    /**
     * An XML HSUPA.BB.Minimum.Users int value.
     */
    public static class HSUPABBMinimumUsersImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers
    {
        
        /**
         * Holder for the element's int value; this constructor passes false as the base class
         * flag, while the protected one lets a subclass choose it.
         */
        public HSUPABBMinimumUsersImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected HSUPABBMinimumUsersImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
