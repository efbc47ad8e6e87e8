/*
 * An XML document type.
 * Localname: Cell.Group.Name
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Cell.Group.Name(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class CellGroupNameDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument
{
    private static final long serialVersionUID = 1L;
    
    public CellGroupNameDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName CELLGROUPNAME$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Cell.Group.Name");
    
    
    /**
     * Gets the "Cell.Group.Name" element
     */
    public java.lang.String getCellGroupName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CELLGROUPNAME$0, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "Cell.Group.Name" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.CellGroupName xgetCellGroupName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.CellGroupName target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.CellGroupName)get_store().find_element_user(CELLGROUPNAME$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Cell.Group.Name" element
     */
    public void setCellGroupName(java.lang.String cellGroupName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CELLGROUPNAME$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CELLGROUPNAME$0);
            }
            target.setStringValue(cellGroupName);
        }
    }
    
    /**
     * Sets (as xml) the "Cell.Group.Name" element
     */
    public void xsetCellGroupName(com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.CellGroupName cellGroupName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.CellGroupName target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.CellGroupName)get_store().find_element_user(CELLGROUPNAME$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.CellGroupName)get_store().add_element_user(CELLGROUPNAME$0);
            }
            target.set(cellGroupName);
        }
    }
    /**
     * An XML Cell.Group.Name(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument$CellGroupName.
     */
    public static class CellGroupNameImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.CellGroupName
    {
        private static final long serialVersionUID = 1L;
        
        public CellGroupNameImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected CellGroupNameImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
