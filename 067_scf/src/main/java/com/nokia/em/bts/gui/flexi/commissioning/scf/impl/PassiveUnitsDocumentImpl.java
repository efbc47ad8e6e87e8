/*
 * Maps a document whose root is one Passive.Units element onto typed Java accessors kept in an
 * XmlBeans store. The outer class reaches the root element. PassiveUnitsImpl manages the repeated
 * Unit children by index, and UnitImpl reads and writes five string children: Name, Comment,
 * Version, Product.Code and Serial.Number, each of which may be absent. Every accessor takes the
 * object's monitor and checks that the object is still attached to its document. It then finds,
 * adds, inserts or removes children by qualified name. Single-element setters reuse the first
 * existing child and append one only when none exists, so a repeated call overwrites instead of
 * duplicating. The five nested holder classes carry the text content of the Unit children under
 * their schema types.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one "Passive.Units" element.
 */

public class PassiveUnitsDocumentImpl extends XmlComplexContentImpl implements PassiveUnitsDocument
{
    /**
     * Qualified name of the root element, which every store call in the outer class passes. A
     * different namespace or local name here would make finds return null and adds create an
     * element the schema does not expect.
     */
    private static final QName PASSIVEUNITS$0 = 
        new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Passive.Units");
    
    /**
     * Hands the schema type to the superclass; the store that the accessors use belongs to the
     * superclass.
     */
    public PassiveUnitsDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "Passive.Units" element
     */
    public PassiveUnits getPassiveUnits()
    {
        // All store access happens while holding the shared monitor, so readers and writers of the
        // same document do not interleave.
        synchronized (monitor())
        {
            // Throws if this object has been detached from its document, before any store call can
            // act on a removed element.
            check_orphaned();
            PassiveUnits target = null;
            // Index 0 asks for the first Passive.Units child; the store returns null when there is
            // none.
            target = (PassiveUnits)get_store().find_element_user(PASSIVEUNITS$0, 0);
            // A missing root gives null rather than an exception, so callers must check the result
            // before using it.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "Passive.Units" element
     */
    public void setPassiveUnits(PassiveUnits passiveUnits)
    {
        synchronized (monitor())
        {
            check_orphaned();
            PassiveUnits target = null;
            // Reuses the existing root when one is present, so calling this twice replaces the
            // content instead of adding a second element.
            target = (PassiveUnits)get_store().find_element_user(PASSIVEUNITS$0, 0);
            if (target == null)
            {
                target = (PassiveUnits)get_store().add_element_user(PASSIVEUNITS$0);
            }
            // XmlObject.set copies the argument's content into the stored element, so the passed
            // object itself does not become part of this document.
            target.set(passiveUnits);
        }
    }
    
    /**
     * Appends and returns a new empty "Passive.Units" element
     */
    public PassiveUnits addNewPassiveUnits()
    {
        synchronized (monitor())
        {
            check_orphaned();
            PassiveUnits target = null;
            // Appends without looking for an existing root, unlike setPassiveUnits. If a root
            // already exists, a second Passive.Units element follows it, and getPassiveUnits keeps
            // returning the first.
            target = (PassiveUnits)get_store().add_element_user(PASSIVEUNITS$0);
            return target;
        }
    }
    /**
     * An XML Passive.Units(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class PassiveUnitsImpl extends XmlComplexContentImpl implements PassiveUnits
    {
        /**
         * Qualified name of the repeated Unit child; every index-based accessor below counts only
         * children with this name.
         */
        private static final QName UNIT$0 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Unit");
        
        public PassiveUnitsImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Gets array of all "Unit" elements
         */
        public Unit[] getUnitArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                List targetList = new ArrayList();
                // Collects every Unit child in document order into the list; with no units the
                // list stays empty and the method returns a zero-length array, not null.
                get_store().find_all_element_users(UNIT$0, targetList);
                // Sizing the array to the exact count lets toArray fill it in place instead of
                // allocating another array.
                Unit[] result = new Unit[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "Unit" element
         */
        public Unit getUnitArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                Unit target = null;
                // The store returns null for an index past the last Unit. For example, i = 3 when
                // three units exist (valid 0 to 2) reaches the exception below instead of
                // returning null.
                target = (Unit)get_store().find_element_user(UNIT$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "Unit" element
         */
        public int sizeOfUnitArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts only Unit children, so the result is the exclusive upper bound for
                // getUnitArray(int), setUnitArray(int, Unit) and removeUnit.
                return get_store().count_elements(UNIT$0);
            }
        }
        
        /**
         * Sets array of all "Unit" element
         */
        public void setUnitArray(Unit[] unitArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Makes the Unit children match the array one for one, adding or removing elements
                // as needed; an empty array leaves no Unit children at all.
                arraySetterHelper(unitArray, UNIT$0);
            }
        }
        
        /**
         * Sets ith "Unit" element
         */
        public void setUnitArray(int i, Unit unit)
        {
            synchronized (monitor())
            {
                check_orphaned();
                Unit target = null;
                // Unlike the single-element setters, a missing index is not filled in. Setting
                // index 3 of a three-unit list throws, so addNewUnit or insertNewUnit must create
                // the slot first.
                target = (Unit)get_store().find_element_user(UNIT$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // The element at i keeps its position; only its content is overwritten with a copy
                // of the argument.
                target.set(unit);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "Unit" element
         */
        public Unit insertNewUnit(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                Unit target = null;
                // The new empty Unit takes position i and later units shift up by one. With three
                // units, insertNewUnit(1) moves the old index 1 to index 2, and the old index 2 to
                // index 3.
                target = (Unit)get_store().insert_element_user(UNIT$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "Unit" element
         */
        public Unit addNewUnit()
        {
            synchronized (monitor())
            {
                check_orphaned();
                Unit target = null;
                // Appends after the last Unit, so the new element's index equals sizeOfUnitArray()
                // as it was before the call.
                target = (Unit)get_store().add_element_user(UNIT$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "Unit" element
         */
        public void removeUnit(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes only the Unit at i; later units shift down by one, so indices taken
                // before the call point one too far for every unit after i.
                get_store().remove_element(UNIT$0, i);
            }
        }
        /**
         * An XML Unit(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
         *
         * This is a complex type.
         */
        public static class UnitImpl extends XmlComplexContentImpl implements Unit
        {
            /**
             * Qualified names of the five Unit children; each accessor group below works only on
             * the first child carrying its name.
             */
            private static final QName NAME$0 = 
                new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Name");
            private static final QName COMMENT$2 = 
                new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Comment");
            private static final QName VERSION$4 = 
                new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Version");
            private static final QName PRODUCTCODE$6 = 
                new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Product.Code");
            private static final QName SERIALNUMBER$8 = 
                new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Serial.Number");
            
            /**
             * Hands the schema type to the superclass, like the other constructors in this file.
             */
            public UnitImpl(SchemaType sType)
            {
                super(sType);
            }
            
            /**
             * Gets the "Name" element
             */
            public String getName()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    // Reads the first Name child; when none exists the method returns null instead
                    // of touching the store further.
                    target = (SimpleValue)get_store().find_element_user(NAME$0, 0);
                    if (target == null)
                    {
                        return null;
                    }
                    // The text content comes back as stored, without conversion, since the Name
                    // type holds a string.
                    return target.getStringValue();
                }
            }
            
            /**
             * Gets (as xml) the "Name" element
             */
            public Name xgetName()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    Name target = null;
                    // Returns the typed holder of the first Name child, or null when absent,
                    // giving schema-level access to the value that getName reduces to text.
                    target = (Name)get_store().find_element_user(NAME$0, 0);
                    return target;
                }
            }
            
            /**
             * True if has "Name" element
             */
            public boolean isSetName()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // Tests presence by count, so the result is true whenever at least one Name
                    // child exists, whatever its content.
                    return get_store().count_elements(NAME$0) != 0;
                }
            }
            
            /**
             * Sets the "Name" element
             */
            public void setName(String name)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    // Looks for the first Name child so that an existing element is overwritten
                    // instead of gaining a sibling.
                    target = (SimpleValue)get_store().find_element_user(NAME$0, 0);
                    if (target == null)
                    {
                        // Only when no Name child exists is one appended, so after this line the
                        // target is never null.
                        target = (SimpleValue)get_store().add_element_user(NAME$0);
                    }
                    // Writes plain text into the element's simple value, whereas xsetName copies a
                    // typed holder.
                    target.setStringValue(name);
                }
            }
            
            /**
             * Sets (as xml) the "Name" element
             */
            public void xsetName(Name name)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    Name target = null;
                    target = (Name)get_store().find_element_user(NAME$0, 0);
                    if (target == null)
                    {
                        target = (Name)get_store().add_element_user(NAME$0);
                    }
                    // Copies the holder's content into the stored Name element; the argument
                    // object stays outside the document.
                    target.set(name);
                }
            }
            
            /**
             * Unsets the "Name" element
             */
            public void unsetName()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // Removes the first Name child only; any further Name children remain, and
                    // isSetName would still report true.
                    get_store().remove_element(NAME$0, 0);
                }
            }
            
            /**
             * Gets the "Comment" element
             */
            public String getComment()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    // Same lookup as getName but for the Comment child; an absent Comment gives
                    // null.
                    target = (SimpleValue)get_store().find_element_user(COMMENT$2, 0);
                    if (target == null)
                    {
                        return null;
                    }
                    return target.getStringValue();
                }
            }
            
            /**
             * Gets (as xml) the "Comment" element
             */
            public Comment xgetComment()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    Comment target = null;
                    // Typed holder of the first Comment child, or null when there is none.
                    target = (Comment)get_store().find_element_user(COMMENT$2, 0);
                    return target;
                }
            }
            
            /**
             * True if has "Comment" element
             */
            public boolean isSetComment()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // True when at least one Comment child exists, regardless of its text.
                    return get_store().count_elements(COMMENT$2) != 0;
                }
            }
            
            /**
             * Sets the "Comment" element
             */
            public void setComment(String comment)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_element_user(COMMENT$2, 0);
                    if (target == null)
                    {
                        // Appends a Comment child only when none exists, so repeated setComment
                        // calls overwrite the first one.
                        target = (SimpleValue)get_store().add_element_user(COMMENT$2);
                    }
                    target.setStringValue(comment);
                }
            }
            
            /**
             * Sets (as xml) the "Comment" element
             */
            public void xsetComment(Comment comment)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    Comment target = null;
                    target = (Comment)get_store().find_element_user(COMMENT$2, 0);
                    if (target == null)
                    {
                        // Same find-or-add step as setComment before the typed value is copied in.
                        target = (Comment)get_store().add_element_user(COMMENT$2);
                    }
                    target.set(comment);
                }
            }
            
            /**
             * Unsets the "Comment" element
             */
            public void unsetComment()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // Removes only the first Comment child.
                    get_store().remove_element(COMMENT$2, 0);
                }
            }
            
            /**
             * Gets the "Version" element
             */
            public String getVersion()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    // Same lookup as getName but for the Version child; an absent Version gives
                    // null.
                    target = (SimpleValue)get_store().find_element_user(VERSION$4, 0);
                    if (target == null)
                    {
                        return null;
                    }
                    return target.getStringValue();
                }
            }
            
            /**
             * Gets (as xml) the "Version" element
             */
            public Version xgetVersion()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    Version target = null;
                    target = (Version)get_store().find_element_user(VERSION$4, 0);
                    return target;
                }
            }
            
            /**
             * True if has "Version" element
             */
            public boolean isSetVersion()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // Presence of Version is judged by count, not by content.
                    return get_store().count_elements(VERSION$4) != 0;
                }
            }
            
            /**
             * Sets the "Version" element
             */
            public void setVersion(String version)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_element_user(VERSION$4, 0);
                    if (target == null)
                    {
                        // Appends a Version child only when none exists, so the later write always
                        // has a target.
                        target = (SimpleValue)get_store().add_element_user(VERSION$4);
                    }
                    target.setStringValue(version);
                }
            }
            
            /**
             * Sets (as xml) the "Version" element
             */
            public void xsetVersion(Version version)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    Version target = null;
                    target = (Version)get_store().find_element_user(VERSION$4, 0);
                    if (target == null)
                    {
                        // Same find-or-add step, followed by a copy of the typed Version holder.
                        target = (Version)get_store().add_element_user(VERSION$4);
                    }
                    target.set(version);
                }
            }
            
            /**
             * Unsets the "Version" element
             */
            public void unsetVersion()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // Removes only the first Version child.
                    get_store().remove_element(VERSION$4, 0);
                }
            }
            
            /**
             * Gets the "Product.Code" element
             */
            public String getProductCode()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    // Reads the first Product.Code child as text; absent gives null.
                    target = (SimpleValue)get_store().find_element_user(PRODUCTCODE$6, 0);
                    if (target == null)
                    {
                        return null;
                    }
                    return target.getStringValue();
                }
            }
            
            /**
             * Gets (as xml) the "Product.Code" element
             */
            public ProductCode xgetProductCode()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    ProductCode target = null;
                    target = (ProductCode)get_store().find_element_user(PRODUCTCODE$6, 0);
                    return target;
                }
            }
            
            /**
             * True if has "Product.Code" element
             */
            public boolean isSetProductCode()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // True when at least one Product.Code child exists.
                    return get_store().count_elements(PRODUCTCODE$6) != 0;
                }
            }
            
            /**
             * Sets the "Product.Code" element
             */
            public void setProductCode(String productCode)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_element_user(PRODUCTCODE$6, 0);
                    if (target == null)
                    {
                        // Appends a Product.Code child only when none exists; otherwise the first
                        // one is overwritten.
                        target = (SimpleValue)get_store().add_element_user(PRODUCTCODE$6);
                    }
                    target.setStringValue(productCode);
                }
            }
            
            /**
             * Sets (as xml) the "Product.Code" element
             */
            public void xsetProductCode(ProductCode productCode)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    ProductCode target = null;
                    target = (ProductCode)get_store().find_element_user(PRODUCTCODE$6, 0);
                    if (target == null)
                    {
                        // Same find-or-add step for the typed Product.Code holder before its
                        // content is copied in.
                        target = (ProductCode)get_store().add_element_user(PRODUCTCODE$6);
                    }
                    target.set(productCode);
                }
            }
            
            /**
             * Unsets the "Product.Code" element
             */
            public void unsetProductCode()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // Removes only the first Product.Code child.
                    get_store().remove_element(PRODUCTCODE$6, 0);
                }
            }
            
            /**
             * Gets the "Serial.Number" element
             */
            public String getSerialNumber()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    // Reads the first Serial.Number child as text; absent gives null.
                    target = (SimpleValue)get_store().find_element_user(SERIALNUMBER$8, 0);
                    if (target == null)
                    {
                        return null;
                    }
                    return target.getStringValue();
                }
            }
            
            /**
             * Gets (as xml) the "Serial.Number" element
             */
            public SerialNumber xgetSerialNumber()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SerialNumber target = null;
                    target = (SerialNumber)get_store().find_element_user(SERIALNUMBER$8, 0);
                    return target;
                }
            }
            
            /**
             * True if has "Serial.Number" element
             */
            public boolean isSetSerialNumber()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // True when at least one Serial.Number child exists.
                    return get_store().count_elements(SERIALNUMBER$8) != 0;
                }
            }
            
            /**
             * Sets the "Serial.Number" element
             */
            public void setSerialNumber(String serialNumber)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_element_user(SERIALNUMBER$8, 0);
                    if (target == null)
                    {
                        // Appends a Serial.Number child only when none exists; otherwise the first
                        // one is overwritten.
                        target = (SimpleValue)get_store().add_element_user(SERIALNUMBER$8);
                    }
                    target.setStringValue(serialNumber);
                }
            }
            
            /**
             * Sets (as xml) the "Serial.Number" element
             */
            public void xsetSerialNumber(SerialNumber serialNumber)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    SerialNumber target = null;
                    target = (SerialNumber)get_store().find_element_user(SERIALNUMBER$8, 0);
                    if (target == null)
                    {
                        // Same find-or-add step for the typed Serial.Number holder before its
                        // content is copied in.
                        target = (SerialNumber)get_store().add_element_user(SERIALNUMBER$8);
                    }
                    target.set(serialNumber);
                }
            }
            
            /**
             * Unsets the "Serial.Number" element
             */
            public void unsetSerialNumber()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // Removes only the first Serial.Number child.
                    get_store().remove_element(SERIALNUMBER$8, 0);
                }
            }
            /**
             * An XML Name(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
             *
             * This is a restricted simpleContent type.
             */
            public static class NameImpl extends JavaStringHolderEx implements Name
            {
                
                public NameImpl(SchemaType sType)
                {
                    // The public constructor always passes false as the second argument; only the
                    // protected constructor below lets a subclass choose the flag.
                    super(sType, false);
                }
                
                protected NameImpl(SchemaType sType, boolean b)
                {
                    // Passes the caller's flag straight to JavaStringHolderEx along with the
                    // schema type.
                    super(sType, b);
                }
            }
            /**
             * An XML Comment(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
             *
             * This is a restricted simpleContent type.
             */
            public static class CommentImpl extends JavaStringHolderEx implements Comment
            {
                
                public CommentImpl(SchemaType sType)
                {
                    // Same pattern as NameImpl: public construction fixes the flag at false.
                    super(sType, false);
                }
                
                protected CommentImpl(SchemaType sType, boolean b)
                {
                    super(sType, b);
                }
            }
            /**
             * An XML Version(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
             *
             * This is a restricted simpleContent type.
             */
            public static class VersionImpl extends JavaStringHolderEx implements Version
            {
                
                public VersionImpl(SchemaType sType)
                {
                    // Same pattern as NameImpl: public construction fixes the flag at false.
                    super(sType, false);
                }
                
                protected VersionImpl(SchemaType sType, boolean b)
                {
                    super(sType, b);
                }
            }
            /**
             * An XML Product.Code(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
             *
             * This is a restricted simpleContent type.
             */
            public static class ProductCodeImpl extends JavaStringHolderEx implements ProductCode
            {
                
                public ProductCodeImpl(SchemaType sType)
                {
                    // Same pattern as NameImpl: public construction fixes the flag at false.
                    super(sType, false);
                }
                
                protected ProductCodeImpl(SchemaType sType, boolean b)
                {
                    super(sType, b);
                }
            }
            /**
             * An XML Serial.Number(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
             *
             * This is a restricted simpleContent type.
             */
            public static class SerialNumberImpl extends JavaStringHolderEx implements SerialNumber
            {
                
                public SerialNumberImpl(SchemaType sType)
                {
                    // Same pattern as NameImpl: public construction fixes the flag at false.
                    super(sType, false);
                }
                
                protected SerialNumberImpl(SchemaType sType, boolean b)
                {
                    super(sType, b);
                }
            }
        }
    }
}
