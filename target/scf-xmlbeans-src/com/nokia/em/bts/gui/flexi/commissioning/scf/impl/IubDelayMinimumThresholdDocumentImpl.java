/*
 * An XML document type.
 * Localname: Iub.Delay.Minimum.Threshold
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMinimumThresholdDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Iub.Delay.Minimum.Threshold(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class IubDelayMinimumThresholdDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMinimumThresholdDocument
{
    private static final long serialVersionUID = 1L;
    
    public IubDelayMinimumThresholdDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName IUBDELAYMINIMUMTHRESHOLD$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Iub.Delay.Minimum.Threshold");
    
    
    /**
     * Gets the "Iub.Delay.Minimum.Threshold" element
     */
    public int getIubDelayMinimumThreshold()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IUBDELAYMINIMUMTHRESHOLD$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Iub.Delay.Minimum.Threshold" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMinimumThresholdDocument.IubDelayMinimumThreshold xgetIubDelayMinimumThreshold()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMinimumThresholdDocument.IubDelayMinimumThreshold target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMinimumThresholdDocument.IubDelayMinimumThreshold)get_store().find_element_user(IUBDELAYMINIMUMTHRESHOLD$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Iub.Delay.Minimum.Threshold" element
     */
    public void setIubDelayMinimumThreshold(int iubDelayMinimumThreshold)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IUBDELAYMINIMUMTHRESHOLD$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(IUBDELAYMINIMUMTHRESHOLD$0);
            }
            target.setIntValue(iubDelayMinimumThreshold);
        }
    }
    
    /**
     * Sets (as xml) the "Iub.Delay.Minimum.Threshold" element
     */
    public void xsetIubDelayMinimumThreshold(com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMinimumThresholdDocument.IubDelayMinimumThreshold iubDelayMinimumThreshold)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMinimumThresholdDocument.IubDelayMinimumThreshold target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMinimumThresholdDocument.IubDelayMinimumThreshold)get_store().find_element_user(IUBDELAYMINIMUMTHRESHOLD$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMinimumThresholdDocument.IubDelayMinimumThreshold)get_store().add_element_user(IUBDELAYMINIMUMTHRESHOLD$0);
            }
            target.set(iubDelayMinimumThreshold);
        }
    }
    /**
     * An XML Iub.Delay.Minimum.Threshold(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMinimumThresholdDocument$IubDelayMinimumThreshold.
     */
    public static class IubDelayMinimumThresholdImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMinimumThresholdDocument.IubDelayMinimumThreshold
    {
        private static final long serialVersionUID = 1L;
        
        public IubDelayMinimumThresholdImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected IubDelayMinimumThresholdImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
