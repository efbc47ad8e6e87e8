/*
 * An XML document type.
 * Localname: External.Control.Output.Signals
 * Namespace: http://nokia.com/em/bts/gui/flexi/commissioning/scf
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument
 *
 * Automatically generated - do not modify.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;


/**
 * A document containing one External.Control.Output.Signals(@http://nokia.com/em/bts/gui/flexi/commissioning/scf) element.
 *
 * This is a complex type.
 */
public interface ExternalControlOutputSignalsDocument extends org.apache.xmlbeans.XmlObject
{
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ExternalControlOutputSignalsDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("externalcontroloutputsignals969bdoctype");
    
    /**
     * Gets the "External.Control.Output.Signals" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals getExternalControlOutputSignals();
    
    /**
     * Sets the "External.Control.Output.Signals" element
     */
    void setExternalControlOutputSignals(com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals externalControlOutputSignals);
    
    /**
     * Appends and returns a new empty "External.Control.Output.Signals" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals addNewExternalControlOutputSignals();
    
    /**
     * An XML External.Control.Output.Signals(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
     *
     * This is a complex type.
     */
    public interface ExternalControlOutputSignals extends org.apache.xmlbeans.XmlObject
    {
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ExternalControlOutputSignals.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("externalcontroloutputsignalsfd99elemtype");
        
        /**
         * Gets array of all "Line" elements
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line[] getLineArray();
        
        /**
         * Gets ith "Line" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line getLineArray(int i);
        
        /**
         * Returns number of "Line" element
         */
        int sizeOfLineArray();
        
        /**
         * Sets array of all "Line" element
         */
        void setLineArray(com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line[] lineArray);
        
        /**
         * Sets ith "Line" element
         */
        void setLineArray(int i, com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line line);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "Line" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line insertNewLine(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "Line" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line addNewLine();
        
        /**
         * Removes the ith "Line" element
         */
        void removeLine(int i);
        
        /**
         * An XML Line(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
         *
         * This is a complex type.
         */
        public interface Line extends org.apache.xmlbeans.XmlObject
        {
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Line.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("linece49elemtype");
            
            /**
             * Gets the "In.Use" element
             */
            int getInUse();
            
            /**
             * Gets (as xml) the "In.Use" element
             */
            com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.InUse xgetInUse();
            
            /**
             * Sets the "In.Use" element
             */
            void setInUse(int inUse);
            
            /**
             * Sets (as xml) the "In.Use" element
             */
            void xsetInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.InUse inUse);
            
            /**
             * Gets the "Description" element
             */
            java.lang.String getDescription();
            
            /**
             * Gets (as xml) the "Description" element
             */
            com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description xgetDescription();
            
            /**
             * Sets the "Description" element
             */
            void setDescription(java.lang.String description);
            
            /**
             * Sets (as xml) the "Description" element
             */
            void xsetDescription(com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description description);
            
            /**
             * Gets the "Initial.State" element
             */
            com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState.Enum getInitialState();
            
            /**
             * Gets (as xml) the "Initial.State" element
             */
            com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState xgetInitialState();
            
            /**
             * Sets the "Initial.State" element
             */
            void setInitialState(com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState.Enum initialState);
            
            /**
             * Sets (as xml) the "Initial.State" element
             */
            void xsetInitialState(com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState initialState);
            
            /**
             * Gets the "Id" attribute
             */
            int getId();
            
            /**
             * Gets (as xml) the "Id" attribute
             */
            com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Id xgetId();
            
            /**
             * Sets the "Id" attribute
             */
            void setId(int id);
            
            /**
             * Sets (as xml) the "Id" attribute
             */
            void xsetId(com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Id id);
            
            /**
             * Gets the "Module" attribute
             */
            com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Module.Enum getModule();
            
            /**
             * Gets (as xml) the "Module" attribute
             */
            com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Module xgetModule();
            
            /**
             * Sets the "Module" attribute
             */
            void setModule(com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Module.Enum module);
            
            /**
             * Sets (as xml) the "Module" attribute
             */
            void xsetModule(com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Module module);
            
            /**
             * An XML In.Use(@http://nokia.com/em/bts/gui/flexi/commissioning/scf).
             *
             * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument$ExternalControlOutputSignals$Line$InUse.
             */
            public interface InUse extends org.apache.xmlbeans.XmlInteger
            {
                int getIntValue();
                void setIntValue(int i);
                /** @deprecated */
                int intValue();
                /** @deprecated */
                void set(int i);
                public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(InUse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("inuse3f2felemtype");
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                public static final class Factory
                {
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.InUse newValue(java.lang.Object obj) {
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.InUse) type.newValue( obj ); }
                    
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.InUse newInstance() {
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.InUse) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                    
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.InUse newInstance(org.apache.xmlbeans.XmlOptions options) {
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.InUse) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                    
                    private Factory() { } // No instance of this class allowed
                }
            }
            
            /**
             * An XML Id(@).
             *
             * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument$ExternalControlOutputSignals$Line$Id.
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
                    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Id.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("idcc8eattrtype");
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                public static final class Factory
                {
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Id newValue(java.lang.Object obj) {
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Id) type.newValue( obj ); }
                    
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Id newInstance() {
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Id) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                    
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Id newInstance(org.apache.xmlbeans.XmlOptions options) {
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Id) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                    
                    private Factory() { } // No instance of this class allowed
                }
            }
            
            /**
             * An XML Module(@).
             *
             * This is an atomic type that is a restriction of com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument$ExternalControlOutputSignals$Line$Module.
             */
            public interface Module extends org.apache.xmlbeans.XmlString
            {
                public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Module.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("module131dattrtype");
                
                org.apache.xmlbeans.StringEnumAbstractBase enumValue();
                void set(org.apache.xmlbeans.StringEnumAbstractBase e);
                
                static final Enum FSM_1 = Enum.forString("FSM1");
                static final Enum FR_1 = Enum.forString("FR1");
                static final Enum FR_2 = Enum.forString("FR2");
                static final Enum FR_3 = Enum.forString("FR3");
                
                static final int INT_FSM_1 = Enum.INT_FSM_1;
                static final int INT_FR_1 = Enum.INT_FR_1;
                static final int INT_FR_2 = Enum.INT_FR_2;
                static final int INT_FR_3 = Enum.INT_FR_3;
                
                /**
                 * Enumeration value class for com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument$ExternalControlOutputSignals$Line$Module.
                 * These enum values can be used as follows:
                 * <pre>
                 * enum.toString(); // returns the string value of the enum
                 * enum.intValue(); // returns an int value, useful for switches
                 * // e.g., case Enum.INT_FSM_1
                 * Enum.forString(s); // returns the enum value for a string
                 * Enum.forInt(i); // returns the enum value for an int
                 * </pre>
                 * Enumeration objects are immutable singleton objects that
                 * can be compared using == object equality. They have no
                 * public constructor. See the constants defined within this
                 * class for all the valid values.
                 */
                static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
                {
                    /**
                     * Returns the enum value for a string, or null if none.
                     */
                    public static Enum forString(java.lang.String s)
                        { return (Enum)table.forString(s); }
                    /**
                     * Returns the enum value corresponding to an int, or null if none.
                     */
                    public static Enum forInt(int i)
                        { return (Enum)table.forInt(i); }
                    
                    private Enum(java.lang.String s, int i)
                        { super(s, i); }
                    
                    static final int INT_FSM_1 = 1;
                    static final int INT_FR_1 = 2;
                    static final int INT_FR_2 = 3;
                    static final int INT_FR_3 = 4;
                    
                    public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                        new org.apache.xmlbeans.StringEnumAbstractBase.Table
                    (
                      new Enum[]
                      {
                        new Enum("FSM1", INT_FSM_1),
                        new Enum("FR1", INT_FR_1),
                        new Enum("FR2", INT_FR_2),
                        new Enum("FR3", INT_FR_3),
                      }
                    );
                    private static final long serialVersionUID = 1L;
                    private java.lang.Object readResolve() { return forInt(intValue()); } 
                }
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                public static final class Factory
                {
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Module newValue(java.lang.Object obj) {
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Module) type.newValue( obj ); }
                    
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Module newInstance() {
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Module) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                    
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Module newInstance(org.apache.xmlbeans.XmlOptions options) {
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line.Module) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                    
                    private Factory() { } // No instance of this class allowed
                }
            }
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line newInstance() {
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
                
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals.Line) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
                
                private Factory() { } // No instance of this class allowed
            }
        }
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument.ExternalControlOutputSignals) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
