/*
 * Binds an XML document that holds a single integer element to Java through XMLBeans, so callers
 * can read and write that element either as an int or as a typed integer object. The static type
 * handle is resolved from the named schema type system when the interface is first initialized.
 * Every factory method passes that handle to the thread's context type loader, which then creates,
 * parses or validates against it. The nested interface is the element's integer type, with its own
 * handle and factory, and xget/xset pass its instances to and from the document.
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
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Document-level view whose implementations come from the XMLBeans runtime; callers obtain them
 * only through Factory below.
 */
public interface IntelligentShutdownInUseDocument extends XmlObject
{
	/**
	 * Looked up once, by class loader and handle; if the named type system is not on this
	 * interface's class loader, initializing the interface fails and no factory method can run.
	 */
	public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(IntelligentShutdownInUseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("intelligentshutdowninusee6a8doctype");
	
	/**
	 * Returns the element's content converted to a Java int.
	 */
	int getIntelligentShutdownInUse();
	
	/**
	 * Returns the element as its schema integer type rather than a plain int, so XMLBeans
	 * operations on the value stay available.
	 */
	IntelligentShutdownInUseDocument.IntelligentShutdownInUse xgetIntelligentShutdownInUse();
	
	/**
	 * Replaces the element's content with the given int.
	 */
	void setIntelligentShutdownInUse(int intelligentshutdowninuse);
	
	/**
	 * Sets the element from a typed value, for example one built with
	 * IntelligentShutdownInUse.Factory.newValue.
	 */
	void xsetIntelligentShutdownInUse(IntelligentShutdownInUseDocument.IntelligentShutdownInUse intelligentshutdowninuse);
	
	/**
	 * Static entry points. The overloads differ only in the input source and in whether options
	 * are passed, and null options leave the loader on its defaults.
	 */
	public static final class Factory
	{
		public static IntelligentShutdownInUseDocument newInstance()
		{
			// The cast holds because the loader is asked for an instance of exactly this document
			// type.
			return (IntelligentShutdownInUseDocument) XmlBeans.getContextTypeLoader().newInstance(IntelligentShutdownInUseDocument.type, null);
		}
		
		public static IntelligentShutdownInUseDocument newInstance(XmlOptions options)
		{
			return (IntelligentShutdownInUseDocument) XmlBeans.getContextTypeLoader().newInstance(IntelligentShutdownInUseDocument.type, options);
		}
		
		/**
		 * Treats the whole string as a document of this type; malformed XML surfaces as
		 * XmlException.
		 */
		public static IntelligentShutdownInUseDocument parse(String xmlAsString) throws XmlException
		{
			return (IntelligentShutdownInUseDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, IntelligentShutdownInUseDocument.type, null);
		}
		
		public static IntelligentShutdownInUseDocument parse(String xmlAsString, XmlOptions options) throws XmlException
		{
			return (IntelligentShutdownInUseDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, IntelligentShutdownInUseDocument.type, options);
		}
		
		/**
		 * The File, URL, InputStream and Reader overloads also declare IOException for a source
		 * that cannot be read.
		 */
		public static IntelligentShutdownInUseDocument parse(File file) throws XmlException, IOException
		{
			return (IntelligentShutdownInUseDocument) XmlBeans.getContextTypeLoader().parse(file, IntelligentShutdownInUseDocument.type, null);
		}
		
		public static IntelligentShutdownInUseDocument parse(File file, XmlOptions options) throws XmlException, IOException
		{
			return (IntelligentShutdownInUseDocument) XmlBeans.getContextTypeLoader().parse(file, IntelligentShutdownInUseDocument.type, options);
		}
		
		public static IntelligentShutdownInUseDocument parse(URL url) throws XmlException, IOException
		{
			return (IntelligentShutdownInUseDocument) XmlBeans.getContextTypeLoader().parse(url, IntelligentShutdownInUseDocument.type, null);
		}
		
		public static IntelligentShutdownInUseDocument parse(URL url, XmlOptions options) throws XmlException, IOException
		{
			return (IntelligentShutdownInUseDocument) XmlBeans.getContextTypeLoader().parse(url, IntelligentShutdownInUseDocument.type, options);
		}
		
		public static IntelligentShutdownInUseDocument parse(InputStream inputStream) throws XmlException, IOException
		{
			return (IntelligentShutdownInUseDocument) XmlBeans.getContextTypeLoader().parse(inputStream, IntelligentShutdownInUseDocument.type, null);
		}
		
		public static IntelligentShutdownInUseDocument parse(InputStream inputStream, XmlOptions options) throws XmlException, IOException
		{
			return (IntelligentShutdownInUseDocument) XmlBeans.getContextTypeLoader().parse(inputStream, IntelligentShutdownInUseDocument.type, options);
		}
		
		public static IntelligentShutdownInUseDocument parse(Reader reader) throws XmlException, IOException
		{
			return (IntelligentShutdownInUseDocument) XmlBeans.getContextTypeLoader().parse(reader, IntelligentShutdownInUseDocument.type, null);
		}
		
		public static IntelligentShutdownInUseDocument parse(Reader reader, XmlOptions options) throws XmlException, IOException
		{
			return (IntelligentShutdownInUseDocument) XmlBeans.getContextTypeLoader().parse(reader, IntelligentShutdownInUseDocument.type, options);
		}
		
		/**
		 * StAX and DOM sources arrive as already-tokenized XML, so these overloads declare only
		 * XmlException.
		 */
		public static IntelligentShutdownInUseDocument parse(XMLStreamReader xmlStreamReader) throws XmlException
		{
			return (IntelligentShutdownInUseDocument) XmlBeans.getContextTypeLoader().parse(xmlStreamReader, IntelligentShutdownInUseDocument.type, null);
		}
		
		public static IntelligentShutdownInUseDocument parse(XMLStreamReader xmlStreamReader, XmlOptions options) throws XmlException
		{
			return (IntelligentShutdownInUseDocument) XmlBeans.getContextTypeLoader().parse(xmlStreamReader, IntelligentShutdownInUseDocument.type, options);
		}
		
		public static IntelligentShutdownInUseDocument parse(Node node) throws XmlException
		{
			return (IntelligentShutdownInUseDocument) XmlBeans.getContextTypeLoader().parse(node, IntelligentShutdownInUseDocument.type, null);
		}
		
		public static IntelligentShutdownInUseDocument parse(Node node, XmlOptions options) throws XmlException
		{
			return (IntelligentShutdownInUseDocument) XmlBeans.getContextTypeLoader().parse(node, IntelligentShutdownInUseDocument.type, options);
		}
		
		/**
		 * The XMLInputStream overloads also declare XMLStreamException, which the stream itself
		 * can raise while being read.
		 */
		public static IntelligentShutdownInUseDocument parse(XMLInputStream xmlInputStream) throws XmlException, XMLStreamException
		{
			return (IntelligentShutdownInUseDocument) XmlBeans.getContextTypeLoader().parse(xmlInputStream, IntelligentShutdownInUseDocument.type, null);
		}
		
		public static IntelligentShutdownInUseDocument parse(XMLInputStream xmlInputStream, XmlOptions options) throws XmlException, XMLStreamException
		{
			return (IntelligentShutdownInUseDocument) XmlBeans.getContextTypeLoader().parse(xmlInputStream, IntelligentShutdownInUseDocument.type, options);
		}
		
		/**
		 * Returns a wrapping stream that checks each event read through it against this document
		 * type, instead of building an object.
		 */
		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlInputStream) throws XmlException, XMLStreamException
		{
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, IntelligentShutdownInUseDocument.type, null);
		}
		
		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlInputStream, XmlOptions options) throws XmlException, XMLStreamException
		{
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, IntelligentShutdownInUseDocument.type, options);
		}
		
		/**
		 * Private so the class serves only as a holder of static methods.
		 */
		private Factory()
		{
		}
	}
	
	/**
	 * The element's integer value type; it carries its own handle, so values can be created apart
	 * from any document.
	 */
	public static interface IntelligentShutdownInUse extends XmlInteger
	{
		/**
		 * Resolved from the same type system as the document handle, but under a separate handle.
		 */
		public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(IntelligentShutdownInUse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("intelligentshutdowninuse0073elemtype");
		
		/**
		 * getIntValue and intValue both return the value as an int.
		 */
		int getIntValue();
		
		void setIntValue(int value);
		
		int intValue();
		
		/**
		 * set and setIntValue both store the given int.
		 */
		void set(int value);
		
		public static final class Factory
		{
			/**
			 * Builds a value of this type from a plain Java object, such as an Integer, through
			 * the schema type rather than through the context loader.
			 */
			public static IntelligentShutdownInUseDocument.IntelligentShutdownInUse newValue(Object obj)
			{
				return (IntelligentShutdownInUseDocument.IntelligentShutdownInUse) IntelligentShutdownInUseDocument.IntelligentShutdownInUse.type.newValue(obj);
			}
			
			/**
			 * Creates an empty value of this type; the options overload below differs only in
			 * passing options to the loader.
			 */
			public static IntelligentShutdownInUseDocument.IntelligentShutdownInUse newInstance()
			{
				return (IntelligentShutdownInUseDocument.IntelligentShutdownInUse) XmlBeans.getContextTypeLoader().newInstance(IntelligentShutdownInUseDocument.IntelligentShutdownInUse.type, null);
			}
			
			public static IntelligentShutdownInUseDocument.IntelligentShutdownInUse newInstance(XmlOptions options)
			{
				return (IntelligentShutdownInUseDocument.IntelligentShutdownInUse) XmlBeans.getContextTypeLoader().newInstance(IntelligentShutdownInUseDocument.IntelligentShutdownInUse.type, options);
			}
			
			/**
			 * Private for the same reason as the outer Factory: only static methods live here.
			 */
			private Factory()
			{
			}
		}
	}
}
