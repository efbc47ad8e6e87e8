/*
 * An XML document type.
 * Localname: External.Alarm.Input.Signals
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one External.Alarm.Input.Signals(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class ExternalAlarmInputSignalsDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument
{
    private static final long serialVersionUID = 1L;
    
    public ExternalAlarmInputSignalsDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName EXTERNALALARMINPUTSIGNALS$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "External.Alarm.Input.Signals");
    
    
    /**
     * Gets the "External.Alarm.Input.Signals" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals getExternalAlarmInputSignals()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals)get_store().find_element_user(EXTERNALALARMINPUTSIGNALS$0, 0);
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
    public void setExternalAlarmInputSignals(com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals externalAlarmInputSignals)
    {
        generatedSetterHelperImpl(externalAlarmInputSignals, EXTERNALALARMINPUTSIGNALS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "External.Alarm.Input.Signals" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals addNewExternalAlarmInputSignals()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals)get_store().add_element_user(EXTERNALALARMINPUTSIGNALS$0);
            return target;
        }
    }
    /**
     * An XML External.Alarm.Input.Signals(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class ExternalAlarmInputSignalsImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals
    {
        private static final long serialVersionUID = 1L;
        
        public ExternalAlarmInputSignalsImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        private static final javax.xml.namespace.QName MAINSPOWERALARMID$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Mains.Power.Alarm.Id");
        private static final javax.xml.namespace.QName LINE$2 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Line");
        
        
        /**
         * Gets the "Mains.Power.Alarm.Id" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmIdDocument.MainsPowerAlarmId getMainsPowerAlarmId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmIdDocument.MainsPowerAlarmId target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmIdDocument.MainsPowerAlarmId)get_store().find_element_user(MAINSPOWERALARMID$0, 0);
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
        public void setMainsPowerAlarmId(com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmIdDocument.MainsPowerAlarmId mainsPowerAlarmId)
        {
            generatedSetterHelperImpl(mainsPowerAlarmId, MAINSPOWERALARMID$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "Mains.Power.Alarm.Id" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmIdDocument.MainsPowerAlarmId addNewMainsPowerAlarmId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmIdDocument.MainsPowerAlarmId target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MainsPowerAlarmIdDocument.MainsPowerAlarmId)get_store().add_element_user(MAINSPOWERALARMID$0);
                return target;
            }
        }
        
        /**
         * Gets array of all "Line" elements
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line[] getLineArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(LINE$2, targetList);
                com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line[] result = new com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "Line" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line getLineArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line)get_store().find_element_user(LINE$2, i);
                if (target == null)
                {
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
                return get_store().count_elements(LINE$2);
            }
        }
        
        /**
         * Sets array of all "Line" element  WARNING: This method is not atomicaly synchronized.
         */
        public void setLineArray(com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line[] lineArray)
        {
            check_orphaned();
            arraySetterHelper(lineArray, LINE$2);
        }
        
        /**
         * Sets ith "Line" element
         */
        public void setLineArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line line)
        {
            generatedSetterHelperImpl(line, LINE$2, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "Line" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line insertNewLine(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line)get_store().insert_element_user(LINE$2, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "Line" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line addNewLine()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line)get_store().add_element_user(LINE$2);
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
                get_store().remove_element(LINE$2, i);
            }
        }
        /**
         * An XML Line(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
         *
         * This is a complex type.
         */
        public static class LineImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line
        {
            private static final long serialVersionUID = 1L;
            
            public LineImpl(org.apache.xmlbeans.SchemaType sType)
            {
                super(sType);
            }
            
            private static final javax.xml.namespace.QName INUSE$0 = 
                new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "In.Use");
            private static final javax.xml.namespace.QName CANCELDELAY$2 = 
                new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Cancel.Delay");
            private static final javax.xml.namespace.QName DESCRIPTION$4 = 
                new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Description");
            private static final javax.xml.namespace.QName POLARITY$6 = 
                new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Polarity");
            private static final javax.xml.namespace.QName SEVERITY$8 = 
                new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Severity");
            private static final javax.xml.namespace.QName STARTDELAY$10 = 
                new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Start.Delay");
            private static final javax.xml.namespace.QName ID$12 = 
                new javax.xml.namespace.QName("", "Id");
            private static final javax.xml.namespace.QName MODULE$14 = 
                new javax.xml.namespace.QName("", "Module");
            
            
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
            public com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.InUse xgetInUse()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.InUse target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.InUse)get_store().find_element_user(INUSE$0, 0);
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
            public void xsetInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.InUse inUse)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.InUse target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.InUse)get_store().find_element_user(INUSE$0, 0);
                    if (target == null)
                    {
                      target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.InUse)get_store().add_element_user(INUSE$0);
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
                    org.apache.xmlbeans.SimpleValue target = null;
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CANCELDELAY$2, 0);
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
            public com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.CancelDelay xgetCancelDelay()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.CancelDelay target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.CancelDelay)get_store().find_element_user(CANCELDELAY$2, 0);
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
                    org.apache.xmlbeans.SimpleValue target = null;
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CANCELDELAY$2, 0);
                    if (target == null)
                    {
                      target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CANCELDELAY$2);
                    }
                    target.setIntValue(cancelDelay);
                }
            }
            
            /**
             * Sets (as xml) the "Cancel.Delay" element
             */
            public void xsetCancelDelay(com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.CancelDelay cancelDelay)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.CancelDelay target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.CancelDelay)get_store().find_element_user(CANCELDELAY$2, 0);
                    if (target == null)
                    {
                      target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CancelDelayDocument.CancelDelay)get_store().add_element_user(CANCELDELAY$2);
                    }
                    target.set(cancelDelay);
                }
            }
            
            /**
             * Gets the "Description" element
             */
            public java.lang.String getDescription()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DESCRIPTION$4, 0);
                    if (target == null)
                    {
                      return null;
                    }
                    return target.getStringValue();
                }
            }
            
            /**
             * Gets (as xml) the "Description" element
             */
            public com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description xgetDescription()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description)get_store().find_element_user(DESCRIPTION$4, 0);
                    return target;
                }
            }
            
            /**
             * Sets the "Description" element
             */
            public void setDescription(java.lang.String description)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DESCRIPTION$4, 0);
                    if (target == null)
                    {
                      target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DESCRIPTION$4);
                    }
                    target.setStringValue(description);
                }
            }
            
            /**
             * Sets (as xml) the "Description" element
             */
            public void xsetDescription(com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description description)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description)get_store().find_element_user(DESCRIPTION$4, 0);
                    if (target == null)
                    {
                      target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description)get_store().add_element_user(DESCRIPTION$4);
                    }
                    target.set(description);
                }
            }
            
            /**
             * Gets the "Polarity" element
             */
            public com.nokia.em.bts.gui.flexi.commissioning.scf.PolarityDocument.Polarity.Enum getPolarity()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(POLARITY$6, 0);
                    if (target == null)
                    {
                      return null;
                    }
                    return (com.nokia.em.bts.gui.flexi.commissioning.scf.PolarityDocument.Polarity.Enum)target.getEnumValue();
                }
            }
            
            /**
             * Gets (as xml) the "Polarity" element
             */
            public com.nokia.em.bts.gui.flexi.commissioning.scf.PolarityDocument.Polarity xgetPolarity()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.PolarityDocument.Polarity target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PolarityDocument.Polarity)get_store().find_element_user(POLARITY$6, 0);
                    return target;
                }
            }
            
            /**
             * Sets the "Polarity" element
             */
            public void setPolarity(com.nokia.em.bts.gui.flexi.commissioning.scf.PolarityDocument.Polarity.Enum polarity)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(POLARITY$6, 0);
                    if (target == null)
                    {
                      target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(POLARITY$6);
                    }
                    target.setEnumValue(polarity);
                }
            }
            
            /**
             * Sets (as xml) the "Polarity" element
             */
            public void xsetPolarity(com.nokia.em.bts.gui.flexi.commissioning.scf.PolarityDocument.Polarity polarity)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.PolarityDocument.Polarity target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PolarityDocument.Polarity)get_store().find_element_user(POLARITY$6, 0);
                    if (target == null)
                    {
                      target = (com.nokia.em.bts.gui.flexi.commissioning.scf.PolarityDocument.Polarity)get_store().add_element_user(POLARITY$6);
                    }
                    target.set(polarity);
                }
            }
            
            /**
             * Gets the "Severity" element
             */
            public com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity.Enum getSeverity()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SEVERITY$8, 0);
                    if (target == null)
                    {
                      return null;
                    }
                    return (com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity.Enum)target.getEnumValue();
                }
            }
            
            /**
             * Gets (as xml) the "Severity" element
             */
            public com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity xgetSeverity()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity)get_store().find_element_user(SEVERITY$8, 0);
                    return target;
                }
            }
            
            /**
             * Sets the "Severity" element
             */
            public void setSeverity(com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity.Enum severity)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SEVERITY$8, 0);
                    if (target == null)
                    {
                      target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(SEVERITY$8);
                    }
                    target.setEnumValue(severity);
                }
            }
            
            /**
             * Sets (as xml) the "Severity" element
             */
            public void xsetSeverity(com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity severity)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity)get_store().find_element_user(SEVERITY$8, 0);
                    if (target == null)
                    {
                      target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SeverityDocument.Severity)get_store().add_element_user(SEVERITY$8);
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
                    org.apache.xmlbeans.SimpleValue target = null;
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STARTDELAY$10, 0);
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
            public com.nokia.em.bts.gui.flexi.commissioning.scf.StartDelayDocument.StartDelay xgetStartDelay()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.StartDelayDocument.StartDelay target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.StartDelayDocument.StartDelay)get_store().find_element_user(STARTDELAY$10, 0);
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
                    org.apache.xmlbeans.SimpleValue target = null;
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(STARTDELAY$10, 0);
                    if (target == null)
                    {
                      target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(STARTDELAY$10);
                    }
                    target.setIntValue(startDelay);
                }
            }
            
            /**
             * Sets (as xml) the "Start.Delay" element
             */
            public void xsetStartDelay(com.nokia.em.bts.gui.flexi.commissioning.scf.StartDelayDocument.StartDelay startDelay)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.StartDelayDocument.StartDelay target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.StartDelayDocument.StartDelay)get_store().find_element_user(STARTDELAY$10, 0);
                    if (target == null)
                    {
                      target = (com.nokia.em.bts.gui.flexi.commissioning.scf.StartDelayDocument.StartDelay)get_store().add_element_user(STARTDELAY$10);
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
                    org.apache.xmlbeans.SimpleValue target = null;
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$12);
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
            public com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Id xgetId()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Id target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Id)get_store().find_attribute_user(ID$12);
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
                    org.apache.xmlbeans.SimpleValue target = null;
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$12);
                    if (target == null)
                    {
                      target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ID$12);
                    }
                    target.setIntValue(id);
                }
            }
            
            /**
             * Sets (as xml) the "Id" attribute
             */
            public void xsetId(com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Id id)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Id target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Id)get_store().find_attribute_user(ID$12);
                    if (target == null)
                    {
                      target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Id)get_store().add_attribute_user(ID$12);
                    }
                    target.set(id);
                }
            }
            
            /**
             * Gets the "Module" attribute
             */
            public com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module.Enum getModule()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(MODULE$14);
                    if (target == null)
                    {
                      return null;
                    }
                    return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module.Enum)target.getEnumValue();
                }
            }
            
            /**
             * Gets (as xml) the "Module" attribute
             */
            public com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module xgetModule()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module)get_store().find_attribute_user(MODULE$14);
                    return target;
                }
            }
            
            /**
             * Sets the "Module" attribute
             */
            public void setModule(com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module.Enum module)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(MODULE$14);
                    if (target == null)
                    {
                      target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(MODULE$14);
                    }
                    target.setEnumValue(module);
                }
            }
            
            /**
             * Sets (as xml) the "Module" attribute
             */
            public void xsetModule(com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module module)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module target = null;
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module)get_store().find_attribute_user(MODULE$14);
                    if (target == null)
                    {
                      target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module)get_store().add_attribute_user(MODULE$14);
                    }
                    target.set(module);
                }
            }
            /**
             * An XML In.Use(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
             *
             * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument$ExternalAlarmInputSignals$Line$InUse.
             */
            public static class InUseImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.InUse
            {
                private static final long serialVersionUID = 1L;
                
                public InUseImpl(org.apache.xmlbeans.SchemaType sType)
                {
                    super(sType, false);
                }
                
                protected InUseImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
                {
                    super(sType, b);
                }
            }
            /**
             * An XML Id(@).
             *
             * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument$ExternalAlarmInputSignals$Line$Id.
             */
            public static class IdImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Id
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
            /**
             * An XML Module(@).
             *
             * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument$ExternalAlarmInputSignals$Line$Module.
             */
            public static class ModuleImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module
            {
                private static final long serialVersionUID = 1L;
                
                public ModuleImpl(org.apache.xmlbeans.SchemaType sType)
                {
                    super(sType, false);
                }
                
                protected ModuleImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
                {
                    super(sType, b);
                }
            }
        }
    }
}
