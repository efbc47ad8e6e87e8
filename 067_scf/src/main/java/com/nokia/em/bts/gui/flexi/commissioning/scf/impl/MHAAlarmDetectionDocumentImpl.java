/*
 * Wraps an XML document whose root is an MHA.Alarm.Detection element holding an int. The get and
 * set methods work with a Java int and the xget and xset methods with the restricted XML type. All
 * of them find the first such element under the store's monitor, and the setters append it when it
 * is missing.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type.
 */
public class MHAAlarmDetectionDocumentImpl extends XmlComplexContentImpl implements MHAAlarmDetectionDocument
{
    public MHAAlarmDetectionDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    private static final QName MHAALARMDETECTION$0 = 
        new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "MHA.Alarm.Detection");
    
    /**
     * Gets the "MHA.Alarm.Detection" element
     */
    public int getMHAAlarmDetection()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(MHAALARMDETECTION$0, 0);
            if (target == null)
            {
                // A missing element reads as 0, the same as a stored 0. Use xgetMHAAlarmDetection,
                // which returns null when absent, to tell the two apart.
                return 0;
            }
            // Converts the stored value to an int.
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "MHA.Alarm.Detection" element
     */
    public MHAAlarmDetection xgetMHAAlarmDetection()
    {
        synchronized (monitor())
        {
            check_orphaned();
            MHAAlarmDetection target = null;
            target = (MHAAlarmDetection)get_store().find_element_user(MHAALARMDETECTION$0, 0);
            // Gives the live XML object, or null when the element does not exist.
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
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(MHAALARMDETECTION$0, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(MHAALARMDETECTION$0);
            }
            // Overwrites the value of the first element, or of the one just appended, so the
            // document keeps at most one element set through this path.
            target.setIntValue(mhaAlarmDetection);
        }
    }
    
    /**
     * Sets (as xml) the "MHA.Alarm.Detection" element
     */
    public void xsetMHAAlarmDetection(MHAAlarmDetection mhaAlarmDetection)
    {
        synchronized (monitor())
        {
            check_orphaned();
            MHAAlarmDetection target = null;
            target = (MHAAlarmDetection)get_store().find_element_user(MHAALARMDETECTION$0, 0);
            if (target == null)
            {
                target = (MHAAlarmDetection)get_store().add_element_user(MHAALARMDETECTION$0);
            }
            // Copies the value of the given XML object into the element.
            target.set(mhaAlarmDetection);
        }
    }
    /**
     * An XML MHA.Alarm.Detection element.
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument$MHAAlarmDetection.
     */
    public static class MHAAlarmDetectionImpl extends JavaIntHolderEx implements MHAAlarmDetection
    {
        public MHAAlarmDetectionImpl(SchemaType sType)
        {
            // False marks simple content: the element carries only the int, with no attributes.
            super(sType, false);
        }
        
        /**
         * Lets a subclass set the complex-content flag itself.
         */
        protected MHAAlarmDetectionImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
