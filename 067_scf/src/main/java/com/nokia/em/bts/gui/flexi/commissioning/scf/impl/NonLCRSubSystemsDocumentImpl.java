/*
 * Binds an XML document whose root element is Non.LCR.Sub-Systems, and that element's children, to
 * typed Java accessors over the XMLBeans store. The outer class reads, replaces or appends the
 * root. The nested class does the same for a repeatable Cabinet list and for three single-valued
 * children: Site, External.Alarm.Sub-System and Antenna.Sub-System. Each accessor first takes the
 * tree's monitor lock and checks that the object is still attached to its document. It then works
 * on the store by the element's qualified name, so changes made through any of these objects land
 * in one shared tree.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaSubSystemDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.CabinetDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalAlarmSubSystemDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.NonLCRSubSystemsDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.SiteDocument;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document type.
 */
public class NonLCRSubSystemsDocumentImpl extends XmlComplexContentImpl implements NonLCRSubSystemsDocument
{
    /**
     * find_element_user and add_element_user match children against this qualified name. The
     * namespace and local name must equal the schema's exactly, or lookups find nothing.
     */
    private static final QName NONLCRSUBSYSTEMS$0 = 
        new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Non.LCR.Sub-Systems");
    
    /**
     * Hands the schema type to the base class, which uses it for this instance's content.
     */
    public NonLCRSubSystemsDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "Non.LCR.Sub-Systems" element
     */
    public NonLCRSubSystemsDocument.NonLCRSubSystems getNonLCRSubSystems()
    {
        // Locks the monitor shared by the XML tree, so a change made elsewhere in the same
        // document cannot interleave with this lookup.
        synchronized (monitor())
        {
            // Throws if this object has been detached from its document, for example after its
            // element was removed, instead of reading a stale store.
            check_orphaned();
            NonLCRSubSystemsDocument.NonLCRSubSystems target = null;
            // Index 0 picks the first matching child. If addNewNonLCRSubSystems appended more than
            // one root, the later ones are never reached here.
            target = (NonLCRSubSystemsDocument.NonLCRSubSystems)get_store().find_element_user(NONLCRSUBSYSTEMS$0, 0);
            if (target == null)
            {
                // A missing element yields null rather than an exception, so callers must
                // null-check before descending into it.
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "Non.LCR.Sub-Systems" element
     */
    public void setNonLCRSubSystems(NonLCRSubSystemsDocument.NonLCRSubSystems nonLCRSubSystems)
    {
        synchronized (monitor())
        {
            check_orphaned();
            NonLCRSubSystemsDocument.NonLCRSubSystems target = null;
            // Reuses the existing element when there is one, so setting never creates a second
            // copy.
            target = (NonLCRSubSystemsDocument.NonLCRSubSystems)get_store().find_element_user(NONLCRSUBSYSTEMS$0, 0);
            if (target == null)
            {
                // Only when no element exists is an empty one appended to receive the value.
                target = (NonLCRSubSystemsDocument.NonLCRSubSystems)get_store().add_element_user(NONLCRSUBSYSTEMS$0);
            }
            // Copies the argument's content into the element held in the store. The argument
            // itself is not inserted, so later changes to it do not show up in this document.
            target.set(nonLCRSubSystems);
        }
    }
    
    /**
     * Appends and returns a new empty "Non.LCR.Sub-Systems" element
     */
    public NonLCRSubSystemsDocument.NonLCRSubSystems addNewNonLCRSubSystems()
    {
        synchronized (monitor())
        {
            check_orphaned();
            NonLCRSubSystemsDocument.NonLCRSubSystems target = null;
            // Always appends, even when the element already exists. Get and set keep working on
            // the first one, so calling this after set leaves two roots, and the first one stays
            // in use.
            target = (NonLCRSubSystemsDocument.NonLCRSubSystems)get_store().add_element_user(NONLCRSUBSYSTEMS$0);
            return target;
        }
    }
    /**
     * An XML Non.LCR.Sub-Systems.
     *
     * This is a complex type.
     */
    public static class NonLCRSubSystemsImpl extends XmlComplexContentImpl implements NonLCRSubSystemsDocument.NonLCRSubSystems
    {
        /**
         * Child names used by the nested accessors. Cabinet may occur any number of times; Site
         * and the two sub-systems are only read and written at index 0.
         */
        private static final QName CABINET$0 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Cabinet");
        private static final QName SITE$2 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Site");
        private static final QName EXTERNALALARMSUBSYSTEM$4 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "External.Alarm.Sub-System");
        private static final QName ANTENNASUBSYSTEM$6 = 
            new QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Antenna.Sub-System");
        
        public NonLCRSubSystemsImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Gets array of all "Cabinet" elements
         */
        public CabinetDocument.Cabinet[] getCabinetArray()
        {
            // Same lock as the outer document, so the array reflects one consistent snapshot of
            // the Cabinet children.
            synchronized (monitor())
            {
                check_orphaned();
                // The store fills this list with every Cabinet child in order.
                List targetList = new ArrayList();
                get_store().find_all_element_users(CABINET$0, targetList);
                // The array is sized to the list. With no Cabinet children the result is an empty
                // array, not null. Changing the array does not change the store, but changing its
                // elements does, because they are live XML objects.
                CabinetDocument.Cabinet[] result = new CabinetDocument.Cabinet[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "Cabinet" element
         */
        public CabinetDocument.Cabinet getCabinetArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                CabinetDocument.Cabinet target = null;
                // For example, with three Cabinets, i = 3 finds nothing.
                target = (CabinetDocument.Cabinet)get_store().find_element_user(CABINET$0, i);
                if (target == null)
                {
                    // That missing index surfaces as an exception here, unlike the single-valued
                    // getters, which return null.
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "Cabinet" element
         */
        public int sizeOfCabinetArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts only children named Cabinet, so this count is the bound for the indexed
                // get, set and remove methods.
                return get_store().count_elements(CABINET$0);
            }
        }
        
        /**
         * Sets array of all "Cabinet" element
         */
        public void setCabinetArray(CabinetDocument.Cabinet[] cabinetArray)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Replaces the whole Cabinet list with the array's content: existing elements are
                // overwritten, extras are removed and missing ones are added. An empty array
                // therefore removes every Cabinet.
                arraySetterHelper(cabinetArray, CABINET$0);
            }
        }
        
        /**
         * Sets ith "Cabinet" element
         */
        public void setCabinetArray(int i, CabinetDocument.Cabinet cabinet)
        {
            synchronized (monitor())
            {
                check_orphaned();
                CabinetDocument.Cabinet target = null;
                target = (CabinetDocument.Cabinet)get_store().find_element_user(CABINET$0, i);
                if (target == null)
                {
                    // Unlike the single-valued setters, this does not append when the index is
                    // past the end. Grow the list first with insertNewCabinet or addNewCabinet.
                    throw new IndexOutOfBoundsException();
                }
                // Copies the given Cabinet's content over the element at index i, which keeps its
                // position in the list.
                target.set(cabinet);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "Cabinet" element
         */
        public CabinetDocument.Cabinet insertNewCabinet(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                CabinetDocument.Cabinet target = null;
                // Places a new empty Cabinet before the element now at index i, shifting later
                // Cabinets up by one.
                target = (CabinetDocument.Cabinet)get_store().insert_element_user(CABINET$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "Cabinet" element
         */
        public CabinetDocument.Cabinet addNewCabinet()
        {
            synchronized (monitor())
            {
                check_orphaned();
                CabinetDocument.Cabinet target = null;
                // Returns the live, empty element. It is already part of the tree and is filled
                // through its own setters.
                target = (CabinetDocument.Cabinet)get_store().add_element_user(CABINET$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "Cabinet" element
         */
        public void removeCabinet(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Later Cabinets move down one index. Removing several in a loop by ascending
                // index therefore skips entries; remove from the highest index down.
                get_store().remove_element(CABINET$0, i);
            }
        }
        
        /**
         * Gets the "Site" element
         */
        public SiteDocument.Site getSite()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SiteDocument.Site target = null;
                target = (SiteDocument.Site)get_store().find_element_user(SITE$2, 0);
                if (target == null)
                {
                    // Site is optional here; absence gives null.
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "Site" element
         */
        public void setSite(SiteDocument.Site site)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SiteDocument.Site target = null;
                // Same find-or-append pattern as setNonLCRSubSystems: the first Site is
                // overwritten if present.
                target = (SiteDocument.Site)get_store().find_element_user(SITE$2, 0);
                if (target == null)
                {
                    target = (SiteDocument.Site)get_store().add_element_user(SITE$2);
                }
                // Copies the content of the argument rather than attaching the argument object.
                target.set(site);
            }
        }
        
        /**
         * Appends and returns a new empty "Site" element
         */
        public SiteDocument.Site addNewSite()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SiteDocument.Site target = null;
                // Appends a further Site even if one exists; getSite still returns the first.
                target = (SiteDocument.Site)get_store().add_element_user(SITE$2);
                return target;
            }
        }
        
        /**
         * Gets the "External.Alarm.Sub-System" element
         */
        public ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem getExternalAlarmSubSystem()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem target = null;
                target = (ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem)get_store().find_element_user(EXTERNALALARMSUBSYSTEM$4, 0);
                if (target == null)
                {
                    // Absence gives null, never an empty placeholder.
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "External.Alarm.Sub-System" element
         */
        public void setExternalAlarmSubSystem(ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem externalAlarmSubSystem)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem target = null;
                // Find-or-append keeps this setter from adding a second External.Alarm.Sub-System
                // when one already exists.
                target = (ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem)get_store().find_element_user(EXTERNALALARMSUBSYSTEM$4, 0);
                if (target == null)
                {
                    target = (ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem)get_store().add_element_user(EXTERNALALARMSUBSYSTEM$4);
                }
                target.set(externalAlarmSubSystem);
            }
        }
        
        /**
         * Appends and returns a new empty "External.Alarm.Sub-System" element
         */
        public ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem addNewExternalAlarmSubSystem()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem target = null;
                // Always appends; a second call leaves two elements, and the getter sees only the
                // first.
                target = (ExternalAlarmSubSystemDocument.ExternalAlarmSubSystem)get_store().add_element_user(EXTERNALALARMSUBSYSTEM$4);
                return target;
            }
        }
        
        /**
         * Gets the "Antenna.Sub-System" element
         */
        public AntennaSubSystemDocument.AntennaSubSystem getAntennaSubSystem()
        {
            synchronized (monitor())
            {
                check_orphaned();
                AntennaSubSystemDocument.AntennaSubSystem target = null;
                target = (AntennaSubSystemDocument.AntennaSubSystem)get_store().find_element_user(ANTENNASUBSYSTEM$6, 0);
                if (target == null)
                {
                    // Null signals that no Antenna.Sub-System child exists yet.
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "Antenna.Sub-System" element
         */
        public void setAntennaSubSystem(AntennaSubSystemDocument.AntennaSubSystem antennaSubSystem)
        {
            synchronized (monitor())
            {
                check_orphaned();
                AntennaSubSystemDocument.AntennaSubSystem target = null;
                // Overwrites the first Antenna.Sub-System if present, otherwise creates it and
                // then copies the argument's content in.
                target = (AntennaSubSystemDocument.AntennaSubSystem)get_store().find_element_user(ANTENNASUBSYSTEM$6, 0);
                if (target == null)
                {
                    target = (AntennaSubSystemDocument.AntennaSubSystem)get_store().add_element_user(ANTENNASUBSYSTEM$6);
                }
                target.set(antennaSubSystem);
            }
        }
        
        /**
         * Appends and returns a new empty "Antenna.Sub-System" element
         */
        public AntennaSubSystemDocument.AntennaSubSystem addNewAntennaSubSystem()
        {
            synchronized (monitor())
            {
                check_orphaned();
                AntennaSubSystemDocument.AntennaSubSystem target = null;
                // Always appends a new empty element, regardless of existing ones.
                target = (AntennaSubSystemDocument.AntennaSubSystem)get_store().add_element_user(ANTENNASUBSYSTEM$6);
                return target;
            }
        }
    }
}
