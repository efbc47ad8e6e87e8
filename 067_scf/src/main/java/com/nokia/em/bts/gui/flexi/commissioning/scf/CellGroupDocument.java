package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * A document containing one cellGroup element.
 */
public interface CellGroupDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * As with the carrier document, this handle is resolved from the shared compiled type system
     * when the class loads. It must stay in step with that type system, or class initialisation
     * fails.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(CellGroupDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("cellgroup91cedoctype");
    
    /**
     * Gets the "cellGroup" element
     */
    CellGroupDocument.CellGroup getCellGroup();
    
    /**
     * Sets the "cellGroup" element
     */
    void setCellGroup(CellGroupDocument.CellGroup cellGroup);
    
    /**
     * Appends and returns a new empty "cellGroup" element
     */
    CellGroupDocument.CellGroup addNewCellGroup();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static CellGroupDocument newInstance() {
          // New documents start without a cellGroup element. Call addNewCellGroup or setCellGroup
          // before reading its fields.
          return (CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( CellGroupDocument.type, null );
        }
        
        public static CellGroupDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( CellGroupDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static CellGroupDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parsing checks that the root element matches CellGroupDocument.type and raises
          // XmlException on a mismatch. Every other parse overload follows the same rule, with
          // null meaning default options.
          return (CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, CellGroupDocument.type, null );
        }
        
        public static CellGroupDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, CellGroupDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static CellGroupDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Sources that do I/O, meaning file, URL, stream and reader, can also raise IOException.
          // XMLStreamReader, DOM and XMLInputStream sources cannot.
          return (CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, CellGroupDocument.type, null );
        }
        
        public static CellGroupDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, CellGroupDocument.type, options );
        }
        
        public static CellGroupDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, CellGroupDocument.type, null );
        }
        
        public static CellGroupDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, CellGroupDocument.type, options );
        }
        
        public static CellGroupDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, CellGroupDocument.type, null );
        }
        
        public static CellGroupDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, CellGroupDocument.type, options );
        }
        
        public static CellGroupDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, CellGroupDocument.type, null );
        }
        
        public static CellGroupDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, CellGroupDocument.type, options );
        }
        
        /**
         * The reader is consumed from its current event onward.
         */
        public static CellGroupDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, CellGroupDocument.type, null );
        }
        
        public static CellGroupDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, CellGroupDocument.type, options );
        }
        
        /**
         * The node is parsed as it stands, and the result is typed as a cellGroup document.
         */
        public static CellGroupDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, CellGroupDocument.type, null );
        }
        
        public static CellGroupDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, CellGroupDocument.type, options );
        }
        
        /**
         * This overload takes the library's own XMLInputStream type rather than the standard StAX
         * reader. It can raise that type's XMLStreamException.
         */
        public static CellGroupDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, CellGroupDocument.type, null );
        }
        
        public static CellGroupDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (CellGroupDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, CellGroupDocument.type, options );
        }
        
        /**
         * This returns a stream that checks its events against the cellGroup document type as they
         * pass through. Callers must read the stream to the end for the checking to happen.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, CellGroupDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, CellGroupDocument.type, options );
        }
        
        /**
         * The private constructor means this class is never instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * An XML cellGroup element.
     *
     * This is a complex type.
     */
    public interface CellGroup extends org.apache.xmlbeans.XmlObject
    {
        /**
         * This handle names the element's own complex type, which is separate from the document
         * type above. It is used when a cellGroup is created on its own, without a document around
         * it.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(CellGroup.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("cellgroup4a1felemtype");
        
        /**
         * Gets the "inUse" element
         */
        int getInUse();
        
        /**
         * Gets (as xml) the "inUse" element
         */
        InUseDocument.InUse xgetInUse();
        
        /**
         * Sets the "inUse" element
         */
        void setInUse(int inUse);
        
        /**
         * Sets (as xml) the "inUse" element
         */
        void xsetInUse(InUseDocument.InUse inUse);
        
        /**
         * Gets the "cellGroupName" element
         */
        java.lang.String getCellGroupName();
        
        /**
         * Gets (as xml) the "cellGroupName" element
         */
        CellGroupNameDocument.CellGroupName xgetCellGroupName();
        
        /**
         * Sets the "cellGroupName" element
         */
        void setCellGroupName(java.lang.String cellGroupName);
        
        /**
         * Sets (as xml) the "cellGroupName" element
         */
        void xsetCellGroupName(CellGroupNameDocument.CellGroupName cellGroupName);
        
        /**
         * Gets array of all "lcrId" elements
         */
        int[] getLCRIdArray();
        
        /**
         * Gets ith "lcrId" element
         */
        int getLCRIdArray(int i);
        
        /**
         * Gets (as xml) array of all "lcrId" elements
         */
        LCRIdDocument.LCRId[] xgetLCRIdArray();
        
        /**
         * Gets (as xml) ith "lcrId" element
         */
        LCRIdDocument.LCRId xgetLCRIdArray(int i);
        
        /**
         * Returns number of "lcrId" element
         */
        int sizeOfLCRIdArray();
        
        /**
         * Sets array of all "lcrId" element
         */
        void setLCRIdArray(int[] lcrIdArray);
        
        /**
         * Sets ith "lcrId" element
         */
        void setLCRIdArray(int i, int lcrId);
        
        /**
         * Sets (as xml) array of all "lcrId" element
         */
        void xsetLCRIdArray(LCRIdDocument.LCRId[] lcrIdArray);
        
        /**
         * Sets (as xml) ith "lcrId" element
         */
        void xsetLCRIdArray(int i, LCRIdDocument.LCRId lcrId);
        
        /**
         * Inserts the value as the ith "lcrId" element
         */
        void insertLCRId(int i, int lcrId);
        
        /**
         * Appends the value as the last "lcrId" element
         */
        void addLCRId(int lcrId);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "lcrId" element
         */
        LCRIdDocument.LCRId insertNewLCRId(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "lcrId" element
         */
        LCRIdDocument.LCRId addNewLCRId();
        
        /**
         * Removes the ith "lcrId" element
         */
        void removeLCRId(int i);
        
        /**
         * Gets the "HSUPABBSharingInUse" element
         */
        int getHSUPABBSharingInUse();
        
        /**
         * Gets (as xml) the "HSUPABBSharingInUse" element
         */
        HSUPABBSharingInUseDocument.HSUPABBSharingInUse xgetHSUPABBSharingInUse();
        
        /**
         * Sets the "HSUPABBSharingInUse" element
         */
        void setHSUPABBSharingInUse(int hsupaBBSharingInUse);
        
        /**
         * Sets (as xml) the "HSUPABBSharingInUse" element
         */
        void xsetHSUPABBSharingInUse(HSUPABBSharingInUseDocument.HSUPABBSharingInUse hsupaBBSharingInUse);
        
        /**
         * Gets the "HSUPABBMinimumUsers" element
         */
        int getHSUPABBMinimumUsers();
        
        /**
         * Gets (as xml) the "HSUPABBMinimumUsers" element
         */
        HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers xgetHSUPABBMinimumUsers();
        
        /**
         * Sets the "HSUPABBMinimumUsers" element
         */
        void setHSUPABBMinimumUsers(int hsupaBBMinimumUsers);
        
        /**
         * Sets (as xml) the "HSUPABBMinimumUsers" element
         */
        void xsetHSUPABBMinimumUsers(HSUPABBMinimumUsersDocument.HSUPABBMinimumUsers hsupaBBMinimumUsers);
        
        /**
         * Gets the "HSUPABBDecodingCapacity" element
         */
        HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity.Enum getHSUPABBDecodingCapacity();
        
        /**
         * Gets (as xml) the "HSUPABBDecodingCapacity" element
         */
        HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity xgetHSUPABBDecodingCapacity();
        
        /**
         * Sets the "HSUPABBDecodingCapacity" element
         */
        void setHSUPABBDecodingCapacity(HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity.Enum hsupaBBDecodingCapacity);
        
        /**
         * Sets (as xml) the "HSUPABBDecodingCapacity" element
         */
        void xsetHSUPABBDecodingCapacity(HSUPABBDecodingCapacityDocument.HSUPABBDecodingCapacity hsupaBBDecodingCapacity);
        
        /**
         * Gets the "BBCapacityRequestedAccess" element
         */
        int getBBCapacityRequestedAccess();
        
        /**
         * Gets (as xml) the "BBCapacityRequestedAccess" element
         */
        BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess xgetBBCapacityRequestedAccess();
        
        /**
         * Sets the "BBCapacityRequestedAccess" element
         */
        void setBBCapacityRequestedAccess(int bbCapacityRequestedAccess);
        
        /**
         * Sets (as xml) the "BBCapacityRequestedAccess" element
         */
        void xsetBBCapacityRequestedAccess(BBCapacityRequestedAccessDocument.BBCapacityRequestedAccess bbCapacityRequestedAccess);
        
        /**
         * Gets the "BBCapacityDedicatedAccess" element
         */
        int getBBCapacityDedicatedAccess();
        
        /**
         * Gets (as xml) the "BBCapacityDedicatedAccess" element
         */
        BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess xgetBBCapacityDedicatedAccess();
        
        /**
         * Sets the "BBCapacityDedicatedAccess" element
         */
        void setBBCapacityDedicatedAccess(int bbCapacityDedicatedAccess);
        
        /**
         * Sets (as xml) the "BBCapacityDedicatedAccess" element
         */
        void xsetBBCapacityDedicatedAccess(BBCapacityDedicatedAccessDocument.BBCapacityDedicatedAccess bbCapacityDedicatedAccess);
        
        /**
         * Gets the "id" attribute
         */
        int getId();
        
        /**
         * Gets (as xml) the "id" attribute
         */
        CellGroupDocument.CellGroup.Id xgetId();
        
        /**
         * Sets the "id" attribute
         */
        void setId(int id);
        
        /**
         * Sets (as xml) the "id" attribute
         */
        void xsetId(CellGroupDocument.CellGroup.Id id);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * A standalone cellGroup is created without a document around it. Its child elements
             * and its id attribute are all missing until they are set.
             */
            public static CellGroupDocument.CellGroup newInstance() {
              return (CellGroupDocument.CellGroup) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( CellGroupDocument.CellGroup.type, null );
            }
            
            /**
             * Options given here apply only to creating this new instance.
             */
            public static CellGroupDocument.CellGroup newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (CellGroupDocument.CellGroup) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( CellGroupDocument.CellGroup.type, options );
            }
            
            /**
             * The private constructor means only the static methods of this class are available.
             */
            private Factory() { } // No instance of this class allowed
        }
        
        /**
         * An XML id attribute.
         *
         * This is an atomic type that is a restriction of org.apache.xmlbeans.XmlInteger.
         */
        public interface Id extends org.apache.xmlbeans.XmlInteger
        {
            /**
             * The id attribute gets its own restricted integer type, resolved from the same type
             * system. Values are checked against that restriction, not against plain XmlInteger.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Id.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("idb13aattrtype");
            
            /**
             * getIntValue returns the value narrowed to int. The attribute's schema base is an
             * arbitrary-size integer, so this accessor assumes the value fits in int.
             */
            int getIntValue();
            void setIntValue(int inttype);
            
            /**
             * intValue and set mirror getIntValue and setIntValue for int callers.
             */
            int intValue();
            void set(int integer32);
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * newValue converts an arbitrary object through the type itself. An object that
                 * cannot be turned into a valid id value is rejected by the library rather than
                 * being stored.
                 */
                public static CellGroupDocument.CellGroup.Id newValue(java.lang.Object obj) {
                  return (CellGroupDocument.CellGroup.Id) type.newValue( obj );
                }
            
                /**
                 * A new Id created by the loader holds no value until one is set.
                 */
                public static CellGroupDocument.CellGroup.Id newInstance() {
                  return (CellGroupDocument.CellGroup.Id) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( CellGroupDocument.CellGroup.Id.type, null );
                }
                
                public static CellGroupDocument.CellGroup.Id newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (CellGroupDocument.CellGroup.Id) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( CellGroupDocument.CellGroup.Id.type, options );
                }
                
                private Factory() { } // No instance of this class allowed
            }
        }
    }
}
