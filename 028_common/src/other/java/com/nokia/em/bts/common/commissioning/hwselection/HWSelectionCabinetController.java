/*
 * Builds and maintains a hardware-selection screen for a site cabinet. For each module description
 * in the cabinet descriptor it matches site configurations, removes conflicting ones from the site
 * configuration, and creates one selection panel per match, plus slot items and radio chain rows
 * that group those panels. Configuration events of type 10 arrive in configurationChanged and
 * configurationRemoved, which find the affected panel, attach the nested cabinet hardware models,
 * and add or trim extra radio panels against the capacity the selection model reports. The
 * moduleViews list, the inherited slot items and chain rows, and the static hwSelectionActive flag
 * are the state every path reads and changes. CabinetLayout stacks the visible components top to
 * bottom in two passes, CabinetUI draws the connecting tree lines and the frame, and most loops
 * stop after their first element when HWSelectionModulePanel.testMode is set.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.commissioning.controller.CommissionController;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.component.module.AlarmItem;
import com.nokia.em.bts.common.component.module.BaseCabinetUI;
import com.nokia.em.bts.common.component.module.BaseComponent;
import com.nokia.em.bts.common.component.module.BorderShapes;
import com.nokia.em.bts.common.component.module.BorderUtil;
import com.nokia.em.bts.common.component.module.GpsTreeNode;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleButton;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleColors;
import com.nokia.em.bts.common.component.module.ModuleConfig;
import com.nokia.em.bts.common.component.module.ModuleFSP;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.ModuleRow;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleSystemSubTRS;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.module.SingleBoxModuleSystem;
import com.nokia.em.bts.common.component.module.Units;
import com.nokia.em.bts.common.component.xml.CabinetDescriptor;
import com.nokia.em.bts.common.component.xml.DisplayScale;
import com.nokia.em.bts.common.component.xml.ModuleXml;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwModel;
import com.nokia.em.bts.common.hwmodel.HwModelChecks;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.hwmodel.HwModelEvent;
import com.nokia.em.bts.common.hwmodel.HwSlot;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.ModuleModel;
import com.nokia.em.bts.common.hwmodel.SimpleHardwareUnit;
import com.nokia.em.bts.common.util.FeatureFlags;
import com.nokia.em.bts.common.util.FontMetricsUtil;
import com.nokia.em.bts.coreasset.configuration.Configurable;
import com.nokia.em.bts.coreasset.configuration.Configuration;
import com.nokia.em.bts.coreasset.configuration.ItemAccessor;
import com.nokia.em.bts.coreasset.configuration.ModelObject;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.ScfKind;
import com.nokia.em.sitemgr.services.commission.TipInfo;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.util.ChartUtils;
import com.nokia.widgets.util.SizeUtil;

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

/**
 * Runs in selection mode only, since isSelectionMode returns true. The constructor installs the
 * layout and UI and registers listeners before any panel is built, so the panels created there are
 * already placed by CabinetLayout and painted by CabinetUI.
 */
public class HWSelectionCabinetController extends ModuleCabinet implements PropertyChangeListener {

    /**
     * Number of slot rows, 1 and 2, that hasRadioSlots checks for chainable radios.
     */
    public static final int cabinetSlotCount = 2;
    /**
     * All three keys come from the same decode call with the same arguments when the class loads,
     * so configKey, cabinetKey and radioKey hold equal strings.
     */
    public static final String configKey = decode("", 14, 124, 93, 5, 80);
    public static final String cabinetKey = decode("", 14, 124, 93, 5, 80);
    public static final String radioKey = decode("", 14, 124, 93, 5, 80);
    /**
     * Unscaled size that registerModuleView gives every radio panel; CabinetLayout later resets
     * each child to its preferred size before placing it.
     */
    public static final Dimension radioSize = new Dimension(198, 26);
    /**
     * Unscaled left inset. It is applied as an empty border here and again by CabinetUI.installUI,
     * and it is added to the preferred width and to computeContentHeight.
     */
    public static final int leftMargin = 12;
    /**
     * Every selection panel, in creation order. The build methods create it lazily, so readers
     * such as computeContentHeight and refreshVisibility check it for null. Its order differs from
     * the container's child order, because ensureModuleView inserts into the container in the
     * middle but appends here.
     */
    protected List<HWSelectionModulePanel> moduleViews;
    /**
     * Supplies supported types, per-slot capacity and change notification. Several paths cast it
     * to HWConfigurationModel, so that is the concrete type they require.
     */
    protected PanelOptions selectionModel;
    /**
     * When set, CabinetLayout rewrites the visibility of row-1 slot items and system panels, and
     * may defer row-2 panels to its second pass.
     */
    protected HWSelectionItem hwSelectionItem;
    protected JPanel contentPanel;
    /**
     * Unscaled gap in pixels. CabinetLayout adds it as is, while computeContentHeight passes it
     * through SizeUtil.scale.
     */
    public static final int verticalGap = 6;
    /**
     * Unscaled fixed part of computeContentHeight; it is added to the per-component gaps before
     * scaling.
     */
    public static final int baseHeight = 67;
    /**
     * The value 800 multiplied by DisplayScale.factor and truncated; for example, a factor of 1.25
     * gives 1000.
     */
    protected static final int scaledWidth = (int) (DisplayScale.factor * 800.0);
    /**
     * Records whether the second slot item has been expanded since both systems became
     * link-complete. CabinetLayout clears it while they are not linked and sets it again once they
     * are.
     */
    private boolean chainExpanded = true;
    /**
     * When true, isChainViewEnabled inspects only ModuleSelectionPanel system views, and
     * CabinetLayout shows the sub-system slot item and its selection panel instead of the ordinary
     * ones.
     */
    private boolean rel4View = false;
    /**
     * Static, so every instance shares it. The constructor sets it when SCF is enabled and the
     * model is preconfigured, and nothing in this class resets it. While true, isChainViewEnabled
     * returns false, CabinetUI uses a fixed header offset, and CabinetRadioModel.observe drops its
     * item observers.
     */
    protected static boolean hwSelectionActive = false;
    /**
     * Radio item states cached by reloadSiteRadios and read by applyRadioStates and
     * clearRadioStates. Each key is a unit name followed directly by an item key.
     */
    private Map<String, HwItem> radioStateMap = new HashMap<String, HwItem>();
    /**
     * Table of texts used throughout the class as client-property keys, configuration property
     * names, type names and log fragments; the static block fills it once.
     */
    private static final String[] strings = new String[51];

    static {
        // Every entry is set from the same decode call with the same arguments, so all 51 entries
        // are equal.
        for (int index = 0; index < strings.length; index++) {
            strings[index] = decode("", 14, 124, 93, 5, 80);
        }
    }

    /**
     * Restores a string that is stored XOR-encoded with a five value key.
     */
    private static String decode(String value, int key0, int key1, int key2, int key3, int key4) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key cycles with the character position. Positions 0, 5 and 10 use key0, position
            // 1 uses key1, and position 7 uses key2.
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
            // XOR with the same key is its own inverse, so running decode twice with one key set
            // returns the input unchanged.
            chars[index] = (char) (chars[index] ^ key);
        }
        // The result is interned, so equal decoded strings share one instance; comparisons in this
        // class still use equals.
        return new String(chars).intern();
    }

    public HWSelectionCabinetController(ModuleSite site, HwModel hwModel, CabinetDescriptor descriptor,
            PanelOptions selectionModel) {
        // The base cabinet is built first. The six client properties set below from the string
        // table, four true and two false, are in place before the custom layout and UI replace the
        // defaults.
        super(site, hwModel, descriptor);
        setRolloverEnabled(false);
        putClientProperty(strings[46], true);
        putClientProperty(strings[50], true);
        putClientProperty(strings[45], true);
        putClientProperty(strings[48], true);
        putClientProperty(strings[47], false);
        putClientProperty(strings[49], false);
        setLayout(new CabinetLayout());
        setUI(new CabinetUI());
        this.selectionModel = selectionModel;
        // Registers for events of the hardware model passed in, and for this component's own
        // property changes; propertyChange below has an empty body.
        hwModel.getEventSupport().addListener(this);
        addPropertyChangeListener(this);
        // With SCF enabled and a preconfigured model, only the reduced rebuildModules path runs
        // and the shared hwSelectionActive flag is raised; otherwise the full buildModuleViews
        // path runs. The cast requires the selection model to be an HWConfigurationModel whenever
        // SCF is enabled.
        if (SelectionUtil.isScfEnabled() && ((HWConfigurationModel) this.selectionModel).isPreconfigured()) {
            hwSelectionActive = true;
            rebuildModules();
            if (HWSelectionModulePanel.testMode) {
                buildModuleViews();
            }
        } else {
            buildModuleViews();
        }
        // The border is set after building, and revalidate then lets CabinetLayout place the
        // panels just created.
        setBorder(BorderFactory.createEmptyBorder(0, leftMargin, 0, 0));
        revalidate();
        repaint();
        // Clears the static SELECTIONS collection of the model class once the panels exist, which
        // affects every cabinet that shares that class.
        HWConfigurationModel.SELECTIONS.clear();
    }

    /**
     * Reduced build for the SCF-preconfigured case. It clears slot items and children, keeps any
     * existing moduleViews list, and creates panels only for descriptions named strings[14]. It
     * then adds the row-1 slot item and may preselect an entry.
     */
    protected void rebuildModules() {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        getAlarmItems().clear();
        removeAll();
        if (moduleViews == null) {
            moduleViews = new ArrayList<HWSelectionModulePanel>();
        }

        for (ModuleXml xml : getCabinetDescriptor().getModules()) {
            if (!xml.getName().equals(strings[14]) && !autoBuild) {
                continue;
            }
            PanelOptions model = getSelectionModel();
            // findMatchingAssets never returns an empty list. With no match it returns a single
            // null, so one empty panel is still built for the description.
            List<ModuleConfiguration> configs = findMatchingAssets(xml);
            for (ModuleConfiguration config : configs) {
                Module object = instantiateModule(xml);
                if (object == null && !autoBuild) {
                    continue;
                }
                object.putClientProperty(strings[17], Boolean.TRUE);
                object.putClientProperty(strings[13],
                        ((HWConfigurationModel) selectionModel).isPreconfigured());
                object.setPreferredSize(SizeUtil.scaleSize(xml.getSize()));
                HWSelectionModulePanel panel = addModuleView(xml, model,
                        object, configs.indexOf(config) + 1, null);
                // Only real configurations get this cabinet as listener. A null entry leads to a
                // panel without a hardware item, because createItemModel returns null for null.
                if (config != null) {
                    config.addListener((Configurable) this);
                }
                HardwareItem itemModel = createItemModel(config);
                Logger.getLogger(getClass()).debug(strings[15] + itemModel + strings[16]);
                // Values must be set before initialize, and the panel is refreshed only after the
                // module is initialised, so it shows the new hardware item.
                object.setValues(this, xml, itemModel);
                object.initialize();
                panel.refresh();
                if (autoBuild) {
                    break;
                }
            }
            if (autoBuild) {
                break;
            }
        }
        // With no panel passed, ensureSlotItem looks up row 1 by number and creates a
        // RadioSelectionPanel for it if none exists.
        ensureSlotItem(1, null);

        // Auto-selection for a single panel. A selector with one entry selects it and returns.
        // With a manual SCF kind and exactly two entries, the second entry, index 1, is selected.
        if (getModuleViews().size() == 1) {
            SlotPanel systemSlot = getModuleViews().get(0).getMainSelector();
            if (systemSlot.getItemCount() == 1) {
                systemSlot.setSelectedIndex(0);
                if (!autoBuild) {
                    return;
                }
            }
            if (((HWConfigurationModel) getSelectionModel()).getScfInfo().getKind()
                    == ScfKind.MANUAL && systemSlot.getItemCount() == 2) {
                systemSlot.setSelectedIndex(1);
            }
        }
    }

    /**
     * Full build. It links radio pointers and drops conflicting assets from the site
     * configuration. For each supported module description it then creates panels for the sorted,
     * de-duplicated configurations, adding chain rows and extra radio panels. Finally it adds one
     * slot item per system panel.
     */
    protected void buildModuleViews() {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        // Must run before the description loop, so that each radio configuration already carries
        // the index property of the configuration its pointer names.
        linkSuppliedAssets();

        // Chain rows, slot items and children are all discarded, because every panel and row is
        // recreated below.
        getChainRows().clear();
        getAlarmItems().clear();
        removeAll();
        if (moduleViews == null) {
            moduleViews = new ArrayList<HWSelectionModulePanel>();
        }

        CabinetDescriptor desc = getCabinetDescriptor();

        // May remove system and radio configurations from the site configuration, so it runs
        // before findMatchingAssets reads that configuration.
        collectRelevantAssets();

        for (ModuleXml xml : desc.getModules()) {
            // Descriptions named strings[2] or strings[3], and every FSP description, get no panel
            // here; FSP modules are attached later by applyFspSelection.
            if (xml.getName().equals(strings[2]) && !autoBuild
                    || xml.getName().equals(strings[3]) && !autoBuild
                    || xml.getConfig().getType().equals(HwModelConstants.FSP) && !autoBuild) {
                continue;
            }
            PanelOptions model = getSelectionModel();

            // Types that the selection model does not support get no panel.
            if (!model.isSupported(xml.getConfig().getType()) && !autoBuild) {
                continue;
            }

            int moduleNumber = xml.getConfig().getNumber();

            // A module of type strings[4] numbered above 1 is shown only when the model supports a
            // second system; number 2 is skipped unless SECOND_SYSTEM is supported.
            if (xml.getConfig().getType().equals(strings[4]) && moduleNumber > 1
                    && !model.isSupported(HwModelConstants.SECOND_SYSTEM) && !autoBuild) {
                continue;
            }

            List<ModuleConfiguration> configs = findMatchingAssets(xml);
            // Sorting by the slot property comes first, so that the system rule in
            // pruneDuplicateAssets keeps the configuration with the lowest slot value.
            Collections.sort(configs, new SlotComparator());
            removeSelfDuplicates(configs);
            pruneDuplicateAssets(configs);

            // createModuleViews returns the last panel it made. refreshSlot uses that panel to
            // decide on a chain row and an extra empty radio panel.
            refreshSlot(xml, moduleNumber, configs, createModuleViews(xml, model, configs, desc));
            if (autoBuild) {
                break;
            }
        }

        // One slot item per system panel. A ModuleSelectionPanel always gets slot 1, and any other
        // panel gets its 1-based position in the system list. With two ModulePanel systems, slots
        // 1 and 2 are created. With a selection panel first and a ModulePanel second, the
        // selection panel's item goes to slot 1 and the other to slot 2.
        List<ModulePanel> systemViews = getSystemViews();

        int slot = 1;
        while (slot <= systemViews.size()) {
            ModulePanel node = systemViews.get(slot - 1);
            if (node instanceof ModuleSelectionPanel) {
                ensureSlotItem(1, node);
                if (autoBuild) {
                    ensureSlotItem(slot, node);
                }
            } else {
                ensureSlotItem(slot, node);
            }
            slot++;
            if (autoBuild) {
                break;
            }
        }
    }

    /**
     * Reduces several configurations for one description to those the cabinet can show. Each
     * discarded configuration is removed from both the site configuration and the list. The type
     * of the first entry decides the rule, and a list with one entry is left alone.
     */
    protected void pruneDuplicateAssets(List<ModuleConfiguration> configs) {
        boolean autoBuild = HWSelectionModulePanel.testMode;

        if (configs.size() > 1) {

            // Radios without radio-chain support keep only the head of the list; with chain
            // support, keepNewestAsset chooses by run count. The early returns keep the system
            // rule below from running on radio lists.
            if (isRadioType(configs.get(0).getType())) {

                if (!getSiteHwModel().supportsRadioChains()) {
                    Iterator<ModuleConfiguration> it = configs.iterator();
                    it.next();
                    while (it.hasNext()) {
                        ModuleConfiguration assets = it.next();
                        getSiteConfiguration().removeModule(assets);
                        it.remove();
                        if (autoBuild) {
                            break;
                        }
                    }
                    if (!autoBuild) {
                        return;
                    }
                }

                keepNewestAsset(configs);
                if (!autoBuild) {
                    return;
                }

            }
            // For system configurations only the head survives, which after the slot sort is the
            // one with the lowest slot value.
            if (isSystemType(configs.get(0).getType())) {
                Iterator<ModuleConfiguration> i = configs.iterator();
                i.next();
                while (i.hasNext()) {
                    ModuleConfiguration config = i.next();
                    getSiteConfiguration().removeModule(config);
                    i.remove();
                    if (autoBuild) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Applies only to radio descriptions whose last panel holds a hardware item, and only when
     * some row supports chained radios. It ensures a chain row exists for the module number and
     * row. It adds one empty radio panel when the radio is stackable, the row can chain, and there
     * are fewer configurations than the slot capacity, for example two configurations against a
     * capacity of three.
     */
    protected void refreshSlot(ModuleXml xml, int moduleNumber, List<ModuleConfiguration> configs,
            HWSelectionModulePanel selector) {
        if (isRadioType(xml.getTypeName()) && selector != null
                && selector.getItemModel() != null && hasRadioSlots()) {
            ensureChain(moduleNumber, selector.getModule().getXml().getRow());
            if (selector.getItemModel().isStackable()
                    && configs.size() < slotCapacity(moduleNumber)
                    && isChainCapable(selector.getModule().getXml().getRow())) {
                ensureModuleView(selector);
            }
        }
    }

    /**
     * Creates one module and panel per configuration, applies the SCF visibility rules, attaches
     * the hardware item chosen by resolveModelFor and initialises the module. Returns the last
     * panel created, or null when every module failed to instantiate.
     */
    protected HWSelectionModulePanel createModuleViews(ModuleXml xml, PanelOptions model,
            List<ModuleConfiguration> configs, CabinetDescriptor desc) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        HWSelectionModulePanel selector = null;

        for (ModuleConfiguration config : configs) {
            Module object = instantiateModule(xml);
            // A description whose class cannot be created yields no panel for that configuration.
            if (object == null && !autoBuild) {
                continue;
            }
            object.putClientProperty(strings[10], Boolean.TRUE);

            object.setPreferredSize(SizeUtil.scaleSize(xml.getSize()));
            object.setXML(xml);

            selector = addModuleView(xml, model, object, configs.indexOf(config) + 1, desc);
            // Selection panels start hidden; applyVisibility below decides their final state when
            // a configuration exists.
            if (selector instanceof ModuleSelectionPanel) {
                selector.setVisible(false);
            }
            if (config != null) {
                // Stores the preconfigured flag on the configuration as the upper-case text TRUE
                // or FALSE.
                config.setProperty(strings[11],
                        String.valueOf(((HWConfigurationModel) selectionModel).isPreconfigured()).toUpperCase());
                config.addListener((Configurable) this);
                applyVisibility(xml.getName(), config, selector);
            }
            HardwareItem itemModel = resolveModelFor(config, selector);
            Logger.getLogger(getClass()).debug(strings[12] + itemModel + strings[9]);
            object.setValues(this, xml, itemModel);

            boolean initBySCF = false;
            if (config != null) {
                initBySCF = SelectionUtil.isInitBySCF(config);
            }
            // Only a ModuleSelectionPanel for an SCF-initialised configuration is marked through
            // setInitBySCF.
            if (selector instanceof ModuleSelectionPanel && initBySCF) {
                ((ModuleSelectionPanel) selector).setInitBySCF();
            }

            object.initialize();
            // Sizing the panel now gives it a non-zero width, which computeContentHeight requires
            // before it counts a component.
            selector.setSize(selector.getPreferredSize());
            // Visibility of all radio panels is recomputed after each new panel, since that panel
            // may belong to a chain row or slot item.
            refreshVisibility();
            if (autoBuild) {
                break;
            }

        }
        return selector;
    }

    /**
     * Decides which panel receives the configuration's hardware item. A ModuleSelectionPanel gets
     * it only when the configuration was initialised by SCF; any other panel gets it only when it
     * was not. The opposite cases and a null configuration give a null item, because
     * createItemModel returns null for null.
     */
    private HardwareItem resolveModelFor(ModuleConfiguration config, HWSelectionModulePanel selector) {
        HardwareItem itemModel;

        if (config != null) {
            boolean initBySCF = SelectionUtil.isInitBySCF(config);

            if (selector instanceof ModuleSelectionPanel) {
                if (initBySCF) {
                    itemModel = createItemModel(config);
                } else {
                    itemModel = createItemModel((ModuleConfiguration) null);
                }

            } else if (initBySCF) {
                itemModel = createItemModel((ModuleConfiguration) null);
            } else {
                itemModel = createItemModel(config);
            }
        } else {
            itemModel = createItemModel(config);
        }
        return itemModel;
    }

    /**
     * For an SCF-initialised configuration, the panel is shown only when the description name
     * equals strings[39]. Otherwise it is hidden only when the name equals strings[40], and shown
     * in every other case.
     */
    private void applyVisibility(String key, ModuleConfiguration config, HWSelectionModulePanel selector) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        if (SelectionUtil.isInitBySCF(config)) {
            if (key.equals(strings[39])) {
                selector.setVisible(true);
                if (!autoBuild) {
                    return;
                }
            }
            selector.setVisible(false);
            if (!autoBuild) {
                return;
            }
        }
        if (key.equals(strings[40])) {
            selector.setVisible(false);
            if (!autoBuild) {
                return;
            }
        }
        selector.setVisible(true);
    }

    /**
     * The four asset callbacks do nothing; this cabinet follows configuration changes through
     * configurationChanged and configurationRemoved instead.
     */
    public void onAssetAdded(ModuleConfiguration assets) {
    }

    public void onAssetChanged(ModuleConfiguration assets) {
    }

    public void onAssetDeleted(ModuleConfiguration asset) {
    }

    public void onAssetReplaced(ModuleConfiguration asset) {
    }

    public void setRel4View(boolean rel4View) {
        this.rel4View = rel4View;
    }

    public boolean isRel4View() {
        return rel4View;
    }

    /**
     * Removes the radio views without a branch and their assets.
     */
    public void removeRadioViews() {
        boolean autoBuild = HWSelectionModulePanel.testMode;

        // Views and configurations are collected first and removed after the loop, because
        // removing from moduleViews while iterating it would throw
        // ConcurrentModificationException.
        List<HWSelectionModulePanel> valuesToRemove = new ArrayList<HWSelectionModulePanel>();
        List<ModuleConfiguration> toRemove = new ArrayList<ModuleConfiguration>();

        for (HWSelectionModulePanel child : moduleViews) {
            // Only RadioViewPanel views whose description branch is 0 qualify, and each is removed
            // from the container at once.
            if (child.getModule().getXml().getConfig().getBranch() == 0 && child instanceof RadioViewPanel) {
                ModuleRadio radio = (ModuleRadio) child.getModule();
                // A configuration is queued only when the radio has a model with assets and the
                // cabinet has a site configuration.
                if (radio.getRadioModel() != null
                        && radio.getRadioModel().getAssets() != null
                        && getSiteConfiguration() != null) {
                    toRemove.add(radio.getRadioModel().getAssets());
                }

                valuesToRemove.add(child);
                remove(child);
            }
            if (autoBuild) {
                break;
            }
        }
        moduleViews.removeAll(valuesToRemove);

        // Configurations are removed from the site only after all the views are gone.
        for (ModuleConfiguration assets : toRemove) {
            getSiteConfiguration().removeModule(assets);
            if (autoBuild) {
                break;
            }
        }
    }

    /**
     * Returns at once whenever a site configuration exists. Otherwise, when the first entry is a
     * radio whose strings[41] property does not convert to 1, each entry is passed to the site
     * configuration's removeModule and dropped from the list. One null is then appended, so the
     * caller still builds a single empty panel.
     */
    protected void removeSelfDuplicates(List<ModuleConfiguration> configs) {

        boolean autoBuild = HWSelectionModulePanel.testMode;
        if (getSiteConfiguration() != null) {
            return;
        }
        if (configs.size() > 0) {
            ModuleConfiguration assets = configs.get(0);

            if (assets != null
                    && isRadioType(assets.getType())
                    && FontMetricsUtil.toInt(assets.getProperty(strings[41])) != 1) {

                Iterator<ModuleConfiguration> it = configs.iterator();
                while (it.hasNext()) {

                    ModuleConfiguration moduleConfiguration = it.next();
                    getSiteConfiguration().removeModule(moduleConfiguration);
                    it.remove();
                    if (autoBuild) {
                        break;
                    }
                }
                configs.add(null);
                return;
            }
        }
    }

    protected void keepNewestAsset(List<ModuleConfiguration> configs) {

        boolean autoBuild = HWSelectionModulePanel.testMode;
        HwUnit selectedRadio = null;

        // First pass: among non-stackable radios, picks the one with the highest run count.
        // Because the comparison is strict, the earlier radio wins ties.
        for (int index = 0; index < configs.size(); index++) {
            HwUnit model = new HwUnit(configs.get(index), -2L);
            if (!model.isStackable() || autoBuild) {
                if (selectedRadio == null) {
                    selectedRadio = model;
                    if (!autoBuild) {
                        continue;
                    }
                }
                if (selectedRadio.getRunCount() < model.getRunCount()) {
                    selectedRadio = model;
                }
            }
            if (autoBuild) {
                break;
            }
        }

        // Second pass, skipped when no non-stackable radio was found. If the chosen run count is
        // 1, every entry with a run count above 1 is removed and the rest are kept. If it is
        // higher, every entry whose run count is at least that count is removed. Example:
        // non-stackable radios at 1 and 1 plus a stackable one at 2 choose 1 and remove the
        // stackable entry.
        if (selectedRadio != null) {
            Iterator<ModuleConfiguration> it = configs.iterator();
            while (it.hasNext()) {

                HwUnit model = new HwUnit(it.next(), -2L);
                if (selectedRadio.getRunCount() == 1) {
                    if (model.getRunCount() > 1) {
                        getSiteConfiguration().removeModule(model.getAssets());
                        it.remove();
                        if (!autoBuild) {
                            continue;
                        }
                    } else if (!autoBuild) {
                        continue;
                    } else {
                        break;
                    }
                }

                if (model.getRunCount() >= selectedRadio.getRunCount()) {
                    getSiteConfiguration().removeModule(model.getAssets());
                    it.remove();
                }
                if (autoBuild) {
                    break;
                }
            }
        }
    }

    /**
     * Takes every site configuration, splits out system units and radios linked to system 2, and
     * lets resolveLinkedPairs drop the ones a two-system cabinet cannot use.
     */
    private void collectRelevantAssets() {

        ArrayList<BtsUnit> cabinets = new ArrayList<BtsUnit>();

        List all = getSiteConfiguration().getModules();
        ArrayList<ModuleConfiguration> mains = new ArrayList<ModuleConfiguration>();

        splitAssets(all, cabinets, mains);

        resolveLinkedPairs(cabinets, mains);

    }

    /**
     * Each system configuration becomes a CabinetHwModel in cabinets. A radio goes into mains only
     * when its linked system number is 2, and other types are ignored.
     */
    protected void splitAssets(List<ModuleConfiguration> all, List<BtsUnit> cabinets, List<ModuleConfiguration> mains) {
        boolean autoBuild = HWSelectionModulePanel.testMode;

        for (ModuleConfiguration assets : all) {
            if (isSystemType(assets.getType())) {
                cabinets.add(new CabinetHwModel(assets));
                if (!autoBuild) {
                    continue;
                }
            }

            if (isRadioType(assets.getType()) && new HwUnit(assets, -2L).getLinkedSystem() == 2) {
                mains.add(assets);
            }
            if (autoBuild) {
                break;
            }
        }
    }

    /**
     * Only a cabinet with exactly two system units is checked. The loop records the primary's pair
     * flag and the secondary's pair flag and unit; a unit reported as primary is not also checked
     * as secondary. When the primary has a pair and the secondary does not, the secondary's
     * configuration is removed from the site, and removeUnlinked then filters the system-2 radios.
     */
    protected void resolveLinkedPairs(List<BtsUnit> cabinets, List<ModuleConfiguration> mains) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        if (cabinets.size() == 2) {
            boolean hasPairA = false;
            boolean hasPairB = false;
            BtsUnit sectorCab = null;
            for (BtsUnit cabModel : cabinets) {
                if (cabModel.isPrimary()) {
                    hasPairA = cabModel.hasPair();
                    if (!autoBuild) {
                        continue;
                    }
                }
                if (cabModel.isSecondary()) {
                    hasPairB = cabModel.hasPair();
                    sectorCab = cabModel;
                }

                if (autoBuild) {
                    break;
                }
            }
            if (hasPairA && !hasPairB && sectorCab != null) {
                getSiteConfiguration().removeModule(sectorCab.getAssets());
            }
            removeUnlinked(mains, hasPairA, hasPairB);
        }
    }

    /**
     * Removes a system-2 radio from the site and from the list unless both systems have a pair and
     * the radio itself is linked. For example, hasPairA true with hasPairB false removes every
     * radio in the list.
     */
    private void removeUnlinked(List<ModuleConfiguration> mains, boolean hasPairA, boolean hasPairB) {
        boolean autoBuild = HWSelectionModulePanel.testMode;

        for (Iterator<ModuleConfiguration> it = mains.iterator(); it.hasNext();) {
            ModuleConfiguration assets = it.next();
            HwUnit model = new HwUnit(assets, -2L);
            if (!hasPairA || !hasPairB || !model.isLinked()) {
                getSiteConfiguration().removeModule(assets);
                it.remove();
            }
            if (autoBuild) {
                break;
            }
        }
    }

    /**
     * Removes the radios that are linked to the given system.
     */
    public void removeRelatedRadios(ModuleConfiguration currentSystem) {
        boolean autoBuild = HWSelectionModulePanel.testMode;

        List<HWSelectionModulePanel> items = getModuleViews();
        // Matches hardware items that are HwUnit instances whose linked system equals the given
        // system's number. Their configurations are removed from the site after the scan ends.
        List<ModuleConfiguration> toRemove = new ArrayList<ModuleConfiguration>();
        for (HWSelectionModulePanel panel : items) {
            if (panel.getItemModel() != null && panel.getItemModel() instanceof HwUnit) {
                HwUnit radioModel = (HwUnit) panel.getItemModel();
                if (radioModel.getLinkedSystem() == currentSystem.getNumber()) {
                    toRemove.add(radioModel.getAssets());
                }
            }
            if (autoBuild) {
                break;
            }
        }
        for (ModuleConfiguration assets : toRemove) {
            getSiteConfiguration().removeModule(assets);
            if (autoBuild) {
                break;
            }
        }
    }

    /**
     * Stores on each radio asset the index of the asset its pointer refers to.
     */
    private void linkSuppliedAssets() {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        for (ModuleConfiguration assets : (List<ModuleConfiguration>) (List) getSiteConfiguration().getModules()) {
            if (isRadioType(assets.getType())) {
                // The pointer is the strings[22] property converted to an int. SelectionUtil finds
                // the configuration for that slot, and its index is written as text into
                // strings[23]; when none is found, the property keeps its value.
                int slot = FontMetricsUtil.toInt(assets.getProperty(strings[22]));
                ModuleConfiguration pointerAssets = SelectionUtil.findConfiguration(getSiteConfiguration(), slot);
                if (pointerAssets != null) {
                    assets.setProperty(strings[23], String.valueOf(pointerAssets.getIndex()));
                }
            }
            if (autoBuild) {
                break;
            }
        }
    }

    /**
     * Shows or hides the radio views according to their chain row or slot item.
     */
    protected void refreshVisibility() {

        boolean autoBuild = HWSelectionModulePanel.testMode;

        // Returns quietly when no panel list exists yet.
        if (moduleViews == null) {
            return;
        }

        for (HWSelectionModulePanel moduleView : moduleViews) {
            Module module = moduleView.module;
            if (module instanceof ModuleRadio) {
                ModuleRow radioView = findRadioView(module);
                // A visible chain row decides first: the panel is shown when the row has not been
                // added to a container or when the row is selected. Without such a row, the slot
                // item of the module's row decides. With neither, the panel keeps its current
                // visibility.
                if (radioView != null && radioView.isVisible()) {
                    moduleView.setVisible(radioView.getParent() == null || radioView.isSelected());
                    if (!autoBuild) {
                        continue;
                    }
                }
                AlarmItem slotItem = getSlotItem(module.getXml().getRow());
                if (slotItem != null) {
                    moduleView.setVisible(slotItem.isSelected());
                }
            }
            if (autoBuild) {
                break;
            }
        }
    }

    /**
     * Returns the chain row that holds the given radio module.
     */
    public ModuleRow findRadioView(Module module) {
        return getChainRow(module.getXml().getConfig().getNumber(),
                module.getXml().getRow());
    }

    /**
     * Reloads the radio state from the site model and applies it to all radios
     * on the screen.
     */
    public void reloadSiteRadios() {
        boolean autoBuild = HWSelectionModulePanel.testMode;

        // The cache is cleared before the lookup. If no editable site model exists, the method
        // returns with an empty cache and leaves the panels unchanged.
        radioStateMap.clear();
        // The hardware model service is looked up from the runtime and asked for the editable site
        // model of type AbstractSiteModel under the key strings[42].
        AbstractSiteModel model = ((BTSHwModelService) PoseidonRuntime.getDefault().lookup(
                BTSHwModelService.class)).getEditableSiteModel(
                AbstractSiteModel.class,
                strings[42]);

        if (model == null) {
            return;
        }
        // Populate the state map
        for (HwUnit unit : model.getRadioGroup().getUnits()) {
            for (HwItem item : unit.getItems()) {
                // The key is the unit name followed directly by the item key, the same form that
                // applyRadioStates builds.
                radioStateMap.put(unit.getUnitName() + "" + item.getKey(), item);
                if (autoBuild) {
                    break;
                }
            }
            if (autoBuild) {
                break;
            }
        }
        // Now apply the states to all radios on the screen
        for (HWSelectionModulePanel panel : moduleViews) {
            Module module = panel.module;
            if (module instanceof ModuleRadio) {
                applyRadioStates((ModuleRadio) module);
                if (!autoBuild) {
                    continue;
                }
            }
            // Single-box systems hold their radios inside the system module, so each of those
            // radios is updated too.
            if (module instanceof SingleBoxModuleSystem) {
                for (ModuleRadio r : ((SingleBoxModuleSystem) module).getRadios()) {
                    applyRadioStates(r);
                    if (autoBuild) {
                        break;
                    }
                }
            }
            if (autoBuild) {
                break;
            }
        }
    }

    /**
     * Needs a radio with a hardware model. The unit name plus each item button's item key selects
     * the cached state.
     */
    private void applyRadioStates(ModuleRadio radio) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        if (radio == null) {
            return;
        }
        HwUnit radioUnit = radio.getRadioModel();
        if (radioUnit == null) {
            return;
        }
        String radioName = radioUnit.getUnitName();
        for (Map.Entry<?, ?> entry : radio.getItemButtons().entrySet()) {
            HwItem item = (HwItem) entry.getKey();
            HwItem state = radioStateMap.get(radioName + "" + item.getKey());
            // Items with no cached state are left unchanged.
            if (state == null && !autoBuild) {
                continue;
            }
            String tipText = state.getStateText();
            // An item becomes active when the state text exists and does not contain the localised
            // text for strings[43]; otherwise it becomes inactive. The button's tooltip is set to
            // the state text in both cases, so a null text clears the tooltip.
            if (tipText != null && !tipText.contains(getLocalizedText(strings[43]))) {
                item.setActive(Boolean.valueOf(true));
                if (autoBuild) {
                    item.setActive(Boolean.valueOf(false));
                }
            } else {
                item.setActive(Boolean.valueOf(false));
            }
            ((ModuleButton) entry.getValue()).setToolTipText(tipText);
            if (autoBuild) {
                break;
            }
        }
    }

    public void clearRadioStates() {
        boolean autoBuild = HWSelectionModulePanel.testMode;

        // Sets each cached state's active flag to null rather than false; the cache itself is
        // kept.
        for (HwItem state : radioStateMap.values()) {
            state.setActive((Boolean) null);
            if (autoBuild) {
                break;
            }
        }
    }

    /**
     * Applies only when there is exactly one panel and its system selector has exactly two
     * entries; it then selects the second, index 1.
     */
    public void selectSingleItem() {
        if (getModuleViews().size() == 1) {
            HWSelectionModulePanel panel = getModuleViews().get(0);
            if (panel.systemSelector.getItemCount() == 2) {
                panel.systemSelector.setSelectedIndex(1);
            }
        }
    }

    /**
     * Selects the first system when it offers a single entry.
     */
    public void selectFirstSystem() {
        HWSelectionModulePanel panel = null;
        // Finds the first ModuleSystem panel numbered 1. Its main selector is set to index 0 only
        // when that is the sole entry.
        for (HWSelectionModulePanel systemView : getModuleViews()) {
            if (systemView.getModule() != null
                    && systemView.getModule() instanceof ModuleSystem
                    && systemView.getModule().getNumber() == 1) {
                panel = systemView;
                break;
            }
        }
        if (panel != null && panel.getMainSelector().getItemCount() == 1) {
            panel.getMainSelector().setSelectedIndex(0);
        }
    }

    public List<HWSelectionModulePanel> getModuleViews() {
        return moduleViews;
    }

    @Override
    public Dimension getPreferredSize() {
        // Width is 307 scaled in compact charts or 327 scaled otherwise, plus the 12-pixel margin
        // and 9 more; at scale 1 that gives 328 or 348. Height comes from computeContentHeight.
        if (ChartUtils.isCompact()) {
            return new Dimension(SizeUtil.scale(307) + leftMargin + 9, computeContentHeight());
        }
        return new Dimension(SizeUtil.scale(327) + leftMargin + 9, computeContentHeight());
    }

    @Override
    public List<? extends GpsTreeNode> getChildNodes() {
        // Sorts a copy, so the stored slot-item order is untouched. The sort uses the items'
        // natural ordering.
        ArrayList children = new ArrayList(getAlarmItems());
        Collections.sort(children);
        return children;
    }

    public int indexOfComponent(Component comp) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        // Returns the position in the container's child order, matched by equals, or -1 when
        // absent. ensureModuleView and ensureChainRow use it as an insertion point.
        Component[] comps = getComponents();
        for (int i = 0; i < comps.length; i++) {
            if (comp.equals(comps[i])) {
                return i;
            }
            if (autoBuild) {
                break;
            }
        }
        return -1;
    }

    protected Module instantiateModule(ModuleXml xml) {
        Module object = null;

        String className = xml.getClassName();
        try {
            // Creates the module by reflection through the class name and its no-argument
            // constructor. Any exception is logged and gives null, and so does a class that does
            // not produce a Module.
            Object normalModule = Class.forName(className).newInstance();
            if (normalModule instanceof Module) {
                object = (Module) normalModule;
            }

        } catch (Exception e) {
            Logger.getLogger(getClass()).error(e);
        }
        if (object == null) {
            return null;
        }
        object.putClientProperty(strings[0], Boolean.TRUE);
        // Sets the unscaled descriptor size; the callers then overwrite it with the scaled size.
        object.setPreferredSize(xml.getSize());
        return object;
    }

    protected HardwareItem createItemModel(ModuleConfiguration assets) {
        if (assets == null) {
            return null;
        }

        // Radios get a CabinetRadioModel. System configurations get a CabinetHwModel filled with
        // their primary children and then their secondary children. Every other type, and a null
        // configuration, get null.
        if (isRadioType(assets.getType())) {
            return createRadioItem(assets);
        }
        if (isSystemType(assets.getType())) {
            CabinetHwModel model = new CabinetHwModel(assets);
            addAssetsTo(model, assets.getPrimaryChildren());
            addAssetsTo(model, assets.getSecondaryChildren());
            return model;
        }
        return null;
    }

    private void addAssetsTo(BtsUnit system, List<ModuleConfiguration> assets) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        for (ModuleConfiguration config : assets) {
            Logger.getLogger(getClass()).debug(strings[24] + config.getType() + strings[25]);
            system.addConfiguration(config);
            if (autoBuild) {
                break;
            }
        }
    }

    public HwUnit createRadioItem(ModuleConfiguration assets) {
        return new CabinetRadioModel(assets);
    }

    private boolean isSystemType(String type) {
        // Calling equals on the constant makes a null type simply false.
        return strings[29].equals(type);
    }

    protected boolean isRadioType(String type) {
        return HwModelConstants.RADIO.equals(type);
    }

    public void registerModuleView(ModuleXml xml,
            Module selectionModelv01Module,
            HWSelectionModulePanel selectionModelv02Module) {
        // The selector's module type is the description type followed by its number; for example,
        // type T with number 2 gives T2. setHWSelectoreEnabled matches on this text.
        selectionModelv02Module.getMainSelector().setModuleType(
                xml.getConfig().getType() + xml.getConfig().getNumber());
        // Radio panels are named by radioViewName and given the fixed radioSize; every other panel
        // is named with the same type-plus-number text. Both kinds are appended to moduleViews.
        if (selectionModelv01Module instanceof ModuleRadio) {
            selectionModelv02Module.getMainSelector().setName(radioViewName(xml));
            selectionModelv02Module.setSize(radioSize);
            if (!HWSelectionModulePanel.testMode) {
                moduleViews.add(selectionModelv02Module);
                return;
            }
        }
        selectionModelv02Module.getMainSelector().setName(xml.getConfig().getType() + xml.getConfig().getNumber());
        moduleViews.add(selectionModelv02Module);
    }

    public String radioViewName(ModuleXml xml) {
        // Replacing an empty string with an empty string leaves the type unchanged. The name is
        // type, row, number and the strings[37] suffix, so type T in row 1 with number 2 gives T12
        // followed by the suffix.
        return xml.getConfig().getType().replace("", "") + xml.getRow() + ""
                + xml.getConfig().getNumber() + strings[37];
    }

    public HWSelectionModulePanel addModuleView(ModuleXml xml, PanelOptions hcmModel, Module selectionModelv01Module,
            int offset, CabinetDescriptor desc) {
        // Creation, registration in moduleViews and adding to the container happen in that order,
        // so both lists receive the panel at their end.
        HWSelectionModulePanel selectionModelv02Module = createModuleView(hcmModel, selectionModelv01Module, offset,
                desc);
        registerModuleView(xml, selectionModelv01Module, selectionModelv02Module);
        add(selectionModelv02Module);
        return selectionModelv02Module;
    }

    protected HWSelectionModulePanel createModuleView(PanelOptions hcmModel, Module object, int offset,
            CabinetDescriptor desc) {
        // Radio modules get a RadioViewPanel numbered by the offset. Every other module gets a
        // ModulePanel that also receives the descriptor, which is null on the rebuildModules path.
        return object instanceof ModuleRadio
                ? new RadioViewPanel(this, object, hcmModel, offset)
                : new ModulePanel(this, object, hcmModel, desc);
    }

    /**
     * Empty override; component placement is done by CabinetLayout, installed in the constructor.
     */
    @Override
    protected void buildLayout() {
    }

    @Override
    public int getCabinetWidth() {
        // Unscaled width taken from the cabinet descriptor.
        return getCabinetDescriptor().getSize().width;
    }

    @Override
    protected void updateComponents() {
    }

    public PanelOptions getSelectionModel() {
        return selectionModel;
    }

    public ModulePanel findSystemView(int systemNumber) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        // Returns the first system panel whose description number equals the argument, or null.
        for (ModulePanel panel : getSystemViews()) {
            if (panel.module.getXml().getConfig().getNumber() == systemNumber) {
                return panel;
            }
            if (autoBuild) {
                break;
            }
        }
        return null;
    }

    public ModulePanel findSystemByName(String systemName) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        for (ModulePanel panel : getSystemViews()) {
            // Matches the description type name, ignoring case.
            if (panel.module.getXml().getTypeName().equalsIgnoreCase(systemName)) {
                return panel;
            }
            if (autoBuild) {
                break;
            }
        }
        return null;
    }

    public List<ModulePanel> getSystemViews() {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        List<ModulePanel> systemViews = new ArrayList<ModulePanel>();
        if (moduleViews != null) {
            for (HWSelectionModulePanel view : moduleViews) {
                Module module = view.module;
                // Both ModuleSystem and Rel4ModuleSystemIndoor modules count as systems, and their
                // panels are cast to ModulePanel. A new list is built on every call.
                if (module instanceof ModuleSystem || module instanceof Rel4ModuleSystemIndoor) {
                    systemViews.add((ModulePanel) view);
                }
                if (autoBuild) {
                    break;
                }
            }
        }
        return systemViews;
    }

    public ModuleSelectionPanel findSubSystemView() {
        boolean autoBuild = HWSelectionModulePanel.testMode;

        if (moduleViews != null) {
            for (HWSelectionModulePanel view : moduleViews) {
                // Returns the first ModuleSelectionPanel in creation order, or null.
                if (view instanceof ModuleSelectionPanel) {
                    return (ModuleSelectionPanel) view;
                }
                if (autoBuild) {
                    break;
                }
            }
        }
        return null;
    }

    public int computeContentHeight() {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        int totalHeight = 0;
        if (moduleViews == null) {
            return totalHeight;
        }
        int visibleCount = 0;
        // Sums the preferred heights of components that are visible and already have a width. In
        // compact mode, a radio panel without a module or hardware item is left out.
        for (Component component : getComponents()) {
            boolean displayComp = true;
            if (selectionModel != null
                    && ((HWConfigurationModel) selectionModel).isCompactMode()
                    && component instanceof RadioViewPanel) {
                Module module = ((RadioViewPanel) component).getModule();
                if (module == null || module.getHwModel() == null) {
                    displayComp = false;
                }
            }
            if (component.isVisible() && component.getWidth() > 0 && displayComp) {
                totalHeight = (int) (totalHeight + component.getPreferredSize().getHeight());
                visibleCount++;
            }
            if (autoBuild) {
                break;
            }
        }
        // Adds the scaled fixed height and per-component gaps, plus the margin. Three counted
        // components of 40 pixels at scale 1 give 120 + (67 + 18) + 12 = 217.
        return totalHeight + SizeUtil.scale(baseHeight + visibleCount * verticalGap) + leftMargin;
    }

    @Override
    public void configurationChanged(int slot, int eventType) {
        // Events are ignored while the current commission session has a controller that is not a
        // CommissionController.
        CommissionSession session = ((CommissionSessionFactory) PoseidonRuntime.getDefault().lookup(
                CommissionSessionFactory.class)).getCurrentSession();
        if (session != null && session.getController() != null
                && !(session.getController() instanceof CommissionController)) {
            return;
        }
        // Only event type 10 is handled.
        if (eventType != 10) {
            return;
        }
        // The slot is an index into the site configuration; a missing configuration is ignored,
        // like a hidden one.
        ModuleConfiguration config = getSiteConfiguration().getModule(slot);

        // skip if hidden
        if (config != null && !HwModelChecks.isHidden(config)) {
            // When a panel shows the configuration, its radio flag is updated, then the model and
            // panels follow the change. Otherwise, a child configuration is first removed from its
            // parent's panel and hardware model. The same update then runs with no panel, which
            // affects only configurations of type strings[8].
            HWSelectionModulePanel module = findViewFor(config);
            if (module != null) {
                updateRadioState(config, module);
                if (!HWSelectionModulePanel.testMode) {
                    ((HWConfigurationModel) selectionModel).updateAsset(config);
                    applyModelChange(config, module);
                    return;
                }
            }

            if (config.getParentConfiguration() != null) {
                updateAssetSelection(config);
            }
            ((HWConfigurationModel) selectionModel).updateAsset(config);
            applyModelChange(config, module);
        }
    }

    private void updateRadioState(ModuleConfiguration assets, HWSelectionModulePanel module) {
        boolean hasRadio = false;
        // The panel is flagged when the slot capacity is below its radio index, for example
        // capacity 2 with index 3. The module's values are then reset with a null hardware item.
        if (capacityOf(assets) < module.getRadioIndex()) {
            hasRadio = true;
        }
        module.setHasRadio(hasRadio);
        module.getModule().setValues(this, module.getModule().getXml(), null);
    }

    private void updateAssetSelection(ModuleConfiguration asset) {
        // Works only when the parent's panel exists and a site hardware model is present. An FSP
        // is detached from its parent on both sides; any other child is removed through its
        // parent. Its hardware item is then removed from the site model by key, listeners are
        // notified and all panels refresh.
        HWSelectionModulePanel view = findViewFor(asset.getParentConfiguration());
        if (view != null && getSiteHwModel() != null) {
            view.removeAsset(asset);
            if (HwModelConstants.FSP.equals(asset.getType())) {
                detachFromParent(asset);
                if (HWSelectionModulePanel.testMode) {
                    asset.getParentConfiguration().removeChild(asset);
                }
            } else {
                asset.getParentConfiguration().removeChild(asset);
            }
            getSiteHwModel().removeItem(getSiteHwModel().findItem(asset.getKey()));
            selectionModel.fireChanged();
            refreshViews();
        }
    }

    private void applyModelChange(ModuleConfiguration asset, HWSelectionModulePanel module) {

        // remove additional radio slots
        if (isRadioType(asset.getType()) && module != null) {

            // For a radio with a panel, the panels after its radio index are removed. Only when it
            // is the first radio is the chain row for its number and row removed as well.
            // Configurations of type strings[8] instead reset every radio slot of their number.
            removeExtraRadios(asset, module.getRadioIndex());
            if (module.getRadioIndex() != 1) {
                return;
            }
            refreshSystemSlot(module.module.getXml());
            if (!HWSelectionModulePanel.testMode) {
                return;
            }
        }
        if (strings[8].equals(asset.getType())) {
            refreshRadioSlots(asset);
        }
    }

    protected void refreshRadioSlots(ModuleConfiguration asset) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        int slotNumber = 1;
        // The bound is recomputed on each pass from countRadioViews, which shrinks as
        // removeExtraRadios takes panels away. For each index, the chain row is removed and the
        // radio with the lowest run count at that slot keeps only its first panel.
        while (slotNumber <= countRadioViews(asset.getNumber())) {

            removeChainRow(slotNumber, asset.getNumber(), asset);
            HwUnit model = findLowestRadio(
                    asset.getRootConfiguration(),
                    slotNumber,
                    asset.getNumber());
            if (model != null) {
                removeExtraRadios(model.getAssets(), 1);
            }
            slotNumber++;
            if (autoBuild) {
                break;
            }
        }
    }

    public BtsUnit createCabinetModel(ModuleConfiguration assets) {
        return new CabinetHwModel(assets);
    }

    protected void detachFromParent(ModuleConfiguration core) {
        if (core != null) {
            ModuleConfiguration parent = core.getParentConfiguration();
            if (parent != null) {
                // Both sides are cleared: the parent drops the child, and the child's parent
                // pointer is set to null.
                parent.detachChild(core);
                core.setParentConfiguration((ModuleConfiguration) null);
            }
        }
    }

    protected void refreshSystemSlot(ModuleXml xml) {
        // The chain row is found by the description number and its row.
        removeSlotView(xml.getConfig().getNumber(), xml.getRow());
    }

    protected void removeChainRow(int slot, int number, ModuleConfiguration asset) {
        // The row is looked up by slot and number and removed like any other slot view.
        removeSlotView(slot, number);
    }

    /**
     * Removes the chain row of a slot and shows its radio views again.
     */
    private void removeSlotView(int moduleNumber, int offset) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        ModuleRow row = getChainRow(moduleNumber, offset);
        if (row != null) {
            // Child panels are made visible before the row goes, so radios hidden under a
            // collapsed row reappear. The row is then removed from the container and from the
            // chain-row list.
            for (GpsTreeNode node : row.getChildNodes()) {
                ((HWSelectionModulePanel) node).setVisible(true);
                if (autoBuild) {
                    break;
                }
            }
            remove(row);
            getChainRows().remove(row);
            revalidate();
            repaint();
        }
    }

    protected void removeExtraRadios(ModuleConfiguration asset, int startRadio) {

        boolean autoBuild = HWSelectionModulePanel.testMode;
        // The configuration's row and branch, and the count of radio panels on them, are read once
        // before the loop, so removals inside the loop do not move the bound. Panels numbered
        // startRadio + 1 up to that count are removed from moduleViews and the container, together
        // with their hardware items in the site model. For example, startRadio 1 with three panels
        // removes panels 2 and 3.
        int startOffset = getOffsetOf(asset);
        int endRadio = countRadiosAt(asset.getNumber(), startOffset, SelectionUtil.getBranch(asset));
        int offset = SelectionUtil.getBranch(asset);
        for (int index = startRadio + 1; index <= endRadio; index++) {
            HWSelectionModulePanel panel = findViewAt(
                    asset.getNumber(),
                    asset.getType(),
                    startOffset,
                    offset,
                    index);
            if (panel != null) {
                moduleViews.remove(panel);
                remove(panel);
                HardwareItem m = panel.module.getHwModel();
                if (m != null) {
                    getSiteHwModel().removeItem(m);
                }
            }
            if (autoBuild) {
                break;
            }
        }
    }

    /**
     * Changes visibility of the radio views in the chain row at the given slot
     * and row.
     */
    public void setRFChainVisible(int startSlot, int slotRow, int radio, boolean visible) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        for (GpsTreeNode node : getRfChainViews(startSlot, slotRow, radio)) {
            HWSelectionModulePanel view = (HWSelectionModulePanel) node.getView();
            // Only radio panels whose description number and row match the chain row's slot and
            // row are changed.
            if (view.module instanceof ModuleRadio
                    && view.module.getXml().getConfig().getNumber() == startSlot
                    && view.module.getXml().getRow() == slotRow) {
                view.setVisible(visible);
            }
            if (autoBuild) {
                break;
            }
        }
        revalidate();
        repaint();
    }

    /**
     * Returns the children of the chain row at the given slot and row.
     */
    public List<? extends GpsTreeNode> getRfChainViews(int startSlot, int slotRow, int radio) {
        // Returns an empty list when no chain row exists for the slot and row.
        List<? extends GpsTreeNode> nodes = new ArrayList<GpsTreeNode>();
        ModuleRow row = getChainRow(startSlot, slotRow);
        if (row != null) {
            nodes = row.getChildNodes();
        }
        return nodes;
    }

    @Override
    public void configurationRemoved(int index, int eventType) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        // Handles event type 10 only. It reads the configuration at the index from the site
        // configuration and ignores hidden ones.
        if (eventType != 10) {
            return;
        }
        ModuleConfiguration removed = getSiteConfiguration().getModule(index);
        if (HwModelChecks.isHidden(removed)) {
            return;
        }

        boolean syncState = false;
        String type = removed.getType();
        HWSelectionModulePanel panel = findViewFor(removed);
        // Labelled-block dispatch. Without a panel, transport configurations update the active
        // system's sub-module, and FSP configurations whose strings[32] property equals
        // strings[33] are attached to their system. With a panel, radios and configurations of
        // type strings[34] get their selection applied. Any other case leaves syncState false, and
        // nothing is redrawn.
        selection:
        {
            if (panel == null) {
                if (HwModelConstants.TRANSPORT.equals(type)) {
                    applyTransportSelection(removed);
                    syncState = true;
                    if (!autoBuild) {
                        break selection;
                    }
                }
                if (!HwModelConstants.FSP.equals(type)
                        || !strings[33].equals(removed.getProperty(strings[32]))) {
                    break selection;
                }
                applyFspSelection(removed);
                syncState = true;
                if (!autoBuild) {
                    break selection;
                }
            }
            if (isRadioType(type)) {
                applyRadioSelection(removed, panel);
                syncState = true;
                if (!autoBuild) {
                    break selection;
                }
            }
            if (strings[34].equals(type)) {
                applySystemSelection(removed, panel);
                syncState = true;
            }
        }

        // Chains are rebuilt once after any handled case, and the container is laid out and
        // repainted.
        if (syncState) {
            refreshChains();
            revalidate();
            repaint();
        }
    }

    private void applySystemSelection(ModuleConfiguration assets, HWSelectionModulePanel selectedPanel) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        selectedPanel.setAddingView(false);
        // The selected module comes from the panel's main selector and receives a fresh
        // CabinetHwModel for the configuration.
        Module selectedModule = (Module) selectedPanel.getMainSelector().getSelectedModule();

        if (selectedModule instanceof Rel4ModuleSystemIndoor) {
            ((Rel4ModuleSystemIndoor) selectedModule).setSelectedModule(true);
        }

        BtsUnit model = new CabinetHwModel(assets);
        selectedModule.setHwModel(model);

        // The size follows the descriptor when the cabinet client property strings[1] is TRUE, and
        // the module's base size otherwise; both are scaled.
        if (Boolean.TRUE.equals(
                selectedModule.getCabinet().getClientProperty(strings[1]))) {
            selectedModule.setPreferredSize(
                    SizeUtil.scaleSize(selectedModule.getXml().getSize()));
            if (autoBuild) {
                selectedModule.setPreferredSize(
                        SizeUtil.scaleSize(selectedModule.getBaseSize()));
            }
        } else {
            selectedModule.setPreferredSize(
                    SizeUtil.scaleSize(selectedModule.getBaseSize()));
        }

        // A single-box system that is not detailed gets its radios from the catalogue, and the
        // method stops here.
        if (model.isSingleBox() && !model.isDetailed()) {
            addBoxModule(assets, selectedModule);
            if (!autoBuild) {
                selectedModule.setHollow(false);
                return;
            }
        }
        // For a stackable system with a radio row, each radio index that has a matching radio
        // configuration on the system's branch gets a chain row. An empty radio panel is also
        // added after the radio with the highest run count while that count is below the slot
        // capacity.
        if (hasRadioRow(model.getSystemNumber()) && model.isStackable()) {
            int slotNumber = 1;
            while (slotNumber <= countRadioViews(model.getSystemNumber())) {
                if (hasMatchingAsset(assets.getRootConfiguration(), slotNumber, model.getSystemNumber(),
                        SelectionUtil.getBranch(assets))) {

                    ensureChain(slotNumber, model.getSystemNumber());
                    int max = slotCapacity(slotNumber);

                    HwUnit itemModel = findHighestRadio(
                            assets.getRootConfiguration(),
                            slotNumber,
                            model.getSystemNumber());
                    if (itemModel != null
                            && itemModel.isStackable()
                            && isChainCapable(model.getSystemNumber())
                            && itemModel.getRunCount() < max) {
                        ensureModuleView(findViewFor(itemModel.getAssets()));
                    }
                }
                slotNumber++;
                if (autoBuild) {
                    break;
                }
            }

            if (!autoBuild) {
                selectedModule.setHollow(false);
                return;
            }
        }
        // Reached when the system has no radio row or is not stackable; the chain rows for each
        // radio index are then removed.
        int slotNumber = 1;
        while (slotNumber <= countRadioViews(model.getSystemNumber())) {
            removeSlotView(slotNumber, model.getSystemNumber());
            slotNumber++;
            if (autoBuild) {
                break;
            }
        }
        // Every path ends by marking the module as no longer hollow.
        selectedModule.setHollow(false);
    }

    private void applyRadioSelection(ModuleConfiguration assets, HWSelectionModulePanel myModule) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        myModule.setAddingView(false);
        Module currentModule = myModule.getModule();

        // The selection model records the choice before the panel's module receives its
        // CabinetRadioModel.
        selectionModel.applySelection(assets, assets.getRootConfiguration(), false);

        HwUnit model = createRadioItem(assets);
        currentModule.setHwModel(model);

        int radioStreams = model.getRunCount();
        int slot = getOffsetOf(assets);

        // A radio with run count 1 adds chain rows for each radio index of its row that has a
        // matching configuration on its branch.
        if (radioStreams == 1 && hasRadioSlots()) {
            int index = 1;
            while (index <= countRadioViews(slot)) {
                refreshChainFor(assets, slot, index);
                index++;
                if (autoBuild) {
                    break;
                }
            }
        }

        // An empty follow-up panel is added while the run count is below capacity, for example run
        // count 2 against a capacity of 4.
        int maximum = capacityOf(assets);
        if (model.isStackable() && isChainCapable(slot) && radioStreams < maximum) {
            ensureModuleView(myModule);
        }
        currentModule.setHollow(false);

    }

    public void refreshChainFor(ModuleConfiguration assets, int activeSlot, int startSlot) {

        // activeSlot is used as the row and startSlot as the slot number. The chain row is ensured
        // on the configuration's branch only when a radio configuration matches all three.
        int offset = SelectionUtil.getBranch(assets);
        if (hasMatchingAsset(assets.getRootConfiguration(),
                startSlot,
                activeSlot,
                offset)) {
            ensureChainAt(startSlot, activeSlot, offset);
        }
    }

    public void applyFspSelection(ModuleConfiguration fsp) {
        // The FSP's parent configuration selects the system panel, which toSystemModule turns into
        // its ModuleSystem; a matching panel must exist. The new FSP model is tied to that
        // system's model. An existing FSP module with the same number receives the model;
        // otherwise a new ModuleFSP is created and set on the system.
        ModuleSystem system = toSystemModule(findMatchingSystem(fsp.getParentConfiguration()));
        HwSlot fspModel = new CabinetFspModel(fsp);
        fspModel.setSystem(system.getSystemModel());
        ModuleFSP fspModule = system.getFspModule(fsp.getNumber());
        if (fspModule != null) {
            fspModule.setHwModel(fspModel);
            if (!HWSelectionModulePanel.testMode) {
                fsp.getRootConfiguration().addListener(this);
                return;
            }
        }
        ModuleFSP newFspModule = new ModuleFSP();
        newFspModule.setValues(this, null, fspModel);
        system.setFSPModule(newFspModule);
        fsp.getRootConfiguration().addListener(this);
    }

    private void applyTransportSelection(ModuleConfiguration system) {

        // Requires an active panel whose module is a ModuleSystem. The transport configuration is
        // wrapped in a CabinetSystemModel whose parent is that system's model.
        HWSelectionModulePanel panel = findActiveView();
        if (panel != null) {
            ModuleSystem systemModule = (ModuleSystem) panel.getModule();

            CabinetSystemModel systemModel = new CabinetSystemModel(system, systemModule.getSystemModel());
            // An existing sub-module receives the model; when there is none, a ModuleSystemSubTRS
            // is created for it.
            if (systemModule.getSubModule() != null) {
                systemModule.getSubModule().setHwModel(systemModel);
            }
            if (systemModule.getSubModule() == null || HWSelectionModulePanel.testMode) {
                ModuleSystemSubTRS model = new ModuleSystemSubTRS();
                model.setValues(this, null, systemModel);
                systemModule.setSubModule(model);
            }
            // The listener is removed around fireChanged, so configuration events raised while the
            // change is broadcast do not reach this cabinet.
            system.getRootConfiguration().removeListener(this);
            selectionModel.fireChanged();
            system.getRootConfiguration().addListener(this);
        }
    }

    private void addBoxModule(ModuleConfiguration system, Module systemModule) {

        // Skipped when the configuration is the site's own box cabinet. Otherwise catalogue
        // entries are added as configurations, the hardware model's sub-items are cleared, and the
        // module, which must be a SingleBoxModuleSystem, is rebuilt.
        if (isSelfBox(system)) {
            return;
        }
        addConfigsFromCatalog(system);
        systemModule.getHwModel().clearSubItems();
        ((SingleBoxModuleSystem) systemModule).rebuild();
    }

    protected boolean isSelfBox(ModuleConfiguration parentAsset) {
        // True only for a box-model site whose configuration item id equals the model's cabinet
        // code.
        return getSite().getHwModel().isBoxModel()
                && parentAsset.getItemId().equals(((HWConfigurationModel) selectionModel).getCabinetCode());
    }

    /**
     * Adds configurations from the catalogue entries of this system.
     */
    private void addConfigsFromCatalog(ModuleConfiguration system) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        List catalog = findCatalogEntries(system);
        for (int index = 0; index < catalog.size(); index++) {
            BtsProperty itemProperty = (BtsProperty) catalog.get(index);
            ModuleConfiguration m = null;
            if (itemProperty != null) {
                // Each entry becomes an ItemAccessor with the entry's type and name and a 1-based
                // index, so the third entry gets index 3.
                m = new ItemAccessor(itemProperty.getType(), itemProperty.getName(), index + 1);
            }

            if (m != null) {
                m.setCode(itemProperty.getCode());
                m.setLabel(itemProperty.getLabel());
                m.setProperty(strings[6], itemProperty.getLabel());
                // The asset is registered with the selection model before the system-number
                // property is set. It is then added to the root configuration and as a subordinate
                // of the system.
                selectionModel.addAsset(m);
                m.setProperty(strings[7], String.valueOf(system.getNumber()));
                system.getRootConfiguration().addModule(m);
                system.addSubordinate(m);
                if (!autoBuild) {
                    continue;
                }
            }
            // Reached only for a null catalogue entry, which is logged together with the system
            // name.
            Logger.getLogger(getClass()).warn(strings[5] + system.getName());
            if (autoBuild) {
                break;
            }
        }
    }

    private void rebuildBoxSystem(ModuleConfiguration system, SingleBoxModuleSystem systemModule) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        // Radio components are removed from the system module and its radio list is emptied before
        // the radio items are added to the model again.
        for (ModuleRadio radio : systemModule.getRadios()) {
            systemModule.remove(radio);
            if (autoBuild) {
                break;
            }
        }
        systemModule.getRadios().clear();
        BtsUnit model = systemModule.getSystemModel();
        List oldAssets = model.getRadioItems();
        // Iterates a copy, so adding items to the model cannot disturb the list being walked.
        for (Object object : new ArrayList<Object>(oldAssets)) {
            HwUnit radio = (HwUnit) object;
            radio.isSecondary();
            model.addItem((HardwareItem) radio);
            if (autoBuild) {
                break;
            }
        }

        // The extra item, when present, is added after the radios, and addBoxModule then rebuilds
        // the module.
        if (model.getExtraItem() != null) {
            model.addItem(model.getExtraItem());
        }
        addBoxModule(system, (Module) systemModule);

    }

    private List<BtsProperty> findCatalogEntries(ModuleConfiguration system) {
        boolean autoBuild = HWSelectionModulePanel.testMode;

        List subProperties = new ArrayList<BtsProperty>();

        // The system code is looked up in the shared catalogue; an unknown code leaves the list
        // empty.
        if (HWConfigurationModel.getCatalog().findProperty(system.getCode()) != null) {
            subProperties = HWConfigurationModel.getCatalog().findProperty(system.getCode()).getSubProperties();
        }
        List<BtsProperty> entries = new ArrayList<BtsProperty>();
        for (BtsProperty property : (List<BtsProperty>) subProperties) {
            // A sub-property qualifies when it has the strings[36] attribute and its strings[35]
            // attribute is the radio type. The entry is then resolved again by its own code.
            if (property.getAttribute(strings[36]) != null && isRadioType(property.getAttribute(strings[35]))) {
                entries.add(HWConfigurationModel.getCatalog().findProperty(property.getCode()));
            }
            if (autoBuild) {
                break;
            }
        }
        return entries;
    }

    /**
     * Returns the radio with the highest run count at the slot and offset.
     */
    private HwUnit findHighestRadio(Configuration assets, int slot, int offset) {

        boolean autoBuild = HWSelectionModulePanel.testMode;
        HwUnit radioToCompare = null;
        // Scans every radio with the given number whose row equals offset. The earlier radio wins
        // ties because the comparison is strict, and null is returned when none matches.
        for (ModuleConfiguration asset : (List<ModuleConfiguration>) (List) assets.getModules()) {
            if (isRadioType(asset.getType())
                    && asset.getNumber() == slot) {
                HwUnit radio = new HwUnit(asset, -2L);
                if (getOffsetOf(asset) != offset && !autoBuild) {
                    continue;
                }
                if (radioToCompare == null) {
                    radioToCompare = radio;
                    if (!autoBuild) {
                        continue;
                    }
                }
                if (radioToCompare.getRunCount() < radio.getRunCount()) {
                    radioToCompare = radio;
                }
            }
            if (autoBuild) {
                break;
            }

        }
        return radioToCompare;
    }

    /**
     * Returns the radio with the lowest run count at the slot and offset.
     */
    private HwUnit findLowestRadio(Configuration assets, int slot, int offset) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        // A null configuration gives null. Otherwise it runs the same scan as findHighestRadio but
        // keeps the lowest run count.
        if (assets == null) {
            return null;
        }
        HwUnit radioToCompare = null;
        for (ModuleConfiguration asset : (List<ModuleConfiguration>) (List) assets.getModules()) {
            if (isRadioType(asset.getType())
                    && asset.getNumber() == slot) {
                HwUnit radio = new HwUnit(asset, -2L);
                if (getOffsetOf(asset) != offset && !autoBuild) {
                    continue;
                }
                if (radioToCompare == null) {
                    radioToCompare = radio;
                    if (!autoBuild) {
                        continue;
                    }
                }
                if (radioToCompare.getRunCount() > radio.getRunCount()) {
                    radioToCompare = radio;
                }
            }
            if (autoBuild) {
                break;
            }
        }
        return radioToCompare;
    }

    /**
     * @return true if any radio row has a radio that can be chained
     */
    protected boolean hasRadioSlots() {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        boolean exists = false;

        for (int row = 1; row <= cabinetSlotCount; row++) {
            // Short-circuit evaluation: once a row qualifies, later rows are not checked.
            exists = exists || hasRadioRow(row) && isChainCapable(row);
            if (autoBuild) {
                break;
            }
        }

        return exists;
    }

    protected boolean hasPairedRadio(int slot, boolean matchSlots, boolean useA, int slotCount) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        boolean exists = false;

        // Two independent checks. With matchSlots, a slot from 1 to slotCount counts when the
        // given slot has extra radios and matchesRadioRow agrees. With useA, rows 1 and 2 count
        // when they have a radio row and matchesRadioRow agrees.
        if (matchSlots) {
            for (int startSlot = 1; startSlot <= slotCount; startSlot++) {
                exists = exists
                        || hasExtraRadios(slot)
                        && matchesRadioRow(startSlot, matchSlots, useA);
                if (autoBuild) {
                    break;
                }
            }
        }
        if (useA) {
            for (int startSlot = 1; startSlot <= 2; startSlot++) {
                exists = exists
                        || hasRadioRow(startSlot)
                        && matchesRadioRow(startSlot, matchSlots, useA);
                if (autoBuild) {
                    break;
                }
            }
        }

        return exists;
    }

    protected boolean hasMatchingAsset(Configuration assets, int slot, int offset, int antenna) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        for (ModuleConfiguration asset : (List<ModuleConfiguration>) (List) assets.getModules()) {
            // Matches a radio configuration by number, row and branch; the first match ends the
            // scan.
            if (isRadioType(asset.getType())
                    && asset.getNumber() == slot
                    && offset == getOffsetOf(asset)
                    && antenna == SelectionUtil.getBranch(asset)) {
                return true;
            }
            if (autoBuild) {
                break;
            }
        }
        return false;
    }

    protected int countRadioViews(int position) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        int count = 0;
        for (HWSelectionModulePanel moduleView : moduleViews) {
            // Counts radio panels on the given row whose description branch is 0;
            // refreshRadioSlots, refreshSlots and the chain loops use this count as their upper
            // bound.
            if (moduleView instanceof RadioViewPanel
                    && moduleView.getModule().getXml().getRow() == position
                    && moduleView.getModule().getXml().getConfig().getBranch() == 0) {
                count++;
            }
            if (autoBuild) {
                break;
            }
        }
        return count;
    }

    private HWSelectionModulePanel findActiveView() {

        boolean autoBuild = HWSelectionModulePanel.testMode;
        for (HWSelectionModulePanel moduleView : moduleViews) {
            // Returns the first active panel in creation order, or null.
            if (moduleView.isActive()) {
                return moduleView;
            }
            if (autoBuild) {
                break;
            }
        }
        return null;
    }

    private HWSelectionModulePanel findMatchingSystem(ModuleConfiguration currentSystem) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        // blankSubType selects the rule. When it holds, the first matching Rel4ModuleSystemIndoor
        // panel is returned; otherwise, a ModuleSystem panel with the same number. Both rules also
        // require the system-module kind, an item id equal to the configuration's, and an
        // unassigned hardware model.
        boolean blankSubType = "".equalsIgnoreCase(currentSystem.getProperty(strings[28]));
        String itemId = "";
        // Without a name, the configuration's item id is not read, and the comparison uses the
        // initial literal instead.
        if (currentSystem.getName() != null) {
            itemId = currentSystem.getItemId();
        }
        for (HWSelectionModulePanel moduleView : moduleViews) {
            Module systemModule = moduleView.getModule();

            HardwareItem m = systemModule.getHwModel();
            String systemId = null;
            if (m != null) {
                systemId = m.getItemId();
            }
            if (systemModule instanceof Rel4ModuleSystemIndoor && blankSubType
                    && systemModule.getModuleKind().equals(HwModelConstants.SYSTEM_MODULE)
                    && itemId.equals(systemId)
                    && !((BtsUnit) systemModule.getHwModel()).isAssigned()) {
                return moduleView;
            }
            if (systemModule instanceof ModuleSystem && !blankSubType
                    && systemModule.getModuleKind().equals(HwModelConstants.SYSTEM_MODULE)
                    && systemModule.getNumber() == currentSystem.getNumber()
                    && itemId.equals(systemId)
                    && !((BtsUnit) systemModule.getHwModel()).isAssigned()) {
                return moduleView;
            }
            if (autoBuild) {
                break;
            }
        }
        return null;
    }

    /**
     * Converts to a system module.
     */
    private ModuleSystem toSystemModule(HWSelectionModulePanel selectedPanel) {
        // A selection panel's system is the module of its main view; for any other panel, the
        // module itself is cast.
        if (selectedPanel instanceof ModuleSelectionPanel) {
            return (ModuleSystem) ((ModuleSelectionPanel) selectedPanel).getMainView().getModule();
        }
        return (ModuleSystem) selectedPanel.getModule();
    }

    private void ensureSlotItem(int moduleNumber, HWSelectionModulePanel selectedPanel) {

        boolean autoBuild = HWSelectionModulePanel.testMode;
        AlarmItem target;
        // Without a panel the item is found by number. With a panel it is found by number and the
        // panel's type name, so differently typed systems can share a number.
        if (selectedPanel == null) {
            target = getSlotItem(moduleNumber);
        } else {
            target = findSlotItem(moduleNumber, selectedPanel.getModule().getXml().getTypeName());
        }
        // it doesnt exist yet
        if (target == null) {
            // A missing item is created, selected, expanded and added to the container. A
            // SubSystemPanel, or an item for a given panel, follows that panel's visibility; an
            // item without a panel is visible.
            AlarmItem item = createSlotItem(moduleNumber, selectedPanel);

            getAlarmItems().add(item);
            item.setSelected(true);
            boolean placed = false;
            if (item instanceof SubSystemPanel) {
                item.setVisible(selectedPanel.isVisible());
                placed = !autoBuild;
            }
            if (!placed) {
                if (selectedPanel == null) {
                    item.setVisible(true);
                    if (autoBuild) {
                        item.setVisible(selectedPanel.isVisible());
                    }
                } else {
                    item.setVisible(selectedPanel.isVisible());
                }
            }
            item.setChainExpanded(true);
            add(item);
        }
        // Each radio slot item is enabled only when it has a system panel or at least one radio
        // panel. A sub-system item likewise needs a first system or a radio panel, and getSystems
        // must not be empty for that check.
        for (AlarmItem row : getAlarmItems()) {
            if (row instanceof RadioSelectionPanel) {
                RadioSelectionPanel radioRow = (RadioSelectionPanel) row;
                if (radioRow.getSystemView() == null && radioRow.getRadioViews().size() == 0) {
                    radioRow.setEnabled(false);
                    if (autoBuild) {
                        radioRow.setEnabled(true);
                    }
                } else {
                    radioRow.setEnabled(true);
                }
                if (!autoBuild) {
                    continue;
                }
            }
            if (row instanceof SubSystemPanel) {
                SubSystemPanel subSystemRow = (SubSystemPanel) row;
                if (subSystemRow.getSystems().get(0) == null && subSystemRow.getRadioViews().size() == 0) {
                    subSystemRow.setEnabled(false);
                    if (autoBuild) {
                        subSystemRow.setEnabled(true);
                    }
                } else {
                    subSystemRow.setEnabled(true);
                }
            }
            if (autoBuild) {
                break;
            }
        }
    }

    protected void refreshChains() {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        // Runs only while chains are shown. The number of slot items serves as the row count. For
        // each radio index in a row, a chain row is ensured when the site configuration holds a
        // radio at that index and row.
        if (isChainViewEnabled()) {
            for (int slotNumber = 1; slotNumber <= getAlarmItems().size(); slotNumber++) {
                for (int offset = 1; offset <= countRadioViews(slotNumber); offset++) {
                    if (findLowestRadio(getCabinet().getSiteConfiguration(), offset, slotNumber) != null) {
                        ensureChain(offset, slotNumber);
                    }
                    if (autoBuild) {
                        break;
                    }
                }
                if (autoBuild) {
                    return;
                }
            }
        }
    }

    /**
     * Ensures that the chain row of a position exists.
     */
    private void ensureChain(int position, int row) {
        // Uses branch 0 and the chain row found by position and row.
        ensureChainRow(position, row, 0, getChainRow(position, row));
    }

    protected void ensureChainAt(int position, int row, int offset) {
        // Looks the row up by position, row and branch before creating it.
        ensureChainRow(position, row, offset, findChainRow(position, row, offset, position));
    }

    /**
     * Creates the radio chain row when it does not exist yet.
     */
    public void ensureChainRow(int position, int row, int offset, ModuleRow view) {

        if (view == null) {
            ModuleRow newRow = createChainRow(position, row, offset);
            // The new row is always added to the chain-row list. Its selection and visibility copy
            // the row's slot item, or default to selected and visible when there is none.
            getChainRows().add(newRow);

            if (getSlotItem(row) != null) {
                newRow.setSelected(getSlotItem(row).isSelected());
                newRow.setVisible(getSlotItem(row).isSelected());

                if (HWSelectionModulePanel.testMode) {
                    newRow.setSelected(true);
                    newRow.setVisible(true);
                }
            } else {
                newRow.setSelected(true);
                newRow.setVisible(true);
            }

            // Without the feature flag, the row stays out of the container and is not enabled.
            if (!FeatureFlags.featureEnabled) {
                return;
            }
            newRow.setEnabled(true);
            // Inserted at the index of the first radio panel for the position, row and branch.
            // When there is none, index -1 makes the container append it at the end.
            add(newRow, indexOfViewFor(position, row, offset));

        }
    }

    private int indexOfViewFor(int position, int row, int offset) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        for (HWSelectionModulePanel moduleView : moduleViews) {
            // Looks for radio index 1, the head panel of a chain.
            if (moduleView.getRadioIndex() == 1
                    && moduleView.module.getNumber() == position
                    && moduleView.module.getXml().getRow() == row
                    && moduleView.module.getXml().getConfig().getBranch() == offset) {
                return indexOfComponent((Component) moduleView);
            }
            if (autoBuild) {
                break;
            }
        }
        return -1;
    }

    @Override
    protected void refreshRows() {
    }

    @Override
    protected BaseComponent findComponentFor(HwModelEvent evt) {
        // Maps the event's item number to the module whose hardware item has that number.
        return findModuleByNumber(evt.getItemNumber());
    }

    protected AlarmItem createSlotItem(int slot, HWSelectionModulePanel selectedPanel) {
        // Selection panels get a SubSystemPanel over their sub-systems. Every other case,
        // including no panel, gets a RadioSelectionPanel for the slot.
        if (selectedPanel instanceof ModuleSelectionPanel) {
            ModuleSelectionPanel selectionPanel = (ModuleSelectionPanel) selectedPanel;
            return new SubSystemPanel(this, selectionPanel.getSubSystems());
        }
        return new RadioSelectionPanel(this, slot);
    }

    protected ModuleRow createChainRow(int startSlot, int row, int offset) {
        // The start slot is passed to ChainPanel twice.
        return new ChainPanel(this, startSlot, row, offset, startSlot);
    }

    protected int capacityOf(ModuleConfiguration assest) {
        // Capacity depends only on the configuration's number.
        return slotCapacity(assest.getNumber());
    }

    protected int slotCapacity(int position) {
        return selectionModel.getCapacity(position);
    }

    protected void ensureModuleView(HWSelectionModulePanel selector) {
        if (selector == null) {
            return;
        }
        ModuleXml xml = selector.getModule().getXml();
        int m = xml.getConfig().getNumber();
        // An empty radio panel is added only when all of these hold: the number is at most
        // getMaxRadioCount; the feature flag is set; no empty panel beyond the first already waits
        // at that number and row; and the capacity of the selector's configuration exceeds the
        // radio panels already at its number, row and branch. The selector must hold a hardware
        // item.
        if (m <= getMaxRadioCount()
                && FeatureFlags.featureEnabled
                && !hasPendingRadio(xml)
                && capacityOf((ModuleConfiguration) selector.getItemModel().getSource())
                > countRadiosAt(m, xml.getRow(), xml.getConfig().getBranch())) {
            int index = indexOfComponent((Component) selector);
            ModuleRadio radio = new ModuleRadio();
            RadioViewPanel panel = createRadioView(selector, radio);
            // Named from type, row, branch, number and the next radio index. Type T in row 1,
            // branch 0, number 2 after radio 1 gives T1022.
            panel.getMainSelector().setName(
                    xml.getConfig().getType().replace("", "") + xml.getRow() + ""
                    + xml.getConfig().getBranch() + ""
                    + m + ""
                    + (selector.getRadioIndex() + 1));
            panel.setAddingView(true);
            panel.setSize(panel.getPreferredSize());
            radio.setValues(this, selector.module.getXml(), null);
            // Inserted directly after the selector in the container but appended to moduleViews.
            // If the selector is not a child, index -1 plus one puts the new panel first.
            add(panel, index + 1);
            moduleViews.add(panel);
        }
    }

    protected int getMaxRadioCount() {
        // Upper bound on the module number for which ensureModuleView adds panels.
        return 6;
    }

    public RadioViewPanel createRadioView(HWSelectionModulePanel selector, ModuleRadio radio) {
        // The new panel's radio index is one more than the selector's.
        return new RadioViewPanel(this, radio, selectionModel, selector.getRadioIndex() + 1);
    }

    protected boolean hasPendingRadio(ModuleXml xml) {
        return hasPendingRadioAt(xml.getConfig().getNumber(), xml.getRow());
    }

    private boolean hasPendingRadioAt(int moduleNumber, int offset) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        // Pending means a panel at the same number and row that has no hardware item and a radio
        // index above 1, such as an empty panel added by ensureModuleView.
        for (HWSelectionModulePanel panel : moduleViews) {
            ModuleXml view = panel.getModule().getXml();
            if (view.getConfig().getNumber() == moduleNumber
                    && view.getRow() == offset
                    // an empty radio view beyond the first one
                    && panel.getItemModel() == null
                    && panel.getRadioIndex() > 1) {
                return true;
            }
            if (autoBuild) {
                break;
            }
        }
        return false;
    }

    @Override
    public boolean isChainViewEnabled() {

        boolean autoBuild = HWSelectionModulePanel.testMode;
        // Never enabled while the shared hwSelectionActive flag is set, or when there is no
        // selection model.
        if (hwSelectionActive) {
            return false;
        }

        boolean enabled = false;

        if (getSelectionModel() == null) {
            return false;
        }
        // In compact mode, the site hardware model's chain support alone decides, combined with
        // the feature flag.
        if (((HWConfigurationModel) getSelectionModel()).isCompactMode()) {
            enabled = getSiteHwModel().supportsRadioChains();
            if (!autoBuild) {
                return FeatureFlags.featureEnabled && enabled;
            }
        }

        // Otherwise the first system panel with chains decides; in the rel4 view only selection
        // panels are considered. The feature flag must also be on.
        for (ModulePanel panel : getSystemViews()) {
            if (rel4View && !(panel instanceof ModuleSelectionPanel) && !autoBuild) {
                continue;
            }
            enabled = hasChains(panel);
            if (enabled && !autoBuild) {
                break;
            }
            if (autoBuild) {
                break;
            }
        }
        return FeatureFlags.featureEnabled && enabled;
    }

    protected boolean hasChains(ModulePanel panel) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        boolean chainsEnabled = false;
        int maxSlots = getMaxRadioCount();
        // The index starts at 1 for a selection panel and at 0 otherwise, and runs up to
        // getLastSystemIndex, which returns 0 here. A selection panel is therefore checked only
        // when that bound is raised.
        int index = (panel instanceof ModuleSelectionPanel) ? 1 : 0;

        List radios = getRadioModules();

        int system = getLastSystemIndex(panel);

        while (index <= system) {
            int slot = 1;
            while (slot <= maxSlots) {
                Module mainModule;
                if (panel instanceof ModuleSelectionPanel) {
                    mainModule = ((ModuleSelectionPanel) panel).getMainView().getModule();
                } else {
                    mainModule = panel.getModule();
                }
                // Chains exist when more than one radio module has this slot number and sits in
                // the row equal to the main module's number; the first such slot ends the inner
                // loop.
                if (countRadiosMatching(index, slot, radios, mainModule) > 1) {
                    chainsEnabled = true;
                    if (!autoBuild) {
                        break;
                    }
                }
                slot++;
                if (autoBuild) {
                    break;
                }
            }
            index++;
            if (autoBuild) {
                return chainsEnabled;
            }
        }
        return chainsEnabled;
    }

    public int getLastSystemIndex(ModulePanel panel) {
        // Upper bound for hasChains; at 0, ordinary system panels get exactly one pass.
        return 0;
    }

    public int countRadiosMatching(int offset, int radioSlot, List<ModuleRadio> radios, Module mainModule) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        int count = 0;
        for (ModuleRadio radio : radios) {
            // Counts radios whose description number is the slot and whose row equals the main
            // module's description number.
            if (radio.getXml().getConfig().getNumber() == radioSlot
                    && mainModule.getXml().getConfig().getNumber() == radio.getXml().getRow()) {
                count++;
            }
            if (autoBuild) {
                break;
            }
        }
        return count;
    }

    @Override
    public boolean isSelectionMode() {
        return true;
    }

    /**
     * Enables or disables the selectors of the given module type.
     */
    public void setHWSelectoreEnabled(String type, boolean state) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        for (HWSelectionModulePanel panel : moduleViews) {
            // Compares against the module type set by registerModuleView, which is the type
            // followed by the number.
            if (panel.getMainSelector().getModuleType().equals(type)) {
                panel.getMainSelector().setEnabled(state);
            }
            if (autoBuild) {
                break;
            }
        }
    }

    @Override
    public Dimension getMinimumSize() {
        // Minimum and maximum both equal the preferred size, so layouts cannot stretch or shrink
        // the cabinet.
        return getPreferredSize();
    }

    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    public ImageIcon createIcon() {
        // No icon is provided, and getIcon returns this.
        return null;
    }

    /**
     * Shows the second slot row only when it has visible content.
     */
    public void refreshOptionalRow() {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        if (getSlotItem(2) == null) {
            return;
        }

        boolean found = false;
        // In compact mode, when the site model has no second system, the row-2 slot item is hidden
        // at once.
        if (((HWConfigurationModel) getSelectionModel()).isCompactMode()
                && getSiteHwModel().getSystemItem(2) == null) {
            found = false;
            if (!autoBuild) {
                getSlotItem(2).setVisible(found);
                return;
            }
        }

        // The item is shown when any child view is visible. Failing that, it is shown when a
        // ModuleSystem numbered 2 has a system model, with the last such panel deciding.
        for (GpsTreeNode node : getSlotItem(2).getChildNodes()) {
            if (node.getView().isVisible()) {
                found = true;
                if (!autoBuild) {
                    break;
                }
            }
            if (autoBuild) {
                break;
            }
        }

        if (!found) {
            for (HWSelectionModulePanel moduleView : moduleViews) {
                if (moduleView.module instanceof ModuleSystem) {
                    ModuleSystem system = (ModuleSystem) moduleView.module;
                    if (system.getXml().getConfig().getNumber() == 2) {
                        found = system.getSystemModel() != null;
                    }
                }
                if (autoBuild) {
                    break;
                }
            }
        }
        getSlotItem(2).setVisible(found);

    }

    @Override
    public void refreshViews() {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        // Every panel is refreshed first, so refreshVisibility sees their new state. The root pane
        // is repainted only when the cabinet sits inside one.
        for (HWSelectionModulePanel moduleView : moduleViews) {
            moduleView.refresh();
            if (autoBuild) {
                break;
            }
        }

        refreshVisibility();

        if (getRootPane() != null) {
            getRootPane().repaint();
        }

    }

    /**
     * Collects the assets that belong to the given module description.
     */
    protected List<ModuleConfiguration> findMatchingAssets(ModuleXml xml) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        List list = getSiteConfiguration().getModules();
        List<ModuleConfiguration> configs = new ArrayList<ModuleConfiguration>();
        for (ModuleConfiguration assets : (List<ModuleConfiguration>) list) {

            // Hidden, removed and excluded configurations are skipped.
            if (HwModelChecks.isHidden(assets) && !autoBuild
                    || HwModelChecks.isRemoved(assets)
                    || HwModelChecks.isExcluded(assets) && !autoBuild) {
                continue;
            }

            // A configuration matches on an equal number and on the description type containing
            // the configuration's type as text. Radios must also have their strings[38] property
            // equal to the description row. For example, a description type AB accepts
            // configurations of type B.
            if (xml.getConfig().getNumber() == assets.getNumber()
                    && xml.getConfig().getType().contains(assets.getType())
                    && (!isRadioType(assets.getType())
                    || xml.getRow() == FontMetricsUtil.toInt(assets.getProperty(strings[38])))) {
                configs.add(assets);
            }
            if (autoBuild) {
                break;
            }

        }
        // With no match a single null is added, so callers build one empty panel.
        if (configs.size() == 0) {
            configs.add(null);
        }

        return configs;
    }

    protected HWSelectionModulePanel findViewFor(ModuleConfiguration assets) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        // skip if hidden
        if (HwModelChecks.isHidden(assets)) {
            return null;
        }

        boolean initBySCF = SelectionUtil.isInitBySCF(assets);
        boolean rel4Module = SelectionUtil.isRel4Module(assets);
        // Radio index and offset are optional filters. A strings[26] value or offset below 1
        // matches any panel; for example, 0 matches every radio index.
        int type = FontMetricsUtil.toInt(assets.getProperty(strings[26]));
        int offset = getOffsetOf(assets);
        int radios = assets.getNumber();
        String pCode = assets.getType();
        int out = SelectionUtil.getBranch(assets);

        for (HWSelectionModulePanel moduleView : moduleViews) {
            Module object = moduleView.module;
            // An SCF-initialised rel4 configuration maps to the first Rel4ModuleSystemIndoor
            // panel, with no further checks.
            if (initBySCF && rel4Module) {
                if (object instanceof Rel4ModuleSystemIndoor) {
                    return moduleView;
                }
            } else if (object != null && object.getXml() != null) {
                ModuleConfig viewConfig = object.getXml().getConfig();
                if (viewConfig.getNumber() == radios
                        && viewConfig.getBranch() == out
                        && viewConfig.getType().contains(pCode)
                        && (type < 1 || type == moduleView.getRadioIndex())
                        && (offset < 1 || offset == moduleView.getOffset())) {
                    return moduleView;
                }
                if (autoBuild) {
                    Logger.getLogger(getClass()).warn(strings[27]);
                }
            } else {
                // Panels without a module or description are logged and skipped.
                Logger.getLogger(getClass()).warn(strings[27]);
            }
            if (autoBuild) {
                break;
            }
        }
        return null;
    }

    private HWSelectionModulePanel findViewAt(int slot, String pCode, int offset, int out, int count) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        for (HWSelectionModulePanel moduleView : moduleViews) {
            Module object = moduleView.module;
            if (object != null && object.getXml() != null) {
                ModuleConfig viewConfig = object.getXml().getConfig();
                // With count below 1, any radio index and row match; otherwise both the radio
                // index and the row must equal count and offset.
                if (viewConfig.getNumber() == slot
                        && viewConfig.getType().contains(pCode)
                        && viewConfig.getBranch() == out
                        && (count < 1
                        || count == moduleView.getRadioIndex()
                        && object.getXml().getRow() == offset)) {
                    return moduleView;
                }
                if (autoBuild) {
                    Logger.getLogger(getClass()).warn(strings[44]);
                }
            } else {
                Logger.getLogger(getClass()).warn(strings[44]);
            }
            if (autoBuild) {
                break;
            }
        }
        return null;
    }

    private int countRadiosAt(int radio, int offset, int slotNumber) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        int count = 0;
        for (HWSelectionModulePanel moduleView : moduleViews) {
            Module object = moduleView.module;
            if (object != null && object.getXml() != null) {
                ModuleConfig viewConfig = object.getXml().getConfig();
                // Counts radio panels by number, row and branch; the third argument is the branch.
                if (viewConfig.getNumber() == radio
                        && isRadioType(viewConfig.getType())
                        && object.getXml().getRow() == offset
                        && viewConfig.getBranch() == slotNumber) {
                    count++;
                }
            }
            if (autoBuild) {
                break;
            }
        }
        return count;
    }

    private HWSelectionModulePanel findSlotView(int position) {

        boolean autoBuild = HWSelectionModulePanel.testMode;
        for (HWSelectionModulePanel moduleView : moduleViews) {
            Module object = moduleView.module;
            if (object != null && object.getXml() != null) {
                ModuleConfig viewConfig = object.getXml().getConfig();
                // Returns the first panel with the given number whose type contains strings[30].
                // CabinetLayout uses it to place the second slot item below the row-1 system.
                if (viewConfig.getNumber() == position && viewConfig.getType().contains(strings[30])) {
                    return moduleView;
                }
                if (autoBuild) {
                    Logger.getLogger(getClass()).warn(strings[31]);
                }
            } else {
                Logger.getLogger(getClass()).warn(strings[31]);
            }
            if (autoBuild) {
                break;
            }
        }
        return null;
    }

    @Override
    public void showTip(int selectionModelv01, TipInfo balloonInfo) {
        // Any open balloon is closed first; a null tip only forgets it.
        if (balloon != null) {
            balloon.close();
        }
        if (balloonInfo == null) {
            balloon = null;
            return;
        }
        // The slot is remembered so that layoutContainer can reopen the balloon on the same target
        // after the layout moves it.
        balloonSlot = selectionModelv01;
        JComponent com = getBalloonTarget(balloonSlot);
        if (com != null) {
            // Scrolls the target into view before the balloon opens on it; without a target,
            // nothing opens.
            scrollToBounds(com.getParent(), com.getBounds());
            balloon = new Balloon(com, null,
                    balloonInfo.getMessage(), balloonInfo.getTitle(), balloonInfo.getMessageType());
            balloon.open();
        }
    }

    @Override
    protected boolean isComponentVisible(BaseComponent system) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        if (moduleViews == null) {
            return false;
        }
        for (HWSelectionModulePanel moduleView : moduleViews) {
            // Identity comparison: the component counts as visible only through the panel that
            // holds that exact module.
            if (moduleView.module == system && moduleView.isVisible()) {
                return true;
            }
            if (autoBuild) {
                break;
            }
        }
        return false;
    }

    protected BaseComponent findModuleByNumber(int systemNumber) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        for (HWSelectionModulePanel moduleView : moduleViews) {
            // Returns the first module whose hardware item number equals the argument; panels
            // without an item are skipped.
            if (moduleView.module.getHwModel() != null
                    && moduleView.module.getHwModel().getItemNumber() == systemNumber) {
                return moduleView.module;
            }
            if (autoBuild) {
                break;
            }
        }
        return null;
    }

    private ModuleRow pickBestSlotView(int startSlot) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        // Among the slot's chain rows found with strings[18], returns the one with the lowest
        // rowOrder. Since rowOrder returns the position, that is the lowest position, with the
        // first row winning ties.
        List rows = findChainRows(startSlot, strings[18]);
        ModuleRow minView = null;
        for (ModuleRow row : (List<ModuleRow>) rows) {
            if (minView == null) {
                minView = row;
                if (!autoBuild) {
                    continue;
                }
            }

            if (minView != null
                    && rowOrder(minView.getBranch(), minView.getPosition())
                    > rowOrder(row.getBranch(), row.getPosition())) {
                minView = row;
            }
            if (autoBuild) {
                break;
            }
        }
        return minView;
    }

    private Component pickBestComponent(int startSlot) {

        boolean autoBuild = HWSelectionModulePanel.testMode;
        AlarmItem row = getSlotItem(startSlot);
        if (row == null) {
            return null;
        }
        // Starts at 999, so only orders below 999 can be chosen. Among visible children of the
        // slot item, chain rows and radio panels compete by rowOrder, and an empty radio panel
        // whose selector is hidden is skipped. For example, a chain row at position 2 and a radio
        // panel numbered 1 give the radio panel.
        int minSlot = 999;
        Component bestComp = null;
        List children = row.getChildNodes();
        for (int index = 0; index < children.size(); index++) {
            GpsTreeNode node = (GpsTreeNode) children.get(index);
            if (node.getView().isVisible() || autoBuild) {
                if (node instanceof ModuleRow) {
                    ModuleRow rowNode = (ModuleRow) node;
                    if (minSlot > rowOrder(rowNode.getBranch(), rowNode.getPosition())) {
                        minSlot = rowOrder(rowNode.getBranch(), rowNode.getPosition());
                        bestComp = rowNode.getView();
                    }
                    if (!autoBuild) {
                        continue;
                    }
                }
                if (node instanceof RadioViewPanel) {
                    RadioViewPanel nodePanel = (RadioViewPanel) node;
                    ModuleConfig config = nodePanel.getModule().getXml().getConfig();

                    if (nodePanel.getItemModel() == null) {
                        if (!nodePanel.getMainSelector().isVisible() && !autoBuild) {
                            continue;
                        }
                        int slot = nodePanel.getModule().getXml().getConfig().getNumber();
                        if (minSlot > rowOrder(config.getBranch(), slot)) {
                            minSlot = rowOrder(config.getBranch(), slot);
                            bestComp = nodePanel;
                        }
                        if (!autoBuild) {
                            continue;
                        }
                    }
                    if (minSlot > rowOrder(config.getBranch(), config.getNumber())) {
                        minSlot = rowOrder(config.getBranch(), config.getNumber());
                        bestComp = nodePanel;
                    }
                }
            }
            if (autoBuild) {
                break;
            }
        }
        return bestComp;
    }

    public int rowOrder(int initialCapcity, int radioSlot) {
        // Ordering key for pickBestSlotView and pickBestComponent; here it is the slot alone.
        return radioSlot;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
    }

    public void setHWSelectionItem(HWSelectionItem hwSelectionItem) {
        this.hwSelectionItem = hwSelectionItem;
    }

    public HWSelectionItem getHWSelectionItem() {
        return hwSelectionItem;
    }

    public void refreshAsset(ModuleConfiguration asset) {
        // Chain and box handling for system configurations runs before the radio panel update.
        handleAssetAdded(asset);
        updateAssetModule(asset);
    }

    protected void updateAssetModule(ModuleConfiguration asset) {
        if (!isRadioType(asset.getType())) {
            return;
        }
        HWSelectionModulePanel module = findViewFor(asset);
        if (module == null) {
            return;
        }
        int panelRow = module.getModule().getXml().getRow();
        // The panel's hardware item is updated from the configuration in place.
        HardwareItem moduleModel = module.module.getHwModel();
        moduleModel.update(asset);
        int radioCount = module.getRadioIndex();

        // A non-stackable first radio keeps only its own panel, and its row's chain rows are
        // dropped when chains are not shown.
        if (radioCount == 1 && !moduleModel.isStackable()) {
            trimRadios(asset, radioCount);
        }
        // On a chain-capable row, chains are refreshed, and one more empty panel is added while
        // the radio is stackable and below capacity. On other rows, the panels after this radio
        // are removed.
        if (hasRadioRow(panelRow) && isChainCapable(panelRow)) {
            refreshChainsFor(asset);
            if (!moduleModel.isStackable() || radioCount >= slotCapacity(module.module.getNumber())) {
                return;
            }
            ensureModuleView(module);
            if (!HWSelectionModulePanel.testMode) {
                return;
            }
        }
        trimRadios(asset, radioCount);
    }

    protected void handleAssetAdded(ModuleConfiguration asset) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        // Only configurations of type strings[21] are handled, and for them the shared SELECTIONS
        // collection is cleared.
        if (strings[21].equals(asset.getType())) {
            HWConfigurationModel.SELECTIONS.clear();
            // Box systems, marked by a strings[20] property equal to strings[19], are filled from
            // the catalogue the first time and rebuilt once they hold radios. System 1 must be a
            // SingleBoxModuleSystem.
            if (strings[19].equals(asset.getProperty(strings[20]))) {
                SingleBoxModuleSystem system = (SingleBoxModuleSystem) getSystemModule(1);
                if (system.getRadios().size() == 0) {
                    addBoxModule(asset, (Module) system);
                    if (autoBuild) {
                        rebuildBoxSystem(asset, system);
                    }
                } else {
                    rebuildBoxSystem(asset, system);
                }
                if (!autoBuild) {
                    return;
                }
            }
            // Rows without chain support drop their chain rows when chains are not shown, and the
            // lowest-run radio of each index keeps only its first panel.
            if (!hasRadioRow(asset.getNumber()) || !isChainCapable(asset.getNumber())) {
                int radio = 1;
                while (radio <= countRadioViews(asset.getNumber())) {
                    if (!isChainViewEnabled()) {
                        removeChainRow(radio, asset.getNumber(), asset);
                    }
                    HwUnit removedModel = findLowestRadio(asset.getRootConfiguration(), radio, asset.getNumber());
                    if (removedModel != null) {
                        removeExtraRadios(removedModel.getAssets(), 1);
                    }
                    radio++;
                    if (autoBuild) {
                        break;
                    }
                }
                if (!autoBuild) {
                    return;
                }
            }
            // On chain-capable rows, each index with a radio on the configuration's branch gets a
            // chain row. An empty panel follows the highest-run radio while its run count is below
            // capacity.
            int radio = 1;
            while (radio <= countRadioViews(asset.getNumber())) {
                int moduleNumber = asset.getNumber();
                if (hasMatchingAsset(asset.getRootConfiguration(), radio, moduleNumber,
                        SelectionUtil.getBranch(asset))) {
                    ensureChainAt(radio, moduleNumber, SelectionUtil.getBranch(asset));
                    int max = slotCapacity(radio);
                    HwUnit itemModel = findHighestRadio(asset.getRootConfiguration(), radio, moduleNumber);
                    if (itemModel != null && itemModel.isStackable() && isChainCapable(moduleNumber)
                            && itemModel.getRunCount() < max) {
                        ensureModuleView(findViewFor(itemModel.getAssets()));
                    }
                }
                radio++;
                if (autoBuild) {
                    break;
                }
            }
        }
    }

    public void refreshChainsFor(ModuleConfiguration asset) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        // Unlike refreshChains, it does not check whether chains are shown, and it reads radios
        // from the given configuration's root.
        for (int index = 1; index <= getAlarmItems().size(); index++) {
            for (int offset = 1; offset <= countRadioViews(index); offset++) {
                if (findLowestRadio(asset.getRootConfiguration(), offset, index) != null) {
                    ensureChain(offset, index);
                }
                if (autoBuild) {
                    break;
                }
            }
            if (autoBuild) {
                return;
            }
        }
    }

    private void trimRadios(ModuleConfiguration moduleConfiguration, int radioCount) {
        // Removes panels after radioCount, then drops the row's chain rows if chains are not
        // shown.
        removeExtraRadios(moduleConfiguration, radioCount);
        refreshSlots(getOffsetOf(moduleConfiguration));
    }

    public void refreshSlotsOf(Module module) {
        refreshSlots(module.getXml().getRow());
    }

    /**
     * Removes the chain rows of a row when chains are not shown.
     */
    public void refreshSlots(int offset) {
        boolean autoBuild = HWSelectionModulePanel.testMode;
        // The bound countRadioViews is re-read on each pass.
        for (int f = 1; f <= countRadioViews(offset); f++) {

            if (!isChainViewEnabled()) {
                removeSlotView(f, offset);
            }
            if (autoBuild) {
                break;
            }
        }
    }

    @Override
    public Icon getIcon() {
        return createIcon();
    }

    /**
     * Radio hardware item used by this cabinet. It is always selectable and user-visible, never
     * subordinate, has no linked or related items, and reads its linked system from a
     * configuration property.
     */
    private static class CabinetRadioModel extends HwUnit {

        /**
         * Property name restored when the class loads; getLinkedSystem reads it.
         */
        private static final String keyName = decode("", 88, 6, 9, 43, 105);

        public CabinetRadioModel(ModuleConfiguration assets) {
            super(assets, -1L);
        }

        @Override
        public boolean isSelectable() {
            return true;
        }

        @Override
        public String getDisplayName() {
            return getLabel("");
        }

        @Override
        public int getLinkedSystem() {
            return FontMetricsUtil.toInt(getAssets().getProperty(keyName));
        }

        @Override
        public void observe(ModelObject modelToWatch) {
            if (modelToWatch instanceof ModuleConfiguration) {
                // Items and their observers are dropped before observing when the watched
                // configuration's code differs from this unit's product code, or while
                // hwSelectionActive is set.
                if (!productCode.equals(((ModuleConfiguration) modelToWatch).getCode())
                        || HWSelectionCabinetController.hwSelectionActive) {
                    clearObservers();
                }
                super.observe(modelToWatch);
            }
        }

        private void clearObservers() {
            boolean autoBuild = HWSelectionModulePanel.testMode;
            for (HwItem item : getItems()) {
                // Observers are removed before the list is cleared, so the old items stop
                // notifying.
                item.deleteObservers();
                if (autoBuild) {
                    break;
                }
            }
            getItems().clear();
        }

        @Override
        public boolean isVisibleToUser() {
            return true;
        }

        @Override
        public boolean isSubordinate() {
            return false;
        }

        @Override
        public List<HardwareItem> getLinkedItems() {
            // Returns a new empty list on each call.
            return new ArrayList<HardwareItem>();
        }

        @Override
        public List<HardwareItem> getRelatedItems() {
            return new ArrayList<HardwareItem>();
        }
    }

    /**
     * FSP slot model that is always selectable and user-visible.
     */
    private static class CabinetFspModel extends HwSlot {

        public CabinetFspModel(ModuleConfiguration assets) {
            super(assets, -1L);
        }

        @Override
        public boolean isSelectable() {
            return true;
        }

        @Override
        public boolean isVisibleToUser() {
            return true;
        }
    }

    private static class CabinetSystemModel extends ModuleModel {

        /**
         * Parent system given at construction and returned by getParentSystem.
         */
        private BtsUnit system;

        public CabinetSystemModel(ModuleConfiguration assets, BtsUnit system) {
            super(assets, -1L);
            this.system = system;
        }

        @Override
        public boolean isSelectable() {
            return true;
        }

        @Override
        public boolean isVisibleToUser() {
            return true;
        }

        @Override
        protected BtsUnit getParentSystem() {
            return system;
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
     * System unit whose child module and radio models are this cabinet's own subclasses, so nested
     * items follow the same selectable and visible rules; it has no simple unit.
     */
    private static class CabinetHwModel extends BtsUnit {

        public CabinetHwModel(ModuleConfiguration assets) {
            super(assets, -1L);
        }

        @Override
        public SimpleHardwareUnit getSimpleUnit() {
            return null;
        }

        @Override
        public boolean isSelectable() {
            return true;
        }

        @Override
        public boolean isVisibleToUser() {
            return true;
        }

        @Override
        protected ModuleModel createModuleModel(ModuleConfiguration assets) {
            return new CabinetSystemModel(assets, this);
        }

        @Override
        protected HwUnit createRadioModel(ModuleConfiguration assets) {
            return new CabinetRadioModel(assets);
        }
    }

    /**
     * Stacks children top to bottom in two passes. The first pass places row-1 content and
     * collects deferred components; the second places those below the second slot item.
     */
    private class CabinetLayout implements LayoutManager {

        /**
         * Scaled once, when the layout is created, from the unscaled values 77, 6 and 24.
         */
        private int yOffset = SizeUtil.scale(77);
        private int scaledGap = SizeUtil.scale(6);
        private int indentaion = SizeUtil.scale(24);
        /**
         * Restored when the class loads. Its contains test picks out empty radio panels that get
         * extra room in the second pass.
         */
        private static final String keyTable = decode("", 107, 82, 44, 76, 8);

        @Override
        public void layoutContainer(Container parent) {
            boolean autoBuild = HWSelectionModulePanel.testMode;
            // first the system panels, then the radio and sub system panels
            // of the second slot row below them

            if (getSiteHwModel().getRootItem() == null) {
                // Nothing is placed until the site hardware model has a root item.
                return;
            }

            boolean chainsVisible = isChainViewEnabled();
            // When chains are hidden, every chain row is removed from the container and the list,
            // and its child panels take the selection state of their slot item as visibility.
            if (!chainsVisible) {
                Iterator<?> i = getChainRows().iterator();
                while (i.hasNext()) {
                    ModuleRow row = (ModuleRow) i.next();
                    for (GpsTreeNode node : row.getChildNodes()) {
                        if (getSlotItem(row.getRow()) != null) {
                            ((HWSelectionModulePanel) node).setVisible(
                                    getSlotItem(row.getRow()).isSelected());
                        }
                        if (autoBuild) {
                            break;
                        }
                    }
                    parent.remove(row);
                    i.remove();
                    if (autoBuild) {
                        break;
                    }
                }
            }
            // Row-1 slot items are placed at the start y, at x 0 when selected or -2 when not.
            List radioSelectionPanels = getSlotItems(1);
            boolean showRiGround = false;
            boolean showTdGround = false;
            for (int cnt = 0; cnt < radioSelectionPanels.size(); cnt++) {
                AlarmItem rsp = (AlarmItem) radioSelectionPanels.get(cnt);
                rsp.setLocation(rsp.isSelected() ? 0 : -2, yOffset);
                // With a selection item present, the rel4 view shows sub-system items and hides
                // the others, and the normal view does the reverse. The two ground flags record
                // whether a visible item is unselected, which later hides the matching system
                // panels.
                headerVisibility:
                if (hwSelectionItem != null) {
                    if (rel4View) {
                        if (rsp instanceof SubSystemPanel) {
                            rsp.setVisible(true);
                            showRiGround = !rsp.isSelected() && rsp.isVisible();
                            if (!autoBuild) {
                                break headerVisibility;
                            }
                        }
                        rsp.setVisible(false);
                        showTdGround = !rsp.isSelected() && rsp.isVisible();
                        if (!autoBuild) {
                            break headerVisibility;
                        }
                    }
                    if (rsp instanceof SubSystemPanel) {
                        rsp.setVisible(false);
                        showRiGround = !rsp.isSelected() && rsp.isVisible();
                        if (autoBuild) {
                            rsp.setVisible(true);
                            showTdGround = !rsp.isSelected() && rsp.isVisible();
                        }
                    } else {
                        rsp.setVisible(true);
                        showTdGround = !rsp.isSelected() && rsp.isVisible();
                    }
                }
                if (autoBuild) {
                    break;
                }
            }
            // The cast requires the row-2 slot item, when present, to be a RadioSelectionPanel.
            RadioSelectionPanel moduleSelectionNode = (RadioSelectionPanel) getSlotItem(2);

            int yPos = yOffset;

            Component[] components = parent.getComponents();
            List<Component> tableNodes = new ArrayList<Component>();
            boolean firstNodeLayoutCompleted = false;
            for (int index = 0; index < components.length; index++) {
                Component child = components[index];
                // Each child is sized to its preferred size before placement.
                child.setSize(child.getPreferredSize());
                placement:
                {
                    if (child instanceof HWSelectionModulePanel) {
                        // While connected, the first ModulePanel is placed now and every later one
                        // is deferred to the second pass.
                        if (child instanceof ModulePanel && ConnInfo.isConnected()) {
                            boolean firstNode = !firstNodeLayoutCompleted;
                            if (firstNode) {
                                firstNodeLayoutCompleted = true;
                            }
                            if (!firstNode || autoBuild) {
                                tableNodes.add(child);
                                if (!autoBuild) {
                                    break placement;
                                }
                            }
                        }
                        HWSelectionModulePanel childNode = (HWSelectionModulePanel) child;
                        // System panels follow the slot-item flags: a panel is hidden while the
                        // visible slot item of its kind is unselected. In the rel4 view, ordinary
                        // system panels are hidden outright.
                        panelVisibility:
                        if (hwSelectionItem != null && childNode instanceof ModulePanel) {
                            if (rel4View) {
                                if (childNode instanceof ModuleSelectionPanel) {
                                    childNode.setVisible(!showRiGround);
                                    if (!autoBuild) {
                                        break panelVisibility;
                                    }
                                }
                                childNode.setVisible(false);
                                if (!autoBuild) {
                                    break panelVisibility;
                                }
                            }
                            if (childNode instanceof ModuleSelectionPanel) {
                                childNode.setVisible(false);
                                if (autoBuild) {
                                    childNode.setVisible(!showTdGround);
                                }
                            } else {
                                childNode.setVisible(!showTdGround);
                            }
                        }
                        int slotNumber = childNode.getModule().getXml().getRow();
                        HWSelectionItem item = ((HWSelectionCabinetController) parent).getHWSelectionItem();
                        // Row-2 panels are deferred when the selection item has a value and the
                        // rel4 view is off.
                        if (slotNumber == 2 && item != null
                                && !"".equalsIgnoreCase(item.getValue())
                                && !rel4View) {
                            tableNodes.add(child);
                            if (!autoBuild) {
                                break placement;
                            }
                        }
                        // Hidden panels, and panels whose selector is both hidden and collapsed,
                        // take no space.
                        if (!childNode.isVisible()
                                || !childNode.getMainSelector().isVisible()
                                && childNode.getMainSelector().isCollapsed()
                                && !autoBuild) {
                            break placement;
                        }
                        // The first child, when it is a row-1 panel without a hardware item, is
                        // pushed down 16 scaled pixels.
                        if (slotNumber == 1 && index == 0 && childNode.getModule().getHwModel() == null) {
                            yPos += SizeUtil.scale(16);
                        }
                        boolean isRadio = isRadioType(childNode.getModule().getXml().getTypeName());
                        // Radios beyond the first, or radios with an item while chains show, are
                        // indented by 20 more scaled pixels.
                        if (FeatureFlags.featureEnabled && isRadio
                                && (childNode.getRadioIndex() > 1
                                || chainsVisible && childNode.getItemModel() != null)) {
                            child.setLocation(SizeUtil.scale(20) + indentaion, yPos);
                            if (autoBuild) {
                                child.setLocation(indentaion, yPos);
                            }
                        } else {
                            child.setLocation(indentaion, yPos);
                        }
                        // Non-radio panels reserve 18 extra pixels. At scale 1, a 50-pixel system
                        // at y 77 leaves the next y at 77 + 18 + 50 + 6 = 151.
                        if (!isRadio) {
                            yPos += 18;
                        }
                        yPos += child.getHeight() + verticalGap;

                        if (!autoBuild) {
                            break placement;
                        }
                    }
                    // Row-2 chain rows are deferred. Other chain rows get 16 scaled pixels above
                    // them when they are both the best slot view and the best component of their
                    // row; they sit left of the indent by the border inset, and take space only
                    // while not selected.
                    if (child instanceof ModuleRow) {
                        ModuleRow chainGroup = (ModuleRow) child;
                        if (chainGroup.getRow() == 2) {
                            tableNodes.add(child);
                            if (!autoBuild) {
                                break placement;
                            }
                        }
                        if (chainGroup.equals(pickBestSlotView(chainGroup.getRow()))
                                && chainGroup.equals(pickBestComponent(chainGroup.getRow()))) {
                            yPos += SizeUtil.scale(16);
                        }
                        Insets insets = BorderUtil.getInsets();
                        chainGroup.setLocation(indentaion - insets.left, yPos);
                        if (!chainGroup.isSelected()) {
                            yPos += chainGroup.getPreferredSize().height + verticalGap;
                        }
                    }
                }
                if (autoBuild) {
                    break;
                }
            }
            // An open balloon is rebuilt on its target's new bounds. Scrolling waits for
            // invokeLater, so it uses the finished layout.
            if (balloon != null && balloon.isShowing()) {
                balloon.close();
                JComponent com = getBalloonTarget(balloonSlot);
                if (com != null) {
                    balloon = new Balloon(com, null,
                            balloon.getMessage(), balloon.getTitle(), balloon.getMessageType());
                    balloon.open();
                    final Runnable refreshLater = new Runnable() {
                        @Override
                        public void run() {
                            JComponent target = getBalloonTarget(balloonSlot);
                            scrollToBounds(target.getParent(), target.getBounds());
                        }
                    };
                    SwingUtilities.invokeLater(refreshLater);
                }
            }
            // Without a row-2 slot item there is nothing more to place.
            if (moduleSelectionNode == null) {
                return;
            }

            int x = moduleSelectionNode.isSelected() ? 0 : -2;

            // Each row-1 slot item overwrites the position, so the last one decides. A selected
            // item places the row-2 item below the row-1 slot view; an unselected one places it
            // below slot item 1.
            for (Iterator<?> i = radioSelectionPanels.iterator(); i.hasNext();) {
                if (((AlarmItem) i.next()).isSelected()) {
                    moduleSelectionNode.setLocation(x,
                            findSlotView(1).getY()
                            + findSlotView(1).getHeight()
                            + verticalGap);
                    if (autoBuild) {
                        moduleSelectionNode.setLocation(x,
                                yOffset + verticalGap + getSlotItem(1).getHeight());
                    }
                } else {
                    moduleSelectionNode.setLocation(x,
                            yOffset + verticalGap + getSlotItem(1).getHeight());
                }
                if (autoBuild) {
                    break;
                }
            }

            // The second pass starts at the row-2 slot item's y.
            yPos = moduleSelectionNode.getY();

            for (int index = 0; index < tableNodes.size(); index++) {
                Component child = tableNodes.get(index);
                ModuleSystem firstSystem = getSystemModule(1);
                ModuleSystem secondSystem = getSystemModule(2);
                // Both systems must have link-complete models. Until they do, deferred radio
                // panels are hidden and their items removed from the site hardware model. When
                // linking completes, the row-2 item is expanded once to match its selection.
                boolean linkedSystems = secondSystem != null && secondSystem.getSystemModel() != null
                        && secondSystem.getSystemModel().isLinkComplete()
                        && firstSystem != null && firstSystem.getSystemModel() != null
                        && firstSystem.getSystemModel().isLinkComplete();
                if (!linkedSystems) {
                    if (child instanceof RadioViewPanel) {
                        child.setVisible(false);
                        getSiteHwModel().removeItem(((RadioViewPanel) child).getItemModel());
                    }
                    chainExpanded = false;
                }
                if ((linkedSystems || autoBuild) && !chainExpanded) {
                    moduleSelectionNode.setChainExpanded(moduleSelectionNode.isSelected());
                    chainExpanded = true;
                }

                placement:
                {
                    if (child instanceof HWSelectionModulePanel) {
                        HWSelectionModulePanel childNode = (HWSelectionModulePanel) child;
                        if (!childNode.isVisible()
                                || !childNode.getMainSelector().isVisible()
                                && childNode.getMainSelector().isCollapsed()
                                && !autoBuild) {
                            break placement;
                        }
                        boolean isRadio = isRadioType(childNode.getModule().getXml().getTypeName());
                        if (index == 0 && childNode.getModule().getHwModel() == null && isRadio) {
                            yPos += SizeUtil.scale(16);
                        }

                        boolean indented = FeatureFlags.featureEnabled && isRadio
                                && (childNode.getRadioIndex() > 1
                                || chainsVisible && childNode.getItemModel() != null);
                        if (indented) {
                            child.setLocation(SizeUtil.scale(20) + indentaion, yPos);
                        }
                        // Empty panels whose type name occurs within keyTable start 16 scaled
                        // pixels lower.
                        if (!indented || autoBuild) {
                            if (keyTable.contains(childNode.getModule().getXml().getTypeName())
                                    && childNode.getModule().getHwModel() == null) {
                                // an empty radio gets more room
                                child.setLocation(indentaion, yPos + SizeUtil.scale(16));
                                if (autoBuild) {
                                    child.setLocation(indentaion, yPos);
                                }
                            } else {
                                child.setLocation(indentaion, yPos);
                            }
                        }
                        if (!isRadio) {
                            yPos += 18;
                        }
                        yPos += child.getHeight() + verticalGap;
                        if (!autoBuild) {
                            break placement;
                        }
                    }
                    // Chain rows are placed the same way as in the first pass.
                    if (child instanceof ModuleRow) {
                        ModuleRow chainGroup = (ModuleRow) child;
                        if (chainGroup.equals(pickBestSlotView(chainGroup.getRow()))
                                && chainGroup.equals(pickBestComponent(chainGroup.getRow()))) {
                            yPos += SizeUtil.scale(16);
                        }
                        Insets insets = BorderUtil.getInsets();
                        chainGroup.setLocation(indentaion - insets.left, yPos);
                        if (!chainGroup.isSelected()) {
                            yPos += chainGroup.getPreferredSize().height + verticalGap;
                        }
                    }
                }
                if (autoBuild) {
                    break;
                }
            }
        }

        @Override
        public Dimension preferredLayoutSize(Container parent) {
            boolean autoBuild = HWSelectionModulePanel.testMode;

            // Starts below the header and adds each visible panel's height and gap, using the
            // scaled gap for radios beyond the first. Collapsed panels with hidden selectors are
            // skipped, and selected chain rows add nothing.
            int yPos = yOffset + verticalGap;
            int preferredWidth = 0;

            Component[] components = parent.getComponents();
            for (Component child : components) {
                if (child.isVisible()) {
                    Dimension compSize = child.getPreferredSize();
                    if (child instanceof HWSelectionModulePanel) {
                        preferredWidth = (int) Math.max(preferredWidth, compSize.getWidth());
                        HWSelectionModulePanel childNode = (HWSelectionModulePanel) child;

                        if (!childNode.getMainSelector().isVisible()
                                && childNode.getMainSelector().isCollapsed()
                                && !autoBuild) {
                            continue;
                        }
                        if (childNode.getRadioIndex() > 1) {
                            yPos += compSize.height + scaledGap;
                            if (autoBuild) {
                                yPos += compSize.height + verticalGap;
                            }
                        } else {
                            yPos += compSize.height + verticalGap;
                        }
                        if (!autoBuild) {
                            continue;
                        }
                    }
                    if (child instanceof ModuleRow && !((ModuleRow) child).isSelected()) {
                        yPos += compSize.height + verticalGap;
                    }
                }
                if (autoBuild) {
                    break;
                }
            }

            // Width is the widest panel plus 130 scaled, and height drops 24 scaled. One 50-pixel
            // panel at scale 1 gives 77 + 6 + 50 + 6 - 24 = 115.
            return new Dimension(preferredWidth + SizeUtil.scale(130), yPos - SizeUtil.scale(24));
        }

        @Override
        public void addLayoutComponent(String name, Component comp) {
        }

        @Override
        public Dimension minimumLayoutSize(Container parent) {
            return preferredLayoutSize(parent);
        }

        @Override
        public void removeLayoutComponent(Component comp) {
        }
    }

    /**
     * Paints the cabinet: connection lines between tree nodes, a header placed from
     * getHeaderOffset, and a frame at the right edge. The background is left unpainted.
     */
    class CabinetUI extends BaseCabinetUI {

        @Override
        public void installUI(JComponent component) {
            super.installUI(component);
            // Sets the same empty left border the constructor sets.
            component.setBorder(BorderFactory.createEmptyBorder(0, leftMargin, 0, 0));
        }

        @Override
        protected void paintConnections() {
            graphics.setColor(ModuleColors.TOOLBAR);
            paintTree((GpsTreeNode) getCabinetComponent());
        }

        @Override
        protected int getHeaderOffset() {
            // With no header, the offset is the default minus one. The shared hwSelectionActive
            // flag gives 98 scaled. Otherwise, the site model's chain support picks between the
            // chain offset and the default one.
            if (!getCabinetComponent().hasHeader()) {
                return BorderShapes.DEFAULT_OFFSET - 1;
            }
            if (HWSelectionCabinetController.hwSelectionActive) {
                return SizeUtil.scale(98);
            }
            return getCabinetComponent().getSiteHwModel().supportsRadioChains()
                    ? BorderShapes.CHAIN_OFFSET
                    : BorderShapes.DEFAULT_OFFSET - 1;
        }

        private void paintTree(GpsTreeNode node) {
            boolean autoBuild = HWSelectionModulePanel.testMode;
            Component parentComponent = node.getView();
            int startX = parentComponent.getX();
            int startY = parentComponent.getY();
            int width = parentComponent.getWidth();
            int height = parentComponent.getHeight();
            for (GpsTreeNode child : node.getChildNodes()) {
                // Null children and hidden slot items are skipped together with their subtrees.
                if (child == null && !autoBuild
                        || child instanceof AlarmItem && !((AlarmItem) child).isVisible() && !autoBuild) {
                    continue;
                }
                // Lines are drawn only below nodes that have a parent, so the root's direct
                // children get none. Hidden views, and radio panels with a zero-height selector
                // and no item, are skipped.
                if (node.getParentNode() != null) {
                    Component currentComponent = child.getView();
                    if (!currentComponent.isVisible() && !autoBuild) {
                        continue;
                    }
                    if (currentComponent instanceof RadioViewPanel) {
                        RadioViewPanel viewIn = (RadioViewPanel) currentComponent;
                        if (viewIn.getMainSelector().getSize().getHeight() == 0.0
                                && viewIn.getItemModel() == null
                                && !autoBuild) {
                            continue;
                        }
                    }
                    // Draws an elbow from the parent's bottom centre down to the child's middle,
                    // or to 8 scaled pixels below its top when the child has children, then across
                    // to the child's left edge. A parent at x 10 with width 40 puts the vertical
                    // line at x 30.
                    int x1 = startX + width / 2;
                    int y2 = currentComponent.getY() + currentComponent.getHeight() / 2;
                    if (!child.getChildNodes().isEmpty()) {
                        y2 = currentComponent.getY() + SizeUtil.scale(8);
                    }
                    graphics.drawLine(x1, startY + height, x1, y2);
                    graphics.drawLine(x1, y2, currentComponent.getX(), y2);
                }

                // Recurses into every child that was not skipped.
                paintTree(child);
                if (autoBuild) {
                    break;
                }
            }
        }

        @Override
        protected void paintBackground() {
        }

        @Override
        protected Rectangle getArea(ModuleCabinet cabinet, Units.Kind kind) {
            Rectangle result = super.getArea(cabinet, kind);
            // Cell areas are narrowed by 26 scaled pixels.
            if (kind == Units.Kind.CELL) {
                result.width -= SizeUtil.scale(26);
            }
            return result;
        }

        @Override
        protected void layoutHeader() {
            // The header spans from the offset to the cabinet's preferred width.
            header.setBounds(
                    getHeaderOffset(),
                    BorderShapes.HEADER_BOTTOM - BorderShapes.HEADER_HEIGHT,
                    (int) (HWSelectionCabinetController.this.getPreferredSize().getWidth() - getHeaderOffset()),
                    BorderShapes.HEADER_HEIGHT);
        }

        private int computeContentBottom() {

            boolean autoBuild = HWSelectionModulePanel.testMode;
            int bottom = 0;
            // Finds the lowest bottom edge of visible slot items, including the gap, and of
            // visible module panels. A panel without a hardware item counts only its selector's
            // height.
            for (int index = 0; index < HWSelectionCabinetController.this.getComponentCount(); index++) {
                Component comp = HWSelectionCabinetController.this.getComponent(index);
                if (comp instanceof RadioSelectionPanel && comp.isVisible()) {
                    bottom = Math.max(bottom, comp.getY() + comp.getHeight() + verticalGap);
                }
                if (comp instanceof SubSystemPanel && comp.isVisible()) {
                    bottom = Math.max(bottom, comp.getY() + comp.getHeight() + verticalGap);
                }
                if (comp instanceof ModulePanel && comp.isVisible()) {
                    ModulePanel panel = (ModulePanel) comp;
                    if (panel.getModule().getHwModel() == null) {
                        bottom = Math.max(bottom, comp.getY() + panel.getMainSelector().getHeight());
                        if (autoBuild) {
                            bottom = Math.max(bottom, comp.getY() + comp.getHeight());
                        }
                    } else {
                        bottom = Math.max(bottom, comp.getY() + comp.getHeight());
                    }
                }
                if (autoBuild) {
                    break;
                }
            }
            return bottom;
        }

        @Override
        protected void paintFrame(Units.Kind unitKind, Color color) {
            graphics.setColor(BorderShapes.BORDER_COLOR);
            // Draws a 99-pixel-wide frame at the right edge, from the header's top down to the
            // content bottom.
            graphics.drawRect(
                    HWSelectionCabinetController.this.getWidth() - SizeUtil.scale(100),
                    header.y,
                    SizeUtil.scale(99),
                    computeContentBottom() - header.y);
        }
    }

    /**
     * Orders configurations ascending by the slot property stored under sortKey. A null
     * configuration sorts as -1, before any slot of 0 or higher.
     */
    public static class SlotComparator implements Comparator<ModuleConfiguration>, Serializable {

        /**
         * Property name restored when the class loads.
         */
        private static final String sortKey = decode("", 94, 111, 38, 92, 110);

        @Override
        public int compare(ModuleConfiguration o1, ModuleConfiguration o2) {
            return getSlotNumber(o1) - getSlotNumber(o2);
        }

        private int getSlotNumber(ModuleConfiguration assets) {
            if (assets == null) {
                return -1;
            }
            return FontMetricsUtil.toInt(assets.getProperty(sortKey));
        }
    }
}
