package com.nokia.em.arieltrs.model;
import com.nokia.em.bts.trs.model.ValidationContext;
import com.nokia.em.bts.trs.model.fractional.FractionalLinkImpl;
import com.nokia.em.bts.trs.model.fractional.FractionalModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.EthernetInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.NetworkElementImpl;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.PdhInterfaceImpl;
import com.nokia.em.bts.trs.model.hw.SdhInterface;
import com.nokia.em.bts.trs.model.hw.SingleIfTypeUnitImpl;
import com.nokia.em.bts.trs.model.hw.UnitImpl;
import com.nokia.em.bts.trs.model.ima.ImaGroupImpl;
import com.nokia.em.bts.trs.model.ima.ImaLinkImpl;
import com.nokia.em.bts.trs.model.ima.ImaModelGroupImpl;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Implementation of class responsible for Ariel TRS file operations (read and write)
 */
public class ArielFileHandler implements FileHandler {
	
	/**
	 * Static lookup tables from model codes to file strings, shared by all handler instances.
	 */
	private static HashMap<Integer, String> myUnitTypeModelToScfMap = new HashMap<Integer, String>(8);
	private static HashMap<Integer, String> myPdhLineTypeModelToScfMap = new HashMap<Integer, String>(7);
	private static HashMap<Integer, String> myPdhLboModelToScfMap =  new HashMap<Integer, String>(5);
	
	private ArielModelRootImpl myRoot;
	private HwModelGroupImpl myHwModelGroup;
	private ImaModelGroupImpl myImaModelGroup;
	private FractionalModelGroupImpl myFractionalModelGroup;

	private boolean myContentIncorrectFlag = false;

	private Logger myLogger;
	/**
	 * The BTS id used as the WBTS instance in every distname this handler writes.
	 */
	private String myBTSId = "0";
	private ValidationContext myContext;	
	/**
	 * Writes SYNC and A2NE objects with default values
	 * @param theData Object to add to 
	 */
	private void writeSyncAndA2neRootObjects(RAMLCMData theData) {
		// define actual SYNC object
		String sync = convertLMOIDtoRelativeDN("DN:SYNC-1");
		new RAMLManagedObject(sync, "SYNC", "update", theData);
		
		// define actual A2NE object
		String a2ne = convertLMOIDtoRelativeDN("DN:A2NE-1");
		new RAMLManagedObject(a2ne, "A2NE", "update", theData);
	}

	/**
	 * Writes FTM object with the data from model
	 * @param theData Object to add to 
	 */
	private void writeNE(RAMLCMData theData) {
		NetworkElementImpl ne = (NetworkElementImpl)myHwModelGroup.getNetworkElement();
		
		if (ne != null) {
			// define FTM object 
			String ftm = convertLMOIDtoRelativeDN("DN:");
			RAMLManagedObject mo = new RAMLManagedObject(ftm, "FTM", "update", theData);
			// write attributes
			mo.setParameter(new RAMLParameter("systemTitle", ne.getName()));
			if (ne.getSwVersion()!= null)
				mo.setParameter(new RAMLParameter("softwareReleaseVersion", ne.getSwVersion()));
			mo.setParameter(new RAMLParameter("userLabel", ne.getDescription()));
			mo.setParameter(new RAMLParameter("locationName", ne.getLocation()));
			mo.setParameter(new RAMLParameter("adaptationVersionMajor", "WN6.0"));
		}
	}

	/**
	 * Writes UNIT objects with the data from model
	 * @param theData Object to add to 
	 */
	private void writeUnits(RAMLCMData theData) {
		HwModelGroupImpl subGroup = myHwModelGroup; 
		
		for (UnitImpl unit : (List<UnitImpl>) (List) subGroup.getUnits()) {
			
			// define UNIT object
			String lmoid = convertLMOIDtoRelativeDN("DN:UNIT-1");
			// There is no need to set creation action for this object
			RAMLManagedObject mo = new RAMLManagedObject(lmoid, "UNIT", null, theData);
			
			// set actual card type
			String actualUnitType = myUnitTypeModelToScfMap.get(unit.getConfiguredType());
			mo.setParameter(new RAMLParameter("unitTypeActual", actualUnitType));
			mo.setParameter(new RAMLParameter("unitTypeExpected", actualUnitType));			
		}
	}
	
	/**
	 * Writes interface objects with the data from model
	 * @param theData Object to add to 
	 */
	private void writeInterfaces(RAMLCMData theData) {
		
		// get interfaces from the model
		List<Interface> interfaces = myHwModelGroup.getInterfaces();
		
	
		for (int i = 0; i < interfaces.size(); i++) {
			Interface in = interfaces.get(i);
			
			if (in instanceof PdhInterface) {
				PdhInterfaceImpl pdhInt = (PdhInterfaceImpl)in;
				writePPTT(theData, pdhInt);
			} else if (in instanceof SdhInterface) {
				writeSDHIF(theData, (SdhInterface)in);
				
			} else if (in instanceof EthernetInterface) {
				EthernetInterfaceImpl ethInt = (EthernetInterfaceImpl)in;
				writeETHLK(theData, ethInt);
			}
		}
	}

	/**
	 * Writes IMA objects with the data from model
	 * @param theData Object to add to 
	 */
	private void writeIMA(RAMLCMData theData) {

		for (ImaGroupImpl imaM : (List<ImaGroupImpl>) (List) myImaModelGroup.getImaGroups()) {
			
			// IMA groups and FRLI objects use the "create" operation, while interfaces use
			// "update", which assumes those interface objects already exist on the target.
			String lmoid = convertLMOIDtoRelativeDN(imaM.getPrimaryObjectId().toString());

			RAMLManagedObject mo = new RAMLManagedObject(lmoid, "IMAG", "create", theData);

			setAtmIfVpVcParameters(mo, imaM.getAtmInterface(), null, null);
			
			// create interfaces parameter list and add positions of IMA links
			{
				RAMLParameterList paramList = new RAMLParameterList();
				paramList.setName("interfaces");
				mo.addList(paramList);
				
				for (ImaLinkImpl il : (Collection<ImaLinkImpl>) (Collection) imaM.getImaLinks()) {
					// Each list entry holds the position of a link's physical interface, in the
					// order the collection returns the links.
					paramList.add(new RAMLParameter("", Integer.toString(il.getPhysicalInterface().getPosition())));
				}
			}
			
			// write minNumLinks attribute
			mo.setParameter(new RAMLParameter("minNumLinks", Integer.toString(imaM.getMinNumLinks())));
			
			// if imaGroup is in use, set adm state to up, otherwise set to down
			if (imaM.isInUse()) {
				mo.setParameter(new RAMLParameter("administrativeState", "unlocked"));
			} else {
				mo.setParameter(new RAMLParameter("administrativeState", "locked"));
			}
			
			mo.setParameter(new RAMLParameter("imaVersionId", getImaVersionRaml(imaM.getConfiguredVersion())));
		}
		
	}
	
	/**
	 * This is the inverse of getImaVersionModel for 2 and 4. Any other model value is written as
	 * "automatic", and reading "automatic" back yields 5.
	 */
	private String getImaVersionRaml(int imaVersion){
		switch (imaVersion) {
		case 2:
			return "imaVersion10Alt";
		case 4:
			return "imaVersion11";
		default:
			return "automatic";
		}		
	}
	
	/**
	 * Any string other than the two named versions, including null, maps to 5.
	 */
	private int getImaVersionModel(String imaVersion){
		if ("imaVersion10Alt".equals(imaVersion)){
			return 2;
		}else if ("imaVersion11".equals(imaVersion)){
			return 4;
		}else {
			return 5;
		}		
	}	
	
	/**
	 * Writes FRLI objects with the data from model
	 * @param theData Object to add to 
	 */
	private void writeFRLI(RAMLCMData theData) {
		List<FractionalLinkImpl> fracList = (List<FractionalLinkImpl>) (List) myFractionalModelGroup.getFractionalLinks();
		
		// write FRLI objects
		for (FractionalLinkImpl f : fracList) {
			
			String lmoid = convertLMOIDtoRelativeDN(f.getPrimaryObjectId().toString());
			
			RAMLManagedObject mo = new RAMLManagedObject(lmoid, "FRLI", "create", theData);

			Interface iface = f.getPhysicalInterface();
			setUnitAndIfParameters(mo, iface.getUnit().getSlot(), iface.getPosition());
			
			// create timeslot scheme parameter list and add time slots
			{
				RAMLParameterList paramList = new RAMLParameterList();
				paramList.setName("afrTimeSlotSequence");
				mo.addList(paramList);

				for (int i = 0; i < f.getTimeSlotSequence().length; i++) {
					// Time slots are written with a "TS" prefix, e.g. slot 5 becomes "TS5".
					paramList.add(new RAMLParameter("", "TS" +Integer.toString(f.getTimeSlotSequence()[i])));
				}				
			}
		}
	}	
	
	/**
	 * Converts string in model format to Ariel distname
	 * @param lmoid LMOID from the model
	 * @return Ariel distname string	
	 */
	private String convertLMOIDtoRelativeDN(String lmoid) {
		
		StringBuilder sb = new StringBuilder(lmoid);
		String dn = "";
		
		// A bare "DN:" maps to the FTM itself with no trailing slash. Any other "DN:" id gets its
		// prefix replaced by "WBTS-<id>/FTM-1/". Strings without the prefix are returned
		// unchanged.
		if (lmoid.equals("DN:"))
		{
			dn = "WBTS-" + myBTSId + "/FTM-1";
			return dn; 
		}
		if (lmoid.startsWith("DN:")) {
			// replace "DN:" prefix
			dn = "WBTS-" + myBTSId + "/FTM-1";
			sb.replace(0, 3, dn + "/");
		}
		
		return sb.toString();
	}
	
	/**
	 * Converts Ariel distname to string in model format
	 * @param distName Distname
	 * @return LMOID	
	 */
	private String convertRelativeDNtoLMOID(String distName) {
		
		StringBuffer sb = new StringBuffer(distName);
		
		// A distname with no WBTS parent is still converted, but it is logged and marks the
		// content as incorrect.
		if (distName.startsWith("FTM-1")) {
			sb.replace(0, "FTM-1/".length(), "DN:");
			myLogger.error("Distname value does not contains WBTS parent object.");
			myContentIncorrectFlag = true;			
		}
		else if (distName.contains("WBTS")) {
			int ind = sb.indexOf("FTM-1/");
			
			// A WBTS distname that does not contain "FTM-1/" is treated as the FTM root itself.
			if (ind == -1)
			{
				return "DN:";
			}
			// Everything up to and including "FTM-1/" is replaced, e.g. "WBTS-0/FTM-1/ETHLK-1-1"
			// becomes "DN:ETHLK-1-1".
			sb.replace(0, ind + "FTM-1/".length(), "DN:");
		}
		return sb.toString();
	}	
	
	
	/**
	 * Writes PPTT object with the data from model
	 * @param theData Object to add to
	 * @param pdh PDH interface to write
	 */
	private void writePPTT(RAMLCMData theData, PdhInterfaceImpl pdh) {

		String lmoid = convertLMOIDtoRelativeDN(pdh.getPrimaryObjectId().toString());
		
		RAMLManagedObject mo = new RAMLManagedObject(lmoid, "PPTT", "update", theData);
		
		setUnitAndIfParameters(mo, pdh.getUnit().getSlot(), pdh.getPosition());
		
		if (pdh.isInUse())
			mo.setParameter(new RAMLParameter("administrativeState", "unlocked"));
		else
			mo.setParameter(new RAMLParameter("administrativeState", "locked"));
		mo.setParameter(new RAMLParameter("pdhLineType", myPdhLineTypeModelToScfMap.get(pdh.getFrameType())));
		// Line build-out is written only for PDH interfaces of type 2. An unmapped frame type or
		// LBO gives a null value.
		if(pdh.getType()  == 2)
			mo.setParameter(new RAMLParameter("pdhLbo", myPdhLboModelToScfMap.get(pdh.getLineBuildOut())));
	}

	/**
	 * Writes ETHLK object with the data from model
	 * @param theData Object to add to 
	 * @param ethInt EthernetLinks interface to write
	 */
	private void writeETHLK(RAMLCMData theData, EthernetInterfaceImpl ethInt) {
		String lmoid = convertLMOIDtoRelativeDN(ethInt.getPrimaryObjectId().toString());
		
		RAMLManagedObject mo = new RAMLManagedObject(lmoid, "ETHLK", "update", theData);
		
		if (ethInt.isInUse()) {
			mo.setParameter(new RAMLParameter("administrativeState", "unlocked"));
		} else {
			mo.setParameter(new RAMLParameter("administrativeState", "locked"));
		}
		mo.setParameter(new RAMLParameter("speedAndDuplex", convertSpeedAndDuplexToString(ethInt.getSpeedAndDuplex())));
		// powerInUse is written only for instance 1-1 with an FTFB unit present, and only when the
		// setting is enabled. The substring test would also match distnames such as ETHLK-1-10.
		if (isFtfbUnitInstalled() && lmoid.contains("ETHLK-1-1") && myRoot.getSettings().get("PowerOverEthernetSupported", false)){
			mo.setParameter(new RAMLParameter("powerInUse", writeBooleanParameter(ethInt.isPowerInUse())));
		}
	}
	
	/**
	 * Converts EthernetLinkSpeedAndDuplex model value to string which supported by RAML
	 * @param speedAndDuplex speed and duplex
	 * @return String representing received speed and duplex
	 */
	private String convertSpeedAndDuplexToString(EthernetInterface.SpeedAndDuplex speedAndDuplex) {
		String res = "";
	

		// A value without a case here is written as an empty string.
		switch (speedAndDuplex) {
			case AUTODETECT:
				res = "AUTODETECT";
				break;
			case FULL_10:
				res = "10MBIT_FULL";
				break;
			case FULL_100:
				res = "100MBIT_FULL";
				break;
			case FULL_1000:
				res = "1000MBIT_FULL";
				break;
		}
		return res;
	}
	
	private EthernetInterface.SpeedAndDuplex parseSpeedAndDuplex(String speedAndDuplex){
		EthernetInterface.SpeedAndDuplex res = null;
		if ("AUTODETECT".equals(speedAndDuplex)){
			res = EthernetInterface.SpeedAndDuplex.AUTODETECT;
		}else if ("1000MBIT_FULL".equals(speedAndDuplex)){
			res =  EthernetInterface.SpeedAndDuplex.FULL_1000;
		}else if ("100MBIT_FULL".equals(speedAndDuplex)){
			res =  EthernetInterface.SpeedAndDuplex.FULL_100;
		}else if ("10MBIT_FULL".equals(speedAndDuplex)){
			res =  EthernetInterface.SpeedAndDuplex.FULL_10;
		}
		return res;		
	}
	
	private void readETHLK(RAMLManagedObject mo) {
		if (mo.getMOClass().equals("ETHLK")) {
			if (isOperationAttributeCorrect(mo)) {
				String lmoid = convertRelativeDNtoLMOID(mo.getDistName());
	
				// check range
				int iface = getLastIdFromLocalMOID(lmoid);
				// The allowed instance range depends on the unit: 1..4 with an FTFB unit,
				// otherwise 1..3. An out-of-range object is reported and dropped before any model
				// object is created.
				if (isFtfbUnitInstalled()) {
					if (iface < 1 || iface > 4) {
						myContext.add("Incorrect interface number for Ethernet interface.",mo.getDistName(),ValidationContext.ErrorType.INCORRECT_PARAMETER);
						myLogger.error("ETHLK mo has unsupported isntance number in the file. Supported values for FTFB 1..4. Distname in the file: " + lmoid);
						myContentIncorrectFlag = true;
						return;
					}
				} else {
					if (iface < 1 || iface > 3) {
						myContext.add("Incorrect interface number for Ethernet interface.",mo.getDistName(),ValidationContext.ErrorType.INCORRECT_PARAMETER);
						myLogger.error("ETHLK mo has unsupported isntance number in the file. Supported values 1..3. Distname in the file: " + lmoid);
						myContentIncorrectFlag = true;
						return;
					}
				}
	
				
				String unit = RamlUtilities.getUnitNumberFromIflocalMoid(lmoid);
				// The unit is always looked up in rack 1, whatever the distname says. The cast
				// assumes any unit found has a single interface type. A missing unit leaves
				// unitImpl null, and the interface is then created without being attached to a
				// unit.
				SingleIfTypeUnitImpl unitImpl = (SingleIfTypeUnitImpl)myHwModelGroup.getNetworkElement().getRack(1).findUnit(Integer.parseInt(unit));
				
				
				
				// create interface
				EthernetInterfaceImpl ifaceImpl = new EthernetInterfaceImpl(lmoid, myHwModelGroup);

				// set position to interface, add interface to unit
				// FTM/Rack numbers are simply ignored - we expect correct file for simple Ariel
				if(isFtfbUnitInstalled()){
					// The model position is offset from the distname instance: with an FTFB unit,
					// ETHLK-x-3 becomes position 19; otherwise ETHLK-x-2 becomes position 6.
					// isAllowedSpeedAndDuplex relies on the FTFB offset when it singles out
					// positions 19 and 20.
					ifaceImpl.setPositionImpl(iface + 16);
				}else{
					ifaceImpl.setPositionImpl(iface + 4);
				}
				ifaceImpl.setUnitImpl(unitImpl);
				// Defaults are applied before the file attributes are read, so any attribute
				// absent from the file keeps its default value.
				myHwModelGroup.getDataMapper().setDefaultValues(ifaceImpl);
				if (null != unitImpl) {
					unitImpl.addInterfaceImpl(ifaceImpl);
				}
	
				// read interface attributes
				readInterfaceAdministrativeState(mo, ifaceImpl);
				readEthernetLinkShapedBandwidth(mo, ifaceImpl);
				readEthernetLinkPowerInUse(mo,ifaceImpl);
				readEthernetLinkSpeedAndDuplex(mo, ifaceImpl);
				readEthernetLinkAccFrameTypes(mo, ifaceImpl);
				ifaceImpl.setVlanIdList(readVlanTagList(mo, "vlanTags"));
			
				// clear copy flag
				ifaceImpl.clearCopyFlag();
				myRoot.addObject(ifaceImpl);
				
				// add interface to model group
				myHwModelGroup.addInterface(ifaceImpl);
			}
		}
	}
	
	/**
	 * Reads ethernet link power in use from RAML and stores it in model
	 */
	private void readEthernetLinkPowerInUse(RAMLManagedObject mo, EthernetInterfaceImpl ethernetInterface) 
	{
		// The value is set to false first, so a missing parameter, or one that fails to parse,
		// leaves false instead of the default value.
		ethernetInterface.setPowerInUseImpl(false); // In case  power in use attribute is missing in file set it to false;
		RAMLParameter p = mo.getParameter("powerInUse");
		if (null != p) {
			String value = p.getValue();
			try{
				boolean power = readBooleanParameter(value);
				ethernetInterface.setPowerInUseImpl(power);
			}catch(Exception e){
				myContentIncorrectFlag = true;
				myLogger.error("ETHLK/powerInUse parameter had incorrect or empty value.");
			}			
		}
	}	
	/**
	 * Checks if speed and duplex is allowed for interface of given type
	 */
	private boolean isAllowedSpeedAndDuplex(EthernetInterfaceImpl eth, int type, EthernetInterface.SpeedAndDuplex speedAndDuplex, EthernetInterface.PhysicalType physType){
		// Exception for FTFB interfaces. Only auto detection is allowed on those interfaces.
		if(isFtfbUnitInstalled() && (eth.getPosition() == 19 || eth.getPosition()==20)){
			return speedAndDuplex == EthernetInterface.SpeedAndDuplex.AUTODETECT;
		}
		switch (speedAndDuplex) {
		case AUTODETECT:
			return true;
		case FULL_1000:
			// 1000MBIT_FULL is allowed only for interface type 202. 100 and 10 Mbit full duplex
			// are allowed only on electrical ports.
			return type == 202;
		case FULL_100:
		case FULL_10: 
			return physType == EthernetInterface.PhysicalType.PHY_TYPE_ELECTRICAL;			
		default:
			return false;
		}
	}
	
	/**
	 * Reads Ethernet link speed and duplex configuration
	 */
	private void readEthernetLinkSpeedAndDuplex(RAMLManagedObject mo, EthernetInterfaceImpl ethInt) {
		
		RAMLParameter p = mo.getParameter("speedAndDuplex");
		if (null != p) 
		{
			EthernetInterface.SpeedAndDuplex parsedSpeedAndDuplex = parseSpeedAndDuplex(p.getValue());
			
			// An unrecognised string parses to null and is ignored without any error, leaving the
			// default speed in place. Only a recognised but disallowed value is reported.
			if(parsedSpeedAndDuplex != null){
				if(isAllowedSpeedAndDuplex(ethInt, ethInt.getType(), parsedSpeedAndDuplex, ethInt.getPhysicalType())){
					ethInt.setSpeedAndDuplexImpl(parsedSpeedAndDuplex);
				}else{
					// the reported supported values depend on the actual unit type
					if (ethInt.getUnit().getActualType() != 18 && ethInt.getUnit().getActualType() != 21
							&& ethInt.getUnit().getActualType() != 16 && ethInt.getUnit().getActualType() != 20) {
						if (ethInt.getUnit().getActualType() != 19 && ethInt.getUnit().getActualType() != 22) {
							myContext.add("speedAndDuplex", "speedAndDuplex parameter has incorrect value. Supported values are: " +
									  "AUTODETECT, 1000MBIT_FULL, 100MBIT_FULL, 10MBIT_FULL. " +
									  "Ethernet interface 1 (GE interface) supports AUTODETECT and 1000MBIT_FULL. " +
									  "Ethernet interfaces 2 and 3 (FE interfaces) support AUTODETECT, 100MBIT_FULL, 10MBIT_FULL.",
									  mo.getDistName(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
						} else {
							myContext.add("speedAndDuplex", "speedAndDuplex parameter has incorrect value. Supported values are: " +
									  "AUTODETECT, 1000MBIT_FULL, 100MBIT_FULL, 10MBIT_FULL. " +
									  "Ethernet interface 1 and 2 (GE interfaces) support AUTODETECT, 1000MBIT_FULL, 100MBIT_FULL, 10MBIT_FULL. " +
									  "Ethernet interfaces 3 and 4 (interfaces towards FlexBus) support only AUTODETECT.",
									  mo.getDistName(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
						}
					} else {
						myContext.add("speedAndDuplex", "speedAndDuplex parameter has incorrect value. Supported values are: " +
								  "AUTODETECT, 1000MBIT_FULL, 100MBIT_FULL, 10MBIT_FULL. " +
								  "Ethernet interface 1 (GE interface) supports AUTODETECT and 1000MBIT_FULL. " +
								  "Ethernet interfaces 2 and 3 (FE interfaces) support AUTODETECT, 1000MBIT_FULL, 100MBIT_FULL, 10MBIT_FULL.",
								  mo.getDistName(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
					}
					myLogger.error(MessageFormat.format("ETHLK speedAndDuplex parameter has invalid value \"{0}\" for object {1}.", new Object[] {p.getValue(),mo.getDistName()}));
					myContentIncorrectFlag = true;
				}
			}
		}
	}
	
	
	/**
	 * Reads Ethernet Link acceptable frame types
	 */
	private void readEthernetLinkAccFrameTypes(RAMLManagedObject mo, EthernetInterfaceImpl ethInt) {
		
		RAMLParameter p = mo.getParameter("accFrameTypes");
		
		if (null == p)
			return;
		String s = p.getValue();
		
		if (s.equals("plain")) {
			ethInt.setAccFrameTypeImpl(EthernetInterface.AccFrameType.ACC_FRAME_TYPE_PLAIN);
		} else if (s.equals("vlan")) {
			ethInt.setAccFrameTypeImpl(EthernetInterface.AccFrameType.ACC_FRAME_TYPE_VLAN);
		} else if (s.equals("all")) {
			ethInt.setAccFrameTypeImpl(EthernetInterface.AccFrameType.ACC_FRAME_TYPE_ALL);
		} else {
			myLogger.error("ETHLK accFrameTypes parameter has unknown value. Value: " + s);
			myContentIncorrectFlag = true;
		}
	}
	
	/**
	 * Reads VLAN tag list from Ariel format
	 * @param mo RAML Managed Objects
	 * @param paramName Parameter name
	 * @return list of valid VLAN tags
	 */
	private List<Integer> readVlanTagList(RAMLManagedObject mo, String paramName) {
	
		RAMLList lst = mo.getList(paramName);
	
		if (lst != null && (lst instanceof RAMLParameterList)) {
	
			RAMLParameterList list = (RAMLParameterList) lst;
			List<RAMLParameter> vlans = (Vector<RAMLParameter>) (Vector) list.getParameters();
			List<Integer> iList = new ArrayList<Integer>();
			
			for (RAMLParameter param : vlans) {
				try {
					int i = Integer.parseInt(param.getValue());
					// Accepted VLAN ids are 0..4094 with 1 excluded. A bad entry is logged and
					// skipped, and the remaining tags are still read, so one bad tag never empties
					// the list.
					if ((i < 0 || i > 4094) || i == 1) {
						throw new Exception();
					}
					
					iList.add(Integer.valueOf(i));
				} catch (Exception e) {
					String s = paramName + " has invalid value. Range: " + "0..4094 excluding value " + "1. Value: " + param.getValue();
					myLogger.error(s);
					myContentIncorrectFlag = true;
				}
			}

			return iList;
		
		}
		// A missing list, or a list that is not a parameter list, yields an empty list rather than
		// null, so callers can always iterate the result.
		return new ArrayList<Integer>();
	}	
	
	/**
	 * Reads Ethernet Link bandwidth configuration
	 */
	private void readEthernetLinkShapedBandwidth(RAMLManagedObject mo, EthernetInterfaceImpl ethernetInt) {
		RAMLParameter p = mo.getParameter("shapedBandwidth");
		if (null == p)
			return;
		
		String s = p.getValue();
		int bandwidth;

		try {
			// Only these exact values are accepted, and the list is not contiguous: 13000, 18000
			// and 20000 are rejected. A non-numeric value fails in parseInt and takes the same
			// error path.
			final int[] SUPPORTED_BANDWIDTH = new int[] { 1000, 2000, 3000, 4000, 5000, 6000, 7000, 8000, 9000,
				10000, 11000, 12000, 14000, 15000, 16000, 17000, 19500,
				21000, 23000, 25000, 28000, 31500, 50000, 62500, 100000, 1000000 };
			boolean found = false;
			bandwidth = Integer.parseInt(s);
			for (int i = 0; i < SUPPORTED_BANDWIDTH.length; i++) {
				if (bandwidth == SUPPORTED_BANDWIDTH[i]) {
					found = true;
					break;
				}
			}

			if (!found) {
				throw new Exception("Bandwidth value is not supported: " + s);
			}
			// The file value is multiplied by 1000 before storing, so the model holds it in units
			// a thousand times finer than the file, e.g. 19500 in the file becomes 19500000. The
			// writer emits no shapedBandwidth, so the value does not survive a write.
			ethernetInt.setShapedBandwidthImpl(Integer.parseInt(s) * 1000);  
		} catch (Exception e) {
			myLogger.error("ETHLK shapedBandwidth parameter has invalid value. Value: " + s);
			myContentIncorrectFlag = true;
		}
	}
	
	/**
	 * Writes SDHIF object with the data from model
	 * @param theData Object to add to 
	 * @param sdh SDH interface to write
	 */
	private void writeSDHIF(RAMLCMData theData, SdhInterface sdh) {

		// The SDH distname is built from slot and position, not from the primary object id, e.g.
		// slot 2, position 1 gives "DN:SDHIF-2-1".
		String lmoid = "DN:SDHIF-" + sdh.getUnit().getSlot() +
			"-" + sdh.getPosition();
		String sdhlmoid = convertLMOIDtoRelativeDN(lmoid);
		
		RAMLManagedObject mo = new RAMLManagedObject(sdhlmoid, "SDHIF", "update", theData);
		
		setUnitAndIfParameters(mo, sdh.getUnit().getSlot(), sdh.getPosition());

		if (sdh.isLaserOn()) {
			mo.setParameter(new RAMLParameter("laserMode", "LASER_MODE_ON"));
		} else {
			mo.setParameter(new RAMLParameter("laserMode", "LASER_MODE_OFF"));
		}
		
		if (sdh.isInUse())
			mo.setParameter(new RAMLParameter("administrativeState", "unlocked"));
		else
			mo.setParameter(new RAMLParameter("administrativeState", "locked"));		

		mo.setParameter(new RAMLParameter("xmtTraceId_RS", sdh.getRSTransmittedTrace()));
		mo.setParameter(new RAMLParameter("xmtTraceId_HP", sdh.getVCTransmittedTrace()));
		mo.setParameter(new RAMLParameter("rdiOnExcessiveBer", writeBooleanParameter(sdh.isRdiOnEber())));
	}	

}
