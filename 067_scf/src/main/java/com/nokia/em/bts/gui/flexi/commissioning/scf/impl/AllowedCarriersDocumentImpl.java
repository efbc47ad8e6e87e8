/*
 * Wraps the Allowed.Carriers element and its repeated Carrier children. The outer class reads,
 * replaces or appends the single AllowedCarriers container. The nested AllowedCarriersImpl gives
 * list-style access to its Carrier entries: whole-array and indexed reads and writes, insert,
 * append, count and remove. Each method holds the store's monitor and checks that the object is
 * still attached. Indexed accessors count only Carrier children, in document order, and throw
 * IndexOutOfBoundsException when the index has no element. The plain accessors move values as
 * Object through getObjectValue and setObjectValue; the x-prefixed ones hand out the live Carrier
 * objects.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.AllowedCarriersDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class AllowedCarriersDocumentImpl extends XmlComplexContentImpl implements AllowedCarriersDocument
{
    
    public AllowedCarriersDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    /**
     * Element name shared by the getter, the setter and addNewAllowedCarriers.
     */
    private static final QName ALLOWEDCARRIERS = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Allowed.Carriers");
    
    public AllowedCarriers getAllowedCarriers()
    {
        synchronized(monitor())
        {
            check_orphaned();
            AllowedCarriers target = null;
            target = (AllowedCarriers)get_store().find_element_user(ALLOWEDCARRIERS, 0);
            if(target == null)
            {
                // Returns null when the container is missing; callers must check before reading
                // carriers from it.
                return null;
            }
            return target;
        }
    }
    
    public void setAllowedCarriers(AllowedCarriers allowedCarriers)
    {
        synchronized(monitor())
        {
            check_orphaned();
            AllowedCarriers target = null;
            target = (AllowedCarriers)get_store().find_element_user(ALLOWEDCARRIERS, 0);
            if(target == null)
            {
                // Creates the container on first use. After that, set copies the argument's whole
                // content over the existing container.
                target = (AllowedCarriers)get_store().add_element_user(ALLOWEDCARRIERS);
            }
            target.set(allowedCarriers);
        }
    }
    
    public AllowedCarriers addNewAllowedCarriers()
    {
        synchronized(monitor())
        {
            check_orphaned();
            AllowedCarriers target = null;
            // Always appends a fresh, empty container, even when one already exists. The getter
            // and setter only ever address the first one, at index 0.
            target = (AllowedCarriers)get_store().add_element_user(ALLOWEDCARRIERS);
            return target;
        }
    }
    

    
    /**
     * Container whose only child kind handled here is Carrier. Its methods operate on the Carrier
     * children of this one element.
     */
    public static class AllowedCarriersImpl extends XmlComplexContentImpl implements AllowedCarriers
    {
        
        public AllowedCarriersImpl(SchemaType sType)
        {
            super(sType);
        }        
        /**
         * Name of each repeated Carrier child, used as the key for every find, count, insert and
         * remove below.
         */
        private static final QName CARRIER = new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Carrier");
        
        public Object[] getCarrierArray()
        {
            synchronized(monitor())
            {
                check_orphaned();
                // Collects all Carrier children in document order. For example, three children
                // give an array of length 3, with result[0] taken from the first.
                List xgetList = new ArrayList();
                get_store().find_all_element_users(CARRIER, xgetList);
                Object result[] = new Object[xgetList.size()];
                SimpleValue xtarget;
                for(int i = 0, len = xgetList.size(); i < len; i++)
                {
                    xtarget = (SimpleValue)xgetList.get(i);
                    // getObjectValue returns each value as a Java object, which is why the array
                    // is typed Object rather than a single primitive.
                    result[i] = xtarget.getObjectValue();
                }
                
                return result;
            }
        }
        
        public Object getCarrierArray(int i)
        {
            synchronized(monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(CARRIER, i);
                if(target == null)
                {
                    // find_element_user returns null for an index past the last Carrier, so a list
                    // of 2 with i = 2 throws here.
                    throw new IndexOutOfBoundsException();
                }
                return target.getObjectValue();
            }
        }
        
        public Carrier[] xgetCarrierArray()
        {
            synchronized(monitor())
            {
                check_orphaned();
                List targetList = new ArrayList();
                get_store().find_all_element_users(CARRIER, targetList);
                Carrier result[] = new Carrier[targetList.size()];
                // toArray fills the pre-sized array with the live Carrier objects themselves, so
                // changing an entry changes the document.
                targetList.toArray(result);
                return result;
            }
        }
        
        public Carrier xgetCarrierArray(int i)
        {
            synchronized(monitor())
            {
                check_orphaned();
                Carrier xtarget = null;
                xtarget = (Carrier)get_store().find_element_user(CARRIER, i);
                if(xtarget == null)
                {
                    throw new IndexOutOfBoundsException();
                } else
                {
                    return xtarget;
                }
            }
        }
        
        public int sizeOfCarrierArray()
        {
            synchronized(monitor())
            {
                check_orphaned();
                // Counts only Carrier children, so this is the valid upper bound (exclusive) for
                // the indexed methods.
                return get_store().count_elements(CARRIER);
            }
        }
        
        public void setCarrierArray(Object carrierArray[])
        {
            synchronized(monitor())
            {
                check_orphaned();
                // Replaces the whole Carrier sequence with the given values, going through the
                // helper that handles union-typed simple values.
                unionArraySetterHelper(carrierArray, CARRIER);
            }
        }
        
        public void setCarrierArray(int i, Object carrier)
        {
            synchronized(monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(CARRIER, i);
                if(target == null)
                {
                    // setCarrierArray(i, ...) only overwrites an existing entry and never appends;
                    // use addCarrier to grow the list.
                    throw new IndexOutOfBoundsException();
                } else
                {
                    target.setObjectValue(carrier);
                    return;
                }
            }
        }
        
        public void xsetCarrierArray(Carrier carrierArray[])
        {
            synchronized(monitor())
            {
                check_orphaned();
                // Replaces the whole Carrier list so that it matches the given typed array, in the
                // same order.
                arraySetterHelper(carrierArray, CARRIER);
            }
        }
        
        public void xsetCarrierArray(int i, Carrier carrier)
        {
            synchronized(monitor())
            {
                check_orphaned();
                Carrier target = null;
                target = (Carrier)get_store().find_element_user(CARRIER, i);
                if(target == null)
                {
                    throw new IndexOutOfBoundsException();
                } else
                {
                    target.set(carrier);
                    return;
                }
            }
        }
        
        public void insertCarrier(int i, Object carrier)
        {
            synchronized(monitor())
            {
                check_orphaned();
                // Inserts a new Carrier at position i, shifting the existing i-th and later
                // entries one place toward the end, then stores the value.
                SimpleValue target = (SimpleValue)get_store().insert_element_user(CARRIER, i);
                target.setObjectValue(carrier);
            }
        }
        
        public void addCarrier(Object carrier)
        {
            synchronized(monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Appends after the last Carrier, so the new value's index equals the size before
                // the call.
                target = (SimpleValue)get_store().add_element_user(CARRIER);
                target.setObjectValue(carrier);
            }
        }
        
        public Carrier insertNewCarrier(int i)
        {
            synchronized(monitor())
            {
                check_orphaned();
                Carrier target = null;
                // Returns the empty inserted element so the caller can fill it in. Until then it
                // sits in the document with no value.
                target = (Carrier)get_store().insert_element_user(CARRIER, i);
                return target;
            }
        }
        
        public Carrier addNewCarrier()
        {
            synchronized(monitor())
            {
                check_orphaned();
                Carrier target = null;
                target = (Carrier)get_store().add_element_user(CARRIER);
                return target;
            }
        }
        
        public void removeCarrier(int i)
        {
            synchronized(monitor())
            {
                check_orphaned();
                // Removes the i-th Carrier, and every later entry's index drops by one.
                get_store().remove_element(CARRIER, i);
            }
        }
    }

}
