/*
 * An XML document type.
 * Localname: External.Alarm.Sub-System
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmSubSystemDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one External.Alarm.Sub-System(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class ExternalAlarmSubSystemDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmSubSystemDocument
{
    private static final long serialVersionUID = 1L;
    
    public ExternalAlarmSubSystemDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName EXTERNALALARMSUBSYSTEM$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "External.Alarm.Sub-System");
    
    
    /**
     * Gets the "External.Alarm.Sub-System" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem getExternalAlarmSubSystem()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem)get_store().find_element_user(EXTERNALALARMSUBSYSTEM$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "External.Alarm.Sub-System" element
     */
    public void setExternalAlarmSubSystem(com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem externalAlarmSubSystem)
    {
        generatedSetterHelperImpl(externalAlarmSubSystem, EXTERNALALARMSUBSYSTEM$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "External.Alarm.Sub-System" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem addNewExternalAlarmSubSystem()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem)get_store().add_element_user(EXTERNALALARMSUBSYSTEM$0);
            return target;
        }
    }
    /**
     * An XML External.Alarm.Sub-System(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class ExternalAlarmSubSystemImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem
    {
        private static final long serialVersionUID = 1L;
        
        public ExternalAlarmSubSystemImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        private static final javax.xml.namespace.QName EXTERNALALARMINPUTSIGNALS$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "External.Alarm.Input.Signals");
        private static final javax.xml.namespace.QName EXTERNALCONTROLOUTPUTSIGNALS$2 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "External.Control.Output.Signals");
        
        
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
         * Gets the "External.Control.Output.Signals" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals getExternalControlOutputSignals()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals)get_store().find_element_user(EXTERNALCONTROLOUTPUTSIGNALS$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "External.Control.Output.Signals" element
         */
        public void setExternalControlOutputSignals(com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals externalControlOutputSignals)
        {
            generatedSetterHelperImpl(externalControlOutputSignals, EXTERNALCONTROLOUTPUTSIGNALS$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "External.Control.Output.Signals" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals addNewExternalControlOutputSignals()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals)get_store().add_element_user(EXTERNALCONTROLOUTPUTSIGNALS$2);
                return target;
            }
        }
    }
}
