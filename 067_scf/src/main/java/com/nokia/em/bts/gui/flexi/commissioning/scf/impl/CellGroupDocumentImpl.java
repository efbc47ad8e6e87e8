/*
 * Maps a Cell.Group XML element onto Java accessors through the Apache XMLBeans value classes. The
 * outer class wraps a document whose content is a Cell.Group element. The nested CellGroupImpl
 * reads and writes that element's children: In.Use, Cell.Group.Name, a repeatable LCR.Id list,
 * three HSUPA baseband settings and two baseband capacity values, plus an Id attribute whose
 * integer type IdImpl supplies. Every accessor follows the same order: take the store's monitor,
 * confirm the object is still attached, then find the child node by qualified name in the
 * underlying store. Plain getters convert to Java values and fall back to 0 or null when the node
 * is absent, x-prefixed variants hand over or accept the schema-typed node itself, and
 * single-valued setters find the node or create it before writing.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBSharingInUseDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document holding a single "Cell.Group" element.
 * @xmlelement Cell.Group
 */
public class CellGroupDocumentImpl extends XmlComplexContentImpl implements CellGroupDocument
{
    
    /**
     * Passes the schema type describing this document to the base class, which owns the node store
     * that every accessor below reads through get_store().
     */
    public CellGroupDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name of the wrapped element; lookups match both the schema namespace and the local
     * part, so a Cell.Group element in any other namespace is never found by these accessors.
     */
    private static final QName CELLGROUP$0 = 
        new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Cell.Group");
    
    
    /**
     * Gets the "Cell.Group" element
     */
    public CellGroup getCellGroup()
    {
        // All reads and writes run under the store's shared monitor, so concurrent calls on nodes
        // of the same document are serialized rather than interleaving find and add steps.
        synchronized (monitor())
        {
            // Fails fast if this object has been detached from its document, before any store
            // access is attempted.
            check_orphaned();
            CellGroup target = null;
            // Index 0 selects the first Cell.Group child, so if several were appended only the
            // first is ever returned here.
            target = (CellGroup)get_store().find_element_user(CELLGROUP$0, 0);
            if (target == null)
            {
                // Absence is reported as null, so callers must check before using the result.
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "Cell.Group" element
     */
    public void setCellGroup(CellGroup cellGroup)
    {
        synchronized (monitor())
        {
            check_orphaned();
            CellGroup target = null;
            // Looking up first means repeated calls overwrite the same element instead of
            // appending a new one each time.
            target = (CellGroup)get_store().find_element_user(CELLGROUP$0, 0);
            if (target == null)
            {
                // An empty element is created only when none exists, which keeps this setter from
                // producing duplicates.
                target = (CellGroup)get_store().add_element_user(CELLGROUP$0);
            }
            // set copies the given value's content into the stored element, so later edits to the
            // argument do not change the document.
            target.set(cellGroup);
        }
    }
    
    /**
     * Appends and returns a new empty "Cell.Group" element
     */
    public CellGroup addNewCellGroup()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CellGroup target = null;
            // Always appends, even when a Cell.Group already exists; calling this twice leaves two
            // children, and getCellGroup and setCellGroup keep working on the first one.
            target = (CellGroup)get_store().add_element_user(CELLGROUP$0);
            return target;
        }
    }
    /**
     * An XML anonymous type.
     * This is a complex type.
     */
    public static class CellGroupImpl extends XmlComplexContentImpl implements CellGroup
    {
        /**
         * Receives the schema type of the anonymous Cell.Group content type and hands it to the
         * base class.
         */
        public CellGroupImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Each element name below carries the same schema namespace; a child written under a
         * different namespace would not match and its getter would report it as absent.
         */
        private static final QName INUSE$0 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "In.Use");
        private static final QName CELLGROUPNAME$2 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Cell.Group.Name");
        private static final QName LCRID$4 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "LCR.Id");
        private static final QName HSUPABBSHARINGINUSE$6 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "HSUPA.BB.Sharing.In.Use");
        private static final QName HSUPABBMINIMUMUSERS$8 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "HSUPA.BB.Minimum.Users");
        private static final QName HSUPABBDECODINGCAPACITY$10 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "HSUPA.BB.Decoding.Capacity");
        private static final QName BBCAPACITYREQUESTEDACCESS$12 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "BB.Capacity.Requested.Access");
        private static final QName BBCAPACITYDEDICATEDACCESS$14 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "BB.Capacity.Dedicated.Access");
        /**
         * The Id name has an empty namespace because it is used as an unqualified attribute,
         * looked up with the attribute calls rather than the element calls.
         */
        private static final QName ID$16 = 
            new QName("", "Id");
        
        
        /**
         * Gets the "In.Use" element
         */
        public int getInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Only the first In.Use child is consulted.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INUSE$0, 0);
                if (target == null)
                {
                    // A missing element reads as 0, indistinguishable from a stored 0; xgetInUse
                    // returns null in that case and lets callers tell the two apart.
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "In.Use" element
         */
        public InUseDocument.InUse xgetInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                InUseDocument.InUse target = null;
                target = (InUseDocument.InUse)get_store().find_element_user(INUSE$0, 0);
                // Returns the live node, or null if absent; edits made through it go straight into
                // the document.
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
                // Find-then-add keeps In.Use single: the first call creates it, later calls
                // overwrite it.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INUSE$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(INUSE$0);
                }
                // Writes the int as the element's text value.
                target.setIntValue(inUse);
            }
        }
        
        /**
         * Sets (as xml) the "In.Use" element
         */
        public void xsetInUse(InUseDocument.InUse inUse)
        {
            synchronized (monitor())
            {
                check_orphaned();
                InUseDocument.InUse target = null;
                target = (InUseDocument.InUse)get_store().find_element_user(INUSE$0, 0);
                if (target == null)
                {
                    target = (InUseDocument.InUse)get_store().add_element_user(INUSE$0);
                }
                // Copies the given node's value into the stored one instead of attaching the
                // argument itself.
                target.set(inUse);
            }
        }
        
        /**
         * Gets the "Cell.Group.Name" element
         */
        public java.lang.String getCellGroupName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CELLGROUPNAME$2, 0);
                if (target == null)
                {
                    // Unlike the int getters, a missing name reads as null rather than a default.
                    return null;
                }
                // Returns the element's text content as held in the store.
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "Cell.Group.Name" element
         */
        public CellGroupNameDocument.CellGroupName xgetCellGroupName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                CellGroupNameDocument.CellGroupName target = null;
                target = (CellGroupNameDocument.CellGroupName)get_store().find_element_user(CELLGROUPNAME$2, 0);
                // Null when the name element is absent; otherwise the live typed node.
                return target;
            }
        }
        
        /**
         * Sets the "Cell.Group.Name" element
         */
        public void setCellGroupName(java.lang.String cellGroupName)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CELLGROUPNAME$2, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CELLGROUPNAME$2);
                }
                // Replaces the text of the existing element, or of the one just added when none
                // existed.
                target.setStringValue(cellGroupName);
            }
        }
        
        /**
         * Sets (as xml) the "Cell.Group.Name" element
         */
        public void xsetCellGroupName(CellGroupNameDocument.CellGroupName cellGroupName)
        {
            synchronized (monitor())
            {
                check_orphaned();
                CellGroupNameDocument.CellGroupName target = null;
                target = (CellGroupNameDocument.CellGroupName)get_store().find_element_user(CELLGROUPNAME$2, 0);
                if (target == null)
                {
                    target = (CellGroupNameDocument.CellGroupName)get_store().add_element_user(CELLGROUPNAME$2);
                }
                // Copies the typed value into the stored name element.
                target.set(cellGroupName);
            }
        }
        
        /**
         * Gets array of all "LCR.Id" elements
         */
        public int[] getLCRIdArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Collects every LCR.Id child in document order into a fresh list under the lock.
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(LCRID$4, targetList);
                // Builds a snapshot: with children holding 5, 7 and 9 the result is [5, 7, 9], and
                // later changes to the document do not alter it.
                int[] result = new int[targetList.size()];
                for (int i = 0, len = targetList.size() ; i < len ; i++)
                    result[i] = ((org.apache.xmlbeans.SimpleValue)targetList.get(i)).getIntValue();
                // An element with no LCR.Id children yields an empty array, not null.
                return result;
            }
        }
        
        /**
         * Gets ith "LCR.Id" element
         */
        public int getLCRIdArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Looks up the i-th LCR.Id child directly instead of loading the whole list.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(LCRID$4, i);
                if (target == null)
                {
                    // A missing node means i is past the end: with two LCR.Id children, i = 2 ends
                    // up here.
                    throw new IndexOutOfBoundsException();
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) array of all "LCR.Id" elements
         */
        public LCRIdDocument.LCRId[] xgetLCRIdArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(LCRID$4, targetList);
                LCRIdDocument.LCRId[] result = new LCRIdDocument.LCRId[targetList.size()];
                // The array is sized exactly to the list, so toArray fills and returns that same
                // array; its entries are live nodes, unlike the int snapshot.
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets (as xml) ith "LCR.Id" element
         */
        public LCRIdDocument.LCRId xgetLCRIdArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                LCRIdDocument.LCRId target = null;
                target = (LCRIdDocument.LCRId)get_store().find_element_user(LCRID$4, i);
                if (target == null)
                {
                    // Same bound check as the int version, so both fail alike for an index past
                    // the last element.
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "LCR.Id" element
         */
        public int sizeOfLCRIdArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts LCR.Id children only; other child elements are not included.
                return get_store().count_elements(LCRID$4);
            }
        }
        
        /**
         * Sets array of all "LCR.Id" element
         */
        public void setLCRIdArray(int[] lcrIdArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Reshapes the LCR.Id children to match the array in length and order, so an array
                // shorter than the current list leaves fewer elements behind.
                arraySetterHelper(lcrIdArray, LCRID$4);
            }
        }
        
        /**
         * Sets ith "LCR.Id" element
         */
        public void setLCRIdArray(int i, int lcrId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Index setters only overwrite existing entries; they never grow the list, so use
                // addLCRId or insertLCRId for new positions.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(LCRID$4, i);
                if (target == null)
                {
                    // An index at or beyond the current count is rejected rather than appending.
                    throw new IndexOutOfBoundsException();
                }
                // Overwrites the i-th value in place, leaving its position and the other entries
                // unchanged.
                target.setIntValue(lcrId);
            }
        }
        
        /**
         * Sets (as xml) array of all "LCR.Id" element
         */
        public void xsetLCRIdArray(LCRIdDocument.LCRId[] lcrIdArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Same whole-list replacement as the int version, but driven by typed nodes whose
                // values are copied in.
                arraySetterHelper(lcrIdArray, LCRID$4);
            }
        }
        
        /**
         * Sets (as xml) ith "LCR.Id" element
         */
        public void xsetLCRIdArray(int i, LCRIdDocument.LCRId lcrId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                LCRIdDocument.LCRId target = null;
                target = (LCRIdDocument.LCRId)get_store().find_element_user(LCRID$4, i);
                if (target == null)
                {
                    // Rejects an index with no existing node, mirroring the int setter.
                    throw new IndexOutOfBoundsException();
                }
                // Copies the typed value into the existing i-th node.
                target.set(lcrId);
            }
        }
        
        /**
         * Inserts the value as the ith "LCR.Id" element
         */
        public void insertLCRId(int i, int lcrId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Inserts before the current i-th LCR.Id: with [5, 9], insertLCRId(1, 7) gives [5,
                // 7, 9]; no null check is made because the store creates the node.
                org.apache.xmlbeans.SimpleValue target = 
                    (org.apache.xmlbeans.SimpleValue)get_store().insert_element_user(LCRID$4, i);
                // The new node is written at once so it never stays empty.
                target.setIntValue(lcrId);
            }
        }
        
        /**
         * Appends the value as the last "LCR.Id" element
         */
        public void addLCRId(int lcrId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Appends after the last LCR.Id, so the value becomes the highest index,
                // sizeOfLCRIdArray() - 1.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(LCRID$4);
                target.setIntValue(lcrId);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "LCR.Id" element
         */
        public LCRIdDocument.LCRId insertNewLCRId(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                LCRIdDocument.LCRId target = null;
                // Returns the inserted node with no value set; the caller must fill it in, or it
                // stays in the document empty.
                target = (LCRIdDocument.LCRId)get_store().insert_element_user(LCRID$4, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "LCR.Id" element
         */
        public LCRIdDocument.LCRId addNewLCRId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                LCRIdDocument.LCRId target = null;
                // Appends an empty node at the end for the caller to populate through the returned
                // reference.
                target = (LCRIdDocument.LCRId)get_store().add_element_user(LCRID$4);
                return target;
            }
        }
        
        /**
         * Removes the ith "LCR.Id" element
         */
        public void removeLCRId(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removing entry i shifts every later LCR.Id down by one, so indices held from
                // before the call may now point at different values.
                get_store().remove_element(LCRID$4, i);
            }
        }
        
        /**
         * Gets the "HSUPA.BB.Sharing.In.Use" element
         */
        public int getHSUPABBSharingInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Reads the first HSUPA.BB.Sharing.In.Use child, if any.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HSUPABBSHARINGINUSE$6, 0);
                if (target == null)
                {
                    // Absent reads as 0, the same as an explicit 0; use the x-getter when presence
                    // matters.
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "HSUPA.BB.Sharing.In.Use" element
         */
        public HSUPABBSharingInUseDocument.HSUPABBSharingInUse xgetHSUPABBSharingInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                HSUPABBSharingInUseDocument.HSUPABBSharingInUse target = null;
                target = (HSUPABBSharingInUseDocument.HSUPABBSharingInUse)get_store().find_element_user(HSUPABBSHARINGINUSE$6, 0);
                // Null signals absence; a non-null result is the live node in the document.
                return target;
            }
        }
        
        /**
         * Sets the "HSUPA.BB.Sharing.In.Use" element
         */
        public void setHSUPABBSharingInUse(int hsupaBBSharingInUse)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Find before add keeps this element single across repeated calls.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HSUPABBSHARINGINUSE$6, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(HSUPABBSHARINGINUSE$6);
                }
                // Stores the int as the element's text.
                target.setIntValue(hsupaBBSharingInUse);
            }
        }
        
        /**
         * Sets (as xml) the "HSUPA.BB.Sharing.In.Use" element
         */
        public void xsetHSUPABBSharingInUse(HSUPABBSharingInUseDocument.HSUPABBSharingInUse hsupaBBSharingInUse)
        {
            synchronized (monitor())
            {
                check_orphaned();
                HSUPABBSharingInUseDocument.HSUPABBSharingInUse target = null;
                target = (HSUPABBSharingInUseDocument.HSUPABBSharingInUse)get_store().find_element_user(HSUPABBSHARINGINUSE$6, 0);
                if (target == null)
                {
                    target = (HSUPABBSharingInUseDocument.HSUPABBSharingInUse)get_store().add_element_user(HSUPABBSHARINGINUSE$6);
                }
                // Copies the value of the given node instead of attaching the argument.
                target.set(hsupaBBSharingInUse);
            }
        }
        
        /**
         * Gets the "HSUPA.BB.Minimum.Users" element
         */
        public int getHSUPABBMinimumUsers()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Only the first matching child is read.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HSUPABBMINIMUMUSERS$8, 0);
                if (target == null)
                {
                    // Missing element reads as 0, so a stored minimum of 0 and no setting look the
                    // same here.
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "HSUPA.BB.Minimum.Users" element
         */
        public HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers xgetHSUPABBMinimumUsers()
        {
            synchronized (monitor())
            {
                check_orphaned();
                HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers target = null;
                target = (HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers)get_store().find_element_user(HSUPABBMINIMUMUSERS$8, 0);
                // Returns null when absent, which lets callers separate absence from a stored 0.
                return target;
            }
        }
        
        /**
         * Sets the "HSUPA.BB.Minimum.Users" element
         */
        public void setHSUPABBMinimumUsers(int hsupaBBMinimumUsers)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HSUPABBMINIMUMUSERS$8, 0);
                if (target == null)
                {
                    // Created only on first write; later calls reuse this node.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(HSUPABBMINIMUMUSERS$8);
                }
                target.setIntValue(hsupaBBMinimumUsers);
            }
        }
        
        /**
         * Sets (as xml) the "HSUPA.BB.Minimum.Users" element
         */
        public void xsetHSUPABBMinimumUsers(HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers hsupaBBMinimumUsers)
        {
            synchronized (monitor())
            {
                check_orphaned();
                HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers target = null;
                target = (HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers)get_store().find_element_user(HSUPABBMINIMUMUSERS$8, 0);
                if (target == null)
                {
                    target = (HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers)get_store().add_element_user(HSUPABBMINIMUMUSERS$8);
                }
                // Copies the typed value into the existing or newly created node.
                target.set(hsupaBBMinimumUsers);
            }
        }
        
        /**
         * Gets the "HSUPA.BB.Decoding.Capacity" element
         */
        public HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity.Enum getHSUPABBDecodingCapacity()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Looks up the first HSUPA.BB.Decoding.Capacity child.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HSUPABBDECODINGCAPACITY$10, 0);
                if (target == null)
                {
                    // Absence reads as null rather than any default enum member.
                    return null;
                }
                // The stored text is resolved to the schema's enumeration object and cast to this
                // element's Enum type.
                return (HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "HSUPA.BB.Decoding.Capacity" element
         */
        public HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity xgetHSUPABBDecodingCapacity()
        {
            synchronized (monitor())
            {
                check_orphaned();
                HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity target = null;
                target = (HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity)get_store().find_element_user(HSUPABBDECODINGCAPACITY$10, 0);
                // Gives the typed node, from which both the enum and its text form can be read.
                return target;
            }
        }
        
        /**
         * Sets the "HSUPA.BB.Decoding.Capacity" element
         */
        public void setHSUPABBDecodingCapacity(HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity.Enum hsupaBBDecodingCapacity)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(HSUPABBDECODINGCAPACITY$10, 0);
                if (target == null)
                {
                    // Created only when missing, so repeated writes update one element.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(HSUPABBDECODINGCAPACITY$10);
                }
                // Writes the enum member's value as the element text.
                target.setEnumValue(hsupaBBDecodingCapacity);
            }
        }
        
        /**
         * Sets (as xml) the "HSUPA.BB.Decoding.Capacity" element
         */
        public void xsetHSUPABBDecodingCapacity(HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity hsupaBBDecodingCapacity)
        {
            synchronized (monitor())
            {
                check_orphaned();
                HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity target = null;
                target = (HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity)get_store().find_element_user(HSUPABBDECODINGCAPACITY$10, 0);
                if (target == null)
                {
                    target = (HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity)get_store().add_element_user(HSUPABBDECODINGCAPACITY$10);
                }
                // Copies the whole typed value, including its enumeration value, into the stored
                // node.
                target.set(hsupaBBDecodingCapacity);
            }
        }
        
        /**
         * Gets the "BB.Capacity.Requested.Access" element
         */
        public int getBBCapacityRequestedAccess()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Reads the first BB.Capacity.Requested.Access child.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BBCAPACITYREQUESTEDACCESS$12, 0);
                if (target == null)
                {
                    // Missing element reads as 0, not distinguishable from a stored 0 without the
                    // x-getter.
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "BB.Capacity.Requested.Access" element
         */
        public BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess xgetBBCapacityRequestedAccess()
        {
            synchronized (monitor())
            {
                check_orphaned();
                BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess target = null;
                target = (BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess)get_store().find_element_user(BBCAPACITYREQUESTEDACCESS$12, 0);
                // Null when absent; otherwise the live node.
                return target;
            }
        }
        
        /**
         * Sets the "BB.Capacity.Requested.Access" element
         */
        public void setBBCapacityRequestedAccess(int bbCapacityRequestedAccess)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BBCAPACITYREQUESTEDACCESS$12, 0);
                if (target == null)
                {
                    // Created only on first write; later writes overwrite it.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(BBCAPACITYREQUESTEDACCESS$12);
                }
                target.setIntValue(bbCapacityRequestedAccess);
            }
        }
        
        /**
         * Sets (as xml) the "BB.Capacity.Requested.Access" element
         */
        public void xsetBBCapacityRequestedAccess(BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess bbCapacityRequestedAccess)
        {
            synchronized (monitor())
            {
                check_orphaned();
                BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess target = null;
                target = (BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess)get_store().find_element_user(BBCAPACITYREQUESTEDACCESS$12, 0);
                if (target == null)
                {
                    target = (BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess)get_store().add_element_user(BBCAPACITYREQUESTEDACCESS$12);
                }
                // Copies the typed value in rather than attaching the argument node.
                target.set(bbCapacityRequestedAccess);
            }
        }
        
        /**
         * Gets the "BB.Capacity.Dedicated.Access" element
         */
        public int getBBCapacityDedicatedAccess()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Reads the first BB.Capacity.Dedicated.Access child.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BBCAPACITYDEDICATEDACCESS$14, 0);
                if (target == null)
                {
                    // Missing element reads as 0.
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "BB.Capacity.Dedicated.Access" element
         */
        public BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess xgetBBCapacityDedicatedAccess()
        {
            synchronized (monitor())
            {
                check_orphaned();
                BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess target = null;
                target = (BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess)get_store().find_element_user(BBCAPACITYDEDICATEDACCESS$14, 0);
                // Null when absent, which separates no setting from a stored 0.
                return target;
            }
        }
        
        /**
         * Sets the "BB.Capacity.Dedicated.Access" element
         */
        public void setBBCapacityDedicatedAccess(int bbCapacityDedicatedAccess)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BBCAPACITYDEDICATEDACCESS$14, 0);
                if (target == null)
                {
                    // Find-then-add keeps a single dedicated-access element.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(BBCAPACITYDEDICATEDACCESS$14);
                }
                target.setIntValue(bbCapacityDedicatedAccess);
            }
        }
        
        /**
         * Sets (as xml) the "BB.Capacity.Dedicated.Access" element
         */
        public void xsetBBCapacityDedicatedAccess(BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess bbCapacityDedicatedAccess)
        {
            synchronized (monitor())
            {
                check_orphaned();
                BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess target = null;
                target = (BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess)get_store().find_element_user(BBCAPACITYDEDICATEDACCESS$14, 0);
                if (target == null)
                {
                    target = (BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess)get_store().add_element_user(BBCAPACITYDEDICATEDACCESS$14);
                }
                // Copies the typed value into the stored node.
                target.set(bbCapacityDedicatedAccess);
            }
        }
        
        /**
         * Gets the "Id" attribute
         */
        public int getId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Uses the attribute lookup, so an Id child element, if present, would be ignored.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$16);
                if (target == null)
                {
                    // A missing Id attribute reads as 0.
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Id" attribute
         */
        public CellGroup.Id xgetId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                CellGroup.Id target = null;
                target = (CellGroup.Id)get_store().find_attribute_user(ID$16);
                // Returns the attribute node typed as CellGroup.Id, or null when it is not set.
                return target;
            }
        }
        
        /**
         * Sets the "Id" attribute
         */
        public void setId(int id)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$16);
                if (target == null)
                {
                    // Adds the attribute only when missing; an element carries at most one
                    // attribute of a given name, so later calls overwrite it.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ID$16);
                }
                // Stores the int as the attribute's text value.
                target.setIntValue(id);
            }
        }
        
        /**
         * Sets (as xml) the "Id" attribute
         */
        public void xsetId(CellGroup.Id id)
        {
            synchronized (monitor())
            {
                check_orphaned();
                CellGroup.Id target = null;
                target = (CellGroup.Id)get_store().find_attribute_user(ID$16);
                if (target == null)
                {
                    target = (CellGroup.Id)get_store().add_attribute_user(ID$16);
                }
                // Copies the given Id value onto the existing or newly added attribute.
                target.set(id);
            }
        }
        /**
         * Integer value type of the "Id" attribute.
         */
        public static class IdImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements CellGroup.Id
        {
            /**
             * Public constructor used for ordinary Id values; it fixes the base holder's boolean
             * flag to false.
             */
            public IdImpl(SchemaType sType)
            {
                super(sType, false);
            }
            
            /**
             * Protected variant that lets subclasses pass their own value for the base holder's
             * boolean flag.
             */
            protected IdImpl(SchemaType sType, boolean b)
            {
                super(sType, b);
            }
        }
    }
}
