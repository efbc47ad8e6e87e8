/*
 * Gives typed access to an XML document whose single root element, PassiveUnits, holds an ordered
 * list of Unit entries, each with five optional string children: Name, Comment, Version,
 * ProductCode and SerialNumber. Each nested interface carries a static SchemaType, resolved once
 * when that interface initializes, from a named schema type system reached through the class
 * loader of a class cached in ClassRefs. The Factory classes hand that SchemaType to the XmlBeans
 * context type loader to create empty instances or to parse XML from strings, files, URLs,
 * streams, readers, StAX readers, DOM nodes or XmlBeans input streams. A caller usually parses or
 * creates a document, obtains the root through getPassiveUnits or addNewPassiveUnits, walks Units
 * by index with sizeOfUnitArray and getUnitArray(i), and reads or writes each child either as a
 * String or, through the x-methods, as an XmlString object. For every Unit child, isSet reports
 * whether the element is present and unset removes it.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

/**
 * A document containing one PassiveUnits element.
 *
 * This is a complex type.
 */
public interface PassiveUnitsDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when this interface initializes. If ClassRefs.documentClass is still null,
     * the class is loaded by name and cached; otherwise the cached reference is reused. Its class
     * loader then locates the named schema type system, and resolveHandle picks the document type
     * out of it. A failed load surfaces as NoClassDefFoundError wrapping the
     * ClassNotFoundException, so the interface cannot initialize. Every method of the outer
     * Factory passes this constant along, so all parsing and creation of documents depends on it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ClassRefs.documentClass == null ? (ClassRefs.documentClass = ClassRefs.loadClass("com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument")).getClassLoader() : ClassRefs.documentClass.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("passiveunits47f1doctype");
    
    /**
     * Gets the "PassiveUnits" element
     */
    PassiveUnits getPassiveUnits();
    
    /**
     * Sets the "PassiveUnits" element
     */
    void setPassiveUnits(PassiveUnits passiveUnits);
    
    /**
     * Appends and returns a new empty "PassiveUnits" element
     */
    PassiveUnits addNewPassiveUnits();
    
    /**
     * An XML PassiveUnits element.
     *
     * This is a complex type.
     */
    public interface PassiveUnits extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Uses the same lookup as the document type but caches in ClassRefs.passiveUnitsClass. The
         * name joins the nested interface with '$' because Class.forName expects the binary name
         * of a nested type; a dotted name would raise ClassNotFoundException. The handle selects
         * the element type of PassiveUnits within the same type system.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ClassRefs.passiveUnitsClass == null ? (ClassRefs.passiveUnitsClass = ClassRefs.loadClass("com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument$PassiveUnits")).getClassLoader() : ClassRefs.passiveUnitsClass.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("passiveunitse605elemtype");
        
        /**
         * Gets array of all "Unit" elements
         */
        Unit[] getUnitArray();
        
        /**
         * Gets ith "Unit" element
         */
        Unit getUnitArray(int i);
        
        /**
         * Returns number of "Unit" element
         */
        int sizeOfUnitArray();
        
        /**
         * Sets array of all "Unit" element
         */
        void setUnitArray(Unit[] unitArray);
        
        /**
         * Sets ith "Unit" element
         */
        void setUnitArray(int i, Unit unit);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "Unit" element
         */
        Unit insertNewUnit(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "Unit" element
         */
        Unit addNewUnit();
        
        /**
         * Removes the ith "Unit" element
         */
        void removeUnit(int i);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Builds a detached PassiveUnits with no Unit children, so sizeOfUnitArray returns 0.
             * It belongs to no document; to put one in a document, pass it to setPassiveUnits, or
             * call addNewPassiveUnits on the document instead.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits newInstance()
            {
              // The context type loader resolves types through the current thread's context class
              // loader. Null options means defaults, and the cast is needed because newInstance
              // returns a plain XmlObject.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null );
            }
            
            /**
             * Does the same as the no-argument overload, but the given XmlOptions control how the
             * instance is built. Passing null behaves exactly like the no-argument form.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits newInstance( org.apache.xmlbeans.XmlOptions options )
            {
              // Passes type so that the loader builds a PassiveUnits value and not some other
              // type.
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options );
            }
            
            /**
             * The private constructor leaves Factory as a holder of static methods only.
             */
            private Factory() { } // No instance of this class allowed
        }
        
        /**
         * An XML Unit element.
         *
         * This is a complex type.
         */
        public interface Unit extends org.apache.xmlbeans.XmlObject
        {
            /**
             * Resolved like the types above and cached in ClassRefs.unitClass. Example: on the
             * first access to Unit.type, unitClass is null, so the '$'-joined name of the Unit
             * interface is loaded and stored; a later read of the same field skips the load and
             * only asks the stored class for its loader.
             */
            public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ClassRefs.unitClass == null ? (ClassRefs.unitClass = ClassRefs.loadClass("com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument$PassiveUnits$Unit")).getClassLoader() : ClassRefs.unitClass.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("unit9045elemtype");
            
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
             * Gets the "ProductCode" element
             */
            java.lang.String getProductCode();
            
            /**
             * Gets (as xml) the "ProductCode" element
             */
            com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.ProductCode xgetProductCode();
            
            /**
             * True if has "ProductCode" element
             */
            boolean isSetProductCode();
            
            /**
             * Sets the "ProductCode" element
             */
            void setProductCode(java.lang.String productCode);
            
            /**
             * Sets (as xml) the "ProductCode" element
             */
            void xsetProductCode(com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.ProductCode productCode);
            
            /**
             * Unsets the "ProductCode" element
             */
            void unsetProductCode();
            
            /**
             * Gets the "SerialNumber" element
             */
            java.lang.String getSerialNumber();
            
            /**
             * Gets (as xml) the "SerialNumber" element
             */
            com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.SerialNumber xgetSerialNumber();
            
            /**
             * True if has "SerialNumber" element
             */
            boolean isSetSerialNumber();
            
            /**
             * Sets the "SerialNumber" element
             */
            void setSerialNumber(java.lang.String serialNumber);
            
            /**
             * Sets (as xml) the "SerialNumber" element
             */
            void xsetSerialNumber(com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.SerialNumber serialNumber);
            
            /**
             * Unsets the "SerialNumber" element
             */
            void unsetSerialNumber();
            
            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            
            public static final class Factory
            {
                /**
                 * Builds a standalone Unit with none of its five children present, so isSetName,
                 * isSetComment, isSetVersion, isSetProductCode and isSetSerialNumber all start
                 * false until a setter runs.
                 */
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit newInstance()
                {
                  // Delegates to the context type loader with the Unit type and default options,
                  // then narrows the returned XmlObject to Unit.
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null );
                }
                
                /**
                 * Does the same as the no-argument form, with caller-supplied XmlOptions. Null
                 * options fall back to defaults.
                 */
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit newInstance( org.apache.xmlbeans.XmlOptions options )
                {
                  // Without the cast, callers would receive a bare XmlObject and lose the typed
                  // getters and setters.
                  return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options );
                }
                
                /**
                 * No instances are allowed; only the static methods are used.
                 */
                private Factory() { } // No instance of this class allowed
            }
            
            /**
             * An XML SerialNumber element, holding a string value.
             */
            public interface SerialNumber extends org.apache.xmlbeans.XmlString
            {
                /**
                 * Cached in ClassRefs.serialNumberClass. Because SerialNumber extends XmlString,
                 * its content is read and written as text, either through getStringValue or
                 * through the parent's getSerialNumber and setSerialNumber.
                 */
                public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ClassRefs.serialNumberClass == null ? (ClassRefs.serialNumberClass = ClassRefs.loadClass("com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument$PassiveUnits$Unit$SerialNumber")).getClassLoader() : ClassRefs.serialNumberClass.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("serialnumberb7f6elemtype");
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                public static final class Factory
                {
                    /**
                     * Converts an arbitrary object into a SerialNumber value, for use with
                     * xsetSerialNumber when a typed value is wanted instead of a plain String.
                     */
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.SerialNumber newValue(java.lang.Object obj)
                    {
                      // SchemaType.newValue builds an atomic value of this simple type from obj.
                      // For example, passing the String "A1" yields a SerialNumber whose string
                      // value is "A1".
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.SerialNumber) type.newValue( obj ); }
                    
                    /**
                     * Creates an empty SerialNumber that is not attached to any Unit.
                     */
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.SerialNumber newInstance()
                    {
                      // Default options are used, and the loader is the thread's context type
                      // loader, as in every factory in this interface.
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.SerialNumber) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null );
                    }
                    
                    /**
                     * Same as the no-argument form, but with explicit XmlOptions.
                     */
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.SerialNumber newInstance( org.apache.xmlbeans.XmlOptions options )
                    {
                      // The type argument fixes the result to the SerialNumber element type.
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.SerialNumber) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options );
                    }
                    
                    /**
                     * Prevents instantiation, so the Factory serves only as a namespace for its
                     * static methods.
                     */
                    private Factory() { } // No instance of this class allowed
                }
            }
            
            /**
             * An XML ProductCode element, holding a string value.
             */
            public interface ProductCode extends org.apache.xmlbeans.XmlString
            {
                /**
                 * Resolved through ClassRefs.productCodeClass using the same cache-or-load test.
                 * The handle picks the ProductCode element type, which is string-valued because
                 * the interface extends XmlString.
                 */
                public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ClassRefs.productCodeClass == null ? (ClassRefs.productCodeClass = ClassRefs.loadClass("com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument$PassiveUnits$Unit$ProductCode")).getClassLoader() : ClassRefs.productCodeClass.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("productcodecaddelemtype");
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                public static final class Factory
                {
                    /**
                     * Wraps obj as a ProductCode value, which can then be passed to
                     * xsetProductCode on a Unit.
                     */
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.ProductCode newValue(java.lang.Object obj)
                    {
                      // The conversion is done by type.newValue. A String input such as "X-1"
                      // becomes a ProductCode whose text is "X-1".
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.ProductCode) type.newValue( obj ); }
                    
                    /**
                     * Returns a fresh, detached ProductCode holding no content yet.
                     */
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.ProductCode newInstance()
                    {
                      // Uses the context type loader with default options. The cast narrows the
                      // generic XmlObject result.
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.ProductCode) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null );
                    }
                    
                    /**
                     * This overload threads the caller's XmlOptions into instance creation.
                     */
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.ProductCode newInstance( org.apache.xmlbeans.XmlOptions options )
                    {
                      // Null options here act as defaults, the same as the no-argument overload.
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.ProductCode) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options );
                    }
                    
                    /**
                     * The private constructor blocks instantiation of this static-only holder.
                     */
                    private Factory() { } // No instance of this class allowed
                }
            }
            
            /**
             * An XML Version element, holding a string value.
             */
            public interface Version extends org.apache.xmlbeans.XmlString
            {
                /**
                 * Cached in ClassRefs.versionClass. As with the other children, the type system
                 * name is shared, so all the types in this interface come from one type system and
                 * differ only in handle.
                 */
                public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ClassRefs.versionClass == null ? ( ClassRefs.versionClass = ClassRefs.loadClass("com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument$PassiveUnits$Unit$Version")).getClassLoader() : ClassRefs.versionClass.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("versionc8a1elemtype");
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                public static final class Factory
                {
                    /**
                     * Produces a Version value from obj, for callers that use xsetVersion instead
                     * of the String setter.
                     */
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Version newValue(java.lang.Object obj)
                    {
                      // Relies on SchemaType.newValue. For example, the String "2.0" becomes a
                      // Version whose string value is "2.0".
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Version) type.newValue( obj ); }
                    
                    /**
                     * Creates a standalone Version not placed in any Unit.
                     */
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Version newInstance()
                    {
                      // Null options select default behaviour when the loader builds the instance.
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Version) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null );
                    }
                    
                    /**
                     * Variant that takes explicit XmlOptions.
                     */
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Version newInstance( org.apache.xmlbeans.XmlOptions options )
                    {
                      // The result is cast from XmlObject, which the loader returns for any type.
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Version) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options );
                    }
                    
                    /**
                     * No Factory objects are ever created; the constructor is private.
                     */
                    private Factory() { } // No instance of this class allowed
                }
            }
            
            /**
             * An XML Comment element, holding a string value.
             */
            public interface Comment extends org.apache.xmlbeans.XmlString
            {
                /**
                 * Resolved via ClassRefs.commentClass. If loading the named class fails,
                 * NoClassDefFoundError stops Comment from initializing, and any access to
                 * Comment.type fails.
                 */
                public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ClassRefs.commentClass == null ? (ClassRefs.commentClass = ClassRefs.loadClass("com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument$PassiveUnits$Unit$Comment")).getClassLoader() : ClassRefs.commentClass.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("commentf2baelemtype");
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                public static final class Factory
                {
                    /**
                     * Turns obj into a Comment value suitable for xsetComment.
                     */
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Comment newValue(java.lang.Object obj)
                    {
                      // type.newValue does the conversion. A String "ok" yields a Comment holding
                      // "ok".
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Comment) type.newValue( obj ); }
                    
                    /**
                     * Returns an empty, unattached Comment.
                     */
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Comment newInstance()
                    {
                      // Creation goes through the thread's context type loader with default
                      // options.
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Comment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null );
                    }
                    
                    /**
                     * Overload that accepts caller-chosen XmlOptions.
                     */
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Comment newInstance( org.apache.xmlbeans.XmlOptions options )
                    {
                      // Passing type makes the loader build a Comment specifically.
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Comment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options );
                    }
                    
                    /**
                     * Static-only holder; instantiation is blocked.
                     */
                    private Factory() { } // No instance of this class allowed
                }
            }
            
            /**
             * An XML Name element, holding a string value.
             */
            public interface Name extends org.apache.xmlbeans.XmlString
            {
                /**
                 * Resolved via ClassRefs.nameClass. The cache test means that only the first
                 * resolution needing this class performs Class.forName, and each later one reuses
                 * the stored reference.
                 */
                public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
                    org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ClassRefs.nameClass == null ? (ClassRefs.nameClass = ClassRefs.loadClass("com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument$PassiveUnits$Unit$Name")).getClassLoader() : ClassRefs.nameClass.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("name889eelemtype");
                
                /**
                 * A factory class with static methods for creating instances
                 * of this type.
                 */
                
                public static final class Factory
                {
                    /**
                     * Wraps obj as a Name value, which a Unit accepts through xsetName.
                     */
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Name newValue(java.lang.Object obj)
                    {
                      // Uses SchemaType.newValue. For example, "Fan" becomes a Name whose string
                      // value is "Fan".
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Name) type.newValue( obj ); }
                    
                    /**
                     * Builds a detached Name element value with no text.
                     */
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Name newInstance()
                    {
                      // Default options, context type loader, and a cast from XmlObject to Name.
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Name) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null );
                    }
                    
                    /**
                     * Like the no-argument form, with explicit XmlOptions.
                     */
                    public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Name newInstance( org.apache.xmlbeans.XmlOptions options )
                    {
                      // Null options behave the same as the no-argument overload.
                      return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument.PassiveUnits.Unit.Name) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options );
                    }
                    
                    /**
                     * Prevents construction of this holder of static methods.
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
         * Creates an empty document with no PassiveUnits root yet; call addNewPassiveUnits to
         * create the root before adding units.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument newInstance()
        {
          // The document type constant tells the context type loader which binding to instantiate,
          // and null options mean defaults.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        /**
         * Same as the no-argument form, but with caller XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument newInstance( org.apache.xmlbeans.XmlOptions options )
        {
          // The cast narrows the loader's XmlObject result to the document interface.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument parse(java.lang.String xmlAsString)
            throws org.apache.xmlbeans.XmlException
        {
          // Parses the whole string with type as the expected document type. Input that is not
          // well-formed XML raises XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        /**
         * String parse with explicit options. Null options behave like the single-argument
         * overload.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument parse(java.io.File file)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads and parses the file. Read failures raise IOException, and XML problems raise
          // XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        /**
         * File parse with caller XmlOptions passed through to the loader.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The same type constant is used, so the result is typed as this document.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        /** @param u the url from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument parse(java.net.URL u)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Opens and reads the URL's content. Connection or read errors surface as IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        /**
         * URL parse with explicit XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Only the options argument differs from the single-argument URL overload.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        /** @param is the inputstream to use */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument parse(java.io.InputStream is)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Parses bytes from the stream; I/O errors are reported as IOException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        /**
         * Stream parse with caller-supplied XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Delegates to the same loader call as the overload above, adding options.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        /** @param r the reader to use */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument parse(java.io.Reader r)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Parses characters from the reader, so the text is already decoded before parsing.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        /**
         * Reader parse with explicit XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Null options here match the single-argument overload.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        /** @param sr the XMLStreamReader to use */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument parse(javax.xml.stream.XMLStreamReader sr)
            throws org.apache.xmlbeans.XmlException
        {
          // Builds the document from events read from the StAX reader. This overload declares only
          // XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        /**
         * StAX parse with caller XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          // Identical to the overload above apart from options.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        /**
         * Builds the document from an existing DOM node instead of from text.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument parse(org.w3c.dom.Node node)
            throws org.apache.xmlbeans.XmlException
        {
          // No I/O takes place, so only XmlException is declared.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        /**
         * DOM parse with caller-supplied XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          // The options are passed through unchanged to the context type loader.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        /**
         * Parses from XmlBeans' own XMLInputStream event API, which adds XMLStreamException to the
         * declared failures.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Default options are used for this parse.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        /**
         * XMLInputStream parse with explicit XmlOptions.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Same delegation as above, with options added.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.PassiveUnitsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        /**
         * Returns a stream over xis whose events are validated against the document type as they
         * are read. It is built with default options.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // The loader, not this class, produces the validating stream, so validation rules come
          // from the resolved document type.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        /**
         * Validating-stream variant that accepts caller XmlOptions.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Only the options argument differs from the overload above.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        /**
         * Keeps the document Factory static-only, so it is never instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
}
