/*
 * An XML document type.
 * Localname: WBTS.Commissioning.Configuration.Parameters
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSCommissioningConfigurationParametersDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one WBTS.Commissioning.Configuration.Parameters(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class WBTSCommissioningConfigurationParametersDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSCommissioningConfigurationParametersDocument
{
    private static final long serialVersionUID = 1L;
    
    public WBTSCommissioningConfigurationParametersDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName WBTSCOMMISSIONINGCONFIGURATIONPARAMETERS$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "WBTS.Commissioning.Configuration.Parameters");
    
    
    /**
     * Gets the "WBTS.Commissioning.Configuration.Parameters" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSCommissioningConfigurationParametersDocument.WBTSCommissioningConfigurationParameters getWBTSCommissioningConfigurationParameters()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSCommissioningConfigurationParametersDocument.WBTSCommissioningConfigurationParameters target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSCommissioningConfigurationParametersDocument.WBTSCommissioningConfigurationParameters)get_store().find_element_user(WBTSCOMMISSIONINGCONFIGURATIONPARAMETERS$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "WBTS.Commissioning.Configuration.Parameters" element
     */
    public void setWBTSCommissioningConfigurationParameters(com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSCommissioningConfigurationParametersDocument.WBTSCommissioningConfigurationParameters wbtsCommissioningConfigurationParameters)
    {
        generatedSetterHelperImpl(wbtsCommissioningConfigurationParameters, WBTSCOMMISSIONINGCONFIGURATIONPARAMETERS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "WBTS.Commissioning.Configuration.Parameters" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSCommissioningConfigurationParametersDocument.WBTSCommissioningConfigurationParameters addNewWBTSCommissioningConfigurationParameters()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSCommissioningConfigurationParametersDocument.WBTSCommissioningConfigurationParameters target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSCommissioningConfigurationParametersDocument.WBTSCommissioningConfigurationParameters)get_store().add_element_user(WBTSCOMMISSIONINGCONFIGURATIONPARAMETERS$0);
            return target;
        }
    }
    /**
     * An XML WBTS.Commissioning.Configuration.Parameters(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class WBTSCommissioningConfigurationParametersImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSCommissioningConfigurationParametersDocument.WBTSCommissioningConfigurationParameters
    {
        private static final long serialVersionUID = 1L;
        
        public WBTSCommissioningConfigurationParametersImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        private static final javax.xml.namespace.QName GENERALPARAMETERS$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "General.Parameters");
        private static final javax.xml.namespace.QName WBTS$2 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "WBTS");
        
        
        /**
         * Gets the "General.Parameters" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters getGeneralParameters()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters)get_store().find_element_user(GENERALPARAMETERS$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "General.Parameters" element
         */
        public void setGeneralParameters(com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters generalParameters)
        {
            generatedSetterHelperImpl(generalParameters, GENERALPARAMETERS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "General.Parameters" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters addNewGeneralParameters()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.GeneralParametersDocument.GeneralParameters)get_store().add_element_user(GENERALPARAMETERS$0);
                return target;
            }
        }
        
        /**
         * Gets the "WBTS" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS getWBTS()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS)get_store().find_element_user(WBTS$2, 0);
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
            generatedSetterHelperImpl(wbts, WBTS$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS)get_store().add_element_user(WBTS$2);
                return target;
            }
        }
    }
}
