/*
 * Binds a WCEL document to Java through Apache XMLBeans. The root WCEL element carries an InUse
 * int, local cell parameters, a default carrier, allowed carriers, a repeated FRAntId list, a
 * MaxCarrierPower enum value, an optional FilterCenterTx and an LCRId integer. As in the
 * WBTSIdentification binding, each static type field is resolved once from the compiled type
 * system via a Class cached in WCELDocumentClassLoader, here with a separate field for each
 * interface. The document Factory parses or creates whole documents, while WCEL and LCRId have
 * factories only for standalone values. Most accessors come in pairs: plain ones convert to Java
 * values, and x-prefixed ones work on schema-typed XML objects.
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
 * Root wrapper holding one WCEL element.
 */
public interface WCELDocument extends XmlObject
{
    /**
     * Uses the same lazy caching as the other bound types, through documentClass; resolveHandle
     * then selects this document's type.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((WCELDocumentClassLoader.documentClass == null ? (WCELDocumentClassLoader.documentClass = WCELDocumentClassLoader.loadClass("com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument")) : WCELDocumentClassLoader.documentClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("wcelda0edoctype");
    
    WCEL getWCEL();
    
    void setWCEL(final WCEL wcel);
    
    /**
     * Creates and attaches an empty WCEL, the first step when building a document that starts from
     * Factory.newInstance.
     */
    WCEL addNewWCEL();
    
    /**
     * Element content of the root; each child value below has its own get, set and, where it
     * applies, x-prefixed typed form.
     */
    public interface WCEL extends XmlObject
    {
        /**
         * Cached in wcelClass, separate from documentClass, so each interface's Class is loaded on
         * its own first use.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((WCELDocumentClassLoader.wcelClass == null ? (WCELDocumentClassLoader.wcelClass = WCELDocumentClassLoader.loadClass("com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument$WCEL")) : WCELDocumentClassLoader.wcelClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("wcel179felemtype");
        
        /**
         * Reads InUse as a Java int; xgetInUse returns the typed InUseDocument.InUse instead.
         */
        int getInUse();
        
        InUseDocument.InUse xgetInUse();
        
        void setInUse(final int inUse);
        
        void xsetInUse(final InUseDocument.InUse inUse);
        
        /**
         * A nested complex element, so it has no x-prefixed forms; edit it through the returned
         * object or create it with addNewLocalCellParameters.
         */
        LocalCellParametersDocument.LocalCellParameters getLocalCellParameters();
        
        void setLocalCellParameters(final LocalCellParametersDocument.LocalCellParameters localCellParameters);
        
        LocalCellParametersDocument.LocalCellParameters addNewLocalCellParameters();
        
        /**
         * Returns Object rather than a fixed Java type, so callers must check the runtime class
         * before casting; xgetDefaultCarrier gives the typed Carrier.
         */
        Object getDefaultCarrier();
        
        Carrier xgetDefaultCarrier();
        
        void setDefaultCarrier(final Object defaultCarrier);
        
        void xsetDefaultCarrier(final Carrier defaultCarrier);
        
        /**
         * Another nested complex element, read, replaced or created like LocalCellParameters.
         */
        AllowedCarriersDocument.AllowedCarriers getAllowedCarriers();
        
        void setAllowedCarriers(final AllowedCarriersDocument.AllowedCarriers allowedCarriers);
        
        AllowedCarriersDocument.AllowedCarriers addNewAllowedCarriers();
        
        /**
         * FRAntId is a repeated element: the whole-array forms work on Enum values, the indexed
         * forms address one entry, and indexes run from 0 to sizeOfFRAntIdArray minus one.
         */
        FRAntIdDocument.FRAntId.Enum[] getFRAntIdArray();
        
        FRAntIdDocument.FRAntId.Enum getFRAntIdArray(final int i);
        
        FRAntIdDocument.FRAntId[] xgetFRAntIdArray();
        
        FRAntIdDocument.FRAntId xgetFRAntIdArray(final int i);
        
        int sizeOfFRAntIdArray();
        
        /**
         * Replaces the whole FRAntId sequence with the given array.
         */
        void setFRAntIdArray(final FRAntIdDocument.FRAntId.Enum[] frAntIdArray);
        
        void setFRAntIdArray(final int i, final FRAntIdDocument.FRAntId.Enum frAntId);
        
        void xsetFRAntIdArray(final FRAntIdDocument.FRAntId[] frAntIdArray);
        
        void xsetFRAntIdArray(final int i, final FRAntIdDocument.FRAntId frAntId);
        
        /**
         * Inserting at index i moves later entries up, while add appends at the end; with entries
         * [a, b], insertFRAntId(1, c) gives [a, c, b].
         */
        void insertFRAntId(final int i, final FRAntIdDocument.FRAntId.Enum frAntId);
        
        void addFRAntId(final FRAntIdDocument.FRAntId.Enum frAntId);
        
        /**
         * These create an empty typed entry at the position and return it, so it can be set in
         * place.
         */
        FRAntIdDocument.FRAntId insertNewFRAntId(final int i);
        
        FRAntIdDocument.FRAntId addNewFRAntId();
        
        /**
         * Removing moves later entries down, so remove several from the highest index downwards:
         * removing 0 and then 1 from [a, b, c] leaves [b], dropping a and c rather than a and b.
         */
        void removeFRAntId(final int i);
        
        /**
         * Limited to the constants of MaxCarrierPowerDocument.MaxCarrierPower.Enum; xget returns
         * the typed element.
         */
        MaxCarrierPowerDocument.MaxCarrierPower.Enum getMaxCarrierPower();
        
        MaxCarrierPowerDocument.MaxCarrierPower xgetMaxCarrierPower();
        
        void setMaxCarrierPower(final MaxCarrierPowerDocument.MaxCarrierPower.Enum maxCarrierPower);
        
        void xsetMaxCarrierPower(final MaxCarrierPowerDocument.MaxCarrierPower maxCarrierPower);
        
        /**
         * FilterCenterTx is optional: check isSetFilterCenterTx before trusting getFilterCenterTx,
         * and use unsetFilterCenterTx to remove the element.
         */
        int getFilterCenterTx();
        
        FilterCenterTxDocument.FilterCenterTx xgetFilterCenterTx();
        
        boolean isSetFilterCenterTx();
        
        void setFilterCenterTx(final int filterCenterTx);
        
        void xsetFilterCenterTx(final FilterCenterTxDocument.FilterCenterTx filterCenterTx);
        
        void unsetFilterCenterTx();
        
        /**
         * Reads LCRId as a Java int; xgetLCRId returns the typed LCRId, an XmlInteger subtype
         * declared below.
         */
        int getLCRId();
        
        LCRId xgetLCRId();
        
        void setLCRId(final int lcrId);
        
        void xsetLCRId(final LCRId lcrId);
        
        /**
         * Creates only empty standalone WCEL elements; reading one from XML goes through the
         * document Factory.
         */
        public static final class Factory
        {
            public static WCEL newInstance() {
                return (WCEL)XmlBeans.getContextTypeLoader().newInstance(WCEL.type, null);
            }
            
            public static WCEL newInstance(final XmlOptions xmlOptions) {
                return (WCEL)XmlBeans.getContextTypeLoader().newInstance(WCEL.type, xmlOptions);
            }
            
            private Factory() {
            }
        }
        
        /**
         * Integer schema type for LCRId; getIntValue and intValue read the value, and setIntValue
         * and set write it, as a Java int.
         */
        public interface LCRId extends XmlInteger
        {
            /**
             * Cached in lcrIdClass and resolved like the other types.
             */
            public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader((WCELDocumentClassLoader.lcrIdClass == null ? (WCELDocumentClassLoader.lcrIdClass = WCELDocumentClassLoader.loadClass("com.nokia.em.bts.gui.flexi.commissioning.scf.WCELDocument$WCEL$LCRId")) : WCELDocumentClassLoader.lcrIdClass).getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("lcridf98dattrtype");
            
            int getIntValue();
            
            void setIntValue(final int i);
            
            int intValue();
            
            void set(final int i);
            
            public static final class Factory
            {
                /**
                 * Converts the given Java object into an LCRId through the schema type's newValue.
                 */
                public static LCRId newValue(final Object o) {
                    return (LCRId)LCRId.type.newValue(o);
                }
                
                public static LCRId newInstance() {
                    return (LCRId)XmlBeans.getContextTypeLoader().newInstance(LCRId.type, null);
                }
                
                public static LCRId newInstance(final XmlOptions xmlOptions) {
                    return (LCRId)XmlBeans.getContextTypeLoader().newInstance(LCRId.type, xmlOptions);
                }
                
                private Factory() {
                }
            }
        }
    }
    
    /**
     * Entry point for creating or reading whole WCEL documents; every method casts the loader's
     * result to this interface.
     */
    public static final class Factory
    {
        /**
         * Yields a document with no WCEL yet; call addNewWCEL before filling in any values.
         */
        public static WCELDocument newInstance() {
            return (WCELDocument)XmlBeans.getContextTypeLoader().newInstance(WCELDocument.type, null);
        }
        
        public static WCELDocument newInstance(final XmlOptions xmlOptions) {
            return (WCELDocument)XmlBeans.getContextTypeLoader().newInstance(WCELDocument.type, xmlOptions);
        }
        
        /**
         * Parses the XML text held in the string, not a file path; malformed input raises
         * XmlException.
         */
        public static WCELDocument parse(final String s) throws XmlException {
            return (WCELDocument)XmlBeans.getContextTypeLoader().parse(s, WCELDocument.type, null);
        }
        
        public static WCELDocument parse(final String s, final XmlOptions xmlOptions) throws XmlException {
            return (WCELDocument)XmlBeans.getContextTypeLoader().parse(s, WCELDocument.type, xmlOptions);
        }
        
        /**
         * The File, URL, InputStream and Reader overloads can also fail with IOException while
         * reading the source.
         */
        public static WCELDocument parse(final File file) throws XmlException, IOException {
            return (WCELDocument)XmlBeans.getContextTypeLoader().parse(file, WCELDocument.type, null);
        }
        
        public static WCELDocument parse(final File file, final XmlOptions xmlOptions) throws XmlException, IOException {
            return (WCELDocument)XmlBeans.getContextTypeLoader().parse(file, WCELDocument.type, xmlOptions);
        }
        
        public static WCELDocument parse(final URL url) throws XmlException, IOException {
            return (WCELDocument)XmlBeans.getContextTypeLoader().parse(url, WCELDocument.type, null);
        }
        
        public static WCELDocument parse(final URL url, final XmlOptions xmlOptions) throws XmlException, IOException {
            return (WCELDocument)XmlBeans.getContextTypeLoader().parse(url, WCELDocument.type, xmlOptions);
        }
        
        public static WCELDocument parse(final InputStream inputStream) throws XmlException, IOException {
            return (WCELDocument)XmlBeans.getContextTypeLoader().parse(inputStream, WCELDocument.type, null);
        }
        
        public static WCELDocument parse(final InputStream inputStream, final XmlOptions xmlOptions) throws XmlException, IOException {
            return (WCELDocument)XmlBeans.getContextTypeLoader().parse(inputStream, WCELDocument.type, xmlOptions);
        }
        
        public static WCELDocument parse(final Reader reader) throws XmlException, IOException {
            return (WCELDocument)XmlBeans.getContextTypeLoader().parse(reader, WCELDocument.type, null);
        }
        
        public static WCELDocument parse(final Reader reader, final XmlOptions xmlOptions) throws XmlException, IOException {
            return (WCELDocument)XmlBeans.getContextTypeLoader().parse(reader, WCELDocument.type, xmlOptions);
        }
        
        /**
         * Takes an already open StAX reader, so no IOException is declared.
         */
        public static WCELDocument parse(final XMLStreamReader xmlStreamReader) throws XmlException {
            return (WCELDocument)XmlBeans.getContextTypeLoader().parse(xmlStreamReader, WCELDocument.type, null);
        }
        
        public static WCELDocument parse(final XMLStreamReader xmlStreamReader, final XmlOptions xmlOptions) throws XmlException {
            return (WCELDocument)XmlBeans.getContextTypeLoader().parse(xmlStreamReader, WCELDocument.type, xmlOptions);
        }
        
        /**
         * Parses an existing DOM node into a new bound document.
         */
        public static WCELDocument parse(final Node node) throws XmlException {
            return (WCELDocument)XmlBeans.getContextTypeLoader().parse(node, WCELDocument.type, null);
        }
        
        public static WCELDocument parse(final Node node, final XmlOptions xmlOptions) throws XmlException {
            return (WCELDocument)XmlBeans.getContextTypeLoader().parse(node, WCELDocument.type, xmlOptions);
        }
        
        /**
         * Uses the XMLBeans XMLInputStream, whose reads can also throw its XMLStreamException.
         */
        public static WCELDocument parse(final XMLInputStream xmlInputStream) throws XmlException, XMLStreamException {
            return (WCELDocument)XmlBeans.getContextTypeLoader().parse(xmlInputStream, WCELDocument.type, null);
        }
        
        public static WCELDocument parse(final XMLInputStream xmlInputStream, final XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return (WCELDocument)XmlBeans.getContextTypeLoader().parse(xmlInputStream, WCELDocument.type, xmlOptions);
        }
        
        /**
         * Returns a stream that checks events against the WCEL document type as they are read,
         * without building a document.
         */
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xmlInputStream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, WCELDocument.type, null);
        }
        
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xmlInputStream, final XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, WCELDocument.type, xmlOptions);
        }
        
        /**
         * The private constructor keeps this class static-only.
         */
        private Factory() {
        }
    }
}
