/*
 * An XML document type.
 * Localname: Commissioning.History
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one Commissioning.History(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class CommissioningHistoryDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument
{
    private static final long serialVersionUID = 1L;
    
    public CommissioningHistoryDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName COMMISSIONINGHISTORY$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Commissioning.History");
    
    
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
     * An XML Commissioning.History(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class CommissioningHistoryImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument.CommissioningHistory
    {
        private static final long serialVersionUID = 1L;
        
        public CommissioningHistoryImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        private static final javax.xml.namespace.QName TIMESTAMP$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Time.Stamp");
        
        
        /**
         * Gets array of all "Time.Stamp" elements
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.TimeStampDocument.TimeStamp[] getTimeStampArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(TIMESTAMP$0, targetList);
                com.nokia.em.bts.gui.flexi.commissioning.scf.TimeStampDocument.TimeStamp[] result = new com.nokia.em.bts.gui.flexi.commissioning.scf.TimeStampDocument.TimeStamp[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "Time.Stamp" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.TimeStampDocument.TimeStamp getTimeStampArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.TimeStampDocument.TimeStamp target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.TimeStampDocument.TimeStamp)get_store().find_element_user(TIMESTAMP$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "Time.Stamp" element
         */
        public int sizeOfTimeStampArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(TIMESTAMP$0);
            }
        }
        
        /**
         * Sets array of all "Time.Stamp" element  WARNING: This method is not atomicaly synchronized.
         */
        public void setTimeStampArray(com.nokia.em.bts.gui.flexi.commissioning.scf.TimeStampDocument.TimeStamp[] timeStampArray)
        {
            check_orphaned();
            arraySetterHelper(timeStampArray, TIMESTAMP$0);
        }
        
        /**
         * Sets ith "Time.Stamp" element
         */
        public void setTimeStampArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.TimeStampDocument.TimeStamp timeStamp)
        {
            generatedSetterHelperImpl(timeStamp, TIMESTAMP$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "Time.Stamp" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.TimeStampDocument.TimeStamp insertNewTimeStamp(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.TimeStampDocument.TimeStamp target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.TimeStampDocument.TimeStamp)get_store().insert_element_user(TIMESTAMP$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "Time.Stamp" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.TimeStampDocument.TimeStamp addNewTimeStamp()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.TimeStampDocument.TimeStamp target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.TimeStampDocument.TimeStamp)get_store().add_element_user(TIMESTAMP$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "Time.Stamp" element
         */
        public void removeTimeStamp(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(TIMESTAMP$0, i);
            }
        }
    }
}
