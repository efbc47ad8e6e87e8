/*
 * Binds the root element BTS.Manager.Specific.Parameters of the scf namespace to typed Java
 * objects held in an XmlBeans store. The outer document class reaches the single root child by its
 * qualified name. Its nested element class gives two optional children, Commissioning.History and
 * File.Mode.Parameters, the same set of get, isSet, set, addNew and unset operations. Every
 * accessor takes the lock from monitor() and calls check_orphaned() before touching get_store(),
 * so reads and writes on one XML tree are serialized. Element lookups always use index 0, so only
 * the first element of a name is seen even after addNew has appended more.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.FileModeParametersDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose content model is a root element of type "BTS.Manager.Specific.Parameters".
 *
 * This is a complex type.
 */
public class BTSManagerSpecificParametersDocumentImpl extends XmlComplexContentImpl implements BTSManagerSpecificParametersDocument
{
    /**
     * Qualified name of the root element; both the namespace URI and the local name must match the
     * stored XML, or find_element_user matches nothing and the getter returns null.
     */
    private static final QName BTSMANAGERSPECIFICPARAMETERS$0 = 
        new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "BTS.Manager.Specific.Parameters");
    
    /**
     * Passes the schema type unchanged to the superclass; this class keeps no state of its own,
     * and all content lives in the store reached through get_store().
     */
    public BTSManagerSpecificParametersDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "BTS.Manager.Specific.Parameters" element
     */
    public BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters getBTSManagerSpecificParameters()
    {
        synchronized (monitor())
        {
            check_orphaned();
            BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters target = null;
            // find_element_user returns the first child with this name, or null when there is
            // none, so an empty document yields null here.
            target = (BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters)get_store().find_element_user(BTSMANAGERSPECIFICPARAMETERS$0, 0);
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
    public void setBTSManagerSpecificParameters(BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters btsManagerSpecificParameters)
    {
        synchronized (monitor())
        {
            check_orphaned();
            BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters target = null;
            // Reuses the existing first root element and only appends one when it is missing, so
            // repeated calls replace content instead of adding more roots.
            target = (BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters)get_store().find_element_user(BTSMANAGERSPECIFICPARAMETERS$0, 0);
            if (target == null)
            {
                target = (BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters)get_store().add_element_user(BTSMANAGERSPECIFICPARAMETERS$0);
            }
            // set copies the argument's content into the stored element; the argument object
            // itself is not inserted into this document.
            target.set(btsManagerSpecificParameters);
        }
    }
    
    /**
     * Appends and returns a new empty "BTS.Manager.Specific.Parameters" element
     */
    public BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters addNewBTSManagerSpecificParameters()
    {
        synchronized (monitor())
        {
            check_orphaned();
            BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters target = null;
            // Appends without checking for an existing root, so a second call adds a second root
            // after the first, while the getter keeps returning only the first.
            target = (BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters)get_store().add_element_user(BTSMANAGERSPECIFICPARAMETERS$0);
            return target;
        }
    }
    /**
     * An XML BTS.Manager.Specific.Parameters.
     *
     * This is a complex type.
     */
    public static class BTSManagerSpecificParametersImpl extends XmlComplexContentImpl implements BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters
    {
        /**
         * Both child names use the same scf namespace as the root; a child written under any other
         * namespace is not matched by these accessors.
         */
        private static final QName COMMISSIONINGHISTORY$0 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Commissioning.History");
        private static final QName FILEMODEPARAMETERS$2 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "File.Mode.Parameters");
        
        public BTSManagerSpecificParametersImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Gets the "Commissioning.History" element
         */
        public CommissioningHistoryDocument.CommissioningHistory getCommissioningHistory()
        {
            synchronized (monitor())
            {
                check_orphaned();
                CommissioningHistoryDocument.CommissioningHistory target = null;
                // Null means the optional child is absent; isSetCommissioningHistory tests
                // presence without fetching the element.
                target = (CommissioningHistoryDocument.CommissioningHistory)get_store().find_element_user(COMMISSIONINGHISTORY$0, 0);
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
                // Presence is tested by count, so this is true for one or more copies; if addNew
                // appended two, it stays true after one unset.
                return get_store().count_elements(COMMISSIONINGHISTORY$0) != 0;
            }
        }
        
        /**
         * Sets the "Commissioning.History" element
         */
        public void setCommissioningHistory(CommissioningHistoryDocument.CommissioningHistory commissioningHistory)
        {
            synchronized (monitor())
            {
                check_orphaned();
                CommissioningHistoryDocument.CommissioningHistory target = null;
                target = (CommissioningHistoryDocument.CommissioningHistory)get_store().find_element_user(COMMISSIONINGHISTORY$0, 0);
                if (target == null)
                {
                    // Creates the child only when absent, so after set, isSetCommissioningHistory
                    // is true and an existing element keeps its place in the content.
                    target = (CommissioningHistoryDocument.CommissioningHistory)get_store().add_element_user(COMMISSIONINGHISTORY$0);
                }
                // Copies the argument's content over the stored child rather than attaching the
                // argument object.
                target.set(commissioningHistory);
            }
        }
        
        /**
         * Appends and returns a new empty "Commissioning.History" element
         */
        public CommissioningHistoryDocument.CommissioningHistory addNewCommissioningHistory()
        {
            synchronized (monitor())
            {
                check_orphaned();
                CommissioningHistoryDocument.CommissioningHistory target = null;
                // Appends without looking for an existing child; the caller fills the returned
                // empty element in place, and the change is already part of this document.
                target = (CommissioningHistoryDocument.CommissioningHistory)get_store().add_element_user(COMMISSIONINGHISTORY$0);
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
                // Removes only the element at index 0; any further copies appended through addNew
                // remain.
                get_store().remove_element(COMMISSIONINGHISTORY$0, 0);
            }
        }
        
        /**
         * Gets the "File.Mode.Parameters" element
         */
        public FileModeParametersDocument.FileModeParameters getFileModeParameters()
        {
            synchronized (monitor())
            {
                check_orphaned();
                FileModeParametersDocument.FileModeParameters target = null;
                // Same lookup as for Commissioning.History but under the File.Mode.Parameters
                // name; null means the child is absent.
                target = (FileModeParametersDocument.FileModeParameters)get_store().find_element_user(FILEMODEPARAMETERS$2, 0);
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
                // Counts matching children, so any number above zero reports the child as present.
                return get_store().count_elements(FILEMODEPARAMETERS$2) != 0;
            }
        }
        
        /**
         * Sets the "File.Mode.Parameters" element
         */
        public void setFileModeParameters(FileModeParametersDocument.FileModeParameters fileModeParameters)
        {
            synchronized (monitor())
            {
                check_orphaned();
                FileModeParametersDocument.FileModeParameters target = null;
                target = (FileModeParametersDocument.FileModeParameters)get_store().find_element_user(FILEMODEPARAMETERS$2, 0);
                if (target == null)
                {
                    // Created only on the first set, so the find-then-add order keeps a single
                    // File.Mode.Parameters child across repeated sets.
                    target = (FileModeParametersDocument.FileModeParameters)get_store().add_element_user(FILEMODEPARAMETERS$2);
                }
                target.set(fileModeParameters);
            }
        }
        
        /**
         * Appends and returns a new empty "File.Mode.Parameters" element
         */
        public FileModeParametersDocument.FileModeParameters addNewFileModeParameters()
        {
            synchronized (monitor())
            {
                check_orphaned();
                FileModeParametersDocument.FileModeParameters target = null;
                // Adds a new empty child even if one exists; getFileModeParameters still returns
                // the first one.
                target = (FileModeParametersDocument.FileModeParameters)get_store().add_element_user(FILEMODEPARAMETERS$2);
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
                // Removes the first File.Mode.Parameters child only.
                get_store().remove_element(FILEMODEPARAMETERS$2, 0);
            }
        }
    }
}
