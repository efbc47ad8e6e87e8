/*
 * Gives XmlBeans typed access to an XML document whose root is a WBTS element, and to that
 * element's content. The outer interface resolves its SchemaType once from a named schema type
 * system, found through its own class loader, and caches the class object in WBTSClassLiterals.
 * The nested WBTS interface does the same with a separate cached field. Both Factory classes pass
 * those types to the context type loader to create or parse instances. The WBTS element groups
 * three children typed by other document interfaces: non-LCR subsystems, the LCR subsystem and BTS
 * manager specific parameters.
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
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface WBTSDocument extends XmlObject
{
    /**
     * Runs during interface initialization. It loads this interface's class by name only while
     * cachedDocumentClass is still null, uses that class's loader to find the type system, and
     * picks the document type by handle. A missing class becomes NoClassDefFoundError from
     * loadClass and stops the interface from initializing.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(
            (WBTSClassLiterals.cachedDocumentClass == null ?
                (WBTSClassLiterals.cachedDocumentClass =
                    WBTSClassLiterals.loadClass("com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument")) :
                WBTSClassLiterals.cachedDocumentClass).getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
                .resolveHandle("wbtscaa5doctype");

    /**
     * The getter, setter and addNewWBTS all act on the one root WBTS element.
     * WBTSCommissioningConfigurationParameters exposes the same WBTS type as one of its children.
     */
    public WBTS getWBTS();

    public void setWBTS(WBTS wbts);

    public WBTS addNewWBTS();

    /**
     * Every method delegates to the context type loader with WBTSDocument.type and casts the
     * result; variants without XmlOptions pass null.
     */
    public static final class Factory
    {
        public static WBTSDocument newInstance()
        {
            return (WBTSDocument) XmlBeans.getContextTypeLoader().newInstance(WBTSDocument.type, null);
        }

        public static WBTSDocument newInstance(XmlOptions options)
        {
            return (WBTSDocument) XmlBeans.getContextTypeLoader().newInstance(WBTSDocument.type, options);
        }

        /**
         * Parses a string holding the whole XML text; malformed input is reported as XmlException.
         * The file, URL, stream and reader overloads below add IOException for read failures.
         */
        public static WBTSDocument parse(String xmlAsString)
            throws XmlException
        {
            return (WBTSDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, WBTSDocument.type, null);
        }

        public static WBTSDocument parse(String xmlAsString, XmlOptions options)
            throws XmlException
        {
            return (WBTSDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, WBTSDocument.type, options);
        }

        public static WBTSDocument parse(File file)
            throws XmlException, IOException
        {
            return (WBTSDocument) XmlBeans.getContextTypeLoader().parse(file, WBTSDocument.type, null);
        }

        public static WBTSDocument parse(File file, XmlOptions options)
            throws XmlException, IOException
        {
            return (WBTSDocument) XmlBeans.getContextTypeLoader().parse(file, WBTSDocument.type, options);
        }

        public static WBTSDocument parse(URL u)
            throws XmlException, IOException
        {
            return (WBTSDocument) XmlBeans.getContextTypeLoader().parse(u, WBTSDocument.type, null);
        }

        public static WBTSDocument parse(URL u, XmlOptions options)
            throws XmlException, IOException
        {
            return (WBTSDocument) XmlBeans.getContextTypeLoader().parse(u, WBTSDocument.type, options);
        }

        public static WBTSDocument parse(InputStream is)
            throws XmlException, IOException
        {
            return (WBTSDocument) XmlBeans.getContextTypeLoader().parse(is, WBTSDocument.type, null);
        }

        public static WBTSDocument parse(InputStream is, XmlOptions options)
            throws XmlException, IOException
        {
            return (WBTSDocument) XmlBeans.getContextTypeLoader().parse(is, WBTSDocument.type, options);
        }

        public static WBTSDocument parse(Reader r)
            throws XmlException, IOException
        {
            return (WBTSDocument) XmlBeans.getContextTypeLoader().parse(r, WBTSDocument.type, null);
        }

        public static WBTSDocument parse(Reader r, XmlOptions options)
            throws XmlException, IOException
        {
            return (WBTSDocument) XmlBeans.getContextTypeLoader().parse(r, WBTSDocument.type, options);
        }

        public static WBTSDocument parse(XMLStreamReader sr)
            throws XmlException
        {
            return (WBTSDocument) XmlBeans.getContextTypeLoader().parse(sr, WBTSDocument.type, null);
        }

        public static WBTSDocument parse(XMLStreamReader sr, XmlOptions options)
            throws XmlException
        {
            return (WBTSDocument) XmlBeans.getContextTypeLoader().parse(sr, WBTSDocument.type, options);
        }

        public static WBTSDocument parse(Node node)
            throws XmlException
        {
            return (WBTSDocument) XmlBeans.getContextTypeLoader().parse(node, WBTSDocument.type, null);
        }

        public static WBTSDocument parse(Node node, XmlOptions options)
            throws XmlException
        {
            return (WBTSDocument) XmlBeans.getContextTypeLoader().parse(node, WBTSDocument.type, options);
        }

        public static WBTSDocument parse(XMLInputStream xis)
            throws XmlException, XMLStreamException
        {
            return (WBTSDocument) XmlBeans.getContextTypeLoader().parse(xis, WBTSDocument.type, null);
        }

        public static WBTSDocument parse(XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException
        {
            return (WBTSDocument) XmlBeans.getContextTypeLoader().parse(xis, WBTSDocument.type, options);
        }

        /**
         * Returns a stream wrapping the given one so that its events are checked against the
         * document type as they are read, without building an object tree.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
            throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, WBTSDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, WBTSDocument.type, options);
        }

        /**
         * Private so Factory is never instantiated.
         */
        private Factory()
        {
        }
    }

    /**
     * Content of the WBTS element: three children, each reached through a getter, a setter and an
     * addNew method.
     */
    public static interface WBTS extends XmlObject
    {
        /**
         * Resolved like the document type, but through cachedWBTSClass and a different handle. The
         * class name uses the dollar-sign form that Class.forName needs for a member interface.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(
                (WBTSClassLiterals.cachedWBTSClass == null ?
                    (WBTSClassLiterals.cachedWBTSClass =
                        WBTSClassLiterals.loadClass("com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSDocument$WBTS")) :
                    WBTSClassLiterals.cachedWBTSClass).getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
                    .resolveHandle("wbts8fbfelemtype");

        public NonLCRSubSystemsDocument.NonLCRSubSystems getNonLCRSubSystems();

        public void setNonLCRSubSystems(NonLCRSubSystemsDocument.NonLCRSubSystems nonLCRSubSystems);

        public NonLCRSubSystemsDocument.NonLCRSubSystems addNewNonLCRSubSystems();

        /**
         * LCR subsystem child, typed by the nested interface of LCRSubSystemDocument rather than
         * by a type declared here.
         */
        public LCRSubSystemDocument.LCRSubSystem getLCRSubSystem();

        public void setLCRSubSystem(LCRSubSystemDocument.LCRSubSystem lcrSubSystem);

        public LCRSubSystemDocument.LCRSubSystem addNewLCRSubSystem();

        /**
         * BTS manager specific parameters child; addNewBTSManagerSpecificParameters creates the
         * child in place and returns it for filling in.
         */
        public BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters getBTSManagerSpecificParameters();

        public void setBTSManagerSpecificParameters(BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters btsManagerSpecificParameters);

        public BTSManagerSpecificParametersDocument.BTSManagerSpecificParameters addNewBTSManagerSpecificParameters();

        /**
         * Only creation is offered here; a WBTS parsed from XML is reached through
         * WBTSDocument.Factory.parse and then getWBTS.
         */
        public static final class Factory
        {
            /**
             * Creates a WBTS element of its own with default options, apart from any WBTSDocument.
             */
            public static WBTS newInstance()
            {
                return (WBTS) XmlBeans.getContextTypeLoader().newInstance(WBTS.type, null);
            }

            public static WBTS newInstance(XmlOptions options)
            {
                return (WBTS) XmlBeans.getContextTypeLoader().newInstance(WBTS.type, options);
            }

            private Factory()
            {
            }
        }
    }
}
