package com.nokia.em.bts.gui.flexi.commissioning.scf;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML document.
 * This is a document type whose content model is a single element
 * that is typed as "Antenna".
 *
 * This is a complex type.
 */
public interface AntennaDocument extends XmlObject {
    /**
     * The schema type is resolved once, when the interface is first initialized. Loading this
     * interface by name yields the class loader that owns the compiled schema system, so the
     * handle is found even when the context loader differs. The loaded class is cached in
     * AntennaDocumentClassRefs as a side effect of the assignment.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            (AntennaDocumentClassRefs.antennaDocumentClass = AntennaDocumentClassRefs.loadClass(
                    "com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument")).getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("antenna5a6cdoctype");

    /**
     * Gets the "Antenna" element
     */
    Antenna getAntenna();

    /**
     * Sets the "Antenna" element
     */
    void setAntenna(Antenna antenna);

    /**
     * Appends and returns a new empty "Antenna" element
     */
    Antenna addNewAntenna();

    /**
     * An XML Antenna element.
     *
     * This is a complex type.
     */
    interface Antenna extends XmlObject {
        /**
         * Resolved the same way as the document type, through the class loader of the nested
         * Antenna interface. If the schema system cannot be found there, initializing this
         * interface fails and every use of Antenna fails with it.
         */
        SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
                (AntennaDocumentClassRefs.antennaClass = AntennaDocumentClassRefs.loadClass(
                        "com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument$Antenna")).getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("antennac0fbelemtype");

        /**
         * Gets the "InUse" element
         */
        int getInUse();

        /**
         * Gets (as xml) the "InUse" element
         */
        InUseDocument.InUse xgetInUse();

        /**
         * Sets the "InUse" element
         */
        void setInUse(int inUse);

        /**
         * Sets (as xml) the "InUse" element
         */
        void xsetInUse(InUseDocument.InUse inUse);

        /**
         * Gets the "FeederLoss" element
         */
        int getFeederLoss();

        /**
         * Gets (as xml) the "FeederLoss" element
         */
        FeederLossDocument.FeederLoss xgetFeederLoss();

        /**
         * Sets the "FeederLoss" element
         */
        void setFeederLoss(int feederLoss);

        /**
         * Sets (as xml) the "FeederLoss" element
         */
        void xsetFeederLoss(FeederLossDocument.FeederLoss feederLoss);

        /**
         * Gets the "FeederVoltage" element
         */
        FeederVoltageDocument.FeederVoltage.Enum getFeederVoltage();

        /**
         * Gets (as xml) the "FeederVoltage" element
         */
        FeederVoltageDocument.FeederVoltage xgetFeederVoltage();

        /**
         * Sets the "FeederVoltage" element
         */
        void setFeederVoltage(FeederVoltageDocument.FeederVoltage.Enum feederVoltage);

        /**
         * Sets (as xml) the "FeederVoltage" element
         */
        void xsetFeederVoltage(FeederVoltageDocument.FeederVoltage feederVoltage);

        /**
         * Gets the "AntennaRoundTripDelay" element
         */
        float getAntennaRoundTripDelay();

        /**
         * Gets (as xml) the "AntennaRoundTripDelay" element
         */
        AntennaRoundTripDelayDocument.AntennaRoundTripDelay xgetAntennaRoundTripDelay();

        /**
         * Sets the "AntennaRoundTripDelay" element
         */
        void setAntennaRoundTripDelay(float antennaRoundTripDelay);

        /**
         * Sets (as xml) the "AntennaRoundTripDelay" element
         */
        void xsetAntennaRoundTripDelay(AntennaRoundTripDelayDocument.AntennaRoundTripDelay antennaRoundTripDelay);

        /**
         * Gets array of all "MHA" elements
         */
        MHADocument.MHA[] getMHAArray();

        /**
         * Gets ith "MHA" element
         */
        MHADocument.MHA getMHAArray(int i);

        /**
         * Returns number of "MHA" element
         */
        int sizeOfMHAArray();

        /**
         * Sets array of all "MHA" element
         */
        void setMHAArray(MHADocument.MHA[] mhaArray);

        /**
         * Sets ith "MHA" element
         */
        void setMHAArray(int i, MHADocument.MHA mha);

        /**
         * Inserts and returns a new empty value (as xml) as the ith "MHA" element
         */
        MHADocument.MHA insertNewMHA(int i);

        /**
         * Appends and returns a new empty value (as xml) as the last "MHA" element
         */
        MHADocument.MHA addNewMHA();

        /**
         * Removes the ith "MHA" element
         */
        void removeMHA(int i);

        /**
         * Gets the "RTT" element
         */
        RTTDocument.RTT getRTT();

        /**
         * Sets the "RTT" element
         */
        void setRTT(RTTDocument.RTT rtt);

        /**
         * Appends and returns a new empty "RTT" element
         */
        RTTDocument.RTT addNewRTT();

        /**
         * Gets the "AntennaTotalLoss" element
         */
        int getAntennaTotalLoss();

        /**
         * Gets (as xml) the "AntennaTotalLoss" element
         */
        AntennaTotalLossDocument.AntennaTotalLoss xgetAntennaTotalLoss();

        /**
         * Sets the "AntennaTotalLoss" element
         */
        void setAntennaTotalLoss(int antennaTotalLoss);

        /**
         * Sets (as xml) the "AntennaTotalLoss" element
         */
        void xsetAntennaTotalLoss(AntennaTotalLossDocument.AntennaTotalLoss antennaTotalLoss);

        /**
         * Gets array of all "TILT" elements
         */
        TILTDocument.TILT[] getTILTArray();

        /**
         * Gets ith "TILT" element
         */
        TILTDocument.TILT getTILTArray(int i);

        /**
         * Returns number of "TILT" element
         */
        int sizeOfTILTArray();

        /**
         * Sets array of all "TILT" element
         */
        void setTILTArray(TILTDocument.TILT[] tiltArray);

        /**
         * Sets ith "TILT" element
         */
        void setTILTArray(int i, TILTDocument.TILT tilt);

        /**
         * Inserts and returns a new empty value (as xml) as the ith "TILT" element
         */
        TILTDocument.TILT insertNewTILT(int i);

        /**
         * Appends and returns a new empty value (as xml) as the last "TILT" element
         */
        TILTDocument.TILT addNewTILT();

        /**
         * Removes the ith "TILT" element
         */
        void removeTILT(int i);

        /**
         * Gets the "SameBandCombiner" element
         */
        SameBandCombinerDocument.SameBandCombiner getSameBandCombiner();

        /**
         * Sets the "SameBandCombiner" element
         */
        void setSameBandCombiner(SameBandCombinerDocument.SameBandCombiner sameBandCombiner);

        /**
         * Appends and returns a new empty "SameBandCombiner" element
         */
        SameBandCombinerDocument.SameBandCombiner addNewSameBandCombiner();

        /**
         * Gets the "id" attribute
         */
        Id.Enum getId();

        /**
         * Gets (as xml) the "id" attribute
         */
        Id xgetId();

        /**
         * Sets the "id" attribute
         */
        void setId(Id.Enum id);

        /**
         * Sets (as xml) the "id" attribute
         */
        void xsetId(Id id);

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        final class Factory {
            /**
             * Creates an unattached Antenna through the context type loader. The thread's context
             * class loader must be able to see the schema system, or creation fails.
             */
            public static Antenna newInstance() {
                return (Antenna) XmlBeans.getContextTypeLoader().newInstance(Antenna.type, null);
            }

            /**
             * Same as above, with caller options passed through unchanged; a null options value
             * behaves like the no-argument overload.
             */
            public static Antenna newInstance(XmlOptions options) {
                return (Antenna) XmlBeans.getContextTypeLoader().newInstance(Antenna.type, options);
            }

            private Factory() {
            }
        }

        /**
         * An XML id attribute.
         *
         * This is an atomic type that is a restriction of xs:string.
         */
        interface Id extends XmlString {
            /**
             * The id attribute type comes from the same schema system, so all three type handles
             * must stay in step with one compiled schema.
             */
            SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
                    (AntennaDocumentClassRefs.antennaIdClass = AntennaDocumentClassRefs.loadClass(
                            "com.nokia.em.bts.gui.flexi.commissioning.scf.AntennaDocument$Antenna$Id"))
                            .getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("id5856attrtype");

            /**
             * These constants are built by calling Enum.forString, so they depend on Enum.table
             * being initialized first. Each spelling must match a table entry exactly, or the
             * constant is left null.
             */
            Enum FR_1_ANT_1 = Enum.forString("FR1-ANT1");
            Enum FR_1_ANT_2 = Enum.forString("FR1-ANT2");
            Enum FR_1_ANT_3 = Enum.forString("FR1-ANT3");
            Enum FR_1_ANT_4 = Enum.forString("FR1-ANT4");
            Enum FR_1_ANT_5 = Enum.forString("FR1-ANT5");
            Enum FR_1_ANT_6 = Enum.forString("FR1-ANT6");
            Enum FR_2_ANT_1 = Enum.forString("FR2-ANT1");
            Enum FR_2_ANT_2 = Enum.forString("FR2-ANT2");
            Enum FR_2_ANT_3 = Enum.forString("FR2-ANT3");
            Enum FR_2_ANT_4 = Enum.forString("FR2-ANT4");
            Enum FR_2_ANT_5 = Enum.forString("FR2-ANT5");
            Enum FR_2_ANT_6 = Enum.forString("FR2-ANT6");
            Enum FR_3_ANT_1 = Enum.forString("FR3-ANT1");
            Enum FR_3_ANT_2 = Enum.forString("FR3-ANT2");
            Enum FR_3_ANT_3 = Enum.forString("FR3-ANT3");
            Enum FR_3_ANT_4 = Enum.forString("FR3-ANT4");
            Enum FR_3_ANT_5 = Enum.forString("FR3-ANT5");
            Enum FR_3_ANT_6 = Enum.forString("FR3-ANT6");

            /**
             * Integer codes for switch statements, copied from Enum so callers can use them
             * without referring to the nested class. They are compile-time constants, so callers
             * inline their values.
             */
            int INT_FR_1_ANT_1 = Enum.INT_FR_1_ANT_1;
            int INT_FR_1_ANT_2 = Enum.INT_FR_1_ANT_2;
            int INT_FR_1_ANT_3 = Enum.INT_FR_1_ANT_3;
            int INT_FR_1_ANT_4 = Enum.INT_FR_1_ANT_4;
            int INT_FR_1_ANT_5 = Enum.INT_FR_1_ANT_5;
            int INT_FR_1_ANT_6 = Enum.INT_FR_1_ANT_6;
            int INT_FR_2_ANT_1 = Enum.INT_FR_2_ANT_1;
            int INT_FR_2_ANT_2 = Enum.INT_FR_2_ANT_2;
            int INT_FR_2_ANT_3 = Enum.INT_FR_2_ANT_3;
            int INT_FR_2_ANT_4 = Enum.INT_FR_2_ANT_4;
            int INT_FR_2_ANT_5 = Enum.INT_FR_2_ANT_5;
            int INT_FR_2_ANT_6 = Enum.INT_FR_2_ANT_6;
            int INT_FR_3_ANT_1 = Enum.INT_FR_3_ANT_1;
            int INT_FR_3_ANT_2 = Enum.INT_FR_3_ANT_2;
            int INT_FR_3_ANT_3 = Enum.INT_FR_3_ANT_3;
            int INT_FR_3_ANT_4 = Enum.INT_FR_3_ANT_4;
            int INT_FR_3_ANT_5 = Enum.INT_FR_3_ANT_5;
            int INT_FR_3_ANT_6 = Enum.INT_FR_3_ANT_6;

            /**
             * Returns the attribute value as the shared Enum instance; callers can compare it with
             * == against the constants above.
             */
            StringEnumAbstractBase enumValue();

            /**
             * Accepts only values from this type's table; a value from another enumeration is not
             * a member of it.
             */
            void set(StringEnumAbstractBase e);

            /**
             * A factory class with static methods for creating instances
             * of this type.
             */
            final class Factory {
                /**
                 * Builds an id value from a plain object such as a String. Whether the value
                 * belongs to the enumeration depends on the schema type's own checks, not on this
                 * method.
                 */
                public static Id newValue(Object obj) {
                    return (Id) Id.type.newValue(obj);
                }

                public static Id newInstance() {
                    return (Id) XmlBeans.getContextTypeLoader().newInstance(Id.type, null);
                }

                public static Id newInstance(XmlOptions options) {
                    return (Id) XmlBeans.getContextTypeLoader().newInstance(Id.type, options);
                }

                private Factory() {
                }
            }

            /**
             * Enumeration value class for the "id" attribute.
             */
            final class Enum extends StringEnumAbstractBase {
                /**
                 * The codes run from 1 to 18 without gaps, three groups of six in the order FR1,
                 * FR2, FR3. For example, FR2-ANT3 is 6 + 3 = 9. The order must match the table
                 * below and the INT_ constants in Id.
                 */
                static final int INT_FR_1_ANT_1 = 1;

                static final int INT_FR_1_ANT_2 = 2;

                static final int INT_FR_1_ANT_3 = 3;

                static final int INT_FR_1_ANT_4 = 4;

                static final int INT_FR_1_ANT_5 = 5;

                static final int INT_FR_1_ANT_6 = 6;

                static final int INT_FR_2_ANT_1 = 7;

                static final int INT_FR_2_ANT_2 = 8;

                static final int INT_FR_2_ANT_3 = 9;

                static final int INT_FR_2_ANT_4 = 10;

                static final int INT_FR_2_ANT_5 = 11;

                static final int INT_FR_2_ANT_6 = 12;

                static final int INT_FR_3_ANT_1 = 13;

                static final int INT_FR_3_ANT_2 = 14;

                static final int INT_FR_3_ANT_3 = 15;

                static final int INT_FR_3_ANT_4 = 16;

                static final int INT_FR_3_ANT_5 = 17;

                static final int INT_FR_3_ANT_6 = 18;

                /**
                 * Built in static initialization; the constants in Id read from this table through
                 * forString. Each string and code pair must be unique, because lookups run in both
                 * directions.
                 */
                public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table(
                        new Enum[]{new Enum("FR1-ANT1", INT_FR_1_ANT_1), new Enum("FR1-ANT2", INT_FR_1_ANT_2),
                                new Enum("FR1-ANT3", INT_FR_1_ANT_3), new Enum("FR1-ANT4", INT_FR_1_ANT_4),
                                new Enum("FR1-ANT5", INT_FR_1_ANT_5), new Enum("FR1-ANT6", INT_FR_1_ANT_6),
                                new Enum("FR2-ANT1", INT_FR_2_ANT_1), new Enum("FR2-ANT2", INT_FR_2_ANT_2),
                                new Enum("FR2-ANT3", INT_FR_2_ANT_3), new Enum("FR2-ANT4", INT_FR_2_ANT_4),
                                new Enum("FR2-ANT5", INT_FR_2_ANT_5), new Enum("FR2-ANT6", INT_FR_2_ANT_6),
                                new Enum("FR3-ANT1", INT_FR_3_ANT_1), new Enum("FR3-ANT2", INT_FR_3_ANT_2),
                                new Enum("FR3-ANT3", INT_FR_3_ANT_3), new Enum("FR3-ANT4", INT_FR_3_ANT_4),
                                new Enum("FR3-ANT5", INT_FR_3_ANT_5), new Enum("FR3-ANT6", INT_FR_3_ANT_6),});
                /**
                 * Kept fixed so serialized Enum values stay readable; readResolve below maps them
                 * back to the shared instances.
                 */
                private static final long serialVersionUID = 1L;

                /**
                 * Returns null for a string not in the table. Matching is exact, so the case and
                 * hyphen must match, for example "FR1-ANT1".
                 */
                public static Enum forString(String s) {
                    return (Enum) table.forString(s);
                }

                /**
                 * Returns null for a code outside 1 to 18.
                 */
                public static Enum forInt(int i) {
                    return (Enum) table.forInt(i);
                }

                /**
                 * Private so the only instances are the ones in the table, which is what makes ==
                 * comparison valid.
                 */
                private Enum(String s, int i) {
                    super(s, i);
                }

                /**
                 * Replaces a deserialized copy with the shared instance of the same code, so ==
                 * keeps working after deserialization.
                 */
                private Object readResolve() {
                    return forInt(intValue());
                }
            }
        }
    }

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    final class Factory {
        /**
         * @return a new empty instance of AntennaDocument
         */
        public static AntennaDocument newInstance() {
            // Creates an empty document whose root Antenna element must still be added with
            // addNewAntenna before it is valid.
            return (AntennaDocument) XmlBeans.getContextTypeLoader().newInstance(AntennaDocument.type, null);
        }

        /**
         * @param options
         * @return a new empty instance of AntennaDocument
         */
        public static AntennaDocument newInstance(XmlOptions options) {
            return (AntennaDocument) XmlBeans.getContextTypeLoader().newInstance(AntennaDocument.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         * @return An instance of {@link AntennaDocument} parsed from the string specified.
         * @throws XmlException if the string value is not well-formed xml or if the document does not match AntennaDocument.type
         */
        public static AntennaDocument parse(String xmlAsString) throws XmlException {
            // Parsing fails with XmlException when the root element does not match this document
            // type. Value-level validity is not checked unless validation is requested separately.
            return (AntennaDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, AntennaDocument.type, null);
        }

        /**
         * Options such as a load-time document element replacement are passed through to the
         * loader unchanged.
         */
        public static AntennaDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (AntennaDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, AntennaDocument.type, options);
        }

        /**
         * @param file
         * @return An instance of {@link AntennaDocument} parsed from the file specified.
         * @throws XmlException if the content is not well-formed xml or if the document does not match AntennaDocument.type
         * @throws IOException
         */
        public static AntennaDocument parse(File file) throws XmlException, IOException {
            // The file is read through the context type loader; read errors come back as
            // IOException, and malformed or mismatched content as XmlException.
            return (AntennaDocument) XmlBeans.getContextTypeLoader().parse(file, AntennaDocument.type, null);
        }

        public static AntennaDocument parse(File file, XmlOptions options) throws XmlException, IOException {
            return (AntennaDocument) XmlBeans.getContextTypeLoader().parse(file, AntennaDocument.type, options);
        }

        /**
         * @param url
         * @return An instance of {@link AntennaDocument} parsed from the url specified.
         * @throws XmlException if the content is not well-formed xml or if the document does not match AntennaDocument.type
         * @throws IOException
         */
        public static AntennaDocument parse(URL url) throws XmlException, IOException {
            // The URL is opened and read inside the loader, so network or access failures surface
            // as IOException.
            return (AntennaDocument) XmlBeans.getContextTypeLoader().parse(url, AntennaDocument.type, null);
        }

        public static AntennaDocument parse(URL url, XmlOptions options) throws XmlException, IOException {
            return (AntennaDocument) XmlBeans.getContextTypeLoader().parse(url, AntennaDocument.type, options);
        }

        /**
         * @param is
         * @return An instance of {@link AntennaDocument} parsed from the InputStream specified.
         * @throws XmlException if the content is not well-formed xml or if the document does not match AntennaDocument.type
         * @throws IOException
         */
        public static AntennaDocument parse(InputStream is) throws XmlException, IOException {
            // The stream is read to the end; closing it is left to the caller.
            return (AntennaDocument) XmlBeans.getContextTypeLoader().parse(is, AntennaDocument.type, null);
        }

        public static AntennaDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (AntennaDocument) XmlBeans.getContextTypeLoader().parse(is, AntennaDocument.type, options);
        }

        /**
         * @param r
         * @return An instance of {@link AntennaDocument} parsed from the Reader specified.
         * @throws XmlException if the content is not well-formed xml or if the document does not match AntennaDocument.type
         * @throws IOException
         */
        public static AntennaDocument parse(Reader r) throws XmlException, IOException {
            // The Reader supplies characters that are already decoded, so any encoding declared in
            // the XML prolog does not change how the text is read.
            return (AntennaDocument) XmlBeans.getContextTypeLoader().parse(r, AntennaDocument.type, null);
        }

        public static AntennaDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (AntennaDocument) XmlBeans.getContextTypeLoader().parse(r, AntennaDocument.type, options);
        }

        /**
         * @param sr
         * @return An instance of {@link AntennaDocument} parsed from the XMLStreamReader specified.
         * @throws XmlException if the content is not well-formed xml or if the document does not match AntennaDocument.type
         */
        public static AntennaDocument parse(XMLStreamReader sr) throws XmlException {
            // Reading starts from the reader's current position, so it should be positioned at or
            // before the Antenna root.
            return (AntennaDocument) XmlBeans.getContextTypeLoader().parse(sr, AntennaDocument.type, null);
        }

        public static AntennaDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (AntennaDocument) XmlBeans.getContextTypeLoader().parse(sr, AntennaDocument.type, options);
        }

        /**
         * @param node
         * @return An instance of {@link AntennaDocument} parsed from the Node specified.
         * @throws XmlException if the document does not match AntennaDocument.type
         */
        public static AntennaDocument parse(Node node) throws XmlException {
            // The DOM node is converted into a new XmlBeans store; later changes to the node do
            // not show up in the result.
            return (AntennaDocument) XmlBeans.getContextTypeLoader().parse(node, AntennaDocument.type, null);
        }

        public static AntennaDocument parse(Node node, XmlOptions options) throws XmlException {
            return (AntennaDocument) XmlBeans.getContextTypeLoader().parse(node, AntennaDocument.type, options);
        }

        /**
         * Parses an instance of {@link AntennaDocument} from the {@link XMLInputStream} specified.
         */
        public static AntennaDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            // These overloads use the older XMLInputStream API, which can also fail with
            // XMLStreamException.
            return (AntennaDocument) XmlBeans.getContextTypeLoader().parse(xis, AntennaDocument.type, null);
        }

        /**
         * Parses an instance of {@link AntennaDocument} from the {@link XMLInputStream} specified.
         */
        public static AntennaDocument parse(XMLInputStream xis, XmlOptions options)
                throws XmlException, XMLStreamException {
            return (AntennaDocument) XmlBeans.getContextTypeLoader().parse(xis, AntennaDocument.type, options);
        }

        /**
         * Wraps the {@link XMLInputStream} in one that validates against AntennaDocument.type.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            // Validation happens as events are pulled from the returned stream, so errors surface
            // while reading rather than when the stream is wrapped.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, AntennaDocument.type, null);
        }

        /**
         * Wraps the {@link XMLInputStream} in one that validates against AntennaDocument.type.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
                throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, AntennaDocument.type, options);
        }

        /**
         * Private constructor, because Factory has only static methods.
         */
        private Factory() {
        }
    }
}
