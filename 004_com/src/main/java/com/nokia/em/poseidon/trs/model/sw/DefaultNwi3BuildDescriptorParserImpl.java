/*
 * Reads an NWI3 build descriptor XML file and turns it into SwPackageImpl objects that belong to
 * the SW model group given at construction. parseSwPackages parses the file and picks the first
 * targetBD element, or failing that the first currentBD element. It hands that element to
 * parseTargetBd or parseCurrentBd, which choose a version-specific parser by comparing the
 * element's xmlns attribute with the supported schema names. Target files yield one non-active
 * package; current files yield an active and an inactive package. Each package and unit created
 * gets an id from a static counter shared by all parser instances.
 */
package com.nokia.em.poseidon.trs.model.sw;

import com.nokia.em.poseidon.frameworks.error.PException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Default implementation of BuildDescriptorParser for NWI3.
 *
 */
public class DefaultNwi3BuildDescriptorParserImpl implements BuildDescriptorParser {
    
	/**
	 * Supported target BD file version. Version 1
	 */
	private static final String NWI3_SW_TARGET_BD_VERSION_1 = "NWI3_SW_BD/TARGETBD_1.0.XSD";

	/**
	 * Supported target BD file version. Version 2
	 */
	private static final String NWI3_SW_TARGET_BD_VERSION_2 = "NWI3_SW_BD/TARGETBD_2.0.XSD";

	/**
	 * Supported current BD file version. Version 1
	 */
	private static final String NWI3_SW_CURRENT_BD_VERSION_1 = "NWI3_SW_BD/CURRENTBD_1.0.XSD";

	/**
	 * Supported current BD file version. Version 2
	 */
	private static final String NWI3_SW_CURRENT_BD_VERSION_2 = "NWI3_SW_BD/CURRENTBD_2.0.XSD";

	/**
	 * Id counter
	 */
	private static int myObjectId = 0;
	
	/**
	 * SW ModelGroup instance
	 */
	private SwModelGroupImpl mySwModelGroup;
	
    /**
     * Constructor.
     * 
     * @param thatGroup SW ModelGroup.
     */
    public DefaultNwi3BuildDescriptorParserImpl( final SwModelGroupImpl thatGroup ) {
        // Each package and unit this parser creates is given this group.
        mySwModelGroup = thatGroup;
    }
    
    /**
     * @see com.nokia.em.poseidon.trs.model.sw.BuildDescriptorParser#parseSwPackages(String thatFilepath)
     */
    public Collection parseSwPackages( final String thatFilepath ) throws PException {
        // Stays null only when neither descriptor element exists, and that case throws below, so a
        // returned collection is never null.
        Collection retValue = null;
        boolean found = false;
        try {
            Element elem = null;
                        
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Keep external entities out of the parsed document
            dbf.setFeature( "http://xml.org/sax/features/external-general-entities", false );
            dbf.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
            dbf.setExpandEntityReferences( false );
            DocumentBuilder db = dbf.newDocumentBuilder();
            // DocumentBuilder.parse(String) treats its argument as a URI, so the path must be in a
            // form the parser accepts as one.
            Document doc = db.parse( thatFilepath );
            NodeList targetBdNodeList = doc.getElementsByTagName( "targetBD" );
            NodeList currentBdNodeList = doc.getElementsByTagName( "currentBD" );            
            
            // getElementsByTagName searches the whole document, so a targetBD element anywhere
            // takes precedence over any currentBD element; only the first match of the chosen tag
            // is parsed.
            if ( 0 < targetBdNodeList.getLength() ) {
                found = true;
                elem = (Element) targetBdNodeList.item( 0 );
                retValue = parseTargetBd( elem );
            } else if ( 0 < currentBdNodeList.getLength() ) {
                found = true;
                elem = (Element) currentBdNodeList.item( 0 );
                retValue = parseCurrentBd( elem );
            }
            
        } catch ( Throwable e ) {            
            // Every throwable is wrapped here, including the PException from an unsupported xmlns
            // value and the NullPointerException from a missing required attribute, so callers
            // always see this message key with the original as cause.
            throw new PException( "SwModel.CannotParseBdFile_Text", 2, e, "MODEL" );
        }
        
        // Reached only when the parse succeeded but the document has neither a targetBD nor a
        // currentBD element.
        if ( false == found ) {
            throw new PException( "SwModel.XmlFileIsNotTargetNorCurrentBdFile_Text", 2, "MODEL" );
        }
        return retValue;        
    }
    
    /**
     * Parses source file in Target BD file format, version 1.0.
     *  
     * @param thatElem Root element of the file.
     * @return <code>Collection</code> containing <code>SwPackageImpl</code> instances.
     */
    private final Collection parseTargetBdVersion1( final Element thatElem ) {
        Collection retValue = new ArrayList( 1 );
        
        // Keyed by each buildElement's name attribute, so when several children share a name only
        // the first becomes a unit.
        Map hwUnits = new HashMap();
        // Both attributes are required: getAttributeNode returns null when one is absent, and
        // calling getValue on it throws.
        SwPackageImpl pck = new SwPackageImpl( thatElem.getAttributeNode( "softwareReleaseVersion" ).getValue(),
                							   thatElem.getAttributeNode( "buildDescriptorId" ).getValue(),
                							   false, mySwModelGroup );
        // Takes an id before any unit does, so with two distinct units the package gets the lowest
        // of three consecutive ids.
        pck.setObjectId( getObjectId() );
        
        NodeList list1 = thatElem.getChildNodes();
        
        // getChildNodes returns only direct children, including text nodes, which the name check
        // skips; nested buildElements are ignored.
        for ( int m = 0; m < list1.getLength(); m++ ) {
            Node node1 = list1.item( m );
            if ( node1.getNodeName().equals( "buildElement" ) ) {
                String hwUnit = ( (Element) node1 ).getAttributeNode( "name" ).getValue();
                if ( false == hwUnits.containsKey( hwUnit ) ) {
                    SwUnitPackageImpl unit = new SwUnitPackageImpl( ( (Element) node1 ).getAttributeNode( "hwUnit" ).getValue(),
													                ( (Element) node1 ).getAttributeNode( "version" ).getValue(),
													                hwUnit,
													                mySwModelGroup );
                    unit.setObjectId( getObjectId() );
                    // The link is made in both directions, package to unit and unit to package.
                    pck.addSwUnitPackageImpl( unit );
                    unit.setSwPackageImpl( pck );
                    hwUnits.put( hwUnit, unit );                    
                }                
            }
        }
        retValue.add( pck );
        
        return retValue;
    }
    
    /**
     * Parses source file in Current BD file format, version 1.0.
     * 
     * @param thatElem Root element of the file.
     * @return <code>Collection</code> containing two <code>SwPackageImpl</code> instances.
     */
    private final Collection parseCurrentBdVersion1( final Element thatElem ) {
        Collection retValue = new ArrayList( 2 );
        
        SwPackageImpl activePck = new SwPackageImpl( thatElem.getAttributeNode( "softwareReleaseVersion" ).getValue(),
                							  				 thatElem.getAttributeNode( "buildDescriptorId" ).getValue(),
                							  				 true, mySwModelGroup );
        activePck.setObjectId( getObjectId() );
        
        // The inactive package has no source attributes in this format, so it gets "--"
        // placeholders and collects every unit not marked active.
        SwPackageImpl inactivePck = new SwPackageImpl( "--", "--", false, mySwModelGroup );
        inactivePck.setObjectId( getObjectId() );
                
        NodeList list1 = thatElem.getChildNodes();
        SwUnitPackageImpl pckUnit = null;        
        for ( int m = 0; m < list1.getLength(); m++ ) {
            Node node1 = list1.item( m );
            if ( node1.getNodeName().equals( "buildElement" ) ) {
                // If activeFlag exists, its value alone decides; only without it is activateFlag
                // read, and that attribute must then be present.
                boolean hasActiveFlag = true;
                if ( null == ( (Element) node1 ).getAttributeNode( "activeFlag" ) ) {
                    hasActiveFlag = false;
                }
                pckUnit = new SwUnitPackageImpl( ( (Element) node1 ).getAttributeNode( "hwUnit" ).getValue(),
								                 ( (Element) node1 ).getAttributeNode( "version" ).getValue(),
								                 ( (Element) node1 ).getAttributeNode( "name" ).getValue(),
								                 mySwModelGroup );
                pckUnit.setObjectId( getObjectId() );
                // Case-insensitive: activeFlag="true" puts the unit in the active package, while
                // activeFlag="false" sends it to the inactive one without looking at activateFlag.
                if ( ( true == hasActiveFlag) && ( ( (Element) node1 ).getAttributeNode( "activeFlag" ).getValue().equalsIgnoreCase( "TRUE" ) ) ) {
                    activePck.addSwUnitPackageImpl( pckUnit );
                    pckUnit.setSwPackageImpl( activePck );
                } else if ( ( false == hasActiveFlag ) && ( ( (Element) node1 ).getAttributeNode( "activateFlag" ).getValue().equalsIgnoreCase( "TRUE" ) ) ) {                    
                    activePck.addSwUnitPackageImpl( pckUnit );
                    pckUnit.setSwPackageImpl( activePck );
                } else {
                    inactivePck.addSwUnitPackageImpl( pckUnit );
                    pckUnit.setSwPackageImpl( inactivePck );
                }
            }
        }
        
        // The active package is always added first, so callers can rely on that order.
        retValue.add( activePck );
        retValue.add( inactivePck );
        
        return retValue;
    }
    
    /**
     * Parses source file in Current BD file format.
     * 
     * @param thatElem Root element of the file.
     * @return <code>Collection</code> instance containing active and inactive(if available) <code>SwPackageImpl</code>
     * 		   instances.
     * @throws PException In invalid file version.
     */
    private final Collection parseCurrentBd( final Element thatElem )  throws PException {
        Collection retValue = null;
        // The comparison ignores case; any value other than the two supported names, or no
        // attribute, falls through to the error branch.
        if ( thatElem.getAttribute( "xmlns" ).equalsIgnoreCase( NWI3_SW_CURRENT_BD_VERSION_1 ) ) {
            retValue = parseCurrentBdVersion1( thatElem );
        } else if ( thatElem.getAttribute( "xmlns" ).equalsIgnoreCase( NWI3_SW_CURRENT_BD_VERSION_2 ) ) {
            retValue = parseCurrentBdVersion2( thatElem );
        } else {
            // The unsupported xmlns value is passed as the single message parameter.
            List params = new ArrayList( 1 );
            params.add( thatElem.getAttribute( "xmlns" ) );
            throw new PException( "SwModel.NoSupportedCurrentBdFileVersion_Text", 2, params, "MODEL" );
        }
        return retValue;
    }
    
    /**
     * Parses source file in Target BD file format.
     * 
     * @param thatElem Root element of the file.
     * @return <code>Collection</code> containing <code>SwPackageImpl</code> instances.
     * @throws PException In invalid file version.
     */
    private final Collection parseTargetBd( final Element thatElem )  throws PException {
        Collection retValue = null;
        // Same dispatch as for current files, but against the target schema names.
        if ( thatElem.getAttribute( "xmlns" ).equalsIgnoreCase( NWI3_SW_TARGET_BD_VERSION_1 ) ) {
            retValue = parseTargetBdVersion1( thatElem );
        } else if ( thatElem.getAttribute( "xmlns" ).equalsIgnoreCase( NWI3_SW_TARGET_BD_VERSION_2 ) ) {
            retValue = parseTargetBdVersion2( thatElem );
        } else {
            List params = new ArrayList( 1 );
            params.add( thatElem.getAttribute( "xmlns" ) );
            throw new PException( "SwModel.NoSupportedTargetBdFileVersion_Text", 2, params, "MODEL" );
        }
        return retValue;
    }
    
    /**
     * Parses source file in Target BD file format, version 2.0.
     *  
     * @param thatElem Root element of the file.
     * @return <code>Collection</code> containing <code>SwPackageImpl</code> instances.
     */
    private final Collection parseTargetBdVersion2( final Element thatElem ) {
        // Unlike version 1, this format reads no buildElement children, so the package has no
        // units, and every attribute is optional with "--" as the default.
        Collection retValue = new ArrayList( 1 );        
        String relValue = "--";
        String versValue = "--";
        String buildDateValue = "--";
        
        Attr attr = thatElem.getAttributeNode( "softwareReleaseVersion" );
        if ( null != attr ) {
            relValue = attr.getValue();
        }
        
        attr = thatElem.getAttributeNode( "buildDescriptorId" );
        if ( null != attr ) {
            versValue = attr.getValue();
        }
        
        attr = thatElem.getAttributeNode( "buildDate" );
        if ( null != attr ) {
            buildDateValue = attr.getValue();
        }
        
        // The second argument joins descriptor id and build date with four spaces; for example, id
        // "ID7" with no buildDate attribute gives "ID7    --".
        SwPackageImpl pck = new SwPackageImpl( relValue, versValue + "    " + buildDateValue, false, mySwModelGroup );
        pck.setObjectId( getObjectId() );
        
        retValue.add( pck );
        
        return retValue;
    }
    
    /**
     * Parses source file in Current BD file format, version 2.0.
     * 
     * @param thatElem Root element of the file.
     * @return <code>Collection</code> containing active and inactive(if available) <code>SwPackageImpl</code> instances.
     */
    private final Collection parseCurrentBdVersion2( final Element thatElem ) {
        // All six values start as "--" so that each missing attribute still leaves a printable
        // field.
        Collection retValue = new ArrayList( 2 );        
        String activeRelease = "--";        
        String activeOldRelease = "--";        
        String activeOldDescriptor = "--";
        String activeVersion = "--";        
        String activeOldDate = "--";
        String activeBuildDate = "--";
        
        SwPackageImpl activePckImpl = null;
        SwPackageImpl inactivePck = null;
                
        Attr attr = thatElem.getAttributeNode( "softwareReleaseVersion" );
        if ( null != attr ) {
            activeRelease = attr.getValue();
        }
        
        attr = thatElem.getAttributeNode( "buildDescriptorId" );
        if ( null != attr ) {
            activeVersion = attr.getValue();
        }
        
        attr = thatElem.getAttributeNode( "buildDate" );
        if ( null != attr ) {
            activeBuildDate = attr.getValue();
        }
        
        // The active package takes its id before the inactive one, so their ids are consecutive in
        // that order.
        activePckImpl = new SwPackageImpl( activeRelease, activeVersion + "    " + activeBuildDate, true, mySwModelGroup );
        activePckImpl.setObjectId( getObjectId() );
        
        // The inactive package is built from the passive attributes of the same element rather
        // than from child elements.
        attr = thatElem.getAttributeNode( "passiveSoftwareReleaseVersion" );
        if ( null != attr ) {            
            activeOldRelease = attr.getValue();
        }
        
        attr = thatElem.getAttributeNode( "passiveBuildDescriptorId" );
        if ( null != attr ) {
            activeOldDescriptor = attr.getValue();
        }
        
        attr = thatElem.getAttributeNode( "passiveBuildDate" );
        if ( null != attr ) {
            activeOldDate = attr.getValue();
        }
        
        // Always created, even when no passive attribute exists, in which case it reads "--" and
        // "--    --".
        inactivePck = new SwPackageImpl( activeOldRelease, activeOldDescriptor + "    " + activeOldDate, false, mySwModelGroup );
        inactivePck.setObjectId( getObjectId() );
        
        retValue.add( activePckImpl );
        retValue.add( inactivePck );
        
        return retValue;
    }
    
    /**
     * Returns auto-generated, incremental Id. Format: "SwModelObject-" followed by the counter value.
     * 
     * @return Generated Id.
     */
    private final String getObjectId() {
        // The counter is static and never reset, so ids keep growing across parser instances and
        // files; pre-increment makes the first id "SwModelObject-1".
        myObjectId++;
        return "SwModelObject-" + myObjectId;
    }
}
