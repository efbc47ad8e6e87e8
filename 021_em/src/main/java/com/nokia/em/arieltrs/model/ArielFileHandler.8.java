package com.nokia.em.arieltrs.model;

import com.nokia.em.bts.trs.model.ObjectIdCollection;
import com.nokia.em.bts.trs.model.ValidationContext;
import com.nokia.em.bts.trs.model.atm.Aal2SigImpl;
import com.nokia.em.bts.trs.model.atm.Aal2UserPathImpl;
import com.nokia.em.bts.trs.model.atm.AccessProfileImpl;
import com.nokia.em.bts.trs.model.atm.AtmInterfaceImpl;
import com.nokia.em.bts.trs.model.atm.AtmModelDataMapper;
import com.nokia.em.bts.trs.model.atm.AtmModelGroupImpl;
import com.nokia.em.bts.trs.model.atm.TrafficDescriptorImpl;
import com.nokia.em.bts.trs.model.atm.VirtualChannelImpl;
import com.nokia.em.bts.trs.model.atm.VirtualPathImpl;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.SdhInterface;
import com.nokia.em.bts.trs.model.ima.ImaGroupImpl;
import com.nokia.em.bts.trs.model.systemtime.NtpServerImpl;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeImpl;
import com.nokia.em.bts.trs.model.systemtime.SystemTimeModelGroupImpl;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Implementation of FileHandler interface.
 */
public class ArielFileHandler implements FileHandler {

	/** The root implementation class */
	private ArielModelRootImpl myRoot;

	private HwModelGroupImpl myHwModelGroup;
	private AtmModelGroupImpl myAtmModelGroup;
	private SystemTimeModelGroupImpl mySystemTimeModelGroup;
	
	/** Set when the read content has an invalid or missing value. */
	private boolean myContentIncorrectFlag = false;
	
	private Logger myLogger;
    private ValidationContext myContext;
	
		
	private void createPSNTunnelAssociatedAtmInterface(String SdhInterfaceDn) {
		AtmModelDataMapper dataMapper=(AtmModelDataMapper) myAtmModelGroup.getDataMapper();
		AtmInterfaceImpl atmInterfaceImpl;
		AccessProfileImpl accProfileImpl;
		// The ATM interface keeps the SDH DN as its own id, while its interface reference is the
		// rewritten DN. The access profile below is named after the SDH DN plus "/ACCP-1".
		atmInterfaceImpl= new AtmInterfaceImpl(SdhInterfaceDn, myAtmModelGroup);
		dataMapper.setDefaultValues(atmInterfaceImpl);
		atmInterfaceImpl.clearCopyFlag();
		StringBuffer dnBuffer=new StringBuffer(SdhInterfaceDn);
		// The first eight characters of the SDH interface DN are replaced, so the DN must be at
		// least eight characters long. The result becomes the DN of the interface that this ATM
		// interface refers to.
		dnBuffer.replace(0, 8, "DN:PWNE-1/");
		atmInterfaceImpl.setInterface(dnBuffer.toString());		
		myAtmModelGroup.addAtmInterface(atmInterfaceImpl);
		myRoot.addObject(atmInterfaceImpl);
		
		accProfileImpl = new AccessProfileImpl(SdhInterfaceDn + "/ACCP-1",
				myAtmModelGroup);
		dataMapper.setDefaultValues(accProfileImpl);
		// This is the largest egressBandwidth that readACCP accepts for a PSN tunnel: 128 steps of
		// 1132 = 144896.
		accProfileImpl.setBandwidthImpl(144896);
		accProfileImpl.setAtmInterface(atmInterfaceImpl);
		atmInterfaceImpl.setAccessProfile(accProfileImpl);
		accProfileImpl.clearCopyFlag();
		myRoot.addObject(accProfileImpl);
	}

	private void createPhysicalInterfaceAssociatedAtmInterface(
			String physicalInterfaceDn) {
		
		Interface physIntf = null;
		AtmInterfaceImpl atmInterfaceImpl;
		AccessProfileImpl accProfileImpl;
		String interfaceDn;
		StringBuffer dnBuffer=new StringBuffer(physicalInterfaceDn);
		// The first eight characters are replaced by "DN:" to form the root key of the physical
		// interface.
		dnBuffer.replace(0, 8, "DN:");
		
		AtmModelDataMapper dataMapper=(AtmModelDataMapper) myAtmModelGroup.getDataMapper();
		
		// SVTT and SDHIF DNs always map to the hardware interface found at (1, 1, 1), not to a
		// root lookup.
		if ((dnBuffer.toString().contains("SVTT"))||(dnBuffer.toString().contains("SDHIF"))) {
			// SDHIF or SVTT processing
			physIntf = myHwModelGroup.findInterface(1, 1, 1);
		} else {
			interfaceDn=(String) dnBuffer.toString();
			physIntf=(Interface) myRoot.getObject(interfaceDn);
		}
		// The interface is set to defaults before its access profile is created from it. Both have
		// their copy flags cleared before they are registered.
		atmInterfaceImpl= dataMapper.createAtmInterface(physIntf);
		dataMapper.setDefaultValues(atmInterfaceImpl);		
		accProfileImpl = dataMapper.createAccessProfile(atmInterfaceImpl);
		atmInterfaceImpl.clearCopyFlag();
		accProfileImpl.clearCopyFlag();
		myAtmModelGroup.addAtmInterface(atmInterfaceImpl);
		myRoot.addObject(atmInterfaceImpl);
		myRoot.addObject(accProfileImpl);
	}

	private void createIMAGAssociatedAtmInterface(String imagDn) {
		
		AtmInterfaceImpl atmInterfaceImpl;
		AccessProfileImpl accProfileImpl;
		ImaGroupImpl imagImpl=null;
		StringBuffer dnBuffer=new StringBuffer(imagDn);
		// The same eight-character prefix rewrite is used to look up the IMA group in the root.
		dnBuffer.replace(0, 8, "DN:");
		imagImpl=(ImaGroupImpl) myRoot.getObject(dnBuffer.toString());
		AtmModelDataMapper dataMapper=(AtmModelDataMapper) myAtmModelGroup.getDataMapper();
		atmInterfaceImpl= dataMapper.createAtmInterface(imagImpl);
		dataMapper.setDefaultValues(atmInterfaceImpl);		
		accProfileImpl = dataMapper.createAccessProfile(atmInterfaceImpl);
		atmInterfaceImpl.clearCopyFlag();
		accProfileImpl.clearCopyFlag();
		myAtmModelGroup.addAtmInterface(atmInterfaceImpl);
		myRoot.getModelRootImpl().addObject(atmInterfaceImpl);
		myRoot.getModelRootImpl().addObject(accProfileImpl);

	}


	/**
	 * Parses ACCP managed Objects. Creates instances of subclass and puts them
	 * in the cache(map)
	 *
	 * @param aRamlMo
	 *            Managed object with ACCP MO class
	 */
	private void readACCP(RAMLManagedObject aRamlMo) {
		String localMOID;
		String parentLocalMOID;
		RAMLParameter ramlParam;
		AccessProfileImpl accProfileImpl;
		AtmInterfaceImpl atmInterfaceImpl;
		// Objects of any other class are skipped, as are objects whose operation attribute does
		// not pass isOperationAttributeCorrect.
		if ((aRamlMo.getMOClass()).equals("ACCP")) {
			if(isOperationAttributeCorrect(aRamlMo)){
				localMOID = convertRelativeDNtoLMOID(aRamlMo.getDistName());
				parentLocalMOID = RamlUtilities.getParentLocalMoid(localMOID);
				// The parent ATM interface must already be registered in the root. If it is
				// missing, the ACCP object is dropped without setting the error flag.
				atmInterfaceImpl = (AtmInterfaceImpl) myRoot.getObject(parentLocalMOID);
				if (atmInterfaceImpl != null) {
					ramlParam = aRamlMo.getParameter("egressBandwidth");
					if (null != ramlParam) {
						// The profile is taken from the parent ATM interface, not created here.
						// That means the interface's creation must have already attached one.
						accProfileImpl = (AccessProfileImpl) atmInterfaceImpl.getAccessProfile();
						if (localMOID.contains("PWTIP")) {
							String value= ramlParam.getValue();
							try {
								int k = Integer.parseInt(value);
								// A PSN tunnel's bandwidth must be a whole multiple of 1132 within
								// 1132..144896. For example 2264 is accepted, while 2000 and 0 are
								// rejected. A non-numeric value fails in parseInt and takes the
								// same error path.
								if ((k%1132)!=0) {
									throw new Exception("egressBandwidth has to be in 1132 steps");
								} else if ((k<1132) ||(k>144896)) {
									throw new Exception("egressBandwidth range 1132...144896");
								}
								accProfileImpl.setBandwidthImpl(Integer.parseInt(ramlParam
										.getValue()));
							} catch (Exception e) {
								myLogger.error("ACCP egressBandwidth parameter has invalid value. egressBandwidth range for PSN Tunnel is 1132..144896, step 1132" + 
												"Value: " + value);
								myContentIncorrectFlag=true;
							}
						} else if ((atmInterfaceImpl.getAssociatedInterface()) instanceof SdhInterface) {
							String value= ramlParam.getValue();
							try {
								int k = Integer.parseInt(value);
								if ((k<36) ||(k>144896)) {
									throw new Exception("egressBandwidth range 36...144896");
								}
								accProfileImpl.setBandwidthImpl(k);
							} catch (Exception e) {
								myLogger.error("ACCP egressBandwidth parameter has invalid value. egressBandwidth range for SDH IF is 36..144896, step 1"+
										"Value: " + value);
								myContentIncorrectFlag=true;
							}							
						}
					}
				}
			}
		}
	}

	/**
	 * Parses INTP managed Objects. Creates instances of subclass and puts them
	 * in the cache(map)
	 *
	 * @param aRamlMo
	 *            Managed object with INTP MO class
	 */
	private void readINTP(RAMLManagedObject aRamlMo) {
		SystemTimeImpl systemTimeImpl;
		IpAddress ipAddressImpl;
		String paramValue;
		RAMLList ramlList;
		Vector<RAMLParameter> params;
		if ((aRamlMo.getMOClass()).equals("INTP")) {
				// A system time object is created for every INTP object, even when it has no
				// ntpServers list.
				systemTimeImpl = createSystemTime();
				ramlList = aRamlMo.getList("ntpServers");
				if (ramlList != null) {
					if (ramlList instanceof RAMLParameterList) {
						RAMLParameterList paramList = (RAMLParameterList) ramlList;
						params = (Vector<RAMLParameter>) (Vector) paramList.getParameters();
						// Each server is handled on its own. A bad address sets the error flag and
						// skips only that entry, so the servers before and after it are still
						// read.
						for (RAMLParameter parameter:params){
							try {
								NtpServerImpl ntpServerImpl = new NtpServerImpl(null, mySystemTimeModelGroup);
								ntpServerImpl.clearCopyFlag();
								paramValue = parameter.getValue();
								validateIpAddress(paramValue, "ntpServers", aRamlMo.getDistName());
								ipAddressImpl = new IpAddress(paramValue);
								ntpServerImpl.setIpAddressImpl(ipAddressImpl);
								ntpServerImpl.setObjectId(mySystemTimeModelGroup
										.getDataMapper().createObjectId(ntpServerImpl));
								// A server whose object id is already in the root is treated as a
								// duplicate and is not added again.
								if(myRoot.getObject(ntpServerImpl.getObjectId())==null)
								{
									systemTimeImpl.addNtpServer(ntpServerImpl);
									myRoot.addObject(ntpServerImpl);
								}
							} catch (Exception e) {
								myContentIncorrectFlag=true;
								myLogger.error("Address parsing failed for NTP IP Address.",e);
							}
						}
					}
				}
		}
	}

	private void readAndSetTrafficDescriptorId(RAMLManagedObject aRamlMo,
			VirtualPathImpl aVptImpl) {
		RAMLParameter ramlParam = aRamlMo.getParameter("trafficDescriptorId");
		if (null != ramlParam) {
			// The TRDE is looked up by "DN:TRDE-" plus the raw id. An unknown id sets a null
			// descriptor without logging anything.
			String trafficDescriptorDn = "DN:TRDE-"
					+ ramlParam.getValue();
			aVptImpl.setTrafficDescriptorImpl(((TrafficDescriptorImpl) myRoot.getObject(trafficDescriptorDn)));
		} else {
			myLogger.error("trafficDescriptorId parameter missing for VPCT. TRDE is mandatory for VPCT.");
			myContentIncorrectFlag=true;
		}
	}

	/**
	 * Parses VPTT managed Objects. Creates instances of subclass and puts them
	 * in the cache(map)
	 *
	 * @param aRamlMo VPTT MO class
	 */
	private void readVPTT(RAMLManagedObject aRamlMo) {
		String localMOID;
		VirtualPathImpl vptImpl;
		if ((aRamlMo.getMOClass()).equals("VPTT")) {
			if(isOperationAttributeCorrect(aRamlMo)){
				localMOID = convertRelativeDNtoLMOID(aRamlMo.getDistName());
				vptImpl = findVirtualPath(aRamlMo);
				if(vptImpl != null){
					((ObjectIdCollection) vptImpl.getObjectId()).add(localMOID);
				} else {
					myContext.addRaw("Missing Virtual Path (VPCT) for VPTT object.", aRamlMo.getDistName(),
						ValidationContext.ErrorType.INCORRECT_PARAMETER);
					myContentIncorrectFlag=true;
					myLogger.error("VPCT not found for VPTT."+localMOID);
				}
			}
		}
	}

	
	private VirtualPathImpl findVirtualPath(RAMLManagedObject aRamlMo) {
		String aVpttDistName = aRamlMo.getDistName();
		String id = null;
		String parentId = null;
		String grandParentId = null;
		String parentDistName;
		String grandParentDistName;

		id = Integer.toString(getLastIdFromLocalMOID(aVpttDistName));
		// Each step cuts the DN at its last dash, so the DN needs at least three dash-separated
		// levels. Otherwise lastIndexOf returns -1 and substring throws.
		parentDistName = aVpttDistName.substring(0, aVpttDistName.lastIndexOf('-'));
		parentId = Integer.toString(getLastIdFromLocalMOID(parentDistName));
		grandParentDistName = parentDistName.substring(0, parentDistName.lastIndexOf('-'));
		grandParentId = Integer.toString(getLastIdFromLocalMOID(grandParentDistName));

		if (grandParentId != null && parentId != null && id != null) {
			// The VPTT DN's last three numeric ids are turned into a VPCT suffix. For example
			// "...-1-2-3" gives "-1-2/VPCT-3". The first virtual path in iteration order whose
			// primary id ends with it is returned.
			String toFind = "-" + grandParentId + "-" + parentId + "/VPCT-" + id;
			for (AtmInterfaceImpl atmInterface : (List<AtmInterfaceImpl>) (List) myAtmModelGroup.getAtmInterfaces()) {
				for (VirtualPathImpl virtualPath : (List<VirtualPathImpl>) (List) atmInterface.getVirtualPaths()) {
					String pidString = (String) virtualPath.getPrimaryObjectId();
					if (pidString.endsWith(toFind)) {
						return virtualPath;
					}
				}
			}
			return null;
		}
		return null;
	}

	private VirtualChannelImpl findVirtualChannel(RAMLManagedObject aRamlMo) {
		String aVCCTDistName = aRamlMo.getDistName();
		String vpi = null;
		String vpiHex = null;
		String vciHex = null;
		String vci = null;
		String parentDistName = null;
		String parentId = null;
		String grandParentDistName = null;
		String grandParentId = null;
		int dashIndex;
		int dashIndexVptt;
		// the last id holds the VPI (2 hex digits) followed by the VCI (3 hex digits)
		dashIndex = aVCCTDistName.lastIndexOf('-');
		// The five characters after the last dash are read as two hex digits of VPI and three of
		// VCI. For example "-01020" gives VPI "01" = 1 and VCI "020" = 32. Fewer than five
		// characters after the dash throw StringIndexOutOfBoundsException, and non-hex digits
		// throw NumberFormatException. Neither is caught here.
		vpiHex = aVCCTDistName.substring(dashIndex+1,dashIndex+3);
		vciHex = aVCCTDistName.substring(dashIndex+3,dashIndex+6);
		vpi = Integer.toString(Integer.parseInt(vpiHex, 16));
		vci = Integer.toString(Integer.parseInt(vciHex, 16));
		
		parentDistName = aVCCTDistName.substring(0, aVCCTDistName.lastIndexOf('-'));
		dashIndexVptt = parentDistName.lastIndexOf('-');
		
		parentId = Integer.toString(getLastIdFromLocalMOID(parentDistName));
		grandParentDistName = parentDistName.substring(0, parentDistName.lastIndexOf('-'));
		grandParentId = Integer.toString(getLastIdFromLocalMOID(grandParentDistName));
		if (grandParentId != null && parentId != null && vpi != null && vci != null) {
				// The id is matched by suffix only, with decimal VPI and VCI. The first virtual
				// channel on any ATM interface whose primary id ends this way is returned, so the
				// iteration order of interfaces and paths decides between duplicates.
				String toFind = "VPTT-" + grandParentId + "-" + parentId + "-" + vpi + "/VCCT-" + vci;
				for(AtmInterfaceImpl atmInterface : (List<AtmInterfaceImpl>) (List) myAtmModelGroup.getAtmInterfaces()){
					for(VirtualPathImpl virtualPath : (List<VirtualPathImpl>) (List) atmInterface.getVirtualPaths()){
							for(VirtualChannelImpl virtualChannel : (List<VirtualChannelImpl>) (List) virtualPath.getVirtualChannels()){
								String pidString = (String) virtualChannel.getPrimaryObjectId();
								if (pidString.endsWith(toFind)) {
									return virtualChannel;
								}
							}
					}					
				}
				return null;
		}
		return null;
	}

	/**
	 * Parses VCCT managed Objects. Creates instances of subclass and puts them
	 * in the cache(map)
	 *
	 * @param aRamlMo
	 *            Managed object with VCCT MO class
	 */
	private void readVCCT(RAMLManagedObject aRamlMo) {
		String localMOID;
		VirtualChannelImpl vccImpl;
		VirtualPathImpl vptImpl;
		String parentVpct;
		if ((aRamlMo.getMOClass()).equals("VCCT")) {
			if(isOperationAttributeCorrect(aRamlMo)){
				localMOID = convertRelativeDNtoLMOID(aRamlMo.getDistName());
				vccImpl = new VirtualChannelImpl(new ObjectIdCollection(localMOID),
						myAtmModelGroup);
				vccImpl.clearCopyFlag();
				// VCI must parse and lie in 32..4095. For example 31 or 4096 rejects the whole
				// VCCT object before any lookup.
				int vci=-1;
				try {
					vci = Integer.parseInt(RamlUtilities
							.getIdFromLocalMOID(localMOID));
				} catch (Exception e) {
					myLogger.error("VCI parsing failed for VCCT object; Distname: " + localMOID);
					myContentIncorrectFlag=true;
					return;
				}
				if ((vci<32) || (vci>4095)) {
					myLogger.error("VCI is not in range for VCCT object; Distname: " + localMOID);
					myContentIncorrectFlag=true;
					return;					
				}
				vccImpl.setVciImpl(vci);
				readAndSetTrafficDescriptorId(aRamlMo, vccImpl);
				parentVpct = RamlUtilities.getParentLocalMoid(localMOID);
				vptImpl = (VirtualPathImpl) myRoot.getObject(parentVpct);
				// A channel is linked and registered only when its parent path carries a VPTT id
				// and a traffic descriptor was resolved. Otherwise each missing part is reported
				// separately.
				if(vptImpl != null && isVpttTerminated(vptImpl) && vccImpl.getTrafficDescriptor() != null){
					vccImpl.setVirtualPathImpl(vptImpl);
					vptImpl.addVirtualChannel(vccImpl);
					myRoot.addObject(vccImpl);
				} else {
					if(vptImpl == null || !isVpttTerminated(vptImpl)){
							myContext.addRaw("Missing Virtual Path (VPTT) for VCCT object.", aRamlMo.getDistName(),
								ValidationContext.ErrorType.INCORRECT_PARAMETER);
					}
					if(vccImpl.getTrafficDescriptor() == null){
							myContext.addRaw("trafficDescriptorId", "Missing Traffic Descriptor (TRDE) for VCCT object.", aRamlMo.getDistName(),
								ValidationContext.ErrorType.INCORRECT_PARAMETER);
					}
					myLogger.error("VPTT or TRDE modelobject not found for VCCT."+localMOID);					
					myContentIncorrectFlag=true;
					return;
				}
			}
		}
	}

	private void readAndSetTrafficDescriptorId(RAMLManagedObject aRamlMo,
			VirtualChannelImpl aVccImpl) {
		RAMLParameter ramlParam = aRamlMo.getParameter("trafficDescriptorId");
		if (null != ramlParam) {
			String trafficDescriptorDn = "DN:TRDE-"
					+ ramlParam.getValue();
			// An unknown TRDE id leaves the descriptor null, and readVCCT then rejects the
			// channel.
			aVccImpl.setTrafficDescriptorImpl(((TrafficDescriptorImpl) myRoot.getObject(trafficDescriptorDn)));
		} else {
			myContentIncorrectFlag=true;
			myLogger.error("TRDE not found for VCCT.");
		}
	}

	/**
	 * Parses A2ST managed Objects. Creates instances of subclass and puts them
	 * in the cache(map)
	 *
	 * @param aRamlMo
	 *            Managed object with A2ST MO class
	 */
	private void readA2ST(RAMLManagedObject aRamlMo) {
		String localMOID;
		Aal2SigImpl a2StImpl;
		VirtualChannelImpl vccImpl;
		if((aRamlMo.getMOClass()).equals("A2ST")){
			if(isOperationAttributeCorrect(aRamlMo)){
				localMOID = convertRelativeDNtoLMOID(aRamlMo.getDistName());
				vccImpl = findVirtualChannel(aRamlMo);
				// Signalling can be attached only to a channel whose id collection contains a VCTT
				// id.
				if(vccImpl != null && isVcttTerminated(vccImpl) && localMOID != null){
					a2StImpl = new Aal2SigImpl(localMOID, myAtmModelGroup,vccImpl);
					a2StImpl.clearCopyFlag();
					vccImpl.setVcTermination(a2StImpl);
					readStcAlarmEnable(aRamlMo, a2StImpl);
					readDestEndPointAddress(aRamlMo, a2StImpl);
					myRoot.addObject(a2StImpl);
				} else {
					myContext.addRaw("Missing Virtual Channel (VCTT) for A2ST object.", aRamlMo.getDistName(),
						ValidationContext.ErrorType.INCORRECT_PARAMETER);
					myContentIncorrectFlag=true;
					myLogger.error("VCTT not found for A2ST."+localMOID);
				}
			}
		}
	}


	private boolean isVcttTerminated(
			VirtualChannelImpl vccImpl) {
		return (vccImpl.getObjectId()).toString().contains("VCTT");
	}

	private boolean isVpttTerminated(VirtualPathImpl vptImpl) {
		return (vptImpl.getObjectId()).toString().contains("VPTT");
	}

	private void readStcAlarmEnable(RAMLManagedObject aRamlMo,
			Aal2SigImpl a2StImpl) {
		// False is set first so that a missing, null or invalid value still leaves a defined
		// state.
		a2StImpl.setStcAlarmEnabledImpl(false);
		RAMLParameter ramlParam = aRamlMo.getParameter("stcAlarmEnable");
		if (ramlParam != null) {
			if(ramlParam.getValue()!=null){
				try {
					a2StImpl.setStcAlarmEnabledImpl(readBooleanParameter(ramlParam
							.getValue()));
				} catch (Exception e) {
					// the default value (false) stays
					myContentIncorrectFlag=true;
					myLogger.error("stcAlarmEnable has invalid value: "+ramlParam
							.getValue()+" Valid values: true, false, 1, 0");
				}
			}			
		}
	}


	/**
	 * Parses A2UT managed Objects. Creates instances of subclass and puts them
	 * in the cache(map)
	 *
	 * @param aRamlMo
	 *            Managed object with A2UT MO class
	 */
	private void readA2UT(RAMLManagedObject aRamlMo) {
		String localMOID;
		Aal2UserPathImpl a2UtImpl;
		String parentLocalMOID;
		Aal2SigImpl a2StImpl;
		VirtualChannelImpl vccImpl;
		if((aRamlMo.getMOClass()).equals("A2UT")){
			if(isOperationAttributeCorrect(aRamlMo)){
				localMOID = convertRelativeDNtoLMOID(aRamlMo.getDistName());
				vccImpl = findVirtualChannel(aRamlMo);
				if(vccImpl != null && isVcttTerminated(vccImpl) && localMOID != null){
					a2UtImpl = new Aal2UserPathImpl(localMOID, myAtmModelGroup,vccImpl);
					a2UtImpl.clearCopyFlag();
					// Defaults are applied before pid and QoS are read, so a parse failure keeps
					// the default values. The path is still linked afterwards.
					myAtmModelGroup.getDataMapper().setDefaultValues(a2UtImpl);
					try {
						readPid(aRamlMo, a2UtImpl);
						readAal2UserPathQoS(aRamlMo,a2UtImpl);
					} catch (Exception e) {
						myContentIncorrectFlag=true;
						myLogger.error("pid value or parsing of Qos for Aal2userpath failed. ", e);
					}
					parentLocalMOID = RamlUtilities.getParentLocalMoid(localMOID);
					a2StImpl = (Aal2SigImpl) myRoot.getObject(parentLocalMOID);
					// The parent A2ST must already be in the root. Without it the user path is
					// dropped and no error is raised.
					if (a2StImpl != null) {
						vccImpl.setVcTermination(a2UtImpl);
						a2UtImpl.setAal2Sig(a2StImpl);
						a2StImpl.addAal2UserPath(a2UtImpl);
						myRoot.addObject(a2UtImpl);
					}
				} else {
					myContext.addRaw("Missing Virtual Channel (VCTT) for A2UT object.", aRamlMo.getDistName(),
						ValidationContext.ErrorType.INCORRECT_PARAMETER);
					myContentIncorrectFlag=true;
					myLogger.error("VCTT not found for A2UT."+localMOID);
				}
			}
		}
	}

	private void readPid(RAMLManagedObject ramlMo, Aal2UserPathImpl a2UtImpl) throws Exception {
		RAMLParameter ramlParam = ramlMo.getParameter("pid");
		if(null != ramlParam){
			// The accepted pid range is 0..99999999. A non-numeric value throws from parseInt, and
			// the caller catches it.
			int pid = Integer.parseInt(ramlParam.getValue());
			if(pid < 0 || pid > 99999999){
				throw new Exception("Range validation failed for parsing of Aal2UserPath pid value !!");
			}
			a2UtImpl.setPathIdImpl(pid);
		}
	}

	private void readAal2UserPathQoS(RAMLManagedObject ramlMo, Aal2UserPathImpl a2UtImpl) throws Exception {
		List<Integer> queueWeight = new ArrayList<Integer>();
		RAMLParameter ramlParam1 = ramlMo.getParameter("queue2Weight");
		RAMLParameter ramlParam2 = ramlMo.getParameter("queue3Weight");
		RAMLParameter ramlParam3 = ramlMo.getParameter("queue4Weight");
		// All three weights must be present, or the QoS stays unchanged.
		if (null != ramlParam1 && null != ramlParam2 && null != ramlParam3) {
			int queue2Weight = Integer.parseInt(ramlParam1.getValue());
			int queue3Weight = Integer.parseInt(ramlParam2.getValue());
			int queue4Weight = Integer.parseInt(ramlParam3.getValue());
			if ((queue2Weight < 1 && queue2Weight > 1000) ||
					(queue3Weight < 1 && queue3Weight > 1000) ||
					(queue4Weight < 1 && queue4Weight > 1000)){
				throw new Exception("Range validation failed for parsing of queueWeight of Aal2UserPath !!");
			}
			// Queue 1 is always given weight 0, so list index n-1 holds the weight of queue n.
			queueWeight.add(0);
			queueWeight.add(queue2Weight);
			queueWeight.add(queue3Weight);
			queueWeight.add(queue4Weight);
			a2UtImpl.setQoSConfigurationQueueImpl(queueWeight);
		}
	}

	private void readDestEndPointAddress(RAMLManagedObject aRamlMo,
			Aal2SigImpl a2StImpl) {
		RAMLParameter ramlParam = aRamlMo.getParameter("AAL2EndAddress");
		// A missing parameter and a value that fails validateA2EA both set the error flag. In
		// either case no end point address is set.
		if (ramlParam != null && validateA2EA(ramlParam.getValue())) {
			a2StImpl.setEndPointAddressImpl(ramlParam.getValue());
		} else {
			myContentIncorrectFlag=true;
			myLogger.error("Mandatory AAL2EndAddress parameter not found for A2ST.");
		}
	}

}
