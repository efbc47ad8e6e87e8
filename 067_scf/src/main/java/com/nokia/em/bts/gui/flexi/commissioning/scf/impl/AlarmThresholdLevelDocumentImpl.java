/*
 * Holds the single integer element Alarm.Threshold.Level and exposes it as a plain int and as the
 * typed AlarmThresholdLevel value. Every method synchronizes on the store's monitor and calls
 * check_orphaned first, so concurrent callers on one document take turns. Reads always address the
 * first matching child. Writes reuse that child or append one, so repeated sets never add
 * duplicates.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.AlarmThresholdLevelDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class AlarmThresholdLevelDocumentImpl extends XmlComplexContentImpl implements AlarmThresholdLevelDocument
{
    
    public AlarmThresholdLevelDocumentImpl(SchemaType sType)
    {
        super(sType);
    }    
    /**
     * The local name contains dots and must match the document exactly, or every lookup returns
     * null.
     */
    private static final QName ALARMTHRESHOLDLEVEL = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Alarm.Threshold.Level");
    
    public int getAlarmThresholdLevel()
    {
        synchronized(monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(ALARMTHRESHOLDLEVEL, 0);
            if(target == null)
            {
                // An absent element yields 0, which looks the same as a stored 0.
                // xgetAlarmThresholdLevel returns null instead, so callers that must detect
                // absence should use it.
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    public AlarmThresholdLevel xgetAlarmThresholdLevel()
    {
        synchronized(monitor())
        {
            check_orphaned();
            AlarmThresholdLevel target = null;
            target = (AlarmThresholdLevel)get_store().find_element_user(ALARMTHRESHOLDLEVEL, 0);
            // Returns the live child object, so changes made through it write straight into this
            // document.
            return target;
        }
    }
    
    public void setAlarmThresholdLevel(int alarmThresholdLevel)
    {
        synchronized(monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(ALARMTHRESHOLDLEVEL, 0);
            if(target == null)
            {
                // Appends the element only on the first write. Later calls find it at index 0 and
                // overwrite it in place.
                target = (SimpleValue)get_store().add_element_user(ALARMTHRESHOLDLEVEL);
            }
            target.setIntValue(alarmThresholdLevel);
        }
    }
    
    public void xsetAlarmThresholdLevel(AlarmThresholdLevel alarmThresholdLevel)
    {
        synchronized(monitor())
        {
            check_orphaned();
            AlarmThresholdLevel target = null;
            target = (AlarmThresholdLevel)get_store().find_element_user(ALARMTHRESHOLDLEVEL, 0);
            if(target == null)
            {
                target = (AlarmThresholdLevel)get_store().add_element_user(ALARMTHRESHOLDLEVEL);
            }
            // Copies the content of the passed value into the child; the caller's object stays
            // separate from this document.
            target.set(alarmThresholdLevel);
        }
    }
    

    /**
     * Typed int holder for the threshold value. The public constructor passes false for the flag,
     * and the protected one forwards the caller's flag to JavaIntHolderEx.
     */
    public static class AlarmThresholdLevelImpl extends JavaIntHolderEx implements AlarmThresholdLevel
    {
        
        public AlarmThresholdLevelImpl(SchemaType sType)
        {
            super(sType, false);
        }

        protected AlarmThresholdLevelImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }    

}
