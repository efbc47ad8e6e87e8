/*
 * An XML document type.
 * Localname: Iub.Delay.Maximum.Threshold
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Iub.Delay.Maximum.Threshold(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class IubDelayMaximumThresholdDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument
{
    private static final long serialVersionUID = 1L;
    
    public IubDelayMaximumThresholdDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName IUBDELAYMAXIMUMTHRESHOLD$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Iub.Delay.Maximum.Threshold");
    
    
    /**
     * Gets the "Iub.Delay.Maximum.Threshold" element
     */
    public int getIubDelayMaximumThreshold()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IUBDELAYMAXIMUMTHRESHOLD$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Iub.Delay.Maximum.Threshold" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold xgetIubDelayMaximumThreshold()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold)get_store().find_element_user(IUBDELAYMAXIMUMTHRESHOLD$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Iub.Delay.Maximum.Threshold" element
     */
    public void setIubDelayMaximumThreshold(int iubDelayMaximumThreshold)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IUBDELAYMAXIMUMTHRESHOLD$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(IUBDELAYMAXIMUMTHRESHOLD$0);
            }
            target.setIntValue(iubDelayMaximumThreshold);
        }
    }
    
    /**
     * Sets (as xml) the "Iub.Delay.Maximum.Threshold" element
     */
    public void xsetIubDelayMaximumThreshold(com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold iubDelayMaximumThreshold)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold)get_store().find_element_user(IUBDELAYMAXIMUMTHRESHOLD$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold)get_store().add_element_user(IUBDELAYMAXIMUMTHRESHOLD$0);
            }
            target.set(iubDelayMaximumThreshold);
        }
    }
    /**
     * An XML Iub.Delay.Maximum.Threshold(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument$IubDelayMaximumThreshold.
     */
    public static class IubDelayMaximumThresholdImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold
    {
        private static final long serialVersionUID = 1L;
        
        public IubDelayMaximumThresholdImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected IubDelayMaximumThresholdImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
