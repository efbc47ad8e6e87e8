package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;

/**
 * Typed view of a document whose root element is ExternalControlOutputSignals, backed by the
 * XMLBeans store; instances come only from the nested Factory or from parsing.
 */
public interface ExternalControlOutputSignalsDocument extends XmlObject {
	/**
	 * Resolved once when the interface is initialised: the class is loaded by name through
	 * ClassLiterals so its class loader can find the compiled schema type system, then the
	 * document type is looked up by handle.
	 */
	public static final SchemaType type = (SchemaType) XmlBeans
			.typeSystemForClassLoader(
					(ClassLiterals.classDocument == null ? (ClassLiterals.classDocument = ClassLiterals.classForName("com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument"))
							: ClassLiterals.classDocument).getClassLoader(),
					"schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
					.resolveHandle("externalcontroloutputsignals969bdoctype");

	/**
	 * Gets the "ExternalControlOutputSignals" element
	 */
	ExternalControlOutputSignals getExternalControlOutputSignals();

	/**
	 * Sets the "ExternalControlOutputSignals" element
	 */
	void setExternalControlOutputSignals(
			ExternalControlOutputSignals externalControlOutputSignals);

	/**
	 * Appends and returns a new empty "ExternalControlOutputSignals" element
	 */
	ExternalControlOutputSignals addNewExternalControlOutputSignals();

	/**
	 * An XML ExternalControlOutputSignals(@).
	 * 
	 * This is a complex type.
	 */
	public interface ExternalControlOutputSignals extends XmlObject {
		/**
		 * Same lookup as the document type, but for the element's complex type; the cached class
		 * in ClassLiterals is filled on first use and reused afterwards.
		 */
		public static final SchemaType type = (SchemaType) XmlBeans
				.typeSystemForClassLoader(
						(ClassLiterals.classExternalControlOutputSignals == null ? (ClassLiterals.classExternalControlOutputSignals = ClassLiterals
								.classForName("com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument$ExternalControlOutputSignals"))
								: ClassLiterals.classExternalControlOutputSignals)
								.getClassLoader(),
						"schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
						.resolveHandle("externalcontroloutputsignalsfd99elemtype");

		/**
		 * Gets array of all "Line" elements
		 */
		Line[] getLineArray();

		/**
		 * Gets ith "Line" element
		 */
		Line getLineArray(int i);

		/**
		 * Returns number of "Line" element
		 */
		int sizeOfLineArray();

		/**
		 * Sets array of all "Line" element
		 */
		void setLineArray(Line[] lineArray);

		/**
		 * Sets ith "Line" element
		 */
		void setLineArray(int i, Line line);

		/**
		 * Inserts and returns a new empty value (as xml) as the ith "Line"
		 * element
		 */
		Line insertNewLine(int i);

		/**
		 * Appends and returns a new empty value (as xml) as the last "Line"
		 * element
		 */
		Line addNewLine();

		/**
		 * Removes the ith "Line" element
		 */
		void removeLine(int i);

		/**
		 * An XML Line(@).
		 * 
		 * This is a complex type.
		 */
		public interface Line extends XmlObject {
			/**
			 * Schema type of one Line entry; every Line created through Line.Factory is bound to
			 * this type.
			 */
			public static final SchemaType type = (SchemaType) XmlBeans
					.typeSystemForClassLoader(
							(ClassLiterals.classLine == null ? (ClassLiterals.classLine = ClassLiterals
									.classForName("com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument$ExternalControlOutputSignals$Line"))
									: ClassLiterals.classLine).getClassLoader(),
							"schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
							.resolveHandle("linece49elemtype");

			/**
			 * Gets the "InUse" element
			 */
			int getInUse();

			/**
			 * Gets (as xml) the "InUse" element
			 */
			InUse xgetInUse();

			/**
			 * Sets the "InUse" element
			 */
			void setInUse(int inUse);

			/**
			 * Sets (as xml) the "InUse" element
			 */
			void xsetInUse(InUse inUse);

			/**
			 * Gets the "Description" element
			 */
			java.lang.String getDescription();

			/**
			 * Gets (as xml) the "Description" element
			 */
			com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description xgetDescription();

			/**
			 * Sets the "Description" element
			 */
			void setDescription(java.lang.String description);

			/**
			 * Sets (as xml) the "Description" element
			 */
			void xsetDescription(
					com.nokia.em.bts.gui.flexi.commissioning.scf.DescriptionDocument.Description description);

			/**
			 * Gets the "InitialState" element
			 */
			com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState.Enum getInitialState();

			/**
			 * Gets (as xml) the "InitialState" element
			 */
			com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState xgetInitialState();

			/**
			 * Sets the "InitialState" element
			 */
			void setInitialState(
					com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState.Enum initialState);

			/**
			 * Sets (as xml) the "InitialState" element
			 */
			void xsetInitialState(
					com.nokia.em.bts.gui.flexi.commissioning.scf.InitialStateDocument.InitialState initialState);

			/**
			 * Gets the "ID" attribute
			 */
			int getId();

			/**
			 * Gets (as xml) the "ID" attribute
			 */
			Id xgetId();

			/**
			 * Sets the "ID" attribute
			 */
			void setId(int id);

			/**
			 * Sets (as xml) the "ID" attribute
			 */
			void xsetId(Id id);

			/**
			 * Gets the "Module" attribute
			 */
			Module.Enum getModule();

			/**
			 * Gets (as xml) the "Module" attribute
			 */
			Module xgetModule();

			/**
			 * Sets the "Module" attribute
			 */
			void setModule(Module.Enum module);

			/**
			 * Sets (as xml) the "Module" attribute
			 */
			void xsetModule(Module module);

			/**
			 * A factory class with static methods for creating instances of this
			 * type.
			 */

			public static final class Factory {
				/**
				 * Creates a detached Line with default options; it belongs to no document until it
				 * is set into a parent with setLineArray.
				 */
				public static Line newInstance() {
					return (Line) XmlBeans.getContextTypeLoader().newInstance(
							Line.type, null);
				}

				public static Line newInstance(XmlOptions options) {
					return (Line) XmlBeans.getContextTypeLoader().newInstance(
							Line.type, options);
				}

				private Factory() {
				} // No instance of this class allowed
			}

			/**
			 * An XML InUse(@).
			 * 
			 * This is an atomic type that is a restriction of xs:integer.
			 */
			public interface InUse extends XmlInteger {
				/**
				 * InUse is an xs:integer restriction; its own handle lets values be checked
				 * against that restriction when validated.
				 */
				public static final SchemaType type = (SchemaType) XmlBeans
						.typeSystemForClassLoader(
								(ClassLiterals.classInUse == null ? (ClassLiterals.classInUse = ClassLiterals
										.classForName("com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument$ExternalControlOutputSignals$Line$InUse"))
										: ClassLiterals.classInUse)
										.getClassLoader(),
								"schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
								.resolveHandle("inuse3f2felemtype");

				/**
				 * Gets the int value
				 */
				int getIntValue();

				/**
				 * Sets the int value
				 */
				void setIntValue(int intValue);

				/**
				 * Gets the int value
				 */
				int intValue();

				/**
				 * Sets the int value
				 */
				void set(int i);

				/**
				 * A factory class with static methods for creating instances of
				 * this type.
				 */

				public static final class Factory {
					/**
					 * Converts obj to an InUse through the schema type, so obj must be something
					 * that type can turn into an integer value.
					 */
					public static InUse newValue(Object obj) {
						return (InUse) InUse.type.newValue(obj);
					}

					public static InUse newInstance() {
						return (InUse) XmlBeans.getContextTypeLoader()
								.newInstance(InUse.type, null);
					}

					public static InUse newInstance(XmlOptions options) {
						return (InUse) XmlBeans.getContextTypeLoader()
								.newInstance(InUse.type, options);
					}

					private Factory() {
					} // No instance of this class allowed
				}
			}

			/**
			 * An XML ID(@).
			 * 
			 * This is an atomic type that is a restriction of xs:integer.
			 */
			public interface Id extends XmlInteger {
				/**
				 * The ID attribute is an xs:integer restriction with its own schema type, separate
				 * from the element types above.
				 */
				public static final SchemaType type = (SchemaType) XmlBeans
						.typeSystemForClassLoader(
								(ClassLiterals.classId == null ? (ClassLiterals.classId = ClassLiterals
										.classForName("com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument$ExternalControlOutputSignals$Line$Id"))
										: ClassLiterals.classId)
										.getClassLoader(),
								"schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
								.resolveHandle("idcc8eattrtype");

				/**
				 * Gets the int value
				 */
				int getIntValue();

				/**
				 * Sets the int value
				 */
				void setIntValue(int intValue);

				/**
				 * Gets the int value
				 */
				int intValue();

				/**
				 * Sets the int value
				 */
				void set(int i);

				/**
				 * A factory class with static methods for creating instances of
				 * this type.
				 */

				public static final class Factory {
					public static Id newValue(Object obj) {
						return (Id) Id.type.newValue(obj);
					}

					public static Id newInstance() {
						return (Id) XmlBeans.getContextTypeLoader()
								.newInstance(Id.type, null);
					}

					public static Id newInstance(XmlOptions options) {
						return (Id) XmlBeans.getContextTypeLoader()
								.newInstance(Id.type, options);
					}

					private Factory() {
					} // No instance of this class allowed
				}
			}

			/**
			 * An XML Module(@).
			 * 
			 * This is an atomic type that is a restriction of xs:string.
			 */
			public interface Module extends XmlString {
				/**
				 * Module is an enumerated xs:string restriction; only the four strings in
				 * Enum.table have an Enum constant.
				 */
				public static final SchemaType type = (SchemaType) XmlBeans
						.typeSystemForClassLoader(
								(ClassLiterals.classModule == null ? (ClassLiterals.classModule = ClassLiterals
										.classForName("com.nokia.em.bts.gui.flexi.commissioning.scf.ExternalControlOutputSignalsDocument$ExternalControlOutputSignals$Line$Module"))
										: ClassLiterals.classModule)
										.getClassLoader(),
								"schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
								.resolveHandle("module131dattrtype");

				/**
				 * These constants are the same singletons held in Enum.table, so == against a
				 * value from getModule() is a valid test.
				 */
				Enum FSM_1 = Enum.forString("FSM1");
				Enum FR_1 = Enum.forString("FR1");
				Enum FR_2 = Enum.forString("FR2");
				Enum FR_3 = Enum.forString("FR3");

				/**
				 * Int codes for switch statements; they must stay equal to the codes passed to the
				 * Enum constructors in the table.
				 */
				int INT_FSM_1 = Enum.INT_FSM_1;
				int INT_FR_1 = Enum.INT_FR_1;
				int INT_FR_2 = Enum.INT_FR_2;
				int INT_FR_3 = Enum.INT_FR_3;

				/**
				 * Returns the enum singleton for the stored string; a string outside the table has
				 * no matching constant.
				 */
				StringEnumAbstractBase enumValue();

				void set(StringEnumAbstractBase e);

				/**
				 * A factory class with static methods for creating instances of
				 * this type.
				 */

				public static final class Factory {
					public static Module newValue(Object obj) {
						return (Module) Module.type.newValue(obj);
					}

					public static Module newInstance() {
						return (Module) XmlBeans.getContextTypeLoader()
								.newInstance(Module.type, null);
					}

					public static Module newInstance(XmlOptions options) {
						return (Module) XmlBeans.getContextTypeLoader()
								.newInstance(Module.type, options);
					}

					private Factory() {
					} // No instance of this class allowed
				}

				/**
				 * Enumeration value class for
				 * ExternalControlOutputSignalsDocument$ExternalControlOutputSignals$Line$Module.
				 * These enum values can be used as follows:
				 * 
				 * enum.toString(); // returns the string value of the enum
				 * enum.intValue(); // returns an int value, useful for
				 * switches enum == Enum.forString("FSM1"); // is enum the
				 * FSM_1 value? enum == Enum.forInt(1); // is enum the FSM_1
				 * value?
				 * 
				 * Enumeration objects are immutable singleton objects that can
				 * be compared using == object equality. They have no public
				 * constructor. See the constants defined within this class for
				 * all the valid values
				 */
				final class Enum extends StringEnumAbstractBase {
					/**
					 * Returns the enum value for a string, or null if none.
					 */
					public static Enum forString(java.lang.String s) {
						// Returns null, not an exception, for a string that is not one of FSM1,
						// FR1, FR2 or FR3; the match is on the exact string.
						return (Enum) table.forString(s);
					}

					/**
					 * Returns the enum value corresponding to an int, or null
					 * if none.
					 */
					public static Enum forInt(int i) {
						// Valid codes are 1 to 4; any other int, including 0, gives null.
						return (Enum) table.forInt(i);
					}

					/**
					 * Private so the four table entries stay the only instances and identity
					 * comparison keeps working.
					 */
					private Enum(java.lang.String s, int i) {
						super(s, i);
					}

					/**
					 * Codes start at 1 and follow table order: FSM1 is 1 and FR3 is 4. Changing
					 * one changes what forInt and the INT_ constants return.
					 */
					static final int INT_FSM_1 = 1;
					static final int INT_FR_1 = 2;
					static final int INT_FR_2 = 3;
					static final int INT_FR_3 = 4;

					/**
					 * Built once during class initialisation; forString and forInt only look
					 * values up here and never create new ones.
					 */
					public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table(
							new Enum[] { new Enum("FSM1", INT_FSM_1),
									new Enum("FR1", INT_FR_1),
									new Enum("FR2", INT_FR_2),
									new Enum("FR3", INT_FR_3), });
					private static final long serialVersionUID = 1L;

					/**
					 * On deserialisation the new copy is replaced by the table's singleton with
					 * the same code, so == still holds afterwards.
					 */
					private java.lang.Object readResolve() {
						return forInt(intValue());
					}
				}
			}
		}

		/**
		 * A factory class with static methods for creating instances of this
		 * type.
		 */

		public static final class Factory {
			/**
			 * Creates an empty container with no Line children; sizeOfLineArray() is 0 until
			 * addNewLine or insertNewLine is called.
			 */
			public static ExternalControlOutputSignals newInstance() {
				return (ExternalControlOutputSignals) XmlBeans
						.getContextTypeLoader().newInstance(
								ExternalControlOutputSignals.type, null);
			}

			public static ExternalControlOutputSignals newInstance(
					XmlOptions options) {
				return (ExternalControlOutputSignals) XmlBeans
						.getContextTypeLoader().newInstance(
								ExternalControlOutputSignals.type, options);
			}

			private Factory() {
			} // No instance of this class allowed
		}
	}

	/**
	 * A factory class with static methods for creating instances of this type.
	 */

	public static final class Factory {
		/**
		 * Creates an empty document without its root element; call
		 * addNewExternalControlOutputSignals before reading the root.
		 */
		public static ExternalControlOutputSignalsDocument newInstance() {
			return (ExternalControlOutputSignalsDocument) XmlBeans
					.getContextTypeLoader().newInstance(
							ExternalControlOutputSignalsDocument.type, null);
		}

		public static ExternalControlOutputSignalsDocument newInstance(
				XmlOptions options) {
			return (ExternalControlOutputSignalsDocument) XmlBeans
					.getContextTypeLoader().newInstance(
							ExternalControlOutputSignalsDocument.type, options);
		}

		/** @param xmlAsString
		 *            the string value to parse */
		public static ExternalControlOutputSignalsDocument parse(
				java.lang.String xmlAsString) throws XmlException {
			// Parses the whole string against the document type; malformed XML or a different
			// document type gives XmlException.
			return (ExternalControlOutputSignalsDocument) XmlBeans
					.getContextTypeLoader().parse(xmlAsString,
							ExternalControlOutputSignalsDocument.type, null);
		}

		public static ExternalControlOutputSignalsDocument parse(
				java.lang.String xmlAsString, XmlOptions options)
				throws XmlException {
			return (ExternalControlOutputSignalsDocument) XmlBeans
					.getContextTypeLoader().parse(xmlAsString,
							ExternalControlOutputSignalsDocument.type, options);
		}

		/** @param file
		 *            the file from which to load an xml document */

		public static ExternalControlOutputSignalsDocument parse(File file)
				throws XmlException, IOException {
			// File, URL, stream and Reader overloads can also throw IOException from reading the
			// source, besides XmlException from parsing.
			return (ExternalControlOutputSignalsDocument) XmlBeans
					.getContextTypeLoader().parse(file,
							ExternalControlOutputSignalsDocument.type, null);
		}

		public static ExternalControlOutputSignalsDocument parse(File file,
				XmlOptions options) throws XmlException, IOException {
			return (ExternalControlOutputSignalsDocument) XmlBeans
					.getContextTypeLoader().parse(file,
							ExternalControlOutputSignalsDocument.type, options);
		}

		/** @param u
		 *            the URL from which to load an xml document */

		public static ExternalControlOutputSignalsDocument parse(URL u)
				throws XmlException, IOException {
			return (ExternalControlOutputSignalsDocument) XmlBeans
					.getContextTypeLoader().parse(u,
							ExternalControlOutputSignalsDocument.type, null);
		}

		public static ExternalControlOutputSignalsDocument parse(URL u,
				XmlOptions options) throws XmlException, IOException {
			return (ExternalControlOutputSignalsDocument) XmlBeans
					.getContextTypeLoader().parse(u,
							ExternalControlOutputSignalsDocument.type, options);
		}

		/** @param is
		 *            the InputStream from which to load an xml document */

		public static ExternalControlOutputSignalsDocument parse(
				java.io.InputStream is) throws XmlException, IOException {
			return (ExternalControlOutputSignalsDocument) XmlBeans
					.getContextTypeLoader().parse(is,
							ExternalControlOutputSignalsDocument.type, null);
		}

		public static ExternalControlOutputSignalsDocument parse(
				java.io.InputStream is, XmlOptions options)
				throws XmlException, IOException {
			return (ExternalControlOutputSignalsDocument) XmlBeans
					.getContextTypeLoader().parse(is,
							ExternalControlOutputSignalsDocument.type, options);
		}

		/** @param r
		 *            a Reader from which to load an xml document */

		public static ExternalControlOutputSignalsDocument parse(
				java.io.Reader r) throws XmlException, IOException {
			return (ExternalControlOutputSignalsDocument) XmlBeans
					.getContextTypeLoader().parse(r,
							ExternalControlOutputSignalsDocument.type, null);
		}

		public static ExternalControlOutputSignalsDocument parse(
				java.io.Reader r, XmlOptions options) throws XmlException,
				IOException {
			return (ExternalControlOutputSignalsDocument) XmlBeans
					.getContextTypeLoader().parse(r,
							ExternalControlOutputSignalsDocument.type, options);
		}

		/** @param sr
		 *            an XMLStreamReader from which to load an xml document */

		public static ExternalControlOutputSignalsDocument parse(
				javax.xml.stream.XMLStreamReader sr) throws XmlException {
			return (ExternalControlOutputSignalsDocument) XmlBeans
					.getContextTypeLoader().parse(sr,
							ExternalControlOutputSignalsDocument.type, null);
		}

		public static ExternalControlOutputSignalsDocument parse(
				javax.xml.stream.XMLStreamReader sr, XmlOptions options)
				throws XmlException {
			return (ExternalControlOutputSignalsDocument) XmlBeans
					.getContextTypeLoader().parse(sr,
							ExternalControlOutputSignalsDocument.type, options);
		}

		/** @param node
		 *            a Node to use as the source of an xml document */

		public static ExternalControlOutputSignalsDocument parse(
				org.w3c.dom.Node node) throws XmlException {
			return (ExternalControlOutputSignalsDocument) XmlBeans
					.getContextTypeLoader().parse(node,
							ExternalControlOutputSignalsDocument.type, null);
		}

		public static ExternalControlOutputSignalsDocument parse(
				org.w3c.dom.Node node, XmlOptions options) throws XmlException {
			return (ExternalControlOutputSignalsDocument) XmlBeans
					.getContextTypeLoader().parse(node,
							ExternalControlOutputSignalsDocument.type, options);
		}

		/**
		 * @param xis an XMLInputStream from which to load an xml document
		 */
		public static ExternalControlOutputSignalsDocument parse(
				org.apache.xmlbeans.xml.stream.XMLInputStream xis)
				throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
			return (ExternalControlOutputSignalsDocument) XmlBeans
					.getContextTypeLoader().parse(xis,
							ExternalControlOutputSignalsDocument.type, null);
		}

		/**
		 * @param xis an XMLInputStream from which to load an xml document
		 */
		public static ExternalControlOutputSignalsDocument parse(
				org.apache.xmlbeans.xml.stream.XMLInputStream xis,
				XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
			return (ExternalControlOutputSignalsDocument) XmlBeans
					.getContextTypeLoader().parse(xis,
							ExternalControlOutputSignalsDocument.type, options);
		}

		/**
		 * Wraps xis so events are checked against this document type as they are read, instead of
		 * checking only after the full load.
		 */
		public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
				org.apache.xmlbeans.xml.stream.XMLInputStream xis)
				throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
			return XmlBeans.getContextTypeLoader()
					.newValidatingXMLInputStream(xis,
							ExternalControlOutputSignalsDocument.type, null);
		}

		public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
				org.apache.xmlbeans.xml.stream.XMLInputStream xis,
				XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
			return XmlBeans.getContextTypeLoader()
					.newValidatingXMLInputStream(xis,
							ExternalControlOutputSignalsDocument.type, options);
		}

		private Factory() {
		} // No instance of this class allowed
	}
}
