package com.nokia.em.bts.trs.util;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.gui.main.FlagManager;
import com.nokia.em.bts.trs.model.ModelAssociation;
import com.nokia.em.bts.trs.model.ModelGroup;
import com.nokia.em.bts.trs.model.ModelObject;
import com.nokia.em.bts.trs.model.ModelObjectImpl;
import com.nokia.em.bts.trs.model.ModelRoot;
import com.nokia.em.bts.trs.model.atm.AaTermination;
import com.nokia.em.bts.trs.model.atm.Aal2Sig;
import com.nokia.em.bts.trs.model.atm.Aal2UserPath;
import com.nokia.em.bts.trs.model.atm.AtmInterface;
import com.nokia.em.bts.trs.model.atm.AtmModelGroup;
import com.nokia.em.bts.trs.model.atm.IuPsIurTermination;
import com.nokia.em.bts.trs.model.atm.IubTermination;
import com.nokia.em.bts.trs.model.atm.TrafficDescriptor;
import com.nokia.em.bts.trs.model.atm.VcTermination;
import com.nokia.em.bts.trs.model.atm.VirtualChannel;
import com.nokia.em.bts.trs.model.atm.VirtualChannelImpl;
import com.nokia.em.bts.trs.model.atm.VirtualPath;
import com.nokia.em.bts.trs.model.atm.VirtualPathImpl;
import com.nokia.em.bts.trs.model.cesopsn.CesModelGroup;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowire;
import com.nokia.em.bts.trs.model.cesopsn.CesPseudowireTunnel;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.dcn.IpNe;
import com.nokia.em.bts.trs.model.dcn.VlanInterface;
import com.nokia.em.bts.trs.model.dcn.VlanMap;
import com.nokia.em.bts.trs.model.dcn.VlanMap.VlanType;
import com.nokia.em.bts.trs.model.hw.EthernetInterface;
import com.nokia.em.bts.trs.model.hw.HwModelGroup;
import com.nokia.em.bts.trs.model.hw.Interface;
import com.nokia.em.bts.trs.model.hw.PdhInterface;
import com.nokia.em.bts.trs.model.hw.Rack;
import com.nokia.em.bts.trs.model.hw.SdhInterface;
import com.nokia.em.bts.trs.model.hw.SingleIfTypeUnit;
import com.nokia.em.bts.trs.model.hw.Unit;
import com.nokia.em.bts.trs.model.hw.xoh.HwModelTypeDefinitions;
import com.nokia.em.bts.trs.model.ima.ImaGroup;
import com.nokia.em.bts.trs.model.ima.ImaLink;
import com.nokia.em.bts.trs.model.ima.ImaModelGroup;
import com.nokia.em.bts.trs.model.pw.Pseudowire;
import com.nokia.em.bts.trs.model.pw.PseudowireModelGroup;
import com.nokia.em.bts.trs.model.pw.PseudowireNe;
import com.nokia.em.bts.trs.model.pw.PseudowireTunnel;
import com.nokia.em.bts.trs.model.security.IpSecPolicy;
import com.nokia.em.bts.trs.model.sync.RecoveredClock;
import com.nokia.em.bts.trs.model.sync.SyncModelGroup;
import com.nokia.em.bts.trs.model.sync.Synchronization;
import com.nokia.em.bts.trs.model.sync.TimingSource;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

/**
 * Helper class for the model related issues.
 * 
 */
public final class ModelHelper {

  public enum CacCalculationCode {
    CAC_ATM_IF_CAPACITY_NOT_OK,
    CAC_OK,
    CAC_VP_CAPACITY_NOT_OK
  }

  /**
   * Private constructor to hide the public one.
   * 
   */
  private ModelHelper() {
    super();
  }

  public static boolean isIHspaRel3Supported(final ModelGroup aModelGroup) {

    // Requires the global flag and a unit of type 18 or 21.
    return FlagManager.isIHspaRel3Supported() && isUnitInstalled(aModelGroup, 18, 21);
  }

  public static boolean isIHspaRel3SupportedAndOn(final ModelGroup aModelGroup) {
    if (isIHspaRel3Supported(aModelGroup)) {
      final DcnModelGroup dcnGroup;
      if (aModelGroup instanceof DcnModelGroup) {
        dcnGroup = (DcnModelGroup) aModelGroup;
      }
      else {
        dcnGroup = aModelGroup.getModelRoot().getModelGroup(DcnModelGroup.class);
      }
      // A DCN group without an IP network element counts as not in IHSPA mode.
      return dcnGroup.getIpNe() == null ? false : dcnGroup.getIpNe().isIHSPAmode();
    }
    return false;
  }

  public static boolean isHybridUnitB(final int aUnitType) {
    switch (aUnitType) {
      case 16:
      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
        return true;
      default:
        return false;
    }
  }

  /**
   * checks whether TOP is supported or not. TOP support depends upon
   * 1. UnitType
   * 2. Feature should be enabled in the settings
   * @param root
   * @return
   */
  public static boolean isTopSupported(final ModelRoot root) {
    // The TopSupported setting defaults to true when absent.
    if (null == root || !root.getSettings().get("TopSupported", true)) {
      return false;
    }
    return isTopUnit(root);
  }

  /**
   * Checks if top configuration option is available on UI or not
   * @param root
   * @return
   */
  public static boolean isTopAvailable(final ModelRoot root) {
    if (isTopSupported(root)) {
      final DcnModelGroup modelGroup = root.getModelGroup(DcnModelGroup.class);
      return modelGroup.getIpNe() != null && modelGroup.getIpNe().getTimingOverPacket() != null;
    }
    return false;
  }

  /**
   * Checks if top configuration in use or not
   * @param root
   * @return
   */
  public static boolean isTopInUse(final ModelRoot root) {
    // The timing-over-packet object is known to be non-null here because isTopAvailable checked
    // it.
    return isTopAvailable(root) && root.getModelGroup(DcnModelGroup.class).getIpNe().getTimingOverPacket().isInUse();
  }

  public static boolean isTopUnit(final int aUnitType) {
    switch (aUnitType) {
      case 16:
      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
        return true;
      default:
        return false;
    }
  }

  public static boolean isTopUnit(final ModelRoot root) {
    for (final Unit unit : root.getModelGroup(HwModelGroup.class).getUnits()) {
      // Type list must stay the same as isTopUnit(int).
      switch (unit.getActualType()) {
        case 16:
        case 18:
        case 19:
        case 20:
        case 21:
        case 22:
          return true;
        default:
          // no action
          break;
      }
    }
    return false;
  }

  public static boolean isFtfbUnitPresentAndTransportModeAoEAndNoIhsapa(final HwModelGroup aHwModelGroup, final DcnModelGroup aDcnModelGroup) {
    for (final Unit unit : aHwModelGroup.getUnits()) {
      // Only unit types 19 and 22 qualify, and only in ATM over Ethernet mode without IHSPA.
      if ((unit.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FTFB) || (unit.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FSIB)) {
        if ((aDcnModelGroup.getIpNe() != null)
            && (aDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.ATM_OVER_ETHERNET)
            && !aDcnModelGroup.isIHspaUsed()) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * checks whether CES over PSN is supported:
   * 1) not an LN product and the option is enabled in the application settings
   * 2) a CES capable unit and a CES capable interface are available
   * 3) Transport mode should be IubIp
   * @param root
   * @return
   */
  public static boolean isCesSupported(final ModelRoot root) {
    final EmMainControl mainControl = PoseidonRuntime.getRuntime().getApplication(EmMainControl.class);
    // CES over PSN is off by default when the setting is absent, and always off on LN products.
    if (!mainControl.isLnProduct() && mainControl.getSettings().get("CesOverPsnSupported", false)) {
      return isCesTypeUnit(root) && isCesTypeInterface(root) && isCesTypeTransportMode(root);
    }
    else {
      return false;
    }
  }

  public static boolean isCesTypeUnit(final ModelRoot root) {
    final HwModelGroup hwModelGroup = root.getModelGroup(HwModelGroup.class);
    final DcnModelGroup dcnModelGroup = root.getModelGroup(DcnModelGroup.class);
    if (hwModelGroup != null && dcnModelGroup != null) {
      for (final Unit unit : hwModelGroup.getUnits()) {
        if (unit.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FTIB
            || unit.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FIIB
            || unit.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FTLB
            || unit.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FILB
            || unit.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FTFB
            || unit.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FSIB) {
          return true;
        }
      }
    }
    return false;
  }

  public static boolean isCesTypeInterface(final ModelRoot root) {
    final HwModelGroup hwModelGroup = root.getModelGroup(HwModelGroup.class);
    for (final Interface iface : hwModelGroup.getInterfaces()) {
      if (iface.getType() == PdhInterface.PDH_IF_TYPE_E1
          || iface.getType() == PdhInterface.PDH_IF_TYPE_T1) {
        return true;
      }
    }
    return false;
  }
  
  public static boolean isAoeMode(final DcnModelGroup aDcnModelGroup) {
    if (aDcnModelGroup == null || aDcnModelGroup.getIpNe() == null) {
      return false;
    }
    return aDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.ATM_OVER_ETHERNET;
  }
  
  public static boolean isDualIupMode(final DcnModelGroup aDcnModelGroup) {
    if (aDcnModelGroup == null || aDcnModelGroup.getIpNe() == null) {
      return false;
    }
    return aDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.DUAL_IUB;
  }

  public static boolean isIupIpMode(final DcnModelGroup aDcnModelGroup) {
    if (aDcnModelGroup == null || aDcnModelGroup.getIpNe() == null) {
      return false;
    }
    return aDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.IUB_IP;
  }

  /**
   * checks TransportMode is Iub-IP
   * @param root
   * @return
   */
  public static boolean isCesTypeTransportMode(final ModelRoot root) {
    final DcnModelGroup dcnModelGroup = root.getModelGroup(DcnModelGroup.class);
    // Without an IP network element the mode is not IUB_IP.
    if (dcnModelGroup.getIpNe() != null) {
      if (dcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.IUB_IP) {
        return true;
      }
    }
    return false;
  }
  
  public static boolean isCesSupportedUnit(final HwModelGroup hwModelGroup, final DcnModelGroup aDcnModelGroup) {
    boolean fscUnit = false;
    boolean fscInterface = false;
    boolean iupIpFil = false;

    // Unlike isCesSupported, this check ignores the application settings and the LN product check.
    if (hwModelGroup == null || aDcnModelGroup == null) {
      return false;
    }

    for (final Unit unit : hwModelGroup.getUnits()) {
      if (unit.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FTIB
          || unit.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FIIB
          || unit.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FTLB
          || unit.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FILB
          || unit.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FTFB
          || unit.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FSIB) {
        fscUnit = true;
      }
    }

    for (final Interface iface : hwModelGroup.getInterfaces()) {
      if (iface.getType() == PdhInterface.PDH_IF_TYPE_E1
          || iface.getType() == PdhInterface.PDH_IF_TYPE_T1) {
        fscInterface = true;
      }
    }
    if (aDcnModelGroup.getIpNe() != null) {
      if (aDcnModelGroup.getIpNe().getTransportMode() == IpNe.TransportMode.IUB_IP) {
        iupIpFil = true;
      }
    }
    return fscUnit && fscInterface && iupIpFil;
  }

  public static int getAvailableBandwidth(final DcnModelGroup dcnModelGroup, final CesModelGroup cesModelGroup) {
    final List<EthernetDcnIface> interfaces = dcnModelGroup.getPlainEthernetInterfaces();
    // Uses the first plain Ethernet interface; an empty list throws IndexOutOfBoundsException.
    return getAvailableBandwidth(dcnModelGroup, cesModelGroup, interfaces.get(0));
  }

  public static int getAvailableBandwidth(final DcnModelGroup dcnModelGroup, final CesModelGroup cesModelGroup, final EthernetDcnIface aEthDcnIf) {
    final EthernetDcnIface ethIf = aEthDcnIf;
    int capacity = 0;
    int used = 0;
    int cesRequiredBw = 0;

    if (ethIf.getTrafficPathShaping() == EthernetDcnIface.TrafficPathShaping.WFQ) {
      capacity = ethIf.getTotalShaperInformationRate();
    }
    else if (ethIf.getTrafficPathShaping() == EthernetDcnIface.TrafficPathShaping.OFF
        || ethIf.getTrafficPathShaping() == EthernetDcnIface.TrafficPathShaping.PATH) {
      capacity = ethIf.getShapedBandwidth();
    }

    // A committed rate of Integer.MAX_VALUE is excluded from the sum, and so is an interface
    // without a public address.
    if (!ethIf.getPublicIpAddr().isEmpty() && ethIf.getCommittedInformationRate() != Integer.MAX_VALUE) {
      used += ethIf.getCommittedInformationRate();
    }

    for (final VlanInterface vlanIf : dcnModelGroup.getVlanInterfaces()) {
      // VLANs carrying CES over PSN are skipped here because the CES requirement is subtracted
      // separately below.
      if (vlanIf.getParentEthDcnIf().equals(ethIf) && !vlanIf.isDeleted() && !vlanIf.getPublicIpAddr().isEmpty()
          && vlanIf.getCommittedInformationRate() != Integer.MAX_VALUE && !vlanIf.isCesOverPsnEnabled()) {
        used += vlanIf.getCommittedInformationRate();
      }
    }

    if (FlagManager.isCesOverPsnSupported() && isCesSupported(dcnModelGroup.getModelRoot())) {
      if (cesModelGroup.getCesInterface() != null) {
        cesRequiredBw = cesModelGroup.getCesInterface().getCesIfRequiredBandwidth();
      }
    }

    // The result can be negative when committed rates and the CES requirement exceed the shaped
    // capacity; a shaping mode other than WFQ, OFF or PATH leaves capacity at 0.
    return capacity - used - cesRequiredBw;
  }

  public static int getBwAfterCesOverPsn(final DcnModelGroup dcnModelGroup, final CesModelGroup cesModelGroup) {
    final List<EthernetDcnIface> interfaces = dcnModelGroup.getPlainEthernetInterfaces();
    // Uses the first plain Ethernet interface; an empty list throws IndexOutOfBoundsException.
    return getBwAfterCesOverPsn(dcnModelGroup, cesModelGroup, interfaces.get(0));
  }

  public static int getBwAfterCesOverPsn(final DcnModelGroup dcnModelGroup, final CesModelGroup cesModelGroup, final EthernetDcnIface aEthDcnIf) {
    final EthernetDcnIface ethIf = aEthDcnIf;
    int capacity = 0;
    int cesRequiredBw = 0;

    if (ethIf.getTrafficPathShaping() == EthernetDcnIface.TrafficPathShaping.WFQ) {
      capacity = ethIf.getTotalShaperInformationRate();
    }
    else if (ethIf.getTrafficPathShaping() == EthernetDcnIface.TrafficPathShaping.OFF
        || ethIf.getTrafficPathShaping() == EthernetDcnIface.TrafficPathShaping.PATH) {
      capacity = ethIf.getShapedBandwidth();
    }

    if (FlagManager.isCesOverPsnSupported() && isCesSupported(dcnModelGroup.getModelRoot())) {
      if (cesModelGroup.getCesInterface() != null) {
        cesRequiredBw = cesModelGroup.getCesInterface().getCesIfRequiredBandwidth();
      }
    }

    // Unlike getAvailableBandwidth, committed rates of the Ethernet and VLAN interfaces are not
    // subtracted here.
    return capacity - cesRequiredBw;
  }

  /**
   * Calculates the pseudowire bandwidth from the payload size (timeslots * frames) and the per packet
   * header overhead, the optional FTag adding 4 bytes.
   * @param cesModelGroup
   * @param useFTag
   * @return
   */
  public static int calculatePwBandwidth(final CesModelGroup cesModelGroup, final boolean useFTag) {
    int requiredBw = 0;

    if (cesModelGroup != null && cesModelGroup.getCesInterface() != null) {
      for (final CesPseudowireTunnel tunnel : cesModelGroup.getCesInterface().getCesPseudowireTunnels()) {
        for (final CesPseudowire pseudowire : tunnel.getCesPseudowires()) {
          if (pseudowire.getAdministrativeState()) {

            // The FTag flag becomes 0 or 1 so that it adds 4 bytes per packet only when requested.
            final int ftag = useFTag ? 1 : 0;
            final int[] timeslots = pseudowire.getPayloadTimeslots();
            if ((null != timeslots) && (timeslots.length > 0)) {
              // A frame count of zero is skipped because 8000 is divided by it below.
              if (pseudowire.getFramesNumber() != 0) {
                // Every enabled pseudowire with payload timeslots and a non-zero frame
                // count adds its bandwidth to the result. Example: 8
                // timeslots, 8 frames, no FTag gives ((64+18+20+8+4+8)*8+96)*1000 = 1072000.
                requiredBw += (((((timeslots.length * pseudowire.getFramesNumber()) + 18 + (4 * ftag) + 20 + 8 + 4 + 8) * 8) + 96) * (8000 / pseudowire
                    .getFramesNumber()));
              }
            }
          }
        }
      }
    }

    return requiredBw;
  }

  public static boolean compareModelAssociationLists(final List<ModelAssociation> listA, final List<ModelAssociation> listB) {

    if (listA != null && listB != null) {
      if (listA.size() != listB.size()) {
        return false;
      }

      for (final ModelAssociation fromA : listA) {
        boolean found = false;

        for (final ModelAssociation fromB : listB) {
          // Matches by model object only, ignoring duplicates, so [a, a] and [a, b] compare equal
          // when both lists have the same size.
          if (fromA.getModelObject().equals(fromB.getModelObject())) {
            found = true;
            break;
          }
        }

        if (!found) {
          return false;
        }

      }
      return true;
    }
    else {
      // When at least one list is null, the result is true only if both are null.
      return listA == listB;
    }

  }

  /**
   * Compares the given lists.
   * @param listA first list
   * @param listB second list
   * @return true if the lists contain the same elements, otherwise false
   */
  public static boolean compareModelVcAssociationLists(final List<ModelAssociation> listA, final List<ModelAssociation> listB) {
    if ((null != listA) && (null != listB)) {
      if (listA.size() != listB.size()) {
        return false;
      }
      VirtualChannelImpl vcA = null;
      VirtualChannelImpl vcB = null;

      for (final ModelAssociation fromA : listA) {
        vcA = (VirtualChannelImpl) fromA.getModelObject();
        boolean found = false;

        for (final ModelAssociation fromB : listB) {
          vcB = (VirtualChannelImpl) fromB.getModelObject();
          // Elements must be cast to VirtualChannelImpl; any other model object throws
          // ClassCastException.
          if (fromA.equals(fromB) && vcA.equals(vcB) && (vcA.getVci() == vcB.getVci())) {
            found = true;
            break;
          }
        }

        if (!found) {
          return false;
        }

      }
    }

    // Unlike compareModelAssociationLists, a null list on either side yields true.
    return true;
  }

  /**
   * Compares the given lists.
   * @param listA first list
   * @param listB second list
   * @return true if the lists contain the same elements, otherwise false
   */
  public static boolean compareModelVpAssociationLists(final List<ModelAssociation> listA, final List<ModelAssociation> listB) {
    if ((null != listA) && (null != listB)) {
      if (listA.size() != listB.size()) {
        return false;
      }
      VirtualPathImpl vpA = null;
      VirtualPathImpl vpB = null;

      for (final ModelAssociation fromA : listA) {
        vpA = (VirtualPathImpl) fromA.getModelObject();
        boolean found = false;

        for (final ModelAssociation fromB : listB) {
          vpB = (VirtualPathImpl) fromB.getModelObject();
          // Elements must be cast to VirtualPathImpl; any other model object throws
          // ClassCastException.
          if (fromA.equals(fromB) && vpA.equals(vpB) && (vpA.getVpi() == vpB.getVpi())) {
            found = true;
            break;
          }
        }

        if (!found) {
          return false;
        }

      }
    }

    return true;
  }

  /**
   * Checks whether VP and its VCs satisfy CAC rule. If not, returns an error code.
   * @param atmIf ATM interface which contains VP
   * @param vpToEdit virtual path which shall be edited
   * @param originalTrdeForVp original traffic descriptor of handled VP
   * @param vcToEdit virtual channel which shall be edited
   * @param newTrde new traffic descriptor which shall be applied to edited VC
   * @return error code. If equals CAC_OK or no error code, VC and VP satisfy CAC rule. If CAC_ATM_IF_CAPACITY_NOT_OK VP doesn't 
   * satisfy CAC role. If CAC_VP_CAPACITY_NOT_OK, VPI or new VCI are incorrect.
   */
  public static CacCalculationCode getCacCalculationResult(final AtmInterface atmIf, final VirtualPath vpToEdit, final TrafficDescriptor originalTrdeForVp, final VirtualChannel vcToEdit, final TrafficDescriptor newTrde, final boolean ubrPlusEnabled) {

    // The VP's own original descriptor is counted in place of its current one, so the sum models
    // the interface after the edit.
    int ifCapacityLeft = getRequiredCapacityForTrde(originalTrdeForVp, ubrPlusEnabled);

    for (final VirtualPath vp : atmIf.getVirtualPaths()) {
      if (!vp.equals(vpToEdit)) {
        ifCapacityLeft += getRequiredCapacityForTrde(vp.getTrafficDescriptor(), ubrPlusEnabled);
      }
    }

    // The interface check runs first; the VP-level check is reached only when the interface
    // capacity holds.
    if (ifCapacityLeft > atmIf.getCapacity()) {
      return CacCalculationCode.CAC_ATM_IF_CAPACITY_NOT_OK;
    }
    return getCacCalculationResultForVirtualChannel(vpToEdit, originalTrdeForVp, vcToEdit, newTrde, ubrPlusEnabled);
  }

  /**
   * Calculates interface number. The ethernet numbers are calculaled from the pluggable interfaces' positons.
   * @param iface Interface
   * @return Interface number
   */
  public static int getIfNumber(final Interface iface) {

    if (iface instanceof EthernetInterface) {

      int positionCounter = 0;

      for (final Interface itrIface : iface.getUnit().getInterfaces()) {
        if (!(itrIface instanceof EthernetInterface)) {
          positionCounter++;
        }
      }

      // Ethernet numbers count only Ethernet ports: every non-Ethernet interface on the unit
      // lowers the position by one. Example: position 5 on a unit with 2 non-Ethernet interfaces
      // gives 3.
      return iface.getPosition() - positionCounter;

    }
    else {
      return iface.getPosition();
    }
  }

  /**
   * Gets parent unit of given object
   * @param aModelObject
   * @return parent unit or null, if not unit found
   */
  public static Unit getParentUnit(final ModelObject aModelObject) {
    Interface iface = null;
    if (aModelObject instanceof AtmInterface) {
      if (((AtmInterface) aModelObject).isImaGroup()) {
        final ImaGroup atmIfActiveImaGroup = (ImaGroup) ((AtmInterface) aModelObject).getAssociatedInterface();
        // An IMA group is mapped to the unit of its first link's physical interface; with no
        // links, null is returned.
        if (!atmIfActiveImaGroup.getImaLinks().isEmpty()) {
          iface = atmIfActiveImaGroup.getImaLinks().iterator().next().getPhysicalInterface();
        }
      }
      else if (((AtmInterface) aModelObject).isPwTunnel()) {
        final PseudowireTunnel pseudowireTunnel = (PseudowireTunnel) ((AtmInterface) aModelObject).getAssociatedInterface();

        final Interface activeEthIf = pseudowireTunnel.getActiveEthIf();
        if (activeEthIf != null) {
          iface = activeEthIf;
        }
      }
      else {
        iface = (Interface) ((AtmInterface) aModelObject).getAssociatedInterface();
      }
    }
    else if (aModelObject instanceof ImaGroup) {
      final ImaGroup atmIfActiveImaGroup = (ImaGroup) aModelObject;
      if (!atmIfActiveImaGroup.getImaLinks().isEmpty()) {
        iface = atmIfActiveImaGroup.getImaLinks().iterator().next().getPhysicalInterface();
      }
    }
    else if (aModelObject instanceof PseudowireTunnel) {
      final PseudowireTunnel pseudowireTunnel = (PseudowireTunnel) aModelObject;
      final Interface activeEthIf = pseudowireTunnel.getActiveEthIf();
      if (activeEthIf != null) {
        iface = activeEthIf;
      }
    }
    else if (aModelObject instanceof Interface) {
      iface = (Interface) aModelObject;
    }

    return iface == null ? null : iface.getUnit();
  }

  /**
   * Gets required capacity of traffic descriptor
   * @param trde
   * @return required capacity
   */
  public static int getRequiredCapacityForTrde(final TrafficDescriptor trde, final boolean ubrPlusEnabled) {
    if (trde != null) {
      // Only service category 1 (peak cell rate) and, with UBR+ enabled, category 16 (desired cell
      // rate) consume capacity; all other categories and a null descriptor count as 0.
      if (trde.getServiceCategory() == TrafficDescriptor.SERVICE_CATEGORY_CBR) {
        return trde.getPeekCellRate();
      }
      else if (trde.getServiceCategory() == TrafficDescriptor.SERVICE_CATEGORY_UBR && ubrPlusEnabled) {
        return trde.getDesiredCellRate();
      }
    }
    return 0;
  }

  /**
   * Calculates VCC-Bundle capacity (e.g. total computed CBR bandwidth capacity from plugged ATM interface which is
   * available for Iub Interface.
   * @param iubAtmIf Iub ATM interface which belongs VCC-Bundle
   * @return
   */
  public static int getVccBundleCapacity(final AtmInterface iubAtmIf) {
    final AtmInterface physicalIf =
        ((AtmModelGroup) iubAtmIf.getParent()).findAtmInterface(iubAtmIf.getAssociatedInterface());
    int allocatedBandWidth = 0;
    final boolean ubrPlusEnabled = ((AtmModelGroup) iubAtmIf.getParent()).getAtmNe().isUbrPlusEnabled();
    // collect allocated bandwidth
    for (final VirtualPath vp : physicalIf.getVirtualPaths()) {
      for (final VirtualChannel vc : vp.getVirtualChannels()) {
        // AAL2 user path terminations are left out of the allocated sum, so the result is the
        // capacity still free for them.
        if (!(vc.getIubTermination() instanceof Aal2UserPath)) {
          // check only VCC bundles already in use.
          allocatedBandWidth += getRequiredCapacityForTrde(vc.getTrafficDescriptor(), ubrPlusEnabled);
        }
      }
    }

    // The capacity is taken from the ATM interface found for the Iub interface's associated
    // interface; if none is found this throws NullPointerException.
    return physicalIf.getCapacity() - allocatedBandWidth;
  }
  
  public static boolean hasSingleSdhUnit(final HwModelGroup hwModelGroup) {

    boolean ret = false;

    // Only single-rack network elements are considered; with several racks the result is false.
    if (hwModelGroup.getNetworkElement() != null && hwModelGroup.getNetworkElement().getRacks().size() == 1) {
      final Rack rack = hwModelGroup.getNetworkElement().getRacks().get(0);
      if (rack != null) {
        int sdhUnitCount = 0;
        for (final Unit unit : rack.getUnits()) {
          if (isUnitSdhType(unit)) {
            sdhUnitCount++;
          }
        }

        // Exactly one SDH unit is required; zero or two or more give false.
        if (sdhUnitCount == 1) {
          ret = true;
        }
      }
    }

    return ret;
  }

  public static boolean isAnySdhSlotSystem(final HwModelGroup hwModelGroup) {

    boolean ret = false;

    if (hwModelGroup.getNetworkElement() != null && hwModelGroup.getNetworkElement().getRacks().size() == 1) {
      final Rack rack = hwModelGroup.getNetworkElement().getRacks().get(0);
      if (rack != null) {
        for (final Unit unit : rack.getUnits()) {
          if (isUnitSdhType(unit)) {
            ret = true;
            break;
          }
        }
      }
    }

    return ret;
  }

  /**
   * Check if there is any ethernet interface in use
   * @param hwModelGroup
   * @return
   */
  public static boolean isEthernetInUse(final HwModelGroup hwModelGroup) {
    for (final Interface iface : hwModelGroup.getInterfaces()) {
      if (iface.isInUse() && (iface instanceof EthernetInterface)) {
        return true;
      }
    }

    return false;
  }

  /**
   * Check if system supports IMA
   * @param aHwModelGroup
   * @return
   */
  public static boolean isImaEnabled(final HwModelGroup aHwModelGroup) {

    final List<Interface> ifaceList = aHwModelGroup.getInterfaces();
    // A model with no interfaces at all is treated as IMA capable.
    if (ifaceList.isEmpty()) {
      return true;
    }

    for (final Interface iface : ifaceList) {
      if (iface instanceof PdhInterface) {
        return true;
      }
    }

    return false;
  }

  /**
   * Check whether system is single slot system.
   * @param hwModelGroup
   * @return
   */
  public static boolean isSingleSlotSystem(final HwModelGroup hwModelGroup) {

    boolean ret = false;

    if (hwModelGroup.getNetworkElement() != null && hwModelGroup.getNetworkElement().getRacks().size() == 1) {
      final Rack rack = hwModelGroup.getNetworkElement().getRacks().get(0);
      if (rack != null && rack.getNumSlots() == 1) {
        ret = true;
      }
    }

    return ret;
  }

  public static boolean isUnitInstalled(final ModelGroup aModelGroup, final int... aTypes) {
    final HwModelGroup hwModelGroup;
    if (aModelGroup instanceof HwModelGroup) {
      hwModelGroup = (HwModelGroup) aModelGroup;
    }
    else {
      hwModelGroup = aModelGroup.getModelRoot().getModelGroup(HwModelGroup.class);
    }
    for (final Unit unit : hwModelGroup.getUnits()) {
      for (final int type : aTypes) {
        if (unit.getActualType() == type) {
          return true;
        }
      }
    }
    return false;
  }

  public static boolean isUnitSdhType(final Unit unit) {
    final List<Interface> ifaceList = unit.getInterfaces();
    // The unit's type is judged by its first interface only; a unit with no interfaces is not SDH.
    return !ifaceList.isEmpty() && (ifaceList.get(0) instanceof SdhInterface);
  }

  /**
   * Checks if SE functionality is supported on given unit.
   * If unit is missed or setting is not enabled or unit is not supported returns false.
   * If unit is null, first unit is checked.
   * 
   * @param aUnit unit
   * @param aModelRoot instance of ModelRoot
   * @return true if SE functionality is supported on given unit
   */
  public static boolean isSeSupportedUnit(final Unit aUnit, final ModelRoot aModelRoot) {
    Unit unit = aUnit;
    // With no unit given, the first unit in the hardware group is used; with no units at all the
    // result is false.
    if (unit == null) {
      // Get first unit
      final List<Unit> units = aModelRoot.getModelGroup(HwModelGroup.class).getUnits();
      if (!units.isEmpty()) {
        unit = units.get(0);
      }
    }
    if (unit != null
        && !unit.isMissing()
        && aModelRoot.getSettings().get("SynchronousEthernetSupported", false)
        && (unit.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FTLB || unit.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FILB
            || unit.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FTIB || unit.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FIIB
            || unit.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FTFB || unit.getActualType() == HwModelTypeDefinitions.UNIT_TYPE_FSIB)) {
      return true;
    }
    return false;
  }

  public static boolean isUnitSonetType(final Unit unit) {
    final List<Interface> ifaceList = unit.getInterfaces();
    if (!ifaceList.isEmpty()) {
      final Interface iface = ifaceList.get(0);
      if (iface instanceof SdhInterface) {
        final int type = iface.getType();
        // Only SDH interfaces of type 102 or 103 count as SONET; the first interface decides.
        return type == 102 || type == 103;
      }
    }
    return false;
  }

  /**
   * This function decides if an AtmInterface is ACTUALLY usable or not.
   * For a physical ATM interface the associated interface shall be in use and its unit shall not be missing.
   * If it is an ATM IMA interface then the usable state is determined as follows:
   * - IMA Group shall be in use
   * - the physical interface of the first IMA link shall be in use and its unit
   * shall not be missing.
   * If it is a pseudowire tunnel, the tunnel shall be in use and contain pseudowires.
   * @param atmIf
   * @return
   */
  public static boolean isUsableAtmInterface(final AtmInterface atmIf) {
    Interface iface = null;
    if (atmIf.isImaGroup()) {
      final ImaGroup ig = (ImaGroup) atmIf.getAssociatedInterface();
      if (ig != null && ig.isInUse()) {
        // Assumes an in-use IMA group has at least one link; an empty link set throws
        // NoSuchElementException.
        iface = ig.getImaLinks().iterator().next().getPhysicalInterface();
        if (iface == null || !iface.isInUse() || iface.getUnit() == null || iface.getUnit().isMissing()) {
          return false;
        }
        return true;
      }
    }
    else if (atmIf.isPwTunnel()) {
      final PseudowireTunnel pwTunnel = (PseudowireTunnel) atmIf.getAssociatedInterface();
      if (pwTunnel != null && pwTunnel.isInUse()) {
        // An in-use tunnel without pseudowires is not usable.
        if (!pwTunnel.getPseudowires().isEmpty()) {
          return true;
        }
        return false;
      }
    }
    else {
      iface = (Interface) atmIf.getAssociatedInterface();
      if (iface != null && iface.isInUse() && iface.getUnit() != null && !iface.getUnit().isMissing()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Remove all ATM and IMA configuration related to the given unit.
   * @param aUnit the unit to delete
   * @param aModelRoot instance of ModelRoot
   */
  public static void removeAtmImaConfiguration(final Unit aUnit, final ModelRoot aModelRoot) {
    final AtmModelGroup atmModelGroup = aModelRoot.getModelGroup(AtmModelGroup.class);
    if (atmModelGroup != null) {
      final List<Interface> ifaces = aUnit.getInterfaces();
      for (final Interface iface : ifaces) {
        final AtmInterface atmIf = atmModelGroup.findAtmInterface(iface);

        if (null != atmIf) {
          // Pseudowire tunnel ATM interfaces are skipped here; IMA configurations are removed
          // after the physical ones.
          if (!atmIf.isPwTunnel()) {
            removeAtmInterfaceConfiguration(atmModelGroup.findAtmInterface(iface), aModelRoot);
          }
        }
      }

      removeImaConfigurations(ifaces, aModelRoot);
    }
  }

  /**
   * Deletes the VC terminations of the given ATM interface. Terminations other than Iub, IuPs/Iur and AA
   * terminations are deleted together with their virtual path.
   * @param aAtmIf ATM Atm Interface
   * @param aModelRoot ModelRoot
   */
  public static void removeAtmInterfaceConfiguration(final AtmInterface aAtmIf, final ModelRoot aModelRoot) {
    final AtmModelGroup atmModelGroup = aModelRoot.getModelGroup(AtmModelGroup.class);
    final DcnModelGroup dcnModelGroup = aModelRoot.getModelGroup(DcnModelGroup.class);
    if (atmModelGroup != null && dcnModelGroup != null) {
      for (final VirtualPath vp : aAtmIf.getVirtualPaths()) {
        for (final VirtualChannel vc : vp.getVirtualChannels()) {
          final VcTermination vcTerm = vc.getVcTermination();
          if (vcTerm != null) {
            // Changes are recorded on deleted copies and handed to the model groups, not applied
            // to the live objects.
            ModelObject vctClone = vcTerm.getCopy();
            vctClone.delete();
            // Iub, IuPs/Iur and AA terminations go to the ATM group; any other termination goes to
            // the DCN group and also deletes its whole VP.
            if (vcTerm instanceof IubTermination || vcTerm instanceof IuPsIurTermination || vcTerm instanceof AaTermination) {
              // deleting an AAL2 signaling termination deletes the AAL2 user paths of other interfaces too
              if (vcTerm instanceof Aal2Sig) {
                // Only the AAL2 signaling termination triggers removal of the other user paths.
                deleteOtherAal2Userpaths(atmModelGroup, aAtmIf);
              }
              atmModelGroup.addChanges(vctClone);
            }
            else {
              dcnModelGroup.addChanges(vctClone);
              // Delete the whole VP as well
              ModelObject vpclone = vp.getDeepCopy();
              vpclone.delete();
              atmModelGroup.addChanges(vpclone);
            }
          }
        }
      }
    }
  }

  /**
   * Deletes the VC terminations of the given pseudowire.
   * @param aPseudowire pseudowire
   * @param aModelRoot ModelRoot
   */
  public static void removeAtmInterfaceConfiguration(final Pseudowire aPseudowire, final ModelRoot aModelRoot) {
    final AtmModelGroup atmModelGroup = aModelRoot.getModelGroup(AtmModelGroup.class);
    final DcnModelGroup dcnModelGroup = aModelRoot.getModelGroup(DcnModelGroup.class);
    if ((atmModelGroup != null) && (dcnModelGroup != null)) {
      for (final VirtualChannel vc : aPseudowire.getVirtualChannels()) {
        final VcTermination vcTerm = vc.getVcTermination();
        if (vcTerm != null) {
          VcTermination vctClone = (VcTermination) vcTerm.getCopy();
          vctClone.delete();
          if ((vcTerm instanceof IubTermination) || (vcTerm instanceof IuPsIurTermination) || (vcTerm instanceof AaTermination)) {
            // deleting an AAL2 signaling termination deletes the AAL2 user paths of other pseudowires too
            if (vcTerm instanceof Aal2Sig) {
              deleteOtherAal2Userpaths(atmModelGroup, aPseudowire);
            }
            atmModelGroup.addChanges(vctClone);
          }
          else {
            dcnModelGroup.addChanges(vctClone);
          }
        }
      }
    }
  }

  /**
   * Removes all ATM interfaces i.e. physical, ima and pwtunnel and related access profiles from the given
   * model root.
   * @param aModelRoot instance of ModelRoot containing ATM interfaces to remove.
   */
  public static void removeAtmInterfaces(final ModelRoot aModelRoot) {
    final AtmModelGroup atmModelGroup = aModelRoot.getModelGroup(AtmModelGroup.class);
    for (final AtmInterface aif : atmModelGroup.getAtmInterfaces()) {
      // remove atm interface
      ModelObject mo = aif.getCopy();
      mo.delete();
      atmModelGroup.addChanges(mo);
      // remove access profile
      mo = aif.getAccessProfile().getCopy();
      mo.delete();
      atmModelGroup.addChanges(mo);
    }
  }

  /**
   * Removes all pseudowire configurations from the given model root.
   * @param aModelRoot instance of ModelRoot containing pseudowire tunnels to remove.
   */
  public static void removePwConfigurations(final ModelRoot aModelRoot) {
    final PseudowireModelGroup pwModelGroup = aModelRoot.getModelGroup(PseudowireModelGroup.class);
    if (null != pwModelGroup) {
      final PseudowireNe pwne = pwModelGroup.getPseudowireNe();
      if (null != pwne) {
        for (final PseudowireTunnel tunnel : pwne.getPseudowireTunnels()) {
          ModelObject mo = tunnel.getCopy();
          mo.delete();
          pwModelGroup.addChanges(mo);
        }
      }
    }
  }

  /**
   * Deletes IMA configurations from the given model root related to the given interfaces.
   * @param aIfaces the physical interfaces based on wich the configurations are deleted
   * @param aModelRoot the model root based on which the interfaces leave and where the configurations are deleted
   */
  public static void removeImaConfigurations(final List<Interface> aIfaces, final ModelRoot aModelRoot) {
    // get IMA related configurations
    final ImaModelGroup imaModelGroup = aModelRoot.getModelGroup(ImaModelGroup.class);
    if (imaModelGroup != null) {

      final Set<ModelObject> changes = new HashSet<ModelObject>();
      for (final Interface iface : aIfaces) {
        final ImaLink il = imaModelGroup.findImaLink(iface);

        // delete Ima group related configurations
        if (il != null) {
          final ImaGroup ig = il.getImaGroup();
          if (null != ig) {
            final ModelObject igClone = ig.getCopy();
            // The set of copies prevents handling an IMA group twice when several of its links are
            // in the list; this relies on the copy's equality matching the group.
            if (!changes.contains(igClone)) {
              // delete the ATM configuration of the IMA group first
              removeAtmInterfaceConfiguration(ig.getAtmInterface(), aModelRoot);

              igClone.delete();
              changes.add(igClone);
            }
          }
        }
      }

      // Collected IMA changes are queued only after every interface has been checked.
      for (final ModelObject change : changes) {
        imaModelGroup.addChanges(change);
      }
    }
  }

  /**
   * Removes configurations related to ces over psn protocol.
   * @param aModelRoot
   */
  public static void removeCesOverPSNConfigurations(final ModelRoot aModelRoot) {
    final CesModelGroup cesModelGroup = aModelRoot.getModelGroup(CesModelGroup.class);
    if (cesModelGroup != null) {
      final Set<ModelObject> changes = new HashSet<ModelObject>();
      // Assumes a CES interface exists whenever the CES group does; only the first tunnel's
      // pseudowires are removed.
      final List<CesPseudowireTunnel> tunnels = cesModelGroup.getCesInterface().getCesPseudowireTunnels();
      if (tunnels.size() > 0) {
        final List<CesPseudowire> pseudowires = tunnels.get(0).getCesPseudowires();
        for (final CesPseudowire pseudowire : pseudowires) {
          ModelObject clone = pseudowire.getCopy();
          clone.delete();
          changes.add(clone);
        }
        for (final ModelObject change : changes) {
          cesModelGroup.addChanges(change);
        }
      }
    }
  }

  /**
   * Deletes Recovered Clock TimingSource from model root if the {@link RecoveredClock#getAssociatedModelObject() associated model object}
   * is in physical interfaces of the given list.
   * @param aModelRoot the model root based on which configurations config are deleted
   * @param aIfaces the physical interfaces based on which the configurations are deleted
   */
  public static void removeSyncConfiguration(final List<Interface> aIfaces, final ModelRoot aModelRoot) {
    final SyncModelGroup syncGroup = aModelRoot.getModelGroup(SyncModelGroup.class);

    // check and delete if recovered clock timingsource uses one of the physical interfaces
    final Synchronization synchronization = syncGroup.getSynchronization();
    // The sync group is assumed present; only recovered clock sources tied to one of the given
    // interfaces are deleted.
    if (synchronization != null) {
      for (final TimingSource ts : synchronization.getTimingSources()) {
        if (ts instanceof RecoveredClock) {
          final ModelObjectImpl assiated = ((RecoveredClock) ts).getAssociatedModelObject();
          if (assiated instanceof Interface && aIfaces.contains(assiated)) {
            ModelObject clone = ts.getCopy();
            clone.delete();
            syncGroup.addChanges(clone);
          }
        }
      }
    }
  }

  public static void changeHwInterfaceInuseStatus(final Interface iface, final ModelRoot modelRoot) {
    final HwModelGroup hwModelGroup = modelRoot.getModelGroup(HwModelGroup.class);
    // The unit is deep-copied and cast to SingleIfTypeUnit; other unit types throw
    // ClassCastException. Only the copy is marked in use, and the copy is what gets queued.
    final SingleIfTypeUnit dclone = (SingleIfTypeUnit) iface.getUnit().getDeepCopy();
    for (final Interface iface0 : dclone.getInterfaces()) {
      if (iface0.equals(iface)) {
        iface0.setInUse(true);
      }
    }

    hwModelGroup.addChanges(dclone); // clone will be updated
  }

  /**
   * Deletes VLAN mapping of given EthernetDcnIface in following cases:
   * 1. Public IP address is deleted
   * 2. QoS is disabled
   * 3. CESoPSN mapping is changed or deleted
   * 
   * @param ethDcnIface ParentIface
   * @param modelRoot ModelRoot
   */
  public static void deleteIncorrectVlanMapping(final EthernetDcnIface ethDcnIface, final ModelRoot modelRoot) {
    final DcnModelGroup dcnModelGroup = modelRoot.getModelGroup(DcnModelGroup.class);
    final VlanMap vlanMap = dcnModelGroup.getVlanMap();
    if (vlanMap != null) {
      final VlanMap clone = (VlanMap) vlanMap.getCopy();
      boolean changed = false;
      // The CES over PSN VLAN is cleared when CES is enabled on this interface but the mapping
      // points at another interface.
      if (!isCesoPsnMappingCorrect(ethDcnIface, clone.getVlan(VlanType.CES_OVER_PSN))) {
        clone.setVlan(VlanType.CES_OVER_PSN, null);
        changed = true;
      }

      for (final VlanType vlanType : new VlanType[] {VlanType.USER_PLANE1, VlanType.USER_PLANE2, VlanType.USER_PLANE3}) {
        final EthernetDcnIface upEthDcnIf = clone.getVlan(vlanType);
        // A user-plane VLAN mapped to this interface is cleared when QoS is off, the public
        // address is empty, or CES over PSN takes the interface on a CES capable unit.
        boolean doMappingChange = ethDcnIface.isCesOverPsnEnabled() && isCesSupportedUnit(modelRoot.getModelGroup(HwModelGroup.class), dcnModelGroup);
        if (upEthDcnIf != null && upEthDcnIf.equals(ethDcnIface) && (!ethDcnIface.isQosEnabled() || ethDcnIface.getPublicIpAddr().isEmpty() 
        		|| doMappingChange)) {
          clone.setVlan(vlanType, null);
          changed = true;
        }
      }
      // The copy is queued only when something changed.
      if (changed) {
        dcnModelGroup.addChanges(clone);
      }
    }
  }

  /**
   * Verifies whether CESoPSN VLAN mapping is correct.
   * 
   * @param ethDcnIface ParentIface
   * @param cesDcnIf VLAN which is mapped for CESoPSN protocol
   * @return true if CESoPSN VLAN mapping is correct, otherwise false.
   */
  private static boolean isCesoPsnMappingCorrect(final EthernetDcnIface ethDcnIface, final EthernetDcnIface cesDcnIf) {
    if (cesDcnIf == null) {
      return true;
    }
    if (!ethDcnIface.equals(cesDcnIf) && ethDcnIface.isCesOverPsnEnabled()) {
      return false;
    }
    return true;
  }

  /**
   * Checks interface is in use of Synchronization or not
   * @param iface interface
   * @param root modelRoot
   * @return true or false
   */
  public static boolean isInterfaceUsedInSync(final Interface iface, final ModelRoot root) {
    if (iface != null && root != null) {
      final SyncModelGroup syncModelGroup = root.getModelGroup(SyncModelGroup.class);
      final Synchronization synchronization = syncModelGroup.getSynchronization();
      if (synchronization != null) {
        for (final TimingSource ts : synchronization.getTimingSources()) {
          if (ts instanceof RecoveredClock) {
            final ModelObjectImpl assiated = ((RecoveredClock) ts).getAssociatedModelObject();
            if (assiated instanceof Interface) {
              // Interfaces are matched by position alone, not by identity, so same-numbered
              // interfaces on different units also match.
              if (((Interface) assiated).getPosition() == iface.getPosition()) {
                return true;
              }
            }
          }
        }
      }
    }
    return false;
  }
  
  /**
   * Checks interface is in use ces over psn pseudowires or not
   * @param iface interface
   * @param root modelRoot
   * @return true or false
   */
  public static boolean isInterfaceUsedInCESOverPSNPWs(final Interface iface, final ModelRoot root) {
    if (iface != null && root != null && isCesSupportedUnit(root.getModelGroup(HwModelGroup.class), root.getModelGroup(DcnModelGroup.class))) {
      final CesModelGroup group = root.getModelGroup(CesModelGroup.class);

      if (group.getCesInterface() != null) {
        final List<CesPseudowireTunnel> tunnels = group.getCesInterface().getCesPseudowireTunnels();

        if (tunnels != null && tunnels.size() > 0) {
          final List<CesPseudowire> pseudowires = tunnels.get(0).getCesPseudowires();
          for (final CesPseudowire pseudowire : pseudowires) {
            if (pseudowire.getAdministrativeState()) {
              // Only enabled pseudowires of the first tunnel are checked, again matched by
              // position alone.
              if (pseudowire.getActivePdhIf().getPosition() == iface.getPosition()) {
                return true;
              }
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * Removes all configurations to delete given unit.
   * @param unit unit to delete
   * @param root ModelRoot
   */
  public static void removeUnitConfiguration(final Unit unit, final ModelRoot root) {
    final List<Interface> ifaces = unit.getInterfaces();

    // Contains AtmInterface
    final AtmModelGroup atmModelGroup = root.getModelGroup(AtmModelGroup.class);
    for (final Interface iface : ifaces) {
      final AtmInterface atmIf = atmModelGroup.findAtmInterface(iface);

      if (null != atmIf) {
        removeAtmInterfaceConfiguration(atmIf, root);
      }
    }

    // IMA and sync sources are removed after ATM interfaces, and all pseudowire tunnels are
    // removed regardless of unit.
    removeImaConfigurations(ifaces, root);
    // SE source
    removeSyncConfiguration(ifaces, root);

    // remove pw tunnels if there are any
    removePwConfigurations(root);
  }

  /**
   * Sorts given list of Atm interfaces. Interfaces are sorted so that Physical interfaces are sorted by position,
   * IMA interfaces are sorted by ima group id and last Pw tunnels are sorted by pwTunnel Id.
   * @NOTE if there are combination of Atm interfaces and for example only Physical interfaces then orginal order of
   * physical interfaces isn't preserved.
   * @param aAtmIfList the list to sort
   */
  public static void sortAtmInterfaces(final List<AtmInterface> aAtmIfList) {
    Collections.sort(aAtmIfList, new AtmInterfaceSorter());
  }
  
  /**
   * Sorts given list of interfaces according positions.
   * @param aIfaceList the list to sort
   */
  public static void sortInterfacesForPosition(final List<SdhInterface> aIfaceList) {
    Collections.sort(aIfaceList, new InterfacePositionSorter());
  }

  /**
   * Deletes the Aal2 user paths of the other ATM interfaces and of all pseudowire tunnels.
   *
   * @param aAtmModelGroup the model group to configuration into
   * @param aAtmIf the ATM interface whose own user paths are kept
   */
  private static void deleteOtherAal2Userpaths(final AtmModelGroup aAtmModelGroup, final AtmInterface aAtmIf) {

    final List<Pseudowire> pwChanges = new ArrayList<Pseudowire>(6);
    for (final Aal2UserPath uPath : aAtmModelGroup.getIubTerminations(Aal2UserPath.class)) {
      final AtmInterface atmIf = uPath.getVirtualChannel().getVirtualPath().getAtminterface();
      // User paths on pseudowire tunnels are always deleted, including their channels in a copy of
      // the pseudowire; other user paths are deleted only if they belong to another ATM interface.
      if (atmIf.isPwTunnel()) {
        final PseudowireTunnel pwt = (PseudowireTunnel) atmIf.getAssociatedInterface();
        final Pseudowire pw = pwt.findPseudowire(uPath.getVirtualChannel());
        if (null != pw) {
          // Several channels of one pseudowire are removed from a single copy so that only one
          // change per pseudowire is queued.
          if (pwChanges.contains(pw)) {
            pwChanges.get(pwChanges.indexOf(pw)).removeVirtualChannel(uPath.getVirtualChannel());
          }
          else {
            final Pseudowire pwClone = (Pseudowire) pw.getCopy();
            pwClone.removeVirtualChannel(uPath.getVirtualChannel());
            pwChanges.add(pwClone);
          }
        }
        ModelObject clone = uPath.getCopy();
        clone.delete();
        aAtmModelGroup.addChanges(clone);
      }
      else if (!atmIf.equals(aAtmIf)) {
        ModelObject clone = uPath.getCopy();
        clone.delete();
        aAtmModelGroup.addChanges(clone);
      }
    }
    if (!pwChanges.isEmpty()) {
      final PseudowireModelGroup pwmg = aAtmModelGroup.getModelRoot().getModelGroup(PseudowireModelGroup.class);
      for (final Pseudowire pw : pwChanges) {
        pwmg.addChanges(pw);
      }
    }
  }

  private static void deleteOtherAal2Userpaths(final AtmModelGroup aAtmModelGroup, final Pseudowire aPseudowire) {

    final List<Pseudowire> pwChanges = new ArrayList<Pseudowire>(6);
    for (final Aal2UserPath uPath : aAtmModelGroup.getIubTerminations(Aal2UserPath.class)) {
      final AtmInterface atmIf = uPath.getVirtualChannel().getVirtualPath().getAtminterface();
      if (atmIf.isPwTunnel()) {
        final PseudowireTunnel pwt = (PseudowireTunnel) atmIf.getAssociatedInterface();
        final Pseudowire pw = pwt.findPseudowire(uPath.getVirtualChannel());
        if (null != pw) {
          // The given pseudowire's own copy is not changed, but every user path, its own included,
          // is still deleted below.
          if (!pw.equals(aPseudowire)) {
	          if (pwChanges.contains(pw)) {
	            pwChanges.get(pwChanges.indexOf(pw)).removeVirtualChannel(uPath.getVirtualChannel());
	          }
	          else {
	            final Pseudowire pwClone = (Pseudowire) pw.getCopy();
	            pwClone.removeVirtualChannel(uPath.getVirtualChannel());
	            pwChanges.add(pwClone);
	          }
          }
        }
      }
      ModelObject clone = uPath.getCopy();
      clone.delete();
      aAtmModelGroup.addChanges(clone);
    }
    if (!pwChanges.isEmpty()) {
      final PseudowireModelGroup pwmg = aAtmModelGroup.getModelRoot().getModelGroup(PseudowireModelGroup.class);
      for (final Pseudowire pw : pwChanges) {
        pwmg.addChanges(pw);
      }
    }
  }

  /**
   * Helper method to get result of CAC calculation for virtual channel.
   * 
   * @param vpToEdit Virtual Path to edit.
   * @param originalTrdeForVp
   * @param vcToEdit Virtual Channel to edit.
   * @param newTrde
   * @param ubrPlusEnabled ubr+ enabled status.
   * @return CacCalculationCode CAC calculation result code.
   */
  private static CacCalculationCode getCacCalculationResultForVirtualChannel(final VirtualPath vpToEdit, final TrafficDescriptor originalTrdeForVp, final VirtualChannel vcToEdit, final TrafficDescriptor newTrde, final boolean ubrPlusEnabled) {
    int vpCapacityLeft = getRequiredCapacityForTrde(newTrde, ubrPlusEnabled);
    if (vpToEdit != null) {
      for (final VirtualChannel vc : vpToEdit.getVirtualChannels()) {
        if (!vc.equals(vcToEdit)) {
          vpCapacityLeft += getRequiredCapacityForTrde(vc.getTrafficDescriptor(), ubrPlusEnabled);
        }
      }
    }

    // The VP's capacity is the requirement of its original descriptor; the edited VC is counted
    // with newTrde instead of its current descriptor. A null vpToEdit compares newTrde alone.
    return vpCapacityLeft > getRequiredCapacityForTrde(originalTrdeForVp, ubrPlusEnabled) ? CacCalculationCode.CAC_VP_CAPACITY_NOT_OK
        : CacCalculationCode.CAC_OK;
  }

  public static Comparator<IpSecPolicy> getIpSecPolicyComparator() {

    return new Comparator<IpSecPolicy>() {

      @Override
      public int compare(final IpSecPolicy p1, final IpSecPolicy p2) {
        if (p1.getPolicyNumber() > p2.getPolicyNumber()) {
          return +1;
        }
        else if (p1.getPolicyNumber() < p2.getPolicyNumber()) {
          return -1;
        }
        return 0;
      }

    };
  }

  public static Comparator<CesPseudowire> getCesPwComparator() {
    return new Comparator<CesPseudowire>() {

      @Override
      public int compare(final CesPseudowire iface1, final CesPseudowire iface2) {
        if (iface1.getActivePdhIf().getPosition() > iface2.getActivePdhIf().getPosition()) {
          return 1;
        }
        else if (iface1.getActivePdhIf().getPosition() < iface2.getActivePdhIf().getPosition()) {
          return -1;
        }
        return 0;
      }
    };
  }

  /**
   * Comparator to compare positions of interfaces.
   * 
   */
  public static class InterfacePositionSorter implements Comparator<Interface> {
    @Override
    public int compare(final Interface aIf1, final Interface aIf2) {
      if (aIf1 == null || aIf2 == null) {
        return 0;
      }
      // Subtraction stays correct only while positions are small non-negative values; a null entry
      // compares equal to anything.
      return aIf1.getPosition() - aIf2.getPosition();
    }
  }

  /**
   * Returns Distinguished Name issuer of given certificate.
   * @param x509Cert certificate
   * @return DN of issuer
   */
  public static String getIssuerDN(final X509Certificate x509Cert) {
    if (x509Cert == null) {
      // A null certificate gives an empty string.
      return "";
    }
    final Map<String, String> oids = new HashMap<String, String>();
    // The email attribute OID is mapped to the name emailAddress in the RFC 2253 output instead of
    // appearing as a dotted number.
    oids.put("1.2.840.113549.1.9.1", "emailAddress");
    return x509Cert.getIssuerX500Principal().getName(X500Principal.RFC2253, oids);
  }

  public static class AtmInterfaceSorter implements Comparator<AtmInterface> {
    @Override
    public int compare(final AtmInterface if0, final AtmInterface if1) {
      final int p0 = getAtmIfPriority(if0);
      final int p1 = getAtmIfPriority(if1);
      // Physical positions, IMA group ids and tunnel ids share one number range, so the kinds
      // interleave by value instead of grouping by kind.
      return p0 - p1;
    }

    private int getAtmIfPriority(final AtmInterface aAtmIf) {
      if (aAtmIf.isPhysicalInterface()) {
        final Interface iface = (Interface) aAtmIf.getAssociatedInterface();
        return iface.getPosition();
      }
      else if (aAtmIf.isImaGroup()) {
        final ImaGroup ig = (ImaGroup) aAtmIf.getAssociatedInterface();
        return ig.getGroupId();
      }
      else if (aAtmIf.isPwTunnel()) {
        final PseudowireTunnel pwTunnel = (PseudowireTunnel) aAtmIf.getAssociatedInterface();
        return pwTunnel.getPwTunnelId();
      }
      else {
        // Unknown kinds sort last; subtracting a negative priority from Integer.MAX_VALUE would
        // overflow.
        return Integer.MAX_VALUE;
      }
    }
  }
}
