/*
 * Wraps one integer element in a typed document view, with a nested int holder as the element's
 * schema type. Readers and writers share one pattern: take the lock returned by monitor(), confirm
 * the object still belongs to a store, then find the child at index 0 under the name in the
 * constant below. The int pair converts between the element content and a Java int, and the typed
 * pair hands over or copies the holder object. Writers create the element lazily, so a document
 * read without it stays unchanged until a setter runs.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

/**
 * A document containing one Iub.Delay.Maximum.Threshold(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class IubDelayMaximumThresholdDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument
{
    
    /**
     * Only forwards the schema type to the complex-content base class.
     */
    public IubDelayMaximumThresholdDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Lookup key shared by all four accessors; renaming either part breaks matching against
     * existing documents.
     */
    private static final javax.xml.namespace.QName IUBDELAYMAXIMUMTHRESHOLD$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Iub.Delay.Maximum.Threshold");
    
    
    /**
     * Gets the "Iub.Delay.Maximum.Threshold" element
     */
    public int getIubDelayMaximumThreshold()
    {
        // Same document-wide lock as every other accessor, so a read never sees a half-finished
        // write.
        synchronized (monitor())
        {
            // Throws if the object has been disconnected from its document.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // With duplicate elements in parsed input, only the first one is read.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IUBDELAYMAXIMUMTHRESHOLD$0, 0);
            if (target == null)
            {
                // A missing element reads as 0, so a threshold of 0 and no threshold look alike
                // here; xget tells them apart by returning null.
                return 0;
            }
            return target.getIntValue();
        }
    }
    
    /**
     * Gets (as xml) the "Iub.Delay.Maximum.Threshold" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold xgetIubDelayMaximumThreshold()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold)get_store().find_element_user(IUBDELAYMAXIMUMTHRESHOLD$0, 0);
            // Null when absent, otherwise the live child in the store.
            return target;
        }
    }
    
    /**
     * Sets the "Iub.Delay.Maximum.Threshold" element
     */
    public void setIubDelayMaximumThreshold(int iubDelayMaximumThreshold)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IUBDELAYMAXIMUMTHRESHOLD$0, 0);
            // Appends the element only when it is missing, so the document keeps at most one copy
            // written through this setter.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(IUBDELAYMAXIMUMTHRESHOLD$0);
            }
            // Example: on a document without the element, setting 250 appends it with that value;
            // a second call with 300 changes the same element.
            target.setIntValue(iubDelayMaximumThreshold);
        }
    }
    
    /**
     * Sets (as xml) the "Iub.Delay.Maximum.Threshold" element
     */
    public void xsetIubDelayMaximumThreshold(com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold iubDelayMaximumThreshold)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold)get_store().find_element_user(IUBDELAYMAXIMUMTHRESHOLD$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold)get_store().add_element_user(IUBDELAYMAXIMUMTHRESHOLD$0);
            }
            // Copies the holder's content into the child instead of inserting the argument itself.
            target.set(iubDelayMaximumThreshold);
        }
    }
    /**
     * An XML Iub.Delay.Maximum.Threshold(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument$IubDelayMaximumThreshold.
     */
    public static class IubDelayMaximumThresholdImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.IubDelayMaximumThresholdDocument.IubDelayMaximumThreshold
    {
        
        /**
         * Holder for the threshold's integer content; passes false for the int holder base class
         * flag.
         */
        public IubDelayMaximumThresholdImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType, false);
        }
        
        /**
         * Lets subclasses pass their own value for that flag.
         */
        protected IubDelayMaximumThresholdImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
        {
            super(sType, b);
        }
    }
}
