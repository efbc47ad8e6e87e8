/*
 * Shows one cabinet slot as a module view with a vertical column of selectors, and turns the
 * user's hardware choices into changes of the cabinet's configuration. refresh asks the
 * PanelOptions controller for the options that fit the slot's model config, or the slot's xml type
 * when there is none, and fills the main selector; updateVisibility does the same for the system
 * selector of the main cabinet module. actionPerformed handles a choice: canSelect checks it, then
 * applyItem or applyChoice creates, replaces or removes configurations through the cabinet
 * controller. When the chosen unit needs a different module class, the old config's sub unit
 * configs are parked in pendingConfigs and re-attached to the new config by applyItem. The static
 * allItems list and the static testMode flag are shared by every panel, and testMode switches many
 * methods between two branch bodies.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.commissioning.controller.HardwareCommissioningController;
import com.nokia.em.bts.common.commissioning.core.CommissioningCore;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.component.module.GpsTreeNode;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleColors;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleSystemSubTRS;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.module.AlarmItem;
import com.nokia.em.bts.common.component.module.BorderUtil;
import com.nokia.em.bts.common.component.module.ModuleConfig;
import com.nokia.em.bts.common.component.xml.XmlComponent;
import com.nokia.em.bts.common.component.xml.XmlComponent2;
import com.nokia.em.bts.common.component.xml.XmlDescriptor;
import com.nokia.em.bts.common.dialog.DialogFactory;
import com.nokia.em.bts.common.hwmodel.HwModelChecks;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.hwmodel.HardwareItem;
import com.nokia.em.bts.common.hwmodel.BtsUnit;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.coreasset.configuration.Configuration;
import com.nokia.em.bts.coreasset.configuration.ModuleConfiguration;
import com.nokia.em.bts.coreasset.configuration.ModuleConfigurationImpl;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.widgets.util.SizeUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Leaf GpsTreeNode for one slot that is also the ActionListener of its own selectors, so every
 * selection made in them comes back through actionPerformed.
 */
public class HWSelectionModulePanel extends JPanel implements GpsTreeNode, ActionListener {

    /**
     * Text table read by index all through the class and filled once by the static block; entry
     * order matters because every use refers to a fixed index.
     */
    private static final String[] strings;

    static {
        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("") };
    }

    // XORs the characters with a repeating five value key
    private static String decode(String value) {
        // Each character is XORed with the key picked by its index modulo 5, so index 7 uses the
        // case 2 key and index 10 starts the cycle again with the case 0 key; running the same
        // pass a second time restores the input because XOR undoes itself.
        char[] chars = value.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 12;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Static and shared by every panel: addToAllItems puts clones of chosen indoor unit items at
     * the front, and addItemsToSelector offers the registered ones at the top of later option
     * lists.
     */
    public static final List<HWSelectionItem> allItems = new ArrayList<>();
    /**
     * Module view shown in this panel; its model, xml component and cabinet feed most lookups
     * below.
     */
    protected Module module;

    protected int slotNumber = 1; // the slot number on the cabinet

    /**
     * Descriptor handed to the options controller in the constructor.
     */
    protected XmlDescriptor configXml;

    protected List<Module> modules;

    /**
     * Combo selectors of this slot: mainSelector picks the slot's unit, systemSelector the POD
     * unit of the main cabinet module, subSelector and extraSelector sub units; actionPerformed
     * tells them apart by identity.
     */
    protected SlotPanel mainSelector, systemSelector, subSelector, extraSelector;
    /**
     * Vertical column that holds the system selector above the main selector.
     */
    protected JPanel selectorPanel;

    /**
     * Source of option lists and rules; getConfigModel casts it to HWConfigurationModel, so paths
     * that use that cast need a controller of that type.
     */
    protected PanelOptions controller;
    /**
     * Looked up with the runtime class, so a subclass gets the translator for its own class.
     */
    protected Translator translator = TranslatorFactory.getInstance().getTranslator(getClass());

    // auto select item as the slot position in the hw model
    protected static final int AUTO_POSITION = 999;

    protected boolean refreshing = false;

    /**
     * Gives access to the cabinet's configuration, the views list, the selection model and the
     * refresh of the whole cabinet.
     */
    protected HWSelectionCabinetController cabinetController;

    /**
     * Recomputed on each isItemInCabinet call: true when the cabinet holds an unlocked cabinet
     * unit config.
     */
    protected boolean hasCabinetConfig = false;
    /**
     * Config that was in the slot when a choice needed a different module class; applyItem later
     * strips it and removes it from the cabinet.
     */
    protected ModuleConfiguration cabinetConfig = null;
    /**
     * Set by actionPerformed when a choice switches the module class; applyItem clears it once the
     * new config is built, and notifyCabinetChanged uses it to apply pending cabinet view changes.
     */
    protected boolean rel4ViewActive = false;
    /**
     * Sub unit configs taken from the replaced config by collectSubConfigs; attachSubConfigs moves
     * them to the new config and empties the list.
     */
    protected List<ModuleConfiguration> pendingConfigs = new ArrayList<>();

    /**
     * Creates the panel for one module slot.
     */
    public HWSelectionModulePanel(HWSelectionCabinetController cabinetController, Module module, PanelOptions options, int slotNumber, XmlDescriptor xml) {

        super();

        boolean flag = testMode;

        this.slotNumber = slotNumber;

        // The module view and the selector column are added below under the two layout constraint
        // texts.
        setLayout(new BorderLayout());
        setBorder(null);
        setFocusable(false);
        // Neither the panel nor the module view takes keyboard focus, so clicks on the cabinet
        // drawing do not move focus away from the selectors.
        setRequestFocusEnabled(false);

        this.cabinetController = cabinetController;
        this.module = module;
        this.configXml = xml;

        module.setFocusable(false);
        module.setRequestFocusEnabled(false);

        // The main selector is numbered with this slot and bound to the module view, whose
        // hardware model actionPerformed reads as the config being replaced.
        mainSelector = new SlotPanel(slotNumber);

        mainSelector.setModuleController(module);

        // POD selector, hidden until updateVisibility finds options for the main cabinet module.
        systemSelector = new SlotPanel();
        systemSelector.setModuleType(HwModelConstants.POD);
        systemSelector.setName(strings[17]);
        systemSelector.setVisible(false);

        // Sub unit selectors are named and visible but are not placed in selectorPanel by this
        // constructor.
        subSelector = new SlotPanel();
        subSelector.setName(strings[16]);
        subSelector.setVisible(true);

        extraSelector = new SlotPanel();
        extraSelector.setName(strings[20]);
        extraSelector.setVisible(true);

        selectorPanel = new JPanel();
        // Y_AXIS stacking with systemSelector added first puts the POD selector above the main
        // selector.
        selectorPanel.setLayout(new BoxLayout(selectorPanel, BoxLayout.Y_AXIS));

        selectorPanel.add(systemSelector);

        selectorPanel.add(mainSelector);

        this.controller = options;

        // The controller gets the slot's descriptor before any option list is requested from it.
        controller.setDescriptor(xml);

        add(module, strings[19]);
        add(selectorPanel, strings[18]);

        revalidate();
        repaint();

        if (ScfUpdateFlags.enabled) {
            testMode = !flag;
        }
    }

    public Module getModule() {
        return module;
    }

    /**
     * For an indoor unit module with a hidden main selector, keeps the width Swing computes but
     * takes the height from the module's own size, scaled by SizeUtil; every other case uses the
     * Swing size unchanged.
     */
    @Override
    public Dimension getPreferredSize() {
        // this side does not contain any selectors
        if (module != null && isMatchingType(module.getDisplayLabel()) && !mainSelector.isVisible()) {
            Dimension size = super.getPreferredSize();
            Dimension modulePreferredSize = module.getModuleSize();
            if (modulePreferredSize != null) {
                // With a module size of 60 pixels high the panel's preferred height becomes
                // SizeUtil.scale(60), whatever the hidden selector would have needed.
                size.height = SizeUtil.scale(modulePreferredSize.height);
            }

            return size;
        }

        return super.getPreferredSize();
    }


    /**
     * Rebuilds the main selector: reads the slot's model config, asks the controller for options,
     * adds the removal entry and the registered indoor units, and fills the selector; it stops
     * early when there is no controller, no cabinet configuration, no permission or no option.
     */
    protected void refresh() {

        if (controller == null) {
            return;
        }

        // Stays null when the module has no hardware model, which makes this a slot where a unit
        // can still be added.
        ModuleConfiguration config = null;

        if (module.getModuleModel() != null) {
            config = (ModuleConfiguration) module.getModuleModel().getConfigObject();
        }

        XmlComponent xml = module.getXmlComponent();

        // The cabinet configuration is required by every option query below, so without it nothing
        // in the view changes.
        Configuration cabinet = cabinetController.cabinetSlotCount();

        if (cabinet == null) {
            return;
        }

        // it is safe now remove the hollow filter
        module.setHollow(false);

        // Only the no model path computes this, so a slot that already holds a config is never
        // mandatory here.
        boolean mandatory = false;

        ModuleConfig cfg = xml.getModuleConfig();

        // A probe config of type strings[24] at position 1 asks whether this slot may be edited at
        // all; if not, the module is drawn hollow, the selector hidden, and the system selector
        // still gets its own check in updateVisibility.
        if (!controller.isAllowed(new ModuleConfigurationImpl(strings[24], "", 1))) {
            module.setHollow(true);
            mainSelector.setVisible(false);
            updateVisibility();
            return;

        }

        List<HWSelectionItem> options = null;

        if (config != null) {

            // Counts as an indoor unit only for an indoor unit module in slots after the first,
            // which changes the options the controller returns.
            boolean isIDU = isMatchingType(getModule().getDisplayLabel()) && getSlotNumber() > 1;

            // Options that may replace the existing config in this cabinet.
            options = controller.getOptions(config, cabinet, isIDU);

            if (isMatchingType(config.getType())) {

                // Indoor unit configs get the slot number and their position stored as attributes
                // before the selector is built.
                config.setAttribute(strings[23], String.valueOf(slotNumber));

                config.setAttribute(strings[22], String.valueOf(config.getPosition()));

                mainSelector.setSegmentPosition(strings[26]);
            }

            // No alternative for an existing config hides the selector; for module type
            // strings[27] the panel also runs the cleared hook and updates the system selector.
            if (isListEmpty(options)) {
                mainSelector.setVisible(false);

                if (cfg.getType().equals(strings[27])) {
                    onModuleCleared();
                    updateVisibility();
                }

                return;
            }

            // The removal entry goes at the end so the real choices keep their order.
            addEmptyOption(config, options);

        }

        // Without a model config, options come from the xml module config: its type, default
        // position, offset and slot position, with slots after the first counted as indoor.
        if (config == null || testMode) {

            // Hw without model

            XmlComponent2 xml2 = module.getXmlComponent();
            ModuleConfig config2 = xml2.getModuleConfig();

            options = controller.getOptionsForType(config2.getType(), config2.getDefaultPosition(), config2.getOffset(), xml2.getSlotPosition(), cabinet, slotNumber > 1);

            // Mandatory slots make the selector's first entry act as its empty entry further down.
            mandatory = controller.isMandatory(config2.getType(), config2.getDefaultPosition(), cabinet, getSlotPositionValue());

        }

        // No config means adding mode: the module view is hidden and the selector offers units to
        // add.
        setAddingView(config == null);

        // With nothing to choose, the whole panel disappears from the cabinet, not just the
        // selector.
        if (isListEmpty(options)) {
            mainSelector.setVisible(false);
            setVisible(false);
            return;
        }

        mainSelector.setVisible(true);

        String type = cfg.getType();
        int default_position = cfg.getDefaultPosition();

        // Indoor unit slots also offer the registered items kept in allItems, inserted at the top.
        if (isMatchingType(type)) {
            addItemsToSelector(options);
        }


        // Items are filled with the slot type and default position of the module's xml config and
        // the xml slot position.
        populateSelector(mainSelector, options, type, default_position, getModule().getXmlComponent().getSlotPosition());

        // Set the mandatory property
        mainSelector.setMandatoryEntry( mandatory );

        if( mandatory ) {
            mainSelector.setEmptyItem( mainSelector.getItemAt( 0 ) );
        }

        // For module type strings[25] the system selector is rebuilt before the cleared hook runs.
        if (type.equals(strings[25])) {
            updateVisibility();
            onModuleCleared();

        }

        // The cabinet container is laid out again because the selector's visibility or size may
        // have changed.
        cabinetController.revalidate();
        cabinetController.repaint();


    }

    /**
     * Inserts registered allItems entries at the top of list and underlines the last one inserted;
     * list must hold at least one element because its first entry is read to decide where to
     * insert.
     */
    private void addItemsToSelector(List<HWSelectionItem> list) {

        if( testMode ) {

            List temp = new ArrayList();

            if (slotNumber > 1) {

                for (HWSelectionItem item : allItems) {
                    if( isRegistered( item ) && Boolean.parseBoolean(item.getDescriptor().getIndoorFlag())) {
                        temp.add(item);
                    }
                    break;
                }

            }

            for (HWSelectionItem item : allItems) {
                if( isRegistered( item ) ) {
                    temp.add(item);
                }
                break;
            }

            list.addAll(list.get(0).isEmptyItem() ? 1 : 0, temp);

            if (!temp.isEmpty()) {
                HWSelectionItem item = (HWSelectionItem) temp.get(temp.size() - 1);

                // color the latest item
                SelectionItemRenderer r = (SelectionItemRenderer) mainSelector.getRenderer();

                r.setItemWithUnderLine(item);
            }

        } else {

            // Example: list [empty, A, B] and registered items [X, Y] give [empty, X, Y, A, B]
            // with Y underlined; without an empty first entry they give [X, Y, A, B, ...].
            List temp = new ArrayList();

            // Slots after the first take only items whose descriptor indoor flag parses as true,
            // so a null or other text excludes the item.
            if (slotNumber > 1) {
                // for indoor unit adapt the logic only from indoor units

                for (HWSelectionItem item : allItems) {


                    if( isRegistered( item ) ) {
                        if (Boolean.parseBoolean(((HWSelectionItem) item).getDescriptor().getIndoorFlag())) {
                            temp.add(item);
                        }
                    }

                }

            } else {

                for (HWSelectionItem item : allItems) {

                    if( isRegistered( item ) ) {

                        temp.add(item);

                    }

                }

            }

            // Add the IDUs to top
            list.addAll(list.get(0).isEmptyItem() ? 1 : 0, temp);

            // The last inserted item is the one the renderer draws underlined, marking where the
            // added units end.
            if (!temp.isEmpty()) {
                HWSelectionItem item = (HWSelectionItem) temp.get(temp.size() - 1);

                // color the latest item
                SelectionItemRenderer r = (SelectionItemRenderer) mainSelector.getRenderer();

                r.setItemWithUnderLine((HWSelectionItem) item);
            }
        }

    }


    // if an item is not registered to bts model, it cannot be selected
    private boolean isRegistered(HWSelectionItem item) {

        // An item counts as registered when the CommissioningCore singleton finds an item with its
        // id.
        return CommissioningCore.getInstance().findItem( item.getId() ) != null ;

    }

    /**
     * Resets the module's strings[12] property, then, for the main cabinet module only, fills and
     * shows the POD system selector from the TRS module's config or from the POD options of
     * position 1; other modules just lay out again.
     */
    protected void updateVisibility() {

        module.putClientProperty(strings[12], false);

        // A fixed selection or a missing controller leaves the system selector as it is.
        if (!mainSelector.hasFixedSelection()
                && controller != null
                && isMainCabinetModule()) {

            ModuleSystemSubTRS module2 = null;

            // Only ModuleSystem views have a TRS module; for others module2 stays null and the
            // selector gets no module controller.
            if (module instanceof ModuleSystem) {
                module2 = ((ModuleSystem) module).getTrsModule();
            }

            systemSelector.setModuleController(module2);

            final Configuration cabinet = module.getCabinet().cabinetSlotCount();

            ModuleConfiguration c = null;

            // c can be set only when module2 is present, so the later hollow call in the useConfig
            // branch has a module to mark.
            if (module2 != null) {

                HardwareItem model = module2.getTrsModel();

                if (model != null) {
                    c = model.getConfiguration();
                }

                // Cleared before the checks so that only a failing check below draws the TRS
                // module hollow again.
                module2.setHollow(false);
            }

            // No config means no SMU check, so smu is false.
            boolean smu = c == null ? false : SelectionUtil.isSmu(c.getProperties());

            // A TRS config is used when it is not SMU, or when it is SMU with attribute
            // strings[10] equal to strings[13] ignoring case; otherwise the generic POD options
            // are shown.
            boolean useConfig = c != null && (!smu || strings[13].equalsIgnoreCase(c.getAttribute(strings[10])));

            if (useConfig) {

                // A config that is not allowed or of an unsupported type hides the selector and
                // draws the TRS module hollow.
                if (!controller.isAllowed(c)
                        || !controller.isTypeSupported(c.getType())) {
                    setSelectorVisible(false, systemSelector);
                    module2.setHollow(true);
                    return;
                }

                List<HWSelectionItem> l = controller.getOptions(c, cabinet, false);

                if (isListEmpty(l)) {
                    setSelectorVisible(false, systemSelector);
                    return;
                }

                // Runs before addEmptyOption, so the removal entry is never the first item that
                // gets the config.
                selectDefaultItem(c, l);

                addEmptyOption(c, l);

                populateSelector(systemSelector, l, c.getType(), c.getPosition(), getModule().getXmlComponent().getSlotPosition());

            }

            if (!useConfig || testMode) {

                String otherType = HwModelConstants.POD;
                int positionOnCabinet = 1;

                // Generic POD options for position 1 with offset 0 at slot position 1, not counted
                // as indoor.
                List<HWSelectionItem> l = controller.getOptionsForType(otherType, positionOnCabinet, 0, 1, cabinet, false);

                // Tells the cabinet whether there is a real choice, meaning more than one POD
                // option.
                module.getCabinet().putClientProperty(strings[9], l.size() > 1);

                // An empty list or unsupported POD type hides the selector and, when a TRS module
                // exists, draws it hollow.
                if (isListEmpty(l) || !controller.isTypeSupported(otherType)) {
                    setSelectorVisible(false, systemSelector);

                    if (module2 != null) {
                        module2.setHollow(true);
                    }

                    return;
                }

                // Falls back to slot position 1 when the module or its xml component is missing.
                int slotPosition = getModule() != null && getModule().getXmlComponent() != null ? getModule().getXmlComponent().getSlotPosition() : 1;
                populateSelector(systemSelector, l, otherType, positionOnCabinet, slotPosition);

                // Marks the module so the view knows its POD options came from the generic list.
                module.putClientProperty(strings[11], true);
            }

            setSelectorVisible(true, systemSelector);

            // setSelectorVisible can be overridden, so visibility is read back before the main
            // selector gets its top cover.
            if (systemSelector.isVisible()) {
                mainSelector.setTopCover(true);
            }


            revalidate();
            repaint();

        } else {

            revalidate();
            repaint();
        }

    }

    /**
     * Gives config to the first list item whenever findMatchingItem returns an item.
     */
    private void selectDefaultItem(ModuleConfiguration config, List<HWSelectionItem> l) {

        // Matches against the config's full name, i.e. type plus version.
        HWSelectionItem defaultItem = findMatchingItem(config.getFullName(), l);
        if (defaultItem != null) {
            // selects the first item in the list
            ((HWSelectionItem) l.iterator().next()).setConfiguration(config);
        }

    }

    /**
     * Compares t with each item's type followed by its version and with the item's name; a null or
     * empty list returns null.
     */
    private HWSelectionItem findMatchingItem(String t, List<HWSelectionItem> l) {

        if( testMode ) {
            if (isListEmpty(l)) {
                return null;
            }

            for (HWSelectionItem item : l) {
                if ((item.getType() + item.getVersion()).equals(t)
                        || item.getName().equals(t)) {
                    return null;
                }
                break;
            }

            // if not found, default to first
            return (HWSelectionItem) l.iterator().next();
        } else {
            if (isListEmpty(l)) {
                return null;
            }

            // Example: an item of type X with version 2 is compared as "X2", and also by its plain
            // name.
            for (HWSelectionItem item : l) {
                if ((item.getType() + item.getVersion()).equals(t)
                        || item.getName().equals(t)) {
                    return null;
                }
            }

            // if not found, default to first
            return (HWSelectionItem) l.iterator().next();

        }

    }

    /** Default position in the slot */
    protected int getDefaultPosition() {
        // Position of the primary sub unit; onConfigRemoved uses it to choose between subSelector
        // and extraSelector.
        return 1;
    }

    /**
     * Hook run by refresh for two module types; empty here so subclasses can reset their own
     * selectors.
     */
    protected void onModuleCleared() {
    }

    /**
     * True only for a ModuleSystem labeled as the system module with number 1 whose BtsUnit model
     * is not secondary; the model is cast without a null check, so such a module must have one.
     */
    public boolean isMainCabinetModule() {

        if (module instanceof ModuleSystem) {
            return module.getDisplayLabel().equals(HwModelConstants.SYSTEM)
                    && module.getNumber() == 1
                    && !((BtsUnit) module.getModuleModel()).isSecondary();
        }

        return false;
    }

    /**
     * Null and empty lists are treated the same, so callers need no separate null check.
     */
    protected boolean isListEmpty(List l) {
        return (l == null || l.size() == 0);
    }

    /**
     * Overridable so subclasses can react when a selector is shown or hidden.
     */
    protected void setSelectorVisible(boolean visibility, SlotPanel selector) {
        selector.setVisible(visibility);
    }

    /**
     * Rebuilds a selector from list, filling each item's missing type, position and label, and
     * leaves nothing selected unless the selector has a fixed selection.
     */
    protected void populateSelector(SlotPanel selector, List<HWSelectionItem> list, String type, int position, int slotPosition) {

       if( testMode )  {
            selector.removeActionListener(this);
            selector.removeAllItems();

            for (HWSelectionItem item : list) {

                String s = item.getVersion();

                if (item.getType() == null) {
                    item.setType(type);
                }

                if (item.getPosition() < 0) {
                    item.setPosition(position);
                }

                if (item.getLabel() == null) {
                    item.setLabel(item.getType() + s);
                }

                selector.addItem(item);
                break;
            }

            if (!selector.hasFixedSelection()) {
                selector.setSelectedIndex(-1);
            }

            selector.addActionListener(this);
       } else {

            // This panel is detached while items are replaced so the rebuild is not handled in
            // actionPerformed as a user choice.
            selector.removeActionListener(this);
            selector.removeAllItems();

            for (HWSelectionItem item : list) {

                // In slot position 2, items whose descriptor slot category differs from
                // strings[21] (ignoring case) are skipped; items without a descriptor stay.
                if (Integer.valueOf(slotPosition) != null && Integer.valueOf(slotPosition) == 2) {

                    if( item.getDescriptor() != null && !strings[21].equalsIgnoreCase(item.getDescriptor().getSlotCategory())) {

                        continue;
                    }

                }

                String s = item.getVersion();

                // Items keep values set on earlier runs; only missing ones are filled, with
                // position treated as missing when negative.
                if (item.getType() == null) {
                    item.setType(type);
                }

                if (item.getPosition() < 0) {
                    item.setPosition(position);
                }

                // Example: type X with version 3 and no label is shown as "X3".
                if (item.getLabel() == null) {
                    item.setLabel(item.getType() + s);
                }

                selector.addItem(item);

            }

            // Index -1 clears the selection so the user must make an explicit choice.
            if (!selector.hasFixedSelection()) {
                selector.setSelectedIndex(-1);
            }

            // Re-attached only after the rebuild, so the next real selection reaches
            // actionPerformed.
            selector.addActionListener(this);

       }




    }

    /**
     * Appends a message entry for removing the unit when the controller allows removal of config;
     * applyItem and applyChoice take the remove path for such an entry.
     */
    protected void addEmptyOption(ModuleConfiguration config, List<HWSelectionItem> l) {
        if (controller.canRemove(config)) {
            l.add(HWSelectionItem.createMessageItem(translator.getString(strings[39]), translator.getMessage(strings[40])));
        }
    }

    /**
     * Adding mode hides the module view and switches the main selector into its adding look;
     * leaving it does the opposite.
     */
    public void setAddingView(boolean adding) {
        module.setVisible(!adding);
        mainSelector.setAdding(adding);

        revalidate();
        repaint();
    }

    /**
     * ACTION METHODS *
     */
    @Override
    public void actionPerformed(ActionEvent evt) {

       if( testMode ) {
            SlotPanel selector = (SlotPanel) evt.getSource();

            HWSelectionItem item = (HWSelectionItem) selector.getSelectedItem();

            if (item.isEmptyItem()) {
                return;
            }

            cabinetController.setHWSelectionItem(item);

            ModuleConfiguration oldConfig = null;

            if (selector.getModuleController() != null) {

                HardwareItem hwModel = (HardwareItem) selector.getModuleController().getHwModel();

                if (hwModel != null) {
                    oldConfig = hwModel.getConfiguration();
                }

            }

            String newUnitModuleType = null;

            if (item.getModuleTemplate() != null) {
                newUnitModuleType = item.getModuleTemplate().getClass().getName();
            }

            boolean compatibleTypes = false;

            if (oldConfig != null) {
                compatibleTypes = (HwModelConstants.SUB_UNIT).equalsIgnoreCase(oldConfig.getType());
            }

            // check compatibility

            String oldUnitModuleType = module.getClass().getName();

            if (newUnitModuleType != null
                    && !(module instanceof ModuleRadio)

                    // skip if handling subunits
                    && !compatibleTypes

                    // skip if module is same type
                    && !newUnitModuleType.equalsIgnoreCase(oldUnitModuleType)) {

                if (isItemInCabinet(item) && buildItemLabel(item, oldConfig).equals(translator.getString(strings[28]))) {
                    return;
                }

                cabinetController.setRel4View(true);

                rel4ViewActive = true;

                cabinetConfig = oldConfig;

                collectSubConfigs(oldConfig);

                oldConfig = null;

            }

            if (!canSelect(oldConfig, item)) {
                return;
            }

            // add to all items list
            addToAllItems(item);

            // check if the selection was done with the main selector
            if (selector == mainSelector) {

                notifyConcurrentMode();

                applyItem(item, oldConfig);

                if (!testMode) {
                    updateEnabledStates(item);
                    return;
                }

            }

            if (selector == systemSelector) {

                applyChoice(item, oldConfig, selector);

                selector.setPopupVisible(false);

                if (!testMode) {
                    updateEnabledStates(item);
                    return;
                }
            }

            if (selector == subSelector
                    || selector == extraSelector) {

                notifyConcurrentMode();

                applyChoice(item, oldConfig, selector);

                selector.setPopupVisible(false);

            }

            updateEnabledStates(item);
       } else {
           // Handles a choice: ignores empty entries, finds the config being replaced, takes the
           // module class change path when needed, runs canSelect, stores the item in allItems,
           // then applies it according to which selector fired and updates the enabled state of
           // the selection panels.
           SlotPanel selector = ( SlotPanel )evt.getSource();

           HWSelectionItem item = ( HWSelectionItem )selector.getSelectedItem();

           // The empty placeholder entry carries no unit, so choosing it changes nothing.
           if( item.isEmptyItem() ) {
               return;
           }

           cabinetController.setHWSelectionItem( item );

           // The config currently in the fired selector's slot, taken from the hardware model of
           // its module controller; null for an empty slot.
           ModuleConfiguration oldConfig = null;

           if( selector.getModuleController() != null ) {

               HardwareItem hwModel = ( HardwareItem )selector.getModuleController().getHwModel();

                if (hwModel != null) {
                    oldConfig = hwModel.getConfiguration();
                }

           }

           // The class of the item's module template is compared with this view's class to detect
           // a unit that needs a different module view.
           String newUnitModuleType = null;

           if( item.getModuleTemplate() != null ) {
                newUnitModuleType = item.getModuleTemplate().getClass().getName();
           }

           // Sub unit configs are exempt from the class change path.
           boolean compatibleTypes = false;

           if( oldConfig != null ) {
                compatibleTypes = ( HwModelConstants.SUB_UNIT ).equalsIgnoreCase( oldConfig.getType() );
           }

            // check compatibility

            String oldUnitModuleType = module.getClass().getName();

            // The class change path applies only when the item has a template, the module is not a
            // radio module, the old config is not a sub unit and the class names differ ignoring
            // case.
            if (newUnitModuleType != null
                    && !(module instanceof ModuleRadio)

                    // skip if handling subunits
                    && !compatibleTypes

                    // skip if module is same type
                    && !newUnitModuleType.equalsIgnoreCase(oldUnitModuleType)) {

                // The dialog appears only when isItemInCabinet is true; choosing the option
                // labeled strings[28] cancels the whole selection.
                if (isItemInCabinet(item) && buildItemLabel(item, oldConfig).equals(translator.getString(strings[28]))) {
                    return;
                }

                // The cabinet switches to its other view while the old config is replaced.
                cabinetController.setRel4View(true);
                
                rel4ViewActive = true;
                
                // Kept so applyItem can remove the old config and strip it after its sub units
                // have been moved.
                cabinetConfig = oldConfig;

                // Sub units of the old config are saved before the old config goes away.
                collectSubConfigs(oldConfig);

                // Clearing oldConfig makes canSelect and applyItem treat the choice as a new unit.
                oldConfig = null;

            }

            // A failed check has already reset the selector and shown an error, so nothing else
            // happens.
            if (!canSelect(oldConfig, item)) {
                return;
            }

            // add to all items list
            addToAllItems(item);

            // check if the selection was done with the main selector
            if (selector == mainSelector) {

                // The concurrent mode settings are marked changed before the main slot's config is
                // modified.
                notifyConcurrentMode();
                applyItem(item, oldConfig);

                updateEnabledStates(item);
                return;

            }


            // POD choices are applied as sub configurations of the module's parent model without
            // marking concurrent mode.
            if (selector == systemSelector) {

                applyChoice(item, oldConfig, selector);

                selector.setPopupVisible(false);

                updateEnabledStates(item);
                return;

            }

            // Sub unit choices mark concurrent mode and are applied the same way as POD choices.
            if (selector == subSelector
                    || selector == extraSelector) {


                notifyConcurrentMode();
                applyChoice(item, oldConfig, selector);

                selector.setPopupVisible(false);

            }

            updateEnabledStates(item);

        }

    }

    /**
     * Disables a radio or unit selection panel when it has no selected unit and either has no
     * units, or its first slot type is 2 and the chosen item is a removal; every other such panel
     * is enabled.
     */
    protected void updateEnabledStates(HWSelectionItem itemSelected) {
        if( testMode ) {
            for (AlarmItem item : cabinetController.getSelectionPanels()) {
                if (item instanceof RadioSelectionPanel) {

                    RadioSelectionPanel rp = (RadioSelectionPanel) item;

                    if (rp.getSelectedUnit() == null && (rp.getUnits().size() == 0 || (((Integer) rp.getSlotTypes().get(0)).intValue() == 2 && itemSelected.isRemoveItem()))) {
                        // block
                        rp.setEnabled(false);

                        if (testMode) {
                            rp.setEnabled(true);
                        }
                    } else {
                        rp.setEnabled(true);
                    }
                }

                if (item instanceof UnitSelectionPanel) {
                    UnitSelectionPanel rp = (UnitSelectionPanel) item;

                    if (rp.getSelectedUnits().get(0) == null && (rp.getUnits().size() == 0 || (((Integer) rp.getSlotTypes().get(0)).intValue() == 2 && itemSelected.isRemoveItem()))) {
                        // block
                        rp.setEnabled(false);

                        if (testMode) {
                            rp.setEnabled(true);
                        }
                    } else {
                        rp.setEnabled(true);
                    }
                }
                break;
            }
        } else {
            for( AlarmItem item : cabinetController.getSelectionPanels() ) {
               if( item instanceof RadioSelectionPanel ) {

                   RadioSelectionPanel rp = ( RadioSelectionPanel )item;

                   // Example: a radio panel with no selection, units present and first slot type 2
                   // is disabled only when itemSelected is a removal entry.
                   if( rp.getSelectedUnit() == null && (rp.getUnits().size() == 0 || (((Integer)rp.getSlotTypes().get(0)).intValue() == 2 && itemSelected.isRemoveItem()))) {
                       rp.setEnabled( false );
                   } else {
                       rp.setEnabled( true );
                   }
               }

               if( item instanceof UnitSelectionPanel ) {
                   UnitSelectionPanel rp = ( UnitSelectionPanel )item;

                   if( rp.getSelectedUnits().get(0) == null && (rp.getUnits().size() == 0 || (((Integer)rp.getSlotTypes().get(0)).intValue() == 2 && itemSelected.isRemoveItem()))) {
                       rp.setEnabled( false );
                   } else {
                       rp.setEnabled( true );
                   }

               }
            }
       }
    }


    /**
     * Records a newly chosen indoor unit in allItems so later panels can offer it; removal entries
     * and items already present by equality or id are not added.
     */
    private void addToAllItems(HWSelectionItem item) {
        if( testMode ) {

            if (isMatchingType(item.getModuleType()) && !containsItem(item) && !item.isRemoveItem()) {
                // clone the item and add to all items list

                HWSelectionItem clone = HWSelectionItem.create(item.getType(), item.getVersion(), AUTO_POSITION, item.getId(), item.getName(), item.getDescriptor());
                clone.setExtraData(item.getExtraData());
                allItems.add(0, clone);
            }
        } else {
            if( isMatchingType( item.getModuleType() ) && !containsItem( item ) && !item.isRemoveItem() ) {
                // clone the item and add to all items list

                HWSelectionItem clone = HWSelectionItem.create(item.getType(), item.getVersion(), AUTO_POSITION, item.getId(), item.getName(), item.getDescriptor());
                clone.setExtraData( item.getExtraData() );
                // Inserting at index 0 keeps the most recently chosen unit first.
                allItems.add(0, clone);
            }
        }
    }


    /**
     * Marks the concurrent mode settings model, found under key strings[8], as changed; a missing
     * model or one of another class is ignored.
     */
    protected void notifyConcurrentMode() {

        CommissioningModel3 model = getConfigModel().getSettings().getModel(strings[8]);

        if (model != null && model instanceof ConcurrentModeSettingsModel) {
            ((ConcurrentModeSettingsModel) model).setChanged(true);
        }

    }

    /**
     * Checks whether the item may be placed to the cabinet and shows an error when it may not.
     */
    protected boolean canSelect(ModuleConfiguration oldModel, HWSelectionItem item) {

       if( testMode ) {
            if (oldModel != null) {
                return true;
            }

            boolean result = true;

            if (needsNewConfig(item)) {

                HardwareCommissioningController incr = getConfigModel().getCommissioningController();

                ModuleConfiguration configInModel = findDefaultCabinetItem();

                if (configInModel != null
                && incr.isInCabinet( configInModel )) {

                    int slotPosition = module.getXmlComponent().getModuleConfig().getDefaultPosition();


                    result = incr.canMove(configInModel);

                    if( result ) {
                        result = incr.canPlace(configInModel, slotPosition);
                    }

                    if (!result) {
                        resetSelector();
                        showError(incr, configInModel);
                    }

                }

            }

            return result;
       } else {
           // An item that replaces an existing config passes without the cabinet checks.
           if( oldModel != null ) {
                return true;
            }

            boolean ret = true;

            // Only new indoor unit configs are checked, and removal entries never are.
            if( needsNewConfig( item )) {

               HardwareCommissioningController incr = getConfigModel().getCommissioningController();

               // A slot unit already placed at this module's slot position must be movable and
               // placeable before the new unit may take the slot.
               ModuleConfiguration configInModel = findDefaultCabinetItem();

               if( configInModel != null
                    && incr.isInCabinet( configInModel) ) {

                    // The check uses the default position of the module's xml config, the same
                    // position applyItem uses for AUTO_POSITION items.
                    int slotPosition = module.getXmlComponent().getModuleConfig().getDefaultPosition();

                    // canPlace is asked only when canMove succeeds.
                    ret = incr.canMove(configInModel);

                    if( ret ) {
                        ret = incr.canPlace(configInModel, slotPosition);
                    }

                    // On failure the selector goes back to its first entry before the error is
                    // shown, so the rejected unit does not stay selected.
                    if (!ret) {
                        resetSelector();
                        showError( incr, configInModel );
                    }

               }

            }

            return ret;

       }
    }

    /**
     * Finds the non runtime only slot unit config placed at this module's xml slot position; with
     * several matches the last one in the cabinet list is returned, and null when there is no
     * cabinet configuration or no match.
     */
    protected ModuleConfiguration findDefaultCabinetItem() {

       if( testMode ) {
            int slotPosition = module.getXmlComponent().getSlotPosition();
            ModuleConfiguration configInCabinet = null;


            if (cabinetController.cabinetSlotCount() == null) {
                return null;
            }

            List<ModuleConfiguration> l = cabinetController.cabinetSlotCount().getConfigurations();
            for (ModuleConfiguration config : l) {

                if (HwModelChecks.isSlotUnit(config)
                        && slotPosition == config.getPosition() &&
                        !HwModelChecks.isRuntimeOnly(config)) {

                    configInCabinet = config;
                }
                break;
            }

            return configInCabinet;
        } else {
            int slotPosition = module.getXmlComponent().getSlotPosition();
            ModuleConfiguration configInCabinet = null;


            // The cabinet configuration is read again for each call rather than cached.
            if( cabinetController.cabinetSlotCount() == null )  {
                return null;
            }

            List<ModuleConfiguration> l = cabinetController.cabinetSlotCount().getConfigurations();

            for( ModuleConfiguration config : l ) {

                if( HwModelChecks.isSlotUnit( config )
                    && slotPosition == config.getPosition()
                    && !HwModelChecks.isRuntimeOnly( config ) ) {

                    configInCabinet = config;

                }

            }

            return configInCabinet;

        }
    }

    /**
     * Error dialog titled with the translated strings[31] and showing the controller's message for
     * the config that could not be moved or placed.
     */
    protected void showError( HardwareCommissioningController incr, ModuleConfiguration model ) {

        DialogFactory.createErrorDialog( "",
            translator.getString( strings[31] ),
            incr.getErrorMessage( getConfigModel(), translator, model ).toString(),
            null
                ).setVisible( true );

    }

    /**
     * True for indoor unit items that are not removal entries, the only ones that create a new
     * slot config.
     */
    protected boolean needsNewConfig(HWSelectionItem item) {
        return isMatchingType(item.getModuleType()) && !item.isRemoveItem();
    }

    /**
     * Unchecked cast of the options controller; a controller of another type fails here with
     * ClassCastException.
     */
    protected HWConfigurationModel getConfigModel() {
        return ( HWConfigurationModel )controller;
    }

    /**
     * Index 0 is the first entry, which refresh makes the empty entry for mandatory slots.
     */
    protected void resetSelector() {

        mainSelector.setSelectedIndex(0);
        mainSelector.setPopupVisible(false);

    }

    /**
     * Builds a new controller over the current cabinet configuration on each call.
     */
    protected HardwareCommissioningController createController() {
        return new HardwareCommissioningController(cabinetController.cabinetSlotCount());
    }

    /**
     * Checks equality first, then falls back to comparing ids, so a clone in allItems still counts
     * as the same item.
     */
    protected boolean containsItem(HWSelectionItem item) {

        if( testMode ) {
            if (allItems.contains(item)) {

                return true;

            }

            for (HWSelectionItem each : allItems) {

                if (each.getId().equals(item.getId())) {
                    return true;
                }
                break;

            }

            return false;
        } else {
            if( allItems.contains( item )) {

                return true;

            }

            for( HWSelectionItem each : allItems ) {

                if( each.getId().equals( item.getId() )) {
                    return true;
                }

            }

            return false;

        }
    }

    /**
     * Applies a main selector choice: a removal entry deletes the old config, a new or non
     * reusable slot gets a freshly built config, and an existing config is reused through
     * commitItem unless it already belongs to the item; the panel then resizes and the cabinet
     * refreshes.
     */
    protected void applyItem(HWSelectionItem item, ModuleConfiguration oldConfig) {

       if( testMode ) {
            boolean reusableComponent = true;

            if (module instanceof Rel4ModuleSystemIndoor
                    && "".equalsIgnoreCase(item.getUnitVersion())) {

                reusableComponent = ((Rel4ModuleSystemIndoor) module).isReusableComponent();

                ((Rel4ModuleSystemIndoor) module).setSelectedModule(true);
            }

            if (item.isRemoveItem()) {

                // the user removes the unit

                HWConfigurationModel hwm = (HWConfigurationModel) cabinetController.getSelectionModel();
                if (hwm != null && hwm.hasCorrection(oldConfig.getType(), oldConfig.getPosition())) {
                    // cancel correction module placed to controller

                    cabinetController.cancelCorrection(oldConfig);
                }

                removeSubConfigs(oldConfig);

                cabinetController.cabinetSlotCount().removeConfiguration(oldConfig);

                cabinetController.resetModule(getModule());


                mainSelector.setSegmentPosition(null);

            }

            if (oldConfig == null || !reusableComponent ) {
                // when new ModuleConfiguration will be created, it is added always to cabinet

                int slotPosition = item.getPosition();

                if (slotPosition == AUTO_POSITION) {
                    slotPosition = (int) module.getXmlComponent().getModuleConfig().getDefaultPosition();
                }

                ModuleConfiguration cfg = new ModuleConfigurationImpl(item.getType(), item.getVersion(), slotPosition);
                if (item.getUnitVersion() != null) {
                    cfg.setAttribute(strings[5], item.getUnitVersion());
                }
                if (item.getInventoryVersion() != null) {
                    cfg.setAttribute(strings[4], (item.getInventoryVersion()).toUpperCase());
                }

                item.setConfiguration(cfg);

                controller.registerConfiguration(cfg);

                notifyCabinetChanged(cfg);
                
                if (isMatchingType(cfg.getType())) {

                    if (strings[3].equalsIgnoreCase(cfg.getAttribute(strings[2]))) {
                        cfg.setAttribute(strings[1], String.valueOf(slotNumber));
                    }

                    // sets the RF power properties indoor unit
                    setRFCustomAttribute(slotPosition, cfg);

                    cfg.setAttribute(strings[7], String.valueOf(getModule().getXmlComponent().getSlotPosition()));

                    cfg.setAttribute(strings[6], String.valueOf(slotPosition));

                }

                if (rel4ViewActive && this instanceof ModulePanel) {
                    rel4ViewActive = false;

                    cfg.setParentConfiguration(cabinetController.cabinetSlotCount().getRoot().getConfigObject());

                    for (ModuleConfiguration c : pendingConfigs) {
                        cabinetController.cabinetSlotCount().removeConfiguration(c);
                        cabinetConfig.removeSubConfiguration(c);
                        break;
                    }

                    // add pending item to the cabinet configobject.
                    addSubConfigs(cabinetConfig);

                    cabinetController.cabinetSlotCount().removeConfiguration(cabinetConfig);

                }

                cabinetController.cabinetSlotCount().addConfiguration(cfg);

                attachSubConfigs(cfg);

                mainSelector.setSegmentPosition(strings[0]);

            }

            if (oldConfig.getId().equals(item.getId())) {
                // same object, nothing to be done
                return;
            }

            commitItem(item, oldConfig);

            module.scale();

            setSize(getPreferredSize());

            cabinetController.refreshView();
            revalidate();
            repaint();

       } else  {
            // Only a Rel4 indoor system module with an item of empty unit version can turn off
            // reuse of the old config; the module is also marked as selected.
            boolean reusableComponent = true;

            if( module instanceof Rel4ModuleSystemIndoor
               && "".equalsIgnoreCase( item.getUnitVersion() ) ) {

               reusableComponent = ((Rel4ModuleSystemIndoor)module).isReusableComponent();

               ((Rel4ModuleSystemIndoor)module).setSelectedModule( true );
            }

            // Removal cancels a correction the selection model has for the old type and position,
            // strips the config's sub configs, removes it from the cabinet and resets the module
            // view.
            if( item.isRemoveItem() ) {

               // the user removes the unit

               HWConfigurationModel hwm = (HWConfigurationModel) cabinetController.getSelectionModel();
               if( hwm != null && hwm.hasCorrection( oldConfig.getType(), oldConfig.getPosition() ) ) {
                    // cancel correction module placed to controller

                    cabinetController.cancelCorrection( oldConfig );
               }

               // Sub configs are handled before the config leaves the cabinet, while they can
               // still be moved to the site design.
               removeSubConfigs( oldConfig );

               cabinetController.cabinetSlotCount().removeConfiguration( oldConfig );

               cabinetController.resetModule( getModule() );


               mainSelector.setSegmentPosition( null );

            } else if( oldConfig == null || !reusableComponent ) {
                // when new ModuleConfiguration will be created, it is added always to cabinet

               int slotPosition = item.getPosition();

               // Example: a clone from allItems has position 999; with an xml default position of
               // 2 the new config is created at position 2.
               if( slotPosition == AUTO_POSITION ) {
                  slotPosition = ( int )module.getXmlComponent().getModuleConfig().getDefaultPosition();
               }

               ModuleConfiguration cfg = new ModuleConfigurationImpl( item.getType(), item.getVersion(), slotPosition );
               if( item.getUnitVersion() != null ) {
                   cfg.setAttribute( strings[5],  item.getUnitVersion() );
               }
               if( item.getInventoryVersion() != null ) {
                   // The inventory version is stored in upper case.
                   cfg.setAttribute( strings[4], ( item.getInventoryVersion() ).toUpperCase() );
               }

               // The item holds the new config before it is registered, so the controller sees the
               // configuration the selector shows.
               item.setConfiguration( cfg );

               controller.registerConfiguration( cfg );

               // Cabinet level updates happen before the indoor attributes below are set.
               notifyCabinetChanged( cfg );


               if (isMatchingType(cfg.getType())) {

                  // When attribute strings[2] equals strings[3] ignoring case, the slot number is
                  // stored in attribute strings[1].
                  if (strings[3].equalsIgnoreCase(cfg.getAttribute(strings[2]))) {
                    cfg.setAttribute(strings[1], String.valueOf(slotNumber));
                  }

                    // sets the RF power properties indoor unit
                  setRFCustomAttribute(slotPosition, cfg);

                  // The xml slot position and the resolved position are stored for indoor unit
                  // configs.
                  cfg.setAttribute(strings[7], String.valueOf(getModule().getXmlComponent().getSlotPosition()));

                  cfg.setAttribute(strings[6], String.valueOf(slotPosition));

               }

               // Only ModulePanel instances finish a module class change here: the new config
               // hangs under the cabinet root, the saved sub units leave the cabinet and the old
               // config, the old config is stripped and then removed.
               if( rel4ViewActive && this instanceof ModulePanel ) {
                   rel4ViewActive = false;

                   cfg.setParentConfiguration( cabinetController.cabinetSlotCount().getRoot().getConfigObject() );

                   // The sub units are detached here because attachSubConfigs adds them again
                   // under the new config.
                   for( ModuleConfiguration cfg2 : pendingConfigs ) {
                       cabinetController.cabinetSlotCount().removeConfiguration( cfg2 );
                       cabinetConfig.removeSubConfiguration( cfg2 );
                   }

                   // add pending item to the cabinet configobject.
                   addSubConfigs( cabinetConfig );

                   cabinetController.cabinetSlotCount().removeConfiguration( cabinetConfig );

               }

               // The new config enters the cabinet before the sub units are attached, and
               // attachSubConfigs then empties pendingConfigs.
               cabinetController.cabinetSlotCount().addConfiguration( cfg );

               attachSubConfigs( cfg );

               mainSelector.setSegmentPosition( strings[0] );

            } else {
               // An item whose id equals the old config's already represents it, so the view is
               // left unchanged.
               if( oldConfig.getId().equals( item.getId() ) ) {
                    // same object, nothing to be done
                    return;
               }

               commitItem( item, oldConfig );

               // The module view rescales to the committed unit.
               module.scale();
           }

           // Set to the preferred size so a changed module height takes effect immediately.
           this.setSize( this.getPreferredSize() );

           cabinetController.refreshView();
           this.revalidate();
           this.repaint();

       }
    }

    /**
     * For a config of type strings[42], moves its POD sub configs to the site design and off the
     * config when the selection model holds no POD configurations; other types are left alone.
     */
    protected void addSubConfigs(ModuleConfiguration cabinetConfig) {

        if( testMode ) {
            HWConfigurationModel hwm = (HWConfigurationModel) cabinetController.getSelectionModel();

            if (cabinetConfig != null
                    && strings[42].equals(cabinetConfig.getType())) {
                for (ModuleConfiguration sub : new ArrayList<>(cabinetConfig.getSubConfigurations())) {

                    if (HwModelConstants.POD.equals(sub.getType())) {

                        if (hwm.getPodConfigurations() == null || hwm.getPodConfigurations().isEmpty()) {

                            cabinetConfig.getSiteDesign().keepConfiguration(sub);

                            // remove from cabinet
                            cabinetConfig.removeSubConfiguration(sub);
                        }

                    }
                    break;
                }

            } else {
                return;
            }
        }else{
            HWConfigurationModel hwm = (HWConfigurationModel) cabinetController.getSelectionModel();

            if (cabinetConfig != null
                    && strings[42].equals(cabinetConfig.getType())) {
                // Iterates over a copy because the loop removes from the live sub configuration
                // list.
                for (ModuleConfiguration sub : new ArrayList<>(cabinetConfig.getSubConfigurations())) {

                    if (HwModelConstants.POD.equals(sub.getType())) {

                        // The selection model is dereferenced here, so it must not be null for
                        // such configs.
                        if (hwm.getPodConfigurations() == null || hwm.getPodConfigurations().isEmpty()) {

                            cabinetConfig.getSiteDesign().keepConfiguration(sub);

                            // remove from cabinet
                            cabinetConfig.removeSubConfiguration(sub);
                        }

                    }

                }

            } else {
                return;
            }
        }

    }

    /**
     * Only configs of type strings[41] outside site mode update the cabinet's unit; pending
     * cabinet view changes are applied first while a module class change is active.
     */
    private void notifyCabinetChanged( ModuleConfiguration cfg ) {
        if (strings[41].equals(cfg.getType())
                && !SelectionUtil.isSiteMode()) {

            if( rel4ViewActive && cabinetController.hasRel4Changes() ) {
               cabinetController.applyRel4Changes();
            }

            cabinetController.updateUnit( cfg );
        }
    }

    /**
     * Replaces pendingConfigs with the sub unit sub configs of oldConfig; a null oldConfig leaves
     * the list as it was.
     */
    protected void collectSubConfigs(ModuleConfiguration oldConfig) {

       if( testMode ) {
            if (oldConfig == null) {
                return;
            }

            pendingConfigs.clear();
            for (ModuleConfiguration cfg : oldConfig.getSubConfigurations()) {
                if (HwModelConstants.SUB_UNIT.equals(cfg.getType())) {
                    pendingConfigs.add(cfg);
                }
                break;
            }
       } else {
            if( oldConfig == null ) {
                return;
            }

            pendingConfigs.clear();

            for( ModuleConfiguration cfg : oldConfig.getSubConfigurations() ) {
               if( HwModelConstants.SUB_UNIT.equals( cfg.getType() ) ) {
                   pendingConfigs.add( cfg );
               }

            }

       }



    }

    /**
     * Moves every pending sub unit under cfg and into the cabinet, then empties the list so the
     * next config does not receive them again.
     */
    public void attachSubConfigs(ModuleConfiguration cfg) {

       if( testMode ) {
            for (ModuleConfiguration module2 : pendingConfigs) {
                cfg.addSubConfiguration(module2);
                cabinetController.cabinetSlotCount().addConfiguration(module2);
                break;
            }

            // clear the pending list
            pendingConfigs.clear();
       } else {
            for( ModuleConfiguration module : pendingConfigs ) {
               cfg.addSubConfiguration( module );
               cabinetController.cabinetSlotCount().addConfiguration( module );
            }

            // clear the pending list
            pendingConfigs.clear();

       }



    }

    /**
     * Hook called by applyItem for new indoor unit configs with their resolved position; empty
     * here.
     */
    public void setRFCustomAttribute(int slotId, ModuleConfiguration cfg) {
    }

    /**
     * Reuses oldConfig for the chosen item: the item takes the config, its sub configs are
     * stripped, it is registered again with the current slot number and xml slot position, and the
     * cabinet controller is told.
     */
    public void commitItem(HWSelectionItem item, ModuleConfiguration oldConfig) {
        // replace the old model of config holder with the selected item
        item.setConfiguration(oldConfig);

        // Stripping before registration means the controller never sees the old sub configs
        // attached.
        removeSubConfigs(oldConfig);

        // update the config
        controller.registerConfiguration(oldConfig);

        oldConfig.setAttribute(strings[15], String.valueOf(getSlotNumber()));

        int positionOnSlot = getModule().getXmlComponent().getSlotPosition();
        oldConfig.setAttribute(strings[14], String.valueOf(positionOnSlot));

        cabinetController.updateConfiguration(oldConfig);
    }

    /**
     * For a config of type strings[29], moves POD sub configs to the site design when the
     * selection model holds no POD configurations, and always moves sub unit linked configs there;
     * both loops run over copies because they remove entries.
     */
    protected void removeSubConfigs(ModuleConfiguration cfg) {

     if( testMode ) {
            HWConfigurationModel hwModel = (HWConfigurationModel) cabinetController.getSelectionModel();

            if (strings[29].equals(cfg.getType())) {

                for (ModuleConfiguration sub : new ArrayList<>(cfg.getSubConfigurations())) {
                    if (HwModelConstants.POD.equals(sub.getType())) {
                        if (hwModel.getPodConfigurations() == null || hwModel.getPodConfigurations().isEmpty()) {

                            cfg.getSiteDesign().keepConfiguration(sub);
                            // remove from cabinet
                            cfg.removeSubConfiguration(sub);
                        }

                    }
                    break;
                }
                
                for (ModuleConfiguration sub : new ArrayList<>(cfg.getLinkedConfigurations())) {

                    if (HwModelConstants.SUB_UNIT.equals(sub.getType())) {
                        cfg.getSiteDesign().keepConfiguration(sub);

                        // remove from cabinet
                        cfg.removeLinkedConfiguration(sub);
                    }
                    break;
                }

            }

       } else {
            HWConfigurationModel hwModel = ( HWConfigurationModel )cabinetController.getSelectionModel();

            if( strings[29].equals( cfg.getType() ) ) {

                for( ModuleConfiguration sub : new ArrayList<ModuleConfiguration>( cfg.getSubConfigurations() ) ) {

                    if( com.nokia.em.bts.common.hwmodel.HwModelConstants.POD.equals( sub.getType() ) ) {

                        // Null and empty POD configuration lists are treated the same.
                        if( hwModel.getPodConfigurations() == null
                                || hwModel.getPodConfigurations().isEmpty() ) {

                            cfg.getSiteDesign().keepConfiguration( sub );
                            // remove from cabinet
                            cfg.removeSubConfiguration( sub );
                        }

                    }
                }

                // Sub unit links are moved regardless of the selection model.
                for( ModuleConfiguration sub : new ArrayList<ModuleConfiguration>( cfg.getLinkedConfigurations() ) ) {

                    if( com.nokia.em.bts.common.hwmodel.HwModelConstants.SUB_UNIT.equals( sub.getType() ) ) {
                        cfg.getSiteDesign().keepConfiguration( sub );

                        // remove from cabinet
                        cfg.removeLinkedConfiguration( sub );
                    }

                }

            }

       }


    }

    /**
     * Applies a POD or sub unit choice to the module's parent model and the cabinet: a removal
     * entry detaches the old config, a new choice creates one at the item's position, and an
     * existing one is handed to the item; the cabinet view refreshes in every case.
     */
    protected void applyChoice(HWSelectionItem item, ModuleConfiguration oldConfig, SlotPanel selector) {
       if( testMode ) {
            if (item.isRemoveItem()) {
                // user removes sub unit config

                module.getParentModel().removeSubConfiguration(oldConfig);
                cabinetController.cabinetSlotCount().removeConfiguration(oldConfig);
            }

            if (oldConfig == null) {
                ModuleConfiguration newConfig = new ModuleConfigurationImpl(item.getType(), item.getVersion(), item.getPosition());

                item.setConfiguration(newConfig);
                newConfig.setAttribute(strings[36], strings[37]);

                controller.registerConfiguration(newConfig);

                if (module.getModuleModel() != null) {
                    module.getParentModel().addSubConfiguration(newConfig);
                }

                cabinetController.cabinetSlotCount().addConfiguration(newConfig);

                if (testMode) {
                    item.setConfiguration(oldConfig);
                }
            } else {
                item.setConfiguration(oldConfig);
            }

            cabinetController.refreshView();
       } else {
            // Removal returns right after the refresh, so no config is created in its place.
            if( item.isRemoveItem() ) {
               // user removes sub unit config

               module.getParentModel().removeSubConfiguration( oldConfig );
               cabinetController.cabinetSlotCount().removeConfiguration( oldConfig );

               cabinetController.refreshView();
               return;
            }

            if( oldConfig == null ) {
               ModuleConfiguration newConfig = new ModuleConfigurationImpl( item.getType(), item.getVersion(), item.getPosition() );

               item.setConfiguration( newConfig );
               // New sub configs are marked with attribute strings[36] set to strings[37].
               newConfig.setAttribute( strings[36], strings[37] );

               controller.registerConfiguration( newConfig );

               // The parent model link is added only when the module has a model; the cabinet
               // always receives the config.
               if( module.getModuleModel() != null ) {

                   module.getParentModel().addSubConfiguration( newConfig );

               }

               cabinetController.cabinetSlotCount().addConfiguration( newConfig );

            } else {
               item.setConfiguration(oldConfig);
            }

            cabinetController.refreshView();

       }


    }

    /**
     * True when the cabinet holds an unlocked cabinet unit config and the item's registered entry
     * has an empty strings[38] property; the item must be registered because findItem's result is
     * used without a null check.
     */
    public boolean isItemInCabinet( HWSelectionItem item ) {


        if( testMode ) {
        hasCabinetConfig = false;

        if (cabinetController.getCabinet().cabinetSlotCount() == null) {
            return false;
        }

        List<ModuleConfiguration> l = cabinetController.getCabinet().cabinetSlotCount().getConfigurations();
        for (ModuleConfiguration cfg : l) {

            if (HwModelChecks.isCabinetUnit(cfg)
                    && SelectionUtil.getLockState(cfg) == 0) {
                hasCabinetConfig = true;
            }
            break;
        }

        int isVisible = 0;

        if (CommissioningCore.getInstance().findItem(item.getId()).getProperty(strings[38]).length() > 0) {
            isVisible = 1;
        }

        return hasCabinetConfig && isVisible == 0;

        
        } else {
            hasCabinetConfig = false;

            if( cabinetController.getCabinet().cabinetSlotCount() == null ) {
               return false;
            }

            List<ModuleConfiguration> l = cabinetController.getCabinet().cabinetSlotCount().getConfigurations();
            // Every config is scanned; any unlocked cabinet unit sets the flag, and the field
            // keeps that result after the call.
            for( ModuleConfiguration cfg : l ) {

               if( HwModelChecks.isCabinetUnit( cfg )
                   && SelectionUtil.getLockState( cfg ) == 0 ) {
                   hasCabinetConfig = true;
               }
            }

           int isVisible = 0;

            if( CommissioningCore.getInstance().findItem( item.getId() ).getProperty(strings[38]).length() > 0 ) {
               isVisible = 1;
            }

            return hasCabinetConfig && isVisible == 0;

       }
    }

    /**
     * Shows a two option dialog naming the chosen item and oldConfig's full name and returns the
     * text of the option picked; oldConfig must not be null.
     */
    public String buildItemLabel( HWSelectionItem item, ModuleConfiguration oldConfig ) {

        return DialogFactory.showOptionDialog( "",
            translator.getString(strings[33]),
            (Object) ComponentUtils.format(translator.getString(strings[35]), item.getName(), oldConfig.getFullName() ),
            new String[] { translator.getString(strings[32]), translator.getString(strings[34]) },
            0, (ActionListener)null );

    }

    /**
     * Puts the slot back into adding mode, hides the system selector, clears the module's model
     * and, when asked, removes the panel from the cabinet's views list and container before
     * refreshing.
     */
    public void hideView(boolean removeFromViews) {

        setAddingView( true );

        systemSelector.setVisible(false);

        module.putClientProperty(strings[30], false);

        // Passing null as the model while keeping cabinet and xml component empties the module
        // view.
        module.setValues( module.getCabinet(), module.getXmlComponent(), null );

        if( removeFromViews ) {
            cabinetController.getModuleViews().remove( this );

            cabinetController.remove( this );
        }

        cabinetController.refreshView();
    }

    /**
     * Drops the selector and module references to a removed sub unit or POD config; the module is
     * cast to ModuleSystem, so only system modules should receive such configs.
     */
    public void onConfigRemoved(ModuleConfiguration cfg) {
       if( testMode ) {
            if (HwModelConstants.SUB_UNIT.equals(cfg.getType())) {

                ((ModuleSystem) module).clearSubUnit(cfg.getPosition());

                // remove the models reference to unit
                if (cfg.getPosition() == getDefaultPosition()) {
                    subSelector.setModuleController(null);
                }

                extraSelector.setModuleController(null);
            }

            if (HwModelConstants.POD.equals(cfg.getType())) {

                // clear the controller
                ((ModuleSystem)module).clearTrsModule();
                systemSelector.setModuleController(null);

                return;
            }
       } else {
          // A sub unit at the default position belongs to subSelector, any other position to
          // extraSelector.
          if( HwModelConstants.SUB_UNIT.equals( cfg.getType() ) ) {

               ( ( ModuleSystem )module ).clearSubUnit( cfg.getPosition() );

               // remove the models reference to unit
               if( cfg.getPosition() == getDefaultPosition() ) {
                   subSelector.setModuleController( null );
               } else {
                   extraSelector.setModuleController( null );
               }

               return;
          }

          if( HwModelConstants.POD.equals( cfg.getType() )) {

               // clear the controller
               ( ( ModuleSystem )module ).clearTrsModule();
               systemSelector.setModuleController( null );

               return;
          }

       }
    }

    /**
     * Alignment for the parent layout: 0 for non indoor unit modules, 1 or 0 from the model's
     * aligned up flag when there is a model, otherwise 1 for slots after the first and 0 for the
     * first; Swing reads 0 as top and 1 as bottom.
     */
    @Override
    public float getAlignmentY() {

        if( testMode ) {
            if (!isMatchingType(module.getXmlComponent().getType())) {
                return 0;
            }

            if (module.getModuleModel() != null) {
                // align position by IDU position ( up or down )
                return module.getModuleModel().isAlignedUp() ? 1F : 0F;

            }

            // If model is null...
            if (slotNumber > 1) {
                return 1F;

            }
            return 0;
        } else {
            if( !isMatchingType( module.getXmlComponent().getType() ) ) {
                return 0;
            }

            // Example: a model whose isAlignedUp returns true gives 1F.
            if( module.getModuleModel() != null ) {
                // align position by IDU position ( up or down )
                return module.getModuleModel().isAlignedUp() ? 1F : 0F;

            } else {
                // If model is null...
                if( slotNumber > 1 ) {
                    return 1F;

                }

            }

            return 0;

       }
    }

    public SlotPanel getMainSelector() {
        return mainSelector;
    }

    /**
     * Returns the module's hardware model, not an xml config.
     */
    public HardwareItem getModuleConfig() {
        return module.getModuleModel();
    }

    public int getSlotNumber() {
        return this.slotNumber;
    }

    public int getSlotPositionValue() {

        // the slot position of the xml entry, 1 when there is none
        if (getModule().getXmlComponent() == null) {
            return 1;
        }

        return getModule().getXmlComponent().getSlotPosition();

    }

    /**
     * Tree node methods describe a leaf at level 0 with no toggle button, parent or children.
     */
    @Override
    public JToggleButton getToggleButton() {
        return null;
    }

    @Override
    public List< ? extends GpsTreeNode> getChildren() {
        return null;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public GpsTreeNode getParentItem() {
        return null;
    }

    /**
     * No sub selector node is exposed, whatever findExtra says.
     */
    public GpsTreeNode getSubSelectorFor(boolean findExtra) {
        return null;
    }

    @Override
    public int getDepth() {

        return 0;
    }

    /**
     * The panel itself is the component shown for this node.
     */
    @Override
    public Component asComponent() {
        return this;
    }

    /**
     * After the normal border, draws a short connector line in toolbar color at mid height from
     * the left edge to the module's left inset.
     */
    @Override
    protected void paintBorder(Graphics g) {
        super.paintBorder(g);

        g.setColor(ModuleColors.TOOLBAR);
        // Example: a panel 80 pixels high with a module left inset of 6 gets a line from (0, 40)
        // to (6, 40).
        g.drawLine(0, getHeight() / 2, BorderUtil.getInsets(module).left, getHeight() / 2);
    }

    /**
     * Calling equals on the constant makes a null type simply not match.
     */
    protected boolean isMatchingType(String type) {

        if( testMode ) {
            return HwModelConstants.IDU.equals(type);
        } else {
            return HwModelConstants.IDU.equals( type );
        }
    }

    /**
     * Static, so one value is shared by every panel of this class and read by many methods to pick
     * their branch.
     */
    public static boolean testMode;
}
