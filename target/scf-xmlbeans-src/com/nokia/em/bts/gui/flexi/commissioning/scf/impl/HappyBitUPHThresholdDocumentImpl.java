/*
 * An XML document type.
 * Localname: Happy.Bit.UPH.Threshold
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Happy.Bit.UPH.Threshold(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class HappyBitUPHThresholdDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument
{
    private static final long serialVersionUID = 1L;
    
    public HappyBitUPHThresholdDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName HAPPYBITUPHTHRESHOLD$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Happy.Bit.UPH.Threshold");
    
    
    /**
     * Gets the "Happy.Bit.UPH.Threshold" element
     */
    public int getHappyBitUPHThreshold()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HAPPYBITUPHTHRESHOLD$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Happy.Bit.UPH.Threshold" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument.HappyBitUPHThreshold xgetHappyBitUPHThreshold()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument.HappyBitUPHThreshold target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument.HappyBitUPHThreshold)get_store().find_element_user(HAPPYBITUPHTHRESHOLD$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Happy.Bit.UPH.Threshold" element
     */
    public void setHappyBitUPHThreshold(int happyBitUPHThreshold)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HAPPYBITUPHTHRESHOLD$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(HAPPYBITUPHTHRESHOLD$0);
            }
            target.setIntValue(happyBitUPHThreshold);
        }
    }
    
    /**
     * Sets (as xml) the "Happy.Bit.UPH.Threshold" element
     */
    public void xsetHappyBitUPHThreshold(com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument.HappyBitUPHThreshold happyBitUPHThreshold)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument.HappyBitUPHThreshold target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument.HappyBitUPHThreshold)get_store().find_element_user(HAPPYBITUPHTHRESHOLD$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument.HappyBitUPHThreshold)get_store().add_element_user(HAPPYBITUPHTHRESHOLD$0);
            }
            target.set(happyBitUPHThreshold);
        }
    }
    /**
     * An XML Happy.Bit.UPH.Threshold(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument$HappyBitUPHThreshold.
     */
    public static class HappyBitUPHThresholdImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.HappyBitUPHThresholdDocument.HappyBitUPHThreshold
    {
        private static final long serialVersionUID = 1L;
        
        public HappyBitUPHThresholdImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected HappyBitUPHThresholdImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
