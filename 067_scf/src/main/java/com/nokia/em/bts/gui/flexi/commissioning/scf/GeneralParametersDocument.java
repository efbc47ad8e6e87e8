package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.File;
import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

/**
 * A document containing one generalParameters element.
 *
 * This is a complex type.
 */
public interface GeneralParametersDocument extends XmlObject
{
	/**
	 * A factory class with static methods for creating instances
	 * of this type.
	 */
	public static final class Factory
	{
		public static GeneralParametersDocument newInstance()
		{
			// The context type loader builds an empty document of GeneralParametersDocument.type.
			// A null options argument means library defaults.
			return (GeneralParametersDocument)XmlBeans.getContextTypeLoader()
				.newInstance(GeneralParametersDocument.type, null);
		}

		public static GeneralParametersDocument newInstance(XmlOptions options)
		{
			return (GeneralParametersDocument)XmlBeans.getContextTypeLoader()
				.newInstance(GeneralParametersDocument.type, options);
		}

		/** @param xmlAsString the string value to parse */
		public static GeneralParametersDocument parse(
			java.lang.String xmlAsString)
		throws XmlException
		{
			// Parsing is bound to GeneralParametersDocument.type. Input whose root element does
			// not match fails with XmlException instead of returning a mismatched object.
			return (GeneralParametersDocument)XmlBeans.getContextTypeLoader()
				.parse(xmlAsString, GeneralParametersDocument.type, null);
		}

		public static GeneralParametersDocument parse(
			java.lang.String xmlAsString,
			XmlOptions options)
		throws XmlException
		{
			return (GeneralParametersDocument)XmlBeans.getContextTypeLoader()
				.parse(xmlAsString, GeneralParametersDocument.type, options);
		}

		/** @param file the file from which to load an xml document */
		public static GeneralParametersDocument parse(File file)
		throws XmlException, IOException
		{
			// The file is read by the loader. Missing or unreadable files surface as IOException
			// and schema mismatches as XmlException.
			return (GeneralParametersDocument)XmlBeans.getContextTypeLoader()
				.parse(file, GeneralParametersDocument.type, null);
		}

		public static GeneralParametersDocument parse(
			File file,
			XmlOptions options)
		throws XmlException, IOException
		{
			return (GeneralParametersDocument)XmlBeans.getContextTypeLoader()
				.parse(file, GeneralParametersDocument.type, options);
		}

		public static GeneralParametersDocument parse(java.net.URL u)
		throws XmlException, IOException
		{
			return (GeneralParametersDocument)XmlBeans.getContextTypeLoader()
				.parse(u, GeneralParametersDocument.type, null);
		}

		public static GeneralParametersDocument parse(
			java.net.URL u,
			XmlOptions options)
		throws XmlException, IOException
		{
			return (GeneralParametersDocument)XmlBeans.getContextTypeLoader()
				.parse(u, GeneralParametersDocument.type, options);
		}

		public static GeneralParametersDocument parse(java.io.InputStream is)
		throws XmlException, IOException
		{
			// The caller keeps ownership of the stream and must close it.
			return (GeneralParametersDocument)XmlBeans.getContextTypeLoader()
				.parse(is, GeneralParametersDocument.type, null);
		}

		public static GeneralParametersDocument parse(
			java.io.InputStream is,
			XmlOptions options)
		throws XmlException, IOException
		{
			return (GeneralParametersDocument)XmlBeans.getContextTypeLoader()
				.parse(is, GeneralParametersDocument.type, options);
		}

		public static GeneralParametersDocument parse(java.io.Reader r)
		throws XmlException, IOException
		{
			// This behaves like the other parse overloads except that characters come from the
			// reader, so no encoding detection is applied by this method.
			return (GeneralParametersDocument)XmlBeans.getContextTypeLoader().parse(r, GeneralParametersDocument.type, null);
		}

		public static GeneralParametersDocument parse(
			java.io.Reader r,
			XmlOptions options)
		throws XmlException, IOException
		{
			return (GeneralParametersDocument)XmlBeans.getContextTypeLoader()
				.parse(r, GeneralParametersDocument.type, options);
		}

		/**
		 * The reader's current position is where parsing starts, so the caller should hand it over
		 * positioned at the document start.
		 */
		public static GeneralParametersDocument parse(javax.xml.stream.XMLStreamReader sr)
		throws XmlException
		{
			return (GeneralParametersDocument)XmlBeans.getContextTypeLoader().parse(sr, GeneralParametersDocument.type, null);
		}

		public static GeneralParametersDocument parse(
			javax.xml.stream.XMLStreamReader sr,
			XmlOptions options)
		throws XmlException
		{
			return (GeneralParametersDocument)XmlBeans.getContextTypeLoader()
				.parse(sr, GeneralParametersDocument.type, options);
		}

		public static GeneralParametersDocument parse(org.w3c.dom.Node node)
		throws XmlException
		{
			return (GeneralParametersDocument)XmlBeans.getContextTypeLoader().parse(node, GeneralParametersDocument.type, null);
		}

		public static GeneralParametersDocument parse(
			org.w3c.dom.Node node,
			XmlOptions options)
		throws XmlException
		{
			return (GeneralParametersDocument)XmlBeans.getContextTypeLoader()
				.parse(node, GeneralParametersDocument.type, options);
		}

		public static GeneralParametersDocument parse(XMLInputStream xis)
		throws XmlException, XMLStreamException
		{
			return (GeneralParametersDocument)XmlBeans.getContextTypeLoader().parse(xis, GeneralParametersDocument.type, null);
		}

		public static GeneralParametersDocument parse(
			XMLInputStream xis,
			XmlOptions options)
		throws XmlException, XMLStreamException
		{
			return (GeneralParametersDocument)XmlBeans.getContextTypeLoader()
				.parse(xis, GeneralParametersDocument.type, options);
		}

		/**
		 * Validation happens as the returned stream is consumed. Errors show up while reading, not
		 * at this call.
		 */
		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
		throws XmlException, XMLStreamException
		{
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, GeneralParametersDocument.type, null);
		}

		public static XMLInputStream newValidatingXMLInputStream(
			XMLInputStream xis,
			XmlOptions options)
		throws XmlException, XMLStreamException
		{
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, GeneralParametersDocument.type, options);
		}

		/**
		 * A private constructor keeps the class static-only.
		 */
		private Factory()
		{
		} // No instance of this class allowed
	}

	public interface GeneralParameters extends org.apache.xmlbeans.XmlObject
	{
		/**
		 * A factory class with static methods for creating instances
		 * of this type.
		 */
		public static final class Factory
		{
			public static GeneralParameters newInstance()
			{
				// This creates a standalone generalParameters element. It must be placed into a
				// document, for example through setGeneralParameters, to be serialized within one.
				return (GeneralParameters)XmlBeans.getContextTypeLoader().newInstance(GeneralParameters.type, null);
			}

			public static GeneralParameters newInstance(org.apache.xmlbeans.XmlOptions options)
			{
				return (GeneralParameters)XmlBeans.getContextTypeLoader().newInstance(GeneralParameters.type, options);
			}

			private Factory()
			{
			} // No instance of this class allowed
		}

		/**
		 * This method returns the value of the "fileAuthor" element.
		 *
		 * @return Return value.
		 */
		java.lang.String getFileAuthor();

		/**
		 * This method returns a reference to the "fileAuthor" element.
		 */
		com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument.FileAuthor xgetFileAuthor();

		/**
		 * This method sets the value of the "fileAuthor" element.
		 *
		 * @param fileAuthor New value.
		 */
		void setFileAuthor(java.lang.String fileAuthor);

		/**
		 * This method sets (a copy of) the value of the "fileAuthor" element.
		 *
		 * @param fileAuthor New value.
		 */
		void xsetFileAuthor(com.nokia.em.bts.gui.flexi.commissioning.scf.FileAuthorDocument.FileAuthor fileAuthor);

		/**
		 * This method returns the value of the "fileCreationDate" element.
		 *
		 * @return Return value.
		 */
		java.lang.String getFileCreationDate();

		/**
		 * This method returns a reference to the "fileCreationDate" element.
		 */
		XmlString xgetFileCreationDate();

		/**
		 * This method sets the value of the "fileCreationDate" element.
		 *
		 * @param fileCreationDate New value.
		 */
		void setFileCreationDate(java.lang.String fileCreationDate);

		/**
		 * This method sets (a copy of) the value of the "fileCreationDate" element.
		 *
		 * @param fileCreationDate New value.
		 */
		void xsetFileCreationDate(XmlString fileCreationDate);

		/**
		 * This method returns the value of the "fileVersionIdentification" element.
		 *
		 * @return Return value.
		 */
		int getFileVersionIdentification();

		/**
		 * This method returns a reference to the "fileVersionIdentification" element.
		 */
		com.nokia.em.bts.gui.flexi.commissioning.scf.FileVersionIdentificationDocument.FileVersionIdentification
		xgetFileVersionIdentification();

		/**
		 * This method sets the value of the "fileVersionIdentification" element.
		 *
		 * @param fileVersionIdentification New value.
		 */
		void setFileVersionIdentification(int fileVersionIdentification);

		/**
		 * This method sets (a copy of) the value of the "fileVersionIdentification" element.
		 *
		 * @param fileVersionIdentification New value.
		 */
		void xsetFileVersionIdentification(
			com.nokia.em.bts.gui.flexi.commissioning.scf.FileVersionIdentificationDocument.FileVersionIdentification fileVersionIdentification);

		/**
		 * This method returns the value of the "timeZone" element.
		 *
		 * @return Return value.
		 */
		java.lang.String getTimeZone();

		/**
		 * This method returns a reference to the "timeZone" element.
		 */
		XmlString xgetTimeZone();

		/**
		 * This method sets the value of the "timeZone" element.
		 *
		 * @param timeZone New value.
		 */
		void setTimeZone(java.lang.String timeZone);

		/**
		 * This method sets (a copy of) the value of the "timeZone" element.
		 *
		 * @param timeZone New value.
		 */
		void xsetTimeZone(XmlString timeZone);

		/**
		 * This method returns the value of the "bSConfigurationIdentifier" element.
		 *
		 * @return Return value.
		 */
		java.lang.String getBSConfigurationIdentifier();

		/**
		 * This method returns a reference to the "bSConfigurationIdentifier" element.
		 */
		com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument.BSConfigurationIdentifier
		xgetBSConfigurationIdentifier();

		/**
		 * This method sets the value of the "bSConfigurationIdentifier" element.
		 *
		 * @param bsConfigurationIdentifier New value.
		 */
		void setBSConfigurationIdentifier(java.lang.String bsConfigurationIdentifier);

		/**
		 * This method sets (a copy of) the value of the "bSConfigurationIdentifier" element.
		 *
		 * @param bsConfigurationIdentifier New value.
		 */
		void xsetBSConfigurationIdentifier(
			com.nokia.em.bts.gui.flexi.commissioning.scf.BSConfigurationIdentifierDocument.BSConfigurationIdentifier bsConfigurationIdentifier);

		/**
		 * The handle must match a type in the named compiled schema system. A mismatch fails when
		 * this interface is first initialized, and every factory call depends on it.
		 */
		SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(
				GeneralParameters.class.getClassLoader(),
				"schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8"
			).resolveHandle("generalparametersb83felemtype");
	}

	/**
	 * This method returns the value of the "generalParameters" element.
	 *
	 * @return Return value.
	 */
	GeneralParameters getGeneralParameters();

	/**
	 * This method replaces the value of the "generalParameters" element.
	 *
	 * @param generalParameters New value.
	 */
	void setGeneralParameters(GeneralParameters generalParameters);

	/**
	 * This method appends and returns a new empty "generalParameters" element.
	 *
	 * @return The new element.
	 */
	GeneralParameters addNewGeneralParameters();

	/**
	 * This shares the schema system name with GeneralParameters.type and GPSDocument, so all of
	 * these generated types must come from the same schema compilation.
	 */
	SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(
			GeneralParametersDocument.class.getClassLoader(),
			"schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8"
		).resolveHandle("generalparametersbc4bdoctype");
}
