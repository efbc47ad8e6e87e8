/*
 * Builds, lays out and paints the cabinet view of the hardware-selection step as a Swing
 * container. Each matching configuration unit gets one HWSelectionPanel: system slots become
 * ModuleSlotPanel views and radios become RadioChainPanel views, together with chain items
 * (ModuleCell) and chain groups (ModuleGroup) that gather radios under a system. The constructor
 * reads the cabinet's ModuleXml definitions and matches each against the units in the
 * configuration list. It prunes surplus units, creates the Module reflectively and registers the
 * wrapping view in the shared views list and in the container. Later changes arrive through
 * onSelectionAdded, onSelectionRemoved and onNodeUpdated, which attach hardware models, add or
 * drop chain groups and trailing radio placeholder views, then revalidate so CabinetLayout
 * positions everything and CabinetUI draws connector lines. The static rebuilding flag and
 * HWSelectionPanel.loopGuard are read throughout and decide which branches run.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.commissioning.controller.SelectionController;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.component.module.BorderInsets;
import com.nokia.em.bts.common.component.module.CabinetUIBase;
import com.nokia.em.bts.common.component.module.ChainInfo;
import com.nokia.em.bts.common.component.module.ColorPalette;
import com.nokia.em.bts.common.component.module.HardwareModuleButton;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.component.module.ModuleCell;
import com.nokia.em.bts.common.component.module.ModuleColors;
import com.nokia.em.bts.common.component.module.ModuleFSP;
import com.nokia.em.bts.common.component.module.ModuleGroup;
import com.nokia.em.bts.common.component.module.ModuleLayout;
import com.nokia.em.bts.common.component.module.ModuleNode;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.ModuleSite;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleSystemSubTRS;
import com.nokia.em.bts.common.component.module.ModuleView;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.module.SingleBoxModuleSystem;
import com.nokia.em.bts.common.component.xml.ModuleXml;
import com.nokia.em.bts.common.component.xml.ModuleXmlConfig;
import com.nokia.em.bts.common.component.xml.ScreenInfo;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.AddressModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HardwareChecks;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwBridgeItem;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwItem2;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.hwmodel.SubTrsItem;
import com.nokia.em.bts.common.util.UnitUtil;
import com.nokia.em.bts.common.util.WindowPositioner;
import com.nokia.em.bts.coreasset.configuration.ConfigListener;
import com.nokia.em.bts.coreasset.configuration.ConfigurationItem;
import com.nokia.em.bts.coreasset.configuration.ConfigurationList;
import com.nokia.em.bts.coreasset.configuration.ModelObject;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.commission.BalloonInfo;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.CommissioningSession;
import com.nokia.em.sitemgr.services.conninfo.ConnInfoChecker;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.util.WidgetSizes;
import com.nokia.widgets.util.WidgetTheme;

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
 * Cabinet view of the HW selection step: one selection panel per module slot,
 * together with the chain items and chain groups that organize them.
 */
public class HWSelectionCabinetController extends ModuleCabinet implements PropertyChangeListener
{
    public static final int SLOT_COUNT = 2;
    /**
     * Assigned once by the static initializer through decodeText, like every TEXT entry.
     */
    public static final String ID_KEY;
    public static final String TYPE_KEY;
    public static final String MODE_KEY;
    /**
     * Fixed size that registerView gives every radio view before layout; the static initializer
     * sets it to 198 by 26 unscaled pixels.
     */
    public static final Dimension DEFAULT_SIZE;
    /**
     * Left inset of the empty border set in the constructor; CabinetUI.installUI applies the same
     * 12 pixels as a literal.
     */
    public static final int LEFT_INSET = 12;

    /**
     * Every selection panel created by addView or addRadioPlaceholder, in creation order; null
     * until the first build. Lookups such as findViewFor, countRadiosOn and getSystemViews scan it
     * linearly, so removal code takes a view out of both this list and the container to keep them
     * in step.
     */
    protected List<HWSelectionPanel> views;

    /**
     * Service given to the constructor; many methods cast it to HWConfigurationModel, so at
     * runtime it has to be that type.
     */
    protected HwSelectionService selectionModel;

    /**
     * Set through setHWSelectionItem; when non-null, CabinetLayout rewrites the visibility of
     * chain items and slot panels.
     */
    protected CandidateItem selectionItem;

    protected JPanel panel;

    /**
     * Match the literal 6 and 67 that computeHeight and the layout code use directly.
     */
    public static final int ROW_GAP = 6;
    public static final int TOP_MARGIN = 67;

    /**
     * 800 pixels times the screen factor; with a factor of 1.25 this is 1000.
     */
    protected static final int MAX_WIDTH;

    /**
     * Cleared by the layout while either system is missing or inactive, so the radio selector
     * cell's expansion is re-applied only once after both become active again.
     */
    private boolean chainExpanded = true;
    /**
     * When true, layout and isRadioAddable consider only CabinetModulePanel system views and
     * single-box chain cells.
     */
    private boolean rel4View = false;

    /**
     * Static, so it is shared by every cabinet instance. While true, isRadioAddable returns false,
     * RadioHwModel.update always clears its items and CabinetUI uses a fixed top offset of 98
     * scaled pixels.
     */
    protected static boolean rebuilding;

    /**
     * Site-model items keyed by unit id followed by item address; refreshModelTooltips fills it,
     * applyRadioTooltip reads it and clearModelSelection resets the highlight of every entry.
     */
    private Map<String, HwItem> modelsByKey = new HashMap<>();

    /**
     * Table of 44 strings used as client-property keys, unit property names and log fragments; an
     * entry's meaning is given only by the place that reads it.
     */
    private static final String[] TEXT;

    /**
     * Runs before any instance exists, so the constructor can already use the key constants and
     * TEXT entries as client-property keys.
     */
    static
    {
        String[] texts = new String[44];
        MODE_KEY = decodeText("");
        ID_KEY = decodeText("");
        TYPE_KEY = decodeText("");
        texts[0] = decodeText("");
        texts[1] = decodeText("");
        texts[2] = decodeText("");
        texts[3] = decodeText("");
        texts[4] = decodeText("");
        texts[5] = decodeText("");
        texts[6] = decodeText("");
        texts[7] = decodeText("");
        texts[8] = decodeText("");
        texts[9] = decodeText("");
        texts[10] = decodeText("");
        texts[11] = decodeText("");
        texts[12] = decodeText("");
        texts[13] = decodeText("");
        texts[14] = decodeText("");
        texts[15] = decodeText("");
        texts[16] = decodeText("");
        texts[17] = decodeText("");
        texts[18] = decodeText("");
        texts[19] = decodeText("");
        texts[20] = decodeText("");
        texts[21] = decodeText("");
        texts[22] = decodeText("");
        texts[23] = decodeText("");
        texts[24] = decodeText("");
        texts[25] = decodeText("");
        texts[26] = decodeText("");
        texts[27] = decodeText("");
        texts[28] = decodeText("");
        texts[29] = decodeText("");
        texts[30] = decodeText("");
        texts[31] = decodeText("");
        texts[32] = decodeText("");
        texts[33] = decodeText("");
        texts[34] = decodeText("");
        texts[35] = decodeText("");
        texts[36] = decodeText("");
        texts[37] = decodeText("");
        texts[38] = decodeText("");
        texts[39] = decodeText("");
        texts[40] = decodeText("");
        texts[41] = decodeText("");
        texts[42] = decodeText("");
        texts[43] = decodeText("");
        TEXT = texts;
        // Stored unscaled; registerView applies it to radio views as is.
        DEFAULT_SIZE = new Dimension(198, 26);
        // Truncated to int after scaling, so fractional pixels are dropped.
        MAX_WIDTH = (int) (ScreenInfo.factor * 800.0);
        rebuilding = false;
    }

    /**
     * Applies an XOR to each character with one of five keys chosen by its index modulo 5, so the
     * same input always yields the same output.
     */
    private static String decodeText(String text)
    {
        char[] chars = text.toCharArray();
        int index = 0;
        do
        {
            int key;
            switch (index % 5)
            {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 53;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        while (index < chars.length);
        // Interned, so equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * The unit list of config must already be filled, because the build below reads it to decide
     * which views to create.
     */
    public HWSelectionCabinetController(ModuleSite site, CabinetModel config, ModuleXmlConfig xml, HwSelectionService selectionModel)
    {
        super(site, config, xml);

        setRolloverEnabled(false);

        // Six client flags keyed by TEXT entries 2 to 7 are set before the layout and UI are
        // installed: four true, two false.
        putClientProperty(TEXT[4], true);
        putClientProperty(TEXT[3], true);
        putClientProperty(TEXT[2], true);
        putClientProperty(TEXT[5], true);
        putClientProperty(TEXT[6], false);
        putClientProperty(TEXT[7], false);

        // The inner layout reads this cabinet's fields (views, selectionItem, rel4View), so it has
        // to be an instance of the inner class.
        setLayout(new CabinetLayout());

        setUI(new CabinetUI());

        // Assigned before any build call, because the build methods read it and cast it to
        // HWConfigurationModel.
        this.selectionModel = selectionModel;

        // Registers the cabinet on the unit list, so later selection and unit changes call back
        // into this object.
        config.getConfigurationList().addListener(this);

        // The cabinet listens to its own property changes; propertyChange ignores every event.
        addPropertyChangeListener(this);

        // In a pre-release reconfiguration the static rebuilding flag is raised and the reduced
        // rebuild runs, which creates views only for one category. The full build follows only
        // when loopGuard is non-zero. Every other case goes straight to the full build.
        if (HwSelectionUtils.isPreRelease() && ((HWConfigurationModel) this.selectionModel).isReconfiguration())
        {
            rebuilding = true;
            rebuildCabinetModules();
            if (HWSelectionPanel.loopGuard != 0)
            {
                buildCabinetModules();
            }
        }
        else
        {
            buildCabinetModules();
        }

        // Set again after the UI was installed, with the same 12-pixel left inset as
        // CabinetUI.installUI.
        setBorder(BorderFactory.createEmptyBorder(0, LEFT_INSET, 0, 0));

        // Revalidating now lays out the views just added, so each gets a width; computeHeight
        // counts only components wider than zero.
        revalidate();
        repaint();

        // Cleared once the views exist; handleSingleBox clears the same cache again on every
        // system-unit update.
        HWConfigurationModel.INDEX_CACHE.clear();
    }

    /**
     * Reduced build used during reconfiguration: it creates views only for definitions of the
     * TEXT[26] category. Chain groups are left as they were and only one chain item, for chain 1,
     * is added.
     */
    protected void rebuildCabinetModules()
    {
        // Read once per call. While it is zero every loop runs to completion and the early return
        // applies; a non-zero value makes each loop stop after its first pass.
        int guard = HWSelectionPanel.loopGuard;

        getChainItems().clear();

        removeAll();

        // Created only when missing; entries of an earlier build stay in the list even though
        // removeAll took them out of the container.
        if (views == null)
            views = new ArrayList<>();

        for (ModuleXml x : getModuleXmlConfig().getModules())
        {
            if (!x.getCategory().equals(TEXT[26]) && guard == 0)
                continue;

            HwSelectionService hsm = getSelectionModel();
            // one view for each unit
            List<ModuleConfiguration> units = findUnitsFor(x);

            for (ModuleConfiguration config : units)
            {
                // Reflective creation can yield null, and such a definition is skipped for that
                // unit.
                Module module = createModule(x);
                if (module == null && guard == 0)
                    continue;

                // Marks the module and records on it whether the session is a reconfiguration.
                module.putClientProperty(TEXT[27], Boolean.TRUE);
                module.putClientProperty(TEXT[28], ((HWConfigurationModel) this.selectionModel).isReconfiguration());

                // Replaces the unscaled size that createModule set with the scaled definition
                // size.
                module.setPreferredSize(WidgetSizes.scale(x.getSize()));

                // The position is the unit's 1-based place in the list, so with units [a, b] the
                // views get positions 1 and 2.
                HWSelectionPanel v = addView(x, hsm, module, units.indexOf(config) + 1, null);

                // A placeholder (null) unit has nothing to listen to.
                if (config != null)
                    config.addListener((ConfigListener) this);

                // toHwModel returns null for the null placeholder and for types other than radio
                // and system, which leaves the module without a model.
                HardwareUnit item = toHwModel(config);

                Logger.getLogger(this.getClass()).debug(TEXT[25] + item + TEXT[24]);

                // Values are set before initialize, and refresh runs last so the view shows the
                // initialized module.
                module.setValues(this, x, item);

                module.initialize();
                v.refresh();

                if (guard != 0)
                    break;
            }

            if (guard != 0)
                break;
        }

        // With a null panel, addChainItem finds or creates a RadioSelectorCell for chain 1.
        addChainItem(1, (HWSelectionPanel) null);

        // Convenience selection when the rebuild produced exactly one view. A main combo with a
        // single entry gets it selected and the method ends. In MANUAL commission mode a combo
        // with exactly two entries gets its second entry, index 1, selected.
        if (getModules().size() == 1)
        {
            ComboBoxRef combo = getModules().get(0).getMainCombo();

            if (combo.getItemCount() == 1)
            {
                combo.setSelectedIndex(0);

                if (guard == 0)
                    return;
            }

            if (((HWConfigurationModel) getSelectionModel()).getCommissionSettings().getMode() == CommissionMode.MANUAL
                    && combo.getItemCount() == 2)
            {
                combo.setSelectedIndex(1);
            }
        }
    }

    /**
     * Full build: it tidies the unit list, then creates views definition by definition and finally
     * adds one chain item per system view. Chain groups and items are cleared first, so this may
     * be called again to rebuild from scratch.
     */
    protected void buildCabinetModules()
    {
        int guard = HWSelectionPanel.loopGuard;

        // Group ids are written onto radio units before any unit is wrapped in a model.
        assignGroupIds();

        getChainGroups().clear();

        getChainItems().clear();

        removeAll();

        if (views == null)
            views = new ArrayList<>();

        ModuleXmlConfig mx = getModuleXmlConfig();

        // Can delete units from the configuration list (an orphaned remote system, unbridged
        // radios of system 2) before findUnitsFor reads it below.
        collectModelBuckets();

        for (ModuleXml x : mx.getModules())
        {
            // Definitions in the TEXT[16] or TEXT[15] categories and FSP definitions get no view
            // here; an FSP is attached later to its system by assignFsp.
            if (x.getCategory().equals(TEXT[16]) && guard == 0
                    || x.getCategory().equals(TEXT[15]) && guard == 0
                    || x.getInfo().getType().equals(HwModelConstants.FSP) && guard == 0)
            {
                continue;
            }

            HwSelectionService hsm = getSelectionModel();

            // Types the selection service does not know produce no view.
            if (!hsm.isKnownType(x.getInfo().getType()) && guard == 0)
                continue;

            int moduleNumber = x.getInfo().getNumber();
            // A system definition numbered above 1 needs EXTENSION_SYSTEM to be a known type; for
            // example, system 2 is skipped unless extension systems are supported.
            if (x.getInfo().getType().equals(HwModelConstants.SYSTEM) && moduleNumber > 1
                    && !hsm.isKnownType(HwModelConstants.EXTENSION_SYSTEM) && guard == 0)
            {
                continue;
            }

            // one view for each unit
            List<ModuleConfiguration> units = findUnitsFor(x);

            // Sorted by ascending priority property; the null placeholder counts as -1 and so
            // comes first.
            Collections.sort(units, new HwPositionComparator());

            // Both steps can delete units from the configuration list as well as from units, so
            // the view loop sees only the survivors.
            pruneAutoEntries(units);
            trimDuplicates(units);

            // createViewForNodes returns the last view it created, which refreshViewsFor uses to
            // decide on a chain group and a radio placeholder.
            refreshViewsFor(x, moduleNumber, units, createViewForNodes(x, hsm, units, mx));

            if (guard != 0)
                break;
        }

        // getSystemViews keeps view order, so chain item positions follow the order in which
        // system views were created.
        List<ModuleSlotPanel> systemViews = getSystemViews();

        for (int i = 1; i <= systemViews.size(); i++)
        {
            ModuleSlotPanel systemView = systemViews.get(i - 1);

            // Every CabinetModulePanel is registered under chain 1, distinguished only by type
            // name; other system views take their 1-based place, e.g. the second plain system view
            // gets chain item 2.
            if (systemView instanceof CabinetModulePanel)
            {
                addChainItem(1, systemView);
                if (guard != 0)
                    addChainItem(i, systemView);
            }
            else
            {
                addChainItem(i, systemView);
            }

            if (guard != 0)
                break;
        }
    }

    /**
     * Applies the per-type limits to the sorted units of one definition: radios keep one unit
     * without multi-radio support and otherwise the surviving ranks from keepHighestPriority,
     * while systems keep only their first unit.
     */
    protected void trimDuplicates(List<ModuleConfiguration> units)
    {
        int guard = HWSelectionPanel.loopGuard;
        // A single unit, or a lone null placeholder, needs no trimming.
        if (units.size() > 1)
        {
            if (isRadioType(units.get(0).getType()))
            {
                // Without multi-radio support only the first unit, the lowest priority value after
                // sorting, survives; the rest are removed from the configuration list and from
                // units.
                if (!getSiteModel().isMultiRadioSupported())
                {
                    Iterator<ModuleConfiguration> it = units.iterator();
                    // Skips the kept first element before removing.
                    it.next();
                    while (it.hasNext())
                    {
                        ModuleConfiguration unit = it.next();
                        getConfigurationList().removeUnit(unit);
                        it.remove();

                        if (guard != 0)
                            break;
                    }

                    if (guard == 0)
                        return;
                }

                // With multi-radio support the rank rules of keepHighestPriority decide which
                // radios stay.
                keepHighestPriority(units);

                if (guard == 0)
                    return;
            }

            // Reached only for non-radio lists while loopGuard is zero; a system definition keeps
            // just its first unit.
            if (isSystemType(units.get(0).getType()))
            {
                Iterator<ModuleConfiguration> it = units.iterator();
                it.next();

                while (it.hasNext())
                {
                    ModuleConfiguration unit = it.next();
                    getConfigurationList().removeUnit(unit);
                    it.remove();

                    if (guard != 0)
                        break;
                }
            }
        }
    }

    /**
     * Only for a radio definition whose last view has a model, and only when system 1 or 2 allows
     * several radios. Then the chain group for module number and slot is ensured. A placeholder is
     * added when the view is configured, fewer units exist than the service allows and the slot
     * permits multiple radios; e.g. a maximum of 3 with 2 units adds one.
     */
    protected void refreshViewsFor(ModuleXml x, int moduleNumber, List<ModuleConfiguration> units, HWSelectionPanel v)
    {
        if (isRadioType(x.getTypeName()) && v != null && v.getHwModel2() != null && hasMultiChainSystem())
        {
            addChain(moduleNumber, v.getModule().getXml().getSlot());
            if (v.getHwModel2().isConfigured() && units.size() < maxRadiosOn(moduleNumber)
                    && isMultiRadioAllowed(v.getModule().getXml().getSlot()))
            {
                addRadioPlaceholder(v);
            }
        }
    }

    /**
     * Creates one view per unit of the definition, sets its model and visibility, and returns the
     * last view created, or null when every module creation failed.
     */
    protected HWSelectionPanel createViewForNodes(ModuleXml x, HwSelectionService hsm, List<ModuleConfiguration> units, ModuleXmlConfig mx)
    {
        int guard = HWSelectionPanel.loopGuard;
        HWSelectionPanel panel = null;

        for (ModuleConfiguration unit : units)
        {
            Module module = createModule(x);
            if (module == null && guard == 0)
                continue;

            module.putClientProperty(TEXT[35], Boolean.TRUE);
            module.setPreferredSize(WidgetSizes.scale(x.getSize()));

            // Set on the module before addView, so the view created next can read the definition
            // from its module.
            module.setXML(x);

            panel = addView(x, hsm, module, units.indexOf(unit) + 1, mx);

            // Cabinet module panels start hidden; applyVisibility may show them again for real
            // units.
            if (panel instanceof CabinetModulePanel)
            {
                panel.setVisible(false);
            }

            if (unit != null)
            {
                // Stores the reconfiguration flag on the unit as upper-case text, "TRUE" or
                // "FALSE".
                unit.setProperty(TEXT[37], String.valueOf(((HWConfigurationModel) this.selectionModel).isReconfiguration()).toUpperCase());

                // The cast targets the unit-listener interface; the cabinet then gets that unit's
                // change callbacks.
                unit.addListener((ConfigListener) this);

                applyVisibility(x.getCategory(), unit, panel);
            }

            // The model is chosen by panel kind and the unit's enabled flag, so a unit's model
            // reaches only one of the two panel kinds.
            HardwareUnit item = toModelFor(unit, panel);

            Logger.getLogger(this.getClass()).debug(TEXT[38] + item + TEXT[36]);

            module.setValues(this, x, item);

            boolean enabled = false;
            if (unit != null)
            {
                enabled = HwSelectionUtils.isEnabledFlag(unit);
            }

            // An enabled unit on a cabinet module panel marks that panel as initialized from its
            // enabled state before the module initializes.
            if (panel instanceof CabinetModulePanel && enabled)
            {
                ((CabinetModulePanel) panel).setInitBySCF();
            }

            module.initialize();
            // Sizing now gives the view a non-zero width, which computeHeight needs in order to
            // count it.
            panel.setSize(panel.getPreferredSize());

            // Re-evaluated after every view, because a new radio view may belong to a chain whose
            // selection hides it.
            layoutRadioVisibility();

            if (guard != 0)
                break;
        }

        return panel;
    }

    /**
     * Decision table: cabinet module panel with enabled unit gets the unit's model, without the
     * flag null; any other panel gets null for an enabled unit and the model otherwise. A null
     * unit always yields null.
     */
    private HardwareUnit toModelFor(ModuleConfiguration unit, HWSelectionPanel panel)
    {
        HardwareUnit item;
        if (unit != null)
        {
            boolean effective = HwSelectionUtils.isEnabledFlag(unit);

            if (panel instanceof CabinetModulePanel)
            {
                if (effective)
                    item = toHwModel(unit);
                else
                    item = toHwModel((ModuleConfiguration) null);
            }
            else
            {
                if (effective)
                    item = toHwModel((ModuleConfiguration) null);
                else
                    item = toHwModel(unit);
            }
        }
        else
        {
            item = toHwModel(unit);
        }

        return item;
    }

    /**
     * Despite its name, type receives the definition's category. An enabled unit shows its panel
     * only for the TEXT[14] category. A unit without the flag hides the panel for the TEXT[13]
     * category and shows it for every other category.
     */
    private void applyVisibility(String type, ModuleConfiguration unit, HWSelectionPanel panel)
    {
        int guard = HWSelectionPanel.loopGuard;
        if (HwSelectionUtils.isEnabledFlag(unit))
        {
            if (type.equals(TEXT[14]))
            {
                panel.setVisible(true);
                if (guard == 0)
                    return;
            }

            panel.setVisible(false);
            if (guard == 0)
                return;
        }

        if (type.equals(TEXT[13]))
        {
            panel.setVisible(false);
            if (guard == 0)
                return;
        }

        panel.setVisible(true);
    }

    /**
     * The four unit callbacks below are empty; unit updates are handled by onNodeUpdated instead.
     */
    public void onNodeAdded(ModuleConfiguration unit)
    {
    }

    public void onNodeChanged(ModuleConfiguration unit)
    {
    }

    public void onNodeRemoved(ModuleConfiguration unit)
    {
    }

    public void onNodeSelected(ModuleConfiguration unit)
    {
    }

    /**
     * Read by CabinetLayout and isRadioAddable, so a change takes effect at the next layout or
     * addability check.
     */
    public void setRel4View(boolean rel4View)
    {
        this.rel4View = rel4View;
    }

    public boolean isRel4View()
    {
        return rel4View;
    }

    /**
     * Removes every RadioChainPanel from the container and from views.
     */
    public void removeRadioViews()
    {
        int guard = HWSelectionPanel.loopGuard;
        // Views are collected first and removed from views after the walk, so the list is not
        // changed while it is being iterated.
        List<HWSelectionPanel> list = new ArrayList<>();

        for (HWSelectionPanel view : views)
        {
            if (view instanceof RadioChainPanel)
            {
                list.add(view);
                remove(view);
            }

            if (guard != 0)
                break;
        }

        views.removeAll(list);
    }

    /**
     * Replaces the units of a radio definition with a single null placeholder when the first
     * unit's TEXT[21] property does not parse to 1.
     */
    protected void pruneAutoEntries(List<ModuleConfiguration> hwModels)
    {
        int guard = HWSelectionPanel.loopGuard;

        if (getConfigurationList() != null)
            return;

        if (hwModels.size() > 0)
        {
            ModuleConfiguration pred = hwModels.get(0);
            if (pred != null && isRadioType(pred.getType())
                    && WindowPositioner.parseInt(pred.getProperty(TEXT[21])) != 1)
            {
                Iterator<ModuleConfiguration> it = hwModels.iterator();
                while (it.hasNext())
                {
                    ModuleConfiguration unit = it.next();
                    getConfigurationList().removeUnit(unit);
                    it.remove();

                    if (guard != 0)
                        break;
                }

                // The emptied list gets one null entry so a single empty view is still created, as
                // findUnitsFor does when nothing matches.
                hwModels.add(null);
            }
        }
    }

    /**
     * Among the unconfigured radios the one with the highest rank is picked. If its rank is 1,
     * every unit ranked above 1 is removed. Otherwise every unit whose rank is at least that rank
     * is removed, including the picked one. When every radio is configured nothing is removed.
     */
    protected void keepHighestPriority(List<ModuleConfiguration> models)
    {
        int guard = HWSelectionPanel.loopGuard;
        HwCell next = null;
        for (int h = 0; h < models.size(); h++)
        {
            // The -2L argument is the one every bare HwCell wrapper in this class uses.
            HwCell hwbm = new HwCell(models.get(h), -2L);
            if (!hwbm.isConfigured() || guard != 0)
            {
                if (next == null)
                {
                    next = hwbm;
                    if (guard == 0)
                        continue;
                }

                // Ties keep the first unconfigured unit found.
                if (next.getRank() < hwbm.getRank())
                    next = hwbm;
            }

            if (guard != 0)
                break;
        }

        // Example: ranks [1 configured, 2 unconfigured, 3 unconfigured] pick rank 3, so only the
        // rank-3 unit goes and ranks 1 and 2 remain.
        if (next != null)
        {
            Iterator<ModuleConfiguration> it = models.iterator();
            do
            {
                // Returning from inside the do-while is the normal end of the walk while loopGuard
                // is zero.
                if (!it.hasNext())
                    return;

                HwCell hwbm = new HwCell(it.next(), -2L);
                if (next.getRank() == 1)
                {
                    if (hwbm.getRank() <= 1)
                        continue;

                    // Removed from both the configuration list and models, so the caller's list
                    // matches the configuration.
                    getConfigurationList().removeUnit(hwbm.getConfiguration());
                    it.remove();

                    if (guard == 0)
                        continue;
                }

                if (hwbm.getRank() >= next.getRank())
                {
                    getConfigurationList().removeUnit(hwbm.getConfiguration());
                    it.remove();
                }
            }
            while (guard == 0);
        }
    }

    /**
     * Sorts the current units into system wrappers and radios of system 2, then resolves the
     * local/remote system pair against them.
     */
    private void collectModelBuckets()
    {
        ArrayList<CabinetUnit> bridges = new ArrayList<>();

        // Raw list; classifyNodes treats every element as a ModuleConfiguration.
        List hwList = getConfigurationList().getUnits();

        ArrayList<ModuleConfiguration> configs = new ArrayList<>();

        classifyNodes(hwList, bridges, configs);

        resolveBridgePair(bridges, configs);
    }

    /**
     * System units go into bridges as SystemHwModel wrappers; radio units whose cell reports
     * system number 2 go into configs. Other units are ignored.
     */
    protected void classifyNodes(List<ModuleConfiguration> hwList, List<CabinetUnit> bridges, List<ModuleConfiguration> configs)
    {
        int guard = HWSelectionPanel.loopGuard;
        for (ModuleConfiguration unit : hwList)
        {
            if (isSystemType(unit.getType()))
            {
                bridges.add(new SystemHwModel(unit));
                if (guard == 0)
                    continue;
            }

            if (isRadioType(unit.getType()) && new HwCell(unit, -2L).getSystemNumber() == 2)
            {
                configs.add(unit);
            }

            if (guard != 0)
                break;
        }
    }

    /**
     * Acts only when there are exactly two system units. A local system that exists with a remote
     * one that does not causes the remote unit to be removed, and removeUnmatched then filters the
     * system-2 radios.
     */
    protected void resolveBridgePair(List<CabinetUnit> bridges, List<ModuleConfiguration> configs)
    {
        int guard = HWSelectionPanel.loopGuard;
        if (bridges.size() == 2)
        {
            boolean localExists = false;
            boolean remoteExists = false;

            CabinetUnit bm2 = null;
            for (CabinetUnit bm : bridges)
            {
                // A unit that reports local is not also checked for remote, because of the
                // continue.
                if (bm.isLocal())
                {
                    localExists = bm.exists();
                    if (guard == 0)
                        continue;
                }

                if (bm.isRemote())
                {
                    remoteExists = bm.exists();
                    // If several units report remote, the last one is the one removed.
                    bm2 = bm;
                }

                if (guard != 0)
                    break;
            }

            // Example: local exists, remote missing, so the remote system unit leaves the
            // configuration list.
            if (localExists && !remoteExists && bm2 != null)
            {
                getConfigurationList().removeUnit(bm2.getConfiguration());
            }

            removeUnmatched(configs, localExists, remoteExists);
        }
    }

    /**
     * Removes a system-2 radio unless both systems exist and the radio reports itself bridged;
     * with one system missing, every radio in configs is removed.
     */
    private void removeUnmatched(List<ModuleConfiguration> configs, boolean localExists, boolean remoteExists)
    {
        int guard = HWSelectionPanel.loopGuard;
        Iterator<ModuleConfiguration> it = configs.iterator();
        while (it.hasNext())
        {
            ModuleConfiguration unit = it.next();

            HwCell hwbm = new HwCell(unit, -2L);
            if (!localExists || !remoteExists || !hwbm.isBridged())
            {
                getConfigurationList().removeUnit(unit);
                it.remove();
            }

            if (guard != 0)
                break;
        }
    }

    /**
     * Removes from the configuration list every unit whose view holds an HwCell whose system
     * number equals the given unit's number.
     */
    public void removeChildrenOfSlot(ModuleConfiguration unit)
    {
        int guard = HWSelectionPanel.loopGuard;
        List<HWSelectionPanel> moduleGroups = getModules();
        List<ModuleConfiguration> removeUnits = new ArrayList<>();

        for (HWSelectionPanel panel : moduleGroups)
        {
            if (panel.getHwModel2() != null && panel.getHwModel2() instanceof HwCell)
            {
                HwCell config = (HwCell) panel.getHwModel2();
                if (config.getSystemNumber() == unit.getNumber())
                {
                    removeUnits.add(config.getConfiguration());
                }
            }

            if (guard != 0)
                break;
        }

        // Units are collected first and removed in a second pass, so the views list is not walked
        // while removals notify the cabinet.
        for (ModuleConfiguration selectedConfig : removeUnits)
        {
            getConfigurationList().removeUnit(selectedConfig);

            if (guard != 0)
                break;
        }
    }

    /**
     * For each radio unit, the id in its TEXT[29] property is looked up in the list and the found
     * unit's id is written to TEXT[30]; radios whose id matches nothing keep their property
     * unchanged.
     */
    private void assignGroupIds()
    {
        int guard = HWSelectionPanel.loopGuard;
        // The double cast through raw List only retypes the unit list for the loop.
        for (ModuleConfiguration unit : (List<ModuleConfiguration>) (List) getConfigurationList().getUnits())
        {
            if (isRadioType(unit.getType()))
            {
                int myId = WindowPositioner.parseInt(unit.getProperty(TEXT[29]));
                ModuleConfiguration config = HwSelectionUtils.findItemById(getConfigurationList(), myId);
                if (config != null)
                {
                    unit.setProperty(TEXT[30], String.valueOf(config.getId()));
                }
            }

            if (guard != 0)
                break;
        }
    }

    /**
     * Radio views below a chain are visible only while the chain is selected.
     */
    protected void layoutRadioVisibility()
    {
        // A radio view follows its chain group when that group exists and is visible: shown if the
        // group has no parent or is selected. Otherwise it follows the selection of the chain item
        // for its slot, and it is left unchanged when neither exists.
        int guard = HWSelectionPanel.loopGuard;
        if (views == null)
            return;

        for (HWSelectionPanel view : views)
        {
            Module module = view.module;
            if (module instanceof ModuleRadio)
            {
                ModuleGroup bc = chainFor(module);
                if (bc != null && bc.isVisible())
                {
                    view.setVisible(bc.getParent() == null || bc.isSelected());

                    if (guard == 0)
                        continue;
                }

                ModuleCell view2 = findChainItem(module.getXml().getSlot());
                if (view2 != null)
                {
                    view.setVisible(view2.isSelected());
                }
            }

            if (guard != 0)
                break;
        }
    }

    public ModuleGroup chainFor(Module module)
    {
        return findChain(module.getXml().getInfo().getNumber(), module.getXml().getSlot());
    }

    /**
     * Rebuilds modelsByKey from the editable site model and refreshes highlight and tooltip on
     * every radio, including those inside single-box systems.
     */
    public void refreshModelTooltips()
    {
        int guard = HWSelectionPanel.loopGuard;
        // Cleared before the lookup, so without a site model the map stays empty and no tooltips
        // are changed.
        modelsByKey.clear();

        AbstractSiteModel siteConfiguration = ((BTSHwModelService) PoseidonRuntime.getDefault().lookup(BTSHwModelService.class))
                .getEditableSiteModel(AbstractSiteModel.class, TEXT[23]);

        if (siteConfiguration == null)
            return;

        for (HwCell c : siteConfiguration.getCellModel().getCells())
        {
            for (HwItem o : c.getItems())
            {
                // Key is the cell's unit id followed by the item's address; applyRadioTooltip
                // builds the same key from the radio's own model.
                modelsByKey.put(c.getUnitId() + "" + o.getAddress(), o);

                if (guard != 0)
                    break;
            }

            if (guard != 0)
                break;
        }

        for (HWSelectionPanel v : views)
        {
            Module m = v.module;

            if (m instanceof ModuleRadio)
            {
                // Radio views and single-box systems are handled; other modules get no tooltip
                // update.
                applyRadioTooltip((ModuleRadio) m);

                if (guard == 0)
                    continue;
            }

            if (m instanceof SingleBoxModuleSystem)
            {
                for (ModuleRadio radio : ((SingleBoxModuleSystem) m).getRadios())
                {
                    applyRadioTooltip(radio);

                    if (guard != 0)
                        break;
                }
            }

            if (guard != 0)
                break;
        }
    }

    /**
     * For each unit button of the radio, the matching site-model item supplies the tooltip text.
     * The button is highlighted when that item's status is set and does not contain the translated
     * TEXT[9]; otherwise the highlight is cleared.
     */
    private void applyRadioTooltip(ModuleRadio radio)
    {
        int guard = HWSelectionPanel.loopGuard;
        if (radio == null)
            return;

        HwCell c = radio.getRadioModel();

        if (c == null)
            return;

        String prefix = c.getUnitId();

        for (Map.Entry entry : radio.getUnitViews().entrySet())
        {
            HwItem o = (HwItem) entry.getKey();

            HwItem v = modelsByKey.get(prefix + "" + o.getAddress());

            // Buttons with no matching site item keep their tooltip and highlight.
            if (v == null && guard == 0)
                continue;

            String status = v.getStatus();
            if (status != null && !status.contains(translate(TEXT[9])))
            {
                o.setHighlighted(Boolean.valueOf(true));
                if (guard != 0)
                    o.setHighlighted(Boolean.valueOf(false));
            }
            else
            {
                o.setHighlighted(Boolean.valueOf(false));
            }
            ((HardwareModuleButton) entry.getValue()).setToolTipText(status);

            if (guard != 0)
                break;
        }
    }

    /**
     * Sets the highlight of every mapped item to null, a third state distinct from true and false.
     */
    public void clearModelSelection()
    {
        int guard = HWSelectionPanel.loopGuard;
        for (HwItem o : modelsByKey.values())
        {
            o.setHighlighted((Boolean) null);

            if (guard != 0)
                break;
        }
    }

    /**
     * Only when the cabinet holds exactly one view whose type combo has exactly two entries; then
     * the second entry, index 1, is chosen.
     */
    public void selectSecondOptionIfSingle()
    {
        if (getModules().size() == 1)
        {
            HWSelectionPanel module = getModules().get(0);
            if (module.typeCombo.getItemCount() == 2)
                module.typeCombo.setSelectedIndex(1);
        }
    }

    /**
     * Finds the first view whose module is a ModuleSystem numbered 1 and auto-selects its only
     * main-combo entry, if it has exactly one.
     */
    public void selectFirstSystemOption()
    {
        HWSelectionPanel panel = null;
        for (HWSelectionPanel pane : getModules())
        {
            if (pane.getModule() != null && pane.getModule() instanceof ModuleSystem && pane.getModule().getNumber() == 1)
            {
                panel = pane;
                break;
            }
        }

        if (panel != null && panel.getMainCombo().getItemCount() == 1)
            panel.getMainCombo().setSelectedIndex(0);
    }

    /**
     * Returns the live views list, null before the first build; callers see later additions and
     * removals.
     */
    public List<HWSelectionPanel> getModules()
    {
        return views;
    }

    /**
     * Width is 307 scaled pixels in compact theme, 327 otherwise, plus 21; height comes from
     * computeHeight. With a scale of 1 the normal width is 348.
     */
    @Override
    public Dimension getPreferredSize()
    {
        if (WidgetTheme.isCompact())
            return new Dimension(WidgetSizes.scale(307) + 21, computeHeight());
        return new Dimension(WidgetSizes.scale(327) + 21, computeHeight());
    }

    /**
     * Returns a sorted copy of the chain items, so callers can reorder or change it without
     * touching the cabinet; the raw list requires the items to be mutually comparable.
     */
    @Override
    public List<? extends ModuleNode> getChildNodes()
    {
        ArrayList list = new ArrayList<>(getChainItems());

        Collections.sort(list);

        return list;
    }

    /**
     * Get index of a given component within the container.
     * @param component Component to get index for.
     * @return Index of component in container, -1 if not found.
     */
    public int indexOfComponent(Component component)
    {
        int guard = HWSelectionPanel.loopGuard;
        Component[] components = getComponents();
        for (int i = 0; i < components.length; i++)
        {
            if (component.equals(components[i]))
                return i;

            if (guard != 0)
                break;
        }

        return -1;
    }

    /**
     * Create module for given module XML definition.
     * @param x
     * @return Newly created module, or null.
     */
    protected Module createModule(ModuleXml x)
    {
        Module module = null;
        String clazz = x.getClassName();
        try
        {
            Object moduleObj = Class.forName(clazz).newInstance();
            if (moduleObj instanceof Module)
                module = (Module) moduleObj;
        }
        catch (Exception e)
        {
            Logger.getLogger(this.getClass()).error(e);
        }

        if (module == null)
        {
            return null;
        }

        // Sets the TEXT[20] flag and the unscaled definition size; callers overwrite the size with
        // a scaled one.
        module.putClientProperty(TEXT[20], Boolean.TRUE);
        module.setPreferredSize(x.getSize());
        return module;
    }

    /**
     * Radio units go to toRadioModel. System units become a SystemHwModel holding their child and
     * linked units. Any other type, and null, yields null.
     */
    protected HardwareUnit toHwModel(ModuleConfiguration unit)
    {
        if (unit == null)
            return null;

        if (isRadioType(unit.getType()))
        {
            return toRadioModel(unit);
        }

        if (isSystemType(unit.getType()))
        {
            SystemHwModel system = new SystemHwModel(unit);
            // Child units are added before linked units, both in list order.
            attachNodes(system, unit.getChildUnits());
            attachNodes(system, unit.getLinkedUnits());
            return system;
        }

        return null;
    }

    private void attachNodes(CabinetUnit system, List<ModuleConfiguration> units)
    {
        int guard = HWSelectionPanel.loopGuard;
        for (ModuleConfiguration unit : units)
        {
            Logger.getLogger(this.getClass()).debug(TEXT[41] + unit.getType() + TEXT[42]);

            system.addConfiguration(unit);

            if (guard != 0)
                break;
        }
    }

    /**
     * Override to change the model class to be used as the configured radio
     * @return instance of HwCell
     */
    public HwCell toRadioModel(ModuleConfiguration unit)
    {
        return new RadioHwModel(unit);
    }

    private boolean isSystemType(String type)
    {
        return HwModelConstants.SYSTEM.equals(type);
    }

    protected boolean isRadioType(String type)
    {
        return HwModelConstants.RADIO.equals(type);
    }

    /**
     * The main combo's module type is the definition type followed by its number. Radio views are
     * named by buildViewName and sized to DEFAULT_SIZE; other views are named type plus number.
     * Every view ends up appended to views.
     */
    public void registerView(ModuleXml x, Module module, HWSelectionPanel panel)
    {
        panel.getMainCombo().setModuleType(x.getInfo().getType() + x.getInfo().getNumber());

        if (module instanceof ModuleRadio)
        {
            panel.getMainCombo().setName(buildViewName(x));
            panel.setSize(DEFAULT_SIZE);
            if (HWSelectionPanel.loopGuard == 0)
            {
                views.add(panel);
                return;
            }
        }

        panel.getMainCombo().setName(x.getInfo().getType() + x.getInfo().getNumber());

        views.add(panel);
    }

    /**
     * Joins the definition's type, slot and number and appends TEXT[8].
     */
    public String buildViewName(ModuleXml x)
    {
        return x.getInfo().getType().replace("", "") + x.getSlot() + "" + x.getInfo().getNumber() + TEXT[8];
    }

    /**
     * A view is registered in views before being added to the container, so both end in the same
     * relative order.
     */
    public HWSelectionPanel addView(ModuleXml x, HwSelectionService selectionModel, Module module, int position, ModuleXmlConfig mx)
    {
        HWSelectionPanel panel = createView(selectionModel, module, position, mx);

        registerView(x, module, panel);

        add(panel);

        return panel;
    }

    /**
     * Radio modules get a RadioChainPanel at the given level; all other modules get a
     * ModuleSlotPanel built with the definition set.
     */
    protected HWSelectionPanel createView(HwSelectionService selectionModel, Module module, int index, ModuleXmlConfig mx)
    {
        return module instanceof ModuleRadio
                ? new RadioChainPanel(this, module, selectionModel, index)
                : new ModuleSlotPanel(this, module, selectionModel, mx);
    }

    /**
     * Empty; chain items are made by addChainItem during the builds instead.
     */
    @Override
    protected void createChainItems()
    {
    }

    /**
     * Width comes from the module definition set.
     */
    @Override
    public int getCabinetWidth()
    {
        return getModuleXmlConfig().getSize().width;
    }

    /**
     * Empty; views are made by rebuildCabinetModules and buildCabinetModules instead.
     */
    @Override
    protected void createModuleViews()
    {
    }

    public HwSelectionService getSelectionModel()
    {
        return selectionModel;
    }

    /**
     * First system view whose definition number equals number, or null.
     */
    public ModuleSlotPanel findSystemBySlot(int number)
    {
        int guard = HWSelectionPanel.loopGuard;
        for (ModuleSlotPanel panel : getSystemViews())
        {
            if (panel.module.getXml().getInfo().getNumber() == number)
            {
                return panel;
            }

            if (guard != 0)
                break;
        }

        return null;
    }

    /**
     * First system view whose definition type name equals configName ignoring case, or null.
     */
    public ModuleSlotPanel findSystemByName(String configName)
    {
        int guard = HWSelectionPanel.loopGuard;
        for (ModuleSlotPanel panel : getSystemViews())
        {
            if (panel.module.getXml().getTypeName().equalsIgnoreCase(configName))
            {
                return panel;
            }

            if (guard != 0)
                break;
        }

        return null;
    }

    /**
     * Views holding a ModuleSystem or Rel4ModuleSystemIndoor module, in views order; the cast
     * holds because createView wraps every non-radio module in a ModuleSlotPanel.
     */
    public List<ModuleSlotPanel> getSystemViews()
    {
        int guard = HWSelectionPanel.loopGuard;
        List<ModuleSlotPanel> list = new ArrayList<>();

        if (views != null)
        {
            for (HWSelectionPanel panel : views)
            {
                Module module = panel.module;
                if (module instanceof ModuleSystem || module instanceof Rel4ModuleSystemIndoor)
                {
                    list.add((ModuleSlotPanel) panel);
                }

                if (guard != 0)
                    break;
            }
        }

        return list;
    }

    /**
     * First CabinetModulePanel in views, or null when none exists.
     */
    public CabinetModulePanel getFirstRel4View()
    {
        int guard = HWSelectionPanel.loopGuard;
        if (views != null)
        {
            for (HWSelectionPanel panel : views)
            {
                if (panel instanceof CabinetModulePanel)
                {
                    return (CabinetModulePanel) panel;
                }

                if (guard != 0)
                    break;
            }
        }

        return null;
    }

    /**
     * Compute height needed by the cabinet.
     * @return height in pixels.
     */
    public int computeHeight()
    {
        int guard = HWSelectionPanel.loopGuard;
        int height = 0;

        if (views == null)
        {
            return height;
        }

        int nums = 0;
        for (Component c : getComponents())
        {
            boolean counted = true;

            // In predefined mode a radio view without a module or hardware model is left out of
            // the total.
            if (selectionModel != null && ((HWConfigurationModel) selectionModel).isPredefined() && c instanceof RadioChainPanel)
            {
                Module module = ((RadioChainPanel) c).getModule();
                if (module == null || module.getHwModel() == null)
                {
                    counted = false;
                }
            }

            if (c.isVisible() && c.getWidth() > 0 && counted)
            {
                height = (int) (height + c.getPreferredSize().getHeight());
                nums++;
            }

            if (guard != 0)
                break;
        }

        return height + WidgetSizes.scale(67 + nums * 6) + 12;
    }

    /**
     * Handles deselection of a unit: the view is reset and its model dropped, the selection
     * service updated, and trailing radio views and chain groups removed.
     */
    @Override
    public void onSelectionRemoved(int rowIndex, int columnIndex)
    {
        CommissioningSession cs = ((CommissionSessionFactory) PoseidonRuntime.getDefault()
                .lookup(CommissionSessionFactory.class)).getCurrentSession();
        // Ignored while a commissioning session runs with a controller other than
        // SelectionController.
        if (cs != null && cs.getController() != null && !(cs.getController() instanceof SelectionController))
            return;

        // Only column 10 is handled; other columns are ignored.
        if (columnIndex != 10)
        {
            return;
        }

        ModuleConfiguration selectedModel = getConfigurationList().getUnitAt(rowIndex);
        if (selectedModel != null && !HardwareChecks.isHidden(selectedModel))
        {
            HWSelectionPanel view = findViewFor(selectedModel);
            if (view != null)
            {
                // With a view, the panel is reset, the unit updated and trailing views cleared,
                // then the method returns.
                resetPanel(selectedModel, view);
                if (HWSelectionPanel.loopGuard == 0)
                {
                    ((HWConfigurationModel) selectionModel).updateUnit(selectedModel);
                    clearAfterRemoval(selectedModel, view);
                    return;
                }
            }

            // Without a view, a unit that has a parent is detached from that parent's view first.
            if (selectedModel.getParent() != null)
            {
                removeDependentUnit(selectedModel);
            }

            ((HWConfigurationModel) selectionModel).updateUnit(selectedModel);
            // view is null here when no view matched, so clearAfterRemoval skips its radio branch
            // and runs only its system branch.
            clearAfterRemoval(selectedModel, view);
        }
    }

    /**
     * radioInst is true when the view sits above the allowed radio count; e.g. a maximum of 2 with
     * a view at level 3. The module is then left without a model.
     */
    private void resetPanel(ModuleConfiguration selectedModel, HWSelectionPanel view)
    {
        boolean radioInst = false;

        if (maxRadiosFor(selectedModel) < view.getLevel())
            radioInst = true;

        view.resetView(radioInst);
        view.getModule().setValues(this, view.getModule().getXml(), null);
    }

    /**
     * Detaches a dependent unit from its parent's view and drops its model from the site model,
     * then resets the selection service and refreshes every view. Nothing happens without a parent
     * view or site model.
     */
    private void removeDependentUnit(ModuleConfiguration selectedModel)
    {
        HWSelectionPanel view = findViewFor(selectedModel.getParent());

        if (view != null && getSiteModel() != null)
        {
            view.detachUnit(selectedModel);

            // An FSP is split from its parent through detachFromParent; any other type is deleted
            // as a child of its parent.
            if (HwModelConstants.FSP.equals(selectedModel.getType()))
            {
                detachFromParent(selectedModel);
                if (HWSelectionPanel.loopGuard != 0)
                    selectedModel.getParent().deleteChild(selectedModel);
            }
            else
            {
                selectedModel.getParent().deleteChild(selectedModel);
            }

            // The site model entry is found by the unit key and removed.
            getSiteModel().removeHwModel(getSiteModel().findByKey(selectedModel.getKey()));

            selectionModel.reset();
            refreshViews();
        }
    }

    /**
     * A removed radio loses the radio views after its level, and at level 1 also its chain group.
     * A removed system loses, for each radio chain counted on its number, the chain group and
     * every radio view after the first of the lowest-ranked radio.
     */
    private void clearAfterRemoval(ModuleConfiguration selectedModel, HWSelectionPanel view)
    {
        int guard = HWSelectionPanel.loopGuard;
        if (isRadioType(selectedModel.getType()) && view != null)
        {
            removeFollowingRadios(selectedModel, view.getLevel());
            if (view.getLevel() != 1)
                return;
            clearChainFor(view.module.getXml());
            if (guard == 0)
                return;
        }

        if (HwModelConstants.SYSTEM.equals(selectedModel.getType()))
        {
            for (int i = 1; i <= countRadiosOn(selectedModel.getNumber()); i++)
            {
                clearChainAt(i, selectedModel.getNumber(), selectedModel);

                HwCell rb = findMinRadio(selectedModel.getConfigurationList(), i, selectedModel.getNumber());
                if (rb != null)
                {
                    removeFollowingRadios(rb.getConfiguration(), 1);
                }

                if (guard != 0)
                    break;
            }
        }
    }

    public CabinetUnit createSystemModel(ModuleConfiguration unit)
    {
        return new SystemHwModel(unit);
    }

    /**
     * Clears both sides of the link: the parent drops the child, then the child's parent becomes
     * null. A null unit or one without a parent is ignored.
     */
    protected void detachFromParent(ModuleConfiguration unit)
    {
        if (unit != null)
        {
            ModuleConfiguration parent = unit.getParent();
            if (parent != null)
            {
                parent.detachChild(unit);
                unit.setParent((ModuleConfiguration) null);
            }
        }
    }

    protected void clearChainFor(ModuleXml x)
    {
        removeChain(x.getInfo().getNumber(), x.getSlot());
    }

    protected void clearChainAt(int number, int slot, ModuleConfiguration unit)
    {
        removeChain(number, slot);
    }

    /**
     * The group's children are shown before the group is removed, so radio views it had hidden do
     * not stay hidden once it is gone.
     */
    private void removeChain(int number, int slot)
    {
        int guard = HWSelectionPanel.loopGuard;
        ModuleGroup existing = findChain(number, slot);
        if (existing != null)
        {
            for (ModuleNode n : existing.getChildNodes())
            {
                ((HWSelectionPanel) n).setVisible(true);

                if (guard != 0)
                    break;
            }

            remove(existing);

            getChainGroups().remove(existing);

            revalidate();
            repaint();
        }
    }

    /**
     * Removes the radio views after position up to the number of radio views of that chain, and
     * drops their hardware models from the site model. The bound is computed before removing; e.g.
     * position 1 with 3 views removes levels 2 and 3.
     */
    private void removeFollowingRadios(ModuleConfiguration unit, int position)
    {
        int guard = HWSelectionPanel.loopGuard;
        int chain = getChainNumber(unit);
        int maxPosition = countRadioViews(unit.getNumber(), chain, HwSelectionUtils.getSlot(unit));
        int slotN = HwSelectionUtils.getSlot(unit);

        for (int i = position + 1; i <= maxPosition; i++)
        {
            HWSelectionPanel panel = findViewByKey(unit.getNumber(), unit.getType(), chain, slotN, i);
            if (panel != null)
            {
                views.remove(panel);
                remove(panel);

                HardwareUnit item = panel.module.getHwModel();

                if (item != null)
                {
                    getSiteModel().removeHwModel(item);
                }
            }

            if (guard != 0)
                break;
        }
    }

    /**
     * Shows or hides the radio views in the chain group for number and slot whose definition has
     * that number and slot; then revalidates and repaints.
     */
    public void setRFChainVisible(int number, int slot, int chain, boolean visible)
    {
        int guard = HWSelectionPanel.loopGuard;
        for (ModuleNode n : chainChildren(number, slot, chain))
        {
            HWSelectionPanel w = (HWSelectionPanel) n.asComponent();
            if (w.module instanceof ModuleRadio && w.module.getXml().getInfo().getNumber() == number
                    && w.module.getXml().getSlot() == slot)
            {
                w.setVisible(visible);
            }

            if (guard != 0)
                break;
        }

        revalidate();
        repaint();
    }

    /**
     * Returns an empty list when no chain group exists for the module number and RF slot.
     */
    public List<? extends ModuleNode> chainChildren(int moduleNumber, int rfSlot, int chain)
    {
        List<? extends ModuleNode> ret = new ArrayList<>();
        ModuleGroup group = findChain(moduleNumber, rfSlot);
        if (group != null)
        {
            ret = group.getChildNodes();
        }

        return ret;
    }

    /**
     * Handles selection of a unit in column 10. Without a view, a SUB_TRS unit, or an FSP whose
     * TEXT[12] property equals TEXT[11], is attached to its system. With a view, radio and system
     * units get their models. Any handled case refreshes chains and relays out.
     */
    @Override
    public void onSelectionAdded(int rowIndex, int columnIndex)
    {
        int guard = HWSelectionPanel.loopGuard;
        if (columnIndex != 10)
        {
            return;
        }

        ModuleConfiguration selectedModel = getConfigurationList().getUnitAt(rowIndex);
        // Hidden units cause no view changes.
        if (HardwareChecks.isHidden(selectedModel))
        {
            return;
        }

        boolean needValidate = false;
        String type = selectedModel.getType();

        HWSelectionPanel view = findViewFor(selectedModel);
        update:
        {
            if (view == null)
            {
                if (HwModelConstants.SUB_TRS.equals(type))
                {
                    assignSubTrs(selectedModel);
                    needValidate = true;

                    if (guard == 0)
                        break update;
                }

                // Any other unit without a view leaves the block without a change.
                if (!HwModelConstants.FSP.equals(type) || !TEXT[11].equals(selectedModel.getProperty(TEXT[12])))
                    break update;

                // assign the FSP to the system it belongs to
                assignFsp(selectedModel);
                needValidate = true;

                if (guard == 0)
                    break update;
            }

            if (isRadioType(type))
            {
                applyRadioSelection(selectedModel, view);
                needValidate = true;

                if (guard == 0)
                    break update;
            }

            if (HwModelConstants.SYSTEM.equals(type))
            {
                applySystemSelection(selectedModel, view);
                needValidate = true;
            }
        }

        // Chain groups are refreshed before revalidating, so the layout sees the new groups.
        if (needValidate)
        {
            refreshChainsIfAddable();

            revalidate();
            repaint();
        }
    }

    /**
     * Attaches a new system model to the module selected in the view's combo and sizes it. A
     * single-box system gets radios from BTS properties. A configured system present at its number
     * gets chain groups and placeholders for its radios; otherwise its chain groups are removed.
     */
    private void applySystemSelection(ModuleConfiguration selectedModel, HWSelectionPanel view)
    {
        int guard = HWSelectionPanel.loopGuard;
        view.setAddingView(false);
        // The module comes from the combo's current selection, not from the view's own module.
        Module module = (Module) view.getMainCombo().getSelectedModule();

        if (module instanceof Rel4ModuleSystemIndoor)
        {
            ((Rel4ModuleSystemIndoor) module).setSelectedModule(true);
        }

        CabinetUnit hwModel = new SystemHwModel(selectedModel);

        module.setHwModel(hwModel);

        // The cabinet's TEXT[22] flag picks the definition size; without it the module's default
        // size is used.
        if (Boolean.TRUE.equals(module.getCabinet().getClientProperty(TEXT[22])))
        {
            module.setPreferredSize(WidgetSizes.scale(module.getXml().getSize()));
            if (guard != 0)
                module.setPreferredSize(WidgetSizes.scale(module.getDefaultSize()));
        }
        else
        {
            module.setPreferredSize(WidgetSizes.scale(module.getDefaultSize()));
        }

        // A single-box system takes its radios from BTS properties and skips the chain handling
        // below.
        if (hwModel.isSingleBox())
        {
            addRadiosFromProperties(selectedModel, module);

            if (guard == 0)
            {
                module.setHollow(false);
                return;
            }
        }

        if (hasSystemAt(hwModel.getNumber()) && hwModel.isConfigured())
        {
            // For each radio chain counted on this system that has a radio at this slot, the chain
            // group is ensured. A placeholder is added when the top-ranked radio is configured,
            // multi-radio is allowed and its rank is below the maximum for that position.
            for (int i = 1; i <= countRadiosOn(hwModel.getNumber()); i++)
            {
                if (hasRadioAt(selectedModel.getConfigurationList(), i, hwModel.getNumber(), HwSelectionUtils.getSlot(selectedModel)))
                {
                    addChain(i, hwModel.getNumber());

                    int num = maxRadiosOn(i);

                    HwCell hwModel112 = findMaxRadio(selectedModel.getConfigurationList(), i, hwModel.getNumber());
                    if (hwModel112 != null && hwModel112.isConfigured() && isMultiRadioAllowed(hwModel.getNumber()) && hwModel112.getRank() < num)
                    {
                        addRadioPlaceholder(findViewFor(hwModel112.getConfiguration()));
                    }
                }

                if (guard != 0)
                    break;
            }

            if (guard == 0)
            {
                module.setHollow(false);
                return;
            }
        }

        // Reached when the system is absent or unconfigured; every chain group counted on its
        // number is removed.
        for (int i = 1; i <= countRadiosOn(hwModel.getNumber()); i++)
        {
            removeChain(i, hwModel.getNumber());

            if (guard != 0)
                break;
        }

        // Only after the model is in place is the module shown as filled.
        module.setHollow(false);
    }

    /**
     * Attaches a radio model to the view's module. On a rank-1 radio in a cabinet whose first or
     * second system allows several radios, chain groups are ensured; a placeholder view is added
     * while the rank is below the maximum.
     */
    private void applyRadioSelection(ModuleConfiguration selectedModel, HWSelectionPanel panel)
    {
        int guard = HWSelectionPanel.loopGuard;
        panel.setAddingView(false);

        Module module = panel.getModule();

        // The available candidates are listed for the unit before its model is created.
        selectionModel.listAvailableUnits(selectedModel, selectedModel.getConfigurationList(), false);

        HwCell radioHwModel = toRadioModel(selectedModel);

        module.setHwModel(radioHwModel);

        // The radio's rank within its chain is used as its count; e.g. a maximum of 3 with rank 1
        // adds a placeholder for level 2.
        int count = radioHwModel.getRank();

        int chainNumber = getChainNumber(selectedModel);
        if (count == 1 && hasMultiChainSystem())
        {
            for (int i = 1; i <= countRadiosOn(chainNumber); i++)
            {
                addChainIfConfigured(selectedModel, chainNumber, i);

                if (guard != 0)
                    break;
            }
        }

        int num = maxRadiosFor(selectedModel);

        if (radioHwModel.isConfigured() && isMultiRadioAllowed(chainNumber) && count < num)
        {
            addRadioPlaceholder(panel);
        }

        module.setHollow(false);
    }

    /**
     * Ensures the chain group for moduleNumber in chainNumber when a radio exists there at the
     * unit's slot.
     */
    public void addChainIfConfigured(ModuleConfiguration selectedModel, int chainNumber, int moduleNumber)
    {
        int slot = HwSelectionUtils.getSlot(selectedModel);

        if (hasRadioAt(selectedModel.getConfigurationList(), moduleNumber, chainNumber, slot))
        {
            updateChainAt(moduleNumber, chainNumber, slot);
        }
    }

    /**
     * Binds an FSP unit to the system view found for its parent: the existing FSP module with the
     * same number gets the new model, otherwise a new ModuleFSP is created and set on the system.
     * The cabinet then registers on the unit list again.
     */
    public void assignFsp(ModuleConfiguration selectedModel)
    {
        // the FSP belongs to the system its parent unit is under
        ModuleSystem system = systemOf(findSystemViewForDependent(selectedModel.getParent()));
        AddressModel pmodel = new FspHwModel(selectedModel);

        // The FSP model shares the system's cabinet unit.
        pmodel.setCabinetUnit(system.getCabinetUnit());

        ModuleFSP phw = system.getFSPModule(selectedModel.getNumber());
        if (phw != null)
        {
            phw.setHwModel(pmodel);

            if (HWSelectionPanel.loopGuard == 0)
            {
                selectedModel.getConfigurationList().addListener(this);
                return;
            }
        }

        ModuleFSP fsp = new ModuleFSP();
        fsp.setValues(this, null, pmodel);
        system.setFSPModule(fsp);

        selectedModel.getConfigurationList().addListener(this);
    }

    /**
     * Binds a SUB_TRS unit to the first system view: an existing sub-module gets the new model,
     * otherwise a new ModuleSystemSubTRS is attached. Nothing happens without a system view.
     */
    private void assignSubTrs(ModuleConfiguration selectedModel)
    {
        HWSelectionPanel panel = findSystemHostView();
        if (panel != null)
        {
            ModuleSystem system = (ModuleSystem) panel.getModule();

            SubTrsHwModel pmodel = new SubTrsHwModel(selectedModel, system.getCabinetUnit());

            attach:
            {
                if (system.getSubModule() != null)
                {
                    system.getSubModule().setHwModel(pmodel);

                    if (HWSelectionPanel.loopGuard == 0)
                        break attach;
                }

                ModuleSystemSubTRS phw = new ModuleSystemSubTRS();
                phw.setValues(this, null, pmodel);
                system.setSubModule(phw);
            }

            // The listener is removed around reset and added back after, so changes that reset
            // makes to the list do not call back into this cabinet.
            selectedModel.getConfigurationList().removeListener(this);

            selectionModel.reset();
            selectedModel.getConfigurationList().addListener(this);
        }
    }

    /**
     * Creates one configuration item per BTS property of the unit, numbered from 1, registers each
     * with the selection service and adds it to the module's unit list and cabinet unit. The
     * module has to be a SingleBoxModuleSystem.
     */
    private void addRadiosFromProperties(ModuleConfiguration selectedModel, Module module)
    {
        int guard = HWSelectionPanel.loopGuard;
        List<BtsProperty> props = getBtsProperties(selectedModel);

        for (int i = 0; i < props.size(); i++)
        {
            BtsProperty prop = props.get(i);
            ModuleConfiguration configuration = null;

            if (prop != null)
            {
                // Numbering is the 1-based property index; a null property leaves no gap filled,
                // so later items keep their index-based numbers.
                configuration = new ConfigurationItem(prop.getType(), prop.getModel(), i + 1);
            }

            if (configuration != null)
            {
                configuration.setName(prop.getName());
                configuration.setLabel(prop.getValue());
                configuration.setProperty(TEXT[18], prop.getValue());

                // Registered before TEXT[19] is set to "1".
                selectionModel.registerUnit(configuration);
                configuration.setProperty(TEXT[19], String.valueOf(1));
                module.getUnitList().addUnit(configuration);
                ((SingleBoxModuleSystem) module).getCabinetUnit().addConfiguration(configuration);

                if (guard == 0)
                    continue;
            }

            // A missing property is logged as a warning with the unit description.
            Logger.getLogger(this.getClass()).warn(TEXT[17] + selectedModel.getDescription());

            if (guard != 0)
                break;
        }

        ((SingleBoxModuleSystem) module).updateRadios();
    }

    /**
     * Removes every radio component and radio cell of the single-box system, plus its default
     * radio, then re-creates the radios from the current BTS properties.
     */
    private void rebuildSingleBoxRadios(ModuleConfiguration selectedModel, SingleBoxModuleSystem module)
    {
        int guard = HWSelectionPanel.loopGuard;
        for (ModuleRadio radio : module.getRadios())
        {
            module.remove(radio);

            if (guard != 0)
                break;
        }

        module.getRadios().clear();

        CabinetUnit bsc = module.getCabinetUnit();
        List<HwCell> cells = bsc.getRadios();
        // Iterates over a copy, because removeHwUnit may change the cabinet unit's radio list.
        for (HwCell cell : new ArrayList<>(cells))
        {
            cell.detach();
            bsc.removeHwUnit((HardwareUnit) cell);

            if (guard != 0)
                break;
        }

        if (bsc.getDefaultRadio() != null)
        {
            bsc.removeHwUnit(bsc.getDefaultRadio());
        }

        addRadiosFromProperties(selectedModel, (Module) module);
    }

    /**
     * Looks up the unit's property node by name and returns, for each child carrying TEXT[33]
     * whose TEXT[34] attribute is the radio type, that child's global property entry; an entry can
     * be null.
     */
    private List<BtsProperty> getBtsProperties(ModuleConfiguration selectedModel)
    {
        int guard = HWSelectionPanel.loopGuard;
        List props = new ArrayList<>();

        if (HWConfigurationModel.getBtsProperties().find(selectedModel.getName()) != null)
        {
            props = HWConfigurationModel.getBtsProperties().find(selectedModel.getName()).getChildren();
        }

        List serviceProps = new ArrayList<>();
        for (BtsProperty prop : (List<BtsProperty>) props)
        {
            if (prop.getAttribute(TEXT[33]) != null && isRadioType(prop.getAttribute(TEXT[34])))
            {
                serviceProps.add(HWConfigurationModel.getBtsProperties().find(prop.getName()));
            }

            if (guard != 0)
                break;
        }

        return serviceProps;
    }

    /**
     * Highest-ranked radio with the given module number whose chain number equals slot; ties keep
     * the first found, and null when none matches.
     */
    private HwCell findMaxRadio(ConfigurationList model, int moduleNumber, int slot)
    {
        int guard = HWSelectionPanel.loopGuard;
        HwCell next = null;
        for (ModuleConfiguration unit : (List<ModuleConfiguration>) (List) model.getUnits())
        {
            if (isRadioType(unit.getType()) && unit.getNumber() == moduleNumber)
            {
                HwCell hwbm = new HwCell(unit, -2L);
                if (getChainNumber(unit) != slot && guard == 0)
                    continue;

                if (next == null)
                {
                    next = hwbm;
                    if (guard == 0)
                        continue;
                }

                if (next.getRank() < hwbm.getRank())
                {
                    next = hwbm;
                }
            }

            if (guard != 0)
                break;
        }

        return next;
    }

    /**
     * Lowest-ranked radio with the given module number whose chain number equals slot; null for a
     * null list or no match.
     */
    private HwCell findMinRadio(ConfigurationList model, int moduleNumber, int slot)
    {
        int guard = HWSelectionPanel.loopGuard;
        if (model == null)
            return null;

        HwCell next = null;
        for (ModuleConfiguration unit : (List<ModuleConfiguration>) (List) model.getUnits())
        {
            if (isRadioType(unit.getType()) && unit.getNumber() == moduleNumber)
            {
                HwCell hwbm = new HwCell(unit, -2L);
                if (getChainNumber(unit) != slot && guard == 0)
                    continue;

                if (next == null)
                {
                    next = hwbm;
                    if (guard == 0)
                        continue;
                }

                if (next.getRank() > hwbm.getRank())
                {
                    next = hwbm;
                }
            }

            if (guard != 0)
                break;
        }

        return next;
    }

    /**
     * @return true if one of the first two systems allows several radios
     */
    protected boolean hasMultiChainSystem()
    {
        int guard = HWSelectionPanel.loopGuard;
        boolean b = false;

        for (int i = 1; i <= 2; i++)
        {
            b = b || hasSystemAt(i) && isMultiRadioAllowed(i);

            if (guard != 0)
                break;
        }

        return b;
    }

    /**
     * With a, slots 1 to rfslot of moduleNumber are checked; with b, systems 1 and 2. Either
     * usable slot makes the result true, and with neither flag it is false.
     */
    protected boolean isAnySlotUsable(int moduleNumber, boolean a, boolean b, int rfslot)
    {
        int guard = HWSelectionPanel.loopGuard;
        boolean ret = false;

        if (a)
        {
            for (int index = 1; index <= rfslot; index++)
            {
                ret = ret || hasModuleAt(moduleNumber) && isSlotUsable(index, a, b);

                if (guard != 0)
                    break;
            }
        }

        if (b)
        {
            for (int index = 1; index <= 2; index++)
            {
                ret = ret || hasSystemAt(index) && isSlotUsable(index, a, b);

                if (guard != 0)
                    break;
            }
        }

        return ret;
    }

    /**
     * True when a radio unit matches module number, chain number and slot.
     */
    protected boolean hasRadioAt(ConfigurationList model, int moduleNumber, int chain, int position)
    {
        int guard = HWSelectionPanel.loopGuard;
        for (ModuleConfiguration unit : (List<ModuleConfiguration>) (List) model.getUnits())
        {
            if (isRadioType(unit.getType()) && unit.getNumber() == moduleNumber && chain == getChainNumber(unit)
                    && position == HwSelectionUtils.getSlot(unit))
            {
                return true;
            }

            if (guard != 0)
                break;
        }

        return false;
    }

    /**
     * Counts RadioChainPanel views whose definition slot equals chainNumber, placeholders
     * included; callers use it as the upper bound of their per-radio loops.
     */
    protected int countRadiosOn(int chainNumber)
    {
        int guard = HWSelectionPanel.loopGuard;
        int count = 0;
        for (HWSelectionPanel view : views)
        {
            if (view instanceof RadioChainPanel && view.getModule().getXml().getSlot() == chainNumber)
            {
                count++;
            }

            if (guard != 0)
                break;
        }
        return count;
    }

    /**
     * First view that reports itself as a system view, or null.
     */
    private HWSelectionPanel findSystemHostView()
    {
        int guard = HWSelectionPanel.loopGuard;
        for (HWSelectionPanel view : views)
        {
            if (view.isSystemView())
            {
                return view;
            }

            if (guard != 0)
                break;
        }

        return null;
    }

    /**
     * The TEXT[32] property chooses between two matches. One is a Rel4ModuleSystemIndoor view. The
     * other is a ModuleSystem view whose number matches the dependent's. Both need the
     * SYSTEM_MODULE type, a unit name equal to the key and a cabinet unit that is not shared.
     */
    private HWSelectionPanel findSystemViewForDependent(ModuleConfiguration dependentUnit)
    {
        int guard = HWSelectionPanel.loopGuard;
        boolean cabinetUnitLess = "".equalsIgnoreCase(dependentUnit.getProperty(TEXT[32]));
        String key = "";
        // The key comes from the unit name only when the dependent has a description.
        if (dependentUnit.getDescription() != null)
        {
            key = dependentUnit.getUnitName();
        }

        for (HWSelectionPanel view : views)
        {
            Module module = view.getModule();

            HardwareUnit unit = module.getHwModel();
            String unitName = null;
            if (unit != null)
            {
                unitName = unit.getName();
            }

            if (module instanceof Rel4ModuleSystemIndoor && cabinetUnitLess
                    && module.getModuleType().equals(HwModelConstants.SYSTEM_MODULE) && key.equals(unitName)
                    && !((CabinetUnit) module.getHwModel()).isShared())
            {
                return view;
            }

            if (module instanceof ModuleSystem && !cabinetUnitLess
                    && module.getModuleType().equals(HwModelConstants.SYSTEM_MODULE)
                    && module.getNumber() == dependentUnit.getNumber() && key.equals(unitName)
                    && !((CabinetUnit) module.getHwModel()).isShared())
            {
                return view;
            }

            if (guard != 0)
                break;
        }

        return null;
    }

    /**
     * For a CabinetModulePanel the system module sits in its inner system panel; any other view
     * holds it directly.
     */
    private ModuleSystem systemOf(HWSelectionPanel hwGUI)
    {
        if (hwGUI instanceof CabinetModulePanel)
        {
            return (ModuleSystem) ((CabinetModulePanel) hwGUI).getSystemPanel().getModule();
        }

        return (ModuleSystem) hwGUI.getModule();
    }

    /**
     * Ensures a chain item exists for the chain, looked up by number alone when panel is null and
     * by number and type name otherwise. A new item is added selected and expanded, visible as its
     * panel is (or visible without a panel). Then every selector cell is re-enabled or disabled.
     */
    private void addChainItem(int chain, HWSelectionPanel panel)
    {
        int guard = HWSelectionPanel.loopGuard;
        ModuleCell chainItem;
        if (panel == null)
        {
            chainItem = findChainItem(chain);
        }
        else
        {
            chainItem = findChainItemFor(chain, panel.getModule().getXml().getTypeName());
        }

        if (chainItem == null)
        {
            // CabinetModulePanel gets a SingleBoxCell, anything else a RadioSelectorCell.
            ModuleCell newItem = createChainItem(chain, panel);

            getChainItems().add(newItem);

            newItem.setSelected(true);

            visibility:
            {
                if (newItem instanceof SingleBoxCell)
                {
                    newItem.setVisible(panel.isVisible());
                    if (guard == 0)
                        break visibility;
                }

                if (panel == null)
                {
                    newItem.setVisible(true);

                    if (guard != 0)
                        newItem.setVisible(panel.isVisible());
                }
                else
                {
                    newItem.setVisible(panel.isVisible());
                }
            }

            newItem.setChainExpanded(true);

            add(newItem);
        }

        for (ModuleCell chainItem2 : getChainItems())
        {
            if (chainItem2 instanceof RadioSelectorCell)
            {
                RadioSelectorCell rbsCell = (RadioSelectorCell) chainItem2;
                // A radio selector cell with no unit and no items is disabled.
                if (rbsCell.getUnit() == null && rbsCell.getItems().size() == 0)
                {
                    rbsCell.setEnabled(false);

                    if (guard != 0)
                        rbsCell.setEnabled(true);
                }
                else
                {
                    rbsCell.setEnabled(true);
                }

                if (guard == 0)
                    continue;
            }

            if (chainItem2 instanceof SingleBoxCell)
            {
                SingleBoxCell system = (SingleBoxCell) chainItem2;
                // A single-box cell is disabled when its first plug-in unit is null and it has no
                // items.
                if (system.getPluginUnits().get(0) == null && system.getItems().size() == 0)
                {
                    system.setEnabled(false);

                    if (guard != 0)
                        system.setEnabled(true);
                }
                else
                {
                    system.setEnabled(true);
                }
            }

            if (guard != 0)
                break;
        }
    }

    /**
     * When radios can be added, each chain item index i and each radio position j counted on i
     * gets a chain group if a radio exists at (j, i).
     */
    protected void refreshChainsIfAddable()
    {
        int guard = HWSelectionPanel.loopGuard;
        if (isRadioAddable())
        {
            for (int i = 1; i <= getChainItems().size(); i++)
            {
                for (int j = 1; j <= countRadiosOn(i); j++)
                {
                    if (findMinRadio(getCabinet().getConfigurationList(), j, i) != null)
                    {
                        addChain(j, i);
                    }

                    if (guard != 0)
                        break;
                }

                if (guard != 0)
                    return;
            }
        }
    }

    /**
     * rfSlot 0; the group is created only when none exists yet.
     */
    private void addChain(int number, int slot)
    {
        addChainGroup(number, slot, 0, findChain(number, slot));
    }

    protected void updateChainAt(int moduleNumber, int slot, int rfSlot)
    {
        addChainGroup(moduleNumber, slot, rfSlot, findChainAt(moduleNumber, slot, rfSlot, moduleNumber));
    }

    /**
     * Creates and registers a group only when group is null. Selection and visibility copy the
     * chain item for the slot, or are true without one. With radio chains disabled the group stays
     * in the groups list but is never added to the container.
     */
    public void addChainGroup(int moduleNumber, int slot, int rfSlot, ModuleGroup group)
    {
        if (group == null)
        {
            ModuleGroup newGroup = createChain(moduleNumber, slot, rfSlot);

            getChainGroups().add(newGroup);

            if (findChainItem(slot) != null)
            {
                newGroup.setSelected(findChainItem(slot).isSelected());
                newGroup.setVisible(findChainItem(slot).isSelected());

                if (HWSelectionPanel.loopGuard != 0)
                {
                    newGroup.setSelected(true);
                    newGroup.setVisible(true);
                }
            }
            else
            {
                newGroup.setSelected(true);
                newGroup.setVisible(true);
            }

            if (!UnitUtil.radioChainsEnabled)
            {
                return;
            }
            newGroup.setEnabled(true);

            // Inserting at the level-1 view's index places the group just before that view; when
            // no view matches, -1 appends at the end.
            add(newGroup, indexOfChain(moduleNumber, slot, rfSlot));
        }
    }

    /**
     * Container index of the level-1 view with the given module number, slot and RF position, or
     * -1.
     */
    private int indexOfChain(int moduleNumber, int slot, int rfSlot)
    {
        int guard = HWSelectionPanel.loopGuard;
        for (HWSelectionPanel view : views)
        {
            if (view.getLevel() == 1 && view.module.getNumber() == moduleNumber && view.module.getXml().getSlot() == slot
                    && view.module.getXml().getInfo().getPosition() == rfSlot)
            {
                return indexOfComponent((Component) view);
            }

            if (guard != 0)
                break;
        }

        return -1;
    }

    /**
     * Empty; chain items are updated by addChainItem instead.
     */
    @Override
    protected void updateChainItems()
    {
    }

    /**
     * Delegates to the lookup by hardware model id.
     */
    @Override
    protected ModuleView findView(HwItem2 unit)
    {
        return findViewByHwId(unit.getId());
    }

    protected ModuleCell createChainItem(int slot, HWSelectionPanel panel)
    {
        if (panel instanceof CabinetModulePanel)
        {
            CabinetModulePanel slotPanel = (CabinetModulePanel) panel;

            return new SingleBoxCell(this, slotPanel.getSlotSelector());
        }

        return new RadioSelectorCell(this, slot);
    }

    /**
     * The module number is passed twice, also as the last argument.
     */
    protected ModuleGroup createChain(int moduleNumber, int slot, int rfSlot)
    {
        return new ChainGroup(this, moduleNumber, slot, rfSlot, moduleNumber);
    }

    protected int maxRadiosFor(ModuleConfiguration unit)
    {
        return maxRadiosOn(unit.getNumber());
    }

    /**
     * Maximum number of radios the selection service allows for that number.
     */
    protected int maxRadiosOn(int slot)
    {
        return selectionModel.countOf(slot);
    }

    /**
     * Adds an empty radio view one level below panel, right after it in the container. It does so
     * only when the module number is at most getMaxChainCount, radio chains are enabled, no empty
     * extra view exists for that number and slot, and fewer radio views exist than the maximum.
     * The panel must already hold a model.
     */
    protected void addRadioPlaceholder(HWSelectionPanel panel)
    {
        if (panel == null)
        {
            return;
        }

        ModuleXml iv = panel.getModule().getXml();
        int moduleNumber = iv.getInfo().getNumber();

        if (moduleNumber <= getMaxChainCount() && UnitUtil.radioChainsEnabled && !hasEmptyRadioView(iv)
                && maxRadiosFor((ModuleConfiguration) panel.getHwModel2().getSource())
                        > countRadioViews(moduleNumber, iv.getSlot(), iv.getInfo().getPosition()))
        {
            // Example: a level-1 view at index 4 gets a level-2 placeholder at index 5.
            int position = indexOfComponent((Component) panel);

            ModuleRadio module = new ModuleRadio();
            RadioChainPanel crfp = createRadioView(panel, module);
            crfp.getMainCombo().setName(iv.getInfo().getType().replace("", "") + iv.getSlot() + "" + iv.getInfo().getPosition() + ""
                    + iv.getInfo().getNumber() + "" + (panel.getLevel() + 1));
            // Marked as the adding view, so it shows as an empty slot waiting for a selection.
            crfp.setAddingView(true);
            crfp.setSize(crfp.getPreferredSize());

            module.setValues(this, panel.module.getXml(), null);

            add(crfp, position + 1);
            // Appended at the end of views, not next to panel; view order and container order
            // differ from here on.
            views.add(crfp);
        }
    }

    /**
     * Upper bound on module numbers for placeholders and on the positions canAddRadioFor scans.
     */
    protected int getMaxChainCount()
    {
        return 6;
    }

    public RadioChainPanel createRadioView(HWSelectionPanel panel, ModuleRadio module)
    {
        return new RadioChainPanel(this, module, selectionModel, panel.getLevel() + 1);
    }

    /**
     * Check for an empty additional radio view with the module number and RF slot of the given definition.
     */
    protected boolean hasEmptyRadioView(ModuleXml iv)
    {
        return hasRadioViewAt(iv.getInfo().getNumber(), iv.getSlot());
    }

    /**
     * True when a view above level 1 with the number and slot has no model, i.e. a placeholder
     * already waits there.
     */
    private boolean hasRadioViewAt(int moduleNumber, int rfSlot)
    {
        int guard = HWSelectionPanel.loopGuard;
        for (HWSelectionPanel wrapper : views)
        {
            ModuleXml iv = wrapper.getModule().getXml();
            if (iv.getInfo().getNumber() == moduleNumber && iv.getSlot() == rfSlot && wrapper.getHwModel2() == null
                    && wrapper.getLevel() > 1)
            {
                return true;
            }

            if (guard != 0)
                break;
        }

        return false;
    }

    /**
     * False while rebuilding or without a selection service. In predefined mode the site's
     * multi-radio support decides. Otherwise any system view that passes canAddRadioFor, counting
     * only cabinet module panels in rel4 view, makes it true. Every result also needs radio chains
     * enabled.
     */
    @Override
    public boolean isRadioAddable()
    {
        int guard = HWSelectionPanel.loopGuard;
        if (rebuilding)
        {
            return false;
        }

        boolean radioaddable = false;

        if (getSelectionModel() == null)
        {
            return false;
        }

        if (((HWConfigurationModel) getSelectionModel()).isPredefined())
        {
            radioaddable = getSiteModel().isMultiRadioSupported();

            if (guard == 0)
                return UnitUtil.radioChainsEnabled && radioaddable;
        }

        for (ModuleSlotPanel systemView : getSystemViews())
        {
            if (rel4View && !(systemView instanceof CabinetModulePanel) && guard == 0)
                continue;

            radioaddable = canAddRadioFor(systemView);

            if (radioaddable && guard == 0 || guard != 0)
            {
                break;
            }
        }

        return UnitUtil.radioChainsEnabled && radioaddable;
    }

    /**
     * True when, for some position from 1 to getMaxChainCount, more than one radio definition has
     * that number and this system's number as its slot. extraRows returns 0 here, so the outer
     * loop makes one pass.
     */
    protected boolean canAddRadioFor(ModuleSlotPanel system)
    {
        int guard = HWSelectionPanel.loopGuard;
        boolean hasRadio = false;

        int bestMax = getMaxChainCount();
        for (int i = 0; i <= extraRows(system); i++)
        {
            for (int j = 1; j <= bestMax; j++)
            {
                List<ModuleRadio> xmlItems = getRadioModules();
                Module moduleUnit;
                if (system instanceof CabinetModulePanel)
                {
                    moduleUnit = ((CabinetModulePanel) system).getSystemPanel().getModule();
                }
                else
                {
                    moduleUnit = system.getModule();
                }

                if (countRadiosForModule(i, j, xmlItems, moduleUnit) > 1)
                {
                    hasRadio = true;

                    if (guard == 0)
                        break;
                }

                if (guard != 0)
                    break;
            }

            if (guard != 0)
                return hasRadio;
        }

        return hasRadio;
    }

    public int extraRows(ModuleSlotPanel systemView)
    {
        return 0;
    }

    /**
     * Counts radio definitions with the given number whose slot equals the module unit's
     * definition number.
     */
    public int countRadiosForModule(int extraPosition, int moduleNumber, List<ModuleRadio> radioList, Module moduleUnit)
    {
        int guard = HWSelectionPanel.loopGuard;
        int radiosCount = 0;
        for (ModuleRadio moduleRadio : radioList)
        {
            if (moduleRadio.getXml().getInfo().getNumber() == moduleNumber
                    && moduleUnit.getXml().getInfo().getNumber() == moduleRadio.getXml().getSlot())
            {
                radiosCount++;
            }

            if (guard != 0)
                break;
        }

        return radiosCount;
    }

    @Override
    public boolean isEditable()
    {
        return true;
    }

    /**
     * Set the selector enabled/disabled.
     * @param name name of the selector that should be enabled/disabled
     * @param enabled true if enable, otherwise disable
     */
    public void setHWSelectoreEnabled(String name, boolean enabled)
    {
        int guard = HWSelectionPanel.loopGuard;
        for (HWSelectionPanel view : views)
        {
            if (view.getMainCombo().getSelectorName().equals(name))
            {
                view.getMainCombo().setEnabled(enabled);
            }

            if (guard != 0)
                break;
        }
    }

    /**
     * Minimum and maximum both equal the preferred size, so containers cannot stretch or shrink
     * the cabinet.
     */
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
     * Override in subclasses when a different icon for the selector is desired.
     */
    public ImageIcon getSelectorIcon()
    {
        return null;
    }

    /**
     * Shows chain item 2 when one of its children is visible or when system view 2 has a cabinet
     * unit. In predefined mode it is hidden as soon as the site has no system 2. Nothing happens
     * without chain item 2.
     */
    public void updateSecondSlotVisibility()
    {
        int guard = HWSelectionPanel.loopGuard;
        if (findChainItem(2) == null)
            return;

        boolean visible = false;
        if (((HWConfigurationModel) getSelectionModel()).isPredefined() && getSiteModel().getSystem(2) == null)
        {
            visible = false;
            if (guard == 0)
            {
                findChainItem(2).setVisible(visible);
                return;
            }
        }

        for (ModuleNode module : findChainItem(2).getChildNodes())
        {
            if (module.asComponent().isVisible())
            {
                visible = true;
                if (guard == 0)
                    break;
            }

            if (guard != 0)
                break;
        }

        if (!visible)
        {
            for (HWSelectionPanel view : views)
            {
                if (view.module instanceof ModuleSystem)
                {
                    ModuleSystem sysView = (ModuleSystem) view.module;

                    if (sysView.getXml().getInfo().getNumber() == 2)
                    {
                        visible = sysView.getCabinetUnit() != null;
                    }
                }

                if (guard != 0)
                    break;
            }
        }

        findChainItem(2).setVisible(visible);
    }

    /**
     * Refreshes every view, re-applies radio visibility, then repaints the root pane when one
     * exists.
     */
    @Override
    public void refreshViews()
    {
        int guard = HWSelectionPanel.loopGuard;
        for (HWSelectionPanel view : views)
        {
            view.refresh();

            if (guard != 0)
                break;
        }

        layoutRadioVisibility();

        if (getRootPane() != null)
        {
            getRootPane().repaint();
        }
    }

    /**
     * Units whose number matches the definition, whose type is contained in the definition type
     * and, for radios, whose TEXT[10] property equals the definition slot. Hidden units are
     * skipped, and an empty result becomes a single null entry.
     */
    protected List<ModuleConfiguration> findUnitsFor(ModuleXml x)
    {
        int guard = HWSelectionPanel.loopGuard;
        List hwList = getConfigurationList().getUnits();
        List<ModuleConfiguration> units = new ArrayList<>();

        for (ModuleConfiguration unit : (List<ModuleConfiguration>) hwList)
        {
            if (HardwareChecks.isHidden(unit) && guard == 0)
            {
                continue;
            }

            if (x.getInfo().getNumber() == unit.getNumber() && x.getInfo().getType().contains(unit.getType())
                    && (!isRadioType(unit.getType()) || x.getSlot() == WindowPositioner.parseInt(unit.getProperty(TEXT[10]))))
            {
                units.add(unit);
            }

            if (guard != 0)
                break;
        }

        if (units.size() == 0)
            units.add(null);

        return units;
    }

    /**
     * An enabled unit matches the first Rel4ModuleSystemIndoor view. Any other unit needs matching
     * number, RF position, type, level (when its TEXT[40] property is 1 or more) and chain (when 1
     * or more). Example: position property 2 matches only a level-2 view. Hidden units give null.
     */
    protected HWSelectionPanel findViewFor(ModuleConfiguration selectedModel)
    {
        int guard = HWSelectionPanel.loopGuard;

        if (HardwareChecks.isHidden(selectedModel))
        {
            return null;
        }

        for (HWSelectionPanel view : views)
        {
            Module module = view.module;

            if (HwSelectionUtils.isEnabledFlag(selectedModel))
            {
                if (module instanceof Rel4ModuleSystemIndoor)
                {
                    return view;
                }
            }
            else if (module != null && module.getXml() != null)
            {
                int position = WindowPositioner.parseInt(selectedModel.getProperty(TEXT[40]));
                int chain = getChainNumber(selectedModel);
                ChainInfo xi = module.getXml().getInfo();
                if (xi.getNumber() == selectedModel.getNumber() && xi.getPosition() == HwSelectionUtils.getSlot(selectedModel)
                        && xi.getType().contains(selectedModel.getType()) && (position < 1 || position == view.getLevel())
                        && (chain < 1 || chain == view.getModulePosition()))
                {
                    return view;
                }

                if (guard != 0)
                {
                    Logger.getLogger(this.getClass()).warn(TEXT[39]);
                }
            }
            else
            {
                Logger.getLogger(this.getClass()).warn(TEXT[39]);
            }

            if (guard != 0)
                break;
        }
        return null;
    }

    /**
     * A position below 1 matches any level and any chain, because the chain test is joined only to
     * the level test.
     */
    private HWSelectionPanel findViewByKey(int moduleNumber, String type, int chain, int rfSlot, int position)
    {
        int guard = HWSelectionPanel.loopGuard;
        for (HWSelectionPanel view : views)
        {
            Module m = view.module;
            if (m != null && m.getXml() != null)
            {
                ChainInfo iv = m.getXml().getInfo();
                if (iv.getNumber() == moduleNumber && iv.getType().contains(type) && iv.getPosition() == rfSlot
                        && (position < 1 || position == view.getLevel() && m.getXml().getSlot() == chain))
                {
                    return view;
                }

                if (guard != 0)
                {
                    Logger.getLogger(this.getClass()).warn(TEXT[31]);
                }
            }
            else
            {
                Logger.getLogger(this.getClass()).warn(TEXT[31]);
            }

            if (guard != 0)
                break;
        }

        return null;
    }

    /**
     * Counts radio views matching module number, chain (definition slot) and RF position,
     * placeholders included.
     */
    private int countRadioViews(int moduleNumber, int chain, int rfSlot)
    {
        int guard = HWSelectionPanel.loopGuard;
        int i = 0;
        for (HWSelectionPanel view : views)
        {
            Module m = view.module;
            if (m != null && m.getXml() != null)
            {
                ChainInfo iv = m.getXml().getInfo();
                if (iv.getNumber() == moduleNumber && isRadioType(iv.getType()) && m.getXml().getSlot() == chain
                        && iv.getPosition() == rfSlot)
                {
                    i++;
                }
            }

            if (guard != 0)
                break;
        }

        return i;
    }

    /**
     * First view whose number matches and whose type contains the system type; views without a
     * definition only log a warning.
     */
    private HWSelectionPanel findSystemViewFor(int hwModuleNumber)
    {
        int guard = HWSelectionPanel.loopGuard;
        for (HWSelectionPanel view : views)
        {
            Module m = view.module;
            if (m != null && m.getXml() != null)
            {
                ChainInfo iv = m.getXml().getInfo();
                if (iv.getNumber() == hwModuleNumber && iv.getType().contains(HwModelConstants.SYSTEM))
                {
                    return view;
                }

                if (guard != 0)
                {
                    Logger.getLogger(this.getClass()).warn(TEXT[43]);
                }
            }
            else
            {
                Logger.getLogger(this.getClass()).warn(TEXT[43]);
            }

            if (guard != 0)
                break;
        }

        return null;
    }

    /**
     * Any open balloon is closed first. A null info removes it. Otherwise the row's component is
     * scrolled into view and a new balloon opens on it.
     */
    @Override
    public void showBalloon(int row, BalloonInfo balloonInfo)
    {
        if (balloon != null)
            balloon.close();

        if (balloonInfo == null)
        {
            balloon = null;
            return;
        }

        this.balloonRow = row;
        JComponent comp = getRowComponent(this.balloonRow);
        if (comp != null)
        {
            scrollToVisible(comp.getParent(), comp.getBounds());
            balloon = new Balloon(comp, null, balloonInfo.getTitle(), balloonInfo.getStatus(), balloonInfo.getDescription());

            balloon.open();
        }
    }

    /**
     * Visible only when a view holds this very module instance and the view itself is visible.
     */
    @Override
    protected boolean isModuleVisible(ModuleView module)
    {
        int guard = HWSelectionPanel.loopGuard;
        if (views == null)
        {
            return false;
        }

        for (HWSelectionPanel panel : views)
        {
            if (panel.module == module && panel.isVisible())
            {
                return true;
            }

            if (guard != 0)
                break;
        }
        return false;
    }

    /**
     * Module of the first view whose hardware model id equals hwItemId, or null.
     */
    protected ModuleView findViewByHwId(int hwItemId)
    {
        int guard = HWSelectionPanel.loopGuard;
        for (HWSelectionPanel p : views)
        {
            if (p.module.getHwModel() != null && p.module.getHwModel().getId() == hwItemId)
            {
                return p.module;
            }

            if (guard != 0)
                break;
        }

        return null;
    }

    /**
     * Among the system-type chains for the module number, the one with the smallest minOf value,
     * i.e. the smallest position; ties keep the first.
     */
    private ModuleGroup findBestChain(int moduleNumber)
    {
        int guard = HWSelectionPanel.loopGuard;
        List chains = findChainsOfType(moduleNumber, HwModelConstants.SYSTEM);
        ModuleGroup maxChain = null;

        for (ModuleGroup chain : (List<ModuleGroup>) chains)
        {
            if (maxChain == null)
            {
                maxChain = chain;

                if (guard == 0)
                    continue;
            }

            if (maxChain != null && minOf(maxChain.getModuleNumber(), maxChain.getPosition())
                    > minOf(chain.getModuleNumber(), chain.getPosition()))
            {
                maxChain = chain;
            }

            if (guard != 0)
                break;
        }

        return maxChain;
    }

    /**
     * Finds the component of the given chain item that is located the most to the left.
     * @param slot
     * @return
     */
    private Component findLeftmostComponent(int slot)
    {
        int guard = HWSelectionPanel.loopGuard;
        if (findChainItem(slot) == null)
        {
            return null;
        }

        int minimum = 999;
        Component ret = null;
        List<? extends ModuleNode> list = findChainItem(slot).getChildNodes();
        for (int i = 0; i < list.size(); i++)
        {
            ModuleNode module = list.get(i);
            if (module.asComponent().isVisible() || guard != 0)
            {
                if (module instanceof ModuleGroup)
                {
                    ModuleGroup group = (ModuleGroup) module;
                    if (minimum > minOf(group.getModuleNumber(), group.getPosition()))
                    {
                        minimum = minOf(group.getModuleNumber(), group.getPosition());
                        ret = group.asComponent();
                    }

                    if (guard == 0)
                        continue;
                }

                if (module instanceof RadioChainPanel)
                {
                    RadioChainPanel group = (RadioChainPanel) module;
                    ChainInfo ui = group.getModule().getXml().getInfo();
                    if (group.getHwModel2() == null)
                    {
                        if (!group.getMainCombo().isVisible() && guard == 0)
                            continue;

                        int number = group.getModule().getXml().getInfo().getNumber();
                        if (minimum > minOf(ui.getPosition(), number))
                        {
                            minimum = minOf(ui.getPosition(), number);
                            ret = group;
                        }

                        if (guard == 0)
                            continue;
                    }

                    if (minimum > minOf(ui.getPosition(), ui.getNumber()))
                    {
                        minimum = minOf(ui.getPosition(), ui.getNumber());
                        ret = group;
                    }
                }
            }

            if (guard != 0)
                break;
        }

        return ret;
    }

    /**
     * Returns its second argument unchanged; subclasses can override it to combine both values.
     */
    public int minOf(int number, int position)
    {
        return position;
    }

    /**
     * Events from the constructor's self-registration end here and are ignored.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
    }

    public void setHWSelectionItem(CandidateItem item)
    {
        selectionItem = item;
    }

    public CandidateItem getSelectionItem()
    {
        return selectionItem;
    }

    /**
     * System units are handled before radio units; a unit is only one type, so one of the two
     * calls does the work.
     */
    public void onNodeUpdated(ModuleConfiguration unit)
    {
        handleSingleBox(unit);

        refreshNodeView(unit);
    }

    /**
     * For a radio view, updates its model from the unit. An unconfigured level-1 radio loses the
     * views after it. A multi-radio system refreshes chain groups and adds a placeholder while
     * below the maximum; any other case drops the radio views after the unit's level.
     */
    protected void refreshNodeView(ModuleConfiguration unit)
    {
        if (!isRadioType(unit.getType()))
        {
            return;
        }

        HWSelectionPanel view = findViewFor(unit);
        if (view == null)
        {
            return;
        }

        // The view's definition slot serves as the system number for the checks below.
        int chain = view.getModule().getXml().getSlot();

        HardwareUnit item = view.module.getHwModel();
        item.update(unit);

        int level = view.getLevel();
        if (level == 1 && !item.isConfigured())
        {
            removeRadiosAfter(unit, level);
        }

        if (hasSystemAt(chain) && isMultiRadioAllowed(chain))
        {
            refreshChains(unit);

            // Ends here when the radio is unconfigured or its level already reaches the maximum.
            if (!item.isConfigured() || level >= maxRadiosOn(view.module.getNumber()))
                return;

            addRadioPlaceholder(view);

            if (HWSelectionPanel.loopGuard == 0)
                return;
        }

        removeRadiosAfter(unit, level);
    }

    /**
     * Handles system units only. A system with TEXT[0] equal to TEXT[1] has its single-box radios
     * built or rebuilt. A missing or single-radio system loses chain groups and extra radio views.
     * Otherwise chain groups and placeholders are ensured.
     */
    protected void handleSingleBox(ModuleConfiguration unit)
    {
        int guard = HWSelectionPanel.loopGuard;
        if (!HwModelConstants.SYSTEM.equals(unit.getType()))
        {
            return;
        }

        HWConfigurationModel.INDEX_CACHE.clear();

        if (TEXT[1].equals(unit.getProperty(TEXT[0])))
        {
            // The single-box path always uses system module 1 and expects it to be a
            // SingleBoxModuleSystem.
            SingleBoxModuleSystem system = (SingleBoxModuleSystem) findSystemModule(1);
            if (system.getRadios().size() == 0)
            {
                addRadiosFromProperties(unit, (Module) system);

                if (guard != 0)
                    rebuildSingleBoxRadios(unit, system);
            }
            else
            {
                rebuildSingleBoxRadios(unit, system);
            }

            if (guard == 0)
                return;
        }

        if (!hasSystemAt(unit.getNumber()) || !isMultiRadioAllowed(unit.getNumber()))
        {
            for (int i = 1; i <= countRadiosOn(unit.getNumber()); i++)
            {
                // The chain group is dropped only when radios cannot be added; the extra radio
                // views go either way.
                if (!isRadioAddable())
                    clearChainAt(i, unit.getNumber(), unit);

                HwCell rb = findMinRadio(unit.getConfigurationList(), i, unit.getNumber());
                if (rb != null)
                {
                    removeFollowingRadios(rb.getConfiguration(), 1);
                }

                if (guard != 0)
                    break;
            }

            if (guard == 0)
                return;
        }

        for (int i = 1; i <= countRadiosOn(unit.getNumber()); i++)
        {
            int moduleNumber = unit.getNumber();
            if (hasRadioAt(unit.getConfigurationList(), i, moduleNumber, HwSelectionUtils.getSlot(unit)))
            {
                updateChainAt(i, moduleNumber, HwSelectionUtils.getSlot(unit));

                // Same chain and placeholder rule as applySystemSelection, driven by the updated
                // unit.
                int num = maxRadiosOn(i);

                HwCell hwModel112 = findMaxRadio(unit.getConfigurationList(), i, moduleNumber);
                if (hwModel112 != null && hwModel112.isConfigured() && isMultiRadioAllowed(moduleNumber) && hwModel112.getRank() < num)
                {
                    addRadioPlaceholder(findViewFor(hwModel112.getConfiguration()));
                }
            }

            if (guard != 0)
                break;
        }
    }

    /**
     * Like refreshChainsIfAddable but without the addability check, using the unit's own list.
     */
    public void refreshChains(ModuleConfiguration unit)
    {
        int guard = HWSelectionPanel.loopGuard;
        for (int i = 1; i <= getChainItems().size(); i++)
        {
            for (int j = 1; j <= countRadiosOn(i); j++)
            {
                if (findMinRadio(unit.getConfigurationList(), j, i) != null)
                    addChain(j, i);

                if (guard != 0)
                    break;
            }

            if (guard != 0)
                return;
        }
    }

    /**
     * Radio views are dropped before the slot's chain groups are checked, so the check sees the
     * reduced view count.
     */
    private void removeRadiosAfter(ModuleConfiguration selectedModel, int level)
    {
        removeFollowingRadios(selectedModel, level);
        refreshSlot(getChainNumber(selectedModel));
    }

    public void refreshSlotOf(Module radio)
    {
        refreshSlot(radio.getXml().getSlot());
    }

    /**
     * Removes the chain groups for every radio position of the slot while radios cannot be added.
     */
    public void refreshSlot(int slot)
    {
        int guard = HWSelectionPanel.loopGuard;
        for (int j = 1; j <= countRadiosOn(slot); j++)
        {
            if (!isRadioAddable())
            {
                removeChain(j, slot);
            }

            if (guard != 0)
                break;
        }
    }

    @Override
    public Icon getChainIcon()
    {
        return getSelectorIcon();
    }

    /**
     * Radio wrapper whose system number comes from a unit property, and which drops its items on
     * rename or during a rebuild.
     */
    private static class RadioHwModel extends HwCell
    {
        private static final String SYSTEM_KEY;

        static
        {
            char[] chars = "".toCharArray();
            int index = 0;
            do
            {
                int key;
                switch (index % 5)
                {
                    case 0:
                        key = 121;
                        break;
                    case 1:
                        key = 37;
                        break;
                    case 2:
                        key = 76;
                        break;
                    case 3:
                        key = 69;
                        break;
                    default:
                        key = 96;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            while (index < chars.length);
            // Interned like the outer class's texts.
            SYSTEM_KEY = new String(chars).intern();
        }

        public RadioHwModel(ModuleConfiguration unit)
        {
            super(unit, -1L);
        }

        @Override
        public boolean isSelectable()
        {
            return true;
        }

        @Override
        public String getDisplayName()
        {
            return buildName("");
        }

        /**
         * Parsed from the unit property named by SYSTEM_KEY.
         */
        @Override
        public int getSystemNumber()
        {
            return WindowPositioner.parseInt(getConfiguration().getProperty(SYSTEM_KEY));
        }

        /**
         * Items are cleared before the base update when the configured name differs from the new
         * unit's name, or at any time while the cabinet is rebuilding.
         */
        @Override
        public void update(ModelObject model)
        {
            if (model instanceof ModuleConfiguration)
            {
                if (!configuredName.equals(((ModuleConfiguration) model).getName()) || HWSelectionCabinetController.rebuilding)
                {
                    clearItems();
                }
                super.update(model);
            }
        }

        /**
         * Observers of each item are removed before the list is emptied.
         */
        private void clearItems()
        {
            int guard = HWSelectionPanel.loopGuard;
            for (HwItem item : getItems())
            {
                item.deleteObservers();

                if (guard != 0)
                    break;
            }
            getItems().clear();
        }

        @Override
        public boolean isRemovable()
        {
            return true;
        }

        @Override
        public boolean isLocked()
        {
            return false;
        }

        /**
         * Both return a new empty list on every call, so callers can change the result freely.
         */
        @Override
        public List<HardwareUnit> getChildModels()
        {
            return new ArrayList<>();
        }

        @Override
        public List<HardwareUnit> getLinkedModels()
        {
            return new ArrayList<>();
        }
    }

    /**
     * FSP model that is always selectable and removable.
     */
    private static class FspHwModel extends AddressModel
    {
        public FspHwModel(ModuleConfiguration unit)
        {
            super(unit, -1L);
        }

        @Override
        public boolean isSelectable()
        {
            return true;
        }

        @Override
        public boolean isRemovable()
        {
            return true;
        }
    }

    /**
     * SUB_TRS model bound to the cabinet unit supplied at construction instead of one it looks up.
     */
    private static class SubTrsHwModel extends SubTrsItem
    {
        private CabinetUnit cabinetUnit;

        public SubTrsHwModel(ModuleConfiguration unit, CabinetUnit cabinetUnit)
        {
            super(unit, -1L);
            this.cabinetUnit = cabinetUnit;
        }

        @Override
        public boolean isSelectable()
        {
            return true;
        }

        @Override
        public boolean isRemovable()
        {
            return true;
        }

        @Override
        protected CabinetUnit getCabinetUnit()
        {
            return cabinetUnit;
        }

        /**
         * Both delegate to the base class, so the extra cabinetUnit field plays no part in
         * equality.
         */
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
     * System wrapper without a bridge whose SUB_TRS and radio children use the wrapper classes of
     * this file.
     */
    private static class SystemHwModel extends CabinetUnit
    {
        public SystemHwModel(ModuleConfiguration unit)
        {
            super(unit, -1L);
        }

        @Override
        public HwBridgeItem getBridge()
        {
            return null;
        }

        @Override
        public boolean isSelectable()
        {
            return true;
        }

        @Override
        public boolean isRemovable()
        {
            return true;
        }

        @Override
        protected SubTrsItem createSubTrs(ModuleConfiguration unit)
        {
            // The SUB_TRS model is bound to this system wrapper as its cabinet unit.
            return new SubTrsHwModel(unit, this);
        }

        @Override
        protected HwCell createRadio(ModuleConfiguration unit)
        {
            return new RadioHwModel(unit);
        }
    }

    /**
     * Layout manager for {@link HWSelectionCabinetController}.
     */
    private class CabinetLayout implements LayoutManager
    {
        /** Top offset of cabinet (upper gradient) */
        private int topOffset = WidgetSizes.scale(77);

        /**
         * Gap added under level-2 and deeper views in preferredLayoutSize.
         */
        private int top = WidgetSizes.scale(6);

        /**
         * Left x position for views; chain groups sit further left by the border's left inset.
         */
        private int leftWidth = WidgetSizes.scale(24);

        /**
         * Places components in two columns. Chain-1 items and most views go down the first column
         * from topOffset. Slot-2 views, chain-2 groups and, when connected, every ModuleSlotPanel
         * after the first go below the chain-2 selector cell. Without radio addability, chain
         * groups are taken out first.
         */
        @Override
        public void layoutContainer(Container parent)
        {
            int guard = HWSelectionPanel.loopGuard;

            // No layout runs while the site model has no systems.
            if (getSiteModel().getSystems() == null)
                return;

            boolean visible = isRadioAddable();

            // Before removal, each group's children take the selection state of their chain item,
            // so radios stay visible only under a selected item.
            if (!visible)
            {
                Iterator iter = getChainGroups().iterator();

                while (iter.hasNext())
                {
                    ModuleGroup group = (ModuleGroup) iter.next();

                    for (ModuleNode child : group.getChildNodes())
                    {
                        if (findChainItem(group.getChainNumber()) != null)
                        {
                            ((HWSelectionPanel) child).setVisible(findChainItem(group.getChainNumber()).isSelected());
                        }

                        if (guard != 0)
                            break;
                    }

                    parent.remove(group);

                    iter.remove();

                    if (guard != 0)
                        break;
                }
            }

            List chainItems = getChainItemsOf(1);

            boolean multiChianOldChain = false;
            boolean multiChainSingleChain = false;

            // first, the chain items
            for (int m = 0; m < chainItems.size(); m++)
            {
                ModuleCell moduleItem = (ModuleCell) chainItems.get(m);
                // Selected items sit at x 0, unselected ones 2 pixels further left.
                moduleItem.setLocation(moduleItem.isSelected() ? 0 : -2, topOffset);

                // With a selection item set, rel4 view shows only single-box cells and otherwise
                // shows only radio selector cells. The two flags record whether a shown cell is
                // unselected, and slot panels below are hidden for that case.
                if (selectionItem != null)
                {
                    if (rel4View)
                    {
                        if (moduleItem instanceof SingleBoxCell)
                        {
                            moduleItem.setVisible(true);
                            multiChianOldChain = !moduleItem.isSelected() && moduleItem.isVisible();

                            if (guard == 0)
                                continue;
                        }

                        moduleItem.setVisible(false);
                        multiChainSingleChain = !moduleItem.isSelected() && moduleItem.isVisible();

                        if (guard == 0)
                            continue;
                    }

                    if (moduleItem instanceof SingleBoxCell)
                    {
                        moduleItem.setVisible(false);
                        multiChianOldChain = !moduleItem.isSelected() && moduleItem.isVisible();

                        if (guard != 0)
                        {
                            moduleItem.setVisible(true);
                            multiChainSingleChain = !moduleItem.isSelected() && moduleItem.isVisible();
                        }
                    }
                    else
                    {
                        moduleItem.setVisible(true);
                        multiChainSingleChain = !moduleItem.isSelected() && moduleItem.isVisible();
                    }
                }

                if (guard != 0)
                    break;
            }

            RadioSelectorCell rbsCell = (RadioSelectorCell) findChainItem(2);

            int y = topOffset;
            // second, the module views and chains
            Component[] componentList = parent.getComponents();

            List<Component> multichainSystems = new ArrayList<>();

            boolean moduleSlotAdded = false;
            for (int i = 0; i < componentList.length; i++)
            {
                Component c = componentList[i];
                c.setSize(c.getPreferredSize());

                if (c instanceof HWSelectionPanel)
                {
                    slotCheck:
                    if (c instanceof ModuleSlotPanel && ConnInfoChecker.isConnected())
                    {
                        if (!moduleSlotAdded)
                        {
                            moduleSlotAdded = true;

                            if (guard == 0)
                                break slotCheck;
                        }

                        multichainSystems.add(c);

                        if (guard == 0)
                            continue;
                    }

                    HWSelectionPanel tmp = (HWSelectionPanel) c;

                    visibility:
                    if (selectionItem != null && tmp instanceof ModuleSlotPanel)
                    {
                        if (rel4View)
                        {
                            if (tmp instanceof CabinetModulePanel)
                            {
                                tmp.setVisible(!multiChianOldChain);

                                if (guard == 0)
                                    break visibility;
                            }

                            tmp.setVisible(false);

                            if (guard == 0)
                                break visibility;
                        }

                        if (tmp instanceof CabinetModulePanel)
                        {
                            tmp.setVisible(false);

                            if (guard != 0)
                                tmp.setVisible(!multiChainSingleChain);
                        }
                        else
                        {
                            tmp.setVisible(!multiChainSingleChain);
                        }
                    }

                    int moduleNumber = tmp.getModule().getXml().getSlot();
                    CandidateItem check = ((HWSelectionCabinetController) parent).getSelectionItem();
                    // Views in slot 2 go to the second column when a selection item is set,
                    // subject to its name check, and rel4 view is off.
                    if (moduleNumber == 2 && check != null && !"".equalsIgnoreCase(check.getName()) && !rel4View)
                    {
                        multichainSystems.add(c);

                        if (guard == 0)
                            continue;
                    }

                    if (!tmp.isVisible() || !tmp.getMainCombo().isVisible() && tmp.getMainCombo().isCollapsible() && guard == 0)
                        continue;

                    // An empty system 1 as the very first component is pushed down by 16 scaled
                    // pixels.
                    if (moduleNumber == 1 && i == 0 && tmp.getModule().getHwModel() == null)
                    {
                        y += WidgetSizes.scale(16);
                    }

                    boolean radio = isRadioType(tmp.getModule().getXml().getTypeName());

                    // Radios below level 1, or configured radios while radios can be added, are
                    // indented 20 scaled pixels.
                    if (UnitUtil.radioChainsEnabled && radio && (tmp.getLevel() > 1 || visible && tmp.getHwModel2() != null))
                    {
                        c.setLocation(WidgetSizes.scale(20) + leftWidth, y);

                        if (guard != 0)
                            c.setLocation(leftWidth, y);
                    }
                    else
                    {
                        c.setLocation(leftWidth, y);
                    }

                    // Example at scale 1: a system view 40 tall at y 77 moves y to 77 + 18 + 40 +
                    // 6 = 141.
                    if (!radio)
                    {
                        y += 18;
                    }

                    y += c.getHeight() + 6;

                    if (guard == 0)
                        continue;
                }

                if (c instanceof ModuleGroup)
                {
                    ModuleGroup chain = (ModuleGroup) c;

                    if (chain.getChainNumber() == 2)
                    {
                        multichainSystems.add(c);

                        if (guard == 0)
                            continue;
                    }

                    // The best chain that is also the leftmost child of its chain item gets 16
                    // scaled pixels of headroom.
                    if (chain.equals(findBestChain(chain.getChainNumber()))
                            && chain.equals(findLeftmostComponent(chain.getChainNumber())))
                    {
                        y += WidgetSizes.scale(16);
                    }

                    Insets insets = BorderInsets.get();
                    chain.setLocation(leftWidth - insets.left, y);

                    // Only collapsed groups take vertical space; a selected group's rows are its
                    // radio views, placed on their own.
                    if (!chain.isSelected())
                        y += chain.getPreferredSize().height + 6;
                }

                if (guard != 0)
                    break;
            }

            // reset the balloon's position
            if (balloon != null && balloon.isShowing())
            {
                balloon.close();
                JComponent comp = getRowComponent(balloonRow);
                if (comp != null)
                {
                    balloon = new Balloon(comp, null, balloon.getHeadline(), balloon.getStatusText(), balloon.getDetails());

                    balloon.open();

                    // Scrolling is deferred to the event queue, after this layout pass has set the
                    // new bounds.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            JComponent comp = getRowComponent(balloonRow);
                            scrollToVisible(comp.getParent(), comp.getBounds());
                        }
                    });
                }
            }

            if (rbsCell == null)
            {
                return;
            }

            // The chain-2 selector goes below system view 1 when a chain-1 item is selected,
            // otherwise below chain item 1; the last chain-1 item decides.
            int x = rbsCell.isSelected() ? 0 : -2;
            Iterator iterator = chainItems.iterator();
            while (iterator.hasNext())
            {
                if (((ModuleCell) iterator.next()).isSelected())
                {
                    rbsCell.setLocation(x, findSystemViewFor(1).getY() + findSystemViewFor(1).getHeight() + 6);

                    if (guard != 0)
                        rbsCell.setLocation(x, topOffset + 6 + findChainItem(1).getHeight());
                }
                else
                {
                    rbsCell.setLocation(x, topOffset + 6 + findChainItem(1).getHeight());
                }

                if (guard != 0)
                    break;
            }

            // The second column starts at the chain-2 selector cell.
            y = rbsCell.getY();

            for (int k = 0; k < multichainSystems.size(); k++)
            {
                Component c = multichainSystems.get(k);

                ModuleSystem system = findSystemModule(1);
                ModuleSystem system2 = findSystemModule(2);

                expand:
                {
                    // While either system is missing or has no active cabinet unit, deferred radio
                    // views are hidden and their models removed from the site model.
                    if (system2 == null || system2.getCabinetUnit() == null || !system2.getCabinetUnit().isActive()
                            || system == null || system.getCabinetUnit() == null || !system.getCabinetUnit().isActive())
                    {
                        if (c instanceof RadioChainPanel)
                        {
                            c.setVisible(false);
                            getSiteModel().removeHwModel(((RadioChainPanel) c).getHwModel2());
                        }

                        chainExpanded = false;

                        if (guard == 0)
                            break expand;
                    }

                    // Once both systems are active again, the selector's expansion is set to its
                    // selection state a single time.
                    if (!chainExpanded)
                    {
                        rbsCell.setChainExpanded(rbsCell.isSelected());

                        chainExpanded = true;
                    }
                }

                if (c instanceof HWSelectionPanel)
                {
                    HWSelectionPanel tmp = (HWSelectionPanel) c;

                    if (!tmp.isVisible() || !tmp.getMainCombo().isVisible() && tmp.getMainCombo().isCollapsible() && guard == 0)
                        continue;

                    boolean radio = isRadioType(tmp.getModule().getXml().getTypeName());

                    if (k == 0 && tmp.getModule().getHwModel() == null && radio)
                    {
                        y += WidgetSizes.scale(16);
                    }

                    placement:
                    {
                        if (UnitUtil.radioChainsEnabled && radio && (tmp.getLevel() > 1 || visible && tmp.getHwModel2() != null))
                        {
                            c.setLocation(WidgetSizes.scale(20) + leftWidth, y);

                            if (guard == 0)
                                break placement;
                        }

                        // An empty system view in the second column is pushed down 16 scaled
                        // pixels.
                        if (HwModelConstants.SYSTEM.contains(tmp.getModule().getXml().getTypeName()) && tmp.getModule().getHwModel() == null)
                        {
                            c.setLocation(leftWidth, y + WidgetSizes.scale(16));

                            if (guard != 0)
                                c.setLocation(leftWidth, y);
                        }
                        else
                        {
                            c.setLocation(leftWidth, y);
                        }
                    }

                    if (!radio)
                    {
                        y += 18;
                    }

                    y += c.getHeight() + 6;

                    if (guard == 0)
                        continue;
                }

                if (c instanceof ModuleGroup)
                {
                    ModuleGroup chain = (ModuleGroup) c;

                    if (chain.equals(findBestChain(chain.getChainNumber()))
                            && chain.equals(findLeftmostComponent(chain.getChainNumber())))
                    {
                        y += WidgetSizes.scale(16);
                    }

                    Insets insets = BorderInsets.get();
                    chain.setLocation(leftWidth - insets.left, y);

                    if (!chain.isSelected())
                        y += chain.getPreferredSize().height + 6;
                }

                if (guard != 0)
                    break;
            }
        }

        @Override
        public Dimension minimumLayoutSize(Container parent)
        {
            return preferredLayoutSize(parent);
        }

        /**
         * Height starts at topOffset + 6. Visible level-1 views add height + 6, deeper views
         * height + scaled 6, and collapsed groups height + 6. Width is the widest view plus 130
         * scaled; height is reduced by 24 scaled. Example at scale 1: one 40-pixel level-1 view
         * 200 wide gives 330 by 105.
         */
        @Override
        public Dimension preferredLayoutSize(Container parent)
        {
            int guard = HWSelectionPanel.loopGuard;
            int height = topOffset + 6;
            int width = 0;

            Component[] components = parent.getComponents();
            for (int i = 0, length = components.length; i < length; ++i)
            {
                Component c = components[i];
                if (c.isVisible())
                {
                    Dimension d = c.getPreferredSize();
                    if (c instanceof HWSelectionPanel)
                    {
                        width = (int) Math.max(width, d.getWidth());

                        HWSelectionPanel view = (HWSelectionPanel) c;
                        // Collapsible views with a hidden combo take no height.
                        if (!view.getMainCombo().isVisible() && view.getMainCombo().isCollapsible() && guard == 0)
                            continue;

                        if (view.getLevel() > 1)
                        {
                            height += d.height + top;
                            if (guard != 0)
                                height += d.height + 6;
                        }
                        else
                        {
                            height += d.height + 6;
                        }

                        if (guard == 0)
                            continue;
                    }

                    if (c instanceof ModuleGroup && !((ModuleGroup) c).isSelected())
                    {
                        height += d.height + 6;
                    }
                }

                if (guard != 0)
                    break;
            }

            return new Dimension(width + WidgetSizes.scale(130), height - WidgetSizes.scale(24));
        }

        @Override
        public void addLayoutComponent(String name, Component component)
        {
        }

        @Override
        public void removeLayoutComponent(Component component)
        {
        }
    }

    /**
     * Look of the cabinet: surface color, connector lines between chain nodes, a frame on the
     * right and no focus painting.
     */
    class CabinetUI extends CabinetUIBase
    {
        @Override
        public void installUI(JComponent c)
        {
            super.installUI(c);

            c.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 0));
        }

        @Override
        protected void paintBase()
        {
            // draw the base ("surface")
            graphics.setColor(ModuleColors.SURFACE);
            // Lines start at the cabinet node; the color set above is the one they are drawn in.
            paintConnections((ModuleNode) getModuleCabinet());
        }

        /**
         * Get offset in Y dimension, in pixels, where cabinet should start drawing,
         * measured from the top of cabinet container.
         */
        @Override
        protected int getTopOffset()
        {
            if (!getModuleCabinet().isCommissioning())
            {
                return ColorPalette.BASE_OFFSET - 1;
            }

            if (HWSelectionCabinetController.rebuilding)
            {
                return WidgetSizes.scale(98);
            }

            return getModuleCabinet().getSiteModel().isMultiRadioSupported() ? ColorPalette.MULTI_OFFSET : ColorPalette.BASE_OFFSET - 1;
        }

        /**
         * Recursive: every child of a node that has its own parent gets a vertical line from the
         * parent's bottom centre down to the child, then a horizontal line to the child's left
         * edge. Example: a parent at (10, 100) sized 40 by 20 drops its line at x 30 from y 120.
         */
        private void paintConnections(ModuleNode top)
        {
            int guard = HWSelectionPanel.loopGuard;
            Component component = top.asComponent();
            int topX = component.getX();
            int topY = component.getY();
            int w = component.getWidth();
            int h = component.getHeight();

            for (ModuleNode child : top.getChildNodes())
            {
                if (child == null && guard == 0)
                {
                    continue;
                }

                // The cabinet's direct children get no lines; only their descendants are
                // connected.
                if (top.getParentNode() != null)
                {
                    Component cc = child.asComponent();
                    if (!cc.isVisible() && guard == 0)
                    {
                        continue;
                    }

                    if (cc instanceof RadioChainPanel)
                    {
                        RadioChainPanel radioView = (RadioChainPanel) cc;
                        // An empty radio view whose combo has no height gets no line and no
                        // recursion.
                        if (radioView.getMainCombo().getSize().getHeight() == 0.0 && radioView.getHwModel2() == null && guard == 0)
                        {
                            continue;
                        }
                    }

                    int xx = topX + w / 2;
                    int yy = cc.getY() + cc.getHeight() / 2;
                    // A child with its own children is joined 8 scaled pixels below its top
                    // instead of at mid-height.
                    if (!child.getChildNodes().isEmpty())
                        yy = cc.getY() + WidgetSizes.scale(8);

                    graphics.drawLine(xx, topY + h, xx, yy);

                    graphics.drawLine(xx, yy, cc.getX(), yy);
                }

                paintConnections(child);

                if (guard != 0)
                {
                    break;
                }
            }
        }

        /**
         * Empty, so no focus indicator is painted.
         */
        @Override
        protected void paintFocus()
        {
        }

        @Override
        protected Rectangle getArea(ModuleCabinet cabinet, ModuleLayout.Location location)
        {
            Rectangle r = super.getArea(cabinet, location);

            // The cell area is 26 scaled pixels narrower than the base area.
            if (location == ModuleLayout.Location.CELL)
            {
                r.width -= WidgetSizes.scale(26);
            }

            return r;
        }

        @Override
        protected void layoutLabel()
        {
            // The label spans the unit and cell area widths plus 35 scaled pixels, with
            // LABEL_HEIGHT ending at LABEL_BOTTOM.
            int width = getArea(getModuleCabinet(), ModuleLayout.Location.UNIT).width
                    + getArea(getModuleCabinet(), ModuleLayout.Location.CELL).width + WidgetSizes.scale(35);
            labelBounds.setBounds(getTopOffset(), ColorPalette.LABEL_BOTTOM - ColorPalette.LABEL_HEIGHT, width, ColorPalette.LABEL_HEIGHT);
        }

        /**
         * Lowest bottom edge among visible selector cells (plus 6) and visible slot panels; a slot
         * panel without a model counts only to the bottom of its combo.
         */
        private int maxBottom()
        {
            int guard = HWSelectionPanel.loopGuard;
            int bottom = 0;

            for (int i = 0; i < HWSelectionCabinetController.this.getComponentCount(); i++)
            {
                Component component = HWSelectionCabinetController.this.getComponent(i);
                if (component instanceof RadioSelectorCell && component.isVisible())
                {
                    bottom = Math.max(bottom, component.getY() + component.getHeight() + 6);
                }

                if (component instanceof SingleBoxCell && component.isVisible())
                {
                    bottom = Math.max(bottom, component.getY() + component.getHeight() + 6);
                }

                if (component instanceof ModuleSlotPanel && component.isVisible())
                {
                    ModuleSlotPanel panel = (ModuleSlotPanel) component;
                    if (panel.getModule().getHwModel() == null)
                    {
                        bottom = Math.max(bottom, component.getY() + panel.getMainCombo().getHeight());

                        if (guard != 0)
                        {
                            bottom = Math.max(bottom, component.getY() + component.getHeight());
                        }
                    }
                    else
                    {
                        bottom = Math.max(bottom, component.getY() + component.getHeight());
                    }
                }

                if (guard != 0)
                {
                    break;
                }
            }

            return bottom;
        }

        /**
         * Ignores both arguments and draws one frame 99 scaled pixels wide, 100 scaled from the
         * right edge, from the label's top down to maxBottom.
         */
        @Override
        protected void paintArea(ModuleLayout.Location location, Color color)
        {
            graphics.setColor(ColorPalette.FRAME_COLOR);
            graphics.drawRect(HWSelectionCabinetController.this.getWidth() - WidgetSizes.scale(100), labelBounds.y,
                    WidgetSizes.scale(99), maxBottom() - labelBounds.y);
        }
    }

    /**
     * Orders units by ascending priority property, with null units first as -1; e.g. priorities 2,
     * null, 1 sort to null, 1, 2. Serializable so collections holding it can be serialized.
     */
    public static class HwPositionComparator implements Comparator<ModuleConfiguration>, Serializable
    {
        private static final String PRIORITY_KEY;

        static
        {
            char[] chars = "".toCharArray();
            int index = 0;
            do
            {
                int key;
                switch (index % 5)
                {
                    case 0:
                        key = 116;
                        break;
                    case 1:
                        key = 10;
                        break;
                    case 2:
                        key = 77;
                        break;
                    case 3:
                        key = 51;
                        break;
                    default:
                        key = 79;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            while (index < chars.length);
            PRIORITY_KEY = new String(chars).intern();
        }

        @Override
        public int compare(ModuleConfiguration left, ModuleConfiguration right)
        {
            return priorityOf(left) - priorityOf(right);
        }

        private int priorityOf(ModuleConfiguration model)
        {
            if (model == null)
            {
                return -1;
            }

            // The priority is parsed from the unit property named by PRIORITY_KEY.
            return WindowPositioner.parseInt(model.getProperty(PRIORITY_KEY));
        }
    }
}
