/*
 * An XML document type.
 * Localname: WCEL
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one WCEL(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class WCELDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument
{
    private static final long serialVersionUID = 1L;
    
    public WCELDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName WCEL$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "WCEL");
    
    
    /**
     * Gets the "WCEL" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL getWCEL()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL)get_store().find_element_user(WCEL$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "WCEL" element
     */
    public void setWCEL(com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL wcel)
    {
        generatedSetterHelperImpl(wcel, WCEL$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "WCEL" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL addNewWCEL()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL)get_store().add_element_user(WCEL$0);
            return target;
        }
    }
    /**
     * An XML WCEL(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class WCELImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL
    {
        private static final long serialVersionUID = 1L;
        
        public WCELImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        private static final javax.xml.namespace.QName INUSE$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "In.Use");
        private static final javax.xml.namespace.QName LOCALCELLPARAMETERS$2 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Local.Cell.Parameters");
        private static final javax.xml.namespace.QName DEFAULTCARRIER$4 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Default.Carrier");
        private static final javax.xml.namespace.QName ALLOWEDCARRIERS$6 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Allowed.Carriers");
        private static final javax.xml.namespace.QName FRANTID$8 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "FR.Ant.Id");
        private static final javax.xml.namespace.QName MAXCARRIERPOWER$10 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Max.Carrier.Power");
        private static final javax.xml.namespace.QName FILTERCENTERTX$12 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Filter.Center.Tx");
        private static final javax.xml.namespace.QName LCRID$14 = 
            new javax.xml.namespace.QName("", "LCR.Id");
        
        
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
         * Gets the "Local.Cell.Parameters" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument.LocalCellParameters getLocalCellParameters()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument.LocalCellParameters target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument.LocalCellParameters)get_store().find_element_user(LOCALCELLPARAMETERS$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "Local.Cell.Parameters" element
         */
        public void setLocalCellParameters(com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument.LocalCellParameters localCellParameters)
        {
            generatedSetterHelperImpl(localCellParameters, LOCALCELLPARAMETERS$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "Local.Cell.Parameters" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument.LocalCellParameters addNewLocalCellParameters()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument.LocalCellParameters target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument.LocalCellParameters)get_store().add_element_user(LOCALCELLPARAMETERS$2);
                return target;
            }
        }
        
        /**
         * Gets the "Default.Carrier" element
         */
        public java.lang.Object getDefaultCarrier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DEFAULTCARRIER$4, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getObjectValue();
            }
        }
        
        /**
         * Gets (as xml) the "Default.Carrier" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier xgetDefaultCarrier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier)get_store().find_element_user(DEFAULTCARRIER$4, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Default.Carrier" element
         */
        public void setDefaultCarrier(java.lang.Object defaultCarrier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DEFAULTCARRIER$4, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DEFAULTCARRIER$4);
                }
                target.setObjectValue(defaultCarrier);
            }
        }
        
        /**
         * Sets (as xml) the "Default.Carrier" element
         */
        public void xsetDefaultCarrier(com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier defaultCarrier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier)get_store().find_element_user(DEFAULTCARRIER$4, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier)get_store().add_element_user(DEFAULTCARRIER$4);
                }
                target.set(defaultCarrier);
            }
        }
        
        /**
         * Gets the "Allowed.Carriers" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AllowedCarriersDocument.AllowedCarriers getAllowedCarriers()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AllowedCarriersDocument.AllowedCarriers target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AllowedCarriersDocument.AllowedCarriers)get_store().find_element_user(ALLOWEDCARRIERS$6, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "Allowed.Carriers" element
         */
        public void setAllowedCarriers(com.nokia.em.bts.gui.flexi.commissioning.scf.AllowedCarriersDocument.AllowedCarriers allowedCarriers)
        {
            generatedSetterHelperImpl(allowedCarriers, ALLOWEDCARRIERS$6, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "Allowed.Carriers" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AllowedCarriersDocument.AllowedCarriers addNewAllowedCarriers()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AllowedCarriersDocument.AllowedCarriers target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AllowedCarriersDocument.AllowedCarriers)get_store().add_element_user(ALLOWEDCARRIERS$6);
                return target;
            }
        }
        
        /**
         * Gets array of all "FR.Ant.Id" elements
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId.Enum[] getFRAntIdArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(FRANTID$8, targetList);
                com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId.Enum[] result = new com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId.Enum[targetList.size()];
                for (int i = 0, len = targetList.size() ; i < len ; i++)
                    result[i] = (com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId.Enum)((org.apache.xmlbeans.SimpleValue)targetList.get(i)).getEnumValue();
                return result;
            }
        }
        
        /**
         * Gets ith "FR.Ant.Id" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId.Enum getFRAntIdArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FRANTID$8, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) array of all "FR.Ant.Id" elements
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId[] xgetFRAntIdArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(FRANTID$8, targetList);
                com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId[] result = new com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets (as xml) ith "FR.Ant.Id" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId xgetFRAntIdArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId)get_store().find_element_user(FRANTID$8, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "FR.Ant.Id" element
         */
        public int sizeOfFRAntIdArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(FRANTID$8);
            }
        }
        
        /**
         * Sets array of all "FR.Ant.Id" element
         */
        public void setFRAntIdArray(com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId.Enum[] frAntIdArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                arraySetterHelper(frAntIdArray, FRANTID$8);
            }
        }
        
        /**
         * Sets ith "FR.Ant.Id" element
         */
        public void setFRAntIdArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId.Enum frAntId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FRANTID$8, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.setEnumValue(frAntId);
            }
        }
        
        /**
         * Sets (as xml) array of all "FR.Ant.Id" element
         */
        public void xsetFRAntIdArray(com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId[]frAntIdArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                arraySetterHelper(frAntIdArray, FRANTID$8);
            }
        }
        
        /**
         * Sets (as xml) ith "FR.Ant.Id" element
         */
        public void xsetFRAntIdArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId frAntId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId)get_store().find_element_user(FRANTID$8, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set(frAntId);
            }
        }
        
        /**
         * Inserts the value as the ith "FR.Ant.Id" element
         */
        public void insertFRAntId(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId.Enum frAntId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = 
                    (org.apache.xmlbeans.SimpleValue)get_store().insert_element_user(FRANTID$8, i);
                target.setEnumValue(frAntId);
            }
        }
        
        /**
         * Appends the value as the last "FR.Ant.Id" element
         */
        public void addFRAntId(com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId.Enum frAntId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(FRANTID$8);
                target.setEnumValue(frAntId);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "FR.Ant.Id" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId insertNewFRAntId(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId)get_store().insert_element_user(FRANTID$8, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "FR.Ant.Id" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId addNewFRAntId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId)get_store().add_element_user(FRANTID$8);
                return target;
            }
        }
        
        /**
         * Removes the ith "FR.Ant.Id" element
         */
        public void removeFRAntId(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(FRANTID$8, i);
            }
        }
        
        /**
         * Gets the "Max.Carrier.Power" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower.Enum getMaxCarrierPower()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MAXCARRIERPOWER$10, 0);
                if (target == null)
                {
                    return null;
                }
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "Max.Carrier.Power" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower xgetMaxCarrierPower()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower)get_store().find_element_user(MAXCARRIERPOWER$10, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Max.Carrier.Power" element
         */
        public void setMaxCarrierPower(com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower.Enum maxCarrierPower)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MAXCARRIERPOWER$10, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(MAXCARRIERPOWER$10);
                }
                target.setEnumValue(maxCarrierPower);
            }
        }
        
        /**
         * Sets (as xml) the "Max.Carrier.Power" element
         */
        public void xsetMaxCarrierPower(com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower maxCarrierPower)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower)get_store().find_element_user(MAXCARRIERPOWER$10, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower)get_store().add_element_user(MAXCARRIERPOWER$10);
                }
                target.set(maxCarrierPower);
            }
        }
        
        /**
         * Gets the "Filter.Center.Tx" element
         */
        public int getFilterCenterTx()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FILTERCENTERTX$12, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Filter.Center.Tx" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.FilterCenterTxDocument.FilterCenterTx xgetFilterCenterTx()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.FilterCenterTxDocument.FilterCenterTx target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FilterCenterTxDocument.FilterCenterTx)get_store().find_element_user(FILTERCENTERTX$12, 0);
                return target;
            }
        }
        
        /**
         * True if has "Filter.Center.Tx" element
         */
        public boolean isSetFilterCenterTx()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(FILTERCENTERTX$12) != 0;
            }
        }
        
        /**
         * Sets the "Filter.Center.Tx" element
         */
        public void setFilterCenterTx(int filterCenterTx)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FILTERCENTERTX$12, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(FILTERCENTERTX$12);
                }
                target.setIntValue(filterCenterTx);
            }
        }
        
        /**
         * Sets (as xml) the "Filter.Center.Tx" element
         */
        public void xsetFilterCenterTx(com.nokia.em.bts.gui.flexi.commissioning.scf.FilterCenterTxDocument.FilterCenterTx filterCenterTx)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.FilterCenterTxDocument.FilterCenterTx target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FilterCenterTxDocument.FilterCenterTx)get_store().find_element_user(FILTERCENTERTX$12, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FilterCenterTxDocument.FilterCenterTx)get_store().add_element_user(FILTERCENTERTX$12);
                }
                target.set(filterCenterTx);
            }
        }
        
        /**
         * Unsets the "Filter.Center.Tx" element
         */
        public void unsetFilterCenterTx()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(FILTERCENTERTX$12, 0);
            }
        }
        
        /**
         * Gets the "LCR.Id" attribute
         */
        public int getLCRId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(LCRID$14);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "LCR.Id" attribute
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL.LCRId xgetLCRId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL.LCRId target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL.LCRId)get_store().find_attribute_user(LCRID$14);
                return target;
            }
        }
        
        /**
         * Sets the "LCR.Id" attribute
         */
        public void setLCRId(int lcrId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(LCRID$14);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(LCRID$14);
                }
                target.setIntValue(lcrId);
            }
        }
        
        /**
         * Sets (as xml) the "LCR.Id" attribute
         */
        public void xsetLCRId(com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL.LCRId lcrId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL.LCRId target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL.LCRId)get_store().find_attribute_user(LCRID$14);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL.LCRId)get_store().add_attribute_user(LCRID$14);
                }
                target.set(lcrId);
            }
        }
        /**
         * An XML LCR.Id(@).
         *
         * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument$WCEL$LCRId.
         */
        public static class LCRIdImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL.LCRId
        {
            private static final long serialVersionUID = 1L;
            
            public LCRIdImpl(org.apache.xmlbeans.SchemaType sType)
            {
                super(sType, false);
            }
            
            protected LCRIdImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
            {
                super(sType, b);
            }
        }
    }
}
