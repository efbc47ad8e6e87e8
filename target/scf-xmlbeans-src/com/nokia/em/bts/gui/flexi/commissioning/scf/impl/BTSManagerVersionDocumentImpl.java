/*
 * An XML document type.
 * Localname: BTSManager.Version
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one BTSManager.Version(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class BTSManagerVersionDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerVersionDocument
{
    private static final long serialVersionUID = 1L;
    
    public BTSManagerVersionDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName BTSMANAGERVERSION$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "BTSManager.Version");
    
    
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
            target.set(btsManagerVersion);
        }
    }
}
