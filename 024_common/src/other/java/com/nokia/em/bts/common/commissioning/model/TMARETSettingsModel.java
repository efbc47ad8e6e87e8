/*
 * Keeps the TMA/RET commissioning entries in step with the ALS model, the RET settings model and
 * the editable site model's cabinet: each entry is a DualUnitModel (an antenna entry with up to
 * two carriers) or a ModelItem (a module with no antenna entry). loadSettings builds the entries
 * from settingsList and the given modules and creates the EntryProvider and SettingsBinder; after
 * that, the add and remove methods change entries, add or remove cabinet devices and attach or
 * detach carriers in the RET model. As an Observer of several registry models, update drops
 * entries whose carriers are gone or used elsewhere, refills the binder's combos and notifies this
 * model's own observers. selectedIndex is shared state read through getSelectedEntry by most
 * operations, and an empty DualUnitModel stands in whenever the list would otherwise be empty.
 * retModel and hwService stay null until loadSettings runs, so calls that reach the RET model or
 * the cabinet need it to have run first.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.TreeProperties;
import com.nokia.em.bts.common.factory.ProductFactory;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.DeviceData;
import com.nokia.em.bts.common.hwmodel.DeviceProperty;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.util.ui.Choice;
import com.nokia.em.bts.common.commissioning.model.validator.ModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.coreasset.configuration.AssetConfigurationImpl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Model of the TMA and RET assignment entries, kept in step with the ALS model.
 */
public class TMARETSettingsModel extends CommissioningModelBase implements Observer {
   /**
    * Carriers collected through addDevice, with no duplicates by equals; getDevices hands out this
    * live list, not a copy.
    */
   private final List<Carrier> devices;
   /**
    * Null until loadSettings calls initProvider, so getProvider returns null before that.
    */
   private ObjectListModel entryProvider;
   /**
    * Package-private so EntryProvider can read it directly; loadSettings sorts it once, and later
    * additions are appended at the end.
    */
   final List<CommissioningItem2> entries;

   /**
    * Source list for buildEntries; it is replaced, not copied, by setSettings and has to be set
    * before loadSettings.
    */
   private List<AntennaEntry> settingsList;
   /**
    * Built once in the constructor from buildChoiceKeys; fillChoice and getAvailableChoices look
    * choices up here.
    */
   private List<Choice<String>> choices;
   /**
    * Static, so every instance reads the same list; index 0 is the slot given to an entry whose
    * unit equals its carrier, index 1 is the slot for all other entries. It must be set through
    * setSharedChoices before buildEntries or addAntennaEntry read it.
    */
   private static List<Choice<String>> sharedChoices;

   public static final int MODE_SINGLE = 0;
   public static final int MODE_MULTI = 1;

   /**
    * Index into entries for the current selection; adjustSelection can drive it below zero, and
    * getSelectedEntry then returns null.
    */
   private int selectedIndex;

   private final Logger log = Logger.getLogger(this.getClass());
   private final ALSModel alsModel;
   private RETSettingsModel retModel;
   /**
    * Set by createSettingsBinder during loadSettings; refreshDisplay does nothing while it is
    * null.
    */
   protected SettingsBinder helper;
   private BTSHwModelService hwService;
   /**
    * Lookup keys for the model registry, property names, key prefixes and log text; the static
    * initializer fills it once, and the code below refers to each value only by its index.
    */
   private static final String[] strings;

   static {
      String[] encoded = new String[] {
              "", "", "", "", "", "", "", "", "", "",
              "", "", "", "", "", "", "", "", "", ""
      };
      // Same length as the encoded table, so each decoded value keeps the index of its encoded
      // source.
      strings = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++) {
         strings[index] = decode(encoded[index]);
      }
   }

   // Reverses the XOR encoding of the string table
   private static String decode(String value) {
      // toCharArray returns a fresh array, so the XOR below changes only this copy and leaves the
      // argument as it is.
      char[] chars = value.toCharArray();
      int index = 0;
      do {
         int key;
         // The key repeats every five characters: for example, position 7 gives 7 % 5 = 2, so that
         // character is XORed with 93.
         switch (index % 5) {
            case 0:
               key = 95;
               break;
            case 1:
               key = 113;
               break;
            case 2:
               key = 93;
               break;
            case 3:
               key = 28;
               break;
            default:
               key = 65;
               break;
         }
         chars[index] = (char) (chars[index] ^ key);
         index++;
      } while (index < chars.length);
      // intern returns the pooled instance, so equal decoded strings share one object.
      return new String(chars).intern();
   }

   /**
    * Registers as observer on the ALS model, its assignment model and the registry models under
    * strings[2] and strings[3]; the one under strings[0] is watched only outside limited mode and
    * only when the registry returns it. The cast requires strings[1] to name an ALSModel.
    */
   public TMARETSettingsModel(AbstractCommissioningModel parent) {
      super(parent, null, null);
      this.entries = new ArrayList<CommissioningItem2>();
      this.settingsList = new ArrayList<AntennaEntry>();
      this.devices = new ArrayList<Carrier>();
      this.selectedIndex = 0;
      alsModel = (ALSModel) getModelRegistry().getModel(strings[1]);
      alsModel.getAssignmentModel().addObserver(this);
      alsModel.addObserver(this);
      getModelRegistry().getModel(strings[2]).addObserver(this);

      if (!ProductFactory.isLimitedMode()) {
         CommissioningModel optionalModel = getModelRegistry().getModel(strings[0]);
         if (optionalModel != null) {
            optionalModel.addObserver(this);
         }
      }

      getModelRegistry().getModel(strings[3]).addObserver(this);
      initChoices();
   }

   /**
    * Duplicates are detected by equals through contains, so adding the same carrier twice leaves
    * one copy.
    */
   public void addDevice(Carrier carrier) {
      if (!this.devices.contains(carrier)) {
         this.devices.add(carrier);
      }
   }

   public List<Carrier> getDevices() {
      return this.devices;
   }

   private void initProvider() {
      entryProvider = new EntryProvider(this);
   }

   public ObjectListModel getProvider() {
      return this.entryProvider;
   }

   /**
    * A lone unconfigured entry is the empty placeholder and counts as no entries. One placeholder
    * gives false; two entries give true even if neither is configured.
    */
   public boolean hasEntries() {
      boolean hasEntries = this.entries.size() > 1 || (this.entries.size() == 1 && this.entries.get(0).isConfigured());
      return hasEntries;
   }

   /**
    * @return whether any entry has a module assigned
    */
   public boolean hasAnyAssignment() {
      // Here, as in most loops of this class, a nonzero CommissioningModelBase.loopGuard ends the
      // loop after its first element; every element is visited only while it is zero.
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      if (this.hasEntries()) {
         for (Iterator iterator5 = this.entries.iterator(); iterator5.hasNext(); ) {
            CommissioningItem2 item = (CommissioningItem2) iterator5.next();
            // An entry with any module counts as assigned, whether the entry is a DualUnitModel or
            // a ModelItem.
            if (item.getModule() != null) {
               return true;
            }
            if (LOOP_GUARD != 0) break;
         }
      }
      return false;
   }

   /**
    * Each key becomes one Choice with the same string passed as both constructor arguments, in the
    * order buildChoiceKeys returns.
    */
   protected void initChoices() {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      choices = new LinkedList<Choice<String>>();
      Set<String> keys = buildChoiceKeys();
      for (String key : keys) {
         choices.add(new Choice<String>(key, key));
         if (LOOP_GUARD != 0) break;
      }
   }

   /**
    * Builds each key by joining two property values of every ASSIGNMENT_DEVICE property; string
    * concatenation turns a null value into the text null. Keys are sorted within each of three
    * prefix groups and the groups are laid out first, second, third. A key matching no prefix is
    * dropped, and one matching several prefixes appears once, at its first group's place, because
    * the LinkedHashSet ignores repeated adds.
    */
   protected Set<String> buildChoiceKeys() {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      Set keys, firstGroup, secondGroup, thirdGroup;
      keys = new LinkedHashSet();
      firstGroup = new TreeSet<String>();
      secondGroup = new TreeSet<String>();
      thirdGroup = new TreeSet<String>();
      for (TreeProperties prop : HWConfigurationModel.getBtsProperties()
              .getProperties(DeviceProperty.ASSIGNMENT_DEVICE)) {
         String key = (prop.getValue(strings[16]) + prop.getValue(strings[18]));
         if (key.startsWith(strings[17])) {
            firstGroup.add(key);
         }
         if (key.startsWith(strings[15])) {
            secondGroup.add(key);
         }
         if (key.startsWith(strings[19])) {
            thirdGroup.add(key);
         }
         if (LOOP_GUARD != 0) break;
      }
      keys.addAll(firstGroup);
      keys.addAll(secondGroup);
      keys.addAll(thirdGroup);
      return keys;
   }

   /**
    * Returns a new list of the DualUnitModel entries in entry order, so callers can change entries
    * while they walk the result.
    */
   public List<DualUnitModel> getAntennaEntries() {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      List<DualUnitModel> entries = new ArrayList<DualUnitModel>();
      for (CommissioningItem2 item : this.entries) {
         if (item instanceof DualUnitModel) {
            entries.add((DualUnitModel) item);
         }
         if (LOOP_GUARD != 0) break;
      }
      return entries;
   }

   /**
    * Same filtering as getAntennaEntries but for ModelItem entries.
    */
   public List<ModelItem> getRetEntries() {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      List<ModelItem> entries = new ArrayList<ModelItem>();
      for (CommissioningItem2 item : this.entries) {
         if (item instanceof ModelItem) {
            entries.add((ModelItem) item);
         }
         if (LOOP_GUARD != 0) break;
      }
      return entries;
   }

   /**
    * Takes the first choice whose value equals name; when none matches, including a null name, the
    * entry gets a null choice.
    */
   public void fillChoice(String name, AntennaEntry entryToFill) {
      Choice<String> choice = null;
      for (Choice<String> choice1 : choices) {
         if (choice1.getValue().equals(name)) {
            choice = choice1;
            break;
         }
      }
      entryToFill.setChoice(choice);
   }

   public void setSettings(List<AntennaEntry> settings) {
      // Stores the caller's list itself; buildEntries reads it later during loadSettings.
      this.settingsList = settings;
   }

   public List<AntennaEntry> getSettings() {
      return this.settingsList;
   }

   public static void setSharedChoices(List<Choice<String>> choices) {
      // Stores the list reference for every instance.
      sharedChoices = choices;
   }

   public static Choice<String> getSharedChoice(final int index) {
      // Throws if setSharedChoices has not been called, since sharedChoices is still null.
      return sharedChoices.get(index);
   }

   /**
    * A ModelItem or an empty selection reports false.
    */
   public boolean isSelectedEntryEnabled() {
      CommissioningItem2 item = this.getSelectedEntry();
      if (item != null && item instanceof DualUnitModel) {
         return ((DualUnitModel) item).isEnabled();
      }
      return false;
   }

   /**
    * Rebinds each antenna entry that has a choice to the ALS settings found under the choice
    * value's string; null entries and entries without a choice are left unchanged.
    */
   public void refreshAntennas(final DualUnitModel dual) {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      for (AntennaEntry ent : dual.getEntries()) {
         if (ent != null) {
            if (ent.getChoice() != null) {
               AntennaSettings settings = this.alsModel.getSettings(ent.getChoice().getValue().toString());
               ent.setAntennaSettings(settings);
            }
         }
         if (LOOP_GUARD != 0) break;
      }
   }

   /**
    * Tears down only the secondary half: its cabinet device, ALS settings and RET carrier go, its
    * device is disabled and its port set to -1. The primary half is kept. A change is fired even
    * when there is no secondary entry.
    */
   public void removeEntry(final DualUnitModel entry) {
      AntennaEntry ent = entry.getSecondaryEntry();
      if (ent != null) {
         this.removeAntennaDevice(ent);
         this.clearAntennaSettings(ent);
         this.detachCarrier(ent.getCarrier());
         ent.getDeviceData().setEnabled(false);
         ent.setPort(-1);
         entry.setSecondaryCarrier((Carrier) null);
         entry.setSecondaryEntry((AntennaEntry) null);
         entry.resetSecondary();
         this.refreshDisplay();
      }
      this.fireChange(entry);
   }


   /**
    * NONE always comes first, followed by the choices that have ALS settings.
    */
   public List getSelectableChoices() {
      List allChoices = new ArrayList();
      allChoices.add(SelectionComboModel.NONE);
      allChoices.addAll(getAvailableChoices());
      return allChoices;
   }

   public SettingsBinder getSettingsBinder() {
      return this.helper;
   }

   /**
    * Looks settings up by choice.toString(), whereas refreshAntennas uses the string of
    * getValue().
    */
   public List getAvailableChoices() {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      List<Choice<String>> entries = new ArrayList<Choice<String>>();
      for (Choice<String> choice : this.choices) {
         if (this.alsModel.getSettings(choice.toString()) != null) {
            entries.add(choice);
         }
         if (LOOP_GUARD != 0) break;
      }
      return entries;
   }

   /**
    * The new entry gets a newly created cabinet device and the first shared slot choice, and it
    * replaces the lone placeholder if that is all there is. selectedIndex must point at the new
    * entry before setEntryEnabled, because that method works on getSelectedEntry.
    */
   public void addAntennaEntry() {
      AntennaEntry antennaEntry = new AntennaEntry(true);

      antennaEntry.setDeviceData(this.createAntennaDevice());
      antennaEntry.setSlotChoice(this.getSharedChoice(0));

      final DualUnitModel dualUnitModel = new DualUnitModel(antennaEntry);
      if (this.entries.size() == 1 && !this.entries.get(0).isConfigured()) {
         this.entries.clear();
      }
      this.entries.add(dualUnitModel);
      this.selectedIndex = this.entries.size() - 1;
      this.addAntennaDevice(antennaEntry);

      setEntryEnabled(true);

      this.fireChange(getSelectedEntry());
   }

   /**
    * The module hardware comes from the RET model and starts neither editable nor enabled; as in
    * addAntennaEntry, a lone unconfigured placeholder is removed first and the new item is
    * selected.
    */
   public void addRetEntry() {
      final ModelItem modelItem = new ModelItem();

      final BtsModuleModel btsmodule = new BtsModuleModel(true);
      btsmodule.setHardware(retModel.createModuleHardware());
      btsmodule.getHardware().setEditable(false);
      btsmodule.getHardware().setEnabled(false);

      modelItem.setModule(btsmodule);

      if (this.entries.size() == 1 && !this.entries.get(0).isConfigured()) {
         this.entries.clear();
      }
      this.entries.add(modelItem);
      this.selectedIndex = this.entries.size() - 1;

      this.addModuleDevice(btsmodule);

      this.fireChange(modelItem);
      setChanged();
   }


   /**
    * An empty selection also counts as an antenna entry, because null is not an instance of
    * ModelItem.
    */
   public void removeSelectedEntry() {
      if (isAntennaEntrySelected()) {
         removeSelectedAntennaEntry();
         if (CommissioningModelBase.loopGuard == 0) return;
      }
      removeSelectedRetEntry();
   }



   /**
    * Expects a non-null selection. Carriers are detached and the module device is removed before
    * the entry leaves the list; then the selection is adjusted and a placeholder is added if the
    * list became empty.
    */
   public void removeSelectedRetEntry() {
      final CommissioningItem2 antennaEntry = this.getSelectedEntry();

      final BtsModuleModel btsModuleModel = antennaEntry.getModule();
      this.detachCarrier(antennaEntry.getPrimaryCarrier());
      this.detachCarrier(antennaEntry.getSecondaryCarrier());
      this.removeModuleDevice(btsModuleModel);

      this.entries.remove(this.selectedIndex);
      antennaEntry.setModule((BtsModuleModel) null);
      this.adjustSelection();
      if (this.entries.size() == 0) {
         this.entries.add(new DualUnitModel());
      }
      this.refreshDisplay();
      this.setChanged();

      fireChange(antennaEntry);
   }


   public void removeSelectedAntennaEntry() {
      // Runs only with a non-negative selection and at least one antenna entry; the cast below
      // expects the selected entry itself to be a DualUnitModel.
      if (selectedIndex>=0 && this.getAntennaEntries().size()>0) {
         final DualUnitModel antennaEntry = (DualUnitModel) this.getSelectedEntry();
         this.removeModuleDevice(antennaEntry.getModule());
         this.removeAntennaDevice(antennaEntry.getSecondaryEntry());
         this.removeAntennaDevice(antennaEntry.getPrimaryEntry());
         // Removes by index, so the removed object is the one selected above; its primary and
         // secondary halves are then cleared from the ALS settings and the RET model before the
         // references are dropped.
         final DualUnitModel removed = (DualUnitModel) this.entries.remove(this.selectedIndex);
         this.clearAntennaSettings(removed.getPrimaryEntry());
         this.detachCarrier(removed.getPrimaryEntry().getCarrier());
         removed.setPrimaryCarrier((Carrier) null);
         AntennaEntry ae = removed.getSecondaryEntry();
         if (ae != null) {
            this.clearAntennaSettings(ae);
            this.detachCarrier(ae.getCarrier());
            removed.setSecondaryCarrier((Carrier) null);
         }
         removed.setPrimaryEntry((AntennaEntry) null);
         removed.setSecondaryEntry((AntennaEntry) null);
         removed.setModule((BtsModuleModel) null);
         this.adjustSelection();
         if (this.entries.size() == 0) {
            this.entries.add(new DualUnitModel());
         }
         this.refreshDisplay();
         this.setChanged();
         this.fireChange(removed);
      }
   }


   /**
    * Creates the device through the cabinet but does not add it to the cabinet; addAntennaDevice
    * does that later.
    */
   public DeviceData createAntennaDevice() {
      AssetConfigurationImpl configuration = new AssetConfigurationImpl(DeviceProperty.ASSIGNMENT_DEVICE, "", -1);
      final SiteModel site = this.hwService.getEditableSiteModel(SiteModel.class, strings[10]);

      final CabinetModel cab = site.getCabinetModel();
      return cab.createDevice(configuration, true);
   }

   //this is to create the Antenna assignment device. This will be part of the site model.
   public void addAntennaDevice(AntennaEntry antennaEntry) {

      // A null entry, a null device or a device whose id the cabinet already has is skipped, so
      // repeated calls add the device once.
      if (antennaEntry != null) {
         DeviceData device = antennaEntry.getDeviceData();
         final SiteModel site = this.hwService.getEditableSiteModel(SiteModel.class, strings[5]);
         final CabinetModel cab = site.getCabinetModel();
         if (device != null && cab.findDevice(device.getId()) == null) {
            cab.addDevice(device);
         }
      }
   }

   //this is to remove the Antenna assignment device.
   public void removeAntennaDevice(AntennaEntry antennaEntry) {
      // A null entry is ignored; the device is removed from the cabinet as it is.
      if (antennaEntry != null) {
         final SiteModel site = this.hwService.getEditableSiteModel(SiteModel.class, strings[11]);
         final CabinetModel cab = site.getCabinetModel();
         cab.removeDevice(antennaEntry.getDeviceData());
      }
   }

   //this is to create the module devices.
   public void addModuleDevice(BtsModuleModel moduleModel) {

      // Unlike the other device helpers there is no null check on moduleModel, so callers pass a
      // module. Hardware already in the cabinet by id is not added again.
      final SiteModel site = this.hwService.getEditableSiteModel(SiteModel.class, strings[12]);

      final CabinetModel cab = site.getCabinetModel();
      HardwareItem ht = moduleModel.getHardware();
      if (ht != null && cab.findDevice(ht.getId()) == null) {
         cab.addDevice(ht);
      }

   }

   //this is to remove the configurator module devices
   protected void removeModuleDevice(BtsModuleModel moduleModel) {
      // A null module is ignored.
      if (moduleModel != null) {
         final SiteModel site = this.hwService.getEditableSiteModel(SiteModel.class, strings[14]);

         final CabinetModel cab = site.getCabinetModel();
         cab.removeDevice(moduleModel.getHardware());
      }
   }

   /**
    * Works on the selected entry and casts it to DualUnitModel, so an antenna entry must be
    * selected. A module is created when missing. true adds its device to the cabinet; false
    * removes it and drops the module. The enabled flag is then set and the carriers are synced
    * into module slots 0 and 1. After false the module is null, so both updateModuleCarrier calls
    * return at once.
    */
   public void setEntryEnabled(final boolean status) {
      DualUnitModel item = (DualUnitModel) getSelectedEntry();

      BtsModuleModel cfgEntry = item.getModule();
      if (cfgEntry == null) {
         cfgEntry = new BtsModuleModel(true);
         cfgEntry.setHardware(retModel.createModuleHardware());
         cfgEntry.getHardware().setEditable(false);
         cfgEntry.getHardware().setEnabled(false);
         item.setModule(cfgEntry);
      }
      if (status) {
         this.addModuleDevice(cfgEntry);

         if (loopGuard != 0) {
            this.removeModuleDevice(cfgEntry);
            item.setEnabled(false);
            item.setModule((BtsModuleModel) null);
         }

      } else {
         this.removeModuleDevice(cfgEntry);
         item.setEnabled(false);
         item.setModule((BtsModuleModel) null);
      }
      item.setEnabled(status);

      updateModuleCarrier(item, item.getPrimaryCarrier(), 0);
      updateModuleCarrier(item, item.getSecondaryCarrier(), 1);
      this.fireChange(item);
      this.setChanged();
   }

   /**
    * Reads the module of the selected entry, not of item, and does nothing without one. With
    * loopGuard at zero, for an enabled item: an empty slot takes device, a different carrier is
    * replaced, the same carrier is kept, and a null device clears the slot. For a disabled item
    * the slot is cleared, and clearing slot 0 also drops the module. Example: slot 1 holds A and
    * device is B, so A is removed and B set in slot 1.
    */
   public void updateModuleCarrier(DualUnitModel item, Carrier device, int slot) {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      final CommissioningItem2 entry = this.getSelectedEntry();
      BtsModuleModel rm = entry.getModule();
      if (rm == null) {
         return;
      }
      Carrier existing = rm.getCarrier(slot);
      if (item.isEnabled()) {
         if (device != null) {
            if (existing == null) {
               rm.setCarrier(device, slot);
               if (LOOP_GUARD == 0) return;
            }
            if (!existing.equals(device)) {
               rm.removeCarrier(existing);
               rm.setCarrier(device, slot);
               if (LOOP_GUARD == 0) return;
            } else {
               return;
            }
         }
         if (existing != null) {
            rm.removeCarrier(existing);
            if (LOOP_GUARD == 0) return;
         } else {
            return;
         }
      }
      if (existing != null) {
         rm.removeCarrier(existing);
         if (slot == 0) {
            item.setModule((BtsModuleModel) null);
         }
      }
   }

   public void attachCarrier(Carrier device) {
      // Records a RET_ASSIGNMENT for the carrier in the RET model; setChanged only marks this
      // Observable and notifies no one.
      this.retModel.assignDevice(device, DeviceProperty.RET_ASSIGNMENT);
      this.setChanged();
   }

   public void attachCarriers(List<Carrier> devices) {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      for (Carrier device : devices) {
         this.attachCarrier(device);
         if (LOOP_GUARD != 0) break;
      }
   }

   public void detachCarrier(Carrier device) {
      // Counterpart of attachCarrier; removeEntry and the other teardown paths call it with
      // whatever carrier the entry had.
      this.retModel.unassignDevice(device, DeviceProperty.RET_ASSIGNMENT);
      this.setChanged();
   }

   public void detachCarriers(List<Carrier> devices) {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      for (Carrier device : devices) {
         this.detachCarrier(device);
         if (LOOP_GUARD != 0) break;
      }
   }

   public void publishChange(Object element) {
      this.fireChange(element);
   }

   public CommissioningItem2 getSelectedEntry() {
      // A negative index or an empty list gives null; otherwise selectedIndex must be below
      // entries.size().
      return (this.selectedIndex < 0 || this.entries.size() == 0) ? null : this.entries.get(this.selectedIndex);
   }

   public boolean isAntennaEntrySelected() {
      final CommissioningItem2 entry = this.getSelectedEntry();
      // True also when nothing is selected.
      return !(entry instanceof ModelItem);
   }

   public List<CommissioningItem2> getEntries() {
      return this.entries;
   }


   /**
    * The index is not range-checked. The combos are refilled before the change event, so listeners
    * see them built around the new selection's carriers.
    */
   public void selectEntry(final int entry) {
      this.selectedIndex = entry;
      this.refreshDisplay();
      this.fireChange(this.getSelectedEntry());
   }


   /**
    * index counts every entry, so it stays equal to the entry's position even when entries without
    * a module are skipped. The first entry whose module hardware equals wbts is selected.
    */
   public void selectEntryByHardware(final HardwareItem wbts) {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      int index = -1;
      for (CommissioningItem2 entry : this.entries) {
         index++;
         if (entry.getModule() == null && LOOP_GUARD == 0) continue;
         if (entry.getModule().getHardware().equals(wbts)) {
            this.selectEntry(index);
            if (LOOP_GUARD == 0) return;
         }
         if (LOOP_GUARD != 0) break;
      }
   }

   public int getSelectedIndex() {
      return this.selectedIndex;
   }

   /**
    * NONE comes first. Primary lists take carriers on supported boards that are free, unused by
    * any entry and unassigned in the ALS model, plus the selection's own primary. That one has to
    * be let in separately because isCarrierUsed counts the selection's own carriers. Secondary
    * lists take carriers unused by entries, plus the selection's secondary. The continue keeps a
    * carrier from being added twice.
    */
   private void fillCombo(SelectionComboModel item, boolean primary) {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      List result = new ArrayList();
      Carrier primSelected = this.getSelectedPrimaryDevice();
      Carrier secSelected = this.getSelectedSecondaryDevice();
      result.add(SelectionComboModel.NONE);
      for (Carrier d : this.getAvailableCarriers()) {
         if (primary && !this.isSupported(d.getBoard()) && LOOP_GUARD == 0) continue;
         boolean assigned = this.isCarrierUsed(d);
         if ((primary && d.isFree() && !assigned && !this.isCarrierAssigned(d))
                 || (primary && d.equals(primSelected))) {
            result.add(d);
            if (LOOP_GUARD == 0) continue;
         }
         if (!primary && !assigned || (!primary && d.equals(secSelected))) {
            result.add(d);
         }
         if (LOOP_GUARD != 0) break;
      }
      item.setItems(result);
   }

   /**
    * Same rules as fillCombo over getCandidateDevices, but a primary candidate is not checked
    * against ALS assignments.
    */
   protected void fillCandidateCombo(SelectionComboModel item, boolean primary) {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      List result = new ArrayList();
      Carrier primSelected = this.getSelectedPrimaryDevice();
      Carrier secSelected = this.getSelectedSecondaryDevice();
      result.add(SelectionComboModel.NONE);
      for (Carrier d : this.getCandidateDevices()) {
         if (primary && !this.isSupported(d.getBoard()) && LOOP_GUARD == 0) continue;
         boolean assigned = this.isCarrierUsed(d);
         if ((primary && !assigned && d.isFree()) || (primary && d.equals(primSelected))) {
            result.add(d);
            if (LOOP_GUARD == 0) continue;
         }
         if (!primary && !assigned || (!primary && d.equals(secSelected))) {
            result.add(d);
         }
         if (LOOP_GUARD != 0) break;
      }
      item.setItems(result);
   }

   /**
    * Checks the primary and secondary carrier of every entry, the selected one included.
    */
   protected boolean isCarrierUsed(final Carrier device) {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      for (CommissioningItem2 item : this.entries) {
         if ((item.getPrimaryCarrier() != null && item.getPrimaryCarrier().equals(device))
                 || (item.getSecondaryCarrier() != null && item.getSecondaryCarrier().equals(device))) {
            return true;
         }
         if (LOOP_GUARD != 0) break;
      }
      return false;
   }

   private boolean isCarrierAssigned(final Carrier device) {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      // Looks at the unit carried by each antenna entry that the ALS model reports as assigned.
      for (AntennaEntry ant : this.alsModel.getAssignedAntennaEntries()) {
         Carrier antDev = ant.getUnit();
         if (antDev != null && antDev.equals(device)) {
            return true;
         }
         if (LOOP_GUARD != 0) break;
      }

      return false;
   }

   /**
    * Adds the entry to every ALS settings object whose line id equals the carrier's, so several
    * matches all get it.
    */
   public void assignAntennaSettings(final AntennaEntry antEnt, final Carrier n) {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      for (AntennaSettings sett : this.alsModel.getAntennaSettings()) {
         if (sett.getLineId().equals(n.getLineId())) {
            this.log.debug(antEnt.toString() + strings[9] + n.getLabel());
            sett.addEntry(antEnt);
         }
         if (LOOP_GUARD != 0) break;
      }
      this.setChanged();
   }

   /**
    * Removes the entry from every ALS settings object, whether or not it was there.
    */
   public void clearAntennaSettings(final AntennaEntry antEnt) {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      for (AntennaSettings sett : this.alsModel.getAntennaSettings()) {
         sett.removeEntry(antEnt);
         if (LOOP_GUARD != 0) break;
      }
      this.setChanged();
   }

   /**
    * Sums primary and secondary status counts over all entries; for example entries with 1+0 and
    * 1+1 give 3. A null list gives 0.
    */
   public int getStatusCount() {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      int devicesSize = 0;
      if (this.entries != null) {
         for (Iterator iterator4 = this.entries.iterator(); iterator4.hasNext(); ) {
            CommissioningItem2 item = (CommissioningItem2) iterator4.next();
            devicesSize += item.getStatus().getPrimaryCount() + item.getStatus().getSecondaryCount();
            if (LOOP_GUARD != 0) break;
         }
      }
      return devicesSize;
   }

   @Override
   public List<TreeNode> getTreeNodes(final CommissionContext arg0) {
      // This model contributes no tree nodes.
      return new ArrayList<TreeNode>();
   }

   public void refreshDisplay() {
      // Refills four combos: primary and secondary from getAvailableCarriers, and both candidate
      // combos from getCandidateDevices.
      if (this.getSettingsBinder() != null) {
         this.fillCombo(this.getSettingsBinder().getPrimaryCombo(), true);
         this.fillCombo(this.getSettingsBinder().getSecondaryCombo(), false);
         this.fillCandidateCombo(this.getSettingsBinder().getPrimaryCandidateCombo(), true);
         this.fillCandidateCombo(this.getSettingsBinder().getSecondaryCandidateCombo(), false);
      }
   }

   public List<Carrier> getAvailableCarriers() {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      List<Carrier> result = new ArrayList<Carrier>();
      Carrier secDevice = this.getSelectedSecondaryDevice();
      Carrier primDevice = this.getSelectedPrimaryDevice();
      for (AntennaSettings savedEntry : this.alsModel
              .getAntennaSettings()) {
         Carrier entry = savedEntry.getCarrier();
         // The empty branch is the exclusion: carriers used as a RET unit carrier or module
         // carrier, or whose settings are reserved, are never listed.
         if (this.isRetUnitCarrier(entry) || this.isModuleCarrier(entry) || savedEntry.isReserved()) {
         } else if ((savedEntry.getUsages().isEmpty() && entry.getBoard()
                 .isConfigured()) || (entry.equals(primDevice) || entry.equals(secDevice))) {
            // Reached for carriers with no usages on a configured board, or for the selection's
            // own primary or secondary carrier.
            result.add(entry);
            if (LOOP_GUARD == 0) continue;
         }
         if (LOOP_GUARD != 0) break;
      }
      return result;
   }

   /**
    * True at the first ALS carrier that could start a new entry: supported board, no RET or module
    * use, not reserved, no usages, configured board, free, unassigned in the ALS model and unused
    * by any entry. A null settings list gives false.
    */
   public boolean hasUnassignedCarrier() {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      if (this.alsModel.getAntennaSettings() != null) {
         for (AntennaSettings savedEntry : this.alsModel
                 .getAntennaSettings()) {
            Carrier entry = savedEntry.getCarrier();
            boolean asma = this.isCarrierUsed(entry);
            if (this.isSupported(entry.getBoard()) && !this.isRetUnitCarrier(entry) && !this.isModuleCarrier(entry)
                    && !savedEntry.isReserved() && savedEntry.getUsages().isEmpty() && entry.getBoard().isConfigured()
                    && entry.isFree() && !this.isCarrierAssigned(entry) && !asma) {
               return true;
            }
            if (LOOP_GUARD != 0) break;
         }
      }
      return false;
   }

   /**
    * Candidate devices that are on a supported board, unused by entries and free;
    * revalidateEntries checks only whether this list is empty.
    */
   public List<? extends Carrier> getNewDevices() {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      List<Carrier> result = new ArrayList<Carrier>();
      List<Carrier> candidateDevices = this.getCandidateDevices();
      for (Carrier dev : candidateDevices) {
         boolean assigned = this.isCarrierUsed(dev);
         if (this.isSupported(dev.getBoard()) && !assigned && dev.isFree()) {
            result.add(dev);
         }
         if (LOOP_GUARD != 0) break;
      }
      return result;
   }

   /**
    * Get candidate devices
    *
    * @return result list of devices
    */
   protected List<Carrier> getCandidateDevices() {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      List<Carrier> result = new ArrayList<Carrier>();
      if (this.alsModel.getAntennaSettings() != null) {
         for (AntennaSettings savedEntry : this.alsModel.getAntennaSettings()) {
            Carrier entry = savedEntry.getCarrier();
            boolean remove = false;
            for (AntennaEntry ent : savedEntry.getEntries()) {
               if (ent.isSelected() && ent.getDeviceData().isActive() && !strings[8].equals(ent.getKind())) {
                  remove = true;
                  if (LOOP_GUARD == 0) break;
               }
               if (LOOP_GUARD != 0) break;
            }
            if (this.isRetUnitCarrier(entry) || this.isModuleCarrier(entry)) {
               remove = true;
            }
            if (!remove) {
               result.add(entry);
            }
            if (LOOP_GUARD != 0) {
               return result;
            }
         }
      }
      return result;
   }

   /**
    * Matches the unit carrier of each RET module.
    */
   private boolean isRetUnitCarrier(final Carrier n) {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      for (final BtsModuleModel entry : this.retModel.getModules()) {
         if (entry.getUnitCarrier() != null && entry.getUnitCarrier().equals(n)) {
            return true;
         }
         if (LOOP_GUARD != 0) break;
      }
      return false;
   }

   /**
    * Matches either carrier slot, 0 or 1, of each RET module.
    */
   private boolean isModuleCarrier(final Carrier n) {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      for (final BtsModuleModel entry : this.retModel.getModules()) {
         Carrier n2 = entry.getCarrier(0);
         Carrier n3 = entry.getCarrier(1);
         if ((n2 != null && n2.equals(n)) || (n3 != null && n3.equals(n))) {
            return true;
         }
         if (LOOP_GUARD != 0) break;
      }
      return false;
   }

   /**
    * Matches the unit of each entry that the ALS assignment model reports as assigned.
    */
   private boolean isAssignedInAntennaModel(final Carrier n) {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      for (final AntennaEntry entry : this.alsModel.getAssignmentModel().getAssignedEntries()) {
         if (entry.getUnit() != null && entry.getUnit().equals(n)) {
            return true;
         }
         if (LOOP_GUARD != 0) break;
      }
      return false;
   }

   /**
    * Close to the hasUnassignedCarrier test, but it requires the settings to have no entries, not
    * no usages, and it does not check isCarrierUsed.
    */
   public List<Carrier> getUnassignedDevices() {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      List<Carrier> result = new ArrayList<Carrier>();
      if (this.alsModel.getAntennaSettings() != null) {
         for (AntennaSettings savedEntry : this.alsModel
                 .getAntennaSettings()) {
            Carrier entry = savedEntry.getCarrier();
            if (this.isSupported(entry.getBoard()) && !savedEntry.isReserved() && !this.isRetUnitCarrier(entry)
                    && !this.isModuleCarrier(entry) && savedEntry.getEntries().isEmpty()
                    && entry.getBoard().isConfigured() && entry.isFree() && !this.isCarrierAssigned(entry)) {
               result.add(entry);
            }
            if (LOOP_GUARD != 0) break;
         }
      }
      return result;
   }

   /**
    * Clears the entry from all ALS settings first, so it ends up only under the unit's line id.
    * The loop reads unit.getLineId(), so callers pass a non-null unit; the check on the line below
    * covers only the port copy.
    */
   public void assignUnit(final AntennaEntry antEnt, final Carrier unit) {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      this.clearAntennaSettings(antEnt);
      if (unit != null && antEnt.getPort() != unit.getPort()) {
         antEnt.setPort(unit.getPort());
      }
      antEnt.setUnit(unit);
      antEnt.getDeviceData().setEnabled(true);
      for (AntennaSettings sett : this.alsModel.getAntennaSettings()) {
         if (sett.getLineId().equals(unit.getLineId())) {
            this.log.debug(antEnt.toString() + strings[7] + unit.getLabel());
            sett.addEntry(antEnt);
         }
         if (LOOP_GUARD != 0) break;
      }
   }

   /**
    * Order matters: retModel and hwService are fetched first because matchModules attaches
    * carriers through the RET model. Entries are then built from settingsList, modules are
    * matched, and inactive ones become RET-only items. The return value holds modules that are
    * neither matched nor turned into items. The sort needs CommissioningItem2 to be Comparable.
    */
   public List<BtsModuleModel> loadSettings(final List<BtsModuleModel> entries) {
      this.retModel = (RETSettingsModel) getModelRegistry().getModel(strings[4]);
      this.hwService = (BTSHwModelService) PoseidonRuntime.getInstance()
              .getService(BTSHwModelService.class);
      this.buildEntries();
      List<BtsModuleModel> settings = this.extractRetOnlyModules(this.matchModules(entries));
      this.initProvider();
      this.createSettingsBinder();
      this.entryProvider.setEntries(this.entries);
      Collections.<CommissioningItem2>sort(this.entries);
      return settings;
   }

   protected void createSettingsBinder() {
      this.helper = new SettingsBinder(this);
   }

   /**
    * Collects the modules of all entries, antenna and RET-only alike, in entry order.
    */
   public List<BtsModuleModel> getRetSettings() {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      List<BtsModuleModel> settings = new ArrayList<BtsModuleModel>();
      for (CommissioningItem2 item : this.entries) {
         if (item.getModule() != null) {
            settings.add(item.getModule());
         }
         if (LOOP_GUARD != 0) break;
      }
      return settings;
   }

   @Override
   protected ModelValidator getValidator(String tabUid) {
      // tabUid is ignored; one validator is used for the whole model.
      return ValidatorFactory.getInstance().getValidator(TMARETSettingsModel.class);
   }

   private void buildEntries() {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      // Each setting not already held by an entry gets its default value and slot. A slot-0 entry
      // joining an existing unit becomes its primary and pushes the old primary down to secondary.
      // A slot-1 entry fills an empty secondary. When the secondary is taken, the entry is left
      // out. With no matching unit, a new DualUnitModel is made.
      for (AntennaEntry entry : this.settingsList) {
         if (this.isNotListed(entry)) {
            this.applyDefaultValue(entry);
            DualUnitModel item = this.findDualEntry(entry);
            this.assignSlot(entry);
            assign:
            {
               if (item != null) {
                  if (sharedChoices.get(0).equals(entry.getSlotChoice())) {
                     AntennaEntry oldEntry = item.getPrimaryEntry();
                     item.setPrimaryEntry(entry);
                     item.setSecondaryEntry(oldEntry);
                     item.setPrimaryCarrier(entry
                             .getCarrier());
                     item.setSecondaryCarrier(oldEntry
                             .getCarrier());
                     item.setChoice(entry.getChoice());
                     if (LOOP_GUARD == 0) break assign;
                  }
                  if (!sharedChoices.get(1)
                          .equals(entry.getSlotChoice()) ||
                          item.getSecondaryEntry() != null) {
                     // item still holds the existing unit here, so the contains check below keeps
                     // it from being added twice and the new entry is dropped.
                     break assign;
                  }
                  item.setSecondaryEntry(entry);
                  item.setSecondaryCarrier(entry.getCarrier());
                  if (LOOP_GUARD == 0) break assign;
               }
               item = new DualUnitModel(entry);
               item.setChoice(entry.getChoice());
            }
            if (!this.entries.contains(item)) {
               this.entries.add(item);
            }
         }
         if (LOOP_GUARD != 0) break;
      }
   }

   /**
    * Slot 0 when the entry's unit equals its carrier; any other case, a null unit included, gets
    * slot 1.
    */
   private void assignSlot(final AntennaEntry entry) {
      if (entry.getUnit() != null && entry.getUnit().equals(
              (entry.getCarrier()))) {
         entry.setSlotChoice(sharedChoices.get(0));
         if (CommissioningModelBase.loopGuard == 0) return;
      }
      entry.setSlotChoice(sharedChoices.get(1));
   }

   /**
    * Only selected entries with automatic options take their value from the ALS settings named by
    * their choice; that lookup needs a choice and settings to exist.
    */
   private void applyDefaultValue(final AntennaEntry entry) {
      if (entry.isSelected() && entry.getOptions() != null && entry.getOptions().isAutomatic()) {
         entry.setValue(this.alsModel.getSettings(entry.getChoice().getValue().toString()).getValue());
      }
   }


   /**
    * Null when nothing is selected or the selection has no primary carrier.
    */
   protected Carrier getSelectedPrimaryDevice() {
      CommissioningItem2 item = this.getSelectedEntry();
      if (item != null) {
         if (item.getPrimaryCarrier() != null) {
            return item.getPrimaryCarrier();
         }
      }
      return null;
   }

   /**
    * Null when nothing is selected or the selection has no secondary carrier.
    */
   protected Carrier getSelectedSecondaryDevice() {
      CommissioningItem2 item = this.getSelectedEntry();
      if (item != null) {
         if (item.getSecondaryCarrier() != null) {
            return item.getSecondaryCarrier();
         }
      }
      return null;
   }

   private List<BtsModuleModel> matchModules(final List<BtsModuleModel> entries) {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      // Works on a copy, so the caller's list is left as it is and matched modules are removed
      // only from the result.
      List<BtsModuleModel> result = new ArrayList<BtsModuleModel>(entries);
      final List<DualUnitModel> antennaEntries = this.getAntennaEntries();

      if (antennaEntries != null) {
         // A lone unconfigured placeholder means there is nothing to match, and the modules come
         // back untouched.
         if (antennaEntries.size() == 1 && !antennaEntries.get(0).isConfigured()) {
            return result;
         }
      }

      for (DualUnitModel item : this.getAntennaEntries()) {
         boolean isEntryFound = false;
         for (BtsModuleModel settings : entries) {

            // A module fits when its unit carrier is the primary entry's carrier and that carrier
            // also sits in slot 0 or 1. Example: modules M1 and M2 where only M1 fits, so M1 goes
            // to the item and [M2] is returned.
            if (item.getPrimaryEntry().getCarrier().equals(settings
                    .getUnitCarrier()) && (item.getPrimaryEntry().getCarrier().equals(settings.getCarrier(0
            )) || item.getPrimaryEntry().getCarrier().equals(settings
                    .getCarrier(1
                    )))) {
               result.remove(settings);
               item.setModule(settings);
               item.setEnabled(true);

               isEntryFound = true;
               if (item.getSecondaryEntry() != null) {
                  this.attachCarrier(item.getSecondaryEntry().getCarrier());
               }
            }
            if (LOOP_GUARD != 0) break;
         }
         // Without a fitting module, the unit's carriers are still attached as RET assignments.
         if (!isEntryFound) {
            this.attachCarrier(item.getPrimaryEntry().getCarrier());
            if (item.getSecondaryEntry() != null) {
               this.attachCarrier(item.getSecondaryEntry().getCarrier());
            }
         }
         if (LOOP_GUARD != 0) break;
      }
      return result;
   }

   private List<BtsModuleModel> extractRetOnlyModules(final List<BtsModuleModel> entries) {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      // Modules with active hardware, or with none, remain in the result; only inactive hardware
      // becomes a RET-only ModelItem appended to entries.
      final List<BtsModuleModel> result = new ArrayList<BtsModuleModel>(entries);
      for (BtsModuleModel module : entries) {
         if (module.getHardware() != null && !module.getHardware().isActive()) {
            ModelItem item = new ModelItem();
            item.setModule(module);
            this.entries.add(item);
            result.remove(module);
         }
         if (LOOP_GUARD != 0) break;
      }
      return result;
   }

   /**
    * For each ALS carrier, an entry whose primary unit is that carrier is discarded if the
    * settings have entries, are reserved, or the assignment model assigns the carrier. A secondary
    * on that carrier is only detached when the settings have entries or are reserved. Walks a copy
    * because discardEntry and removeEntry change entries.
    */
   private void dropStaleEntries() {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      for (AntennaSettings sett : this.alsModel.getAntennaSettings()) {
         Carrier unit = sett.getCarrier();
         List<DualUnitModel> clone = new ArrayList<DualUnitModel>(this.getAntennaEntries());
         for (DualUnitModel item : clone) {
            if ((item.getPrimaryEntry() != null) && unit.equals(item.getPrimaryEntry().getUnit())) {
               if (!sett.getEntries().isEmpty() || sett.isReserved() || this.isAssignedInAntennaModel(unit)) {
                  this.discardEntry(item);
                  if (LOOP_GUARD == 0) continue;
               }
            }
            if (item.getSecondaryEntry() != null && item.getSecondaryEntry().getCarrier() != null
                    && unit.equals(item.getSecondaryEntry().getCarrier()) && (!sett.getEntries().isEmpty() || sett.isReserved())) {
               this.removeEntry(item);
            }
            if (LOOP_GUARD != 0) break;
         }

         if (LOOP_GUARD != 0) break;
      }


   }

   /**
    * Carriers known to the LCR model under strings[6] decide: a primary outside that set, or no
    * primary while no unassigned carrier remains, discards the whole entry; otherwise a secondary
    * outside the set drops just that half.
    */
   private void dropEntriesWithoutCarriers() {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      final LCRModel lcr = (LCRModel) this.getModelRegistry().getModel(strings[6]);
      final Set carriers = lcr.getCarriers();

      final List<DualUnitModel> clone = new ArrayList<DualUnitModel>(this.getAntennaEntries());
      for (DualUnitModel item : clone) {
         Carrier ustr = item.getPrimaryCarrier();
         Carrier ustr2 = item.getSecondaryCarrier();
         if (ustr != null && !carriers.contains(ustr) || ustr == null && !this
                 .hasUnassignedCarrier()) {
            this.discardEntry(item);
            if (LOOP_GUARD == 0) continue;
         }
         if (ustr2 != null && !carriers.contains(ustr2)) {
            this.removeEntry(item);
         }
         if (LOOP_GUARD != 0) break;
      }
   }

   private void revalidateEntries(final boolean checkAll) {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      // With checkAll the ALS model is reloaded first, but only when it has settings.
      if (checkAll && this.alsModel.getAntennaSettings() != null && !this.alsModel.getAntennaSettings().isEmpty()) {
         this.alsModel.reload();
      }
      final List<Carrier> candidateDevices = this.getCandidateDevices();
      final boolean isNewFound = this.getNewDevices().size() > 0;

      // Convert to arraylist for concurrent modification
      List<CommissioningItem2> clone = new ArrayList<CommissioningItem2>(this.getEntries());
      for (CommissioningItem2 item : clone) {
         // With loopGuard at zero, antenna entries are skipped and only RET-only items are
         // checked.
         if (item instanceof DualUnitModel && LOOP_GUARD == 0) continue;
         final Carrier ustr = item.getPrimaryCarrier();
         Carrier ustr2stream = item.getSecondaryCarrier();
         // An item goes when its primary carrier is no longer a valid candidate, or when it has
         // none and no new device is left; its module is then detached, removed from the cabinet,
         // disabled and reset, so such items need a module.
         if (ustr != null && !this.isCarrierValid(item, candidateDevices, ustr) || ustr == null && !isNewFound) {
            this.entries.remove(item);
            this.detachCarriers(item.getModule().getCarriers());
            this.removeModuleDevice(item.getModule());
            item.clearPrimaryCarrier();
            item.getModule().setEnabled(false);
            item.getModule().reset();
            item.setModule((BtsModuleModel) null);
            if (LOOP_GUARD == 0) continue;
         }
         // A secondary carrier that is no longer a candidate is detached and cleared, while the
         // item itself stays.
         if (ustr2stream != null && !candidateDevices.contains(ustr2stream)) {
            this.detachCarrier(item.getSecondaryCarrier());
            item.clearSecondaryCarrier();
         }
         if (LOOP_GUARD != 0) break;
      }
   }

   /**
    * Protected and overridable; here item is unused and validity is plain membership in the
    * candidate list.
    */
   protected boolean isCarrierValid(final CommissioningItem2 item, final List<Carrier> candidateDevices,
                                    final Carrier ustr) {
      return candidateDevices.contains(ustr);
   }

   private void discardEntry(final DualUnitModel item) {
      // Unconfigured entries, such as the placeholder, are left alone.
      if (!item.isConfigured()) {
         return;
      }

      final BtsModuleModel btsModule = item.getModule();
      if (btsModule != null) {
         this.removeModuleDevice(btsModule);
      }
      this.entries.remove(item);
      this.adjustSelection();
      final AntennaEntry entr = item.getPrimaryEntry();
      this.removeAntennaDevice(entr);
      this.clearAntennaSettings(entr);
      this.detachCarrier(entr.getCarrier());
      item.setPrimaryCarrier((Carrier) null);
      item.setChoice((Choice<String>) null);
      item.setEnabled(false);
      item.setModule((BtsModuleModel) null);
      // The primary half is torn down above; removeEntry then handles the secondary half and fires
      // the change event.
      this.removeEntry(item);
   }

   /**
    * A single entry selects index 0. Otherwise an index at or past the last position steps back
    * one: with 3 entries, index 2 becomes 1 and index 1 stays. On an empty list every index is at
    * least -1, so it drops by one, for example 0 becomes -1.
    */
   private void adjustSelection() {
      if (this.entries.size() == 1) {
         this.selectedIndex = 0;
         if (CommissioningModelBase.loopGuard == 0) return;
      }
      this.selectedIndex = ((this.selectedIndex >= this.entries.size() - 1) ? (this.selectedIndex - 1) : this.selectedIndex);
   }

   /**
    * Matches on the unit of the primary or secondary entry; each antenna entry's primary entry and
    * its unit must be non-null here.
    */
   private DualUnitModel findDualEntry(final AntennaEntry antEnt) {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      for (DualUnitModel entry : this.getAntennaEntries()) {
         final AntennaEntry lowerEntry = entry.getSecondaryEntry();
         if (entry.getPrimaryEntry().getUnit().equals(antEnt.getUnit())) {
            return entry;
         }
         if (lowerEntry != null && lowerEntry.getUnit().equals(antEnt.getUnit())) {
            return entry;
         }
         if (LOOP_GUARD != 0) break;
      }
      return null;
   }

   /**
    * Compares entries by equals against the primary and secondary of each antenna entry.
    */
   private boolean isNotListed(final AntennaEntry antEnt) {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      for (DualUnitModel entry : this.getAntennaEntries()) {
         if ((entry.getPrimaryEntry() != null && entry.getPrimaryEntry().equals(antEnt))
                 || (entry.getSecondaryEntry() != null && entry.getSecondaryEntry().equals(antEnt))) {
            return false;
         }
         if (LOOP_GUARD != 0) break;
      }
      return true;
   }

   @Override
   public void update(final Observable observable, final Object arg) {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      // A null observable is ignored entirely.
      if (observable != null) {
         this.dropStaleEntries();
         refresh:
         {
            // LCR or hardware configuration changes drop entries whose carriers disappeared.
            if (observable instanceof LCRModel || observable instanceof HWConfigurationModel) {
               this.dropEntriesWithoutCarriers();
               if (LOOP_GUARD == 0) break refresh;
            }
            if (observable instanceof ConcurrentModeSettingsModel) {
               // Items are collected first and removed afterwards, because removeItem changes
               // entries and would disturb the loop over it.
               List<CommissioningItem2> toRemove = new ArrayList<CommissioningItem2>();
               for (CommissioningItem2 item : this.entries) {
                  Carrier ustr = item.getPrimaryCarrier();
                  if (ustr != null) {
                     if (!this.isSupported(ustr.getBoard())) {
                        toRemove.add(item);
                     }
                  }
                  if (LOOP_GUARD != 0) break;
               }
               for (CommissioningItem2 rem : toRemove) {
                  this.removeItem(rem);
                  if (LOOP_GUARD != 0) break;
               }
            }
         }
         // A hardware configuration change revalidates with an ALS reload; every other source
         // revalidates without one.
         if (observable instanceof HWConfigurationModel) {
            this.revalidateEntries(true);
            if (LOOP_GUARD != 0) {
               this.revalidateEntries(false);
            }
         }
         else {
            this.revalidateEntries(false);
         }
         // The placeholder is added before adjustSelection, so a list emptied by the steps above
         // still ends with one entry, and a lone entry gets index 0.
         if (this.entries.size() == 0) {
            this.entries.add(new DualUnitModel());
         }
         this.adjustSelection();
         this.refreshDisplay();
         this.setChanged();
         // Passes itself as the argument, so this model's observers learn which model changed.
         this.notifyObservers(this);
         return;
      }
   }

   /**
    * Same teardown as removeSelectedRetEntry but for the given item rather than the selection;
    * removing an item not in the list still detaches its carriers.
    */
   public void removeModelItem(CommissioningItem2 modelItem) {
      final BtsModuleModel btsModuleModel = modelItem.getModule();
      this.detachCarrier(modelItem.getPrimaryCarrier());
      this.detachCarrier(modelItem.getSecondaryCarrier());
      this.removeModuleDevice(btsModuleModel);

      this.entries.remove(modelItem);
      modelItem.setModule((BtsModuleModel) null);
      this.adjustSelection();
      if (this.entries.size() == 0) {
         this.entries.add(new DualUnitModel());
      }
      this.refreshDisplay();
      this.setChanged();

      fireChange(modelItem);
   }

   /**
    * Same teardown as removeSelectedAntennaEntry but for the given unit and without its guard, so
    * the unit needs a primary entry.
    */
   public void removeDualUnit(DualUnitModel dualUnitModel) {
      this.removeModuleDevice(dualUnitModel.getModule());
      this.removeAntennaDevice(dualUnitModel.getSecondaryEntry());
      this.removeAntennaDevice(dualUnitModel.getPrimaryEntry());

      this.entries.remove(dualUnitModel);
      this.clearAntennaSettings(dualUnitModel.getPrimaryEntry());
      this.detachCarrier(dualUnitModel.getPrimaryEntry().getCarrier());
      dualUnitModel.setPrimaryCarrier((Carrier) null);
      AntennaEntry ae = dualUnitModel.getSecondaryEntry();
      if (ae != null) {
         this.clearAntennaSettings(ae);
         this.detachCarrier(ae.getCarrier());
         dualUnitModel.setSecondaryCarrier((Carrier) null);
      }
      dualUnitModel.setPrimaryEntry((AntennaEntry) null);
      dualUnitModel.setSecondaryEntry((AntennaEntry) null);
      dualUnitModel.setModule((BtsModuleModel) null);
      this.adjustSelection();
      if (this.entries.size() == 0) {
         this.entries.add(new DualUnitModel());
      }
      this.refreshDisplay();
      this.setChanged();

      this.fireChange(dualUnitModel);
   }


   public void removeItem(CommissioningItem2 modelItem) {
      // Antenna units need both halves and their devices torn down; anything else is handled as a
      // RET-only item.
      if (modelItem instanceof DualUnitModel) {
         removeDualUnit((DualUnitModel) modelItem);
         if (CommissioningModelBase.loopGuard == 0) return;
      }
      removeModelItem(modelItem);
   }

   public boolean isAnyBoardConfigured() {
      final int LOOP_GUARD = CommissioningModelBase.loopGuard;
      boolean botConfigured = false;
      // Fetches the service itself rather than using the field, so it works before loadSettings.
      final BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getInstance()
              .getService(BTSHwModelService.class);
      final SiteModel site = hwService.getEditableSiteModel(SiteModel.class, strings[13]);
      // A missing site gives false; otherwise the result is true when a configured board is found
      // among the cabinet's boards.
      if (site != null) {
         Iterator iterator = site.getCabinetModel().getBoards().iterator();
         while (iterator.hasNext()) {
            BoardModel board = (BoardModel) iterator.next();
            if (board.isConfigured()) {
               botConfigured = true;
            }
            if (LOOP_GUARD != 0) {
               break;
            }
         }
      }
      return botConfigured;
   }



}
