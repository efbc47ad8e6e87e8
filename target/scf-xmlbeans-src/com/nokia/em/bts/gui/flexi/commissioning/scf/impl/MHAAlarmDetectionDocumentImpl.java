/*
 * An XML document type.
 * Localname: MHA.Alarm.Detection
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one MHA.Alarm.Detection(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class MHAAlarmDetectionDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument
{
    private static final long serialVersionUID = 1L;
    
    public MHAAlarmDetectionDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName MHAALARMDETECTION$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "MHA.Alarm.Detection");
    
    
    /**
     * Gets the "MHA.Alarm.Detection" element
     */
    public int getMHAAlarmDetection()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MHAALARMDETECTION$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "MHA.Alarm.Detection" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument.MHAAlarmDetection xgetMHAAlarmDetection()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument.MHAAlarmDetection target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument.MHAAlarmDetection)get_store().find_element_user(MHAALARMDETECTION$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "MHA.Alarm.Detection" element
     */
    public void setMHAAlarmDetection(int mhaAlarmDetection)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MHAALARMDETECTION$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(MHAALARMDETECTION$0);
            }
            target.setIntValue(mhaAlarmDetection);
        }
    }
    
    /**
     * Sets (as xml) the "MHA.Alarm.Detection" element
     */
    public void xsetMHAAlarmDetection(com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument.MHAAlarmDetection mhaAlarmDetection)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument.MHAAlarmDetection target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument.MHAAlarmDetection)get_store().find_element_user(MHAALARMDETECTION$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument.MHAAlarmDetection)get_store().add_element_user(MHAALARMDETECTION$0);
            }
            target.set(mhaAlarmDetection);
        }
    }
    /**
     * An XML MHA.Alarm.Detection(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument$MHAAlarmDetection.
     */
    public static class MHAAlarmDetectionImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument.MHAAlarmDetection
    {
        private static final long serialVersionUID = 1L;
        
        public MHAAlarmDetectionImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected MHAAlarmDetectionImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
