package com.nokia.em.arieltrs.model;
import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ValidationContext;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.AtmModelGroupImpl;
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
import com.nokia.em.bts.trs.model.pm.PmModelGroup;
import com.nokia.em.bts.trs.model.pm.PmModelGroupImpl;
import com.nokia.em.bts.trs.model.pmconf.PmconfModelGroup;
import com.nokia.em.bts.trs.model.pmconf.PmconfModelGroupImpl;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroupImpl;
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
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Responsible for converting between SCF (RAML) files and the domain object model
 */
public class LnFileHandler implements FileHandler
{
	private ArielModelRootImpl myRoot;
	private String myRamlMoVersion = "";
	
	/** Hardware model group */
	private HwModelGroupImpl myHwModelGroup;

	/** Synchronization model group */
	private SyncModelGroupImpl mySyncModelGroup;
	
	/** ATM model group */
	private AtmModelGroupImpl myAtmModelGroup;
	
	/** IMA model group */
	private ImaModelGroupImpl myImaModelGroup;
	
	/** DCN model group */
	private DcnModelGroupImpl myDcnModelGroup;

	/** IP routing model group */
	private IpRoutingModelGroupImpl myIpRoutingModelGroup;
	private BtsIpRoutingModelGroupImpl myBtsIpRoutingModelGroup;
	
	/** DHCP Model group */
	private DhcpModelGroupImpl myDhcpModelGroup;
	
	/** System Time Model Group */
	private SystemTimeModelGroupImpl mySystemTimeModelGroup;

	/** Pseudowire model group */
	private PseudowireModelGroupImpl myPseudowireModelGroup;
	
	/** Security model group */
	private SecurityModelGroupImpl mySecurityModelGroup;
	
	/** Fractional ATM model group */
	private FractionalModelGroupImpl myFractionalModelGroup;
	
	/** PM model group */
	private PmModelGroupImpl myPmModelGroup;
	
	private int myFileType;	
	private boolean myContentIncorrectFlag = false;
	private Logger myLogger;
	
	private boolean myOldVersionAndNeedsConversionFlag = false;
	private PmconfModelGroupImpl myPmconfModelGroup;
	private ValidationContext myContext;

	/**
	 * A null root is rejected at once. Every model group is fetched here once, and each cast
	 * requires the root to return the matching Impl class.
	 */
	public LnFileHandler(ArielModelRootImpl mr) 
	{
		if (mr == null)
		{
			throw new NullPointerException("Could not create file handler: root is null.");
		}
		
		myRoot = mr;
		myRamlMoVersion = myRoot.getSettings().get("RamlMoVersion", "LN1.0");
		myLogger = Logger.getLogger(this.getClass());

		myHwModelGroup = (HwModelGroupImpl) myRoot.getModelGroup(HwModelGroup.class);
		mySyncModelGroup = (SyncModelGroupImpl) myRoot.getModelGroup(SyncModelGroup.class);
		myAtmModelGroup = (AtmModelGroupImpl) myRoot.getModelGroup(AtmModelGroup.class); 
		myImaModelGroup = (ImaModelGroupImpl) myRoot.getModelGroup(ImaModelGroup.class); 
		myDcnModelGroup = (DcnModelGroupImpl) myRoot.getModelGroup(DcnModelGroup.class); 
		myIpRoutingModelGroup = (IpRoutingModelGroupImpl) myRoot.getModelGroup(IpRoutingModelGroup.class);
		myBtsIpRoutingModelGroup = (BtsIpRoutingModelGroupImpl) myRoot.getModelGroup(BtsIpRoutingModelGroup.class);
		myDhcpModelGroup = (DhcpModelGroupImpl) myRoot.getModelGroup(DhcpModelGroup.class);
		mySystemTimeModelGroup = (SystemTimeModelGroupImpl) myRoot.getModelGroup(SystemTimeModelGroup.class);
		myPseudowireModelGroup = (PseudowireModelGroupImpl) myRoot.getModelGroup(PseudowireModelGroup.class);
		mySecurityModelGroup = (SecurityModelGroupImpl) myRoot.getModelGroup(SecurityModelGroup.class);
		myFractionalModelGroup = (FractionalModelGroupImpl) myRoot.getModelGroup(FractionalModelGroup.class);
		myPmModelGroup = (PmModelGroupImpl) myRoot.getModelGroup(PmModelGroup.class);
		myPmconfModelGroup = (PmconfModelGroupImpl) myRoot.getModelGroup(PmconfModelGroup.class);
	}

	@Override
	public String readFrom(Object source, int fileType, RAMLValidationContext raml) throws PException 
	{
		String context = null;
		// These flags and the file type are reset on every read, because one handler instance
		// serves repeated reads.
		myContentIncorrectFlag = false;
		myFileType = fileType;
		myOldVersionAndNeedsConversionFlag = false;		
		
		RAMLFile sourceGudo;
		boolean isTrsFile = false;
		// File type 3 means the source is a RAMLManagedObject; it and its children go into a fresh
		// CMData, and the root's stored RAML file is left as it was.
		if (myFileType == 3)
		{
			// Prefix and version are taken from the managed object itself, while file type 1
			// always uses version "LN1.0".
			myContext = new ValidationContext(raml, extractPrefix(source), this.extractVersion(source));			
			sourceGudo = new RAMLFile();
			RAMLCMData data = new RAMLCMData();
			data.addMOsRecursively( (RAMLManagedObject) source);
			sourceGudo.addCMData(data);
		}
		else if (myFileType == 1)
		{						
			// Any failure while parsing the stream, including runtime errors, is reported as an
			// INVALID ScfParsingException with the cause attached.
			try 
			{
				sourceGudo = new RAMLFile();
				sourceGudo.readFrom( (InputStream) source );
			} 
			catch ( Throwable e ) 
			{
				throw new ScfParsingException("File parsing failed because it's not SCF file for FTM.", 0, e, "MODEL", ScfParsingProblem.INVALID);					
			}
			myContext = new ValidationContext(raml, extractPrefix(sourceGudo), "LN1.0");
			// The parsed file is kept in the root so that writeToRamlFile can reuse its header,
			// logs and CMData attributes on the next save.
			myRoot.setRAMLFile(sourceGudo);
			isTrsFile = true;
		}
		else
		{
			// An unknown file type raises an Error rather than a PException, so callers that only
			// catch PException will not handle it.
			throw new Error("LnFileHandler.readFrom( Object, int ): Unknown file type: " + myFileType);
		}

		// Models must be marked available before parsing, because parsing fills them in.
		setModelsAvailableAndComplete();

		readConfigurationFile(sourceGudo, isTrsFile);
		
		// The model state is set after parsing finishes and before any listener is notified, so
		// listeners see the final state.
		myRoot.setModelState(3);

		ModelChangeEvent evt; 			
		evt = new ModelChangeEvent(mySystemTimeModelGroup);
		mySystemTimeModelGroup.fireModelChanged( evt );
		evt = new ModelChangeEvent(mySyncModelGroup);
		mySyncModelGroup.fireModelChanged( evt );		
		evt = new ModelChangeEvent(myDcnModelGroup);
		myDcnModelGroup.fireModelChanged( evt );		
		evt = new ModelChangeEvent(myHwModelGroup);
		myHwModelGroup.fireModelChanged( evt );
		evt = new ModelChangeEvent(myDhcpModelGroup);
		myDhcpModelGroup.fireModelChanged( evt );
		evt = new ModelChangeEvent(mySecurityModelGroup);
		mySecurityModelGroup.fireModelChanged( evt );		
		evt = new ModelChangeEvent(myIpRoutingModelGroup);
		myIpRoutingModelGroup.fireModelChanged( evt );
		evt = new ModelChangeEvent(myBtsIpRoutingModelGroup);
		myBtsIpRoutingModelGroup.fireModelChanged( evt );
		
		evt = new ModelChangeEvent(myPmModelGroup);
		myPmModelGroup.fireModelChanged( evt );
		
		// The PM configuration group is notified only when the flag manager reports the feature as
		// supported.
		if (FlagManager.isPmConfigurationSupported())
		{
			evt = new ModelChangeEvent(myPmconfModelGroup);
			myPmconfModelGroup.fireModelChanged( evt );
		}
		
		if (myOldVersionAndNeedsConversionFlag && myContext == null)
		{
			throw new ScfParsingException("SCF file version is older than supported version. Supported version WX1.0. \n" +
					"Check configuration and save configuration to new SCF file." , 0, null, "MODEL", ScfParsingProblem.VERSION_INCORRECT);					
		}
		
		if (myContentIncorrectFlag && myContext == null)
		{
			throw new ScfParsingException("Some parameters were incorrectly formed and they were not read. \n" +
					"Check configuration and detailed errors from EM log file.", 0, null, "MODEL", ScfParsingProblem.CONTENT_INCORRECT);					
		}
		
		// The context is cleared after its prefix is taken, so the next read starts without a
		// context left over from this one.
		context = myContext.getPrefix();
		myContext = null;
		
		return context;
	}
	
	/**
	 * Creates the physical interface model objects that are missing for the unit in rack 1, position 1
	 */
	private void createMissingPhysicalInterfacesModelObjects()
	{
		// Only the unit in rack 1, position 1 is handled. When it is absent, nothing is created,
		// and unit types not listed below get no interfaces.
		UnitImpl unit = (UnitImpl) myHwModelGroup.getNetworkElement().getRack(1).findUnit(1);

		if(unit != null) {
			int unitType = unit.getActualType();

			// Create object model from existing data, if it is missing
			switch (unitType) {
				case 13:
				case 14: {
					createEthernetIfaces(3, unit);
					createPdhIfaces(4, unit);
					break;
				}
				case 16:
				case 18: {
					createEthernetIfaces(3, unit);
					createPdhIfaces(4, unit);
					break;
				}
				case 7:
				case 8:
				case 9:
				case 10: {
					createPdhIfaces(8, unit);
					break;
				}
				case 12:
				case 15:
					createPdhIfaces(16, unit);
					break;
				case 11:
					createSdhIfaces(1, unit);
					break;
				// Unit type 19 gets 16 PDH interfaces at positions 1 to 16 and 4 Ethernet
				// interfaces, which are looked up from position 17.
				case 19:
					createPdhIfaces(16, unit);
					createEthernetIfaces(4, unit);
					break;
			}
		}
	}
	
	private void createPdhIfaces(int count, UnitImpl unit) {
		int ifaceType = findIfaceType();
		
		for (int i = 0; i < count; i++) {
			// Only positions 1 to count that have no interface on rack 1, unit 1 are created, so
			// existing interfaces are never replaced.
			if(myHwModelGroup.findInterface(1, 1, i + 1) == null) {
				PdhInterfaceImpl pdhIface = new PdhInterfaceImpl(null, myHwModelGroup);
				pdhIface.setPositionImpl(i + 1);
				pdhIface.setUnitImpl(unit);
				unit.addInterfaceImpl(pdhIface);
				pdhIface.setModelGroup(myHwModelGroup);
				this.myHwModelGroup.getDataMapper().setDefaultValues(pdhIface);
				this.myHwModelGroup.getDataMapper().createObjectId(pdhIface);
				pdhIface.clearCopyFlag();

				// The type is set after the default values so the defaults do not overwrite it;
				// new PDH ports then match the first existing interface.
				if (ifaceType != -1) {
					pdhIface.setTypeImpl(ifaceType);
				}

				myHwModelGroup.getModelRootImpl().addObject(pdhIface);
				myHwModelGroup.addInterface(pdhIface);
			}
		}
	}

	/**
	 * Finds type of existing interface.
	 * @return the type or -1 if there are no interfaces yet.
	 */
	private int findIfaceType() {
		// Returns the type of the first interface in the group, whatever its kind, or -1 when the
		// group has none.
		for (Interface iface: (List<Interface>) (List) myHwModelGroup.getInterfaces()) {
			return iface.getType();
		}
		return -1;
	}
	
	private void createSdhIfaces(int count, UnitImpl unit) {
		for (int i = 0; i < count; i++) {
			
			if(myHwModelGroup.findInterface(1, 1, i + 1) == null) {
				SdhInterfaceImpl sdhIface = new SdhInterfaceImpl(null, myHwModelGroup);
				sdhIface.setPositionImpl(i + 1);
				sdhIface.setUnitImpl(unit);
				unit.addInterfaceImpl(sdhIface);
				sdhIface.setModelGroup(myHwModelGroup);
				this.myHwModelGroup.getDataMapper().setDefaultValues(sdhIface);
				this.myHwModelGroup.getDataMapper().createObjectId(sdhIface);
				sdhIface.clearCopyFlag();				
				myHwModelGroup.getModelRootImpl().addObject(sdhIface);
				myHwModelGroup.addInterface(sdhIface);
			}
		}
	}
	
	private void createEthernetIfaces(int count, UnitImpl unit) {

		
		for (int i = 0; i < count; i++) {		
			// Existing ports are looked up from position 17 for unit type 19 and from position 5
			// otherwise; for example, with count 3 the positions checked are 5, 6 and 7.
			if (19 == unit.getActualType())
			{
				if (findEthernetInterface(17 + i) == null)
				{
					createEthernetInterface(unit, i);
				}
			}
			else if (findEthernetInterface(5 + i) == null)
			{
				createEthernetInterface(unit, i);
			}
		}
	}
	
	private void createEthernetInterface(UnitImpl unit, int i)
	{
		EthernetInterfaceImpl ethIface = new EthernetInterfaceImpl(null, myHwModelGroup);
		
		// Depending on if unit is FBUnit or not, it takes first interface to 5 or 17		
		if (isFtfbUnitInstalled())
		{
			ethIface.setPositionImpl(17 + i);
		}
		else
		{
			ethIface.setPositionImpl(5 + i);
		}
		ethIface.setUnitImpl(unit);
		unit.addInterfaceImpl(ethIface);
		ethIface.setModelGroup(myHwModelGroup);
		this.myHwModelGroup.getDataMapper().setDefaultValues(ethIface);
		this.myHwModelGroup.getDataMapper().createObjectId(ethIface);
		ethIface.clearCopyFlag();
		myHwModelGroup.addInterface(ethIface);
		
		myRoot.addObject(ethIface);
	}
	/**
	 * Finds ethernet interface with the defined position
	 */
	private Interface findEthernetInterface(int ifacePosition) 
	{
		for (Interface iface: (List<Interface>) (List) myHwModelGroup.getInterfaces()) {
			if (iface instanceof EthernetInterface) {
				if (iface.getPosition() == ifacePosition) {
					return iface;
				}
			}
		}
		return null;
	}
	
	/**
	 * Writes the model to the given stream as a RAML file.
	 */
	@Override
	public void writeTo(OutputStream out, int fileType) throws PException 
	{			
		myFileType = fileType;
		RAMLFile ramlFile = writeToRamlFile();
		try 
		{
			ramlFile.writeTo( out );
		} 
		catch ( Throwable e ) 
		{
			// Any write failure reaches the caller as a PException that carries only the message.
			throw new PException(e.getMessage(), 0, "MODEL");
		}

		// The stored RAML file is dropped after writing, so the next writeToRamlFile builds new
		// CMData with the default type, scope and domain attributes.
		myRoot.setRAMLFile(null);
		ramlFile.destroy();
	}
	
	@Override
	public RAMLFile writeToRamlFile() throws PException 
	{
		try {						
			RAMLFile sourceGudo = myRoot.getRAMLFile();
			RAMLCMData root = null;
			if (sourceGudo == null)
			{
				sourceGudo = new RAMLFile();
				root = sourceGudo.createCMData();
				root.setAttribute("type", "actual");
				root.setAttribute("scope", "all");
				root.setAttribute("domain", "FlexiBtsTrsPlan");
			}
			else
			{
				root = (RAMLCMData) sourceGudo.getCMData().firstElement();
				// The MOs from the loaded file are removed before writeModel runs, so the model is
				// the only source of MOs, while the header and attributes are kept.
				root.removeMOs(root.getMOs());
			}
			
			writeModel(root);		
			
			RAMLFile output = new RAMLFile();
			RAMLCMData data = output.createCMData();			
			sortRamlManagedObjects(root, data);
			List<RAMLManagedObject> mos = (List<RAMLManagedObject>) (List) data.getMOs();
			// Every output MO is stamped with the version from the RamlMoVersion setting, which
			// defaults to "LN1.0".
			for (RAMLManagedObject mo : mos) {
				mo.setAttribute("version", myRamlMoVersion);
			}
			
			return output;
		} catch ( Throwable e ) {
			throw new PException(e.getMessage(), 0, "MODEL");
		}
	}

	/**
	 * Sorts Raml managed objects in data into specific order
	 */
	private void sortRamlManagedObjects(RAMLCMData data, RAMLCMData output) {
		// Output is grouped by class in the order listed below, and MOs of any class not listed
		// are not copied to the output.
		ArrayList<RAMLManagedObject> tempList = new ArrayList<RAMLManagedObject>();
		
		for (RAMLLogEntry log : (Vector<RAMLLogEntry>) (Vector) data.getHeader().getLogs()) {
			output.getHeader().addLog(log);
		}
		
		for (String key : (Vector<String>) (Vector) data.getAttributeKeys()) {
			output.setAttribute(key, data.getAttribute(key));
		}
		
		tempList.addAll(data.getMOsByClass("FTM"));
		// Sorting
		sortMoOperations(tempList, output);
		
		tempList.addAll(data.getMOsByClass("UNIT"));
		// Sorting
		sortMoOperations(tempList, output);
		
		tempList.addAll(data.getMOsByClass("PPTT"));
		// Sorting
		sortMoOperations(tempList, output);
		
		tempList.addAll(data.getMOsByClass("ETHLK"));
		// Sorting
		sortMoOperations(tempList, output);
		
		tempList.addAll(data.getMOsByClass("SYNC"));
		// Sorting
		sortMoOperations(tempList, output);
		
		tempList.addAll(data.getMOsByClass("STPG"));
		// Sorting
		sortMoOperations(tempList, output);
		
		tempList.addAll(data.getMOsByClass("IPNO"));
		// Sorting
		sortMoOperations(tempList, output);
		
		tempList.addAll(data.getMOsByClass("IPRM"));
		// Sorting
		sortMoOperations(tempList, output);
		
		tempList.addAll(data.getMOsByClass("AMGR"));
		// Sorting
		sortMoOperations(tempList, output);
		
		tempList.addAll(data.getMOsByClass("IEIF"));
		// Sorting
		sortMoOperations(tempList, output);
		
		tempList.addAll(data.getMOsByClass("IVIF"));
		// Sorting
		sortMoOperations(tempList, output);
		
		tempList.addAll(data.getMOsByClass("IPRT"));
		// Sorting
		sortMoOperations(tempList, output);
		
		tempList.addAll(data.getMOsByClass("INTP"));
		// Sorting
		sortMoOperations(tempList, output);
		
		tempList.addAll(data.getMOsByClass("IHCP"));
		// Sorting
		sortMoOperations(tempList, output);

		tempList.addAll(data.getMOsByClass("TOPIK"));
		// Sorting
		sortMoOperations(tempList, output);
	
		tempList.addAll(data.getMOsByClass("IPSECC"));
		// Sorting
		sortMoOperations(tempList, output);

		tempList.addAll(data.getMOsByClass("CERTH"));
		// Sorting
		sortMoOperations(tempList, output);

		tempList.addAll(data.getMOsByClass("QOS"));
		// Sorting
		sortMoOperations(tempList, output);

		tempList.addAll(data.getMOsByClass("PMTNL"));
		// Sorting
		sortMoOperations(tempList, output);

	}

	/**
	 * Within one class the order is delete, create, update, then MOs without an operation, and
	 * last any other operation value. Each MO matches exactly one of these steps, so none is added
	 * twice.
	 */
	private void sortMoOperations(ArrayList<RAMLManagedObject> moList, RAMLCMData data) {
		sortOperations(moList, data, "delete");
		sortOperations(moList, data, "create");
		sortOperations(moList, data, "update");
		sortOperations(moList, data, null);

		for (RAMLManagedObject mo : moList) {
			if (!(mo.getOperation() == null || mo.getOperation().equals("update") ||
				  mo.getOperation().equals("create") || mo.getOperation().equals("delete"))) {
				data.addMO(mo);
			}
		}
		// The list is cleared so the next class group is sorted on its own.
		moList.clear();
	}
	
	private void sortOperations(ArrayList<RAMLManagedObject> moList, RAMLCMData data, String operation) {
		for (RAMLManagedObject mo : moList) {
			if (mo.getOperation() != null && mo.getOperation().equals(operation)) {
				data.addMO(mo);
			}
			// The null pass adds only MOs that have no operation at all.
			if (mo.getOperation() == null && operation == null) {
				data.addMO(mo);
			}
		}
	}
	
	/**
	 * Destroys this LnFileHandler and frees resources
	 */
	@Override
	public void destroy() 
	{
		// After destroy, any read or write on this handler fails with a NullPointerException
		// because the root is null.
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
		mySecurityModelGroup = null;
		myFractionalModelGroup = null;
		myPmModelGroup = null;
	}
	
	private void readConfigurationFile(RAMLFile sourceGudo, boolean isTrsFile) throws PException {

		try 
		{
			// Files with a RAML version below 2.1 are rejected before any model object is touched.
			if (sourceGudo.getVersion() < 2.1)
			{
				throw new ScfParsingException("Configuration file is not supported version. Supported version WX1.0, domain FlexiBtsTrsPlan and RAML version 2.1."
						, 0, null, "MODEL", ScfParsingProblem.INVALID);					
			}
			
			// Only the first CMData block is read. It must hold at least one FTM and one UNIT
			// object.
			RAMLCMData data = (RAMLCMData) sourceGudo.getCMData().firstElement();
			if (data.getMOsByClass("FTM").isEmpty() ||
				data.getMOsByClass("UNIT").isEmpty()) 
			{
				throw new ScfParsingException("File does not contain required FTM or UNIT objects.", 0, null, "MODEL", ScfParsingProblem.INVALID);
			}

			parseManagedObjectsToModel(data);
		} 
		catch (ScfParsingException e)
		{
			// Parsing exceptions pass through unchanged, and anything else is wrapped as INVALID,
			// so callers only see ScfParsingException.
			throw e;
		}
		catch (Throwable e)
		{
			throw new ScfParsingException("File parsing failed because it's not SCF file for FTM.", 0, e, "MODEL", ScfParsingProblem.INVALID);					
		}	
	}
}
