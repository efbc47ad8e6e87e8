/*
 * An XML document type.
 * Localname: Antenna
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Antenna(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class AntennaDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument
{
    private static final long serialVersionUID = 1L;
    
    public AntennaDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName ANTENNA$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Antenna");
    
    
    /**
     * Gets the "Antenna" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna getAntenna()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna)get_store().find_element_user(ANTENNA$0, 0);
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
        generatedSetterHelperImpl(antenna, ANTENNA$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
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
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna)get_store().add_element_user(ANTENNA$0);
            return target;
        }
    }
    /**
     * An XML Antenna(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class AntennaImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna
    {
        private static final long serialVersionUID = 1L;
        
        public AntennaImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        private static final javax.xml.namespace.QName INUSE$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "In.Use");
        private static final javax.xml.namespace.QName FEEDERLOSS$2 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Feeder.Loss");
        private static final javax.xml.namespace.QName FEEDERVOLTAGE$4 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Feeder.Voltage");
        private static final javax.xml.namespace.QName ANTENNAROUNDTRIPDELAY$6 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Antenna.Round.Trip.Delay");
        private static final javax.xml.namespace.QName MHA$8 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "MHA");
        private static final javax.xml.namespace.QName RTT$10 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "RTT");
        private static final javax.xml.namespace.QName ANTENNATOTALLOSS$12 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Antenna.Total.Loss");
        private static final javax.xml.namespace.QName TILT$14 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "TILT");
        private static final javax.xml.namespace.QName SAMEBANDCOMBINER$16 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Same.Band.Combiner");
        private static final javax.xml.namespace.QName ID$18 = 
            new javax.xml.namespace.QName("", "Id");
        
        
        /**
         * Gets the "In.Use" element
         */
        public int getInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INUSE$0, 0);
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
        public com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse xgetInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse)get_store().find_element_user(INUSE$0, 0);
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
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(INUSE$0);
                }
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
                    return null;
                }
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
                get_store().find_all_element_users(MHA$8, targetList);
                com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA[] result = new com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA[targetList.size()];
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA)get_store().find_element_user(MHA$8, i);
                if (target == null)
                {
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
                return get_store().count_elements(MHA$8);
            }
        }
        
        /**
         * Sets array of all "MHA" element  WARNING: This method is not atomicaly synchronized.
         */
        public void setMHAArray(com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA[] mhaArray)
        {
            check_orphaned();
            arraySetterHelper(mhaArray, MHA$8);
        }
        
        /**
         * Sets ith "MHA" element
         */
        public void setMHAArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA mha)
        {
            generatedSetterHelperImpl(mha, MHA$8, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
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
            generatedSetterHelperImpl(rtt, RTT$10, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT)get_store().find_element_user(TILT$14, i);
                if (target == null)
                {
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
                return get_store().count_elements(TILT$14);
            }
        }
        
        /**
         * Sets array of all "TILT" element  WARNING: This method is not atomicaly synchronized.
         */
        public void setTILTArray(com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT[] tiltArray)
        {
            check_orphaned();
            arraySetterHelper(tiltArray, TILT$14);
        }
        
        /**
         * Sets ith "TILT" element
         */
        public void setTILTArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT tilt)
        {
            generatedSetterHelperImpl(tilt, TILT$14, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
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
            generatedSetterHelperImpl(sameBandCombiner, SAMEBANDCOMBINER$16, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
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
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$18);
                if (target == null)
                {
                    return null;
                }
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
        public static class IdImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument.Antenna.Id
        {
            private static final long serialVersionUID = 1L;
            
            public IdImpl(org.apache.xmlbeans.SchemaType sType)
            {
                super(sType, false);
            }
            
            protected IdImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
            {
                super(sType, b);
            }
        }
    }
}
