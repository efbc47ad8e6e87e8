/*
 * An XML document type.
 * Localname: Non.LCR.Sub-Systems
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Non.LCR.Sub-Systems(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class NonLCRSubSystemsDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument
{
    private static final long serialVersionUID = 1L;
    
    public NonLCRSubSystemsDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName NONLCRSUBSYSTEMS$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Non.LCR.Sub-Systems");
    
    
    /**
     * Gets the "Non.LCR.Sub-Systems" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.NonLCRSubSystems getNonLCRSubSystems()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.NonLCRSubSystems target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.NonLCRSubSystems)get_store().find_element_user(NONLCRSUBSYSTEMS$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "Non.LCR.Sub-Systems" element
     */
    public void setNonLCRSubSystems(com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.NonLCRSubSystems nonLCRSubSystems)
    {
        generatedSetterHelperImpl(nonLCRSubSystems, NONLCRSUBSYSTEMS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "Non.LCR.Sub-Systems" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.NonLCRSubSystems addNewNonLCRSubSystems()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.NonLCRSubSystems target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.NonLCRSubSystems)get_store().add_element_user(NONLCRSUBSYSTEMS$0);
            return target;
        }
    }
    /**
     * An XML Non.LCR.Sub-Systems(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class NonLCRSubSystemsImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.NonLCRSubSystems
    {
        private static final long serialVersionUID = 1L;
        
        public NonLCRSubSystemsImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        private static final javax.xml.namespace.QName CABINET$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Cabinet");
        private static final javax.xml.namespace.QName SITE$2 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Site");
        private static final javax.xml.namespace.QName EXTERNALALARMSUBSYSTEM$4 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "External.Alarm.Sub-System");
        private static final javax.xml.namespace.QName ANTENNASUBSYSTEM$6 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Antenna.Sub-System");
        
        
        /**
         * Gets array of all "Cabinet" elements
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet[] getCabinetArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(CABINET$0, targetList);
                com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet[] result = new com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "Cabinet" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet getCabinetArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet)get_store().find_element_user(CABINET$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "Cabinet" element
         */
        public int sizeOfCabinetArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(CABINET$0);
            }
        }
        
        /**
         * Sets array of all "Cabinet" element  WARNING: This method is not atomicaly synchronized.
         */
        public void setCabinetArray(com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet[] cabinetArray)
        {
            check_orphaned();
            arraySetterHelper(cabinetArray, CABINET$0);
        }
        
        /**
         * Sets ith "Cabinet" element
         */
        public void setCabinetArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet cabinet)
        {
            generatedSetterHelperImpl(cabinet, CABINET$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "Cabinet" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet insertNewCabinet(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet)get_store().insert_element_user(CABINET$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "Cabinet" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet addNewCabinet()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument.Cabinet)get_store().add_element_user(CABINET$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "Cabinet" element
         */
        public void removeCabinet(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(CABINET$0, i);
            }
        }
        
        /**
         * Gets the "Site" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.Site getSite()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.Site target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.Site)get_store().find_element_user(SITE$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "Site" element
         */
        public void setSite(com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.Site site)
        {
            generatedSetterHelperImpl(site, SITE$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "Site" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.Site addNewSite()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.Site target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument.Site)get_store().add_element_user(SITE$2);
                return target;
            }
        }
        
        /**
         * Gets the "External.Alarm.Sub-System" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem getExternalAlarmSubSystem()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem)get_store().find_element_user(EXTERNALALARMSUBSYSTEM$4, 0);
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
            generatedSetterHelperImpl(externalAlarmSubSystem, EXTERNALALARMSUBSYSTEM$4, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem)get_store().add_element_user(EXTERNALALARMSUBSYSTEM$4);
                return target;
            }
        }
        
        /**
         * Gets the "Antenna.Sub-System" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument.AntennaSubSystem getAntennaSubSystem()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument.AntennaSubSystem target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument.AntennaSubSystem)get_store().find_element_user(ANTENNASUBSYSTEM$6, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "Antenna.Sub-System" element
         */
        public void setAntennaSubSystem(com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument.AntennaSubSystem antennaSubSystem)
        {
            generatedSetterHelperImpl(antennaSubSystem, ANTENNASUBSYSTEM$6, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "Antenna.Sub-System" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument.AntennaSubSystem addNewAntennaSubSystem()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument.AntennaSubSystem target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument.AntennaSubSystem)get_store().add_element_user(ANTENNASUBSYSTEM$6);
                return target;
            }
        }
    }
}
