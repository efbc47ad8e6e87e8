/*
 * An XML document type.
 * Localname: Alarm.Threshold.Level
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.AlarmThresholdLevelDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Alarm.Threshold.Level(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class AlarmThresholdLevelDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.AlarmThresholdLevelDocument
{
    private static final long serialVersionUID = 1L;
    
    public AlarmThresholdLevelDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName ALARMTHRESHOLDLEVEL$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Alarm.Threshold.Level");
    
    
    /**
     * Gets the "Alarm.Threshold.Level" element
     */
    public int getAlarmThresholdLevel()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ALARMTHRESHOLDLEVEL$0, 0);
            if (target == null)
            {
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Alarm.Threshold.Level" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.AlarmThresholdLevelDocument.AlarmThresholdLevel xgetAlarmThresholdLevel()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AlarmThresholdLevelDocument.AlarmThresholdLevel target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AlarmThresholdLevelDocument.AlarmThresholdLevel)get_store().find_element_user(ALARMTHRESHOLDLEVEL$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "Alarm.Threshold.Level" element
     */
    public void setAlarmThresholdLevel(int alarmThresholdLevel)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ALARMTHRESHOLDLEVEL$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ALARMTHRESHOLDLEVEL$0);
            }
            target.setIntValue(alarmThresholdLevel);
        }
    }
    
    /**
     * Sets (as xml) the "Alarm.Threshold.Level" element
     */
    public void xsetAlarmThresholdLevel(com.nokia.em.bts.gui.flexi.commissioning.scf.AlarmThresholdLevelDocument.AlarmThresholdLevel alarmThresholdLevel)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AlarmThresholdLevelDocument.AlarmThresholdLevel target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AlarmThresholdLevelDocument.AlarmThresholdLevel)get_store().find_element_user(ALARMTHRESHOLDLEVEL$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AlarmThresholdLevelDocument.AlarmThresholdLevel)get_store().add_element_user(ALARMTHRESHOLDLEVEL$0);
            }
            target.set(alarmThresholdLevel);
        }
    }
    /**
     * An XML Alarm.Threshold.Level(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.AlarmThresholdLevelDocument$AlarmThresholdLevel.
     */
    public static class AlarmThresholdLevelImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.AlarmThresholdLevelDocument.AlarmThresholdLevel
    {
        private static final long serialVersionUID = 1L;
        
        public AlarmThresholdLevelImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        protected AlarmThresholdLevelImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
