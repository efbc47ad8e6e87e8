/*
 * An XML document type.
 * Localname: Ant.Beamwidth
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Ant.Beamwidth(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class AntBeamwidthDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument
{
    private static final long serialVersionUID = 1L;
    
    public AntBeamwidthDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName ANTBEAMWIDTH$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Beamwidth");
    
    
    /**
     * Gets the "Ant.Beamwidth" element
     */
    public int getAntBeamwidth()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTBEAMWIDTH$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Ant.Beamwidth" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument.AntBeamwidth xgetAntBeamwidth()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument.AntBeamwidth target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument.AntBeamwidth)get_store().find_element_user(ANTBEAMWIDTH$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Ant.Beamwidth" element
     */
    public void setAntBeamwidth(int antBeamwidth)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTBEAMWIDTH$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTBEAMWIDTH$0);
            }
            target.setIntValue(antBeamwidth);
        }
    }
    
    /**
     * Sets (as xml) the "Ant.Beamwidth" element
     */
    public void xsetAntBeamwidth(com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument.AntBeamwidth antBeamwidth)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument.AntBeamwidth target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument.AntBeamwidth)get_store().find_element_user(ANTBEAMWIDTH$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument.AntBeamwidth)get_store().add_element_user(ANTBEAMWIDTH$0);
            }
            target.set(antBeamwidth);
        }
    }
    /**
     * An XML Ant.Beamwidth(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument$AntBeamwidth.
     */
    public static class AntBeamwidthImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument.AntBeamwidth
    {
        private static final long serialVersionUID = 1L;
        
        public AntBeamwidthImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected AntBeamwidthImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
