/*
 * Shows one indoor system module as two side-by-side ModuleViews in place of the inherited single
 * selector, and lets the user choose which of the two holds the active position. The constructor
 * builds the second module as a copy of the first one's XML with settings index 2, and refresh
 * runs updateModuleView on each view to create a missing hardware model, write position and active
 * or inactive properties, and fill that view's selector. actionPerformed handles a selector
 * choice: it may show capacity dialogs and swaps positions 1 and 2 between the views when the
 * chosen view changes. It then hands off to the inherited selection flow, where selectItem adds,
 * removes or retypes configurations in the cabinet configuration. selectedView and
 * lastSelectedView are shared by getMainSelector, updateModuleView and actionPerformed, and the
 * inherited module field is re-pointed at the chosen view's module.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.commissioning.controller.HardwareCommissioningController;
import com.nokia.em.bts.common.commissioning.core.CommissioningCore;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.component.module.GpsTreeNode;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleConfig;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.xml.XmlComponent;
import com.nokia.em.bts.common.component.xml.XmlComponent2;
import com.nokia.em.bts.common.component.xml.XmlDescriptor;
import com.nokia.em.bts.common.core.CoreSettings;
import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.HwModelChecks;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.util.FontMetricsUtil;
import com.nokia.em.bts.coreasset.configuration.Configuration;
import com.nokia.em.bts.coreasset.configuration.ItemAccessor;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.widgets.util.SizeUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Panel subclass that relies on ModulePanel's controller, cabinetController, translator, module,
 * module2, pendingConfigs and cabinetConfig fields; only the four-argument constructor creates the
 * two views that most methods here dereference.
 */
public class ModuleSelectionPanel extends ModulePanel {
    /**
     * Table of 69 property keys and text keys, filled once in the static block; every key this
     * class writes, compares or translates is read from it by index, so each index used must stay
     * within 0..68.
     */
    private static final String[] STRINGS;

    static {
        // the literals are kept encoded and decoded once when the class loads
        String[] strings = new String[69];
        // Each slot is filled through decode, so the table is complete before any instance exists.
        for (int index = 0; index < strings.length; index++) {
            strings[index] = decode("");
        }
        STRINGS = strings;
    }

    /**
     * View of the module passed to the constructor; its XML settings index is 1 at start and is
     * swapped with the second view's index whenever the active view changes.
     */
    protected ModuleView firstModuleView;

    /**
     * View of the copy made by createIndoorModule, whose XML settings index starts at 2.
     */
    protected ModuleView secondModuleView;

    /**
     * Fixed width for each of the two views, scaled by SizeUtil from a base of 44 so it follows
     * display scaling.
     */
    private static final int moduleWidth = SizeUtil.scale(44);

    /**
     * The view that holds position 1 and counts as active; getMainSelector and updateModuleView
     * read it to decide which selector and which configuration get the active settings.
     */
    private ModuleView selectedView;

    /**
     * The view that was active when positions were last assigned; actionPerformed compares it with
     * selectedView and swaps positions only when they differ.
     */
    private ModuleView lastSelectedView;

    /**
     * Container that replaces the inherited selectorPanel and lays the two views out left to
     * right.
     */
    protected JPanel viewsPanel;

    /**
     * XORs each character with one of five keys chosen by its position modulo 5, so the key
     * sequence repeats every five characters; for example position 7 gives 7 % 5 = 2 and uses the
     * third key. XOR with the same key is its own inverse, so running the result through again
     * restores the input.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 15;
                    break;
                default:
                    key = 68;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        // Interning makes equal results share one String instance; comparisons in this class still
        // use equals.
        return new String(chars).intern();
    }

    /**
     * Only delegates to the base class and leaves both views and viewsPanel null, so
     * setAddingView, refresh, getHwModels and actionPerformed need the four-argument constructor.
     */
    public ModuleSelectionPanel(HWSelectionCabinetController controller, Module module, PanelOptions options) {
        super(controller, module, options);
    }

    /**
     * Casts module to Rel4ModuleSystemIndoor, so any other module type fails with
     * ClassCastException before the views are built.
     */
    public ModuleSelectionPanel(HWSelectionCabinetController controller, Module module, PanelOptions options,
            XmlDescriptor xml) {
        super(controller, module, options, xml);

        // set plugin slot right from the beginning
        ((Rel4ModuleSystemIndoor) module).setSlot(STRINGS[3]);
        // The copy is built from the first module's XML component; createIndoorModule sets index 2
        // on a clone of that XML rather than on the original.
        Module secondModule = createIndoorModule(controller, module.getXmlComponent());

        // view for first item
        firstModuleView = new ModuleView(controller, module, options, 1, xml, STRINGS[2]);
        // Both trackers start on the first view, so actionPerformed swaps nothing until a choice
        // comes from the second view.
        selectedView = firstModuleView;
        lastSelectedView = firstModuleView;
        // view for second item
        secondModuleView = new ModuleView(controller, secondModule, options, 2, xml, STRINGS[1]);

        viewsPanel = new JPanel();
        viewsPanel.setLayout(new BoxLayout(viewsPanel, BoxLayout.X_AXIS));
        viewsPanel.add(firstModuleView, STRINGS[5]);
        viewsPanel.add(secondModuleView, STRINGS[6]);

        // viewsPanel has not been laid out yet, so its height is still 0 here; the layout manager
        // sets the real heights later.
        firstModuleView.setSize(moduleWidth, viewsPanel.getHeight());
        secondModuleView.setSize(moduleWidth, viewsPanel.getHeight());
        // hide selector
        remove(selectorPanel);
        // show both views instead
        add(viewsPanel, STRINGS[4]);

        // Children were removed and added, so the layout must be recomputed and the panel redrawn
        // for the two views to appear.
        revalidate();
        repaint();
    }

    @Override
    public void setAddingView(boolean isAdding) {
        // Hides the panel's own module and shows both view modules, then passes the adding flag to
        // both main selectors; updateModuleView calls it with true when the view's module has no
        // hardware model.
        module.setVisible(false);
        firstModuleView.getModule().setVisible(true);
        secondModuleView.getModule().setVisible(true);
        // refresh selector item
        firstModuleView.getMainSelector().setAdding(isAdding);
        secondModuleView.getMainSelector().setAdding(isAdding);

        revalidate();
        repaint();
    }

    @Override
    public SlotPanel getMainSelector() {
        // Anything other than the first view, including a view set from an unexpected source in
        // actionPerformed, yields the second view's selector.
        if (selectedView == firstModuleView) {
            return firstModuleView.getMainSelectorComponent();
        } else {
            return secondModuleView.getMainSelectorComponent();
        }
    }

    /**
     * Sets module up when created from SCF file
     */
    public void setInitBySCF() {
        // Reads the saved slot property of the module's configuration to choose the starting
        // active view. The first value keeps the first view active and changes nothing else. The
        // second value moves the loaded unit into the second view: the original configuration is
        // marked inactive, an active copy with index 1 is added to the cabinet configuration and
        // modelled for the second view, the XML indexes are swapped and the children are handed
        // on. Any other value keeps the current selection. With no hardware model nothing happens.
        HardwareItem fsm = module.getHwModel();
        if (fsm != null) {
            String initSlot = fsm.getConfiguration().getProperty(STRINGS[46]);
            // Breaking out of the labelled block skips the second comparison once the first value
            // matched.
            select: {
                if (STRINGS[47].equals(initSlot)) {
                    selectedView = firstModuleView;
                    lastSelectedView = firstModuleView;
                    if (!HWSelectionModulePanel.testMode) {
                        break select;
                    }
                }
                if (STRINGS[45].equals(initSlot)) {
                    selectedView = secondModuleView;
                    lastSelectedView = secondModuleView;

                    BtsUnit fspUnit = (BtsUnit) getModule().getHwModel();
                    if (fspUnit != null) {
                        // The loaded configuration is marked inactive first;
                        // createModuleConfiguration then builds the active copy with index 1 that
                        // the second view will own.
                        applyModuleSettings((ItemAccessor) fspUnit.getConfiguration(), false);
                        ModuleConfiguration config = createModuleConfiguration(fspUnit, true);
                        applyModuleSettings(config, true);

                        // The first module's slot modules are cleared so its slots do not keep the
                        // children that are about to be given to the second view.
                        BtsUnit fsp = (BtsUnit) firstModuleView.getModule().getHwModel();
                        ((Rel4ModuleSystemIndoor) firstModuleView.getModule()).getSlotModules().clear();
                        cabinetController.getConfiguration().addItem(config);
                        fsp.getConfiguration().setPosition(2);

                        BtsUnit model = secondModuleView.getCabinetController().createHwModel(config);
                        secondModuleView.getModule().setHwModel(model);

                        setModuleSlot(secondModuleView, 1);
                        setModuleSlot(firstModuleView, 2);

                        // Iterates a shallow clone of the child list, so the loop is not disturbed
                        // if that list changes while children are being handed on; getParent must
                        // be an HWSelectionCabinetController or the cast fails.
                        Iterator iterator = ((ArrayList) ((ArrayList) fspUnit.getConfiguration().getChildren()).clone())
                                .iterator();
                        while (iterator.hasNext()) {
                            // Every child is passed to addFspModule, but only unit-type children
                            // are attached under the second view's configuration, and only when it
                            // has one.
                            ModuleConfiguration subConfig = (ModuleConfiguration) iterator.next();
                            if (secondModuleView.getModule().getConfiguration() != null
                                    && HwModelConstants.UNIT_TYPE.equals(subConfig.getType())) {
                                attachConfiguration(secondModuleView.getModule(), subConfig);
                            }
                            ((HWSelectionCabinetController) getParent()).addFspModule(subConfig);
                            if (HWSelectionModulePanel.testMode) {
                                break;
                            }
                        }
                    }
                }
            }

            // Publishes the active view's current selection and switches the cabinet controller
            // into its rel4 view.
            SelectionItem item = (SelectionItem) selectedView.getMainSelector().getSelectedItem();
            cabinetController.setHWSelectionItem(item);
            cabinetController.setRel4View(true);
        }
    }

    /**
     * Always returns two entries, first view then second; either entry is null when that view has
     * no hardware model yet.
     */
    public List<BtsUnit> getHwModels() {
        List<BtsUnit> list = new ArrayList<BtsUnit>();
        list.add((BtsUnit) firstModuleView.getModule().getHwModel());
        list.add((BtsUnit) secondModuleView.getModule().getHwModel());
        return list;
    }

    @Override
    public void onConfigRemoved(ModuleConfiguration config) {
        // Only unit-type configurations occupy view slots, so other types are ignored.
        if (HwModelConstants.UNIT_TYPE.equals(config.getType())) {
            ModuleConfiguration parent = config.getParent();
            Rel4ModuleSystemIndoor module;
            // A parent with index 2 means the unit sits in the second view; a null parent or any
            // other index is treated as the first view. For example a unit with index 3 under a
            // parent with index 2 releases slot 3 of the second view.
            if (parent != null && parent.getIndex() == 2) {
                module = ((Rel4ModuleSystemIndoor) secondModuleView.getModule());
                secondModuleView.getSlotSelector(config.getIndex()).setModuleController(null);
            } else {
                module = ((Rel4ModuleSystemIndoor) firstModuleView.getModule());
                firstModuleView.getSlotSelector(config.getIndex()).setModuleController(null);
            }
            module.removeSlot(config.getIndex());
        }
    }

    public ModuleView getFirstView() {
        return firstModuleView;
    }

    public ModuleView getSecondView() {
        return secondModuleView;
    }

    public ModuleView getSelectedView() {
        return selectedView;
    }

    @Override
    protected void refresh() {
        // The controller is updated before the views, so updateModuleView collects options from
        // current data; each view gets its own slot key.
        controller.update(descriptor);
        updateModuleView(firstModuleView, STRINGS[43]);
        updateModuleView(secondModuleView, STRINGS[44]);
    }

    /**
     * true writes the active property and returns; false writes the inactive property. The two
     * cases use different keys, so marking one state does not remove the other's property.
     */
    private void applyModuleSettings(ModuleConfiguration config, boolean active) {
        if (active) {
            config.setProperty(STRINGS[54], STRINGS[52]);
            if (!HWSelectionModulePanel.testMode) {
                return;
            }
        }
        config.setProperty(STRINGS[53], STRINGS[55]);
    }

    /**
     * Order matters: selectors are synced, a missing hardware model is created, position and
     * active flags are written, slots are initialised, and only then are options collected and the
     * selector filled. It returns early without a controller, without a cabinet configuration,
     * when the item type is not allowed, or when no options are found.
     */
    private void updateModuleView(ModuleView moduleView, String slot) {
        if (controller == null) {
            return;
        }
        ModuleConfiguration moduleConfig = null;
        Module subModule = moduleView.getModule();
        moduleView.setSelectorInModule();

        // For the view whose slot key matches, a missing model is built as an inactive copy of the
        // first view's unit; nothing is built if the first view has no unit either.
        if (subModule.getHwModel() == null && STRINGS[30].equals(slot)) {
            // if module for view is null need to try create it
            BtsUnit unit = (BtsUnit) firstModuleView.getModule().getHwModel();
            if (unit != null) {
                ModuleConfiguration config = createModuleConfiguration(unit, false);
                subModule.setHwModel(moduleView.getCabinetController().createHwModel(config));
            }
        }

        // The hardware model's user object must be a ModuleConfiguration; the cast fails
        // otherwise.
        if (subModule.getHwModel() != null) {
            moduleConfig = (ModuleConfiguration) subModule.getHwModel().getUserObject();

            if (STRINGS[23].equals(slot)) {
                moduleConfig.setProperty(STRINGS[21], STRINGS[28]);
                moduleConfig.setProperty(STRINGS[24], STRINGS[26]);
                if (HWSelectionModulePanel.testMode) {
                    moduleConfig.setProperty(STRINGS[27], STRINGS[34]);
                    moduleConfig.setProperty(STRINGS[35], STRINGS[32]);
                }
            } else {
                moduleConfig.setProperty(STRINGS[27], STRINGS[34]);
                moduleConfig.setProperty(STRINGS[35], STRINGS[32]);
            }

            // The selected view gets position 1, the active setting and the selected flag; the
            // other view gets position 2 and the inactive setting.
            if (selectedView == moduleView) {
                moduleConfig.setPosition(1);
                applyModuleSettings(moduleConfig, true);
                ((Rel4ModuleSystemIndoor) subModule).setSelectedModule(true);
                if (HWSelectionModulePanel.testMode) {
                    moduleConfig.setPosition(2);
                    applyModuleSettings(moduleConfig, false);
                    ((Rel4ModuleSystemIndoor) subModule).setSelectedModule(false);
                }
            } else {
                moduleConfig.setPosition(2);
                applyModuleSettings(moduleConfig, false);
                ((Rel4ModuleSystemIndoor) subModule).setSelectedModule(false);
            }

            if (!((Rel4ModuleSystemIndoor) subModule).isSlotsInitialized()) {
                ((Rel4ModuleSystemIndoor) subModule).initSlots();
            }
        }

        XmlComponent component = subModule.getXmlComponent();
        Configuration configuration = cabinetController.getConfiguration();
        // Without a cabinet configuration the selector keeps its earlier items and visibility.
        if (configuration == null) {
            return;
        }
        subModule.setHollow(false);

        boolean mandatory = false;
        ModuleConfig config = component.getSettings();
        // When this item type is not allowed, the module is drawn hollow and the selector hidden.
        if (!controller.isAllowedItem(new ItemAccessor(STRINGS[31], "", 1))) {
            // hide selector
            subModule.setHollow(true);
            moduleView.getMainSelector().setVisible(false);
            return;
        }
        List<SelectionItem> list;
        // With a configuration, options come from collectOptions, and the request counts as master
        // when the panel's own module type is visible and its slot number is above 1. Without one,
        // options and the mandatory flag come from the view's XML settings.
        collect: {
            if (moduleConfig != null) {
                boolean isMaster = isVisibleType(getModule().getModuleType()) && getSlotNumber() > 1;
                list = controller.collectOptions(moduleConfig, configuration, isMaster);
                if (isVisibleType(moduleConfig.getType())) {
                    moduleConfig.setProperty(STRINGS[22], String.valueOf(slotNumber));
                    moduleConfig.setProperty(STRINGS[25], String.valueOf(moduleConfig.getIndex()));
                    moduleView.getMainSelector().setSegmentPosition(STRINGS[20]);
                }
                // Here an empty list hides only the selector and returns before setAddingView, so
                // the panel itself stays visible.
                if (isListEmpty(list)) {
                    moduleView.getMainSelector().setVisible(false);
                    if (config.getKind().equals(STRINGS[29])) {
                        moduleView.refreshSelectors();
                    }
                    moduleView.setSelectorSize();
                    return;
                }
                if (!HWSelectionModulePanel.testMode) {
                    break collect;
                }
            }
            XmlComponent2 xmlComponent = moduleView.getModule().getXmlComponent();
            ModuleConfig config2 = xmlComponent.getSettings();
            list = controller.getSelectionOptions(config2.getKind(), config2.getIndex(), config2.getCount(),
                    xmlComponent.getMode(), configuration, slotNumber > 1);
            mandatory = controller.isPermitted(config2.getKind(), config2.getIndex(), configuration,
                    getSlotPositionValue());
        }

        // The view is in adding mode exactly when its module has no hardware configuration.
        setAddingView(moduleConfig == null);
        // An empty list from the XML path hides the whole panel, not just the selector.
        if (isListEmpty(list)) {
            moduleView.getMainSelector().setVisible(false);
            setVisible(false);
            return;
        }

        String kind = config.getKind();
        int index = config.getIndex();

        // The XML mode is passed as the count argument; a mode of 2 makes populateSelector drop
        // items with a non-matching requirement type.
        populateSelector(moduleView.getMainSelector(), list, kind, index, getModule().getXmlComponent().getMode());
        moduleView.getMainSelector().setMandatoryEntry(mandatory);

        // For a mandatory entry the first item doubles as the empty entry.
        if (mandatory) {
            moduleView.getMainSelector().setEmptyItem(moduleView.getMainSelector().getItemAt(0));
        }

        if (STRINGS[33].equalsIgnoreCase(kind)) {
            moduleView.refreshSelectors();
        }

        cabinetController.revalidate();
        cabinetController.repaint();

        // Without a hardware model for module2, the selector keeps the visibility set earlier in
        // this method.
        if (module2.getHwModel() == null) {
            return;
        }

        moduleView.getMainSelector().setVisible(true);

        revalidate();
        repaint();
    }

    /**
     * Builds a new configuration of the unit's type and description with index 1 when active and 2
     * otherwise, then copies model code, sequence and properties from the unit's own configuration
     * and writes its sequence into a further property.
     */
    private ModuleConfiguration createModuleConfiguration(BtsUnit unit, boolean active) {
        ItemAccessor srcConfig = (ItemAccessor) unit.getConfiguration();
        ModuleConfiguration config = new ItemAccessor(srcConfig.getType(), unit.getDescription(), active ? 1 : 2);
        config.setProperty(STRINGS[49], "");
        config.setProperty(STRINGS[48], STRINGS[51]);
        config.setModelCode(srcConfig.getModelCode());

        config.setSequence(srcConfig.getSequence());
        config.setProperties(srcConfig.getProperties());
        config.setProperty(STRINGS[50], srcConfig.getSequence());

        return config;
    }

    @Override
    protected void populateSelector(SlotPanel panel, List<SelectionItem> items, String kind, int slot, int count) {
        // The listener is removed while items are cleared and added, so filling the selector does
        // not reach this panel's actionPerformed; it is added back at the end.
        panel.removeActionListener(this);
        panel.removeAllItems();

        // With count 2, items whose requirement type does not match are skipped. Missing fields
        // get defaults: name becomes kind, a negative slot becomes slot, and a null id becomes
        // name plus label, so name "A" and label "B" give id "AB".
        for (SelectionItem i : items) {
            if (count == 2 && i.getRequirement() != null
                    && !STRINGS[0].equalsIgnoreCase(i.getRequirement().getType())
                    && !HWSelectionModulePanel.testMode) {
                continue;
            }
            String value = i.getLabel();
            if (i.getName() == null) {
                i.setName(kind);
            }
            if (i.getSlot() < 0) {
                i.setSlot(slot);
            }
            if (i.getId() == null) {
                i.setId(i.getName() + value);
            }
            panel.addItem(i);
            if (HWSelectionModulePanel.testMode) {
                break;
            }
        }
        // If no item ended up selected, index -1 leaves the selector showing no choice.
        if (!panel.hasSelection()) {
            panel.setSelectedIndex(-1);
        }
        panel.addActionListener(this);
    }

    private Module createIndoorModule(HWSelectionCabinetController controller, XmlComponent2 xml) {
        // The created component must be a Rel4ModuleSystemIndoor. It starts unselected, and the
        // second client property needs this.controller to be an HWConfigurationModel.
        Rel4ModuleSystemIndoor module = (Rel4ModuleSystemIndoor) FontMetricsUtil.createComponent(xml);
        module.setSlot(STRINGS[14]);
        module.setSelectedModule(false);
        module.putClientProperty(STRINGS[15], Boolean.TRUE);
        module.putClientProperty(STRINGS[16],
                ((HWConfigurationModel) this.controller).hasFinalSession());
        module.setPreferredSize(SizeUtil.scaleDimension(xml.getPreferredDimension()));
        // The XML is cloned before its settings index is set to 2, and setValues and
        // initComponents run on that clone last, so the new module is built with index 2.
        XmlComponent2 copy = (XmlComponent2) xml.clone();
        ModuleConfig config = copy.getSettings();
        config.setIndex(2);
        module.setValues(controller, copy, null);
        module.initComponents();
        return module;
    }

    @Override
    protected void selectItem(SelectionItem selectedItem, ModuleConfiguration currentItem, SlotPanel mainSelector) {
        // Handles three cases in turn: removing an existing unit, creating a configuration when
        // none exists, and replacing or retyping an existing one; outside test mode each case
        // refreshes the cabinet view and returns.
        ModuleConfiguration config = currentItem;
        if (selectedItem.isRemoved()) {
            // remove unit
            cabinetController.getConfiguration().removeItem(config);

            // The selector's grandparent must be its ModuleView; a different nesting makes this
            // cast fail.
            ModuleView view = (ModuleView) mainSelector.getParent().getParent();
            ModuleConfiguration parent = view.getHardware().getModuleConfiguration();

            // the removed configuration keeps the view's configuration as parent
            if (config != null) {
                config.setParent(parent);
                onModuleRemoved(config);
            }

            // a linked shared slot is released and linked again
            if (config != null && SelectionUtil.isLinked(config.getParent())
                    && SelectionUtil.isSharedSlot(config.getParent())) {
                mainSelector.setModuleController(null);
                ((Rel4ModuleSystemIndoor) view.getModule()).removeSlot(config.getIndex());
                ModuleConfiguration parentConfig = config.getParent();
                SelectionUtil.linkTo(parentConfig, config);
            }

            if (!HWSelectionModulePanel.testMode) {
                cabinetController.refreshView();
                return;
            }
        }

        // Reached when the view's module has no configuration yet.
        if (config == null) {
            // A name that is only whitespace means no real item was picked; a null name still
            // proceeds.
            if (selectedItem.getName() != null && selectedItem.getName().trim().length() == 0) {
                return;
            }
            ModuleView view = (ModuleView) mainSelector.getParent().getParent();

            // The item's name becomes the type and its slot the index, and position is set equal
            // to that index.
            ModuleConfiguration newConfig = new ItemAccessor(selectedItem.getName(), selectedItem.getLabel(),
                    selectedItem.getSlot());
            selectedItem.setConfig(newConfig);
            newConfig.setPosition(newConfig.getIndex());

            this.controller.applyDefaults(newConfig);
            newConfig.setProperty(STRINGS[8], STRINGS[10]);
            newConfig.setProperty(STRINGS[9], String.valueOf(newConfig.getIndex()));
            newConfig.setProperty(STRINGS[12], String.valueOf(newConfig.getIndex()));

            // attach to the view's module when it already has a configuration
            if (view.getModule().getConfiguration() != null
                    && HwModelConstants.UNIT_TYPE.equals(newConfig.getType())) {
                // The new unit is linked under the view's module configuration and reported as
                // added before it is put in the cabinet configuration.
                attachConfiguration(view.getModule(), newConfig);
                onModuleAdded(newConfig);
            }

            // add unit to data model
            cabinetController.getConfiguration().addItem(newConfig);

            if (!HWSelectionModulePanel.testMode) {
                // handles refresh after new item selected
                cabinetController.refreshView();
                return;
            }
        }
        // From here config is an existing configuration; a shared-slot link is cleared before the
        // item is applied.
        if (SelectionUtil.isLinked(config) && SelectionUtil.isSharedSlot(config)) {
            // destroy link
            SelectionUtil.clearLink(config);
        }
        // A radio unit with CoreSettings enabled is replaced through prepareReplacement, unless
        // the same model code was picked, in which case only the view is refreshed.
        if (HwModelChecks.isRadioUnit(config) && CoreSettings.isEnabled()) {
            if (selectedItem.getModelCode().equalsIgnoreCase(config.getModelCode())) {
                // same item selected
                cabinetController.refreshView();
                return;
            }
            prepareReplacement(selectedItem, config);
            if (!HWSelectionModulePanel.testMode) {
                // handles refresh after new item selected
                cabinetController.refreshView();
                return;
            }
        }

        // set selected item to selection item
        selectedItem.setConfig(config);
        String oldKind = config.getType();
        String kind = selectedItem.getName();
        ModuleConfiguration parentConfig = config.getParent();
        // When the type changes, the configuration is taken out of its parent and the cabinet
        // configuration before setType and put back afterwards, so both collections hold it under
        // the new type.
        if (!oldKind.equals(kind)) {
            parentConfig.removeChild(config);
            cabinetController.getConfiguration().removeItem(config);
        }

        // keep model updated
        config.setType(kind);
        if (!oldKind.equals(kind)) {
            config.setProperty(STRINGS[7], STRINGS[11]);
            parentConfig.addChild(config);
            cabinetController.getConfiguration().addItem(config);
        }

        // handles refresh after new item selected
        cabinetController.refreshView();
    }

    /**
     * Adds config as a child of the module's configuration and sets the back-link; does nothing
     * when the module has no configuration.
     */
    protected void attachConfiguration(Module module, ModuleConfiguration config) {
        ModuleConfiguration mainConfig = module.getConfiguration();
        if (mainConfig != null) {
            mainConfig.addChild(config);
            if (config != null) {
                config.setParent(mainConfig);
            }
        }
    }

    @Override
    protected void prepareReplacement(SelectionItem selectedItem, ModuleConfiguration currentItem) {
        // addNewItem runs only when needsConfirmation returns true.
        if (needsConfirmation(selectedItem, currentItem)) {
            addNewItem(selectedItem, currentItem);
        }
    }

    protected boolean needsConfirmation(SelectionItem selectedItem, ModuleConfiguration currentItem) {
        boolean confirmed = false;
        // With FactoryFlags enabled it returns false at once and shows no dialog.
        if (!FactoryFlags.isEnabled()) {

            ModuleConfiguration targetConfig = new ItemAccessor(selectedItem.getCatalogId(), selectedItem
                    .getLabel(), selectedItem.getSlot());
            targetConfig.setModelCode(selectedItem.getModelCode());
            targetConfig.setSequence(selectedItem.getDisplayName());

            controller.applyDefaults(targetConfig);

            // isCabinetFull returning true gives true without a dialog, unless test mode is on.
            if (isCabinetFull(targetConfig)) {
                confirmed = true;
                if (!HWSelectionModulePanel.testMode) {
                    return confirmed;
                }
            }

            // Otherwise it is true only when the dialog returns the translation of the confirming
            // option.
            String confirm = buildConfirmMessage(selectedItem, currentItem, targetConfig);
            if (confirm.equals(translator.translate(STRINGS[17]))) {
                confirmed = true;
            }
        }
        return confirmed;
    }

    public String buildConfirmMessage(SelectionItem selectedItem, ModuleConfiguration currentItem,
            ModuleConfiguration targetConfig) {
        // Returns the text of the option the user chose, and callers compare it with the
        // translated option; the two options are ordered confirm-first, with index 0 as the
        // default.
        String title = translator.translate(STRINGS[63]);
        String message = translator.translate(STRINGS[66]);
        String messageFormatted = ComponentUtils.formatText(message, selectedItem.getDisplayName(),
                joinItemNames(targetConfig), currentItem.getSequence());
        String[] options = new String[] { translator.translate(STRINGS[65]), translator.translate(STRINGS[64]) };

        return DialogFactory.showDialog("", title, (Object) messageFormatted, options, 0, (ActionListener) null);
    }

    protected String joinItemNames(ModuleConfiguration targetConfig) {
        String cabLabel = "";
        String[] names = controller.formatNames(targetConfig);

        // Joins the formatted names with a separator between neighbours, not after the last, so
        // three names give name, separator, name, separator, name, and an empty array gives "".
        for (int i = 0; i < names.length; i++) {
            cabLabel += names[i];
            if (i != names.length - 1) {
                cabLabel += STRINGS[13];
            }
            if (HWSelectionModulePanel.testMode) {
                break;
            }
        }
        return cabLabel;
    }

    protected boolean isCabinetFull(ModuleConfiguration targetConfig) {
        // A cabinet with no configuration counts as full; otherwise the answer is
        // HardwareCommissioningController.isAllowedBy for the target.
        if (cabinetController.getCabinet().getConfiguration() == null) {
            return true;
        }
        return new HardwareCommissioningController(cabinetController.getCabinet().getConfiguration())
                .isAllowedBy(targetConfig, controller);
    }

    private void saveItem(ModuleConfiguration config) {
        // Saving is delegated to the cabinet controller as an asset replacement.
        cabinetController.onAssetReplaced(config);
    }

    protected void addNewItem(SelectionItem selectedItem, ModuleConfiguration currentItem) {
        // let the selection item point to the configuration before saving it
        selectedItem.setConfig(currentItem);
        controller.applyDefaults(currentItem);

        currentItem.setProperty(STRINGS[68], String.valueOf(currentItem.getIndex()));
        currentItem.setProperty(STRINGS[67], String.valueOf(currentItem.getIndex()));

        saveItem(currentItem);
    }

    @Override
    public void onModuleAdded(ModuleConfiguration config) {
        // Only unit-type configurations are reported to the cabinet controller as changed.
        if (HwModelConstants.UNIT_TYPE.equals(config.getType())) {
            cabinetController.onAssetChanged(config);
        }
    }

    @Override
    public void onModuleRemoved(ModuleConfiguration config) {
        // Only unit-type configurations are reported to the cabinet controller as deleted.
        if (HwModelConstants.UNIT_TYPE.equals(config.getType())) {
            cabinetController.onAssetDeleted(config);
        }
    }

    @Override
    protected void updateItemState(SelectionItem item, ModuleConfiguration config) {
        // State handling comes from the base class.
        super.updateItemState(item, config);

        BtsUnit unit = (BtsUnit) module2.getHwModel();
        if (unit == null) {
            return;
        }
    }

    @Override
    public JToggleButton getToggleButton() {
        return null;
    }

    @Override
    public List<? extends GpsTreeNode> getSubModules() {
        // Reports no sub-modules, matching getSubModuleCount.
        return Collections.EMPTY_LIST;
    }

    @Override
    public int getSubModuleCount() {
        return 0;
    }

    @Override
    public GpsTreeNode getCabinetModule() {
        // Finds the cabinet node by module2's number.
        return cabinetController.findNodeByNumber(module2.getNumber());
    }

    @Override
    public int getExtraCount() {
        return 0;
    }

    private ModuleConfiguration getFirstConfiguration(ModuleView view) {
        // The view must have a hardware model whose user object is a ModuleConfiguration;
        // otherwise this throws.
        return (ModuleConfiguration) view.getModule().getHwModel().getUserObject();
    }

    private void setModuleSlot(ModuleView view, int value) {
        // Writes the index into the view module's XML settings, the same value createIndoorModule
        // set to 2.
        XmlComponent2 xml = view.getModule().getXmlComponent();
        ModuleConfig config = xml.getSettings();
        config.setIndex(value);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The event source must be a SlotPanel whose selected item is a SelectionItem.
        SlotPanel panel = (SlotPanel) e.getSource();
        SelectionItem selectedItem = (SelectionItem) panel.getSelectedItem();

        // Separator entries are not selectable and are ignored.
        if (selectedItem.isSeparator()) {
            return;
        }

        // Sub-configurations of the active view's configuration are collected before anything is
        // changed.
        collectSubConfigs(getCurrentConfiguration());

        cabinetController.setHWSelectionItem(selectedItem);
        ModuleConfiguration currentConfig = null;
        if (panel.getModule() != null) {
            HardwareItem item = (HardwareItem) panel.getModule().getHwModel();
            if (item != null) {
                currentConfig = item.getModuleConfiguration();
                cabinetConfig = currentConfig;
            }
        }

        String className = "";
        if (selectedItem.getValue().getClass().getName() != null) {
            className = selectedItem.getValue().getClass().getName();
        }
        // A value of a different class than the current module, when that module is not a
        // ModuleRadio, starts a new selection. It is checked against cabinet capacity, both views
        // are reset with the first one active, slot 1 is chosen, and the pending index-3
        // configuration is dropped.
        if (!className.equalsIgnoreCase(module.getClass().getName()) && !(module instanceof ModuleRadio)) {
            // The overload check runs first, and the full-for-type check only when not overloaded.
            // Each dialog aborts the selection unless the user picks the option that matches its
            // translated key.
            boolean overloaded = isCabinetOverloaded(selectedItem);
            if (!overloaded && isCabinetFullForType(selectedItem)) {
                String info = buildInfoMessage(selectedItem, currentConfig);
                if (!info.equals(translator.translate(STRINGS[18]))) {
                    return;
                }
            }
            if (overloaded) {
                String info = buildWarningMessage(selectedItem, currentConfig);
                if (!info.equals(translator.translate(STRINGS[19]))) {
                    return;
                }
            }
            // The rel4 view is switched off in the cabinet controller and the first view becomes
            // active, so the following comparison with lastSelectedView may swap positions back.
            rel4ViewActive = true;
            // reset first selection if new item selected
            ((Rel4ModuleSystemIndoor) firstModuleView.getModule()).setSelectedModule(false);
            ((Rel4ModuleSystemIndoor) secondModuleView.getModule()).setSelectedModule(false);
            selectedView = firstModuleView;
            cabinetController.setRel4View(false);
            selectedItem.setSlot(1);
            clearOldSelection();
            currentConfig = null;
        } else {
            // A choice within the same module family makes the selector's enclosing view the
            // active one.
            selectedView = (ModuleView) panel.getParent().getParent();
        }

        // On a change of active view, the new view gets position 1 and XML index 1, and the other
        // gets position 2 and index 2. For example choosing the second view leaves the second at
        // position 1 and index 1 and the first at position 2 and index 2. Both views need hardware
        // models here.
        if (selectedView != lastSelectedView) {
            rel4ViewActive = true;
            lastSelectedView = selectedView;
            // select slot manually, just swap
            getFirstConfiguration(selectedView).setPosition(1);
            if (selectedView == firstModuleView) {
                getFirstConfiguration(secondModuleView).setPosition(2);
                setModuleSlot(secondModuleView, 2);
                setModuleSlot(firstModuleView, 1);
                if (HWSelectionModulePanel.testMode) {
                    getFirstConfiguration(firstModuleView).setPosition(2);
                    setModuleSlot(firstModuleView, 2);
                    setModuleSlot(secondModuleView, 1);
                }
            } else {
                getFirstConfiguration(firstModuleView).setPosition(2);
                setModuleSlot(firstModuleView, 2);
                setModuleSlot(secondModuleView, 1);
            }
        }

        // canSelect can still reject the choice after positions have been swapped.
        if (!canSelect(currentConfig, selectedItem)) {
            return;
        }
        // Only the two main selectors re-point the inherited module at the active view's module
        // before the item state is updated.
        if ((panel == firstModuleView.getMainSelectorComponent())
                || (panel == secondModuleView.getMainSelectorComponent())) {
            notifyConcurrentMode();
            // the selected view's module becomes the current one
            module = selectedView.getModule();
            updateItemState(selectedItem, currentConfig);
        }
        // Enabled states are updated for every accepted choice, including those from slot
        // selectors.
        updateEnabledStates(selectedItem);
    }

    private void clearOldSelection() {
        // choose config to delete
        ModuleConfiguration toDelete = null;
        // Takes the first pending configuration with index 3 and removes it from the cabinet
        // configuration and from cabinetConfig, which must be set when one is found.
        for (ModuleConfiguration config : pendingConfigs) {
            if (config.getIndex() == 3) {
                toDelete = config;
                cabinetController.getConfiguration().removeItem(config);
                cabinetConfig.removeChild(config);
                break;
            }
        }
        // clear config
        if (toDelete != null) {
            // Removal from pendingConfigs happens after the loop, because removing from a list
            // during a for-each over it would throw ConcurrentModificationException.
            pendingConfigs.remove(toDelete);
            onModuleRemoved(toDelete);
        }
    }

    private ModuleConfiguration getCurrentConfiguration() {
        ModuleConfiguration currentConfig = null;
        // Returns the configuration of the active view's main selector module, or null when there
        // is no module or no hardware model.
        if (getMainSelector().getModule() != null) {
            HardwareItem item = (HardwareItem) getMainSelector().getModule().getHwModel();
            if (item != null) {
                currentConfig = item.getModuleConfiguration();
            }
        }
        return currentConfig;
    }

    private boolean isCabinetOverloaded(SelectionItem selectedItem) {
        hasCabinetConfig = false;
        if (cabinetController.getCabinet().getConfiguration() == null) {
            return false;
        }
        // Counts every radio unit in the cabinet and sets hasCabinetConfig when any module with
        // slots has a non-zero slot state; the dialogs read that flag.
        List<ModuleConfiguration> configs = cabinetController.getCabinet().getConfiguration().getItems();
        int rUnits = 0;
        for (ModuleConfiguration config : configs) {
            if (HwModelChecks.isRadioUnit(config)) {
                rUnits++;
            }
            if (HwModelChecks.isModuleWithSlot(config) && SelectionUtil.getSlotState(config) != 0) {
                hasCabinetConfig = true;
            }
            if (HWSelectionModulePanel.testMode) {
                break;
            }
        }

        // The limit is a property of the catalogue item for the selected model code, and parseInt
        // throws NumberFormatException if it is not an integer.
        String confKey = CommissioningCore.getInstance().getItem(selectedItem.getModelCode())
                .getProperty(STRINGS[36]);
        // Overloaded means strictly more radio units than the limit, so 4 units against a limit of
        // 3 gives true and 3 against 3 gives false.
        return rUnits > Integer.parseInt(confKey);
    }

    private boolean isCabinetFullForType(SelectionItem selectedItem) {
        hasCabinetConfig = false;
        if (cabinetController.getCabinet().getConfiguration() == null) {
            return false;
        }
        List<ModuleConfiguration> configs = cabinetController.getCabinet().getConfiguration().getItems();
        int rUnits = 0;
        // Radio units are not counted: one at index 3 sets the count to 3, otherwise it stays 0.
        // So with a limit of 2, a radio unit at index 3 gives true, and no such unit gives false
        // for any non-negative limit. Here hasCabinetConfig is set only for slot state 3.
        for (ModuleConfiguration config : configs) {
            if (HwModelChecks.isRadioUnit(config) && config.getIndex() == 3) {
                rUnits = 3;
            }
            if (HwModelChecks.isModuleWithSlot(config) && SelectionUtil.getSlotState(config) == 3) {
                hasCabinetConfig = true;
            }
            if (HWSelectionModulePanel.testMode) {
                break;
            }
        }

        // Reads a different catalogue property than the overload check; both reset
        // hasCabinetConfig, and because of short-circuit evaluation the warning dialog sees the
        // overload check's value.
        String confKey = CommissioningCore.getInstance().getItem(selectedItem.getModelCode())
                .getProperty(STRINGS[62]);
        return rUnits > Integer.parseInt(confKey);
    }

    public String buildWarningMessage(SelectionItem selectedItem, ModuleConfiguration currentItem) {
        String temp = translator.translate(STRINGS[58]);
        // The suffix is the translated note with a leading space when hasCabinetConfig is set, and
        // is empty otherwise. It goes into both the title and the message, together with the
        // display name, the model's limit and the current item's sequence.
        String suffix = hasCabinetConfig ? " " + temp : "";
        String title = ComponentUtils.formatText(translator.translate(STRINGS[60]), suffix);
        String limit = CommissioningCore.getInstance().getItem(selectedItem.getModelCode())
                .getProperty(STRINGS[59]);

        String message = translator.translate(STRINGS[56]);
        String messageFormatted = ComponentUtils.formatText(message, selectedItem.getDisplayName(), limit, suffix,
                currentItem.getSequence());

        String[] options = new String[] { translator.translate(STRINGS[61]), translator.translate(STRINGS[57]) };

        return DialogFactory.showDialog("", title, (Object) messageFormatted, options, 0, (ActionListener) null);
    }

    public String buildInfoMessage(SelectionItem selectedItem, ModuleConfiguration currentItem) {
        String temp = translator.translate(STRINGS[38]);
        String suffix = hasCabinetConfig ? " " + temp : "";
        String title = ComponentUtils.formatText(translator.translate(STRINGS[41]), suffix);
        // Same dialog shape as the warning, but the value in the message is a property of the
        // current item rather than the model's limit; the returned text is the chosen option.
        String unitValue = currentItem.getProperty(STRINGS[42]);

        String message = translator.translate(STRINGS[40]);
        String messageFormatted = ComponentUtils.formatText(message, selectedItem.getDisplayName(), unitValue, suffix,
                currentItem.getSequence());

        String[] options = new String[] { translator.translate(STRINGS[37]), translator.translate(STRINGS[39]) };

        return DialogFactory.showDialog("", title, (Object) messageFormatted, options, 0, (ActionListener) null);
    }

}
