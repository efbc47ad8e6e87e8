/*
 * Maps a single integer element onto typed Java accessors and defines the int holder type used for
 * its content. Each accessor synchronizes on the document's monitor, rejects a detached object,
 * then looks up the first child under the qualified name below. The get and set pair work in Java
 * ints, converting to and from the element content, while the x-prefixed pair return or copy the
 * typed holder. A setter appends the element when it is missing and rewrites it in place
 * otherwise.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

/**
 * A document containing one Iub.Delay.Middle.Threshold(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class IubDelayMiddleThresholdDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument
{
    
    /**
     * The schema type goes to the complex-content base class; nothing else is initialised.
     */
    public IubDelayMiddleThresholdDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name keyed into every lookup; both parts must match the XML exactly.
     */
    private static final javax.xml.namespace.QName IUBDELAYMIDDLETHRESHOLD$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Iub.Delay.Middle.Threshold");
    
    
    /**
     * Gets the "Iub.Delay.Middle.Threshold" element
     */
    public int getIubDelayMiddleThreshold()
    {
        // Synchronizing on the shared monitor orders this read against writes through other
        // objects of the same document.
        synchronized (monitor())
        {
            // Fails fast on an object removed from its store.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Looks up index 0 only, so later duplicates are never seen.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IUBDELAYMIDDLETHRESHOLD$0, 0);
            if (target == null)
            {
                // Absence gives 0, indistinguishable from a stored 0; use the x-prefixed getter,
                // which returns null, to detect a missing element.
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Iub.Delay.Middle.Threshold" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold xgetIubDelayMiddleThreshold()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold)get_store().find_element_user(IUBDELAYMIDDLETHRESHOLD$0, 0);
            // Stored child or null; changes made through it modify the document directly.
            return target;
        }
    }
    
    /**
     * Sets the "Iub.Delay.Middle.Threshold" element
     */
    public void setIubDelayMiddleThreshold(int iubDelayMiddleThreshold)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IUBDELAYMIDDLETHRESHOLD$0, 0);
            // Lazy creation: the first call adds the element, later calls find and reuse it.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(IUBDELAYMIDDLETHRESHOLD$0);
            }
            // Example: setting 40 and then 60 leaves one element holding 60.
            target.setIntValue(iubDelayMiddleThreshold);
        }
    }
    
    /**
     * Sets (as xml) the "Iub.Delay.Middle.Threshold" element
     */
    public void xsetIubDelayMiddleThreshold(com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold iubDelayMiddleThreshold)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold)get_store().find_element_user(IUBDELAYMIDDLETHRESHOLD$0, 0);
            // Same single-element rule as the int setter.
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold)get_store().add_element_user(IUBDELAYMIDDLETHRESHOLD$0);
            }
            // Copies the argument's content; the passed holder stays separate from the document.
            target.set(iubDelayMiddleThreshold);
        }
    }
    /**
     * An XML Iub.Delay.Middle.Threshold(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument$IubDelayMiddleThreshold.
     */
    public static class IubDelayMiddleThresholdImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMiddleThresholdDocument.IubDelayMiddleThreshold
    {
        
        /**
         * Holder type for the element's int content; the public form passes false to the base
         * class.
         */
        public IubDelayMiddleThresholdImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        /**
         * Protected form forwarding the caller's flag to the int holder base.
         */
        protected IubDelayMiddleThresholdImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
