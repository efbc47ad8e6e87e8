/*
 * Binds one schema element holding an integer to a typed Java view over an XML store, and defines
 * the nested value type that holds that integer. Each accessor takes the document-wide lock,
 * checks the object is still attached, then looks up the first child element with the qualified
 * name below. The plain getter and setter move a Java int, while the x-prefixed pair move the
 * typed XML value. Setters create the child on first use and rewrite it afterwards, so they never
 * add a second copy to the document.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

/**
 * A document containing one Intelligent.Shutdown.In.Use(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class IntelligentShutdownInUseDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl
    implements com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument
{
    
    /**
     * The schema type is handed straight to the complex-content base class; no other state is set
     * up here.
     */
    public IntelligentShutdownInUseDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name, namespace plus local name, used as the key for every store lookup in this
     * class; if either part changes, the accessors stop finding elements in parsed documents.
     */
    private static final javax.xml.namespace.QName INTELLIGENTSHUTDOWNINUSE$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Intelligent.Shutdown.In.Use");
    
    
    /**
     * Gets the "Intelligent.Shutdown.In.Use" element
     */
    public int getIntelligentShutdownInUse()
    {
        // Locking on the shared monitor serializes this read with writes made through any other
        // object of the same document.
        synchronized (monitor())
        {
            // Throws if this object has been detached from its document, before any store access
            // happens.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Index 0 picks the first matching child only; any further elements with this name are
            // ignored here.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INTELLIGENTSHUTDOWNINUSE$0, 0);
            if (target == null)
            {
                // An absent element reads as 0, the same as an element holding 0; xget returns
                // null in that case and can tell the two apart.
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Intelligent.Shutdown.In.Use" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument.IntelligentShutdownInUse xgetIntelligentShutdownInUse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument.IntelligentShutdownInUse target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument.IntelligentShutdownInUse)get_store().find_element_user(INTELLIGENTSHUTDOWNINUSE$0, 0);
            // Returns the stored child object itself, so changes made through it land in the
            // document; null means the element is absent.
            return target;
        }
    }
    
    /**
     * Sets the "Intelligent.Shutdown.In.Use" element
     */
    public void setIntelligentShutdownInUse(int intelligentShutdownInUse)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INTELLIGENTSHUTDOWNINUSE$0, 0);
            // A new element is appended only when none exists, so calling this twice leaves one
            // element holding the last value.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(INTELLIGENTSHUTDOWNINUSE$0);
            }
            // Example: setting 5 on a document without the element adds it with value 5; setting 7
            // next rewrites that same element to 7.
            target.setIntValue(intelligentShutdownInUse);
        }
    }
    
    /**
     * Sets (as xml) the "Intelligent.Shutdown.In.Use" element
     */
    public void xsetIntelligentShutdownInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument.IntelligentShutdownInUse intelligentShutdownInUse)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument.IntelligentShutdownInUse target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument.IntelligentShutdownInUse)get_store().find_element_user(INTELLIGENTSHUTDOWNINUSE$0, 0);
            // Same find-then-add step as the int setter, which keeps the document at a single
            // element.
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument.IntelligentShutdownInUse)get_store().add_element_user(INTELLIGENTSHUTDOWNINUSE$0);
            }
            // Copies the content of the given value into the store's child; the argument object
            // itself is not attached to the document.
            target.set(intelligentShutdownInUse);
        }
    }
    /**
     * An XML Intelligent.Shutdown.In.Use(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument$IntelligentShutdownInUse.
     */
    public static class IntelligentShutdownInUseImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownInUseDocument.IntelligentShutdownInUse
    {
        
        /**
         * Nested holder type for the element's integer content, produced by the x-prefixed
         * accessors; this public constructor passes false for the base class flag.
         */
        public IntelligentShutdownInUseImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        /**
         * Protected variant that lets subclasses choose the base class flag themselves.
         */
        protected IntelligentShutdownInUseImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
