/*
 * Binds an XML document whose root element is PHS.Filter to typed Java accessors over the XMLBeans
 * store. The outer class gets, replaces or appends that root. The nested filter class exposes two
 * integer children, In.Use and Total.Delay, each both as a plain int and as its schema-typed XML
 * object. Each accessor locks the document monitor and checks that the object is still attached
 * before it touches the store. The innermost class holds the Total.Delay integer value itself.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaIntHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type.
 */
public class PHSFilterDocumentImpl extends XmlComplexContentImpl implements PHSFilterDocument
{
    /**
     * The root element's qualified name; lookups match it exactly.
     */
    private static final QName PHSFILTER$0 = 
        new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "PHS.Filter");
    
    public PHSFilterDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "PHS.Filter" element
     */
    public PHSFilterDocument.PHSFilter getPHSFilter()
    {
        synchronized (monitor())
        {
            check_orphaned();
            PHSFilterDocument.PHSFilter target = null;
            // Reads only the first PHS.Filter child.
            target = (PHSFilterDocument.PHSFilter)get_store().find_element_user(PHSFILTER$0, 0);
            if (target == null)
            {
                // A missing root gives null, so callers must check before reading In.Use or
                // Total.Delay.
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "PHS.Filter" element
     */
    public void setPHSFilter(PHSFilterDocument.PHSFilter phsFilter)
    {
        synchronized (monitor())
        {
            check_orphaned();
            PHSFilterDocument.PHSFilter target = null;
            // Reuses an existing PHS.Filter if present, so set never duplicates the root.
            target = (PHSFilterDocument.PHSFilter)get_store().find_element_user(PHSFILTER$0, 0);
            if (target == null)
            {
                target = (PHSFilterDocument.PHSFilter)get_store().add_element_user(PHSFILTER$0);
            }
            // Copies the argument's content into the stored element rather than inserting the
            // argument object.
            target.set(phsFilter);
        }
    }
    
    /**
     * Appends and returns a new empty "PHS.Filter" element
     */
    public PHSFilterDocument.PHSFilter addNewPHSFilter()
    {
        synchronized (monitor())
        {
            check_orphaned();
            PHSFilterDocument.PHSFilter target = null;
            // Always appends, even if a root exists; get and set keep using the first one.
            target = (PHSFilterDocument.PHSFilter)get_store().add_element_user(PHSFILTER$0);
            return target;
        }
    }
    /**
     * An XML PHS.Filter.
     *
     * This is a complex type.
     */
    public static class PHSFilterImpl extends XmlComplexContentImpl implements PHSFilterDocument.PHSFilter
    {
        /**
         * In.Use is typed through a separate document class, while Total.Delay uses the nested
         * TotalDelay type below.
         */
        private static final QName INUSE$0 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "In.Use");
        private static final QName TOTALDELAY$2 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Total.Delay");
        
        public PHSFilterImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Gets the "In.Use" element
         */
        public int getInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(INUSE$0, 0);
                if (target == null)
                {
                    // A missing In.Use reads as 0, the same as an element that holds 0. Use
                    // xgetInUse, which returns null when the element is absent, to tell the two
                    // apart.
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
                // Returns the stored typed object directly, or null when absent; no default is
                // substituted.
                target = (InUseDocument.InUse)get_store().find_element_user(INUSE$0, 0);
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
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(INUSE$0, 0);
                if (target == null)
                {
                    // Creates In.Use on first write. After setInUse(0), xgetInUse no longer
                    // returns null, though getInUse reads 0 either way.
                    target = (SimpleValue)get_store().add_element_user(INUSE$0);
                }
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
                    // Same find-or-append step as setInUse, but the typed value is then copied in
                    // whole instead of being set as an int.
                    target = (InUseDocument.InUse)get_store().add_element_user(INUSE$0);
                }
                target.set(inUse);
            }
        }
        
        /**
         * Gets the "Total.Delay" element
         */
        public int getTotalDelay()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(TOTALDELAY$2, 0);
                if (target == null)
                {
                    // As with In.Use, absence and a stored 0 both return 0 here.
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Total.Delay" element
         */
        public PHSFilterDocument.PHSFilter.TotalDelay xgetTotalDelay()
        {
            synchronized (monitor())
            {
                check_orphaned();
                PHSFilterDocument.PHSFilter.TotalDelay target = null;
                // Null when Total.Delay is absent, which lets callers tell a missing element from
                // a stored 0.
                target = (PHSFilterDocument.PHSFilter.TotalDelay)get_store().find_element_user(TOTALDELAY$2, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Total.Delay" element
         */
        public void setTotalDelay(int totalDelay)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(TOTALDELAY$2, 0);
                if (target == null)
                {
                    // The element is created on first write, so later reads find it through
                    // find_element_user.
                    target = (SimpleValue)get_store().add_element_user(TOTALDELAY$2);
                }
                target.setIntValue(totalDelay);
            }
        }
        
        /**
         * Sets (as xml) the "Total.Delay" element
         */
        public void xsetTotalDelay(PHSFilterDocument.PHSFilter.TotalDelay totalDelay)
        {
            synchronized (monitor())
            {
                check_orphaned();
                PHSFilterDocument.PHSFilter.TotalDelay target = null;
                target = (PHSFilterDocument.PHSFilter.TotalDelay)get_store().find_element_user(TOTALDELAY$2, 0);
                if (target == null)
                {
                    // Append only when missing, then copy the typed value over the stored element.
                    target = (PHSFilterDocument.PHSFilter.TotalDelay)get_store().add_element_user(TOTALDELAY$2);
                }
                target.set(totalDelay);
            }
        }
        /**
         * An XML Total.Delay.
         *
         * This is an atomic type holding an int value.
         */
        public static class TotalDelayImpl extends JavaIntHolderEx implements PHSFilterDocument.PHSFilter.TotalDelay
        {
            
            /**
             * Public creation path; it passes false to the int holder base.
             */
            public TotalDelayImpl(SchemaType sType)
            {
                super(sType, false);
            }
            
            /**
             * Protected form lets subclasses choose the base-class flag themselves.
             */
            protected TotalDelayImpl(SchemaType sType, boolean b)
            {
                super(sType, b);
            }
        }
    }
}
