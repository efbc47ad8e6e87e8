/*
 * An XML document type.
 * Localname: Cell.Range
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Cell.Range(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class CellRangeDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument
{
    private static final long serialVersionUID = 1L;
    
    public CellRangeDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName CELLRANGE$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Cell.Range");
    
    
    /**
     * Gets the "Cell.Range" element
     */
    public java.lang.Object getCellRange()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CELLRANGE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target.getObjectValue();
        }
    }
    
    /**
     * Gets (as xml) the "Cell.Range" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty xgetCellRange()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty)get_store().find_element_user(CELLRANGE$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Cell.Range" element
     */
    public void setCellRange(java.lang.Object cellRange)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CELLRANGE$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CELLRANGE$0);
            }
            target.setObjectValue(cellRange);
        }
    }
    
    /**
     * Sets (as xml) the "Cell.Range" element
     */
    public void xsetCellRange(com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty cellRange)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty)get_store().find_element_user(CELLRANGE$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty)get_store().add_element_user(CELLRANGE$0);
            }
            target.set(cellRange);
        }
    }
}
