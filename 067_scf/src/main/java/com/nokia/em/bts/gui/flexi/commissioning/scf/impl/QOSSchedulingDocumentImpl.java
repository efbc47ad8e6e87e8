/*
 * Models a QOS.Scheduling document: a root QOS.Scheduling element holding an ordered list of
 * SPI.Class children. Each SPI.Class has Weight and CC.Policy int elements and an Id int attribute
 * with no namespace. Every accessor at each level takes the store monitor and checks that the
 * object is still attached before it reads or writes through the XMLBeans store. Callers reach the
 * data top-down: getQOSScheduling or addNewQOSScheduling yields the container, its list methods
 * yield SPIClass objects, and their accessors yield the values. Single-valued setters find the
 * first match and create it if absent, while list methods address children by zero-based position.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type whose content model is a complex type.
 *
 * This class implements:
 *     com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument
 */
public class QOSSchedulingDocumentImpl extends XmlComplexContentImpl implements QOSSchedulingDocument
{

    /**
     * This is the qualified name of the root element; every find and add in the document-level
     * methods uses it.
     */
    private static final QName QOSSCHEDULING$0 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "QOS.Scheduling");
    
    public QOSSchedulingDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Returns the first QOS.Scheduling child, or null when the document has none; the explicit
     * null check only spells out what the store lookup already returns.
     */
    public QOSScheduling getQOSScheduling()
    {
        synchronized (monitor())
        {
            check_orphaned();
            QOSScheduling target = null;
            target = (QOSScheduling)get_store().find_element_user(QOSSCHEDULING$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "QOS.Scheduling" element
     */
    public void setQOSScheduling(QOSScheduling qosScheduling)
    {
        synchronized (monitor())
        {
            check_orphaned();
            QOSScheduling target = null;
            target = (QOSScheduling)get_store().find_element_user(QOSSCHEDULING$0, 0);
            if (target == null)
            {
                // A QOS.Scheduling element is created only when none exists, so repeated calls
                // keep a single root element.
                target = (QOSScheduling)get_store().add_element_user(QOSSCHEDULING$0);
            }
            // The value is written into the element held by this document, not attached by
            // reference, so the caller's argument stays a separate object.
            target.set(qosScheduling);
        }
    }
    
    /**
     * Unlike setQOSScheduling, this appends unconditionally: two calls leave two QOS.Scheduling
     * children, and getQOSScheduling still returns the first.
     */
    public QOSScheduling addNewQOSScheduling()
    {
        synchronized (monitor())
        {
            check_orphaned();
            QOSScheduling target = null;
            // The returned object is the live element in the document, so filling in its SPI.Class
            // children changes this document directly.
            target = (QOSScheduling)get_store().add_element_user(QOSSCHEDULING$0);
            return target;
        }
    }
    /**
     * An XML QOS.Scheduling element.
     *
     * This is a complex type.
     */
    public static class QOSSchedulingImpl extends XmlComplexContentImpl implements QOSScheduling
    {

        /**
         * This is the qualified name for the repeated SPI.Class children; every list method below
         * counts, finds, inserts and removes by it.
         */
        private static final QName SPICLASS$0 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "SPI.Class");
        
        public QOSSchedulingImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Gets array of all "SPI.Class" elements
         */
        public SPIClass[] getSPIClassArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // The store fills an untyped list, which is then copied into a typed array; with
                // no SPI.Class children the result is a zero-length array, never null.
                List targetList = new ArrayList();
                get_store().find_all_element_users(SPICLASS$0, targetList);
                SPIClass[] result = new SPIClass[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "SPI.Class" element
         */
        public SPIClass getSPIClassArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SPIClass target = null;
                // Positions are zero-based: with three children, i from 0 to 2 returns an element,
                // while i = 3 finds nothing and throws below.
                target = (SPIClass)get_store().find_element_user(SPICLASS$0, i);
                if (target == null)
                {
                    // An empty slot is an error here, not a null result, unlike the single-element
                    // getters.
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "SPI.Class" element
         */
        public int sizeOfSPIClassArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // This count is the exclusive upper bound for the index-based getter and setter;
                // for example, a count of 2 allows indexes 0 and 1.
                return get_store().count_elements(SPICLASS$0);
            }
        }
        
        /**
         * Sets array of all "SPI.Class" element
         */
        public void setSPIClassArray(SPIClass[] spiClassArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // The base-class helper makes the set of SPI.Class children match the given array,
                // so this replaces the whole list rather than appending to it.
                arraySetterHelper(spiClassArray, SPICLASS$0);
            }
        }
        
        /**
         * Sets ith "SPI.Class" element
         */
        public void setSPIClassArray(int i, SPIClass spiClass)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SPIClass target = null;
                // This only overwrites an existing position and cannot grow the list; use
                // addNewSPIClass or insertNewSPIClass to add children.
                target = (SPIClass)get_store().find_element_user(SPICLASS$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set(spiClass);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "SPI.Class" element
         */
        public SPIClass insertNewSPIClass(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SPIClass target = null;
                // The new empty element takes position i and moves later children up by one; for
                // example, inserting at 1 into [A, B] gives [A, new, B].
                target = (SPIClass)get_store().insert_element_user(SPICLASS$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "SPI.Class" element
         */
        public SPIClass addNewSPIClass()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SPIClass target = null;
                // The new element goes after the last SPI.Class, so its index equals the size
                // before the call. The returned object is live, and setting its fields writes into
                // the document.
                target = (SPIClass)get_store().add_element_user(SPICLASS$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "SPI.Class" element
         */
        public void removeSPIClass(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later children shift down by one, so an index read before the removal now points
                // at the following element.
                get_store().remove_element(SPICLASS$0, i);
            }
        }
        /**
         * An XML anonymous element.
         *
         * This is a complex type.
         */
        public static class SPIClassImpl extends XmlComplexContentImpl implements SPIClass
        {

            /**
             * Weight and CC.Policy are child elements in the schema namespace, each read and
             * written at index 0.
             */
            private static final QName WEIGHT$0 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Weight");
            private static final QName CCPOLICY$2 = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "CC.Policy");
            /**
             * The empty namespace makes Id an unqualified attribute, and it is reached through the
             * attribute lookups rather than element lookups.
             */
            private static final QName ID$4 = new QName("", "Id");
            
            public SPIClassImpl(SchemaType sType)
            {
                super(sType);
            }
            
            /**
             * Gets the "Weight" element
             */
            public int getWeight()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_element_user(WEIGHT$0, 0);
                    if (target == null)
                    {
                        // A missing Weight yields 0, the same as a stored 0; xgetWeight returns
                        // null when the element is absent, which tells the two cases apart.
                        return 0;
                    }
                    // getIntValue converts the element's text to an int.
                    return target.getIntValue();
                }
            }
            
            /**
             * Gets (as xml) the "Weight" element
             */
            public WeightDocument.Weight xgetWeight()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    WeightDocument.Weight target = null;
                    target = (WeightDocument.Weight)get_store().find_element_user(WEIGHT$0, 0);
                    return target;
                }
            }
            
            /**
             * Sets the "Weight" element
             */
            public void setWeight(int weight)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_element_user(WEIGHT$0, 0);
                    if (target == null)
                    {
                        // This is find-or-create, so setWeight keeps one Weight element and
                        // overwrites its value on later calls.
                        target = (SimpleValue)get_store().add_element_user(WEIGHT$0);
                    }
                    target.setIntValue(weight);
                }
            }
            
            /**
             * Sets (as xml) the "Weight" element
             */
            public void xsetWeight(WeightDocument.Weight weight)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    WeightDocument.Weight target = null;
                    target = (WeightDocument.Weight)get_store().find_element_user(WEIGHT$0, 0);
                    if (target == null)
                    {
                        // This follows the same find-or-create rule as setWeight, but writes the
                        // typed value instead of an int.
                        target = (WeightDocument.Weight)get_store().add_element_user(WEIGHT$0);
                    }
                    target.set(weight);
                }
            }
            
            /**
             * Gets the "CC.Policy" element
             */
            public int getCCPolicy()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_element_user(CCPOLICY$2, 0);
                    if (target == null)
                    {
                        // As with Weight, a missing CC.Policy reads as 0, and only xgetCCPolicy
                        // can show that it is absent.
                        return 0;
                    }
                    return target.getIntValue();
                }
            }
            
            /**
             * Gets (as xml) the "CC.Policy" element
             */
            public CCPolicyDocument.CCPolicy xgetCCPolicy()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    CCPolicyDocument.CCPolicy target = null;
                    target = (CCPolicyDocument.CCPolicy)get_store().find_element_user(CCPOLICY$2, 0);
                    return target;
                }
            }
            
            /**
             * Sets the "CC.Policy" element
             */
            public void setCCPolicy(int ccPolicy)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_element_user(CCPOLICY$2, 0);
                    if (target == null)
                    {
                        // The CC.Policy element is created on the first set and reused afterwards.
                        target = (SimpleValue)get_store().add_element_user(CCPOLICY$2);
                    }
                    target.setIntValue(ccPolicy);
                }
            }
            
            /**
             * Sets (as xml) the "CC.Policy" element
             */
            public void xsetCCPolicy(CCPolicyDocument.CCPolicy ccPolicy)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    CCPolicyDocument.CCPolicy target = null;
                    target = (CCPolicyDocument.CCPolicy)get_store().find_element_user(CCPOLICY$2, 0);
                    if (target == null)
                    {
                        target = (CCPolicyDocument.CCPolicy)get_store().add_element_user(CCPOLICY$2);
                    }
                    target.set(ccPolicy);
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
                    SimpleValue target = null;
                    // Attributes are looked up by name alone, with no index, because an element
                    // carries at most one attribute of a given name.
                    target = (SimpleValue)get_store().find_attribute_user(ID$4);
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
            public Id xgetId()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    Id target = null;
                    target = (Id)get_store().find_attribute_user(ID$4);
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
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_attribute_user(ID$4);
                    if (target == null)
                    {
                        // The Id attribute is added on the first set; later calls overwrite its
                        // value in place.
                        target = (SimpleValue)get_store().add_attribute_user(ID$4);
                    }
                    target.setIntValue(id);
                }
            }
            
            /**
             * Sets (as xml) the "Id" attribute
             */
            public void xsetId(Id id)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    Id target = null;
                    target = (Id)get_store().find_attribute_user(ID$4);
                    if (target == null)
                    {
                        target = (Id)get_store().add_attribute_user(ID$4);
                    }
                    target.set(id);
                }
            }
            /**
             * An XML Id attribute.
             *
             * This is an atomic type.
             */
            public static class IdImpl extends JavaIntHolderEx implements Id
            {

                public IdImpl(SchemaType sType)
                {
                    // This holder works on int values; the public constructor passes false as the
                    // flag, while the protected one leaves the choice to subclasses.
                    super(sType, false);
                }
                
                protected IdImpl(SchemaType sType, boolean b)
                {
                    super(sType, b);
                }
            }
        }
    }
}
