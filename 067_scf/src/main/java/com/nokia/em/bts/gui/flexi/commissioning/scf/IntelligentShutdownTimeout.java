/*
 * Binds a single schema-defined integer type to Java through XMLBeans, letting callers read and
 * write it as an int. The static handle is resolved from the named schema type system when the
 * interface is initialized. The nested Factory routes every request through the thread's context
 * type loader with that handle: creating an empty value, building one from a Java object, or
 * parsing XML from a string, file, URL, stream, reader, StAX reader, DOM node or XMLInputStream.
 * The interface is itself the integer value, not a document wrapper around one, so every factory
 * result is cast straight to this type.
 */
package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An integer schema type on its own, so instances hold the number directly and can be set into any
 * element declared with this type.
 */
public interface IntelligentShutdownTimeout extends XmlInteger
{
	/**
	 * Resolved from the same type system used elsewhere in this package; a missing type system on
	 * this class loader makes interface initialization fail before any factory call.
	 */
	public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(IntelligentShutdownTimeout.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("intelligentshutdowntimeoute98btype");
	
	/**
	 * getIntValue and intValue both return the stored value as a Java int.
	 */
	int getIntValue();
	
	void setIntValue(int value);
	
	int intValue();
	
	/**
	 * set and setIntValue both replace the stored value with the given int.
	 */
	void set(int value);
	
	/**
	 * Static creation and parsing helpers. Each overload comes in a pair, without options and with
	 * them, and the first passes null so the loader uses its defaults.
	 */
	public static final class Factory
	{
		/**
		 * Converts a plain Java object, for example an Integer, into a value of this type through
		 * the schema type itself rather than the context loader.
		 */
		public static com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout newValue(Object obj)
		{
			return (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout) com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout.type.newValue(obj);
		}
		
		/**
		 * Returns an empty value of this type, ready for set or setIntValue.
		 */
		public static com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout newInstance()
		{
			return (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout) XmlBeans.getContextTypeLoader().newInstance(com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout.type, null);
		}
		
		public static com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout newInstance(XmlOptions options)
		{
			return (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout) XmlBeans.getContextTypeLoader().newInstance(com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout.type, options);
		}
		
		/**
		 * Reads the whole string and casts the result to this type; XML that cannot be parsed is
		 * reported as XmlException.
		 */
		public static com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout parse(String xmlAsString) throws XmlException
		{
			return (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout) XmlBeans.getContextTypeLoader().parse(xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout.type, null);
		}
		
		public static com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout parse(String xmlAsString, XmlOptions options) throws XmlException
		{
			return (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout) XmlBeans.getContextTypeLoader().parse(xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout.type, options);
		}
		
		/**
		 * Reading a file can fail on I/O as well as on parsing, hence IOException alongside
		 * XmlException.
		 */
		public static com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout parse(File file) throws XmlException, IOException
		{
			return (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout) XmlBeans.getContextTypeLoader().parse(file, com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout.type, null);
		}
		
		public static com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout parse(File file, XmlOptions options) throws XmlException, IOException
		{
			return (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout) XmlBeans.getContextTypeLoader().parse(file, com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout.type, options);
		}
		
		/**
		 * The URL is opened and read by the loader; unreachable resources surface as IOException.
		 */
		public static com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout parse(URL url) throws XmlException, IOException
		{
			return (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout) XmlBeans.getContextTypeLoader().parse(url, com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout.type, null);
		}
		
		public static com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout parse(URL url, XmlOptions options) throws XmlException, IOException
		{
			return (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout) XmlBeans.getContextTypeLoader().parse(url, com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout.type, options);
		}
		
		/**
		 * The loader reads the stream as raw bytes for parsing.
		 */
		public static com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout parse(InputStream inputStream) throws XmlException, IOException
		{
			return (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout) XmlBeans.getContextTypeLoader().parse(inputStream, com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout.type, null);
		}
		
		public static com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout parse(InputStream inputStream, XmlOptions options) throws XmlException, IOException
		{
			return (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout) XmlBeans.getContextTypeLoader().parse(inputStream, com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout.type, options);
		}
		
		/**
		 * Character-based counterpart of the stream overload; the Reader supplies already-decoded
		 * text.
		 */
		public static com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout parse(Reader reader) throws XmlException, IOException
		{
			return (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout) XmlBeans.getContextTypeLoader().parse(reader, com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout.type, null);
		}
		
		public static com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout parse(Reader reader, XmlOptions options) throws XmlException, IOException
		{
			return (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout) XmlBeans.getContextTypeLoader().parse(reader, com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout.type, options);
		}
		
		/**
		 * Takes XML already tokenized by a StAX reader, so no IOException is declared.
		 */
		public static com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout parse(XMLStreamReader xmlStreamReader) throws XmlException
		{
			return (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout) XmlBeans.getContextTypeLoader().parse(xmlStreamReader, com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout.type, null);
		}
		
		public static com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout parse(XMLStreamReader xmlStreamReader, XmlOptions options) throws XmlException
		{
			return (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout) XmlBeans.getContextTypeLoader().parse(xmlStreamReader, com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout.type, options);
		}
		
		/**
		 * Takes an existing DOM node as the source, so only XmlException can result.
		 */
		public static com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout parse(Node node) throws XmlException
		{
			return (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout) XmlBeans.getContextTypeLoader().parse(node, com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout.type, null);
		}
		
		public static com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout parse(Node node, XmlOptions options) throws XmlException
		{
			return (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout) XmlBeans.getContextTypeLoader().parse(node, com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout.type, options);
		}
		
		/**
		 * The XMLInputStream source can raise XMLStreamException while it is read, in addition to
		 * parse errors.
		 */
		public static com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout parse(XMLInputStream xmlInputStream) throws XmlException, XMLStreamException
		{
			return (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout) XmlBeans.getContextTypeLoader().parse(xmlInputStream, com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout.type, null);
		}
		
		public static com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout parse(XMLInputStream xmlInputStream, XmlOptions options) throws XmlException, XMLStreamException
		{
			return (com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout) XmlBeans.getContextTypeLoader().parse(xmlInputStream, com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout.type, options);
		}
		
		/**
		 * Returns a wrapping stream that checks each event read through it against this type,
		 * instead of producing a value object.
		 */
		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlInputStream) throws XmlException, XMLStreamException
		{
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout.type, null);
		}
		
		/**
		 * Same as above, with options passed to the loader.
		 */
		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlInputStream, XmlOptions options) throws XmlException, XMLStreamException
		{
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, com.nokia.em.bts.gui.flexi.commissioning.scf.IntelligentShutdownTimeout.type, options);
		}
		
		/**
		 * Private so Factory is never instantiated and serves only as a holder of static methods.
		 */
		private Factory()
		{
		}
	}
}
