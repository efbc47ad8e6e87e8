/*
 * Maps the "Initial.State" element of an XMLBeans document to a string enumeration. All accessors
 * lock the store's monitor, check that the object is still attached, and find the first child with
 * the shared qualified name. get and set exchange InitialState.Enum constants through SimpleValue.
 * xget and xset exchange the nested holder, which extends the library's enumeration holder, and
 * setters insert the element when it is missing.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class InitialStateDocumentImpl extends XmlComplexContentImpl implements InitialStateDocument
{
    
    public InitialStateDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName INITIALSTATE$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Initial.State");
    
    
    /**
     * Gets the "Initial.State" element
     */
    public InitialStateDocument.InitialState.Enum getInitialState()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INITIALSTATE$0, 0);
            if (target == null)
            {
                // Unlike the int accessors in this package, a missing element reads as null, so
                // callers that dereference the result need a null check.
                return null;
            }
            // getEnumValue maps the element's text to its enumeration constant, cast here to the
            // schema's own Enum type.
            return (InitialStateDocument.InitialState.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "Initial.State" element
     */
    public InitialStateDocument.InitialState xgetInitialState()
    {
        synchronized (monitor())
        {
            check_orphaned();
            InitialStateDocument.InitialState target = null;
            target = (InitialStateDocument.InitialState)get_store().find_element_user(INITIALSTATE$0, 0);
            // Null when absent; otherwise the store-backed holder.
            return target;
        }
    }
    
    /**
     * Sets the "Initial.State" element
     */
    public void setInitialState(InitialStateDocument.InitialState.Enum initialState)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INITIALSTATE$0, 0);
            if (target == null)
            {
                // Added only when missing, so repeated sets keep a single first element.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(INITIALSTATE$0);
            }
            // setEnumValue stores the constant's string form as the element's text.
            target.setEnumValue(initialState);
        }
    }
    
    /**
     * Sets (as xml) the "Initial.State" element
     */
    public void xsetInitialState(InitialStateDocument.InitialState initialState)
    {
        synchronized (monitor())
        {
            check_orphaned();
            InitialStateDocument.InitialState target = null;
            target = (InitialStateDocument.InitialState)get_store().find_element_user(INITIALSTATE$0, 0);
            if (target == null)
            {
                target = (InitialStateDocument.InitialState)get_store().add_element_user(INITIALSTATE$0);
            }
            target.set(initialState);
        }
    }
    /**
     * An XML Initial.State string enumeration value.
     */
    public static class InitialStateImpl extends JavaStringEnumerationHolderEx implements InitialStateDocument.InitialState
    {
        
        /**
         * Enumeration holder for the element; the public constructor passes false to the base
         * class, and the protected one lets a subclass choose the flag.
         */
        public InitialStateImpl(SchemaType sType)
        {
            super(sType, false);
        }
        
        protected InitialStateImpl(SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
