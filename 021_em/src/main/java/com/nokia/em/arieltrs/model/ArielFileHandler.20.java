package com.nokia.em.arieltrs.model;

import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ValidationContext;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.PhbEntry.PerHopBehaviour;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry.TrafficType;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.ipaddressvalidator.AddressType;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

public class ArielFileHandler implements FileHandler {
  private DcnModelGroupImpl myDcnModelGroup;
  private boolean myContentIncorrectFlag = false;
  private Logger myLogger;
  private ValidationContext myContext;



  /**
   * Validates PHB to VLAN priority mapping. Corresponding SG1...SG6 VlanPrio
   * value has to be used for PHB used for other Traffic Types than SG1..SG6.
   * Adds validation problems to the validation context and corrects wrong values.
   * Generates faults to log file.
   * @param trafficTypeMap Map containing TrafficTypeEntries.
   */
  private void validatePHBtoVLANPriorityMapping(
    Map<TrafficTypeEntry.TrafficType, TrafficTypeEntry> trafficTypeMap) {

    for (TrafficTypeEntry ttEntry : trafficTypeMap.values()) {
      // Only non-SG traffic types are checked; SG1..SG6 serve as the reference for the VLAN
      // priority of each PHB.
      if ((ttEntry.getTrafficType() != TrafficType.SG1) &&
        (ttEntry.getTrafficType() != TrafficType.SG2) &&
        (ttEntry.getTrafficType() != TrafficType.SG3) &&
        (ttEntry.getTrafficType() != TrafficType.SG4) &&
        (ttEntry.getTrafficType() != TrafficType.SG5) &&
        (ttEntry.getTrafficType() != TrafficType.SG6)) {

        String requirementIds = "FTM-1/IPNO-1/QOS-1";
        // Returns 0 when no SG1..SG6 entry uses this PHB, so the entry is then forced to VLAN
        // priority 0.
        int vlanPrioSG = getVlanPrioForSG1_to_SG6_viaPHB(trafficTypeMap, ttEntry.getPhb());
        if (ttEntry.getVlanPrio() != vlanPrioSG) {
          myContext.add("vlanPrio", "VLAN priority has to be defined according to Per Hop Behavior for " +
            "other Traffic types than SG1..SG6.", requirementIds, ValidationContext.ErrorType.INCORRECT_PARAMETER);
          myContentIncorrectFlag = true;
          myLogger.error("PHB - VLAN Priority mapping validation failed for traffictype: " + ttEntry.getTrafficType() +
            " Corresponding SG vlanprio: " + Integer.toString(vlanPrioSG) + " Traffictype vlanprio: " + Integer.toString(ttEntry.getVlanPrio()));
          // Fix vlan priority value
          ttEntry.setVlanPrio(vlanPrioSG);
        }
      }
    }
  }

  /**
   * Return corresponding VLAN priority according to Per Hop Behavior for
   * SG1..SG6 traffic types.
   * @param trafficTypeMap Map containing TrafficTypeEntries.
   * @param phb PerHopBehaviour used.
   * @return VlanPrio value according to given PHB, 0 if no SG1..SG6 entry uses it.
   */
  private int getVlanPrioForSG1_to_SG6_viaPHB(
    Map<TrafficTypeEntry.TrafficType, TrafficTypeEntry> trafficTypeMap,
    PerHopBehaviour phb) {

    int vlanPrio = 0;
    for (TrafficTypeEntry ttEntry : trafficTypeMap.values()) {
      if (((ttEntry.getTrafficType() == TrafficType.SG1) ||
        (ttEntry.getTrafficType() == TrafficType.SG2) ||
        (ttEntry.getTrafficType() == TrafficType.SG3) ||
        (ttEntry.getTrafficType() == TrafficType.SG4) ||
        (ttEntry.getTrafficType() == TrafficType.SG5) ||
        (ttEntry.getTrafficType() == TrafficType.SG6)) &&
        (ttEntry.getPhb() == phb)) {
        // The first matching SG entry in map iteration order wins if several SG types share the
        // PHB.
        vlanPrio = ttEntry.getVlanPrio();
        break;
      }
    }
    return vlanPrio;
  }

  /**
   * Validates default PHB parameter values for QoS traffic type.
   *
   * @param phbParam Per Hop Behaviour parameter
   * @param trafficType Traffic type
   * @return Returns new PHB parameter value if previous one didn't match to correct one or
   * returns back given PHB parameter value
   */
  private PerHopBehaviour validateQosTraffictypePHBParameterForSG1_SG6(PerHopBehaviour phbParam, TrafficType trafficType) {
    // Fixed mapping: SG1 EF, SG2 AF4, SG3 AF3, SG4 AF2, SG5 AF1, SG6 BE. Other traffic types
    // return the given PHB unchanged and are not reported.
    PerHopBehaviour phbBehaviour = phbParam;
    if (trafficType == TrafficType.SG1) {
      if (phbBehaviour != PerHopBehaviour.EF) {
        myContext.add("pHB", "Incorrect Per Hop Behavior value for SG1 Traffic type.",
          "FTM-1/IPNO-1/QOS-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
        myContentIncorrectFlag = true;
        myLogger.error("Incorrect pHB value for SG1 TrafficType");
      }
      // Set unconditionally, so the returned value is always the fixed PHB for SG1..SG6, whether
      // or not it was reported.
      phbBehaviour = PerHopBehaviour.EF;
    } else if (trafficType == TrafficType.SG2) {
      if (phbBehaviour != PerHopBehaviour.AF4) {
        myContext.add("pHB", "Incorrect Per Hop Behavior value for SG2 Traffic type.",
          "FTM-1/IPNO-1/QOS-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
        myContentIncorrectFlag = true;
        myLogger.error("Incorrect pHB value for SG2 TrafficType");
      }
      phbBehaviour = PerHopBehaviour.AF4;
    } else if (trafficType == TrafficType.SG3) {
      if (phbBehaviour != PerHopBehaviour.AF3) {
        myContext.add("pHB", "Incorrect Per Hop Behavior value for SG3 Traffic type.",
          "FTM-1/IPNO-1/QOS-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
        myContentIncorrectFlag = true;
        myLogger.error("Incorrect pHB value for SG3 TrafficType");
      }
      phbBehaviour = PerHopBehaviour.AF3;
    } else if (trafficType == TrafficType.SG4) {
      if (phbBehaviour != PerHopBehaviour.AF2) {
        myContext.add("pHB", "Incorrect Per Hop Behavior value for SG4 Traffic type.",
          "FTM-1/IPNO-1/QOS-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
        myContentIncorrectFlag = true;
        myLogger.error("Incorrect pHB value for SG4 TrafficType");
      }
      phbBehaviour = PerHopBehaviour.AF2;
    } else if (trafficType == TrafficType.SG5) {
      if (phbBehaviour != PerHopBehaviour.AF1) {
        myContext.add("pHB", "Incorrect Per Hop Behavior value for SG5 Traffic type.",
          "FTM-1/IPNO-1/QOS-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
        myContentIncorrectFlag = true;
        myLogger.error("Incorrect pHB value for SG5 TrafficType");
      }
      phbBehaviour = PerHopBehaviour.AF1;
    } else if (trafficType == TrafficType.SG6) {
      if (phbBehaviour != PerHopBehaviour.BE) {
        myContext.add("pHB", "Incorrect Per Hop Behavior value for SG6 Traffic type.",
          "FTM-1/IPNO-1/QOS-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
        myContentIncorrectFlag = true;
        myLogger.error("Incorrect pHB value for SG6 TrafficType");
      }
      phbBehaviour = PerHopBehaviour.BE;
    }

    return phbBehaviour;
  }

  /**
   * Parses comma separated list of integers in a string. A value that is
   * not an integer within 0..63 range is skipped, reported to the validation
   * context and the content incorrect flag is set.
   * @param str String that contains comma separated list of integers.
   * @return List<Integer> containing the valid integer values in string.
   */
  private List<Integer> parseDscpList(String str) {

    List<Integer> intList = new ArrayList<Integer>();

    // Empty tokens are skipped by StringTokenizer, so "1,,2" yields 1 and 2 with no error; spaces
    // stay in the token, so " 3" fails to parse.
    StringTokenizer tknzr = new StringTokenizer(str, ",");
    while (tknzr.hasMoreTokens()) {
      try {
        Integer i = Integer.parseInt(tknzr.nextToken());
        if ((i >= 0) && (i <= 63)) {
          intList.add(i);
        } else {
          // Thrown only to share the catch block below; a non-number and an out-of-range number
          // are reported the same way.
          throw new Exception("Range validation failed for dscpList value.");
        }
      } catch (Exception e) {
        myContext.add("dscpList", "Range validation (0..63) failed for dscpList value.",
          "FTM-1/IPNO-1/QOS-1", ValidationContext.ErrorType.INCORRECT_PARAMETER);
        // A bad value is dropped and parsing continues, so "5,70,10" returns [5, 10] and reports
        // one problem.
        myContentIncorrectFlag = true;
        myLogger.error("trafficTypesMap parsing failed for QOS. ");
      }
    }

    return intList;
  }

  /**
   * Raml parsing, extract prefix from a Raml file.
   * @param ramlData Data that is extracted from Raml file.
   * @return The prefix value from a Raml file.
   */
  private String extractPrefix(Object ramlData) {
    String prefix = "";
    if (ramlData instanceof RAMLFile) {
      RAMLFile file = (RAMLFile) ramlData;
      Iterator<?> ramlFileItr = file.getCMData().iterator();
      while (ramlFileItr.hasNext()) {
        Object obj = ramlFileItr.next();
        if (obj instanceof RAMLCMData) {
          RAMLCMData cmData = (RAMLCMData) obj;
          Vector<?> objects = cmData.getMOsByClass("FTM");
          if (objects != null && !objects.isEmpty()) {
            // The first FTM managed object found in any CMData block wins; a RAMLFile with no FTM
            // object leaves ramlData as the file itself, so the prefix stays empty.
            ramlData = objects.get(0);
            break;
          }
        }
      }
    }
    if (ramlData instanceof RAMLManagedObject) {
      RAMLManagedObject ramlMO = (RAMLManagedObject) ramlData;
      String distName = ramlMO.getDistName();
      // A distName without "FTM-1" makes indexOf return -1 and substring throw
      // StringIndexOutOfBoundsException; callers get no empty-string fallback in that case.
      int index = distName.indexOf("FTM-1");
      // Everything before "FTM-1" is kept, including any trailing separator, so a distName of
      // "PLMN-1/BTS-2/FTM-1" gives the prefix "PLMN-1/BTS-2/".
      prefix = distName.substring(0, index);
    }
    return prefix;
  }

  /**
   * Raml parsing, extract version from a Raml file.
   * @param ramlData Data that is extracted from Raml file.
   * @return The version value from a Raml file
   */
  private String extractVersion(Object ramlData) {
    String version = "";
    if (ramlData instanceof RAMLFile) {
      RAMLFile file = (RAMLFile) ramlData;
      Iterator<?> ramlFileItr = file.getCMData().iterator();
      while (ramlFileItr.hasNext()) {
        Object obj = ramlFileItr.next();
        if (obj instanceof RAMLCMData) {
          RAMLCMData cmData = (RAMLCMData) obj;
          Vector<?> objects = cmData.getMOsByClass("FTM");
          if (objects != null && !objects.isEmpty()) {
            // Same lookup as in extractPrefix: only the first FTM managed object is used, and a
            // file without one yields an empty version.
            ramlData = objects.get(0);
            break;
          }
        }
      }
    }
    if (ramlData instanceof RAMLManagedObject) {
      RAMLManagedObject ramlMO = (RAMLManagedObject) ramlData;
      version = ramlMO.getVersion();
    }
    return version;
  }

  /**
   * Raml validation.
   * @param ramlData Data that is iterated to find FTM level managed object
   * that's validated.
   * @param ramlMetaDataFile Raml metadata file.
   */
  private void validateRaml(Object ramlData, RAMLMetaDataFile ramlMetaDataFile) {
    // Without a RAML validation context nothing is validated and no metadata is attached to the
    // managed object.
    RAMLValidationContext validCont = myContext.getRamlValidationContext();
    if (validCont != null) {
      if (ramlData instanceof RAMLFile) {
        RAMLFile file = (RAMLFile) ramlData;
        Iterator<?> ramlFileItr = file.getCMData().iterator();
        while (ramlFileItr.hasNext()) {
          Object obj = ramlFileItr.next();
          if (obj instanceof RAMLCMData) {
            RAMLCMData cmData = (RAMLCMData) obj;
            Vector<?> objects = cmData.getMOsByClass("FTM");
            if (objects != null && !objects.isEmpty()) {
              ramlData = objects.get(0);
              break;
            }
          }
        }
      }
      if (ramlData instanceof RAMLManagedObject) {
        RAMLManagedObject ramlMO = (RAMLManagedObject) ramlData;
        // Checked again because ramlData may have been passed in directly as a managed object of
        // another class.
        if ("FTM".equals(ramlMO.getMOClass())) {
          // Metadata has to be attached before validate, which checks the object against it.
          ramlMO.addMetaData(ramlMetaDataFile);
          ramlMO.validate(validCont);
        }
      }
    }
  }

  /**
   * Reads BFD parameters from raml RAMLManagedObject and sets those
   * values to EthernetDcnIfaceImpl.
   * @param ramlMO RAMLManagedObject from which parameters are read from.
   * @param eif EthernetDcnIface in which BFD parameter values are stored.
   */
  private void readBfdParameters(RAMLManagedObject ramlMO, EthernetDcnIfaceImpl eif) {
    RAMLParameter bfdDestAddress = ramlMO.getParameter("bfdDestAddress");
    if (bfdDestAddress != null) {
      try {
        String bfdAddressStr = bfdDestAddress.getValue();
        validateIpAddress(bfdAddressStr, "bfdDestAddress", ramlMO.getDistName());
        if ((!bfdAddressStr.equals("")) && !bfdAddressStr.equals("0.0.0.0")) {
          eif.setBfdAddressImpl(new IpAddress(bfdAddressStr));
        }
      } catch (Exception ex) {
        myContentIncorrectFlag = true;
        myLogger.error("Address parsing failed for IEIF bfdDestAddress.", ex);
      }
    }
    RAMLParameter bfdDestAddress2 = ramlMO.getParameter("bfdDestAddress2");
    if (bfdDestAddress2 != null) {
      try {
        String bfdAddressStr = bfdDestAddress2.getValue();
        validateIpAddress(bfdAddressStr, "bfdDestAddress2", ramlMO.getDistName());
        if ((!bfdAddressStr.equals("")) && !bfdAddressStr.equals("0.0.0.0")) {
          eif.setBfd2AddressImpl(new IpAddress(bfdAddressStr));
        }
      } catch (Exception ex) {
        myContentIncorrectFlag = true;
        myLogger.error("Address parsing failed for IEIF bfdDestAddress2.", ex);
      }
    }
    RAMLParameter bfdInUse = ramlMO.getParameter("bfdActivation");
    if (bfdInUse != null) {
      try {
        eif.setBfdInUseImpl(readBooleanParameter(bfdInUse.getValue()));
      } catch (Exception ex) {
        myContentIncorrectFlag = true;
        myLogger.error("bfdActivation parsing failed for IEIF.", ex);
      }
    }
    RAMLParameter bfdInUse2 = ramlMO.getParameter("bfdActivation2");
    if (bfdInUse2 != null) {
      try {
        eif.setBfd2InUseImpl(readBooleanParameter(bfdInUse2.getValue()));
      } catch (Exception ex) {
        myContentIncorrectFlag = true;
        myLogger.error("bfdActivation2 parsing failed for IEIF.", ex);
      }
    }
    RAMLParameter bfdAdminUp = ramlMO.getParameter("bfdAdminUp");
    if (bfdAdminUp != null) {
      try {
        eif.setBfdFaultsEnabledImpl(readBooleanParameter(bfdAdminUp.getValue()));
      } catch (Exception ex) {
        myContentIncorrectFlag = true;
        myLogger.error("bfdAdminUp parsing failed for IEIF.", ex);
      }
    }
    RAMLParameter bfdAdminUp2 = ramlMO.getParameter("bfdAdminUp2");
    if (bfdAdminUp2 != null) {
      try {
        eif.setBfd2FaultsEnabledImpl(readBooleanParameter(bfdAdminUp2.getValue()));
      } catch (Exception ex) {
        myContentIncorrectFlag = true;
        myLogger.error("bfdAdminUp2 parsing failed for IEIF.", ex);
      }
    }
    RAMLParameter bfdDesiredMinTxInterval = ramlMO.getParameter("desMinTxInt");
    if (bfdDesiredMinTxInterval != null) {
      String value = bfdDesiredMinTxInterval.getValue();
      try {
        int interval = Integer.parseInt(value);
        // The step check comes before the range check, so 250 is reported as a step error and
        // 60500 as a range error.
        if ((interval % 500) != 0) {
          throw new Exception("value has to be in 500 ms steps");
        }
        if ((interval < 500) || (interval > 60000)) {
          throw new Exception("value range 500...60000 ms");
        }
        eif.setDesiredMinTxIntervalImpl(interval);
      } catch (Exception ex) {
        myLogger.error("IEIF parameter desMinTxInt" +
          " has invalid value (" + value + "): " + ex.getMessage());
        myContentIncorrectFlag = true;
      }
    }
    RAMLParameter bfdReqMinRxInterval = ramlMO.getParameter("reqMinRxInt");
    if (bfdReqMinRxInterval != null) {
      String value = bfdReqMinRxInterval.getValue();
      try {
        int interval = Integer.parseInt(value);
        if ((interval % 500) != 0) {
          throw new Exception("value has to be in 500 ms steps");
        }
        if ((interval < 500) || (interval > 60000)) {
          throw new Exception("value range 500...60000 ms");
        }
        eif.setRequiredMinRxIntervalImpl(interval);
      } catch (Exception ex) {
        myLogger.error("IEIF parameter reqMinRxInt" +
          " has invalid value (" + value + "): " + ex.getMessage());
        myContentIncorrectFlag = true;
      }
    }
    RAMLParameter bfdMult = ramlMO.getParameter("bfdDetectMult");
    if (bfdMult != null) {
      String value = bfdMult.getValue();
      try {
        int mult = Integer.parseInt(value);
        if ((mult < 2) || (mult > 10)) {
          throw new Exception("value range 2...10");
        }
        eif.setBfdDetectionMultiplierImpl(mult);
      } catch (Exception ex) {
        myLogger.error("IEIF parameter bfdDetectMult" +
          " has invalid value (" + value + "): " + ex.getMessage());
        myContentIncorrectFlag = true;
      }
    }
    RAMLParameter bfdType = ramlMO.getParameter("bfdType");
    if (bfdType != null) {
      String value = bfdType.getValue();
      if ("multiHopBFD".equals(value)) {
        eif.setBfdTypeImpl(EthernetDcnIface.BfdType.MULTI_HOP);
      } else if ("singleHopBFD".equals(value)) {
        eif.setBfdTypeImpl(EthernetDcnIface.BfdType.SINGLE_HOP);
      } else {
        myLogger.error("IEIF parameter bfdType has invalid value (" + value + ")");
        myContentIncorrectFlag = true;
      }
    }
    RAMLParameter bfdPort = ramlMO.getParameter("bfdSourceUdpPort");
    if (bfdPort != null) {
      String value = bfdPort.getValue();
      try {
        int port = Integer.parseInt(value);
        // The default depends on bfdType, so bfdType has to be read first; an invalid bfdType
        // leaves the previous type in place and hence its default port.
        int defaultPort = eif.getBfdType() == EthernetDcnIface.BfdType.MULTI_HOP ? 4784 : 3784;
        // Only the type's own default port or a port in the dynamic range 49152..65535 is
        // accepted; 3784 is rejected for multi-hop and 4784 for single-hop.
        if ((port == defaultPort) || ((port >= 49152) && (port <= 65535))) {
          eif.setBfdSourcePortImpl(port);
        } else {
          // The out-of-range port is replaced by the default before the exception, so the model
          // still gets a usable value while the content is flagged incorrect.
          eif.setBfdSourcePortImpl(defaultPort);
          throw new Exception("value range 3784/4784, 49152..65535");
        }
      } catch (Exception ex) {
        myLogger.error("IEIF parameter bfdSourceUdpPort" +
          " has invalid value (" + value + "): " + ex.getMessage());
        myContentIncorrectFlag = true;
      }
    }
  }

  /**
   * Writes BFD parameters from EthernetDcnIface to raml RAMLManagedObject.
   * @param ramlMO RAMLManagedObject in which BFD parameters are written to.
   * @param eif EthernetDcnIface from which parameters are read.
   */
  private void writeBfdParameters(RAMLManagedObject ramlMO, EthernetDcnIfaceImpl eif) {
    boolean bfdInUse = eif.isBfdInUse();
    ramlMO.setParameter(new RAMLParameter("bfdActivation", writeBooleanParameter(bfdInUse)));
    ramlMO.setParameter(new RAMLParameter("bfdDestAddress",
      eif.getBfdAddress().isEmpty() ? "0.0.0.0" : eif.getBfdAddress().getAddress()));

    ramlMO.setParameter(new RAMLParameter("bfdAdminUp", writeBooleanParameter(eif.isBfdFaultsEnabled())));

    boolean bfd2InUse = eif.isBfd2InUse();
    ramlMO.setParameter(new RAMLParameter("bfdActivation2", writeBooleanParameter(bfd2InUse)));
    ramlMO.setParameter(new RAMLParameter("bfdDestAddress2",
      eif.getBfd2Address().isEmpty() ? "0.0.0.0" : eif.getBfd2Address().getAddress()));
    ramlMO.setParameter(new RAMLParameter("bfdAdminUp2", writeBooleanParameter(eif.isBfd2FaultsEnabled())));
    ramlMO.setParameter(new RAMLParameter("bfdType",
      eif.getBfdType() == EthernetDcnIface.BfdType.MULTI_HOP ? "multiHopBFD" : "singleHopBFD"));
    ramlMO.setParameter(new RAMLParameter("bfdSourceUdpPort", eif.getBfdSourcePort()));
    ramlMO.setParameter(new RAMLParameter("desMinTxInt", eif.getDesiredMinTxInterval()));
    ramlMO.setParameter(new RAMLParameter("reqMinRxInt", eif.getRequiredMinRxInterval()));
    ramlMO.setParameter(new RAMLParameter("bfdDetectMult", eif.getBfdDetectionMultiplier()));
  }

  /**
   * Generates Proxy Arp ip address parameter list for given RAMLManagedObject.
   * @param ftmMO The RAMLManagedObject that given list is added to.
   * @param eif EthernetDcnIface with Proxy Arp ip address list.
   */
  private void writeProxyArpAddresses(RAMLManagedObject ftmMO, EthernetDcnIface eif) {
    List<IpAddress> proxyArpAddrs = eif.getProxyArpAddresses();
    // Nothing is written when proxy ARP is unsupported, the list is empty, or the transport mode
    // is not IUB_IP, so no empty list element is produced.
    if (FlagManager.isProxyArpSupported() && !proxyArpAddrs.isEmpty()) {
      if (myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.IUB_IP) {
        RAMLParameterList ftmList = new RAMLParameterList();
        ftmList.setName("proxyArpIpAddrList");
        // The list is added to the managed object before it is filled, so the later adds appear in
        // the written object.
        ftmMO.addList(ftmList);
        for (IpAddress address : proxyArpAddrs) {
          RAMLParameter fmtParameter = new RAMLParameter(address.getAddress());
          ftmList.add(fmtParameter);
        }
      }
    }
  }

  /**
   * Reads proxy arp addresses for given EthernetDcnIfaceImpl.
   * @param ramlMO The RAMLManagedObject from which proxy arp ip address list is read.
   * @param eif EthernetDcnIfaceImpl for which proxyArpAddresses are added.
   */
  private void readProxyArpAddresses(RAMLManagedObject ramlMO, EthernetDcnIfaceImpl eif) {
    // Under the same conditions as in writeProxyArpAddresses; otherwise the interface's proxy ARP
    // list is not touched at all.
    if (FlagManager.isProxyArpSupported() &&
      (myDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.IUB_IP)) {
      RAMLList ip4List = ramlMO.getList("proxyArpIpAddrList");
      if (ip4List instanceof RAMLParameterList) {
        RAMLParameterList ramlList = (RAMLParameterList) ip4List;
        // At most one address per proxy ARP address type is accepted
        int addressListSize = AddressType.getProxyArpAddressTypes().size();
        // The raw cast assumes the list holds only RAMLParameter elements; anything else fails
        // with ClassCastException in the loop.
        Vector<RAMLParameter> params = (Vector<RAMLParameter>) (Vector) ramlList.getParameters();
        List<IpAddress> addresses = new ArrayList<IpAddress>(addressListSize);
        for (RAMLParameter p : params) {
          String value = p.getValue();
          try {
            // Once the list holds one address per proxy ARP address type, any further entry marks
            // the content incorrect and the rest are dropped.
            if (addresses.size() != addressListSize) {
              validateIpAddress(value, "proxyArpIpAddrList", ramlMO.getDistName());
              addresses.add(new IpAddress(value));
            } else {
              myContentIncorrectFlag = true;
              break;
            }
          } catch (Exception ex) {
            // An invalid address is skipped and does not count toward the limit, so a later valid
            // entry can still be taken.
            myContentIncorrectFlag = true;
          }
        }
        // Replaces the interface list even when no entry was valid, giving an empty list.
        eif.setProxyArpAddressesImpl(addresses);
      }
    }
  }

}
