/*
 * Binds one Cell.Group.Name child element of an XML store to Java through Apache XMLBeans. The
 * outer class reads and writes that child either as plain text or as the typed string node that
 * the nested CellGroupNameImpl holds. Each accessor locks the document-wide monitor and checks
 * that the object is still attached. It then looks up the first matching child in the backing
 * store. The setters add the child only when none exists, so repeated sets overwrite one element
 * instead of appending more.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

/**
 * An XML Cell.Group.Name.
 *
 * This is a complex type.
 */
public class CellGroupNameDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument
{
    public CellGroupNameDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Children are matched on both the namespace and the exact dotted local name, so a
     * Cell.Group.Name in any other namespace is not seen.
     */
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
            // Index 0 means only the first matching child is ever read, even if the document holds
            // several.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CELLGROUPNAME$0, 0);
            // A missing element yields null rather than an empty string, so callers can tell a
            // missing name from a blank one.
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
            // Returns the live typed node, or null when the element is missing, so changes made
            // through the returned node go straight into the document.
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
            // Find-or-add: the first call on an empty document creates the element, and
            // setCellGroupName("A") followed by setCellGroupName("B") leaves one element holding
            // "B".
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
            // set copies the given node's value into the existing element, so the argument object
            // itself is not attached to this document.
            target.set(cellGroupName);
        }
    }
    /**
     * An XML Cell.Group.Name.
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument$CellGroupName.
     */
    public static class CellGroupNameImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.CellGroupName
    {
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
