/*
 * An XML document type.
 * Localname: Passive.Units
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;


/**
 * A document containing one Passive.Units(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public interface PassiveUnitsDocument extends org.apache.xmlbeans.XmlObject
{
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(PassiveUnitsDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("passiveunits47f1doctype");
    
    /**
     * Gets the "Passive.Units" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits getPassiveUnits();
    
    /**
     * Sets the "Passive.Units" element
     */
    void setPassiveUnits(com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits passiveUnits);
    
    /**
     * Appends and returns a new empty "Passive.Units" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits addNewPassiveUnits();
    
    /**
     * An XML Passive.Units(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public interface PassiveUnits extends org.apache.xmlbeans.XmlObject
    {
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(PassiveUnits.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("passiveunitse605elemtype");
        
        /**
         * Gets array of all "Unit" elements
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit[] getUnitArray();
        
        /**
         * Gets ith "Unit" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit getUnitArray(int i);
        
        /**
         * Returns number of "Unit" element
         */
        int sizeOfUnitArray();
        
        /**
         * Sets array of all "Unit" element
         */
        void setUnitArray(com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit[] unitArray);
        
        /**
         * Sets ith "Unit" element
         */
        void setUnitArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit unit);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "Unit" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit insertNewUnit(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "Unit" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit addNewUnit();
        
        /**
         * Removes the ith "Unit" element
         */
        void removeUnit(int i);
        
        /**
         * An XML Unit(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
         *
         * This is a complex type.
         */
        public interface Unit extends org.apache.xmlbeans.XmlObject
        {
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Unit.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("unit9045elemtype");
            
            /**
             * Gets the "Name" element
             */
            java.lang.String getName();
            
            /**
             * Gets (as xml) the "Name" element
             */
            com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Name xgetName();
            
            /**
             * True if has "Name" element
             */
            boolean isSetName();
            
            /**
             * Sets the "Name" element
             */
            void setName(java.lang.String name);
            
            /**
             * Sets (as xml) the "Name" element
             */
            void xsetName(com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Name name);
            
            /**
             * Unsets the "Name" element
             */
            void unsetName();
            
            /**
             * Gets the "Comment" element
             */
            java.lang.String getComment();
            
            /**
             * Gets (as xml) the "Comment" element
             */
            com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Comment xgetComment();
            
            /**
             * True if has "Comment" element
             */
            boolean isSetComment();
            
            /**
             * Sets the "Comment" element
             */
            void setComment(java.lang.String comment);
            
            /**
             * Sets (as xml) the "Comment" element
             */
            void xsetComment(com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Comment comment);
            
            /**
             * Unsets the "Comment" element
             */
            void unsetComment();
            
            /**
             * Gets the "Version" element
             */
            java.lang.String getVersion();
            
            /**
             * Gets (as xml) the "Version" element
             */
            com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Version xgetVersion();
            
            /**
             * True if has "Version" element
             */
            boolean isSetVersion();
            
            /**
             * Sets the "Version" element
             */
            void setVersion(java.lang.String version);
            
            /**
             * Sets (as xml) the "Version" element
             */
            void xsetVersion(com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Version version);
            
            /**
             * Unsets the "Version" element
             */
            void unsetVersion();
            
            /**
             * Gets the "Product.Code" element
             */
            java.lang.String getProductCode();
            
            /**
             * Gets (as xml) the "Product.Code" element
             */
            com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.ProductCode xgetProductCode();
            
            /**
             * True if has "Product.Code" element
             */
            boolean isSetProductCode();
            
            /**
             * Sets the "Product.Code" element
             */
            void setProductCode(java.lang.String productCode);
            
            /**
             * Sets (as xml) the "Product.Code" element
             */
            void xsetProductCode(com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.ProductCode productCode);
            
            /**
             * Unsets the "Product.Code" element
             */
            void unsetProductCode();
            
            /**
             * Gets the "Serial.Number" element
             */
            java.lang.String getSerialNumber();
            
            /**
             * Gets (as xml) the "Serial.Number" element
             */
            com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.SerialNumber xgetSerialNumber();
            
            /**
             * True if has "Serial.Number" element
             */
            boolean isSetSerialNumber();
            
            /**
             * Sets the "Serial.Number" element
             */
            void setSerialNumber(java.lang.String serialNumber);
            
            /**
             * Sets (as xml) the "Serial.Number" element
             */
            void xsetSerialNumber(com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.SerialNumber serialNumber);
            
            /**
             * Unsets the "Serial.Number" element
             */
            void unsetSerialNumber();
            
            /**
             * An XML Name(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
             *
             * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument$PassiveUnits$Unit$Name.
             */
            public interface Name extends org.apache.xmlbeans.XmlString
            {
                public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Name.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("name889eelemtype");
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                public static final class Factory
                {
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Name newValue(java.lang.Object obj) {
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Name) type.newValue( obj ); }
                    
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Name newInstance() {
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Name) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                    
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Name newInstance(org.apache.xmlbeans.XmlOptions options) {
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Name) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                    
                    private Factory() { } // No instance of this class allowed
                }
            }
            
            /**
             * An XML Comment(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
             *
             * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument$PassiveUnits$Unit$Comment.
             */
            public interface Comment extends org.apache.xmlbeans.XmlString
            {
                public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Comment.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("commentf2baelemtype");
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                public static final class Factory
                {
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Comment newValue(java.lang.Object obj) {
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Comment) type.newValue( obj ); }
                    
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Comment newInstance() {
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Comment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                    
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Comment newInstance(org.apache.xmlbeans.XmlOptions options) {
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Comment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                    
                    private Factory() { } // No instance of this class allowed
                }
            }
            
            /**
             * An XML Version(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
             *
             * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument$PassiveUnits$Unit$Version.
             */
            public interface Version extends org.apache.xmlbeans.XmlString
            {
                public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Version.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("versionc8a1elemtype");
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                public static final class Factory
                {
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Version newValue(java.lang.Object obj) {
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Version) type.newValue( obj ); }
                    
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Version newInstance() {
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Version) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                    
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Version newInstance(org.apache.xmlbeans.XmlOptions options) {
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Version) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                    
                    private Factory() { } // No instance of this class allowed
                }
            }
            
            /**
             * An XML Product.Code(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
             *
             * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument$PassiveUnits$Unit$ProductCode.
             */
            public interface ProductCode extends org.apache.xmlbeans.XmlString
            {
                public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ProductCode.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("productcodecaddelemtype");
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                public static final class Factory
                {
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.ProductCode newValue(java.lang.Object obj) {
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.ProductCode) type.newValue( obj ); }
                    
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.ProductCode newInstance() {
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.ProductCode) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                    
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.ProductCode newInstance(org.apache.xmlbeans.XmlOptions options) {
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.ProductCode) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                    
                    private Factory() { } // No instance of this class allowed
                }
            }
            
            /**
             * An XML Serial.Number(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
             *
             * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument$PassiveUnits$Unit$SerialNumber.
             */
            public interface SerialNumber extends org.apache.xmlbeans.XmlString
            {
                public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(SerialNumber.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("serialnumberb7f6elemtype");
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                public static final class Factory
                {
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.SerialNumber newValue(java.lang.Object obj) {
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.SerialNumber) type.newValue( obj ); }
                    
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.SerialNumber newInstance() {
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.SerialNumber) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                    
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.SerialNumber newInstance(org.apache.xmlbeans.XmlOptions options) {
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.SerialNumber) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                    
                    private Factory() { } // No instance of this class allowed
                }
            }
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit newInstance() {
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
