/*
 * An XML document type.
 * Localname: Filter.Center.Tx
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.FilterCenterTxDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Filter.Center.Tx(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class FilterCenterTxDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.FilterCenterTxDocument
{
    private static final long serialVersionUID = 1L;
    
    public FilterCenterTxDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName FILTERCENTERTX$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Filter.Center.Tx");
    
    
    /**
     * Gets the "Filter.Center.Tx" element
     */
    public int getFilterCenterTx()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FILTERCENTERTX$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Filter.Center.Tx" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.FilterCenterTxDocument.FilterCenterTx xgetFilterCenterTx()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.FilterCenterTxDocument.FilterCenterTx target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FilterCenterTxDocument.FilterCenterTx)get_store().find_element_user(FILTERCENTERTX$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Filter.Center.Tx" element
     */
    public void setFilterCenterTx(int filterCenterTx)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FILTERCENTERTX$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(FILTERCENTERTX$0);
            }
            target.setIntValue(filterCenterTx);
        }
    }
    
    /**
     * Sets (as xml) the "Filter.Center.Tx" element
     */
    public void xsetFilterCenterTx(com.nokia.em.bts.gui.flexi.commissioning.scf.FilterCenterTxDocument.FilterCenterTx filterCenterTx)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.FilterCenterTxDocument.FilterCenterTx target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FilterCenterTxDocument.FilterCenterTx)get_store().find_element_user(FILTERCENTERTX$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FilterCenterTxDocument.FilterCenterTx)get_store().add_element_user(FILTERCENTERTX$0);
            }
            target.set(filterCenterTx);
        }
    }
    /**
     * An XML Filter.Center.Tx(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.FilterCenterTxDocument$FilterCenterTx.
     */
    public static class FilterCenterTxImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.FilterCenterTxDocument.FilterCenterTx
    {
        private static final long serialVersionUID = 1L;
        
        public FilterCenterTxImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected FilterCenterTxImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
