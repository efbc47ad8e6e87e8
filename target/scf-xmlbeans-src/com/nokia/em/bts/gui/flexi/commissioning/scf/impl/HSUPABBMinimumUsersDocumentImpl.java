/*
 * An XML document type.
 * Localname: HSUPA.BB.Minimum.Users
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one HSUPA.BB.Minimum.Users(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class HSUPABBMinimumUsersDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument
{
    private static final long serialVersionUID = 1L;
    
    public HSUPABBMinimumUsersDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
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
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "HSUPA.BB.Minimum.Users" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers xgetHSUPABBMinimumUsers()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers)get_store().find_element_user(HSUPABBMINIMUMUSERS$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "HSUPA.BB.Minimum.Users" element
     */
    public void setHSUPABBMinimumUsers(int hsupabbMinimumUsers)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HSUPABBMINIMUMUSERS$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(HSUPABBMINIMUMUSERS$0);
            }
            target.setIntValue(hsupabbMinimumUsers);
        }
    }
    
    /**
     * Sets (as xml) the "HSUPA.BB.Minimum.Users" element
     */
    public void xsetHSUPABBMinimumUsers(com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers hsupabbMinimumUsers)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers)get_store().find_element_user(HSUPABBMINIMUMUSERS$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers)get_store().add_element_user(HSUPABBMINIMUMUSERS$0);
            }
            target.set(hsupabbMinimumUsers);
        }
    }
    /**
     * An XML HSUPA.BB.Minimum.Users(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument$HSUPABBMinimumUsers.
     */
    public static class HSUPABBMinimumUsersImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers
    {
        private static final long serialVersionUID = 1L;
        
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
