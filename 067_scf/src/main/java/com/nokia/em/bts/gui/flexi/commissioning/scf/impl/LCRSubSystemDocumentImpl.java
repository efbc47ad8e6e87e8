/*
 * Binds an XML document holding a single LCR.Sub-System element to typed Java accessors, and binds
 * that element's repeating Cell.Group and WCEL children. The outer class reads, replaces or
 * appends the root element through the XmlBeans store. The nested class offers list-style get,
 * set, insert, append, remove and count operations on the two child sequences. Every accessor
 * locks the store monitor and calls check_orphaned before touching the store, so concurrent
 * callers see consistent lists and a node detached from its tree fails instead of reading stale
 * content. Elements are found by qualified name, so the QName constants must match the schema
 * namespace and local names exactly.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one LCR.Sub-System element.
 *
 * This is a complex type.
 */
public class LCRSubSystemDocumentImpl extends XmlComplexContentImpl implements LCRSubSystemDocument
{
    public LCRSubSystemDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Used for every store lookup of the root element; lookups match namespace and local name
     * exactly, so a mismatch makes getLCRSubSystem return null instead of failing.
     */
    private static final QName LCRSUBSYSTEM$0 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "LCR.Sub-System");
    
    
    /**
     * Gets the "LCR.Sub-System" element
     */
    public LCRSubSystemDocument.LCRSubSystem getLCRSubSystem()
    {
        synchronized (monitor())
        {
            check_orphaned();
            LCRSubSystemDocument.LCRSubSystem target = null;
            // Index 0 asks the store for the first matching child, and the null check below turns
            // a document without the element into a null result rather than an exception.
            target = (LCRSubSystemDocument.LCRSubSystem)get_store().find_element_user(LCRSUBSYSTEM$0, 0);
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
    public void setLCRSubSystem(LCRSubSystemDocument.LCRSubSystem lcrSubSystem)
    {
        synchronized (monitor())
        {
            check_orphaned();
            LCRSubSystemDocument.LCRSubSystem target = null;
            // Looks up first and appends only when nothing is found, so repeated calls overwrite
            // one element instead of adding siblings.
            target = (LCRSubSystemDocument.LCRSubSystem)get_store().find_element_user(LCRSUBSYSTEM$0, 0);
            if (target == null)
            {
                target = (LCRSubSystemDocument.LCRSubSystem)get_store().add_element_user(LCRSUBSYSTEM$0);
            }
            // Replaces the stored element's content with that of lcrSubSystem.
            target.set(lcrSubSystem);
        }
    }
    
    /**
     * Appends and returns a new empty "LCR.Sub-System" element
     */
    public LCRSubSystemDocument.LCRSubSystem addNewLCRSubSystem()
    {
        synchronized (monitor())
        {
            check_orphaned();
            LCRSubSystemDocument.LCRSubSystem target = null;
            // Unlike setLCRSubSystem, this does not look for an existing element, so calling it on
            // a document that already has one adds a second LCR.Sub-System sibling.
            target = (LCRSubSystemDocument.LCRSubSystem)get_store().add_element_user(LCRSUBSYSTEM$0);
            return target;
        }
    }
    /**
     * An XML LCR.Sub-System element.
     *
     * This is a complex type.
     */
    public static class LCRSubSystemImpl extends XmlComplexContentImpl implements LCRSubSystemDocument.LCRSubSystem
    {
        public LCRSubSystemImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Cell.Group and WCEL children are kept apart by these names, so operations on one list
         * never count or move elements of the other.
         */
        private static final QName CELLGROUP$0 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Cell.Group");
        private static final QName WCEL$2 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "WCEL");
        
        
        /**
         * Gets array of all "Cell.Group" elements
         */
        public CellGroupDocument.CellGroup[] getCellGroupArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Matching children are gathered in document order and then copied into an array
                // sized to the count, so an element with no Cell.Group children gives an empty
                // array, not null.
                List targetList = new ArrayList();
                get_store().find_all_element_users(CELLGROUP$0, targetList);
                CellGroupDocument.CellGroup[] result = new CellGroupDocument.CellGroup[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "Cell.Group" element
         */
        public CellGroupDocument.CellGroup getCellGroupArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                CellGroupDocument.CellGroup target = null;
                // Unlike the root getter, a missing index is an error here: with two Cell.Group
                // children, i = 2 finds nothing and raises IndexOutOfBoundsException.
                target = (CellGroupDocument.CellGroup)get_store().find_element_user(CELLGROUP$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "Cell.Group" element
         */
        public int sizeOfCellGroupArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts only Cell.Group children and ignores WCEL siblings, so it gives the valid
                // index range 0 to size minus one for the indexed methods.
                return get_store().count_elements(CELLGROUP$0);
            }
        }
        
        /**
         * Sets array of all "Cell.Group" element
         */
        public void setCellGroupArray(CellGroupDocument.CellGroup[] cellGroupArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Makes the Cell.Group children match the array: with three existing children and
                // a two-entry array, the first two are overwritten and the third is removed.
                arraySetterHelper(cellGroupArray, CELLGROUP$0);
            }
        }
        
        /**
         * Sets ith "Cell.Group" element
         */
        public void setCellGroupArray(int i, CellGroupDocument.CellGroup cellGroup)
        {
            synchronized (monitor())
            {
                check_orphaned();
                CellGroupDocument.CellGroup target = null;
                // Only overwrites an existing position; to grow the list, call insertNewCellGroup
                // or addNewCellGroup first, or this throws IndexOutOfBoundsException.
                target = (CellGroupDocument.CellGroup)get_store().find_element_user(CELLGROUP$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set(cellGroup);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "Cell.Group" element
         */
        public CellGroupDocument.CellGroup insertNewCellGroup(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                CellGroupDocument.CellGroup target = null;
                // The new empty element takes position i and shifts the former ith and later
                // Cell.Group children up by one; inserting at 0 into a list of two moves the old
                // first element to index 1.
                target = (CellGroupDocument.CellGroup)get_store().insert_element_user(CELLGROUP$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "Cell.Group" element
         */
        public CellGroupDocument.CellGroup addNewCellGroup()
        {
            synchronized (monitor())
            {
                check_orphaned();
                CellGroupDocument.CellGroup target = null;
                // Appends after the last Cell.Group; the returned element is live in the tree, so
                // filling it in changes the document directly.
                target = (CellGroupDocument.CellGroup)get_store().add_element_user(CELLGROUP$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "Cell.Group" element
         */
        public void removeCellGroup(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later Cell.Group children shift down by one, so a loop that removes by ascending
                // index skips the element after each one removed.
                get_store().remove_element(CELLGROUP$0, i);
            }
        }
        
        /**
         * Gets array of all "WCEL" elements
         */
        public WCELDocument.WCEL[] getWCELArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                List targetList = new ArrayList();
                // Same collection as getCellGroupArray but keyed on WCEL$2; no WCEL children gives
                // an empty array.
                get_store().find_all_element_users(WCEL$2, targetList);
                WCELDocument.WCEL[] result = new WCELDocument.WCEL[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "WCEL" element
         */
        public WCELDocument.WCEL getWCELArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                WCELDocument.WCEL target = null;
                // With no WCEL child at index i, for example when i equals sizeOfWCELArray(), this
                // throws IndexOutOfBoundsException.
                target = (WCELDocument.WCEL)get_store().find_element_user(WCEL$2, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "WCEL" element
         */
        public int sizeOfWCELArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(WCEL$2);
            }
        }
        
        /**
         * Sets array of all "WCEL" element
         */
        public void setWCELArray(WCELDocument.WCEL[] wcelArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Replaces the whole WCEL sequence to match wcelArray and leaves the Cell.Group
                // children untouched.
                arraySetterHelper(wcelArray, WCEL$2);
            }
        }
        
        /**
         * Sets ith "WCEL" element
         */
        public void setWCELArray(int i, WCELDocument.WCEL wcel)
        {
            synchronized (monitor())
            {
                check_orphaned();
                WCELDocument.WCEL target = null;
                // Only an existing WCEL at index i can be overwritten; positions past the end
                // raise IndexOutOfBoundsException.
                target = (WCELDocument.WCEL)get_store().find_element_user(WCEL$2, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set(wcel);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "WCEL" element
         */
        public WCELDocument.WCEL insertNewWCEL(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                WCELDocument.WCEL target = null;
                // The new empty WCEL takes index i and shifts the former ith and later WCEL
                // elements up by one.
                target = (WCELDocument.WCEL)get_store().insert_element_user(WCEL$2, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "WCEL" element
         */
        public WCELDocument.WCEL addNewWCEL()
        {
            synchronized (monitor())
            {
                check_orphaned();
                WCELDocument.WCEL target = null;
                target = (WCELDocument.WCEL)get_store().add_element_user(WCEL$2);
                return target;
            }
        }
        
        /**
         * Removes the ith "WCEL" element
         */
        public void removeWCEL(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later WCEL children shift down by one, so indexes held from before this call
                // point one element further on.
                get_store().remove_element(WCEL$2, i);
            }
        }
    }
}
