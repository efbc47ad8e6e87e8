/*
 * Describes an XMLBeans document type that holds one integer, read and written either as a plain
 * int with getAntLocation and setAntLocation or as the schema-typed wrapper with xgetAntLocation
 * and xsetAntLocation. Two SchemaTypes, one for the document and one for the nested element, are
 * resolved from the same type system through this interface's class loader when each interface
 * initialises. The Factory classes hand that type to the context type loader to create instances,
 * parse XML from strings, files, URLs, byte and character streams, StAX readers, DOM nodes or
 * XMLInputStreams, and to build validating streams, casting each result to the typed interface.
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

public interface AntLocationDocument extends XmlObject {

	/**
	 * Document-level schema type: the document Factory methods pass it so the loader builds or
	 * checks against it.
	 */
	public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
			AntLocationDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
			.resolveHandle("antlocation7237doctype");

	int getAntLocation();

	/**
	 * Gives the typed AntLocation element instead of an int, so schema checks can be applied to
	 * the stored value.
	 */
	AntLocation xgetAntLocation();

	void setAntLocation(int i);

	void xsetAntLocation(AntLocation antLocation);

	/**
	 * Nested element type that extends XmlInteger, with its own handle in the same type system as
	 * the document type.
	 */
	interface AntLocation extends XmlInteger {

		static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
				AntLocation.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
				.resolveHandle("antlocationee7felemtype");

		int getIntValue();

		void setIntValue(int i);

		int intValue();

		void set(int i);

		public final static class Factory {

			public static AntLocation newValue(Object obj) {
				// Converts the given object via the element schema type and casts the result to
				// AntLocation.
				return (AntLocation) type.newValue(obj);
			}

			public static AntLocation newInstance() {
				// Null options leaves the context type loader on its defaults.
				return (AntLocation) XmlBeans.getContextTypeLoader().newInstance(type, null);
			}

			public static AntLocation newInstance(XmlOptions options) {
				return (AntLocation) XmlBeans.getContextTypeLoader().newInstance(type, options);
			}

			/**
			 * Private so the element Factory is never instantiated.
			 */
			private Factory() {
			}
		}
	}

	public static final class Factory {

		public static AntLocationDocument newInstance() {
			return (AntLocationDocument) XmlBeans.getContextTypeLoader().newInstance(type, null);
		}

		public static AntLocationDocument newInstance(XmlOptions options) {
			return (AntLocationDocument) XmlBeans.getContextTypeLoader().newInstance(type, options);
		}

		/**
		 * XmlException is thrown when the text cannot be parsed as this document type.
		 */
		public static AntLocationDocument parse(String s) throws XmlException {
			return (AntLocationDocument) XmlBeans.getContextTypeLoader().parse(s, type, null);
		}

		public static AntLocationDocument parse(String s, XmlOptions options) throws XmlException {
			return (AntLocationDocument) XmlBeans.getContextTypeLoader().parse(s, type, options);
		}

		/**
		 * File reads may throw IOException as well as XmlException.
		 */
		public static AntLocationDocument parse(File file) throws XmlException, IOException {
			return (AntLocationDocument) XmlBeans.getContextTypeLoader().parse(file, type, null);
		}

		public static AntLocationDocument parse(File file, XmlOptions options) throws XmlException, IOException {
			return (AntLocationDocument) XmlBeans.getContextTypeLoader().parse(file, type, options);
		}

		public static AntLocationDocument parse(URL url) throws XmlException, IOException {
			return (AntLocationDocument) XmlBeans.getContextTypeLoader().parse(url, type, null);
		}

		public static AntLocationDocument parse(URL url, XmlOptions options) throws XmlException, IOException {
			return (AntLocationDocument) XmlBeans.getContextTypeLoader().parse(url, type, options);
		}

		/**
		 * The byte stream is read by the loader.
		 */
		public static AntLocationDocument parse(InputStream inputstream) throws XmlException, IOException {
			return (AntLocationDocument) XmlBeans.getContextTypeLoader().parse(inputstream, type, null);
		}

		public static AntLocationDocument parse(InputStream inputstream, XmlOptions options) throws XmlException, IOException {
			return (AntLocationDocument) XmlBeans.getContextTypeLoader().parse(inputstream, type, options);
		}

		public static AntLocationDocument parse(Reader reader) throws XmlException, IOException {
			return (AntLocationDocument) XmlBeans.getContextTypeLoader().parse(reader, type, null);
		}

		public static AntLocationDocument parse(Reader reader, XmlOptions options) throws XmlException, IOException {
			return (AntLocationDocument) XmlBeans.getContextTypeLoader().parse(reader, type, options);
		}

		public static AntLocationDocument parse(XMLStreamReader xmlstreamreader) throws XmlException {
			return (AntLocationDocument) XmlBeans.getContextTypeLoader().parse(xmlstreamreader, type, null);
		}

		public static AntLocationDocument parse(XMLStreamReader xmlstreamreader, XmlOptions options) throws XmlException {
			return (AntLocationDocument) XmlBeans.getContextTypeLoader().parse(xmlstreamreader, type, options);
		}

		/**
		 * Parses from an existing DOM node instead of raw text.
		 */
		public static AntLocationDocument parse(Node node) throws XmlException {
			return (AntLocationDocument) XmlBeans.getContextTypeLoader().parse(node, type, null);
		}

		public static AntLocationDocument parse(Node node, XmlOptions options) throws XmlException {
			return (AntLocationDocument) XmlBeans.getContextTypeLoader().parse(node, type, options);
		}

		/**
		 * Input comes through the XMLBeans streaming API, whose XMLStreamException can propagate
		 * here.
		 */
		public static AntLocationDocument parse(XMLInputStream xmlinputstream) throws XmlException, XMLStreamException {
			return (AntLocationDocument) XmlBeans.getContextTypeLoader().parse(xmlinputstream, type, null);
		}

		public static AntLocationDocument parse(XMLInputStream xmlinputstream, XmlOptions options) throws XmlException, XMLStreamException {
			return (AntLocationDocument) XmlBeans.getContextTypeLoader().parse(xmlinputstream, type, options);
		}

		/**
		 * Wraps the input so each event is validated against the document type as it is consumed;
		 * no document object is built.
		 */
		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlinputstream) throws XmlException, XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlinputstream, type, null);
		}

		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlinputstream, XmlOptions options) throws XmlException,
				XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlinputstream, type, options);
		}

		/**
		 * Private so this Factory only offers static methods.
		 */
		private Factory() {
		}
	}
}
