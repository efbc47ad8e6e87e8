/*
 * Gives typed access to a WBTS.Identification XML document. The outer class reads and writes the
 * root WBTS.Identification element, and the nested WBTSIdentificationImpl reads and writes its
 * Name child. Every accessor locks on monitor(), confirms via check_orphaned() that the object is
 * still attached, and then finds the first child by qualified name or appends one. Name is offered
 * both as a plain String (getName, setName) and as the typed Name object (xgetName, xsetName), and
 * both pairs act on the same child element.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

/**
 * A document containing one WBTS.Identification element.
 *
 * This is a complex type.
 */
public class WBTSIdentificationDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument
{
    
    public WBTSIdentificationDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The namespace and local part that the store matches on; this must equal the root element's
     * name in the XML.
     */
    private static final javax.xml.namespace.QName WBTSIDENTIFICATION_QNAME = new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "WBTS.Identification");
    
    
    /**
     * Gets the "WBTS.Identification" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument.WBTSIdentification getWBTSIdentification()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument.WBTSIdentification target = null;
            // Only the first matching child is returned, and the result is null when the document
            // has no WBTS.Identification yet.
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument.WBTSIdentification)get_store().find_element_user(WBTSIDENTIFICATION_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "WBTS.Identification" element
     */
    public void setWBTSIdentification(com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument.WBTSIdentification wbtsIdentification)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument.WBTSIdentification target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument.WBTSIdentification)get_store().find_element_user(WBTSIDENTIFICATION_QNAME, 0);
            // Reuses the existing root if there is one and appends a new one only when there is
            // none, so repeated calls keep a single root.
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument.WBTSIdentification)get_store().add_element_user(WBTSIDENTIFICATION_QNAME);
            }
            target.set(wbtsIdentification);
        }
    }
    
    /**
     * Appends and returns a new empty "WBTS.Identification" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument.WBTSIdentification addNewWBTSIdentification()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument.WBTSIdentification target = null;
            // Appends without looking for an existing root, so a second call gives a second
            // WBTS.Identification element while the get and set methods stay on the first.
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument.WBTSIdentification)get_store().add_element_user(WBTSIDENTIFICATION_QNAME);
            return target;
        }
    }
    /**
     * An XML WBTS.Identification element.
     *
     * This is a complex type.
     */
    public static class WBTSIdentificationImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSIdentificationDocument.WBTSIdentification
    {
        
        public WBTSIdentificationImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * The Name child uses the same namespace as the root; the String accessors and the typed
         * accessors below all look it up under this one name.
         */
        private static final javax.xml.namespace.QName NAME_QNAME = new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Name");
        
        
        /**
         * Gets the "Name" element
         */
        public java.lang.String getName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // The child is read as a SimpleValue so its text can be taken out directly, and an
                // absent Name gives null.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NAME_QNAME, 0);
                if (target == null)
                {
                    return null;
                }
                // Returns the element's text content; for example, a child written as
                // <Name>abc</Name> gives "abc".
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "Name" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.NameDocument.Name xgetName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.NameDocument.Name target = null;
                // Unlike getName, there is no explicit null branch, but the outcome matches: the
                // result is null when no Name child exists.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.NameDocument.Name)get_store().find_element_user(NAME_QNAME, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Name" element
         */
        public void setName(java.lang.String name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NAME_QNAME, 0);
                // Creates the Name child on first use, so setName also works on an element that
                // has none.
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(NAME_QNAME);
                }
                // Writes the text into the first Name child only; any further Name child keeps its
                // old value.
                target.setStringValue(name);
            }
        }
        
        /**
         * Sets (as xml) the "Name" element
         */
        public void xsetName(com.nokia.em.bts.gui.flexi.commissioning.scf.NameDocument.Name name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.NameDocument.Name target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.NameDocument.Name)get_store().find_element_user(NAME_QNAME, 0);
                // Uses the same find-or-append step as setName, but then passes a typed Name
                // object to set() on the stored child instead of writing a string.
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.NameDocument.Name)get_store().add_element_user(NAME_QNAME);
                }
                target.set(name);
            }
        }
    }
}
