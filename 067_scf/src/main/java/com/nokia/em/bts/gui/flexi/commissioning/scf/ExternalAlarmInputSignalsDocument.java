package com.nokia.em.bts.gui.flexi.commissioning.scf;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;

/**
 * A document containing one externalAlarmInputSignals element.
 *
 * This is a complex type.
 */
public interface ExternalAlarmInputSignalsDocument extends XmlObject
{
    /**
     * The handle string must match a type in the named schema type system found through this
     * interface's class loader. If the schema resources are absent or renamed, this initializer
     * fails when the interface is first used.
     */
    public static final SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
            ExternalAlarmInputSignalsDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("externalalarminputsignals0d82doctype");
    
    /**
     * Gets the "externalAlarmInputSignals" element
     */
    ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals getExternalAlarmInputSignals();
    
    /**
     * Sets the "externalAlarmInputSignals" element
     */
    void setExternalAlarmInputSignals(ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals externalAlarmInputSignals);
    
    /**
     * Appends and returns a new empty "externalAlarmInputSignals" element
     */
    ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals addNewExternalAlarmInputSignals();
    
    /**
     * An XML externalAlarmInputSignals.
     *
     * This is a complex type.
     */
    public interface ExternalAlarmInputSignals extends XmlObject
    {
        /**
         * Resolved from the same type system as the document type, so both must be loaded by class
         * loaders that can see the same schema resources.
         */
        public static final SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                ExternalAlarmInputSignals.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("externalalarminputsignals931felemtype");
        
        /**
         * Gets the "mainsPowerAlarmId" element
         */
        MainsPowerAlarmIdDocument.MainsPowerAlarmId getMainsPowerAlarmId();
        
        /**
         * Sets the "mainsPowerAlarmId" element
         */
        void setMainsPowerAlarmId(MainsPowerAlarmIdDocument.MainsPowerAlarmId mainsPowerAlarmId);
        
        /**
         * Appends and returns a new empty "mainsPowerAlarmId" element
         */
        MainsPowerAlarmIdDocument.MainsPowerAlarmId addNewMainsPowerAlarmId();
        
        /**
         * Gets array of all "line" elements
         */
        ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line[] getLineArray();
        
        /**
         * Gets ith "line" element
         */
        ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line getLineArray(int i);
        
        /**
         * Returns number of "line" element
         */
        int sizeOfLineArray();
        
        /**
         * Sets array of all "line" element
         */
        void setLineArray(ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line[] lineArray);
        
        /**
         * Sets ith "line" element
         */
        void setLineArray(int i, ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line line);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "line" element
         */
        ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line insertNewLine(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "line" element
         */
        ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line addNewLine();
        
        /**
         * Removes the ith "line" element
         */
        void removeLine(int i);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a detached element through the context type loader. It belongs to no
             * document until set into a parent through setExternalAlarmInputSignals.
             */
            public static ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals newInstance() {
              return (ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.type, null );
            }
            
            /**
             * Same as newInstance(), with the given options passed to the loader; null options
             * behave like the no-argument form.
             */
            public static ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.type, options );
            }
            
            /**
             * Private so that the factory is only used through its static methods.
             */
            private Factory() { } // No instance of this class allowed
        }
        
        /**
         * An XML line.
         *
         * This is a complex type.
         */
        public interface Line extends XmlObject
        {
            /**
             * Line is resolved from the same type system. A mismatch between the handle and the
             * compiled schema leaves type null, and the factories below would then fail.
             */
            public static final SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                    Line.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("linea7cfelemtype");
            
            /**
             * Gets the "inUse" element
             */
            int getInUse();
            
            /**
             * Gets (as xml) the "inUse" element
             */
            ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.InUse xgetInUse();
            
            /**
             * Sets the "inUse" element
             */
            void setInUse(int inUse);
            
            /**
             * Sets (as xml) the "inUse" element
             */
            void xsetInUse(ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.InUse inUse);
            
            /**
             * Gets the "cancelDelay" element
             */
            int getCancelDelay();
            
            /**
             * Gets (as xml) the "cancelDelay" element
             */
            CancelDelayDocument.CancelDelay xgetCancelDelay();
            
            /**
             * Sets the "cancelDelay" element
             */
            void setCancelDelay(int cancelDelay);
            
            /**
             * Sets (as xml) the "cancelDelay" element
             */
            void xsetCancelDelay(CancelDelayDocument.CancelDelay cancelDelay);
            
            /**
             * Gets the "description" element
             */
            String getDescription();
            
            /**
             * Gets (as xml) the "description" element
             */
            DescriptionDocument.Description xgetDescription();
            
            /**
             * Sets the "description" element
             */
            void setDescription(String description);
            
            /**
             * Sets (as xml) the "description" element
             */
            void xsetDescription(DescriptionDocument.Description description);
            
            /**
             * Gets the "polarity" element
             */
            PolarityDocument.Polarity.Enum getPolarity();
            
            /**
             * Gets (as xml) the "polarity" element
             */
            PolarityDocument.Polarity xgetPolarity();
            
            /**
             * Sets the "polarity" element
             */
            void setPolarity(PolarityDocument.Polarity.Enum polarity);
            
            /**
             * Sets (as xml) the "polarity" element
             */
            void xsetPolarity(PolarityDocument.Polarity polarity);
            
            /**
             * Gets the "severity" element
             */
            SeverityDocument.Severity.Enum getSeverity();
            
            /**
             * Gets (as xml) the "severity" element
             */
            SeverityDocument.Severity xgetSeverity();
            
            /**
             * Sets the "severity" element
             */
            void setSeverity(SeverityDocument.Severity.Enum severity);
            
            /**
             * Sets (as xml) the "severity" element
             */
            void xsetSeverity(SeverityDocument.Severity severity);
            
            /**
             * Gets the "startDelay" element
             */
            int getStartDelay();
            
            /**
             * Gets (as xml) the "startDelay" element
             */
            StartDelayDocument.StartDelay xgetStartDelay();
            
            /**
             * Sets the "startDelay" element
             */
            void setStartDelay(int startDelay);
            
            /**
             * Sets (as xml) the "startDelay" element
             */
            void xsetStartDelay(StartDelayDocument.StartDelay startDelay);
            
            /**
             * Gets the "id" attribute
             */
            int getId();
            
            /**
             * Gets (as xml) the "id" attribute
             */
            ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Id xgetId();
            
            /**
             * Sets the "id" attribute
             */
            void setId(int id);
            
            /**
             * Sets (as xml) the "id" attribute
             */
            void xsetId(ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Id id);
            
            /**
             * Gets the "module" attribute
             */
            ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module.Enum getModule();
            
            /**
             * Gets (as xml) the "module" attribute
             */
            ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module xgetModule();
            
            /**
             * Sets the "module" attribute
             */
            void setModule(ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module.Enum module);
            
            /**
             * Sets (as xml) the "module" attribute
             */
            void xsetModule(ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module module);
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Creates a detached Line. Adding it to the parent through setLineArray places it
                 * into the parent's list; addNewLine instead creates the element in place.
                 */
                public static ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line newInstance() {
                  return (ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.type, null );
                }
                
                /**
                 * Same as newInstance(), passing the given options to the loader.
                 */
                public static ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line newInstance(org.apache.xmlbeans.XmlOptions options) {
                  return (ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.type, options );
                }
                
                /**
                 * Private so that the factory is only used through its static methods.
                 */
                private Factory() { } // No instance of this class allowed
            }
            
            /**
             * An XML inUse.
             */
            public interface InUse extends XmlInteger
            {
                /**
                 * inUse is an XmlInteger restriction. getInUse returns it as int, so the schema's
                 * range is expected to fit in an int.
                 */
                public static final SchemaType type = (org.apache.xmlbeans.SchemaType)
                    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                        InUse.class.getClassLoader(),
                        "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("inuse3d35elemtype");
                
                /**
                 * Gets the int value
                 */
                int getIntValue();
                
                /**
                 * Gets the int value
                 */
                int intValue();
                
                /**
                 * Sets the int value
                 */
                void setIntValue(int i);
                
                /**
                 * Sets the int value
                 */
                void set(int i);
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                public static final class Factory
                {
                    /**
                     * Builds an inUse value from an arbitrary object via the schema type. The
                     * object must convert to a value valid for this type.
                     */
                    public static ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.InUse newValue(Object obj) {
                      return (ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.InUse) InUse.type.newValue( obj );
                    }
                    
                    /**
                     * Creates an empty inUse value, not attached to any Line.
                     */
                    public static ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.InUse newInstance() {
                      return (ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.InUse) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( InUse.type, null );
                    }
                    
                    /**
                     * Same as newInstance(), with loader options.
                     */
                    public static ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.InUse newInstance(org.apache.xmlbeans.XmlOptions options) {
                      return (ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.InUse) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( InUse.type, options );
                    }
                    
                    /**
                     * Private so that the factory is only used through its static methods.
                     */
                    private Factory() { } // No instance of this class allowed
                }
            }
            
            /**
             * An XML id.
             */
            public interface Id extends XmlInteger
            {
                /**
                 * The id attribute is read as int via getId. Any range limits come from the schema
                 * type behind this handle, not from this interface.
                 */
                public static final SchemaType type = (org.apache.xmlbeans.SchemaType)
                    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                        Id.class.getClassLoader(),
                        "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("idfdd4attrtype");
                
                /**
                 * Gets the int value
                 */
                int getIntValue();
                
                /**
                 * Gets the int value
                 */
                int intValue();
                
                /**
                 * Sets the int value
                 */
                void setIntValue(int i);
                
                /**
                 * Sets the int value
                 */
                void set(int i);
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                public static final class Factory
                {
                    /**
                     * Builds an id value from an arbitrary object via the schema type. Conversion
                     * rules come from the type.
                     */
                    public static ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Id newValue(Object obj) {
                      return (ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Id) Id.type.newValue( obj );
                    }
                    
                    /**
                     * Creates an empty id value, not attached to any Line.
                     */
                    public static ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Id newInstance() {
                      return (ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Id) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( Id.type, null );
                    }
                    
                    /**
                     * Same as newInstance(), with loader options.
                     */
                    public static ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Id newInstance(org.apache.xmlbeans.XmlOptions options) {
                      return (ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Id) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( Id.type, options );
                    }
                    
                    /**
                     * Private so that the factory is only used through its static methods.
                     */
                    private Factory() { } // No instance of this class allowed
                }
            }
            
            /**
             * An XML module, an enumeration of string values.
             */
            public interface Module extends XmlString
            {
                /**
                 * module is a string restricted to the four values listed in Enum. A value outside
                 * that set gives a null enum from forString.
                 */
                public static final SchemaType type = (org.apache.xmlbeans.SchemaType)
                    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                        Module.class.getClassLoader(),
                        "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("module1ba3attrtype");
                
                /**
                 * Returns the attribute as one of the shared enum singletons. Callers cast it to
                 * Module.Enum. set(e) writes the string form of the given value.
                 */
                StringEnumAbstractBase enumValue();
                void set(StringEnumAbstractBase e);
                
                /**
                 * Each constant is fetched from Enum.table by its schema string. It is therefore
                 * the same object that forString returns, and can be compared with ==. A
                 * misspelled string here would yield null rather than fail at compile time.
                 */
                static final Enum FSM_1 = Enum.forString("FSM1");
                static final Enum FR_1 = Enum.forString("FR1");
                static final Enum FR_2 = Enum.forString("FR2");
                static final Enum FR_3 = Enum.forString("FR3");
                
                /**
                 * These mirror the Enum codes so callers can write case Module.INT_FR_1 without
                 * reaching into Enum. For example, FR2 maps to 3. They must be kept equal to the
                 * values in Enum.
                 */
                static final int INT_FSM_1 = Enum.INT_FSM_1;
                static final int INT_FR_1 = Enum.INT_FR_1;
                static final int INT_FR_2 = Enum.INT_FR_2;
                static final int INT_FR_3 = Enum.INT_FR_3;
                
                /**
                 * Enumeration value class for ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module.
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
                 * public constructor. See the constants defined in Module
                 * for all the valid values.
                 */
                final class Enum extends StringEnumAbstractBase
                {
                    /**
                     * Returns the enum value for a string, or null if none.
                     */
                    public static Enum forString(String s)
                        { return (Enum)table.forString(s); }
                    /**
                     * Returns the enum value corresponding to an int, or null if none.
                     */
                    public static Enum forInt(int i)
                        { return (Enum)table.forInt(i); }
                    
                    /**
                     * Private so that the four table entries are the only instances, which is what
                     * makes == comparison valid.
                     */
                    private Enum(String s, int i)
                        { super(s, i); }
                    
                    /**
                     * These codes start at 1 and run in table order. Code that switches on
                     * intValue() depends on these exact numbers, so renumbering one silently
                     * changes the meaning of any int that has been stored or compared elsewhere.
                     */
                    static final int INT_FSM_1 = 1;
                    static final int INT_FR_1 = 2;
                    static final int INT_FR_2 = 3;
                    static final int INT_FR_3 = 4;
                    
                    /**
                     * The table holds the only instances ever created, because the constructor is
                     * private. forString and forInt look values up here and return null for any
                     * string or int that is not listed. Each name and int code must therefore stay
                     * unique.
                     */
                    public static final StringEnumAbstractBase.Table table =
                        new StringEnumAbstractBase.Table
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
                    /**
                     * Deserialization must hand back the shared singleton for this int code, so
                     * that == comparison keeps working on enum values that have been read back
                     * from a stream. Without this hook, a deserialized copy would be a distinct
                     * object and would fail identity checks against FSM_1 and the other constants.
                     */
                    private java.lang.Object readResolve() { return forInt(intValue()); } 
                }
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                public static final class Factory
                {
                    /**
                     * Builds a module value from an object, typically one of the four enum
                     * strings. Other strings do not map to any Enum constant.
                     */
                    public static ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module newValue(Object obj) {
                      return (ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module) type.newValue( obj ); }
                    
                    /**
                     * Creates an empty module value, not attached to any Line.
                     */
                    public static ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module newInstance() {
                      return (ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( Module.type, null ); }
                    
                    /**
                     * Same as newInstance(), with loader options.
                     */
                    public static ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module newInstance(org.apache.xmlbeans.XmlOptions options) {
                      return (ExternalAlarmInputSignalsDocument.ExternalAlarmInputSignals.Line.Module) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( Module.type, options ); }
                    
                    /**
                     * Private so that the factory is only used through its static methods.
                     */
                    private Factory() { } // No instance of this class allowed
                }
            }
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document. Its root element must be added with
         * addNewExternalAlarmInputSignals before it has content.
         */
        public static ExternalAlarmInputSignalsDocument newInstance() {
          return (ExternalAlarmInputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ExternalAlarmInputSignalsDocument.type, null );
        }
        
        /**
         * Same as newInstance(), with loader options.
         */
        public static ExternalAlarmInputSignalsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (ExternalAlarmInputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( ExternalAlarmInputSignalsDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static ExternalAlarmInputSignalsDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the string as this document type. Input that is not well-formed raises
          // XmlException.
          return (ExternalAlarmInputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, ExternalAlarmInputSignalsDocument.type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static ExternalAlarmInputSignalsDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // As above, with options that control how the parse is done.
          return (ExternalAlarmInputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, ExternalAlarmInputSignalsDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static ExternalAlarmInputSignalsDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the file. I/O failures raise IOException, and malformed XML raises
          // XmlException.
          return (ExternalAlarmInputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, ExternalAlarmInputSignalsDocument.type, null );
        }
        
        /** @param file the file from which to load an xml document */
        public static ExternalAlarmInputSignalsDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File parse with loader options.
          return (ExternalAlarmInputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, ExternalAlarmInputSignalsDocument.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static ExternalAlarmInputSignalsDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches the URL content and parses it as this document type.
          return (ExternalAlarmInputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, ExternalAlarmInputSignalsDocument.type, null );
        }
        
        /** @param u the URL from which to load an xml document */
        public static ExternalAlarmInputSignalsDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL parse with loader options.
          return (ExternalAlarmInputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, ExternalAlarmInputSignalsDocument.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static ExternalAlarmInputSignalsDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from the stream. The stream is supplied by the caller, who is responsible for
          // managing it.
          return (ExternalAlarmInputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, ExternalAlarmInputSignalsDocument.type, null );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static ExternalAlarmInputSignalsDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Stream parse with loader options.
          return (ExternalAlarmInputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, ExternalAlarmInputSignalsDocument.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static ExternalAlarmInputSignalsDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a character Reader, so the XML encoding declaration does not control
          // decoding.
          return (ExternalAlarmInputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, ExternalAlarmInputSignalsDocument.type, null );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static ExternalAlarmInputSignalsDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reader parse with loader options.
          return (ExternalAlarmInputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, ExternalAlarmInputSignalsDocument.type, options );
        }
        
        /** @param sr the XMLStreamReader to use to load an xml document */
        public static ExternalAlarmInputSignalsDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the document from the reader's current position.
          return (ExternalAlarmInputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, ExternalAlarmInputSignalsDocument.type, null );
        }
        
        /** @param sr the XMLStreamReader to use to load an xml document */
        public static ExternalAlarmInputSignalsDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // XMLStreamReader parse with loader options.
          return (ExternalAlarmInputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, ExternalAlarmInputSignalsDocument.type, options );
        }
        
        /** @param node the Node to use to load an xml document */
        public static ExternalAlarmInputSignalsDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the document from a DOM node.
          return (ExternalAlarmInputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, ExternalAlarmInputSignalsDocument.type, null );
        }
        
        /** @param node the Node to use to load an xml document */
        public static ExternalAlarmInputSignalsDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM parse with loader options.
          return (ExternalAlarmInputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, ExternalAlarmInputSignalsDocument.type, options );
        }
        
        /** @param xis the XMLInputStream from which to load an xml document */
        public static ExternalAlarmInputSignalsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Parses from the XMLBeans XMLInputStream; stream errors raise XMLStreamException.
          return (ExternalAlarmInputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, ExternalAlarmInputSignalsDocument.type, null );
        }
        
        /** @param xis the XMLInputStream from which to load an xml document */
        public static ExternalAlarmInputSignalsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // XMLInputStream parse with loader options.
          return (ExternalAlarmInputSignalsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, ExternalAlarmInputSignalsDocument.type, options );
        }
        
        /** @param xis the XMLInputStream to wrap with validation */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the stream so that events are checked against this document type as they are
          // read.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ExternalAlarmInputSignalsDocument.type, null );
        }
        
        /** @param xis the XMLInputStream to wrap with validation */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper with loader options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ExternalAlarmInputSignalsDocument.type, options );
        }
        
        /**
         * Private so that the factory is only used through its static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
