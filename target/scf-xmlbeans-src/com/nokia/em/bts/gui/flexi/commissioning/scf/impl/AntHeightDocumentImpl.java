/*
 * An XML document type.
 * Localname: Ant.Height
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.AntHeightDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Ant.Height(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class AntHeightDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.AntHeightDocument
{
    private static final long serialVersionUID = 1L;
    
    public AntHeightDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName ANTHEIGHT$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Height");
    
    
    /**
     * Gets the "Ant.Height" element
     */
    public int getAntHeight()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTHEIGHT$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Ant.Height" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.AntHeightDocument.AntHeight xgetAntHeight()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntHeightDocument.AntHeight target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntHeightDocument.AntHeight)get_store().find_element_user(ANTHEIGHT$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Ant.Height" element
     */
    public void setAntHeight(int antHeight)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTHEIGHT$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTHEIGHT$0);
            }
            target.setIntValue(antHeight);
        }
    }
    
    /**
     * Sets (as xml) the "Ant.Height" element
     */
    public void xsetAntHeight(com.nokia.em.bts.gui.flexi.commissioning.scf.AntHeightDocument.AntHeight antHeight)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntHeightDocument.AntHeight target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntHeightDocument.AntHeight)get_store().find_element_user(ANTHEIGHT$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntHeightDocument.AntHeight)get_store().add_element_user(ANTHEIGHT$0);
            }
            target.set(antHeight);
        }
    }
    /**
     * An XML Ant.Height(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.AntHeightDocument$AntHeight.
     */
    public static class AntHeightImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.AntHeightDocument.AntHeight
    {
        private static final long serialVersionUID = 1L;
        
        public AntHeightImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected AntHeightImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
