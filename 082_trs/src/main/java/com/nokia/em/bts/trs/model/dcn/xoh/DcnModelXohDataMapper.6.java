package com.nokia.em.bts.trs.model.dcn.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelUpdateRequestEvent;
import com.nokia.em.bts.trs.model.dcn.DcnModelDataMapper;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroupImpl;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIfaceImpl;
import com.nokia.em.bts.trs.model.dcn.IpQualityToEthernetQualityEntry;
import com.nokia.em.bts.trs.model.dcn.PhbEntry;
import com.nokia.em.bts.trs.model.dcn.QualityOfServiceImpl;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacket;
import com.nokia.em.bts.trs.model.dcn.TimingOverPacketImpl;
import com.nokia.em.bts.trs.model.dcn.TrafficTypeEntry;
import com.nokia.em.bts.trs.model.xoh.RamlUtilities;
import com.nokia.em.bts.trs.util.Helper;
import com.nokia.em.bts.trs.util.IpAddress;
import com.nokia.em.bts.trs.util.SubnetMask;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Data mapper implementation that interfaces with the XOH related managed objects in the RAML model
 * 
 */
public class DcnModelXohDataMapper implements DcnModelDataMapper {
  private static Map<PhbEntry.PerHopBehaviour, String> phbNames;
  private static Map<TrafficTypeEntry.TrafficType, String> trafficTypeNames;

  private static Map<String, PhbEntry.PerHopBehaviour> phbByName;
  private static Map<String, PhbEntry.PerHopBehaviour> phbByLabel;
  private static Map<PhbEntry.PerHopBehaviour, String> phbLabels;
  private static Map<String, TrafficTypeEntry.TrafficType> trafficTypeByName;

  private static Map<TimingOverPacket.LogMeanSyncValue, String> logMeanSyncLabels;

  private static Map<String, TimingOverPacket.MasterClockState> masterClockStateByName;

  private static Map<String, IpQualityToEthernetQualityEntry.PerHopBehaviour> ipQualityPhbByName;

private DcnModelXohDataValidator validator;
  private DcnModelGroupImpl modelGroup;

  private Logger logger = Logger.getLogger(this.getClass());

  public static boolean controlFlag;

  private static final String[] STRINGS;

/**
 * Merges the per hop behaviour and traffic type lists from the RAML object into the quality of
 * service object. Each list is only written back when it is present in the RAML object.
 */
private void loadQualityOfService(QualityOfServiceImpl qonas, 
      RAMLManagedObject ramlMo) {
    Map<RAMLItem, List<RAMLParameter>> phbRamlList = RamlUtilities.getRamlItemMap(
        ramlMo, STRINGS[137]);
    // When the RAML object has no per hop behaviour list, the existing entries, including EF, are
    // left untouched.
    if (phbRamlList != null) {
      // add all the existing phb entries
      Map<PhbEntry.PerHopBehaviour, PhbEntry> phbEntries =
        new HashMap<PhbEntry.PerHopBehaviour, PhbEntry>(qonas.getPhbEntries());
      // An EF entry with zero values is put in before the RAML entries are read, so EF is present
      // even when the RAML list has no EF parameter; a matching parameter then replaces it.
      PhbEntry phbe = new PhbEntry(PhbEntry.PerHopBehaviour.EF, 0, 0);
      phbEntries.put(PhbEntry.PerHopBehaviour.EF, phbe);

      for (RAMLItem itm : phbRamlList.keySet()) {
        List<RAMLParameter> rml = phbRamlList.get(itm);
        for (RAMLParameter param : rml) {
          PhbEntry.PerHopBehaviour phb = phbByName.get(param.getName());
          // The value is parsed before the name is checked, so a non-numeric value throws
          // NumberFormatException even when the parameter name is not a known per hop behaviour.
          int ds = Integer.parseInt(param.getValue());
          if (phb != null) {
            phbe = new PhbEntry(phb, 0, ds);
            phbEntries.put(phbe.getPhb(), phbe);
          }
        }
      }
      qonas.setPhbEntriesImpl(phbEntries);
    }
    List<RAMLItem> ttypeList = RamlUtilities.getRamlItemList(ramlMo, 
        STRINGS[139]);
    if (ttypeList != null) {
      // add all the existing entries
      Map<TrafficTypeEntry.TrafficType, TrafficTypeEntry> trafficTypeEntries =
        new HashMap<TrafficTypeEntry.TrafficType, TrafficTypeEntry>(
            qonas.getTrafficTypeEntries());
      for (RAMLItem itm : ttypeList) {
        RAMLParameter ipep = itm.getParameter(
          STRINGS[138]);
          
        String ipepListStr = ipep.getValue();
        List<Integer> ipepList = splitIntegers(ipepListStr);
        PhbEntry.PerHopBehaviour phb = null;
        
        // On LN products the per hop behaviour field holds a label and is looked up by label; on
        // all other products it is looked up by name. An unknown value leaves phb null and the
        // entry is skipped.
        if (modelGroup.getModelRootImpl().isLnProduct()) {
          // phb label
          phb = phbByLabel.get(
              itm.getParameter(STRINGS[136]).getValue());
        }
        else
        {
          phb = phbByName.get(
              itm.getParameter(STRINGS[136]).getValue());
        }
        TrafficTypeEntry.TrafficType ttype = trafficTypeByName.get(
            itm.getParameter(STRINGS[135]).getValue());
        // Products other than WN carry no queue weight in RAML, so they use a weight of 1.
        int queueWeight = 1;
        if (modelGroup.getModelRootImpl().isWnProduct()) {
          queueWeight = itm.getParameter(STRINGS[140]).
            getValueAsInt();
        }
        // An entry whose traffic type or per hop behaviour is not recognised is dropped without
        // notice. Entries already in the model are kept, because the map was seeded from them.
        if (phb != null && ttype != null) {
          TrafficTypeEntry trafficTypeEntry = 
            new TrafficTypeEntry(ttype, phb, ipepList, 0, queueWeight);
          // Entries are keyed by traffic type, so a later RAML item with the same traffic type
          // replaces an earlier one.
          trafficTypeEntries.put(trafficTypeEntry.getTrafficType(), trafficTypeEntry);
        }

      }
      qonas.setTrafficTypeEntries(trafficTypeEntries);
    }
  }
  

  /**
   * Handles a model update event. Objects outside the DCN model group are
   * skipped, objects not yet in the model are handled as created, deleted
   * objects are handled as deleted, quality of service objects update the
   * traffic type map and all other objects are copied into the model.
   * 
   * @param ev the update event from the model tree listener
   */
  private void handleModelUpdate(ModelUpdateRequestEvent ev) {
    // A null object list means there is nothing to process. An object whose id is not yet in the
    // model is handled as created, even when it is flagged deleted, because that check comes
    // first.
    if (null != ev.getModelObjects()) {
      for (ModelObject moco : ev.getModelObjects()) {
        // Every object in the event must be a ModelObjectImpl, otherwise this cast throws
        // ClassCastException.
        ModelObjectImpl mo = (ModelObjectImpl) moco;
        // only handle objects of the DCN model group
        if (!(mo.getModelGroup() instanceof DcnModelGroupImpl)) {
          continue;
        }
        // get the corresponding object in the model based on the object id
        ModelObjectImpl localObject = modelGroup.getModelRootImpl().
            getObject(mo.getObjectId());
        if (null == localObject) {
          onObjectCreated(mo);
          // try next
          continue;
        }
        if (mo.isDeleted()) {
          onObjectDeleted(localObject);
          // try next
          continue;
        }
        // Quality of service objects are never copied with setValuesFrom and fire no change here;
        // only the traffic type map is refreshed. On a product that is neither WN nor LN, nothing
        // is done at all.
        if (mo instanceof QualityOfServiceImpl) {
          if (modelGroup.getModelRootImpl().isWnProduct()) {
            updateWnTrafficTypeMap((QualityOfServiceImpl) localObject);
          } else if (modelGroup.getModelRootImpl().isLnProduct()) {
            updateLnTrafficTypeMap((QualityOfServiceImpl) localObject);
          }
          continue;
        }
        localObject.setValuesFrom(mo);
        fireChange(mo);
      }
    }
  }
  
  /**
   * @param src timing over packet currently in the em model
   * @param newTop timing over packet holding the new settings
   * @return collection holding the raml object with the changed settings
   * @throws PException if failed
   */
  private Collection<RAMLManagedObject> diffTimingOverPacket(TimingOverPacketImpl src,
      TimingOverPacketImpl newTop) throws PException {
    // Returns one RAML object holding only the timing over packet fields that differ; it is
    // returned even when nothing differs.
    Collection<RAMLManagedObject> ramlObjects = new ArrayList<RAMLManagedObject>(1);
    try {
      String objectId = src.getObjectId().toString();
      String distName = RamlUtilities.convertLMOIDtoDistName(objectId);
      

      RAMLManagedObject timingRaml = 
        new RAMLManagedObject(distName, STRINGS[148], STRINGS[26], null);
      
      String version = modelGroup.getModelRootImpl().
          getSettings().get(STRINGS[24], "");
      
      
      timingRaml.setVersion(version);
      // This is a reference comparison, which is enough when LogMeanSyncValue is an enum.
      if (src.getLogMeanSyncValue() != newTop.getLogMeanSyncValue()) {
        timingRaml.setParameter(new RAMLParameter(STRINGS[7],
                                                  logMeanSyncLabels.get(
                                                    newTop.getLogMeanSyncValue())));
      }
      if (!Helper.compareObjects(src.getMasterIpAddr(), newTop.getMasterIpAddr())) {
        timingRaml.setParameter(new RAMLParameter(STRINGS[2],
                                                  addressOrEmpty(newTop.getMasterIpAddr())));
      }

      
      final boolean oldInUse = src.isInUse();
      // The in-use flag is written as one of two fixed values and only when it changes.
      if (oldInUse != newTop.isInUse()) {
        if (newTop.isInUse()) {
          timingRaml.setParameter(new RAMLParameter(STRINGS[4],
                                                    STRINGS[3]));
        } else {
          timingRaml.setParameter(new RAMLParameter(STRINGS[4],
                                                    STRINGS[179]));
        }
      }
      
      ramlObjects.add(timingRaml);
    } catch(Exception e) {
      logger.error(STRINGS[180], e);
      throw new PException(e.getMessage(), 2, e);
    }
    return ramlObjects;
  }

  /**
   * @param src ethernet dcn interface currently in the em model
   * @param impl ethernet dcn interface that may or may not have been changed
   * @return collection holding the raml object with the changed settings
   * @throws PException if failed
   */
  private Collection<RAMLManagedObject> diffEthernetDcnIface(EthernetDcnIfaceImpl src,
      EthernetDcnIfaceImpl impl) throws PException {
    // Builds one RAML object with the Ethernet DCN fields that changed; unchanged fields are left
    // out.
    Collection<RAMLManagedObject> ramlObjects = new ArrayList<RAMLManagedObject>(1);

    try {
      String objectId = src.getObjectId().toString();
      String distName = RamlUtilities.convertLMOIDtoDistName(objectId);
      RAMLManagedObject ethernetDcnRaml =
          new RAMLManagedObject(distName, STRINGS[150], 
                                STRINGS[26], null);
      
      String version = modelGroup.getModelRootImpl().getSettings().
        get(STRINGS[24], "");
      
      ethernetDcnRaml.setVersion(version);
      boolean unchanged = false;
      
      // The address block is sent again when any of the primary or secondary addresses or masks
      // differs, but only the primary address and mask are written.
      if (Helper.compareObjects(src.getPublicIpAddr(), impl.getPublicIpAddr())) {
        if (Helper.compareObjects(src.getNetmask(), impl.getNetmask())) {
          if (Helper.compareObjects(src.getSecondaryIPAddress(), 
                                    impl.getSecondaryIPAddress())) {
            if (Helper.compareObjects(src.getSecondaryNetmask(), 
                                      impl.getSecondaryNetmask())) { 
              unchanged = true;
            }
          }
        }
      }
      if (!unchanged) {
        // LN products take the address and mask as flat parameters, while other products take them
        // as an item in a list. When either value is null nothing is written, although on non-LN
        // products the empty list is still added.
        if (modelGroup.getModelRootImpl().isLnProduct()) {       

          IpAddress ipAddress = impl.getPublicIpAddr();
          SubnetMask netmask = impl.getNetmask();
          
          if (null != ipAddress && null != netmask) {
            RAMLParameter ipParam = 
              new RAMLParameter(STRINGS[79], 
                                  ipAddress.toString());        
            RAMLParameter maskParam = 
              new RAMLParameter(STRINGS[68], 
                                                        netmask.toString());
            ethernetDcnRaml.setParameter(ipParam);
            ethernetDcnRaml.setParameter(maskParam);
          }     
        } else {
          RAMLItemList ipList = new RAMLItemList();
          ipList.setName(STRINGS[124]);
          ethernetDcnRaml.addList(ipList);
          RAMLItem ipItem = new RAMLItem();
         
          IpAddress ipAddress = impl.getPublicIpAddr();
          SubnetMask netmask = impl.getNetmask();
                  
          if (null != ipAddress && null != netmask) {
            RAMLParameter ipParam = 
              new RAMLParameter(STRINGS[79], 
                                                        ipAddress.toString());        
            RAMLParameter maskParam = 
              new RAMLParameter(STRINGS[68], 
                                                        netmask.toString());
            ipItem.addParameter(ipParam);
            ipItem.addParameter(maskParam);
        
            ipList.add(ipItem);
          }
        }
      }
      
      
      
      boolean qosEnabled = src.isQosEnabled();
      if (qosEnabled != impl.isQosEnabled()) {
        ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[81],
                String.valueOf(impl.isQosEnabled())));
      }
      int bandwidth = src.getShapedBandwidth();
      if (bandwidth != impl.getShapedBandwidth()) {
        // The value is converted from bps to kbps with integer division, so the remainder is
        // dropped: 1,500,999 bps is sent as 1500.
        ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[78], 
            // raml is kbps, em is in bps
            Integer.toString((impl.getShapedBandwidth()/1000))));
      }
      boolean vlanInUse = src.isVlanMappingInUse();
      if (vlanInUse != impl.isVlanMappingInUse()) {
        ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[75], 
                String.valueOf(impl.isVlanMappingInUse())));
      }
      // The VLAN id is only sent when VLAN mapping is in use after the change.
      if (impl.isVlanMappingInUse()) {
        int vlanId = src.getVlanId();
        if (vlanId != impl.getVlanId()) {
          ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[77], 
                  String.valueOf(impl.getVlanId())));
        }
        // Whichever branch runs, vlanInUse ends up holding the old upper layer shaping flag, so
        // the comparison below tests shaping and not VLAN mapping.
        vlanInUse = src.isUpperLayerShaping();
      }
      else {
        vlanInUse = src.isUpperLayerShaping();
      }
      boolean isUpperLayerShaping = impl.isUpperLayerShaping();
      if (vlanInUse != isUpperLayerShaping) {
        ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[69], 
            String.valueOf(impl.isUpperLayerShaping())));
      }
      int burstSize = src.getShaperBurstSize();
      if (burstSize != impl.getShaperBurstSize()) {
        ethernetDcnRaml.setParameter(new RAMLParameter(
            STRINGS[73], 
            String.valueOf(impl.getShaperBurstSize())));
      }
      int ir = src.getShaperInformationRate();
      if (ir != impl.getShaperInformationRate()) {
        // This is also divided by 1000 to give kbps, so 2,000,500 becomes 2000.
        int bps = Integer.valueOf(impl.getShaperInformationRate()).intValue()/1000;
        
        ethernetDcnRaml.setParameter(new RAMLParameter(
            STRINGS[83], String.valueOf(bps)));
      }
      int totalBurst = src.getTotalShaperBurstSize();
      if (totalBurst != impl.getTotalShaperBurstSize()) {
        ethernetDcnRaml.setParameter(new RAMLParameter(
            STRINGS[74], 
            String.valueOf(impl.getTotalShaperBurstSize())));
      }
      int tsir = src.getTotalShaperInformationRate();
      // Also converted with integer division to kbps before it is sent.
      if (tsir != impl.getTotalShaperInformationRate()) {
        int bps = Integer.valueOf(impl.getTotalShaperInformationRate()).intValue();
        
        ethernetDcnRaml.setParameter(new RAMLParameter(
            STRINGS[76], 
            String.valueOf(bps/1000)));
      }
      int weight = src.getWfqSchedulerQueueWeight();
      if (weight != impl.getWfqSchedulerQueueWeight()) {
        ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[70], 
                    String.valueOf(impl.getWfqSchedulerQueueWeight())));
      }
      if (src.getTrafficPathShaping() != impl.getTrafficPathShaping()) {
        ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[71],
                 trafficPathShapingToString(impl.getTrafficPathShaping())));
      }
      int dtxi = src.getDesiredMinTxInterval();
      if (dtxi != impl.getDesiredMinTxInterval()) {
        // The interval is passed as an int, unlike the earlier parameters, which are turned into
        // strings first.
        ethernetDcnRaml.setParameter(new RAMLParameter(
            STRINGS[98], impl.getDesiredMinTxInterval()));
      }
      int rmri = src.getRequiredMinRxInterval();
      if (rmri != impl.getRequiredMinRxInterval()) {
        ethernetDcnRaml.setParameter(new RAMLParameter(
            STRINGS[99], impl.getRequiredMinRxInterval()));
      }
      boolean sameBfdAddr = Helper.compareObjects(src.getBfdAddress(), impl.getBfdAddress());
      if (!sameBfdAddr) {
        // When the BFD address changes to null, this call throws and ends up as a PException.
        ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[164], 
            impl.getBfdAddress().toString()));  
      }
      final boolean oldBfdInUse = src.isBfdInUse();
      if (oldBfdInUse != impl.isBfdInUse()) {
        ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[155], 
            String.valueOf(impl.isBfdInUse())));
      }
      boolean bfdFaults = src.isBfdFaultsEnabled();
      if (bfdFaults != impl.isBfdFaultsEnabled()) {
        ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[157], 
            String.valueOf(impl.isBfdFaultsEnabled())));
      }
      boolean sameBfdAddr2 = Helper.compareObjects(src.getBfd2Address(), impl.getBfd2Address());
      if (!sameBfdAddr2) {
        // When the second BFD address changes to null, this call throws in the same way.
        ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[162], 
            impl.getBfd2Address().toString()));
      }
      boolean oldBfd2InUse = src.isBfd2InUse();
      if (oldBfd2InUse != impl.isBfd2InUse()) {
        ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[163], 
            String.valueOf(impl.isBfd2InUse())));
      }
      boolean bfd2Faults = src.isBfd2FaultsEnabled();
      if (bfd2Faults != impl.isBfd2FaultsEnabled()) {
        ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[158], 
            String.valueOf(impl.isBfd2FaultsEnabled())));
      }
      int bdm = src.getBfdDetectionMultiplier();
      if (bdm != impl.getBfdDetectionMultiplier()) {
        ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[156],
          impl.getBfdDetectionMultiplier()));
      }
      int bsp = src.getBfdSourcePort();
      if (bsp != impl.getBfdSourcePort()) {
        ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[159],
            impl.getBfdSourcePort()));
      }      
      if (src.getBfdType() != impl.getBfdType()) {
        ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[160],
            bfdTypeToString(impl.getBfdType())));
      }      
      int msize = src.getMtuSize();
      if (msize != impl.getMtuSize()) {
        ethernetDcnRaml.setParameter(new RAMLParameter(STRINGS[82],
            impl.getMtuSize()));
      }
      // The object is added even when no parameter changed, so the caller always gets exactly one
      // entry.
      ramlObjects.add(ethernetDcnRaml);
    } catch(Exception e) {
      logger.error(STRINGS[165], e);
      throw new PException(e.getMessage(), 2, e);
    }
    return ramlObjects;
  }



}
