/*
 * Declares the typed XML value for the schema simple type cellRangeOrEmpty, along with a Factory
 * that creates or reads such values. The static type field is resolved once from the schema type
 * system visible to this interface's class loader. Every Factory method hands that same SchemaType
 * to XmlBeans and casts the result to CellRangeOrEmpty. The value is read and written as a plain
 * Object, since no narrower Java type is declared for it. Most Factory methods come in pairs: one
 * passes null options and the other forwards caller-supplied XmlOptions.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML object of the simple schema type 'cellRangeOrEmpty'.
 */
public interface CellRangeOrEmpty extends XmlAnySimpleType
{
    /**
     * Looks up a fixed handle inside a fixed type-system name through this interface's class
     * loader. Both strings must name entries in the schema resources that loader can see, and
     * every Factory method relies on this field.
     */
    public static final SchemaType type =
		    (SchemaType)XmlBeans.typeSystemForClassLoader(
		                    CellRangeOrEmpty.class
		                            .getClassLoader(),
		                    "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
		            .resolveHandle("cellrangeorempty6957type");
		
	/**
	 * Returns the held value as a Java object, so callers must check its runtime class themselves.
	 */
	Object getObjectValue();
	
	/**
	 * Accepts any Java object at compile time, so converting and checking the value is left to the
	 * XmlBeans implementation behind this interface.
	 */
	void setObjectValue(Object obj);
	
	/**
	 * Has the same signature as getObjectValue and gives a second accessor name for the held
	 * value.
	 */
	Object objectValue();
	
	void objectSet(Object obj);

	/**
	 * Reports the schema type of this particular instance, which can be narrower than the static
	 * type field when the held value matches a more specific type.
	 */
	SchemaType instanceType();

	/**
	 * Holds static methods only, and the private constructor keeps the class from being
	 * instantiated. Every method routes through the static type field, so callers never pass a
	 * SchemaType themselves.
	 */
	public static final class Factory
    {
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty newValue(Object obj)
        {
            // Converts the Java object through the SchemaType itself rather than the context type
            // loader, which is why this method has no XmlOptions variant.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty)type.newValue(obj);
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty newInstance()
        {
            // Uses the thread's context type loader, and passing null options here matches the
            // plain no-argument behaviour of the overload below.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty newInstance( XmlOptions options )
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }

        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty parse( String xmlAsString ) throws XmlException
        {
            // Parses XML text against this type, and parse problems surface as XmlException.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty parse( String xmlAsString, XmlOptions options )
                throws XmlException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }

        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty parse( File file ) throws XmlException, IOException
        {
            // The File, URL, InputStream and Reader overloads also declare IOException for
            // failures while reading the source, on top of XmlException for parse failures.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty parse( File file, XmlOptions options )
                throws XmlException, IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty parse( URL u ) throws XmlException, IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty parse( URL u, XmlOptions options )
                throws XmlException, IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty parse( InputStream is )
                throws XmlException, IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty) XmlBeans.getContextTypeLoader().parse( is, type, null );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty parse( InputStream is, XmlOptions options )
                throws XmlException, IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty) XmlBeans.getContextTypeLoader().parse( is, type, options );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty parse( Reader r )
                throws XmlException, IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty parse( Reader r, XmlOptions options )
                throws XmlException, IOException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty parse( XMLStreamReader sr )
                throws XmlException
        {
            // Reads from a StAX reader that the caller has already positioned, so only
            // XmlException is declared.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty) XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty parse( XMLStreamReader sr, XmlOptions options )
                throws XmlException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty) XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty parse( Node node ) throws XmlException
        {
            // Builds the value from an existing DOM node instead of parsing text.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty parse( Node node, XmlOptions options )
                throws XmlException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty parse( XMLInputStream xis ) throws XmlException, XMLStreamException
        {
            // Uses the XmlBeans stream API from org.apache.xmlbeans.xml.stream, which is separate
            // from the StAX XMLStreamReader above and can also raise XMLStreamException.
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }

        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty parse( XMLInputStream xis, XmlOptions options )
                throws XmlException, XMLStreamException
        {
            return (com.nokia.em.bts.gui.flexi.commissioning.scf.CellRangeOrEmpty) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }

        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException
        {
            // Wraps the given stream so that events are checked against this type as they are
            // read. It returns that wrapping stream and never builds a CellRangeOrEmpty.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }

        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options )
                throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }

        private Factory() { } // No instance of this class allowed
    }
}
