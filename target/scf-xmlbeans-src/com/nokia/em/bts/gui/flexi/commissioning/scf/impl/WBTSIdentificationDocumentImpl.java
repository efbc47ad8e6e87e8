/*
 * An XML document type.
 * Localname: WBTS.Identification
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one WBTS.Identification(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class WBTSIdentificationDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument
{
    private static final long serialVersionUID = 1L;
    
    public WBTSIdentificationDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName WBTSIDENTIFICATION$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "WBTS.Identification");
    
    
    /**
     * Gets the "WBTS.Identification" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument.WBTSIdentification getWBTSIdentification()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument.WBTSIdentification target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument.WBTSIdentification)get_store().find_element_user(WBTSIDENTIFICATION$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "WBTS.Identification" element
     */
    public void setWBTSIdentification(com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument.WBTSIdentification wbtsIdentification)
    {
        generatedSetterHelperImpl(wbtsIdentification, WBTSIDENTIFICATION$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "WBTS.Identification" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument.WBTSIdentification addNewWBTSIdentification()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument.WBTSIdentification target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument.WBTSIdentification)get_store().add_element_user(WBTSIDENTIFICATION$0);
            return target;
        }
    }
    /**
     * An XML WBTS.Identification(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class WBTSIdentificationImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument.WBTSIdentification
    {
        private static final long serialVersionUID = 1L;
        
        public WBTSIdentificationImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        private static final javax.xml.namespace.QName NAME$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Name");
        
        
        /**
         * Gets the "Name" element
         */
        public java.lang.String getName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NAME$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "Name" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.NameDocument.Name xgetName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.NameDocument.Name target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.NameDocument.Name)get_store().find_element_user(NAME$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Name" element
         */
        public void setName(java.lang.String name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NAME$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(NAME$0);
                }
                target.setStringValue(name);
            }
        }
        
        /**
         * Sets (as xml) the "Name" element
         */
        public void xsetName(com.nokia.em.bts.gui.flexi.commissioning.scf.NameDocument.Name name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.NameDocument.Name target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.NameDocument.Name)get_store().find_element_user(NAME$0, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.NameDocument.Name)get_store().add_element_user(NAME$0);
                }
                target.set(name);
            }
        }
    }
}
