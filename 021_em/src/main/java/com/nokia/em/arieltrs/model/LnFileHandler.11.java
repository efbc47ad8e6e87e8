package com.nokia.em.arieltrs.model;
import com.nokia.em.arieltrs.gui.util.GuiModelHelper;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ValidationContext;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.DscpEntry;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.IpNeImpl;
import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.dcn.PhbEntry.PerHopBehaviour;
import com.nokia.em.bts.trs.model.dcn.QualityOfServiceImpl;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry.TrafficType;
import com.nokia.em.bts.trs.model.hw.HwModelGroupImpl;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.security.CertificateManagerImpl;
import com.nokia.em.bts.trs.model.security.SecurityModelGroupImpl;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Moves certificate, QoS and proxy-ARP settings between RAML managed objects and the model. Bad
 * input is mostly logged and flagged in myContentIncorrectFlag rather than thrown, so one bad
 * value does not stop reading the rest of the file.
 */
public class LnFileHandler implements FileHandler {

    private ArielModelRootImpl myRoot;
    private HwModelGroupImpl myHwModelGroup;
    private DcnModelGroupImpl myDcnModelGroup;
    private SecurityModelGroupImpl mySecurityModelGroup;
    private static final HashMap<String, PhbEntry.PerHopBehaviour> myPhbValueScfToModelMap = new HashMap<String, PhbEntry.PerHopBehaviour>(5);
    private static final HashMap<String, TrafficTypeEntry.TrafficType> myTrafficTypeValueScfToModelMap = new HashMap<String, TrafficTypeEntry.TrafficType>(17);
	private static Map<String, PerHopBehaviour> myQueueWeightPhbValueScfToModelMap = null;
  
	/**
	 * Only ever set to true here; reading never clears it.
	 */
	private boolean myContentIncorrectFlag = false;
	
	private Logger myLogger;
	private ValidationContext myContext;
	

	private void writeCERTH(RAMLCMData cmdata) {
		CertificateManagerImpl certManager = (CertificateManagerImpl) mySecurityModelGroup.getCertificateManager();
		
		// With no certificate manager in the model, no CERTH object is written.
		if (certManager != null) {		

			RAMLManagedObject moObject = new RAMLManagedObject(this.convertLMOIDtoRelativeDN((String) certManager.getObjectId()),"CERTH","update",cmdata);
			
			// The port is written only together with a non-empty address, so an empty address
			// leaves out both parameters. The four parameters after this point are always written.
			if ((!certManager.getCmpServerAddress().isEmpty()) ) {
				RAMLParameter cmpServerIpAddress = 
						new RAMLParameter("cmpServerIpAddress", certManager.getCmpServerAddress().getAddress());
				moObject.setParameter(cmpServerIpAddress);
				
				RAMLParameter cmpServerPort = 
						new RAMLParameter("cmpServerPort", String.valueOf(certManager.getCmpServerPort()));
				moObject.setParameter(cmpServerPort);
			}
			if ((!certManager.getCertRepServerAddress().isEmpty())) {
				RAMLParameter crServerParameter = 
						new RAMLParameter("crServerIpAddress", certManager.getCertRepServerAddress().getAddress());
				moObject.setParameter(crServerParameter);
				
				RAMLParameter crServerPortParameter = 
						new RAMLParameter("crServerPort", String.valueOf(certManager.getCertRepServerPort()));
				moObject.setParameter(crServerPortParameter);
			}
			
			RAMLParameter btsCertificateUpdateTime = 
					new RAMLParameter("btsCertificateUpdateTime", certManager.getBtsCertificateUpdateTime());
			moObject.setParameter(btsCertificateUpdateTime);
			
			RAMLParameter caCertificateUpdateTime = 
					new RAMLParameter("caCertificateUpdateTime", certManager.getCaCertificateUpdateTime());
			moObject.setParameter(caCertificateUpdateTime);
			
			RAMLParameter caSubjectName = 
					new RAMLParameter("caSubjectName", certManager.getCaSubjectName());
			moObject.setParameter(caSubjectName);
			
			RAMLParameter crlUpdatePeriod = 
					new RAMLParameter("crlUpdatePeriod", String.valueOf(certManager.getCrlUpdatePeriod()));
			moObject.setParameter(crlUpdatePeriod);	
		}
	}

	private void readCERTH(RAMLManagedObject managedObject) {
		if (managedObject.getMOClass().equals("CERTH") && isOperationAttributeCorrect(managedObject)) {
			CertificateManagerImpl certManager = (CertificateManagerImpl) mySecurityModelGroup.getCertificateManager();
			
			if (certManager == null) {
				// The new manager gets its object id before anything else, because the validation
				// errors below use getObjectId().
				certManager = new CertificateManagerImpl(null, mySecurityModelGroup);
				certManager.clearCopyFlag();
				mySecurityModelGroup.getDataMapper().createObjectId(certManager);
				mySecurityModelGroup.setCertificateManager(certManager);
				mySecurityModelGroup.getDataMapper().setDefaultValues(certManager);
			}				

			try {
				RAMLParameter parameter = managedObject.getParameter("cmpServerIpAddress");
				if (null != parameter) {					
					String value = parameter.getValue();				
					validateIpAddress(value, "cmpServerIpAddress", managedObject.getDistName());
					if (! value.equals("") && !value.equals("0.0.0.0"))
						certManager.setCmpServerAddressImpl(new IpAddress(value));
				}					

				parameter	= managedObject.getParameter("cmpServerPort");
				if (null != parameter) {					
					int port = Integer.parseInt(parameter.getValue());
					// Ports outside 1..65535 are thrown here so that they get the same logging and
					// flagging as parse failures.
					if (port < 1 || port > 65535)
						throw new Exception("cmpServerPort range validation failed");
					certManager.setCmpServerPortImpl(port);
				}
				
			} catch (Exception e) {
				myContentIncorrectFlag = true;
				myLogger.error("cmpServer address or port parsing failed for CERTH manager. ", e);
			}
			 
			RAMLParameter parameter = managedObject.getParameter("btsCertificateUpdateTime");
			if (null != parameter) {
				try {				
					int time = parameter.getValueAsInt();
					// Unlike crlUpdatePeriod, update times outside 1..180 are dropped without a
					// validation error or setting the content flag.
					if (time < 1 || time > 180)
						; // out-of-range values are ignored
					else 
						certManager.setBtsCertificateUpdateTimeImpl(time);
				} catch (NumberFormatException nfe) {
					// non-numeric values are ignored
				}				
			}	
			
			parameter = managedObject.getParameter("caCertificateUpdateTime");
			if (null != parameter) {
				try {				
					int time = parameter.getValueAsInt();
					if (time < 1 || time > 180)
						; // out-of-range values are ignored
					else 
						certManager.setCaCertificateUpdateTimeImpl(time);
				} catch (NumberFormatException nfe) {
					// non-numeric values are ignored
				}		
			}
			
			parameter = managedObject.getParameter("caSubjectName");
			if (null != parameter) {
				String caName = parameter.getValue();
				// The length check comes first. A name over 128 characters is reported as too long
				// without checking its characters.
				if (caName.length() <= 128) {
					if (validateSubjectNameParameter("caSubjectName", caName, 128))
						certManager.setCaSubjectNameImpl(caName);
					else {
						myContext.add("caSubjectName", "Incorrect characters used in the subject name parameter.",
								(String) certManager.getObjectId(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
						myContentIncorrectFlag = true;
						myLogger.error("Incorrect characters used in the subject name parameter. ");
					}			
				} 
				else {
					myContext.add("caSubjectName", "Too many characters used in the subject name parameter.",
							(String) certManager.getObjectId(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
                    myContentIncorrectFlag = true;
                    myLogger.error("Too many characters used in the subject name parameter. ");
				}
			}
			
			parameter = managedObject.getParameter("crlUpdatePeriod");
			if (null != parameter) {
				try {
					int time = parameter.getValueAsInt();
                    // crlUpdatePeriod accepts 0..8760. Values outside this range are reported and
                    // leave the current value unchanged.
                    if (time < 0 || time > 8760) {
                    	myContext.add("crlUpdatePeriod range validation failed", 
							(String) certManager.getObjectId(), ValidationContext.ErrorType.INCORRECT_PARAMETER);
						myContentIncorrectFlag = true;
						myLogger.error("crlUpdatePeriod range validation failed. ");
                    } else
						certManager.setCrlUpdatePeriodImpl(time);
				} catch (NumberFormatException nfe) {
					// non-numeric values are ignored
				}
			}	
		}
	}
	
	private void readQoS(RAMLManagedObject managedObject) {
		if (managedObject.getMOClass().equals("QOS") && isOperationAttributeCorrect(managedObject)) {
			try {				
				QualityOfServiceImpl qos = (QualityOfServiceImpl) myDcnModelGroup.getIpNe().getQualityOfService();
				if (qos == null) {
					qos = new QualityOfServiceImpl(null, myDcnModelGroup);
					qos.clearCopyFlag();
					myDcnModelGroup.getDataMapper().createObjectId(qos);				
					((IpNeImpl) myDcnModelGroup.getIpNe()).setQualityOfServiceImpl(qos);
					qos.setIpNe((IpNeImpl) myDcnModelGroup.getIpNe());
					myDcnModelGroup.getDataMapper().setDefaultValues(qos);
					myRoot.addObject(qos);
				} 
				// Order matters: an exception in any of these three readers ends up in the catch
				// below. A bad PHB weight therefore also skips the traffic type and DSCP reading
				// for this object.
				readPhbEntries(managedObject, qos);
				readTrafficTypeEntries(managedObject, qos);
				readDscpEntries(managedObject, qos);
									
			} catch (Exception e) {
				myContentIncorrectFlag = true;
				myLogger.error("PHB or TrafficType parsing failed for QOS. ", e);
			}
		}
	}
		
	private void readPhbEntries(RAMLManagedObject managedObject, QualityOfServiceImpl qos) {
		Map<PerHopBehaviour, PhbEntry> phbEntries = new HashMap<PerHopBehaviour, PhbEntry>(qos.getPhbEntries());		
		RAMLList ramlList = managedObject.getList("perHopBehaviourWeightList");
		if (ramlList == null || !(ramlList instanceof RAMLItemList)) {
			// no weight list: current entries are kept
		} else {
			 RAMLItemList ramlItemList = (RAMLItemList) ramlList; 
			 for(final RAMLItem ramlItem : (Vector<RAMLItem>) (Vector) ramlItemList.getItems()) {					 	
				 for (final RAMLParameter ramlParameter : (Vector<RAMLParameter>) (Vector) ramlItem.getParameters()) {						 
					 // Keys are RAML parameter names inside the weight list items.
					 PerHopBehaviour perHopBehaviour = myQueueWeightPhbValueScfToModelMap.get(ramlParameter.getName());
					 int weight = Integer.parseInt(ramlParameter.getValue());
					 // Only PHBs already in the model can get a new weight. Unknown names, weights
					 // outside 1..10000 and PHBs without a current entry are flagged and skipped.
					 // A non-numeric weight throws out of this method.
					 if(null == perHopBehaviour || weight < 1 || weight > 10000 ||
						 phbEntries.get(perHopBehaviour) == null) {
						 //Error
						 myContentIncorrectFlag = true;
						 myLogger.error("perHopBehaviourWeightList parsing failed for QOS. ");
					 } else {
						 PhbEntry phbLclEntry = new PhbEntry(perHopBehaviour, 0, weight);
						 phbEntries.put(phbLclEntry.getPhb(), phbLclEntry);
					 }
				 }
			 } 
		}
		  
		qos.setPhbEntriesImpl(phbEntries);
	}
	
	private void readTrafficTypeEntries(RAMLManagedObject managedObject, QualityOfServiceImpl qos) throws Exception {
		Map<TrafficType, TrafficTypeEntry> trafficTypeEntries = 
				new HashMap<TrafficType, TrafficTypeEntry>(qos.getTrafficTypeEntries());
		RAMLParameter parameter;
  
		// These single DSCP values replace the whole entry for their traffic type, with no PHB and
		// VLAN priority 0. The trafficTypesMap below is read afterwards, so its item wins for the
		// same traffic type.
		parameter = managedObject.getParameter("cPlaneDscp");
		if (null != parameter) {
			List<Integer> dscpList = new ArrayList<Integer>(1);
			dscpList.add(parameter.getValueAsInt());
			TrafficTypeEntry trafficTypeEntry = new TrafficTypeEntry(TrafficTypeEntry.TrafficType.CPLANE, null, dscpList, 0, 0);
			trafficTypeEntries.put(trafficTypeEntry.getTrafficType(), trafficTypeEntry);
		}

		parameter = managedObject.getParameter("mPlaneDscp");
		if (null != parameter) {
			List<Integer> dscpList = new ArrayList<Integer>(1);
			dscpList.add(parameter.getValueAsInt());
			TrafficTypeEntry trafficTypeEntry = new TrafficTypeEntry(TrafficTypeEntry.TrafficType.MPLANE, null, dscpList, 0, 0);
			trafficTypeEntries.put(trafficTypeEntry.getTrafficType(), trafficTypeEntry);
		}

		parameter = managedObject.getParameter("icmpDscp");
		if (null != parameter) {
			List<Integer> dscpList = new ArrayList<Integer>(1);
			dscpList.add(parameter.getValueAsInt());
			TrafficTypeEntry trafficTypeEntry = new TrafficTypeEntry(TrafficTypeEntry.TrafficType.ICMP, null, dscpList, 0, 0);
			trafficTypeEntries.put(trafficTypeEntry.getTrafficType(), trafficTypeEntry);
		}

		parameter = managedObject.getParameter("sPlaneDscp");
		if (null != parameter) {
			List<Integer> dscpList = new ArrayList<Integer>(1);
			dscpList.add(parameter.getValueAsInt());
			TrafficTypeEntry trafficTypeEntry = new TrafficTypeEntry(TrafficTypeEntry.TrafficType.SPLANE, null, dscpList, 0, 0);
			trafficTypeEntries.put(trafficTypeEntry.getTrafficType(), trafficTypeEntry);
		}

		parameter = managedObject.getParameter("ikeDscp");
		if (null != parameter) {
			List<Integer> dscpList = new ArrayList<Integer>(1);
			dscpList.add(parameter.getValueAsInt());
			TrafficTypeEntry trafficTypeEntry = new TrafficTypeEntry(TrafficTypeEntry.TrafficType.IKE, null, dscpList, 0, 0);
			trafficTypeEntries.put(trafficTypeEntry.getTrafficType(), trafficTypeEntry);
		}

		RAMLList ramlList = managedObject.getList("trafficTypesMap");

		if (ramlList != null) {
			if (!(ramlList instanceof RAMLItemList)) {
				// not an item list: current entries are kept
			} else {
				RAMLItemList ramlItemList = (RAMLItemList) ramlList;
				for (final RAMLItem ramlItem : (Vector<RAMLItem>) (Vector) ramlItemList.getItems()) {

					RAMLParameter dscpParam = ramlItem.getParameter("dscpList");
					final List<Integer> dsmValue = parseDscpList(dscpParam.getValue());
					RAMLParameter phbParam = ramlItem.getParameter("pHB");
					PerHopBehaviour perHopBehaviour = myPhbValueScfToModelMap.get(phbParam.getValue());
					RAMLParameter trafficTypeParam = ramlItem.getParameter("trafficType");

					TrafficType trafficType = myTrafficTypeValueScfToModelMap.get(trafficTypeParam.getValue());
					int vlanPrio = ramlItem.getParameter("vlanPrio") != null ? ramlItem.getParameter("vlanPrio")
							.getValueAsInt() : 0;
					// An item is accepted only for a traffic type that already has an entry,
					// including ones just added from the single DSCP parameters above, and only
					// with vlanPrio 0..7. A missing dscpList, pHB or trafficType parameter throws,
					// which readQoS catches.
					if (null == dsmValue || null == perHopBehaviour || null == trafficType || vlanPrio < 0
							|| vlanPrio > 7 || trafficTypeEntries.get(trafficType) == null) {

						// Error
						myContentIncorrectFlag = true;
						myLogger.error("trafficTypesMap parsing failed for QOS. ");
					} else {
						TrafficTypeEntry lclTrafficTypeEntry = new TrafficTypeEntry(trafficType, perHopBehaviour,
								dsmValue, 0, vlanPrio);
						trafficTypeEntries.put(lclTrafficTypeEntry.getTrafficType(), lclTrafficTypeEntry);
					}
				}
			}
		}
		qos.setTrafficTypeEntries(trafficTypeEntries);
	}
	
	private void readDscpEntries(RAMLManagedObject managedObject, QualityOfServiceImpl qos) throws Exception {
		Map<Integer, DscpEntry> dscpEntries = new HashMap<Integer, DscpEntry>(qos.getDscpEntries());
		List dscpMap = RamlUtilities.getRamlItemList(managedObject, "dscpMap");
		RAMLParameter parameter;
		if (dscpMap != null) {
			for (RAMLItem item : (List<RAMLItem>) dscpMap) {
				parameter = item.getParameter("dscp");
				final int dscpValue = parameter.getValueAsInt();
				parameter = item.getParameter("pHB");
				PerHopBehaviour perHopBehaviour = myPhbValueScfToModelMap.get(parameter.getValue());
				parameter = item.getParameter("vlanPrio");
				final int vlanPrio = parameter.getValueAsInt();

				// Only DSCP values that already have an entry can be remapped; no new DSCP keys
				// are added. vlanPrio must be 0..7.
				if (null == perHopBehaviour || vlanPrio < 0 || vlanPrio > 7
						|| dscpEntries.get(dscpValue) == null) {

					// Error
					myContentIncorrectFlag = true;
					myLogger.error("trafficTypesMap parsing failed for QOS. ");
				} else {
					DscpEntry lclDscpEntry = new DscpEntry(dscpValue, perHopBehaviour, vlanPrio);
					dscpEntries.put(lclDscpEntry.getDscpValue(), lclDscpEntry);
				}
			}
			// The model is updated only when a dscpMap list exists; otherwise the current DSCP
			// entries stay as they are.
			qos.setDscpEntries(dscpEntries);
		}
	}

	/**
	 * Parses a comma-separated list such as "10,46,70" into [10, 46]. The out-of-range 70 is
	 * reported and dropped, so the result is never null and may be empty.
	 */
	private List<Integer> parseDscpList(final String in) {
		final List<Integer> ret = new ArrayList<Integer>(); 
		final StringTokenizer st = new StringTokenizer(in, ",");
		while (st.hasMoreTokens()) {
			final Integer t;
			try {				
				t = Integer.parseInt(st.nextToken());
				if (t < 0 || t > 63) {
					throw new Exception("Range validation failed for dscpList value.");
				}
				ret.add(t);
			} catch (Exception e) {
				// Errors are always reported against this fixed name, whatever QOS object is being
				// read.
				myContext.add("dscpList", "Range validation (0..63) failed for dscpList value.", 
						"FTM-1/IPNO-1/QOS-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
					myContentIncorrectFlag = true;
				myLogger.error("trafficTypesMap parsing failed for QOS. ");
			}
		}				
		return ret;
	}

	private String extractPrefix(Object object) {
		Object src = object;
		
		// A whole file is narrowed to the first FTM object of the first CM data block that has
		// one. Without one, the file itself stays in src, and the method returns "".
		if(src instanceof RAMLFile) {
			for(Object cm : ((RAMLFile) src).getCMData()) {
				if(cm instanceof RAMLCMData) {
					Vector<?> mos = ((RAMLCMData) cm).getMOsByClass("FTM");
					if(mos != null && !mos.isEmpty()) {
					    src = mos.get(0);
						break;
					}
				}
			}
		}
		
		if(src instanceof RAMLManagedObject) {
			String name = ((RAMLManagedObject) src).getDistName();
			// Keeps everything before "FTM-1" in the distinguished name, so "A-1/B-2/FTM-1" gives
			// "A-1/B-2/". A name without "FTM-1" makes substring throw.
			return name.substring(0,name.indexOf("FTM-1"));
		}
		
		return "";
	}

	private String extractVersion(Object object) {
		Object src = object;
		
		if(src instanceof RAMLFile) {
			for(Object cm : ((RAMLFile) src).getCMData()) {
				if(cm instanceof RAMLCMData) {
					Vector<?> mos = ((RAMLCMData) cm).getMOsByClass("FTM");
					if(mos != null && !mos.isEmpty()) {
						src = mos.get(0);
						break;
					}
				}
			}
		}
		
		if(src instanceof RAMLManagedObject) {
			String ver = ((RAMLManagedObject) src).getVersion();
			return ver;
		}
		
		return "";
	}
		
	/**
	 * Runs only when the context carries a RAML validation context. Only an FTM object gets the
	 * metadata and is validated; anything else is silently skipped.
	 */
	private void validateRaml(Object object, RAMLMetaDataFile metaData) {		
		RAMLValidationContext raml = myContext.getRamlValidationContext();
		if(raml != null) {
			Object src = object;
			
			if(src instanceof RAMLFile) {
				for(Object cm : ((RAMLFile) src).getCMData()) {
					if(cm instanceof RAMLCMData) {
						Vector<?> mos = ((RAMLCMData) cm).getMOsByClass("FTM");
						if(mos != null && !mos.isEmpty()) {
							src = mos.get(0);
							break;
						}
					}
				}
			}
			
			if(src instanceof RAMLManagedObject && "FTM".equals(((RAMLManagedObject) src).getMOClass())) {
				RAMLManagedObject mo = (RAMLManagedObject) src;
				
				mo.addMetaData(metaData);
				
				mo.validate(raml);				
			}			
		}
	}

 
	private void writeProxyArpAddresses(final RAMLManagedObject managedObject, final EthernetDcnIface iface) {
		List<IpAddress> proxyArpAddresses = iface.getProxyArpAddresses();

		if (FlagManager.isProxyArpSupported()) {
			// An empty address list writes no proxyArpIpAddrList at all. Nothing is written when
			// proxy ARP is not supported.
			if (!proxyArpAddresses.isEmpty()) {
				RAMLParameterList parameterList = new RAMLParameterList();
				parameterList.setName("proxyArpIpAddrList");
				managedObject.addList(parameterList);				
				
				for (IpAddress addr : proxyArpAddresses) {
					parameterList.add(new RAMLParameter(addr.getAddress()));
				}
			}
		}
	}
	
	private void readProxyArpAddresses(final RAMLManagedObject managedObject, final EthernetDcnIfaceImpl iface) {
		if (FlagManager.isProxyArpSupported()) {			
			RAMLList ramlList = managedObject.getList("proxyArpIpAddrList");           
			if (ramlList instanceof RAMLParameterList) {					
				// At most one address per proxy-ARP address type is kept. The first extra entry
				// sets the content flag and stops the loop.
				int numberOfAddrs = AddressType.getProxyArpAddressTypes().size();
				List<IpAddress> addrs = new ArrayList<IpAddress>(numberOfAddrs);
				RAMLParameterList parameterList = (RAMLParameterList) ramlList;			
				for (final RAMLParameter parameter : (Vector<RAMLParameter>) (Vector) parameterList.getParameters()) {
					String parsedValue = parameter.getValue();
					try {
						if (addrs.size() != numberOfAddrs) {
							validateIpAddress(parsedValue, "proxyArpIpAddrList", managedObject.getDistName());
							addrs.add(new IpAddress(parsedValue));
						} else {
							myContentIncorrectFlag = true;
							break;
						} 
					} catch (Exception e) {							
						myContentIncorrectFlag = true;
					} 
				}
				// When the list is present, it replaces the current addresses, even if none were
				// valid. A missing list or one of another kind leaves them untouched.
				iface.setProxyArpAddressesImpl(addrs);
			} 
		} 
	}
	
	/**
	 * Returns true only when the object is rejected for the unit at position 1,1, which is an
	 * IPSECC object on unit type 16. Without that unit, everything is accepted.
	 */
	private boolean validateAgainstUnitType(final RAMLManagedObject managedObject) {
		managedObject.getDistName();	
		Unit fm = myHwModelGroup.findUnit(1, 1);
		
		if (fm != null) {
			int actualType = fm.getActualType();
			switch(actualType) {
				// this unit type does not support IPSECC
				case 16: {
					if (managedObject.getMOClass().equals("IPSECC")) {						
						myContext.addRaw("ManagedObject " + managedObject.getMOClass()	+ " is not supported in the "  + 
								GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(getClass()), actualType) + " transport submodule",
								managedObject.getDistName(), ValidationContext.ErrorType.INCOMPLETE_CONFIGURATION);
						myContentIncorrectFlag = true;
						myLogger.error("ManagedObject " + managedObject.getMOClass() 
								+ " is not supported in the "  
								+ GuiModelHelper.unitTypeToGuiText(I18n.getI18n().getBundle(getClass()), actualType) + " transport sub-module.");
						return true;
					}
					break;
				}
				default: {
				}
			}
		} else {
			// no transport submodule present
			// do nothing 
		}
		return false;
	}	
}
