/*
 * Binds a document whose root is a single GPS element to typed Java accessors, and binds that
 * element's In.Use child as an int. Neither class keeps any content in fields, only qualified-name
 * constants. Every accessor locks the shared monitor(), calls check_orphaned() so that a detached
 * object fails before touching the store, and then reads or writes the backing store by element
 * name. Readers take the first matching child through find_element_user(name, 0). Setters reuse
 * that child, or append one with add_element_user when it is absent, so an element first appears
 * on the first write.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

/**
 * A document containing one GPS element.
 *
 * This is a complex type.
 */
public class GPSDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.GPSDocument
{
    /**
     * Takes the schema type that describes this document; the GPS content is not held here but
     * reached on each call through get_store().
     */
    public GPSDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name used for every store lookup of the GPS child; both the namespace and the
     * local name must match the XML exactly, or lookups return null and setters append an element
     * under this name beside the unmatched one.
     */
    private static final javax.xml.namespace.QName GPS$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "GPS");
    
    
    /**
     * Gets the "GPS" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.GPSDocument.GPS getGPS()
    {
        // Locking monitor() keeps this read from interleaving with a writer working on the same
        // store.
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.GPSDocument.GPS target = null;
            // Index 0 selects the first GPS child, so any later siblings are ignored; when the
            // document has no GPS child yet the result is null, which the caller must handle.
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.GPSDocument.GPS)get_store().find_element_user(GPS$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "GPS" element
     */
    public void setGPS(com.nokia.em.bts.gui.flexi.commissioning.scf.GPSDocument.GPS gps)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.GPSDocument.GPS target = null;
            // Reusing the first existing child means repeated calls overwrite one GPS element
            // instead of piling up siblings.
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.GPSDocument.GPS)get_store().find_element_user(GPS$0, 0);
            if (target == null)
            {
                // Only reached when no GPS child exists yet, so the first write to an empty
                // document creates it.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.GPSDocument.GPS)get_store().add_element_user(GPS$0);
            }
            // set copies the content of the given object into the stored element rather than
            // storing the argument object itself.
            target.set(gps);
        }
    }
    
    /**
     * Appends and returns a new empty "GPS" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.GPSDocument.GPS addNewGPS()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.GPSDocument.GPS target = null;
            // Appends a new child even when one already exists, so calling this after setGPS
            // leaves two GPS elements, and getGPS still returns the first.
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.GPSDocument.GPS)get_store().add_element_user(GPS$0);
            return target;
        }
    }
    /**
     * An XML GPS.
     *
     * This is a complex type.
     */
    public static class GPSImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.GPSDocument.GPS
    {
        /**
         * Holds no field data; each accessor below finds the In.Use child again in the store, so
         * edits made through another reference to the same element are seen at once.
         */
        public GPSImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Qualified name of the In.Use child; the dot belongs to the local name and must match the
         * XML exactly.
         */
        private static final javax.xml.namespace.QName INUSE$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "In.Use");
        
        
        /**
         * Gets the "In.Use" element
         */
        public int getInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INUSE$0, 0);
                // With no In.Use child this returns 0, so a caller cannot tell a missing element
                // from one holding 0; xgetInUse returns null in the missing case.
                if (target == null)
                {
                    return 0;
                }
                // Converts the element's text to an int, so content of "1" yields 1.
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "In.Use" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse xgetInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse target = null;
                // Returns the live typed child or null; changes made through the returned object
                // act on this element directly.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse)get_store().find_element_user(INUSE$0, 0);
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
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INUSE$0, 0);
                // Creates the In.Use child only when missing, so setInUse(1) on an empty GPS
                // element appends one child holding 1, and a later setInUse(0) rewrites that same
                // child.
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(INUSE$0);
                }
                target.setIntValue(inUse);
            }
        }
        
        /**
         * Sets (as xml) the "In.Use" element
         */
        public void xsetInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse inUse)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse target = null;
                // Same find-or-append order as setInUse, but the value comes from a typed object
                // instead of an int.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse)get_store().find_element_user(INUSE$0, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse)get_store().add_element_user(INUSE$0);
                }
                // Copies the argument's content into the stored child; the argument stays a
                // separate object.
                target.set(inUse);
            }
        }
    }
}
