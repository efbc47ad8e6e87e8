/*
 * Maps a TILT XML element, its child fields and its Id attribute to typed Java accessors on top of
 * an XMLBeans store. The outer class handles only the document-level TILT element, the nested
 * TILTImpl reads and writes that element's children and attribute, and IdImpl holds the enumerated
 * Id value. Every accessor takes the object's monitor and calls check_orphaned before it touches
 * the store. It then finds the first child with a fixed qualified name, and returns, converts,
 * creates or removes it. Plain getters turn stored text into int, String or enum values, while the
 * x-prefixed variants return the schema-typed element object itself.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;

import com.nokia.em.bts.gui.flexi.commissioning.scf.ActiveDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.AntHeightDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.AntLocationDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument;
import com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * Document-level binding whose only content handled here is one TILT element. All reads and writes
 * go through the store inherited from XmlComplexContentImpl, so this class keeps no field values
 * of its own beyond the constant name.
 */
public class TILTDocumentImpl extends XmlComplexContentImpl implements TILTDocument
{
    /**
     * Qualified name used for every lookup of the TILT element. Both the namespace URI and the
     * local part must match the XML exactly. Otherwise getTILT finds nothing and returns null, and
     * setTILT adds a new element under the wrong name instead of updating the existing one.
     */
    private static final javax.xml.namespace.QName TILT$0 =
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "TILT");
    
    /**
     * The schema type is passed straight to the superclass. This class never inspects it, so
     * creating an instance with the wrong type would only surface in the inherited XMLBeans
     * behaviour.
     */
    public TILTDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    public TILTDocument.TILT getTILT()
    {
        // Holding the monitor for the whole lookup keeps it consistent with other accessors on the
        // same store. A concurrent setTILT or addNewTILT cannot insert an element between the
        // check and the return.
        synchronized (monitor())
        {
            // check_orphaned runs before any store access so that a TILT object detached from its
            // document fails at once, rather than reading a store it no longer belongs to.
            check_orphaned();
            TILTDocument.TILT target = null;
            // Index 0 selects the first TILT child only. If addNewTILT was called more than once,
            // the later elements are never returned by this getter.
            target = (TILTDocument.TILT)get_store().find_element_user(TILT$0, 0);
            // A missing element comes back as null, so callers must test the result before calling
            // TILT accessors on it.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Find-or-create write. If a TILT element exists, its content is replaced; otherwise one is
     * appended first. Two calls in a row therefore leave a single element holding the second
     * value, not two elements.
     */
    public void setTILT(TILTDocument.TILT tilt)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TILTDocument.TILT target = null;
            target = (TILTDocument.TILT)get_store().find_element_user(TILT$0, 0);
            if (target == null)
            {
                // Creating the element before writing is what lets setTILT work on an empty
                // document. Without this step target would be null and the following set call
                // would throw a NullPointerException.
                target = (TILTDocument.TILT)get_store().add_element_user(TILT$0);
            }
            // XmlObject.set writes the argument's content into the element found or created above,
            // so the document keeps its own element rather than the caller's object.
            target.set(tilt);
        }
    }
    
    /**
     * Unlike setTILT, this never looks for an existing element: each call appends a new, empty
     * TILT. The caller fills it through the returned object. Because getTILT and setTILT only see
     * index 0, an element added by a second call is invisible to them.
     */
    public TILTDocument.TILT addNewTILT()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TILTDocument.TILT target = null;
            // add_element_user returns the new element already attached to this document. Values
            // written through the returned object therefore land in the document without any
            // further set call.
            target = (TILTDocument.TILT)get_store().add_element_user(TILT$0);
            return target;
        }
    }
    /**
     * An XML TILT(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class TILTImpl extends XmlComplexContentImpl implements TILTDocument.TILT
    {
        /**
         * Each QName below names one child element. The dotted local parts such as In.Use are
         * compared literally with the XML, so changing a single character makes the matching
         * getters return null or 0 and the setters add an element under the new name.
         */
        private static final javax.xml.namespace.QName IN_USE$0 =
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "In.Use");
        private static final javax.xml.namespace.QName SERIAL_NUMBER$2 =
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Serial.Number");
        private static final javax.xml.namespace.QName PRODUCT_CODE$4 =
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Product.Code");
        private static final javax.xml.namespace.QName SCANNED_ANTENNA_INTERFACE$6 =
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Scanned.Antenna.Interface");
        private static final javax.xml.namespace.QName CONNECTION$8 =
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Connection");
        private static final javax.xml.namespace.QName ACTIVE$10 =
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Active");
        /**
         * Ant.Band.List is the only child handled as a complex object here. The other children are
         * read as ints, strings or enums.
         */
        private static final javax.xml.namespace.QName ANTBANDLIST$12 =
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Band.List");
        private static final javax.xml.namespace.QName ANTBEARING$14 =
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Bearing");
        private static final javax.xml.namespace.QName ANTMODEL$16 =
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Model");
        private static final javax.xml.namespace.QName ANTSERIAL$18 =
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Serial");
        private static final javax.xml.namespace.QName BASESTATIONID$20 =
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Base.Station.ID");
        private static final javax.xml.namespace.QName INSTALLDATE$22 =
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Install.Date");
        private static final javax.xml.namespace.QName INSTALLERID$24 =
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Installer.ID");
        private static final javax.xml.namespace.QName SECTORID$26 =
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Sector.ID");
        private static final javax.xml.namespace.QName ANTHEIGHT$28 =
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Height");
        private static final javax.xml.namespace.QName ANTLOCATION$30 =
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Location");
        private static final javax.xml.namespace.QName ANTTECHNOLOGY$32 =
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Technology");
        private static final javax.xml.namespace.QName ANTTYPE$34 =
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Ant.Type");
        /**
         * The empty namespace URI means the Id attribute is unqualified in the XML, unlike the
         * child elements above, which all carry the commissioning namespace. Lookups with the
         * commissioning namespace would not find it.
         */
        private static final javax.xml.namespace.QName ID$36 =
            new javax.xml.namespace.QName("", "Id");
        
        public TILTImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Returns 0 when In.Use is absent, so a 0 from this method does not tell a missing element
         * from a stored 0. There is no isSetInUse, so xgetInUse, which returns null when the
         * element is absent, is the way to tell them apart.
         */
        public int getInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // find_element_user returns the store's own element object. Casting it to
                // SimpleValue lets the typed conversion below read its text as a number.
                target = (SimpleValue)get_store().find_element_user(IN_USE$0, 0);
                if (target == null)
                {
                    return 0;
                }
                // getIntValue converts the element's text to an int; for example, text "1" gives
                // 1.
                return target.getIntValue();
            }
        }
        
        /**
         * Returns the typed In.Use element itself, or null when absent. Unlike getInUse, no
         * conversion or default is applied, and changes made through the returned object modify
         * the document directly.
         */
        public InUseDocument.InUse xgetInUse()
        {
            synchronized (monitor())
            {
                check_orphaned();
                InUseDocument.InUse target = null;
                target = (InUseDocument.InUse)get_store().find_element_user(IN_USE$0, 0);
                return target;
            }
        }
        
        /**
         * Find-or-create, then write the int. The element is created only when missing, so
         * repeated calls overwrite one In.Use element instead of appending more.
         */
        public void setInUse(int value)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(IN_USE$0, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(IN_USE$0);
                }
                // setIntValue stores the number as the element's text, so a later getInUse returns
                // the same value.
                target.setIntValue(value);
            }
        }
        
        /**
         * Schema-typed counterpart of setInUse: the value of the given InUse object is written
         * into the first In.Use element, which is created first if it does not exist.
         */
        public void xsetInUse(InUseDocument.InUse inUse)
        {
            synchronized (monitor())
            {
                check_orphaned();
                InUseDocument.InUse target = null;
                target = (InUseDocument.InUse)get_store().find_element_user(IN_USE$0, 0);
                if (target == null)
                {
                    target = (InUseDocument.InUse)get_store().add_element_user(IN_USE$0);
                }
                target.set(inUse);
            }
        }
        
        /**
         * Returns null when Serial.Number is absent. Otherwise it returns the element's text
         * without any trimming or format check done in this method.
         */
        public String getSerialNumber()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(SERIAL_NUMBER$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Typed access to the Serial.Number element; null when absent. Unlike getSerialNumber, it
         * gives the caller the element object rather than its text.
         */
        public SerialNumberDocument.SerialNumber xgetSerialNumber()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SerialNumberDocument.SerialNumber target = null;
                target = (SerialNumberDocument.SerialNumber)get_store().find_element_user(SERIAL_NUMBER$2, 0);
                return target;
            }
        }
        
        /**
         * Creates Serial.Number on first use and afterwards overwrites the same element. The text
         * is stored exactly as passed.
         */
        public void setSerialNumber(String value)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(SERIAL_NUMBER$2, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(SERIAL_NUMBER$2);
                }
                target.setStringValue(value);
            }
        }
        
        /**
         * Writes the given SerialNumber object's value into the first Serial.Number element,
         * creating it if needed, so at most one element is touched per call.
         */
        public void xsetSerialNumber(SerialNumberDocument.SerialNumber serialNumber)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SerialNumberDocument.SerialNumber target = null;
                target = (SerialNumberDocument.SerialNumber)get_store().find_element_user(SERIAL_NUMBER$2, 0);
                if (target == null)
                {
                    target = (SerialNumberDocument.SerialNumber)get_store().add_element_user(SERIAL_NUMBER$2);
                }
                target.set(serialNumber);
            }
        }
        
        /**
         * Same pattern as getSerialNumber for Product.Code: null when missing, element text
         * otherwise.
         */
        public String getProductCode()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(PRODUCT_CODE$4, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Typed Product.Code element or null. The caller can use it to check the schema type
         * before reading the value.
         */
        public ProductCodeDocument.ProductCode xgetProductCode()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ProductCodeDocument.ProductCode target = null;
                target = (ProductCodeDocument.ProductCode)get_store().find_element_user(PRODUCT_CODE$4, 0);
                return target;
            }
        }
        
        /**
         * Find-or-create on Product.Code, then store the string. Without the create step the first
         * call on an empty TILT would fail with a NullPointerException.
         */
        public void setProductCode(String value)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(PRODUCT_CODE$4, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(PRODUCT_CODE$4);
                }
                target.setStringValue(value);
            }
        }
        
        /**
         * Copies the typed ProductCode value into the single Product.Code element, adding that
         * element only when none exists yet.
         */
        public void xsetProductCode(ProductCodeDocument.ProductCode productCode)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ProductCodeDocument.ProductCode target = null;
                target = (ProductCodeDocument.ProductCode)get_store().find_element_user(PRODUCT_CODE$4, 0);
                if (target == null)
                {
                    target = (ProductCodeDocument.ProductCode)get_store().add_element_user(PRODUCT_CODE$4);
                }
                target.set(productCode);
            }
        }
        
        /**
         * Reads Scanned.Antenna.Interface as an enumeration. getEnumValue maps the stored text to
         * a constant of the schema's enum, and the cast narrows it to the generated Enum class; an
         * absent element gives null.
         */
        public ScannedAntennaInterfaceDocument.ScannedAntennaInterface.Enum getScannedAntennaInterface()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(SCANNED_ANTENNA_INTERFACE$6, 0);
                if (target == null)
                {
                    return null;
                }
                return (ScannedAntennaInterfaceDocument.ScannedAntennaInterface.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Typed Scanned.Antenna.Interface element or null. This is the form to use when the
         * element object is needed rather than the enum constant.
         */
        public ScannedAntennaInterfaceDocument.ScannedAntennaInterface xgetScannedAntennaInterface()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ScannedAntennaInterfaceDocument.ScannedAntennaInterface target = null;
                target = (ScannedAntennaInterfaceDocument.ScannedAntennaInterface)get_store().find_element_user(SCANNED_ANTENNA_INTERFACE$6, 0);
                return target;
            }
        }
        
        /**
         * Writes an enum constant into Scanned.Antenna.Interface. setEnumValue stores the
         * constant's string form, so getScannedAntennaInterface maps it back to the same constant.
         */
        public void setScannedAntennaInterface(ScannedAntennaInterfaceDocument.ScannedAntennaInterface.Enum scannedAntennaInterface)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(SCANNED_ANTENNA_INTERFACE$6, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(SCANNED_ANTENNA_INTERFACE$6);
                }
                target.setEnumValue(scannedAntennaInterface);
            }
        }
        
        /**
         * Typed setter: the given element's value is written into the first
         * Scanned.Antenna.Interface child, which is created when missing.
         */
        public void xsetScannedAntennaInterface(ScannedAntennaInterfaceDocument.ScannedAntennaInterface scannedAntennaInterface)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ScannedAntennaInterfaceDocument.ScannedAntennaInterface target = null;
                target = (ScannedAntennaInterfaceDocument.ScannedAntennaInterface)get_store().find_element_user(SCANNED_ANTENNA_INTERFACE$6, 0);
                if (target == null)
                {
                    target = (ScannedAntennaInterfaceDocument.ScannedAntennaInterface)get_store().add_element_user(SCANNED_ANTENNA_INTERFACE$6);
                }
                target.set(scannedAntennaInterface);
            }
        }
        
        /**
         * Enum getter for Connection, following the same steps as getScannedAntennaInterface: null
         * when absent, otherwise the stored text mapped to its enum constant.
         */
        public ConnectionDocument.Connection.Enum getConnection()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(CONNECTION$8, 0);
                if (target == null)
                {
                    return null;
                }
                return (ConnectionDocument.Connection.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Returns the Connection element object itself, or null, without converting it to an enum.
         */
        public ConnectionDocument.Connection xgetConnection()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ConnectionDocument.Connection target = null;
                target = (ConnectionDocument.Connection)get_store().find_element_user(CONNECTION$8, 0);
                return target;
            }
        }
        
        /**
         * Find-or-create on Connection, then store the enum's string form. A second call replaces
         * the value rather than adding a second Connection element.
         */
        public void setConnection(ConnectionDocument.Connection.Enum connection)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(CONNECTION$8, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(CONNECTION$8);
                }
                target.setEnumValue(connection);
            }
        }
        
        /**
         * Writes the given typed Connection value into the single Connection element, creating it
         * first when the TILT has none.
         */
        public void xsetConnection(ConnectionDocument.Connection connection)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ConnectionDocument.Connection target = null;
                target = (ConnectionDocument.Connection)get_store().find_element_user(CONNECTION$8, 0);
                if (target == null)
                {
                    target = (ConnectionDocument.Connection)get_store().add_element_user(CONNECTION$8);
                }
                target.set(connection);
            }
        }
        
        /**
         * Int getter for Active with the same missing-means-0 rule as getInUse. Since there is no
         * isSetActive, only xgetActive returning null shows that the element is absent.
         */
        public int getActive()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(ACTIVE$10, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Typed Active element or null. This is the only accessor here that separates an absent
         * Active from one holding 0.
         */
        public ActiveDocument.Active xgetActive()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ActiveDocument.Active target = null;
                target = (ActiveDocument.Active)get_store().find_element_user(ACTIVE$10, 0);
                return target;
            }
        }
        
        /**
         * Creates Active if needed, then stores the int as text. For example, setActive(1)
         * followed by getActive() returns 1.
         */
        public void setActive(int value)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(ACTIVE$10, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(ACTIVE$10);
                }
                target.setIntValue(value);
            }
        }
        
        /**
         * Copies the typed Active value into the first Active element, adding the element only
         * when missing.
         */
        public void xsetActive(ActiveDocument.Active active)
        {
            synchronized (monitor())
            {
                check_orphaned();
                ActiveDocument.Active target = null;
                target = (ActiveDocument.Active)get_store().find_element_user(ACTIVE$10, 0);
                if (target == null)
                {
                    target = (ActiveDocument.Active)get_store().add_element_user(ACTIVE$10);
                }
                target.set(active);
            }
        }
        
        /**
         * Returns the Ant.Band.List complex element itself, or null when absent. Because it is not
         * converted, callers edit its content through the returned object.
         */
        public AntBandListDocument.AntBandList getAntBandList()
        {
            synchronized (monitor())
            {
                check_orphaned();
                AntBandListDocument.AntBandList target = null;
                target = (AntBandListDocument.AntBandList)get_store().find_element_user(ANTBANDLIST$12, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Counts every Ant.Band.List child, so the result is true as long as at least one exists.
         * After two addNewAntBandList calls and one unset, it still returns true.
         */
        public boolean isSetAntBandList()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(ANTBANDLIST$12) != 0;
            }
        }
        
        /**
         * Replaces the content of the first Ant.Band.List, or creates it when none exists.
         * Elements beyond the first are left unchanged.
         */
        public void setAntBandList(AntBandListDocument.AntBandList antBandList)
        {
            synchronized (monitor())
            {
                check_orphaned();
                AntBandListDocument.AntBandList target = null;
                target = (AntBandListDocument.AntBandList)get_store().find_element_user(ANTBANDLIST$12, 0);
                if (target == null)
                {
                    target = (AntBandListDocument.AntBandList)get_store().add_element_user(ANTBANDLIST$12);
                }
                target.set(antBandList);
            }
        }
        
        /**
         * Appends a new empty Ant.Band.List on every call without checking for an existing one.
         * getAntBandList and setAntBandList only reach the first of them.
         */
        public AntBandListDocument.AntBandList addNewAntBandList()
        {
            synchronized (monitor())
            {
                check_orphaned();
                AntBandListDocument.AntBandList target = null;
                target = (AntBandListDocument.AntBandList)get_store().add_element_user(ANTBANDLIST$12);
                return target;
            }
        }
        
        /**
         * Removes only the element at index 0. Any additional Ant.Band.List elements created
         * through addNewAntBandList stay in place.
         */
        public void unsetAntBandList()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(ANTBANDLIST$12, 0);
            }
        }
        
        /**
         * Int getter for Ant.Bearing that returns 0 when the element is absent. isSetAntBearing
         * tells the cases apart: a missing element gives 0 and false, a stored "0" gives 0 and
         * true.
         */
        public int getAntBearing()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(ANTBEARING$14, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Typed Ant.Bearing element, or null when absent, without the 0 default applied by
         * getAntBearing.
         */
        public AntBearingDocument.AntBearing xgetAntBearing()
        {
            synchronized (monitor())
            {
                check_orphaned();
                AntBearingDocument.AntBearing target = null;
                target = (AntBearingDocument.AntBearing)get_store().find_element_user(ANTBEARING$14, 0);
                return target;
            }
        }
        
        /**
         * Presence test based on counting Ant.Bearing children; any count above zero means set.
         */
        public boolean isSetAntBearing()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(ANTBEARING$14) != 0;
            }
        }
        
        /**
         * Find-or-create on Ant.Bearing, then store the int. After this call isSetAntBearing
         * returns true.
         */
        public void setAntBearing(int antBearing)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(ANTBEARING$14, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(ANTBEARING$14);
                }
                target.setIntValue(antBearing);
            }
        }
        
        /**
         * Writes the typed AntBearing value into the first Ant.Bearing element, creating it when
         * missing.
         */
        public void xsetAntBearing(AntBearingDocument.AntBearing antBearing)
        {
            synchronized (monitor())
            {
                check_orphaned();
                AntBearingDocument.AntBearing target = null;
                target = (AntBearingDocument.AntBearing)get_store().find_element_user(ANTBEARING$14, 0);
                if (target == null)
                {
                    target = (AntBearingDocument.AntBearing)get_store().add_element_user(ANTBEARING$14);
                }
                target.set(antBearing);
            }
        }
        
        /**
         * Removes the first Ant.Bearing element. Afterwards getAntBearing falls back to 0 and
         * xgetAntBearing returns null, unless more than one element had been present.
         */
        public void unsetAntBearing()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(ANTBEARING$14, 0);
            }
        }
        
        /**
         * Returns the Ant.Model text, or null when the element is absent. isSetAntModel gives the
         * same presence information without reading the value.
         */
        public String getAntModel()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(ANTMODEL$16, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Typed Ant.Model element or null, for callers that need the element object rather than
         * its text.
         */
        public AntModelDocument.AntModel xgetAntModel()
        {
            synchronized (monitor())
            {
                check_orphaned();
                AntModelDocument.AntModel target = null;
                target = (AntModelDocument.AntModel)get_store().find_element_user(ANTMODEL$16, 0);
                return target;
            }
        }
        
        /**
         * True when at least one Ant.Model child exists. Because it counts rather than reads, it
         * does not depend on the element's content.
         */
        public boolean isSetAntModel()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(ANTMODEL$16) != 0;
            }
        }
        
        /**
         * Creates Ant.Model on first use and overwrites it afterwards. The string is stored as
         * passed.
         */
        public void setAntModel(String antModel)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(ANTMODEL$16, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(ANTMODEL$16);
                }
                target.setStringValue(antModel);
            }
        }
        
        /**
         * Copies the typed AntModel value into the first Ant.Model element, which is added only if
         * missing.
         */
        public void xsetAntModel(AntModelDocument.AntModel antModel)
        {
            synchronized (monitor())
            {
                check_orphaned();
                AntModelDocument.AntModel target = null;
                target = (AntModelDocument.AntModel)get_store().find_element_user(ANTMODEL$16, 0);
                if (target == null)
                {
                    target = (AntModelDocument.AntModel)get_store().add_element_user(ANTMODEL$16);
                }
                target.set(antModel);
            }
        }
        
        /**
         * Deletes the first Ant.Model element, after which getAntModel returns null when no other
         * Ant.Model element remains.
         */
        public void unsetAntModel()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(ANTMODEL$16, 0);
            }
        }
        
        /**
         * Ant.Serial read as plain text; null signals that the element is absent.
         */
        public String getAntSerial()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(ANTSERIAL$18, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Returns the Ant.Serial element object or null. Changes made through it modify the
         * document directly.
         */
        public AntSerialDocument.AntSerial xgetAntSerial()
        {
            synchronized (monitor())
            {
                check_orphaned();
                AntSerialDocument.AntSerial target = null;
                target = (AntSerialDocument.AntSerial)get_store().find_element_user(ANTSERIAL$18, 0);
                return target;
            }
        }
        
        /**
         * Counts Ant.Serial children to report presence without reading or converting any text.
         */
        public boolean isSetAntSerial()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(ANTSERIAL$18) != 0;
            }
        }
        
        /**
         * Find-or-create on Ant.Serial followed by a string write, so one element is reused across
         * calls.
         */
        public void setAntSerial(String antSerial)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(ANTSERIAL$18, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(ANTSERIAL$18);
                }
                target.setStringValue(antSerial);
            }
        }
        
        /**
         * Typed setter for Ant.Serial that writes the argument's value into the first element,
         * creating it if needed.
         */
        public void xsetAntSerial(AntSerialDocument.AntSerial antSerial)
        {
            synchronized (monitor())
            {
                check_orphaned();
                AntSerialDocument.AntSerial target = null;
                target = (AntSerialDocument.AntSerial)get_store().find_element_user(ANTSERIAL$18, 0);
                if (target == null)
                {
                    target = (AntSerialDocument.AntSerial)get_store().add_element_user(ANTSERIAL$18);
                }
                target.set(antSerial);
            }
        }
        
        /**
         * Removes the first Ant.Serial element. isSetAntSerial becomes false unless another
         * Ant.Serial remains.
         */
        public void unsetAntSerial()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(ANTSERIAL$18, 0);
            }
        }
        
        /**
         * Base.Station.ID is returned as raw text, or null when absent. No numeric interpretation
         * happens here even though it is an identifier.
         */
        public String getBaseStationID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(BASESTATIONID$20, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Typed Base.Station.ID element or null. Its value can be inspected or changed in place
         * through the returned object.
         */
        public BaseStationIDDocument.BaseStationID xgetBaseStationID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                BaseStationIDDocument.BaseStationID target = null;
                target = (BaseStationIDDocument.BaseStationID)get_store().find_element_user(BASESTATIONID$20, 0);
                return target;
            }
        }
        
        /**
         * Presence check by element count, consistent with the other optional children of TILT.
         */
        public boolean isSetBaseStationID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(BASESTATIONID$20) != 0;
            }
        }
        
        /**
         * Creates Base.Station.ID when missing and then stores the string. Later calls replace the
         * stored text.
         */
        public void setBaseStationID(String baseStationID)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(BASESTATIONID$20, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(BASESTATIONID$20);
                }
                target.setStringValue(baseStationID);
            }
        }
        
        /**
         * Writes the given typed BaseStationID value into the first Base.Station.ID child, adding
         * it only on first use.
         */
        public void xsetBaseStationID(BaseStationIDDocument.BaseStationID baseStationID)
        {
            synchronized (monitor())
            {
                check_orphaned();
                BaseStationIDDocument.BaseStationID target = null;
                target = (BaseStationIDDocument.BaseStationID)get_store().find_element_user(BASESTATIONID$20, 0);
                if (target == null)
                {
                    target = (BaseStationIDDocument.BaseStationID)get_store().add_element_user(BASESTATIONID$20);
                }
                target.set(baseStationID);
            }
        }
        
        /**
         * Removes the first Base.Station.ID element, so getBaseStationID falls back to null unless
         * another one remains.
         */
        public void unsetBaseStationID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(BASESTATIONID$20, 0);
            }
        }
        
        /**
         * Install.Date is handled as plain text. No date parsing or format check is done in these
         * accessors, so the string comes back exactly as stored, or null when absent.
         */
        public String getInstallDate()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(INSTALLDATE$22, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Typed Install.Date element or null. Any schema-level typing of the date lives in that
         * object, not in this method.
         */
        public InstallDateDocument.InstallDate xgetInstallDate()
        {
            synchronized (monitor())
            {
                check_orphaned();
                InstallDateDocument.InstallDate target = null;
                target = (InstallDateDocument.InstallDate)get_store().find_element_user(INSTALLDATE$22, 0);
                return target;
            }
        }
        
        /**
         * True when the TILT holds at least one Install.Date child.
         */
        public boolean isSetInstallDate()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(INSTALLDATE$22) != 0;
            }
        }
        
        /**
         * Stores the date string unchanged in the first Install.Date element, creating it if
         * needed. Callers are responsible for its format.
         */
        public void setInstallDate(String installDate)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(INSTALLDATE$22, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(INSTALLDATE$22);
                }
                target.setStringValue(installDate);
            }
        }
        
        /**
         * Copies the typed InstallDate value into the single Install.Date element used by these
         * accessors.
         */
        public void xsetInstallDate(InstallDateDocument.InstallDate installDate)
        {
            synchronized (monitor())
            {
                check_orphaned();
                InstallDateDocument.InstallDate target = null;
                target = (InstallDateDocument.InstallDate)get_store().find_element_user(INSTALLDATE$22, 0);
                if (target == null)
                {
                    target = (InstallDateDocument.InstallDate)get_store().add_element_user(INSTALLDATE$22);
                }
                target.set(installDate);
            }
        }
        
        /**
         * Removes the first Install.Date element. After that, getInstallDate returns null and
         * isSetInstallDate returns false unless another element remains.
         */
        public void unsetInstallDate()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(INSTALLDATE$22, 0);
            }
        }
        
        /**
         * Installer.ID is read as text; null when the element is missing.
         */
        public String getInstallerID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(INSTALLERID$24, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Returns the Installer.ID element object, or null, without converting it.
         */
        public InstallerIDDocument.InstallerID xgetInstallerID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                InstallerIDDocument.InstallerID target = null;
                target = (InstallerIDDocument.InstallerID)get_store().find_element_user(INSTALLERID$24, 0);
                return target;
            }
        }
        
        /**
         * Counts Installer.ID children to decide presence.
         */
        public boolean isSetInstallerID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(INSTALLERID$24) != 0;
            }
        }
        
        /**
         * Find-or-create on Installer.ID, then write the string. The create step is skipped once
         * the element exists.
         */
        public void setInstallerID(String installerID)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(INSTALLERID$24, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(INSTALLERID$24);
                }
                target.setStringValue(installerID);
            }
        }
        
        /**
         * Typed Installer.ID setter following the same find-or-create order as the string setter.
         */
        public void xsetInstallerID(InstallerIDDocument.InstallerID installerID)
        {
            synchronized (monitor())
            {
                check_orphaned();
                InstallerIDDocument.InstallerID target = null;
                target = (InstallerIDDocument.InstallerID)get_store().find_element_user(INSTALLERID$24, 0);
                if (target == null)
                {
                    target = (InstallerIDDocument.InstallerID)get_store().add_element_user(INSTALLERID$24);
                }
                target.set(installerID);
            }
        }
        
        /**
         * Removes the first Installer.ID element, leaving any other children of TILT untouched.
         */
        public void unsetInstallerID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(INSTALLERID$24, 0);
            }
        }
        
        /**
         * Sector.ID is returned as text or null, with the same absent-means-null rule as the other
         * string children.
         */
        public String getSectorID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(SECTORID$26, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Typed Sector.ID element or null. This is the element object the string accessors read
         * and write.
         */
        public SectorIDDocument.SectorID xgetSectorID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SectorIDDocument.SectorID target = null;
                target = (SectorIDDocument.SectorID)get_store().find_element_user(SECTORID$26, 0);
                return target;
            }
        }
        
        /**
         * True when at least one Sector.ID child exists.
         */
        public boolean isSetSectorID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(SECTORID$26) != 0;
            }
        }
        
        /**
         * Creates Sector.ID only when missing, then stores the string, so the element count stays
         * at one across repeated calls.
         */
        public void setSectorID(String sectorID)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(SECTORID$26, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(SECTORID$26);
                }
                target.setStringValue(sectorID);
            }
        }
        
        /**
         * Writes the typed SectorID value into the first Sector.ID element, adding it when absent.
         */
        public void xsetSectorID(SectorIDDocument.SectorID sectorID)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SectorIDDocument.SectorID target = null;
                target = (SectorIDDocument.SectorID)get_store().find_element_user(SECTORID$26, 0);
                if (target == null)
                {
                    target = (SectorIDDocument.SectorID)get_store().add_element_user(SECTORID$26);
                }
                target.set(sectorID);
            }
        }
        
        /**
         * Removes the first Sector.ID element. getSectorID then returns null unless another
         * element remains.
         */
        public void unsetSectorID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(SECTORID$26, 0);
            }
        }
        
        /**
         * Int getter for Ant.Height with a 0 default for a missing element. Use isSetAntHeight to
         * tell a missing height from a stored height of 0.
         */
        public int getAntHeight()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(ANTHEIGHT$28, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Typed Ant.Height element, or null when absent, with no default applied.
         */
        public AntHeightDocument.AntHeight xgetAntHeight()
        {
            synchronized (monitor())
            {
                check_orphaned();
                AntHeightDocument.AntHeight target = null;
                target = (AntHeightDocument.AntHeight)get_store().find_element_user(ANTHEIGHT$28, 0);
                return target;
            }
        }
        
        /**
         * Presence check by counting Ant.Height children.
         */
        public boolean isSetAntHeight()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(ANTHEIGHT$28) != 0;
            }
        }
        
        /**
         * Find-or-create on Ant.Height, then store the int as text. For example, setAntHeight(30)
         * makes getAntHeight return 30 and isSetAntHeight return true.
         */
        public void setAntHeight(int antHeight)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(ANTHEIGHT$28, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(ANTHEIGHT$28);
                }
                target.setIntValue(antHeight);
            }
        }
        
        /**
         * Copies the typed AntHeight value into the first Ant.Height element, creating it if
         * needed.
         */
        public void xsetAntHeight(AntHeightDocument.AntHeight antHeight)
        {
            synchronized (monitor())
            {
                check_orphaned();
                AntHeightDocument.AntHeight target = null;
                target = (AntHeightDocument.AntHeight)get_store().find_element_user(ANTHEIGHT$28, 0);
                if (target == null)
                {
                    target = (AntHeightDocument.AntHeight)get_store().add_element_user(ANTHEIGHT$28);
                }
                target.set(antHeight);
            }
        }
        
        /**
         * Removes the first Ant.Height element. getAntHeight then reports 0 again, the same as for
         * a never-set height.
         */
        public void unsetAntHeight()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(ANTHEIGHT$28, 0);
            }
        }
        
        /**
         * Ant.Location is read as an int, with 0 when the element is absent. Only isSetAntLocation
         * or xgetAntLocation reveals whether 0 was actually stored.
         */
        public int getAntLocation()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(ANTLOCATION$30, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Typed Ant.Location element or null. This avoids the 0 default of getAntLocation.
         */
        public AntLocationDocument.AntLocation xgetAntLocation()
        {
            synchronized (monitor())
            {
                check_orphaned();
                AntLocationDocument.AntLocation target = null;
                target = (AntLocationDocument.AntLocation)get_store().find_element_user(ANTLOCATION$30, 0);
                return target;
            }
        }
        
        /**
         * True when at least one Ant.Location child is present.
         */
        public boolean isSetAntLocation()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(ANTLOCATION$30) != 0;
            }
        }
        
        /**
         * Creates Ant.Location when missing and writes the int as its text.
         */
        public void setAntLocation(int antLocation)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(ANTLOCATION$30, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(ANTLOCATION$30);
                }
                target.setIntValue(antLocation);
            }
        }
        
        /**
         * Writes the given typed AntLocation value into the first Ant.Location element, adding it
         * on first use.
         */
        public void xsetAntLocation(AntLocationDocument.AntLocation antLocation)
        {
            synchronized (monitor())
            {
                check_orphaned();
                AntLocationDocument.AntLocation target = null;
                target = (AntLocationDocument.AntLocation)get_store().find_element_user(ANTLOCATION$30, 0);
                if (target == null)
                {
                    target = (AntLocationDocument.AntLocation)get_store().add_element_user(ANTLOCATION$30);
                }
                target.set(antLocation);
            }
        }
        
        /**
         * Removes the first Ant.Location element, after which getAntLocation returns 0 unless
         * another element remains.
         */
        public void unsetAntLocation()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(ANTLOCATION$30, 0);
            }
        }
        
        /**
         * Enum getter for Ant.Technology. The stored text is mapped to its enum constant, and an
         * absent element yields null rather than a default constant.
         */
        public AntTechnologyDocument.AntTechnology.Enum getAntTechnology()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(ANTTECHNOLOGY$32, 0);
                if (target == null)
                {
                    return null;
                }
                return (AntTechnologyDocument.AntTechnology.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Returns the Ant.Technology element object or null, without mapping it to an enum
         * constant.
         */
        public AntTechnologyDocument.AntTechnology xgetAntTechnology()
        {
            synchronized (monitor())
            {
                check_orphaned();
                AntTechnologyDocument.AntTechnology target = null;
                target = (AntTechnologyDocument.AntTechnology)get_store().find_element_user(ANTTECHNOLOGY$32, 0);
                return target;
            }
        }
        
        /**
         * Counts Ant.Technology children; true when any exist.
         */
        public boolean isSetAntTechnology()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(ANTTECHNOLOGY$32) != 0;
            }
        }
        
        /**
         * Find-or-create on Ant.Technology, then store the constant's string form so
         * getAntTechnology maps it back to the same constant.
         */
        public void setAntTechnology(AntTechnologyDocument.AntTechnology.Enum antTechnology)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(ANTTECHNOLOGY$32, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(ANTTECHNOLOGY$32);
                }
                target.setEnumValue(antTechnology);
            }
        }
        
        /**
         * Copies the typed AntTechnology value into the first Ant.Technology element, adding the
         * element if needed.
         */
        public void xsetAntTechnology(AntTechnologyDocument.AntTechnology antTechnology)
        {
            synchronized (monitor())
            {
                check_orphaned();
                AntTechnologyDocument.AntTechnology target = null;
                target = (AntTechnologyDocument.AntTechnology)get_store().find_element_user(ANTTECHNOLOGY$32, 0);
                if (target == null)
                {
                    target = (AntTechnologyDocument.AntTechnology)get_store().add_element_user(ANTTECHNOLOGY$32);
                }
                target.set(antTechnology);
            }
        }
        
        /**
         * Removes the first Ant.Technology element. getAntTechnology then returns null unless
         * another element remains.
         */
        public void unsetAntTechnology()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(ANTTECHNOLOGY$32, 0);
            }
        }
        
        /**
         * Enum getter for Ant.Type: null when absent, otherwise the constant matching the stored
         * text, cast to the generated Enum class.
         */
        public AntTypeDocument.AntType.Enum getAntType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(ANTTYPE$34, 0);
                if (target == null)
                {
                    return null;
                }
                return (AntTypeDocument.AntType.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Typed Ant.Type element or null, for callers that need the element rather than the
         * constant.
         */
        public AntTypeDocument.AntType xgetAntType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                AntTypeDocument.AntType target = null;
                target = (AntTypeDocument.AntType)get_store().find_element_user(ANTTYPE$34, 0);
                return target;
            }
        }
        
        /**
         * Presence check for Ant.Type by element count.
         */
        public boolean isSetAntType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(ANTTYPE$34) != 0;
            }
        }
        
        /**
         * Creates Ant.Type if needed and stores the enum constant's string form in it.
         */
        public void setAntType(AntTypeDocument.AntType.Enum antType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(ANTTYPE$34, 0);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_element_user(ANTTYPE$34);
                }
                target.setEnumValue(antType);
            }
        }
        
        /**
         * Writes the typed AntType value into the first Ant.Type element, adding it when missing.
         */
        public void xsetAntType(AntTypeDocument.AntType antType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                AntTypeDocument.AntType target = null;
                target = (AntTypeDocument.AntType)get_store().find_element_user(ANTTYPE$34, 0);
                if (target == null)
                {
                    target = (AntTypeDocument.AntType)get_store().add_element_user(ANTTYPE$34);
                }
                target.set(antType);
            }
        }
        
        /**
         * Removes the first Ant.Type element, leaving the other children of TILT as they were.
         */
        public void unsetAntType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_element(ANTTYPE$34, 0);
            }
        }
        
        /**
         * Reads the unqualified Id attribute as an enum constant. find_attribute_user takes no
         * index because an element carries at most one attribute of a given name; null means the
         * attribute is absent.
         */
        public TILTDocument.TILT.Id.Enum getId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$36);
                if (target == null)
                {
                    return null;
                }
                return (TILTDocument.TILT.Id.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Typed Id attribute object or null. This is the IdImpl-backed value that the enum getter
         * reads.
         */
        public TILTDocument.TILT.Id xgetId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                TILTDocument.TILT.Id target = null;
                target = (TILTDocument.TILT.Id)get_store().find_attribute_user(ID$36);
                return target;
            }
        }
        
        /**
         * Unlike the element presence checks, this tests the attribute lookup for null instead of
         * counting, since there is never more than one Id attribute on an element.
         */
        public boolean isSetId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().find_attribute_user(ID$36) != null;
            }
        }
        
        /**
         * Find-or-create for the attribute: add_attribute_user is called only when Id is missing,
         * then the constant's string form is stored. Repeated calls replace the value.
         */
        public void setId(TILTDocument.TILT.Id.Enum id)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$36);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ID$36);
                }
                target.setEnumValue(id);
            }
        }
        
        /**
         * Copies the typed Id value into the Id attribute, creating the attribute first when the
         * TILT has none.
         */
        public void xsetId(TILTDocument.TILT.Id id)
        {
            synchronized (monitor())
            {
                check_orphaned();
                TILTDocument.TILT.Id target = null;
                target = (TILTDocument.TILT.Id)get_store().find_attribute_user(ID$36);
                if (target == null)
                {
                    target = (TILTDocument.TILT.Id)get_store().add_attribute_user(ID$36);
                }
                target.set(id);
            }
        }
        
        /**
         * Removes the Id attribute, after which getId and xgetId return null and isSetId returns
         * false.
         */
        public void unsetId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                get_store().remove_attribute(ID$36);
            }
        }
        /**
         * An XML Id(@).
         *
         * This is an atomic string enumeration type.
         */
        public static class IdImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements TILTDocument.TILT.Id
        {
            /**
             * Public constructor that fixes the second superclass argument to false. This is the
             * form used when the Id value is built from a schema type alone.
             */
            public IdImpl(SchemaType sType)
            {
                super(sType, false);
            }
            
            /**
             * Protected variant that lets a subclass choose the second superclass argument itself,
             * instead of taking the fixed false of the public constructor.
             */
            protected IdImpl(SchemaType sType, boolean b)
            {
                super(sType, b);
            }
        }
    }
}
