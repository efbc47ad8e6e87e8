/*
 * Builds the site-information view of antenna line management from the BTS configuration, read
 * through a BTSRAMLAccessor. The constructor resolves one configuration object once, and the
 * feature flag, display and license methods all read from it. Antenna nodes are made by turning
 * each antenna-line object with valid hardware into a parameter holder, sorting the holders by an
 * order key, and adding one node per holder. Capability checks follow an antenna line to its radio
 * module through the rModId parameter, and then to the properties of the hardware resource matched
 * to that module.
 */
package com.nokia.em.bts.common.component.siteinfo.model;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.model.ALMModel;
import com.nokia.em.bts.common.commissioning.model.AntennaALMParametersHolder;
import com.nokia.em.bts.common.component.siteinfo.BTSRAMLAccessor;
import com.nokia.em.bts.common.component.siteinfo.UnitInfo;
import com.nokia.em.bts.common.component.siteinfo.model.helper.ConcurrentModeSettingsHelper;
import com.nokia.em.bts.common.component.siteinfo.model.helper.LCRHelper;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ALMSiteInfoModel extends ALMModel {
  /**
   * Read from the resource bundle once, when the class loads. It serves both as the class used to
   * find myBTSSCMO and as the class passed in license lookups.
   */
  private static String BTSSC_NAME = I18n.getI18n().getBundle(ALMSiteInfoModel.class).getString("BTSSC_Name");
  private BTSRAMLAccessor myAccessor;
  private RAMLManagedObject myBTSSCMO;

  /**
   * The superclass gets null for all three arguments, and the overridden methods here read their
   * data through the accessor instead. myBTSSCMO is fixed at construction, so a later change to
   * which object of that class comes first is not seen.
   */
  public ALMSiteInfoModel(BTSRAMLAccessor accessor) {
    super(null, null, null);
    myAccessor = accessor;
    myBTSSCMO = myAccessor.getFirstMOByClass(BTSSC_NAME);
  }

  @Override
  protected void addAntennaInfoNodes(PTitleNode titleNode) {
    List<RAMLManagedObject> antennas = myAccessor.getAllRamlMOsByClass("ANTL");
    List<AntennaALMParametersHolder> holders = new ArrayList<AntennaALMParametersHolder>();

    // Antennas whose associated hardware the accessor reports as not valid are skipped and get no
    // node.
    for (RAMLManagedObject ant : antennas) {
      if (!myAccessor.isAssociatedAntennaValidHw(ant)) {
        continue;
      }
      AntennaALMParametersHolder almHolder = createALMParametesHolder(ant);
      holders.add(almHolder);
    }

    // Holders with a null order key sort after every holder that has one, and two null keys
    // compare equal. Because Collections.sort is stable, null-key holders keep their discovery
    // order; for example, keys "B", null, "A" end up as "A", "B", null.
    Collections.sort(holders, new Comparator<AntennaALMParametersHolder>() {
      public int compare(AntennaALMParametersHolder h1, AntennaALMParametersHolder h2) {
        if (h1.getAntennaOrderKey() == null && h2.getAntennaOrderKey() != null) {
          return 1;
        } else if (h1.getAntennaOrderKey() != null && h2.getAntennaOrderKey() == null) {
          return -1;
        } else if (h1.getAntennaOrderKey() == null && h2.getAntennaOrderKey() == null) {
          return 0;
        } else {
          return h1.getAntennaOrderKey().compareTo(h2.getAntennaOrderKey());
        }

      }
    });

    for (AntennaALMParametersHolder antennaALMParametersHolder : holders) {
      addAntennaNode(titleNode, antennaALMParametersHolder);
    }
  }

  /**
   * The display name is the module's unit name, the antenna type constant and the part of antId
   * after "ANT". For example, antId "ANT3" gives "<unit> <type> 3". When no module is found, the
   * unit part is empty and the name starts with a space.
   */
  protected AntennaALMParametersHolder createALMParametesHolder(RAMLManagedObject ant) {
    RAMLManagedObject rmodMO = getAssociatedRMODMO(ant);
    AntennaALMParametersHolder almHolder = new AntennaALMParametersHolder();
    almHolder.setAnt3GPPCapable(isAnt3GPPCapable(ant));
    almHolder.setOwnerRadioMaster(isRadioMaster(rmodMO));
    almHolder.setDCVoltageCapable(isDCVoltageCapable(ant));

    almHolder.setIs3gppCommunicationEnabled(myAccessor.convertToUIValueForBoolean(myAccessor.getManagedObjectParameter(ant, "communication3gppEnabled")));
    almHolder.setDCVoltageEnabled(myAccessor.convertToUIValueForBoolean(myAccessor.getManagedObjectParameter(ant, "alDcVoltageEnabled")));
    String antName = rmodMO != null ? myAccessor.getUnitName(rmodMO) : "";
    String antID = myAccessor.getManagedObjectParameter(ant, "antId");
    // Only the text after the first "ANT" is kept. An id without "ANT" is used whole.
    if (antID.indexOf("ANT") > -1) {
      antID = antID.substring(antID.indexOf("ANT") + 3);
    }
    almHolder.setAntName(antName + ' ' + HWConstants.ANTENNA_TYPE + ' ' + antID);
    // The order key is looked up by an id built from the antenna's distinguished name and the ANTL
    // class.
    LCRHelper helper = new LCRHelper(myAccessor);
    almHolder.setAntennaOrderKey(helper.getAntennaOrderKey(RAMLManagedObject.createId(ant.getDistName(), "ANTL")));
    return almHolder;
  }

  /**
   * The module is found by the antenna's rModId value. The result is returned unchecked, and
   * createALMParametesHolder guards against null when it builds the name.
   */
  protected RAMLManagedObject getAssociatedRMODMO(RAMLManagedObject ant) {
    String rmodID = myAccessor.getManagedObjectParameter(ant, "rModId");
    RAMLManagedObject rmodMO = myAccessor.getMOByID("RMOD", rmodID);
    return rmodMO;
  }

  /**
   * Returns false only when the shared system module's technology is "UTRAN". In that case it is
   * false if the module has no matched unit, or if the last character of the unit's
   * primaryConnection equals a linkId in the shared module's linkList. For example,
   * primaryConnection ending in "2" with a link whose linkId is "2" gives false. Every other case
   * gives true.
   */
  protected boolean isRadioMaster(RAMLManagedObject rmodMO) {
    RAMLManagedObject sharedSMMO = ConcurrentModeSettingsHelper.getSharedSMMO(myAccessor);

    String tech = myAccessor.getManagedObjectParameter(sharedSMMO, "technology");
    if ("UTRAN".equals(tech)) {
      List<?> links = myAccessor.getRAMLListObjects(sharedSMMO, "linkList");
        UnitInfo rUnitInfo = myAccessor.findMatchedObject(rmodMO);
        if (rUnitInfo == null || rUnitInfo.getUnit() == null) {
          return false;
        }
        String primaryConnection = myAccessor.getRAMLItemParameter(myAccessor.findMatchedObject(rmodMO).getUnit(), "primaryConnection");

        String rmodLinkedInterfaceID = "";
        // A null or empty primaryConnection leaves the id as "", which can then match only a link
        // whose linkId is "".
        if (primaryConnection != null && primaryConnection.length() > 0) {
          rmodLinkedInterfaceID = String.valueOf(primaryConnection.charAt(primaryConnection.length() - 1));
        }
        for (Object linkObject : links) {
          RAMLItem link = (RAMLItem) linkObject;
          if (String.valueOf(rmodLinkedInterfaceID).equals(myAccessor.getRAMLItemParameter(link, "linkId"))) {
            return false;
          }
        }
      
    }
    return true;
  }

  /**
   * Scans the sub-resources of the module's hardware resource for one whose Antenna.Line equals
   * antId, ignoring case. That resource's Is3GPP.Capable value decides the result, true only for
   * "yes". With no matched unit or resource, the list stays empty.
   */
  protected boolean isAnt3GPPCapable(RAMLManagedObject antl) {
    RAMLManagedObject rmodMO = getAssociatedRMODMO(antl);
    List<HWResource> resources = new ArrayList<HWResource>();
    
    UnitInfo rUnitInfo = myAccessor.findMatchedObject(rmodMO);
    if (rUnitInfo != null && rUnitInfo.getHWResource() != null) {
    resources = rUnitInfo.getHWResource().getSubResources();
    }      
    String antID = myAccessor.getManagedObjectParameter(antl, "antId");
    for (HWResource res : resources) {
      if (res.getProperty("Antenna.Line") != null && antID.equalsIgnoreCase(res.getProperty("Antenna.Line"))) {
        return "yes".equalsIgnoreCase(res.getProperty("Is3GPP.Capable"));
      }
    }

    // if not found, return true as default
    return true;
  }
  
  /**
   * True when at least one listed voltage differs from "0". For example, "0,12" gives true, while
   * a null list or a list of only "0" gives false.
   */
  protected boolean isDCVoltageCapable(RAMLManagedObject antl) {
    boolean isSupportedALVoltageAvailable = false;

    List<String> supportedALVoltages = getSupportedAntennaLineVoltages(antl);
    if (supportedALVoltages != null) {
      for (String supportedALVoltage : supportedALVoltages) {
        if ("0".equals(supportedALVoltage)) {
          continue;
        }
        isSupportedALVoltageAvailable = true;
        break;
      }
    }
    return isSupportedALVoltageAvailable;
  }

  /**
   * A transmit-capable line reads the Ant.Line.Voltage.Main property; otherwise
   * Ant.Line.Voltage.Div is read.
   */
  public List<String> getSupportedAntennaLineVoltages(RAMLManagedObject antl) {
    if (isTxSupported(antl)) {
      return getSupportedAntennaLineVoltageForTx(antl);
    } else {
      return getSupportedAntennaLineVoltageForRx(antl);
    }
  }

  /**
   * The first Antenna.Port entry that contains antId decides the result: the line counts as
   * transmit only if that entry also contains "TX". With no property or no matching entry, the
   * result is false.
   */
  private boolean isTxSupported(RAMLManagedObject antl) {
    List<String> antennaPorts = getRFParamValues(antl, "Antenna.Port");
    if (antennaPorts == null) {
      return false;
    }
    String antID = myAccessor.getManagedObjectParameter(antl, "antId");

    for (String antennaPort : antennaPorts) {
      if (antennaPort.contains(antID)) {
        return antennaPort.contains("TX");
      }
    }

    return false;
  }
  
  private List<String> getSupportedAntennaLineVoltageForTx(RAMLManagedObject antl) {
    return getRFParamValues(antl, "Ant.Line.Voltage.Main");
  }
  
  private List<String> getSupportedAntennaLineVoltageForRx(RAMLManagedObject antl) {
    return getRFParamValues(antl, "Ant.Line.Voltage.Div");
  }
  
  /**
   * Reads a public property of the module's hardware resource and splits it on commas, without
   * trimming, so "0, 12" yields "0" and " 12". Returns null when there is no matched unit,
   * resource or property.
   */
  private List<String> getRFParamValues(RAMLManagedObject antl, String paramName)
  {
    RAMLManagedObject rmodMO = getAssociatedRMODMO(antl);
    HWResource resource = null;
    
    UnitInfo rUnitInfo = myAccessor.findMatchedObject(rmodMO);
    if (rUnitInfo != null && rUnitInfo.getHWResource() != null) {

      resource = rUnitInfo.getHWResource();
      String antLineVoltageMain = resource.getPublicProperty(paramName);
      return antLineVoltageMain != null ? Arrays.asList(antLineVoltageMain.split(",")) : null;
    }
    return null;
  }
    
  /**
   * The display methods turn the raw flag into UI text through the accessor. The is...InUse
   * methods use Boolean.parseBoolean, which is true only for "true" ignoring case.
   */
  @Override
  protected String getDisplayOfRxSignalLevelMonitoringInUse() {
    return myAccessor.convertToUIValueForBoolean(myAccessor.getManagedObjectParameter(myBTSSCMO, "antRxLevelMonitoringEnabled"));
  }

  @Override
  protected String getDisplayOfAntennaLineSupervisionInUse() {
    return myAccessor.convertToUIValueForBoolean(myAccessor.getManagedObjectParameter(myBTSSCMO, "antLineSupervisionEnabled"));
  }

  @Override
  protected String getDisplayOfAntennaTiltSupportInUse() {
    return myAccessor.convertToUIValueForBoolean(myAccessor.getManagedObjectParameter(myBTSSCMO, "antTiltSupportEnabled"));
  }

  @Override
  protected String getDisplayOfAntennaSwUpdateInUse() {
    return myAccessor.convertToUIValueForBoolean(myAccessor.getManagedObjectParameter(myBTSSCMO, "aldSwDownloadEnabled"));
  }

  /**
   * True when there are no RMOD objects, or when any module with valid hardware is a radio master.
   * Otherwise false, including when no module has valid hardware.
   */
  @Override
  public boolean isRadiosMaster() {
    List<RAMLManagedObject> rmodMOs = myAccessor.getAllRamlMOsByClass("RMOD");
    if (rmodMOs.isEmpty()) {
      return true;
    }
    for (RAMLManagedObject rmod : rmodMOs) {
      if (!myAccessor.isAssociatedModuleValidHw(rmod)) {
        continue;
      }
      if (isRadioMaster(rmod)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean isAntennaSwUpdateInUse() {
    return Boolean.parseBoolean(myAccessor.getManagedObjectParameter(myBTSSCMO, "aldSwDownloadEnabled"));
  }

  /**
   * The license text is looked up by the same class name and parameter that the matching flag
   * reads.
   */
  @Override
  public String getAntennaSwUpdateLicenseText() {
    return myAccessor.getLicense(BTSSC_NAME, "aldSwDownloadEnabled");
  }

  @Override
  public boolean isAntennaTiltSupportInUse() {
    return Boolean.parseBoolean(myAccessor.getManagedObjectParameter(myBTSSCMO, "antTiltSupportEnabled"));
  }

  @Override
  public String getAntennaTiltSupportLicenseText() {
    return myAccessor.getLicense(BTSSC_NAME, "antTiltSupportEnabled");
  }

  @Override
  public boolean isAntennaLineSupervisionInUse() {
    return Boolean.parseBoolean(myAccessor.getManagedObjectParameter(myBTSSCMO, "antLineSupervisionEnabled"));
  }

  @Override
  public String getAntennaLineSupervisionLicenseText() {
    return myAccessor.getLicense(BTSSC_NAME, "antLineSupervisionEnabled");
  }

  @Override
  public boolean isRxSignalLevelMonitoringInUse() {
    return Boolean.parseBoolean(myAccessor.getManagedObjectParameter(myBTSSCMO, "antRxLevelMonitoringEnabled"));
  }

  @Override
  public String getRxSignalLevelMonitoringLicenseText() {
    return myAccessor.getLicense(BTSSC_NAME, "antRxLevelMonitoringEnabled");
  }
}
