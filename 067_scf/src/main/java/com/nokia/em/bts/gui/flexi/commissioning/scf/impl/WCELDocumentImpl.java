/*
 * Binds an XML document that holds a WCEL element to typed Java accessors that read and write
 * child elements and one attribute in the underlying XMLBeans store. WCELDocumentImpl wraps the
 * document root and hands out the WCEL child. WCELImpl exposes that child's In.Use,
 * Local.Cell.Parameters, Default.Carrier, Allowed.Carriers, Max.Carrier.Power and Filter.Center.Tx
 * elements, the repeating FR.Ant.Id element and the LCR.Id attribute, and LCRIdImpl holds the
 * attribute's integer value. Every accessor takes the shared store monitor, checks that the object
 * is still attached, then finds its node by qualified name, and the single-value setters create a
 * missing node on first write. Plain getters report absence as 0 or null, while the x-prefixed
 * getters return the raw XML object or null.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one WCEL element.
 *
 * This is a complex type.
 */
public class WCELDocumentImpl extends XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument
{
    
    /**
     * sType is the schema type this instance is bound to; the base class uses it to interpret and
     * check the content held in the store.
     */
    public WCELDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name used by all three WCEL accessors below, so a change to the namespace or local
     * name must be made here only.
     */
    private static final javax.xml.namespace.QName WCEL$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "WCEL");
    
    
    /**
     * Gets the "WCEL" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL getWCEL()
    {
        // Holding the store monitor makes the lookup and return one step with respect to other
        // threads using the same document, because all accessors lock the same object.
        synchronized (monitor())
        {
            // Stops here with a library exception if this object has been detached from its
            // document, before the store is touched.
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL target = null;
            // Index 0 picks the first WCEL child in document order; the store returns null when
            // there is none, and that null is passed on to the caller.
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL)get_store().find_element_user(WCEL$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "WCEL" element
     */
    public void setWCEL(com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL wcel)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL target = null;
            // Looking up before adding means repeated calls overwrite the same first WCEL child
            // instead of appending more.
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL)get_store().find_element_user(WCEL$0, 0);
            if (target == null)
            {
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL)get_store().add_element_user(WCEL$0);
            }
            // Replaces the content of the existing or newly added node with that of wcel, so the
            // caller's object is not inserted into this tree itself.
            target.set(wcel);
        }
    }
    
    /**
     * Appends and returns a new empty "WCEL" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL addNewWCEL()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL target = null;
            // Appends unconditionally: if a WCEL child already exists, a second one is added, and
            // getWCEL and setWCEL keep working on the first one only.
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL)get_store().add_element_user(WCEL$0);
            return target;
        }
    }
    /**
     * An XML WCEL element.
     *
     * This is a complex type.
     */
    public static class WCELImpl extends XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL
    {
        
        /**
         * Accessor object for the contents of one WCEL element; every method works on the store of
         * the node it was created for and shares that node's monitor.
         */
        public WCELImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Each QName names one child element of WCEL in the same namespace, and the matching get,
         * set and add methods look the child up by this key.
         */
        private static final javax.xml.namespace.QName INUSE$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "In.Use");
        private static final javax.xml.namespace.QName LOCALCELLPARAMETERS$2 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Local.Cell.Parameters");
        private static final javax.xml.namespace.QName DEFAULTCARRIER$4 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Default.Carrier");
        private static final javax.xml.namespace.QName ALLOWEDCARRIERS$6 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Allowed.Carriers");
        private static final javax.xml.namespace.QName FRANTID$8 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "FR.Ant.Id");
        private static final javax.xml.namespace.QName MAXCARRIERPOWER$10 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Max.Carrier.Power");
        private static final javax.xml.namespace.QName FILTERCENTERTX$12 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Filter.Center.Tx");
        /**
         * Used only with the attribute calls of the store (find_attribute_user,
         * add_attribute_user), so it names an attribute on the WCEL element, not a child element.
         */
        private static final javax.xml.namespace.QName LCRID$14 =
            new javax.xml.namespace.QName("", "LCR.Id");
        
        
        /**
         * Gets the "In.Use" element
         */
        public int getInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // The first In.Use child is read; later duplicates, if any, are ignored by every
                // In.Use accessor.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INUSE$0, 0);
                if (target == null)
                {
                    // A missing In.Use reads as 0, the same as a stored 0; callers that must tell
                    // the two apart should test xgetInUse for null.
                    return 0;
                }
                // Converts the element's text to an int through the simple-value interface of the
                // node.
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
                // Unlike getInUse, absence shows here as null rather than 0.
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
                // Find-then-add keeps exactly one In.Use child across repeated writes: the first
                // call creates it, later calls reuse it.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INUSE$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(INUSE$0);
                }
                // Writes the int as the element's text, replacing any earlier value.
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse)get_store().find_element_user(INUSE$0, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse)get_store().add_element_user(INUSE$0);
                }
                // Copies the typed value from inUse into the stored node, so the passed object
                // stays independent of this tree.
                target.set(inUse);
            }
        }
        
        /**
         * Gets the "Local.Cell.Parameters" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument.LocalCellParameters getLocalCellParameters()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument.LocalCellParameters target = null;
                // Returns the nested complex child itself, so edits made through the result change
                // this WCEL directly; null when the element is absent.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument.LocalCellParameters)get_store().find_element_user(LOCALCELLPARAMETERS$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "Local.Cell.Parameters" element
         */
        public void setLocalCellParameters(com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument.LocalCellParameters localCellParameters)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument.LocalCellParameters target = null;
                // Reuses the first Local.Cell.Parameters child if present so the element is not
                // duplicated by repeated sets.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument.LocalCellParameters)get_store().find_element_user(LOCALCELLPARAMETERS$2, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument.LocalCellParameters)get_store().add_element_user(LOCALCELLPARAMETERS$2);
                }
                target.set(localCellParameters);
            }
        }
        
        /**
         * Appends and returns a new empty "Local.Cell.Parameters" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument.LocalCellParameters addNewLocalCellParameters()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument.LocalCellParameters target = null;
                // Appends a new empty child even if one exists; get and set work on index 0 only,
                // so a second child added here is not reached by them.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LocalCellParametersDocument.LocalCellParameters)get_store().add_element_user(LOCALCELLPARAMETERS$2);
                return target;
            }
        }
        
        /**
         * Gets the "Default.Carrier" element
         */
        public java.lang.Object getDefaultCarrier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Default.Carrier is read through the generic simple-value interface, so the
                // element's type decides which Java object comes back.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DEFAULTCARRIER$4, 0);
                if (target == null)
                {
                    return null;
                }
                // The result's class follows the Carrier schema type, which is why the signature
                // is Object and callers must check or cast it.
                return target.getObjectValue();
            }
        }
        
        /**
         * Gets (as xml) the "Default.Carrier" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier xgetDefaultCarrier()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier target = null;
                // Returns the node typed as Carrier, or null when the element is absent, so
                // callers can test presence before reading the object value.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier)get_store().find_element_user(DEFAULTCARRIER$4, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Default.Carrier" element
         */
        public void setDefaultCarrier(java.lang.Object defaultCarrier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DEFAULTCARRIER$4, 0);
                if (target == null)
                {
                    // Created on first write so that a later getDefaultCarrier finds it at index
                    // 0.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DEFAULTCARRIER$4);
                }
                // The library converts defaultCarrier into the Carrier value space; an object it
                // cannot map is not stored.
                target.setObjectValue(defaultCarrier);
            }
        }
        
        /**
         * Sets (as xml) the "Default.Carrier" element
         */
        public void xsetDefaultCarrier(com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier defaultCarrier)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier)get_store().find_element_user(DEFAULTCARRIER$4, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.Carrier)get_store().add_element_user(DEFAULTCARRIER$4);
                }
                target.set(defaultCarrier);
            }
        }
        
        /**
         * Gets the "Allowed.Carriers" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AllowedCarriersDocument.AllowedCarriers getAllowedCarriers()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AllowedCarriersDocument.AllowedCarriers target = null;
                // As with Local.Cell.Parameters, the result is the live child node, not a copy,
                // and null means the element is absent.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AllowedCarriersDocument.AllowedCarriers)get_store().find_element_user(ALLOWEDCARRIERS$6, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "Allowed.Carriers" element
         */
        public void setAllowedCarriers(com.nokia.em.bts.gui.flexi.commissioning.scf.AllowedCarriersDocument.AllowedCarriers allowedCarriers)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AllowedCarriersDocument.AllowedCarriers target = null;
                // Find-then-add: the first call creates the child, later calls overwrite its
                // content.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AllowedCarriersDocument.AllowedCarriers)get_store().find_element_user(ALLOWEDCARRIERS$6, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AllowedCarriersDocument.AllowedCarriers)get_store().add_element_user(ALLOWEDCARRIERS$6);
                }
                target.set(allowedCarriers);
            }
        }
        
        /**
         * Appends and returns a new empty "Allowed.Carriers" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AllowedCarriersDocument.AllowedCarriers addNewAllowedCarriers()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AllowedCarriersDocument.AllowedCarriers target = null;
                // Appends a fresh empty child without checking for an existing one, so calling it
                // twice yields two Allowed.Carriers elements.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AllowedCarriersDocument.AllowedCarriers)get_store().add_element_user(ALLOWEDCARRIERS$6);
                return target;
            }
        }
        
        /**
         * Gets array of all "FR.Ant.Id" elements
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId.Enum[] getFRAntIdArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Collects every FR.Ant.Id child in document order into the list; with none
                // present the result below is an empty array, never null.
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(FRANTID$8, targetList);
                com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId.Enum[] result = new com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId.Enum[targetList.size()];
                // Each node is read as its enumeration value; for three children the returned
                // array has length 3 with entries in document order.
                for (int i = 0, len = targetList.size() ; i < len ; i++)
                    result[i] = (com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId.Enum)((org.apache.xmlbeans.SimpleValue)targetList.get(i)).getEnumValue();
                return result;
            }
        }
        
        /**
         * Gets ith "FR.Ant.Id" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId.Enum getFRAntIdArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Looks up the i-th FR.Ant.Id child counting from 0; for two children, i of 2
                // finds nothing.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FRANTID$8, i);
                if (target == null)
                {
                    // A missing index is reported as IndexOutOfBoundsException rather than
                    // returning null, unlike the single-element getters.
                    throw new IndexOutOfBoundsException();
                }
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) array of all "FR.Ant.Id" elements
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId[] xgetFRAntIdArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(FRANTID$8, targetList);
                com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId[] result = new com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId[targetList.size()];
                // Fills the presized array in place with the stored nodes, so each entry is the
                // live child, not a copy.
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets (as xml) ith "FR.Ant.Id" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId xgetFRAntIdArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId)get_store().find_element_user(FRANTID$8, i);
                if (target == null)
                {
                    // Same bound rule as the enum form: an index past the last child throws.
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "FR.Ant.Id" element
         */
        public int sizeOfFRAntIdArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts FR.Ant.Id children; valid indexes for the indexed accessors run from 0 to
                // this count minus 1.
                return get_store().count_elements(FRANTID$8);
            }
        }
        
        /**
         * Sets array of all "FR.Ant.Id" element
         */
        public void setFRAntIdArray(com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId.Enum[] frAntIdArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Replaces the whole FR.Ant.Id sequence so that it holds one child per array
                // entry, in array order.
                arraySetterHelper(frAntIdArray, FRANTID$8);
            }
        }
        
        /**
         * Sets ith "FR.Ant.Id" element
         */
        public void setFRAntIdArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId.Enum frAntId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // The indexed setter never grows the sequence; use addFRAntId or insertFRAntId to
                // extend it.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FRANTID$8, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // Overwrites the enum value of the existing child in place, leaving its position
                // unchanged.
                target.setEnumValue(frAntId);
            }
        }
        
        /**
         * Sets (as xml) array of all "FR.Ant.Id" element
         */
        public void xsetFRAntIdArray(com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId[] frAntIdArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Same as the enum array setter, but each entry supplies a whole typed node whose
                // content is copied in.
                arraySetterHelper(frAntIdArray, FRANTID$8);
            }
        }
        
        /**
         * Sets (as xml) ith "FR.Ant.Id" element
         */
        public void xsetFRAntIdArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId frAntId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId)get_store().find_element_user(FRANTID$8, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                // Copies the content of frAntId into the existing i-th node; its position in the
                // sequence stays the same.
                target.set(frAntId);
            }
        }
        
        /**
         * Inserts the value as the ith "FR.Ant.Id" element
         */
        public void insertFRAntId(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId.Enum frAntId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = 
                    (org.apache.xmlbeans.SimpleValue)get_store().insert_element_user(FRANTID$8, i);
                // The value is written after the node exists, so the new child first appears empty
                // and then takes frAntId.
                target.setEnumValue(frAntId);
            }
        }
        
        /**
         * Appends the value as the last "FR.Ant.Id" element
         */
        public void addFRAntId(com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId.Enum frAntId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // add_element_user places the new child after the last FR.Ant.Id, so its index
                // equals the previous sizeOfFRAntIdArray.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(FRANTID$8);
                target.setEnumValue(frAntId);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "FR.Ant.Id" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId insertNewFRAntId(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId target = null;
                // Returns the new empty node so the caller can fill it; its index is i and later
                // children move up by one.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId)get_store().insert_element_user(FRANTID$8, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "FR.Ant.Id" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId addNewFRAntId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId target = null;
                // The returned node is live, so writing to it fills the last FR.Ant.Id in place.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FRAntIdDocument.FRAntId)get_store().add_element_user(FRANTID$8);
                return target;
            }
        }
        
        /**
         * Removes the ith "FR.Ant.Id" element
         */
        public void removeFRAntId(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the i-th child; children after it shift down, so removing index 0 twice
                // removes the first two original children.
                get_store().remove_element(FRANTID$8, i);
            }
        }
        
        /**
         * Gets the "Max.Carrier.Power" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower.Enum getMaxCarrierPower()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Max.Carrier.Power is read as an enumeration; absence yields null, which callers
                // must handle before use.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MAXCARRIERPOWER$10, 0);
                if (target == null)
                {
                    return null;
                }
                // getEnumValue yields the generic enum holder, narrowed here to the element's own
                // Enum type.
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "Max.Carrier.Power" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower xgetMaxCarrierPower()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower)get_store().find_element_user(MAXCARRIERPOWER$10, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Max.Carrier.Power" element
         */
        public void setMaxCarrierPower(com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower.Enum maxCarrierPower)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Reuses the first Max.Carrier.Power child, creating it only when none exists.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MAXCARRIERPOWER$10, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(MAXCARRIERPOWER$10);
                }
                target.setEnumValue(maxCarrierPower);
            }
        }
        
        /**
         * Sets (as xml) the "Max.Carrier.Power" element
         */
        public void xsetMaxCarrierPower(com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower maxCarrierPower)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower target = null;
                // Find-then-add again keeps one child; set then copies maxCarrierPower's content
                // into it.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower)get_store().find_element_user(MAXCARRIERPOWER$10, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MaxCarrierPowerDocument.MaxCarrierPower)get_store().add_element_user(MAXCARRIERPOWER$10);
                }
                target.set(maxCarrierPower);
            }
        }
        
        /**
         * Gets the "Filter.Center.Tx" element
         */
        public int getFilterCenterTx()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FILTERCENTERTX$12, 0);
                // A missing Filter.Center.Tx reads as 0; since this element is optional,
                // isSetFilterCenterTx is the way to tell absence from a stored 0.
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Filter.Center.Tx" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.FilterCenterTxDocument.FilterCenterTx xgetFilterCenterTx()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.FilterCenterTxDocument.FilterCenterTx target = null;
                // Returns the node or null, the other way to test whether the optional element is
                // present.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FilterCenterTxDocument.FilterCenterTx)get_store().find_element_user(FILTERCENTERTX$12, 0);
                return target;
            }
        }
        
        /**
         * True if has "Filter.Center.Tx" element
         */
        public boolean isSetFilterCenterTx()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Presence test by count: any number of Filter.Center.Tx children other than 0
                // counts as set.
                return get_store().count_elements(FILTERCENTERTX$12) != 0;
            }
        }
        
        /**
         * Sets the "Filter.Center.Tx" element
         */
        public void setFilterCenterTx(int filterCenterTx)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FILTERCENTERTX$12, 0);
                if (target == null)
                {
                    // Creating the child here makes isSetFilterCenterTx return true afterwards.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(FILTERCENTERTX$12);
                }
                target.setIntValue(filterCenterTx);
            }
        }
        
        /**
         * Sets (as xml) the "Filter.Center.Tx" element
         */
        public void xsetFilterCenterTx(com.nokia.em.bts.gui.flexi.commissioning.scf.FilterCenterTxDocument.FilterCenterTx filterCenterTx)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.FilterCenterTxDocument.FilterCenterTx target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FilterCenterTxDocument.FilterCenterTx)get_store().find_element_user(FILTERCENTERTX$12, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.FilterCenterTxDocument.FilterCenterTx)get_store().add_element_user(FILTERCENTERTX$12);
                }
                target.set(filterCenterTx);
            }
        }
        
        /**
         * Unsets the "Filter.Center.Tx" element
         */
        public void unsetFilterCenterTx()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first Filter.Center.Tx child; after that isSetFilterCenterTx is
                // false (if it was the only one) and getFilterCenterTx returns 0.
                get_store().remove_element(FILTERCENTERTX$12, 0);
            }
        }
        
        /**
         * Gets the "LCR.Id" attribute
         */
        public int getLCRId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Attributes are looked up without an index; a missing LCR.Id yields null here and
                // 0 from this getter.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(LCRID$14);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "LCR.Id" attribute
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL.LCRId xgetLCRId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL.LCRId target = null;
                // Returns the attribute node typed as LCRId, or null when the attribute is absent.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL.LCRId)get_store().find_attribute_user(LCRID$14);
                return target;
            }
        }
        
        /**
         * Sets the "LCR.Id" attribute
         */
        public void setLCRId(int lcrId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(LCRID$14);
                if (target == null)
                {
                    // add_attribute_user creates the attribute on first write; later writes reuse
                    // it, so WCEL never carries two LCR.Id attributes from these setters.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(LCRID$14);
                }
                target.setIntValue(lcrId);
            }
        }
        
        /**
         * Sets (as xml) the "LCR.Id" attribute
         */
        public void xsetLCRId(com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL.LCRId lcrId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL.LCRId target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL.LCRId)get_store().find_attribute_user(LCRID$14);
                if (target == null)
                {
                    // Creates the attribute if needed, then copies lcrId's value into it.
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL.LCRId)get_store().add_attribute_user(LCRID$14);
                }
                target.set(lcrId);
            }
        }
        /**
         * An XML LCR.Id attribute.
         *
         * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument$WCEL$LCRId.
         */
        public static class LCRIdImpl extends org.apache.xmlbeans.impl.values.JavaIntHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument.WCEL.LCRId
        {
            
            /**
             * Holds the LCR.Id value as an int through JavaIntHolderEx; the public constructor
             * fixes the base flag to false, and the protected one forwards it for subclasses.
             */
            public LCRIdImpl(org.apache.xmlbeans.SchemaType sType)
            {
                super(sType, false);
            }
            
            protected LCRIdImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
            {
                super(sType, b);
            }
        }
    }
}
