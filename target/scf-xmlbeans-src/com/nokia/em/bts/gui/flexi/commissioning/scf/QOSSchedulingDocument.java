/*
 * An XML document type.
 * Localname: QOS.Scheduling
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;


/**
 * A document containing one QOS.Scheduling(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public interface QOSSchedulingDocument extends org.apache.xmlbeans.XmlObject
{
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(QOSSchedulingDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("qosscheduling78a8doctype");
    
    /**
     * Gets the "QOS.Scheduling" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling getQOSScheduling();
    
    /**
     * Sets the "QOS.Scheduling" element
     */
    void setQOSScheduling(com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling qosScheduling);
    
    /**
     * Appends and returns a new empty "QOS.Scheduling" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling addNewQOSScheduling();
    
    /**
     * An XML QOS.Scheduling(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public interface QOSScheduling extends org.apache.xmlbeans.XmlObject
    {
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(QOSScheduling.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("qosscheduling205felemtype");
        
        /**
         * Gets array of all "SPI.Class" elements
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass[] getSPIClassArray();
        
        /**
         * Gets ith "SPI.Class" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass getSPIClassArray(int i);
        
        /**
         * Returns number of "SPI.Class" element
         */
        int sizeOfSPIClassArray();
        
        /**
         * Sets array of all "SPI.Class" element
         */
        void setSPIClassArray(com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass[] spiClassArray);
        
        /**
         * Sets ith "SPI.Class" element
         */
        void setSPIClassArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass spiClass);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "SPI.Class" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass insertNewSPIClass(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "SPI.Class" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass addNewSPIClass();
        
        /**
         * Removes the ith "SPI.Class" element
         */
        void removeSPIClass(int i);
        
        /**
         * An XML SPI.Class(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
         *
         * This is a complex type.
         */
        public interface SPIClass extends org.apache.xmlbeans.XmlObject
        {
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(SPIClass.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("spiclass0bc1elemtype");
            
            /**
             * Gets the "Weight" element
             */
            int getWeight();
            
            /**
             * Gets (as xml) the "Weight" element
             */
            com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.Weight xgetWeight();
            
            /**
             * Sets the "Weight" element
             */
            void setWeight(int weight);
            
            /**
             * Sets (as xml) the "Weight" element
             */
            void xsetWeight(com.nokia.em.bts.gui.flexi.commissioning.scf.WeightDocument.Weight weight);
            
            /**
             * Gets the "CC.Policy" element
             */
            int getCCPolicy();
            
            /**
             * Gets (as xml) the "CC.Policy" element
             */
            com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.CCPolicy xgetCCPolicy();
            
            /**
             * Sets the "CC.Policy" element
             */
            void setCCPolicy(int ccPolicy);
            
            /**
             * Sets (as xml) the "CC.Policy" element
             */
            void xsetCCPolicy(com.nokia.em.bts.gui.flexi.commissioning.scf.CCPolicyDocument.CCPolicy ccPolicy);
            
            /**
             * Gets the "Id" attribute
             */
            int getId();
            
            /**
             * Gets (as xml) the "Id" attribute
             */
            com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass.Id xgetId();
            
            /**
             * Sets the "Id" attribute
             */
            void setId(int id);
            
            /**
             * Sets (as xml) the "Id" attribute
             */
            void xsetId(com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass.Id id);
            
            /**
             * An XML Id(@).
             *
             * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument$QOSScheduling$SPIClass$Id.
             */
            public interface Id extends org.apache.xmlbeans.XmlInteger
            {
                int getIntValue();
                void setIntValue(int i);
                /** @deprecated */
                int intValue();
                /** @deprecated */
                void set(int i);
                public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Id.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("idd75cattrtype");
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                public static final class Factory
                {
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass.Id newValue(java.lang.Object obj) {
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass.Id) type.newValue( obj ); }
                    
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass.Id newInstance() {
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass.Id) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                    
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass.Id newInstance(org.apache.xmlbeans.XmlOptions options) {
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass.Id) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                    
                    private Factory() { } // No instance of this class allowed
                }
            }
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass newInstance() {
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling.SPIClass) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument.QOSScheduling) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.QOSSchedulingDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
