/*
 * An XML document type.
 * Localname: TILT
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf.impl;
/**
 * A document containing one TILT(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public class TILTDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument
{
    private static final long serialVersionUID = 1L;
    
    public TILTDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName TILT$0 = 
        new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "TILT");
    
    
    /**
     * Gets the "TILT" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT getTILT()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT)get_store().find_element_user(TILT$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "TILT" element
     */
    public void setTILT(com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT tilt)
    {
        generatedSetterHelperImpl(tilt, TILT$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "TILT" element
     */
    public com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT addNewTILT()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT target = null;
            target = (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT)get_store().add_element_user(TILT$0);
            return target;
        }
    }
    /**
     * An XML TILT(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public static class TILTImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT
    {
        private static final long serialVersionUID = 1L;
        
        public TILTImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        private static final javax.xml.namespace.QName INUSE$0 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "In.Use");
        private static final javax.xml.namespace.QName SERIALNUMBER$2 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Serial.Number");
        private static final javax.xml.namespace.QName PRODUCTCODE$4 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Product.Code");
        private static final javax.xml.namespace.QName SCANNEDANTENNAINTERFACE$6 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Scanned.Antenna.Interface");
        private static final javax.xml.namespace.QName CONNECTION$8 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Connection");
        private static final javax.xml.namespace.QName ACTIVE$10 = 
            new javax.xml.namespace.QName("http://nokia.com/em/bts/gui/flexi/commissioning/scf", "Active");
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
        private static final javax.xml.namespace.QName ID$36 = 
            new javax.xml.namespace.QName("", "Id");
        
        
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
                if (target == null)
                {
                    return 0;
                }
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse)get_store().find_element_user(INUSE$0, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse)get_store().add_element_user(INUSE$0);
                }
                target.set(inUse);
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
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SERIALNUMBER$2, 0);
                if (target == null)
                {
                    return null;
                }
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.SerialNumber)get_store().find_element_user(SERIALNUMBER$2, 0);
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
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SERIALNUMBER$2, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(SERIALNUMBER$2);
                }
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.SerialNumber)get_store().find_element_user(SERIALNUMBER$2, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SerialNumberDocument.SerialNumber)get_store().add_element_user(SERIALNUMBER$2);
                }
                target.set(serialNumber);
            }
        }
        
        /**
         * Gets the "Product.Code" element
         */
        public java.lang.String getProductCode()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PRODUCTCODE$4, 0);
                if (target == null)
                {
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode)get_store().find_element_user(PRODUCTCODE$4, 0);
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
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PRODUCTCODE$4, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PRODUCTCODE$4);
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode)get_store().find_element_user(PRODUCTCODE$4, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode)get_store().add_element_user(PRODUCTCODE$4);
                }
                target.set(productCode);
            }
        }
        
        /**
         * Gets the "Scanned.Antenna.Interface" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface.Enum getScannedAntennaInterface()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SCANNEDANTENNAINTERFACE$6, 0);
                if (target == null)
                {
                    return null;
                }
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface)get_store().find_element_user(SCANNEDANTENNAINTERFACE$6, 0);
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
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SCANNEDANTENNAINTERFACE$6, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(SCANNEDANTENNAINTERFACE$6);
                }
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface)get_store().find_element_user(SCANNEDANTENNAINTERFACE$6, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ScannedAntennaInterfaceDocument.ScannedAntennaInterface)get_store().add_element_user(SCANNEDANTENNAINTERFACE$6);
                }
                target.set(scannedAntennaInterface);
            }
        }
        
        /**
         * Gets the "Connection" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection.Enum getConnection()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CONNECTION$8, 0);
                if (target == null)
                {
                    return null;
                }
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection)get_store().find_element_user(CONNECTION$8, 0);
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
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CONNECTION$8, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CONNECTION$8);
                }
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection)get_store().find_element_user(CONNECTION$8, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ConnectionDocument.Connection)get_store().add_element_user(CONNECTION$8);
                }
                target.set(connection);
            }
        }
        
        /**
         * Gets the "Active" element
         */
        public int getActive()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ACTIVE$10, 0);
                if (target == null)
                {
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ActiveDocument.Active)get_store().find_element_user(ACTIVE$10, 0);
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
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ACTIVE$10, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ACTIVE$10);
                }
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ActiveDocument.Active)get_store().find_element_user(ACTIVE$10, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.ActiveDocument.Active)get_store().add_element_user(ACTIVE$10);
                }
                target.set(active);
            }
        }
        
        /**
         * Gets the "Ant.Band.List" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList getAntBandList()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList)get_store().find_element_user(ANTBANDLIST$12, 0);
                if (target == null)
                {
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
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(ANTBANDLIST$12) != 0;
            }
        }
        
        /**
         * Sets the "Ant.Band.List" element
         */
        public void setAntBandList(com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList antBandList)
        {
            generatedSetterHelperImpl(antBandList, ANTBANDLIST$12, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "Ant.Band.List" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList addNewAntBandList()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList)get_store().add_element_user(ANTBANDLIST$12);
                return target;
            }
        }
        
        /**
         * Unsets the "Ant.Band.List" element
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
         * Gets the "Ant.Bearing" element
         */
        public int getAntBearing()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTBEARING$14, 0);
                if (target == null)
                {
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing)get_store().find_element_user(ANTBEARING$14, 0);
                return target;
            }
        }
        
        /**
         * True if has "Ant.Bearing" element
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
         * Sets the "Ant.Bearing" element
         */
        public void setAntBearing(int antBearing)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTBEARING$14, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTBEARING$14);
                }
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing)get_store().find_element_user(ANTBEARING$14, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBearingDocument.AntBearing)get_store().add_element_user(ANTBEARING$14);
                }
                target.set(antBearing);
            }
        }
        
        /**
         * Unsets the "Ant.Bearing" element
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
         * Gets the "Ant.Model" element
         */
        public java.lang.String getAntModel()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTMODEL$16, 0);
                if (target == null)
                {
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel)get_store().find_element_user(ANTMODEL$16, 0);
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
                return get_store().count_elements(ANTMODEL$16) != 0;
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
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTMODEL$16, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTMODEL$16);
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel)get_store().find_element_user(ANTMODEL$16, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntModelDocument.AntModel)get_store().add_element_user(ANTMODEL$16);
                }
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
                get_store().remove_element(ANTMODEL$16, 0);
            }
        }
        
        /**
         * Gets the "Ant.Serial" element
         */
        public java.lang.String getAntSerial()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTSERIAL$18, 0);
                if (target == null)
                {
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument.AntSerial)get_store().find_element_user(ANTSERIAL$18, 0);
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
                return get_store().count_elements(ANTSERIAL$18) != 0;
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
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTSERIAL$18, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTSERIAL$18);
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument.AntSerial)get_store().find_element_user(ANTSERIAL$18, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntSerialDocument.AntSerial)get_store().add_element_user(ANTSERIAL$18);
                }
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
                get_store().remove_element(ANTSERIAL$18, 0);
            }
        }
        
        /**
         * Gets the "Base.Station.ID" element
         */
        public java.lang.String getBaseStationID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BASESTATIONID$20, 0);
                if (target == null)
                {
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID)get_store().find_element_user(BASESTATIONID$20, 0);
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
                return get_store().count_elements(BASESTATIONID$20) != 0;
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
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(BASESTATIONID$20, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(BASESTATIONID$20);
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID)get_store().find_element_user(BASESTATIONID$20, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.BaseStationIDDocument.BaseStationID)get_store().add_element_user(BASESTATIONID$20);
                }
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
                get_store().remove_element(BASESTATIONID$20, 0);
            }
        }
        
        /**
         * Gets the "Install.Date" element
         */
        public java.lang.String getInstallDate()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INSTALLDATE$22, 0);
                if (target == null)
                {
                    return null;
                }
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate)get_store().find_element_user(INSTALLDATE$22, 0);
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
                return get_store().count_elements(INSTALLDATE$22) != 0;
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
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INSTALLDATE$22, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(INSTALLDATE$22);
                }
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate)get_store().find_element_user(INSTALLDATE$22, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallDateDocument.InstallDate)get_store().add_element_user(INSTALLDATE$22);
                }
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
                get_store().remove_element(INSTALLDATE$22, 0);
            }
        }
        
        /**
         * Gets the "Installer.ID" element
         */
        public java.lang.String getInstallerID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INSTALLERID$24, 0);
                if (target == null)
                {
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID)get_store().find_element_user(INSTALLERID$24, 0);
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
                return get_store().count_elements(INSTALLERID$24) != 0;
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
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INSTALLERID$24, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(INSTALLERID$24);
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID)get_store().find_element_user(INSTALLERID$24, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.InstallerIDDocument.InstallerID)get_store().add_element_user(INSTALLERID$24);
                }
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
                get_store().remove_element(INSTALLERID$24, 0);
            }
        }
        
        /**
         * Gets the "Sector.ID" element
         */
        public java.lang.String getSectorID()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SECTORID$26, 0);
                if (target == null)
                {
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID)get_store().find_element_user(SECTORID$26, 0);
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
                return get_store().count_elements(SECTORID$26) != 0;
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
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SECTORID$26, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(SECTORID$26);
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
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID)get_store().find_element_user(SECTORID$26, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.SectorIDDocument.SectorID)get_store().add_element_user(SECTORID$26);
                }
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
                get_store().remove_element(SECTORID$26, 0);
            }
        }
        
        /**
         * Gets the "Ant.Height" element
         */
        public int getAntHeight()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTHEIGHT$28, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Ant.Height" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AntHeightDocument.AntHeight xgetAntHeight()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntHeightDocument.AntHeight target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntHeightDocument.AntHeight)get_store().find_element_user(ANTHEIGHT$28, 0);
                return target;
            }
        }
        
        /**
         * True if has "Ant.Height" element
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
         * Sets the "Ant.Height" element
         */
        public void setAntHeight(int antHeight)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTHEIGHT$28, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTHEIGHT$28);
                }
                target.setIntValue(antHeight);
            }
        }
        
        /**
         * Sets (as xml) the "Ant.Height" element
         */
        public void xsetAntHeight(com.nokia.em.bts.gui.flexi.commissioning.scf.AntHeightDocument.AntHeight antHeight)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntHeightDocument.AntHeight target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntHeightDocument.AntHeight)get_store().find_element_user(ANTHEIGHT$28, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntHeightDocument.AntHeight)get_store().add_element_user(ANTHEIGHT$28);
                }
                target.set(antHeight);
            }
        }
        
        /**
         * Unsets the "Ant.Height" element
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
         * Gets the "Ant.Location" element
         */
        public int getAntLocation()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTLOCATION$30, 0);
                if (target == null)
                {
                    return 0;
                }
                return target.getIntValue();
            }
        }
        
        /**
         * Gets (as xml) the "Ant.Location" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AntLocationDocument.AntLocation xgetAntLocation()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntLocationDocument.AntLocation target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntLocationDocument.AntLocation)get_store().find_element_user(ANTLOCATION$30, 0);
                return target;
            }
        }
        
        /**
         * True if has "Ant.Location" element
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
         * Sets the "Ant.Location" element
         */
        public void setAntLocation(int antLocation)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTLOCATION$30, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTLOCATION$30);
                }
                target.setIntValue(antLocation);
            }
        }
        
        /**
         * Sets (as xml) the "Ant.Location" element
         */
        public void xsetAntLocation(com.nokia.em.bts.gui.flexi.commissioning.scf.AntLocationDocument.AntLocation antLocation)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntLocationDocument.AntLocation target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntLocationDocument.AntLocation)get_store().find_element_user(ANTLOCATION$30, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntLocationDocument.AntLocation)get_store().add_element_user(ANTLOCATION$30);
                }
                target.set(antLocation);
            }
        }
        
        /**
         * Unsets the "Ant.Location" element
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
         * Gets the "Ant.Technology" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument.AntTechnology.Enum getAntTechnology()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTTECHNOLOGY$32, 0);
                if (target == null)
                {
                    return null;
                }
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument.AntTechnology.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "Ant.Technology" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument.AntTechnology xgetAntTechnology()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument.AntTechnology target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument.AntTechnology)get_store().find_element_user(ANTTECHNOLOGY$32, 0);
                return target;
            }
        }
        
        /**
         * True if has "Ant.Technology" element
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
         * Sets the "Ant.Technology" element
         */
        public void setAntTechnology(com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument.AntTechnology.Enum antTechnology)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTTECHNOLOGY$32, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTTECHNOLOGY$32);
                }
                target.setEnumValue(antTechnology);
            }
        }
        
        /**
         * Sets (as xml) the "Ant.Technology" element
         */
        public void xsetAntTechnology(com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument.AntTechnology antTechnology)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument.AntTechnology target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument.AntTechnology)get_store().find_element_user(ANTTECHNOLOGY$32, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTechnologyDocument.AntTechnology)get_store().add_element_user(ANTTECHNOLOGY$32);
                }
                target.set(antTechnology);
            }
        }
        
        /**
         * Unsets the "Ant.Technology" element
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
         * Gets the "Ant.Type" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument.AntType.Enum getAntType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTTYPE$34, 0);
                if (target == null)
                {
                    return null;
                }
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument.AntType.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "Ant.Type" element
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument.AntType xgetAntType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument.AntType target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument.AntType)get_store().find_element_user(ANTTYPE$34, 0);
                return target;
            }
        }
        
        /**
         * True if has "Ant.Type" element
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
         * Sets the "Ant.Type" element
         */
        public void setAntType(com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument.AntType.Enum antType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(ANTTYPE$34, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(ANTTYPE$34);
                }
                target.setEnumValue(antType);
            }
        }
        
        /**
         * Sets (as xml) the "Ant.Type" element
         */
        public void xsetAntType(com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument.AntType antType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument.AntType target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument.AntType)get_store().find_element_user(ANTTYPE$34, 0);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.AntTypeDocument.AntType)get_store().add_element_user(ANTTYPE$34);
                }
                target.set(antType);
            }
        }
        
        /**
         * Unsets the "Ant.Type" element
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
         * Gets the "Id" attribute
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT.Id.Enum getId()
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
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT.Id.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "Id" attribute
         */
        public com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT.Id xgetId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT.Id target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT.Id)get_store().find_attribute_user(ID$36);
                return target;
            }
        }
        
        /**
         * True if has "Id" attribute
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
         * Sets the "Id" attribute
         */
        public void setId(com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT.Id.Enum id)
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
         * Sets (as xml) the "Id" attribute
         */
        public void xsetId(com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT.Id id)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT.Id target = null;
                target = (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT.Id)get_store().find_attribute_user(ID$36);
                if (target == null)
                {
                    target = (com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT.Id)get_store().add_attribute_user(ID$36);
                }
                target.set(id);
            }
        }
        
        /**
         * Unsets the "Id" attribute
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
         * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument$TILT$Id.
         */
        public static class IdImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.nokia.em.bts.gui.flexi.commissioning.scf.TILTDocument.TILT.Id
        {
            private static final long serialVersionUID = 1L;
            
            public IdImpl(org.apache.xmlbeans.SchemaType sType)
            {
                super(sType, false);
            }
            
            protected IdImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
            {
                super(sType, b);
            }
        }
    }
}
