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
 * A document containing one Time.Stamp element: one entry of the commissioning history, saying
 * who commissioned the site, how, with which manager version and from which file version.
 */
public interface TimeStampDocument extends XmlObject
{
	/**
	 * A factory class with static methods for creating instances
	 * of this type.
	 */
	public static final class Factory
	{
		/**
		 * Creates a document with no Time.Stamp element yet, so getTimeStamp returns null until
		 * addNewTimeStamp or setTimeStamp has been called.
		 */
		public static TimeStampDocument newInstance()
		{
			// The context type loader resolves TimeStampDocument.type, so the cast holds as long as the
			// schema system named in the type field stays on the classpath. A null options
			// argument means library defaults.
			return (TimeStampDocument)XmlBeans.getContextTypeLoader().newInstance(TimeStampDocument.type, null);
		}

		/**
		 * The options are passed straight to the loader, so callers control settings such as the
		 * document type or validation when creating an empty document.
		 */
		public static TimeStampDocument newInstance(XmlOptions options)
		{
			return (TimeStampDocument)XmlBeans.getContextTypeLoader().newInstance(TimeStampDocument.type, options);
		}

		/** @param xmlAsString the string value to parse */
		public static TimeStampDocument parse(
			java.lang.String xmlAsString)
		throws XmlException
		{
			// Parsing against TimeStampDocument.type makes the loader reject input whose root is not the
			// expected document type, throwing XmlException rather than returning a wrong object.
			return (TimeStampDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, TimeStampDocument.type, null);
		}

		/**
		 * Same as the one-argument string overload, with the options forwarded; passing null
		 * options behaves exactly like that overload.
		 */
		public static TimeStampDocument parse(
			java.lang.String xmlAsString,
			XmlOptions options)
		throws XmlException
		{
			return (TimeStampDocument)XmlBeans.getContextTypeLoader().parse(xmlAsString, TimeStampDocument.type, options);
		}

		/** @param file the file from which to load an xml document */
		public static TimeStampDocument parse(File file)
		throws XmlException, IOException
		{
			// The caller owns the file; this method only reads it, and any I/O failure surfaces as
			// IOException.
			return (TimeStampDocument)XmlBeans.getContextTypeLoader().parse(file, TimeStampDocument.type, null);
		}

		public static TimeStampDocument parse(
			File file,
			XmlOptions options)
		throws XmlException, IOException
		{
			return (TimeStampDocument)XmlBeans.getContextTypeLoader().parse(file, TimeStampDocument.type, options);
		}

		/**
		 * Reading from a URL can fail while opening or fetching as well as while parsing, which is
		 * why IOException is declared alongside XmlException.
		 */
		public static TimeStampDocument parse(java.net.URL u)
		throws XmlException, IOException
		{
			return (TimeStampDocument)XmlBeans.getContextTypeLoader().parse(u, TimeStampDocument.type, null);
		}

		public static TimeStampDocument parse(
			java.net.URL u,
			XmlOptions options)
		throws XmlException, IOException
		{
			return (TimeStampDocument)XmlBeans.getContextTypeLoader().parse(u, TimeStampDocument.type, options);
		}

		public static TimeStampDocument parse(java.io.InputStream is)
		throws XmlException, IOException
		{
			// The stream is read here, but closing it stays with the caller.
			return (TimeStampDocument)XmlBeans.getContextTypeLoader().parse(is, TimeStampDocument.type, null);
		}

		public static TimeStampDocument parse(
			java.io.InputStream is,
			XmlOptions options)
		throws XmlException, IOException
		{
			return (TimeStampDocument)XmlBeans.getContextTypeLoader().parse(is, TimeStampDocument.type, options);
		}

		/**
		 * A Reader delivers characters that are already decoded, so any encoding named in the XML
		 * declaration plays no part in decoding this input.
		 */
		public static TimeStampDocument parse(java.io.Reader r)
		throws XmlException, IOException
		{
			return (TimeStampDocument)XmlBeans.getContextTypeLoader().parse(r, TimeStampDocument.type, null);
		}

		public static TimeStampDocument parse(
			java.io.Reader r,
			XmlOptions options)
		throws XmlException, IOException
		{
			return (TimeStampDocument)XmlBeans.getContextTypeLoader().parse(r, TimeStampDocument.type, options);
		}

		/**
		 * The input here is already tokenized, so only XmlException is declared and no IOException
		 * can arise.
		 */
		public static TimeStampDocument parse(javax.xml.stream.XMLStreamReader sr)
		throws XmlException
		{
			return (TimeStampDocument)XmlBeans.getContextTypeLoader().parse(sr, TimeStampDocument.type, null);
		}

		public static TimeStampDocument parse(
			javax.xml.stream.XMLStreamReader sr,
			XmlOptions options)
		throws XmlException
		{
			return (TimeStampDocument)XmlBeans.getContextTypeLoader().parse(sr, TimeStampDocument.type, options);
		}

		/**
		 * A DOM node is already in memory, so no IOException can arise; content that does not
		 * match the document type still raises XmlException.
		 */
		public static TimeStampDocument parse(org.w3c.dom.Node node)
		throws XmlException
		{
			return (TimeStampDocument)XmlBeans.getContextTypeLoader().parse(node, TimeStampDocument.type, null);
		}

		public static TimeStampDocument parse(
			org.w3c.dom.Node node,
			XmlOptions options)
		throws XmlException
		{
			return (TimeStampDocument)XmlBeans.getContextTypeLoader().parse(node, TimeStampDocument.type, options);
		}

		/**
		 * This overload uses the older XmlBeans XMLInputStream API, so stream errors come as
		 * XMLStreamException as well as XmlException.
		 */
		public static TimeStampDocument parse(XMLInputStream xis)
		throws XmlException, XMLStreamException
		{
			return (TimeStampDocument)XmlBeans.getContextTypeLoader().parse(xis, TimeStampDocument.type, null);
		}

		public static TimeStampDocument parse(
			XMLInputStream xis,
			XmlOptions options)
		throws XmlException, XMLStreamException
		{
			return (TimeStampDocument)XmlBeans.getContextTypeLoader().parse(xis, TimeStampDocument.type, options);
		}

		/**
		 * This wraps the given stream so that events are checked against TimeStampDocument.type while
		 * they are read. It does not build a document.
		 */
		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
		throws XmlException, XMLStreamException
		{
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, TimeStampDocument.type, null);
		}

		public static XMLInputStream newValidatingXMLInputStream(
			XMLInputStream xis,
			XmlOptions options)
		throws XmlException, XMLStreamException
		{
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, TimeStampDocument.type, options);
		}

		/**
		 * A private constructor keeps the class static-only.
		 */
		private Factory()
		{
		} // No instance of this class allowed
	}

	/**
	 * The element content type. Its accessors work on four child elements: Author,
	 * Commissioning.Type, BTSManager.Version and Previous.File.Version. Each accessor reads or
	 * writes only the first occurrence of its element.
	 */
	public interface TimeStamp extends org.apache.xmlbeans.XmlObject
	{
		/**
		 * A factory class with static methods for creating instances
		 * of this type.
		 */
		public static final class Factory
		{
			/**
			 * This creates a bare TimeStamp element that belongs to no document, so it must be
			 * attached, for example through setTimeStamp, before it is serialized as part of one.
			 */
			public static TimeStamp newInstance()
			{
				// With null options the element is created with library defaults.
				return (TimeStamp)XmlBeans.getContextTypeLoader().newInstance(TimeStamp.type, null);
			}

			public static TimeStamp newInstance(org.apache.xmlbeans.XmlOptions options)
			{
				return (TimeStamp)XmlBeans.getContextTypeLoader().newInstance(TimeStamp.type, options);
			}

			private Factory()
			{
			} // No instance of this class allowed
		}

		/**
		 * Gets the "Author" element
		 */
		java.lang.String getAuthor();

		/**
		 * Gets (as xml) the "Author" element
		 */
		AuthorDocument.Author xgetAuthor();

		/**
		 * Sets the "Author" element
		 */
		void setAuthor(java.lang.String author);

		/**
		 * Sets (as xml) the "Author" element
		 */
		void xsetAuthor(AuthorDocument.Author author);

		/**
		 * Gets the "Commissioning.Type" element
		 */
		CommissioningTypeDocument.CommissioningType.Enum getCommissioningType();

		/**
		 * Gets (as xml) the "Commissioning.Type" element
		 */
		CommissioningTypeDocument.CommissioningType xgetCommissioningType();

		/**
		 * Sets the "Commissioning.Type" element
		 */
		void setCommissioningType(CommissioningTypeDocument.CommissioningType.Enum commissioningType);

		/**
		 * Sets (as xml) the "Commissioning.Type" element
		 */
		void xsetCommissioningType(CommissioningTypeDocument.CommissioningType commissioningType);

		/**
		 * Gets the "BTSManager.Version" element
		 */
		java.lang.String getBTSManagerVersion();

		/**
		 * Gets (as xml) the "BTSManager.Version" element
		 */
		org.apache.xmlbeans.XmlString xgetBTSManagerVersion();

		/**
		 * Sets the "BTSManager.Version" element
		 */
		void setBTSManagerVersion(java.lang.String btsManagerVersion);

		/**
		 * Sets (as xml) the "BTSManager.Version" element
		 */
		void xsetBTSManagerVersion(org.apache.xmlbeans.XmlString btsManagerVersion);

		/**
		 * Gets the "Previous.File.Version" element
		 */
		int getPreviousFileVersion();

		/**
		 * Gets (as xml) the "Previous.File.Version" element
		 */
		PreviousFileVersionDocument.PreviousFileVersion xgetPreviousFileVersion();

		/**
		 * Sets the "Previous.File.Version" element
		 */
		void setPreviousFileVersion(int previousFileVersion);

		/**
		 * Sets (as xml) the "Previous.File.Version" element
		 */
		void xsetPreviousFileVersion(PreviousFileVersionDocument.PreviousFileVersion previousFileVersion);

		/**
		 * The handle string must match the compiled schema type system. If the schema is
		 * regenerated with different names, resolving fails when the interface first loads.
		 */
		SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(
				TimeStamp.class.getClassLoader(),
				"schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8"
			).resolveHandle("timestamp867felemtype");
	}

	/**
	 * This method returns the value of the "Time.Stamp" element.
	 *
	 * @return Return value.
	 */
	TimeStamp getTimeStamp();

	/**
	 * This method replaces the value of the "Time.Stamp" element.
	 *
	 * @param timeStamp New value.
	 */
	void setTimeStamp(TimeStamp timeStamp);

	/**
	 * This method appends and returns a new empty "TimeStamp" element.
	 *
	 * @return The new element.
	 */
	TimeStamp addNewTimeStamp();

	/**
	 * Both types resolve from the same system name, so TimeStamp and TimeStampDocument must be
	 * shipped from one schema build.
	 */
	SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(
			TimeStampDocument.class.getClassLoader(),
			"schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8"
		).resolveHandle("timestamp22bddoctype");
}
