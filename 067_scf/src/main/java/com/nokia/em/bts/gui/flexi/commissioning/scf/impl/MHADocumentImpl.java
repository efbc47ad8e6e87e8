/*
 * Maps an XML document whose root is a single MHA element onto typed Java accessors, with all data
 * held in the XMLBeans store inherited from XmlComplexContentImpl rather than in Java fields. The
 * outer class reaches the root through getMHA, setMHA and addNewMHA. The nested MHAImpl exposes
 * each child element of MHA (integers, strings, enumerations and the complex Ant.Band.List) plus
 * the unprefixed Id attribute. IdImpl holds that attribute's enumerated string value. Every
 * accessor takes the monitor() lock, calls check_orphaned(), and then finds, appends, counts or
 * removes the child by its QName constant in get_store(). Setters reuse the first matching child
 * and append only when none exists, while the addNew methods always append.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

/**
 * An XML document.
 * This is a document type whose content model is a single element.
 *
 * This is a complex type.
 */
public class MHADocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument
{
    
    /**
     * Holds no state of its own: the schema type goes to the base class, and every later read or
     * write in this class goes through the store that base class supplies.
     */
    public MHADocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * QName of the root element, in the same namespace as all the child elements in MHAImpl.
     * Lookups match on both namespace and local name, so an MHA element in any other namespace is
     * not found by getMHA and is not reused by setMHA.
     */
    private static final javax.xml.namespace.QName MHA$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "MHA");
    
    
    /**
     * Gets the "MHA" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA getMHA()
    {
        // The lock from monitor() is held across the orphan check and the lookup, so this read is
        // ordered against setMHA and addNewMHA, which take the same lock.
        synchronized (monitor())
        {
            // Runs before any store access, so a handle whose element has already been removed
            // from its document fails here instead of reading a store it no longer belongs to.
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA target = null;
            // Index 0 selects the first MHA child. If addNewMHA has appended more than one, the
            // later roots cannot be reached through this getter.
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA)get_store().find_element_user(MHA$0, 0);
            // A document without a root gives null, so callers must test the result before calling
            // any MHAImpl accessor on it.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "MHA" element
     */
    public void setMHA(com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA mha)
    {
        // Find-or-create under one lock. On an empty document the first call appends the root and
        // then fills it; a second call finds that child at index 0 and overwrites it, so this
        // method never adds a second MHA.
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA target = null;
            // The lookup comes first so that repeated calls rewrite the same root instead of
            // appending one root per call.
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA)get_store().find_element_user(MHA$0, 0);
            if (target == null)
            {
                // Reached only when no MHA child exists yet. The freshly appended element is empty
                // until the set call below fills it.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA)get_store().add_element_user(MHA$0);
            }
            // The content of mha is copied into the child found or created above. The argument
            // object itself is not linked into this document, so later changes to mha are not seen
            // here.
            target.set(mha);
        }
    }
    
    /**
     * Appends and returns a new empty "MHA" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA addNewMHA()
    {
        // Appends without looking for an existing root, unlike setMHA. It takes the same lock so
        // that the append cannot interleave with the other root accessors.
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA target = null;
            // Each call adds another MHA child. Calling it twice gives two roots, and getMHA keeps
            // returning the first. The returned element is empty and is filled through the MHAImpl
            // setters.
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA)get_store().add_element_user(MHA$0);
            return target;
        }
    }
    /**
     * An XML MHA element.
     *
     * This is a complex type.
     */
    public static class MHAImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA
    {
        
        /**
         * Only forwards the schema type. Every property of an MHA element is read from and written
         * to the store on each call, so two Java handles on the same element see each other's
         * writes at once.
         */
        public MHAImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * QNames of the child elements, all in the root's namespace. Each group of accessors below
         * uses exactly one of these constants, so a child renamed in the schema needs only its
         * constant changed here.
         */
        private static final javax.xml.namespace.QName INUSE$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "In.Use");
        private static final javax.xml.namespace.QName MHAGAIN$2 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "MHA.Gain");
        private static final javax.xml.namespace.QName SERIALNUMBER$4 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Serial.Number");
        private static final javax.xml.namespace.QName PRODUCTCODE$6 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Product.Code");
        /**
         * MHA.Type, WMH.Connector, Scanned.Antenna.Interface, Connection and LNA.Number are the
         * children read and written as enumerations through getEnumValue and setEnumValue. The
         * others are ints, strings, or the complex Ant.Band.List.
         */
        private static final javax.xml.namespace.QName MHATYPE$8 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "MHA.Type");
        private static final javax.xml.namespace.QName WMHCONNECTOR$10 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "WMH.Connector");
        private static final javax.xml.namespace.QName UPLINKDELAY$12 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Uplink.Delay");
        private static final javax.xml.namespace.QName DOWNLINKDELAY$14 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Downlink.Delay");
        private static final javax.xml.namespace.QName MHAALARMDETECTION$16 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "MHA.Alarm.Detection");
        private static final javax.xml.namespace.QName ALARMTHRESHOLDLEVEL$18 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Alarm.Threshold.Level");
        private static final javax.xml.namespace.QName SCANNEDANTENNAINTERFACE$20 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Scanned.Antenna.Interface");
        private static final javax.xml.namespace.QName CONNECTION$22 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Connection");
        private static final javax.xml.namespace.QName ACTIVE$24 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Active");
        private static final javax.xml.namespace.QName LNANUMBER$26 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "LNA.Number");
        /**
         * Ant.Band.List is the only child handled as a complex object. Its accessors return and
         * accept the typed AntBandList rather than a simple value, and it has addNew and unset
         * methods.
         */
        private static final javax.xml.namespace.QName ANTBANDLIST$28 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Band.List");
        /**
         * Every child from Ant.Bearing down to Sector.ID has isSet and unset accessors, as
         * Ant.Band.List does. The children declared above Ant.Band.List have neither, so they can
         * be written but never removed through this class.
         */
        private static final javax.xml.namespace.QName ANTBEARING$30 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Bearing");
        private static final javax.xml.namespace.QName ANTMODEL$32 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Model");
        private static final javax.xml.namespace.QName ANTSERIAL$34 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Serial");
        private static final javax.xml.namespace.QName BASESTATIONID$36 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Base.Station.ID");
        private static final javax.xml.namespace.QName INSTALLDATE$38 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Install.Date");
        private static final javax.xml.namespace.QName INSTALLERID$40 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Installer.ID");
        private static final javax.xml.namespace.QName SECTORID$42 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Sector.ID");
        /**
         * Id has an empty namespace, so it matches an attribute written without a prefix. It is
         * used only with find_attribute_user and add_attribute_user, never with the element calls.
         */
        private static final javax.xml.namespace.QName ID$44 = 
            new javax.xml.namespace.QName("", "Id");
        
        
        /**
         * Gets the "In.Use" element
         */
        public int getInUse()
        {
            // The store lock is taken before check_orphaned() and the lookup, so this read is
            // ordered against any setter on this element that uses the same monitor.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Only the first In.Use child is consulted. All four In.Use accessors use index 0,
                // so get and set always agree on which child they touch.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INUSE$0, 0);
                // With no In.Use child the result is 0, the same as an element whose content is 0.
                // This child has no isSet method, so testing xgetInUse() for null is the way to
                // tell the two apart.
                if (target == null)
                {
                    return 0;
                }
                // getIntValue converts the element's content to int, so an In.Use with content 1
                // comes back as 1.
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "In.Use" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse xgetInUse()
        {
            // Returns the live typed child rather than a converted value. null means the element
            // is absent, and changes made through the returned object alter this MHA's In.Use
            // directly.
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse target = null;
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
                // Looked up first so that repeated calls overwrite a single child instead of
                // appending one per call.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INUSE$0, 0);
                if (target == null)
                {
                    // Reached only when no In.Use exists yet. Trace: on an empty MHA, setInUse(1)
                    // appends one In.Use and writes 1; a following setInUse(0) finds that child at
                    // index 0 and writes 0, and the count stays at one.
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
                // The typed overload follows the same find-then-append order as setInUse, so it
                // also never adds a second In.Use.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse)get_store().find_element_user(INUSE$0, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse)get_store().add_element_user(INUSE$0);
                }
                // The content of inUse is written into the child found or appended above, not
                // attached as a new node.
                target.set(inUse);
            }
        }
        
        /**
         * Gets the "MHA.Gain" element
         */
        public int getMHAGain()
        {
            // A synchronized block releases the lock on every exit, including the early return of
            // 0 below, so an absent element never leaves the monitor held.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // MHAGAIN$2 selects the MHA.Gain child. A wrong local name in that constant would
                // make every MHA.Gain lookup miss and every setter append an element under that
                // wrong name.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MHAGAIN$2, 0);
                if (target == null)
                {
                    // An absent MHA.Gain reads as 0. For example, an MHA holding only In.Use gives
                    // getMHAGain() == 0 while xgetMHAGain() == null.
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "MHA.Gain" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain xgetMHAGain()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain target = null;
                // There is no fallback value here: the caller receives null when MHA.Gain is
                // missing and must check for it before reading its value.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain)get_store().find_element_user(MHAGAIN$2, 0);
                return target;
            }
        }
        
        /**
         * Sets the "MHA.Gain" element
         */
        public void setMHAGain(int mhaGain)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MHAGAIN$2, 0);
                if (target == null)
                {
                    // Creates the child on first use only. With MHA.Gain already present with
                    // content 3, setMHAGain(5) skips this branch and replaces 3 with 5.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(MHAGAIN$2);
                }
                // The int is written as given; this method applies no range check of its own.
                target.setIntValue(mhaGain);
            }
        }
        
        /**
         * Sets (as xml) the "MHA.Gain" element
         */
        public void xsetMHAGain(com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain mhaGain)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain)get_store().find_element_user(MHAGAIN$2, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAGainDocument.MHAGain)get_store().add_element_user(MHAGAIN$2);
                }
                // Writes the typed value's content into the single MHA.Gain child found or created
                // above.
                target.set(mhaGain);
            }
        }
        
        /**
         * Gets the "Serial.Number" element
         */
        public java.lang.String getSerialNumber()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Strings follow the same first-child rule as the int accessors, but their getter
                // signals absence differently, as below.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SERIALNUMBER$4, 0);
                if (target == null)
                {
                    // String children report a missing element as null rather than 0, so a null
                    // here means no Serial.Number child was found.
                    return null;
                }
                // getStringValue returns the element's text as stored, without trimming or
                // conversion in this method.
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "Serial.Number" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.SerialNumber xgetSerialNumber()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.SerialNumber target = null;
                // Gives the typed Serial.Number object so callers can inspect the element itself;
                // it returns null when the child is absent.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.SerialNumber)get_store().find_element_user(SERIALNUMBER$4, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Serial.Number" element
         */
        public void setSerialNumber(java.lang.String serialNumber)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SERIALNUMBER$4, 0);
                if (target == null)
                {
                    // The first setSerialNumber call on an MHA appends the child, and later calls
                    // rewrite its text, so this method never produces a second Serial.Number.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(SERIALNUMBER$4);
                }
                // Replaces the whole text content of the child with serialNumber.
                target.setStringValue(serialNumber);
            }
        }
        
        /**
         * Sets (as xml) the "Serial.Number" element
         */
        public void xsetSerialNumber(com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.SerialNumber serialNumber)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.SerialNumber target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.SerialNumber)get_store().find_element_user(SERIALNUMBER$4, 0);
                if (target == null)
                {
                    // The typed setter appends under the same condition as setSerialNumber, so
                    // both overloads write into the same single child.
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.SerialNumber)get_store().add_element_user(SERIALNUMBER$4);
                }
                target.set(serialNumber);
            }
        }
        
        /**
         * Gets the "Product.Code" element
         */
        public java.lang.String getProductCode()
        {
            // Follows the same lock, orphan check and index-0 lookup as Serial.Number, against the
            // Product.Code child.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PRODUCTCODE$6, 0);
                if (target == null)
                {
                    // null means Product.Code is missing. Unlike the int getters, there is no
                    // default text substituted.
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "Product.Code" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode xgetProductCode()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode target = null;
                // A null return means no Product.Code child exists, which lets callers check for
                // the element before reading or editing its content.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode)get_store().find_element_user(PRODUCTCODE$6, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Product.Code" element
         */
        public void setProductCode(java.lang.String productCode)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PRODUCTCODE$6, 0);
                if (target == null)
                {
                    // Appends Product.Code only when the lookup above found none. Calling
                    // setProductCode twice with different codes leaves one child holding the
                    // second code.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PRODUCTCODE$6);
                }
                target.setStringValue(productCode);
            }
        }
        
        /**
         * Sets (as xml) the "Product.Code" element
         */
        public void xsetProductCode(com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode productCode)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode)get_store().find_element_user(PRODUCTCODE$6, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode)get_store().add_element_user(PRODUCTCODE$6);
                }
                // Copies the content of the typed productCode into the existing or new
                // Product.Code child.
                target.set(productCode);
            }
        }
        
        /**
         * Gets the "MHA.Type" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType.Enum getMHAType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Enumeration children are fetched as SimpleValue like the ints and strings; only
                // the final conversion differs.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MHATYPE$8, 0);
                if (target == null)
                {
                    // A missing MHA.Type yields null, so callers switching on the result must
                    // handle null before using it.
                    return null;
                }
                // getEnumValue yields the enumeration constant matching the element's text, which
                // is then narrowed to MHAType.Enum.
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "MHA.Type" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType xgetMHAType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType target = null;
                // Returns the typed MHA.Type holder. Its enumeration value can be read from it,
                // and it is null when the element is absent.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType)get_store().find_element_user(MHATYPE$8, 0);
                return target;
            }
        }
        
        /**
         * Sets the "MHA.Type" element
         */
        public void setMHAType(com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType.Enum mhaType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MHATYPE$8, 0);
                if (target == null)
                {
                    // Appended only when MHA.Type is absent, so the enumeration is written into at
                    // most one child.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(MHATYPE$8);
                }
                // setEnumValue stores the constant's string form as the element text, so a later
                // getMHAType returns that same constant.
                target.setEnumValue(mhaType);
            }
        }
        
        /**
         * Sets (as xml) the "MHA.Type" element
         */
        public void xsetMHAType(com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType mhaType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType)get_store().find_element_user(MHATYPE$8, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHATypeDocument.MHAType)get_store().add_element_user(MHATYPE$8);
                }
                // The typed setter writes the holder's content into the single MHA.Type child
                // found or created above.
                target.set(mhaType);
            }
        }
        
        /**
         * Gets the "WMH.Connector" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector.Enum getWMHConnector()
        {
            // WMH.Connector uses the same enumeration pattern as MHA.Type, but on its own QName
            // and Enum type.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(WMHCONNECTOR$10, 0);
                if (target == null)
                {
                    // No WMH.Connector child gives null rather than any default constant.
                    return null;
                }
                // The enumeration read from the element is narrowed to WMHConnector.Enum; writing
                // goes through setEnumValue in setWMHConnector.
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "WMH.Connector" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector xgetWMHConnector()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector target = null;
                // null from here means the element is absent, which callers can test before
                // touching the connector value.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector)get_store().find_element_user(WMHCONNECTOR$10, 0);
                return target;
            }
        }
        
        /**
         * Sets the "WMH.Connector" element
         */
        public void setWMHConnector(com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector.Enum wmhConnector)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(WMHCONNECTOR$10, 0);
                if (target == null)
                {
                    // Reached only on the first write. Later calls find this child at index 0 and
                    // rewrite its enumeration text.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(WMHCONNECTOR$10);
                }
                // The Enum constant's text becomes the element content.
                target.setEnumValue(wmhConnector);
            }
        }
        
        /**
         * Sets (as xml) the "WMH.Connector" element
         */
        public void xsetWMHConnector(com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector wmhConnector)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector)get_store().find_element_user(WMHCONNECTOR$10, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.WMHConnectorDocument.WMHConnector)get_store().add_element_user(WMHCONNECTOR$10);
                }
                // The content of the typed wmhConnector is written into the one WMH.Connector
                // child.
                target.set(wmhConnector);
            }
        }
        
        /**
         * Gets the "Uplink.Delay" element
         */
        public int getUplinkDelay()
        {
            // Uplink.Delay and Downlink.Delay are separate children. Setting one never creates or
            // changes the other.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(UPLINKDELAY$12, 0);
                if (target == null)
                {
                    // 0 for a missing Uplink.Delay. For example, after only setDownlinkDelay(7),
                    // getUplinkDelay() is 0 and getDownlinkDelay() is 7.
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Uplink.Delay" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument.UplinkDelay xgetUplinkDelay()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument.UplinkDelay target = null;
                // A null return is the only way to distinguish a missing Uplink.Delay from a
                // stored 0, because this child has no isSet method.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument.UplinkDelay)get_store().find_element_user(UPLINKDELAY$12, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Uplink.Delay" element
         */
        public void setUplinkDelay(int uplinkDelay)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(UPLINKDELAY$12, 0);
                if (target == null)
                {
                    // Appends Uplink.Delay only if the lookup missed, keeping at most one such
                    // child through this method.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(UPLINKDELAY$12);
                }
                // Stores the int as given, with no range check in this method.
                target.setIntValue(uplinkDelay);
            }
        }
        
        /**
         * Sets (as xml) the "Uplink.Delay" element
         */
        public void xsetUplinkDelay(com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument.UplinkDelay uplinkDelay)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument.UplinkDelay target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument.UplinkDelay)get_store().find_element_user(UPLINKDELAY$12, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.UplinkDelayDocument.UplinkDelay)get_store().add_element_user(UPLINKDELAY$12);
                }
                // Writes the typed uplinkDelay content into the Uplink.Delay child found or
                // created above.
                target.set(uplinkDelay);
            }
        }
        
        /**
         * Gets the "Downlink.Delay" element
         */
        public int getDownlinkDelay()
        {
            // Same locking and index-0 lookup as Uplink.Delay, against the Downlink.Delay QName.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DOWNLINKDELAY$14, 0);
                if (target == null)
                {
                    // A missing Downlink.Delay returns 0, exactly as a stored 0 would.
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Downlink.Delay" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.DownlinkDelayDocument.DownlinkDelay xgetDownlinkDelay()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.DownlinkDelayDocument.DownlinkDelay target = null;
                // Gives the typed child or null, the only way to tell an absent Downlink.Delay
                // from a zero one.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DownlinkDelayDocument.DownlinkDelay)get_store().find_element_user(DOWNLINKDELAY$14, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Downlink.Delay" element
         */
        public void setDownlinkDelay(int downlinkDelay)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DOWNLINKDELAY$14, 0);
                if (target == null)
                {
                    // On an MHA with no Downlink.Delay, setDownlinkDelay(7) appends the child here
                    // and writes 7 below; a second call only rewrites the value.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DOWNLINKDELAY$14);
                }
                // The int becomes the element's content unchanged.
                target.setIntValue(downlinkDelay);
            }
        }
        
        /**
         * Sets (as xml) the "Downlink.Delay" element
         */
        public void xsetDownlinkDelay(com.nokia.em.bts.gui.flexi.commissioning.scf.DownlinkDelayDocument.DownlinkDelay downlinkDelay)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.DownlinkDelayDocument.DownlinkDelay target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DownlinkDelayDocument.DownlinkDelay)get_store().find_element_user(DOWNLINKDELAY$14, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.DownlinkDelayDocument.DownlinkDelay)get_store().add_element_user(DOWNLINKDELAY$14);
                }
                // Writes the typed value into the single Downlink.Delay child.
                target.set(downlinkDelay);
            }
        }
        
        /**
         * Gets the "MHA.Alarm.Detection" element
         */
        public int getMHAAlarmDetection()
        {
            // MHA.Alarm.Detection is read as a plain int under the same lock and orphan check as
            // the other int children.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MHAALARMDETECTION$16, 0);
                if (target == null)
                {
                    // Absence reads as 0, the same value as an element with content 0.
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "MHA.Alarm.Detection" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument.MHAAlarmDetection xgetMHAAlarmDetection()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument.MHAAlarmDetection target = null;
                // Returns null when MHA.Alarm.Detection is absent; otherwise it returns the live
                // typed child.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument.MHAAlarmDetection)get_store().find_element_user(MHAALARMDETECTION$16, 0);
                return target;
            }
        }
        
        /**
         * Sets the "MHA.Alarm.Detection" element
         */
        public void setMHAAlarmDetection(int mhaAlarmDetection)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(MHAALARMDETECTION$16, 0);
                if (target == null)
                {
                    // Appends MHA.Alarm.Detection only on the first write, so repeated
                    // setMHAAlarmDetection calls keep one child.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(MHAALARMDETECTION$16);
                }
                target.setIntValue(mhaAlarmDetection);
            }
        }
        
        /**
         * Sets (as xml) the "MHA.Alarm.Detection" element
         */
        public void xsetMHAAlarmDetection(com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument.MHAAlarmDetection mhaAlarmDetection)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument.MHAAlarmDetection target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument.MHAAlarmDetection)get_store().find_element_user(MHAALARMDETECTION$16, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHAAlarmDetectionDocument.MHAAlarmDetection)get_store().add_element_user(MHAALARMDETECTION$16);
                }
                // The typed value's content replaces that of the existing or new
                // MHA.Alarm.Detection child.
                target.set(mhaAlarmDetection);
            }
        }
        
        /**
         * Gets the "Alarm.Threshold.Level" element
         */
        public int getAlarmThresholdLevel()
        {
            // Alarm.Threshold.Level follows the int accessor pattern; it is not linked to
            // MHA.Alarm.Detection by any code in this class.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ALARMTHRESHOLDLEVEL$18, 0);
                if (target == null)
                {
                    // No Alarm.Threshold.Level child gives 0. For example, an MHA whose only
                    // children are In.Use and MHA.Gain returns 0 here.
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Alarm.Threshold.Level" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AlarmThresholdLevelDocument.AlarmThresholdLevel xgetAlarmThresholdLevel()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AlarmThresholdLevelDocument.AlarmThresholdLevel target = null;
                // The typed getter returns null when absent, which separates a missing threshold
                // from a stored 0.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AlarmThresholdLevelDocument.AlarmThresholdLevel)get_store().find_element_user(ALARMTHRESHOLDLEVEL$18, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Alarm.Threshold.Level" element
         */
        public void setAlarmThresholdLevel(int alarmThresholdLevel)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ALARMTHRESHOLDLEVEL$18, 0);
                if (target == null)
                {
                    // Reached only when no Alarm.Threshold.Level exists; the new child gets its
                    // value on the next line.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ALARMTHRESHOLDLEVEL$18);
                }
                // Writes the int directly as the element's content.
                target.setIntValue(alarmThresholdLevel);
            }
        }
        
        /**
         * Sets (as xml) the "Alarm.Threshold.Level" element
         */
        public void xsetAlarmThresholdLevel(com.nokia.em.bts.gui.flexi.commissioning.scf.AlarmThresholdLevelDocument.AlarmThresholdLevel alarmThresholdLevel)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AlarmThresholdLevelDocument.AlarmThresholdLevel target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AlarmThresholdLevelDocument.AlarmThresholdLevel)get_store().find_element_user(ALARMTHRESHOLDLEVEL$18, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AlarmThresholdLevelDocument.AlarmThresholdLevel)get_store().add_element_user(ALARMTHRESHOLDLEVEL$18);
                }
                // Writes the typed alarmThresholdLevel into the single Alarm.Threshold.Level
                // child.
                target.set(alarmThresholdLevel);
            }
        }
        
        /**
         * Gets the "Scanned.Antenna.Interface" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface.Enum getScannedAntennaInterface()
        {
            // Scanned.Antenna.Interface is an enumeration child read through the same SimpleValue
            // route as MHA.Type.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SCANNEDANTENNAINTERFACE$20, 0);
                if (target == null)
                {
                    // With no such child the result is null, not a default constant.
                    return null;
                }
                // The enumeration read from the element is narrowed to
                // ScannedAntennaInterface.Enum.
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "Scanned.Antenna.Interface" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface xgetScannedAntennaInterface()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface target = null;
                // The typed holder or null, with null meaning the element is absent.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface)get_store().find_element_user(SCANNEDANTENNAINTERFACE$20, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Scanned.Antenna.Interface" element
         */
        public void setScannedAntennaInterface(com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface.Enum scannedAntennaInterface)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SCANNEDANTENNAINTERFACE$20, 0);
                if (target == null)
                {
                    // First write appends the child; any later write rewrites its enumeration text
                    // in place.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(SCANNEDANTENNAINTERFACE$20);
                }
                // The constant's string form is stored as the element text.
                target.setEnumValue(scannedAntennaInterface);
            }
        }
        
        /**
         * Sets (as xml) the "Scanned.Antenna.Interface" element
         */
        public void xsetScannedAntennaInterface(com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface scannedAntennaInterface)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface)get_store().find_element_user(SCANNEDANTENNAINTERFACE$20, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface)get_store().add_element_user(SCANNEDANTENNAINTERFACE$20);
                }
                // Writes the typed holder's content into the one Scanned.Antenna.Interface child.
                target.set(scannedAntennaInterface);
            }
        }
        
        /**
         * Gets the "Connection" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection.Enum getConnection()
        {
            // Connection uses the enumeration pattern against its own QName.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CONNECTION$22, 0);
                if (target == null)
                {
                    // null signals a missing Connection child.
                    return null;
                }
                // The enumeration value is narrowed to Connection.Enum before it is returned.
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "Connection" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection xgetConnection()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection target = null;
                // Returns the live Connection child or null.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection)get_store().find_element_user(CONNECTION$22, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Connection" element
         */
        public void setConnection(com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection.Enum connection)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CONNECTION$22, 0);
                if (target == null)
                {
                    // Appended only when the lookup found no Connection, so it is created at most
                    // once by this method.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CONNECTION$22);
                }
                // Stores the Enum constant's text as the child's content.
                target.setEnumValue(connection);
            }
        }
        
        /**
         * Sets (as xml) the "Connection" element
         */
        public void xsetConnection(com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection connection)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection)get_store().find_element_user(CONNECTION$22, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection)get_store().add_element_user(CONNECTION$22);
                }
                // Writes the typed connection's content into the existing or newly appended child.
                target.set(connection);
            }
        }
        
        /**
         * Gets the "Active" element
         */
        public int getActive()
        {
            // Active is read as an int like In.Use, and like In.Use it has no isSet or unset
            // accessors.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ACTIVE$24, 0);
                if (target == null)
                {
                    // A missing Active reads as 0, so an MHA without Active looks the same here as
                    // one with Active set to 0.
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Active" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ActiveDocument.Active xgetActive()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ActiveDocument.Active target = null;
                // The typed getter is the way to tell those cases apart: it returns null only when
                // the element is absent.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ActiveDocument.Active)get_store().find_element_user(ACTIVE$24, 0);
                return target;
            }
        }
        
        /**
         * Sets the "Active" element
         */
        public void setActive(int active)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ACTIVE$24, 0);
                if (target == null)
                {
                    // Appends Active on the first write only; setActive(1) followed by
                    // setActive(0) leaves one child holding 0.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ACTIVE$24);
                }
                // The int is written as given.
                target.setIntValue(active);
            }
        }
        
        /**
         * Sets (as xml) the "Active" element
         */
        public void xsetActive(com.nokia.em.bts.gui.flexi.commissioning.scf.ActiveDocument.Active active)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.ActiveDocument.Active target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ActiveDocument.Active)get_store().find_element_user(ACTIVE$24, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ActiveDocument.Active)get_store().add_element_user(ACTIVE$24);
                }
                // Writes the typed value into the single Active child.
                target.set(active);
            }
        }
        
        /**
         * Gets the "LNA.Number" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber.Enum getLNANumber()
        {
            // LNA.Number is exposed as an enumeration, not an int, even though the other
            // count-like children use ints.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(LNANUMBER$26, 0);
                if (target == null)
                {
                    // null when no LNA.Number child exists.
                    return null;
                }
                // The element's enumeration is narrowed to LNANumber.Enum before it is returned.
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "LNA.Number" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber xgetLNANumber()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber target = null;
                // Returns the typed LNA.Number holder or null.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber)get_store().find_element_user(LNANUMBER$26, 0);
                return target;
            }
        }
        
        /**
         * Sets the "LNA.Number" element
         */
        public void setLNANumber(com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber.Enum lnaNumber)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(LNANUMBER$26, 0);
                if (target == null)
                {
                    // First write appends LNA.Number; later writes find it at index 0.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(LNANUMBER$26);
                }
                // Stores the constant's string form as the element text.
                target.setEnumValue(lnaNumber);
            }
        }
        
        /**
         * Sets (as xml) the "LNA.Number" element
         */
        public void xsetLNANumber(com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber lnaNumber)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber)get_store().find_element_user(LNANUMBER$26, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.LNANumberDocument.LNANumber)get_store().add_element_user(LNANUMBER$26);
                }
                // Writes the typed holder's content into the single LNA.Number child.
                target.set(lnaNumber);
            }
        }
        
        /**
         * Gets the "Ant.Band.List" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList getAntBandList()
        {
            // Ant.Band.List is a complex child, so the getter hands back the typed object itself
            // instead of converting its value.
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList target = null;
                // Only the first Ant.Band.List is returned, even when addNewAntBandList has
                // appended several.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList)get_store().find_element_user(ANTBANDLIST$28, 0);
                if (target == null)
                {
                    // A missing list gives null; use isSetAntBandList or a null check before
                    // reading entries from it.
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "Ant.Band.List" element
         */
        public boolean isSetAntBandList()
        {
            // Presence is answered by counting children rather than by a lookup, under the same
            // lock as the other accessors.
            synchronized (monitor())
            {
                check_orphaned();
                // True for one or more Ant.Band.List children. After two addNewAntBandList calls
                // the count is 2, and this still returns true.
                return get_store().count_elements(ANTBANDLIST$28) != 0;
            }
        }
        
        /**
         * Sets the "Ant.Band.List" element
         */
        public void setAntBandList(com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList antBandList)
        {
            // Find-or-create like the simple setters, but the whole complex content is replaced
            // instead of a single value.
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList target = null;
                // Reuses the first existing list, so setAntBandList never raises the number of
                // Ant.Band.List children above what was already there, except from zero to one.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList)get_store().find_element_user(ANTBANDLIST$28, 0);
                if (target == null)
                {
                    // Appended only when no list exists yet; the empty child is then filled from
                    // antBandList below.
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList)get_store().add_element_user(ANTBANDLIST$28);
                }
                // Copies the content of antBandList, including its own children, into the list
                // held by this MHA.
                target.set(antBandList);
            }
        }
        
        /**
         * Appends and returns a new empty "Ant.Band.List" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList addNewAntBandList()
        {
            // Appends with no prior lookup, so the result is always a new, empty list.
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList target = null;
                // On an MHA that already has a list, this creates a second Ant.Band.List;
                // getAntBandList and setAntBandList keep working on the first one.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList)get_store().add_element_user(ANTBANDLIST$28);
                // The caller fills the returned list in place; its contents are already part of
                // this MHA's tree.
                return target;
            }
        }
        
        /**
         * Unsets the "Ant.Band.List" element
         */
        public void unsetAntBandList()
        {
            // Removal runs under the store lock after the orphan check, like every other accessor.
            synchronized (monitor())
            {
                check_orphaned();
                // Removes only the Ant.Band.List at index 0. With two lists present, one remains
                // and isSetAntBandList still returns true.
                get_store().remove_element(ANTBANDLIST$28, 0);
            }
        }
        
        /**
         * Gets the "Ant.Bearing" element
         */
        public int getAntBearing()
        {
            // Ant.Bearing is an optional int: it has isSet and unset accessors besides the get and
            // set pair.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTBEARING$30, 0);
                if (target == null)
                {
                    // Returns 0 for a missing bearing. isSetAntBearing separates that case from a
                    // stored 0.
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Ant.Bearing" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing xgetAntBearing()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing target = null;
                // Returns the live Ant.Bearing child, or null when it is absent.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing)get_store().find_element_user(ANTBEARING$30, 0);
                return target;
            }
        }
        
        /**
         * True if has "Ant.Bearing" element
         */
        public boolean isSetAntBearing()
        {
            // Presence is decided by counting Ant.Bearing children under the store lock.
            synchronized (monitor())
            {
                check_orphaned();
                // Any positive count gives true. After setAntBearing(0) this is true even though
                // getAntBearing() returns 0.
                return get_store().count_elements(ANTBEARING$30) != 0;
            }
        }
        
        /**
         * Sets the "Ant.Bearing" element
         */
        public void setAntBearing(int antBearing)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTBEARING$30, 0);
                if (target == null)
                {
                    // Appended only when Ant.Bearing is missing, including after unsetAntBearing
                    // has removed it.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTBEARING$30);
                }
                // Writes the int as given; no range check happens in this method.
                target.setIntValue(antBearing);
            }
        }
        
        /**
         * Sets (as xml) the "Ant.Bearing" element
         */
        public void xsetAntBearing(com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing antBearing)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing)get_store().find_element_user(ANTBEARING$30, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing)get_store().add_element_user(ANTBEARING$30);
                }
                // Writes the typed antBearing into the single Ant.Bearing child found or created
                // above.
                target.set(antBearing);
            }
        }
        
        /**
         * Unsets the "Ant.Bearing" element
         */
        public void unsetAntBearing()
        {
            // Takes the lock and checks for orphaning before changing the tree.
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first Ant.Bearing. Afterwards getAntBearing() returns 0 and
                // isSetAntBearing() returns false, provided no other Ant.Bearing children remain.
                get_store().remove_element(ANTBEARING$30, 0);
            }
        }
        
        /**
         * Gets the "Ant.Model" element
         */
        public java.lang.String getAntModel()
        {
            // Ant.Model is an optional string child with isSet and unset.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTMODEL$32, 0);
                if (target == null)
                {
                    // null when Ant.Model is absent, which matches what isSetAntModel reports as
                    // false.
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "Ant.Model" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel xgetAntModel()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel target = null;
                // Returns the typed Ant.Model or null.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel)get_store().find_element_user(ANTMODEL$32, 0);
                return target;
            }
        }
        
        /**
         * True if has "Ant.Model" element
         */
        public boolean isSetAntModel()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True when at least one Ant.Model child exists.
                return get_store().count_elements(ANTMODEL$32) != 0;
            }
        }
        
        /**
         * Sets the "Ant.Model" element
         */
        public void setAntModel(java.lang.String antModel)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTMODEL$32, 0);
                if (target == null)
                {
                    // The first setAntModel appends the child; later calls rewrite its text.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTMODEL$32);
                }
                target.setStringValue(antModel);
            }
        }
        
        /**
         * Sets (as xml) the "Ant.Model" element
         */
        public void xsetAntModel(com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel antModel)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel)get_store().find_element_user(ANTMODEL$32, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel)get_store().add_element_user(ANTMODEL$32);
                }
                // Writes the typed antModel's content into the existing or new Ant.Model child.
                target.set(antModel);
            }
        }
        
        /**
         * Unsets the "Ant.Model" element
         */
        public void unsetAntModel()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first Ant.Model; a following setAntModel appends a fresh one.
                get_store().remove_element(ANTMODEL$32, 0);
            }
        }
        
        /**
         * Gets the "Ant.Serial" element
         */
        public java.lang.String getAntSerial()
        {
            // Ant.Serial follows the same optional string pattern as Ant.Model, on its own QName.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTSERIAL$34, 0);
                if (target == null)
                {
                    // null when no Ant.Serial child is present.
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "Ant.Serial" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument.AntSerial xgetAntSerial()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument.AntSerial target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument.AntSerial)get_store().find_element_user(ANTSERIAL$34, 0);
                return target;
            }
        }
        
        /**
         * True if has "Ant.Serial" element
         */
        public boolean isSetAntSerial()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts Ant.Serial children; zero gives false.
                return get_store().count_elements(ANTSERIAL$34) != 0;
            }
        }
        
        /**
         * Sets the "Ant.Serial" element
         */
        public void setAntSerial(java.lang.String antSerial)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTSERIAL$34, 0);
                if (target == null)
                {
                    // Appended only on the first write or after unsetAntSerial.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTSERIAL$34);
                }
                target.setStringValue(antSerial);
            }
        }
        
        /**
         * Sets (as xml) the "Ant.Serial" element
         */
        public void xsetAntSerial(com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument.AntSerial antSerial)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument.AntSerial target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument.AntSerial)get_store().find_element_user(ANTSERIAL$34, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument.AntSerial)get_store().add_element_user(ANTSERIAL$34);
                }
                // Copies the typed value into the single Ant.Serial child.
                target.set(antSerial);
            }
        }
        
        /**
         * Unsets the "Ant.Serial" element
         */
        public void unsetAntSerial()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first Ant.Serial so that getAntSerial returns null afterwards,
                // provided no other Ant.Serial children remain.
                get_store().remove_element(ANTSERIAL$34, 0);
            }
        }
        
        /**
         * Gets the "Base.Station.ID" element
         */
        public java.lang.String getBaseStationID()
        {
            // Base.Station.ID is stored and returned as plain text, with no conversion in this
            // class.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BASESTATIONID$36, 0);
                if (target == null)
                {
                    // A missing Base.Station.ID gives null.
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "Base.Station.ID" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID xgetBaseStationID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID)get_store().find_element_user(BASESTATIONID$36, 0);
                return target;
            }
        }
        
        /**
         * True if has "Base.Station.ID" element
         */
        public boolean isSetBaseStationID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True when one or more Base.Station.ID children exist.
                return get_store().count_elements(BASESTATIONID$36) != 0;
            }
        }
        
        /**
         * Sets the "Base.Station.ID" element
         */
        public void setBaseStationID(java.lang.String baseStationID)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BASESTATIONID$36, 0);
                if (target == null)
                {
                    // First write appends the child; later writes change its text in place.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(BASESTATIONID$36);
                }
                target.setStringValue(baseStationID);
            }
        }
        
        /**
         * Sets (as xml) the "Base.Station.ID" element
         */
        public void xsetBaseStationID(com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID baseStationID)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID)get_store().find_element_user(BASESTATIONID$36, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID)get_store().add_element_user(BASESTATIONID$36);
                }
                // Writes the typed baseStationID into the existing or newly appended child.
                target.set(baseStationID);
            }
        }
        
        /**
         * Unsets the "Base.Station.ID" element
         */
        public void unsetBaseStationID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first Base.Station.ID so that isSetBaseStationID becomes false,
                // provided it was the only one.
                get_store().remove_element(BASESTATIONID$36, 0);
            }
        }
        
        /**
         * Gets the "Install.Date" element
         */
        public java.lang.String getInstallDate()
        {
            // Install.Date is accessed as a string: no date parsing or formatting happens here, so
            // the text written is the text read back.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INSTALLDATE$38, 0);
                if (target == null)
                {
                    return null;
                }
                // getStringValue returns the stored text unchanged, in whatever format it was
                // written.
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "Install.Date" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate xgetInstallDate()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate)get_store().find_element_user(INSTALLDATE$38, 0);
                return target;
            }
        }
        
        /**
         * True if has "Install.Date" element
         */
        public boolean isSetInstallDate()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts Install.Date children; a present but empty element still counts.
                return get_store().count_elements(INSTALLDATE$38) != 0;
            }
        }
        
        /**
         * Sets the "Install.Date" element
         */
        public void setInstallDate(java.lang.String installDate)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INSTALLDATE$38, 0);
                if (target == null)
                {
                    // Appended only when no Install.Date exists yet.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(INSTALLDATE$38);
                }
                // The string replaces the element's whole text content.
                target.setStringValue(installDate);
            }
        }
        
        /**
         * Sets (as xml) the "Install.Date" element
         */
        public void xsetInstallDate(com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate installDate)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate)get_store().find_element_user(INSTALLDATE$38, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate)get_store().add_element_user(INSTALLDATE$38);
                }
                // Writes the typed installDate into the single Install.Date child.
                target.set(installDate);
            }
        }
        
        /**
         * Unsets the "Install.Date" element
         */
        public void unsetInstallDate()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first Install.Date; afterwards getInstallDate returns null, provided
                // no other Install.Date children remain.
                get_store().remove_element(INSTALLDATE$38, 0);
            }
        }
        
        /**
         * Gets the "Installer.ID" element
         */
        public java.lang.String getInstallerID()
        {
            // Installer.ID follows the optional string pattern with isSet and unset.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INSTALLERID$40, 0);
                if (target == null)
                {
                    // null when Installer.ID is absent.
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "Installer.ID" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID xgetInstallerID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID)get_store().find_element_user(INSTALLERID$40, 0);
                return target;
            }
        }
        
        /**
         * True if has "Installer.ID" element
         */
        public boolean isSetInstallerID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True for any positive count of Installer.ID children.
                return get_store().count_elements(INSTALLERID$40) != 0;
            }
        }
        
        /**
         * Sets the "Installer.ID" element
         */
        public void setInstallerID(java.lang.String installerID)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INSTALLERID$40, 0);
                if (target == null)
                {
                    // First write appends the child; later writes reuse it at index 0.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(INSTALLERID$40);
                }
                target.setStringValue(installerID);
            }
        }
        
        /**
         * Sets (as xml) the "Installer.ID" element
         */
        public void xsetInstallerID(com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID installerID)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID)get_store().find_element_user(INSTALLERID$40, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID)get_store().add_element_user(INSTALLERID$40);
                }
                // Copies the typed installerID into the existing or new child.
                target.set(installerID);
            }
        }
        
        /**
         * Unsets the "Installer.ID" element
         */
        public void unsetInstallerID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first Installer.ID child.
                get_store().remove_element(INSTALLERID$40, 0);
            }
        }
        
        /**
         * Gets the "Sector.ID" element
         */
        public java.lang.String getSectorID()
        {
            // Sector.ID is the last optional string child and uses the same lock, orphan check and
            // index-0 lookup.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SECTORID$42, 0);
                if (target == null)
                {
                    // null means no Sector.ID child was found.
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "Sector.ID" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID xgetSectorID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID)get_store().find_element_user(SECTORID$42, 0);
                return target;
            }
        }
        
        /**
         * True if has "Sector.ID" element
         */
        public boolean isSetSectorID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts Sector.ID children; zero means unset.
                return get_store().count_elements(SECTORID$42) != 0;
            }
        }
        
        /**
         * Sets the "Sector.ID" element
         */
        public void setSectorID(java.lang.String sectorID)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SECTORID$42, 0);
                if (target == null)
                {
                    // Appended only when the lookup found no Sector.ID.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(SECTORID$42);
                }
                target.setStringValue(sectorID);
            }
        }
        
        /**
         * Sets (as xml) the "Sector.ID" element
         */
        public void xsetSectorID(com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID sectorID)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID)get_store().find_element_user(SECTORID$42, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID)get_store().add_element_user(SECTORID$42);
                }
                // Writes the typed sectorID into the single Sector.ID child.
                target.set(sectorID);
            }
        }
        
        /**
         * Unsets the "Sector.ID" element
         */
        public void unsetSectorID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first Sector.ID; a later setSectorID appends a new one.
                get_store().remove_element(SECTORID$42, 0);
            }
        }
        
        /**
         * Gets the "Id" attribute
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA.Id.Enum getId()
        {
            // Id is an attribute, not a child element, so the attribute calls on the store are
            // used from here on.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Attribute lookup takes no index, because an attribute can occur at most once on
                // an element.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$44);
                if (target == null)
                {
                    // A missing Id attribute gives null rather than a default constant.
                    return null;
                }
                // The attribute's enumeration is narrowed to the Id.Enum type declared for MHA.
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA.Id.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "Id" attribute
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA.Id xgetId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA.Id target = null;
                // Returns the typed attribute holder, or null when the attribute is absent.
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA.Id)get_store().find_attribute_user(ID$44);
                return target;
            }
        }
        
        /**
         * Sets the "Id" attribute
         */
        public void setId(com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA.Id.Enum id)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // The lookup comes first so that an existing Id is rewritten rather than added
                // again.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$44);
                if (target == null)
                {
                    // add_attribute_user creates the attribute only when it is missing, so setId
                    // on an MHA without Id adds it and a second setId just changes its value.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ID$44);
                }
                // Stores the Id constant's string form as the attribute value.
                target.setEnumValue(id);
            }
        }
        
        /**
         * Sets (as xml) the "Id" attribute
         */
        public void xsetId(com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA.Id id)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA.Id target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA.Id)get_store().find_attribute_user(ID$44);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA.Id)get_store().add_attribute_user(ID$44);
                }
                // Writes the typed id holder's content into the attribute found or created above.
                target.set(id);
            }
        }
        /**
         * An XML Id(@).
         *
         * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument$MHA$Id.
         */
        public static class IdImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.MHADocument.MHA.Id
        {
            
            /**
             * Holds the Id attribute's value as a string enumeration through
             * JavaStringEnumerationHolderEx. The public constructor fixes the base class's boolean
             * flag to false.
             */
            public IdImpl(org.apache.xmlbeans.SchemaType sType)
            {
                super(sType, false);
            }
            
            /**
             * The protected overload lets subclasses choose the base class's boolean flag
             * themselves.
             */
            protected IdImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
            {
                super(sType, b);
            }
        }
    }
}
