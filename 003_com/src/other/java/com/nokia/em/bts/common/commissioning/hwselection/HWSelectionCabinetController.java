/*
 * Builds the hardware-selection cabinet as a Swing container. It holds one ModuleSelectionPanel
 * row per configuration entry matched to each cell of the site XML, plus chain tabs and
 * cell-selection chain views, and keeps them in step as items reach their final state. The
 * constructor fills the rows through populateAll, or through populateSelected in session mode;
 * both match config entries to cells, trim them, and create modules, views and placeholder
 * hardware models. The later b and a callbacks update rows, chains and hardware for an item and
 * then trigger a new layout. The views list, radioCache and the static sessionMode are shared by
 * these steps. CabinetLayout stacks the children from their visibility and row indexes, and
 * CabinetUI draws connectors and the outline.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.btsproperties.BtsProperty2;
import com.nokia.em.bts.common.commissioning.controller.HwController;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.component.module.AbstractModule;
import com.nokia.em.bts.common.component.module.CabinetUIBase;
import com.nokia.em.bts.common.component.module.CellSelection;
import com.nokia.em.bts.common.component.module.ChainTab;
import com.nokia.em.bts.common.component.module.ComponentPainter;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleAddress;
import com.nokia.em.bts.common.component.module.ModuleButton;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleComponent;
import com.nokia.em.bts.common.component.module.ModuleFSP;
import com.nokia.em.bts.common.component.module.ModuleGeometry;
import com.nokia.em.bts.common.component.module.ModuleInsets;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleSystemSubTRS;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.module.SingleBoxModuleSystem;
import com.nokia.em.bts.common.component.module.UiColors;
import com.nokia.em.bts.common.component.xml.CellXml;
import com.nokia.em.bts.common.component.xml.SiteXml;
import com.nokia.em.bts.common.component.xml.XmlScale;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.CabinetType;
import com.nokia.em.bts.common.hwmodel.ChildModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HardwareUnit2;
import com.nokia.em.bts.common.hwmodel.HwComponentWrapper;
import com.nokia.em.bts.common.hwmodel.HwConstants;
import com.nokia.em.bts.common.hwmodel.HwIdentifiable;
import com.nokia.em.bts.common.hwmodel.HwTypeInfo;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.hwmodel.ParamHelper;
import com.nokia.em.bts.common.util.FeatureFlags;
import com.nokia.em.bts.common.util.NumberUtil;
import com.nokia.em.bts.coreasset.configuration.ConfigElement;
import com.nokia.em.bts.coreasset.configuration.ConfigEntry;
import com.nokia.em.bts.coreasset.configuration.ConfigItem;
import com.nokia.em.bts.coreasset.configuration.ConfigItemList;
import com.nokia.em.bts.coreasset.configuration.ConfigListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.commission.BalloonInfo;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.util.Scaling;
import com.nokia.widgets.util.UiPlatform;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class HWSelectionCabinetController extends ModuleCabinet implements PropertyChangeListener
{
  /**
   * Chain number treated as the second chain: CabinetLayout defers a CellSelection whose u()
   * equals this to the rows laid out below tab 2, and hasAvailableSlots and hasEnabledChain loop
   * chains 1 to 2 with a literal of the same value.
   */
  public static final int MAX_CHAINS = 2;
  public static final String SELECTION_KEY;
  public static final String LOOKUP_KEY;
  public static final String TYPE_KEY;

  /**
   * Initial size of a radio row set in addModuleView; CabinetLayout resizes every child to its
   * preferred size on each pass.
   */
  public static final Dimension RADIO_SIZE = new Dimension(198, 26);
  public static final int BORDER_WIDTH = 12;

  /**
   * Every row built by addModuleView or addRadioView, in creation order, so searches such as
   * findViewFor return the first match in that order. It stays null until the first populate, and
   * only some readers (getSystems, computeHeight, updateRadioVisibility, findRel4View,
   * c(AbstractModule)) check for that.
   */
  protected List<ModuleSelectionPanel> views;
  /**
   * Declared as HWSelectionModel but cast to HWConfigurationModel in many places, so the model
   * passed to the constructor must be an HWConfigurationModel.
   */
  protected HWSelectionModel selectionModel;
  /**
   * When non-null, CabinetLayout shows or hides tabs and system panels according to rel4View;
   * while null, those visibility rules are skipped.
   */
  protected SelectionItem selectionItem;
  protected JPanel panel;

  /**
   * Added once per counted child inside the scaled term of computeHeight, so 4 visible children
   * add Scaling.a of 24 on top of the header.
   */
  public static final int ROW_GAP = 6;
  /**
   * Fixed header allowance in computeHeight, scaled together with the per-row gaps.
   */
  public static final int HEADER_HEIGHT = 67;
  protected static final int SCALED_HEIGHT = (int) (XmlScale.a * 800.0);

  /**
   * Starts true. The layout clears it while system 1 or 2 lacks a valid board. On the next pass
   * where both are valid, it syncs tab 2's expansion with its selection and sets the flag back to
   * true, so that sync runs once rather than on every layout.
   */
  private boolean needsExpandSync = true;

  /**
   * Messages and client-property and config keys, used by index across the class and filled once
   * in the static initializer.
   */
  private static final String[] STRINGS;

  /**
   * Runs once when the class is loaded, before any constructor, so STRINGS and the three keys are
   * ready for every instance.
   */
  static
  {
    TYPE_KEY = decode("", 16, 20, 37, 19, 112);
    LOOKUP_KEY = decode("", 16, 20, 37, 19, 112);
    SELECTION_KEY = decode("", 16, 20, 37, 19, 112);
    String[] masked = {
        "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "", ""
    };
    STRINGS = new String[masked.length];
    for (int i = 0; i < masked.length; i++)
    {
      STRINGS[i] = decode(masked[i], 16, 20, 37, 19, 112);
    }
  }

  // Restores the XOR-masked string constants of this class and its nested classes.
  private static String decode(String masked, int key0, int key1, int key2, int key3, int key4)
  {
    // Each character is XORed with one of the five keys, chosen by its position modulo 5: position
    // 7 uses key2 and position 10 uses key0. Applying the same keys again gives back the input.
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = key0;
          break;
        case 1:
          key = key1;
          break;
        case 2:
          key = key2;
          break;
        case 3:
          key = key3;
          break;
        default:
          key = key4;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // Interned so that equal results share one String instance.
    return new String(chars).intern();
  }

  /**
   * Installs CabinetLayout and CabinetUI before any row is added, stores the model, passes itself
   * to cabinet.I().a and registers as its own property listener. Session mode is entered only in a
   * special release when the configuration model's F() is true; then only the selected cells are
   * built, otherwise the full tree is built through populateAll. The left border is set after
   * setUI, and HWConfigurationModel.R is cleared only after population has finished.
   */
  public HWSelectionCabinetController(ModuleSite site, CabinetType cabinet, SiteXml siteXml, HWSelectionModel selectionModelIn)
  {
    super(site, cabinet, siteXml);
    setRolloverEnabled(false);

    putClientProperty(STRINGS[7], true);
    putClientProperty(STRINGS[6], true);
    putClientProperty(STRINGS[4], true);
    putClientProperty(STRINGS[5], true);
    putClientProperty(STRINGS[9], false);
    putClientProperty(STRINGS[8], false);

    setLayout(new CabinetLayout());
    setUI(new CabinetUI());
    selectionModel = selectionModelIn;
    cabinet.I().a(this);
    addPropertyChangeListener(this);
    if (HwSelectionUtils.isSpecialRelease() && ((HWConfigurationModel) selectionModel).F())
    {
      // sessionMode is static, so setting it here affects every controller: ct() then returns
      // false, CabinetUI.D uses a fixed offset, and PlaceholderRadioModel.a clears its radios on
      // each update.
      sessionMode = true;
      populateSelected();
      if (ModuleSelectionPanel.loopFlag)
      {
        populateAll();
      }
    }
    else
    {
      populateAll();
    }
    final int HW_SELECT_PANEL_WITDH = 12;

    // Same 12-pixel left margin that CabinetUI.installUI applies.
    setBorder(BorderFactory.createEmptyBorder(0, HW_SELECT_PANEL_WITDH, 0, 0));
    revalidate();
    repaint();
    HWConfigurationModel.R.clear();
  }

  /**
   * Session-mode build: only cells whose g() equals STRINGS[17] get rows, one per entry that
   * findModules returns for the cell. A cell with no matching entry still gets one row, with a
   * null entry and no hardware model. Each non-null entry gets this controller as ConfigListener,
   * and its module is filled through setValues, az and updateView in that order. Tab 1 is then
   * ensured without a system view.
   */
  protected void populateSelected()
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;

    // Clears tabs and child components before rebuilding; the views list itself is kept and is
    // only created while still null.
    cf().clear();
    removeAll();

    if (views == null)
    {
      views = new ArrayList<ModuleSelectionPanel>();
    }

    for (CellXml cellXml : b8().s())
    {
      if (cellXml.g().equals(STRINGS[17]) || loopFlag)
      {
        HWSelectionModel currentSelectionModel = getSelectionModel();

        List<ConfigItem> entries = findModules(cellXml);
        for (ConfigItem entry : entries)
        {
          // A null module from createModule skips the entry, so no row is made for it.
          Module module = createModule(cellXml);
          if (module != null || loopFlag)
          {
            module.putClientProperty(STRINGS[19], Boolean.TRUE);
            module.putClientProperty(STRINGS[18], ((HWConfigurationModel) selectionModel).F());
            module.setPreferredSize(Scaling.a(cellXml.h()));
            // The 1-based position of the entry in the matched list becomes the row index: the
            // first entry gives 1, the second 2.
            ModuleSelectionPanel view = addViewFor(cellXml, currentSelectionModel, module, entries.indexOf(entry) + 1, null);
            if (entry != null)
            {
              entry.a((ConfigListener) this);
            }
            // createHwModel returns null for a null entry and for types that are neither radio nor
            // single box, leaving the module without hardware.
            HardwareUnit2 hw = createHwModel(entry);
            Logger.getLogger(getClass()).debug(STRINGS[20] + hw + STRINGS[16]);
            module.setValues(this, cellXml, hw);
            module.az();
            view.updateView();
            if (loopFlag)
            {
              break;
            }
          }
        }
        if (loopFlag)
        {
          break;
        }
      }
    }
    // With a null view, ensureTab looks the tab up through w(1) and, when it is missing, creates a
    // RadioModulePanel for index 1.
    ensureTab(1, (ModuleSelectionPanel) null);
    // Auto-selection applies only when exactly one row was built. With one combo item, that item
    // is picked and the method returns; in MANUAL commission mode with exactly two items, index 1
    // is picked instead.
    if (getViews().size() == 1)
    {
      ModuleSelectionPanel view = getViews().get(0);
      ModuleComboBox combo = view.getPrimaryCombo();
      if (combo.getItemCount() == 1)
      {
        combo.setSelectedIndex(0);
        if (!loopFlag)
        {
          return;
        }
      }
      if (((HWConfigurationModel) getSelectionModel()).f().a() == CommissionMode.MANUAL && combo.getItemCount() == 2)
      {
        combo.setSelectedIndex(1);
      }
    }
  }

  /**
   * Full build of the selection tree. syncSlotNumbers and sortModules run first, so entries
   * matched afterwards already carry rewritten slot values, and conflicting single-box and radio
   * entries have already been passed to bT().b. Each cell then goes through match, sort, filter,
   * trim, row creation and chain attachment. Cells rejected by category, by the HwConstants.T
   * address type or by the model's a(type) check get no row. Tabs are created last, once the
   * system panels exist.
   */
  protected void populateAll()
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    syncSlotNumbers();
    bF().clear();
    cf().clear();
    removeAll();

    if (views == null)
    {
      views = new ArrayList<ModuleSelectionPanel>();
    }

    SiteXml siteXml = b8();
    sortModules();
    for (CellXml cellXml : siteXml.s())
    {
      // Cells of category STRINGS[40] or STRINGS[41], and those whose address type is
      // HwConstants.T, get no row here.
      if ((cellXml.g().equals(STRINGS[40]) && !loopFlag)
        || (cellXml.g().equals(STRINGS[41]) && !loopFlag)
        || (cellXml.x().b().equals(HwConstants.T) && !loopFlag))
      {
        continue;
      }

      HWSelectionModel currentSelectionModel = getSelectionModel();

      String type = cellXml.x().b();
      // Types the selection model does not accept are skipped, as are single-box addresses
      // numbered above 1 unless the model also accepts HwConstants.i; a second single-box cell
      // appears only when that type is allowed.
      if (!currentSelectionModel.a(type) && !loopFlag)
      {
        continue;
      }
      int index = cellXml.x().d();
      if (cellXml.x().b().equals(HwConstants.s) && index > 1
          && !currentSelectionModel.a(HwConstants.i) && !loopFlag)
      {
        continue;
      }

      List<ConfigItem> entries = findModules(cellXml);
      // SlotComparator puts a null placeholder entry first, since its key is -1.
      Collections.sort(entries, new SlotComparator());
      filterModules(entries);
      // Trimming after the sort means the entry kept at position 0 is the one with the lowest sort
      // key.
      trimModules(entries);
      // lastView is the row of the final entry; attachModules uses it to decide whether an extra
      // radio row follows.
      ModuleSelectionPanel lastView = createViews(cellXml, currentSelectionModel, entries, siteXml);
      attachModules(cellXml, index, entries, lastView);
      if (loopFlag)
      {
        break;
      }
    }

    // Tab index per system: an HWSelectionCabinetPanel always uses tab 1, while other system
    // panels use their 1-based position in getSystems, so a second plain system panel gets tab 2.
    List<HwSelectionCabinetPanel> systemPanels = getSystems();
    for (int indexNo = 1; indexNo <= systemPanels.size(); indexNo++)
    {
      HwSelectionCabinetPanel systemPanel = systemPanels.get(indexNo - 1);
      if (systemPanel instanceof HWSelectionCabinetPanel)
      {
        ensureTab(1, systemPanel);
        if (loopFlag)
        {
          ensureTab(indexNo, systemPanel);
        }
      }
      else
      {
        ensureTab(indexNo, systemPanel);
      }
      if (loopFlag)
      {
        break;
      }
    }
  }

  /**
   * Only lists with more than one entry are changed. When the first entry is a radio and bP().av()
   * is false, all entries but the first are passed to bT().b and removed; when av() is true,
   * keepHighestCount decides. When the first entry is a single box, the entries after the first
   * are dropped. Example: three radio entries with av() false leave only the first. Other types
   * keep their entries.
   */
  protected void trimModules(List<ConfigItem> entries)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;

    if (entries.size() > 1)
    {
      ConfigItem first = entries.get(0);
      if (isRadioType(first.r()))
      {
        if (!bP().av())
        {
          Iterator<ConfigItem> listIterator = entries.iterator();
          // The first next() skips the entry to keep, so removal starts at the second.
          listIterator.next();
          while (listIterator.hasNext())
          {
            ConfigItem next = listIterator.next();
            bT().b(next);
            listIterator.remove();
            if (loopFlag)
            {
              break;
            }
          }
          if (!loopFlag)
          {
            return;
          }
        }
        keepHighestCount(entries);
        if (!loopFlag)
        {
          return;
        }
      }
      if (isSingleBoxType(first.r()))
      {
        Iterator<ConfigItem> listIterator = entries.iterator();
        listIterator.next();
        while (listIterator.hasNext())
        {
          ConfigItem next = listIterator.next();
          bT().b(next);
          listIterator.remove();
          if (loopFlag)
          {
            break;
          }
        }
      }
    }
  }

  /**
   * Runs only for radio cells whose last row already carries a hardware model, and only when chain
   * 1 or 2 passes both z and B. It first ensures the chain view for this slot index and the row's
   * chain. Then, when the hardware's aR() is true, the cell has fewer entries than
   * getMaxCount(slotIndex) and B holds for the chain, one more empty radio row is added after
   * lastView. Example: max count 3 with one entry adds the extra row; three entries do not.
   */
  protected void attachModules(CellXml cellXml, int slotIndex, List<ConfigItem> entries, ModuleSelectionPanel lastView)
  {
    if (isRadioType(cellXml.d()) && lastView != null && lastView.getModuleHwModel() != null && hasAvailableSlots())
    {
      int chain = lastView.getModule().bG().H();
      ensureModuleView(slotIndex, chain);
      if (lastView.getModuleHwModel().aR() && entries.size() < getMaxCount(slotIndex)
          && B(lastView.getModule().bG().H()))
      {
        addRadioView(lastView);
      }
    }
  }

  /**
   * Builds one module and row per entry and returns the last row created, or null when no module
   * could be instantiated. Each non-null entry gets the model's F() value as upper-case text,
   * "TRUE" or "FALSE", under STRINGS[13], gets this as ConfigListener, and has its row's
   * visibility set. The hardware comes from pickHwModel. HWSelectionCabinetPanel rows start
   * hidden, and those bound to an unconfigured unit are marked with setInitBySCF.
   */
  protected ModuleSelectionPanel createViews(CellXml cellXml, HWSelectionModel selectionModelIn, List<ConfigItem> entries, SiteXml siteXml)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    ModuleSelectionPanel lastView = null;
    for (ConfigItem entry : entries)
    {
      Module module = createModule(cellXml);
      if (module != null || loopFlag)
      {
        module.putClientProperty(STRINGS[14], Boolean.TRUE);

        module.setPreferredSize(Scaling.a(cellXml.h()));
        module.setXML(cellXml);
        lastView = addViewFor(cellXml, selectionModelIn, module, entries.indexOf(entry) + 1, siteXml);
        if (lastView instanceof HWSelectionCabinetPanel)
        {
          lastView.setVisible(false);
        }

        if (entry != null)
        {
          entry.a(STRINGS[13], String.valueOf(((HWConfigurationModel) selectionModel).F()).toUpperCase());
          entry.a((ConfigListener) this);
          updateVisibility(cellXml.g(), entry, lastView);
        }
        HardwareUnit2 hw = pickHwModel(entry, lastView);
        Logger.getLogger(getClass()).debug(STRINGS[12] + hw + STRINGS[15]);
        module.setValues(this, cellXml, hw);
        boolean unconfigUnit = false;
        if (entry != null)
        {
          unconfigUnit = HwSelectionUtils.isUnconfiguredUnit(entry);
        }

        if ((lastView instanceof HWSelectionCabinetPanel) && unconfigUnit)
        {
          ((HWSelectionCabinetPanel) lastView).setInitBySCF();
        }

        module.az();

        // Sizing here matters because computeHeight counts only children with a positive width,
        // and no layout has run yet.
        lastView.setSize(lastView.getPreferredSize());
        // Re-evaluated after every row, so radio rows follow their chain or tab selection from the
        // start.
        updateRadioVisibility();
        if (loopFlag)
        {
          break;
        }
      }
    }
    return lastView;
  }

  /**
   * HWSelectionCabinetPanel rows get hardware only for unconfigured units, and all other rows only
   * for configured ones. The other combinations, and a null entry, yield createHwModel(null),
   * which is null. Example: a configured unit shown in an HWSelectionCabinetPanel gets no hardware
   * model.
   */
  private HardwareUnit2 pickHwModel(ConfigItem entry, ModuleSelectionPanel lastView)
  {
    boolean unconfigUnit = false;
    HardwareUnit2 hw2 = null;
    if (entry != null)
    {
      unconfigUnit = HwSelectionUtils.isUnconfiguredUnit(entry);
      if (lastView instanceof HWSelectionCabinetPanel)
      {
        if (unconfigUnit)
        {
          hw2 = createHwModel(entry);
        }
        else
        {
          hw2 = createHwModel((ConfigItem) null);
        }
      }
      else
      {
        if (unconfigUnit)
        {
          hw2 = createHwModel((ConfigItem) null);
        }
        else
        {
          hw2 = createHwModel(entry);
        }
      }
    }
    else
    {
      hw2 = createHwModel(entry);
    }
    return hw2;
  }

  /**
   * Unconfigured units are shown only when the category equals STRINGS[27]. Configured units are
   * hidden for category STRINGS[26] and shown otherwise. This can re-show an
   * HWSelectionCabinetPanel row that createViews had just hidden.
   */
  private void updateVisibility(String unitCategory, ConfigItem entry, ModuleSelectionPanel lastView)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    if (HwSelectionUtils.isUnconfiguredUnit(entry))
    {
      if (unitCategory.equals(STRINGS[27]))
      {
        lastView.setVisible(true);
        if (!loopFlag)
        {
          return;
        }
      }
      lastView.setVisible(false);
      if (!loopFlag)
      {
        return;
      }
    }
    if (unitCategory.equals(STRINGS[26]))
    {
      lastView.setVisible(false);
      if (!loopFlag)
      {
        return;
      }
    }
    lastView.setVisible(true);
  }

  /**
   * Entry notifications reaching these handlers change nothing; row updates come through the a and
   * b callbacks, which take an index and a final state.
   */
  public void onAdded(ConfigItem entry)
  {
  }

  public void onChanged(ConfigItem entry)
  {
  }

  public void onRemoved(ConfigItem entry)
  {
  }

  public void onSelected(ConfigItem entry)
  {
  }

  /**
   * When true, CabinetLayout shows only HWSelectionModulePanel tabs and HWSelectionCabinetPanel
   * system rows, and ct() looks only at HWSelectionCabinetPanel systems.
   */
  private boolean rel4View = false;

  public void setRel4View(boolean rel4View)
  {
    this.rel4View = rel4View;
  }

  public boolean getRel4View()
  {
    return rel4View;
  }

  /**
   * Collects the RadioViews first and removes them from views after the loop, because removing
   * from the list while iterating it would throw ConcurrentModificationException; each is removed
   * from the container inside the loop.
   */
  public void removeRadioViews()
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    List<ModuleSelectionPanel> toRemove = new ArrayList<ModuleSelectionPanel>();
    for (ModuleSelectionPanel view : views)
    {
      if (view instanceof RadioView)
      {
        toRemove.add(view);
        this.remove(view);
      }
      if (loopFlag)
      {
        break;
      }
    }
    views.removeAll(toRemove);
  }

  protected void filterModules(List<ConfigItem> entries)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    // Nothing is filtered while bT() returns a non-null value.
    if (bT() != null)
    {
      return;
    }

    if (entries.size() > 0)
    {
      ConfigItem entry = entries.get(0);
      if (entry != null && isRadioType(entry.r()) &&
          NumberUtil.g(entry.a(STRINGS[32])) != 1)
      {
        for (Iterator<ConfigItem> iterator = entries.iterator(); iterator.hasNext(); )
        {
          ConfigItem item = iterator.next();
          bT().b(item);
          iterator.remove();
          if (loopFlag)
          {
            break;
          }
        }
        // A single null placeholder replaces the removed entries, so createViews still builds one
        // empty row.
        entries.add(null);
      }
    }
  }

  /**
   * The first pass finds the entry with the highest cM() among those whose aR() is false; if there
   * is none, the list is left alone. In the second pass, when that maximum is 1, entries with cM()
   * above 1 are passed to bT().b and removed; otherwise each entry with cM() at or above the
   * maximum is removed, including the one that set it. Example: non-aR counts 2 and 3 plus an aR
   * count 4 give a maximum of 3, so the 3 and the 4 go and the 2 stays.
   */
  protected void keepHighestCount(List<ConfigItem> entries)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    HwUnit2 maxHw = null;
    for (int i = 0; i < entries.size(); i++)
    {
      HwUnit2 hw = new HwUnit2(entries.get(i), -2L);
      if (hw.aR() && !loopFlag)
      {
        continue;
      }

      if (maxHw == null)
      {
        maxHw = hw;
        if (!loopFlag)
        {
          continue;
        }
      }

      if (maxHw.cM() < hw.cM())
      {
        maxHw = hw;
      }
      if (loopFlag)
      {
        break;
      }
    }
    if (maxHw == null)
    {
      return;
    }
    Iterator<ConfigItem> iterator = entries.iterator();
    do
    {
      if (!iterator.hasNext())
      {
        return;
      }
      HwUnit2 hw = new HwUnit2(iterator.next(), -2L);
      if (maxHw.cM() == 1)
      {
        if (hw.cM() <= 1)
        {
          continue;
        }
        bT().b(hw.c());
        iterator.remove();
        if (!loopFlag)
        {
          continue;
        }
      }
      if (hw.cM() >= maxHw.cM())
      {
        bT().b(hw.c());
        iterator.remove();
      }
    }
    while (!loopFlag);
  }

  /**
   * Scans the entries of bT().q(). Single-box entries become PlaceholderHwModel boards, and radio
   * entries whose cU() is 2 are collected; resolveSelection then drops those that do not fit the
   * current selection.
   */
  private void sortModules()
  {
    List<BoardModel> systems = new ArrayList<BoardModel>();
    List<ConfigItem> entries = (List<ConfigItem>) (List) bT().q();
    List<ConfigItem> radios = new ArrayList<ConfigItem>();
    classifyModules(entries, systems, radios);
    resolveSelection(systems, radios);
  }

  protected void classifyModules(List<ConfigItem> entries, List<BoardModel> systems, List<ConfigItem> radios)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    for (ConfigItem scanned : entries)
    {
      if (isSingleBoxType(scanned.r()))
      {
        BoardModel model = new PlaceholderHwModel(scanned);
        systems.add(model);
        if (!loopFlag)
        {
          continue;
        }
      }
      if (isRadioType(scanned.r()) && new HwUnit2(scanned, -2L).cU() == 2)
      {
        radios.add(scanned);
      }
      if (loopFlag)
      {
        break;
      }
    }
  }

  /**
   * Acts only when exactly two single-box boards exist. The board with bn() true supplies
   * alrciSelected and the one with bJ() true supplies macroSelected, both from cA(). When only the
   * first is selected, the second board's entry is passed to bT().b. removeUnmatched then filters
   * the collected radios with both flags.
   */
  protected void resolveSelection(List<BoardModel> systems, List<ConfigItem> radios)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    if (systems.size() == 2)
    {
      boolean alrciSelected = false;
      boolean macroSelected = false;
      BoardModel macroSingleBox = null;
      for (BoardModel system : systems)
      {
        if (system.bn())
        {
          alrciSelected = system.cA();
          if (!loopFlag)
          {
            continue;
          }
        }
        if (system.bJ())
        {
          macroSelected = system.cA();
          macroSingleBox = system;
        }
        if (loopFlag)
        {
          break;
        }
      }
      if (alrciSelected && !macroSelected && macroSingleBox != null)
      {
        bT().b(macroSingleBox.c());
      }
      removeUnmatched(radios, alrciSelected, macroSelected);
    }
  }

  /**
   * A radio is kept only when both flags are true and its bu() is true; otherwise it is passed to
   * bT().b and dropped from the list. With either flag false, the collected radios are passed on
   * and none is kept.
   */
  private void removeUnmatched(List<ConfigItem> radios, boolean alrciSelected, boolean macroSelected)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    Iterator<ConfigItem> iterator = radios.iterator();
    while (iterator.hasNext())
    {
      ConfigItem next = iterator.next();
      HwUnit2 hw = new HwUnit2(next, -2L);
      if (!alrciSelected || !macroSelected || !hw.bu())
      {
        bT().b(next);
        iterator.remove();
      }
      if (loopFlag)
      {
        break;
      }
    }
  }

  /**
   * Finds rows whose hardware is an HwUnit2 with cU() equal to the given item's s() and collects
   * their config items. Each is passed to bT().b only after the scan, so the rows are not changed
   * while being iterated.
   */
  public void removeMatchingModule(ConfigItem diFromModel)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    List<ModuleSelectionPanel> panels = getViews();
    List<ConfigItem> matchingItems = new ArrayList<ConfigItem>();

    for (ModuleSelectionPanel panel : panels)
    {
      //check if atleast 1 rf view has hw model
      if (panel.getModuleHwModel() != null && panel.getModuleHwModel() instanceof HwUnit2)
      {
        HwUnit2 hwIntel = (HwUnit2) panel.getModuleHwModel();
        //if same slotnb then add it to list
        if (hwIntel.cU() == diFromModel.s())
        {
          ConfigItem nodeFromModel = hwIntel.c();
          matchingItems.add(nodeFromModel);
        }
      }
      if (loopFlag)
      {
        break;
      }
    }
    for (ConfigItem item : matchingItems)
    {
      bT().b(item);
      if (loopFlag)
      {
        break;
      }
    }
  }

  /**
   * For each radio entry, the number stored under STRINGS[29] locates another entry through
   * HwSelectionUtils.findEntryByIndex, and that entry's h() is written back under STRINGS[28]. An
   * entry whose lookup finds nothing keeps its old value. populateAll calls this before matching
   * so the rewritten values are already in place.
   */
  private void syncSlotNumbers()
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    List<ConfigItem> radios = (List<ConfigItem>) (List) bT().q();
    for (ConfigItem scanned : radios)
    {
      if (isRadioType(scanned.r()))
      {
        int index = NumberUtil.g(scanned.a(STRINGS[29]));
        ConfigItem slot = HwSelectionUtils.findEntryByIndex(bT(), index);
        if (slot != null)
        {
          scanned.a(STRINGS[28], String.valueOf(slot.h()));
        }
      }
      if (loopFlag)
      {
        break;
      }
    }
  }

  /**
   * Only ModuleRadio rows are touched. If the radio's chain view exists and is visible, the row is
   * shown when that chain has no parent container or is selected. Otherwise the row follows the
   * selection of tab w for its chain; with no such tab, its visibility is left as it is.
   */
  protected void updateRadioVisibility()
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    if (views == null)
    {
      return;
    }
    for (ModuleSelectionPanel view : views)
    {
      Module module = view.module;
      if (module instanceof ModuleRadio)
      {
        CellSelection chain = findChainView(module);
        if (chain != null && chain.isVisible())
        {
          view.setVisible(chain.getParent() == null || chain.isSelected());
          if (!loopFlag)
          {
            continue;
          }
        }
        ChainTab selectionPanel = w(module.bG().H());
        if (selectionPanel != null)
        {
          view.setVisible(selectionPanel.isSelected());
        }
      }
      if (loopFlag)
      {
        break;
      }
    }
  }

  /**
   * Looks the chain up by the module's address d() and its cell's H().
   */
  public CellSelection findChainView(Module module)
  {
    return c(module.bG().x().d(), module.bG().H());
  }

  /**
   * Rebuilds radioCache from the editable site model that BTSHwModelService returns for id
   * STRINGS[31]. When there is no such model, the cache stays empty and no tooltip is refreshed.
   * Keys join unit.v() and the remote A() as text with no separator, so "10" and 2 give "102".
   * Tooltips are then applied to standalone radio rows and to the radios inside single-box
   * systems.
   */
  public void refreshRadioHwModels()
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    radioCache.clear();
    String id = STRINGS[31];
    AbstractSiteModel model = ((BTSHwModelService) PoseidonRuntime.a().a(BTSHwModelService.class)).getEditableSiteModel(AbstractSiteModel.class, id);
    if (model == null)
    {
      return;
    }
    for (HwUnit2 unit : model.aH().at())
    {
      for (HardwareUnit remoteModel : unit.b3())
      {
        radioCache.put(unit.v() + "" + remoteModel.A(), remoteModel);
        if (loopFlag)
        {
          break;
        }
      }
      if (loopFlag)
      {
        break;
      }
    }
    for (ModuleSelectionPanel view : views)
    {
      if (view.module instanceof ModuleRadio)
      {
        applyRadioTooltips((ModuleRadio) view.module);
        if (!loopFlag)
        {
          continue;
        }
      }

      if (view.module instanceof SingleBoxModuleSystem)
      {
        for (ModuleRadio radio : ((SingleBoxModuleSystem) view.module).getRadios())
        {
          applyRadioTooltips(radio);
          if (loopFlag)
          {
            break;
          }
        }
      }
      if (loopFlag)
      {
        break;
      }
    }
  }

  /**
   * Uses the same key format as refreshRadioHwModels: the radio's v() site id plus each mapped
   * node's A(). For a cached remote node, the local node gets a(true) when the remote tooltip is
   * non-null and lacks the text of a(STRINGS[33]), and a(false) otherwise; the mapped ModuleButton
   * then takes that tooltip, even when it is null. Nodes with no cache entry keep their state and
   * tooltip.
   */
  private void applyRadioTooltips(ModuleRadio view)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    if (view == null)
    {
      return;
    }
    HwUnit2 hwIntel = view.getRadio();
    if (hwIntel == null)
    {
      return;
    }
    String siteId = hwIntel.v();
    for (Object item : view.getRadioMap().entrySet())
    {
      Map.Entry mapping = (Map.Entry) item;
      HardwareUnit node = (HardwareUnit) mapping.getKey();
      HardwareUnit remoteNode = radioCache.get(siteId + "" + node.A());
      if (remoteNode != null || loopFlag)
      {
        String tooltip = remoteNode.bc();
        if (tooltip != null && !tooltip.contains(a(STRINGS[33])))
        {
          node.a(Boolean.valueOf(true));
          if (loopFlag)
          {
            node.a(Boolean.valueOf(false));
          }
        }
        else
        {
          node.a(Boolean.valueOf(false));
        }
        ((ModuleButton) mapping.getValue()).setToolTipText(tooltip);
        if (loopFlag)
        {
          break;
        }
      }
    }
  }

  /**
   * Remote radio units keyed by site id text joined with A(); only refreshRadioHwModels fills it.
   * clearRadioStates resets the cached units to a(null) without emptying the map.
   */
  private Map<String, HardwareUnit> radioCache = new HashMap<String, HardwareUnit>();

  public void clearRadioStates()
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    for (HardwareUnit node : radioCache.values())
    {
      node.a((Boolean) null);
      if (loopFlag)
      {
        break;
      }
    }
  }

  /**
   * Acts only when there is exactly one row and its sub-system combo holds exactly two items, and
   * then selects the second.
   */
  public void selectSingleOption()
  {
    if (getViews().size() == 1)
    {
      ModuleSelectionPanel view = getViews().get(0);
      if (view.subSystemCombo.getItemCount() == 2)
      {
        view.subSystemCombo.setSelectedIndex(1);
      }
    }
  }

  /**
   * Picks the first row whose module is a ModuleSystem numbered 1, and selects its only combo item
   * when the combo holds exactly one.
   */
  public void selectFirstSystem()
  {
    ModuleSelectionPanel view = null;
    for (ModuleSelectionPanel maybeView : getViews())
    {
      if (maybeView.getModule() != null && maybeView.getModule() instanceof ModuleSystem
          && maybeView.getModule().getNumber() == 1)
      {
        view = maybeView;
        break;
      }
    }
    if (view != null && view.getPrimaryCombo().getItemCount() == 1)
    {
      view.getPrimaryCombo().setSelectedIndex(0);
    }
  }

  public List<ModuleSelectionPanel> getViews()
  {
    return views;
  }

  /**
   * Width is a scaled base, 307 when UiPlatform.b() is true and 327 otherwise, plus 21 unscaled
   * pixels; height is computeHeight. getMinimumSize and getMaximumSize return this too, so parents
   * cannot stretch or shrink the cabinet.
   */
  @Override
  public Dimension getPreferredSize()
  {
    if (UiPlatform.b())
    {
      return new Dimension(Scaling.a(307) + 21, computeHeight());
    }
    return new Dimension(Scaling.a(327) + 21, computeHeight());
  }

  /**
   * Returns a sorted copy, so cf() keeps its own order. Sorting the raw list needs its elements to
   * be mutually Comparable, otherwise Collections.sort throws ClassCastException.
   */
  @Override
  public List<? extends ModuleComponent> k()
  {
    List direct = new ArrayList(cf());
    Collections.sort(direct);
    return direct;
  }

  /**
   * Position of child among this container's components by equals, or -1 when absent. addRadioView
   * and findInsertIndex use it to place new components next to an existing row.
   */
  public int indexOfComponent(Component child)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    Component[] kids = getComponents();
    for (int i = 0; i < kids.length; i++)
    {
      if (child.equals(kids[i]))
      {
        return i;
      }
      if (loopFlag)
      {
        break;
      }
    }
    return -1;
  }

  /**
   * Instantiates the class named by cellXml.e() through its public no-argument constructor. A
   * failed load or construction is logged and yields null; a class that is not a Module yields
   * null without a log entry. The preferred size set here is the unscaled cell size; callers
   * replace it with the scaled one.
   */
  protected Module createModule(CellXml cellXml)
  {
    Module newEntry = null;
    String className = cellXml.e();
    try
    {
      Object moduleObject = Class.forName(className).newInstance();
      if (moduleObject instanceof Module)
      {
        newEntry = (Module) moduleObject;
      }
    }
    catch (Exception ex)
    {
      Logger.getLogger(getClass()).error(ex);
    }

    if (newEntry == null)
    {
      return null;
    }
    newEntry.putClientProperty(STRINGS[0], Boolean.TRUE);
    newEntry.setPreferredSize(cellXml.h());
    return newEntry;
  }

  /**
   * Chooses the hardware model by the slot's r() type. A radio gets createCellModel; a single box
   * gets a PlaceholderHwModel filled with the items of P() and then Q(); anything else, like a
   * null slot, gets null.
   */
  protected HardwareUnit2 createHwModel(ConfigItem slot)
  {
    if (slot == null)
    {
      return null;
    }

    if (isRadioType(slot.r()))
    {
      return createCellModel(slot);
    }
    else if (isSingleBoxType(slot.r()))
    {
      BoardModel model = new PlaceholderHwModel(slot);
      addChildren(model, slot.P());
      addChildren(model, slot.Q());
      return model;
    }
    return null;
  }

  /**
   * Adds the items in list order through model.a, logging each item's type at debug level.
   */
  private void addChildren(BoardModel model, List<ConfigItem> entries)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    for (ConfigItem entry : entries)
    {
      Logger.getLogger(getClass()).debug(STRINGS[22] + entry.r() + STRINGS[21]);
      model.a(entry);
      if (loopFlag)
      {
        break;
      }
    }
  }

  public HwUnit2 createCellModel(ConfigItem slot)
  {
    return new PlaceholderRadioModel(slot);
  }

  /**
   * Constant-first equals, so a null type gives false instead of an exception; isRadioType
   * compares the same way against HwConstants.g.
   */
  private boolean isSingleBoxType(String type)
  {
    return HwConstants.s.equals(type);
  }

  protected boolean isRadioType(String type)
  {
    return HwConstants.g.equals(type);
  }

  /**
   * Sets the primary combo's module type to the address b() followed by d(), names the combo and
   * records the row in views. A radio combo is named by buildRadioName and its row starts at
   * RADIO_SIZE; any other combo is named with the same b()+d() text as its type.
   */
  public void addModuleView(CellXml cellXml, Module module, ModuleSelectionPanel view)
  {
    view.getPrimaryCombo().setModuleType(cellXml.x().b() + cellXml.x().d());
    if (module instanceof ModuleRadio)
    {
      view.getPrimaryCombo().setName(buildRadioName(cellXml));
      view.setSize(RADIO_SIZE);
      if (!ModuleSelectionPanel.loopFlag)
      {
        views.add(view);
        return;
      }
    }

    view.getPrimaryCombo().setName(cellXml.x().b() + cellXml.x().d());
    views.add(view);
  }

  /**
   * Joins the type text, the cell's H(), the slot d() and STRINGS[10] with no separators; a type
   * text "T" with chain 1 and slot 2 gives "T12" followed by STRINGS[10].
   */
  public String buildRadioName(CellXml cellXml)
  {
    String type = cellXml.x().b().replace("", "");
    String chain = cellXml.H() + "";
    String slot = cellXml.x().d() + "";
    String cTxt = STRINGS[10];
    StringBuilder builder = new StringBuilder();
    builder.append(type)
           .append(chain)
           .append(slot)
           .append(cTxt);
    return builder.toString();
  }

  /**
   * The row is created, recorded in views and then appended as the last child of this container,
   * so the layout sees rows in creation order.
   */
  public ModuleSelectionPanel addViewFor(CellXml cellXml, HWSelectionModel currentSelectionModel,
                             Module module, int index, SiteXml sitexml)
  {
    ModuleSelectionPanel view = newView(currentSelectionModel, module, index, sitexml);
    addModuleView(cellXml, module, view);
    add(view);
    return view;
  }

  /**
   * A radio module gets a RadioView that keeps the 1-based index; any other module becomes an
   * HwSelectionCabinetPanel, with sitexml null when populateSelected is the caller.
   */
  protected ModuleSelectionPanel newView(HWSelectionModel currentSelectionModel,
                               Module module, int index, SiteXml sitexml)
  {
    if (module instanceof ModuleRadio)
    {
      return new RadioView(this, module, currentSelectionModel, index);
    }
    return new HwSelectionCabinetPanel(this, module, currentSelectionModel, sitexml);
  }

  @Override
  protected void cB()
  {
  }

  /**
   * The cabinet width comes from the site XML's h() dimension, not from its children.
   */
  @Override
  public int b0()
  {
    return b8().h().width;
  }

  @Override
  protected void co()
  {
  }

  public HWSelectionModel getSelectionModel()
  {
    return selectionModel;
  }

  /**
   * First system panel whose cell address d() equals slotNumber, or null.
   */
  public HwSelectionCabinetPanel findSystem(int slotNumber)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    for (HwSelectionCabinetPanel systemPanel : getSystems())
    {
      if (systemPanel.module.bG().x().d() == slotNumber)
      {
        return systemPanel;
      }
      if (loopFlag)
      {
        break;
      }
    }
    return null;
  }

  /**
   * Case-insensitive match on the cell's d() text; the first match wins, and the result is null if
   * nothing matches.
   */
  public HwSelectionCabinetPanel findSystemByName(String systemName)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    for (HwSelectionCabinetPanel systemPanel : getSystems())
    {
      if (systemPanel.module.bG().d().equalsIgnoreCase(systemName))
      {
        return systemPanel;
      }
      if (loopFlag)
      {
        break;
      }
    }
    return null;
  }

  /**
   * System panels are the rows whose module is a ModuleSystem or Rel4ModuleSystemIndoor; the cast
   * holds because newView builds each non-radio row as an HwSelectionCabinetPanel. Returns an
   * empty list while views is still null.
   */
  public List<HwSelectionCabinetPanel> getSystems()
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    List<HwSelectionCabinetPanel> systems = new ArrayList<HwSelectionCabinetPanel>();
    if (views == null)
    {
      return systems;
    }
    for (ModuleSelectionPanel view : views)
    {
      Module module = view.module;
      if (module instanceof ModuleSystem || module instanceof Rel4ModuleSystemIndoor)
      {
        systems.add((HwSelectionCabinetPanel) view);
      }
      if (loopFlag)
      {
        break;
      }
    }
    return systems;
  }

  /**
   * First row that is an HWSelectionCabinetPanel, or null, which is also the result while views is
   * null.
   */
  public HWSelectionCabinetPanel findRel4View()
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    if (views != null)
    {
      for (ModuleSelectionPanel view : views)
      {
        if (view instanceof HWSelectionCabinetPanel)
        {
          return (HWSelectionCabinetPanel) view;
        }
        if (loopFlag)
        {
          break;
        }
      }
    }
    return null;
  }

  /**
   * Static, so once any controller enters session mode, every instance and every
   * PlaceholderRadioModel sees it.
   */
  protected static boolean sessionMode = false;

  /**
   * Sums the preferred heights of children that are visible and already have a positive width.
   * When the model's w() is true, a RadioView counts only if its module has a bF() value. The
   * header and one ROW_GAP per counted child are scaled together, then 12 unscaled pixels are
   * added. Example: three counted children of height 30 give 90 + Scaling.a(67 + 18) + 12, which
   * is 187 when Scaling.a leaves values unchanged.
   */
  public int computeHeight()
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    int height = 0;
    if (views == null)
    {
      return height;
    }
    int visibleChildren = 0;
    for (Component component : this.getComponents())
    {
      boolean display = true;
      if (selectionModel != null && ((HWConfigurationModel) selectionModel).w()
          && component instanceof RadioView)
      {
        Module module = ((RadioView) component).getModule();
        display = module != null && module.bF() != null;
      }
      if (component.isVisible() && component.getWidth() > 0 && display)
      {
        height = (int) (height + component.getPreferredSize().getHeight());
        visibleChildren++;
      }
      if (loopFlag)
      {
        break;
      }
    }
    final int END_OF_CAB_BORDER = 12;
    height += Scaling.a(HEADER_HEIGHT + visibleChildren * ROW_GAP) + END_OF_CAB_BORDER;
    return height;
  }

  /**
   * Handles an item reaching final state 10 at index. Other states are ignored, as are calls
   * during a session whose d() controller is set but is not an HwController, and items matched by
   * ParamHelper.isAnyKind. With a row for the item, its adding row is cancelled and the module
   * reset before the model's b(item) and updateChain. Without one, a child with a parent T() is
   * first unlinked through attachChildHw, and updateChain gets a null panel, which affects
   * single-box items only.
   */
  @Override
  public void b(int index, int finalState)
  {
    CommissionSessionFactory factory = (CommissionSessionFactory) PoseidonRuntime.a().a(
        CommissionSessionFactory.class);
    CommissionSession session = factory.getCurrentSession();

    if (session != null && session.d() != null
        && !(session.d() instanceof HwController))
    {
      return;
    }

    if (finalState != 10)
    {
      return;
    }
    ConfigItem item = bT().d(index);
    if (item != null && !ParamHelper.isAnyKind(item))
    {
      ModuleSelectionPanel panel = findViewFor(item);
      if (panel != null)
      {
        updateRadioView(item, panel);
        if (!ModuleSelectionPanel.loopFlag)
        {
          ((HWConfigurationModel) selectionModel).b(item);
          updateChain(item, panel);
          return;
        }
      }
      if (item.T() != null)
      {
        attachChildHw(item);
      }

      ((HWConfigurationModel) selectionModel).b(item);
      updateChain(item, panel);
    }
  }

  /**
   * The adding row is cancelled toward the end when the item's maximum radio count is below the
   * panel's slot index; for example, a maximum of 2 with slot index 3 gives true. The module is
   * then refilled from its own cell with no hardware.
   */
  private void updateRadioView(ConfigItem item, ModuleSelectionPanel panel)
  {
    boolean toEnd = false;
    if (getPlaceholderSlot(item) < panel.getSlotIndex())
    {
      toEnd = true;
    }

    panel.cancelAdding(toEnd);
    panel.getModule().setValues(this, panel.getModule().bG(), null);
  }

  /**
   * Works only when a row exists for the item's parent T() and bP() is set. The parent row gets
   * onModelRemoved, then the item is unlinked from its parent: HwConstants.T items through
   * detachChild, others through T().c(item). Finally bP().d receives bP().b(item.w()), the model's
   * a() runs, and cb() refreshes the rows.
   */
  private void attachChildHw(ConfigItem item)
  {
    ModuleSelectionPanel view = findViewFor(item.T());
    if (view != null && bP() != null)
    {
      view.onModelRemoved(item);

      if (HwConstants.T.equals(item.r()))
      {
        detachChild(item);
        if (ModuleSelectionPanel.loopFlag)
        {
          item.T().c(item);
        }
      }
      else
      {
        item.T().c(item);
      }
      bP().d(bP().b(item.w()));
      selectionModel.a();
      cb();
    }
  }

  /**
   * For a radio with a row, the radio rows after that row's slot index are removed; only when the
   * row is the first one is its whole chain view hidden as well. For a single box, each chain
   * index from 1 is hidden and the rows after index 1 of its lowest-count radio are removed.
   * countChainRadios is re-read every round and shrinks as rows are removed, so the loop can end
   * before the starting count.
   */
  private void updateChain(ConfigItem item, ModuleSelectionPanel newSystemPanel)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    if (isRadioType(item.r()) && newSystemPanel != null)
    {
      removeChainItems(item, newSystemPanel.getSlotIndex());

      if (newSystemPanel.getSlotIndex() != 1)
      {
        return;
      }

      hideRadioChain(newSystemPanel.module.bG());
      if (!loopFlag)
      {
        return;
      }
    }

    if (HwConstants.s.equals(item.r()))
    {
      int i = 1;
      do
      {
        if (i > countChainRadios(item.s()))
        {
          return;
        }
        hideChain(i, item.s(), item);
        HwUnit2 hw = findMinCell(item.R(), i, item.s());
        if (hw != null)
        {
          removeChainItems(hw.c(), 1);
        }
        i++;
      }
      while (!loopFlag);
    }
  }

  public BoardModel createSingleBoxModel(ConfigItem item)
  {
    return new PlaceholderHwModel(item);
  }

  /**
   * The parent drops the child through d before the child's parent link is cleared with e(null); a
   * child without a parent is left alone.
   */
  protected void detachChild(ConfigItem child)
  {
    if (child != null)
    {
      ConfigItem parent = child.T();
      if (parent != null)
      {
        parent.d(child);
        child.e((ConfigItem) null);
      }
    }
  }

  /**
   * Hides the chain keyed by the cell's address d() and H().
   */
  protected void hideRadioChain(CellXml cellXml)
  {
    hideChainView(cellXml.x().d(), cellXml.H());
  }

  protected void hideChain(int n, int slot, ConfigItem systemItem)
  {
    hideChainView(n, slot);
  }

  /**
   * The chain's radio rows are made visible before the chain view leaves both the container and
   * bF(), so rows no longer governed by a chain are not left hidden.
   */
  private void hideChainView(int n, int slot)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    CellSelection chain = c(n, slot);
    if (chain != null)
    {
      for (ModuleComponent radioView : chain.k())
      {
        ((ModuleSelectionPanel) radioView).setVisible(true);
        if (loopFlag)
        {
          break;
        }
      }
      this.remove(chain);
      this.bF().remove(chain);
      revalidate();
      repaint();
    }
  }

  /**
   * Removes radio rows numbered primaryIndex+1 up to the count of radio rows for the radio's s(),
   * its a(radio) value and attribute; that bound is computed once, before any removal. Each
   * removed row leaves views and the container, and its hardware, if any, goes to bP().d. Example:
   * primaryIndex 1 with three rows removes rows 2 and 3 and keeps row 1.
   */
  private void removeChainItems(ConfigItem radio, int primaryIndex)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    int slot = a(radio);
    int maxCells = countRadioViews(radio.s(), slot, HwSelectionUtils.getAttributeInt(radio));
    int slotAttribute = HwSelectionUtils.getAttributeInt(radio);
    int index = primaryIndex;
    while (++index <= maxCells)
    {
      ModuleSelectionPanel view = findRadioView(radio.s(), radio.r(), slot, slotAttribute, index);
      if (view != null)
      {
        views.remove(view);
        this.remove(view);
        HardwareUnit2 hw = view.module.bF();
        if (hw != null)
        {
          bP().d(hw);
        }
      }
      if (loopFlag)
      {
        break;
      }
    }
  }

  /**
   * Only ModuleRadio rows of chain c(n, slot) whose address d() is n and whose cell H() is slot
   * change visibility; other rows keep theirs.
   */
  public void setRFChainVisible(int n, int slot, int option, boolean b)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    for (ModuleComponent radioView : getChainModules(n, slot, option))
    {
      ModuleSelectionPanel view = (ModuleSelectionPanel) radioView.o();

      if ((view.module instanceof ModuleRadio)
          && (view.module.bG().x().d() == n)
          && (view.module.bG().H() == slot))
      {
        view.setVisible(b);
      }
      if (loopFlag)
      {
        break;
      }
    }
    revalidate();
    repaint();
  }

  /**
   * Empty list when no chain view exists for n and slot, so callers can loop without a null check.
   */
  public List<? extends ModuleComponent> getChainModules(int n, int slot, int option)
  {
    List radioViews = new ArrayList<ModuleComponent>();
    CellSelection chain = c(n, slot);
    if (chain != null)
    {
      radioViews = chain.k();
    }
    return radioViews;
  }

  /**
   * Applies an item once it reaches final state 10. Without an existing row, an HwConstants.W item
   * becomes a transmission sub-module, and an HwConstants.T item whose STRINGS[37] equals
   * STRINGS[38] becomes an FSP module. With a row, radio and single-box items are applied to it.
   * Chain views are refreshed and the cabinet laid out again only when one of these cases applies.
   */
  @Override
  public void a(int index, int finalState)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    if (finalState != 10)
    {
      return;
    }
    ConfigItem item = bT().d(index);
    if (ParamHelper.isAnyKind(item))
    {
      return;
    }
    boolean changed = false;
    String type = item.r();
    ModuleSelectionPanel panel = findViewFor(item);
    if (panel == null)
    {
      if (HwConstants.W.equals(type))
      {
        attachTransmissionModule(item);
        changed = true;
      }
      else if (HwConstants.T.equals(type) && STRINGS[38].equals(item.a(STRINGS[37])))
      {
        attachFspModule(item);
        changed = true;
      }
    }
    else if (isRadioType(type))
    {
      applyRadioSelection(item, panel);
      changed = true;
    }
    else if (HwConstants.s.equals(type))
    {
      applySingleBoxSelection(item, panel);
      changed = true;
    }
    if (changed)
    {
      refreshChainViews();
      revalidate();
      repaint();
    }
  }

  /**
   * Takes the module from the primary combo's p() choice rather than from the panel, marks a
   * Rel4ModuleSystemIndoor as selected and gives the module a fresh PlaceholderHwModel. Its
   * preferred size is the cell size when the cabinet's STRINGS[36] property is TRUE, otherwise the
   * module's bv() size. Each path ends with setHollow(false).
   */
  private void applySingleBoxSelection(ConfigItem item, ModuleSelectionPanel panel)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    panel.setAddingView(false);
    Module module = (Module) panel.getPrimaryCombo().p();
    if (module instanceof Rel4ModuleSystemIndoor)
    {
      ((Rel4ModuleSystemIndoor) module).setSelectedModule(true);
    }
    BoardModel model = new PlaceholderHwModel(item);
    module.setHwModel(model);
    if (Boolean.TRUE.equals(module.getCabinet().getClientProperty(STRINGS[36])))
    {
      module.setPreferredSize(Scaling.a(module.bG().h()));
      if (loopFlag)
      {
        module.setPreferredSize(Scaling.a(module.bv()));
      }
    }
    else
    {
      module.setPreferredSize(Scaling.a(module.bv()));
    }
    // A board with cx() true and c0() false gets its catalog radios and nothing else. Otherwise,
    // when chain n() passes z and the board is aR(), chain views and extra rows are added per
    // radio index; failing that, all of its chain views are hidden.
    if (model.cx() && !model.c0())
    {
      addCatalogEntries(item, module);
      if (!loopFlag)
      {
        module.setHollow(false);
        return;
      }
    }
    if (z(model.n()) && model.aR())
    {
      for (int i = 1; i <= countChainRadios(model.n()); i++)
      {
        if (hasRadioInChain(item.R(), i, model.n(), HwSelectionUtils.getAttributeInt(item)))
        {
          ensureModuleView(i, model.n());
          int maxCount = getMaxCount(i);
          // An extra row is added only while the highest-count radio in this chain is aR(), B
          // holds and its count is below getMaxCount(i), for example a count of 2 against a
          // maximum of 3.
          HwUnit2 hw = findMaxCell(item.R(), i, model.n());
          if (hw != null && hw.aR() && B(model.n()) && hw.cM() < maxCount)
          {
            addRadioView(findViewFor(hw.c()));
          }
        }
        if (loopFlag)
        {
          break;
        }
      }
      if (!loopFlag)
      {
        module.setHollow(false);
        return;
      }
    }
    for (int i = 1; i <= countChainRadios(model.n()); i++)
    {
      hideChainView(i, model.n());
      if (loopFlag)
      {
        break;
      }
    }
    module.setHollow(false);
  }

  /**
   * Tells the selection model about the item, then installs a PlaceholderRadioModel. With a cM()
   * count of 1 and a free chain, chain views are added for each radio index of chain a(item) that
   * has a matching radio. A further empty row follows when the hardware is aR(), B(chain) holds
   * and the count is below the maximum for the item's slot; a count of 1 against a maximum of 4
   * adds one.
   */
  private void applyRadioSelection(ConfigItem item, ModuleSelectionPanel panel)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    panel.setAddingView(false);
    Module module = panel.getModule();
    selectionModel.a(item, item.R(), false);
    HwUnit2 hw = createCellModel(item);
    module.setHwModel(hw);
    int count = hw.cM();
    int chain = a(item);
    if (count == 1 && hasAvailableSlots())
    {
      int i = 1;
      do
      {
        if (i > countChainRadios(chain))
        {
          break;
        }
        addChainFor(item, chain, i);
        i++;
      }
      while (!loopFlag);
    }
    int maxCount = getPlaceholderSlot(item);
    if (hw.aR() && B(chain) && count < maxCount)
    {
      addRadioView(panel);
    }
    module.setHollow(false);
  }

  /**
   * A chain view is added only when the item's list holds a radio at that slot, chain and
   * attribute.
   */
  public void addChainFor(ConfigItem item, int chain, int slot)
  {
    int attribute = HwSelectionUtils.getAttributeInt(item);
    if (hasRadioInChain(item.R(), slot, chain, attribute))
    {
      addHwChain(slot, chain, attribute);
    }
  }

  /**
   * Finds the system row of the item's parent T() and binds a PlaceholderFspModel to that system's
   * bY() board. The FSP at u(item.s()) is reused when present; otherwise a new ModuleFSP is
   * installed. In both cases item.R().a(this) runs last.
   */
  public void attachFspModule(ConfigItem item)
  {
    ModuleSystem system = toModuleSystem(findSystemViewFor(item.T()));
    ChildModel fspModel = new PlaceholderFspModel(item);
    fspModel.a(system.bY());
    ModuleFSP fsp = system.u(item.s());
    if (fsp != null)
    {
      fsp.setHwModel(fspModel);
      if (!ModuleSelectionPanel.loopFlag)
      {
        item.R().a(this);
        return;
      }
    }
    ModuleFSP newFsp = new ModuleFSP();
    newFsp.setValues(this, null, fspModel);
    system.setFSPModule(newFsp);
    item.R().a(this);
  }

  /**
   * Uses the first row whose f() is true; its module must be a ModuleSystem. The row's existing
   * ce() sub-module gets the placeholder model, and when there is none a new ModuleSystemSubTRS is
   * created. The calls item.R().b(this), selectionModel.a() and item.R().a(this) then run in that
   * order. Nothing happens when no row has f() true.
   */
  private void attachTransmissionModule(ConfigItem item)
  {
    ModuleSelectionPanel view = findActiveView();
    if (view != null)
    {
      ModuleSystem system = (ModuleSystem) view.getModule();
      PlaceholderSystemModel model = new PlaceholderSystemModel(item, system.bY());
      boolean attached = false;
      if (system.ce() != null)
      {
        system.ce().setHwModel(model);
        attached = !ModuleSelectionPanel.loopFlag;
      }
      if (!attached)
      {
        ModuleSystemSubTRS trs = new ModuleSystemSubTRS();
        trs.setValues(this, null, model);
        system.setSubModule(trs);
      }
      item.R().b(this);
      selectionModel.a();
      item.R().a(this);
    }
  }

  /**
   * Each catalog radio property yields a ConfigEntry built from k(), j() and a 1-based position,
   * so the third property gets 3. The entry is filled from m() and i(), registered with the model
   * through f, given "1" under STRINGS[3], and added to both module.a() and the board bY(). A null
   * property is logged with the item's G(). module must be a SingleBoxModuleSystem; b2() runs once
   * after the loop.
   */
  private void addCatalogEntries(ConfigItem item, Module module)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    List radios = findCatalogRadios(item);
    for (int i = 0; i < radios.size(); i++)
    {
      BtsProperty2 property = (BtsProperty2) radios.get(i);
      ConfigItem entry = null;
      if (property != null)
      {
        entry = new ConfigEntry(property.k(), property.j(), i + 1);
      }
      if (entry != null)
      {
        entry.c(property.m());
        entry.f(property.i());
        entry.a(STRINGS[1], property.i());
        selectionModel.f(entry);
        entry.a(STRINGS[3], String.valueOf(1));
        module.a().a(entry);
        ((SingleBoxModuleSystem) module).bY().a(entry);
        if (!loopFlag)
        {
          continue;
        }
      }
      Logger.getLogger(getClass()).warn(STRINGS[2] + item.G());
      if (loopFlag)
      {
        break;
      }
    }
    ((SingleBoxModuleSystem) module).b2();
  }

  /**
   * Removes the radio components and empties the radio list, then runs bM() and model.a on each
   * cell over a copy of bv(), so changes model.a makes to that list cannot disturb the loop. A
   * non-null bz() is also passed to model.a before the catalog radios are added again.
   */
  private void rebuildSingleBox(ConfigItem item, SingleBoxModuleSystem system)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    for (ModuleRadio radio : system.getRadios())
    {
      system.remove(radio);
      if (loopFlag)
      {
        break;
      }
    }
    system.getRadios().clear();
    BoardModel model = system.bY();
    List cells = model.bv();
    for (Object cell : new ArrayList<Object>(cells))
    {
      HwUnit2 unit = (HwUnit2) cell;
      unit.bM();
      model.a((HardwareUnit2) unit);
      if (loopFlag)
      {
        break;
      }
    }
    if (model.bz() != null)
    {
      model.a(model.bz());
    }
    addCatalogEntries(item, system);
  }

  /**
   * Looks up the item's F() in the catalog from HWConfigurationModel.y(); an unknown F() gives an
   * empty list. Each property with a STRINGS[35] value and a radio type under STRINGS[34]
   * contributes the catalog lookup of its m(). That lookup can be null, which addCatalogEntries
   * then logs.
   */
  private List<BtsProperty2> findCatalogRadios(ConfigItem item)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    List properties = new ArrayList();
    if (HWConfigurationModel.y().b(item.F()) != null)
    {
      properties = HWConfigurationModel.y().b(item.F()).o();
    }
    List radios = new ArrayList();
    for (Object value : properties)
    {
      BtsProperty2 property = (BtsProperty2) value;
      if (property.c(STRINGS[35]) != null && isRadioType(property.c(STRINGS[34])))
      {
        radios.add(HWConfigurationModel.y().b(property.m()));
      }
      if (loopFlag)
      {
        break;
      }
    }
    return radios;
  }

  /**
   * Among radio entries whose s() equals slot and whose a(entry) equals chain, wraps and returns
   * the one with the highest cM(); ties keep the first seen. Counts 2, 1, 3 return the 3, and no
   * match returns null.
   */
  private HwUnit2 findMaxCell(ConfigItemList list, int slot, int chain)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    HwUnit2 match = null;
    for (ConfigItem entry : (List<ConfigItem>) (List) list.q())
    {
      if (isRadioType(entry.r()) && entry.s() == slot)
      {
        HwUnit2 hw = new HwUnit2(entry, -2L);
        if (a(entry) != chain && !loopFlag)
        {
          continue;
        }
        if (match == null)
        {
          match = hw;
          if (!loopFlag)
          {
            continue;
          }
        }
        if (match.cM() < hw.cM())
        {
          match = hw;
        }
      }
      if (loopFlag)
      {
        break;
      }
    }
    return match;
  }

  /**
   * Same scan as findMaxCell but keeps the lowest cM(), so counts 2, 1, 3 return the 1; a null
   * list also returns null.
   */
  private HwUnit2 findMinCell(ConfigItemList list, int slot, int chain)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    if (list == null)
    {
      return null;
    }
    HwUnit2 match = null;
    for (ConfigItem entry : (List<ConfigItem>) (List) list.q())
    {
      if (isRadioType(entry.r()) && entry.s() == slot)
      {
        HwUnit2 hw = new HwUnit2(entry, -2L);
        if (a(entry) != chain && !loopFlag)
        {
          continue;
        }
        if (match == null)
        {
          match = hw;
          if (!loopFlag)
          {
            continue;
          }
        }
        if (match.cM() > hw.cM())
        {
          match = hw;
        }
      }
      if (loopFlag)
      {
        break;
      }
    }
    return match;
  }

  /**
   * True when chain 1 or chain 2 passes both z and B; && binds tighter than ||, so each chain's
   * two checks are tested together.
   */
  protected boolean hasAvailableSlots()
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    boolean available = false;
    for (int i = 1; i <= 2; i++)
    {
      available = available || z(i) && B(i);
      if (loopFlag)
      {
        break;
      }
    }
    return available;
  }

  /**
   * With first set, A(index) combined with b is checked for i from 1 to count; with second set, z
   * combined with b is checked for chains 1 and 2. The result is true if any check passes.
   */
  protected boolean hasEnabledChain(int index, boolean first, boolean second, int count)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    boolean enabled = false;
    if (first)
    {
      for (int i = 1; i <= count; i++)
      {
        enabled = enabled || A(index) && b(i, first, second);
        if (loopFlag)
        {
          break;
        }
      }
    }
    if (second)
    {
      for (int i = 1; i <= 2; i++)
      {
        enabled = enabled || z(i) && b(i, first, second);
        if (loopFlag)
        {
          break;
        }
      }
    }
    return enabled;
  }

  /**
   * True on the first radio entry that matches slot s(), chain a(entry) and attribute; false for
   * an empty list.
   */
  protected boolean hasRadioInChain(ConfigItemList list, int slot, int chain, int attribute)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    for (ConfigItem entry : (List<ConfigItem>) (List) list.q())
    {
      if (isRadioType(entry.r()) && entry.s() == slot && chain == a(entry)
          && attribute == HwSelectionUtils.getAttributeInt(entry))
      {
        return true;
      }
      if (loopFlag)
      {
        break;
      }
    }
    return false;
  }

  /**
   * Counts RadioView rows whose cell H() equals chain, so loops over 1..countChainRadios run once
   * per radio row of that chain, not once per configured radio.
   */
  protected int countChainRadios(int chain)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    int count = 0;
    for (ModuleSelectionPanel view : views)
    {
      if (view instanceof RadioView && view.getModule().bG().H() == chain)
      {
        count++;
      }
      if (loopFlag)
      {
        break;
      }
    }
    return count;
  }

  /**
   * First row whose f() is true, or null.
   */
  private ModuleSelectionPanel findActiveView()
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    for (ModuleSelectionPanel view : views)
    {
      if (view.f())
      {
        return view;
      }
      if (loopFlag)
      {
        break;
      }
    }
    return null;
  }

  /**
   * A Rel4ModuleSystemIndoor row matches an indoor item when its bm() is HwConstants.w, its
   * hardware id e() equals the item's parent id and its board's bm() is false. A ModuleSystem row
   * matches a non-indoor item under the same conditions, plus getNumber() equal to item.s(). The
   * parent id comes from u() only when G() is non-null.
   */
  private ModuleSelectionPanel findSystemViewFor(ConfigItem item)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    boolean indoor = "".equalsIgnoreCase(item.a(STRINGS[30]));
    String parentId = "";
    if (item.G() != null)
    {
      parentId = item.u();
    }
    for (ModuleSelectionPanel view : views)
    {
      Module module = view.getModule();
      HardwareUnit2 hw = module.bF();
      String hwId = null;
      if (hw != null)
      {
        hwId = hw.e();
      }
      if (module instanceof Rel4ModuleSystemIndoor && indoor
          && module.bm().equals(HwConstants.w) && parentId.equals(hwId)
          && !((BoardModel) module.bF()).bm())
      {
        return view;
      }
      if (module instanceof ModuleSystem && !indoor
          && module.bm().equals(HwConstants.w) && module.getNumber() == item.s()
          && parentId.equals(hwId) && !((BoardModel) module.bF()).bm())
      {
        return view;
      }
      if (loopFlag)
      {
        break;
      }
    }
    return null;
  }

  /**
   * An HWSelectionCabinetPanel holds its system behind z().a(), other rows hold it directly as
   * their module; either way the result is cast to ModuleSystem.
   */
  private ModuleSystem toModuleSystem(ModuleSelectionPanel view)
  {
    if (view instanceof HWSelectionCabinetPanel)
    {
      return (ModuleSystem) ((HWSelectionCabinetPanel) view).z().a();
    }
    return (ModuleSystem) view.getModule();
  }

  /**
   * A null view looks the tab up through w(index), any other view through index and the view's
   * cell d(). A missing tab is created, registered in cf(), added to the container, selected and
   * expanded; it is visible when the view is, or unconditionally for a null view. Afterwards a tab
   * is enabled only if it has content: for RadioModulePanel a non-null G() or a non-empty d(), for
   * HWSelectionModulePanel a non-null first q() entry or a non-empty d().
   */
  private void ensureTab(int index, ModuleSelectionPanel view)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    ChainTab tab;
    if (view == null)
    {
      tab = w(index);
    }
    else
    {
      tab = b(index, view.getModule().bG().d());
    }
    if (tab == null)
    {
      ChainTab newTab = createTab(index, view);
      cf().add(newTab);
      newTab.setSelected(true);
      if (newTab instanceof HWSelectionModulePanel)
      {
        newTab.setVisible(view.isVisible());
      }
      else if (view == null)
      {
        newTab.setVisible(true);
      }
      else
      {
        newTab.setVisible(view.isVisible());
      }
      newTab.setChainExpanded(true);
      add(newTab);
    }
    for (ChainTab existing : cf())
    {
      if (existing instanceof RadioModulePanel)
      {
        RadioModulePanel radioTab = (RadioModulePanel) existing;
        if (radioTab.G() == null && radioTab.d().size() == 0)
        {
          radioTab.setEnabled(false);
          if (loopFlag)
          {
            radioTab.setEnabled(true);
          }
        }
        else
        {
          radioTab.setEnabled(true);
        }
        if (!loopFlag)
        {
          continue;
        }
      }
      if (existing instanceof HWSelectionModulePanel)
      {
        HWSelectionModulePanel rel4Tab = (HWSelectionModulePanel) existing;
        if (rel4Tab.q().get(0) == null && rel4Tab.d().size() == 0)
        {
          rel4Tab.setEnabled(false);
          if (loopFlag)
          {
            rel4Tab.setEnabled(true);
          }
        }
        else
        {
          rel4Tab.setEnabled(true);
        }
      }
      if (loopFlag)
      {
        break;
      }
    }
  }

  /**
   * Runs only while ct() is true. For each system number up to the tab count and each radio index
   * of that chain, a chain view is ensured when the cabinet's list holds a radio at that index and
   * chain.
   */
  protected void refreshChainViews()
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    if (ct())
    {
      for (int systemNo = 1; systemNo <= cf().size(); systemNo++)
      {
        for (int i = 1; i <= countChainRadios(systemNo); i++)
        {
          if (findMinCell(getCabinet().bT(), i, systemNo) != null)
          {
            ensureModuleView(i, systemNo);
          }
          if (loopFlag)
          {
            break;
          }
        }
        if (loopFlag)
        {
          return;
        }
      }
    }
  }

  /**
   * Uses attribute 0 and the existing chain c(slot, chain), whereas addHwChain looks the chain up
   * including the attribute.
   */
  private void ensureModuleView(int slot, int chain)
  {
    addChainView(slot, chain, 0, c(slot, chain));
  }

  protected void addHwChain(int slot, int chain, int attribute)
  {
    addChainView(slot, chain, attribute, a(slot, chain, attribute, slot));
  }

  /**
   * Creates a chain view only when existing is null, and registers it in bF(). Its selection and
   * visibility copy tab w(chain) when that tab exists, and are both true otherwise. It joins the
   * container only when FeatureFlags.fE is set, at the index findInsertIndex returns; -1 makes
   * Container.add append it at the end.
   */
  public void addChainView(int slot, int chain, int attribute, CellSelection existing)
  {
    if (existing == null)
    {
      CellSelection newChain = createChainView(slot, chain, attribute);
      bF().add(newChain);
      if (w(chain) != null)
      {
        newChain.setSelected(w(chain).isSelected());
        newChain.setVisible(w(chain).isSelected());
        if (ModuleSelectionPanel.loopFlag)
        {
          newChain.setSelected(true);
          newChain.setVisible(true);
        }
      }
      else
      {
        newChain.setSelected(true);
        newChain.setVisible(true);
      }
      if (!FeatureFlags.fE)
      {
        return;
      }
      newChain.setEnabled(true);
      add(newChain, findInsertIndex(slot, chain, attribute));
    }
  }

  /**
   * Component index of the first-row view with matching number, chain and address a(). Inserting
   * there puts the chain just before that row: a row at index 4 moves to 5 and the chain takes 4.
   */
  private int findInsertIndex(int slot, int chain, int attribute)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    for (ModuleSelectionPanel view : views)
    {
      if (view.getSlotIndex() == 1 && view.module.getNumber() == slot && view.module.bG().H() == chain
          && view.module.bG().x().a() == attribute)
      {
        return indexOfComponent(view);
      }
      if (loopFlag)
      {
        break;
      }
    }
    return -1;
  }

  @Override
  protected void cN()
  {
  }

  /**
   * Resolves the module by the unit's E() type id.
   */
  @Override
  protected AbstractModule c(HwIdentifiable unit)
  {
    return findModuleByTypeId(unit.E());
  }

  /**
   * An HWSelectionCabinetPanel gets an HWSelectionModulePanel built from its w() value; any other
   * view, including null, gets a RadioModulePanel for index.
   */
  protected ChainTab createTab(int index, ModuleSelectionPanel view)
  {
    if (view instanceof HWSelectionCabinetPanel)
    {
      HWSelectionCabinetPanel rel4View = (HWSelectionCabinetPanel) view;
      return new HWSelectionModulePanel(this, rel4View.w());
    }
    return new RadioModulePanel(this, index);
  }

  /**
   * slot is passed twice, as the slot and as the last constructor argument.
   */
  protected CellSelection createChainView(int slot, int chain, int attribute)
  {
    return new RadioChainSelection(this, slot, chain, attribute, slot);
  }

  /**
   * Returns getMaxCount for the item's s(), the bound that radio counts are compared with.
   */
  protected int getPlaceholderSlot(ConfigItem item)
  {
    return getMaxCount(item.s());
  }

  /**
   * Maximum number of radio rows for slot, as given by the selection model's a(slot).
   */
  protected int getMaxCount(int slot)
  {
    return selectionModel.a(slot);
  }

  /**
   * Adds one empty radio row after view when all of these hold: the slot is at most
   * getMaxRadioSlots(), FeatureFlags.fE is set, the slot and chain have no empty row beyond index
   * 1 yet, and the maximum for the view's hardware item exceeds the current radio row count. The
   * view must carry a hardware model, since its I() is read. Example: reference row 1, maximum 3
   * and one existing row give a new row with index 2, placed right after it and marked as adding.
   */
  protected void addRadioView(ModuleSelectionPanel view)
  {
    if (view == null)
    {
      return;
    }
    CellXml cellXml = view.getModule().bG();
    int slot = cellXml.x().d();
    if (slot <= getMaxRadioSlots() && FeatureFlags.fE && !hasEmptyRadioView(cellXml)
        && getPlaceholderSlot((ConfigItem) view.getModuleHwModel().I()) > countRadioViews(slot, cellXml.H(), cellXml.x().a()))
    {
      int index = indexOfComponent(view);
      ModuleRadio radio = new ModuleRadio();
      RadioView radioView = createRadioView(view, radio);
      radioView.getPrimaryCombo().setName(cellXml.x().b().replace("", "") + cellXml.H() + "" + cellXml.x().a() + ""
          + cellXml.x().d() + "" + (view.getSlotIndex() + 1));
      radioView.setAddingView(true);
      radioView.setSize(radioView.getPreferredSize());
      radio.setValues(this, view.module.bG(), null);
      add(radioView, index + 1);
      views.add(radioView);
    }
  }

  /**
   * Highest slot that may get extra radio rows, and the slot range scanned by hasMultipleRadios.
   */
  protected int getMaxRadioSlots()
  {
    return 6;
  }

  public RadioView createRadioView(ModuleSelectionPanel view, ModuleRadio radio)
  {
    return new RadioView(this, radio, selectionModel, view.getSlotIndex() + 1);
  }

  protected boolean hasEmptyRadioView(CellXml cellXml)
  {
    return hasEmptyRadioView(cellXml.x().d(), cellXml.H());
  }

  /**
   * An empty row is a row after the first that has no hardware model; one such row for a slot and
   * chain stops addRadioView from adding a second.
   */
  private boolean hasEmptyRadioView(int slot, int chain)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    for (ModuleSelectionPanel view : views)
    {
      CellXml cellXml = view.getModule().bG();
      if (cellXml.x().d() == slot && cellXml.H() == chain && view.getModuleHwModel() == null && view.getSlotIndex() > 1)
      {
        return true;
      }
      if (loopFlag)
      {
        break;
      }
    }
    return false;
  }

  /**
   * False in session mode or without a selection model. When the model's w() is true, the answer
   * is bP().av() combined with FeatureFlags.fE. Otherwise it is true when fE is set and some
   * system panel has more than one radio in a slot; in rel4View only HWSelectionCabinetPanel
   * systems are checked.
   */
  @Override
  public boolean ct()
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    if (sessionMode)
    {
      return false;
    }
    boolean enabled = false;
    if (getSelectionModel() == null)
    {
      return false;
    }
    if (((HWConfigurationModel) getSelectionModel()).w())
    {
      enabled = bP().av();
      if (!loopFlag)
      {
        return FeatureFlags.fE && enabled;
      }
    }
    for (HwSelectionCabinetPanel systemPanel : getSystems())
    {
      if (rel4View && !(systemPanel instanceof HWSelectionCabinetPanel) && !loopFlag)
      {
        continue;
      }
      enabled = hasMultipleRadios(systemPanel);
      if (enabled && !loopFlag || loopFlag)
      {
        break;
      }
    }
    return FeatureFlags.fE && enabled;
  }

  /**
   * Chains run from 1 for an HWSelectionCabinetPanel and from 0 otherwise, up to
   * getLastChainIndex, which is 0 here. So an HWSelectionCabinetPanel gives false, and other
   * panels get one pass over slots 1 to getMaxRadioSlots(). The system module is z().a() for an
   * HWSelectionCabinetPanel and the panel's own module otherwise; a slot with more than one radio
   * in b1() ends the slot loop.
   */
  protected boolean hasMultipleRadios(HwSelectionCabinetPanel systemPanel)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    boolean found = false;
    int maxSlots = getMaxRadioSlots();
    int chain = systemPanel instanceof HWSelectionCabinetPanel ? 1 : 0;
    List radios = b1();
    int lastChain = getLastChainIndex(systemPanel);
    while (chain <= lastChain)
    {
      for (int slot = 1; slot <= maxSlots; slot++)
      {
        Module module;
        if (systemPanel instanceof HWSelectionCabinetPanel)
        {
          module = ((HWSelectionCabinetPanel) systemPanel).z().a();
        }
        else
        {
          module = systemPanel.getModule();
        }
        if (countRadios(chain, slot, radios, module) > 1)
        {
          found = true;
          if (!loopFlag)
          {
            break;
          }
        }
        if (loopFlag)
        {
          break;
        }
      }
      chain++;
      if (loopFlag)
      {
        return found;
      }
    }
    return found;
  }

  /**
   * Highest chain index that hasMultipleRadios scans; 0 here.
   */
  public int getLastChainIndex(HwSelectionCabinetPanel systemPanel)
  {
    return 0;
  }

  /**
   * Counts radios whose address d() equals slot and whose cell H() equals the module's address
   * d().
   */
  public int countRadios(int chain, int slot, List<ModuleRadio> radios, Module module)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    int count = 0;
    for (ModuleRadio radio : radios)
    {
      if (radio.bG().x().d() == slot && module.bG().x().d() == radio.bG().H())
      {
        count++;
      }
      if (loopFlag)
      {
        break;
      }
    }
    return count;
  }

  @Override
  public boolean Y()
  {
    return true;
  }

  /**
   * Enables or disables the primary combos whose o() equals moduleName; the other combos keep
   * their state.
   */
  public void setHWSelectoreEnabled(String moduleName, boolean enabled)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    for (ModuleSelectionPanel view : views)
    {
      if (view.getPrimaryCombo().o().equals(moduleName))
      {
        view.getPrimaryCombo().setEnabled(enabled);
      }
      if (loopFlag)
      {
        break;
      }
    }
  }

  @Override
  public Dimension getMinimumSize()
  {
    return getPreferredSize();
  }

  @Override
  public Dimension getMaximumSize()
  {
    return getPreferredSize();
  }

  /**
   * Returns null, so there is no placeholder icon; R() returns this same value.
   */
  public ImageIcon getPlaceholderIcon()
  {
    return null;
  }

  /**
   * Only tab 2 is affected, and nothing happens while that tab does not exist. When the model's
   * w() is true and bP().h(2) is null, the tab is hidden. Otherwise it is shown if any of its
   * components is visible, and failing that, if a ModuleSystem row at address 2 has a non-null
   * bY(); the last such row decides.
   */
  public void updateAuxiliaryTabVisibility()
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    if (w(2) == null)
    {
      return;
    }
    boolean visible = false;
    if (((HWConfigurationModel) getSelectionModel()).w() && bP().h(2) == null)
    {
      visible = false;
      if (!loopFlag)
      {
        w(2).setVisible(visible);
        return;
      }
    }
    for (ModuleComponent component : w(2).k())
    {
      if (component.o().isVisible())
      {
        visible = true;
        if (!loopFlag)
        {
          break;
        }
      }
      if (loopFlag)
      {
        break;
      }
    }
    if (!visible)
    {
      for (ModuleSelectionPanel view : views)
      {
        if (view.module instanceof ModuleSystem)
        {
          ModuleSystem system = (ModuleSystem) view.module;
          if (system.bG().x().d() == 2)
          {
            visible = system.bY() != null;
          }
        }
        if (loopFlag)
        {
          break;
        }
      }
    }
    w(2).setVisible(visible);
  }

  /**
   * Refreshes each row, then reapplies radio visibility, which depends on the refreshed chain and
   * tab state. The whole root pane is repainted only when attached, since getRootPane() is null
   * before the component is in a window.
   */
  @Override
  public void cb()
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    for (ModuleSelectionPanel view : views)
    {
      view.updateView();
      if (loopFlag)
      {
        break;
      }
    }
    updateRadioVisibility();
    if (getRootPane() != null)
    {
      getRootPane().repaint();
    }
  }

  /**
   * Matches entries of bT().q() to a cell: the slot s() equals the address d(), the type r() is
   * contained in the address type text, and for radios the numeric STRINGS[23] value equals the
   * cell's H(). Entries matched by ParamHelper.isAnyKind are skipped. An empty result becomes a
   * single null, so callers still build a row for a cell without entries.
   */
  protected List<ConfigItem> findModules(CellXml cellXml)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    List<ConfigItem> entries = (List<ConfigItem>) (List) bT().q();
    List<ConfigItem> found = new ArrayList<ConfigItem>();
    for (ConfigItem entry : entries)
    {
      if (ParamHelper.isAnyKind(entry) && !loopFlag)
      {
        continue;
      }
      if (cellXml.x().d() == entry.s() && cellXml.x().b().contains(entry.r())
          && (!isRadioType(entry.r()) || cellXml.H() == NumberUtil.g(entry.a(STRINGS[23]))))
      {
        found.add(entry);
      }
      if (loopFlag)
      {
        break;
      }
    }
    if (found.size() == 0)
    {
      found.add(null);
    }
    return found;
  }

  /**
   * An unconfigured Rel4 unit maps to the first Rel4ModuleSystemIndoor row. Any other item needs a
   * row whose address has the same d() slot and a() attribute and a type text containing r(). The
   * STRINGS[42] slot index and the a(item) chain must also match, but a value below 1 acts as a
   * wildcard, so an item with index 0 matches any row. Rows without a module or cell are logged
   * and skipped.
   */
  protected ModuleSelectionPanel findViewFor(ConfigItem item)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    if (ParamHelper.isAnyKind(item))
    {
      return null;
    }
    boolean unconfigured = HwSelectionUtils.isUnconfiguredUnit(item);
    boolean rel4Unit = HwSelectionUtils.isRel4Unit(item);
    int slotIndex = NumberUtil.g(item.a(STRINGS[42]));
    int chain = a(item);
    int slot = item.s();
    String type = item.r();
    int attribute = HwSelectionUtils.getAttributeInt(item);
    for (ModuleSelectionPanel view : views)
    {
      Module module = view.module;
      if (unconfigured && rel4Unit)
      {
        if (module instanceof Rel4ModuleSystemIndoor)
        {
          return view;
        }
      }
      else if (module != null && module.bG() != null)
      {
        ModuleAddress address = module.bG().x();
        if (address.d() == slot && address.a() == attribute && address.b().contains(type)
            && (slotIndex < 1 || slotIndex == view.getSlotIndex())
            && (chain < 1 || chain == view.u()))
        {
          return view;
        }
        if (loopFlag)
        {
          Logger.getLogger(getClass()).warn(STRINGS[43]);
        }
      }
      else
      {
        Logger.getLogger(getClass()).warn(STRINGS[43]);
      }
      if (loopFlag)
      {
        break;
      }
    }
    return null;
  }

  /**
   * An index below 1 matches any row of that slot, type and attribute regardless of chain.
   * Otherwise both the row index and the cell's H() must match, because && binds tighter than ||.
   */
  private ModuleSelectionPanel findRadioView(int slot, String type, int chain, int attribute, int index)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    for (ModuleSelectionPanel view : views)
    {
      Module module = view.module;
      if (module != null && module.bG() != null)
      {
        ModuleAddress address = module.bG().x();
        if (address.d() == slot && address.b().contains(type) && address.a() == attribute
            && (index < 1 || index == view.getSlotIndex() && module.bG().H() == chain))
        {
          return view;
        }
        if (loopFlag)
        {
          Logger.getLogger(getClass()).warn(STRINGS[39]);
        }
      }
      else
      {
        Logger.getLogger(getClass()).warn(STRINGS[39]);
      }
      if (loopFlag)
      {
        break;
      }
    }
    return null;
  }

  /**
   * Counts rows whose address slot d() and attribute a() match, whose address type is the radio
   * type and whose cell H() equals chain; rows without a module or cell are not counted.
   */
  private int countRadioViews(int slot, int chain, int attribute)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    int count = 0;
    for (ModuleSelectionPanel view : views)
    {
      Module module = view.module;
      if (module != null && module.bG() != null)
      {
        ModuleAddress address = module.bG().x();
        if (address.d() == slot && isRadioType(address.b()) && module.bG().H() == chain && address.a() == attribute)
        {
          count++;
        }
      }
      if (loopFlag)
      {
        break;
      }
    }
    return count;
  }

  /**
   * First row whose address has slot d() and a type text containing HwConstants.s; rows without a
   * module or cell are logged.
   */
  private ModuleSelectionPanel findSingleBoxView(int slot)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    for (ModuleSelectionPanel view : views)
    {
      Module module = view.module;
      if (module != null && module.bG() != null)
      {
        ModuleAddress address = module.bG().x();
        if (address.d() == slot && address.b().contains(HwConstants.s))
        {
          return view;
        }
        if (loopFlag)
        {
          Logger.getLogger(getClass()).warn(STRINGS[11]);
        }
      }
      else
      {
        Logger.getLogger(getClass()).warn(STRINGS[11]);
      }
      if (loopFlag)
      {
        break;
      }
    }
    return null;
  }

  /**
   * A current balloon bI first gets g(), and a null info then just clears bI. Otherwise the slot
   * is stored in bQ, so that CabinetLayout can re-anchor the balloon later, and a(...) is called
   * with the anchor's parent and bounds. A new Balloon is then built on t(slot) from info's c(),
   * d() and b(), and h() is called on it.
   */
  @Override
  public void a(int slot, BalloonInfo info)
  {
    if (bI != null)
    {
      bI.g();
    }

    if (info == null)
    {
      bI = null;
      return;
    }

    this.bQ = slot;
    JComponent parent = t(this.bQ);
    if (parent != null)
    {
      a(parent.getParent(), parent.getBounds());
      bI = new Balloon(parent, null, info.c(), info.d(), info.b());
      bI.h();
    }
  }

  /**
   * True when a visible row holds this exact module instance, compared by identity; false while
   * views is null.
   */
  @Override
  protected boolean c(AbstractModule selectedModule)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    if (views == null)
    {
      return false;
    }

    for (ModuleSelectionPanel view : views)
    {
      if (view.module == selectedModule && view.isVisible())
      {
        return true;
      }
      if (loopFlag)
      {
        break;
      }
    }

    return false;
  }

  /**
   * Module of the first row whose hardware bF() has E() equal to typeid, or null.
   */
  protected AbstractModule findModuleByTypeId(int typeid)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    for (ModuleSelectionPanel view : views)
    {
      if (view.module.bF() != null && view.module.bF().E() == typeid)
      {
        return view.module;
      }
      if (loopFlag)
      {
        break;
      }
    }
    return null;
  }

  private CellSelection findBestChain(int type)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    CellSelection match = null;
    Iterator<CellSelection> iterator = a(type, HwConstants.s).iterator();
    while (iterator.hasNext())
    {
      CellSelection chain = iterator.next();
      if (match == null || (match != null && getDistance(match.v(), match.p()) > getDistance(match.v(), match.p())))
      {
        match = chain;
      }
      if (loopFlag)
      {
        break;
      }
    }
    return match;
  }

  /**
   * Among the visible components of tab w(slot), picks the one with the smallest getDistance
   * value, starting from 999. Chain views rank by p(), empty radio rows with a visible combo by
   * their slot d(), and filled radio rows by their address d(), because getDistance returns its
   * second argument. Ties keep the earlier component. The layout compares chain views with this
   * result when deciding on an extra gap.
   */
  private Component findTopComponent(int slot)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    ChainTab module = w(slot);
    if (module == null)
    {
      return null;
    }
    int n = 999;
    List<? extends ModuleComponent> list = module.k();
    Component match = null;
    for (int i = 0; i < list.size(); i++)
    {
      ModuleComponent moduleComponent = list.get(i);
      if (moduleComponent.o().isVisible() || loopFlag)
      {
        if (moduleComponent instanceof CellSelection)
        {
          CellSelection comparing = (CellSelection) moduleComponent;
          if (n > getDistance(comparing.v(), comparing.p()))
          {
            n = getDistance(comparing.v(), comparing.p());
            match = comparing.o();
          }
          if (!loopFlag)
          {
            continue;
          }
        }

        if (moduleComponent instanceof RadioView)
        {
          RadioView view = (RadioView) moduleComponent;
          ModuleAddress address = view.getModule().bG().x();
          if (view.getModuleHwModel() == null)
          {
            if (!view.getPrimaryCombo().isVisible() && !loopFlag)
            {
              continue;
            }
            int slotNo = view.getModule().bG().x().d();
            if (n > getDistance(address.a(), slotNo))
            {
              n = getDistance(address.a(), slotNo);
              match = view;
            }
            if (!loopFlag)
            {
              continue;
            }
          }

          if (n > getDistance(address.a(), address.d()))
          {
            n = getDistance(address.a(), address.d());
            match = view;
          }
        }
      }
      if (loopFlag)
      {
        break;
      }
    }
    return match;
  }

  /**
   * Returns b and ignores a, so rankings by distance order by the second value alone.
   */
  public int getDistance(int a, int b)
  {
    return b;
  }

  /**
   * Registered as its own listener in the constructor, but property changes are not acted on.
   */
  @Override
  public void propertyChange(PropertyChangeEvent arg0)
  {
  }

  public void setHWSelectionItem(SelectionItem selectionItem)
  {
    this.selectionItem = selectionItem;
  }

  public SelectionItem getHWSelectionItem()
  {
    return selectionItem;
  }

  /**
   * Single-box handling runs before radio handling; each step returns at once for the other type.
   */
  public void refreshModule(ConfigItem entry)
  {
    applySingleBox(entry);
    refreshChain(entry);
  }

  /**
   * Needs a row for the radio entry; that row's hardware, which must exist, is updated from entry.
   * A first row whose hardware is not aR() has its later rows trimmed at once. When the chain
   * passes z and B, chain views are refreshed, and an empty row is added if the hardware is aR()
   * and the slot index is below the maximum for the module's number. Otherwise later rows are
   * trimmed, and chain views are hidden while ct() is false.
   */
  protected void refreshChain(ConfigItem entry)
  {
    if (!isRadioType(entry.r()))
    {
      return;
    }
    ModuleSelectionPanel updating = findViewFor(entry);
    if (updating == null)
    {
      return;
    }
    int chain = updating.getModule().bG().H();
    HardwareUnit2 hw = updating.module.bF();
    hw.a(entry);

    int slotIndex = updating.getSlotIndex();
    if (slotIndex == 1 && !hw.aR())
    {
      updateCountFor(entry, slotIndex);
    }

    if (z(chain) && B(chain))
    {
      refreshAllChains(entry);

      if (!hw.aR() || slotIndex >= getMaxCount(updating.module.getNumber()))
      {
        return;
      }
      addRadioView(updating);
      if (!ModuleSelectionPanel.loopFlag)
      {
        return;
      }
    }
    updateCountFor(entry, slotIndex);
  }

  /**
   * Handles single-box entries only, clearing HWConfigurationModel.R each time. When STRINGS[25]
   * holds STRINGS[24], system 1's single box is refilled from the catalog, after its existing
   * radios are cleared if it has any, and nothing else happens. If the entry's chain fails z or B,
   * each radio index has its chain hidden while ct() is false, and the rows after the first of its
   * lowest-count radio are removed.
   */
  protected void applySingleBox(ConfigItem entry)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    if (HwConstants.s.equals(entry.r()))
    {
      HWConfigurationModel.R.clear();
      if (STRINGS[24].equals(entry.a(STRINGS[25])))
      {
        SingleBoxModuleSystem singleBox = (SingleBoxModuleSystem) E(1);
        if (singleBox.getRadios().size() == 0)
        {
          addCatalogEntries(entry, singleBox);
          if (loopFlag)
          {
            rebuildSingleBox(entry, singleBox);
          }
        }
        else
        {
          rebuildSingleBox(entry, singleBox);
        }
        if (!loopFlag)
        {
          return;
        }
      }

      if (!z(entry.s()) || !B(entry.s()))
      {
        for (int i = 1; i <= countChainRadios(entry.s()); i++)
        {
          if (!ct())
          {
            hideChain(i, entry.s(), entry);
          }

          HwUnit2 hw = findMinCell(entry.R(), i, entry.s());
          if (hw != null)
          {
            removeChainItems(hw.c(), 1);
          }

          if (loopFlag)
          {
            break;
          }
        }
        if (!loopFlag)
        {
          return;
        }
      }

      // Chain views are added for each index with a matching radio, plus an empty row when the
      // highest-count radio is aR(), B holds and its count is below the maximum.
      for (int i = 1; i <= countChainRadios(entry.s()); i++)
      {
        int slotType = entry.s();
        if (hasRadioInChain(entry.R(), i, slotType, HwSelectionUtils.getAttributeInt(entry)))
        {
          addHwChain(i, slotType, HwSelectionUtils.getAttributeInt(entry));
          int maxCount = getMaxCount(i);
          HwUnit2 hw = findMaxCell(entry.R(), i, slotType);
          if (hw != null && hw.aR() && B(slotType)
              && hw.cM() < maxCount)
          {
            addRadioView(findViewFor(hw.c()));
          }
        }

        if (loopFlag)
        {
          return;
        }
      }
    }
  }

  /**
   * For each system number up to cf().size() and each of its radio rows, ensures a chain view
   * where the entry's R() list has a radio at that index and chain.
   */
  public void refreshAllChains(ConfigItem entry)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    for (int systemNo = 1; systemNo <= cf().size(); systemNo++)
    {
      for (int i = 1; i <= countChainRadios(systemNo); i++)
      {
        HardwareUnit2 hw = findMinCell(entry.R(), i, systemNo);
        if (hw != null)
        {
          ensureModuleView(i, systemNo);
        }

        if (loopFlag)
        {
          break;
        }
      }
      if (loopFlag)
      {
        return;
      }
    }
  }

  /**
   * Trims the rows after slotIndex for the entry's chain, then hides that chain's views unless
   * ct() is true.
   */
  private void updateCountFor(ConfigItem entry, int slotIndex)
  {
    removeChainItems(entry, slotIndex);
    refreshCount(a(entry));
  }

  public void refreshSystemOf(Module module)
  {
    refreshCount(module.bG().H());
  }

  /**
   * Hides chain views for indexes 1 up to the radio row count of slot, but only while ct() is
   * false.
   */
  public void refreshCount(int slot)
  {
    boolean loopFlag = ModuleSelectionPanel.loopFlag;
    for (int i = 1; i <= countChainRadios(slot); i++)
    {
      if (!ct())
      {
        hideChainView(i, slot);
      }
      if (loopFlag)
      {
        break;
      }
    }
  }

  @Override
  public Icon R()
  {
    return getPlaceholderIcon();
  }

  /**
   * Radio hardware model built from a config item alone, with -1L passed to the super constructor.
   * am() and ab() are true and cZ() is false. cd() and ce() return a new empty list on each call,
   * so changes to those lists are not kept. cU() reads bindingKey from the item as a number.
   */
  private static class PlaceholderRadioModel extends HwUnit2
  {
    private static final String bindingKey = decode("", 5, 10, 95, 125, 123);

    public PlaceholderRadioModel(ConfigItem slot)
    {
      super(slot, -1L);
    }

    @Override
    public boolean am()
    {
      return true;
    }

    @Override
    public String bR()
    {
      return v("");
    }

    @Override
    public int cU()
    {
      return NumberUtil.g(c().a(bindingKey));
    }

    /**
     * Ignores elements that are not ConfigItems. Cached radios are dropped before the base update
     * when the item's F() differs from a5, or in session mode, so the update starts from an empty
     * radio list.
     */
    @Override
    public void a(ConfigElement slotModel)
    {
      if (!(slotModel instanceof ConfigItem))
      {
        return;
      }
      if (!a5.equals(((ConfigItem) slotModel).F()) || sessionMode)
      {
        clearRadios();
      }
      super.a(slotModel);
    }

    /**
     * Observers are removed from each radio before the b3() list is cleared.
     */
    private void clearRadios()
    {
      boolean loopFlag = ModuleSelectionPanel.loopFlag;
      for (HardwareUnit radio : b3())
      {
        radio.deleteObservers();
        if (loopFlag)
        {
          break;
        }
      }
      b3().clear();
    }

    @Override
    public boolean ab()
    {
      return true;
    }

    @Override
    public boolean cZ()
    {
      return false;
    }

    @Override
    public List<HardwareUnit2> cd()
    {
      return new ArrayList<HardwareUnit2>();
    }

    @Override
    public List<HardwareUnit2> ce()
    {
      return new ArrayList<HardwareUnit2>();
    }
  }

  /**
   * FSP model with am() and ab() forced to true; attachFspModule links it to a system board
   * through a().
   */
  private static class PlaceholderFspModel extends ChildModel
  {
    public PlaceholderFspModel(ConfigItem slotModel)
    {
      super(slotModel, -1L);
    }

    @Override
    public boolean am()
    {
      return true;
    }

    @Override
    public boolean ab()
    {
      return true;
    }
  }

  /**
   * Wraps a config item and returns from a6() the board it was created with; am() and ab() are
   * true.
   */
  private static class PlaceholderSystemModel extends HwComponentWrapper
  {
    private BoardModel systemModel;

    public PlaceholderSystemModel(ConfigItem slotModel, BoardModel systemModel)
    {
      super(slotModel, -1L);
      this.systemModel = systemModel;
    }

    @Override
    public boolean am()
    {
      return true;
    }

    @Override
    public boolean ab()
    {
      return true;
    }

    @Override
    protected BoardModel a6()
    {
      return systemModel;
    }

    @Override
    public boolean equals(Object other)
    {
      return super.equals(other);
    }

    @Override
    public int hashCode()
    {
      return super.hashCode();
    }
  }

  /**
   * Board model whose bC() returns no type info and whose am() and ab() are true. Its i and j
   * hooks return a PlaceholderSystemModel bound to this board and a PlaceholderRadioModel, so
   * children made through them are placeholders too.
   */
  private static class PlaceholderHwModel extends BoardModel
  {
    public PlaceholderHwModel(ConfigItem slot)
    {
      super(slot, -1L);
    }

    @Override
    public HwTypeInfo bC()
    {
      return null;
    }

    @Override
    public boolean am()
    {
      return true;
    }

    @Override
    public boolean ab()
    {
      return true;
    }

    @Override
    protected HwComponentWrapper i(ConfigItem model)
    {
      return new PlaceholderSystemModel(model, this);
    }

    @Override
    protected HwUnit2 j(ConfigItem model)
    {
      return new PlaceholderRadioModel(model);
    }
  }

  /**
   * Positions the cabinet's children top-down in container order, with sizes scaled once when the
   * layout is created.
   */
  private class CabinetLayout implements LayoutManager
  {
    /**
     * topOffset is where tabs and the first row start, gap separates later radio rows in the
     * preferred height, and indent is the left edge of rows.
     */
    private int topOffset = Scaling.a(77);
    private int gap = Scaling.a(6);
    private int indent = Scaling.a(24);

    @Override
    public void layoutContainer(Container parent)
    {
      boolean loopFlag = ModuleSelectionPanel.loopFlag;
      if (bP().s() == null)
      {
        return;
      }
      // With ct() false no chain view stays: each of its radio rows first takes its tab's
      // selection as visibility, then the chain leaves the container and bF().
      boolean preInstallOn = ct();
      if (!preInstallOn)
      {
        Iterator<CellSelection> iterator = bF().iterator();
        while (iterator.hasNext())
        {
          CellSelection chain = iterator.next();
          for (ModuleComponent view : chain.k())
          {
            if (w(chain.u()) != null)
            {
              ((ModuleSelectionPanel) view).setVisible(w(chain.u()).isSelected());
            }
            if (loopFlag)
            {
              break;
            }
          }
          parent.remove(chain);
          iterator.remove();
          if (loopFlag)
          {
            break;
          }
        }
      }

      // Tabs of v(1) sit at x 0 when selected and at -2 otherwise. With a selection item, rel4View
      // shows only HWSelectionModulePanel tabs, while the other mode hides them and shows the
      // rest. selected and previousRf keep the state of the last tab handled of each kind.
      List<? extends ChainTab> tabs = v(1);
      boolean selected = false;
      boolean previousRf = false;
      for (int i = 0; i < tabs.size(); i++)
      {
        ChainTab tab = tabs.get(i);
        tab.setLocation(tab.isSelected() ? 0 : -2, topOffset);
        if (selectionItem != null)
        {
          if (rel4View)
          {
            if (tab instanceof HWSelectionModulePanel)
            {
              tab.setVisible(true);
              selected = !tab.isSelected() && tab.isVisible();
              if (!loopFlag)
              {
                continue;
              }
            }
            tab.setVisible(false);
            previousRf = !tab.isSelected() && tab.isVisible();
            if (!loopFlag)
            {
              continue;
            }
          }

          if (tab instanceof HWSelectionModulePanel)
          {
            tab.setVisible(false);
            selected = !tab.isSelected() && tab.isVisible();
            if (loopFlag)
            {
              tab.setVisible(true);
              previousRf = !tab.isSelected() && tab.isVisible();
            }
          }
          else
          {
            tab.setVisible(true);
            previousRf = !tab.isSelected() && tab.isVisible();
          }
        }
        if (loopFlag)
        {
          break;
        }
      }

      RadioModulePanel radioTab = (RadioModulePanel) w(2);
      int ty = topOffset;
      Component[] kids = parent.getComponents();
      List<Component> pipe = new ArrayList<Component>();
      boolean addedPipe = false;
      // Each child is sized to its preferred size first. Rows advance ty by their height plus 6,
      // and non-radio rows by a further 18, so a 40-high system row moves ty by 64.
      for (int k = 0; k < kids.length; k++)
      {
        Component kid = kids[k];
        kid.setSize(kid.getPreferredSize());
        if (kid instanceof ModuleSelectionPanel)
        {
          // With ConnectionInfo.d() true, the first HwSelectionCabinetPanel is laid out here and
          // later ones are deferred to pipe.
          if ((kid instanceof HwSelectionCabinetPanel) && ConnectionInfo.d())
          {
            if (!addedPipe)
            {
              addedPipe = true;
            }
            else
            {
              pipe.add(kid);
              if (!loopFlag)
              {
                continue;
              }
            }
          }
          ModuleSelectionPanel view = (ModuleSelectionPanel) kid;
          // In rel4View, HWSelectionCabinetPanel systems are shown only when the last
          // HWSelectionModulePanel tab was selected, and other systems are hidden. Otherwise
          // HWSelectionCabinetPanel systems are hidden, and the others are shown when the last
          // other tab was selected.
          if (selectionItem != null && (view instanceof HwSelectionCabinetPanel))
          {
            if (rel4View)
            {
              if (view instanceof HWSelectionCabinetPanel)
              {
                view.setVisible(!selected);
              }
              else
              {
                view.setVisible(false);
              }
            }
            else if (view instanceof HWSelectionCabinetPanel)
            {
              view.setVisible(false);
              if (loopFlag)
              {
                view.setVisible(!previousRf);
              }
            }
            else
            {
              view.setVisible(!previousRf);
            }
          }
          // Rows on chain 2 are deferred to pipe when a selection item is set, its b() test passes
          // and rel4View is off.
          final int DIFI = 2;
          int slotNumber = view.getModule().bG().H();
          SelectionItem sitem = ((HWSelectionCabinetController) parent).getHWSelectionItem();
          if ((slotNumber == DIFI) && (sitem != null) && (!"".equalsIgnoreCase(sitem.b())) && !rel4View)
          {
            pipe.add(kid);
            if (!loopFlag)
            {
              continue;
            }
          }
          // A hidden row, or one whose combo is hidden while its s() is true, takes no vertical
          // space.
          if (!view.isVisible() || !view.getPrimaryCombo().isVisible()
              && view.getPrimaryCombo().s() && !loopFlag)
          {
            continue;
          }
          // A chain-1 row that is the very first component and has no hardware gets 16 scaled
          // units of room above it.
          boolean first = slotNumber == 1;
          if (first && k == 0 && view.getModule().bF() == null)
          {
            ty += Scaling.a(16);
          }

          boolean special = isRadioType(view.getModule().bG().d());

          // When FeatureFlags.fE is set, radio rows after the first, and radio rows with hardware
          // while ct() is true, are indented 20 scaled units further.
          if (FeatureFlags.fE && special && (view.getSlotIndex() > 1
              || (preInstallOn && view.getModuleHwModel() != null)))
          {
            kid.setLocation(Scaling.a(20) + indent, ty);
            if (loopFlag)
            {
              kid.setLocation(indent, ty);
            }
          }
          else
          {
            kid.setLocation(indent, ty);
          }
          if (!special)
          {
            ty += 6 + 12;
          }
          ty += kid.getHeight() + 6;
          if (!loopFlag)
          {
            continue;
          }
        }

        // Chain views of MAX_CHAINS are deferred. Others get an extra 16 scaled units when they
        // equal both the findBestChain and the findTopComponent result, sit left of the indent by
        // the module inset, and advance ty only while not selected.
        if (kid instanceof CellSelection)
        {
          CellSelection chain = (CellSelection) kid;
          if (chain.u() == MAX_CHAINS)
          {
            pipe.add(kid);
            if (!loopFlag)
            {
              continue;
            }
          }
          if (chain.equals(findBestChain(chain.u())) && chain.equals(findTopComponent(chain.u())))
          {
            ty += Scaling.a(16);
          }
          Insets margin = ModuleInsets.a();
          chain.setLocation(indent - margin.left, ty);
          if (!chain.isSelected())
          {
            ty += chain.getPreferredSize().height + 6;
          }
        }
        if (loopFlag)
        {
          break;
        }
      }

      // An open balloon is recreated on its anchor t(bQ) with the same content. Its position is
      // corrected once more through invokeLater, after this layout pass has finished.
      if (bI != null && bI.isShowing())
      {
        bI.g();

        JComponent parent2 = t(bQ);
        if (parent2 != null)
        {
          bI = new Balloon(parent2, null, bI.k(), bI.c(), bI.b());
          bI.h();
          SwingUtilities.invokeLater(new Runnable()
          {
            @Override
            public void run()
            {
              JComponent parent = HWSelectionCabinetController.this.t(HWSelectionCabinetController.this.bQ);
              HWSelectionCabinetController.this.a(parent.getParent(), parent.getBounds());
            }
          });
        }
      }

      // Without tab 2 nothing further is placed, including the deferred pipe children.
      if (radioTab == null)
      {
        return;
      }
      int point = -2;
      if (radioTab.isSelected())
      {
        point = 0;
      }

      // Tab 2 goes below system 1's single-box row when the tab being checked is selected,
      // otherwise 6 below tab 1; the last tab in the list decides. findSingleBoxView(1) must exist
      // once a selected tab is seen.
      for (ChainTab tab : tabs)
      {
        if (tab.isSelected())
        {
          radioTab.setLocation(point, findSingleBoxView(1).getY() + findSingleBoxView(1).getHeight() + 6);
          if (loopFlag)
          {
            radioTab.setLocation(point, topOffset + 6 + w(1).getHeight());
          }
        }
        else
        {
          radioTab.setLocation(point, topOffset + 6 + w(1).getHeight());
        }
        if (loopFlag)
        {
          break;
        }
      }

      // Deferred children stack from tab 2's top. While system 1 or 2 lacks a bY() board or its
      // cN() is false, deferred radio rows are hidden and their hardware is handed to bP().d.
      ty = radioTab.getY();
      for (int j = 0; j < pipe.size(); j++)
      {
        Component kid = pipe.get(j);

        ModuleSystem mainSystem = E(1);
        ModuleSystem auxSystem = E(2);
        if (auxSystem == null || auxSystem.bY() == null || !auxSystem.bY().cN()
            || mainSystem == null || mainSystem.bY() == null || !mainSystem.bY().cN())
        {
          if (kid instanceof RadioView)
          {
            kid.setVisible(false);
            bP().d(((RadioView) kid).getModuleHwModel());
          }
          needsExpandSync = false;
        }
        else if (!needsExpandSync)
        {
          radioTab.setChainExpanded(radioTab.isSelected());
          needsExpandSync = true;
        }

        if (kid instanceof ModuleSelectionPanel)
        {
          ModuleSelectionPanel view = (ModuleSelectionPanel) kid;
          if (!view.isVisible() || !view.getPrimaryCombo().isVisible()
              && view.getPrimaryCombo().s() && !loopFlag)
          {
            continue;
          }
          boolean special = isRadioType(view.getModule().bG().d());
          if (j == 0 && view.getModule().bF() == null && special)
          {
            ty += Scaling.a(16);
          }
          if (FeatureFlags.fE && special
              && (view.getSlotIndex() > 1 || (preInstallOn && view.getModuleHwModel() != null)))
          {
            kid.setLocation(Scaling.a(20) + indent, ty);
          }
          else if (HwConstants.s.contains(view.getModule().bG().d()) && view.getModule().bF() == null)
          {
            kid.setLocation(indent, ty + Scaling.a(16));
            if (loopFlag)
            {
              kid.setLocation(indent, ty);
            }
          }
          else
          {
            kid.setLocation(indent, ty);
          }
          if (!special)
          {
            ty += 6 + 12;
          }
          ty += kid.getHeight() + 6;
          if (!loopFlag)
          {
            continue;
          }
        }
        if (kid instanceof CellSelection)
        {
          CellSelection chain = (CellSelection) kid;
          if (chain.equals(findBestChain(chain.u())) && chain.equals(findTopComponent(chain.u())))
          {
            ty += Scaling.a(16);
          }
          Insets margin = ModuleInsets.a();
          chain.setLocation(indent - margin.left, ty);
          if (!chain.isSelected())
          {
            ty += chain.getPreferredSize().height + 6;
          }
        }
        if (loopFlag)
        {
          break;
        }
      }
    }

    @Override
    public Dimension preferredLayoutSize(Container parent)
    {
      boolean loopFlag = ModuleSelectionPanel.loopFlag;
      int height = topOffset + 6;
      int width = 0;
      Component[] kids = parent.getComponents();
      for (int i = 0, u = kids.length; i < u; i++)
      {
        Component kid = kids[i];
        if (kid.isVisible())
        {
          Dimension size = kid.getPreferredSize();

          if (kid instanceof ModuleSelectionPanel)
          {
            width = (int) Math.max(width, size.getWidth());
            ModuleSelectionPanel view = (ModuleSelectionPanel) kid;
            // A row counts when its combo is visible or its s() is false.
            if (view.getPrimaryCombo().isVisible() || !view.getPrimaryCombo().s() || loopFlag)
            {
              if (view.getSlotIndex() > 1)
              {
                height += size.height + gap;
                if (loopFlag)
                {
                  height += size.height + 6;
                }
              }
              else
              {
                height += size.height + 6;
              }
            }
            if (!loopFlag)
            {
              continue;
            }
          }

          if (kid instanceof CellSelection && !((CellSelection) kid).isSelected())
          {
            height += size.height + 6;
          }
        }
        if (loopFlag)
        {
          break;
        }
      }
      return new Dimension(width + Scaling.a(130), height - Scaling.a(24));
    }

    /**
     * No per-component bookkeeping: the layout reads the container's children directly on every
     * pass.
     */
    @Override
    public void addLayoutComponent(String name, Component component)
    {
    }

    @Override
    public Dimension minimumLayoutSize(Container parent)
    {
      return preferredLayoutSize(parent);
    }

    @Override
    public void removeLayoutComponent(Component component)
    {
    }
  }

  /**
   * Paints the cabinet's selection outline and its connector lines.
   */
  class CabinetUI extends CabinetUIBase
  {
    @Override
    public void installUI(JComponent component)
    {
      super.installUI(component);
      final int HW_SELECT_PANEL_WITDH = 12;
      // Same 12-pixel left margin as the constructor applies.
      component.setBorder(BorderFactory.createEmptyBorder(0, HW_SELECT_PANEL_WITDH, 0, 0));
    }

    /**
     * Draws the connector tree from the cabinet downward in the selection colour.
     */
    @Override
    protected void F()
    {
      d_2.setColor(UiColors.selectionColor);
      drawConnectors((ModuleComponent) a());
    }

    /**
     * Horizontal start: aw - 1 when the cabinet's ab() is false, Scaling.a(98) in session mode,
     * otherwise ax or aw - 1 depending on bP().av().
     */
    @Override
    protected int D()
    {
      if (!a().ab())
      {
        return ComponentPainter.aw - 1;
      }
      if (sessionMode)
      {
        return Scaling.a(98);
      }
      return a().bP().av() ? ComponentPainter.ax : ComponentPainter.aw - 1;
    }

    /**
     * For each child, skipping nulls, hidden tabs, hidden components and empty radio rows with a
     * zero-height combo, and only while the component's j() is non-null, a line runs from the
     * middle of the parent's bottom edge down to the child's centre line, or to 8 scaled units
     * below its top when it has children, then right to its left edge. Example: parent x 10, width
     * 40, bottom 100 and a child at x 60, y 120, height 20 give (30,100)-(30,130) and
     * (30,130)-(60,130).
     */
    private void drawConnectors(ModuleComponent component)
    {
      boolean loopFlag = ModuleSelectionPanel.loopFlag;
      Component c = component.o();
      int x = c.getX();
      int y = c.getY();
      int w = c.getWidth();
      int h = c.getHeight();

      for (ModuleComponent child : component.k())
      {
        if (child == null && !loopFlag || (child instanceof ChainTab)
            && !((ChainTab) child).isVisible() && !loopFlag)
        {
          continue;
        }
        if (component.j() != null)
        {
          Component childComponent = child.o();
          if (!childComponent.isVisible() && !loopFlag)
          {
            continue;
          }
          if (childComponent instanceof RadioView)
          {
            RadioView comp = (RadioView) childComponent;
            double pHeight = comp.getPrimaryCombo().getSize().getHeight();

            if (pHeight == 0D && comp.getModuleHwModel() == null && !loopFlag)
            {
              continue;
            }
          }

          int sx = x + w / 2;
          int cy = childComponent.getY() + childComponent.getHeight() / 2;

          if (!child.k().isEmpty())
          {
            cy = childComponent.getY() + Scaling.a(8);
          }

          d_2.drawLine(sx, y + h, sx, cy);
          d_2.drawLine(sx, cy, childComponent.getX(), cy);
        }

        // Recursion into the child runs whether or not j() is set, so nested connectors still
        // draw.
        drawConnectors(child);
        if (loopFlag)
        {
          break;
        }
      }
    }

    @Override
    protected void aa()
    {
    }

    /**
     * CELL rectangles are narrowed by Scaling.a(26); other types keep the base size.
     */
    @Override
    protected Rectangle a(ModuleCabinet cabinet, ModuleGeometry.b type)
    {
      Rectangle r = super.a(cabinet, type);
      int CELL_SELECTION_WIDTH = 26;
      if (type == ModuleGeometry.b.CELL)
      {
        r.width -= Scaling.a(CELL_SELECTION_WIDTH);
      }
      return r;
    }

    /**
     * Width spans the unit and cell widths plus Scaling.a(35); widths of 100 and 74 give 209 when
     * scaling leaves 35 unchanged. Height is av and the top is au - av, so the box ends at au.
     */
    @Override
    protected void A()
    {
      Rectangle box = a(a(), ModuleGeometry.b.UNIT);
      Rectangle cell = a(a(), ModuleGeometry.b.CELL);
      int extra = Scaling.a(35);
      int width = box.width + cell.width + extra;
      D.setBounds(D(), ComponentPainter.au - ComponentPainter.av, width, ComponentPainter.av);
    }

    /**
     * Lowest bottom edge among visible tabs, plus 6, and visible system panels. A system panel
     * without hardware reaches only as far as its combo's height.
     */
    private int computeBottom()
    {
      boolean loopFlag = ModuleSelectionPanel.loopFlag;
      int bottom = 0;
      for (int i = 0; i < HWSelectionCabinetController.this.getComponentCount(); i++)
      {
        Component c = HWSelectionCabinetController.this.getComponent(i);
        if (c instanceof RadioModulePanel && c.isVisible())
        {
          bottom = Math.max(bottom, c.getY() + c.getHeight() + 6);
        }
        if (c instanceof HWSelectionModulePanel && c.isVisible())
        {
          bottom = Math.max(bottom, c.getY() + c.getHeight() + 6);
        }
        if (c instanceof HwSelectionCabinetPanel && c.isVisible())
        {
          HwSelectionCabinetPanel macro = (HwSelectionCabinetPanel) c;
          if (macro.getModule().bF() == null)
          {
            bottom = Math.max(bottom, c.getY() + macro.getPrimaryCombo().getHeight());
            if (loopFlag)
            {
              bottom = Math.max(bottom, c.getY() + c.getHeight());
            }
          }
          else
          {
            bottom = Math.max(bottom, c.getY() + c.getHeight());
          }
        }
        if (loopFlag)
        {
          break;
        }
      }
      return bottom;
    }

    /**
     * Draws a frame Scaling.a(100) wide at the right edge, from D.y down to computeBottom, in
     * ComponentPainter.v.
     */
    @Override
    protected void a(ModuleGeometry.b type, Color color)
    {
      int VALUE = 100;
      d_2.setColor(ComponentPainter.v);
      d_2.drawRect(HWSelectionCabinetController.this.getWidth() - Scaling.a(VALUE), D.y,
          Scaling.a(VALUE - 1), computeBottom() - D.y);
    }
  }

  /**
   * Orders entries by the number stored under sortKey, ascending. A null entry counts as -1, so it
   * sorts before entries with values of 0 or more; keys 3, null, 1 sort as null, 1, 3.
   */
  public static class SlotComparator implements Comparator<ConfigItem>, Serializable
  {
    private static final String sortKey = decode("", 98, 52, 68, 35, 67);

    @Override
    public int compare(ConfigItem first, ConfigItem second)
    {
      return getSortKey(first) - getSortKey(second);
    }

    private int getSortKey(ConfigItem entry)
    {
      if (entry == null)
      {
        return -1;
      }
      return NumberUtil.g(entry.a(sortKey));
    }
  }
}
