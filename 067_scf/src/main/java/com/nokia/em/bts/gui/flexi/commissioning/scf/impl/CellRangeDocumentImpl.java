/*
 * Exposes one Cell.Range child element through XMLBeans, with its content typed by the
 * CellRangeOrEmpty union. getCellRange and setCellRange move the value as an untyped Java object,
 * while the x-prefixed pair uses the union's XML type. All four lock the document monitor, reject
 * detached objects and look only at the first Cell.Range child. Both setters create that child
 * only when it is missing.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

/**
 * An XML Cell.Range.
 *
 * This is a complex type.
 */
public class CellRangeDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeDocument
{
    public CellRangeDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Matching needs both this namespace and the exact dotted local name Cell.Range.
     */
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
                // A missing element gives null, which is distinct from an element holding the
                // union's empty member.
                return null;
            }
            // The class of the result depends on which member of the CellRangeOrEmpty union the
            // element's text matched, so callers must check it before casting.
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
            // May be null; the returned node is live, so setting it changes the document directly.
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
                // Created only when missing, so a second set replaces the value instead of adding
                // another Cell.Range.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CELLRANGE$0);
            }
            // The object has to be a value that one of the union's member types accepts.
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
            // Copies the argument's value into the existing element rather than attaching the
            // argument.
            target.set(cellRange);
        }
    }
}
