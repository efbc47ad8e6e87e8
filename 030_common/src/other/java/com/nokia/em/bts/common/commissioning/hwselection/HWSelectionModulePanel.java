/*
 * Wraps one hardware module view in a Swing panel and adds a column of four combo-box selectors
 * (cabinet, bottom, middle, top) for choosing hardware units for the module's submodule slots. The
 * constructor builds the selectors and a layout panel whose ModuleSlotLayout stacks them along the
 * module's right edge; setSelectorInModule then adds them to the module component itself.
 * refreshSelectors fills the three slot selectors from the HwSelectionService through
 * updateSelector and populateSelector. actionPerformed handles a pick: it checks capacity through
 * a CommissioningController, hands the item to the enclosing CabinetModulePanel and cabinet
 * controller, then enables or disables the unit panels. The service is also cast to
 * HWConfigurationModel, so the confirmation and concurrent-mode paths need the helper to be that
 * type.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.commissioning.controller.CommissioningController;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.component.module.BorderInsets;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleCell;
import com.nokia.em.bts.common.component.module.ModuleColors;
import com.nokia.em.bts.common.component.module.ModuleFSP;
import com.nokia.em.bts.common.component.module.ModuleNode;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.xml.XmlConfiguration;
import com.nokia.em.bts.common.hwmodel.AddressModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HardwareChecks;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.sitemgr.gui.MessageDialog;
import com.nokia.widgets.layout.LayoutAdapter;
import com.nokia.widgets.util.WidgetSizes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Acts as a leaf ModuleNode: level and depth are zero, and it reports no children, no parent
 * module and no toggle button.
 */
public class HWSelectionModulePanel extends JPanel implements ModuleNode, ActionListener {
   protected Module module;
   protected XmlConfiguration xmlConfig;
   protected ModuleComboBox cabinetSelector;
   protected ModuleComboBox bottomSelector;
   protected ModuleComboBox middleSelector;
   protected ModuleComboBox topSelector;
   protected JPanel layoutPanel;
   protected HwSelectionService helper;
   protected MessageBundle translator;
   protected HWSelectionCabinetController cabinetController;
   /**
    * Passed to the cabinet selector's constructor; getAlignmentY also uses it for special-type
    * modules that have no hardware unit.
    */
   protected int slotCount = 1;
   protected boolean dirty = false;
   protected boolean locked = false;
   private String name;
   /**
    * Entries are read by fixed index: 0 and 3 are the BorderLayout constraints for the module and
    * layout panel, 1, 2 and 4 name the selectors, 5 is a model registry key, 6 and 7 are
    * placeholder texts, 8 is a dialog label, 9 a client property key and 10 a profile id.
    */
   private static final String[] strings = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
   public static final List<CandidateItem> selectionItems = new ArrayList<>();
   /**
    * The constructor gives the cabinet selector whatever is left of a scaled height of 92 after
    * the three slot selectors. ModuleSlotLayout later replaces all of these sizes.
    */
   public static final int selectorWidth = WidgetSizes.scale(14);
   public static final int selectorHeight = WidgetSizes.scale(22);

   // Decodes an encoded string constant with a rotating XOR mask.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for(int index = 0; index < chars.length; index++) {
         int mask;
         switch(index % 5) {
            case 0:
               mask = 92;
               break;
            case 1:
               mask = 127;
               break;
            case 2:
               mask = 59;
               break;
            case 3:
               mask = 124;
               break;
            default:
               mask = 16;
               break;
         }
         chars[index] = (char)(chars[index] ^ mask);
      }
      return new String(chars).intern();
   }

   public HWSelectionModulePanel(HWSelectionCabinetController cabinetController, Module module, HwSelectionService helper, int slotCount, XmlConfiguration xmlConfig, String name) {
      super();
      int guard = HWSelectionPanel.loopGuard;
      // The bundle is looked up per runtime class, so a subclass gets its own bundle.
      this.translator = MessageBundleFactory.getInstance().getBundle(this.getClass());
      this.slotCount = slotCount;
      this.setLayout(new BorderLayout());
      this.setBorder(null);
      this.setFocusable(false);
      this.setRequestFocusEnabled(false);
      this.name = name;
      this.cabinetController = cabinetController;
      this.module = module;
      this.xmlConfig = xmlConfig;
      this.module.setFocusable(false);
      this.module.setRequestFocusEnabled(false);
      // Only the cabinet selector is bound to the module up front. The slot selectors get their
      // controllers later, in updateSelector.
      this.cabinetSelector = new ModuleComboBox(slotCount);
      this.cabinetSelector.setModuleController(this.module);
      this.cabinetSelector.setVisible(true);
      this.cabinetSelector.setSize(selectorWidth, WidgetSizes.scale(92) - 3 * selectorHeight);
      this.bottomSelector = new ModuleComboBox();
      this.bottomSelector.setName(strings[1]);
      this.bottomSelector.setVisible(true);
      this.bottomSelector.setSize(selectorWidth, selectorHeight);
      this.middleSelector = new ModuleComboBox();
      this.middleSelector.setName(strings[2]);
      this.middleSelector.setVisible(true);
      this.middleSelector.setSize(selectorWidth, selectorHeight);
      this.topSelector = new ModuleComboBox();
      this.topSelector.setName(strings[4]);
      this.topSelector.setVisible(true);
      this.topSelector.setSize(selectorWidth, selectorHeight + 1);
      this.layoutPanel = new JPanel();
      // An inner, non-static layout, so it can read this panel's module, selectors and name while
      // laying out.
      this.layoutPanel.setLayout(this.new ModuleSlotLayout());
      this.helper = helper;
      // The configuration must be loaded here, before any refresh calls listUnitsAt or
      // listAvailableUnits on the helper.
      this.helper.loadConfiguration(xmlConfig);
      this.add(module, strings[0]);
      this.add(this.layoutPanel, strings[3]);
      this.revalidate();
      this.repaint();
      if(guard != 0) {
         ScfUpdateState.counter++;
      }

   }

   public Module getModule() {
      return this.module;
   }

   /**
    * Replaces only the reference. The selectors stay inside the previous module until
    * setSelectorInModule is called again.
    */
   public void setModule(Module module) {
      this.module = module;
   }

   public String getModuleName() {
      return this.name;
   }

   /**
    * ModuleSlotLayout positions the selectors in the module's coordinates, using its insets and
    * width, so they have to be children of the module. Does nothing while the module is null.
    */
   public void setSelectorInModule() {
      if(this.module != null) {
         this.module.add(this.topSelector);
         this.module.add(this.middleSelector);
         this.module.add(this.bottomSelector);
         this.module.add(this.cabinetSelector);
      }

   }

   public HWSelectionCabinetController getCabinetController() {
      return this.cabinetController;
   }

   @Override
   public Dimension getPreferredSize() {
      // For a special-type module whose cabinet selector is hidden, the height comes from the
      // module's default size and the width from the normal layout. For example, a default height
      // of 40 becomes WidgetSizes.scale(40).
      if(this.module != null && this.isSpecialType(this.module.getModuleType()) && !this.cabinetSelector.isVisible()) {
         Dimension preferredSize = super.getPreferredSize();
         Dimension dimension = this.module.getDefaultSize();
         if(dimension != null) {
            preferredSize.height = WidgetSizes.scale(dimension.height);
         }

         return preferredSize;
      } else {
         return super.getPreferredSize();
      }
   }

   protected void refreshSelectors() {
      int guard = HWSelectionPanel.loopGuard;
      // Skipped while the cabinet selector is in adding mode or no helper is set. The module must
      // be a Rel4ModuleSystemIndoor, or the cast throws.
      if(!this.cabinetSelector.isAdding() && this.helper != null) {
         Rel4ModuleSystemIndoor indoor = (Rel4ModuleSystemIndoor)this.module;
         CabinetUnit cabinet = indoor.getCabinetUnit();
         if(cabinet.hasSubmoduleSlots() || cabinet.isStackedCabinet()) {
            this.setSelectorVisible(true, this.bottomSelector);
            this.setSelectorVisible(true, this.middleSelector);
            this.setSelectorVisible(true, this.topSelector);
            // Both setters call setVisible, so this second call decides: with no FSP modules, all
            // three slot selectors end up hidden.
            boolean hasFsp = indoor.hasFspModules();
            this.setSelectorShown(hasFsp, this.bottomSelector);
            this.setSelectorShown(hasFsp, this.middleSelector);
            this.setSelectorShown(hasFsp, this.topSelector);
            // Rows map bottom, middle and top to base, base+1 and base+2, which is the same
            // numbering getSelector uses.
            int baseRow = this.getBaseRow();
            this.updateSelector(baseRow, indoor, this.bottomSelector, hasFsp);
            this.updateSelector(baseRow + 1, indoor, this.middleSelector, hasFsp);
            this.updateSelector(baseRow + 2, indoor, this.topSelector, hasFsp);
            if(guard == 0) {
               this.revalidate();
               this.repaint();
               return;
            }
         }

         // Cabinets without submodule slots and that are not stacked lose their slot selectors,
         // and every FSP module's hardware model is cleared.
         this.layoutPanel.remove(this.bottomSelector);
         this.layoutPanel.remove(this.middleSelector);
         this.layoutPanel.remove(this.topSelector);
         Iterator fspIterator = indoor.getFspModules().iterator();

         while(fspIterator.hasNext()) {
            ModuleFSP fsp = (ModuleFSP)fspIterator.next();
            fsp.setHwModel(null);
            if(guard != 0) {
               break;
            }
         }

         this.revalidate();
         this.repaint();
         return;
      }

      this.revalidate();
      this.repaint();
   }

   /**
    * Called once per slot row. Without FSP modules, each call clears the cabinet's assigned units
    * before reading the address.
    */
   private void updateSelector(int index, Rel4ModuleSystemIndoor indoor, ModuleComboBox selector, boolean hasFsp) {
      CabinetUnit cabinet = indoor.getCabinetUnit();
      if(!hasFsp) {
         cabinet.getAssignedUnits().clear();
      }

      AddressModel addr = cabinet.getAddress(index);
      List items;
      // An empty slot is cleared and unbound, and candidates are listed by unit type and row. An
      // occupied slot lists the units available for its current configuration.
      if(addr == null) {
         indoor.clearSlot(index);
         selector.setModuleController((Module)null);
         items = this.helper.listUnitsAt(HwModelConstants.SUBMODULE, index, 0, 1, this.cabinetController.getRootConfiguration(), false);
         if(this.hideIfEmpty(items, indoor, selector)) {
            return;
         }
      } else {
         ModuleConfiguration config = addr.getConfiguration();
         items = this.helper.listAvailableUnits(config, this.cabinetController.getRootConfiguration(), false);
         // The emptiness check runs before the placeholder is added, so a placeholder alone never
         // keeps a selector visible.
         if(this.hideIfEmpty(items, indoor, selector)) {
            return;
         }

         this.addPlaceholderItem(config, items);
         selector.setModuleController(indoor.getSlotModule(index));
      }

      // Mode 1 disables the profile filter in populateSelector.
      this.populateSelector(selector, items, HwModelConstants.SUBMODULE, index, 1);
   }

   protected int getBaseRow() {
      CabinetUnit cabinet = (CabinetUnit)this.module.getHardwareUnit();
      return cabinet != null && cabinet.isStackedCabinet()?1:1;
   }

   /**
    * A null or empty list hides the selector, sets the strings[9] client property on the module's
    * cabinet to false and lets the indoor module update its slots. It returns true so the caller
    * stops before populating. The cabinet must be a JComponent.
    */
   private boolean hideIfEmpty(List<CandidateItem> items, Rel4ModuleSystemIndoor indoor, ModuleComboBox selector) {
      if(this.isEmptyList(items)) {
         this.setSelectorVisible(false, selector);
         ((JComponent)this.module.getCabinet()).putClientProperty(strings[9], Boolean.valueOf(false));
         indoor.updateSlots();
         return true;
      } else {
         return false;
      }
   }

   public boolean isStandaloneModule() {
      if(this.module instanceof ModuleSystem) {
         CabinetUnit cabinet = (CabinetUnit)this.module.getHardwareUnit();
         // True only for a ModuleSystem of SYSTEM_MODULE type numbered 1 in a cabinet that is not
         // an extension cabinet. The cabinet is dereferenced only when the first two tests pass.
         return this.module.getModuleType().equals(HwModelConstants.SYSTEM_MODULE) && this.module.getNumber() == 1 && !cabinet.isExtensionCabinet();
      } else {
         return false;
      }
   }

   /**
    * refreshSelectors calls this before setSelectorShown on the same selectors, so an override of
    * either one changes the final visibility.
    */
   protected void setSelectorVisible(boolean visible, ModuleComboBox selector) {
      selector.setVisible(visible);
   }

   protected boolean isEmptyList(List list) {
      return list == null || list.size() == 0;
   }

   protected void setSelectorShown(boolean visible, ModuleComboBox selector) {
      selector.setVisible(visible);
   }

   /**
    * Refills the combo with the candidate items. The items in the list are updated in place, so
    * the caller's list sees the filled-in defaults.
    */
   protected void populateSelector(ModuleComboBox selector, List<CandidateItem> items, String unitType, int slot, int mode) {
      int guard = HWSelectionPanel.loopGuard;
      // The listener is removed first because removeAllItems and adding to an empty JComboBox
      // change the selection and would fire actionPerformed during the refill.
      selector.removeActionListener(this);
      selector.removeAllItems();
      Iterator iterator = items.iterator();

      while(iterator.hasNext()) {
         CandidateItem item = (CandidateItem)iterator.next();
         // In mode 2, only items with no profile or whose profile id equals strings[10], ignoring
         // case, are kept. Other modes keep every item.
         if(mode != 2 || item.getProfile() == null || strings[10].equalsIgnoreCase(item.getProfile().getId()) || guard != 0) {
            String unitName = item.getUnitName();
            if(item.getUnitType() == null) {
               item.setUnitType(unitType);
            }

            if(item.getSlot() < 0) {
               item.setSlot(slot);
            }

            // Missing fields are defaulted from the arguments. The key is the unit type followed
            // by the unit name; for example, type "A" and name "B" give key "AB".
            if(item.getKey() == null) {
               item.setKey(item.getUnitType() + unitName);
            }

            selector.addItem(item);
            if(guard != 0) {
               break;
            }
         }
      }

      // Clearing the selection means nothing shows as chosen and any later user pick fires an
      // event. This is skipped while the combo is in adding mode.
      if(!selector.isAdding()) {
         selector.setSelectedIndex(-1);
      }

      selector.addActionListener(this);
   }

   /**
    * Hides the module while adding and flags the cabinet selector. refreshSelectors checks that
    * flag and does nothing while it is set.
    */
   public void setAddingView(boolean isAdding) {
      this.module.setVisible(!isAdding);
      this.cabinetSelector.setAdding(isAdding);
      this.revalidate();
      this.repaint();
   }

   /**
    * Appended last, and only when the helper reports the configuration as selectable.
    * actionPerformed ignores a picked placeholder.
    */
   protected void addPlaceholderItem(ModuleConfiguration config, List<CandidateItem> items) {
      if(this.helper.isSelectable(config)) {
         items.add(CandidateItem.create(this.translator.getLabel(strings[7]), this.translator.getText(strings[6])));
      }

   }

   public ModuleComboBox getCabinetSelector() {
      return this.cabinetSelector;
   }

   /**
    * Zeroes every width while keeping the heights. Because ModuleSlotLayout only positions the
    * selectors when the cabinet selector's width is positive, this stops repositioning until a
    * width is set again.
    */
   public void setSelectorSize() {
      this.cabinetSelector.setSize(0, this.cabinetSelector.getHeight());
      this.bottomSelector.setSize(0, this.bottomSelector.getHeight());
      this.middleSelector.setSize(0, this.middleSelector.getHeight());
      this.topSelector.setSize(0, this.topSelector.getHeight());
      this.layoutPanel.setSize(0, this.layoutPanel.getHeight());
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      int guard = HWSelectionPanel.loopGuard;
      ModuleComboBox comboSelector = (ModuleComboBox)e.getSource();
      CandidateItem selected = (CandidateItem)comboSelector.getSelectedItem();
      // The message is cleared and the slot number is stamped from the module's hardware
      // configuration before the placeholder check, so even a placeholder pick updates them.
      selected.setMessage("");
      selected.setSlotNumber(this.module.getHardwareUnit().getConfiguration().getSlotNumber());
      if(selected.isPlaceholder()) {
         return;
      }

      // config is the configuration already behind this selector's slot, or null for an empty
      // slot. Only empty slots go through the capacity checks in confirmSelection.
      ModuleConfiguration config = null;
      if(comboSelector.getModuleController() != null) {
         HardwareUnit hwModel = (HardwareUnit)comboSelector.getModuleController().getHwModel();
         if(hwModel != null) {
            config = hwModel.getConfiguration();
         }
      }

      if(!this.confirmSelection(config, selected)) {
         return;
      }

      // Only the three slot selectors forward the pick. The code walks up two container levels to
      // the CabinetModulePanel, whose parent must be the HWSelectionCabinetController, so it
      // depends on that exact nesting.
      if(comboSelector == this.bottomSelector || comboSelector == this.middleSelector || comboSelector == this.topSelector) {
         this.enableConcurrentMode();
         CabinetModulePanel cabinetModulePanel = (CabinetModulePanel)this.getParent().getParent();
         ((HWSelectionCabinetController)cabinetModulePanel.getParent()).setHWSelectionItem(selected);
         cabinetModulePanel.applyComboSelection(selected, config, comboSelector);
         comboSelector.setPopupVisible(false);
      }

      for(ModuleCell cell : this.cabinetController.getModuleCells()) {
         if(cell instanceof HWSelectionUnitPanel) {
            HWSelectionUnitPanel panel = (HWSelectionUnitPanel)cell;
            // A unit panel with no units is disabled when it has no modules, or when its first
            // unit id is 2 and the picked item is installed. Every other unit panel is enabled.
            if(panel.getUnits() == null && (panel.getModules().size() == 0 || ((Integer)panel.getUnitIds().get(0)).intValue() == 2 && selected.isInstalled())) {
               panel.setEnabled(false);
               if(guard != 0) {
                  panel.setEnabled(true);
               }
            } else {
               panel.setEnabled(true);
            }
         }

         if(guard != 0) {
            break;
         }
      }
   }

   private void enableConcurrentMode() {
      // Only a ConcurrentModeSettingsModel registered under strings[5] is flagged as modified. Any
      // other model, or no model, is left alone.
      CommissioningModel m = this.getHwConfigurationModel().getModelRegistry().getModel(strings[5]);
      if(m != null && m instanceof ConcurrentModeSettingsModel) {
         ((ConcurrentModeSettingsModel)m).setModified(true);
      }

   }

   /**
    * Scans the root configuration's children. Without an early exit, the last active unit in this
    * module's cabinet wins. Returns null when there is no root configuration or nothing matches.
    */
   protected ModuleConfiguration findActiveHwModel() {
      int guard = HWSelectionPanel.loopGuard;
      int cabinetNumber = this.module.getModuleInfo().getCabinetNumber();
      ModuleConfiguration activeModel = null;
      if(this.cabinetController.getRootConfiguration() == null) {
         return activeModel;
      } else {
         Iterator configIterator = this.cabinetController.getRootConfiguration().getConfigurations().iterator();

         while(configIterator.hasNext()) {
            ModuleConfiguration config = (ModuleConfiguration)configIterator.next();
            if(HardwareChecks.isActiveUnit(config) && cabinetNumber == config.getCabinetNumber()) {
               activeModel = config;
            }

            if(guard != 0) {
               break;
            }
         }

         return activeModel;
      }
   }

   /**
    * Returns true for replacements and for picks that need no confirmation. A new special-type
    * item that is not yet installed must pass both the capacity check and the slot check for this
    * module's slot index.
    */
   protected boolean confirmSelection(ModuleConfiguration config, CandidateItem newItem) {
      if(config != null) {
         return true;
      } else {
         boolean ok = true;
         if(this.needsConfirmation(newItem)) {
            CommissioningController controller = this.getHwConfigurationModel().getCommissioningController();
            ModuleConfiguration activeModel = this.findActiveHwModel();
            // With no active unit in the cabinet, or none the controller can match, the pick is
            // accepted without further checks.
            if(activeModel == null || !controller.hasMatchingUnit(activeModel)) {
               return ok;
            }

            int slotIndex = this.module.getModuleInfo().getSlot().getIndex();
            ok = controller.hasSpareCapacity(activeModel);
            if(ok) {
               ok = controller.hasSpareSlot(activeModel, slotIndex);
            }

            // On rejection the cabinet selector goes back to its first item and a dialog explains
            // why. The false result makes actionPerformed stop.
            if(!ok) {
               this.resetCabinetSelector();
               this.showConfirmDialog(controller, activeModel);
            }
         }

         return ok;
      }
   }

   /**
    * Only special-type items that are not yet installed need the capacity checks.
    */
   protected boolean needsConfirmation(CandidateItem newItem) {
      return this.isSpecialType(newItem.getModuleType()) && !newItem.isInstalled();
   }

   protected void showConfirmDialog(CommissioningController controller, ModuleConfiguration item) {
      MessageDialog.create("", this.translator.getLabel(strings[8]), controller.buildStatusMessage(this.getHwConfigurationModel(), this.translator, item).toString(), null).setVisible(true);
   }

   protected HWConfigurationModel getHwConfigurationModel() {
      // Throws ClassCastException if the helper is some other HwSelectionService.
      return (HWConfigurationModel)this.helper;
   }

   protected void resetCabinetSelector() {
      // JComboBox throws IllegalArgumentException for index 0 when the combo is empty, so the
      // cabinet selector must hold at least one item.
      this.cabinetSelector.setSelectedIndex(0);
      this.cabinetSelector.setPopupVisible(false);
   }

   /**
    * Each call builds a new controller over the current root configuration. confirmSelection uses
    * the model's controller instead.
    */
   protected CommissioningController createController() {
      return new CommissioningController(this.cabinetController.getRootConfiguration());
   }

   public void setRFCustomAttribute(int cabinetNumber, ModuleConfiguration item) {}

   protected void removeModuleChildren(ModuleConfiguration item) {
      int guard = HWSelectionPanel.loopGuard;
      if(HwModelConstants.SUBMODULE_HOST.equals(item.getType())) {
         // Iterates over a copy because removeChild changes the live child list. Each SUBMODULE
         // child is unregistered from the child registry before it is removed.
         Iterator iterator = (new ArrayList(item.getChildren())).iterator();

         do {
            if(!iterator.hasNext()) {
               return;
            }

            ModuleConfiguration child = (ModuleConfiguration)iterator.next();
            if(HwModelConstants.SUBMODULE.equals(child.getType())) {
               item.getChildRegistry().unregister(child);
               item.removeChild(child);
            }
         } while(guard == 0);
      }

   }

   public void applyModuleSlot(ModuleConfiguration item) {
      // Only SUBMODULE items clear a slot, at the item's slot number. The module must be a
      // ModuleSystem.
      if(HwModelConstants.SUBMODULE.equals(item.getType())) {
         ((ModuleSystem)this.module).clearSlot(item.getSlotNumber());
      }

   }

   @Override
   public float getAlignmentY() {
      // Non-special modules return 0. Special modules follow the hardware unit's upper alignment
      // (1 when upper aligned). Without a hardware unit, they return 1 when the panel has more
      // than one slot.
      if(!this.isSpecialType(this.module.getModuleInfo().getType())) {
         return 0.0F;
      } else if(this.module.getHardwareUnit() != null) {
         return this.module.getHardwareUnit().isUpperAligned()?1.0F:0.0F;
      } else {
         return this.slotCount > 1?1.0F:0.0F;
      }
   }

   public ModuleComboBox getCabinetPicker() {
      return this.cabinetSelector;
   }

   public ModuleComboBox getBottomSelector() {
      return this.bottomSelector;
   }

   public ModuleComboBox getMiddleSelector() {
      return this.middleSelector;
   }

   public ModuleComboBox getTopSelector() {
      return this.topSelector;
   }

   public ModuleComboBox getSelector(int slotnumber) {
      // Slot numbers 1 to 3 map to bottom, middle and top; any other number gives null.
      return slotnumber == 1?this.bottomSelector:(slotnumber == 2?this.middleSelector:(slotnumber == 3?this.topSelector:null));
   }

   public HardwareUnit getHardwareUnit() {
      return this.module.getHardwareUnit();
   }

   public int getCabinetNumber() {
      // Falls back to cabinet 1 when the module has no module info.
      return this.getModule().getModuleInfo() == null?1:this.getModule().getModuleInfo().getCabinetNumber();
   }

   public int getSlotCount() {
      return this.slotCount;
   }

   @Override
   public JToggleButton getToggleButton() {
      return null;
   }

   @Override
   public int getLevel() {
      return 0;
   }

   @Override
   public List<? extends ModuleNode> getChildren() {
      return null;
   }

   @Override
   public int getDepth() {
      return 0;
   }

   @Override
   public ModuleNode getParentModule() {
      return null;
   }

   @Override
   public Component getComponent() {
      return this;
   }

   protected boolean isSpecialType(String moduleType) {
      return HwModelConstants.SPECIAL_MODULE.equals(moduleType);
   }

   @Override
   protected void paintBorder(Graphics g) {
      super.paintBorder(g);
      g.setColor(ModuleColors.BORDER_LINE);
      // Draws a horizontal line at half the panel's height, from x 0 to the module's left border
      // inset. For example, a height of 60 and an inset of 8 give a line from (0,30) to (8,30).
      g.drawLine(0, this.getHeight() / 2, BorderInsets.forModule(this.module).left, this.getHeight() / 2);
   }

   private class ModuleSlotLayout extends LayoutAdapter {
      /**
       * Index 5 is compared with the panel's name; the other entries are segment positions given
       * to the selectors.
       */
      private static final String[] layoutStrings = new String[]{decodeLayout(""), decodeLayout(""), decodeLayout(""), decodeLayout(""), decodeLayout(""), decodeLayout(""), decodeLayout("")};

      // Decodes an encoded string constant with a rotating XOR mask.
      private static String decodeLayout(String encoded) {
         char[] chars = encoded.toCharArray();
         for(int index = 0; index < chars.length; index++) {
            int mask;
            switch(index % 5) {
               case 0:
                  mask = 100;
                  break;
               case 1:
                  mask = 87;
                  break;
               case 2:
                  mask = 121;
                  break;
               case 3:
                  mask = 11;
                  break;
               default:
                  mask = 101;
                  break;
            }
            chars[index] = (char)(chars[index] ^ mask);
         }
         return new String(chars).intern();
      }

      @Override
      public Dimension preferredLayoutSize(Container container) {
         // Width is always 0. The height follows the module while it is visible and falls back to
         // a scaled 26 while it is hidden in the adding view.
         return new Dimension(0, HWSelectionModulePanel.this.module.isVisible()?HWSelectionModulePanel.this.module.getPreferredSize().height:WidgetSizes.scale(26));
      }

      @Override
      public void layoutContainer(Container container) {
         int guard = HWSelectionPanel.loopGuard;
         // Positions the selectors only when the cabinet selector has a positive width, which
         // setSelectorSize sets to zero.
         if(HWSelectionModulePanel.this.cabinetSelector.getWidth() > 0) {
            Rel4ModuleSystemIndoor indoor = (Rel4ModuleSystemIndoor)HWSelectionModulePanel.this.module;
            int slotHeight = indoor.getSlotHeight();
            int width = indoor.getWidth();
            Insets insets = indoor.getInsets();
            // Selectors sit against the module's right edge. For example, a width of 200, a left
            // inset of 4 and a selectorWidth of 14 give x = 190.
            int x = insets.left + width - selectorWidth;
            HWSelectionModulePanel.this.topSelector.setLocation(x, insets.top);
            positions: {
               // For the panel whose name matches layoutStrings[5], the top selector is exactly
               // one slot high and the middle one starts right below it. Otherwise the top is one
               // pixel taller and the middle starts one pixel up, so the two overlap by a pixel.
               if(layoutStrings[5].equalsIgnoreCase(HWSelectionModulePanel.this.name)) {
                  HWSelectionModulePanel.this.cabinetSelector.setSegmentPosition(layoutStrings[3]);
                  HWSelectionModulePanel.this.topSelector.setSegmentPosition(layoutStrings[6]);
                  HWSelectionModulePanel.this.topSelector.setSize(selectorWidth, slotHeight);
                  HWSelectionModulePanel.this.middleSelector.setLocation(x, HWSelectionModulePanel.this.topSelector.getY() + HWSelectionModulePanel.this.topSelector.getHeight());
                  if(guard == 0) {
                     break positions;
                  }
               }

               HWSelectionModulePanel.this.cabinetSelector.setSegmentPosition(layoutStrings[0]);
               HWSelectionModulePanel.this.topSelector.setSegmentPosition(layoutStrings[1]);
               HWSelectionModulePanel.this.topSelector.setSize(selectorWidth, slotHeight + 1);
               HWSelectionModulePanel.this.middleSelector.setLocation(x, HWSelectionModulePanel.this.topSelector.getY() + HWSelectionModulePanel.this.topSelector.getHeight() - 1);
            }

            // Middle and bottom are each one slot high, and the cabinet selector takes what is
            // left. For example, a top inset of 0, a slot height of 20 and a height of 100 in the
            // default branch put the top at 0 (height 21), the middle at 20, the bottom at 40 and
            // the cabinet at 60 with height 40.
            HWSelectionModulePanel.this.middleSelector.setSize(selectorWidth, slotHeight);
            HWSelectionModulePanel.this.bottomSelector.setLocation(x, HWSelectionModulePanel.this.middleSelector.getY() + HWSelectionModulePanel.this.middleSelector.getHeight());
            HWSelectionModulePanel.this.bottomSelector.setSize(selectorWidth, slotHeight);
            HWSelectionModulePanel.this.cabinetSelector.setLocation(x, HWSelectionModulePanel.this.bottomSelector.getY() + HWSelectionModulePanel.this.bottomSelector.getHeight());
            HWSelectionModulePanel.this.cabinetSelector.setSize(selectorWidth, indoor.getHeight() - slotHeight * 3);
            HWSelectionModulePanel.this.bottomSelector.setSegmentPosition(layoutStrings[2]);
            HWSelectionModulePanel.this.middleSelector.setSegmentPosition(layoutStrings[4]);
            if(guard == 0) {
               return;
            }
         }

         // When no positioning is done, the layout panel's width is reset to 0 and its height is
         // kept.
         HWSelectionModulePanel.this.layoutPanel.setSize(0, HWSelectionModulePanel.this.layoutPanel.getHeight());
      }
   }
}
