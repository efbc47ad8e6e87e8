/*
 * Reads a RAML XML document into an in-memory model of cmData blocks, each holding a header with
 * log entries and managed objects with parameters, lists and extensions, and writes that model
 * back out as XML. On the read side, the base class's readFrom parses the input, calls clear, then
 * hands the Document to buildModel, which walks the raml root and dispatches each element to a
 * builder for headers, managed objects, parameters, lists and extensions. On the write side,
 * writeTo builds a fresh DOM in myDOMDocument, fills it from myCMData, then serializes it with a
 * Transformer. Those write steps share the DOM field, so they only work in that order. Optional
 * metadata is kept beside the model and merged through addMetaData.
 */
package com.nokia.em.poseidon.frameworks.raml;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class RAMLFile extends RAMLFileBase
{
	/**
	 * Raw Vector of RAMLCMData, cast on every read, kept in document order. It is null after
	 * destroy, so clear, createCMData, writeTo and validate all throw NullPointerException from
	 * then on.
	 */
	private Vector myCMData;
	protected Document myDOMDocument;
	/** The version of RAML.*/
	private double myVersion = 2.1;
	
	/**
	 * Null unless a metadata constructor or addMetaData sets it. Reading and writing the model
	 * never consult it.
	 */
	private RAMLMetaDataFile myMetaData;
	
	//Constructors- for creation:
	
	/**
	 * Creates an empty RAML file with the default version of 2.1. Metamodel data can be set with addMetaData().
	 */
	public RAMLFile()
	{
		// The field initializer has already set myVersion to 2.1 before this runs. init must come
		// first because readFrom calls clear, which iterates myCMData.
		init();
	}
	
	/**
	 * Creates a RAML file read from the given path. Metamodel data can be set with addMetaData().
	 */
	public RAMLFile( String aFilePath )throws Exception, SAXException, IOException
	{
		// init must run before readFrom, since the base readFrom calls clear and clear
		// dereferences myCMData.
		init();
		readFrom( aFilePath );
	}
	
	public RAMLFile( InputStream aStream )throws Exception, SAXException, IOException
	{
		init();
		readFrom( aStream );
	}
	
	public RAMLFile( File aFile )throws Exception, SAXException, IOException
	{
		init();
		readFrom( aFile );
	}
	
	//Constructors- for modification:
	public RAMLFile( RAMLMetaDataFile aMetaData )
	{
		// this() runs init, which nulls myMetaData, so the metadata can only be assigned after it.
		this();
		
		myMetaData = aMetaData;
	}
	
	public RAMLFile( String aFilePath ,RAMLMetaDataFile aMetaData )throws Exception, SAXException, IOException
	{
		// The delegated constructor parses the file first, so the metadata is not yet set while
		// buildModel runs.
		this(aFilePath);

		myMetaData = aMetaData;
	}
	
	public RAMLFile( InputStream aStream, RAMLMetaDataFile aMetaData )throws Exception, SAXException, IOException
	{
		this(aStream);
		
		myMetaData = aMetaData;
	}
	
	public RAMLFile( File aFile, RAMLMetaDataFile aMetaData )throws Exception, SAXException, IOException
	{
		this(aFile);

		myMetaData = aMetaData;
	}
	
	//Initialization:
	public void init()
	{
		// Replaces the list without calling destroy on its entries, unlike clear. Calling this on
		// a populated file drops the entries as they are and also forgets the metadata.
		myCMData = new Vector();
		myMetaData = null;
	}
	
	//IO:
	public void writeTo( String aFilePath )throws IOException, Exception
	{
		// Each call rebuilds the DOM from the current model, so a second write reflects any
		// changes made after the first.
		createEmptyDOM();
		addRAMLModelToDOM();
		saveDOMToFile( aFilePath );
	}
	
	public void writeTo( OutputStream aStream )throws IOException, Exception
	{
		createEmptyDOM();
		addRAMLModelToDOM();
		saveDOMToFile( aStream );
	}
	
	//Add, get, destroy:
	public RAMLCMData createCMData()
	{
		// Registers the new block before returning it, so callers fill an object that is already
		// part of the file.
		RAMLCMData cmData = new RAMLCMData( this );
		myCMData.add( cmData );
		return cmData;
	}
	
	public void addCMData(RAMLCMData cmData)
	{
		// Appends the given object as is. Adding the same object twice makes it appear, and be
		// written, twice.
		myCMData.add( cmData );
	}
	
	public void destroy()
	{
		// Children are destroyed while the list still exists; only then are the references dropped
		// and the base destroy called.
		clear();
		myCMData = null;
		myDOMDocument = null;
		super.destroy();
	}
	
	public Vector getCMData()
	{
		return myCMData;
	}
	
	protected void clear()
	{
		// Destroys each block before emptying the list. Because readFrom calls this first, reading
		// again replaces the model rather than appending to it.
		for ( int si = 0; si < myCMData.size(); si++ )
		{
			( (RAMLCMData)myCMData.get( si ) ).destroy();
		}
		
		myCMData.clear();
	}
	
	//Version-specific methods:
	
	/**
	 * For version specific changes (e.g. related to list creation).
	 */
	public void setVersion( double aVersion )
	{
		// The value chosen here is written as the root version attribute and also sets the schema
		// name through getRamlVersionWithoutDot. buildModel overwrites it with the parsed version
		// on read.
		myVersion = aVersion;
	}
	
	/**
	 * For version specific changes (e.g. related to list creation).
	 */
	public double getVersion()
	{
		return myVersion;
	}
	
	protected void saveDOMToFile( String aRelativePath ) throws TransformerException, IllegalArgumentException
	{
		try
		{
			// FileNotFoundException from opening is reported as IllegalArgumentException with the
			// path. Any other IOException can only come from close and is wrapped in
			// TransformerException.
			FileOutputStream fileStream = new FileOutputStream( aRelativePath );
			try
			{
				saveDOMToFile( fileStream );
			}
			finally
			{
				fileStream.close();
			}
		}
		catch( FileNotFoundException e )
		{
			throw new IllegalArgumentException( "Given file name (" + aRelativePath + ") is invalid.", e );
		}
		catch( IOException e )
		{
			throw new TransformerException( e );
		}
	}
	
	protected void saveDOMToFile( OutputStream aStream ) throws TransformerException, IllegalArgumentException
	{
		// A new factory and transformer are made on each call. The stream is left open;
		// saveDOMToFile(String) closes its own file stream, otherwise the caller does.
		TransformerFactory anFactory = TransformerFactory.newInstance();
		Transformer ramlTransformer = anFactory.newTransformer();
		
		ramlTransformer.setOutputProperty( OutputKeys.INDENT,"yes" );
		ramlTransformer.setOutputProperty( OutputKeys.METHOD, "xml" );
		ramlTransformer.setOutputProperty( OutputKeys.MEDIA_TYPE, "text/xml" );
		ramlTransformer.transform( new DOMSource( myDOMDocument ) ,new StreamResult(
		aStream ) );
	}
	
	
	//Reading and parsing:
	public void buildModel( Document aDocument )
	{
		// Takes the first raml element anywhere in the document. If there is none, or it has no
		// version attribute, the following lines throw NullPointerException after clear has
		// already emptied the model.
		Node rootTagNode = aDocument.getElementsByTagName( "raml" ).item( 0 );
		RAMLCMData aCMData = null;
		RAMLHeader aHeader = null;
		
		// A non-numeric version throws NumberFormatException. For example, "2.1" gives 2.1 and
		// passes the check, while "1.0" fails it, so the model stays empty and myVersion keeps its
		// previous value.
		Double ver = new Double( ( ( ( Element )rootTagNode ).getAttributeNode( "version" ).getValue() ) );
		
		// Only RAML version 2.0 and newer is read.
		if( rootTagNode.getNodeName().equals( "raml" ) && ver >= 2.0 )
		{
			myVersion = ver;
			
			// The raw attribute text is kept in this object's attribute map, while myVersion holds
			// the parsed double: "2.10" is stored as "2.10" but gives 2.1.
			setAttribute( "version",( ( ( Element )rootTagNode ).getAttributeNode( "version" ).getValue() ) );
			
			// Get tags under <raml> tag.
			NodeList children = rootTagNode.getChildNodes();
			// Only direct children named cmData are used; whitespace text and any other children
			// are skipped.
			for ( int si = 0; si < children.getLength(); si++ )
			{
				Node childTagNode = children.item( si );
				
				if( childTagNode.getNodeName().equals( "cmData" ) )
				{
					createRAMLCMData( childTagNode );
				}
			}
		}
	}
	
	private void createRAMLCMData( Node aCMDataNode )
	{
		// The block is registered through createCMData before it is filled, then every attribute
		// of the cmData tag is copied onto it.
		RAMLCMData cmData = createCMData();
		
		if( aCMDataNode.hasAttributes() )
		{
			NamedNodeMap tagAttributes = aCMDataNode.getAttributes();
			
			for ( int si = 0; si < tagAttributes.getLength(); si++ )
			{
				Node attribute = tagAttributes.item( si );
				cmData.setAttribute( attribute.getNodeName(), attribute.getNodeValue() );
			}
		}
		
		// managedObject and header children are handled in document order; any other child is
		// ignored.
		NodeList children = aCMDataNode.getChildNodes();
		for ( int si = 0; si < children.getLength(); si++ )
		{
			Node childTagNode = children.item( si );
			
			if( childTagNode.getNodeName().equals( "managedObject" ) )
			{
				createRAMLManagedObject( childTagNode, cmData );
			}
			else if( childTagNode.getNodeName().equals( "header" ) )
			{
				createRAMLHeader( childTagNode, cmData );
			}
		}
	}
	
	private void createRAMLHeader( Node aHeaderNode, RAMLCMData aCmData )
	{
		// A header object is created even for an empty header tag, so such a block still writes a
		// header element.
		aCmData.createHeader();
		if( aHeaderNode.hasChildNodes() )
		{
			NodeList logs = aHeaderNode.getChildNodes();
			RAMLHeader header = aCmData.getHeader();
			RAMLLogEntry newLog = null;
			
			for ( int si = 0; si < logs.getLength(); si++ )
			{
				if( logs.item( si ).getNodeName().equals( "log" ) )
				{
					newLog = new RAMLLogEntry();
					Node logNode = logs.item( si );
					NamedNodeMap attributes = logNode.getAttributes();
					// Only the six known attribute names are mapped; any other attribute on a log
					// is dropped.
					for ( int aIndex = 0; aIndex < attributes.getLength(); aIndex++ )
					{
						Node attribute = attributes.item( aIndex );
						
						String attrName = attribute.getNodeName();
						
						if ( attrName.equals( "action" ) )
						{
							newLog.setAction( attribute.getNodeValue() );
						}
						else if ( attrName.equals( "appInfo" ) )
						{
							newLog.setAppInfo( attribute.getNodeValue() );
						}
						else if ( attrName.equals( "dateTime" ) )
						{
							newLog.setDateTime( attribute.getNodeValue() );
						}
						else if ( attrName.equals( "user" ) )
						{
							newLog.setUser( attribute.getNodeValue() );
						}
						else if ( attrName.equals( "adaptationVersionMinor" ) )
						{
							newLog.setAdaptationVersionMinor( attribute.getNodeValue() );
			
						}
						else if ( attrName.equals( "appVersion" ) )
						{
							newLog.setAppVersion( attribute.getNodeValue() );
						}
					}
					
					if ( logNode.hasChildNodes() )
					{
						// Only the first child's value is taken, so log text split into several
						// DOM nodes, for example around a comment, keeps just the first piece.
						newLog.setContent( logNode.getFirstChild().getNodeValue() );
					}
					
					header.addLog( newLog );
				}
			}
		}
	}
	
	private void createRAMLManagedObject( Node aMONode, RAMLCMData aDirectOwner )
	{
		RAMLManagedObject mo;
		
		NamedNodeMap tagAttributes = aMONode.getAttributes();
		// distName and class are required; if either is missing, getNamedItem returns null and the
		// read throws NullPointerException. The operation attribute is optional and only chooses
		// the constructor.
		Node operationAttribute = tagAttributes.getNamedItem( "operation" );
		if( operationAttribute != null )
		{
			mo = new RAMLManagedObject( tagAttributes.getNamedItem( "distName" ).getNodeValue(),
			tagAttributes.getNamedItem( "class" ).getNodeValue(),
				operationAttribute.getNodeValue(),
				aDirectOwner
			);
		}
		else
		{
			mo = new RAMLManagedObject( tagAttributes.getNamedItem( "distName" ).getNodeValue(),
										tagAttributes.getNamedItem( "class" ).getNodeValue(),
										aDirectOwner
									  );
		}

		//Set all MO attributes from XML to RAMLManagedObject.
		for ( int si = 0; si < tagAttributes.getLength(); si++ )
		{
			Node attribute = tagAttributes.item( si );
			mo.setAttribute( attribute.getNodeName(), attribute.getNodeValue() );
		}
				
		if( aMONode.hasChildNodes() )
		{
			NodeList children = aMONode.getChildNodes();
			
			for ( int i = 0; i < children.getLength(); i++ )
			{
				Node childTagNode = children.item( i );
				
				// p, list and extension children are handled; any other child name is skipped.
				if( childTagNode.getNodeName().equals( "p" ) )
				{
					mo.setParameter( createRAMLParameter( childTagNode ) );
				}
				else if( childTagNode.getNodeName().equals( "list" ) )
				{
					createRAMLList( childTagNode, mo );
				}
				else if( childTagNode.getNodeName().equals( "extension" ) )
				{
					createExtension( childTagNode, mo );
				}
			}
		}
	}
	
	private RAMLParameter createRAMLParameter( Node aPNode )
	{
		RAMLParameter parameter;
		
		// There are four cases: <p name="a">5</p> gives ("a","5"); <p>5</p> uses the one-argument
		// constructor with "5"; <p name="a"/> gives ("a",""); and <p/> gives ("","").
		if( aPNode.hasChildNodes() )
		{
			Node contentNode = aPNode.getFirstChild();
		
			if( ((Element)aPNode).getAttributeNode( "name" ) != null )
			{
				parameter = new RAMLParameter( ( ( (Element) aPNode ).getAttributeNode( "name" ) ).getNodeValue(), contentNode.getNodeValue() );
			}
			else
			{
				parameter = new RAMLParameter( contentNode.getNodeValue() );
			}
		}
		else
		{
			if( ((Element)aPNode).getAttributeNode( "name" ) != null )
			{
				parameter = new RAMLParameter( ( ( (Element) aPNode ).getAttributeNode( "name" ) ).getNodeValue(), "" );
			}
			else
			{
				parameter = new RAMLParameter( "", "" );
			}
		}
		
		return parameter;
	}
	
	private void createRAMLList( Node aListNode, RAMLManagedObject aDirectOwner )
	{
		if( aListNode.hasChildNodes() )
		{
			Node firstChild = aListNode.getFirstChild();

			// The type is decided from the second child when one exists. In indented XML the first
			// child is the whitespace text node, so for "<list>\n  <p>1</p>..." it is the p that
			// is checked; a compact single-child list checks its only child.
			if( firstChild.getNextSibling() != null )
			{
				firstChild = firstChild.getNextSibling();
			}
			//Check if List contains <p>::s or <item>::s (in case of different list types)
			if( firstChild.getNodeName().equals( "p" ) )
			{
				createRAMLParaList( aListNode, aDirectOwner );
			}
			else if( firstChild.getNodeName().equals( "item" ) )
			{
				createRAMLItemList( aListNode, aDirectOwner );
			}
			else
			{
				// Any other probed child yields an empty item list, and the list's children are
				// not read.
				createEmptyRAMLItemList( aListNode, aDirectOwner );
			}
		}
		else
		{
			createEmptyRAMLItemList( aListNode, aDirectOwner );
		}
	}
	
	/**
	 * Create an EMPTY RAML item list which doesn't have any child items.
	 */
	private void createEmptyRAMLItemList( Node aListNode, RAMLManagedObject aDirectOwner )
	{
		RAMLItemList currentList = new RAMLItemList();
		// Every list must carry a name attribute; without one this throws NullPointerException.
		currentList.setName( ( (Element) aListNode ).getAttributeNode( "name" ).getNodeValue() );
		
		aDirectOwner.addList( currentList );
	}
	
	private void createRAMLListForExtension( Node aListNode, RAMLExtension aDirectOwner )
	{
		if( aListNode.hasChildNodes() )
		{
			Node firstChild = aListNode.getFirstChild();
			
			// Same probing as createRAMLList, but there is no fallback branch: when the probed
			// child is neither p nor item, no list is added to the extension at all.
			if( firstChild.getNextSibling() != null )
			{
				firstChild = firstChild.getNextSibling();
			}
			//Check if List contains <p>::s or <item>::s (in case of different list types)
			if( firstChild.getNodeName().equals( "p" ) )
			{
				createRAMLParaListForExtension( aListNode, aDirectOwner );
			}
			else if( firstChild.getNodeName().equals( "item" ) )
			{
				createRAMLItemListForExtension( aListNode, aDirectOwner );
			}
			
			
		}
		else
		{
			RAMLItemList currentList = new RAMLItemList();
			currentList.setName( ( ( Element ) aListNode ).getAttributeNode( "name" ).getNodeValue() );
			
			aDirectOwner.addList( currentList );
		}
		
	}
	
	private void createExtension( Node aExtensionNode, RAMLManagedObject aDirectOwner )
	{
		if( aExtensionNode.hasChildNodes() )
		{
			// The name attribute is required. The extension is attached to the managed object only
			// after its parameters and lists are filled.
			RAMLExtension extension = new RAMLExtension();
			extension.setName( ( ( Element ) aExtensionNode ).getAttributeNode( "name" ).getNodeValue() );
			
			
			NodeList children = aExtensionNode.getChildNodes();
		
			for ( int i = 0; i < children.getLength(); i++ )
			{
				Node childTagNode = children.item( i );
				
				if( childTagNode.getNodeName().equals( "p" ) )
				{
					extension.setParameter( createRAMLParameter( childTagNode ) );
				}
				else if( childTagNode.getNodeName().equals( "list" ) )
				{
					createRAMLListForExtension( childTagNode, extension );
				}
				
			}
	
			aDirectOwner.addExtension( extension );
		}
		else
		{
			RAMLExtension extension = new RAMLExtension();
			extension.setName( ( ( Element ) aExtensionNode ).getAttributeNode( "name" ).getNodeValue() );
			
			aDirectOwner.addExtension( extension );
		}
	}
	
	private void createRAMLParaList( Node aListNode, RAMLManagedObject aDirectOwner )
	{
		
		// Only p children become entries, and each one is linked to the owning managed object
		// before it is added.
		RAMLParameterList currentList = new RAMLParameterList();
		currentList.setName( ( ( Element ) aListNode ).getAttributeNode( "name" ).getNodeValue() );
		
		NodeList children = aListNode.getChildNodes();
		
		for ( int i = 0; i < children.getLength(); i++ )
		{
			if( children.item( i ).getNodeName().equals( "p" ) )
			{
				RAMLParameter parameter = createRAMLParameter( children.item( i ) );
				parameter.setRAMLManagedObject( aDirectOwner );
				
				currentList.add( parameter );
			}
		}
		
		
		aDirectOwner.addList( currentList );
	}

	private void createRAMLParaListForExtension( Node aListNode, RAMLExtension aDirectOwner )
	{

		RAMLParameterList currentList = new RAMLParameterList();
		currentList.setName( ( ( Element ) aListNode ).getAttributeNode( "name" ).getNodeValue() );
		
		NodeList children = aListNode.getChildNodes();
		
		for ( int i = 0; i < children.getLength(); i++ )
		{
			if( children.item( i ).getNodeName().equals( "p" ) )
			{
				// Unlike the managed-object version, these parameters are not linked to a managed
				// object.
				currentList.add( createRAMLParameter( children.item( i ) ) );
			}
		}
		
		aDirectOwner.addList( currentList );
	}

	private void createRAMLItemList( Node aListNode, RAMLManagedObject aDirectOwner )
	{
		
		// Item attributes are copied, and each item's p children are linked to the owning managed
		// object.
		RAMLItemList currentList = new RAMLItemList();
		currentList.setName( ( ( Element ) aListNode ).getAttributeNode( "name" ).getNodeValue() );
		
		NodeList children = aListNode.getChildNodes();
		
		for ( int i = 0; i < children.getLength(); i++ )
		{
			if( children.item( i ).getNodeName().equals( "item" ) )
			{
				RAMLItem item = new RAMLItem();
				Node itemNode = children.item( i );
				
				NamedNodeMap tagAttributes = itemNode.getAttributes();
				
				for ( int aIndex = 0; aIndex < tagAttributes.getLength(); aIndex++ )
				{
					Node attribute = tagAttributes.item( aIndex );
					item.setAttribute( attribute.getNodeName(), attribute.getNodeValue() );
				}
				
				if( itemNode.hasChildNodes() )
				{
					NodeList childParameters = itemNode.getChildNodes();
					
					for ( int parameterIndex = 0; parameterIndex < childParameters.getLength(); parameterIndex++ )
					{
						Node parameterNode = childParameters.item( parameterIndex );
						
						if( parameterNode.getNodeName().equals( "p" ) )
						{
							RAMLParameter parameter = createRAMLParameter( parameterNode );
							parameter.setRAMLManagedObject( aDirectOwner );
							
							item.addParameter( parameter );
						}
					}
				}
				
				currentList.add( item );
			}
		}
		
		aDirectOwner.addList( currentList );
	}

	private void createRAMLItemListForExtension( Node aListNode, RAMLExtension aDirectOwner )
	{
		
		RAMLItemList currentList = new RAMLItemList();
		currentList.setName( ( ( Element ) aListNode ).getAttributeNode( "name" ).getNodeValue() );
		
		NodeList children = aListNode.getChildNodes();
		
		for ( int i = 0; i < children.getLength(); i++ )
		{
			if( children.item( i ).getNodeName().equals( "item" ) )
			{
				// Unlike createRAMLItemList, item attributes are not copied here, so they are not
				// written back out for extension lists.
				RAMLItem item = new RAMLItem();
				Node itemNode = children.item( i );
				
				if( itemNode.hasChildNodes() )
				{
					NodeList childParameters = itemNode.getChildNodes();
					
					for ( int parameterIndex = 0; parameterIndex < childParameters.getLength(); parameterIndex++ )
					{
						Node parameterNode = childParameters.item( parameterIndex );
						
						if( parameterNode.getNodeName().equals( "p" ) )
						{
							item.addParameter( createRAMLParameter( parameterNode ) );
						}
					}
				}
				
				currentList.add( item );
			}
		}
		
		aDirectOwner.addList( currentList );
	}
	
	//Saving RAML model into XML
	
	private void createEmptyDOM()throws FactoryConfigurationError, ParserConfigurationException
	{
		// A plain default factory is used; nothing is parsed, so no entity settings are needed
		// here.
		myDOMDocument = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
	}
	
	private void addRAMLModelToDOM()
	{
		Element rootElement = myDOMDocument.createElement( "raml" );
		// For example, myVersion 2.1 gives version="2.1" and xmlns="raml21.xsd". Only these two
		// attributes are written on the root; the file's own attribute map, including the version
		// string stored by buildModel, is not emitted.
		rootElement.setAttribute( "version", Double.toString( myVersion ) );
		
		//Add schema reference
		rootElement.setAttribute( "xmlns","raml" + getRamlVersionWithoutDot() + ".xsd" );
		myDOMDocument.appendChild( rootElement );
		
		for ( int si = 0; si < myCMData.size(); si++ )
		{
			RAMLCMData cmData = (RAMLCMData)myCMData.get( si );
			List mos = cmData.getMOs();
			
			Element cmdataElement = myDOMDocument.createElement( "cmData" );
			setAttributes( cmdataElement, cmData );
			rootElement.appendChild( cmdataElement );
			// Within each cmData element the header is written first, then the managed objects in
			// the order getMOs returns them.
			cmdataElement.appendChild( ramlHeaderToDOM( cmData ) );
			
			Iterator moIterator = mos.iterator();
			while( moIterator.hasNext() )
			{
				RAMLManagedObject mo = (RAMLManagedObject)moIterator.next();
				cmdataElement.appendChild( ramlMOToDOM( mo ) );
			}
		}
	}
		
	private String getRamlVersionWithoutDot()
	{
		StringBuffer stringBuffer = new StringBuffer( Double.toString( myVersion ) );
		
		// Removing index 1 assumes the dot is the second character, i.e. a one-digit major
		// version: "2.1" becomes "21" and "2.0" becomes "20".
		stringBuffer.deleteCharAt( 1 );
		return stringBuffer.toString();
	}
	
	private Element ramlHeaderToDOM( RAMLCMData aCmData )
	{
		RAMLHeader aHeader = aCmData.getHeader();
		Element headerElement = myDOMDocument.createElement( "header" );
		
		Iterator logIterator = aHeader.getLogs().iterator();
		while( logIterator.hasNext() )
		{
			RAMLLogEntry log = (RAMLLogEntry)logIterator.next();
			
			Element logElement = myDOMDocument.createElement( "log" );
			// adaptationVersionMinor is written back only when the log holds one.
			logElement.setAttribute( "dateTime", log.getDateTime() );
			logElement.setAttribute( "action", log.getAction() );
			logElement.setAttribute( "user", log.getUser() );
			logElement.setAttribute( "appInfo", log.getAppInfo() );
			logElement.setAttribute( "appVersion", log.getAppVersion() );
			if( !log.getAdaptationVersionMinor().equals( "" ) )
			{
				logElement.setAttribute( "adaptationVersionMinor", log.getAdaptationVersionMinor() );
			}
			
			// An empty content string writes a log element with no text node.
			String parameterValue = log.getContent();
			if( !parameterValue.equals( "" ) )
			{
				logElement.appendChild( myDOMDocument.createTextNode( parameterValue ) );
			}
			
			headerElement.appendChild( logElement );
		}
		
		return headerElement;
	}
	
	private void setAttributes( Element aElement, RAMLObject anObject )
	{
		// Copies every key of the object's attribute map onto the element, in the order
		// getAttributeKeys returns them.
		Iterator keys = anObject.getAttributeKeys().iterator();
		while( keys.hasNext() )
		{
			String key = (String)keys.next();
			
			aElement.setAttribute( key, anObject.getAttribute( key ) );
		}
	}
	
	private Element ramlMOToDOM( RAMLManagedObject aMo )
	{
		Element moElement = myDOMDocument.createElement( "managedObject" );
		setAttributes( moElement, aMo );
		
		// Add extensions
		Iterator extensionIterator = aMo.getExtensions().iterator();
		while( extensionIterator.hasNext() )
		{
			RAMLExtension extension = (RAMLExtension)extensionIterator.next();
			moElement.appendChild( ramlExtensionToDOM( extension ) );
		}
		
		Iterator parameterIterator = aMo.getParameters().iterator();
		while( parameterIterator.hasNext() )
		{
			RAMLParameter parameter = (RAMLParameter)parameterIterator.next();
			moElement.appendChild( ramlParameterToDOM( parameter ) );
		}
		
		Iterator listIterator = aMo.getLists().iterator();
		while( listIterator.hasNext() )
		{
			RAMLList list = (RAMLList)listIterator.next();
			
			Element listElement = myDOMDocument.createElement( "list" );
			listElement.setAttribute( "name", list.getName() );
			
			// Lists that are neither item lists nor parameter lists match no branch and are not
			// written.
			if ( list instanceof RAMLItemList )
			{
				Iterator itemIterator = ( (RAMLItemList)list ).getItems().iterator();
				while( itemIterator.hasNext() )
				{
					RAMLItem item = (RAMLItem)itemIterator.next();
					listElement.appendChild( ramlItemToDOM( item ) );
				}
				moElement.appendChild( listElement );
			}
			else if ( list instanceof RAMLParameterList )
			{
				Iterator parameterIterator2 = ( (RAMLParameterList)list ).getParameters().iterator();
				while( parameterIterator2.hasNext() )
				{
					RAMLParameter parameter = (RAMLParameter)parameterIterator2.next();
					// Parameters inside a parameter list are written without a name attribute,
					// unlike ramlParameterToDOM.
					listElement.appendChild( ramlParameterListParameterToDOM( parameter ) );
				}
				moElement.appendChild( listElement );
			}
			
		}
		
		return moElement;
	}

	private Element ramlExtensionToDOM( RAMLExtension aExtension )
	{
		Element extensionElement = myDOMDocument.createElement( "extension" );
		extensionElement.setAttribute( "name", aExtension.getName() );
		
		// Extensions follow the same parameters-then-lists layout and list dispatch as managed
		// objects.
		Iterator parameterIterator = aExtension.getParameters().iterator();
		while( parameterIterator.hasNext() )
		{
			RAMLParameter parameter = (RAMLParameter)parameterIterator.next();
			extensionElement.appendChild( ramlParameterToDOM( parameter ) );
		}
		
		Iterator listIterator = aExtension.getLists().iterator();
		while( listIterator.hasNext() )
		{
			RAMLList list = (RAMLList)listIterator.next();
			
			Element listElement = myDOMDocument.createElement( "list" );
			listElement.setAttribute( "name", list.getName() );
			
			if ( list instanceof RAMLItemList )
			{
				Iterator itemIterator = ( (RAMLItemList)list ).getItems().iterator();
				while( itemIterator.hasNext() )
				{
					RAMLItem item = (RAMLItem)itemIterator.next();
					listElement.appendChild( ramlItemToDOM( item ) );
				}
				extensionElement.appendChild( listElement );
			}
			else if ( list instanceof RAMLParameterList )
			{
				Iterator parameterIterator2 = ( (RAMLParameterList)list ).getParameters().iterator();
				while( parameterIterator2.hasNext() )
				{
					RAMLParameter parameter = (RAMLParameter)parameterIterator2.next();
					listElement.appendChild( ramlParameterListParameterToDOM( parameter ) );
				}
				extensionElement.appendChild( listElement );
			}
			
		}
		
		return extensionElement;
	}
	
	private Element ramlParameterToDOM( RAMLParameter aParameter )
	{
		Element parameterElement = myDOMDocument.createElement( "p" );
		// The name is always written. A parameter read from <p/> has name "", so it comes back as
		// <p name=""/>.
		parameterElement.setAttribute( "name", aParameter.getName() );
		
		String parameterValue = aParameter.getValue();
		// An empty value yields a p element with no text, which createRAMLParameter reads back as
		// (name, ""), so such a value survives a round trip.
		if( !parameterValue.equals( "" ) )
		{
			parameterElement.appendChild( myDOMDocument.createTextNode( parameterValue ) );
		}
		
		return parameterElement;
	}
	
	private Element ramlParameterListParameterToDOM( RAMLParameter aParameter )
	{
		Element parameterElement = myDOMDocument.createElement( "p" );
		String parameterValue = aParameter.getValue();
		if( !parameterValue.equals( "" ) )
		{
			parameterElement.appendChild( myDOMDocument.createTextNode( parameterValue ) );
		}
		return parameterElement;
	}
		
	private Element ramlItemToDOM( RAMLItem aItem )
	{
		Element itemElement = myDOMDocument.createElement( "item" );
		// Item attributes come first, then the named parameters, in the item's own order.
		setAttributes( itemElement, aItem );
		
		Iterator parameterIterator = aItem.getParameters().iterator();
		while( parameterIterator.hasNext() )
		{
			RAMLParameter parameter = (RAMLParameter)parameterIterator.next();
			itemElement.appendChild( ramlParameterToDOM( parameter ) );
		}
		
		return itemElement;
	}
	
	public String toString()
	{	
		StringBuilder buffer = new StringBuilder();
		
		buffer.append( "RAMLFile Content: \n");
		buffer.append( "Attributes: \n");
		
		// The base toString supplies this file's own attributes; each cmData block then follows on
		// its own line.
		buffer.append(super.toString());
		
		for ( Iterator i = getCMData().iterator(); i.hasNext(); )
		{
			buffer.append( i.next().toString() + "\n");
		}
		
		return buffer.toString();
	}
	
	public String toXmlString()
	{
		try
		{
			// The XML is written to a temporary file and read back. deleteOnExit covers the case
			// where the explicit delete below is never reached; any exception along the way makes
			// the method return null.
			File tempFile = File.createTempFile( "tempRAML", ".xml" );
			tempFile.deleteOnExit();
		
		
			this.writeTo(tempFile.getAbsolutePath());
			
			// The buffer is sized from the written file's length, and a single read call fills it.
			byte[] tempArray = new byte[ (int) tempFile.length() ];
		
			BufferedInputStream tempStream = new BufferedInputStream( new FileInputStream( tempFile ) );
			try
			{
				tempStream.read( tempArray );
			}
			finally
			{
				tempStream.close();
			}
		
			tempFile.delete();
		
			// The bytes are decoded with the platform default charset.
			return new String( tempArray );
		}
		catch (Exception exception)
		{
			return null;
		}
	}
	
	public RAMLMetaDataFile getMetaData()
	{
		return myMetaData;
	}
	
	public void addMetaData( RAMLMetaDataFile aMetaData )
	{
		// When metadata is already present, each meta managed object of the argument is added to
		// it under its class name. Otherwise the argument object itself is kept, so later merges
		// call addMetaManagedObject on the caller's own object.
		if ( myMetaData != null )
		{
			for ( RAMLMetaManagedObject mo : aMetaData.getMetaManagedObjects() )
			{
				myMetaData.addMetaManagedObject( mo.getClassName(), mo );
			}
		}
		else
		{
			myMetaData = aMetaData;
		}
	}
	
	public void clearMetaData()
	{
		myMetaData=null;
	}
	
	public void validate( RAMLValidationContext aContext )
	{
		// Each block validates in list order against the same shared context.
		for ( int si = 0; si < myCMData.size(); si++ )
		{
			RAMLCMData cmData = (RAMLCMData)myCMData.get( si );
			cmData.validate( aContext );
		}
	}
}
