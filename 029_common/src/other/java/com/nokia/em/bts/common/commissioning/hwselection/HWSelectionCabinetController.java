package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.commissioning.controller.CommissionController;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.component.module.ComponentSizes;
import com.nokia.em.bts.common.component.module.LabelPainter;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleButton;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleCabinetUI;
import com.nokia.em.bts.common.component.module.ModuleCell2;
import com.nokia.em.bts.common.component.module.ModuleChainPanel;
import com.nokia.em.bts.common.component.module.ModuleComponent;
import com.nokia.em.bts.common.component.module.ModuleFSP;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.component.module.ModuleSlotInfo;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleSystemSubTRS;
import com.nokia.em.bts.common.component.module.ModuleWidget;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.module.SingleBoxModuleSystem;
import com.nokia.em.bts.common.component.module.ThemeColors;
import com.nokia.em.bts.common.component.module.ViewLevel;
import com.nokia.em.bts.common.component.xml.XmlElement2;
import com.nokia.em.bts.common.component.xml.XmlModuleNode;
import com.nokia.em.bts.common.component.xml.XmlScale;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AntennaEntry;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HWModelChecks;
import com.nokia.em.bts.common.hwmodel.HWModelTypes;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwModelItem;
import com.nokia.em.bts.common.hwmodel.HwParent;
import com.nokia.em.bts.common.hwmodel.HwSubUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.util.FeatureFlags;
import com.nokia.em.bts.common.util.ParseUtil;
import com.nokia.em.bts.coreasset.configuration.ConfigContext;
import com.nokia.em.bts.coreasset.configuration.ConfigItem;
import com.nokia.em.bts.coreasset.configuration.ConfigListener;
import com.nokia.em.bts.coreasset.configuration.ConfigNode;
import com.nokia.em.bts.coreasset.configuration.ConfigurationSet;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.commission.AlarmKind;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.util.DisplayMode;
import com.nokia.widgets.util.UiMetrics;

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

public class HWSelectionCabinetController extends ModuleCabinet implements PropertyChangeListener {
    public static final int SYSTEM_COUNT = 2;
    /**
     * Initialised by unmask when the class loads; the other two labels below are set the same way.
     */
    public static final String primaryLabel = unmask("");
    public static final String secondaryLabel = unmask("");
    public static final String tertiaryLabel = unmask("");
    /**
     * Text used as client-property keys, configuration attribute names, type names and log
     * fragments, all read by index. Inserting, removing or reordering an entry silently changes
     * the meaning of every later index used in this class; the highest index read is 50, the last
     * entry.
     */
    private static final String[] STRINGS = {
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
            unmask(""), unmask(""), unmask(""), unmask(""), unmask(""),
            unmask("")
    };
    /**
     * Fixed size given to radio cells in registerCell; CabinetLayout later resets every child to
     * its preferred size, so this only holds until the first layout pass.
     */
    public static final Dimension RADIO_SIZE = new Dimension(198, 26);
    /**
     * Width of the empty left border set in the constructor and in CabinetUI.installUI, and also
     * added once, unscaled, to computeContentHeight.
     */
    public static final int PADDING = 12;
    /**
     * Every cell created by createAndAddCell or addRadioCellFor, in the order they were
     * registered. Both rebuild methods create the list when absent and the constructor always
     * calls one of them, so later methods iterate it without a null check. Lookups scan it in
     * order and return the first match.
     */
    protected List<HWSelectionPanel> cells;
    /**
     * Many methods cast this to HWConfigurationModel (isCommissioned, isPreselectionMode,
     * handleRemoval, getSettings), so a model of any other type fails with ClassCastException on
     * those paths.
     */
    protected HWSelectionModel selectionModel;
    /**
     * When set, CabinetLayout takes over the visibility of chain buttons and system cells, and its
     * value decides whether system-two cells go into the deferred second pass.
     */
    protected HwSelectionItem selectionItem;
    protected JPanel panel;
    /**
     * Unscaled vertical gap added after each placed row in the layout and once per visible item in
     * computeContentHeight.
     */
    public static final int GAP = 6;
    /**
     * Unscaled base height that computeContentHeight adds, together with GAP per visible item,
     * before scaling.
     */
    public static final int BASE_HEIGHT = 67;
    /**
     * The XML scale factor times 800, truncated to an int by the cast.
     */
    protected static final int DEFAULT_WIDTH = (int) (XmlScale.FACTOR * 800.0);
    /**
     * Cleared in the layout's deferred pass whenever either system unit is missing or unavailable;
     * the first pass after both are available again restores the second chain's expanded state
     * from its selection and sets the flag back, so that restore happens once per outage.
     */
    private boolean expandedFlag = true;
    /**
     * In rel4 view the layout shows only CabinetSystemTwoPanel buttons and dual-module cells, and
     * isChainLocked looks only at dual-module cells.
     */
    private boolean rel4View = false;
    /**
     * Static, so one instance switching it on affects every cabinet in the JVM. The constructor
     * sets it for commissioned models, and RadioHwModel.update, isChainLocked and
     * CabinetUI.getLabelOffset read it.
     */
    protected static boolean commissioningMode = false;
    /**
     * Antenna entries from the editable site model keyed by the unit's model code followed by the
     * antenna port name; filled by loadRadioModels, read by loadRadioModel and reset by
     * resetRadioStates.
     */
    private Map<String, AntennaEntry> radioModels = new HashMap<>();

    // Restores a string literal that was stored XOR-masked with a five-value key.
    private static String unmask(String masked, int key0, int key1, int key2, int key3, int key4) {
        char[] chars = masked.toCharArray();
        int index = 0;
        do {
            int key;
            // The key cycles with the character position, so position i uses key (i mod 5):
            // position 7 takes key2, position 10 takes key0 again.
            switch (index % 5) {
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
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        // The result is interned, so equal decoded strings share one instance; comparisons in this
        // class still use equals.
        return new String(chars).intern();
    }

    /**
     * Fixed key set used for the STRINGS table and the public labels; the nested classes call the
     * five-key overload with keys of their own.
     */
    private static String unmask(String masked) {
        return unmask(masked, 51, 80, 103, 94, 20);
    }

    /**
     * Installs layout and UI first, registers for configuration and property events, then builds
     * the cells, so that everything added during the rebuild is laid out by CabinetLayout.
     */
    public HWSelectionCabinetController(ModuleSite site, CabinetModel cabinetModel, XmlModuleNode cabinetXml,
            HWSelectionModel selectionModel) {
        super(site, cabinetModel, cabinetXml);
        setRolloverEnabled(false);
        // Client-property flags keyed by table entries: four are set to true and two to false
        // before any cell exists.
        putClientProperty(STRINGS[41], true);
        putClientProperty(STRINGS[46], true);
        putClientProperty(STRINGS[45], true);
        putClientProperty(STRINGS[42], true);
        putClientProperty(STRINGS[43], false);
        putClientProperty(STRINGS[44], false);
        setLayout(new CabinetLayout());
        setUI(new CabinetUI());
        this.selectionModel = selectionModel;
        // Registration happens before the rebuild, so configuration events raised while cells are
        // built already reach this cabinet.
        cabinetModel.getConfigurationSet().addListener(this);
        addPropertyChangeListener(this);
        // Commissioned sessions take the narrower rebuild, which shows only the element with the
        // id in STRINGS[14]; the static commissioningMode is switched on first because code
        // reached during that rebuild reads it.
        if (HWSelectionUtil.isCommissioningMode() && ((HWConfigurationModel) this.selectionModel).isCommissioned()) {
            commissioningMode = true;
            rebuildCommissionedModules();
            if (HWSelectionPanel.guard != 0) {
                rebuildAllModules();
            }
        } else {
            rebuildAllModules();
        }
        // Same empty left border that CabinetUI.installUI applies, set again once the cells exist.
        setBorder(BorderFactory.createEmptyBorder(0, PADDING, 0, 0));
        revalidate();
        repaint();
        // The shared level cache is emptied after each construction; handleSpecialCell empties it
        // too.
        HWConfigurationModel.levelCache.clear();
    }

    /**
     * Builds cells only for the element whose id equals STRINGS[14]: one module and cell per
     * configuration candidate, each listening to its config and showing the hardware model built
     * from it. Afterwards a single chain button for system 1 is ensured and, with exactly one
     * cell, a default combo entry may be picked.
     */
    protected void rebuildCommissionedModules() {
        int guard = HWSelectionPanel.guard;
        // Chain buttons and container children are cleared, while an existing cells list is kept
        // and appended to.
        getChainButtons().clear();
        removeAll();
        if (cells == null) {
            cells = new ArrayList<>();
        }
        for (XmlElement2 element : getCabinetXml().getElements()) {
            if (!element.getId().equals(STRINGS[14]) && guard == 0) {
                continue;
            }
            HWSelectionModel currentSelectionModel = getSelectionModel();
            // findCandidates returns a single null when nothing matches, so one empty cell is
            // still built; with three matches the cells get indices 1, 2 and 3 from indexOf plus
            // one.
            List<ConfigContext> candidates = findCandidates(element);
            for (ConfigContext config : candidates) {
                Module module = createModule(element);
                if (module == null && guard == 0) {
                    continue;
                }
                // Both flags are stored on the module as client properties under table keys; the
                // second records whether the selection model is commissioned.
                module.putClientProperty(STRINGS[12], Boolean.TRUE);
                module.putClientProperty(STRINGS[13], ((HWConfigurationModel) selectionModel).isCommissioned());
                // Overrides the unscaled size createModule set with the XML size scaled for the
                // display.
                module.setPreferredSize(UiMetrics.scale(element.getSize()));
                HWSelectionPanel cell = createAndAddCell(element, currentSelectionModel, module,
                        candidates.indexOf(config) + 1, null);
                // The null placeholder candidate gets a cell but no listener and, through
                // createHwModel, no hardware model.
                if (config != null) {
                    config.addListener((ConfigListener) this);
                }
                HwUnit hwUnit = createHwModel(config);
                Logger.getLogger(getClass()).debug(STRINGS[15] + hwUnit + STRINGS[11]);
                module.setValues(this, element, hwUnit);
                module.refreshView();
                cell.refresh();
                if (guard != 0) {
                    break;
                }
            }
            if (guard != 0) {
                break;
            }
        }
        // A null cell makes updateChainButtons look the button up by system number only and create
        // a visible one if missing.
        updateChainButtons(1, (HWSelectionPanel) null);
        // With a single cell, a combo holding exactly one item gets it selected and the method
        // ends; in manual commission mode a combo holding two items gets index 1 selected.
        if (getCells().size() == 1) {
            ModuleComboBox comboBox = getCells().get(0).getComboBox();
            if (comboBox.getItemCount() == 1) {
                comboBox.setSelectedIndex(0);
                if (guard == 0) {
                    return;
                }
            }
            if (((HWConfigurationModel) getSelectionModel()).getSettings().getMode() == CommissionMode.MANUAL
                    && comboBox.getItemCount() == 2) {
                comboBox.setSelectedIndex(1);
            }
        }
    }

    /**
     * Full rebuild: unit ids are copied onto radios, chains, chain buttons and children are
     * cleared, and conflicting system and radio configs are trimmed from the configuration set
     * before any element is examined. Each remaining element then has its candidates sorted by
     * order attribute, trimmed, turned into cells and followed by any extra radio cell, and
     * finally each system cell receives a chain button.
     */
    protected void rebuildAllModules() {
        int guard = HWSelectionPanel.guard;
        // Runs first so each radio config carries its system's unit id before candidates are
        // matched and cells created.
        refreshUnitIds();
        getRadioChains().clear();
        getChainButtons().clear();
        removeAll();
        if (cells == null) {
            cells = new ArrayList<>();
        }
        XmlModuleNode cabinetXml = getCabinetXml();
        // May remove configs from the set, so it must run before findCandidates reads the set for
        // each element.
        collectAndTrimCandidates();
        for (XmlElement2 element : cabinetXml.getElements()) {
            // Elements with the ids in STRINGS[48] and STRINGS[49], and FSP units, get no cell
            // here; attachFsp places FSP units inside their system module when their config
            // updates.
            if (element.getId().equals(STRINGS[48]) && guard == 0 || element.getId().equals(STRINGS[49]) && guard == 0
                    || element.getSlotInfo().getTypeName().equals(HWModelTypes.FSP_UNIT) && guard == 0) {
                continue;
            }
            HWSelectionModel currentSelectionModel = getSelectionModel();
            // Element types the selection model does not support are left out entirely.
            if (!currentSelectionModel.supports(element.getSlotInfo().getTypeName()) && guard == 0) {
                continue;
            }
            int number = element.getSlotInfo().getNumber();
            // Elements of the type in STRINGS[50] with slot number 2 or higher appear only when
            // the selection model supports extension units.
            if (element.getSlotInfo().getTypeName().equals(STRINGS[50]) && number > 1
                    && !currentSelectionModel.supports(HWModelTypes.EXTENSION_UNIT) && guard == 0) {
                continue;
            }
            List<ConfigContext> candidates = findCandidates(element);
            // Sorting by the order attribute decides which candidate is first, and
            // trimSingleCandidate and pruneCandidates keep the first one.
            Collections.sort(candidates, new ModuleOrderComparator());
            trimSingleCandidate(candidates);
            pruneCandidates(candidates);
            // addModuleCell runs as the argument, so refreshCellGroup sees the last cell created
            // for this element, or null when no module could be created.
            refreshCellGroup(element, number, candidates,
                    addModuleCell(element, currentSelectionModel, candidates, cabinetXml));
            if (guard != 0) {
                break;
            }
        }
        // Assigns chain buttons by position among system cells: a dual-module cell always uses the
        // system-1 button, every other cell uses its 1-based position, so [ordinary, ordinary]
        // gets buttons 1 and 2 and [dual, ordinary] gets 1 and 2 as well.
        List<ModuleHwSelectionPanel> systemCells = getSystemModules();
        int i = 1;
        while (i <= systemCells.size()) {
            ModuleHwSelectionPanel systemCell = systemCells.get(i - 1);
            if (systemCell instanceof DualModuleSelectionPanel) {
                updateChainButtons(1, systemCell);
                if (guard != 0) {
                    updateChainButtons(i, systemCell);
                }
            } else {
                updateChainButtons(i, systemCell);
            }
            i++;
            if (guard != 0) {
                break;
            }
        }
    }

    /**
     * Keeps at most one candidate for radio and cabinet slots, removing the dropped configs from
     * the configuration set as well as from the list. Radios in a cabinet without radio chains
     * keep only the first candidate; radios with chains are thinned by trimByRank; cabinet-type
     * slots keep only the first. Lists of size 0 or 1 are left alone.
     */
    protected void pruneCandidates(List<ConfigContext> candidates) {
        int guard = HWSelectionPanel.guard;
        if (candidates.size() > 1) {
            if (isRadioType(candidates.get(0).getType())) {
                if (!getCabinetModel().hasRadioChains()) {
                    Iterator iterator = candidates.iterator();
                    // Skips the first element so it is kept; the size check above guarantees it
                    // exists.
                    iterator.next();
                    while (iterator.hasNext()) {
                        ConfigContext config = (ConfigContext) iterator.next();
                        getConfigurationSet().removeConfig(config);
                        iterator.remove();
                        if (guard != 0) {
                            break;
                        }
                    }
                    if (guard == 0) {
                        return;
                    }
                }
                // Reached only when the cabinet has radio chains, since the branch above returns
                // otherwise.
                trimByRank(candidates);
                if (guard == 0) {
                    return;
                }
            }
            // Reached only when the first candidate is not a radio, because the radio branch
            // always returns.
            if (isCabinetType(candidates.get(0).getType())) {
                Iterator iterator = candidates.iterator();
                iterator.next();
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }
                    ConfigContext config = (ConfigContext) iterator.next();
                    getConfigurationSet().removeConfig(config);
                    iterator.remove();
                } while (guard == 0);
            }
        }
    }

    /**
     * For a radio element whose cell holds a hardware unit, and while at least one system can
     * chain radios, ensures a chain group for the slot and adds one empty follow-up radio cell
     * when the unit allows several, fewer candidates exist than the slot's maximum and chaining is
     * enabled for the cell's system.
     */
    protected void refreshCellGroup(XmlElement2 element, int number, List<ConfigContext> candidates,
            HWSelectionPanel cell) {
        if (isRadioType(element.getType()) && cell != null && cell.getHwUnit() != null && hasAvailableRadio()) {
            refreshRadioSlot(number, cell.getModule().getXmlElement().getSystemNumber());
            if (cell.getHwUnit().allowsMultiple() && candidates.size() < getMaxRadioCount(number)
                    && isChainingEnabled(cell.getModule().getXmlElement().getSystemNumber())) {
                addRadioCellFor(cell);
            }
        }
    }

    /**
     * Creates one module and cell per candidate and returns the last cell, or null when every
     * module creation failed. Each config is marked commissioned or not, listened to and given a
     * visibility, and the module receives the hardware model that resolveHwModel chooses for the
     * cell kind.
     */
    protected HWSelectionPanel addModuleCell(XmlElement2 element, HWSelectionModel currentSelectionModel,
            List<ConfigContext> candidates, XmlModuleNode cabinetXml) {
        int guard = HWSelectionPanel.guard;
        HWSelectionPanel cell = null;
        for (ConfigContext config : candidates) {
            Module module = createModule(element);
            if (module == null && guard == 0) {
                continue;
            }
            // The module is flagged through a client property under a table key before its cell is
            // created.
            module.putClientProperty(STRINGS[25], Boolean.TRUE);
            module.setPreferredSize(UiMetrics.scale(element.getSize()));
            module.setXML(element);
            // The index passed is the candidate's 1-based position; the cabinet XML is used only
            // when the module is not a radio.
            cell = createAndAddCell(element, currentSelectionModel, module, candidates.indexOf(config) + 1, cabinetXml);
            // Dual-module cells start hidden; applyVisibility below can show them again when the
            // config is a tagalong for the right element.
            if (cell instanceof DualModuleSelectionPanel) {
                cell.setVisible(false);
            }
            if (config != null) {
                // Writes TRUE or FALSE under the table key, taken from the selection model's
                // commissioned flag.
                config.setAttribute(STRINGS[28],
                        String.valueOf(((HWConfigurationModel) selectionModel).isCommissioned()).toUpperCase());
                config.addListener((ConfigListener) this);
                applyVisibility(element.getId(), config, cell);
            }
            HwUnit hwUnit = resolveHwModel(config, cell);
            Logger.getLogger(getClass()).debug(STRINGS[27] + hwUnit + STRINGS[26]);
            module.setValues(this, element, hwUnit);
            boolean tagalong = false;
            if (config != null) {
                tagalong = HWSelectionUtil.isTagalong(config);
            }
            // A dual-module cell holding a tagalong config is told it was initialised from that
            // config.
            if (cell instanceof DualModuleSelectionPanel && tagalong) {
                ((DualModuleSelectionPanel) cell).setInitBySCF();
            }
            module.refreshView();
            // Sized before updateVisibility so the cell has a size before the next layout pass.
            cell.setSize(cell.getPreferredSize());
            updateVisibility();
            if (guard != 0) {
                break;
            }
        }
        return cell;
    }

    /**
     * Chooses which cell kind shows a config: a dual-module cell gets a model only for tagalong
     * configs, any other cell only for non-tagalong ones, and the other pairing gets null. A null
     * config always yields null.
     */
    private HwUnit resolveHwModel(ConfigContext config, HWSelectionPanel cell) {
        HwUnit model;
        if (config != null) {
            boolean tagalong = HWSelectionUtil.isTagalong(config);
            if (cell instanceof DualModuleSelectionPanel) {
                if (tagalong) {
                    model = createHwModel(config);
                } else {
                    model = createHwModel((ConfigContext) null);
                }
            } else if (tagalong) {
                model = createHwModel((ConfigContext) null);
            } else {
                model = createHwModel(config);
            }
        } else {
            model = createHwModel(config);
        }
        return model;
    }

    /**
     * Tagalong configs are shown only when the element id equals STRINGS[22]; other configs are
     * hidden when the id equals STRINGS[21] and shown otherwise.
     */
    private void applyVisibility(String id, ConfigContext config, HWSelectionPanel cell) {
        int guard = HWSelectionPanel.guard;
        if (HWSelectionUtil.isTagalong(config)) {
            if (id.equals(STRINGS[22])) {
                cell.setVisible(true);
                if (guard == 0) {
                    return;
                }
            }
            cell.setVisible(false);
            if (guard == 0) {
                return;
            }
        }
        if (id.equals(STRINGS[21])) {
            cell.setVisible(false);
            if (guard == 0) {
                return;
            }
        }
        cell.setVisible(true);
    }

    /**
     * These four config-listener callbacks, registered per config in the rebuild methods, take no
     * action; changes are handled in onItemUpdated, onItemChanged and onHwModelChanged.
     */
    public void onConfigAdded(ConfigContext config) {
    }

    public void onConfigRemoved(ConfigContext config) {
    }

    public void onConfigUpdated(ConfigContext config) {
    }

    public void onConfigReplaced(ConfigContext config) {
    }

    /**
     * Read by CabinetLayout and isChainLocked; callers need a relayout for a change to show.
     */
    public void setRel4View(boolean rel4View) {
        this.rel4View = rel4View;
    }

    public boolean isRel4View() {
        return rel4View;
    }

    /**
     * Removes every radio cell at distance 0 from the container and the cells list, then removes
     * their configs from the configuration set. The cells list is changed only after the scan
     * because a for-each loop cannot remove from its own list, and config removal comes last.
     */
    public void removeRadioModules() {
        int guard = HWSelectionPanel.guard;
        List<HWSelectionPanel> removed = new ArrayList<>();
        List<ConfigContext> configs = new ArrayList<>();
        for (HWSelectionPanel cell : cells) {
            // Only radio panels at distance 0 qualify; cells at other distances stay.
            if (cell.getModule().getXmlElement().getSlotInfo().getDistance() == 0 && cell instanceof RadioPanel) {
                ModuleRadio radio = (ModuleRadio) cell.getModule();
                if (radio.getRadioUnit() != null && radio.getRadioUnit().getConfig() != null
                        && getConfigurationSet() != null) {
                    configs.add(radio.getRadioUnit().getConfig());
                }
                removed.add(cell);
                remove(cell);
            }
            if (guard != 0) {
                break;
            }
        }
        // removeAll on the collected list avoids changing cells while it is being iterated above.
        cells.removeAll(removed);
        for (ConfigContext config : configs) {
            getConfigurationSet().removeConfig(config);
            if (guard != 0) {
                break;
            }
        }
    }

    /**
     * Returns at once whenever the cabinet has a configuration set, leaving the list unchanged.
     * Otherwise, when the first candidate is a radio whose STRINGS[18] attribute parses to
     * anything but 1, every candidate is removed and a single null is appended so one empty cell
     * is built.
     */
    protected void trimSingleCandidate(List<ConfigContext> candidates) {
        int guard = HWSelectionPanel.guard;
        if (getConfigurationSet() != null) {
            return;
        }
        if (candidates.size() > 0) {
            ConfigContext first = candidates.get(0);
            if (first != null && isRadioType(first.getType())
                    && ParseUtil.toInt(first.getAttribute(STRINGS[18])) != 1) {
                Iterator iterator = candidates.iterator();
                while (iterator.hasNext()) {
                    ConfigContext config = (ConfigContext) iterator.next();
                    getConfigurationSet().removeConfig(config);
                    iterator.remove();
                    if (guard != 0) {
                        break;
                    }
                }
                candidates.add(null);
                return;
            }
        }
    }

    /**
     * First picks, among candidates whose unit does not allow several, the one with the highest
     * ordinal; with none, nothing is removed. With that best ordinal equal to 1, every candidate
     * with ordinal above 1 is removed; otherwise every candidate whose ordinal is at least the
     * best one is removed, the best one included. Example: single units with ordinals 1, 2 and 3
     * give a best of 3, and only ordinal 3 is removed.
     */
    protected void trimByRank(List<ConfigContext> candidates) {
        int guard = HWSelectionPanel.guard;
        HardwareUnit strongestCandidate = null;
        int i = 0;
        while (i < candidates.size()) {
            HardwareUnit candidate = new HardwareUnit(candidates.get(i), -2L);
            rank: {
                // Units that allow several are not ranked, but they are still removed in the
                // second loop when their ordinal qualifies.
                if (!candidate.allowsMultiple() || guard != 0) {
                    if (strongestCandidate == null) {
                        strongestCandidate = candidate;
                        if (guard == 0) {
                            break rank;
                        }
                    }
                    // Strict comparison keeps the earlier candidate on a tie.
                    if (strongestCandidate.getOrdinal() < candidate.getOrdinal()) {
                        strongestCandidate = candidate;
                    }
                }
            }
            i++;
            if (guard != 0) {
                break;
            }
        }
        if (strongestCandidate != null) {
            Iterator iterator = candidates.iterator();
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                HardwareUnit candidate = new HardwareUnit((ConfigContext) iterator.next(), -2L);
                if (strongestCandidate.getOrdinal() == 1) {
                    if (candidate.getOrdinal() <= 1) {
                        continue;
                    }
                    getConfigurationSet().removeConfig(candidate.getConfig());
                    iterator.remove();
                    if (guard == 0) {
                        continue;
                    }
                }
                if (candidate.getOrdinal() >= strongestCandidate.getOrdinal()) {
                    getConfigurationSet().removeConfig(candidate.getConfig());
                    iterator.remove();
                }
            } while (guard == 0);
        }
    }

    /**
     * Splits the whole configuration set into system models and system-2 radio configs, then
     * removes configs that conflict between the two system units.
     */
    private void collectAndTrimCandidates() {
        ArrayList systemModels = new ArrayList<>();
        List configs = getConfigurationSet().getConfigs();
        ArrayList radioConfigs = new ArrayList<>();
        collectCandidates(configs, systemModels, radioConfigs);
        trimSystemCandidates(systemModels, radioConfigs);
    }

    /**
     * Each cabinet-type config becomes a SystemHwModel in systemModels, and each radio config
     * whose system number is 2 goes to radioConfigs; other configs are ignored.
     */
    protected void collectCandidates(List<ConfigContext> configs, List<HwUnit2> systemModels,
            List<ConfigContext> radioConfigs) {
        int guard = HWSelectionPanel.guard;
        for (ConfigContext config : configs) {
            collect: {
                if (isCabinetType(config.getType())) {
                    systemModels.add(new SystemHwModel(config));
                    if (guard == 0) {
                        break collect;
                    }
                }
                // Uses the plain HardwareUnit system number, not RadioHwModel's attribute-based
                // one.
                if (isRadioType(config.getType()) && new HardwareUnit(config, -2L).getSystemNumber() == 2) {
                    radioConfigs.add(config);
                }
            }
            if (guard != 0) {
                break;
            }
        }
    }

    /**
     * Acts only when exactly two system models exist. If the dual module is chosen and the
     * system-one module is not, the system-one config is removed, and the system-2 radios are then
     * filtered by removeUnmatched. With one, three or more system models nothing changes.
     */
    protected void trimSystemCandidates(List<HwUnit2> systemModels, List<ConfigContext> radioConfigs) {
        int guard = HWSelectionPanel.guard;
        if (systemModels.size() == 2) {
            boolean dualModuleSelected = false;
            boolean systemOneModuleSelected = false;
            HwUnit2 modelToRemove = null;
            for (HwUnit2 model : systemModels) {
                check: {
                    // If several models are dual modules or system-one modules, the last one seen
                    // sets each flag.
                    if (model.isDualModule()) {
                        dualModuleSelected = model.isChosen();
                        if (guard == 0) {
                            break check;
                        }
                    }
                    if (model.isSystemOne()) {
                        systemOneModuleSelected = model.isChosen();
                        modelToRemove = model;
                    }
                }
                if (guard != 0) {
                    break;
                }
            }
            if (dualModuleSelected && !systemOneModuleSelected && modelToRemove != null) {
                getConfigurationSet().removeConfig(modelToRemove.getConfig());
            }
            // Runs after the system-one removal so it sees the final chosen flags.
            removeUnmatched(radioConfigs, dualModuleSelected, systemOneModuleSelected);
            return;
        }
    }

    /**
     * Keeps a radio only when the dual module and the system-one module are both chosen and the
     * radio is dual capable; every other radio is removed from the set and the list. Example: dual
     * chosen, system one not chosen, so every system-2 radio goes.
     */
    private void removeUnmatched(List<ConfigContext> configs, boolean dualModuleSelected,
            boolean systemOneModuleSelected) {
        int guard = HWSelectionPanel.guard;
        Iterator iterator = configs.iterator();
        while (iterator.hasNext()) {
            ConfigContext config = (ConfigContext) iterator.next();
            HardwareUnit candidate = new HardwareUnit(config, -2L);
            if (!dualModuleSelected || !systemOneModuleSelected || !candidate.isDualCapable()) {
                getConfigurationSet().removeConfig(config);
                iterator.remove();
            }
            if (guard != 0) {
                break;
            }
        }
    }

    /**
     * Removes from the configuration set the configs of all cells whose hardware unit belongs to
     * the system numbered by the given config. The configs are collected first and removed only
     * after the scan of cells has ended.
     */
    public void removeRadiosOfSystem(ConfigContext config) {
        int guard = HWSelectionPanel.guard;
        List<HWSelectionPanel> allCells = getCells();
        List<ConfigContext> configsToRemove = new ArrayList<>();
        // Only cells holding a HardwareUnit count; system and FSP models are skipped.
        for (HWSelectionPanel cell : allCells) {
            if (cell.getHwUnit() != null && cell.getHwUnit() instanceof HardwareUnit) {
                HardwareUnit candidate = (HardwareUnit) cell.getHwUnit();
                if (candidate.getSystemNumber() == config.getNumber()) {
                    configsToRemove.add(candidate.getConfig());
                }
            }
            if (guard != 0) {
                break;
            }
        }
        for (ConfigContext toRemove : configsToRemove) {
            getConfigurationSet().removeConfig(toRemove);
            if (guard != 0) {
                break;
            }
        }
    }

    /**
     * For each radio config, reads the system id from attribute STRINGS[39], finds that system and
     * copies its unit id into attribute STRINGS[38]; radios with no matching system keep their old
     * value.
     */
    private void refreshUnitIds() {
        int guard = HWSelectionPanel.guard;
        for (ConfigContext config : (List<ConfigContext>) (List) getConfigurationSet().getConfigs()) {
            if (isRadioType(config.getType())) {
                int systemId = ParseUtil.toInt(config.getAttribute(STRINGS[39]));
                ConfigContext correspondingSystem = HWSelectionUtil.findSystem(getConfigurationSet(), systemId);
                if (correspondingSystem != null) {
                    config.setAttribute(STRINGS[38], String.valueOf(correspondingSystem.getUnitId()));
                }
            }
            if (guard != 0) {
                break;
            }
        }
    }

    /**
     * Recomputes visibility of radio cells only. A cell whose slot has a visible chain group is
     * shown when the group has no parent or is selected; otherwise it follows its system's chain
     * button. With neither, and for non-radio cells, visibility is left unchanged.
     */
    protected void updateVisibility() {
        int guard = HWSelectionPanel.guard;
        if (cells == null) {
            return;
        }
        for (HWSelectionPanel cell : cells) {
            Module module = cell.module;
            update: {
                if (module instanceof ModuleRadio) {
                    ModuleCell2 chain = findRadioChainFor(module);
                    if (chain != null && chain.isVisible()) {
                        cell.setVisible(chain.getParent() == null || chain.isSelected());
                        if (guard == 0) {
                            break update;
                        }
                    }
                    ModuleChainPanel button = findChainButton(module.getXmlElement().getSystemNumber());
                    if (button != null) {
                        cell.setVisible(button.isSelected());
                    }
                }
            }
            if (guard != 0) {
                break;
            }
        }
    }

    /**
     * Looks up the chain group by the module's slot number and system number.
     */
    public ModuleCell2 findRadioChainFor(Module module) {
        return findRadioChain(module.getXmlElement().getSlotInfo().getNumber(),
                module.getXmlElement().getSystemNumber());
    }

    /**
     * Rebuilds the antenna cache from the editable site model, then updates tool tips and matching
     * flags on every radio module, including radios inside single-box systems. Without a site
     * model the cache is left empty and cells are not touched.
     */
    public void loadRadioModels() {
        int guard = HWSelectionPanel.guard;
        radioModels.clear();
        // The site model is fetched from the runtime's hardware model service by class and the key
        // in STRINGS[34].
        AbstractSiteModel siteModel = ((BTSHwModelService) PoseidonRuntime.getInstance()
                .getService(BTSHwModelService.class)).getEditableSiteModel(AbstractSiteModel.class, STRINGS[34]);
        if (siteModel == null) {
            return;
        }
        for (HardwareUnit hardwareUnit : siteModel.getHardware().getRadioUnits()) {
            for (AntennaEntry antenna : hardwareUnit.getAntennas()) {
                // HashMap put keeps the last antenna when two units share model code and port
                // name.
                radioModels.put(hardwareUnit.getModelCode() + "" + antenna.getPortName(), antenna);
                if (guard != 0) {
                    break;
                }
            }
            if (guard != 0) {
                break;
            }
        }
        for (HWSelectionPanel cell : cells) {
            Module module = cell.module;
            load: {
                if (module instanceof ModuleRadio) {
                    loadRadioModel((ModuleRadio) module);
                    if (guard == 0) {
                        break load;
                    }
                }
                // Single-box systems carry their own radios, which are loaded one by one.
                if (module instanceof SingleBoxModuleSystem) {
                    Iterator iterator = ((SingleBoxModuleSystem) module).getRadios().iterator();
                    do {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        loadRadioModel((ModuleRadio) iterator.next());
                    } while (guard == 0);
                }
            }
            if (guard != 0) {
                break;
            }
        }
    }

    /**
     * For each antenna button on the radio, finds the cached site-model antenna with the same
     * model code and port and copies its tool tip onto the button. The antenna is marked matching
     * when that tool tip exists and lacks the message text for STRINGS[2], and not matching
     * otherwise; buttons with no cached antenna are skipped. Radios with no unit are ignored.
     */
    private void loadRadioModel(ModuleRadio radio) {
        int guard = HWSelectionPanel.guard;
        if (radio == null) {
            return;
        }
        HardwareUnit hardwareUnit = radio.getRadioUnit();
        if (hardwareUnit == null) {
            return;
        }
        String modelCode = hardwareUnit.getModelCode();
        for (Map.Entry entry : radio.getAntennaButtons().entrySet()) {
            AntennaEntry antenna = (AntennaEntry) entry.getKey();
            AntennaEntry radioModel = radioModels.get(modelCode + "" + antenna.getPortName());
            if (radioModel == null && guard == 0) {
                continue;
            }
            String toolTip = radioModel.getToolTip();
            if (toolTip != null && !toolTip.contains(getMessage(STRINGS[2]))) {
                antenna.setMatching(Boolean.valueOf(true));
                if (guard != 0) {
                    antenna.setMatching(Boolean.valueOf(false));
                }
            } else {
                antenna.setMatching(Boolean.valueOf(false));
            }
            ((ModuleButton) entry.getValue()).setToolTipText(toolTip);
            if (guard != 0) {
                break;
            }
        }
    }

    /**
     * Sets the matching flag to null, rather than true or false, on every cached site-model
     * antenna.
     */
    public void resetRadioStates() {
        int guard = HWSelectionPanel.guard;
        for (AntennaEntry antenna : radioModels.values()) {
            antenna.setMatching((Boolean) null);
            if (guard != 0) {
                break;
            }
        }
    }

    /**
     * Acts only with exactly one cell whose combo holds two items, selecting index 1.
     */
    public void selectDefaultItem() {
        if (getCells().size() == 1) {
            HWSelectionPanel cell = getCells().get(0);
            if (cell.comboBox.getItemCount() == 2) {
                cell.comboBox.setSelectedIndex(1);
            }
        }
    }

    /**
     * Finds the first cell holding a system module numbered 1 and, if its combo has exactly one
     * item, selects it.
     */
    public void selectFirstSystem() {
        HWSelectionPanel selectedCell = null;
        for (HWSelectionPanel cell : getCells()) {
            if (cell.getModule() != null && cell.getModule() instanceof ModuleSystem
                    && cell.getModule().getNumber() == 1) {
                selectedCell = cell;
                break;
            }
        }
        if (selectedCell != null && selectedCell.getComboBox().getItemCount() == 1) {
            selectedCell.getComboBox().setSelectedIndex(0);
        }
    }

    public List<HWSelectionPanel> getCells() {
        return cells;
    }

    /**
     * Width is 307 scaled in compact mode and 327 scaled otherwise, plus 21 unscaled pixels; at
     * scale 1 the normal width is 348. The minimum and maximum sizes return this too, so the size
     * is fixed wherever those are honoured.
     */
    @Override
    public Dimension getPreferredSize() {
        if (DisplayMode.isCompact()) {
            return new Dimension(UiMetrics.scale(307) + 21, computeContentHeight());
        }
        return new Dimension(UiMetrics.scale(327) + 21, computeContentHeight());
    }

    /**
     * The cabinet's children in the component tree are only its chain buttons, copied and sorted
     * by their natural order; Collections.sort throws ClassCastException if they are not mutually
     * comparable.
     */
    @Override
    public List<? extends ModuleComponent> getChildren() {
        ArrayList list = new ArrayList<>(getChainButtons());
        Collections.sort(list);
        return list;
    }

    /**
     * Position of the component among the container's children by equals, or -1; used as the
     * insertion point for new radio cells and chain groups.
     */
    public int indexOfComponent(Component component) {
        int guard = HWSelectionPanel.guard;
        Component[] components = getComponents();
        int i = 0;
        while (i < components.length) {
            if (component.equals(components[i])) {
                return i;
            }
            i++;
            if (guard != 0) {
                break;
            }
        }
        return -1;
    }

    /**
     * Instantiates the module class named in the XML element by reflection, which needs a public
     * no-argument constructor. Any failure is logged and yields null, as does a class that is not
     * a Module; callers skip null modules. The unscaled XML size set here is replaced by the
     * scaled one in the rebuild methods.
     */
    protected Module createModule(XmlElement2 element) {
        Module module = null;
        String moduleClass = element.getClassName();
        try {
            Object instance = Class.forName(moduleClass).newInstance();
            if (instance instanceof Module) {
                module = (Module) instance;
            }
        } catch (Exception exc) {
            Logger.getLogger(getClass()).error(exc);
        }
        try {
            if (module == null) {
                return null;
            }
        } catch (Exception exc) {
            throw exc;
        }
        module.putClientProperty(STRINGS[10], Boolean.TRUE);
        module.setPreferredSize(element.getSize());
        return module;
    }

    /**
     * Null configs and types that are neither radio nor cabinet give null. Radio configs give a
     * RadioHwModel; cabinet configs give a SystemHwModel filled with the config's units and then
     * its sub-units.
     */
    protected HwUnit createHwModel(ConfigContext config) {
        if (config == null) {
            return null;
        }
        if (isRadioType(config.getType())) {
            return createRadioHwModel(config);
        }
        if (isCabinetType(config.getType())) {
            SystemHwModel model = new SystemHwModel(config);
            addChildren(model, config.getUnits());
            addChildren(model, config.getSubUnits());
            return model;
        }
        return null;
    }

    /**
     * Merges children in list order into the system model, logging each child's type first.
     */
    private void addChildren(HwUnit2 model, List<ConfigContext> children) {
        int guard = HWSelectionPanel.guard;
        for (ConfigContext child : children) {
            Logger.getLogger(getClass()).debug(STRINGS[16] + child.getType() + STRINGS[17]);
            model.update(child);
            if (guard != 0) {
                break;
            }
        }
    }

    /**
     * Public so other code gets the same selection-only radio model that cells use.
     */
    public HardwareUnit createRadioHwModel(ConfigContext config) {
        return new RadioHwModel(config);
    }

    /**
     * The constant is on the left, so a null type simply yields false; the same holds for
     * isRadioType.
     */
    private boolean isCabinetType(String type) {
        return STRINGS[47].equals(type);
    }

    protected boolean isRadioType(String type) {
        return HWModelTypes.RADIO_UNIT.equals(type);
    }

    /**
     * Names the cell's combo and appends the cell to cells. The combo's module type is the slot
     * type name followed by the slot number; radio cells also get the longer name from
     * buildModuleName and the fixed RADIO_SIZE, other cells reuse type name plus number as the
     * name.
     */
    public void registerCell(XmlElement2 element, Module module, HWSelectionPanel cell) {
        cell.getComboBox().setModuleType(element.getSlotInfo().getTypeName() + element.getSlotInfo().getNumber());
        if (module instanceof ModuleRadio) {
            cell.getComboBox().setName(buildModuleName(element));
            cell.setSize(RADIO_SIZE);
            if (HWSelectionPanel.guard == 0) {
                cells.add(cell);
                return;
            }
        }
        cell.getComboBox().setName(element.getSlotInfo().getTypeName() + element.getSlotInfo().getNumber());
        cells.add(cell);
    }

    /**
     * Concatenates the slot type name, the element's system number, the slot number and the
     * STRINGS[40] suffix.
     */
    public String buildModuleName(XmlElement2 element) {
        return element.getSlotInfo().getTypeName().replace("", "") + element.getSystemNumber() + ""
                + element.getSlotInfo().getNumber() + STRINGS[40];
    }

    /**
     * Order matters: the cell is registered in cells and then appended to the container, and
     * CabinetLayout places children in container order.
     */
    public HWSelectionPanel createAndAddCell(XmlElement2 element, HWSelectionModel currentSelectionModel,
            Module module, int index, XmlModuleNode cabinetXml) {
        HWSelectionPanel cell = createCell(currentSelectionModel, module, index, cabinetXml);
        registerCell(element, module, cell);
        add(cell);
        return cell;
    }

    /**
     * Radio modules get a RadioPanel carrying the 1-based index; every other module gets a
     * ModuleHwSelectionPanel with the cabinet XML, and the index is not passed to it.
     */
    protected HWSelectionPanel createCell(HWSelectionModel currentSelectionModel, Module module, int index,
            XmlModuleNode cabinetXml) {
        return module instanceof ModuleRadio ? new RadioPanel(this, module, currentSelectionModel, index)
                : new ModuleHwSelectionPanel(this, module, currentSelectionModel, cabinetXml);
    }

    /**
     * Left empty: cells are built by the rebuild methods instead, and arrangeModules below is
     * empty because CabinetLayout does the positioning.
     */
    @Override
    protected void buildModules() {
    }

    /**
     * Returns the unscaled width from the cabinet XML.
     */
    @Override
    public int getCabinetWidth() {
        return getCabinetXml().getSize().width;
    }

    @Override
    protected void arrangeModules() {
    }

    public HWSelectionModel getSelectionModel() {
        return selectionModel;
    }

    /**
     * First system cell whose slot number matches, or null.
     */
    public ModuleHwSelectionPanel findModuleByNumber(int number) {
        int guard = HWSelectionPanel.guard;
        for (ModuleHwSelectionPanel panel : getSystemModules()) {
            if (panel.module.getXmlElement().getSlotInfo().getNumber() == number) {
                return panel;
            }
            if (guard != 0) {
                break;
            }
        }
        return null;
    }

    /**
     * Matches the module's XML type ignoring case; first match wins.
     */
    public ModuleHwSelectionPanel findModuleByName(String moduleName) {
        int guard = HWSelectionPanel.guard;
        for (ModuleHwSelectionPanel panel : getSystemModules()) {
            if (panel.module.getXmlElement().getType().equalsIgnoreCase(moduleName)) {
                return panel;
            }
            if (guard != 0) {
                break;
            }
        }
        return null;
    }

    /**
     * Collects, in cells order, cells whose module is a system or rel4 indoor system. The cast
     * holds because createCell gives every non-radio module a ModuleHwSelectionPanel. Returns an
     * empty list before cells exist.
     */
    public List<ModuleHwSelectionPanel> getSystemModules() {
        int guard = HWSelectionPanel.guard;
        List<ModuleHwSelectionPanel> list = new ArrayList<>();
        if (cells != null) {
            Iterator iterator = cells.iterator();
            do {
                if (!iterator.hasNext()) {
                    return list;
                }
                HWSelectionPanel cell = (HWSelectionPanel) iterator.next();
                Module module = cell.module;
                if (module instanceof ModuleSystem || module instanceof Rel4ModuleSystemIndoor) {
                    list.add((ModuleHwSelectionPanel) cell);
                }
            } while (guard == 0);
        }
        return list;
    }

    /**
     * First dual-module cell in cells order, or null.
     */
    public DualModuleSelectionPanel getFirstRel4Cell() {
        int guard = HWSelectionPanel.guard;
        if (cells != null) {
            Iterator iterator = cells.iterator();
            do {
                if (!iterator.hasNext()) {
                    return null;
                }
                HWSelectionPanel cell = (HWSelectionPanel) iterator.next();
                if (cell instanceof DualModuleSelectionPanel) {
                    return (DualModuleSelectionPanel) cell;
                }
            } while (guard == 0);
        }
        return null;
    }

    /**
     * Sums preferred heights of visible children that have been laid out to a non-zero width, then
     * adds scaled(BASE_HEIGHT + count × GAP) plus PADDING. Example at scale 1: two visible cells
     * 40 and 26 high give 66 + 67 + 12 + 12 = 157. Before the first layout every width is zero, so
     * only the base part remains.
     */
    public int computeContentHeight() {
        int guard = HWSelectionPanel.guard;
        int height = 0;
        if (cells == null) {
            return height;
        }
        int visibleItems = 0;
        Component[] components = getComponents();
        int length = components.length;
        int i = 0;
        while (i < length) {
            Component component = components[i];
            boolean counted = true;
            // In preselection mode a radio panel without a module or hardware unit adds no height.
            if (selectionModel != null && ((HWConfigurationModel) selectionModel).isPreselectionMode()
                    && component instanceof RadioPanel) {
                Module module = ((RadioPanel) component).getModule();
                if (module == null || module.getHwUnit() == null) {
                    counted = false;
                }
            }
            if (component.isVisible() && component.getWidth() > 0 && counted) {
                height = (int) (height + component.getPreferredSize().getHeight());
                visibleItems++;
            }
            i++;
            if (guard != 0) {
                break;
            }
        }
        return height + UiMetrics.scale(BASE_HEIGHT + visibleItems * GAP) + PADDING;
    }

    /**
     * Handles removal-style item events: ignores them while the current commission session has a
     * controller of another type and for any event code but 10. A config with a cell has the cell
     * cleared and locked as needed before the model handles the removal; a config without a cell
     * is first unlinked from its parent. In both cases applyStateFor then trims radio cells.
     */
    @Override
    public void onItemChanged(int index, int event) {
        CommissionSession currentSession = ((CommissionSessionFactory) PoseidonRuntime.getInstance()
                .getService(CommissionSessionFactory.class)).getCurrentSession();
        if (currentSession != null && currentSession.getController() != null
                && !(currentSession.getController() instanceof CommissionController)) {
            return;
        }
        if (event != 10) {
            return;
        }
        // The index refers to the configuration set's own list; configs already marked removed are
        // ignored.
        ConfigContext config = getConfigurationSet().getConfig(index);
        if (config != null && !HWModelChecks.isRemoved(config)) {
            HWSelectionPanel cell = findCellForNode(config);
            if (cell != null) {
                updateRadioCell(config, cell);
                if (HWSelectionPanel.guard == 0) {
                    ((HWConfigurationModel) selectionModel).handleRemoval(config);
                    applyStateFor(config, cell);
                    return;
                }
            }
            // Only reached when no cell shows the config; child configs are removed from their
            // parent's cell and the cabinet model.
            if (config.getParentConfig() != null) {
                removeFromParent(config);
            }
            ((HWConfigurationModel) selectionModel).handleRemoval(config);
            applyStateFor(config, cell);
            return;
        }
    }

    /**
     * Locks the cell's remove control when its index exceeds the slot's maximum radio count, for
     * example index 3 with a maximum of 2, then clears the module's hardware model.
     */
    private void updateRadioCell(ConfigContext config, HWSelectionPanel cell) {
        boolean lockRemoveAddLink = false;
        if (getMaxRadiosFor(config) < cell.getIndex()) {
            lockRemoveAddLink = true;
        }
        cell.setRemoveLocked(lockRemoveAddLink);
        cell.getModule().setValues(this, cell.getModule().getXmlElement(), null);
    }

    /**
     * Requires the parent config to have a cell and a cabinet model. FSP units are detached both
     * ways through detachChild; other children are removed from the parent with removeChild. The
     * matching unit leaves the cabinet model, then the selection model and all cells are
     * refreshed.
     */
    private void removeFromParent(ConfigContext config) {
        HWSelectionPanel parentCell = findCellForNode(config.getParentConfig());
        if (parentCell != null && getCabinetModel() != null) {
            parentCell.removeConfig(config);
            if (HWModelTypes.FSP_UNIT.equals(config.getType())) {
                detachChild(config);
                if (HWSelectionPanel.guard != 0) {
                    config.getParentConfig().removeChild(config);
                }
            } else {
                config.getParentConfig().removeChild(config);
            }
            getCabinetModel().removeUnit(getCabinetModel().findUnit(config.getId()));
            selectionModel.refresh();
            refreshCells();
        }
    }

    /**
     * For a radio with a cell, removes the radio cells after it and, when it is the first cell of
     * its slot, the slot's chain group. Configs of the type in STRINGS[23] refresh their system's
     * radio units instead.
     */
    private void applyStateFor(ConfigContext config, HWSelectionPanel cell) {
        if (isRadioType(config.getType()) && cell != null) {
            removeExtraRadios(config, cell.getIndex());
            if (cell.getIndex() != 1) {
                return;
            }
            removeCellsOf(cell.module.getXmlElement());
            if (HWSelectionPanel.guard == 0) {
                return;
            }
        }
        if (STRINGS[23].equals(config.getType())) {
            refreshUnits(config);
        }
    }

    /**
     * Walks the radio positions of the config's system, removing each position's chain group and
     * every radio cell after the first one of the lowest-ordinal radio there. The bound is
     * recomputed each pass and removeExtraRadios can lower it while the loop runs.
     */
    protected void refreshUnits(ConfigContext config) {
        int guard = HWSelectionPanel.guard;
        int i = 1;
        while (i <= countRadios(config.getNumber())) {
            removeCellAt(i, config.getNumber(), config);
            HardwareUnit radioModel = findMinRadio(config.getConfigurationSet(), i, config.getNumber());
            if (radioModel != null) {
                removeExtraRadios(radioModel.getConfig(), 1);
            }
            i++;
            if (guard != 0) {
                break;
            }
        }
    }

    /**
     * Unlike createHwModel, this returns the system model without merging the config's units and
     * sub-units.
     */
    public HwUnit2 createSystemHwModel(ConfigContext config) {
        return new SystemHwModel(config);
    }

    /**
     * Unlinks in both directions; null children and children without a parent are left untouched.
     */
    protected void detachChild(ConfigContext childConfig) {
        if (childConfig != null) {
            ConfigContext parentConfig = childConfig.getParentConfig();
            if (parentConfig != null) {
                parentConfig.detachChild(childConfig);
                childConfig.setParentConfig((ConfigContext) null);
            }
        }
    }

    /**
     * Removes the chain group at the element's slot and system.
     */
    protected void removeCellsOf(XmlElement2 element) {
        removeCell(element.getSlotInfo().getNumber(), element.getSystemNumber());
    }

    protected void removeCellAt(int position, int systemNumber, ConfigContext config) {
        removeCell(position, systemNumber);
    }

    /**
     * If a chain group exists for the slot and system, its children are made visible, because the
     * group that controlled them is going away, and the group leaves the container and the radio
     * chain list. No group means nothing happens.
     */
    private void removeCell(int position, int systemNumber) {
        int guard = HWSelectionPanel.guard;
        ModuleCell2 radioChain = findRadioChain(position, systemNumber);
        if (radioChain != null) {
            for (ModuleComponent child : radioChain.getChildren()) {
                ((HWSelectionPanel) child).setVisible(true);
                if (guard != 0) {
                    break;
                }
            }
            remove(radioChain);
            getRadioChains().remove(radioChain);
            revalidate();
            repaint();
            return;
        }
    }

    /**
     * Removes radio cells with indices index+1 up to the slot's current cell count from cells and
     * the container, and their units from the cabinet model. The bound is taken once before the
     * loop: with three cells and index 1, removing cell 2 drops the count to 2, so a recomputed
     * bound would stop before cell 3.
     */
    protected void removeExtraRadios(ConfigContext config, int index) {
        int guard = HWSelectionPanel.guard;
        int systemNumber = getSystemNumberOf(config);
        int slotCount = getRadioSlots(config.getNumber(), systemNumber, HWSelectionUtil.getDistance(config));
        int distance = HWSelectionUtil.getDistance(config);
        int i = index + 1;
        while (i <= slotCount) {
            HWSelectionPanel radioPanel = findRadioPanel(config.getNumber(), config.getType(), systemNumber, distance, i);
            if (radioPanel != null) {
                cells.remove(radioPanel);
                remove(radioPanel);
                // Empty follow-up cells have no unit, so only filled ones touch the cabinet model.
                HwUnit radioModel = radioPanel.module.getHwUnit();
                if (radioModel != null) {
                    getCabinetModel().removeUnit(radioModel);
                }
            }
            i++;
            if (guard != 0) {
                break;
            }
        }
    }

    /**
     * Shows or hides the radio cells of the chain group at the slot and system. Every child of the
     * group must be an HWSelectionPanel because of the cast; the layout is refreshed even when no
     * group exists.
     */
    public void setRFChainVisible(int position, int systemNumber, int distance, boolean visible) {
        int guard = HWSelectionPanel.guard;
        for (ModuleComponent child : findChainComponents(position, systemNumber, distance)) {
            HWSelectionPanel cell = (HWSelectionPanel) child.asComponent();
            if (cell.module instanceof ModuleRadio && cell.module.getXmlElement().getSlotInfo().getNumber() == position
                    && cell.module.getXmlElement().getSystemNumber() == systemNumber) {
                cell.setVisible(visible);
            }
            if (guard != 0) {
                break;
            }
        }
        revalidate();
        repaint();
    }

    /**
     * Empty list when no chain group exists for the slot and system.
     */
    public List<? extends ModuleComponent> findChainComponents(int position, int systemNumber, int distance) {
        List list = new ArrayList<>();
        ModuleCell2 chain = findRadioChain(position, systemNumber);
        if (chain != null) {
            list = chain.getChildren();
        }
        return list;
    }

    /**
     * Handles update events with code 10 for configs not marked removed. Without a cell, sub-TRS
     * configs join the active system and FSP configs with the STRINGS[4] attribute equal to
     * STRINGS[6] join their parent's system. With a cell, radios and configs of the type in
     * STRINGS[5] apply the new selection. Any handled case refreshes chains and relayouts.
     */
    @Override
    public void onItemUpdated(int index, int event) {
        int guard = HWSelectionPanel.guard;
        if (event != 10) {
            return;
        }
        ConfigContext config = getConfigurationSet().getConfig(index);
        if (HWModelChecks.isRemoved(config)) {
            return;
        }
        boolean isRepaintNeeded = false;
        String type = config.getType();
        HWSelectionPanel cell = findCellForNode(config);
        // The null-cell block always leaves the labelled block, so the radio and module branches
        // below run only when a cell was found.
        handled: {
            if (cell == null) {
                if (HWModelTypes.SUB_TRS_UNIT.equals(type)) {
                    addSystemChild(config);
                    isRepaintNeeded = true;
                    if (guard == 0) {
                        break handled;
                    }
                }
                if (!HWModelTypes.FSP_UNIT.equals(type) || !STRINGS[6].equals(config.getAttribute(STRINGS[4]))) {
                    break handled;
                }
                attachFsp(config);
                isRepaintNeeded = true;
                if (guard == 0) {
                    break handled;
                }
            }
            if (isRadioType(type)) {
                applyRadioSelection(config, cell);
                isRepaintNeeded = true;
                if (guard == 0) {
                    break handled;
                }
            }
            if (STRINGS[5].equals(type)) {
                applyModuleSelection(config, cell);
                isRepaintNeeded = true;
            }
        }
        if (isRepaintNeeded) {
            refreshChains();
            revalidate();
            repaint();
        }
    }

    /**
     * Applies a chosen system module: marks rel4 modules selected, gives the module a fresh
     * unpopulated system model and a preferred size from the XML or the module default. An
     * unpopulated single box is filled from BTS properties and the method ends. A present system
     * allowing several radios gets chain groups and follow-up cells for each position that has
     * radio configs; otherwise its chain groups are removed. Every path ends with the module no
     * longer hollow.
     */
    private void applyModuleSelection(ConfigContext config, HWSelectionPanel cell) {
        int guard = HWSelectionPanel.guard;
        cell.setAddingView(false);
        // The module is taken from the combo box, not from the cell.
        Module module = (Module) cell.getComboBox().getModule();
        if (module instanceof Rel4ModuleSystemIndoor) {
            ((Rel4ModuleSystemIndoor) module).setSelectedModule(true);
        }
        HwUnit2 model = new SystemHwModel(config);
        module.setHwModel(model);
        // The size source depends on a Boolean client property of the module's cabinet under the
        // key STRINGS[24].
        if (Boolean.TRUE.equals(module.getCabinet().getClientProperty(STRINGS[24]))) {
            module.setPreferredSize(UiMetrics.scale(module.getXmlElement().getSize()));
            if (guard != 0) {
                module.setPreferredSize(UiMetrics.scale(module.getDefaultSize()));
            }
        } else {
            module.setPreferredSize(UiMetrics.scale(module.getDefaultSize()));
        }
        if (model.isSingleBox() && !model.isPopulated()) {
            attachModuleSystem(config, module);
            if (guard == 0) {
                module.setHollow(false);
                return;
            }
        }
        if (isSystemPresent(model.getSystemNumber()) && model.allowsMultiple()) {
            int i = 1;
            while (i <= countRadios(model.getSystemNumber())) {
                if (containsRadioEntry(config.getConfigurationSet(), i, model.getSystemNumber(),
                        HWSelectionUtil.getDistance(config))) {
                    refreshRadioSlot(i, model.getSystemNumber());
                    int max = getMaxRadioCount(i);
                    HardwareUnit candidate = findMaxRadio(config.getConfigurationSet(), i, model.getSystemNumber());
                    // A follow-up cell is added for the highest-ordinal radio at the position only
                    // when that unit allows several, chaining is enabled and its ordinal is below
                    // the position's maximum.
                    if (candidate != null && candidate.allowsMultiple() && isChainingEnabled(model.getSystemNumber())
                            && candidate.getOrdinal() < max) {
                        addRadioCellFor(findCellForNode(candidate.getConfig()));
                    }
                }
                i++;
                if (guard != 0) {
                    break;
                }
            }
            if (guard == 0) {
                module.setHollow(false);
                return;
            }
        }
        // Reached when the system is absent or allows only one radio; all its chain groups are
        // removed.
        int i = 1;
        while (i <= countRadios(model.getSystemNumber())) {
            removeCell(i, model.getSystemNumber());
            i++;
            if (guard != 0) {
                break;
            }
        }
        module.setHollow(false);
    }

    /**
     * Applies a chosen radio: the selection model records it, the module gets a new RadioHwModel,
     * and a first radio ensures chain groups for every position that has radio configs, provided
     * some system can chain radios. A follow-up cell is added while the unit allows several and
     * its ordinal is below the maximum: with a maximum of 3, ordinal 2 adds a cell and ordinal 3
     * does not.
     */
    private void applyRadioSelection(ConfigContext config, HWSelectionPanel cell) {
        int guard = HWSelectionPanel.guard;
        cell.setAddingView(false);
        Module module = cell.getModule();
        // The false argument is passed through to the selection model unchanged.
        selectionModel.select(config, config.getConfigurationSet(), false);
        HardwareUnit model = createRadioHwModel(config);
        module.setHwModel(model);
        int currentCount = model.getOrdinal();
        int systemNumber = getSystemNumberOf(config);
        if (currentCount == 1 && hasAvailableRadio()) {
            int position = 1;
            do {
                if (position > countRadios(systemNumber)) {
                    break;
                }
                addRadioIfMissing(config, systemNumber, position);
                position++;
            } while (guard == 0);
        }
        int max = getMaxRadiosFor(config);
        if (model.allowsMultiple() && isChainingEnabled(systemNumber) && currentCount < max) {
            addRadioCellFor(cell);
        }
        module.setHollow(false);
    }

    /**
     * addSlotCell does nothing when a group already exists, so this adds a chain group only when
     * the set holds a radio at that position, system and distance and no group is there yet.
     */
    public void addRadioIfMissing(ConfigContext config, int systemNumber, int position) {
        int distance = HWSelectionUtil.getDistance(config);
        if (containsRadioEntry(config.getConfigurationSet(), position, systemNumber, distance)) {
            addRadioSlot(position, systemNumber, distance);
        }
    }

    /**
     * Puts an FSP config into its parent's system module, reusing the module's FSP widget with
     * that number or creating a new one. Expects findCellFor to find the parent's system cell;
     * dual-module cells are unwrapped to their inner system panel. This cabinet is registered on
     * the config's set in both branches.
     */
    public void attachFsp(ConfigContext config) {
        ModuleSystem system = getSystemOf(findCellFor(config.getParentConfig()));
        HwSubUnit subUnit = new FspHwModel(config);
        subUnit.setSystem(system.getSystemUnit());
        ModuleFSP fsp = system.getFspModule(config.getNumber());
        if (fsp != null) {
            fsp.setHwModel(subUnit);
            if (HWSelectionPanel.guard == 0) {
                config.getConfigurationSet().addListener(this);
                return;
            }
        }
        ModuleFSP newFsp = new ModuleFSP();
        newFsp.setValues(this, null, subUnit);
        system.setFSPModule(newFsp);
        config.getConfigurationSet().addListener(this);
    }

    /**
     * Puts a sub-TRS config into the system module of the first active cell, reusing its
     * sub-module or creating one; the active cell's module must be a ModuleSystem. Does nothing
     * when no cell is active.
     */
    private void addSystemChild(ConfigContext config) {
        HWSelectionPanel cell = findSelectedCell();
        if (cell != null) {
            ModuleSystem system = (ModuleSystem) cell.getModule();
            SubTrsHwModel model = new SubTrsHwModel(config, system.getSystemUnit());
            attach: {
                if (system.getSubModule() != null) {
                    system.getSubModule().setHwModel(model);
                    if (HWSelectionPanel.guard == 0) {
                        break attach;
                    }
                }
                ModuleSystemSubTRS subTrs = new ModuleSystemSubTRS();
                subTrs.setValues(this, null, model);
                system.setSubModule(subTrs);
            }
            // The listener is removed around the selection model refresh, so events raised during
            // that refresh are not delivered to this cabinet.
            config.getConfigurationSet().removeListener(this);
            selectionModel.refresh();
            config.getConfigurationSet().addListener(this);
        }
    }

    /**
     * Skipped for the site's own model while the hardware model is locked. Otherwise adds BTS
     * property configs as children, resets the system's unit and refreshes the radios; the module
     * must be a SingleBoxModuleSystem for the final cast.
     */
    private void attachModuleSystem(ConfigContext config, Module module) {
        if (isOwnModel(config)) {
            return;
        }
        attachBtsProperties(config);
        module.getHwUnit().reset();
        ((SingleBoxModuleSystem) module).refreshRadios();
    }

    /**
     * Both conditions must hold: a locked hardware model and an identifier equal to the selection
     * model's own one.
     */
    protected boolean isOwnModel(ConfigContext config) {
        return getModuleSite().getHwModel().isLocked()
                && config.getIdentifier().equals(((HWConfigurationModel) selectionModel).getOwnIdentifier());
    }

    /**
     * Turns each radio property of the config's product into a new child config numbered by its
     * 1-based position, registers it with the selection model and adds it to the set and to the
     * config. Null entries are logged and skipped but still use up a number: [A, null, B] numbers
     * A as 1 and B as 3.
     */
    private void attachBtsProperties(ConfigContext config) {
        int guard = HWSelectionPanel.guard;
        List<BtsProperty> properties = findBtsProperties(config);
        int i = 0;
        while (i < properties.size()) {
            BtsProperty property = properties.get(i);
            ConfigContext btsProperty = null;
            if (property != null) {
                // Description comes from the property code and code from the product code, which
                // is also stored under STRINGS[37]; STRINGS[35] links the child to the parent's
                // number.
                btsProperty = new ConfigNode(property.getType(), property.getName(), i + 1);
            }
            attach: {
                if (btsProperty != null) {
                    btsProperty.setDescription(property.getCode());
                    btsProperty.setCode(property.getProductCode());
                    btsProperty.setAttribute(STRINGS[37], property.getProductCode());
                    selectionModel.register(btsProperty);
                    btsProperty.setAttribute(STRINGS[35], String.valueOf(config.getNumber()));
                    config.getConfigurationSet().addConfig(btsProperty);
                    config.addChild(btsProperty);
                    if (guard == 0) {
                        break attach;
                    }
                }
                Logger.getLogger(getClass()).warn(STRINGS[36] + config.getName());
            }
            i++;
            if (guard != 0) {
                break;
            }
        }
    }

    /**
     * Clears the single box's radio widgets, detaches and removes each radio unit and any sub-unit
     * from its system model, then rebuilds from BTS properties through attachModuleSystem.
     */
    private void resetSingleBox(ConfigContext config, SingleBoxModuleSystem system) {
        int guard = HWSelectionPanel.guard;
        for (ModuleRadio radio : system.getRadios()) {
            system.remove(radio);
            if (guard != 0) {
                break;
            }
        }
        system.getRadios().clear();
        HwUnit2 model = system.getSystemUnit();
        List<HardwareUnit> units = model.getRadioUnits();
        // Iterates a copy so removeUnit changing the unit list cannot disturb the loop.
        for (HardwareUnit unit : new ArrayList<>(units)) {
            unit.detach();
            model.removeUnit((HwUnit) unit);
            if (guard != 0) {
                break;
            }
        }
        if (model.getSubUnit() != null) {
            model.removeUnit(model.getSubUnit());
        }
        attachModuleSystem(config, (Module) system);
    }

    /**
     * Gives an empty list when the config's product code has no property entry. Otherwise keeps
     * children that have a STRINGS[0] value and a STRINGS[1] value of radio type, resolving each
     * again by its own code, which can yield null entries.
     */
    private List<BtsProperty> findBtsProperties(ConfigContext config) {
        int guard = HWSelectionPanel.guard;
        List properties = new ArrayList<>();
        if (HWConfigurationModel.getProperties().getProperty(config.getProductCode()) != null) {
            properties = HWConfigurationModel.getProperties().getProperty(config.getProductCode()).getChildren();
        }
        List result = new ArrayList<>();
        for (BtsProperty property : (List<BtsProperty>) properties) {
            if (property.getValue(STRINGS[0]) != null && isRadioType(property.getValue(STRINGS[1]))) {
                result.add(HWConfigurationModel.getProperties().getProperty(property.getCode()));
            }
            if (guard != 0) {
                break;
            }
        }
        return result;
    }

    /**
     * Highest-ordinal radio config at the position within the system; radios of other systems are
     * skipped, the earlier one wins ties, and null means none.
     */
    private HardwareUnit findMaxRadio(ConfigurationSet configs, int position, int systemNumber) {
        int guard = HWSelectionPanel.guard;
        HardwareUnit best = null;
        for (ConfigContext config : (List<ConfigContext>) (List) configs.getConfigs()) {
            compare: {
                if (isRadioType(config.getType()) && config.getNumber() == position) {
                    HardwareUnit current = new HardwareUnit(config, -2L);
                    if (getSystemNumberOf(config) != systemNumber && guard == 0) {
                        continue;
                    }
                    if (best == null) {
                        best = current;
                        if (guard == 0) {
                            break compare;
                        }
                    }
                    if (best.getOrdinal() < current.getOrdinal()) {
                        best = current;
                    }
                }
            }
            if (guard != 0) {
                break;
            }
        }
        return best;
    }

    /**
     * Mirror of findMaxRadio that keeps the lowest ordinal; a null set yields null.
     */
    private HardwareUnit findMinRadio(ConfigurationSet configs, int position, int systemNumber) {
        int guard = HWSelectionPanel.guard;
        if (configs == null) {
            return null;
        }
        HardwareUnit best = null;
        for (ConfigContext config : (List<ConfigContext>) (List) configs.getConfigs()) {
            compare: {
                if (isRadioType(config.getType()) && config.getNumber() == position) {
                    HardwareUnit current = new HardwareUnit(config, -2L);
                    if (getSystemNumberOf(config) != systemNumber && guard == 0) {
                        continue;
                    }
                    if (best == null) {
                        best = current;
                        if (guard == 0) {
                            break compare;
                        }
                    }
                    if (best.getOrdinal() > current.getOrdinal()) {
                        best = current;
                    }
                }
            }
            if (guard != 0) {
                break;
            }
        }
        return best;
    }

    /**
     * True when system 1 or system 2 is present and has chaining enabled; no higher system numbers
     * are checked.
     */
    protected boolean hasAvailableRadio() {
        int guard = HWSelectionPanel.guard;
        boolean available = false;
        int i = 1;
        while (i <= 2) {
            available = available || isSystemPresent(i) && isChainingEnabled(i);
            i++;
            if (guard != 0) {
                break;
            }
        }
        return available;
    }

    /**
     * Returns true once any checked position reports a radio. The first block tries positions 1 to
     * maxAllowed for systemId, so zero or a negative value checks nothing; the second tries
     * positions 1 and 2, each also used as the system number for the presence test.
     */
    protected boolean hasRadioSpace(int systemId, boolean twoAvailable, boolean rel4Available, int maxAllowed) {
        int guard = HWSelectionPanel.guard;
        boolean busy = false;
        if (twoAvailable) {
            int limit = maxAllowed;
            int position = 1;
            do {
                if (position > limit) {
                    break;
                }
                busy = busy || isSystemAvailable(systemId) && hasRadioAt(position, twoAvailable, rel4Available);
                position++;
            } while (guard == 0);
        }
        if (rel4Available) {
            int limit = 2;
            int position = 1;
            do {
                if (position > limit) {
                    return busy;
                }
                busy = busy || isSystemPresent(position) && hasRadioAt(position, twoAvailable, rel4Available);
                position++;
            } while (guard == 0);
        }
        return busy;
    }

    /**
     * True only when type, position, system number and distance all match one config.
     */
    protected boolean containsRadioEntry(ConfigurationSet configs, int position, int systemNumber, int distance) {
        int guard = HWSelectionPanel.guard;
        for (ConfigContext config : (List<ConfigContext>) (List) configs.getConfigs()) {
            if (isRadioType(config.getType()) && config.getNumber() == position
                    && systemNumber == getSystemNumberOf(config) && distance == HWSelectionUtil.getDistance(config)) {
                return true;
            }
            if (guard != 0) {
                break;
            }
        }
        return false;
    }

    /**
     * Counts radio cells of the system at distance 0, follow-up cells included; several loops use
     * this count as the upper bound of radio positions.
     */
    protected int countRadios(int systemNumber) {
        int guard = HWSelectionPanel.guard;
        int total = 0;
        for (HWSelectionPanel cell : cells) {
            if (cell instanceof RadioPanel && cell.getModule().getXmlElement().getSystemNumber() == systemNumber
                    && cell.getModule().getXmlElement().getSlotInfo().getDistance() == 0) {
                total++;
            }
            if (guard != 0) {
                break;
            }
        }
        return total;
    }

    /**
     * First cell reporting itself active, or null.
     */
    private HWSelectionPanel findSelectedCell() {
        int guard = HWSelectionPanel.guard;
        for (HWSelectionPanel cell : cells) {
            if (cell.isActive()) {
                return cell;
            }
            if (guard != 0) {
                break;
            }
        }
        return null;
    }

    /**
     * Finds the system cell for a system config: tagalong configs match a rel4 indoor system unit,
     * others a ModuleSystem system unit with the same number, both by identifier and only when the
     * unit is not a placeholder. The tagalong flag comes from the STRINGS[29] attribute.
     */
    private HWSelectionPanel findCellFor(ConfigContext config) {
        int guard = HWSelectionPanel.guard;
        boolean tagalong = "".equalsIgnoreCase(config.getAttribute(STRINGS[29]));
        String identifier = "";
        // Unnamed configs keep an empty identifier here.
        if (config.getName() != null) {
            identifier = config.getIdentifier();
        }
        for (HWSelectionPanel cell : cells) {
            Module module = cell.getModule();
            HwUnit model = module.getHwUnit();
            String modelIdentifier = null;
            if (model != null) {
                modelIdentifier = model.getIdentifier();
            }
            // The identifier test precedes the placeholder test, so the HwUnit2 cast is reached
            // only for cells with a model.
            if (module instanceof Rel4ModuleSystemIndoor && tagalong
                    && module.getModuleType().equals(HWModelTypes.SYSTEM_UNIT) && identifier.equals(modelIdentifier)
                    && !((HwUnit2) module.getHwUnit()).isPlaceholder()) {
                return cell;
            }
            if (module instanceof ModuleSystem && !tagalong
                    && module.getModuleType().equals(HWModelTypes.SYSTEM_UNIT)
                    && module.getNumber() == config.getNumber() && identifier.equals(modelIdentifier)
                    && !((HwUnit2) module.getHwUnit()).isPlaceholder()) {
                return cell;
            }
            if (guard != 0) {
                break;
            }
        }
        return null;
    }

    /**
     * Dual-module cells wrap a system panel; any other cell must hold a ModuleSystem directly.
     */
    private ModuleSystem getSystemOf(HWSelectionPanel cell) {
        if (cell instanceof DualModuleSelectionPanel) {
            return (ModuleSystem) ((DualModuleSelectionPanel) cell).getSystemPanel().getModule();
        }
        return (ModuleSystem) cell.getModule();
    }

    /**
     * Ensures a chain button for the system, looked up by number or, with a cell, by number and
     * the cell's XML type. A new button is a CabinetSystemTwoPanel for dual cells and an
     * RfChainPanel otherwise; it starts selected and expanded, visible like its cell or visible
     * without one. Afterwards every button is enabled or disabled from its contents.
     */
    private void updateChainButtons(int systemNumber, HWSelectionPanel cell) {
        int guard = HWSelectionPanel.guard;
        ModuleChainPanel button;
        if (cell == null) {
            button = findChainButton(systemNumber);
        } else {
            button = findChainButton(systemNumber, cell.getModule().getXmlElement().getType());
        }
        if (button == null) {
            ModuleChainPanel newButton = createChainButton(systemNumber, cell);
            getChainButtons().add(newButton);
            newButton.setSelected(true);
            visibility: {
                // Only dual cells produce CabinetSystemTwoPanel, so the cell here is never null.
                if (newButton instanceof CabinetSystemTwoPanel) {
                    newButton.setVisible(cell.isVisible());
                    if (guard == 0) {
                        break visibility;
                    }
                }
                if (cell == null) {
                    newButton.setVisible(true);
                    if (guard != 0) {
                        newButton.setVisible(cell.isVisible());
                    }
                } else {
                    newButton.setVisible(cell.isVisible());
                }
            }
            newButton.setChainExpanded(true);
            add(newButton);
        }
        for (ModuleChainPanel chainButton : getChainButtons()) {
            enable: {
                if (chainButton instanceof RfChainPanel) {
                    RfChainPanel rfButton = (RfChainPanel) chainButton;
                    // An RfChainPanel without a system and without chains is disabled; any other
                    // RfChainPanel is enabled.
                    if (rfButton.getSystem() == null && rfButton.getChains().size() == 0) {
                        rfButton.setEnabled(false);
                        if (guard != 0) {
                            rfButton.setEnabled(true);
                        }
                    } else {
                        rfButton.setEnabled(true);
                    }
                    if (guard == 0) {
                        break enable;
                    }
                }
                if (chainButton instanceof CabinetSystemTwoPanel) {
                    CabinetSystemTwoPanel system2Button = (CabinetSystemTwoPanel) chainButton;
                    // A system-two button is disabled when its first system is null and it has no
                    // chains.
                    if (system2Button.getSystems().get(0) == null && system2Button.getChains().size() == 0) {
                        system2Button.setEnabled(false);
                        if (guard != 0) {
                            system2Button.setEnabled(true);
                        }
                    } else {
                        system2Button.setEnabled(true);
                    }
                }
            }
            if (guard != 0) {
                break;
            }
        }
    }

    /**
     * Only while chains are locked, ensures a chain group for every radio position of each system
     * up to the number of chain buttons, wherever the cabinet's set holds a radio there.
     */
    protected void refreshChains() {
        int guard = HWSelectionPanel.guard;
        if (isChainLocked()) {
            int systemNumber = 1;
            while (systemNumber <= getChainButtons().size()) {
                int position = 1;
                while (position <= countRadios(systemNumber)) {
                    if (findMinRadio(getCabinet().getConfigurationSet(), position, systemNumber) != null) {
                        refreshRadioSlot(position, systemNumber);
                    }
                    position++;
                    if (guard != 0) {
                        break;
                    }
                }
                systemNumber++;
                if (guard != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Distance 0 is assumed for chain groups created this way.
     */
    private void refreshRadioSlot(int position, int systemNumber) {
        addSlotCell(position, systemNumber, 0, findRadioChain(position, systemNumber));
    }

    protected void addRadioSlot(int position, int systemNumber, int distance) {
        addSlotCell(position, systemNumber, distance, findRadioChainAt(position, systemNumber, distance, position));
    }

    /**
     * Does nothing when the chain exists. A new chain is recorded in the radio chain list and
     * copies its system button's selected state into both selection and visibility, or is selected
     * and visible with no button. It enters the container only when FeatureFlags.enabled is set.
     */
    public void addSlotCell(int position, int systemNumber, int distance, ModuleCell2 chain) {
        if (chain == null) {
            ModuleCell2 radioChain = createRadioChain(position, systemNumber, distance);
            getRadioChains().add(radioChain);
            if (findChainButton(systemNumber) != null) {
                radioChain.setSelected(findChainButton(systemNumber).isSelected());
                radioChain.setVisible(findChainButton(systemNumber).isSelected());
                if (HWSelectionPanel.guard != 0) {
                    radioChain.setSelected(true);
                    radioChain.setVisible(true);
                }
            } else {
                radioChain.setSelected(true);
                radioChain.setVisible(true);
            }
            if (!FeatureFlags.enabled) {
                return;
            }
            radioChain.setEnabled(true);
            // Inserted at the first radio cell of the slot; when none exists the index is -1,
            // which Container.add treats as appending at the end.
            add(radioChain, findRadioSlotIndex(position, systemNumber, distance));
        }
    }

    /**
     * Container index of the first cell with index 1 at the position, system and distance, or -1.
     */
    private int findRadioSlotIndex(int position, int systemNumber, int distance) {
        int guard = HWSelectionPanel.guard;
        for (HWSelectionPanel cell : cells) {
            if (cell.getIndex() == 1 && cell.module.getNumber() == position
                    && cell.module.getXmlElement().getSystemNumber() == systemNumber
                    && cell.module.getXmlElement().getSlotInfo().getDistance() == distance) {
                return indexOfComponent((Component) cell);
            }
            if (guard != 0) {
                break;
            }
        }
        return -1;
    }

    @Override
    protected void updateChains() {
    }

    /**
     * Looks the widget up by the model's type id among the cells.
     */
    @Override
    protected ModuleWidget findWidget(HwModel model) {
        return findWidgetByType(model.getTypeId());
    }

    /**
     * Dual cells get a CabinetSystemTwoPanel over their systems; every other case, including a
     * null cell, gets an RfChainPanel for the system number.
     */
    protected ModuleChainPanel createChainButton(int systemNumber, HWSelectionPanel cell) {
        if (cell instanceof DualModuleSelectionPanel) {
            DualModuleSelectionPanel dualSelection = (DualModuleSelectionPanel) cell;
            return new CabinetSystemTwoPanel(this, dualSelection.getSystems());
        }
        return new RfChainPanel(this, systemNumber);
    }

    protected ModuleCell2 createRadioChain(int position, int systemNumber, int distance) {
        return new HWSelectionRadioChain(this, position, systemNumber, distance, position);
    }

    /**
     * The maximum comes from the selection model by the config's slot number.
     */
    protected int getMaxRadiosFor(ConfigContext config) {
        return getMaxRadioCount(config.getNumber());
    }

    protected int getMaxRadioCount(int number) {
        return selectionModel.getMaxRadios(number);
    }

    /**
     * Inserts an empty follow-up radio cell right after the given cell, with index one higher. It
     * needs slot number at most getMaxChainCount, the feature flag, no empty follow-up cell
     * already in that slot, and a maximum above the slot's current radio cells. Example: slot 2
     * with a maximum of 3 and one existing cell gets a new cell with index 2.
     */
    protected void addRadioCellFor(HWSelectionPanel cell) {
        if (cell == null) {
            return;
        }
        XmlElement2 element = cell.getModule().getXmlElement();
        int number = element.getSlotInfo().getNumber();
        // The maximum test reads the cell's hardware unit, so the cell must hold one once the
        // earlier tests pass.
        if (number <= getMaxChainCount() && FeatureFlags.enabled && !isSiteBlocked(element)
                && getMaxRadiosFor((ConfigContext) cell.getHwUnit().getConfigItem()) > getRadioSlots(number,
                        element.getSystemNumber(), element.getSlotInfo().getDistance())) {
            int index = indexOfComponent((Component) cell);
            ModuleRadio radio = new ModuleRadio();
            RadioPanel radioPanel = createRadioPanel(cell, radio);
            // The combo name joins type name, system number, distance, slot number and the new
            // index.
            radioPanel.getComboBox().setName(element.getSlotInfo().getTypeName().replace("", "")
                    + element.getSystemNumber() + "" + element.getSlotInfo().getDistance() + ""
                    + element.getSlotInfo().getNumber() + "" + (cell.getIndex() + 1));
            radioPanel.setAddingView(true);
            radioPanel.setSize(radioPanel.getPreferredSize());
            radio.setValues(this, cell.module.getXmlElement(), null);
            // Placed directly after the source cell in the container, so layout shows it under
            // that cell; it is appended at the end of cells.
            add(radioPanel, index + 1);
            cells.add(radioPanel);
            return;
        }
    }

    /**
     * Upper slot number for adding follow-up cells and the number of positions hasConflict checks.
     */
    protected int getMaxChainCount() {
        return 6;
    }

    public RadioPanel createRadioPanel(HWSelectionPanel cell, ModuleRadio radio) {
        return new RadioPanel(this, radio, selectionModel, cell.getIndex() + 1);
    }

    /**
     * A slot counts as blocked while it already has an empty follow-up cell, which stops
     * addRadioCellFor from stacking a second one.
     */
    protected boolean isSiteBlocked(XmlElement2 element) {
        return hasBlockedRadio(element.getSlotInfo().getNumber(), element.getSystemNumber());
    }

    /**
     * True when a cell at the slot and system has no unit and an index above 1.
     */
    private boolean hasBlockedRadio(int number, int systemNumber) {
        int guard = HWSelectionPanel.guard;
        for (HWSelectionPanel cell : cells) {
            XmlElement2 element = cell.getModule().getXmlElement();
            if (element.getSlotInfo().getNumber() == number && element.getSystemNumber() == systemNumber
                    && cell.getHwUnit() == null && cell.getIndex() > 1) {
                return true;
            }
            if (guard != 0) {
                break;
            }
        }
        return false;
    }

    /**
     * Chains never lock in commissioning mode or without a selection model, and lock only with
     * FeatureFlags.enabled. In preselection mode the cabinet's radio chains decide; otherwise the
     * first system cell with a conflict locks, and in rel4 view only dual cells are examined.
     */
    @Override
    public boolean isChainLocked() {
        int guard = HWSelectionPanel.guard;
        if (commissioningMode) {
            return false;
        }
        boolean cabinetLock = false;
        if (getSelectionModel() == null) {
            return false;
        }
        if (((HWConfigurationModel) getSelectionModel()).isPreselectionMode()) {
            cabinetLock = getCabinetModel().hasRadioChains();
            if (guard == 0) {
                return FeatureFlags.enabled && cabinetLock;
            }
        }
        for (ModuleHwSelectionPanel systemCell : getSystemModules()) {
            if (rel4View && !(systemCell instanceof DualModuleSelectionPanel) && guard == 0) {
                continue;
            }
            cabinetLock = hasConflict(systemCell);
            if (cabinetLock && guard == 0 || guard != 0) {
                break;
            }
        }
        return FeatureFlags.enabled && cabinetLock;
    }

    /**
     * Reports a conflict when more than one radio sits at the same position of the system, for
     * positions 1 to getMaxChainCount. With getChainCount returning 0 here, an ordinary cell makes
     * one pass and a dual cell, starting at 1, checks nothing.
     */
    protected boolean hasConflict(ModuleHwSelectionPanel systemCell) {
        int guard = HWSelectionPanel.guard;
        boolean conflict = false;
        int maxChains = getMaxChainCount();
        // Dual cells compare against their inner system panel's module below.
        int systemIndex = systemCell instanceof DualModuleSelectionPanel ? 1 : 0;
        List radios = getRadioModules();
        int chainCount = getChainCount(systemCell);
        while (systemIndex <= chainCount) {
            int position = 1;
            while (position <= maxChains) {
                Module moduleForCheck;
                if (systemCell instanceof DualModuleSelectionPanel) {
                    moduleForCheck = ((DualModuleSelectionPanel) systemCell).getSystemPanel().getModule();
                } else {
                    moduleForCheck = systemCell.getModule();
                }
                if (countMatchingRadios(systemIndex, position, radios, moduleForCheck) > 1) {
                    conflict = true;
                    if (guard == 0) {
                        break;
                    }
                }
                position++;
                if (guard != 0) {
                    break;
                }
            }
            systemIndex++;
            if (guard != 0) {
                return conflict;
            }
        }
        return conflict;
    }

    public int getChainCount(ModuleHwSelectionPanel systemCell) {
        return 0;
    }

    /**
     * Counts radios at the position whose system number equals the check module's slot number, the
     * system module's slot number serving as its system number.
     */
    public int countMatchingRadios(int systemIndex, int position, List<ModuleRadio> radios, Module moduleForCheck) {
        int guard = HWSelectionPanel.guard;
        int equalSlots = 0;
        for (ModuleRadio radio : radios) {
            if (radio.getXmlElement().getSlotInfo().getNumber() == position
                    && moduleForCheck.getXmlElement().getSlotInfo().getNumber() == radio.getXmlElement()
                            .getSystemNumber()) {
                equalSlots++;
            }
            if (guard != 0) {
                break;
            }
        }
        return equalSlots;
    }

    @Override
    public boolean isSelectionCabinet() {
        return true;
    }

    /**
     * Every cell whose combo product code equals the given one is changed, not only the first.
     */
    public void setHWSelectoreEnabled(String productCode, boolean isEnabled) {
        int guard = HWSelectionPanel.guard;
        for (HWSelectionPanel cell : cells) {
            if (cell.getComboBox().getProductCode().equals(productCode)) {
                cell.getComboBox().setEnabled(isEnabled);
            }
            if (guard != 0) {
                break;
            }
        }
    }

    @Override
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }

    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    /**
     * No icon is shown, since getCabinetIcon returns this too.
     */
    public ImageIcon getEmptyIcon() {
        return null;
    }

    /**
     * Decides whether the system-2 chain button is shown; nothing happens when that button does
     * not exist. In preselection mode it is hidden while the cabinet has no system-2 unit;
     * otherwise it is shown when any of its children is visible, or else when a system module in
     * slot 2 has a system unit.
     */
    public void updateSystemTwoVisibility() {
        int guard = HWSelectionPanel.guard;
        if (findChainButton(2) == null) {
            return;
        }
        boolean show = false;
        if (((HWConfigurationModel) getSelectionModel()).isPreselectionMode()
                && getCabinetModel().getSystemUnit(2) == null) {
            show = false;
            if (guard == 0) {
                findChainButton(2).setVisible(show);
                return;
            }
        }
        for (ModuleComponent child : findChainButton(2).getChildren()) {
            if (child.asComponent().isVisible()) {
                show = true;
                if (guard == 0) {
                    break;
                }
            }
            if (guard != 0) {
                break;
            }
        }
        // If several system modules sit in slot 2, the last one decides.
        if (!show) {
            Iterator iterator = cells.iterator();
            do {
                if (!iterator.hasNext()) {
                    break;
                }
                HWSelectionPanel cell = (HWSelectionPanel) iterator.next();
                if (cell.module instanceof ModuleSystem) {
                    ModuleSystem system = (ModuleSystem) cell.module;
                    if (system.getXmlElement().getSlotInfo().getNumber() == 2) {
                        show = system.getSystemUnit() != null;
                    }
                }
            } while (guard == 0);
        }
        findChainButton(2).setVisible(show);
    }

    /**
     * Refreshes each cell, recomputes radio cell visibility and repaints the whole root pane when
     * attached to one.
     */
    @Override
    public void refreshCells() {
        int guard = HWSelectionPanel.guard;
        for (HWSelectionPanel cell : cells) {
            cell.refresh();
            if (guard != 0) {
                break;
            }
        }
        updateVisibility();
        if (getRootPane() != null) {
            getRootPane().repaint();
        }
    }

    /**
     * Collects the configs that belong to an element: same slot number, config type found inside
     * the element's type name as a substring, and for radios the system number in attribute
     * STRINGS[3] equal to the element's. Removed, hidden and excluded configs are skipped. An
     * empty result becomes a single null, so callers always build at least one cell.
     */
    protected List<ConfigContext> findCandidates(XmlElement2 element) {
        int guard = HWSelectionPanel.guard;
        List configs = getConfigurationSet().getConfigs();
        List<ConfigContext> list = new ArrayList<>();
        for (ConfigContext config : (List<ConfigContext>) configs) {
            if (HWModelChecks.isRemoved(config) && guard == 0 || HWModelChecks.isHidden(config)
                    || HWModelChecks.isExcluded(config) && guard == 0) {
                continue;
            }
            if (element.getSlotInfo().getNumber() == config.getNumber()
                    && element.getSlotInfo().getTypeName().contains(config.getType())
                    && (!isRadioType(config.getType())
                            || element.getSystemNumber() == ParseUtil.toInt(config.getAttribute(STRINGS[3])))) {
                list.add(config);
            }
            if (guard != 0) {
                break;
            }
        }
        if (list.size() == 0) {
            list.add(null);
        }
        return list;
    }

    /**
     * Finds the cell that shows a config. Tagalong RO units map to the first rel4 indoor system
     * cell; others need the same slot number and distance, a type name containing the config type,
     * and a matching index and system number, where values below 1 match any cell. Removed configs
     * give null.
     */
    protected HWSelectionPanel findCellForNode(ConfigContext config) {
        int guard = HWSelectionPanel.guard;
        if (HWModelChecks.isRemoved(config)) {
            return null;
        }
        boolean isTagalong = HWSelectionUtil.isTagalong(config);
        boolean isRoUnit = HWSelectionUtil.isRoUnit(config);
        // Index read from attribute STRINGS[19]; 0 accepts any cell index.
        int index = ParseUtil.toInt(config.getAttribute(STRINGS[19]));
        int systemNumber = getSystemNumberOf(config);
        int number = config.getNumber();
        String type = config.getType();
        int distance = HWSelectionUtil.getDistance(config);
        for (HWSelectionPanel cell : cells) {
            Module module = cell.module;
            if (isTagalong && isRoUnit) {
                if (module instanceof Rel4ModuleSystemIndoor) {
                    return cell;
                }
            } else if (module != null && module.getXmlElement() != null) {
                ModuleSlotInfo slotInfo = module.getXmlElement().getSlotInfo();
                if (slotInfo.getNumber() == number && slotInfo.getDistance() == distance
                        && slotInfo.getTypeName().contains(type) && (index < 1 || index == cell.getIndex())
                        && (systemNumber < 1 || systemNumber == cell.getSystemNumber())) {
                    return cell;
                }
                if (guard != 0) {
                    Logger.getLogger(getClass()).warn(STRINGS[20]);
                }
            } else {
                Logger.getLogger(getClass()).warn(STRINGS[20]);
            }
            if (guard != 0) {
                break;
            }
        }
        return null;
    }

    /**
     * With an index below 1 any index and any system match; otherwise both the index and the
     * system number must match.
     */
    private HWSelectionPanel findRadioPanel(int number, String type, int systemNumber, int distance, int index) {
        int guard = HWSelectionPanel.guard;
        for (HWSelectionPanel cell : cells) {
            Module module = cell.module;
            if (module != null && module.getXmlElement() != null) {
                ModuleSlotInfo slotInfo = module.getXmlElement().getSlotInfo();
                if (slotInfo.getNumber() == number && slotInfo.getTypeName().contains(type)
                        && slotInfo.getDistance() == distance && (index < 1
                                || index == cell.getIndex() && module.getXmlElement().getSystemNumber() == systemNumber)) {
                    return cell;
                }
                if (guard != 0) {
                    Logger.getLogger(getClass()).warn(STRINGS[33]);
                }
            } else {
                Logger.getLogger(getClass()).warn(STRINGS[33]);
            }
            if (guard != 0) {
                break;
            }
        }
        return null;
    }

    /**
     * Counts radio cells at the slot, system and distance, all indices included; the type test is
     * exact equality, unlike the substring tests elsewhere.
     */
    private int getRadioSlots(int number, int systemNumber, int distance) {
        int guard = HWSelectionPanel.guard;
        int size = 0;
        for (HWSelectionPanel cell : cells) {
            Module module = cell.module;
            if (module != null && module.getXmlElement() != null) {
                ModuleSlotInfo slotInfo = module.getXmlElement().getSlotInfo();
                if (slotInfo.getNumber() == number && isRadioType(slotInfo.getTypeName())
                        && module.getXmlElement().getSystemNumber() == systemNumber
                        && slotInfo.getDistance() == distance) {
                    size++;
                }
            }
            if (guard != 0) {
                break;
            }
        }
        return size;
    }

    /**
     * First cell at the slot whose type name contains STRINGS[9]; the layout places the second
     * chain button under it.
     */
    private HWSelectionPanel findAnchorCell(int number) {
        int guard = HWSelectionPanel.guard;
        for (HWSelectionPanel cell : cells) {
            Module module = cell.module;
            if (module != null && module.getXmlElement() != null) {
                ModuleSlotInfo slotInfo = module.getXmlElement().getSlotInfo();
                if (slotInfo.getNumber() == number && slotInfo.getTypeName().contains(STRINGS[9])) {
                    return cell;
                }
                if (guard != 0) {
                    Logger.getLogger(getClass()).warn(STRINGS[8]);
                }
            } else {
                Logger.getLogger(getClass()).warn(STRINGS[8]);
            }
            if (guard != 0) {
                break;
            }
        }
        return null;
    }

    /**
     * Replaces any open balloon with one for the alarm on the given chain button, after scrolling
     * the target into view; a null kind just closes it. The slot is kept so layoutContainer can
     * recreate the balloon at the target's new position.
     */
    @Override
    public void showBalloon(int chainButtonNumber, AlarmKind kind) {
        if (balloon != null) {
            balloon.close();
        }
        if (kind == null) {
            balloon = null;
            return;
        }
        this.balloonSlot = chainButtonNumber;
        JComponent hoverComponent = getBalloonTarget(this.balloonSlot);
        if (hoverComponent != null) {
            scrollIntoView(hoverComponent.getParent(), hoverComponent.getBounds());
            balloon = new Balloon(hoverComponent, null, kind.getTitle(), kind.getDescription(), kind.getDetails());
            balloon.display();
        }
    }

    /**
     * Compares by identity with each cell's module and requires the cell to be visible.
     */
    @Override
    protected boolean isWidgetShown(ModuleWidget widget) {
        int guard = HWSelectionPanel.guard;
        if (cells == null) {
            return false;
        }
        for (HWSelectionPanel cell : cells) {
            if (cell.module == widget && cell.isVisible()) {
                return true;
            }
            if (guard != 0) {
                break;
            }
        }
        return false;
    }

    /**
     * First cell module whose unit has the type id, or null.
     */
    protected ModuleWidget findWidgetByType(int typeId) {
        int guard = HWSelectionPanel.guard;
        for (HWSelectionPanel cell : cells) {
            if (cell.module.getHwUnit() != null && cell.module.getHwUnit().getTypeId() == typeId) {
                return cell.module;
            }
            if (guard != 0) {
                break;
            }
        }
        return null;
    }

    /**
     * Among the system's chains of the type in STRINGS[7], picks the one with the lowest rankOf;
     * ties keep the earlier chain.
     */
    private ModuleCell2 findFirstCandidate(int systemNumber) {
        int guard = HWSelectionPanel.guard;
        List chains = findRadioChains(systemNumber, STRINGS[7]);
        ModuleCell2 bestCandidate = null;
        for (ModuleCell2 currentChain : (List<ModuleCell2>) chains) {
            compare: {
                if (bestCandidate == null) {
                    bestCandidate = currentChain;
                    if (guard == 0) {
                        break compare;
                    }
                }
                if (bestCandidate != null && rankOf(bestCandidate.getDistance(), bestCandidate.getPosition())
                        > rankOf(currentChain.getDistance(), currentChain.getPosition())) {
                    bestCandidate = currentChain;
                }
            }
            if (guard != 0) {
                break;
            }
        }
        return bestCandidate;
    }

    /**
     * Among the visible children of the system's chain button, picks the chain or radio panel with
     * the lowest rankOf, starting from 999 so ranks of 999 or more never win. Empty radio panels
     * with a hidden combo are skipped. Example: a chain at position 2 and a radio at position 1
     * select the radio.
     */
    private Component findFirstVisibleComponent(int systemNumber) {
        int guard = HWSelectionPanel.guard;
        ModuleChainPanel chainButton = findChainButton(systemNumber);
        if (chainButton == null) {
            return null;
        }
        int minimumRank = 999;
        Component selectedComponent = null;
        List children = chainButton.getChildren();
        int i = 0;
        while (i < children.size()) {
            ModuleComponent child = (ModuleComponent) children.get(i);
            rank: {
                if (child.asComponent().isVisible() || guard != 0) {
                    if (child instanceof ModuleCell2) {
                        ModuleCell2 chain = (ModuleCell2) child;
                        if (minimumRank > rankOf(chain.getDistance(), chain.getPosition())) {
                            minimumRank = rankOf(chain.getDistance(), chain.getPosition());
                            selectedComponent = chain.asComponent();
                        }
                        if (guard == 0) {
                            break rank;
                        }
                    }
                    if (child instanceof RadioPanel) {
                        RadioPanel radioPanel = (RadioPanel) child;
                        ModuleSlotInfo slotInfo = radioPanel.getModule().getXmlElement().getSlotInfo();
                        if (radioPanel.getHwUnit() == null) {
                            if (!radioPanel.getComboBox().isVisible() && guard == 0) {
                                break rank;
                            }
                            int number = radioPanel.getModule().getXmlElement().getSlotInfo().getNumber();
                            if (minimumRank > rankOf(slotInfo.getDistance(), number)) {
                                minimumRank = rankOf(slotInfo.getDistance(), number);
                                selectedComponent = radioPanel;
                            }
                            if (guard == 0) {
                                break rank;
                            }
                        }
                        if (minimumRank > rankOf(slotInfo.getDistance(), slotInfo.getNumber())) {
                            minimumRank = rankOf(slotInfo.getDistance(), slotInfo.getNumber());
                            selectedComponent = radioPanel;
                        }
                    }
                }
            }
            i++;
            if (guard != 0) {
                break;
            }
        }
        return selectedComponent;
    }

    /**
     * Ranks by position alone, ignoring distance; both finders above and the layout's extra
     * spacing depend on it.
     */
    public int rankOf(int distance, int position) {
        return position;
    }

    /**
     * Registered in the constructor, but property events take no action.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
    }

    public void setHWSelectionItem(HwSelectionItem selectionItem) {
        this.selectionItem = selectionItem;
    }

    public HwSelectionItem getSelectionItem() {
        return selectionItem;
    }

    /**
     * Special system configs are handled before the cell update, so chain groups and radios exist
     * when updateCell runs.
     */
    public void onHwModelChanged(ConfigContext config) {
        handleSpecialCell(config);
        updateCell(config);
    }

    /**
     * Updates the cell of a radio config: its model takes the new values, a first single radio
     * drops the cells after it and refreshes the site, and a system that can chain gets its chain
     * groups refreshed plus a follow-up cell while the index is below the maximum. Example: index
     * 2 with a maximum of 3 and a multi-unit radio adds cell 3. A system that cannot chain gets
     * refreshAndSync at the end.
     */
    protected void updateCell(ConfigContext config) {
        if (!isRadioType(config.getType())) {
            return;
        }
        HWSelectionPanel cell = findCellForNode(config);
        if (cell == null) {
            return;
        }
        int systemNumber = cell.getModule().getXmlElement().getSystemNumber();
        HwUnit model = cell.module.getHwUnit();
        // The existing model is updated in place, so its identity stays the same.
        model.update(config);
        int currentIndex = cell.getIndex();
        if (currentIndex == 1 && !model.allowsMultiple()) {
            refreshAndSync(config, currentIndex);
        }
        if (isSystemPresent(systemNumber) && isChainingEnabled(systemNumber)) {
            refreshChainsFor(config);
            if (!model.allowsMultiple() || currentIndex >= getMaxRadioCount(cell.module.getNumber())) {
                return;
            }
            addRadioCellFor(cell);
            if (HWSelectionPanel.guard == 0) {
                return;
            }
        }
        refreshAndSync(config, currentIndex);
    }

    /**
     * Handles only configs of the type in STRINGS[32]: the level cache is emptied first. With
     * attribute STRINGS[31] equal to STRINGS[30], system 1 is treated as a single box and attached
     * or reset. A system that is absent or cannot chain loses its chain groups, unless chains are
     * locked, and its follow-up cells; otherwise each position with radio configs gets a chain
     * group and, where allowed, a follow-up cell.
     */
    protected void handleSpecialCell(ConfigContext config) {
        int guard = HWSelectionPanel.guard;
        if (STRINGS[32].equals(config.getType())) {
            HWConfigurationModel.levelCache.clear();
            if (STRINGS[30].equals(config.getAttribute(STRINGS[31]))) {
                // System module 1 must be a SingleBoxModuleSystem here.
                SingleBoxModuleSystem system = (SingleBoxModuleSystem) getSystemModule(1);
                if (system.getRadios().size() == 0) {
                    attachModuleSystem(config, (Module) system);
                    if (guard != 0) {
                        resetSingleBox(config, system);
                    }
                } else {
                    resetSingleBox(config, system);
                }
                if (guard == 0) {
                    return;
                }
            }
            if (!isSystemPresent(config.getNumber()) || !isChainingEnabled(config.getNumber())) {
                int i = 1;
                while (i <= countRadios(config.getNumber())) {
                    if (!isChainLocked()) {
                        removeCellAt(i, config.getNumber(), config);
                    }
                    HardwareUnit radio = findMinRadio(config.getConfigurationSet(), i, config.getNumber());
                    if (radio != null) {
                        removeExtraRadios(radio.getConfig(), 1);
                    }
                    i++;
                    if (guard != 0) {
                        break;
                    }
                }
                if (guard == 0) {
                    return;
                }
            }
            int i = 1;
            do {
                if (i > countRadios(config.getNumber())) {
                    return;
                }
                int number = config.getNumber();
                if (containsRadioEntry(config.getConfigurationSet(), i, number, HWSelectionUtil.getDistance(config))) {
                    addRadioSlot(i, number, HWSelectionUtil.getDistance(config));
                    int max = getMaxRadioCount(i);
                    HardwareUnit candidate = findMaxRadio(config.getConfigurationSet(), i, number);
                    if (candidate != null && candidate.allowsMultiple() && isChainingEnabled(number)
                            && candidate.getOrdinal() < max) {
                        addRadioCellFor(findCellForNode(candidate.getConfig()));
                    }
                }
                i++;
            } while (guard == 0);
        }
    }

    /**
     * Like refreshChains, but not limited to locked chains and reading radios from the config's
     * own set.
     */
    public void refreshChainsFor(ConfigContext config) {
        int guard = HWSelectionPanel.guard;
        int systemNumber = 1;
        while (systemNumber <= getChainButtons().size()) {
            int position = 1;
            while (position <= countRadios(systemNumber)) {
                if (findMinRadio(config.getConfigurationSet(), position, systemNumber) != null) {
                    refreshRadioSlot(position, systemNumber);
                }
                position++;
                if (guard != 0) {
                    break;
                }
            }
            systemNumber++;
            if (guard != 0) {
                return;
            }
        }
    }

    /**
     * Drops the cells after the given index, then the system's chain groups unless chains are
     * locked.
     */
    private void refreshAndSync(ConfigContext config, int currentIndex) {
        removeExtraRadios(config, currentIndex);
        refreshSiteCells(getSystemNumberOf(config));
    }

    public void refreshSite(Module module) {
        refreshSiteCells(module.getXmlElement().getSystemNumber());
    }

    /**
     * Removes chain groups for each radio position of the system while chains are not locked; the
     * lock is checked again on every pass.
     */
    public void refreshSiteCells(int systemNumber) {
        int guard = HWSelectionPanel.guard;
        int i = 1;
        while (i <= countRadios(systemNumber)) {
            if (!isChainLocked()) {
                removeCell(i, systemNumber);
            }
            i++;
            if (guard != 0) {
                break;
            }
        }
    }

    @Override
    public Icon getCabinetIcon() {
        return getEmptyIcon();
    }

    /**
     * Radio model used by selection cells: virtual, not deletable, with no input or output units,
     * and reading its system number from its own config attribute.
     */
    private static class RadioHwModel extends HardwareUnit {
        private static final String NUMBER_KEY = unmask("", 1, 6, 64, 49, 32);

        public RadioHwModel(ConfigContext config) {
            super(config, -1L);
        }

        @Override
        public boolean isSelectionModel() {
            return true;
        }

        @Override
        public String getLabel() {
            return formatName("");
        }

        @Override
        public int getSystemNumber() {
            return ParseUtil.toInt(getConfig().getAttribute(NUMBER_KEY));
        }

        /**
         * On a product change, or always in commissioning mode, the old antennas lose their
         * observers and are dropped before the superclass merges the new values.
         */
        @Override
        public void update(ConfigItem item) {
            if (item instanceof ConfigContext) {
                if (!productCode.equals(((ConfigContext) item).getProductCode())
                        || HWSelectionCabinetController.commissioningMode) {
                    clearAntennas();
                }
                super.update(item);
            }
        }

        private void clearAntennas() {
            int guard = HWSelectionPanel.guard;
            for (AntennaEntry antenna : getAntennas()) {
                antenna.deleteObservers();
                if (guard != 0) {
                    break;
                }
            }
            getAntennas().clear();
        }

        @Override
        public boolean isVirtual() {
            return true;
        }

        @Override
        public boolean isDeletable() {
            return false;
        }

        @Override
        public List<HwUnit> getInputUnits() {
            return new ArrayList<>();
        }

        @Override
        public List<HwUnit> getOutputUnits() {
            return new ArrayList<>();
        }
    }

    /**
     * FSP sub-unit model marked as selection-only and virtual.
     */
    private static class FspHwModel extends HwSubUnit {
        public FspHwModel(ConfigContext config) {
            super(config, -1L);
        }

        @Override
        public boolean isSelectionModel() {
            return true;
        }

        @Override
        public boolean isVirtual() {
            return true;
        }
    }

    /**
     * Sub-TRS model bound to the system model it was created for; equals and hashCode keep the
     * superclass behaviour.
     */
    private static class SubTrsHwModel extends HwModelItem {
        private HwUnit2 systemModel;

        public SubTrsHwModel(ConfigContext config, HwUnit2 systemModel) {
            super(config, -1L);
            this.systemModel = systemModel;
        }

        @Override
        public boolean isSelectionModel() {
            return true;
        }

        @Override
        public boolean isVirtual() {
            return true;
        }

        @Override
        protected HwUnit2 getSystemModel() {
            return systemModel;
        }

        @Override
        public boolean equals(Object obj) {
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }

    /**
     * Top-level system model with no parent; when HwUnit2 builds child models through the two
     * factory hooks below, they are this class's sub-TRS and radio models.
     */
    private static class SystemHwModel extends HwUnit2 {
        public SystemHwModel(ConfigContext config) {
            super(config, -1L);
        }

        @Override
        public HwParent getParentModel() {
            return null;
        }

        @Override
        public boolean isSelectionModel() {
            return true;
        }

        @Override
        public boolean isVirtual() {
            return true;
        }

        @Override
        protected HwModelItem createSubModel(ConfigContext config) {
            return new HWSelectionCabinetController.SubTrsHwModel(config, this);
        }

        @Override
        protected HardwareUnit createRadioModel(ConfigContext config) {
            return new HWSelectionCabinetController.RadioHwModel(config);
        }
    }

    /**
     * Places children in container order down one column, then places deferred system-two
     * components below the second chain button. Margins are scaled once when the layout is
     * created.
     */
    private class CabinetLayout implements LayoutManager {
        private int topMargin = UiMetrics.scale(77);
        private int rowGap = UiMetrics.scale(6);
        private int leftMargin = UiMetrics.scale(24);
        /**
         * Checked with contains, so any element type that is a substring of this text counts.
         */
        private static final String offsetTypes = unmask("", 100, 44, 11, 85, 61);

        @Override
        public void layoutContainer(Container container) {
            int guard = HWSelectionPanel.guard;
            // Nothing is placed until the cabinet model has a configuration.
            if (getCabinetModel().getConfiguration() == null) {
                return;
            }
            boolean chainLocked = isChainLocked();
            // Unlocked chains are torn down on every layout: their children take the selection
            // state of their system button as visibility, and the groups leave the container and
            // the list before placement starts.
            if (!chainLocked) {
                Iterator iterator = getRadioChains().iterator();
                while (iterator.hasNext()) {
                    ModuleCell2 chain = (ModuleCell2) iterator.next();
                    for (ModuleComponent child : chain.getChildren()) {
                        if (findChainButton(chain.getSystemNumber()) != null) {
                            ((HWSelectionPanel) child).setVisible(findChainButton(chain.getSystemNumber()).isSelected());
                        }
                        if (guard != 0) {
                            break;
                        }
                    }
                    container.remove(chain);
                    iterator.remove();
                    if (guard != 0) {
                        break;
                    }
                }
            }
            List chainButtons = listChainButtons(1);
            boolean rel4ChainCollapsed = false;
            boolean chainCollapsed = false;
            int buttonIndex = 0;
            while (buttonIndex < chainButtons.size()) {
                ModuleChainPanel button = (ModuleChainPanel) chainButtons.get(buttonIndex);
                // Selected buttons sit at x 0 and unselected ones 2 pixels to the left.
                button.setLocation(button.isSelected() ? 0 : -2, topMargin);
                visibility: {
                    // With a selection item, rel4 view shows only system-two buttons and other
                    // views hide them; the collapsed flags record whether the shown button is
                    // unselected and later decide system cell visibility.
                    if (selectionItem != null) {
                        if (rel4View) {
                            if (button instanceof CabinetSystemTwoPanel) {
                                button.setVisible(true);
                                rel4ChainCollapsed = !button.isSelected() && button.isVisible();
                                if (guard == 0) {
                                    break visibility;
                                }
                            }
                            button.setVisible(false);
                            chainCollapsed = !button.isSelected() && button.isVisible();
                            if (guard == 0) {
                                break visibility;
                            }
                        }
                        if (button instanceof CabinetSystemTwoPanel) {
                            button.setVisible(false);
                            rel4ChainCollapsed = !button.isSelected() && button.isVisible();
                            if (guard != 0) {
                                button.setVisible(true);
                                chainCollapsed = !button.isSelected() && button.isVisible();
                            }
                        } else {
                            button.setVisible(true);
                            chainCollapsed = !button.isSelected() && button.isVisible();
                        }
                    }
                }
                buttonIndex++;
                if (guard != 0) {
                    break;
                }
            }
            // The system-2 button must be an RfChainPanel for this cast.
            RfChainPanel secondChain = (RfChainPanel) findChainButton(2);
            int vOffset = topMargin;
            Component[] components = container.getComponents();
            List deferred = new ArrayList<>();
            boolean firstSystemPlaced = false;
            int i = 0;
            while (i < components.length) {
                Component component = components[i];
                // Every child is first sized to its preferred size, so any earlier size is
                // replaced.
                component.setSize(component.getPreferredSize());
                place: {
                    if (component instanceof HWSelectionPanel) {
                        firstSystem: {
                            // While connected, only the first system cell is placed in this pass;
                            // later system cells are deferred to the second one.
                            if (component instanceof ModuleHwSelectionPanel && ConnInfo.isConnected()) {
                                if (!firstSystemPlaced) {
                                    firstSystemPlaced = true;
                                    if (guard == 0) {
                                        break firstSystem;
                                    }
                                }
                                deferred.add(component);
                                if (guard == 0) {
                                    break place;
                                }
                            }
                        }
                        HWSelectionPanel cell = (HWSelectionPanel) component;
                        visibility: {
                            if (selectionItem != null && cell instanceof ModuleHwSelectionPanel) {
                                if (rel4View) {
                                    if (cell instanceof DualModuleSelectionPanel) {
                                        cell.setVisible(!rel4ChainCollapsed);
                                        if (guard == 0) {
                                            break visibility;
                                        }
                                    }
                                    cell.setVisible(false);
                                    if (guard == 0) {
                                        break visibility;
                                    }
                                }
                                if (cell instanceof DualModuleSelectionPanel) {
                                    cell.setVisible(false);
                                    if (guard != 0) {
                                        cell.setVisible(!chainCollapsed);
                                    }
                                } else {
                                    cell.setVisible(!chainCollapsed);
                                }
                            }
                        }
                        int systemNumber = cell.getModule().getXmlElement().getSystemNumber();
                        HwSelectionItem item = ((HWSelectionCabinetController) container).getSelectionItem();
                        // System-two cells are deferred when a selection item is set, its value
                        // passes the check and rel4 view is off.
                        if (systemNumber == 2 && item != null && !"".equalsIgnoreCase(item.getValue()) && !rel4View) {
                            deferred.add(component);
                            if (guard == 0) {
                                break place;
                            }
                        }
                        // Hidden cells, and cells whose hideable combo is hidden, take no vertical
                        // space.
                        if (!cell.isVisible()
                                || !cell.getComboBox().isVisible() && cell.getComboBox().isHideable() && guard == 0) {
                            break place;
                        }
                        // An empty system-1 cell at the first child position gets 16 scaled pixels
                        // of space above it.
                        if (systemNumber == 1 && i == 0 && cell.getModule().getHwUnit() == null) {
                            vOffset += UiMetrics.scale(16);
                        }
                        boolean radio = isRadioType(cell.getModule().getXmlElement().getType());
                        // Follow-up radio cells, and filled radios while chains are locked, are
                        // indented by 20 scaled pixels when the feature flag is on.
                        if (FeatureFlags.enabled && radio
                                && (cell.getIndex() > 1 || chainLocked && cell.getHwUnit() != null)) {
                            component.setLocation(UiMetrics.scale(20) + leftMargin, vOffset);
                            if (guard != 0) {
                                component.setLocation(leftMargin, vOffset);
                            }
                        } else {
                            component.setLocation(leftMargin, vOffset);
                        }
                        // Non-radio cells take 18 extra unscaled pixels besides their height and
                        // GAP.
                        if (!radio) {
                            vOffset += 18;
                        }
                        vOffset += component.getHeight() + GAP;
                        if (guard == 0) {
                            break place;
                        }
                    }
                    if (component instanceof ModuleCell2) {
                        ModuleCell2 chain = (ModuleCell2) component;
                        // System-2 chains are deferred like system-2 cells.
                        if (chain.getSystemNumber() == 2) {
                            deferred.add(component);
                            if (guard == 0) {
                                break place;
                            }
                        }
                        // A chain gets 16 scaled pixels above it only when it is both the
                        // lowest-ranked chain of its kind and the first visible component of its
                        // system.
                        if (chain.equals(findFirstCandidate(chain.getSystemNumber()))
                                && chain.equals(findFirstVisibleComponent(chain.getSystemNumber()))) {
                            vOffset += UiMetrics.scale(16);
                        }
                        Insets insets = ComponentSizes.getChainInsets();
                        chain.setLocation(leftMargin - insets.left, vOffset);
                        // Only an unselected chain advances the offset by its own height; a
                        // selected one is placed without moving the offset.
                        if (!chain.isSelected()) {
                            vOffset += chain.getPreferredSize().height + GAP;
                        }
                    }
                }
                i++;
                if (guard != 0) {
                    break;
                }
            }
            // The balloon is recreated on its target because layout may have moved it; scrolling
            // is queued with invokeLater so it runs after the current layout has finished.
            if (balloon != null && balloon.isShowing()) {
                balloon.close();
                JComponent target = getBalloonTarget(balloonSlot);
                if (target != null) {
                    balloon = new Balloon(target, null, balloon.getTitle(), balloon.getDescription(),
                            balloon.getDetails());
                    balloon.display();
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            JComponent current = getBalloonTarget(balloonSlot);
                            scrollIntoView(current.getParent(), current.getBounds());
                        }
                    });
                }
            }
            // Without a system-2 button the deferred components are not placed at all.
            if (secondChain == null) {
                return;
            }
            int chainX = secondChain.isSelected() ? 0 : -2;
            Iterator buttonIterator = chainButtons.iterator();
            while (buttonIterator.hasNext()) {
                if (((ModuleChainPanel) buttonIterator.next()).isSelected()) {
                    // With any button selected, the button goes under the slot-1 anchor cell;
                    // otherwise under button 1. The last button in the list decides.
                    secondChain.setLocation(chainX, findAnchorCell(1).getY() + findAnchorCell(1).getHeight() + GAP);
                    if (guard != 0) {
                        secondChain.setLocation(chainX, topMargin + GAP + findChainButton(1).getHeight());
                    }
                } else {
                    secondChain.setLocation(chainX, topMargin + GAP + findChainButton(1).getHeight());
                }
                if (guard != 0) {
                    break;
                }
            }
            // Deferred components start at the second button's top edge.
            int deferredOffset = secondChain.getY();
            int j = 0;
            while (j < deferred.size()) {
                Component component = (Component) deferred.get(j);
                ModuleSystem system1 = getSystemModule(1);
                ModuleSystem system2 = getSystemModule(2);
                expand: {
                    // If either system unit is missing or unavailable, deferred radio panels are
                    // hidden and their units removed from the cabinet model, and expandedFlag is
                    // cleared.
                    if (system2 == null || system2.getSystemUnit() == null || !system2.getSystemUnit().isAvailable()
                            || system1 == null || system1.getSystemUnit() == null
                            || !system1.getSystemUnit().isAvailable()) {
                        if (component instanceof RadioPanel) {
                            component.setVisible(false);
                            getCabinetModel().removeUnit(((RadioPanel) component).getHwUnit());
                        }
                        expandedFlag = false;
                        if (guard == 0) {
                            break expand;
                        }
                    }
                    // The first pass after both units are available again copies the second
                    // button's selection into its expanded state.
                    if (!expandedFlag) {
                        secondChain.setChainExpanded(secondChain.isSelected());
                        expandedFlag = true;
                    }
                }
                place: {
                    if (component instanceof HWSelectionPanel) {
                        HWSelectionPanel cell = (HWSelectionPanel) component;
                        if (!cell.isVisible()
                                || !cell.getComboBox().isVisible() && cell.getComboBox().isHideable() && guard == 0) {
                            break place;
                        }
                        boolean radio = isRadioType(cell.getModule().getXmlElement().getType());
                        // Only the first deferred component, when it is an empty radio, gets the
                        // 16 scaled pixel gap.
                        if (j == 0 && cell.getModule().getHwUnit() == null && radio) {
                            deferredOffset += UiMetrics.scale(16);
                        }
                        locate: {
                            if (FeatureFlags.enabled && radio
                                    && (cell.getIndex() > 1 || chainLocked && cell.getHwUnit() != null)) {
                                component.setLocation(UiMetrics.scale(20) + leftMargin, deferredOffset);
                                if (guard == 0) {
                                    break locate;
                                }
                            }
                            // Empty cells of the listed types are drawn 16 scaled pixels lower,
                            // while the offset still advances only by height, GAP and the 18 extra
                            // pixels.
                            if (offsetTypes.contains(cell.getModule().getXmlElement().getType())
                                    && cell.getModule().getHwUnit() == null) {
                                component.setLocation(leftMargin, deferredOffset + UiMetrics.scale(16));
                                if (guard != 0) {
                                    component.setLocation(leftMargin, deferredOffset);
                                }
                            } else {
                                component.setLocation(leftMargin, deferredOffset);
                            }
                        }
                        if (!radio) {
                            deferredOffset += 18;
                        }
                        deferredOffset += component.getHeight() + GAP;
                        if (guard == 0) {
                            break place;
                        }
                    }
                    if (component instanceof ModuleCell2) {
                        ModuleCell2 chain = (ModuleCell2) component;
                        if (chain.equals(findFirstCandidate(chain.getSystemNumber()))
                                && chain.equals(findFirstVisibleComponent(chain.getSystemNumber()))) {
                            deferredOffset += UiMetrics.scale(16);
                        }
                        Insets insets = ComponentSizes.getChainInsets();
                        chain.setLocation(leftMargin - insets.left, deferredOffset);
                        if (!chain.isSelected()) {
                            deferredOffset += chain.getPreferredSize().height + GAP;
                        }
                    }
                }
                j++;
                if (guard != 0) {
                    break;
                }
            }
        }

        /**
         * Height starts at topMargin plus GAP and adds, for each visible cell, its preferred
         * height plus rowGap for follow-up cells or GAP for first cells, and for each unselected
         * chain its height plus GAP. Width is the widest cell plus 130 scaled; 24 scaled are taken
         * from the height. Example at scale 1: two first cells 40 high give 83 + 46 + 46 − 24 =
         * 151.
         */
        @Override
        public Dimension preferredLayoutSize(Container container) {
            int guard = HWSelectionPanel.guard;
            int totalHeight = topMargin + GAP;
            int preferredWidth = 0;
            Component[] components = container.getComponents();
            int length = components.length;
            int i = 0;
            while (i < length) {
                Component component = components[i];
                measure: {
                    if (component.isVisible()) {
                        Dimension preferredSize = component.getPreferredSize();
                        if (component instanceof HWSelectionPanel) {
                            preferredWidth = (int) Math.max(preferredWidth, preferredSize.getWidth());
                            HWSelectionPanel cell = (HWSelectionPanel) component;
                            if (!cell.getComboBox().isVisible() && cell.getComboBox().isHideable() && guard == 0) {
                                break measure;
                            }
                            // rowGap is scaled while GAP is not; at scale 1 both are 6.
                            if (cell.getIndex() > 1) {
                                totalHeight += preferredSize.height + rowGap;
                                if (guard != 0) {
                                    totalHeight += preferredSize.height + GAP;
                                }
                            } else {
                                totalHeight += preferredSize.height + GAP;
                            }
                            if (guard == 0) {
                                break measure;
                            }
                        }
                        if (component instanceof ModuleCell2 && !((ModuleCell2) component).isSelected()) {
                            totalHeight += preferredSize.height + GAP;
                        }
                    }
                }
                i++;
                if (guard != 0) {
                    break;
                }
            }
            return new Dimension(preferredWidth + UiMetrics.scale(130), totalHeight - UiMetrics.scale(24));
        }

        @Override
        public void addLayoutComponent(String name, Component component) {
        }

        @Override
        public Dimension minimumLayoutSize(Container container) {
            return preferredLayoutSize(container);
        }

        @Override
        public void removeLayoutComponent(Component component) {
        }
    }

    class CabinetUI extends ModuleCabinetUI {
        @Override
        public void installUI(JComponent component) {
            super.installUI(component);
            component.setBorder(BorderFactory.createEmptyBorder(0, PADDING, 0, 0));
        }

        /**
         * Draws the connector lines in the look-and-feel foreground colour, starting from the
         * cabinet, whose children are its chain buttons.
         */
        @Override
        protected void paintConnections() {
            graphics.setColor(ThemeColors.LAF_FOREGROUND);
            paintTree((ModuleComponent) getModuleCabinet());
        }

        /**
         * Label offset: without chains the base left offset minus one, in commissioning mode 98
         * scaled, otherwise the chained offset when the cabinet has radio chains.
         */
        @Override
        protected int getLabelOffset() {
            if (!getModuleCabinet().showsChains()) {
                return LabelPainter.LABEL_LEFT - 1;
            }
            if (HWSelectionCabinetController.commissioningMode) {
                return UiMetrics.scale(98);
            }
            return getModuleCabinet().getCabinetModel().hasRadioChains() ? LabelPainter.LABEL_LEFT_CHAINED
                    : LabelPainter.LABEL_LEFT - 1;
        }

        // Draws the connector lines from each item to its visible children, recursively.
        private void paintTree(ModuleComponent item) {
            int guard = HWSelectionPanel.guard;
            Component component = item.asComponent();
            int px = component.getX();
            int py = component.getY();
            int pw = component.getWidth();
            int ph = component.getHeight();
            for (ModuleComponent child : item.getChildren()) {
                if (child == null && guard == 0
                        || child instanceof ModuleChainPanel && !((ModuleChainPanel) child).isVisible() && guard == 0) {
                    continue;
                }
                // Items without a parent draw no lines but still recurse into their children;
                // below that, hidden children and empty radio panels with a zero-height combo are
                // skipped entirely.
                if (item.getParentItem() != null) {
                    Component childComponent = child.asComponent();
                    if (!childComponent.isVisible() && guard == 0) {
                        continue;
                    }
                    if (childComponent instanceof RadioPanel) {
                        RadioPanel radioPanel = (RadioPanel) childComponent;
                        if (radioPanel.getComboBox().getSize().getHeight() == 0.0 && radioPanel.getHwUnit() == null
                                && guard == 0) {
                            continue;
                        }
                    }
                    // The vertical line runs down from the middle of the parent's bottom edge: a
                    // parent at x 0 and 40 wide uses x 20. It ends at the child's vertical centre,
                    // or 8 scaled pixels below the child's top when the child has children, then
                    // turns right to the child's left edge.
                    int x = px + pw / 2;
                    int y = childComponent.getY() + childComponent.getHeight() / 2;
                    if (!child.getChildren().isEmpty()) {
                        y = childComponent.getY() + UiMetrics.scale(8);
                    }
                    graphics.drawLine(x, py + ph, x, y);
                    graphics.drawLine(x, y, childComponent.getX(), y);
                }
                paintTree(child);
                if (guard != 0) {
                    break;
                }
            }
        }

        /**
         * No background is painted.
         */
        @Override
        protected void paintBackground() {
        }

        /**
         * Cell-level bounds are narrowed by 26 scaled pixels; other levels keep the superclass
         * bounds.
         */
        @Override
        protected Rectangle getLevelBounds(ModuleCabinet cabinet, ViewLevel.ViewUnit viewUnit) {
            Rectangle rectangle = super.getLevelBounds(cabinet, viewUnit);
            if (viewUnit == ViewLevel.ViewUnit.CELL) {
                rectangle.width -= UiMetrics.scale(26);
            }
            return rectangle;
        }

        /**
         * The label area runs from the label offset to the cabinet's preferred width.
         */
        @Override
        protected void layoutLabelArea() {
            labelBounds.setBounds(getLabelOffset(), LabelPainter.LABEL_BOTTOM - LabelPainter.LABEL_HEIGHT,
                    (int) (HWSelectionCabinetController.this.getPreferredSize().getWidth() - getLabelOffset()),
                    LabelPainter.LABEL_HEIGHT);
        }

        /**
         * Lowest bottom edge among visible chain buttons, plus GAP, and visible system panels; an
         * empty system panel counts only down to the bottom of its combo box.
         */
        private int computeFrameBottom() {
            int guard = HWSelectionPanel.guard;
            int bottom = 0;
            int i = 0;
            while (i < HWSelectionCabinetController.this.getComponentCount()) {
                Component component = HWSelectionCabinetController.this.getComponent(i);
                if (component instanceof RfChainPanel && component.isVisible()) {
                    bottom = Math.max(bottom, component.getY() + component.getHeight() + GAP);
                }
                if (component instanceof CabinetSystemTwoPanel && component.isVisible()) {
                    bottom = Math.max(bottom, component.getY() + component.getHeight() + GAP);
                }
                if (component instanceof ModuleHwSelectionPanel && component.isVisible()) {
                    ModuleHwSelectionPanel modulePanel = (ModuleHwSelectionPanel) component;
                    if (modulePanel.getModule().getHwUnit() == null) {
                        bottom = Math.max(bottom, component.getY() + modulePanel.getComboBox().getHeight());
                        if (guard != 0) {
                            bottom = Math.max(bottom, component.getY() + component.getHeight());
                        }
                    } else {
                        bottom = Math.max(bottom, component.getY() + component.getHeight());
                    }
                }
                i++;
                if (guard != 0) {
                    break;
                }
            }
            return bottom;
        }

        /**
         * Draws the frame in the fixed frame colour, 99 scaled wide starting 100 scaled from the
         * right edge, from the label top down to computeFrameBottom.
         */
        @Override
        protected void paintFrame(ViewLevel.ViewUnit viewUnit, Color color) {
            graphics.setColor(LabelPainter.FRAME_COLOR);
            graphics.drawRect(HWSelectionCabinetController.this.getWidth() - UiMetrics.scale(100), labelBounds.y,
                    UiMetrics.scale(99), computeFrameBottom() - labelBounds.y);
        }
    }

    /**
     * Orders configs ascending by their order attribute; null configs rank -1 and so sort before
     * configs with order 0 or more. Example: orders 3 and 1 compare as 2, placing the second
     * first.
     */
    public static class ModuleOrderComparator implements Comparator<ConfigContext>, Serializable {
        private static final String ORDER_KEY = unmask("", 88, 17, 11, 47, 62);

        @Override
        public int compare(ConfigContext config1, ConfigContext config2) {
            return rankNode(config1) - rankNode(config2);
        }

        private int rankNode(ConfigContext config) {
            if (config == null) {
                return -1;
            }
            return ParseUtil.toInt(config.getAttribute(ORDER_KEY));
        }
    }
}
