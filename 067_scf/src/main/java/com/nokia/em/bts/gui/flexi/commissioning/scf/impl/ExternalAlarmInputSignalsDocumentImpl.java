/*
 * Binds an XML configuration for external alarm inputs to typed Java objects: a document wrapper
 * holds one root element, which holds an optional mains power alarm id and an ordered list of Line
 * entries, each carrying scalar child elements plus Id and Module attributes. Every accessor
 * follows the same pattern: lock the monitor shared by the tree, call check_orphaned, then read or
 * write the underlying store by qualified name. Plain getters return null or 0 when a node is
 * absent, and xget variants return the typed node or null. Setters create a missing node before
 * writing. add and insert methods return new empty nodes that the caller fills in.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmIdDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.PolarityDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.StartDelayDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one External.Alarm.Input.Signals element.
 *
 * This is a complex type.
 */
public class ExternalAlarmInputSignalsDocumentImpl extends XmlComplexContentImpl implements ExternalAlarmInputSignalsDocument
{
    /**
     * Hands the schema type to the base class, which keeps the node's type information; all
     * content access then goes through get_store() in the methods below.
     */
    public ExternalAlarmInputSignalsDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Store lookups match both the namespace URI and the local name, so a root element written
     * without this namespace is not found and the getter returns null.
     */
    private static final QName EXTERNALALARMINPUTSIGNALS$0 = 
        new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "External.Alarm.Input.Signals");
    
    
    /**
     * Gets the "External.Alarm.Input.Signals" element
     */
    public ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals getExternalAlarmInputSignals()
    {
        // Locking monitor() serializes access to every node of the same document, not just this
        // object; check_orphaned then rejects use of an object that has been removed from its
        // document before any read or write happens.
        synchronized (monitor())
        {
            check_orphaned();
            ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals target = null;
            // Index 0 selects the first matching child, which is the single root element this
            // document is meant to hold.
            target = (ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals)get_store().find_element_user(EXTERNALALARMINPUTSIGNALS$0, 0);
            // Absence is reported as null rather than as an exception, so callers must test the
            // result before using it.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "External.Alarm.Input.Signals" element
     */
    public void setExternalAlarmInputSignals(ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals externalAlarmInputSignals)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals target = null;
            // Looks for the existing root first, so repeated calls overwrite the same element
            // instead of adding a second one.
            target = (ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals)get_store().find_element_user(EXTERNALALARMINPUTSIGNALS$0, 0);
            if (target == null)
            {
                // The element is created only when none exists yet, which lets this setter fill an
                // empty document as well as replace a populated one.
                target = (ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals)get_store().add_element_user(EXTERNALALARMINPUTSIGNALS$0);
            }
            // set writes the argument's content into the node found or created above; the argument
            // object itself is not inserted into this document.
            target.set(externalAlarmInputSignals);
        }
    }
    
    /**
     * Appends and returns a new empty "External.Alarm.Input.Signals" element
     */
    public ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals addNewExternalAlarmInputSignals()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals target = null;
            // add_element_user always appends, even when a root already exists;
            // getExternalAlarmInputSignals still returns only the first one, so use the setter to
            // replace content instead.
            target = (ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals)get_store().add_element_user(EXTERNALALARMINPUTSIGNALS$0);
            return target;
        }
    }
    /**
     * An XML External.Alarm.Input.Signals element.
     *
     * This is a complex type.
     */
    public static class ExternalAlarmInputSignalsImpl extends XmlComplexContentImpl implements ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals
    {
        /**
         * Receives the schema type of the root element; the Line and mains power accessors below
         * work on this node's store.
         */
        public ExternalAlarmInputSignalsImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Namespace-qualified name of the optional single child element, read and written at index
         * 0 only.
         */
        private static final QName MAINSPOWERALARMID$0 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Mains.Power.Alarm.Id");
        /**
         * Name of the repeating Line element; the array accessors address these children by
         * zero-based position in document order.
         */
        private static final QName LINE$2 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Line");
        
        
        /**
         * Gets the "Mains.Power.Alarm.Id" element
         */
        public MainsPowerAlarmIdDocument.MainsPowerAlarmId getMainsPowerAlarmId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                MainsPowerAlarmIdDocument.MainsPowerAlarmId target = null;
                // Only the first Mains.Power.Alarm.Id child is consulted, so any later duplicates
                // are invisible to this getter.
                target = (MainsPowerAlarmIdDocument.MainsPowerAlarmId)get_store().find_element_user(MAINSPOWERALARMID$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "Mains.Power.Alarm.Id" element
         */
        public void setMainsPowerAlarmId(MainsPowerAlarmIdDocument.MainsPowerAlarmId mainsPowerAlarmId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                MainsPowerAlarmIdDocument.MainsPowerAlarmId target = null;
                // Find-or-create keeps at most one element from this path: the first call creates
                // it and later calls overwrite its content.
                target = (MainsPowerAlarmIdDocument.MainsPowerAlarmId)get_store().find_element_user(MAINSPOWERALARMID$0, 0);
                if (target == null)
                {
                    target = (MainsPowerAlarmIdDocument.MainsPowerAlarmId)get_store().add_element_user(MAINSPOWERALARMID$0);
                }
                // Copies the content of the given value into the stored node, so changes to the
                // argument made afterwards do not reach this document.
                target.set(mainsPowerAlarmId);
            }
        }
        
        /**
         * Appends and returns a new empty "Mains.Power.Alarm.Id" element
         */
        public MainsPowerAlarmIdDocument.MainsPowerAlarmId addNewMainsPowerAlarmId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                MainsPowerAlarmIdDocument.MainsPowerAlarmId target = null;
                // Appends unconditionally, so calling this when an element already exists yields
                // two, while getMainsPowerAlarmId keeps returning the first.
                target = (MainsPowerAlarmIdDocument.MainsPowerAlarmId)get_store().add_element_user(MAINSPOWERALARMID$0);
                return target;
            }
        }
        
        /**
         * Gets array of all "Line" elements
         */
        public ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line[] getLineArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Collects every Line child in document order; with no Line elements the list
                // stays empty and a zero-length array is returned, never null.
                List targetList = new ArrayList();
                get_store().find_all_element_users(LINE$2, targetList);
                ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line[] result = new ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line[targetList.size()];
                // The array is a snapshot of the current children: adding or removing Lines
                // afterwards does not change it, though each entry is still the live node.
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "Line" element
         */
        public ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line getLineArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line target = null;
                // Valid indexes run from 0 to sizeOfLineArray() minus one; with two Lines,
                // getLineArray(1) returns the second and getLineArray(2) finds nothing.
                target = (ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line)get_store().find_element_user(LINE$2, i);
                if (target == null)
                {
                    // A missing position is an error here, unlike the single-element getters,
                    // which return null.
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "Line" element
         */
        public int sizeOfLineArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts only Line children, giving the upper bound for the indexed getters,
                // setters and removeLine.
                return get_store().count_elements(LINE$2);
            }
        }
        
        /**
         * Sets array of all "Line" element
         */
        public void setLineArray(ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line[] lineArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Makes the stored Line sequence match the given array, so an array of two entries
                // over three stored Lines leaves two, each holding the content of the
                // corresponding array entry.
                arraySetterHelper(lineArray, LINE$2);
            }
        }
        
        /**
         * Sets ith "Line" element
         */
        public void setLineArray(int i, ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line line)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line target = null;
                // Only an existing position can be overwritten; this setter never grows the list.
                target = (ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line)get_store().find_element_user(LINE$2, i);
                if (target == null)
                {
                    // For example, with three Lines, setLineArray(3, line) throws; use addNewLine
                    // or insertNewLine to extend the list first.
                    throw new IndexOutOfBoundsException();
                }
                // Replaces the content of the Line at position i in place, leaving its neighbours
                // and their order untouched.
                target.set(line);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "Line" element
         */
        public ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line insertNewLine(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line target = null;
                // Inserts before the current Line at position i: with Lines at 0, 1 and 2,
                // insertNewLine(1) puts the new Line at 1 and the old ones at 1 and 2 move to 2
                // and 3.
                target = (ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line)get_store().insert_element_user(LINE$2, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "Line" element
         */
        public ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line addNewLine()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line target = null;
                // The new Line takes the index equal to the previous sizeOfLineArray(), for
                // example 3 when three Lines existed.
                target = (ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line)get_store().add_element_user(LINE$2);
                return target;
            }
        }
        
        /**
         * Removes the ith "Line" element
         */
        public void removeLine(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later Lines shift down by one, so removing index 0 of three leaves the former
                // indexes 1 and 2 at 0 and 1, and any saved indexes must be recomputed.
                get_store().remove_element(LINE$2, i);
            }
        }
        /**
         * An XML Line element.
         *
         * This is a complex type.
         */
        public static class LineImpl extends XmlComplexContentImpl implements ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line
        {
            /**
             * Receives the schema type of one Line entry; its six child elements and two
             * attributes are reached through the names below.
             */
            public LineImpl(SchemaType sType)
            {
                super(sType);
            }
            
            /**
             * Child element names of a Line share the namespace of the root; each is read and
             * written at index 0 only.
             */
            private static final QName INUSE$0 = 
                new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "In.Use");
            private static final QName CANCELDELAY$2 = 
                new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Cancel.Delay");
            private static final QName DESCRIPTION$4 = 
                new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Description");
            private static final QName POLARITY$6 = 
                new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Polarity");
            private static final QName SEVERITY$8 = 
                new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Severity");
            private static final QName STARTDELAY$10 = 
                new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Start.Delay");
            /**
             * Id and Module use an empty namespace URI because they are unqualified attributes,
             * unlike the namespace-qualified child elements above.
             */
            private static final QName ID$12 = 
                new QName("", "Id");
            private static final QName MODULE$14 = 
                new QName("", "Module");
            
            
            /**
             * Gets the "In.Use" element
             */
            public int getInUse()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    // A missing In.Use element yields 0, the same as an explicit value of 0; use
                    // xgetInUse, which returns null when the element is absent, to tell the two
                    // apart.
                    target = (SimpleValue)get_store().find_element_user(INUSE$0, 0);
                    if (target == null)
                    {
                        return 0;
                    }
                    return target.getIntValue();
                }
            }
            
            /**
             * Gets (as xml) the "In.Use" element
             */
            public ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.InUse xgetInUse()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.InUse target = null;
                    // Returns the typed node itself, giving access to the schema-constrained
                    // value, or null when the element is absent; no exception is thrown.
                    target = (ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.InUse)get_store().find_element_user(INUSE$0, 0);
                    return target;
                }
            }
            
            /**
             * Sets the "In.Use" element
             */
            public void setInUse(int inUse)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_element_user(INUSE$0, 0);
                    if (target == null)
                    {
                        // Creates the In.Use element on first use so that the int value has a node
                        // to be written into.
                        target = (SimpleValue)get_store().add_element_user(INUSE$0);
                    }
                    target.setIntValue(inUse);
                }
            }
            
            /**
             * Sets (as xml) the "In.Use" element
             */
            public void xsetInUse(ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.InUse inUse)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.InUse target = null;
                    target = (ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.InUse)get_store().find_element_user(INUSE$0, 0);
                    if (target == null)
                    {
                        // The typed setter follows the same find-or-create path but copies a whole
                        // typed value instead of a plain int.
                        target = (ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.InUse)get_store().add_element_user(INUSE$0);
                    }
                    target.set(inUse);
                }
            }
            
            /**
             * Gets the "Cancel.Delay" element
             */
            public int getCancelDelay()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    // As with In.Use, an absent Cancel.Delay reads as 0, so a delay of 0 and a
                    // missing delay look the same here.
                    target = (SimpleValue)get_store().find_element_user(CANCELDELAY$2, 0);
                    if (target == null)
                    {
                        return 0;
                    }
                    return target.getIntValue();
                }
            }
            
            /**
             * Gets (as xml) the "Cancel.Delay" element
             */
            public CancelDelayDocument.CancelDelay xgetCancelDelay()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    CancelDelayDocument.CancelDelay target = null;
                    target = (CancelDelayDocument.CancelDelay)get_store().find_element_user(CANCELDELAY$2, 0);
                    return target;
                }
            }
            
            /**
             * Sets the "Cancel.Delay" element
             */
            public void setCancelDelay(int cancelDelay)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_element_user(CANCELDELAY$2, 0);
                    if (target == null)
                    {
                        // The first call adds the Cancel.Delay element and later calls overwrite
                        // it, so at most one is produced from this path.
                        target = (SimpleValue)get_store().add_element_user(CANCELDELAY$2);
                    }
                    target.setIntValue(cancelDelay);
                }
            }
            
            /**
             * Sets (as xml) the "Cancel.Delay" element
             */
            public void xsetCancelDelay(CancelDelayDocument.CancelDelay cancelDelay)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    CancelDelayDocument.CancelDelay target = null;
                    target = (CancelDelayDocument.CancelDelay)get_store().find_element_user(CANCELDELAY$2, 0);
                    if (target == null)
                    {
                        target = (CancelDelayDocument.CancelDelay)get_store().add_element_user(CANCELDELAY$2);
                    }
                    target.set(cancelDelay);
                }
            }
            
            /**
             * Gets the "Description" element
             */
            public String getDescription()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    // A missing Description yields null, whereas a present but empty element
                    // yields an empty string, so null means absent.
                    target = (SimpleValue)get_store().find_element_user(DESCRIPTION$4, 0);
                    if (target == null)
                    {
                        return null;
                    }
                    // getStringValue returns the element's text content as a String.
                    return target.getStringValue();
                }
            }
            
            /**
             * Gets (as xml) the "Description" element
             */
            public DescriptionDocument.Description xgetDescription()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    DescriptionDocument.Description target = null;
                    target = (DescriptionDocument.Description)get_store().find_element_user(DESCRIPTION$4, 0);
                    return target;
                }
            }
            
            /**
             * Sets the "Description" element
             */
            public void setDescription(String description)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_element_user(DESCRIPTION$4, 0);
                    if (target == null)
                    {
                        // The element is added only when absent, so setting a description twice
                        // leaves a single element holding the second text.
                        target = (SimpleValue)get_store().add_element_user(DESCRIPTION$4);
                    }
                    target.setStringValue(description);
                }
            }
            
            /**
             * Sets (as xml) the "Description" element
             */
            public void xsetDescription(DescriptionDocument.Description description)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    DescriptionDocument.Description target = null;
                    target = (DescriptionDocument.Description)get_store().find_element_user(DESCRIPTION$4, 0);
                    if (target == null)
                    {
                        target = (DescriptionDocument.Description)get_store().add_element_user(DESCRIPTION$4);
                    }
                    target.set(description);
                }
            }
            
            /**
             * Gets the "Polarity" element
             */
            public PolarityDocument.Polarity.Enum getPolarity()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    // Polarity is an enumeration; null means the element is absent, otherwise the
                    // stored text is returned as the matching enum constant.
                    target = (SimpleValue)get_store().find_element_user(POLARITY$6, 0);
                    if (target == null)
                    {
                        return null;
                    }
                    // The cast is to the enumeration class declared for Polarity, the type of the
                    // constant that getEnumValue returns for this element.
                    return (PolarityDocument.Polarity.Enum)target.getEnumValue();
                }
            }
            
            /**
             * Gets (as xml) the "Polarity" element
             */
            public PolarityDocument.Polarity xgetPolarity()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    PolarityDocument.Polarity target = null;
                    target = (PolarityDocument.Polarity)get_store().find_element_user(POLARITY$6, 0);
                    return target;
                }
            }
            
            /**
             * Sets the "Polarity" element
             */
            public void setPolarity(PolarityDocument.Polarity.Enum polarity)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_element_user(POLARITY$6, 0);
                    if (target == null)
                    {
                        // setEnumValue writes the text of the given enum constant into the element
                        // created or found here.
                        target = (SimpleValue)get_store().add_element_user(POLARITY$6);
                    }
                    target.setEnumValue(polarity);
                }
            }
            
            /**
             * Sets (as xml) the "Polarity" element
             */
            public void xsetPolarity(PolarityDocument.Polarity polarity)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    PolarityDocument.Polarity target = null;
                    target = (PolarityDocument.Polarity)get_store().find_element_user(POLARITY$6, 0);
                    if (target == null)
                    {
                        target = (PolarityDocument.Polarity)get_store().add_element_user(POLARITY$6);
                    }
                    target.set(polarity);
                }
            }
            
            /**
             * Gets the "Severity" element
             */
            public SeverityDocument.Severity.Enum getSeverity()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    // Severity follows the same enumeration pattern as Polarity: null when absent,
                    // the matching constant otherwise.
                    target = (SimpleValue)get_store().find_element_user(SEVERITY$8, 0);
                    if (target == null)
                    {
                        return null;
                    }
                    return (SeverityDocument.Severity.Enum)target.getEnumValue();
                }
            }
            
            /**
             * Gets (as xml) the "Severity" element
             */
            public SeverityDocument.Severity xgetSeverity()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SeverityDocument.Severity target = null;
                    target = (SeverityDocument.Severity)get_store().find_element_user(SEVERITY$8, 0);
                    return target;
                }
            }
            
            /**
             * Sets the "Severity" element
             */
            public void setSeverity(SeverityDocument.Severity.Enum severity)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_element_user(SEVERITY$8, 0);
                    if (target == null)
                    {
                        // Creates the Severity element on first assignment; later calls replace
                        // its value in place.
                        target = (SimpleValue)get_store().add_element_user(SEVERITY$8);
                    }
                    target.setEnumValue(severity);
                }
            }
            
            /**
             * Sets (as xml) the "Severity" element
             */
            public void xsetSeverity(SeverityDocument.Severity severity)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SeverityDocument.Severity target = null;
                    target = (SeverityDocument.Severity)get_store().find_element_user(SEVERITY$8, 0);
                    if (target == null)
                    {
                        target = (SeverityDocument.Severity)get_store().add_element_user(SEVERITY$8);
                    }
                    target.set(severity);
                }
            }
            
            /**
             * Gets the "Start.Delay" element
             */
            public int getStartDelay()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    // An absent Start.Delay reads as 0; xgetStartDelay returns null in that case
                    // and so distinguishes it from a stored 0.
                    target = (SimpleValue)get_store().find_element_user(STARTDELAY$10, 0);
                    if (target == null)
                    {
                        return 0;
                    }
                    return target.getIntValue();
                }
            }
            
            /**
             * Gets (as xml) the "Start.Delay" element
             */
            public StartDelayDocument.StartDelay xgetStartDelay()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    StartDelayDocument.StartDelay target = null;
                    target = (StartDelayDocument.StartDelay)get_store().find_element_user(STARTDELAY$10, 0);
                    return target;
                }
            }
            
            /**
             * Sets the "Start.Delay" element
             */
            public void setStartDelay(int startDelay)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_element_user(STARTDELAY$10, 0);
                    if (target == null)
                    {
                        // Find-or-create keeps a single Start.Delay element however often this is
                        // called.
                        target = (SimpleValue)get_store().add_element_user(STARTDELAY$10);
                    }
                    target.setIntValue(startDelay);
                }
            }
            
            /**
             * Sets (as xml) the "Start.Delay" element
             */
            public void xsetStartDelay(StartDelayDocument.StartDelay startDelay)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    StartDelayDocument.StartDelay target = null;
                    target = (StartDelayDocument.StartDelay)get_store().find_element_user(STARTDELAY$10, 0);
                    if (target == null)
                    {
                        target = (StartDelayDocument.StartDelay)get_store().add_element_user(STARTDELAY$10);
                    }
                    target.set(startDelay);
                }
            }
            
            /**
             * Gets the "Id" attribute
             */
            public int getId()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    // Attributes occur at most once per element, so find_attribute_user takes no
                    // index; an absent Id reads as 0.
                    target = (SimpleValue)get_store().find_attribute_user(ID$12);
                    if (target == null)
                    {
                        return 0;
                    }
                    return target.getIntValue();
                }
            }
            
            /**
             * Gets (as xml) the "Id" attribute
             */
            public ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Id xgetId()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Id target = null;
                    // Returns the typed Id attribute node, or null when the Line has no Id
                    // attribute.
                    target = (ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Id)get_store().find_attribute_user(ID$12);
                    return target;
                }
            }
            
            /**
             * Sets the "Id" attribute
             */
            public void setId(int id)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_attribute_user(ID$12);
                    if (target == null)
                    {
                        // add_attribute_user creates the Id attribute when the Line does not have
                        // one yet; an existing attribute is overwritten instead.
                        target = (SimpleValue)get_store().add_attribute_user(ID$12);
                    }
                    target.setIntValue(id);
                }
            }
            
            /**
             * Sets (as xml) the "Id" attribute
             */
            public void xsetId(ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Id id)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Id target = null;
                    target = (ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Id)get_store().find_attribute_user(ID$12);
                    if (target == null)
                    {
                        target = (ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Id)get_store().add_attribute_user(ID$12);
                    }
                    target.set(id);
                }
            }
            
            /**
             * Gets the "Module" attribute
             */
            public ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module.Enum getModule()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    // Module is an enumerated attribute; null means it is absent, otherwise the
                    // stored text is returned as the matching constant.
                    target = (SimpleValue)get_store().find_attribute_user(MODULE$14);
                    if (target == null)
                    {
                        return null;
                    }
                    // The cast targets the enumeration class nested under the Line's Module type.
                    return (ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module.Enum)target.getEnumValue();
                }
            }
            
            /**
             * Gets (as xml) the "Module" attribute
             */
            public ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module xgetModule()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module target = null;
                    target = (ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module)get_store().find_attribute_user(MODULE$14);
                    return target;
                }
            }
            
            /**
             * Sets the "Module" attribute
             */
            public void setModule(ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module.Enum module)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_attribute_user(MODULE$14);
                    if (target == null)
                    {
                        // The attribute is created only when missing, so repeated calls replace
                        // the value of the single Module attribute.
                        target = (SimpleValue)get_store().add_attribute_user(MODULE$14);
                    }
                    target.setEnumValue(module);
                }
            }
            
            /**
             * Sets (as xml) the "Module" attribute
             */
            public void xsetModule(ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module module)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module target = null;
                    target = (ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module)get_store().find_attribute_user(MODULE$14);
                    if (target == null)
                    {
                        // The typed variant creates the attribute the same way, then copies the
                        // given node's value into it.
                        target = (ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module)get_store().add_attribute_user(MODULE$14);
                    }
                    target.set(module);
                }
            }
            /**
             * An XML In.Use element.
             *
             * This is an atomic int type.
             */
            public static class InUseImpl extends JavaIntHolderEx implements ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.InUse
            {
                /**
                 * Holds the In.Use value as a Java int bound to sType, whose schema definition
                 * constrains which values are allowed.
                 */
                public InUseImpl(SchemaType sType)
                {
                    // The public constructor always passes false; the protected one below forwards
                    // the flag so subclasses can choose it.
                    super(sType, false);
                }
                
                protected InUseImpl(SchemaType sType, boolean b)
                {
                    super(sType, b);
                }
            }
            /**
             * An XML Id attribute.
             *
             * This is an atomic int type.
             */
            public static class IdImpl extends JavaIntHolderEx implements ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Id
            {
                /**
                 * Holds the Id attribute value as a Java int, typed by sType in the same way as
                 * the In.Use holder above.
                 */
                public IdImpl(SchemaType sType)
                {
                    super(sType, false);
                }
                
                /**
                 * Protected form that forwards the boolean flag unchanged to the holder base
                 * class, for use by subclasses.
                 */
                protected IdImpl(SchemaType sType, boolean b)
                {
                    super(sType, b);
                }
            }
            /**
             * An XML Module attribute.
             *
             * This is an atomic string enumeration type.
             */
            public static class ModuleImpl extends JavaStringEnumerationHolderEx implements ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module
            {
                /**
                 * Holds the Module attribute as a string drawn from the enumeration defined by
                 * sType; getModule exposes it as a typed enum constant.
                 */
                public ModuleImpl(SchemaType sType)
                {
                    super(sType, false);
                }
                
                /**
                 * Same forwarding constructor as the other holders: subclasses choose the flag,
                 * while the public constructor passes false.
                 */
                protected ModuleImpl(SchemaType sType, boolean b)
                {
                    super(sType, b);
                }
            }
        }
    }
}
