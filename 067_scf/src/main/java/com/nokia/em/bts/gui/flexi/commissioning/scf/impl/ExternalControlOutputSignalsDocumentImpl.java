/*
 * Maps External.Control.Output.Signals XML onto typed Java accessors. The document root holds one
 * such element, which holds a repeating list of Line entries; each Line has In.Use, Description
 * and Initial.State child elements plus Id and Module attributes. Every accessor locks the
 * instance's monitor, runs check_orphaned and then reads or edits the Apache XMLBeans store by
 * qualified name. Single-valued getters read the first match and fall back to null, or to 0 for
 * int values, when it is missing; setters find or create that match before writing. The Line list
 * supports indexed get, set, insert and remove as well as replacing the whole array.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type.
 *
 * This is a complex type.
 */
public class ExternalControlOutputSignalsDocumentImpl extends XmlComplexContentImpl implements ExternalControlOutputSignalsDocument
{
    
    /**
     * The library calls this with the document's schema type. The root's single child is kept in
     * the superclass store, so the only other state is the QName constant below.
     */
    public ExternalControlOutputSignalsDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The root accessors find the child element only under this exact namespace and local name;
     * any mismatch makes the getter return null.
     */
    private static final QName EXTERNALCONTROLOUTPUTSIGNALS$0 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "External.Control.Output.Signals");
    
    
    /**
     * Gets the "External.Control.Output.Signals" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals getExternalControlOutputSignals()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals target = null;
            // Reads the first child with this name. Any later ones, such as those added by
            // addNewExternalControlOutputSignals, are ignored here.
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals)get_store().find_element_user(EXTERNALCONTROLOUTPUTSIGNALS$0, 0);
            // Null means the document has no output-signals element yet. Callers must check for it
            // before reaching the Line list.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "External.Control.Output.Signals" element
     */
    public void setExternalControlOutputSignals(com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals externalControlOutputSignals)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals target = null;
            // Finding the first existing child first lets repeated sets overwrite in place, so
            // this setter never leaves more than one child it created.
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals)get_store().find_element_user(EXTERNALCONTROLOUTPUTSIGNALS$0, 0);
            if (target == null)
            {
                // Appended only when missing, then filled by the copy below.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals)get_store().add_element_user(EXTERNALCONTROLOUTPUTSIGNALS$0);
            }
            // set copies the argument's content into the stored element instead of linking the
            // argument object into the tree.
            target.set(externalControlOutputSignals);
        }
    }
    
    /**
     * Appends and returns a new empty "External.Control.Output.Signals" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals addNewExternalControlOutputSignals()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals target = null;
            // Appends unconditionally, so calling this when a child already exists creates a
            // second one that the getter does not return.
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals)get_store().add_element_user(EXTERNALCONTROLOUTPUTSIGNALS$0);
            return target;
        }
    }
    /**
     * An XML External.Control.Output.Signals element.
     *
     * This is a complex type.
     */
    public static class ExternalControlOutputSignalsImpl extends XmlComplexContentImpl implements ExternalControlOutputSignals
    {
        
        /**
         * The library instantiates this for the element's schema type. Its Line children live in
         * the superclass store, which every list method below reads and edits.
         */
        public ExternalControlOutputSignalsImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Every list operation addresses children by this name only, so index i counts Line
         * elements alone, from 0 in document order.
         */
        private static final QName LINE$0 = 
                new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Line");
        
        
        /**
         * Gets array of all "Line" elements
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line[] getLineArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // The store fills this temporary list with the Line child objects in document
                // order.
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(LINE$0, targetList);
                // The array is sized from the list, so a signal block with no lines yields an
                // empty array, not null. It is a new array on each call, so writing into it does
                // not add or replace lines in the document.
                com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line[] result = new com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "Line" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line getLineArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line target = null;
                // A position with no Line makes the store return null, which is turned into
                // IndexOutOfBoundsException. For example, with three lines, i = 3 throws and i = 2
                // returns the last one.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line)get_store().find_element_user(LINE$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "Line" element
         */
        public int sizeOfLineArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // The count comes from the store each time, so it reflects lines added or removed
                // by any of the methods here. Valid indexes for the getter and setter run from 0
                // to this value minus 1.
                return get_store().count_elements(LINE$0);
            }
        }
        
        /**
         * Sets array of all "Line" element
         */
        public void setLineArray(com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line[] lineArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // arraySetterHelper makes the Line children match the given array as a whole. Use
                // it to replace the list in one call rather than looping over setLineArray(i, …),
                // which cannot grow the list.
                arraySetterHelper(lineArray, LINE$0);
            }
        }
        
        /**
         * Sets ith "Line" element
         */
        public void setLineArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line line)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line target = null;
                // Unlike the single-element setters, this never creates an element; position i
                // must already exist. For example, i = 2 needs at least three lines.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line)get_store().find_element_user(LINE$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // The existing ith Line receives a copy of the argument's content, and its
                // position in the list stays unchanged.
                target.set(line);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "Line" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line insertNewLine(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line target = null;
                // The new empty Line becomes the ith one and later lines shift up by one. For
                // example, inserting at 1 into [A, B] gives [A, new, B].
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line)get_store().insert_element_user(LINE$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "Line" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line addNewLine()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line target = null;
                // Appends after all existing Line children, so the new line's index equals the
                // count before the call.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line)get_store().add_element_user(LINE$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "Line" element
         */
        public void removeLine(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later lines shift down by one, so indexes taken before the call are stale
                // afterwards. For example, removing 0 from [A, B, C] leaves [B, C], with B now at
                // 0.
                get_store().remove_element(LINE$0, i);
            }
        }
        /**
         * An XML Line element.
         *
         * This is a complex type.
         */
        public static class LineImpl extends XmlComplexContentImpl implements ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line
        {
            
            /**
             * The library instantiates this for each Line element. Its child elements and
             * attributes live in the superclass store, addressed by the QNames below.
             */
            public LineImpl(SchemaType sType)
            {
                super(sType);
            }
            
            /**
             * In.Use, Description and Initial.State are child elements in the schema namespace,
             * each read at index 0 by the accessors below.
             */
            private static final QName INUSE$0 = 
                    new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "In.Use");
            private static final QName DESCRIPTION$2 = 
                    new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Description");
            private static final QName INITIALSTATE$4 = 
                    new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Initial.State");
            /**
             * Id and Module are attributes with an empty namespace URI, so they match unprefixed
             * attributes on the Line element. Using the schema namespace here would make
             * find_attribute_user miss them.
             */
            private static final QName ID$6 = 
                    new QName("", "Id");
            private static final QName MODULE$8 = 
                    new QName("", "Module");
            
            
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
                        // A missing In.Use returns 0, which cannot be told apart from a stored 0.
                        // xgetInUse returns null when the element is absent, so it can tell the
                        // two cases apart.
                        return 0;
                    }
                    // The element's text is converted to a Java int by the SimpleValue API.
                    return target.getIntValue();
                }
            }
            
            /**
             * Gets (as xml) the "In.Use" element
             */
            public com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.InUse xgetInUse()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.InUse target = null;
                    // No fallback here: the raw element or null is returned, which makes this the
                    // way to test whether In.Use is present.
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.InUse)get_store().find_element_user(INUSE$0, 0);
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
                    // Find-or-create keeps a single In.Use element, appending one only on the
                    // first write.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INUSE$0, 0);
                    if (target == null)
                    {
                        target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(INUSE$0);
                    }
                    // The int is written as the element's text through the SimpleValue API.
                    target.setIntValue(inUse);
                }
            }
            
            /**
             * Sets (as xml) the "In.Use" element
             */
            public void xsetInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.InUse inUse)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.InUse target = null;
                    // Same find-or-create as setInUse, but the value is copied from a typed InUse
                    // object rather than from an int.
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.InUse)get_store().find_element_user(INUSE$0, 0);
                    if (target == null)
                    {
                        target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.InUse)get_store().add_element_user(INUSE$0);
                    }
                    target.set(inUse);
                }
            }
            
            /**
             * Gets the "Description" element
             */
            public java.lang.String getDescription()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    // Only the first Description child is read.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DESCRIPTION$2, 0);
                    if (target == null)
                    {
                        // Unlike getInUse, a missing Description gives null rather than a default,
                        // so null and an empty string are distinct results.
                        return null;
                    }
                    // Returns the element's text content as a Java string.
                    return target.getStringValue();
                }
            }
            
            /**
             * Gets (as xml) the "Description" element
             */
            public com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description xgetDescription()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description target = null;
                    // Returns the typed Description element itself, or null if it is absent.
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description)get_store().find_element_user(DESCRIPTION$2, 0);
                    return target;
                }
            }
            
            /**
             * Sets the "Description" element
             */
            public void setDescription(java.lang.String description)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    // Reuses the first Description or appends one, so this setter keeps the Line
                    // at a single Description that it created.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DESCRIPTION$2, 0);
                    if (target == null)
                    {
                        target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DESCRIPTION$2);
                    }
                    // The string becomes the element's text through the SimpleValue API.
                    target.setStringValue(description);
                }
            }
            
            /**
             * Sets (as xml) the "Description" element
             */
            public void xsetDescription(com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description description)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description target = null;
                    // Find-or-create as in setDescription, then the typed argument's content is
                    // copied in.
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description)get_store().find_element_user(DESCRIPTION$2, 0);
                    if (target == null)
                    {
                        target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description)get_store().add_element_user(DESCRIPTION$2);
                    }
                    target.set(description);
                }
            }
            
            /**
             * Gets the "Initial.State" element
             */
            public com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState.Enum getInitialState()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    // Only the first Initial.State child is read.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INITIALSTATE$4, 0);
                    if (target == null)
                    {
                        // An absent Initial.State gives null, not a default constant.
                        return null;
                    }
                    // getEnumValue returns the enumeration constant matching the element's text,
                    // cast to the InitialState Enum type the interface declares.
                    return (com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState.Enum)target.getEnumValue();
                }
            }
            
            /**
             * Gets (as xml) the "Initial.State" element
             */
            public com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState xgetInitialState()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState target = null;
                    // Returns the typed Initial.State element, or null when absent, for callers
                    // that need the XML object rather than the constant.
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState)get_store().find_element_user(INITIALSTATE$4, 0);
                    return target;
                }
            }
            
            /**
             * Sets the "Initial.State" element
             */
            public void setInitialState(com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState.Enum initialState)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    // Appends Initial.State only when missing, so the Line keeps a single such
                    // element that this setter created.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INITIALSTATE$4, 0);
                    if (target == null)
                    {
                        target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(INITIALSTATE$4);
                    }
                    // setEnumValue writes the constant's string form as the element's text.
                    target.setEnumValue(initialState);
                }
            }
            
            /**
             * Sets (as xml) the "Initial.State" element
             */
            public void xsetInitialState(com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState initialState)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState target = null;
                    // Find-or-create, then copy the typed argument into the Initial.State element.
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState)get_store().find_element_user(INITIALSTATE$4, 0);
                    if (target == null)
                    {
                        target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState)get_store().add_element_user(INITIALSTATE$4);
                    }
                    target.set(initialState);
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
                    // Attributes are found by name alone, without an index, since an element
                    // carries at most one attribute of a given name.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$6);
                    if (target == null)
                    {
                        // A missing Id attribute returns 0, the same as a stored 0. Use xgetId,
                        // which returns null when the attribute is absent, to tell them apart.
                        return 0;
                    }
                    // The attribute text is converted to a Java int by the SimpleValue API.
                    return target.getIntValue();
                }
            }
            
            /**
             * Gets (as xml) the "Id" attribute
             */
            public com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Id xgetId()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Id target = null;
                    // Returns the typed Id attribute, or null if it is absent.
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Id)get_store().find_attribute_user(ID$6);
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
                    // add_attribute_user creates the attribute only when it is missing; otherwise
                    // the existing one is overwritten.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$6);
                    if (target == null)
                    {
                        target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ID$6);
                    }
                    // The int is stored as the attribute's text.
                    target.setIntValue(id);
                }
            }
            
            /**
             * Sets (as xml) the "Id" attribute
             */
            public void xsetId(com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Id id)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Id target = null;
                    // Same find-or-create as setId, copying from a typed Id object.
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Id)get_store().find_attribute_user(ID$6);
                    if (target == null)
                    {
                        target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Id)get_store().add_attribute_user(ID$6);
                    }
                    target.set(id);
                }
            }
            
            /**
             * Gets the "Module" attribute
             */
            public com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Module.Enum getModule()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    // Looks up the unqualified Module attribute by name.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(MODULE$8);
                    if (target == null)
                    {
                        // A missing Module gives null rather than a default constant.
                        return null;
                    }
                    // The attribute text is returned as the matching Module Enum constant.
                    return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Module.Enum)target.getEnumValue();
                }
            }
            
            /**
             * Gets (as xml) the "Module" attribute
             */
            public com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Module xgetModule()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Module target = null;
                    // Returns the typed Module attribute, or null when it is absent.
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Module)get_store().find_attribute_user(MODULE$8);
                    return target;
                }
            }
            
            /**
             * Sets the "Module" attribute
             */
            public void setModule(com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Module.Enum module)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    // Adds the Module attribute only when missing, then overwrites its value.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(MODULE$8);
                    if (target == null)
                    {
                        target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(MODULE$8);
                    }
                    // The enumeration constant's string form becomes the attribute text.
                    target.setEnumValue(module);
                }
            }
            
            /**
             * Sets (as xml) the "Module" attribute
             */
            public void xsetModule(com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Module module)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Module target = null;
                    // Find-or-create, then copy the typed Module argument into the attribute.
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Module)get_store().find_attribute_user(MODULE$8);
                    if (target == null)
                    {
                        target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Module)get_store().add_attribute_user(MODULE$8);
                    }
                    target.set(module);
                }
            }
            /**
             * An XML In.Use element.
             *
             * This is an atomic int type.
             */
            public static class InUseImpl extends JavaIntHolderEx implements ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.InUse
            {
                
                /**
                 * JavaIntHolderEx holds In.Use as a Java int. This public constructor fixes the
                 * superclass flag to false, while the protected one below lets a subclass pass its
                 * own value.
                 */
                public InUseImpl(SchemaType sType)
                {
                    super(sType, false);
                }
                
                protected InUseImpl(SchemaType sType, boolean b)
                {
                    super(sType, b);
                }
            }
            /**
             * An XML Id attribute.
             *
             * This is an atomic int type.
             */
            public static class IdImpl extends JavaIntHolderEx implements ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Id
            {
                
                /**
                 * Holds the Id attribute as a Java int through JavaIntHolderEx. The public
                 * constructor passes false for the superclass flag; the protected one lets
                 * subclasses choose it.
                 */
                public IdImpl(SchemaType sType)
                {
                    super(sType, false);
                }
                
                protected IdImpl(SchemaType sType, boolean b)
                {
                    super(sType, b);
                }
            }
            /**
             * An XML Module attribute.
             *
             * This is an atomic string enumeration type.
             */
            public static class ModuleImpl extends JavaStringEnumerationHolderEx implements ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Module
            {
                
                /**
                 * JavaStringEnumerationHolderEx keeps Module as an enumerated string, which
                 * getModule turns into a Module Enum constant. The public constructor passes
                 * false; the protected one leaves the flag to subclasses.
                 */
                public ModuleImpl(SchemaType sType)
                {
                    super(sType, false);
                }
                
                protected ModuleImpl(SchemaType sType, boolean b)
                {
                    super(sType, b);
                }
            }
        }
    }
}
