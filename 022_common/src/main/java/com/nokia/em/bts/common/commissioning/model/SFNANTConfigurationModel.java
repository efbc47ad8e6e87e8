/*
 * Holds the state behind a commissioning page for single-frequency-network operation of the master
 * system module: the operating mode, the SFN-master-in-use flag and a table with one row per
 * possible SFNANT slot. When the hardware configuration page reports a change and the master
 * module's unit name no longer matches the planned product code, the SFN setup is reset to Normal
 * mode and the table is rebuilt. Switching the operating mode deletes the cells, the SFNANT units
 * and the master's radios, then either tags the master as SFN Master or restores its contained
 * radios. A set of static helpers decides which FSM hardware may act as an SFNANT by comparing
 * ports, frequency bands, power and TX/RX frequency limits with the master's. The report and
 * summary nodes are built from the same state.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.core.BPFHelper;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.RAMLMetadataInitializer;
import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.view.HWConfigurationHelper;
import com.nokia.em.bts.common.core.CoreUtils;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.HWConstants;
import com.nokia.em.bts.common.hwmodel.SFNANTModel;
import com.nokia.em.bts.coreasset.configuration.Unit;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;
import java.util.Optional;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * Page model that also listens to table row selection and observes the hardware configuration page
 * model.
 */
public abstract class SFNANTConfigurationModel extends CommissioningPageModel implements ListSelectionListener, Observer
{
   /**
    * Holds the operating mode as its selected item; it must be set through the setter before any
    * operating mode getter or setter is called.
    */
   private DefaultComboBoxModel myOperatingModeComboBoxModel;
   /**
    * Only a flag here; every change also marks the model changed.
    */
   private boolean myActSfn;
   /**
    * Built in initModelRelatedDatas only when the page is needed, so it stays null until then.
    */
   private SFNANTConfigurationTableModel mySFNANTConfigurationTableModel;

   private List<HWResource> mySameFrequencyHWResourcesWithMaster = new ArrayList<>();
   private Unit mySelectedUnit;
   /**
    * Set from outside; compared by unit name against the current master module to detect a
    * replaced FSM.
    */
   private String myProdCodePlannedForMasterFSM;
   private MRBTSBean myMRBean;

   public SFNANTConfigurationModel(CommissioningModel commissioningModel, PageModelSCFProcessor ramlScfProcessor, RAMLMetadataInitializer metadataInitializer)
   {
      super(commissioningModel, ramlScfProcessor, metadataInitializer);
      // Registering as observer makes update run whenever the hardware configuration page
      // notifies; a missing commissioning model or page skips registration.
      if (commissioningModel != null)
      {
         PageModel hwConfigurationModel = commissioningModel.get("HW_CONFIGURATION");
         if (hwConfigurationModel != null)
         {
            hwConfigurationModel.addObserver(this);
         }
      }
  }

   @Override
   public void modelInitialised()
   {
      // Rebuilds the SFNANT table from the current cabinet, so it is also called again after an
      // FSM change.
      initModelRelatedDatas();
   }

   public void doAddObjectChangeListener()
   {
      AbstractCabinetModel cabinetModel = getCabinet();
      if (cabinetModel == null)
      {
         // Without a cabinet there is nothing to listen to, so the call does nothing.
         return;
      }
      cabinetModel.getCoreEditableModel().addObjectChangeListener(CoreUtils.spinOver(cabinetModel));
   }

   public void doRemoveObjectChangeListener()
   {
      AbstractCabinetModel cabinetModel = getCabinet();
      if (cabinetModel == null)
      {
         // Mirrors the add method; does nothing when no cabinet exists.
         return;
      }
      cabinetModel.getCoreEditableModel().removeObjectChangeListener(CoreUtils.spinOver(cabinetModel));
   }

   @Override
   public void update(Observable o, Object arg)
   {
      // Reacts only when the master unit actually changed; any other hardware configuration update
      // leaves the SFN setup untouched.
      if (isFSMChanged())
      {
         // Order matters: the old SFN units are removed before the file write and before the table
         // is rebuilt from the now empty SFNANT list.
         deleteSFNConfigurationWhenFSMChanged();
         writeToRNWFile();
         modelInitialised();
      }
   }

   private void deleteSFNConfigurationWhenFSMChanged()
   {
      // Both the page's combo box and the site model carry the mode, so both are reset together.
      setOperatingMode("Normal");
      setSiteOperatingMode("Normal");

      setActSfn(false);

      // Cells go first, then SFNANT units, leaving the cabinet with no SFN configuration.
      deleteCells();
      deleteSFNANTs();

      BBModel masterBBModel = getCabinet().getMasterBBModel();
      // Unlike the mode switch, this tolerates a cabinet without a master module and then skips
      // the role update.
      if (masterBBModel != null)
      {
         masterBBModel.getCoreEditableModel().setCustomAttribute("roleIdentity", "Coreasset_Unknown");
      }

      HWConfigurationHelper.updateEditableSiteModel();
      setChanged();
   }

   /**
    * Returns to Normal mode and re-runs the mode change handling, which deletes SFN units and
    * restores the master's radios.
    */
   public void resetDataToNormalMode()
   {
      setOperatingMode("Normal");
      setSiteOperatingMode("Normal");

      setActSfn(false);

      updateMasterSystemModuleWhenOperatingModeChanged();
      setChanged();
   }

   /**
    * Expects a cabinet with a master module; neither is null-checked here.
    */
   public void updateMasterSystemModuleWhenOperatingModeChanged()
   {
      deleteCells();
      deleteSFNANTs();

      deleteRadioOnMasterSystemModule();

      // SFN mode leaves the master with no radios and the role SFN Master; any other mode gives it
      // the unknown role and re-adds its contained radio units.
      if (isSFNOperatingMode())
      {
         getCabinet().getMasterBBModel().getCoreEditableModel().setCustomAttribute("roleIdentity", "SFN Master");
      } else
      {
         getCabinet().getMasterBBModel().getCoreEditableModel().setCustomAttribute("roleIdentity", "Coreasset_Unknown");

         addRadioOnMasterSystemModule();
      }
      HWConfigurationHelper.updateEditableSiteModel();
   }

   public void deleteRadioOnMasterSystemModule()
   {
      // Iterates a copy, so the loop is not affected if deleting a unit changes the master's radio
      // list.
      new ArrayList<>(getCabinet().getMasterBBModel().getRadioModelList())
         .forEach(rfModel -> HWConfigurationHelper.deleteUnit(getSite().getCoreEditableModel().getCabinet(),
            rfModel.getCoreEditableModel()));
   }

   private void addRadioOnMasterSystemModule()
   {
      HWConfigurationHelper.addContainedRadioUnits(getSite().getCoreEditableModel().getCabinet(),
         getCabinet().getMasterBBModel().getCoreEditableModel());
   }

   private void deleteSFNANTs()
   {
      getSFNANTModels().stream()
         .forEach(sfnANTModel -> HWConfigurationHelper.deleteSFNANTUnit(sfnANTModel.getCoreEditableModel()));
   }

   private boolean isFSMChanged()
   {
      // A planned product code with no known hardware resource yields null here, which counts as
      // no change. Example: planned unit name A and current master unit B gives true.
      return getOldFSMUnitName() != null && !getOldFSMUnitName().equals(getChangedFSMUnitName());
   }

   private String getOldFSMUnitName()
   {
      // Maps the planned product code to its catalog resource and returns that resource's unit
      // name, or null when the code is unknown.
      HWResource fsmHWResource = BPFHelper.getBTSProperties().getHWResourceByProductCode(myProdCodePlannedForMasterFSM);
      return fsmHWResource == null ? null : fsmHWResource.getUnitName();
   }

   private String getChangedFSMUnitName()
   {
      // Returns null when there is no cabinet or no master module, which isFSMChanged then treats
      // as differing from a known old name.
      AbstractCabinetModel cabinetModel = getCabinet();
      if (cabinetModel == null)
      {
         return null;
      }

      BBModel bbModel = cabinetModel.getMasterBBModel();
      if (bbModel == null)
      {
         return null;
      }
      return bbModel.getUnitName();
   }

   /**
    * The page and the report appear only when a master module exists and that module reports SFN
    * support.
    */
   public boolean isPageNeeded()
   {
      AbstractCabinetModel cabinetModel = getCabinet();
      if (cabinetModel == null)
      {
         return false;
      }
      BBModel bbModel = cabinetModel.getMasterBBModel();
      if (bbModel == null)
      {
         return false;
      }
      return bbModel.isSFNSupported();
   }

   private void initModelRelatedDatas()
   {
      // When the page is not needed the table model is left as it was, which is null if it was
      // never built.
      if (isPageNeeded())
      {
         BBModel masterBBModel = getCabinet().getMasterBBModel();
         List<SFNANTConfigurationData> sfnANTConfigurationDatas = initSFNANTConfigurationTableDatas(masterBBModel);

         // The candidate module list is computed from the master's product code, so only FSM types
         // compatible with the master appear as options.
         List<String> sameFrequencyHwResources = initHWResourcesWithSameFrequencyThanMaster(masterBBModel.getProductCode());

         mySFNANTConfigurationTableModel = new SFNANTConfigurationTableModel(getSFNANTConfigurationTableColumnNames(),
            sfnANTConfigurationDatas);

         // Placeholder option is listed first in the module selection
         sameFrequencyHwResources.add(0, "<Select module>");

         // Index 0 of the options is the placeholder, and the real unit names follow in the order
         // returned by the filter.
         mySFNANTConfigurationTableModel.setHWSelectOptions(sameFrequencyHwResources);

         // Any table edit updates the selected unit from the first changed row and marks the page
         // changed.
         mySFNANTConfigurationTableModel.addTableModelListener(tableChangeEvent ->
         {
            setSelectedUnit(mySFNANTConfigurationTableModel.getSelectedUnit(tableChangeEvent.getFirstRow()));
            setChanged();
         });
      }
   }

   private List<SFNANTConfigurationData> initSFNANTConfigurationTableDatas(BBModel bbModel)
   {
      // Produces exactly one row per SFNANT ID from 1 to the maximum. Example: maximum 3 with one
      // existing SFNANT numbered 2 gives rows (1, null), (2, its unit), (3, null); a maximum of 0
      // gives an empty list.
      int maxNumberOfSFNANT = bbModel.getMaxNumberOfSFNANT();
      List<SFNANTConfigurationData> sfnANTConfigurationDatas = new ArrayList<>(maxNumberOfSFNANT);

      IntStream.rangeClosed(1, maxNumberOfSFNANT).forEach(sfnANTId ->
      {
         // Finds the existing SFNANT whose number equals the row ID; if several share a number,
         // the first one found is used.
         SFNANTModel model = getSFNANTModels().stream()
            .filter(sfnAntModel -> sfnAntModel.getCoreModel().getNumber() == sfnANTId)
            .findFirst()
            .orElse(null);
         Unit sfnUnit = model == null ? null : model.getCoreModel();
         SFNANTConfigurationData data = new SFNANTConfigurationData(sfnANTId, sfnUnit);
         sfnANTConfigurationDatas.add(data);
      });
      return sfnANTConfigurationDatas;
   }

   /**
    * Clears only the module column of the existing table and needs the table model to have been
    * built.
    */
   public void clearSFNANTConfigurationTableDatas()
   {
      mySFNANTConfigurationTableModel.clearModuleColumnDatas();
      setChanged();
   }

   public void deleteSFNANTUnitByNumber(int number)
   {
      // An unknown number leaves the units as they are but still marks the page changed.
      getSFNANTModelByNumber(number).ifPresent(sfnANTModel -> HWConfigurationHelper.deleteSFNANTUnit(sfnANTModel.getCoreModel()));
      setChanged();
   }

   public void deleteCells()
   {
      getCabinet().getCells().stream().forEach(cell -> getCabinet().deleteCellModel(cell));
   }

   public boolean isSfnAntConfigured()
   {
      return mySFNANTConfigurationTableModel.isSfnAntConfigured();
   }

   private List<SFNANTModel> getSFNANTModels()
   {
      // Without a cabinet an empty list is returned, so callers can stream over it without a null
      // check.
      return getCabinet() != null ? getCabinet().getSFNANTModels() : new ArrayList<>();
   }

   private Optional<SFNANTModel> getSFNANTModelByNumber(int number)
   {
      return getCabinet() != null ? getCabinet().getSFNANTModelByNumber(number) : Optional.empty();
   }

   public static List<String> initHWResourcesWithSameFrequencyThanMaster(String productCode)
   {
      // Lists the unit names of all FSM resources that declare SFN support and pass the
      // compatibility check against the master's resource. The master's own type passes whenever
      // it declares SFN support, because equal product codes are accepted at once.
      HWResource fsmHWResource = BPFHelper.getBTSProperties().getHWResourceByProductCode(productCode);
      List<HWResource> hwResources = BPFHelper.getBTSProperties().getHWResources("FSM");
      return hwResources.stream().filter(SFNANTConfigurationModel::isSFNSupported)
         .filter(hwResource -> isANTModeAllowed(fsmHWResource, hwResource))
         .map(HWResource::getUnitName)
         .collect(Collectors.toList());
   }

   private static boolean isSFNSupported(HWResource hwResource)
   {
      // Comparison ignores case, so "true" and "TRUE" both count; a missing property counts as not
      // supported.
      return "TRUE".equalsIgnoreCase((hwResource.getPublicProperty("SFN.Supported")));
   }

   public static boolean isANTModeAllowed(HWResource masterHWResource, HWResource antModeHWResource)
   {
      // Identical product codes are compatible without further checks.
      if (antModeHWResource.getProductCode().equals(masterHWResource.getProductCode()))
      {
         return true;
      }

      List<HWResource> masterFRsHwResources = getContainsFRHWResource(masterHWResource);
      List<HWResource> antModeFRsHwResources = getContainsFRHWResource(antModeHWResource);

      // Physical ports must match as sorted lists and both sides must contain the same number of
      // radio resources before any radio is compared.
      if (!containsSamePhysicalPortsWithMaster(getPhysicalPortsByHWResource(masterHWResource),
                                               getPhysicalPortsByHWResource(antModeHWResource)) ||
         !(masterFRsHwResources.size() == antModeFRsHwResources.size()))
      {
         return false;
      }

      // Each candidate radio must find at least one master radio that agrees on bands, TX power
      // list and all four TX/RX frequency limits. Matching is not one-to-one: two candidate radios
      // may both match the same master radio, since only the counts are compared.
      for (HWResource antFRHwResource : antModeFRsHwResources)
      {
         boolean isMatchWithMaster = false;
         for (HWResource masterFRHwResource : masterFRsHwResources)
         {
            // The TX and RX sub-resources are the first of each type; a missing one yields null,
            // which the frequency check turns into a null value.
            HWResource masterTX = getContainedTXRXHWResource(masterFRHwResource, "TX");
            HWResource antModeTX = getContainedTXRXHWResource(antFRHwResource, "TX");
            HWResource masterRX = getContainedTXRXHWResource(masterFRHwResource, "RX");
            HWResource antModeRX = getContainedTXRXHWResource(antFRHwResource, "RX");

            if (containsSameEUTRAFrequencyBandWithMaster(getEUTRAFrequencyBandsByHWResource(masterFRHwResource),
                                                         getEUTRAFrequencyBandsByHWResource(antFRHwResource)) &&
               containsSameTXCarrierMaxPaPowerWithMaster(getTXCarrierMaxPaPowerByHWResource(masterTX),
                                                         getTXCarrierMaxPaPowerByHWResource(antModeTX)) &&
               isMinMaxTxRxFreqencySameWithMaster(masterTX, antModeTX, "Max.Tx.Frequency") &&
               isMinMaxTxRxFreqencySameWithMaster(masterTX, antModeTX, "Min.Tx.Frequency") &&
               isMinMaxTxRxFreqencySameWithMaster(masterRX, antModeRX, "Max.Rx.Frequency") &&
               isMinMaxTxRxFreqencySameWithMaster(masterRX, antModeRX, "Min.Rx.Frequency"))
            {
               isMatchWithMaster = true;
               break;
            }
         }

         // One unmatched candidate radio is enough to reject the whole module.
         if (!isMatchWithMaster)
         {
            return false;
         }
      }
      return true;
   }

   /**
    * Compares the lists as multisets by sorting both in place, so the callers' lists are
    * reordered. Example: "B,A" and "A,B" both sort to [A, B] and match.
    */
   private static boolean containsSamePhysicalPortsWithMaster(List<String> configedPhysicalPorts, List<String> otherConfiguredPhysicalPorts)
   {
      if (configedPhysicalPorts.size() != otherConfiguredPhysicalPorts.size())
      {
         return false;
      }
      Collections.sort(configedPhysicalPorts);
      Collections.sort(otherConfiguredPhysicalPorts);
      for (int i = 0; i < configedPhysicalPorts.size(); i++)
      {
         if (!configedPhysicalPorts.get(i).equals(otherConfiguredPhysicalPorts.get(i)))
         {
            return false;
         }
      }
      return true;
   }

   /**
    * Same size check and in-place sort as the port comparison, so band order in the property does
    * not matter. Example: [7, 3] and [3, 7] match.
    */
   private static boolean containsSameEUTRAFrequencyBandWithMaster(List<Integer> configedEUTRAFrequencyBand, List<Integer> otherConfiguredEUTRAFrequencyBand)
   {
      if (configedEUTRAFrequencyBand.size() != otherConfiguredEUTRAFrequencyBand.size())
      {
         return false;
      }
      Collections.sort(configedEUTRAFrequencyBand);
      Collections.sort(otherConfiguredEUTRAFrequencyBand);
      for (int i = 0; i < configedEUTRAFrequencyBand.size(); i++)
      {
         if (!configedEUTRAFrequencyBand.get(i).equals(otherConfiguredEUTRAFrequencyBand.get(i)))
         {
            return false;
         }
      }
      return true;
   }

   /**
    * Unlike ports and bands these lists are not sorted, so order counts. Example: [40.0, 20.0]
    * against [20.0, 40.0] gives false.
    */
   private static boolean containsSameTXCarrierMaxPaPowerWithMaster(List<Double> configedTXCarrierMaxPaPower, List<Double> otherConfiguredTXCarrierMaxPaPower)
   {
      if (configedTXCarrierMaxPaPower.size() != otherConfiguredTXCarrierMaxPaPower.size())
      {
         return false;
      }
      for (int i = 0; i < configedTXCarrierMaxPaPower.size(); i++)
      {
         if (!configedTXCarrierMaxPaPower.get(i).equals(otherConfiguredTXCarrierMaxPaPower.get(i)))
         {
            return false;
         }
      }
      return true;
   }

   /**
    * Each radio-type sub-resource is replaced by the catalog resource for its product code, so the
    * result carries that radio's own sub-resources such as TX and RX. Radios whose product code is
    * unknown to the catalog are left out.
    */
   public static List<HWResource> getContainsFRHWResource(HWResource hwResource)
   {
      List<HWResource> hwResources = new ArrayList<>();
      for (HWResource subHWResource : hwResource.getSubResources())
      {
         if (HWConstants.RADIO.equals(subHWResource.getUnitType()))
         {
            HWResource frHWResource = BPFHelper.getBTSProperties()
               .getHWResourceByProductCode(subHWResource.getProductCode());
            if (frHWResource != null)
            {
               hwResources.add(frHWResource);
            }
         }
      }
      return hwResources;
   }

   /**
    * Returns the first sub-resource of the given unit type, or null when there is none.
    */
   public static HWResource getContainedTXRXHWResource(HWResource hwResource, String unitType)
   {
      for (HWResource subHWResource : hwResource.getSubResources())
      {
         if (unitType.equals(subHWResource.getUnitType()))
         {
            return subHWResource;
         }
      }
      return null;
   }

   public static List<String> getPhysicalPortsByHWResource(HWResource hwResource)
   {
      // A missing Physical.Ports property gives an empty list.
      return getPhysicalPorts(hwResource.getPublicProperty("Physical.Ports"));
   }

   private static List<String> getPhysicalPorts(String physicalPorts)
   {
      List<String> configuredPhysicalPorts = new ArrayList<>();
      if (physicalPorts == null)
      {
         return configuredPhysicalPorts;
      }
      // Entries are split on commas without trimming, so "A, B" gives "A" and " B".
      String[] ports = physicalPorts.split(",");
      for (String port : ports)
      {
         configuredPhysicalPorts.add(port);
      }
      return configuredPhysicalPorts;
   }

   public static List<Integer> getEUTRAFrequencyBandsByHWResource(HWResource hwResource)
   {
      return getEUTRAFrequencyBands(hwResource.getPublicProperty("EUTRA.Frequency.Band"));
   }

   /**
    * Parses a comma-separated band list, keeping only entries that TextUtils.isInteger accepts; a
    * missing property gives an empty list.
    */
   private static List<Integer> getEUTRAFrequencyBands(String eutraFrequencyBand)
   {
      List<Integer> configuredEUTRAFrequencyBand = new ArrayList<>();
      if (eutraFrequencyBand == null)
      {
         return configuredEUTRAFrequencyBand;
      }
      String[] bands = eutraFrequencyBand.split(",");
      for (String band : bands)
      {
         // Entries that TextUtils.isInteger rejects are skipped without an error. Example: "3,7,x"
         // gives [3, 7].
         if (TextUtils.isInteger(band))
         {
            configuredEUTRAFrequencyBand.add(Integer.valueOf(band));
         }
      }
      return configuredEUTRAFrequencyBand;
   }

   public static List<Double> getTXCarrierMaxPaPowerByHWResource(HWResource hwResource)
   {
      return getTXCarrierMaxPaPower(hwResource.getPublicProperty("Tx.Carrier.Max.Pa.Power"));
   }

   /**
    * Parses the comma-separated power list into doubles in property order; a missing property
    * gives an empty list.
    */
   private static List<Double> getTXCarrierMaxPaPower(String txCarrierMaxPaPower)
   {
      List<Double> confiuredTXCarrierMaxPaPower = new ArrayList<>();
      if (txCarrierMaxPaPower == null)
      {
         return confiuredTXCarrierMaxPaPower;
      }
      String[] powers = txCarrierMaxPaPower.split(",");
      for (String power : powers)
      {
         // Only entries accepted as integers are kept, each stored as a double. Example: "40,40"
         // gives [40.0, 40.0].
         if (TextUtils.isInteger(power))
         {
            confiuredTXCarrierMaxPaPower.add(Double.valueOf(power));
         }
      }
      return confiuredTXCarrierMaxPaPower;
   }

   public static boolean isMinMaxTxRxFreqencySameWithMaster(HWResource masterHWResource, HWResource antHWResource, String attribute)
   {
      // Objects.equals treats two nulls as equal, so if both resources lack the attribute, or both
      // TX/RX sub-resources are missing, the check passes.
      if (Objects.equals(SFNANTConfigurationModel.getMinMaxTxRxFrequency(masterHWResource, attribute), SFNANTConfigurationModel.getMinMaxTxRxFrequency(
         antHWResource, attribute)))
      {
         return true;
      }
      return false;
   }

   /**
    * Any failure, such as a missing property, text that is not a number or a null resource, is
    * caught and returned as null instead of thrown.
    */
   public static Double getMinMaxTxRxFrequency(HWResource hwResource, String attribute)
   {
      try
      {
         return Double.parseDouble(hwResource.getPublicProperty(attribute));
      } catch (Exception e)
      {
         return null;
      }
   }

   /**
    * Collects every RX sub-resource, where getContainedTXRXHWResource returns only the first.
    */
   public static List<HWResource> getContainsRXHWResource(HWResource hwResource)
   {
      List<HWResource> hwResources = new ArrayList<>();
      for (HWResource subHWResource : hwResource.getSubResources())
      {
         if ("RX".equals(subHWResource.getUnitType()))
         {
            hwResources.add(subHWResource);
         }
      }
      return hwResources;
   }

   private String[] getSFNANTConfigurationTableColumnNames()
   {
      // Three columns: the SFNANT ID, the module choice and a third column with an empty header,
      // which the summary leaves out.
      return new String[] { getString("SFNANTConfiguration.SFNANTIDColumn_Text"), getString(
         "SFNANTConfiguration.ModuleColumn_Text"), "" // last column has no header
      };
   }

   public SFNANTConfigurationTableModel getSFNANTTableModel()
   {
      return mySFNANTConfigurationTableModel;
   }

   public List<HWResource> getSameFrequencyHWResourcesWithMaster()
   {
      return mySameFrequencyHWResourcesWithMaster;
   }

   public DefaultComboBoxModel getOperatingModeComboBoxModel()
   {
      return myOperatingModeComboBoxModel;
   }

   public void setOperatingModeComboBoxModel(DefaultComboBoxModel operatingModeComboBoxModel)
   {
      myOperatingModeComboBoxModel = operatingModeComboBoxModel;
   }

   /**
    * Reads the selected item of the combo box model, so the mode is whatever value the combo box
    * currently holds.
    */
   public String getOperatingMode()
   {
      return (String) myOperatingModeComboBoxModel.getSelectedItem();
   }

   public void setOperatingMode(String operatingMode)
   {
      myOperatingModeComboBoxModel.setSelectedItem(operatingMode);
   }

   public void setSiteOperatingMode(String operatingMode)
   {
      getSite().setOperatingMode(operatingMode);
   }

   public boolean isSFNOperatingMode()
   {
      // Only the exact string SFN counts as SFN mode; any other value, including null, is treated
      // as a non-SFN mode.
      return "SFN".equals(getOperatingMode());
   }

   public boolean isSfnAntMissing()
   {
      // Flags the page as incomplete when SFN mode is chosen but no SFNANT is configured in the
      // table.
      return isSFNOperatingMode() && !isSfnAntConfigured();
   }

   public boolean isBtsSyncModeIncorrect()
   {
      // SFN mode requires phase synchronization, which is read from the synchronization settings
      // page model.
      return isSFNOperatingMode() && !isBtsSyncModePhaseSynchronization();
   }

   private boolean isBtsSyncModePhaseSynchronization()
   {
      // Assumes the parent holds a SynchronizationSettingsModel under this key; the cast fails for
      // any other type.
      SynchronizationSettingsModel model = (SynchronizationSettingsModel) getParentModel().get(
         "BTS_SYNCHRONIZATION_SETTINGS");
      return model.isPhaseSynchronizationMode();
   }

   public boolean isActSfn()
   {
      return myActSfn;
   }

   public void setActSfn(boolean actSfn)
   {
      myActSfn = actSfn;
      setChanged();
   }

   public MRBTSBean getMRBean()
   {
      return myMRBean;
   }

   public void setMRBean(MRBTSBean mRBean)
   {
      myMRBean = mRBean;
   }

   public void setProdCodePlannedForMasterFSM(String prodCodePlannedForMasterFSM)
   {
      myProdCodePlannedForMasterFSM = prodCodePlannedForMasterFSM;
   }

   @Override
   public List<PAbstractNode> getReportNode(ParameterLevel level)
   {
      // The level argument does not affect the result; without a needed page the list is empty.
      List<PAbstractNode> nodeList = new ArrayList<>();
      if (isPageNeeded())
      {
         nodeList.add(createSFNConfigurationTitleNode());
      }
      return nodeList;
   }

   private PTitleNode createSFNConfigurationTitleNode()
   {
      // The report section holds two children: common settings first, then the SFNANT table
      // section.
      PTitleNode sfnConfigurationTitleNode = new PTitleNode(
         getString("SFNANTConfiguration.ReportTitle_Text"), true, 1, null);
      sfnConfigurationTitleNode.addChild(createSFNCommonConfigurationNode());
      sfnConfigurationTitleNode.addChild(createSFNANTTableTitleNode());
      return sfnConfigurationTitleNode;
   }

   private PTableLeafNode createSFNCommonConfigurationNode()
   {
      // Two rows, operating mode and SFN master in use, are added in that order.
      PTableLeafNode sfnConfigurationNode = new PTableLeafNode(true, false);
      addOperatingModeNode(sfnConfigurationNode);
      addActSFNNode(sfnConfigurationNode);
      return sfnConfigurationNode;
   }

   private void addOperatingModeNode(PTableLeafNode sfnConfigurationNode)
   {
      Vector<String> row = new Vector<>();
      row.add(getString("SFNANTConfiguration.OperatingMode_Text"));
      row.add(getOperatingMode());
      sfnConfigurationNode.addRow(row);
   }

   private void addActSFNNode(PTableLeafNode sfnConfigurationNode)
   {
      Vector<String> row = new Vector<>();
      row.add(getString("SFNANTConfiguration.SFNMasterInUse_Text") + ":");
      // The flag is shown through the inherited boolean display helper in its YES style.
      row.add(getDisplayOfBooleanValue(isActSfn(), BooleanDisplayStyle.YES));
      sfnConfigurationNode.addRow(row);
   }

   private PTitleNode createSFNANTTableTitleNode()
   {
      PTitleNode sfnAntConfigurationTitleNode = new PTitleNode(
         getString("SFNANTConfiguration.SFNANTConfigurationLabel_Text"), isSFNOperatingMode(), 1, null);
      // The SFNANT table is attached only in SFN mode; in other modes the section has only its
      // title.
      if (isSFNOperatingMode())
      {
         PTableLeafNode sfnAntConfigurationNode = new PTableLeafNode(false, true);
         sfnAntConfigurationNode.setTableModel(createSFNANTTableModelForSummary());
         sfnAntConfigurationTitleNode.addChild(sfnAntConfigurationNode);
      }
      return sfnAntConfigurationTitleNode;
   }

   private DefaultTableModel createSFNANTTableModelForSummary()
   {
      return new DefaultTableModel(getSFNANTConfigurationTableDataForSummary(), getSFNANTConfigurationTableColumnNamesForSummary());
   }

   protected Vector<Vector<Object>> getSFNANTConfigurationTableDataForSummary()
   {
      // Falls back to an empty table when the page table was never built.
      return mySFNANTConfigurationTableModel != null ?
         mySFNANTConfigurationTableModel.getSFNANTConfigurationTableData() :
         new Vector<>();
   }

   private Vector<String> getSFNANTConfigurationTableColumnNamesForSummary()
   {
      Vector<String> columnNames = new Vector<>();
      // Drops columns with empty headers, so the summary keeps the ID and module headers but not
      // the unlabeled third one.
      for (String columnName : getSFNANTConfigurationTableColumnNames())
      {
         if (!columnName.isEmpty())
         {
            columnNames.add(columnName);
         }
      }
      return columnNames;
   }

   public Unit getSelectedUnit()
   {
      return mySelectedUnit;
   }

   public void setSelectedUnit(Unit selectedUnit)
   {
      mySelectedUnit = selectedUnit;
      // Every selection change, including a change to null, fires a data change event.
      fireDataChanged();
   }

   @Override
   public void valueChanged(ListSelectionEvent e)
   {
      // Skips the intermediate events sent while a selection is still being dragged, and acts only
      // once it settles.
      if (!e.getValueIsAdjusting())
      {
         // Expects the event source to be a DefaultListSelectionModel; the lowest selected index
         // is used, and -1 means nothing is selected, which clears the selected unit.
         int selectedRow = ((DefaultListSelectionModel) e.getSource()).getMinSelectionIndex();
         if (selectedRow != -1)
         {
            setSelectedUnit(mySFNANTConfigurationTableModel.getSelectedUnit(selectedRow));
         }
         else
         {
            setSelectedUnit(null);
         }
      }
   }
}
