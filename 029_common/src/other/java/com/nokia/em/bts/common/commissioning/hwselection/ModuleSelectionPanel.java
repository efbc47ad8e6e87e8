/*
 * Shows one hardware module in the commissioning hardware-selection view, beside a stack of combo
 * boxes: a cabinet selector and upper, middle and lower selectors for sub-units in positions 1 to
 * 3. refreshSelectors asks the HWSelectionModel which items each position may take, fills the
 * boxes through updateSelector and populateSelector, and hides a box whose item list is empty.
 * When the user picks a sub-unit, actionPerformed checks capacity limits through a
 * CommissioningController, may show an error dialog, passes the item to the enclosing panels, then
 * enables or disables the cabinet controller's chain buttons. The inner SelectorLayout stacks the
 * boxes along the module's right edge. Many methods cast the module to Rel4ModuleSystemIndoor or
 * ModuleSystem, so they need a module of that kind.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.commissioning.controller.CommissioningController;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.SettingsModel;
import com.nokia.em.bts.common.component.module.ComponentSizes;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleComponent;
import com.nokia.em.bts.common.component.module.ModuleFSP;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleUnitButton;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.module.ThemeColors;
import com.nokia.em.bts.common.component.xml.XmlModuleNode;
import com.nokia.em.bts.common.hwmodel.HWModelChecks;
import com.nokia.em.bts.common.hwmodel.HWModelTypes;
import com.nokia.em.bts.common.hwmodel.HwSubUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.SystemHwUnit;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.coreasset.configuration.ConfigContext;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.sitemgr.gui.MessageDialog;
import com.nokia.widgets.layout.LayoutAdapter;
import com.nokia.widgets.util.UiMetrics;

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

import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Listens for selections on every combo box that populateSelector fills. As a ModuleComponent it
 * is a leaf with no parent, children or toggle button.
 */
public class ModuleSelectionPanel extends JPanel implements ModuleComponent, ActionListener
{

  /**
   * Several methods cast this to Rel4ModuleSystemIndoor, ModuleSystem or a SystemHwUnit-backed
   * module, so another module type ends in a ClassCastException there.
   */
  protected Module module;
  /**
   * The constructor also hands this node to hwConfiguration.
   */
  protected XmlModuleNode xmlModel;

  /**
   * Built with the cabinet number and the module as its controller. Its adding flag makes
   * refreshSelectors skip, and layoutContainer only positions the boxes while its width is above
   * zero.
   */
  protected ModuleComboBox cabinetSelector;

  /**
   * Position 1 for getSelectorAt and refreshSelectors.
   */
  protected ModuleComboBox upperSelector;
  /**
   * Position 2.
   */
  protected ModuleComboBox middleSelector;
  /**
   * Position 3, although layoutContainer places it at the top of the stack.
   */
  protected ModuleComboBox lowerSelector;
  /**
   * Laid out by SelectorLayout. refreshSelectors removes the three sub-unit boxes from it when the
   * system unit has no sub-unit slots.
   */
  protected JPanel selectorContainer;

  /**
   * getHwConfigurationModel casts this to HWConfigurationModel, so the capacity checks need that
   * subtype.
   */
  protected HWSelectionModel hwConfiguration;
  protected Translator resourceBundle;
  protected HWSelectionCabinetController cabinetController;
  /**
   * getAlignmentY falls back on it: any cabinet above 1 aligns to the bottom.
   */
  protected int cabinetNumber = 1;
  protected boolean dirty = false;
  protected boolean pending = false;
  /**
   * layoutContainer compares it, ignoring case, with a layout key to choose the segment positions
   * and the lower box height.
   */
  private String selectorName;

  /**
   * Shared list, created empty by the static initializer.
   */
  public static final List<HwSelectionItem> entries;
  /**
   * Width of every selector box: 14 units run through UiMetrics.scale.
   */
  public static final int selectorWidth;
  /**
   * Height of one sub-unit box: 22 scaled units. At a scale of one the cabinet box starts at 92 -
   * 3 * 22 = 26 pixels high.
   */
  public static final int rowHeight;
  /**
   * Twelve text keys, read by fixed index for component names, layout regions, translator keys and
   * type checks.
   */
  private static final String[] strings;

  // Decodes the string table, then sets up the shared constants.
  static {
    // Slots are filled in order 0 through 11, one per pass of the outer loop. The `next` value
    // chosen on each pass selects the slot for the following pass.
    String[] values = new String[12];
    String[] target = values;
    int slot = 0;
    String encoded = "";
    int next = -1;
    // Each pass converts the current `encoded` text in place and stores the interned result in
    // target[slot].
    decode: while (true)
    {
      int current = next;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int limit = length;
      char[] buffer = chars;
      int state;
      // State 0 transforms one character and state 1 checks whether the end is reached. A text
      // longer than one character starts with the check, and the two states alternate.
      if (length <= 1)
        state = 0; else
        state = 1;
      while (true)
      {
        if (state == 0)
        {
          char[] work = buffer;
          int index = pos;
          while (true)
          {
            char ch = work[index];
            int key;
            // Each character is XORed with one of five keys chosen by its position mod 5. For
            // example, position 7 gives 7 % 5 = 2 and key 9.
            switch (pos % 5)
            {
            case 0:
              key = 127; break;
            case 1:
              key = 67;
              break;
            case 2:
              key = 9;
              break;
            case 3:
              key = 5;
              break;
            default:
              key = 106;
              break;
            }

            work[index] = (char)(ch ^ key);
            pos++;
            // Leaves after one character so that state 1 can test pos against limit before the
            // next one.
            if (limit != 0) break;
            work = buffer;
            index = limit;
          }
          state = 1;
          continue;
        }
        if (limit <= pos)
        {
          // Interning makes equal keys share a single String instance.
          String value = new String(buffer).intern();

          // `current` is -1 on the first pass, so the default branch writes slot 0. Case k writes
          // slot k + 1, so case 10 writes the last slot, 11.
          switch (current)
          {
          case 0:
            target[slot] = value;
            target = values;
            slot = 2;
            encoded = "";
            next = 1;
            continue decode;
          case 1:
            target[slot] = value;
            target = values;
            slot = 3;
            encoded = "";
            next = 2;
            continue decode;
          case 2:
            target[slot] = value;
            target = values;
            slot = 4;
            encoded = "";
            next = 3;
            continue decode;
          case 3:
            target[slot] = value;
            target = values;
            slot = 5;
            encoded = "";
            next = 4;
            continue decode;
          case 4:
            target[slot] = value;
            target = values;
            slot = 6;
            encoded = "";
            next = 5;
            continue decode;
          case 5:
            target[slot] = value;
            target = values;
            slot = 7;
            encoded = "";
            next = 6;
            continue decode;
          case 6:
            target[slot] = value;
            target = values;
            slot = 8;
            encoded = "";
            next = 7;
            continue decode;
          case 7:
            target[slot] = value;
            target = values;
            slot = 9;
            encoded = "";
            next = 8;
            continue decode;
          case 8:
            target[slot] = value;
            target = values;
            slot = 10;
            encoded = "";
            next = 9;
            continue decode;
          case 9:
            target[slot] = value;
            target = values;
            slot = 11;
            encoded = "";
            next = 10;
            continue decode;
          case 10:
            target[slot] = value;
            // The final statics are assigned only here, after all twelve slots hold values.
            strings = values;
            entries = new ArrayList<HwSelectionItem>();
            selectorWidth = UiMetrics.scale(14);
            rowHeight = UiMetrics.scale(22);
            break decode;
          default:
            target[slot] = value;
            target = values;
            slot = 1;
            encoded = "";
            next = 0;
            continue decode;
          }
        }
        state = 0;
      }
    }
  }

  /**
   * Builds the four boxes and the selector container but does not fill them. refreshSelectors
   * fills them later.
   */
  public ModuleSelectionPanel(HWSelectionCabinetController cabinetController, Module module, HWSelectionModel hwConfiguration, int cabinetNumber, XmlModuleNode xmlModel, String selectorName)
  {
    int counter = HWSelectionPanel.counter;

    // The translator is looked up for the runtime class, so a subclass gets its own text bundle.
    this.resourceBundle = TranslatorFactory.getInstance().getTranslator(getClass());
    this.cabinetNumber = cabinetNumber;
    setLayout(new BorderLayout());
    setBorder(null);
    // Neither the panel nor the wrapped module can take keyboard focus.
    setFocusable(false);
    setRequestFocusEnabled(false);
    this.selectorName = selectorName;
    this.cabinetController = cabinetController;

    this.module = module;
    this.xmlModel = xmlModel;

    this.module.setFocusable(false);
    this.module.setRequestFocusEnabled(false);

    this.cabinetSelector = new ModuleComboBox(cabinetNumber);
    this.cabinetSelector.setModuleController(this.module);
    this.cabinetSelector.setVisible(true);
    // The height is provisional. layoutContainer later resizes the box to fill whatever the three
    // rows leave.
    this.cabinetSelector.setSize(selectorWidth, UiMetrics.scale(92) - 3 * rowHeight);

    this.upperSelector = new ModuleComboBox();
    this.upperSelector.setName(strings[11]);
    this.upperSelector.setVisible(true);
    this.upperSelector.setSize(selectorWidth, rowHeight);

    this.middleSelector = new ModuleComboBox();
    this.middleSelector.setName(strings[9]);
    this.middleSelector.setVisible(true);
    this.middleSelector.setSize(selectorWidth, rowHeight);

    this.lowerSelector = new ModuleComboBox();
    this.lowerSelector.setName(strings[10]);
    this.lowerSelector.setVisible(true);
    // One pixel taller than the others. layoutContainer keeps or drops that extra pixel depending
    // on selectorName.
    this.lowerSelector.setSize(selectorWidth, rowHeight + 1);

    // SelectorLayout reads and moves the outer panel's boxes directly.
    this.selectorContainer = new JPanel();
    SelectorLayout selectorLayout = new SelectorLayout();
    this.selectorContainer.setLayout(selectorLayout);
    this.hwConfiguration = hwConfiguration;
    this.hwConfiguration.setXmlModel(xmlModel);
    // The module and the selector container go into two BorderLayout regions whose names come from
    // the string table.
    add(module, strings[8]);
    add(this.selectorContainer, strings[7]);
    revalidate();
    repaint();

    if (counter != 0) ScfUpdateState.toggled = !ScfUpdateState.toggled;
  }

  public Module getModule()
  {
    return this.module;
  }

  public void setModule(Module module) {
    this.module = module;
  }

  public String getSelectorName() {
    return this.selectorName;
  }

  /**
   * Adds the selectors as children of the module itself rather than of selectorContainer. A null
   * module leaves this a no-op.
   */
  public void setSelectorInModule() {
    if (this.module != null) {
      this.module.add(this.lowerSelector);
      this.module.add(this.middleSelector);
      this.module.add(this.upperSelector);
      this.module.add(this.cabinetSelector);
    }
  }

  public HWSelectionCabinetController getCabinetController() {
    return this.cabinetController;
  }

  /**
   * A LIMITED_TYPE module with the cabinet box hidden keeps the default width but takes its height
   * from the module's own size, scaled. Any other case, or a null module size, keeps the default
   * height.
   */
  @Override
  public Dimension getPreferredSize()
  {
    if ((this.module == null) || (!isType(this.module.getModuleType())) || 
      (this.cabinetSelector.isVisible())) return super.getPreferredSize();
    Dimension preferredSize = super.getPreferredSize();
    Dimension moduleSize = this.module.getModuleSize();
    if (moduleSize != null) {
      preferredSize.height = UiMetrics.scale(moduleSize.height);
    }
    return preferredSize;
  }

  /**
   * Returns early while the cabinet selector is in adding mode or no selection model is set.
   * Otherwise the module must be a Rel4ModuleSystemIndoor.
   */
  protected void refreshSelectors()
  {
    int counter = HWSelectionPanel.counter;
    if ((!this.cabinetSelector.isAdding()) && (this.hwConfiguration != null)) {
      Rel4ModuleSystemIndoor indoor = (Rel4ModuleSystemIndoor)this.module;
      SystemHwUnit systemUnit = indoor.getSystemHwUnit();
      // Sub-unit boxes apply only to a system unit that has sub-unit slots or is combined.
      if ((systemUnit.hasSubUnitSlots()) || (systemUnit.isCombined()))
      {
        setSelectorVisible(true, this.upperSelector);
        setSelectorVisible(true, this.middleSelector);
        setSelectorVisible(true, this.lowerSelector);

        // setSelectorShown runs last, so hasSubUnits decides the final visibility of all three
        // boxes. updateSelector may still hide one whose list is empty.
        boolean subUnitsShown = indoor.hasSubUnits();

        setSelectorShown(subUnitsShown, this.upperSelector);
        setSelectorShown(subUnitsShown, this.middleSelector);
        setSelectorShown(subUnitsShown, this.lowerSelector);

        // getSelectorBase returns 1, so the positions are 1, 2 and 3, matching getSelectorAt.
        int base = getSelectorBase();
        updateSelector(base, indoor, this.upperSelector, subUnitsShown);
        updateSelector(base + 1, indoor, this.middleSelector, subUnitsShown);
        updateSelector(base + 2, indoor, this.lowerSelector, subUnitsShown);

        // The early return depends on HWSelectionPanel.counter being zero. With any other value
        // the code falls through into the removal branch below.
        if (counter == 0) {
          revalidate();
          repaint();
          return;
        }
      }
      // The unit has no sub-unit slots, so the boxes leave the container and the FSP modules lose
      // their hardware models.
      this.selectorContainer.remove(this.upperSelector);
      this.selectorContainer.remove(this.middleSelector);
      this.selectorContainer.remove(this.lowerSelector);
      for (ModuleFSP fsp : indoor.getFspModules())
      {
        fsp.setHwModel(null);
        if (counter != 0)
          break;
      }
      revalidate();
      repaint();
      return;
    }
    revalidate();
    repaint();
  }

  /**
   * Fills one box for a sub-unit position. With no sub-unit there it offers the items for that
   * slot type; with one it offers the alternatives for the sub-unit's config.
   */
  private void updateSelector(int position, Rel4ModuleSystemIndoor indoor, ModuleComboBox selector, boolean subUnitsShown)
  {
    SystemHwUnit systemUnit = indoor.getSystemHwUnit();
    // With sub-units hidden, the system unit's sub-unit list is cleared before the position is
    // looked up.
    if (!subUnitsShown)
      systemUnit.getSubUnits().clear();
    HwSubUnit subUnit = systemUnit.getSubUnit(position);
    List items;

    // No sub-unit at this position: the sub-unit module is removed and the box is detached from
    // any controller before the type-based items are fetched.
    if (subUnit == null)
    {
      indoor.removeSubUnit(position);
      selector.setModuleController(null);
      items = this.hwConfiguration.getItemsByType(HWModelTypes.SUBUNIT_TYPE, position, 0, 1, this.cabinetController
        .getRootConfiguration(), false);
      if (handleEmptySelector(items, indoor, selector))
      {
        return;
      }
    }
    else
    {
      // Existing sub-unit: the items come from its config, and the box is bound to the sub-unit
      // module so actionPerformed can read its current config.
      ConfigContext config = subUnit.getConfig();

      items = this.hwConfiguration.getItemsByConfig(config, this.cabinetController
        .getRootConfiguration(), false);
      if (handleEmptySelector(items, indoor, selector))
      {
        return;
      }
      // The predefined entry goes after the lookup's items, and only when the model has one for
      // this config.
      addDefaultItem(config, items);
      selector.setModuleController(indoor.getSubUnitModule(position));
    }
    // Level 1 means populateSelector skips the level-2 filter on the model reference name.
    populateSelector(selector, items, HWModelTypes.SUBUNIT_TYPE, position, 1);
  }

  /**
   * Both branches return 1. The cast needs the module's hardware unit to be a SystemHwUnit or
   * null.
   */
  protected int getSelectorBase()
  {
    SystemHwUnit systemUnit = (SystemHwUnit)this.module.getHwUnit();

    if ((systemUnit != null) && (systemUnit.isCombined())) {
      return 1;
    }
    return 1;
  }

  /**
   * A null or empty list hides the box, sets a false flag on the cabinet under a string-table key
   * and refreshes the sub-units. The true result tells the caller to skip population.
   */
  private boolean handleEmptySelector(List<HwSelectionItem> items, Rel4ModuleSystemIndoor indoor, ModuleComboBox selector)
  {
    if (isEmptyList(items))
    {
      setSelectorVisible(false, selector);
      this.module.getCabinet().putClientProperty(strings[6], 
        Boolean.valueOf(false));
      indoor.updateSubUnits();
      return true;
    }
    return false;
  }

  /**
   * True only for a ModuleSystem of SYSTEM_TYPE numbered 1 whose unit is not secondary. Module
   * number 2, for example, gives false.
   */
  public boolean isPrimaryModule()
  {
    if ((this.module instanceof ModuleSystem)) {
      SystemHwUnit systemUnit = (SystemHwUnit)this.module.getHwUnit();
      return (this.module.getModuleType().equals(HWModelTypes.SYSTEM_TYPE)) && (this.module.getNumber() == 1) && (!systemUnit.isSecondary());
    }
    return false;
  }

  /**
   * setSelectorVisible and setSelectorShown are separate protected hooks, but here both only set
   * visibility.
   */
  protected void setSelectorVisible(boolean visible, ModuleComboBox selector)
  {
    selector.setVisible(visible);
  }

  /**
   * Null counts as empty.
   */
  protected boolean isEmptyList(List list) {
    return (list == null) || (list.size() == 0);
  }

  protected void setSelectorShown(boolean shown, ModuleComboBox selector) {
    selector.setVisible(shown);
  }

  /**
   * Refills a box from items. It fills in missing category, index and name, and ends with nothing
   * selected unless the box is in adding mode.
   */
  protected void populateSelector(ModuleComboBox selector, List<HwSelectionItem> items, String category, int index, int level)
  {
    int counter = HWSelectionPanel.counter;
    // The listener is detached during the refill so that the selection changes from removeAllItems
    // and addItem do not reach actionPerformed.
    selector.removeActionListener(this);

    selector.removeAllItems();

    Iterator iterator = items.iterator();
    while (iterator.hasNext()) {
      HwSelectionItem item = (HwSelectionItem)iterator.next();

      // At level 2, while HWSelectionPanel.counter is zero, items whose model reference name
      // differs from a string-table key (ignoring case) are skipped. Items with no model reference
      // stay.
      if ((level == 2) && (item.getModelRef() != null) && (!strings[2].equalsIgnoreCase(item
        .getModelRef().getName())))
      {
        if (counter == 0) {
          continue;
        }
      }
      String key = item.getKey();
      // Only unset fields are filled: a null category takes the category passed in, and a negative
      // index takes the index passed in.
      if (item.getCategory() == null)
        item.setCategory(category);
      if (item.getIndex() < 0)
        item.setIndex(index);
      if (item.getName() == null) {
        // A default name is the category followed by the key, e.g. category "A" and key "7" give
        // "A7".
        item.setName(item.getCategory() + key);
      }
      selector.addItem(item);
      if (counter != 0)
        break;
    }
    // Index -1 shows an empty box, so the user must pick an item before a sub-unit is chosen.
    if (!selector.isAdding()) {
      selector.setSelectedIndex(-1);
    }
    // Attached again last, so only user selections from here on reach actionPerformed.
    selector.addActionListener(this);
  }

  /**
   * While adding, the module is hidden, and the adding flag on the cabinet box makes
   * refreshSelectors skip.
   */
  public void setAddingView(boolean adding) {
    this.module.setVisible(!adding);
    this.cabinetSelector.setAdding(adding);
    revalidate();
    repaint();
  }

  /**
   * The entry's text and hint come from the translator under string-table keys.
   */
  protected void addDefaultItem(ConfigContext config, List<HwSelectionItem> items)
  {
    if (this.hwConfiguration.hasPredefinedItem(config))
      items.add(HwSelectionItem.createPredefined(this.resourceBundle
        .getText(strings[1]), this.resourceBundle
        .getHint(strings[0])));
  }

  public ModuleComboBox getMainSelector()
  {
    return this.cabinetSelector;
  }

  /**
   * Zero widths keep the heights. Because layoutContainer only positions boxes while the cabinet
   * box is wider than zero, the next layout just resets the container width.
   */
  public void setSelectorSize()
  {
    this.cabinetSelector.setSize(0, this.cabinetSelector.getHeight());
    this.upperSelector.setSize(0, this.upperSelector.getHeight());
    this.middleSelector.setSize(0, this.middleSelector.getHeight());
    this.lowerSelector.setSize(0, this.lowerSelector.getHeight());
    this.selectorContainer.setSize(0, this.selectorContainer.getHeight());
  }

  /**
   * Handles a user pick in a selector box. Checked items and vetoed selections stop early;
   * sub-unit picks go to the enclosing panels, then every chain button is re-evaluated.
   */
  @Override
  public void actionPerformed(ActionEvent event) {
    int counter = HWSelectionPanel.counter;
    ModuleComboBox source = (ModuleComboBox)event.getSource();
    HwSelectionItem item = (HwSelectionItem)source.getSelectedItem();
    // The title is cleared and then set to the identifier of the module's own hardware config.
    item.setTitle("");
    item.setTitle(this.module.getHwUnit().getConfig()
      .getIdentifier());
    if (item.isChecked()) {
      return;
    }
    // Stays null when the box has no controller or the controller has no hardware model, as for an
    // empty sub-unit position. canSelect then applies the capacity checks.
    ConfigContext config = null;
    if (source.getModuleController() != null) {
      HwUnit hwModel = (HwUnit)source.getModuleController()
        .getHwModel();

      if (hwModel != null) {
        config = hwModel.getConfig();
      }
    }
    if (!canSelect(config, item)) {
      return;
    }
    // Only sub-unit picks mark concurrent mode ready and reach the parent panels.
    if ((source == this.upperSelector) || (source == this.middleSelector) || (source == this.lowerSelector))
    {
      enableConcurrentMode();
      // The panel's grandparent must be a DualModuleSelectionPanel and that panel's parent the
      // HWSelectionCabinetController, or these casts throw.
      DualModuleSelectionPanel parentPanel = (DualModuleSelectionPanel)getParent()
        .getParent();
      ((HWSelectionCabinetController)parentPanel
        .getParent()).setHWSelectionItem(item);
      parentPanel.applyItemToSelector(item, config, 
        source);
      source.setPopupVisible(false);
    }

    // With HWSelectionPanel.counter at zero every chain button is visited. Other component types
    // in the list are passed over.
    for (ModuleUnitButton button : this.cabinetController.getChains()) {
      if ((button instanceof ChainUnitButton)) {
        ChainUnitButton chainButton = (ChainUnitButton)button;

        // A chain button is disabled only when it has no selection and either has no items or its
        // first mode is 2 while the picked item is predefined. With mode 2 and a non-predefined
        // pick it stays enabled.
        if ((chainButton.getSelection() == null) && ((chainButton.getItems().size() == 0) || ((((Integer)chainButton
          .getModes().get(0)).intValue() == 2) && (item.isPredefined()))))
        {
          chainButton.setEnabled(false);
          if (counter != 0)
            chainButton.setEnabled(true);
        }
        else
        {
          chainButton.setEnabled(true);
        }
      }
      if (counter != 0)
        break;
    }
  }

  /**
   * The settings model is looked up under a string-table key. The instanceof test also rules out
   * null.
   */
  private void enableConcurrentMode() {
    SettingsModel settingsModel = getHwConfigurationModel().getSettings().getSettingsModel(strings[4]);
    if ((settingsModel != null) && ((settingsModel instanceof ConcurrentModeSettingsModel)))
    {
      ((ConcurrentModeSettingsModel)settingsModel).setReady(true);
    }
  }

  /**
   * Scans the root configuration's units for a system unit with the module descriptor's number. A
   * later match replaces an earlier one, so the last match wins. With no root configuration it
   * returns null.
   */
  protected ConfigContext findActiveModel()
  {
    int counter = HWSelectionPanel.counter;
    int number = this.module.getDescriptor().getNumber();
    ConfigContext activeModel = null;

    if (this.cabinetController.getRootConfiguration() == null) {
      return activeModel;
    }
    Iterator iterator = this.cabinetController.getRootConfiguration().getUnits().iterator();
    do {
      if (!iterator.hasNext()) {
        break;
      }
      ConfigContext config = (ConfigContext)iterator.next();

      if ((HWModelChecks.isSystemUnit(config)) && (number == 
        config.getNumber())) {
        activeModel = config;
      }
    } while (counter == 0);

    return activeModel;
  }

  /**
   * A box with an existing config is always allowed. Only items that pass requiresConfirmation get
   * the checks.
   */
  protected boolean canSelect(ConfigContext config, HwSelectionItem item) {
    if (config != null) {
      return true;
    }
    boolean allowed = true;
    // The checks run only when a matching active system unit exists and the controller has a unit
    // there. Otherwise the pick is allowed.
    if (requiresConfirmation(item)) {
      CommissioningController controller = getHwConfigurationModel().createController();
      ConfigContext activeModel = findActiveModel();
      if ((activeModel != null) && 
        (controller.hasUnitAt(activeModel))) {
        // The limit is the module descriptor's maximum. Free capacity is checked first, and the
        // limit only when capacity is free.
        int limit = this.module.getDescriptor().getLimits().getMaximum();
        allowed = controller.hasFreeCapacity(activeModel);
        if (allowed) {
          allowed = controller.isBelowLimitAt(activeModel, limit);
        }
        // On refusal the cabinet box returns to its first item with its popup closed before the
        // dialog opens.
        if (!allowed)
        {
          resetSelection();
          showErrorDialog(controller, activeModel);
        }
      }
    }

    return allowed;
  }

  /**
   * True for a LIMITED_TYPE hardware key that is not the predefined entry.
   */
  protected boolean requiresConfirmation(HwSelectionItem item)
  {
    return (isType(item.getHwKey())) && 
      (!item.isPredefined());
  }

  /**
   * The dialog title comes from the translator, and the message is built by the controller from
   * the configuration model, the translator and the config.
   */
  protected void showErrorDialog(CommissioningController controller, ConfigContext config)
  {
    MessageDialog.create("", this.resourceBundle
      .getText(strings[3]), controller.buildErrorMessage(
      getHwConfigurationModel(), this.resourceBundle, config)
      .toString(), null).setVisible(true);
  }

  /**
   * Throws ClassCastException when hwConfiguration is not an HWConfigurationModel.
   */
  protected HWConfigurationModel getHwConfigurationModel() {
    return (HWConfigurationModel)this.hwConfiguration;
  }

  /**
   * Index 0 selects the first item, so the box is never left empty by a reset.
   */
  protected void resetSelection()
  {
    this.cabinetSelector.setSelectedIndex(0);
    this.cabinetSelector.setPopupVisible(false);
  }

  /**
   * Each call builds a new controller over the current root configuration.
   */
  protected CommissioningController createController()
  {
    return new CommissioningController(this.cabinetController
      .getRootConfiguration());
  }

  public void setRFCustomAttribute(int index, ConfigContext config)
  {
  }

  /**
   * Acts only on a config whose type equals a string-table key, and removes its sub-unit children.
   */
  protected void removeChildModules(ConfigContext config)
  {
    int counter = HWSelectionPanel.counter;
    if (strings[5].equals(config
      .getType())) {
      // Iterates over a copy of the children, because removeChild changes the list being walked.
      Iterator iterator = new ArrayList(config
        .getChildren()).iterator();

      while (iterator.hasNext()) {
        ConfigContext child = (ConfigContext)iterator.next();

        if (HWModelTypes.SUBUNIT_TYPE.equals(child
          .getType())) {
          // The child is unregistered from the owner before it is detached from its parent.
          config.getOwner().unregister(child);

          config.removeChild(child);
        }

        if (counter != 0)
          break;
      }
    }
  }

  /**
   * Other config types are ignored. The module must be a ModuleSystem.
   */
  public void removeModuleSystem(ConfigContext config)
  {
    if (HWModelTypes.SUBUNIT_TYPE.equals(config
      .getType()))
      ((ModuleSystem)this.module).removeSubUnit(config
        .getIdentifier());
  }

  /**
   * Non-LIMITED modules align to the top. Otherwise the hardware unit's bottom-aligned flag
   * decides, and without a unit the cabinet number does: cabinet 2 gives 1.0, which is bottom.
   */
  @Override
  public float getAlignmentY() {
    if (!isType(this.module.getDescriptor().getType())) {
      return 0.0F;
    }
    if (this.module.getHwUnit() != null) {
      return this.module.getHwUnit().isBottomAligned() ? 1.0F : 0.0F;
    }
    return this.cabinetNumber > 1 ? 1.0F : 0.0F;
  }

  public ModuleComboBox getCabinetSelector()
  {
    return this.cabinetSelector;
  }

  public ModuleComboBox getUpperSelector() {
    return this.upperSelector;
  }

  public ModuleComboBox getMiddleSelector() {
    return this.middleSelector;
  }

  public ModuleComboBox getLowerSelector() {
    return this.lowerSelector;
  }

  /**
   * Positions 1 to 3 map to upper, middle and lower. Any other value gives null.
   */
  public ModuleComboBox getSelectorAt(int position) {
    if (position == 1)
      return this.upperSelector;
    if (position == 2)
      return this.middleSelector;
    if (position == 3) {
      return this.lowerSelector;
    }
    return null;
  }

  public HwUnit getHwUnit()
  {
    return this.module.getHwUnit();
  }

  /**
   * A module without a descriptor counts as number 1.
   */
  public int getModuleNumber() {
    if (getModule().getDescriptor() == null) {
      return 1;
    }
    return getModule().getDescriptor().getNumber();
  }

  public int getCabinetNumber() {
    return this.cabinetNumber;
  }

  /**
   * The panel has no toggle button, row, children or parent module, so these ModuleComponent
   * methods return null or 0. getComponent returns the panel itself.
   */
  @Override
  public JToggleButton getToggleButton()
  {
    return null;
  }

  @Override
  public int getRowIndex() {
    return 0;
  }

  @Override
  public List<? extends ModuleComponent> getChildren()
  {
    return null;
  }

  @Override
  public int getParentIndex() {
    return 0;
  }

  @Override
  public ModuleComponent getParentModule() {
    return null;
  }

  @Override
  public Component getComponent() {
    return this;
  }

  /**
   * The single type test behind getPreferredSize, requiresConfirmation and getAlignmentY.
   */
  protected boolean isType(String type) {
    return HWModelTypes.LIMITED_TYPE.equals(type);
  }

  @Override
  protected void paintBorder(Graphics graphics)
  {
    super.paintBorder(graphics);
    graphics.setColor(ThemeColors.LAF_FOREGROUND);
    // A horizontal line at half the panel height, from x 0 to the module's left inset. A 40-pixel
    // panel gets it at y 20.
    graphics.drawLine(0, getHeight() / 2, ComponentSizes.getInsets(this.module).left, 
      getHeight() / 2);
  }

  /**
   * Layout for selectorContainer. It actually moves the selector boxes that setSelectorInModule
   * placed in the module, using the module's size and row height.
   */
  private class SelectorLayout extends LayoutAdapter
  {
    /**
     * Seven keys for segment positions and the selector-name test, read by fixed index.
     */
    private final String[] layoutStrings;

    // Decodes the segment position keys used by the layout.
    private SelectorLayout()
    {
      // Same scheme as the static initializer, but with a different five-key cycle and slots 0
      // through 6.
      String[] values = new String[7];
      String[] target = values;
      int slot = 0;
      String encoded = "";
      int next = -1;
      decode: while (true)
      {
        int current = next;
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int pos = 0;
        int limit = length;
        char[] buffer = chars;
        int state;
        if (length <= 1)
          state = 0; else
          state = 1;
        while (true)
        {
          if (state == 0)
          {
            char[] work = buffer;
            int index = pos;
            while (true)
            {
              char ch = work[index];
              int key;
              switch (pos % 5)
              {
              case 0:
                key = 66; break;
              case 1:
                key = 17;
                break;
              case 2:
                key = 63;
                break;
              case 3:
                key = 125;
                break;
              default:
                key = 88;
                break;
              }

              work[index] = (char)(ch ^ key);
              pos++;
              if (limit != 0) break;
              work = buffer;
              index = limit;
            }
            state = 1;
            continue;
          }
          if (limit <= pos)
          {
            String value = new String(buffer).intern();

            switch (current)
            {
            case 0:
              target[slot] = value;
              target = values;
              slot = 2;
              encoded = "";
              next = 1;
              continue decode;
            case 1:
              target[slot] = value;
              target = values;
              slot = 3;
              encoded = "";
              next = 2;
              continue decode;
            case 2:
              target[slot] = value;
              target = values;
              slot = 4;
              encoded = "";
              next = 3;
              continue decode;
            case 3:
              target[slot] = value;
              target = values;
              slot = 5;
              encoded = "";
              next = 4;
              continue decode;
            case 4:
              target[slot] = value;
              target = values;
              slot = 6;
              encoded = "";
              next = 5;
              continue decode;
            case 5:
              target[slot] = value;
              this.layoutStrings = values;
              break decode;
            default:
              target[slot] = value;
              target = values;
              slot = 1;
              encoded = "";
              next = 0;
              continue decode;
            }
          }
          state = 0;
        }
      }
    }

    @Override
    public Dimension preferredLayoutSize(Container container)
    {
      // Zero width. The height follows the module while it is visible, otherwise 26 scaled units,
      // the same as the cabinet box's starting height at a scale of one.
      return new Dimension(0, ModuleSelectionPanel.this
        .module.isVisible() ? 
        ModuleSelectionPanel.
        this.module.getPreferredSize().height : 
        UiMetrics.scale(26));
    }

    /**
     * Stacks the boxes from the top: lower, middle, upper, then the cabinet box filling the rest.
     */
    @Override
    public void layoutContainer(Container container)
    {
      int counter = HWSelectionPanel.counter;
      // A zero width, as set by setSelectorSize, skips positioning entirely.
      if (ModuleSelectionPanel.this.cabinetSelector.getWidth() > 0) {
        Rel4ModuleSystemIndoor indoor = (Rel4ModuleSystemIndoor)ModuleSelectionPanel.this
          .module;
        int cellHeight = indoor.getRowHeight();

        int width = indoor.getWidth();
        Insets insets = indoor.getInsets();
        // The right edge of the module less one box width. A 200-pixel module with a left inset of
        // 4 and a box width of 14 gives x = 4 + 200 - 14 = 190.
        int x = insets.left + width - ModuleSelectionPanel.selectorWidth;
        ModuleSelectionPanel.this.lowerSelector.setLocation(x, insets.top);

        positions: {
          // The two branches end at the same spot: a row-high lower box with middle directly below
          // it, or a box one pixel taller with middle overlapping it by that pixel. Either way
          // middle starts one row below the top.
          if (this.layoutStrings[4].equalsIgnoreCase(ModuleSelectionPanel.this.selectorName))
          {
            ModuleSelectionPanel.this.cabinetSelector.setSegmentPosition(
              this.layoutStrings[6]);

            ModuleSelectionPanel.this.lowerSelector.setSegmentPosition(
              this.layoutStrings[5]);

            ModuleSelectionPanel.this.lowerSelector.setSize(ModuleSelectionPanel.selectorWidth, cellHeight);

            ModuleSelectionPanel.this.middleSelector.setLocation(x, ModuleSelectionPanel.this
              .lowerSelector.getY() + ModuleSelectionPanel.this.lowerSelector
              .getHeight());

            // A non-zero HWSelectionPanel.counter lets the first branch fall through into the
            // second, which overrides it.
            if (counter == 0)
              break positions;
          }
          ModuleSelectionPanel.this.cabinetSelector.setSegmentPosition(
            this.layoutStrings[1]);

          ModuleSelectionPanel.this.lowerSelector.setSegmentPosition(
            this.layoutStrings[0]);

          ModuleSelectionPanel.this.lowerSelector.setSize(ModuleSelectionPanel.selectorWidth, cellHeight + 1);

          ModuleSelectionPanel.this.middleSelector.setLocation(x, ModuleSelectionPanel.this
            .lowerSelector.getY() + ModuleSelectionPanel.this.lowerSelector
            .getHeight() - 1);
        }

        ModuleSelectionPanel.this.middleSelector.setSize(ModuleSelectionPanel.selectorWidth, cellHeight);

        ModuleSelectionPanel.this.upperSelector.setLocation(x, ModuleSelectionPanel.this
          .middleSelector.getY() + ModuleSelectionPanel.this.middleSelector
          .getHeight());

        ModuleSelectionPanel.this.upperSelector.setSize(ModuleSelectionPanel.selectorWidth, cellHeight);

        ModuleSelectionPanel.this.cabinetSelector.setLocation(x, ModuleSelectionPanel.this
          .upperSelector.getY() + ModuleSelectionPanel.this.upperSelector
          .getHeight());

        // The cabinet box gets whatever the three rows leave. A 92-pixel module with 22-pixel rows
        // gives 92 - 66 = 26.
        ModuleSelectionPanel.this.cabinetSelector.setSize(ModuleSelectionPanel.selectorWidth, indoor
          .getHeight() - cellHeight * 3);

        ModuleSelectionPanel.this.upperSelector.setSegmentPosition(
          this.layoutStrings[3]);

        ModuleSelectionPanel.this.middleSelector.setSegmentPosition(
          this.layoutStrings[2]);

        if (counter == 0)
          return;
      }
      // Reached only when positioning was skipped or the early return did not run. It resets the
      // container width to 0 and keeps its height.
      ModuleSelectionPanel.this.selectorContainer.setSize(0, ModuleSelectionPanel.this
        .selectorContainer.getHeight());
    }
  }
}
