/*
 * An XML document type.
 * Localname: Unit
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;


/**
 * A document containing one Unit(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public interface UnitDocument extends org.apache.xmlbeans.XmlObject
{
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(UnitDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("unit10bfdoctype");
    
    /**
     * Gets the "Unit" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit getUnit();
    
    /**
     * Sets the "Unit" element
     */
    void setUnit(com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit unit);
    
    /**
     * Appends and returns a new empty "Unit" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit addNewUnit();
    
    /**
     * An XML Unit(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public interface Unit extends org.apache.xmlbeans.XmlObject
    {
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Unit.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("unit5e7felemtype");
        
        /**
         * Gets the "Name" element
         */
        java.lang.String getName();
        
        /**
         * Gets (as xml) the "Name" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Name xgetName();
        
        /**
         * Sets the "Name" element
         */
        void setName(java.lang.String name);
        
        /**
         * Sets (as xml) the "Name" element
         */
        void xsetName(com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Name name);
        
        /**
         * Gets the "Variant" element
         */
        java.lang.String getVariant();
        
        /**
         * Gets (as xml) the "Variant" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Variant xgetVariant();
        
        /**
         * Sets the "Variant" element
         */
        void setVariant(java.lang.String variant);
        
        /**
         * Sets (as xml) the "Variant" element
         */
        void xsetVariant(com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Variant variant);
        
        /**
         * Gets the "UnitNumber" element
         */
        int getUnitNumber();
        
        /**
         * Gets (as xml) the "UnitNumber" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber xgetUnitNumber();
        
        /**
         * Sets the "UnitNumber" element
         */
        void setUnitNumber(int unitNumber);
        
        /**
         * Sets (as xml) the "UnitNumber" element
         */
        void xsetUnitNumber(com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber unitNumber);
        
        /**
         * Gets the "Product.Code" element
         */
        java.lang.String getProductCode();
        
        /**
         * Gets (as xml) the "Product.Code" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode xgetProductCode();
        
        /**
         * Sets the "Product.Code" element
         */
        void setProductCode(java.lang.String productCode);
        
        /**
         * Sets (as xml) the "Product.Code" element
         */
        void xsetProductCode(com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode productCode);
        
        /**
         * An XML Name(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
         *
         * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument$Unit$Name.
         */
        public interface Name extends org.apache.xmlbeans.XmlString
        {
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Name.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("namedc06elemtype");
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Name newValue(java.lang.Object obj) {
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Name) type.newValue( obj ); }
                
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Name newInstance() {
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Name) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Name newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Name) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * An XML Variant(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
         *
         * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument$Unit$Variant.
         */
        public interface Variant extends org.apache.xmlbeans.XmlString
        {
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Variant.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("variantab10elemtype");
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Variant newValue(java.lang.Object obj) {
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Variant) type.newValue( obj ); }
                
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Variant newInstance() {
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Variant) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Variant newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Variant) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * An XML UnitNumber(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
         *
         * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument$Unit$UnitNumber.
         */
        public interface UnitNumber extends org.apache.xmlbeans.XmlInteger
        {
            int getIntValue();
            void setIntValue(int i);
            /** @deprecated */
            int intValue();
            /** @deprecated */
            void set(int i);
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(UnitNumber.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("unitnumber84e8elemtype");
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber newValue(java.lang.Object obj) {
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber) type.newValue( obj ); }
                
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber newInstance() {
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
