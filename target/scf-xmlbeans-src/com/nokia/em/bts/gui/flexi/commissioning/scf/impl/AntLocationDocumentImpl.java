/*
 * An XML document type.
 * Localname: Ant.Location
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.AntLocationDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Ant.Location(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class AntLocationDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.AntLocationDocument
{
    private static final long serialVersionUID = 1L;
    
    public AntLocationDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName ANTLOCATION$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Location");
    
    
    /**
     * Gets the "Ant.Location" element
     */
    public int getAntLocation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTLOCATION$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Ant.Location" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.AntLocationDocument.AntLocation xgetAntLocation()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntLocationDocument.AntLocation target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntLocationDocument.AntLocation)get_store().find_element_user(ANTLOCATION$0, 0);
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
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTLOCATION$0);
            }
            target.setIntValue(antLocation);
        }
    }
    
    /**
     * Sets (as xml) the "Ant.Location" element
     */
    public void xsetAntLocation(com.nokia.em.bts.gui.flexi.commissioning.scf.AntLocationDocument.AntLocation antLocation)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntLocationDocument.AntLocation target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntLocationDocument.AntLocation)get_store().find_element_user(ANTLOCATION$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntLocationDocument.AntLocation)get_store().add_element_user(ANTLOCATION$0);
            }
            target.set(antLocation);
        }
    }
    /**
     * An XML Ant.Location(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.AntLocationDocument$AntLocation.
     */
    public static class AntLocationImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.AntLocationDocument.AntLocation
    {
        private static final long serialVersionUID = 1L;
        
        public AntLocationImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected AntLocationImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
