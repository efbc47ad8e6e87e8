/*
 * An XML document type.
 * Localname: BTS.Manager.Specific.Parameters
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one BTS.Manager.Specific.Parameters(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class BTSManagerSpecificParametersDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument
{
    private static final long serialVersionUID = 1L;
    
    public BTSManagerSpecificParametersDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName BTSMANAGERSPECIFICPARAMETERS$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "BTS.Manager.Specific.Parameters");
    
    
    /**
     * Gets the "BTS.Manager.Specific.Parameters" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters getBTSManagerSpecificParameters()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters)get_store().find_element_user(BTSMANAGERSPECIFICPARAMETERS$0, 0);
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
        generatedSetterHelperImpl(btsManagerSpecificParameters, BTSMANAGERSPECIFICPARAMETERS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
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
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters)get_store().add_element_user(BTSMANAGERSPECIFICPARAMETERS$0);
            return target;
        }
    }
    /**
     * An XML BTS.Manager.Specific.Parameters(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class BTSManagerSpecificParametersImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters
    {
        private static final long serialVersionUID = 1L;
        
        public BTSManagerSpecificParametersImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        private static final javax.xml.namespace.QName COMMISSIONINGHISTORY$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Commissioning.History");
        private static final javax.xml.namespace.QName FILEMODEPARAMETERS$2 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "File.Mode.Parameters");
        
        
        /**
         * Gets the "Commissioning.History" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument.CommissioningHistory getCommissioningHistory()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument.CommissioningHistory target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument.CommissioningHistory)get_store().find_element_user(COMMISSIONINGHISTORY$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "Commissioning.History" element
         */
        public boolean isSetCommissioningHistory()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(COMMISSIONINGHISTORY$0) != 0;
            }
        }
        
        /**
         * Sets the "Commissioning.History" element
         */
        public void setCommissioningHistory(com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument.CommissioningHistory commissioningHistory)
        {
            generatedSetterHelperImpl(commissioningHistory, COMMISSIONINGHISTORY$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "Commissioning.History" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument.CommissioningHistory addNewCommissioningHistory()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument.CommissioningHistory target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument.CommissioningHistory)get_store().add_element_user(COMMISSIONINGHISTORY$0);
                return target;
            }
        }
        
        /**
         * Unsets the "Commissioning.History" element
         */
        public void unsetCommissioningHistory()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(COMMISSIONINGHISTORY$0, 0);
            }
        }
        
        /**
         * Gets the "File.Mode.Parameters" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.FileModeParametersDocument.FileModeParameters getFileModeParameters()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.FileModeParametersDocument.FileModeParameters target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FileModeParametersDocument.FileModeParameters)get_store().find_element_user(FILEMODEPARAMETERS$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "File.Mode.Parameters" element
         */
        public boolean isSetFileModeParameters()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(FILEMODEPARAMETERS$2) != 0;
            }
        }
        
        /**
         * Sets the "File.Mode.Parameters" element
         */
        public void setFileModeParameters(com.nokia.em.bts.gui.flexi.commissioning.scf.FileModeParametersDocument.FileModeParameters fileModeParameters)
        {
            generatedSetterHelperImpl(fileModeParameters, FILEMODEPARAMETERS$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "File.Mode.Parameters" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.FileModeParametersDocument.FileModeParameters addNewFileModeParameters()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.FileModeParametersDocument.FileModeParameters target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FileModeParametersDocument.FileModeParameters)get_store().add_element_user(FILEMODEPARAMETERS$2);
                return target;
            }
        }
        
        /**
         * Unsets the "File.Mode.Parameters" element
         */
        public void unsetFileModeParameters()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(FILEMODEPARAMETERS$2, 0);
            }
        }
    }
}
