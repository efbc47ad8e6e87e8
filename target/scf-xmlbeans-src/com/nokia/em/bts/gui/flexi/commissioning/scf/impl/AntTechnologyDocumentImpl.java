/*
 * An XML document type.
 * Localname: Ant.Technology
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Ant.Technology(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class AntTechnologyDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument
{
    private static final long serialVersionUID = 1L;
    
    public AntTechnologyDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName ANTTECHNOLOGY$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Technology");
    
    
    /**
     * Gets the "Ant.Technology" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument.AntTechnology.Enum getAntTechnology()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTTECHNOLOGY$0, 0);
            if (target == null)
            {
                return null;
            }
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument.AntTechnology.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "Ant.Technology" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument.AntTechnology xgetAntTechnology()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument.AntTechnology target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument.AntTechnology)get_store().find_element_user(ANTTECHNOLOGY$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Ant.Technology" element
     */
    public void setAntTechnology(com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument.AntTechnology.Enum antTechnology)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTTECHNOLOGY$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTTECHNOLOGY$0);
            }
            target.setEnumValue(antTechnology);
        }
    }
    
    /**
     * Sets (as xml) the "Ant.Technology" element
     */
    public void xsetAntTechnology(com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument.AntTechnology antTechnology)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument.AntTechnology target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument.AntTechnology)get_store().find_element_user(ANTTECHNOLOGY$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument.AntTechnology)get_store().add_element_user(ANTTECHNOLOGY$0);
            }
            target.set(antTechnology);
        }
    }
    /**
     * An XML Ant.Technology(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument$AntTechnology.
     */
    public static class AntTechnologyImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument.AntTechnology
    {
        private static final long serialVersionUID = 1L;
        
        public AntTechnologyImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected AntTechnologyImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
