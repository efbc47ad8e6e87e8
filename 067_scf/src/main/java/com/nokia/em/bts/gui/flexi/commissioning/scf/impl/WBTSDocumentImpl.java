/*
 * Gives typed access to a WBTS XML document. The outer class reads and writes the root WBTS
 * element, and the nested WBTSImpl reads and writes that element's three children:
 * Non.LCR.Sub-Systems, LCR.Sub-System and BTS.Manager.Specific.Parameters. Every accessor takes
 * the same path: it locks on monitor(), uses check_orphaned() to confirm the object is still
 * attached to its document, and then looks up or appends a child in get_store() by qualified name.
 * Getters return the first matching child or null, setters overwrite the first match or append one
 * when there is none, and addNew methods always append.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

/**
 * A document containing one WBTS element.
 *
 * This is a complex type.
 */
public class WBTSDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument
{
    
    /**
     * Passes the schema type to XmlComplexContentImpl, which binds this object to it; the class
     * keeps no per-instance fields of its own.
     */
    public WBTSDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The store matches children on both namespace and local part, so this must equal the root
     * element's name in the XML exactly; a mismatch makes getWBTS return null and setWBTS add a
     * wrongly named element.
     */
    private static final javax.xml.namespace.QName WBTS_QNAME = new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "WBTS");
    
    
    /**
     * Gets the "WBTS" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS getWBTS()
    {
        // The lock from monitor() makes the orphan check and the store lookup one step with
        // respect to other threads using the same store.
        synchronized (monitor())
        {
            // Fails if this object has been detached from its document, so no read is made against
            // a store it no longer belongs to.
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS target = null;
            // Index 0 selects the first WBTS child. For example, after two addNewWBTS calls this
            // returns the first of the two, and the second is not reachable through this class.
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS)get_store().find_element_user(WBTS_QNAME, 0);
            // Returns null instead of creating the element, so reading never changes the document.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "WBTS" element
     */
    public void setWBTS(com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS wbts)
    {
        // Holding the lock across both find and add stops two concurrent callers from each seeing
        // no WBTS and each appending one.
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS)get_store().find_element_user(WBTS_QNAME, 0);
            // The element is created only when it is absent, so repeated calls overwrite one
            // element rather than growing the document.
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS)get_store().add_element_user(WBTS_QNAME);
            }
            // set() is called on the element that already lives in the store, so the argument
            // object itself is not placed into the document.
            target.set(wbts);
        }
    }
    
    /**
     * Appends and returns a new empty "WBTS" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS addNewWBTS()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS target = null;
            // Appends unconditionally, unlike setWBTS. A second call yields a second WBTS element,
            // while getWBTS and setWBTS keep working on the first.
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS)get_store().add_element_user(WBTS_QNAME);
            return target;
        }
    }
    /**
     * An XML WBTS element.
     *
     * This is a complex type.
     */
    public static class WBTSImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument.WBTS
    {
        
        /**
         * Binds this element object to its schema type through XmlComplexContentImpl, as the outer
         * constructor does.
         */
        public WBTSImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * The three child names share the root's namespace, and their dotted and hyphenated local
         * parts must match the XML exactly, because the store looks children up by these full
         * names.
         */
        private static final javax.xml.namespace.QName NONLCRSUBSYSTEMS_QNAME = new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Non.LCR.Sub-Systems");
        private static final javax.xml.namespace.QName LCRSUBSYSTEM_QNAME = new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "LCR.Sub-System");
        private static final javax.xml.namespace.QName BTSMANAGERSPECIFICPARAMETERS_QNAME = new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "BTS.Manager.Specific.Parameters");
        
        
        /**
         * Gets the "Non.LCR.Sub-Systems" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.NonLCRSubSystems getNonLCRSubSystems()
        {
            // Uses the same lock, orphan check and first-match lookup as getWBTS, but applies them
            // to the Non.LCR.Sub-Systems child of this element rather than to the document root.
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.NonLCRSubSystems target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.NonLCRSubSystems)get_store().find_element_user(NONLCRSUBSYSTEMS_QNAME, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "Non.LCR.Sub-Systems" element
         */
        public void setNonLCRSubSystems(com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.NonLCRSubSystems nonLCRSubSystems)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.NonLCRSubSystems target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.NonLCRSubSystems)get_store().find_element_user(NONLCRSUBSYSTEMS_QNAME, 0);
                // If Non.LCR.Sub-Systems is missing, it is created first so that set always has a
                // target.
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.NonLCRSubSystems)get_store().add_element_user(NONLCRSUBSYSTEMS_QNAME);
                }
                target.set(nonLCRSubSystems);
            }
        }
        
        /**
         * Appends and returns a new empty "Non.LCR.Sub-Systems" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.NonLCRSubSystems addNewNonLCRSubSystems()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.NonLCRSubSystems target = null;
                // Always appends, so a second call leaves two Non.LCR.Sub-Systems children, and
                // the get and set methods still address only the first.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument.NonLCRSubSystems)get_store().add_element_user(NONLCRSUBSYSTEMS_QNAME);
                return target;
            }
        }
        
        /**
         * Gets the "LCR.Sub-System" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument.LCRSubSystem getLCRSubSystem()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument.LCRSubSystem target = null;
                // Returns null when this element has no LCR.Sub-System child, so callers must
                // check the result before reading from it.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument.LCRSubSystem)get_store().find_element_user(LCRSUBSYSTEM_QNAME, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "LCR.Sub-System" element
         */
        public void setLCRSubSystem(com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument.LCRSubSystem lcrSubSystem)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument.LCRSubSystem target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument.LCRSubSystem)get_store().find_element_user(LCRSUBSYSTEM_QNAME, 0);
                if (target == null)
                {
                    // Created on demand, so calling setLCRSubSystem on an element without this
                    // child both adds the child and fills it.
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument.LCRSubSystem)get_store().add_element_user(LCRSUBSYSTEM_QNAME);
                }
                target.set(lcrSubSystem);
            }
        }
        
        /**
         * Appends and returns a new empty "LCR.Sub-System" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument.LCRSubSystem addNewLCRSubSystem()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument.LCRSubSystem target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LCRSubSystemDocument.LCRSubSystem)get_store().add_element_user(LCRSUBSYSTEM_QNAME);
                return target;
            }
        }
        
        /**
         * Gets the "BTS.Manager.Specific.Parameters" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters getBTSManagerSpecificParameters()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters target = null;
                // As with the other two children, only the first match under
                // BTSMANAGERSPECIFICPARAMETERS_QNAME counts.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters)get_store().find_element_user(BTSMANAGERSPECIFICPARAMETERS_QNAME, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "BTS.Manager.Specific.Parameters" element
         */
        public void setBTSManagerSpecificParameters(com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters btsManagerSpecificParameters)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters)get_store().find_element_user(BTSMANAGERSPECIFICPARAMETERS_QNAME, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters)get_store().add_element_user(BTSMANAGERSPECIFICPARAMETERS_QNAME);
                }
                target.set(btsManagerSpecificParameters);
            }
        }
        
        /**
         * Appends and returns a new empty "BTS.Manager.Specific.Parameters" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters addNewBTSManagerSpecificParameters()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters target = null;
                // Like the other addNew methods, this appends without checking for an existing
                // child, which can leave several BTS.Manager.Specific.Parameters children.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters)get_store().add_element_user(BTSMANAGERSPECIFICPARAMETERS_QNAME);
                return target;
            }
        }
    }
}
