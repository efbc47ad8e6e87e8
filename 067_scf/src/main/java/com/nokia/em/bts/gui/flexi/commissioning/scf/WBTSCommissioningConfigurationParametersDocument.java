/*
 * Gives XmlBeans typed access to an XML document whose root holds commissioning configuration
 * parameters, and to that root element's content. The outer interface and its nested element
 * interface each resolve a SchemaType once, during interface initialization. Each lookup uses the
 * class loader of a class found by name through WBTSCommissioningClassLiterals and a named schema
 * type system. Their Factory classes pass that SchemaType to the context type loader to create
 * empty instances or to parse XML from strings, files, URLs, streams, readers, StAX readers and
 * DOM nodes. The nested element exposes a general-parameters child and a WBTS child, the latter
 * typed by WBTSDocument.WBTS.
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

public interface WBTSCommissioningConfigurationParametersDocument extends XmlObject
{
    /**
     * Runs when the interface is first initialized. The class object is loaded by name only while
     * cachedDocumentClass is still null, so later reads reuse it. A missing class comes back from
     * loadClass as NoClassDefFoundError, which inside this static initializer stops the interface
     * from initializing. The type system name and the handle are looked up verbatim, so both must
     * stay in step with the schema resources on the class path.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(
            (WBTSCommissioningClassLiterals.cachedDocumentClass == null ?
                (WBTSCommissioningClassLiterals.cachedDocumentClass = WBTSCommissioningClassLiterals.loadClass(
                    "com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSCommissioningConfigurationParametersDocument")) :
                WBTSCommissioningClassLiterals.cachedDocumentClass).getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
                .resolveHandle("wbtscommissioningconfigurationparameters48a6doctype");

    /**
     * The getter, setter and addNew method below all act on the one root element this document
     * type holds.
     */
    public WBTSCommissioningConfigurationParameters getWBTSCommissioningConfigurationParameters();

    public void setWBTSCommissioningConfigurationParameters(WBTSCommissioningConfigurationParameters wbtsCommissioningConfigurationParameters);

    /**
     * Creates a fresh root element inside this document and returns it for filling in, instead of
     * building one separately and passing it to the setter.
     */
    public WBTSCommissioningConfigurationParameters addNewWBTSCommissioningConfigurationParameters();

    /**
     * Every method here goes through XmlBeans.getContextTypeLoader(), which works from the current
     * thread's context class loader, whereas the type field above was resolved through this
     * interface's own class loader.
     */
    public static final class Factory
    {
        /**
         * Builds an empty document of this type; null options mean library defaults.
         */
        public static WBTSCommissioningConfigurationParametersDocument newInstance()
        {
            return (WBTSCommissioningConfigurationParametersDocument)
                XmlBeans.getContextTypeLoader().newInstance(WBTSCommissioningConfigurationParametersDocument.type, null);
        }

        public static WBTSCommissioningConfigurationParametersDocument newInstance(XmlOptions options)
        {
            return (WBTSCommissioningConfigurationParametersDocument)
                XmlBeans.getContextTypeLoader().newInstance(WBTSCommissioningConfigurationParametersDocument.type, options);
        }

        /**
         * Each parse overload passes this document's SchemaType so the result is typed as this
         * interface before the cast. Overloads without options pass null, and those with options
         * forward them unchanged. Malformed input is reported as XmlException, and the file, URL,
         * stream and reader sources add IOException for read failures.
         */
        public static WBTSCommissioningConfigurationParametersDocument parse(String xmlAsString)
            throws XmlException
        {
            return (WBTSCommissioningConfigurationParametersDocument)
                XmlBeans.getContextTypeLoader().parse(xmlAsString, WBTSCommissioningConfigurationParametersDocument.type, null);
        }

        public static WBTSCommissioningConfigurationParametersDocument parse(String xmlAsString, XmlOptions options)
            throws XmlException
        {
            return (WBTSCommissioningConfigurationParametersDocument)
                XmlBeans.getContextTypeLoader().parse(xmlAsString, WBTSCommissioningConfigurationParametersDocument.type, options);
        }

        public static WBTSCommissioningConfigurationParametersDocument parse(File file)
            throws XmlException, IOException
        {
            return (WBTSCommissioningConfigurationParametersDocument)
                XmlBeans.getContextTypeLoader().parse(file, WBTSCommissioningConfigurationParametersDocument.type, null);
        }

        public static WBTSCommissioningConfigurationParametersDocument parse(File file, XmlOptions options)
            throws XmlException, IOException
        {
            return (WBTSCommissioningConfigurationParametersDocument)
                XmlBeans.getContextTypeLoader().parse(file, WBTSCommissioningConfigurationParametersDocument.type, options);
        }

        public static WBTSCommissioningConfigurationParametersDocument parse(URL u)
            throws XmlException, IOException
        {
            return (WBTSCommissioningConfigurationParametersDocument)
                XmlBeans.getContextTypeLoader().parse(u, WBTSCommissioningConfigurationParametersDocument.type, null);
        }

        public static WBTSCommissioningConfigurationParametersDocument parse(URL u, XmlOptions options)
            throws XmlException, IOException
        {
            return (WBTSCommissioningConfigurationParametersDocument)
                XmlBeans.getContextTypeLoader().parse(u, WBTSCommissioningConfigurationParametersDocument.type, options);
        }

        public static WBTSCommissioningConfigurationParametersDocument parse(InputStream is)
            throws XmlException, IOException
        {
            return (WBTSCommissioningConfigurationParametersDocument)
                XmlBeans.getContextTypeLoader().parse(is, WBTSCommissioningConfigurationParametersDocument.type, null);
        }

        public static WBTSCommissioningConfigurationParametersDocument parse(InputStream is, XmlOptions options)
            throws XmlException, IOException
        {
            return (WBTSCommissioningConfigurationParametersDocument)
                XmlBeans.getContextTypeLoader().parse(is, WBTSCommissioningConfigurationParametersDocument.type, options);
        }

        public static WBTSCommissioningConfigurationParametersDocument parse(Reader r)
            throws XmlException, IOException
        {
            return (WBTSCommissioningConfigurationParametersDocument)
                XmlBeans.getContextTypeLoader().parse(r, WBTSCommissioningConfigurationParametersDocument.type, null);
        }

        public static WBTSCommissioningConfigurationParametersDocument parse(Reader r, XmlOptions options)
            throws XmlException, IOException
        {
            return (WBTSCommissioningConfigurationParametersDocument)
                XmlBeans.getContextTypeLoader().parse(r, WBTSCommissioningConfigurationParametersDocument.type, options);
        }

        public static WBTSCommissioningConfigurationParametersDocument parse(XMLStreamReader sr)
            throws XmlException
        {
            return (WBTSCommissioningConfigurationParametersDocument)
                XmlBeans.getContextTypeLoader().parse(sr, WBTSCommissioningConfigurationParametersDocument.type, null);
        }

        public static WBTSCommissioningConfigurationParametersDocument parse(XMLStreamReader sr, XmlOptions options)
            throws XmlException
        {
            return (WBTSCommissioningConfigurationParametersDocument)
                XmlBeans.getContextTypeLoader().parse(sr, WBTSCommissioningConfigurationParametersDocument.type, options);
        }

        public static WBTSCommissioningConfigurationParametersDocument parse(Node node)
            throws XmlException
        {
            return (WBTSCommissioningConfigurationParametersDocument)
                XmlBeans.getContextTypeLoader().parse(node, WBTSCommissioningConfigurationParametersDocument.type, null);
        }

        public static WBTSCommissioningConfigurationParametersDocument parse(Node node, XmlOptions options)
            throws XmlException
        {
            return (WBTSCommissioningConfigurationParametersDocument)
                XmlBeans.getContextTypeLoader().parse(node, WBTSCommissioningConfigurationParametersDocument.type, options);
        }

        /**
         * Reads from XmlBeans' own XMLInputStream type, so stream errors arrive as
         * org.apache.xmlbeans.xml.stream.XMLStreamException, not the javax.xml.stream exception of
         * the same name.
         */
        public static WBTSCommissioningConfigurationParametersDocument parse(XMLInputStream xis)
            throws XmlException, XMLStreamException
        {
            return (WBTSCommissioningConfigurationParametersDocument)
                XmlBeans.getContextTypeLoader().parse(xis, WBTSCommissioningConfigurationParametersDocument.type, null);
        }

        public static WBTSCommissioningConfigurationParametersDocument parse(XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException
        {
            return (WBTSCommissioningConfigurationParametersDocument)
                XmlBeans.getContextTypeLoader().parse(xis, WBTSCommissioningConfigurationParametersDocument.type, options);
        }

        /**
         * Wraps the given stream so that events read through the returned stream are checked
         * against this document type, without building an object tree.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
            throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, WBTSCommissioningConfigurationParametersDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, WBTSCommissioningConfigurationParametersDocument.type, options);
        }

        /**
         * Private so Factory is used only through its static methods.
         */
        private Factory()
        {
        }
    }

    /**
     * Typed content of the root element, holding two children: the general parameters and the WBTS
     * element.
     */
    public static interface WBTSCommissioningConfigurationParameters extends XmlObject
    {
        /**
         * Resolved the same way as the document type above, but it caches its class object in the
         * separate field cachedParametersClass. It also selects the element type through a
         * different handle within the same type system.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(
                (WBTSCommissioningClassLiterals.cachedParametersClass == null ?
                    (WBTSCommissioningClassLiterals.cachedParametersClass = WBTSCommissioningClassLiterals.loadClass(
                        "com.nokia.em.bts.gui.flexi.commissioning.scf.WBTSCommissioningConfigurationParametersDocument$WBTSCommissioningConfigurationParameters")) :
                    WBTSCommissioningClassLiterals.cachedParametersClass).getClassLoader(),
                "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
                    .resolveHandle("wbtscommissioningconfigurationparameters5fefelemtype");

        /**
         * General-parameters child, typed by GeneralParametersDocument.GeneralParameters; the
         * getter, setter and addNew method act on that same child.
         */
        public GeneralParametersDocument.GeneralParameters getGeneralParameters();

        public void setGeneralParameters(GeneralParametersDocument.GeneralParameters generalParameters);

        public GeneralParametersDocument.GeneralParameters addNewGeneralParameters();

        /**
         * WBTS child, typed by WBTSDocument.WBTS, whose own schema type is resolved in
         * WBTSDocument from the same type system name.
         */
        public WBTSDocument.WBTS getWBTS();

        public void setWBTS(WBTSDocument.WBTS wbts);

        public WBTSDocument.WBTS addNewWBTS();

        /**
         * Only creation is offered here. Parsing goes through the document-level Factory, and this
         * element is then reached through getWBTSCommissioningConfigurationParameters.
         */
        public static final class Factory
        {
            /**
             * Creates an element instance of its own, apart from any document built by the outer
             * Factory; null options mean library defaults.
             */
            public static WBTSCommissioningConfigurationParameters newInstance()
            {
                return (WBTSCommissioningConfigurationParameters)
                    XmlBeans.getContextTypeLoader().newInstance(WBTSCommissioningConfigurationParameters.type, null);
            }

            public static WBTSCommissioningConfigurationParameters newInstance(XmlOptions options)
            {
                return (WBTSCommissioningConfigurationParameters)
                    XmlBeans.getContextTypeLoader().newInstance(WBTSCommissioningConfigurationParameters.type, options);
            }

            private Factory()
            {
            }
        }
    }
}
