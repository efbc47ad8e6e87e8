/*
 * An XML document type.
 * Localname: Local.Cell.Parameters
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Local.Cell.Parameters(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class LocalCellParametersDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument
{
    private static final long serialVersionUID = 1L;
    
    public LocalCellParametersDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName LOCALCELLPARAMETERS$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Local.Cell.Parameters");
    
    
    /**
     * Gets the "Local.Cell.Parameters" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument.LocalCellParameters getLocalCellParameters()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument.LocalCellParameters target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument.LocalCellParameters)get_store().find_element_user(LOCALCELLPARAMETERS$0, 0);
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
        generatedSetterHelperImpl(localCellParameters, LOCALCELLPARAMETERS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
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
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument.LocalCellParameters)get_store().add_element_user(LOCALCELLPARAMETERS$0);
            return target;
        }
    }
    /**
     * An XML Local.Cell.Parameters(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class LocalCellParametersImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument.LocalCellParameters
    {
        private static final long serialVersionUID = 1L;
        
        public LocalCellParametersImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        private static final javax.xml.namespace.QName CELLRANGE$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Cell.Range");
        private static final javax.xml.namespace.QName RACHCAPACITY$2 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "RACH.Capacity");
        private static final javax.xml.namespace.QName SHUTDOWNWINDOW$4 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Shutdown.Window");
        private static final javax.xml.namespace.QName SHUTDOWNSTEPAMOUNT$6 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Shutdown.Step.Amount");
        private static final javax.xml.namespace.QName EXPIRATIONTIME$8 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Expiration.Time");
        private static final javax.xml.namespace.QName INTELLIGENTSHUTDOWNTIMEOUT$10 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Intelligent.Shutdown.Timeout");
        
        
        /**
         * Gets the "Cell.Range" element
         */
        public java.lang.Object getCellRange()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CELLRANGE$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getObjectValue();
            }
        }
        
        /**
         * Gets (as xml) the "Cell.Range" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty xgetCellRange()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty)get_store().find_element_user(CELLRANGE$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Cell.Range" element
         */
        public void setCellRange(java.lang.Object cellRange)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CELLRANGE$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CELLRANGE$0);
                }
                target.setObjectValue(cellRange);
            }
        }
        
        /**
         * Sets (as xml) the "Cell.Range" element
         */
        public void xsetCellRange(com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty cellRange)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty)get_store().find_element_user(CELLRANGE$0, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty)get_store().add_element_user(CELLRANGE$0);
                }
                target.set(cellRange);
            }
        }
        
        /**
         * Gets the "RACH.Capacity" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.RACHCapacityDocument.RACHCapacity.Enum getRACHCapacity()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(RACHCAPACITY$2, 0);
                if (target == null)
                {
                    return null;
                }
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.RACHCapacityDocument.RACHCapacity.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "RACH.Capacity" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.RACHCapacityDocument.RACHCapacity xgetRACHCapacity()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.RACHCapacityDocument.RACHCapacity target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.RACHCapacityDocument.RACHCapacity)get_store().find_element_user(RACHCAPACITY$2, 0);
                return target;
            }
        }
        
        /**
         * Sets the "RACH.Capacity" element
         */
        public void setRACHCapacity(com.nokia.em.bts.gui.flexi.commissioning.scf.RACHCapacityDocument.RACHCapacity.Enum rachCapacity)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(RACHCAPACITY$2, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(RACHCAPACITY$2);
                }
                target.setEnumValue(rachCapacity);
            }
        }
        
        /**
         * Sets (as xml) the "RACH.Capacity" element
         */
        public void xsetRACHCapacity(com.nokia.em.bts.gui.flexi.commissioning.scf.RACHCapacityDocument.RACHCapacity rachCapacity)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.RACHCapacityDocument.RACHCapacity target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.RACHCapacityDocument.RACHCapacity)get_store().find_element_user(RACHCAPACITY$2, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.RACHCapacityDocument.RACHCapacity)get_store().add_element_user(RACHCAPACITY$2);
                }
                target.set(rachCapacity);
            }
        }
        
        /**
         * Gets the "Shutdown.Window" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow.Enum getShutdownWindow()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SHUTDOWNWINDOW$4, 0);
                if (target == null)
                {
                    return null;
                }
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "Shutdown.Window" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow xgetShutdownWindow()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow)get_store().find_element_user(SHUTDOWNWINDOW$4, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Shutdown.Window" element
         */
        public void setShutdownWindow(com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow.Enum shutdownWindow)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SHUTDOWNWINDOW$4, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(SHUTDOWNWINDOW$4);
                }
                target.setEnumValue(shutdownWindow);
            }
        }
        
        /**
         * Sets (as xml) the "Shutdown.Window" element
         */
        public void xsetShutdownWindow(com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow shutdownWindow)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow)get_store().find_element_user(SHUTDOWNWINDOW$4, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownWindowDocument.ShutdownWindow)get_store().add_element_user(SHUTDOWNWINDOW$4);
                }
                target.set(shutdownWindow);
            }
        }
        
        /**
         * Gets the "Shutdown.Step.Amount" element
         */
        public java.lang.Object getShutdownStepAmount()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SHUTDOWNSTEPAMOUNT$6, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getObjectValue();
            }
        }
        
        /**
         * Gets (as xml) the "Shutdown.Step.Amount" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownStepAmountOrEmpty xgetShutdownStepAmount()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownStepAmountOrEmpty target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownStepAmountOrEmpty)get_store().find_element_user(SHUTDOWNSTEPAMOUNT$6, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Shutdown.Step.Amount" element
         */
        public void setShutdownStepAmount(java.lang.Object shutdownStepAmount)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SHUTDOWNSTEPAMOUNT$6, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(SHUTDOWNSTEPAMOUNT$6);
                }
                target.setObjectValue(shutdownStepAmount);
            }
        }
        
        /**
         * Sets (as xml) the "Shutdown.Step.Amount" element
         */
        public void xsetShutdownStepAmount(com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownStepAmountOrEmpty shutdownStepAmount)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownStepAmountOrEmpty target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownStepAmountOrEmpty)get_store().find_element_user(SHUTDOWNSTEPAMOUNT$6, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ShutdownStepAmountOrEmpty)get_store().add_element_user(SHUTDOWNSTEPAMOUNT$6);
                }
                target.set(shutdownStepAmount);
            }
        }
        
        /**
         * Gets the "Expiration.Time" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime.Enum getExpirationTime()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(EXPIRATIONTIME$8, 0);
                if (target == null)
                {
                    return null;
                }
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "Expiration.Time" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime xgetExpirationTime()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime)get_store().find_element_user(EXPIRATIONTIME$8, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Expiration.Time" element
         */
        public void setExpirationTime(com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime.Enum expirationTime)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(EXPIRATIONTIME$8, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(EXPIRATIONTIME$8);
                }
                target.setEnumValue(expirationTime);
            }
        }
        
        /**
         * Sets (as xml) the "Expiration.Time" element
         */
        public void xsetExpirationTime(com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime expirationTime)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime)get_store().find_element_user(EXPIRATIONTIME$8, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExpirationTimeDocument.ExpirationTime)get_store().add_element_user(EXPIRATIONTIME$8);
                }
                target.set(expirationTime);
            }
        }
        
        /**
         * Gets the "Intelligent.Shutdown.Timeout" element
         */
        public java.lang.Object getIntelligentShutdownTimeout()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INTELLIGENTSHUTDOWNTIMEOUT$10, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getObjectValue();
            }
        }
        
        /**
         * Gets (as xml) the "Intelligent.Shutdown.Timeout" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeoutOrEmpty xgetIntelligentShutdownTimeout()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeoutOrEmpty target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeoutOrEmpty)get_store().find_element_user(INTELLIGENTSHUTDOWNTIMEOUT$10, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Intelligent.Shutdown.Timeout" element
         */
        public void setIntelligentShutdownTimeout(java.lang.Object intelligentShutdownTimeout)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INTELLIGENTSHUTDOWNTIMEOUT$10, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(INTELLIGENTSHUTDOWNTIMEOUT$10);
                }
                target.setObjectValue(intelligentShutdownTimeout);
            }
        }
        
        /**
         * Sets (as xml) the "Intelligent.Shutdown.Timeout" element
         */
        public void xsetIntelligentShutdownTimeout(com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeoutOrEmpty intelligentShutdownTimeout)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeoutOrEmpty target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeoutOrEmpty)get_store().find_element_user(INTELLIGENTSHUTDOWNTIMEOUT$10, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeoutOrEmpty)get_store().add_element_user(INTELLIGENTSHUTDOWNTIMEOUT$10);
                }
                target.set(intelligentShutdownTimeout);
            }
        }
    }
}
