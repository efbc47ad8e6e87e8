/*
 * An XML document type.
 * Localname: Ant.Model
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Ant.Model(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class AntModelDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument
{
    private static final long serialVersionUID = 1L;
    
    public AntModelDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName ANTMODEL$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Model");
    
    
    /**
     * Gets the "Ant.Model" element
     */
    public java.lang.String getAntModel()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTMODEL$0, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "Ant.Model" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel xgetAntModel()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel)get_store().find_element_user(ANTMODEL$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Ant.Model" element
     */
    public void setAntModel(java.lang.String antModel)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTMODEL$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTMODEL$0);
            }
            target.setStringValue(antModel);
        }
    }
    
    /**
     * Sets (as xml) the "Ant.Model" element
     */
    public void xsetAntModel(com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel antModel)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel)get_store().find_element_user(ANTMODEL$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel)get_store().add_element_user(ANTMODEL$0);
            }
            target.set(antModel);
        }
    }
    /**
     * An XML Ant.Model(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument$AntModel.
     */
    public static class AntModelImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel
    {
        private static final long serialVersionUID = 1L;
        
        public AntModelImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected AntModelImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
