package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.File;
import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

/**
 * A document containing one GPS element.
 *
 * This is a complex type.
 */
public interface GPSDocument extends XmlObject
{
	/**
	 * A factory class with static methods for creating instances
	 * of this type.
	 */
	public static final class Factory
	{
		public static GPSDocument newInstance()
		{
			// The context type loader resolves GPSDocument.type, so the cast holds as long as the
			// schema system named in the type field stays on the classpath. A null options
			// argument means library defaults.
			return (GPSDocument)XmlBeans.getContextTypeLoader().newInstance(GPSDocument.type, null);
		}

		/**
		 * The options are passed straight to the loader, so callers control settings such as the
		 * document type or validation when creating an empty document.
		 */
		public static GPSDocument newInstance(XmlOptions options)
		{
			return (GPSDocument)XmlBeans.getContextTypeLoader().newInstance(GPSDocument.type, options);
		}

		/** @param xmlAsString the string value to parse */
		public static GPSDocument parse(
			java.lang.String xmlAsString)
		throws XmlException
		{
			// Parsing against GPSDocument.type makes the loader reject input whose root is not the
			// expected document type, throwing XmlException rather than returning a wrong object.
			return (GPSDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, GPSDocument.type, null);
		}

		public static GPSDocument parse(
			java.lang.String xmlAsString,
			XmlOptions options)
		throws XmlException
		{
			return (GPSDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, GPSDocument.type, options);
		}

		/** @param file the file from which to load an xml document */
		public static GPSDocument parse(File file)
		throws XmlException, IOException
		{
			// The caller owns the file; this method only reads it, and any I/O failure surfaces as
			// IOException.
			return (GPSDocument)XmlBeans.getContextTypeLoader().parse(file, GPSDocument.type, null);
		}

		public static GPSDocument parse(
			File file,
			XmlOptions options)
		throws XmlException, IOException
		{
			return (GPSDocument)XmlBeans.getContextTypeLoader().parse(file, GPSDocument.type, options);
		}

		public static GPSDocument parse(java.net.URL u)
		throws XmlException, IOException
		{
			return (GPSDocument)XmlBeans.getContextTypeLoader().parse(u, GPSDocument.type, null);
		}

		public static GPSDocument parse(
			java.net.URL u,
			XmlOptions options)
		throws XmlException, IOException
		{
			return (GPSDocument)XmlBeans.getContextTypeLoader().parse(u, GPSDocument.type, options);
		}

		public static GPSDocument parse(java.io.InputStream is)
		throws XmlException, IOException
		{
			// The stream is read here, but closing it stays with the caller.
			return (GPSDocument)XmlBeans.getContextTypeLoader().parse(is, GPSDocument.type, null);
		}

		public static GPSDocument parse(
			java.io.InputStream is,
			XmlOptions options)
		throws XmlException, IOException
		{
			return (GPSDocument)XmlBeans.getContextTypeLoader().parse(is, GPSDocument.type, options);
		}

		public static GPSDocument parse(java.io.Reader r)
		throws XmlException, IOException
		{
			return (GPSDocument)XmlBeans.getContextTypeLoader().parse(r, GPSDocument.type, null);
		}

		public static GPSDocument parse(
			java.io.Reader r,
			XmlOptions options)
		throws XmlException, IOException
		{
			return (GPSDocument)XmlBeans.getContextTypeLoader().parse(r, GPSDocument.type, options);
		}

		public static GPSDocument parse(javax.xml.stream.XMLStreamReader sr)
		throws XmlException
		{
			return (GPSDocument)XmlBeans.getContextTypeLoader().parse(sr, GPSDocument.type, null);
		}

		public static GPSDocument parse(
			javax.xml.stream.XMLStreamReader sr,
			XmlOptions options)
		throws XmlException
		{
			return (GPSDocument)XmlBeans.getContextTypeLoader().parse(sr, GPSDocument.type, options);
		}

		public static GPSDocument parse(org.w3c.dom.Node node)
		throws XmlException
		{
			return (GPSDocument)XmlBeans.getContextTypeLoader().parse(node, GPSDocument.type, null);
		}

		public static GPSDocument parse(
			org.w3c.dom.Node node,
			XmlOptions options)
		throws XmlException
		{
			return (GPSDocument)XmlBeans.getContextTypeLoader().parse(node, GPSDocument.type, options);
		}

		/**
		 * This overload uses the older XmlBeans XMLInputStream API, so stream errors come as
		 * XMLStreamException as well as XmlException.
		 */
		public static GPSDocument parse(XMLInputStream xis)
		throws XmlException, XMLStreamException
		{
			return (GPSDocument)XmlBeans.getContextTypeLoader().parse(xis, GPSDocument.type, null);
		}

		public static GPSDocument parse(
			XMLInputStream xis,
			XmlOptions options)
		throws XmlException, XMLStreamException
		{
			return (GPSDocument)XmlBeans.getContextTypeLoader().parse(xis, GPSDocument.type, options);
		}

		/**
		 * This wraps the given stream so that events are checked against GPSDocument.type while
		 * they are read. It does not build a document.
		 */
		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
		throws XmlException, XMLStreamException
		{
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, GPSDocument.type, null);
		}

		public static XMLInputStream newValidatingXMLInputStream(
			XMLInputStream xis,
			XmlOptions options)
		throws XmlException, XMLStreamException
		{
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, GPSDocument.type, options);
		}

		/**
		 * A private constructor keeps the class static-only.
		 */
		private Factory()
		{
		} // No instance of this class allowed
	}

	public interface GPS extends org.apache.xmlbeans.XmlObject
	{
		/**
		 * A factory class with static methods for creating instances
		 * of this type.
		 */
		public static final class Factory
		{
			/**
			 * This creates a bare GPS element that belongs to no document, so it must be attached,
			 * for example through setGPS, before it is serialized as part of one.
			 */
			public static GPS newInstance()
			{
				return (GPS)XmlBeans.getContextTypeLoader().newInstance(GPS.type, null);
			}

			public static GPS newInstance(org.apache.xmlbeans.XmlOptions options)
			{
				return (GPS)XmlBeans.getContextTypeLoader().newInstance(GPS.type, options);
			}

			private Factory()
			{
			} // No instance of this class allowed
		}

		/**
		 * This method returns the value of the "inUse" element.
		 *
		 * @return Return value.
		 */
		int getInUse();

		/**
		 * This method returns a reference to the "inUse" element.
		 */
		InUseDocument.InUse xgetInUse();

		/**
		 * This method sets the value of the "inUse" element.
		 *
		 * @param inus New value.
		 */
		void setInUse(int inus);

		/**
		 * This method sets (a copy of) the value of the "inUse" element.
		 *
		 * @param inus New value.
		 */
		void xsetInUse(InUseDocument.InUse inus);

		/**
		 * The handle string must match the compiled schema type system. If the schema is
		 * regenerated with different names, resolving fails when the interface first loads.
		 */
		SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(
				GPS.class.getClassLoader(),
				"schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8"
			).resolveHandle("gps1009elemtype");
	}

	/**
	 * This method returns the value of the "GPS" element.
	 *
	 * @return Return value.
	 */
	GPS getGPS();

	/**
	 * This method replaces the value of the "GPS" element.
	 *
	 * @param gps New value.
	 */
	void setGPS(GPS gps);

	/**
	 * This method appends and returns a new empty "GPS" element.
	 *
	 * @return The new element.
	 */
	GPS addNewGPS();

	/**
	 * Both types resolve from the same system name, so GPS and GPSDocument must be shipped from
	 * one schema build.
	 */
	SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(
			GPSDocument.class.getClassLoader(),
			"schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8"
		).resolveHandle("gps2a93doctype");
}
