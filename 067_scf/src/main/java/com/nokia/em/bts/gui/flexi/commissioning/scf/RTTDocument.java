/*
 * Gives typed XmlBeans access to an XML document whose root is an RTT element, which holds
 * CableLength, Diplexer, TriplexerInUse, VelocityFactor and PHSFilter children. CableLength,
 * TriplexerInUse and VelocityFactor each have a plain Java getter and setter, plus x-variants that
 * read or replace the schema-typed value declared in the matching element document type. Diplexer
 * and PHSFilter are whole complex children, reached through get, set and addNew. Each interface
 * resolves its SchemaType once from a named compiled type system. Each Factory method passes that
 * type, with the caller's options or null, to the thread's context type loader and casts what
 * comes back. Callers either parse existing XML, or call newInstance, then addNewRTT, then the
 * setters.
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

/**
 * An XML document type.
 * Java type: com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument
 */
public interface RTTDocument extends XmlObject
{
    /**
     * Computed once, when the interface is initialized. It loads the named compiled type system
     * through this interface's own class loader and resolves the document handle in it. Every
     * Factory method below passes this value so the loader builds or parses this document type and
     * not a plain XmlObject. The factories look types up through the thread context class loader
     * instead, so that loader must be able to reach the same compiled types.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(RTTDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("rtt805bdoctype");
    
    /**
     * Gets the "RTT" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.RTT getRTT();
    
    /**
     * Sets the "RTT" element
     */
    void setRTT(com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.RTT rtt);
    
    /**
     * Appends and returns a new empty "RTT" element
     */
    com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.RTT addNewRTT();
    
    /**
     * An XML RTT element.
     *
     * This is a complex type.
     */
    public static interface RTT extends XmlObject
    {
        /**
         * Found the same way as the document type, but this is the RTT element's complex type. The
         * inner Factory passes it, so values made there are standalone RTT values. They are not
         * attached to any RTTDocument the way the value returned by addNewRTT is.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(RTT.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8").resolveHandle("rtt4599elemtype");
        
        /**
         * Gets the "CableLength" element
         */
        int getCableLength();
        
        /**
         * Gets (as xml) the "CableLength" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.CableLengthDocument.CableLength xgetCableLength();
        
        /**
         * Sets the "CableLength" element
         */
        void setCableLength(int cableLength);
        
        /**
         * Sets (as xml) the "CableLength" element
         */
        void xsetCableLength(com.nokia.em.bts.gui.flexi.commissioning.scf.CableLengthDocument.CableLength cableLength);
        
        /**
         * Gets the "Diplexer" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer getDiplexer();
        
        /**
         * Sets the "Diplexer" element
         */
        void setDiplexer(com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer diplexer);
        
        /**
         * Appends and returns a new empty "Diplexer" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.DiplexerDocument.Diplexer addNewDiplexer();
        
        /**
         * Gets the "TriplexerInUse" element
         */
        int getTriplexerInUse();
        
        /**
         * Gets (as xml) the "TriplexerInUse" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.TriplexerInUseDocument.TriplexerInUse xgetTriplexerInUse();
        
        /**
         * Sets the "TriplexerInUse" element
         */
        void setTriplexerInUse(int triplexerInUse);
        
        /**
         * Sets (as xml) the "TriplexerInUse" element
         */
        void xsetTriplexerInUse(com.nokia.em.bts.gui.flexi.commissioning.scf.TriplexerInUseDocument.TriplexerInUse triplexerInUse);
        
        /**
         * Gets the "VelocityFactor" element
         */
        float getVelocityFactor();
        
        /**
         * Gets (as xml) the "VelocityFactor" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument.VelocityFactor xgetVelocityFactor();
        
        /**
         * Sets the "VelocityFactor" element
         */
        void setVelocityFactor(float velocityFactor);
        
        /**
         * Sets (as xml) the "VelocityFactor" element
         */
        void xsetVelocityFactor(com.nokia.em.bts.gui.flexi.commissioning.scf.VelocityFactorDocument.VelocityFactor velocityFactor);
        
        /**
         * Gets the "PHSFilter" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter getPHSFilter();
        
        /**
         * Sets the "PHSFilter" element
         */
        void setPHSFilter(com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter phsFilter);
        
        /**
         * Appends and returns a new empty "PHSFilter" element
         */
        com.nokia.em.bts.gui.flexi.commissioning.scf.PHSFilterDocument.PHSFilter addNewPHSFilter();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Asks the context type loader for a new instance of RTT.type with default options.
             * The cast succeeds only if that loader maps the type to this interface, which is why
             * the type must be visible from the thread context class loader.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.RTT newInstance() {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.RTT) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.RTT.type, null ); 
            }
            
            /**
             * Passes the caller's XmlOptions straight through. The no-argument overload above is
             * exactly this call with null options.
             */
            public static com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.RTT newInstance(XmlOptions options) {
              return (com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.RTT) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.RTT.type, options ); 
            }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates a document of this type with no RTT root yet. Call addNewRTT or setRTT on the
         * result before using getRTT to reach the child values.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument newInstance() {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.type, null ); 
        }
        
        /**
         * Passes options straight through. Passing null here is the same as calling the
         * no-argument overload.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument newInstance(XmlOptions options) {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument) XmlBeans.getContextTypeLoader().newInstance( com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.type, options ); 
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Treats the whole string as XML text and parses it against the document type. Only
          // XmlException is declared because nothing is read from outside the string, so badly
          // formed text shows up as that exception.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.type, null ); 
        }
        
        /**
         * Same as the single-argument form, except that options such as parser settings come from
         * the caller instead of being null.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.type, options ); 
        }
        
        /** @param file the file from which to load an xml document */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument parse(File file) throws XmlException, IOException {
          // Reads the file and parses its contents. Failing to read the file surfaces as
          // IOException, and problems in the XML itself surface as XmlException.
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument) XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.type, null ); 
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument parse(File file, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument) XmlBeans.getContextTypeLoader().parse( file, com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.type, options ); 
        }
        
        /**
         * Loads the document from the URL, which means opening and reading whatever it points to.
         * Read failures arrive as IOException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument parse(URL u) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument) XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.type, null ); 
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument) XmlBeans.getContextTypeLoader().parse( u, com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.type, options ); 
        }
        
        /**
         * Parses raw bytes, so the parser, not the caller, works out the character encoding from
         * the data. The Reader overloads below instead receive characters that are already
         * decoded.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument parse(InputStream is) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument) XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.type, null ); 
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument) XmlBeans.getContextTypeLoader().parse( is, com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.type, options ); 
        }
        
        /**
         * Reads characters that the Reader has already decoded. Any encoding declared inside the
         * XML therefore cannot change how the text is read.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument parse(Reader r) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument) XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.type, null ); 
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument) XmlBeans.getContextTypeLoader().parse( r, com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.type, options ); 
        }
        
        /**
         * Builds the document from the events of a standard StAX reader supplied by the caller.
         * The reader does the I/O, so only XmlException is declared here.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument parse(XMLStreamReader sr) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument) XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.type, null ); 
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument) XmlBeans.getContextTypeLoader().parse( sr, com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.type, options ); 
        }
        
        /**
         * Wraps an existing DOM node, such as a parsed Document, in this typed view. No stream is
         * read, so only XmlException is declared.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument parse(Node node) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument) XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.type, null ); 
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument parse(Node node, XmlOptions options) throws XmlException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument) XmlBeans.getContextTypeLoader().parse( node, com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.type, options ); 
        }
        
        /**
         * Same as the StAX overload, but takes the XmlBeans XMLInputStream type. That type's own
         * XMLStreamException is declared alongside XmlException.
         */
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument) XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.type, null ); 
        }
        
        public static com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument) XmlBeans.getContextTypeLoader().parse( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.type, options ); 
        }
        
        /**
         * Wraps xis in a stream that checks its events against the RTT document type as they pass
         * through. No RTTDocument is built here, and the caller reads the returned stream.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.type, null ); 
        }
        
        /**
         * Validating wrapper as above, with the caller's options in place of null.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.nokia.em.bts.gui.flexi.commissioning.scf.RTTDocument.type, options ); 
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
