/*
 * Reads and writes an XML document whose root child is one antenna record, and the fields of that
 * record, on top of an Apache XMLBeans type store. Every accessor takes the lock returned by
 * monitor(), checks that the object is still attached, and then finds, adds, inserts, counts or
 * removes child nodes in get_store() by qualified name. The XML tree is therefore the only state;
 * the fields of both classes are constant QName keys. Scalar fields have typed defaults when they
 * are absent, and single children and the Id attribute are created on first set. MHA and TILT are
 * repeatable children addressed by index, and IdImpl holds the enumerated value of the Id
 * attribute.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document type.
 * Localname: Antenna
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument
 */
public class AntennaDocumentImpl extends XmlComplexContentImpl implements AntennaDocument
{
    /**
     * Lookup key for the record element under the document root. Each accessor of the outer class
     * passes this same name to the store, so changing it changes which element they all read and
     * write.
     */
    private static final QName ANTENNA$0 = 
        new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Antenna");
    
    public AntennaDocumentImpl(SchemaType sType)
    {
        // Passes the schema type to the base class unchanged. This class has no other state to set
        // up.
        super(sType);
    }
    
    /**
     * Gets the "Antenna" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna getAntenna()
    {
        // Holding the store's monitor keeps the lookup and the return together with respect to
        // other threads that use the same lock, so a concurrent setter cannot add or replace the
        // element partway through.
        synchronized (monitor())
        {
            // Before the store is touched, this checks that the object is still attached to a live
            // store, so a detached object fails here instead of reading nodes it no longer owns.
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna target = null;
            // Index 0 selects the first child with this name. Any further children appended by
            // addNewAntenna are never seen through this getter.
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna)get_store().find_element_user(ANTENNA$0, 0);
            // A missing element gives null rather than an empty record, so callers must null-check
            // before reading any field of the antenna.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "Antenna" element
     */
    public void setAntenna(com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna antenna)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna)get_store().find_element_user(ANTENNA$0, 0);
            // Find-or-create: when no record child exists, one is appended first, so setAntenna
            // also works on an empty document. Because this runs under the lock, two concurrent
            // setters cannot both append.
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna)get_store().add_element_user(ANTENNA$0);
            }
            // Writes the argument's content into the stored node at index 0. Only that first node
            // changes; any later siblings are left as they are.
            target.set(antenna);
        }
    }
    
    /**
     * Appends and returns a new empty "Antenna" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna addNewAntenna()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna target = null;
            // Unlike setAntenna, this never looks for an existing child. Each call appends another
            // record element: two calls on an empty document give two children, and getAntenna
            // then returns only the first.
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna)get_store().add_element_user(ANTENNA$0);
            return target;
        }
    }
    /**
     * An XML Antenna(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class AntennaImpl extends XmlComplexContentImpl implements Antenna
    {
        /**
         * Each QName below is the key that the matching accessors of the record pass to the store.
         * Children are always looked up by name, so every accessor for one field must use the same
         * constant.
         */
        private static final QName INUSE$0 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "In.Use");
        private static final QName FEEDERLOSS$2 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Feeder.Loss");
        private static final QName FEEDERVOLTAGE$4 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Feeder.Voltage");
        private static final QName ANTENNAROUNDTRIPDELAY$6 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Antenna.Round.Trip.Delay");
        private static final QName MHA$8 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "MHA");
        private static final QName RTT$10 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "RTT");
        private static final QName ANTENNATOTALLOSS$12 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Antenna.Total.Loss");
        private static final QName TILT$14 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "TILT");
        private static final QName SAMEBANDCOMBINER$16 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Same.Band.Combiner");
        /**
         * Key for the Id attribute. Unlike the element keys above, it is used only with the
         * attribute calls find_attribute_user and add_attribute_user.
         */
        private static final QName ID$18 = 
            new QName("", "Id");
        
        public AntennaImpl(SchemaType sType)
        {
            // Hands the schema type to the base class. The record keeps all of its values in the
            // store and none in fields.
            super(sType);
        }
        
        /**
         * Gets the "In.Use" element
         */
        public int getInUse()
        {
            synchronized (monitor())
            {
                // Uses the same lock-then-attachment-check sequence as every other accessor in
                // this class.
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INUSE$0, 0);
                if (target == null)
                {
                    // A missing In.Use yields 0, which cannot be told apart from an explicit 0. An
                    // absent element and a text of 0 both return 0, while a text of 3 returns 3
                    // through getIntValue. Use xgetInUse to tell absence from 0.
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "In.Use" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse xgetInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse)get_store().find_element_user(INUSE$0, 0);
                // Returns the typed node itself, or null when the element is absent, with no
                // default applied.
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
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INUSE$0, 0);
                if (target == null)
                {
                    // If the element is absent it is created before it is written, so the first
                    // call adds it and later calls overwrite the first occurrence.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(INUSE$0);
                }
                // Stores the int as the element's value. Only the first In.Use child is ever
                // written.
                target.setIntValue(inUse);
            }
        }
        
        /**
         * Sets (as xml) the "In.Use" element
         */
        public void xsetInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse inUse)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse)get_store().find_element_user(INUSE$0, 0);
                if (target == null)
                {
                    // Find-or-create, as in setInUse. The typed argument's content is then copied
                    // onto that first node through set.
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse)get_store().add_element_user(INUSE$0);
                }
                target.set(inUse);
            }
        }
        
        /**
         * Gets the "Feeder.Loss" element
         */
        public int getFeederLoss()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FEEDERLOSS$2, 0);
                if (target == null)
                {
                    // Feeder.Loss follows the same rule as In.Use: absent gives 0, so absence and
                    // an explicit 0 look alike here.
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Feeder.Loss" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.FeederLossDocument.FeederLoss xgetFeederLoss()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.FeederLossDocument.FeederLoss target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederLossDocument.FeederLoss)get_store().find_element_user(FEEDERLOSS$2, 0);
                // Null when the element is absent, which is the only way to tell a missing loss
                // from a stored 0.
                return target;
            }
        }
        
        /**
         * Sets the "Feeder.Loss" element
         */
        public void setFeederLoss(int feederLoss)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FEEDERLOSS$2, 0);
                if (target == null)
                {
                    // Creates the element on first write; later writes replace the value of the
                    // first Feeder.Loss child.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(FEEDERLOSS$2);
                }
                target.setIntValue(feederLoss);
            }
        }
        
        /**
         * Sets (as xml) the "Feeder.Loss" element
         */
        public void xsetFeederLoss(com.nokia.em.bts.gui.flexi.commissioning.scf.FeederLossDocument.FeederLoss feederLoss)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.FeederLossDocument.FeederLoss target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederLossDocument.FeederLoss)get_store().find_element_user(FEEDERLOSS$2, 0);
                if (target == null)
                {
                    // The typed counterpart of setFeederLoss, with the same find-or-create rule.
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederLossDocument.FeederLoss)get_store().add_element_user(FEEDERLOSS$2);
                }
                target.set(feederLoss);
            }
        }
        
        /**
         * Gets the "Feeder.Voltage" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument.FeederVoltage.Enum getFeederVoltage()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FEEDERVOLTAGE$4, 0);
                if (target == null)
                {
                    // Unlike the int fields, this enum field has no default: an absent element
                    // gives null, so callers need a null check.
                    return null;
                }
                // The stored text is read as an enumeration value and cast to the field's Enum
                // type.
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument.FeederVoltage.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "Feeder.Voltage" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument.FeederVoltage xgetFeederVoltage()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument.FeederVoltage target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument.FeederVoltage)get_store().find_element_user(FEEDERVOLTAGE$4, 0);
                // The typed node for Feeder.Voltage, or null when the element is absent.
                return target;
            }
        }
        
        /**
         * Sets the "Feeder.Voltage" element
         */
        public void setFeederVoltage(com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument.FeederVoltage.Enum feederVoltage)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FEEDERVOLTAGE$4, 0);
                if (target == null)
                {
                    // Find-or-create, so a first call adds the element and later calls overwrite
                    // its enum value.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(FEEDERVOLTAGE$4);
                }
                target.setEnumValue(feederVoltage);
            }
        }
        
        /**
         * Sets (as xml) the "Feeder.Voltage" element
         */
        public void xsetFeederVoltage(com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument.FeederVoltage feederVoltage)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument.FeederVoltage target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument.FeederVoltage)get_store().find_element_user(FEEDERVOLTAGE$4, 0);
                if (target == null)
                {
                    // The typed counterpart of setFeederVoltage, with the same find-or-create
                    // rule.
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FeederVoltageDocument.FeederVoltage)get_store().add_element_user(FEEDERVOLTAGE$4);
                }
                target.set(feederVoltage);
            }
        }
        
        /**
         * Gets the "Antenna.Round.Trip.Delay" element
         */
        public float getAntennaRoundTripDelay()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTENNAROUNDTRIPDELAY$6, 0);
                if (target == null)
                {
                    // Absent delay returns 0.0f, which cannot be told apart from a stored zero;
                    // when present the text is converted through getFloatValue.
                    return 0.0f;
                }
                return target.getFloatValue();
            }
        }
        
        /**
         * Gets (as xml) the "Antenna.Round.Trip.Delay" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument.AntennaRoundTripDelay xgetAntennaRoundTripDelay()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument.AntennaRoundTripDelay target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument.AntennaRoundTripDelay)get_store().find_element_user(ANTENNAROUNDTRIPDELAY$6, 0);
                // Returns null when absent; use this to tell a missing delay from a stored 0.0.
                return target;
            }
        }
        
        /**
         * Sets the "Antenna.Round.Trip.Delay" element
         */
        public void setAntennaRoundTripDelay(float antennaRoundTripDelay)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTENNAROUNDTRIPDELAY$6, 0);
                if (target == null)
                {
                    // Creates the delay element on first write; later writes update the first
                    // occurrence only.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTENNAROUNDTRIPDELAY$6);
                }
                target.setFloatValue(antennaRoundTripDelay);
            }
        }
        
        /**
         * Sets (as xml) the "Antenna.Round.Trip.Delay" element
         */
        public void xsetAntennaRoundTripDelay(com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument.AntennaRoundTripDelay antennaRoundTripDelay)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument.AntennaRoundTripDelay target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument.AntennaRoundTripDelay)get_store().find_element_user(ANTENNAROUNDTRIPDELAY$6, 0);
                if (target == null)
                {
                    // The typed counterpart of setAntennaRoundTripDelay, with the same
                    // find-or-create rule.
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaRoundTripDelayDocument.AntennaRoundTripDelay)get_store().add_element_user(ANTENNAROUNDTRIPDELAY$6);
                }
                target.set(antennaRoundTripDelay);
            }
        }
        
        /**
         * Gets array of all "MHA" elements
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA[] getMHAArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Collects every MHA child into a temporary list, in the order the store returns
                // them.
                get_store().find_all_element_users(MHA$8, targetList);
                // The array is sized from the list, so with no MHA children the result is a
                // zero-length array, never null.
                com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA[] result = new com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA[targetList.size()];
                // The array is created here, so replacing its slots does not add, remove or
                // reorder MHA children in the document.
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "MHA" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA getMHAArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA target = null;
                // Index i counts only the MHA children, not the other children of the record.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA)get_store().find_element_user(MHA$8, i);
                if (target == null)
                {
                    // The store returns null for an index past the end, and that is turned into an
                    // exception. With two MHA children, indexes 0 and 1 succeed and index 2
                    // throws.
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "MHA" element
         */
        public int sizeOfMHAArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // The result bounds the indexed accessors: valid indexes run from 0 to this count
                // minus 1.
                return get_store().count_elements(MHA$8);
            }
        }
        
        /**
         * Sets array of all "MHA" element
         */
        public void setMHAArray(com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA[] mhaArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Makes the set of MHA children match the given array, replacing the existing list
                // as a whole instead of editing single entries.
                arraySetterHelper(mhaArray, MHA$8);
            }
        }
        
        /**
         * Sets ith "MHA" element
         */
        public void setMHAArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA mha)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA)get_store().find_element_user(MHA$8, i);
                if (target == null)
                {
                    // Unlike the single-value setters, there is no create-on-missing here: setting
                    // index 2 when two MHA children exist throws. To grow the list, use addNewMHA
                    // or insertNewMHA.
                    throw new IndexOutOfBoundsException();
                }
                // Copies the argument's content into the existing node at index i; the node keeps
                // its position.
                target.set(mha);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "MHA" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA insertNewMHA(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA target = null;
                // Inserts before the current ith MHA child. With children A and B, insertNewMHA(1)
                // gives A, new, B, and B moves to index 2.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA)get_store().insert_element_user(MHA$8, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "MHA" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA addNewMHA()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA target = null;
                // Appends after the last MHA child. With two existing children the new one gets
                // index 1 more than the old last, and sizeOfMHAArray becomes 3.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA)get_store().add_element_user(MHA$8);
                return target;
            }
        }
        
        /**
         * Removes the ith "MHA" element
         */
        public void removeMHA(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later MHA children shift down by one: removing index 0 from A, B, C leaves B at
                // 0. When removing several by index, going from the highest index down keeps the
                // remaining indexes valid.
                get_store().remove_element(MHA$8, i);
            }
        }
        
        /**
         * Gets the "RTT" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.RTT getRTT()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.RTT target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.RTT)get_store().find_element_user(RTT$10, 0);
                if (target == null)
                {
                    // An absent RTT child gives null, as with the other complex single children.
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "RTT" element
         */
        public void setRTT(com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.RTT rtt)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.RTT target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.RTT)get_store().find_element_user(RTT$10, 0);
                if (target == null)
                {
                    // Find-or-create, so setRTT on a record without RTT appends one and then
                    // writes the argument's content into it.
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.RTT)get_store().add_element_user(RTT$10);
                }
                target.set(rtt);
            }
        }
        
        /**
         * Appends and returns a new empty "RTT" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.RTT addNewRTT()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.RTT target = null;
                // Always appends, even when an RTT child already exists; getRTT and setRTT act
                // only on the first one.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.RTT)get_store().add_element_user(RTT$10);
                return target;
            }
        }
        
        /**
         * Gets the "Antenna.Total.Loss" element
         */
        public int getAntennaTotalLoss()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTENNATOTALLOSS$12, 0);
                if (target == null)
                {
                    // Antenna.Total.Loss defaults to 0 when absent, the same rule as Feeder.Loss.
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Antenna.Total.Loss" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.AntennaTotalLoss xgetAntennaTotalLoss()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.AntennaTotalLoss target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.AntennaTotalLoss)get_store().find_element_user(ANTENNATOTALLOSS$12, 0);
                // Returns null when absent, which keeps a missing total loss distinct from a
                // stored 0.
                return target;
            }
        }
        
        /**
         * Sets the "Antenna.Total.Loss" element
         */
        public void setAntennaTotalLoss(int antennaTotalLoss)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTENNATOTALLOSS$12, 0);
                if (target == null)
                {
                    // Creates the element on first write; later writes update the first
                    // occurrence.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTENNATOTALLOSS$12);
                }
                target.setIntValue(antennaTotalLoss);
            }
        }
        
        /**
         * Sets (as xml) the "Antenna.Total.Loss" element
         */
        public void xsetAntennaTotalLoss(com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.AntennaTotalLoss antennaTotalLoss)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.AntennaTotalLoss target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.AntennaTotalLoss)get_store().find_element_user(ANTENNATOTALLOSS$12, 0);
                if (target == null)
                {
                    // The typed counterpart of setAntennaTotalLoss, with the same find-or-create
                    // rule.
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaTotalLossDocument.AntennaTotalLoss)get_store().add_element_user(ANTENNATOTALLOSS$12);
                }
                target.set(antennaTotalLoss);
            }
        }
        
        /**
         * Gets array of all "TILT" elements
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT[] getTILTArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // TILT children are gathered exactly as MHA children are; an empty result is a
                // zero-length array.
                get_store().find_all_element_users(TILT$14, targetList);
                com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT[] result = new com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "TILT" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT getTILTArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT target = null;
                // Index i counts TILT children only.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT)get_store().find_element_user(TILT$14, i);
                if (target == null)
                {
                    // An index at or past the TILT count throws; with one TILT child only index 0
                    // is valid.
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "TILT" element
         */
        public int sizeOfTILTArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Upper bound, exclusive, for the indexed TILT accessors.
                return get_store().count_elements(TILT$14);
            }
        }
        
        /**
         * Sets array of all "TILT" element
         */
        public void setTILTArray(com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT[] tiltArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Makes the TILT children match the given array as a whole.
                arraySetterHelper(tiltArray, TILT$14);
            }
        }
        
        /**
         * Sets ith "TILT" element
         */
        public void setTILTArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT tilt)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT)get_store().find_element_user(TILT$14, i);
                if (target == null)
                {
                    // No create-on-missing: the index must already exist, so appending needs
                    // addNewTILT or insertNewTILT.
                    throw new IndexOutOfBoundsException();
                }
                target.set(tilt);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "TILT" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT insertNewTILT(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT target = null;
                // Later TILT children move up one index; with A, B, insertNewTILT(0) gives new, A,
                // B.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT)get_store().insert_element_user(TILT$14, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "TILT" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT addNewTILT()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT target = null;
                // The new TILT child becomes the last one, at index sizeOfTILTArray() minus 1.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT)get_store().add_element_user(TILT$14);
                return target;
            }
        }
        
        /**
         * Removes the ith "TILT" element
         */
        public void removeTILT(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later TILT children shift down by one index after removal.
                get_store().remove_element(TILT$14, i);
            }
        }
        
        /**
         * Gets the "Same.Band.Combiner" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.SameBandCombiner getSameBandCombiner()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.SameBandCombiner target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.SameBandCombiner)get_store().find_element_user(SAMEBANDCOMBINER$16, 0);
                if (target == null)
                {
                    // Returns null when the record has no Same.Band.Combiner child.
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "Same.Band.Combiner" element
         */
        public void setSameBandCombiner(com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.SameBandCombiner sameBandCombiner)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.SameBandCombiner target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.SameBandCombiner)get_store().find_element_user(SAMEBANDCOMBINER$16, 0);
                if (target == null)
                {
                    // Find-or-create, then the argument's content is written into that first
                    // child.
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.SameBandCombiner)get_store().add_element_user(SAMEBANDCOMBINER$16);
                }
                target.set(sameBandCombiner);
            }
        }
        
        /**
         * Appends and returns a new empty "Same.Band.Combiner" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.SameBandCombiner addNewSameBandCombiner()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.SameBandCombiner target = null;
                // Appends unconditionally; a second call leaves two such children, of which
                // getSameBandCombiner sees only the first.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SameBandCombinerDocument.SameBandCombiner)get_store().add_element_user(SAMEBANDCOMBINER$16);
                return target;
            }
        }
        
        /**
         * Gets the "Id" attribute
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna.Id.Enum getId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Attributes are looked up by name alone, so there is at most one Id per record
                // and no index is passed.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$18);
                if (target == null)
                {
                    // A missing Id gives null rather than a default enum value.
                    return null;
                }
                // The attribute text is read as an enumeration value and cast to the nested Id
                // Enum type.
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna.Id.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "Id" attribute
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna.Id xgetId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna.Id target = null;
                // The typed attribute node, or null when the attribute is absent.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna.Id)get_store().find_attribute_user(ID$18);
                return target;
            }
        }
        
        /**
         * Sets the "Id" attribute
         */
        public void setId(com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna.Id.Enum id)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$18);
                if (target == null)
                {
                    // Adds the attribute when it is missing, so the first setId creates it and
                    // later calls replace its value.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ID$18);
                }
                target.setEnumValue(id);
            }
        }
        
        /**
         * Sets (as xml) the "Id" attribute
         */
        public void xsetId(com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna.Id id)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna.Id target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna.Id)get_store().find_attribute_user(ID$18);
                if (target == null)
                {
                    // The typed counterpart of setId, with the same create-on-missing rule.
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna.Id)get_store().add_attribute_user(ID$18);
                }
                target.set(id);
            }
        }
        /**
         * An XML Id(@).
         *
         * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument$Antenna$Id.
         */
        public static class IdImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements Id
        {
            public IdImpl(org.apache.xmlbeans.SchemaType sType)
            {
                // Passes false for the base class flag. The enumeration behaviour itself comes
                // entirely from the base class.
                super(sType, false);
            }
            
            protected IdImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
            {
                // Lets the caller choose the base class flag instead of the fixed false used by
                // the public constructor.
                super(sType, b);
            }
        }
    }
}
