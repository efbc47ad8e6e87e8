/*
 * An XML document type.
 * Localname: Ant.Band.List
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;


/**
 * A document containing one Ant.Band.List(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public interface AntBandListDocument extends org.apache.xmlbeans.XmlObject
{
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(AntBandListDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("antbandlista399doctype");
    
    /**
     * Gets the "Ant.Band.List" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList getAntBandList();
    
    /**
     * Sets the "Ant.Band.List" element
     */
    void setAntBandList(com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList antBandList);
    
    /**
     * Appends and returns a new empty "Ant.Band.List" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList addNewAntBandList();
    
    /**
     * An XML Ant.Band.List(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public interface AntBandList extends org.apache.xmlbeans.XmlObject
    {
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(AntBandList.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("antbandlist4d55elemtype");
        
        /**
         * Gets array of all "Ant.Band" elements
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList.AntBand[] getAntBandArray();
        
        /**
         * Gets ith "Ant.Band" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList.AntBand getAntBandArray(int i);
        
        /**
         * Returns number of "Ant.Band" element
         */
        int sizeOfAntBandArray();
        
        /**
         * Sets array of all "Ant.Band" element
         */
        void setAntBandArray(com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList.AntBand[] antBandArray);
        
        /**
         * Sets ith "Ant.Band" element
         */
        void setAntBandArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList.AntBand antBand);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "Ant.Band" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList.AntBand insertNewAntBand(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "Ant.Band" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList.AntBand addNewAntBand();
        
        /**
         * Removes the ith "Ant.Band" element
         */
        void removeAntBand(int i);
        
        /**
         * An XML Ant.Band(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
         *
         * This is a complex type.
         */
        public interface AntBand extends org.apache.xmlbeans.XmlObject
        {
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(AntBand.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("antbanda80delemtype");
            
            /**
             * Gets the "Ant.Beamwidth" element
             */
            int getAntBeamwidth();
            
            /**
             * Gets (as xml) the "Ant.Beamwidth" element
             */
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument.AntBeamwidth xgetAntBeamwidth();
            
            /**
             * Sets the "Ant.Beamwidth" element
             */
            void setAntBeamwidth(int antBeamwidth);
            
            /**
             * Sets (as xml) the "Ant.Beamwidth" element
             */
            void xsetAntBeamwidth(com.nokia.em.bts.gui.flexi.commissioning.scf.AntBeamwidthDocument.AntBeamwidth antBeamwidth);
            
            /**
             * Gets the "Ant.Oper.Freq.Band" element
             */
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand.Enum getAntOperFreqBand();
            
            /**
             * Gets (as xml) the "Ant.Oper.Freq.Band" element
             */
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand xgetAntOperFreqBand();
            
            /**
             * Sets the "Ant.Oper.Freq.Band" element
             */
            void setAntOperFreqBand(com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand.Enum antOperFreqBand);
            
            /**
             * Sets (as xml) the "Ant.Oper.Freq.Band" element
             */
            void xsetAntOperFreqBand(com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperFreqBandDocument.AntOperFreqBand antOperFreqBand);
            
            /**
             * Gets the "Ant.Oper.Gain" element
             */
            int getAntOperGain();
            
            /**
             * Gets (as xml) the "Ant.Oper.Gain" element
             */
            com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperGainDocument.AntOperGain xgetAntOperGain();
            
            /**
             * Sets the "Ant.Oper.Gain" element
             */
            void setAntOperGain(int antOperGain);
            
            /**
             * Sets (as xml) the "Ant.Oper.Gain" element
             */
            void xsetAntOperGain(com.nokia.em.bts.gui.flexi.commissioning.scf.AntOperGainDocument.AntOperGain antOperGain);
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList.AntBand newInstance() {
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList.AntBand) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList.AntBand newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList.AntBand) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument.AntBandList) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.AntBandListDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
