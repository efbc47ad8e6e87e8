package com.nokia.em.elm.model.cm.fxfa;

import com.nokia.em.elm.CommonSdns;
import com.nokia.em.elm.model.ElmModelRootImpl;
import com.nokia.em.elm.model.cm.AbstractCMModelGroup;
import com.nokia.em.elm.model.cm.AbstractModelObjectFactory;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.CMModelObjectImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.dependency.DependencyFactory;
import com.nokia.em.elm.model.cm.fxfa.mo.FlexiDiversityHop;
import com.nokia.em.elm.model.cm.fxfa.mo.FlexiHSBHop;
import com.nokia.em.elm.model.cm.fxfa.mo.FlexiSingleHop;
import com.nokia.em.elm.model.cm.fxfa.mo.ProtectedBTSFIU;
import com.nokia.em.elm.model.cm.fxfa.mo.ProtectedIUSettingsMo;
import com.nokia.em.elm.model.hw.ElmNetworkElementImpl;
import com.nokia.em.elm.model.hw.ElmUnit;
import com.nokia.em.elm.model.hw.ElmUnitImpl;
import com.nokia.em.elm.model.hw.RadioLink;
import com.nokia.em.elm.model.hw.fxfa.BtsFiuModelImpl;
import com.nokia.em.elm.model.hw.fxfa.MetroHopperModelImpl;
import com.nokia.em.poseidon.trs.model.ModelDataMapper;
import com.nokia.em.poseidon.trs.model.ModelObjectImpl;
import com.nokia.em.poseidon.trs.model.ModelOperationFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * This class implements a Configuration Management model group for FxFA units
 */
public class CMModelGroup_FxFA_10 extends AbstractCMModelGroup {
  private final AbstractModelObjectFactory myModelFactory;
  private final DependencyFactoryFxFA myDependencyFactory;
  private VersionBuilder myVersionBuilder = null;

  /**
   * Item ids of MetroHopper radio interface objects that the MetroHopper polls read; any other
   * item of those objects is not polled.
   */
  private static final String METROHOPPER_POLLED_ITEMS[] = { "commissioningStatus", "transmitterMode", "transmitterModeUser",
                                                             "transmissionChannel", "hopId" };

  public CMModelGroup_FxFA_10(String groupId, ElmModelRootImpl rootModel, ModelOperationFactory operationFactory,
      ModelDataMapper modelChangeNotifier) {
    super(groupId, rootModel, operationFactory, modelChangeNotifier);
    myModelFactory = new CMModelObjectFactory_FxFA_10();
    myDependencyFactory = new DependencyFactoryFxFA();
  }

  @Override
  protected void createModelObjects(ElmUnit unit) {
    // Create the VersionBuilder to work out what templates should be used from the xml
    myVersionBuilder = new VersionBuilder();
    // Load all the configuration xml files that are needed for the specified unit. The actual
    // templates used may depend on the version of the unit, so loadVersionXML is partially
    // responsible for working out which templates to load
    for (Element branch : loadVersionXML(unit)) {
      // The path gets the CM prefix from CommonSdns, so the object id built by the factory is
      // keyed under the CM tree and not the hardware SDN.
      CMModelObject newModel = myModelFactory.createCMModelObject(CommonSdns.addCMPrefix(unit.getSDN()), this, branch,
          createUnitTypeIdentifier(unit));
      ((ModelObjectImpl) newModel).clearCopyFlag();
      // The object id is the key into myModels, so a template that yields an id already present
      // replaces the earlier object.
      String objectId = (String) ((ModelObjectImpl) newModel).getObjectId();

      // If a model object with this Id already exists, remove it from the model group and destroy it
      if (myModels.containsKey(objectId)) {
        // The old object is taken out of the map before it is destroyed, so no lookup can return a
        // destroyed object while the new one is being put in.
        CMModelObject oldModel = myModels.remove(objectId);
        ((ModelObjectImpl) oldModel).deepDestroyImpl();
      }

      // The new object goes into myModels before it is added to the root, so getManagedObject can
      // find it once root listeners react to addObject.
      myModels.put(objectId, newModel);

      // Trigger an update to all model branches that will contain the new configuration data
      myRoot.addObject((ModelObjectImpl) newModel);

      // Add any Configuration data within the CM Model Object to the model root
      addChildHierarchyToRoot(newModel.getChildren());
    }
  }

  /**
   * Build the correct xml template(s) based on the unit version
   * 
   * @param unit - The unit that will eventually have this xml template associated with it
   * 
   * @return the list of JDom Elements containing the xml data
   */
  @SuppressWarnings("unchecked")
  private List<Element> loadVersionXML(ElmUnit unit) {
    List<Element> branches = new ArrayList<Element>();
    SAXBuilder builder = new SAXBuilder();
    InputStream inputXML = null;
    String xmlFileName = null;

    try {
      // A version string that doesn't split into exactly two space-separated parts leaves
      // xmlFileName null, and the unit is then logged as not supported.
      String version[] = ((ElmUnitImpl) unit).getSwVersion().split(" ");
      if (version.length == 2) {
        // Find the template that matches the SW release number
        xmlFileName = myVersionBuilder.getCMTemplate(unit.getTypeName(), version[0], version[1]);
      }
      if (xmlFileName != null) {
        xmlFileName = "com/nokia/em/elm/model/cm/fxfa/templates/" + xmlFileName;
        // If the resource is missing from the class path, getResourceAsStream gives null, and that
        // case gets the same "not supported" path as an unknown version.
        inputXML = getClass().getClassLoader().getResourceAsStream(xmlFileName);
      }

      if (inputXML == null) {
        Logger.getLogger(getClass()).debug(unit.getTypeName() + " not supported.");
      } else {
        // Each direct child of the template root becomes one branch and so one model object in
        // createModelObjects.
        branches.addAll(builder.build(inputXML).getRootElement().getChildren());
      }
    } catch (JDOMException e) {
      // Parse and read failures are only logged, and the branches list comes back empty, so the
      // unit gets no CM objects and nothing is thrown.
      Logger.getLogger(getClass()).error("JDom problem, could not read template " + xmlFileName);
    } catch (IOException e) {
      Logger.getLogger(getClass()).info("IO problem, could not read template " + xmlFileName);
    }
    return branches;
  }

  /**
   * Return the list of CM Model Objects corresponding to the specified Hardware Model Object. For a
   * radio link, the CM models of the entire link are returned.
   * 
   * @param hwModel the hardware model for which to return the CM model objects
   * @return the list of CM model objects
   */
  @Override
  public List<CMModelObject> getMOsForUnit(Object hwModel) {
    if (hwModel instanceof RadioLink) {
      return getMOsForRadioLink((RadioLink) hwModel);
    } else if (hwModel instanceof ElmUnit) {
      ElmUnit unit = (ElmUnit) hwModel;
      // A unit that is not a BtsFiuModelImpl still casts and fetches the network element here,
      // even though only the BTSFIU branch uses it.
      ElmNetworkElementImpl rootObject = (ElmNetworkElementImpl) myHwModelGroup.getNetworkElement();
      List<CMModelObject> unitMOs = getManagedObjects("CM/" + unit.getSDN(), "HW");

      if (hwModel instanceof BtsFiuModelImpl) {
        // Unless the network element is in single operation mode, the IU settings model is replaced
        // by the protected version of the model
        List<CMModelObject> btsFiuMOs = new ArrayList<CMModelObject>();
        for (CMModelObject moModel : unitMOs) {
          // Outside Single mode the IU settings are wrapped in a new ProtectedIUSettingsMo on
          // every call, and the wrapper is not stored in myModels.
          if (moModel.getClassName().equalsIgnoreCase("BTSFIU_IU_Settings")
              && rootObject.getOperationMode() != RadioLink.LinkMode.Single) {
            btsFiuMOs.add(new ProtectedIUSettingsMo(moModel, this));
          } else {
            btsFiuMOs.add(moModel);
          }
        }
        return btsFiuMOs;
      } else {
        // Return the CM models of the unit
        return unitMOs;
      }
    }

    // Anything that is neither a RadioLink nor an ElmUnit gives null, not an empty list; callers
    // must check for null.
    return null;
  }

  /**
   * Return the list of CM Model Objects corresponding to the specified FxFA Link Hardware Model Objects
   * 
   * @param linkModel the RadioLink object for which to return the CM model objects
   * 
   * @return the list of CM model objects
   */
  private List<CMModelObject> getMOsForRadioLink(RadioLink linkModel) {
    switch (linkModel.getOperationMode()) {
      case HSB:
        return getHSBLinkMos(linkModel);
      case Diversity:
        return getDiversityLinkMos(linkModel);
      case Single:
        return getSingleLinkMos(linkModel);
      default:
        // Any other link mode gives an immutable empty list, so callers must not add to it.
        return Collections.emptyList();
    }
  }

  /**
   * Return the list of CM Model Objects corresponding to the specified FxFA HSB Link Hardware Model Objects
   * 
   * @param linkModel the RadioLink object for which to return the CM model objects
   * 
   * @return the list of CM model objects
   */
  private List<CMModelObject> getHSBLinkMos(RadioLink linkModel) {
    List<CMModelObject> hsbMOs = new ArrayList<CMModelObject>();
    // Unit indexes 10 and 11 are read as the near-end master and slave here; getHSBHop reads the
    // far end at 14 and 15.
    String master = "CM" + "/" + linkModel.getUnit(RadioLink.UNIT_OU1);
    String slave = "CM" + "/" + linkModel.getUnit(RadioLink.UNIT_OU2);

    // Need to return all the FxFA models which exist on the HSB link
    CMModelObject flexiHopMo = getHSBHop(linkModel);
    if (flexiHopMo != null) {
      CMModelObject faultMo;
      String masterFaultPath = master + "/" + "BTSFIU_FE_FaultSettings" + "-1";
      String slaveFaultPath = slave + "/" + "BTSFIU_FE_FaultSettings" + "-1";
      String masterBackupPath = master + "/" + "BTSFIU_FE_ConfigurationBackup" + "-1";
      String slaveBackupPath = slave + "/" + "BTSFIU_FE_ConfigurationBackup" + "-1";

      // Add CMs corresponding to ids which will exist on the HSB link
      hsbMOs.add(getManagedObject(master + "/" + "BTSFIU_FE_Identifications" + "-1"));
      // The identification and backup objects are added without a null check, so the list may hold
      // nulls; only the fault settings objects are left out when absent.
      hsbMOs.add(getManagedObject(slave + "/" + "BTSFIU_FE_Identifications" + "-1"));
      // The hop object is built again on each call and is not registered in the model group.
      hsbMOs.add(flexiHopMo);
      faultMo = getManagedObject(masterFaultPath);
      if (faultMo != null) {
        hsbMOs.add(faultMo);
      }
      faultMo = getManagedObject(slaveFaultPath);
      if (faultMo != null) {
        hsbMOs.add(faultMo);
      }
      hsbMOs.add(getManagedObject(masterBackupPath));
      hsbMOs.add(getManagedObject(slaveBackupPath));
    } else {
      // If the SW version for either side of the link does not have have the BTSFIU_*Radiointerface
      // classes then we can't create the common one
      hsbMOs.addAll(getManagedObjects(master, "HW"));
      // Without a common hop, the HW objects of both near-end units are returned side by side.
      hsbMOs.addAll(getManagedObjects(slave, "HW"));
    }

    return hsbMOs;
  }

  /**
   * Return the list of CM Model Objects corresponding to the specified FxFA Diversity Link Hardware Model Objects
   * 
   * @param linkModel the RadioLink object for which to return the CM model objects
   * 
   * @return the list of CM model objects
   */
  private List<CMModelObject> getDiversityLinkMos(RadioLink linkModel) {
    List<CMModelObject> divMOs = new ArrayList<CMModelObject>();
    String master = "CM" + "/" + linkModel.getUnit(RadioLink.UNIT_OU1);
    String slave = "CM" + "/" + linkModel.getUnit(RadioLink.UNIT_OU2);

    // Need to return all the FxFA models which exist on the Diversity link
    CMModelObject flexiHopMo = getDiversityHop(linkModel);
    if (flexiHopMo != null) {
      String masterFaultPath = master + "/" + "BTSFIU_FE_FaultSettings" + "-1";
      String slaveFaultPath = slave + "/" + "BTSFIU_FE_FaultSettings" + "-1";
      String masterBackupPath = master + "/" + "BTSFIU_FE_ConfigurationBackup" + "-1";
      String slaveBackupPath = slave + "/" + "BTSFIU_FE_ConfigurationBackup" + "-1";
      CMModelObject faultMo;

      // Add CMs corresponding to ids which will exist on the Diversity link
      divMOs.add(getManagedObject(master + "/" + "BTSFIU_FE_Identifications" + "-1"));
      divMOs.add(getManagedObject(slave + "/" + "BTSFIU_FE_Identifications" + "-1"));
      divMOs.add(flexiHopMo);
      faultMo = getManagedObject(masterFaultPath);
      if (faultMo != null) {
        divMOs.add(faultMo);
      }
      faultMo = getManagedObject(slaveFaultPath);
      if (faultMo != null) {
        divMOs.add(faultMo);
      }
      divMOs.add(getManagedObject(masterBackupPath));
      divMOs.add(getManagedObject(slaveBackupPath));
    } else {
      // If the SW version for either side of the link does not have have the BTSFIU_*radiointerface
      // classes then we can't create the common one
      divMOs.addAll(getManagedObjects(master, "HW"));
      divMOs.addAll(getManagedObjects(slave, "HW"));
    }

    return divMOs;
  }

  /**
   * Return the list of CM Model Objects corresponding to the specified FxFA Single Link Hardware Model Objects
   * 
   * @param linkModel the RadioLink object for which to return the CM model objects
   * 
   * @return the list of CM model objects
   */
  private List<CMModelObject> getSingleLinkMos(RadioLink linkModel) {
    String master = "CM" + "/" + linkModel.getUnit(RadioLink.UNIT_OU1);
    List<CMModelObject> singleMOs = new ArrayList<CMModelObject>();

    // MetroHopper units never get a FlexiSingleHop; their own HW objects are returned instead.
    if (linkModel.getUnitObject(RadioLink.UNIT_OU1) instanceof MetroHopperModelImpl) {
      // MetroHopper links use the CM models of the unit itself
      singleMOs.addAll(getManagedObjects(master, "HW"));
    } else {

      // Single FxFA links consist of just the FxFA models in which case the common ones can be used
      CMModelObject flexiHopMo = getFlexiSingleHop(linkModel);
      if (flexiHopMo != null) {
        String faultPath = master + "/" + "BTSFIU_FE_FaultSettings" + "-1";
        CMModelObject faultMo = null;

        // Add CMs corresponding to ids which will exist on the Single link
        singleMOs.add(getManagedObject(master + "/" + "BTSFIU_FE_Identifications" + "-1"));
        singleMOs.add(flexiHopMo);

        faultMo = getManagedObject(faultPath);
        if (faultMo != null) {
          singleMOs.add(faultMo);
        }
        // The backup object is added even when null, unlike the fault settings.
        singleMOs.add(getManagedObject(master + "/" + "BTSFIU_FE_ConfigurationBackup" + "-1"));
      } else {
        // If the SW version for either side of the link does not have have the BTSFIU_*radiointerface
        // classes then we can't create the common one
        singleMOs.addAll(getManagedObjects(master, "HW"));
      }
    }
    return singleMOs;
  }

  /**
   * Get the FlexiHSBHop configuration model object based on the model objects of the units
   * forming a HSB link
   * 
   * @param linkModel the radio link for which to retrieve the HSBHop model object
   * 
   * @return The HSB Hop model object. Returns NULL if no matching Hop could be found
   */
  public CMModelObject getHSBHop(RadioLink linkModel) {
    // Return NULL if called when the link is down
    if (linkModel.getLinkStatus() != RadioLink.LinkState.LINK_UP) {
      return null;
    }

    // The IU settings object may be null; it is passed to the hop without being checked, and only
    // the radio interfaces decide whether a hop is made.
    CMModelObject iuMo = getManagedObject("CM" + "/" + "NE" + "/" + "IU-1" + "/"
        + "BTSFIU_IU_Settings" + "-1");
    CMModelObject master = getManagedObject("CM" + "/" + linkModel.getUnit(RadioLink.UNIT_OU1) + "/"
        + "BTSFIU_FHOURadioInterface" + "-1");
    CMModelObject slave = getManagedObject("CM" + "/" + linkModel.getUnit(RadioLink.UNIT_OU2) + "/"
        + "BTSFIU_FHOURadioInterface" + "-1");
    CMModelObject farEndMaster = getManagedObject("CM" + "/" + linkModel.getUnit(RadioLink.UNIT_FAR_OU1) + "/"
        + "BTSFIU_FHOURadioInterface" + "-1");
    CMModelObject farEndSlave = getManagedObject("CM" + "/" + linkModel.getUnit(RadioLink.UNIT_FAR_OU2) + "/"
        + "BTSFIU_FHOURadioInterface" + "-1");

    // Create a Hop if all 4 radio interface models exist with class version 1.5 or later
    if (master != null && compareClassVersion(master.getClassVersion(), "1.5") >= 0 && slave != null
        && compareClassVersion(slave.getClassVersion(), "1.5") >= 0 && farEndMaster != null
        && compareClassVersion(farEndMaster.getClassVersion(), "1.5") >= 0 && farEndSlave != null
        && compareClassVersion(farEndSlave.getClassVersion(), "1.5") >= 0) {
      return new FlexiHSBHop(linkModel, iuMo, master, slave, farEndMaster, farEndSlave, this);
    } else {
      return null;
    }
  }

  /**
   * Compare two dotted class versions part by part as numbers; non-numeric versions are compared
   * as strings.
   */
  private static int compareClassVersion(String version, String minimum) {
    String[] a = version.split("\\.");
    String[] b = minimum.split("\\.");
    try {
      for (int i = 0; i < Math.max(a.length, b.length); i++) {
        int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
        int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
        if (x != y) {
          return x < y ? -1 : 1;
        }
      }
      return 0;
    } catch (NumberFormatException e) {
      return version.compareTo(minimum);
    }
  }

  /**
   * Get the FlexiSingleHop configuration model object based on the model objects of the two units
   * forming a Single link
   * 
   * @param linkModel the radio link for which to retrieve the singleHop model object
   * 
   * @return FlexiSingleHop model object. Returns NULL if no matching Hop could be found
   */
  public CMModelObject getFlexiSingleHop(RadioLink linkModel) {
    // Return NULL if called when the link is down
    if (linkModel.getLinkStatus() != RadioLink.LinkState.LINK_UP) {
      return null;
    }

    CMModelObject iUMo = getManagedObject("CM" + "/" + "NE" + "/" + "IU-1" + "/"
        + "BTSFIU_IU_Settings" + "-1");
    CMModelObject master = getManagedObject("CM" + "/" + linkModel.getUnit(RadioLink.UNIT_OU1) + "/"
        + "BTSFIU_FHOURadioInterface" + "-1");
    CMModelObject farEndMaster = getManagedObject("CM" + "/" + linkModel.getUnit(RadioLink.UNIT_FAR_OU1) + "/"
        + "BTSFIU_FHOURadioInterface" + "-1");

    // Create a Hop if both radio interface models exist with class version 1.5 or later
    if (master != null && compareClassVersion(master.getClassVersion(), "1.5") >= 0 && farEndMaster != null
        && compareClassVersion(farEndMaster.getClassVersion(), "1.5") >= 0) {
      return new FlexiSingleHop(linkModel, iUMo, master, farEndMaster, this);
    } else {
      return null;
    }
  }

  /**
   * Get the FlexiDiversityHop configuration model object based on the model objects of the units
   * forming a Diversity link
   * 
   * @param linkModel the radio link for which to retrieve the diversityHop model object
   * 
   * @return FlexiDiversityHop model object. Returns NULL if no matching Hop could be found
   */
  public CMModelObject getDiversityHop(RadioLink linkModel) {
    // Return NULL if called when the link is down
    if (linkModel.getLinkStatus() != RadioLink.LinkState.LINK_UP) {
      return null;
    }

    CMModelObject iuMo = getManagedObject("CM" + "/" + "NE" + "/" + "IU-1" + "/"
        + "BTSFIU_IU_Settings" + "-1");
    CMModelObject master = getManagedObject("CM" + "/" + linkModel.getUnit(RadioLink.UNIT_OU1) + "/"
        + "BTSFIU_FHOURadioInterface" + "-1");
    CMModelObject slave = getManagedObject("CM" + "/" + linkModel.getUnit(RadioLink.UNIT_OU2) + "/"
        + "BTSFIU_FHOURadioInterface" + "-1");
    CMModelObject farEndMaster = getManagedObject("CM" + "/" + linkModel.getUnit(RadioLink.UNIT_FAR_OU1) + "/"
        + "BTSFIU_FHOURadioInterface" + "-1");
    CMModelObject farEndSlave = getManagedObject("CM" + "/" + linkModel.getUnit(RadioLink.UNIT_FAR_OU2) + "/"
        + "BTSFIU_FHOURadioInterface" + "-1");

    // Create a Hop if all 4 radio interface models exist with class version 1.5 or later
    if (master != null && compareClassVersion(master.getClassVersion(), "1.5") >= 0 && slave != null
        && compareClassVersion(slave.getClassVersion(), "1.5") >= 0 && farEndMaster != null
        && compareClassVersion(farEndMaster.getClassVersion(), "1.5") >= 0 && farEndSlave != null
        && compareClassVersion(farEndSlave.getClassVersion(), "1.5") >= 0) {
      return new FlexiDiversityHop(linkModel, iuMo, master, slave, farEndMaster, farEndSlave, this);
    } else {
      return null;
    }
  }

  /**
   * Creates a protected model of the BTSFIU IU settings and registers it in the model group.
   * 
   * @return The new Protected Model
   */
  public CMModelObject getProtectedBTSFIUSettings() {
    CMModelObject model = getManagedObject("CM" + "/" + "NE" + "/" + "IU-1" + "/"
        + "BTSFIU_IU_Settings" + "-1");
    CMModelObject protectedModel = new ProtectedBTSFIU(model, this);

    // Each call builds a new wrapper and puts it under its object id, replacing any earlier
    // protected model with that id in the map.
    myModels.put(protectedModel.getObjectId().toString(), protectedModel);
    myRoot.addObject((ModelObjectImpl) protectedModel);
    return protectedModel;
  }

  /**
   * Get the model group specific dependency factory
   * 
   * @return the dependency factory
   */
  @Override
  public DependencyFactory getDependencyFactory() {
    return myDependencyFactory;
  }

  @Override
  public void doItemPoll() {
    Logger.getLogger(getClass()).debug("Getting Cfg Poll Items.");

    List<CfgItem> pollItems = new ArrayList<CfgItem>();
    pollItems.addAll(getMetroHopperPolledItems(getChildren()));
    // MetroHopper items come first in the poll list, then the NTP node time items.
    pollItems.addAll(getOtherPolledItems(getChildren()));

    doItemPoll(pollItems);
  }

  @Override
  public void doMetrohopperCommissioningCompletePoll() {
    Logger.getLogger(getClass()).debug("Doing MetroHopper commissioning poll.");
    doItemPoll(getMetroHopperPolledItems(getChildren()));
  }

  protected static List<CfgItem> getMetroHopperPolledItems(Collection<CMModelObject> componentList) {
    List<CfgItem> items = new ArrayList<CfgItem>();
    // contains() is case sensitive here, while class names below are matched ignoring case.
    List<String> listOfItems = Arrays.asList(METROHOPPER_POLLED_ITEMS);

    for (CMModelObject component : componentList) {
      if (component.getClassName().equalsIgnoreCase("BTSFIU_MHOURadioInterface")
          && !CommonSdns.isFarEndMO((String) ((CMModelObjectImpl) component).getObjectId())) {
        for (CfgItem cfg : component.getChildren()) {
          if (listOfItems.contains(cfg.getItemId())) {
            items.add(cfg);
          }
        }
      }
    }
    return items;
  }

  protected static List<CfgItem> getOtherPolledItems(Collection<CMModelObject> componentList) {
    List<CfgItem> items = new ArrayList<CfgItem>();

    for (CMModelObject component : componentList) {
      // This is a substring match, so every NTP-related class whose name holds this text counts.
      if (component.getClassName().contains("BTSFIU_NE_Dcn_NTP_")
          && !CommonSdns.isFarEndMO((String) ((CMModelObjectImpl) component).getObjectId())) {
        for (CfgItem cfg : component.getChildren()) {
          if (cfg.getItemId().equalsIgnoreCase("nodeTime")) {
            items.add(cfg);
          }
        }
      }
    }
    return items;
  }
}
