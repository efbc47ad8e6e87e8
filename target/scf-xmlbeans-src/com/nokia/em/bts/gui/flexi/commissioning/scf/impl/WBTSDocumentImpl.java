/*
 * An XML document type.
 * Localname: WBTS
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one WBTS(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class WBTSDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument
{
    private static final long serialVersionUID = 1L;
    
    public WBTSDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName WBTS$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "WBTS");
    
    
    /**
     * Gets the "WBTS" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS getWBTS()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS)get_store().find_element_user(WBTS$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "WBTS" element
     */
    public void setWBTS(com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS wbts)
    {
        generatedSetterHelperImpl(wbts, WBTS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "WBTS" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS addNewWBTS()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS)get_store().add_element_user(WBTS$0);
            return target;
        }
    }
    /**
     * An XML WBTS(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class WBTSImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS
    {
        private static final long serialVersionUID = 1L;
        
        public WBTSImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        private static final javax.xml.namespace.QName NONLCRSUBSYSTEMS$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Non.LCR.Sub-Systems");
        private static final javax.xml.namespace.QName LCRSUBSYSTEM$2 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "LCR.Sub-System");
        private static final javax.xml.namespace.QName BTSMANAGERSPECIFICPARAMETERS$4 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "BTS.Manager.Specific.Parameters");
        
        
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
         * Gets the "LCR.Sub-System" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument.LCRSubSystem getLCRSubSystem()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument.LCRSubSystem target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument.LCRSubSystem)get_store().find_element_user(LCRSUBSYSTEM$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "LCR.Sub-System" element
         */
        public void setLCRSubSystem(com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument.LCRSubSystem lcrSubSystem)
        {
            generatedSetterHelperImpl(lcrSubSystem, LCRSUBSYSTEM$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "LCR.Sub-System" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument.LCRSubSystem addNewLCRSubSystem()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument.LCRSubSystem target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument.LCRSubSystem)get_store().add_element_user(LCRSUBSYSTEM$2);
                return target;
            }
        }
        
        /**
         * Gets the "BTS.Manager.Specific.Parameters" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters getBTSManagerSpecificParameters()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters)get_store().find_element_user(BTSMANAGERSPECIFICPARAMETERS$4, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "BTS.Manager.Specific.Parameters" element
         */
        public void setBTSManagerSpecificParameters(com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters btsManagerSpecificParameters)
        {
            generatedSetterHelperImpl(btsManagerSpecificParameters, BTSMANAGERSPECIFICPARAMETERS$4, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "BTS.Manager.Specific.Parameters" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters addNewBTSManagerSpecificParameters()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters)get_store().add_element_user(BTSMANAGERSPECIFICPARAMETERS$4);
                return target;
            }
        }
    }
}
