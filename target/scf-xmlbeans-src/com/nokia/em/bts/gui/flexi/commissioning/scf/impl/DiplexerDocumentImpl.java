/*
 * An XML document type.
 * Localname: Diplexer
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Diplexer(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class DiplexerDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument
{
    private static final long serialVersionUID = 1L;
    
    public DiplexerDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName DIPLEXER$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Diplexer");
    
    
    /**
     * Gets the "Diplexer" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer getDiplexer()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer)get_store().find_element_user(DIPLEXER$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "Diplexer" element
     */
    public void setDiplexer(com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer diplexer)
    {
        generatedSetterHelperImpl(diplexer, DIPLEXER$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "Diplexer" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer addNewDiplexer()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer)get_store().add_element_user(DIPLEXER$0);
            return target;
        }
    }
    /**
     * An XML Diplexer(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class DiplexerImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer
    {
        private static final long serialVersionUID = 1L;
        
        public DiplexerImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        private static final javax.xml.namespace.QName INUSE$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "In.Use");
        private static final javax.xml.namespace.QName DIPLEXERTYPE$2 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Diplexer.Type");
        private static final javax.xml.namespace.QName DIPLEXERAMOUNT$4 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Diplexer.Amount");
        private static final javax.xml.namespace.QName TOTALDELAY$6 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Total.Delay");
        private static final javax.xml.namespace.QName DIPLEXERLOSS$8 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Diplexer.Loss");
        
        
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
         * Gets the "Diplexer.Type" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument.DiplexerType.Enum getDiplexerType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DIPLEXERTYPE$2, 0);
                if (target == null)
                {
                    return null;
                }
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument.DiplexerType.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "Diplexer.Type" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument.DiplexerType xgetDiplexerType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument.DiplexerType target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument.DiplexerType)get_store().find_element_user(DIPLEXERTYPE$2, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Diplexer.Type" element
         */
        public void setDiplexerType(com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument.DiplexerType.Enum diplexerType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DIPLEXERTYPE$2, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DIPLEXERTYPE$2);
                }
                target.setEnumValue(diplexerType);
            }
        }
        
        /**
         * Sets (as xml) the "Diplexer.Type" element
         */
        public void xsetDiplexerType(com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument.DiplexerType diplexerType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument.DiplexerType target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument.DiplexerType)get_store().find_element_user(DIPLEXERTYPE$2, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerTypeDocument.DiplexerType)get_store().add_element_user(DIPLEXERTYPE$2);
                }
                target.set(diplexerType);
            }
        }
        
        /**
         * Gets the "Diplexer.Amount" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument.DiplexerAmount.Enum getDiplexerAmount()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DIPLEXERAMOUNT$4, 0);
                if (target == null)
                {
                    return null;
                }
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument.DiplexerAmount.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "Diplexer.Amount" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument.DiplexerAmount xgetDiplexerAmount()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument.DiplexerAmount target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument.DiplexerAmount)get_store().find_element_user(DIPLEXERAMOUNT$4, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Diplexer.Amount" element
         */
        public void setDiplexerAmount(com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument.DiplexerAmount.Enum diplexerAmount)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DIPLEXERAMOUNT$4, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DIPLEXERAMOUNT$4);
                }
                target.setEnumValue(diplexerAmount);
            }
        }
        
        /**
         * Sets (as xml) the "Diplexer.Amount" element
         */
        public void xsetDiplexerAmount(com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument.DiplexerAmount diplexerAmount)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument.DiplexerAmount target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument.DiplexerAmount)get_store().find_element_user(DIPLEXERAMOUNT$4, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerAmountDocument.DiplexerAmount)get_store().add_element_user(DIPLEXERAMOUNT$4);
                }
                target.set(diplexerAmount);
            }
        }
        
        /**
         * Gets the "Total.Delay" element
         */
        public int getTotalDelay()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TOTALDELAY$6, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Total.Delay" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.TotalDelayDocument.TotalDelay xgetTotalDelay()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.TotalDelayDocument.TotalDelay target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.TotalDelayDocument.TotalDelay)get_store().find_element_user(TOTALDELAY$6, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Total.Delay" element
         */
        public void setTotalDelay(int totalDelay)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(TOTALDELAY$6, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(TOTALDELAY$6);
                }
                target.setIntValue(totalDelay);
            }
        }
        
        /**
         * Sets (as xml) the "Total.Delay" element
         */
        public void xsetTotalDelay(com.nokia.em.bts.gui.flexi.commissioning.scf.TotalDelayDocument.TotalDelay totalDelay)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.TotalDelayDocument.TotalDelay target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.TotalDelayDocument.TotalDelay)get_store().find_element_user(TOTALDELAY$6, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.TotalDelayDocument.TotalDelay)get_store().add_element_user(TOTALDELAY$6);
                }
                target.set(totalDelay);
            }
        }
        
        /**
         * Gets the "Diplexer.Loss" element
         */
        public int getDiplexerLoss()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DIPLEXERLOSS$8, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Diplexer.Loss" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.DiplexerLoss xgetDiplexerLoss()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.DiplexerLoss target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.DiplexerLoss)get_store().find_element_user(DIPLEXERLOSS$8, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Diplexer.Loss" element
         */
        public void setDiplexerLoss(int diplexerLoss)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DIPLEXERLOSS$8, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DIPLEXERLOSS$8);
                }
                target.setIntValue(diplexerLoss);
            }
        }
        
        /**
         * Sets (as xml) the "Diplexer.Loss" element
         */
        public void xsetDiplexerLoss(com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.DiplexerLoss diplexerLoss)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.DiplexerLoss target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.DiplexerLoss)get_store().find_element_user(DIPLEXERLOSS$8, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerLossDocument.DiplexerLoss)get_store().add_element_user(DIPLEXERLOSS$8);
                }
                target.set(diplexerLoss);
            }
        }
    }
}
