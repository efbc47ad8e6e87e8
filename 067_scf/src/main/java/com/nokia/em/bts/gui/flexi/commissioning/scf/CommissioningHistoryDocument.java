/*
 * Declares the typed XML document whose root is one commissioningHistory element, plus the element
 * type itself, each with its own Factory. To read, a caller uses a document Factory parse
 * overload, takes the root with getCommissioningHistory, and walks the timeStamp children by
 * index. To build, the steps run newInstance, then addNewCommissioningHistory, then
 * addNewTimeStamp for each entry. Both static type fields are resolved from the same type-system
 * name through the class loaders of their interfaces. The element Factory offers only newInstance,
 * so reading history from XML goes through the document type.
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
 * A document containing one commissioningHistory element.
 */
public interface CommissioningHistoryDocument extends XmlObject
{
    /**
     * Stands for the wrapper that holds the root element, not the element itself. Parse results
     * must therefore be unwrapped with getCommissioningHistory before any timeStamp entries can be
     * reached.
     */
    public static final SchemaType type =
	(SchemaType)XmlBeans.typeSystemForClassLoader(
			CommissioningHistoryDocument.class
					.getClassLoader(),
			"schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
			.resolveHandle("commissioninghistoryeb46doctype");

	/**
	 * Gets the "commissioningHistory" element
	 */
	CommissioningHistoryDocument.CommissioningHistory getCommissioningHistory();

	/**
	 * Sets the "commissioningHistory" element
	 */
	void setCommissioningHistory(
			CommissioningHistoryDocument.CommissioningHistory param);

	/**
	 * Appends and returns a new empty "commissioningHistory" element
	 */
	CommissioningHistoryDocument.CommissioningHistory addNewCommissioningHistory();

	/**
	 * Follows the same delegation pattern as the other Factory classes: each method passes the
	 * static document type to the context type loader, with null options in the one-argument
	 * forms.
	 */
	public static final class Factory
	{
	    public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument newInstance()
	    {
	        // Returns an empty document. The root element must be created with
	        // addNewCommissioningHistory or supplied through setCommissioningHistory before any
	        // timeStamp entries can be added.
	        return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument) XmlBeans.getContextTypeLoader().newInstance( type, null );
	    }

	    public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument newInstance( XmlOptions options )
	    {
	        return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument) XmlBeans.getContextTypeLoader().newInstance( type, options );
	    }

	    /** @param xmlAsString the string value to parse */
	    public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument parse( String xmlAsString ) throws XmlException
	    {
	        // Parses the text as a whole document whose root is expected to be
	        // commissioningHistory, and failures surface as XmlException.
	        return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
	    }

	    public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument parse( String xmlAsString, XmlOptions options )
	            throws XmlException
	    {
	        return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
	    }

	    /** @param file the file from which to load an xml document */
	    public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument parse( File file ) throws XmlException, IOException
	    {
	        // The File, URL, InputStream and Reader overloads also declare IOException for errors
	        // while reading the source.
	        return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument) XmlBeans.getContextTypeLoader().parse( file, type, null );
	    }

	    public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument parse( File file, XmlOptions options )
	            throws XmlException, IOException
	    {
	        return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument) XmlBeans.getContextTypeLoader().parse( file, type, options );
	    }

	    public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument parse( URL u ) throws XmlException, IOException
	    {
	        return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument) XmlBeans.getContextTypeLoader().parse( u, type, null );
	    }

	    public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument parse( URL u, XmlOptions options )
	            throws XmlException, IOException
	    {
	        return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument) XmlBeans.getContextTypeLoader().parse( u, type, options );
	    }

	    public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument parse( InputStream is )
	            throws XmlException, IOException
	    {
	        return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument) XmlBeans.getContextTypeLoader().parse( is, type, null );
	    }

	    public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument parse( InputStream is, XmlOptions options )
	            throws XmlException, IOException
	    {
	        return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument) XmlBeans.getContextTypeLoader().parse( is, type, options );
	    }

	    public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument parse( Reader r )
	            throws XmlException, IOException
	    {
	        return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument) XmlBeans.getContextTypeLoader().parse( r, type, null );
	    }

	    public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument parse( Reader r, XmlOptions options )
	            throws XmlException, IOException
	    {
	        return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument) XmlBeans.getContextTypeLoader().parse( r, type, options );
	    }

	    public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument parse( XMLStreamReader sr )
	            throws XmlException
	    {
	        // Reads from a StAX reader that the caller supplies, so only XmlException is declared.
	        return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument) XmlBeans.getContextTypeLoader().parse( sr, type, null );
	    }

	    public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument parse( XMLStreamReader sr, XmlOptions options )
	            throws XmlException
	    {
	        return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument) XmlBeans.getContextTypeLoader().parse( sr, type, options );
	    }

	    public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument parse( Node node ) throws XmlException
	    {
	        // Wraps an existing DOM node as this document instead of reading text.
	        return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument) XmlBeans.getContextTypeLoader().parse( node, type, null );
	    }

	    public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument parse( Node node, XmlOptions options )
	            throws XmlException
	    {
	        return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument) XmlBeans.getContextTypeLoader().parse( node, type, options );
	    }

	    public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument parse( XMLInputStream xis ) throws XmlException, XMLStreamException
	    {
	        // Reads from the XmlBeans XMLInputStream API, which can also raise XMLStreamException.
	        return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null );
	    }

	    public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument parse( XMLInputStream xis, XmlOptions options )
	            throws XmlException, XMLStreamException
	    {
	        return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options );
	    }

	    public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis )
	            throws XmlException, XMLStreamException
	    {
	        // Returns a stream that checks events against the document type as they pass through,
	        // rather than building a document.
	        return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
	    }

	    public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options )
	            throws XmlException, XMLStreamException
	    {
	        return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
	    }

	    private Factory() { } // No instance of this class allowed
	}

	/**
	 * The commissioningHistory element.
	 */
	public interface CommissioningHistory extends XmlObject
	{
	    /**
	     * Resolves the element-level type from the same type-system name as the document type, but
	     * through a different handle. The element holds a repeated list of timeStamp children in
	     * document order. The get, set, insert and remove accessors address them by a zero-based
	     * index, and insertNewTimeStamp places the new entry at that index ahead of the later
	     * ones.
	     */
	    public static final SchemaType type =
	        (SchemaType) XmlBeans.typeSystemForClassLoader(
	                     CommissioningHistoryDocument.CommissioningHistory.class
	                                .getClassLoader(),
	                     "schemaorg_apache_xmlbeans.system.s6D0CC307021D0BECE9C0BEE8224F2DA8")
	                    .resolveHandle("commissioninghistory18afelemtype");

	    /**
	     * Gets array of all "timeStamp" elements
	     */
	    TimeStampDocument.TimeStamp[] getTimeStampArray();
	
	    /**
	     * Gets ith "timeStamp" element
	     */
	    TimeStampDocument.TimeStamp getTimeStampArray( int i );
	
	    /**
	     * Returns number of "timeStamp" element
	     */
	    int sizeOfTimeStampArray();

	    /**
	     * Sets array of all "timeStamp" element
	     */
	    void setTimeStampArray( TimeStampDocument.TimeStamp[] array );
	
	    /**
	     * Sets ith "timeStamp" element
	     */
	    void setTimeStampArray( int i, TimeStampDocument.TimeStamp timeStamp );

	    /**
	     * Inserts and returns a new empty value (as xml) as the ith "timeStamp" element
	     */
	    TimeStampDocument.TimeStamp insertNewTimeStamp( int i );
	
	    /**
	     * Appends and returns a new empty value (as xml) as the last "timeStamp" element
	     */
	    TimeStampDocument.TimeStamp addNewTimeStamp();
	
	    /**
	     * Removes the ith "timeStamp" element
	     */
	    void removeTimeStamp( int i );

	    /**
	     * Creates bare element instances only. There are no parse methods here, so XML text is
	     * loaded through CommissioningHistoryDocument.Factory and the root element taken from the
	     * resulting document.
	     */
	    public static final class Factory
	    {
	        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument.CommissioningHistory newInstance()
	        {
	          // Produces a standalone element with no timeStamp children. To make it a document's
	          // root, pass it to setCommissioningHistory on a document.
	          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument.CommissioningHistory) XmlBeans.getContextTypeLoader().newInstance( type, null );
	        }
	        
	        public static com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument.CommissioningHistory newInstance( XmlOptions options )
	        {
	          // Takes options, and with null options it behaves the same as the no-argument
	          // newInstance above.
	          return (com.nokia.em.bts.gui.flexi.commissioning.scf.CommissioningHistoryDocument.CommissioningHistory) XmlBeans.getContextTypeLoader().newInstance( type, options );
	        }
	        
	        private Factory() { } // No instance of this class allowed
	    }
	}
}
