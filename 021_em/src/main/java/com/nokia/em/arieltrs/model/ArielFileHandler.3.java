package com.nokia.em.arieltrs.model;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.ValidationContext;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.AtmModelGroupImpl;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroup;
import com.nokia.em.bts.trs.model.dhcp.DhcpModelGroupImpl;
import com.nokia.em.bts.trs.model.fractional.FractionalModelGroup;
import com.nokia.em.bts.trs.model.fractional.FractionalModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.EthernetInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.PdhInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.SdhInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.UnitImpl;
import com.nokia.em.bts.trs.model.ima.ImaModelGroup;
import com.nokia.em.bts.trs.model.ima.ImaModelGroupImpl;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroup;
import com.nokia.em.bts.trs.model.iprouting.BtsIpRoutingModelGroupImpl;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroup;
import com.nokia.em.bts.trs.model.iprouting.IpRoutingModelGroupImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroupImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireMplsImpl;
import com.nokia.em.bts.trs.model.security.SecurityModelGroup;
import com.nokia.em.bts.trs.model.security.SecurityModelGroupImpl;
import com.nokia.em.bts.trs.model.sync.SyncModelGroup;
import com.nokia.em.bts.trs.model.sync.SyncModelGroupImpl;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroup;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroupImpl;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLLogEntry;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ArielFileHandler implements FileHandler {

	private ArielModelRootImpl myRoot;

	private HwModelGroupImpl myHwModelGroup;
	private SyncModelGroupImpl mySyncModelGroup;
	private AtmModelGroupImpl myAtmModelGroup;
	private ImaModelGroupImpl myImaModelGroup;
	private DcnModelGroupImpl myDcnModelGroup;
	private IpRoutingModelGroupImpl myIpRoutingModelGroup;
	private BtsIpRoutingModelGroupImpl myBtsIpRoutingModelGroup;
	private DhcpModelGroupImpl myDhcpModelGroup;
	private SystemTimeModelGroupImpl mySystemTimeModelGroup;
	private PseudowireModelGroupImpl myPseudowireModelGroup;
	private SecurityModelGroupImpl mySecurityModelGroup;
	private FractionalModelGroupImpl myFractionalModelGroup;
	private CesModelGroupImpl myCesModelGroup;
	
	private int myFileType = 0;
	
	private boolean myContentIncorrectFlag=false;
	private Logger myLogger;
	private boolean myOldVersionAndNeedsConversionFlag = false;
	private HashMap<Object, PseudowireMplsImpl> myPseudowireMplsConnections = new HashMap<Object, PseudowireMplsImpl>();
	
	private ValidationContext myContext=null;
	
	// ------------------------------------------------------------
	// Initialization
	// ------------------------------------------------------------
	
	public ArielFileHandler( ArielModelRootImpl root ) {
		if (root == null) 
			throw new NullPointerException( "Could not create file handler: root is null." );
		
		myRoot= root;
		myLogger = Logger.getLogger( getClass() );
		myHwModelGroup = ( HwModelGroupImpl ) myRoot.getModelGroup( HwModelGroup.class );
		mySyncModelGroup = ( SyncModelGroupImpl ) myRoot.getModelGroup( SyncModelGroup.class );
		myAtmModelGroup = ( AtmModelGroupImpl ) myRoot.getModelGroup( AtmModelGroup.class );
		myImaModelGroup = ( ImaModelGroupImpl ) myRoot.getModelGroup( ImaModelGroup.class );
		myDcnModelGroup = ( DcnModelGroupImpl ) myRoot.getModelGroup( DcnModelGroup.class );
		myIpRoutingModelGroup = ( IpRoutingModelGroupImpl ) myRoot.getModelGroup( IpRoutingModelGroup.class );
		myBtsIpRoutingModelGroup = ( BtsIpRoutingModelGroupImpl ) myRoot.getModelGroup( BtsIpRoutingModelGroup.class );
		myDhcpModelGroup = ( DhcpModelGroupImpl ) myRoot.getModelGroup( DhcpModelGroup.class );
		mySystemTimeModelGroup = ( SystemTimeModelGroupImpl ) myRoot.getModelGroup( SystemTimeModelGroup.class );
		myPseudowireModelGroup = ( PseudowireModelGroupImpl ) myRoot.getModelGroup( PseudowireModelGroup.class );
		mySecurityModelGroup = ( SecurityModelGroupImpl ) myRoot.getModelGroup( SecurityModelGroup.class );
		myFractionalModelGroup = ( FractionalModelGroupImpl ) myRoot.getModelGroup( FractionalModelGroup.class );
		myCesModelGroup = ( CesModelGroupImpl ) myRoot.getModelGroup( CesModelGroup.class );
	}

	// ------------------------------------------------------------
	// Public methods
	// ------------------------------------------------------------

	/**
	 * Reads model from file or from a managed object tree.
	 * File type 3 reads from a managed object, file type 1 from an SCF input stream.
	 */
	@Override
	public String readFrom( Object obj, int fileType, RAMLValidationContext partialContext ) throws PException {
		RAMLFile raml = null;
		boolean needCreateNetworkElement = false;

		myContentIncorrectFlag=false;
			
		myFileType = fileType;
		
		myOldVersionAndNeedsConversionFlag = false;
		
		// The handler state is reset at the start of every call, since one handler instance is
		// reused across reads. Type 3 keeps the prefix and version of the given managed object.
		// Type 1 always uses version WN6.0 and takes the prefix from the parsed file.
		if ( myFileType == 3 ) {
			myContext = new ValidationContext( partialContext, extractPrefix( obj ), extractVersion( obj ) );
			// create temp raml file from the received managed object
			raml = new RAMLFile();
			
			RAMLCMData data = new RAMLCMData();
			data.addMOsRecursively((RAMLManagedObject) obj);
			raml.addCMData(data);

		} else if ( myFileType == 1 ) {
			try {
				raml = new RAMLFile();
				raml.readFrom( ( InputStream ) obj );
			} catch( Throwable u ) {
				throw new ScfParsingException("File parsing failed because it's not SCF file for FTM.",
						0, u, "MODEL", ScfParsingProblem.INVALID );
			}
			
			myContext = new ValidationContext( partialContext, extractPrefix( raml ), "WN6.0" );
			
			// Only stream input replaces the RAML file held by the root, so that a later
			// writeToRamlFile updates this parsed file.
			myRoot.setRAMLFile( raml );
			needCreateNetworkElement = true;
		} else {
			// Any file type other than 1 or 3 is treated as a programming error rather than a
			// parse problem.
			throw new Error( "ArielFileHandler.readFrom( Object, int ): Unknown file type: " + myFileType );
		}
		
		// start parsing
		setModelsAvailableAndComplete(); 

		// read configuration from SCF file
		readConfigurationFile( raml, needCreateNetworkElement );
		
		// The model state is set before the change events are fired, so listeners see the new
		// state when they handle them.
		myRoot.setModelState( 3 );		

		// fire all events and complete configuration
		for (final ModelGroupImpl modelGroup : (Collection<ModelGroupImpl>) (Collection) myRoot.getModelGroups()) {
			modelGroup.fireModelChanged(new ModelChangeEvent(modelGroup));
		}
		
		
		// This check runs after the model has been populated and the change events fired, so an
		// old-version file is still loaded before the exception tells the user to save it again.
		// It applies only to stream input (type 1), never to a managed-object tree.
		if (myOldVersionAndNeedsConversionFlag && myFileType==1) {
			throw new ScfParsingException("SCF file version is older than supported version. Supported version WN6.0. \n" +
					"Check configuration and save configuration to new SCF file.", 0,
					null, "MODEL", ScfParsingProblem.VERSION_INCORRECT);	
		}
		else if (myContentIncorrectFlag && myContext==null) {
			throw new ScfParsingException("Some parameters were incorrectly formed and they were not read. \n" +
					"Check configuration and detailed errors from EM log file.", 0,
					null, "MODEL", ScfParsingProblem.CONTENT_INCORRECT);			
		}


		// The context is cleared so that the next read starts fresh. The prefix is read out first,
		// because clearing the field before this would leave nothing to return.
		String result=myContext.getPrefix();
		myContext=null;
		return result;
	}

	private void createMissingPhysicalInterfacesModelObjects() {
		UnitImpl ftm = (UnitImpl) myHwModelGroup.getNetworkElement().getRack( 1 ).findUnit( 1 );

		if ( ftm != null ) {
			// The unit's actual type decides which interface sets are added. For example, types 19
			// and 22 get 16 PDH ports and 4 Ethernet ports at positions 17 to 20. Types 13, 14,
			// 16, 18, 20 and 21 get 3 Ethernet ports and 4 PDH ports. Unknown types get nothing.
			switch ( ftm.getActualType() ) {
			case 13:
			case 14:
				createEthernetIfaces( 3, ftm );
				createPdhIfaces( 4, ftm );
				break;
			case 16:
			case 20:
			case 18:
			case 21:
				createEthernetIfaces( 3, ftm );
				createPdhIfaces( 4, ftm );
				break;				
			case 19:
			case 22:			
				createPdhIfaces(16, ftm);
				createEthernetIfaces(4, ftm);
				break;
			case 8:
			case 10:
			case 9:
			case 7:
				createPdhIfaces( 8, ftm );
				break;				
			case 12:
			case 15:
				createPdhIfaces( 16, ftm );
				break;				
			case 11:
				createSdhIfaces( 1, ftm );
				break;
								
			default:
				break;
			}
		}
	}
	
	
	private void createPdhIfaces(int count, UnitImpl unit) {
		int type = findIfaceType();

		for ( int i = 0; i < count; i++ ) {
			// A position is skipped when rack 1, unit 1 already has an interface there, so running
			// this again on a loaded model adds nothing.
			if ( myHwModelGroup.findInterface( 1, 1, i + 1 ) == null ) 	{
				PdhInterfaceImpl pdh = new PdhInterfaceImpl(null, myHwModelGroup );
				pdh.setPositionImpl( i + 1 );
				pdh.setUnitImpl( unit );

				unit.addInterfaceImpl( pdh );

				pdh.setModelGroup( myHwModelGroup );
				
				myHwModelGroup.getDataMapper().setDefaultValues( pdh );
				myHwModelGroup.getDataMapper().createObjectId( pdh );
				pdh.clearCopyFlag();
				
				// A new PDH port takes the type of the first interface already in the group, which
				// keeps the ports uniform. When the group is empty, the default value from the
				// data mapper is kept.
				if ( type != -1 ) 
					pdh.setTypeImpl( type );
				
				myHwModelGroup.getModelRootImpl().addObject( pdh );
				myHwModelGroup.addInterface( pdh );
			}
		}		
	}

	// Type of the first existing interface, or -1 if there is none.
	private int findIfaceType() {
		// The cast through the raw List is needed because getInterfaces is untyped. The loop
		// returns on its first pass.
		for ( Interface i : (List<Interface>) (List) myHwModelGroup.getInterfaces() ) {
			return i.getType();
		}

		return -1;
	}
	
	private void createSdhIfaces(int count, UnitImpl unit) {
		for (int j = 0; j < count; j++) {
			if (myHwModelGroup.findInterface(1, 1, j + 1) == null) {
				SdhInterfaceImpl sdh = new SdhInterfaceImpl(null, myHwModelGroup);
				sdh.setPositionImpl(j + 1);
				sdh.setUnitImpl(unit);

				unit.addInterfaceImpl(sdh);

				sdh.setModelGroup(myHwModelGroup);				
				myHwModelGroup.getDataMapper().setDefaultValues(sdh);
				myHwModelGroup.getDataMapper().createObjectId(sdh);
				sdh.clearCopyFlag();
				myHwModelGroup.getModelRootImpl().addObject(sdh);
				myHwModelGroup.addInterface(sdh);
			}
		}
	}
	
	private void createEthernetIfaces(int count, UnitImpl unit) {
		for ( int i = 0; i < count; i++ ) {
			// For unit types 19 and 22, Ethernet ports are numbered from 17 upward; for all other
			// types they are numbered from 5 upward. For example, with a count of 4 on type 19,
			// positions 17 to 20 are checked.
			if ( unit.getActualType() == 19  || unit.getActualType() == 22 ) {
				if ( findEthernetInterface( i + 17 ) == null )  {
					createEthernetInterface(unit, i);
				}
			} else {
				if ( findEthernetInterface( i + 5 ) == null )  {
					createEthernetInterface(unit, i);
				}
			}
		}		
	}

	private void createEthernetInterface(UnitImpl unit, int i) {
		EthernetInterfaceImpl eth =  new EthernetInterfaceImpl(null, myHwModelGroup);

		// The position actually assigned depends on isFtfbUnitInstalled, not on the unit type that
		// createEthernetIfaces used for its existence check. The two must agree, or the check and
		// the new object will use different positions.
		if ( isFtfbUnitInstalled() )
			eth.setPositionImpl( i + 17 );
		else
			eth.setPositionImpl( i + 5 );
		eth.setUnitImpl( unit );

		unit.addInterfaceImpl( eth );

		eth.setModelGroup( myHwModelGroup );
		myHwModelGroup.getDataMapper().setDefaultValues( eth );
		myHwModelGroup.getDataMapper().createObjectId( eth );
		eth.clearCopyFlag();

		myHwModelGroup.addInterface( eth );
		myRoot.addObject( eth );
	}
	
	
	private Interface findEthernetInterface( int slot ) {
		for ( Interface iface : (List<Interface>) (List) myHwModelGroup.getInterfaces() ) {
			if ( iface instanceof EthernetInterface  && iface.getPosition() == slot ) {
				return iface;
			}
		}

		return null;
	}

	@Override
	public void writeTo( OutputStream stream, int fileType) throws PException {
		this.myFileType = fileType;
		
		RAMLFile raml = writeToRamlFile();
		
		try {
			raml.writeTo( stream );
		} catch( Throwable u ) {
			throw new PException( u.getMessage(), 0, "MODEL" );
		}
		
		// The root's RAML file is dropped after a write, so the next writeToRamlFile builds a
		// fresh file instead of updating this one.
		myRoot.setRAMLFile(null);
		raml.destroy();
	}
	
	
	// If model root contains RAML file, that is updated, if that is missing - is created.
	@Override
	public RAMLFile writeToRamlFile() throws PException {
		RAMLFile raml;
		RAMLCMData data = null;
		
		try {
			raml = myRoot.getRAMLFile();
			 
			// With no file held by the root, a new one is built with fixed header attributes.
			// Otherwise the first CM data block is reused: its header attributes and logs are
			// kept, and all of its objects are removed before the model is written out again.
			if ( raml == null ) {	
				raml = new RAMLFile();
				data = raml.createCMData();

				data.setAttribute( "type", "actual" );
				data.setAttribute( "scope", "all" );
				data.setAttribute( "domain", "FlexiBtsTrsPlan" );
				data.setAttribute( "adaptationVersionMajor", "WN6.0" );
			} else {
				data = ( ( RAMLCMData ) raml.getCMData().firstElement() );

				data.setAttribute( "adaptationVersionMajor", "WN6.0");
				data.removeMOs( data.getMOs() );
			}

			writeModel( data );

			RAMLFile raml2 = new RAMLFile();
			RAMLCMData sortedData = raml2.createCMData();
			
			// Classes are flushed into the output in this fixed sequence, so every FTM object
			// comes before every UNIT object, every UNIT before PPTT, and so on. A class name that
			// is not listed here is never copied to the returned file, so a newly written class
			// must be added to this list or it will be dropped on save.
			sortRamlManagedObjects(data, sortedData);

			for (RAMLManagedObject mo : (List<RAMLManagedObject>) (List) sortedData.getMOs()) {
				mo.setAttribute("version", "WN6.0");
			}
			
			// The returned file is a new, sorted copy. The data block in the root's file still
			// holds the objects in their unsorted order.
			return raml2;
		} catch( Throwable u ) {
			// Every failure, including one thrown by writeModel, is turned into a PException that
			// carries only the message.
			throw new PException(u.getMessage(), 0, "MODEL" );
		} 
	}
	
	private void sortRamlManagedObjects(RAMLCMData data, RAMLCMData sortedData) {
		ArrayList<RAMLManagedObject> unsorted = new ArrayList<RAMLManagedObject>();
		
		for (RAMLLogEntry log : (Vector<RAMLLogEntry>) (Vector) data.getHeader().getLogs()) {
			sortedData.getHeader().addLog(log);		
		}
		
		for (String attr : (Vector<String>) (Vector) data.getAttributeKeys() ) {
			sortedData.setAttribute( attr,  data.getAttribute(attr) );
		}

		unsorted.addAll(data.getMOsByClass("FTM"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("UNIT"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("PPTT"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("SDHIF"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("ETHLK"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("IMAG"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("FRLI"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("SYNC"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("STPG"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("TCTT"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("ACCP"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("CCFA"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("TRDE"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("VPCT"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("VPTT"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("VCCT"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("VCTT"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("PWNE"));
		sortMoOperations(unsorted, sortedData);
		unsorted.addAll(data.getMOsByClass("PWTIP"));
		sortMoOperations(unsorted, sortedData);		
		unsorted.addAll(data.getMOsByClass("PWMP"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("A2NE"));
		sortMoOperations(unsorted, sortedData);		
		unsorted.addAll(data.getMOsByClass("A2ST"));
		sortMoOperations(unsorted, sortedData);	
		unsorted.addAll(data.getMOsByClass("A2UT"));
		sortMoOperations(unsorted, sortedData);
		unsorted.addAll(data.getMOsByClass("ANBA"));
		sortMoOperations(unsorted, sortedData);	
		
		unsorted.addAll(data.getMOsByClass("IPNO"));
		sortMoOperations(unsorted, sortedData);		
		unsorted.addAll(data.getMOsByClass("IPRM"));
		sortMoOperations(unsorted, sortedData);	
		unsorted.addAll(data.getMOsByClass("AMGR"));
		sortMoOperations(unsorted, sortedData);
		unsorted.addAll(data.getMOsByClass("IAIF"));
		sortMoOperations(unsorted, sortedData);	
		unsorted.addAll(data.getMOsByClass("IEIF"));
		sortMoOperations(unsorted, sortedData);	
		unsorted.addAll(data.getMOsByClass("IPRT"));
		sortMoOperations(unsorted, sortedData);		
		unsorted.addAll(data.getMOsByClass("INTP"));
		sortMoOperations(unsorted, sortedData);		
		unsorted.addAll(data.getMOsByClass("IHCP"));
		sortMoOperations(unsorted, sortedData);	

		unsorted.addAll(data.getMOsByClass("TOPIK"));
		sortMoOperations(unsorted, sortedData);	
		unsorted.addAll(data.getMOsByClass("CERTH"));
		sortMoOperations(unsorted, sortedData);	

		unsorted.addAll(data.getMOsByClass("QOS"));
		sortMoOperations(unsorted, sortedData);	
		
		unsorted.addAll(data.getMOsByClass("BFD"));
		sortMoOperations(unsorted, sortedData);
		
		unsorted.addAll(data.getMOsByClass("TMPAR"));
		sortMoOperations(unsorted, sortedData);		

		unsorted.addAll(data.getMOsByClass("IVIF"));
		sortMoOperations(unsorted, sortedData);

		unsorted.addAll(data.getMOsByClass("IVMP"));
		sortMoOperations(unsorted, sortedData);
		
		unsorted.addAll(data.getMOsByClass("CESIF"));
		sortMoOperations(unsorted, sortedData);
		
		unsorted.addAll(data.getMOsByClass("CESPWT"));
		sortMoOperations(unsorted, sortedData);
		
		unsorted.addAll(data.getMOsByClass("CESPW"));
		sortMoOperations(unsorted, sortedData);
	}

	// Copy Managed Objects from "unsorted" to "sorted" collection. Copying is sorted
	// by specific order of operations: delete -> create -> update -> [nothing].
	private void sortMoOperations(ArrayList<RAMLManagedObject> unsorted, RAMLCMData sortedData ) {
		sortOperations(unsorted, sortedData,"delete");
		sortOperations(unsorted ,sortedData,"create");
		sortOperations(unsorted ,sortedData,"update");
		
		// Objects with no operation tag are added after all others.
		sortOperations(unsorted ,sortedData,null);
		
		// Only operations other than delete, create and update reach the output here. An object
		// whose operation is null was already added by the null pass, so the non-null check keeps
		// it from being added twice.
		for(RAMLManagedObject mo: unsorted){
			// Objects with any other operation are added last.
			if(mo.getOperation() != null){
				if( !mo.getOperation().equals("update") &&
					!mo.getOperation().equals("create") &&
					!mo.getOperation().equals("delete") ){			
					sortedData.addMO(mo);		
				}
			}
		}
		// Clearing is what lets the caller reuse one list for each class. Without it, objects of
		// earlier classes would be emitted again with every later class.
		unsorted.clear();
	}

	// Copy Managed Objects from "unsorted" to "sorted" collection by its operation. 
	private void sortOperations(ArrayList<RAMLManagedObject> unsorted, RAMLCMData sortedData, String operation) {
		for(RAMLManagedObject mo: unsorted){
			if(mo.getOperation()!=null){
				if (mo.getOperation().equals(operation)){
					sortedData.addMO(mo);
				}
			}
			else if (operation==null) {
				sortedData.addMO(mo);			
			}
		}
	}
	
	@Override
	public void destroy() {
		// After destroy, every model reference is null and the connection map is gone, so the
		// handler must not be used again.
		myRoot = null;
		myHwModelGroup = null;
		mySyncModelGroup = null;
		myAtmModelGroup = null;
		myImaModelGroup = null;
		myDcnModelGroup = null;
		myIpRoutingModelGroup = null;
		myBtsIpRoutingModelGroup = null;
		myDhcpModelGroup = null;
		mySystemTimeModelGroup = null;
		myPseudowireModelGroup = null;
		myPseudowireMplsConnections = null;
		mySecurityModelGroup = null;
		myFractionalModelGroup = null;
		myCesModelGroup = null;
	}

	// ------------------------------------------------------------
	// Private methods
	// ------------------------------------------------------------


	private void readConfigurationFile( RAMLFile raml, boolean needCreateNetworkElement ) throws PException {
		try {
			// Files older than RAML version 2.1 are rejected before any objects are read.
			if ( raml.getVersion() < 2.1 ) {
				throw new ScfParsingException("Configuration file is not supported version. Supported version WX1.0, domain FlexiBtsTrsPlan and RAML version 2.1." ,
						0, null, "MODEL", ScfParsingProblem.INVALID );
			}

			RAMLCMData data = ( ( RAMLCMData ) raml.getCMData().firstElement() );

			// A file needs at least one FTM object and one UNIT object before anything is parsed.
			if ( data.getMOsByClass( "FTM" ).isEmpty()
					|| data.getMOsByClass( "UNIT" ).isEmpty() ) {

				throw new ScfParsingException("File does not contain required FTM or UNIT objects." ,
						0, null, "MODEL", ScfParsingProblem.INVALID );
			}

			parseManagedObjectsToModel( data );
			
		} catch ( ScfParsingException u ) {
			throw u;
		} catch( Throwable u) {
			throw new ScfParsingException("File parsing failed because it's not SCF file for FTM.",
					0, u, "MODEL", ScfParsingProblem.INVALID );
		}
	}
}
