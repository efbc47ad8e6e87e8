/*
 * An XML document type.
 * Localname: Iub.Delay.Middle.Threshold
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Iub.Delay.Middle.Threshold(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class IubDelayMiddleThresholdDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument
{
    private static final long serialVersionUID = 1L;
    
    public IubDelayMiddleThresholdDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName IUBDELAYMIDDLETHRESHOLD$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Iub.Delay.Middle.Threshold");
    
    
    /**
     * Gets the "Iub.Delay.Middle.Threshold" element
     */
    public int getIubDelayMiddleThreshold()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IUBDELAYMIDDLETHRESHOLD$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Iub.Delay.Middle.Threshold" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold xgetIubDelayMiddleThreshold()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold)get_store().find_element_user(IUBDELAYMIDDLETHRESHOLD$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Iub.Delay.Middle.Threshold" element
     */
    public void setIubDelayMiddleThreshold(int iubDelayMiddleThreshold)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IUBDELAYMIDDLETHRESHOLD$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(IUBDELAYMIDDLETHRESHOLD$0);
            }
            target.setIntValue(iubDelayMiddleThreshold);
        }
    }
    
    /**
     * Sets (as xml) the "Iub.Delay.Middle.Threshold" element
     */
    public void xsetIubDelayMiddleThreshold(com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold iubDelayMiddleThreshold)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold)get_store().find_element_user(IUBDELAYMIDDLETHRESHOLD$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold)get_store().add_element_user(IUBDELAYMIDDLETHRESHOLD$0);
            }
            target.set(iubDelayMiddleThreshold);
        }
    }
    /**
     * An XML Iub.Delay.Middle.Threshold(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument$IubDelayMiddleThreshold.
     */
    public static class IubDelayMiddleThresholdImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold
    {
        private static final long serialVersionUID = 1L;
        
        public IubDelayMiddleThresholdImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected IubDelayMiddleThresholdImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
