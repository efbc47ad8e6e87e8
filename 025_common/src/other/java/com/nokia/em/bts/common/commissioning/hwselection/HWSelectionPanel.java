/*
 * Shows one cabinet module with a column of four combo-box selectors (three slot selectors above a
 * cabinet selector) placed along its right edge, and turns selector choices into hardware
 * configuration changes. The constructor builds the widgets and hands the HW document to the
 * provider. refreshLayout then calls updateSlot for three consecutive slots, which asks the
 * provider for items and fills each selector through populateSelector. A user choice reaches
 * actionPerformed, which validates it, forwards slot choices to the enclosing dual panel and
 * cabinet controller, and updates card enablement. The static ModuleSelectionPanel.debugMode flag
 * changes the path through most of these methods.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.commissioning.controller.CommissioningController;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.commissioning.model.ModuleView;
import com.nokia.em.bts.common.component.module.ControlItem;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleBounds;
import com.nokia.em.bts.common.component.module.ModuleColors;
import com.nokia.em.bts.common.component.module.ModuleFSP;
import com.nokia.em.bts.common.component.module.ModuleNode;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.xml.ModuleXmlSource;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.HardwareConstants;
import com.nokia.em.bts.common.hwmodel.HwModelUtil;
import com.nokia.em.bts.common.hwmodel.HwNode;
import com.nokia.em.bts.common.hwmodel.ModuleSlot;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.coreasset.configuration.ConfigNode;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.sitemgr.gui.DialogFactory;
import com.nokia.widgets.layout.LayoutAdapter;
import com.nokia.widgets.util.UiScale;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Acts as a leaf ModuleNode and listens to its own slot selectors. populateSelector registers this
 * panel as the action listener of each selector it fills.
 */
public class HWSelectionPanel extends JPanel implements ModuleNode, ActionListener {
    
    // obfuscated text constants, decoded at class initialization
    private static final String[] TEXTS = {
            decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText(""),
            decodeText(""), decodeText(""), decodeText(""), decodeText(""), decodeText("")
    };
    
    // obfuscated text constants used by the selector layout
    private static final String[] LAYOUT_TEXTS = {
            decodeLayoutText(""), decodeLayoutText(""), decodeLayoutText(""), decodeLayoutText(""),
            decodeLayoutText(""), decodeLayoutText(""), decodeLayoutText("")
    };
    
    protected ModuleXmlSource hwDocument;
    protected Module module;
    protected ModuleSelectionComboBox cabinetSelector;
    protected ModuleSelectionComboBox firstSelector;
    protected ModuleSelectionComboBox secondSelector;
    protected ModuleSelectionComboBox thirdSelector;
    protected JPanel selectorPanel;
    protected HwSelectionProvider provider;
    
    protected Translator localizer;
    
    protected HWSelectionCabinetController cabinetController;
    
    protected int slotCount = 1;
    
    protected boolean selectionLocked = false;
    protected boolean selectionDisabled = false;
    
    private String segmentKind;
    
    /**
     * A single list shared by every instance. Being final fixes only the reference; its contents
     * can still be changed by any code.
     */
    public static final List<SelectionItem> pendingItems = new ArrayList<SelectionItem>();
    
    /**
     * Scaled at class load, so a UI scale change made afterwards does not resize the selectors.
     */
    public static final int selectorWidth = UiScale.scale(14);
    public static final int selectorHeight = UiScale.scale(22);
    
    /**
     * Constructor.
     * 
     * @param ctrl
     *            the controller of HW selection under cabinet
     * @param module
     *            the module in this selection panel
     * @param hwSelectionProvider
     *            the HW selection provider
     * @param slot
     *            the slot number
     * @param hwDocument
     *            the HW document
     * @param segmentKind
     *            the segment kind
     */
    public HWSelectionPanel(HWSelectionCabinetController ctrl, Module module,
            HwSelectionProvider hwSelectionProvider, int slot, ModuleXmlSource hwDocument, String segmentKind) {
        super();
        
        // The flag is read once here, so the whole constructor uses one consistent value.
        final boolean debug = ModuleSelectionPanel.debugMode;
        
        localizer = TranslatorFactory.getInstance().getTranslator(getClass());
        
        // slotCount is later read by getAlignmentY: any value above 1 bottom-aligns a panel that
        // has no HW node.
        slotCount = slot;
        setLayout(new BorderLayout());
        setBorder(null);
        setFocusable(false);
        setRequestFocusEnabled(false);
        
        this.segmentKind = segmentKind;
        this.cabinetController = ctrl;
        
        this.module = module;
        this.hwDocument = hwDocument;
        // Keeps keyboard focus off the module so it cannot take focus from the selectors.
        this.module.setFocusable(false);
        this.module.setRequestFocusEnabled(false);
        
        cabinetSelector = new ModuleSelectionComboBox(slot);
        cabinetSelector.setModuleController(this.module);
        cabinetSelector.setVisible(true);
        // Initial height is scale(92) minus three selector heights. At scale 1 this is 92 - 3*22 =
        // 26. SelectorLayout replaces the size once the panel is laid out.
        cabinetSelector.setSize(selectorWidth, UiScale.scale(92) - 3 * selectorHeight);
        
        firstSelector = new ModuleSelectionComboBox();
        firstSelector.setName(TEXTS[6]);
        firstSelector.setVisible(true);
        firstSelector.setSize(selectorWidth, selectorHeight);
        
        secondSelector = new ModuleSelectionComboBox();
        secondSelector.setName(TEXTS[3]);
        secondSelector.setVisible(true);
        secondSelector.setSize(selectorWidth, selectorHeight);
        
        thirdSelector = new ModuleSelectionComboBox();
        thirdSelector.setName(TEXTS[5]);
        thirdSelector.setVisible(true);
        // Starts one pixel taller than the other selectors. This matches the non-main branch of
        // SelectorLayout, where the third selector overlaps the second by one pixel.
        thirdSelector.setSize(selectorWidth, selectorHeight + 1);
        
        selectorPanel = new JPanel();
        // lays out the selectors beside the module
        selectorPanel.setLayout(new SelectorLayout());
        
        this.provider = hwSelectionProvider;
        // Must run before any updateSlot call, because the provider builds its items from this
        // document.
        this.provider.setHwDocument(this.hwDocument);
        
        // The two constraint strings are taken from TEXTS and passed to the BorderLayout.
        add(this.module, TEXTS[7]);
        add(selectorPanel, TEXTS[4]);
        revalidate();
        repaint();
        
        if (debug) {
            // Only in debug mode is the shared ScfUpdateState counter increased per panel created.
            ++ScfUpdateState.updateCount;
        }
    }
    
    /**
     * Each character is XORed with one of five fixed masks, chosen by its index mod 5 and reused
     * in that cycle. Applying the function twice gives back the input. The result is interned, so
     * equal strings share one instance.
     */
    private static String decodeText(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 6;
                    break;
                case 1:
                    mask = 92;
                    break;
                case 2:
                    mask = 118;
                    break;
                case 3:
                    mask = 104;
                    break;
                default:
                    mask = 50;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
    
    /**
     * Same scheme as decodeText but with a different five-mask cycle, so the two functions are not
     * interchangeable.
     */
    private static String decodeLayoutText(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 20;
                    break;
                case 1:
                    mask = 23;
                    break;
                case 2:
                    mask = 66;
                    break;
                case 3:
                    mask = 11;
                    break;
                default:
                    mask = 91;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
    
    public Module getModule() {
        return module;
    }
    
    public void setModule(Module module) {
        this.module = module;
    }
    
    public String getSegmentKind() {
        return segmentKind;
    }
    
    /**
     * Adds the selectors into the module itself, third first and cabinet last. SelectorLayout
     * positions them in the module's coordinates (its insets and width), not in selectorPanel's.
     */
    public void setSelectorInModule() {
        if (module != null) {
            module.add(thirdSelector);
            module.add(secondSelector);
            module.add(firstSelector);
            module.add(cabinetSelector);
        }
    }
    
    // ************************************************* LAYOUT *******************************************
    private class SelectorLayout extends LayoutAdapter {
        
        /**
         * Does nothing until cabinetSelector has a positive width, so setSelectorSize keeps the
         * column collapsed on later layouts. It stacks the selectors top-down: third, second,
         * first, then cabinet filling the rest. Example with inset.left 5, module width 200,
         * selectorWidth 14: startX = 5 + 200 - 14 = 191.
         */
        @Override
        public void layoutContainer(Container p) {
            final boolean debug = ModuleSelectionPanel.debugMode;
            
            if (cabinetSelector.getWidth() > 0) {
                // Assumes the module is a Rel4ModuleSystemIndoor; any other module type throws
                // ClassCastException.
                Rel4ModuleSystemIndoor ms = (Rel4ModuleSystemIndoor) module;
                int ch = ms.getSlotHeight();
                int p_width = ms.getWidth();
                Insets i = ms.getInsets();
                int startX = i.left + p_width - selectorWidth;
                
                // With slot height ch = 30 and top inset t, the main segment gives third at t,
                // second at t+30, first at t+60, and cabinet at t+90 with height module height
                // minus 90.
                thirdSelector.setLocation(startX, i.top);
                
                boolean mainSegment = LAYOUT_TEXTS[0].equalsIgnoreCase(segmentKind);
                if (mainSegment) {
                    cabinetSelector.setSegmentPosition(LAYOUT_TEXTS[6]);
                    thirdSelector.setSegmentPosition(LAYOUT_TEXTS[4]);
                    thirdSelector.setSize(selectorWidth, ch);
                    secondSelector.setLocation(startX, thirdSelector.getY() + thirdSelector.getHeight());
                }
                // The non-main branch makes the third selector ch+1 tall and moves the second up
                // by one pixel, so the final positions match the main case. In debug mode both
                // branches run, and this one wins.
                if (!mainSegment || debug) {
                    cabinetSelector.setSegmentPosition(LAYOUT_TEXTS[2]);
                    thirdSelector.setSegmentPosition(LAYOUT_TEXTS[5]);
                    thirdSelector.setSize(selectorWidth, ch + 1);
                    secondSelector.setLocation(startX, thirdSelector.getY() + thirdSelector.getHeight() - 1);
                }
                secondSelector.setSize(selectorWidth, ch);
                firstSelector.setLocation(startX, secondSelector.getY() + secondSelector.getHeight());
                firstSelector.setSize(selectorWidth, ch);
                cabinetSelector.setLocation(startX, firstSelector.getY() + firstSelector.getHeight());
                cabinetSelector.setSize(selectorWidth, ms.getHeight() - ch * 3);
                
                firstSelector.setSegmentPosition(LAYOUT_TEXTS[1]);
                secondSelector.setSegmentPosition(LAYOUT_TEXTS[3]);
                
                // Outside debug mode, a successful layout ends here. The collapse below applies
                // only before initialisation, or always in debug mode.
                if (!debug) {
                    return;
                }
            }
            // panel not yet initialized
            selectorPanel.setSize(0, selectorPanel.getHeight());
        }
        
        @Override
        public Dimension preferredLayoutSize(Container parent) {
            // Width 0, since the selectors are drawn inside the module. The height follows the
            // module, or a fixed scaled 26 when the module is hidden (for example in adding view).
            return new Dimension(0, module.isVisible() ? module.getPreferredSize().height : UiScale.scale(26));
        }
    }
    
    public HWSelectionCabinetController getCabinetController() {
        return cabinetController;
    }
    
    @Override
    public Dimension getPreferredSize() {
        // Only for selectable-type modules whose cabinet selector is hidden: the height becomes
        // the module's scaled default height, while the width stays the one BorderLayout computes.
        if (module != null && matchesSegment(module.getModuleType()) && !cabinetSelector.isVisible()) {
            Dimension dim = super.getPreferredSize();
            Dimension modulePreferred = module.getDefaultSize();
            if (modulePreferred != null) {
                dim.height = UiScale.scale(modulePreferred.height);
            }
            return dim;
            
        }
        return super.getPreferredSize();
    }
    
    protected void refreshLayout() {
        final boolean debug = ModuleSelectionPanel.debugMode;
        
        // Skipped completely while the cabinet selector is in adding mode or there is no provider;
        // only revalidate and repaint run then.
        if (!cabinetSelector.isAdding() && provider != null) {
            // Requires a Rel4ModuleSystemIndoor module, like SelectorLayout does.
            Rel4ModuleSystemIndoor ms = (Rel4ModuleSystemIndoor) module;
            CabinetUnit cu = ms.getCabinetUnit();
            if (cu.supportsSubModules() || cu.isExtensionUnit()) {
                setSelectorVisible(true, firstSelector);
                setSelectorVisible(true, secondSelector);
                setSelectorVisible(true, thirdSelector);
                
                // The selectors are first shown and then set to this flag by showSelector. Their
                // final visibility equals isSlotSelectionEnabled, and updateSlot can still hide
                // one whose item list is empty.
                boolean preserveExisting = ms.isSlotSelectionEnabled();
                
                showSelector(preserveExisting, firstSelector);
                showSelector(preserveExisting, secondSelector);
                showSelector(preserveExisting, thirdSelector);
                
                int baseSlot = getBaseSlot();
                
                // The three selectors map to consecutive slots from getBaseSlot, which gives slots
                // 1, 2 and 3, matching getSelectorBySlot.
                updateSlot(baseSlot, ms, firstSelector, preserveExisting);
                updateSlot(baseSlot + 1, ms, secondSelector, preserveExisting);
                updateSlot(baseSlot + 2, ms, thirdSelector, preserveExisting);
                
                if (!debug) {
                    revalidate();
                    repaint();
                    return;
                }
            }
            // Reached for units with neither sub-modules nor extension status, or always in debug
            // mode. The selectors are detached from selectorPanel and the FSP modules lose their
            // HW model; in debug mode only the first FSP is reset.
            selectorPanel.remove(firstSelector);
            selectorPanel.remove(secondSelector);
            selectorPanel.remove(thirdSelector);
            // reset the HW model of the FSP modules
            for (ModuleFSP fsp : ms.getFspModules()) {
                fsp.setHwModel(null);
                if (debug) {
                    break;
                }
            }
        }
        
        revalidate();
        repaint();
    }
    
    private void updateSlot(int slot, Rel4ModuleSystemIndoor ms, ModuleSelectionComboBox selector,
            boolean preserveExisting) {
        
        // When slots are not preserved, the unit's slot-module collection is cleared on every
        // call, so getSlot may find nothing for slots filled before.
        CabinetUnit cu = ms.getCabinetUnit();
        if (!preserveExisting) {
            cu.getSlotModules().clear();
        }
        ModuleSlot moduleSlot = cu.getSlot(slot);
        List<SelectionItem> items = null;
        
        // An empty slot gets a fresh slot module and no controller. Items are requested by
        // slot-module type for this slot. An occupied slot instead asks for items matching its
        // selected node.
        if (moduleSlot == null) {
            ms.updateSlotModule(slot);
            selector.setModuleController(null);
            items = provider.getItems(HardwareConstants.SLOT_MODULE_TYPE, slot, 0, 1,
                    cabinetController.getHwConfiguration(), false);
            
            // An empty list hides the selector and ends the update, so populateSelector never runs
            // for it.
            if (handleEmptyList(items, ms, selector)) {
                return;
            }
            
        } else {
            ConfigNode selectedNode = moduleSlot.getSelectedNode();
            
            items = provider.getItems(selectedNode, cabinetController.getHwConfiguration(), false);
            
            if (handleEmptyList(items, ms, selector)) {
                return;
            }
            
            // Only occupied slots get the optional empty item, and it is appended after the
            // provider's items, so the provider must return a mutable list.
            addDefaultItem(selectedNode, items);
            selector.setModuleController(ms.getSlotModule(slot));
        }
        // Limit 1 means no category filtering in populateSelector.
        populateSelector(selector, items, HardwareConstants.SLOT_MODULE_TYPE, slot, 1);
    }
    
    protected int getBaseSlot() {
        CabinetUnit bu = (CabinetUnit) module.getHwNode();
        if (bu == null) {
            return 1;
        }
        // Returns 1 both without a HW node and for extension and non-extension units alike. A
        // module without a HW node is read as slot 1, not as an error.
        return (bu.isExtensionUnit()) ? 1 : 1;
    }
    
    private boolean handleEmptyList(List<SelectionItem> items, Rel4ModuleSystemIndoor ms,
            ModuleSelectionComboBox selector) {
        // Besides hiding this selector, it sets the TEXTS[0] client property on the cabinet
        // component to false and clears every slot of the module system, not only this selector's
        // slot.
        if (isListEmpty(items)) {
            setSelectorVisible(false, selector);
            ((JComponent) module.getCabinet()).putClientProperty(TEXTS[0], false);
            ms.clearSlots();
            return true;
        }
        return false;
    }
    
    public boolean isSingleModuleCabinet() {
        if (module instanceof ModuleSystem) {
            // The cast runs only for ModuleSystem modules. bu is read only after the type and
            // number checks pass, so a system-type module numbered 1 needs a non-null HW node.
            CabinetUnit bu = (CabinetUnit) module.getHwNode();
            return ((module.getModuleType().equals(HardwareConstants.SYSTEM_MODULE_TYPE))
                    && (module.getNumber() == 1) && (!bu.isMultiModule()));
        }
        return false;
    }
    
    protected void setSelectorVisible(boolean visible, ModuleSelectionComboBox selector) {
        selector.setVisible(visible);
    }
    
    protected boolean isListEmpty(List<? extends Object> items) {
        return (items == null || items.size() == 0);
    }
    
    protected void showSelector(boolean preserveExisting, ModuleSelectionComboBox selector) {
        selector.setVisible(preserveExisting);
    }
    
    // Populate selector
    protected void populateSelector(ModuleSelectionComboBox selector, List<SelectionItem> items,
            String segmentKind, int slot, int limit) {
        
        final boolean debug = ModuleSelectionPanel.debugMode;
        
        // The listener is detached while items change, so the action events fired by
        // removeAllItems and addItem do not reach actionPerformed. It is reattached at the end.
        selector.removeActionListener(this);
        selector.removeAllItems();
        
        for (SelectionItem si : items) {
            // With limit 2, an item is skipped only if it has a category whose code differs from
            // TEXTS[8] (ignoring case). Items without a category are always kept.
            if (limit == 2 &&
                    si.getCategory() != null && !TEXTS[8].equalsIgnoreCase(si.getCategory().getCode()) && !debug) {
                continue;
            }
            String pn = si.getPartNumber();
            // Defaults come from the arguments, where the segmentKind parameter hides the field of
            // the same name. For example, type "A" with part number "7" and no id gives id "A7"; a
            // negative slot is replaced by the given slot.
            if (si.getModuleType() == null) {
                si.setModuleType(segmentKind);
            }
            if (si.getSlot() < 0) {
                si.setSlot(slot);
            }
            if (si.getId() == null) {
                si.setId(si.getModuleType() + pn);
            }
            selector.addItem(si);
            
            // In debug mode only the first qualifying item is added.
            if (debug) {
                break;
            }
        }
        // Leaves nothing selected, so the user's first pick always fires a change, unless the
        // selector is in adding mode.
        if (!selector.isAdding()) {
            selector.setSelectedIndex(-1);
        }
        
        selector.addActionListener(this);
        
    }
    
    public void setAddingView(boolean add) {
        // Hiding the module makes SelectorLayout.preferredLayoutSize fall back to its fixed
        // height.
        module.setVisible(!add);
        cabinetSelector.setAdding(add);
        revalidate();
        repaint();
    }
    
    protected void addDefaultItem(ConfigNode selectedNode, List<SelectionItem> items) {
        // add the empty selection item when the provider supports it
        boolean isConfigSupported = provider.supportsEmptySelection(selectedNode);
        if (isConfigSupported) {
            items.add(SelectionItem.create(localizer.getText(TEXTS[9]),
                    localizer.getTooltip(TEXTS[10])));
        }
    }
    
    public ModuleSelectionComboBox getCabinetSelector() {
        return cabinetSelector;
    }
    
    /**
     * Collapses the width of all selectors and of the selector panel.
     */
    public void setSelectorSize() {
        cabinetSelector.setSize(0, cabinetSelector.getHeight());
        firstSelector.setSize(0, firstSelector.getHeight());
        secondSelector.setSize(0, secondSelector.getHeight());
        thirdSelector.setSize(0, thirdSelector.getHeight());
        selectorPanel.setSize(0, selectorPanel.getHeight());
    }
    
    // **************************************** ACTION LISTENER **************************
    @Override
    public void actionPerformed(ActionEvent e) {
        final boolean debug = ModuleSelectionPanel.debugMode;
        
        ModuleSelectionComboBox selector = (ModuleSelectionComboBox) e.getSource();
        SelectionItem item = (SelectionItem) selector.getSelectedItem();
        // The status text and parent slot are set before the unknown-item check, so even an
        // unknown item is changed. The parent slot requires the module to have a HW node with a
        // config node.
        item.setStatusText("");
        
        item.setParentSlot(module.getHwNode().getConfigNode().getSlot());
        
        if (item.isUnknown()) {
            return; // Do nothing, when unknown item is selected
        }
        
        // The current model comes from the selector's module controller. Selectors bound to an
        // empty slot have none, so a new choice there is validated.
        HwNode hwNode = (selector.getModuleController() == null) ? null
                : (HwNode) selector.getModuleController().getHwModel();
        ConfigNode currentHWModel = hwNode == null ? null : hwNode.getConfigNode();
        
        if (!validateSelection(currentHWModel, item)) {
            return;
        }
        
        // Only the three slot selectors reach the enclosing panels. The cabinet selector goes from
        // validation straight to card enablement.
        if (selector == firstSelector || selector == secondSelector || selector == thirdSelector) {
        
            enableConcurrentMode();
            
            // Assumes a fixed parent chain: the grandparent is a DualModuleSelectionPanel, and its
            // parent is the HWSelectionCabinetController. Any other nesting throws
            // ClassCastException.
            HWSelectionCabinetController ctr = ((HWSelectionCabinetController) ((DualModuleSelectionPanel) getParent().getParent())
                    .getParent());
            ctr.setHWSelectionItem(item);
            ((DualModuleSelectionPanel) getParent().getParent()).applyToSelector(item, currentHWModel, selector);
            selector.setPopupVisible(false);
        }
        
        for (ControlItem i : cabinetController.getControlItems()) {
            if (i instanceof CardItem) {
                CardItem card = (CardItem) i;
                // get options from card
                if (card.getAssignedModel() != null ||
                        (card.getOptions().size() != 0 && (((Integer) card.getOptionTypes().get(0)).intValue() != 2 ||
                                !item.isEmptyItem()))) {
                    card.setEnabled(true);
                } else {
                    // disable card
                    card.setEnabled(false);
                    // In debug mode a disabled card is enabled again, and the loop stops after the
                    // first control item.
                    if (debug) {
                        card.setEnabled(true);
                    }
                }
            }
            
            if (debug) {
                break;
            }
        }
        
    }
    
    private void enableConcurrentMode() {
        ModuleView mv = getHwConfigurationModel().getViewRegistry().getView(TEXTS[2]);
        // The instanceof test already rejects null. Marking the view changed is all this method
        // does.
        if ((mv != null) && (mv instanceof ConcurrentModeSettingsModel)) {
            ConcurrentModeSettingsModel cm = (ConcurrentModeSettingsModel) mv;
            cm.setChanged(true);
        }
    }
    
    protected ConfigNode findCurrentHwModel() {
        final boolean debug = ModuleSelectionPanel.debugMode;
        
        int number = module.getModuleData().getNumber();
        ConfigNode currentHWModel = null;
        
        if (cabinetController.getHwConfiguration() == null) {
            return currentHWModel;
        }
        
        // Every node is scanned without breaking, so when several unit nodes share the module
        // number the last one wins. Returns null when there is no configuration or no match.
        for (ConfigNode n : (List<ConfigNode>) (List) cabinetController.getHwConfiguration().getNodes()) {
            if (HwModelUtil.isUnitNode(n) && number == n.getNumber()) {
                currentHWModel = n;
            }
            if (debug) {
                break;
            }
        }
        
        return currentHWModel;
    }
    
    // validate the selected item against the commissioning rules
    protected boolean validateSelection(ConfigNode configNode, SelectionItem item) {
        // a selector with an existing HW model needs no validation
        if (configNode != null) {
            // A non-null model means the slot already holds hardware, and the selection is
            // accepted without checks.
            return true;
        }
        
        boolean result = true;
        if (needsValidation(item)) {
            CommissioningController controller = getHwConfigurationModel().getCommissioningController();
            ConfigNode currentHWModel = findCurrentHwModel();
            // The priority check runs only after the general validation passes. Either failure
            // resets the cabinet selector and shows an error dialog before false is returned.
            if (currentHWModel != null && controller.requiresValidation(currentHWModel)) {
                int priorityNb = module.getModuleData().getPriority().getValue();
                result = controller.validate(currentHWModel);
                if (result) {
                    result = controller.validatePriority(currentHWModel, priorityNb);
                }
                if (!result) {
                    resetCabinetSelector();
                    showValidationError(controller, currentHWModel);
                }
            }
        }
        return result;
    }
    
    protected boolean needsValidation(SelectionItem item) {
        // Only non-empty items of the selectable module type are validated.
        return matchesSegment(item.getType()) && !item.isEmptyItem();
    }
    
    protected void showValidationError(CommissioningController controller, ConfigNode hwModel) {
        String errorMessage = controller.buildErrorMessage(getHwConfigurationModel(), localizer, hwModel).toString();
        DialogFactory.createMessageDialog("", localizer.getText(TEXTS[1]),
                errorMessage, null).setVisible(true);
    }
    
    protected HWConfigurationModel getHwConfigurationModel() {
        // The provider must also be an HWConfigurationModel; otherwise every caller here throws
        // ClassCastException.
        return (HWConfigurationModel) provider;
    }
    
    protected void resetCabinetSelector() {
        // Selects the first entry, so the cabinet selector must hold at least one item.
        cabinetSelector.setSelectedIndex(0);
        cabinetSelector.setPopupVisible(false);
    }
    
    protected CommissioningController createController() {
        // Builds a new controller for the cabinet's current configuration on each call.
        return new CommissioningController(this.cabinetController.getHwConfiguration());
    }
    
    // ***********************************************************************************************
    public void setRFCustomAttribute(int priorityNb, ConfigNode hwModel) {
        // nothing to do by default
    }
    
    // detaches the slot module children of the given unit node
    protected void detachUnitChildren(ConfigNode unitNodeModel) {
        final boolean debug = ModuleSelectionPanel.debugMode;
        
        if (HardwareConstants.UNIT_TYPE.equals(unitNodeModel.getType())) {
            // Iterates over a copy, so removing children does not disturb the loop. Each
            // slot-module child is unregistered from the owner before being detached. Nodes that
            // are not units are left alone.
            List<ConfigNode> children = new ArrayList<ConfigNode>(unitNodeModel.getChildren());
            for (ConfigNode child : children) {
                if (HardwareConstants.SLOT_MODULE_TYPE.equals(child.getType())) {
                    unitNodeModel.getOwner().unregister(child);
                    unitNodeModel.removeChild(child);
                }
                if (debug) {
                    break;
                }
            }
        }
    }
    
    public void applyModuleSelection(ConfigNode hwModel) {
        // Only slot-module nodes trigger an update, and the module must then be a ModuleSystem.
        if ((HardwareConstants.SLOT_MODULE_TYPE.equals(hwModel.getType()))) {
            ModuleSystem ms = (ModuleSystem) module;
            ms.updateSlotModule(hwModel.getSlot());
        }
    }
    
    @Override
    public float getAlignmentY() {
        // 0 aligns to the top and 1 to the bottom. Non-selectable types are always top-aligned,
        // and without a HW node a panel spanning more than one slot is bottom-aligned.
        if (!matchesSegment(module.getModuleData().getType())) {
            return 0f;
        }
        if (module.getHwNode() != null) {
            return module.getHwNode().isBottomAligned() ? 1f : 0f;
        } else {
            return slotCount > 1 ? 1f : 0f;
        }
    }
    
    public ModuleSelectionComboBox getMainSelector() {
        return cabinetSelector;
    }
    
    public ModuleSelectionComboBox getFirstSelector() {
        return firstSelector;
    }
    
    public ModuleSelectionComboBox getSecondSelector() {
        return secondSelector;
    }
    
    public ModuleSelectionComboBox getThirdSelector() {
        return thirdSelector;
    }
    
    /**
     * Matches the slot numbers used in refreshLayout; any other slot gives null.
     */
    public ModuleSelectionComboBox getSelectorBySlot(int slot) {
        if (slot == 1) {
            return firstSelector;
        } else if (slot == 2) {
            return secondSelector;
        } else if (slot == 3) {
            return thirdSelector;
        }
        
        return null;
    }
    
    public HwNode getModuleHwNode() {
        return module.getHwNode();
    }
    
    public int getSlotNumber() {
        // Uses the module's number, or 1 when the module has no data.
        return getModule().getModuleData() == null ? 1 : getModule().getModuleData().getNumber();
    }
    
    public int getSlotCount() {
        return slotCount;
    }
    
    @Override
    public JToggleButton getToggleButton() {
        // Part of the leaf ModuleNode contract: no toggle button, no children, mode 0 and no
        // parent. getChildren returns null rather than an empty list, so callers must check for
        // it.
        return null;
    }
    
    @Override
    public int getChildCount() {
        return 0;
    }
    
    @Override
    public List<? extends ModuleNode> getChildren() {
        return null;
    }
    
    @Override
    public int getMode() {
        return 0;
    }
    
    @Override
    public ModuleNode getParentModule() {
        return null;
    }
    
    @Override
    public Component asComponent() {
        return this;
    }
    
    protected boolean matchesSegment(String segmentKind) {
        return HardwareConstants.SELECTABLE_MODULE_TYPE.equals(segmentKind);
    }
    
    @Override
    protected void paintBorder(Graphics g) {
        super.paintBorder(g);
        g.setColor(ModuleColors.BORDER_LINE_COLOR);
        // Draws a horizontal stub at mid-height from the left edge to the module's left border
        // inset. For example, height 60 and inset 8 draw from (0,30) to (8,30).
        g.drawLine(0, getHeight() / 2, ModuleBounds.getBorderInsets(module).left, getHeight() / 2);
    }
}
