/*
 * Gives typed Java access to an XML document whose "Unit" element groups four child values,
 * through the XMLBeans runtime. Name and Variant are strings, unitNumber is an integer with int
 * accessors, and ProductCode takes its value type from ProductCodeDocument. Each interface here
 * resolves its schema type from the same named type system on its class loader. The Factory
 * methods create, parse or validate through the thread's context type loader, while the newValue
 * methods convert a Java object directly through the schema type. A document can be filled with
 * addNewUnit and then the Unit setters, or read back by parsing and calling getUnit.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * Obtain instances through Factory; the Unit element inside the document is reached through
 * getUnit, setUnit or addNewUnit.
 */
public interface UnitDocument extends XmlObject
{
    /**
     * Uses the same type system name as every other type in this file, so all the handles resolved
     * here must exist in that one compiled schema.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8" ).resolveHandle( "unit10bfdoctype" );
    
    /**
     * Static entry points for creating and loading Unit documents, each handing the document type
     * below to the context type loader.
     */
    public static final class Factory
    {
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument newInstance()
        {
            // Null options make the loader apply its defaults.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.type, null );
        }
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument newInstance(XmlOptions options)
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.type, options );
        }
        /**
         * The cast holds because the loader types the parsed root with the document type passed
         * in; malformed text or a root that type does not accept raises XmlException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument parse(java.lang.String xmlAsString)
                throws XmlException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.type, null );
        }
        
        /**
         * Options are forwarded unchanged, for example to keep line numbers or to strip whitespace
         * while loading.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument parse(java.lang.String xmlAsString, XmlOptions options)
                throws XmlException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.type, options );
        }
        
        /**
         * Reads the file itself: read errors come back as IOException, and XML or typing errors as
         * XmlException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument parse(java.io.File file)
                throws XmlException, java.io.IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument parse(java.io.File file, XmlOptions options)
                throws XmlException, java.io.IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.type, options );
        }
        
        /**
         * Loads what the URL points to; failures to reach or read it surface as IOException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument parse(java.net.URL u)
                throws XmlException, java.io.IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument parse(java.net.URL u, XmlOptions options)
                throws XmlException, java.io.IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.type, options );
        }
        
        /**
         * Bytes are decoded by the XML parser, which takes the encoding from the document's
         * declaration or byte order mark.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument parse(java.io.InputStream is)
                throws XmlException, java.io.IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument parse(java.io.InputStream is, XmlOptions options)
                throws XmlException, java.io.IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.type, options );
        }
        
        /**
         * The reader supplies decoded characters, so an encoding named in the XML declaration does
         * not change decoding.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument parse(java.io.Reader r)
                throws XmlException, java.io.IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument parse(java.io.Reader r, XmlOptions options)
                throws XmlException, java.io.IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.type, options );
        }
        
        /**
         * Builds the document from StAX events rather than from raw text.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument parse(javax.xml.stream.XMLStreamReader sr)
                throws XmlException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options)
                throws XmlException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.type, options );
        }
        
        /**
         * Builds the document from a DOM node rather than from text.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument parse(org.w3c.dom.Node node)
                throws XmlException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument parse(org.w3c.dom.Node node, XmlOptions options)
                throws XmlException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.type, options );
        }
        
        /**
         * Uses the XMLBeans stream type rather than StAX, which adds XMLStreamException to the
         * possible failures.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.type, null );
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
                throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument) XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.type, options );
        }
        
        /**
         * Produces no document: the returned stream checks each event against the Unit document
         * type as the caller reads it.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
                throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.type, options );
        }
        
        private Factory() { } // No instance
    }
    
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
     * Complex content of the Unit element. Each of its four children can be read as a Java value
     * or as its typed XML wrapper, and set either way; ProductCode reuses the wrapper type
     * declared in ProductCodeDocument.
     */
    public interface Unit extends XmlObject
    {
        /**
         * The element's content has its own schema type, separate from UnitDocument.type, and
         * Unit.Factory below names this handle explicitly.
         */
        SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8" ).resolveHandle( "unit5e7felemtype" );
        
        /**
         * Offers no newValue, unlike the factories of the simple child types, since complex
         * content has no single Java value to convert from.
         */
        public static final class Factory
        {
            /**
             * Creates an empty Unit outside any document; it becomes the document's element only
             * once passed to UnitDocument.setUnit.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit newInstance() {
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.type, null );
            }
            
            /**
             * Same as newInstance(), with the options forwarded to the loader.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit newInstance(XmlOptions options) {
                return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.type, options );
            }
            
            private Factory() { } // No instance
        }
        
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
         * Gets the "unitNumber" element
         */
        int getUnitNumber();
        
        /**
         * Gets (as xml) the "unitNumber" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber xgetUnitNumber();
        
        /**
         * Sets the "unitNumber" element
         */
        void setUnitNumber(int unitNumber);
        
        /**
         * Sets (as xml) the "unitNumber" element
         */
        void xsetUnitNumber(com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber unitNumber);
        
        /**
         * Gets the "ProductCode" element
         */
        java.lang.String getProductCode();
        
        /**
         * Gets (as xml) the "ProductCode" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode xgetProductCode();
        
        /**
         * Sets the "ProductCode" element
         */
        void setProductCode(java.lang.String productCode);
        
        /**
         * Sets (as xml) the "ProductCode" element
         */
        void xsetProductCode(com.nokia.em.bts.gui.flexi.commissioning.scf.ProductCodeDocument.ProductCode productCode);
        
        /**
         * String type of the Name child, used by xgetName and xsetName; getName and setName use a
         * plain String instead.
         */
        public interface Name extends org.apache.xmlbeans.XmlString
        {
            /**
             * Hides Unit.type inside Name, so the bare type used in Name.Factory means this
             * child's type.
             */
            SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Name.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8" ).resolveHandle( "namedc06elemtype" );
            
            public static final class Factory
            {
                /**
                 * Converts directly through the schema type; for example newValue("abc") gives a
                 * Name holding abc, ready for xsetName.
                 */
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Name newValue(java.lang.Object obj) {
                    return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Name) type.newValue( obj );
                }
                
                /**
                 * Creates an empty standalone Name, which becomes the child's content only when
                 * set through xsetName.
                 */
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Name newInstance() {
                    return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Name) XmlBeans.getContextTypeLoader().newInstance( type, null );
                }
                
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Name newInstance(XmlOptions options) {
                    return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Name) XmlBeans.getContextTypeLoader().newInstance( type, options );
                }
                
                private Factory() { } // No instance
            }
        }
        
        /**
         * String type of the Variant child, the typed counterpart of getVariant and setVariant.
         */
        public interface Variant extends org.apache.xmlbeans.XmlString
        {
            /**
             * Hides Unit.type inside Variant, so the bare type in Variant.Factory means this
             * child's type.
             */
            SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Variant.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8" ).resolveHandle( "variantab10elemtype" );
            
            public static final class Factory
            {
                /**
                 * For example newValue("abc") gives a Variant holding abc, which xsetVariant can
                 * store on a Unit.
                 */
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Variant newValue(java.lang.Object obj) {
                    return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Variant) type.newValue( obj );
                }
                
                /**
                 * Creates an empty standalone Variant, not yet attached to any Unit.
                 */
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Variant newInstance() {
                    return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Variant) XmlBeans.getContextTypeLoader().newInstance( type, null );
                }
                
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Variant newInstance(XmlOptions options) {
                    return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.Variant) XmlBeans.getContextTypeLoader().newInstance( type, options );
                }
                
                private Factory() { } // No instance
            }
        }
        
        /**
         * Integer type of the unitNumber child. XmlInteger itself exposes the value as a
         * BigInteger, and the int methods below give the int form that Unit.getUnitNumber and
         * setUnitNumber use.
         */
        public interface UnitNumber extends XmlInteger
        {
            /**
             * Resolved from the same type system as the other handles in this file; the bare type
             * in this Factory refers to this field.
             */
            SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8" ).resolveHandle( "unitnumber84e8elemtype" );
            
            /**
             * Returns the value as a Java int, the same form Unit.getUnitNumber returns.
             */
            int getIntValue();
            
            /**
             * Stores an int value; for example setIntValue(3) followed by getIntValue() gives 3.
             */
            void setIntValue(int intValue);
            
            /**
             * A second int getter, alongside getIntValue.
             */
            int intValue();
            
            /**
             * Setter paired with intValue(), taking the value as an int.
             */
            void set(int value);
            
            public static final class Factory
            {
                /**
                 * Converts a Java object through the schema type; for example an Integer 5 gives a
                 * value whose getIntValue() is 5, ready for xsetUnitNumber.
                 */
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber newValue(java.lang.Object obj) {
                    return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber) type.newValue( obj );
                }
                
                /**
                 * Creates an empty standalone unitNumber value, which becomes the child's content
                 * only when set through xsetUnitNumber.
                 */
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber newInstance() {
                    return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber) XmlBeans.getContextTypeLoader().newInstance( type, null );
                }
                
                public static com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber newInstance(XmlOptions options) {
                    return (com.nokia.em.bts.gui.flexi.commissioning.scf.UnitDocument.Unit.UnitNumber) XmlBeans.getContextTypeLoader().newInstance( type, options );
                }
                
                private Factory() { } // No instance
            }
        }
    }
}
