/*
 * An XML document type.
 * Localname: Cell.Group
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;


/**
 * A document containing one Cell.Group(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public interface CellGroupDocument extends org.apache.xmlbeans.XmlObject
{
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(CellGroupDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("cellgroup91cedoctype");
    
    /**
     * Gets the "Cell.Group" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup getCellGroup();
    
    /**
     * Sets the "Cell.Group" element
     */
    void setCellGroup(com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup cellGroup);
    
    /**
     * Appends and returns a new empty "Cell.Group" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup addNewCellGroup();
    
    /**
     * An XML Cell.Group(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public interface CellGroup extends org.apache.xmlbeans.XmlObject
    {
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(CellGroup.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("cellgroup4a1felemtype");
        
        /**
         * Gets the "In.Use" element
         */
        int getInUse();
        
        /**
         * Gets (as xml) the "In.Use" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse xgetInUse();
        
        /**
         * Sets the "In.Use" element
         */
        void setInUse(int inUse);
        
        /**
         * Sets (as xml) the "In.Use" element
         */
        void xsetInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.InUseDocument.InUse inUse);
        
        /**
         * Gets the "Cell.Group.Name" element
         */
        java.lang.String getCellGroupName();
        
        /**
         * Gets (as xml) the "Cell.Group.Name" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.CellGroupName xgetCellGroupName();
        
        /**
         * Sets the "Cell.Group.Name" element
         */
        void setCellGroupName(java.lang.String cellGroupName);
        
        /**
         * Sets (as xml) the "Cell.Group.Name" element
         */
        void xsetCellGroupName(com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupNameDocument.CellGroupName cellGroupName);
        
        /**
         * Gets array of all "LCR.Id" elements
         */
        int[] getLCRIdArray();
        
        /**
         * Gets ith "LCR.Id" element
         */
        int getLCRIdArray(int i);
        
        /**
         * Gets (as xml) array of all "LCR.Id" elements
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument.LCRId[] xgetLCRIdArray();
        
        /**
         * Gets (as xml) ith "LCR.Id" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument.LCRId xgetLCRIdArray(int i);
        
        /**
         * Returns number of "LCR.Id" element
         */
        int sizeOfLCRIdArray();
        
        /**
         * Sets array of all "LCR.Id" element
         */
        void setLCRIdArray(int[] lcrIdArray);
        
        /**
         * Sets ith "LCR.Id" element
         */
        void setLCRIdArray(int i, int lcrId);
        
        /**
         * Sets (as xml) array of all "LCR.Id" element
         */
        void xsetLCRIdArray(com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument.LCRId[] lcrIdArray);
        
        /**
         * Sets (as xml) ith "LCR.Id" element
         */
        void xsetLCRIdArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument.LCRId lcrId);
        
        /**
         * Inserts the value as the ith "LCR.Id" element
         */
        void insertLCRId(int i, int lcrId);
        
        /**
         * Appends the value as the last "LCR.Id" element
         */
        void addLCRId(int lcrId);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "LCR.Id" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument.LCRId insertNewLCRId(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "LCR.Id" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.LCRIdDocument.LCRId addNewLCRId();
        
        /**
         * Removes the ith "LCR.Id" element
         */
        void removeLCRId(int i);
        
        /**
         * Gets the "HSUPA.BB.Sharing.In.Use" element
         */
        int getHSUPABBSharingInUse();
        
        /**
         * Gets (as xml) the "HSUPA.BB.Sharing.In.Use" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBSharingInUseDocument.HSUPABBSharingInUse xgetHSUPABBSharingInUse();
        
        /**
         * Sets the "HSUPA.BB.Sharing.In.Use" element
         */
        void setHSUPABBSharingInUse(int hsupabbSharingInUse);
        
        /**
         * Sets (as xml) the "HSUPA.BB.Sharing.In.Use" element
         */
        void xsetHSUPABBSharingInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBSharingInUseDocument.HSUPABBSharingInUse hsupabbSharingInUse);
        
        /**
         * Gets the "HSUPA.BB.Minimum.Users" element
         */
        int getHSUPABBMinimumUsers();
        
        /**
         * Gets (as xml) the "HSUPA.BB.Minimum.Users" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers xgetHSUPABBMinimumUsers();
        
        /**
         * Sets the "HSUPA.BB.Minimum.Users" element
         */
        void setHSUPABBMinimumUsers(int hsupabbMinimumUsers);
        
        /**
         * Sets (as xml) the "HSUPA.BB.Minimum.Users" element
         */
        void xsetHSUPABBMinimumUsers(com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers hsupabbMinimumUsers);
        
        /**
         * Gets the "HSUPA.BB.Decoding.Capacity" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity.Enum getHSUPABBDecodingCapacity();
        
        /**
         * Gets (as xml) the "HSUPA.BB.Decoding.Capacity" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity xgetHSUPABBDecodingCapacity();
        
        /**
         * Sets the "HSUPA.BB.Decoding.Capacity" element
         */
        void setHSUPABBDecodingCapacity(com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity.Enum hsupabbDecodingCapacity);
        
        /**
         * Sets (as xml) the "HSUPA.BB.Decoding.Capacity" element
         */
        void xsetHSUPABBDecodingCapacity(com.nokia.em.bts.gui.flexi.commissioning.scf.HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity hsupabbDecodingCapacity);
        
        /**
         * Gets the "BB.Capacity.Requested.Access" element
         */
        int getBBCapacityRequestedAccess();
        
        /**
         * Gets (as xml) the "BB.Capacity.Requested.Access" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess xgetBBCapacityRequestedAccess();
        
        /**
         * Sets the "BB.Capacity.Requested.Access" element
         */
        void setBBCapacityRequestedAccess(int bbCapacityRequestedAccess);
        
        /**
         * Sets (as xml) the "BB.Capacity.Requested.Access" element
         */
        void xsetBBCapacityRequestedAccess(com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess bbCapacityRequestedAccess);
        
        /**
         * Gets the "BB.Capacity.Dedicated.Access" element
         */
        int getBBCapacityDedicatedAccess();
        
        /**
         * Gets (as xml) the "BB.Capacity.Dedicated.Access" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess xgetBBCapacityDedicatedAccess();
        
        /**
         * Sets the "BB.Capacity.Dedicated.Access" element
         */
        void setBBCapacityDedicatedAccess(int bbCapacityDedicatedAccess);
        
        /**
         * Sets (as xml) the "BB.Capacity.Dedicated.Access" element
         */
        void xsetBBCapacityDedicatedAccess(com.nokia.em.bts.gui.flexi.commissioning.scf.BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess bbCapacityDedicatedAccess);
        
        /**
         * Gets the "Id" attribute
         */
        int getId();
        
        /**
         * Gets (as xml) the "Id" attribute
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup.Id xgetId();
        
        /**
         * Sets the "Id" attribute
         */
        void setId(int id);
        
        /**
         * Sets (as xml) the "Id" attribute
         */
        void xsetId(com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup.Id id);
        
        /**
         * An XML Id(@).
         *
         * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument$CellGroup$Id.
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
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Id.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("idb13aattrtype");
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup.Id newValue(java.lang.Object obj) {
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup.Id) type.newValue( obj ); }
                
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup.Id newInstance() {
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup.Id) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup.Id newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup.Id) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument.CellGroup) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
