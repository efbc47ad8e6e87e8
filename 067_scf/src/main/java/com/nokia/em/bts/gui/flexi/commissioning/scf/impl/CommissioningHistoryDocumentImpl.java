/*
 * Maps the Commissioning.History element and its repeated Time.Stamp children onto Java through
 * XMLBeans. The outer class reaches one history element through a find-or-add setter, and
 * addNewCommissioningHistory appends one without checking. The nested CommissioningHistoryImpl
 * manages the ordered list of Time.Stamp children by position. Every method synchronizes on the
 * document's shared monitor and calls check_orphaned before touching the store, so reads and
 * writes within one document are serialized and a call on a detached object fails first. Indexes
 * count only Time.Stamp children, from zero, in document order.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

/**
 * An XML Commissioning.History.
 *
 * This is a complex type.
 */
public class CommissioningHistoryDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument
{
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
            // Only the first child is looked at, and with none present the method returns null.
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
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument.CommissioningHistory target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument.CommissioningHistory)get_store().find_element_user(COMMISSIONINGHISTORY$0, 0);
            if (target == null)
            {
                // Created only when missing, so this setter never leaves a duplicate history
                // element.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument.CommissioningHistory)get_store().add_element_user(COMMISSIONINGHISTORY$0);
            }
            // Replaces the whole content of the existing element, its Time.Stamp children
            // included, with a copy of the argument.
            target.set(commissioningHistory);
        }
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
            // Appends without looking for an existing element, so calling it when one is present
            // leaves two, and getCommissioningHistory keeps returning the first.
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument.CommissioningHistory)get_store().add_element_user(COMMISSIONINGHISTORY$0);
            return target;
        }
    }
    /**
     * An XML Commissioning.History.
     *
     * This is a complex type.
     */
    public static class CommissioningHistoryImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument.CommissioningHistory
    {
        public CommissioningHistoryImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Selects the Time.Stamp children among any other children of the history element; both
         * namespace and dotted local name must match.
         */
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
                // The store fills this list in document order, and a count of zero gives a
                // zero-length array, never null.
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(TIMESTAMP$0, targetList);
                com.nokia.em.bts.gui.flexi.commissioning.scf.TimeStampDocument.TimeStamp[] result = new com.nokia.em.bts.gui.flexi.commissioning.scf.TimeStampDocument.TimeStamp[targetList.size()];
                // The array is sized exactly, so toArray fills it in place; it is a fresh array,
                // so replacing its slots does not change the document.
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
                // The store returns null when there are fewer than i+1 stamps: with two stamps, i
                // of 2 ends in IndexOutOfBoundsException.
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
                // Counts only Time.Stamp children, so the valid indexes for the positional methods
                // run from zero to this value minus one.
                return get_store().count_elements(TIMESTAMP$0);
            }
        }
        
        /**
         * Sets array of all "Time.Stamp" element
         */
        public void setTimeStampArray(com.nokia.em.bts.gui.flexi.commissioning.scf.TimeStampDocument.TimeStamp[] timeStampArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Makes the Time.Stamp children match the given array in count and content,
                // replacing the previous list as a whole.
                arraySetterHelper(timeStampArray, TIMESTAMP$0);
            }
        }
        
        /**
         * Sets ith "Time.Stamp" element
         */
        public void setTimeStampArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.TimeStampDocument.TimeStamp timeStamp)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.TimeStampDocument.TimeStamp target = null;
                // Follows the same rule as the positional getter: no element is created, and an
                // index past the end throws.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.TimeStampDocument.TimeStamp)get_store().find_element_user(TIMESTAMP$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // Copies the argument's content into the existing i-th stamp instead of inserting
                // the argument object.
                target.set(timeStamp);
            }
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
                // The new empty stamp takes position i and the stamps at i or later move up by
                // one: with three stamps, inserting at 1 turns the old index 1 into index 2.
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
                // Appends after the last existing stamp, so the returned element sits at index
                // sizeOfTimeStampArray minus one.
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
                // Later stamps shift down by one after removal, so removing while counting up from
                // zero skips elements.
                get_store().remove_element(TIMESTAMP$0, i);
            }
        }
    }
}
