/*
 * Lets the user pick a cabinet's hardware and its optional units through combo boxes, and keeps
 * the layout and the configuration tree in step with those picks. ModuleLayout positions the
 * primary, subsystem, secondary and tertiary combos beside the module in comboPanel. CabinetLayout
 * positions the combos over the module itself when the board model uses an embedded layout.
 * updateView and applySelection first move the secondary and tertiary combos into the right
 * container and then run CabinetLayout. onClear refills the slot combos through fillSlot. A choice
 * made in a combo goes through applyToCombo, which clears, edits or creates a config node and then
 * refreshes the cabinet. Nearly every step reads the board model of the shared module2 field.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleFSP;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.module.ComponentSizes;
import com.nokia.em.bts.common.component.xml.SiteXml;
import com.nokia.em.bts.common.core.CoreFeatures;
import com.nokia.em.bts.common.hwmodel.ParamHelper;
import com.nokia.em.bts.common.hwmodel.HwConstants;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.ChildModel;
import com.nokia.em.bts.coreasset.configuration.ConfigItem;
import com.nokia.em.bts.coreasset.configuration.ConfigEntry;
import com.nokia.widgets.util.Scaling;

import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

/**
 * Module selection panel for Cabinet.
 */
public class HwSelectionCabinetPanel extends ModuleSelectionPanel {

    /**
     * Module whose board model drives layout and config edits. It is set from the constructor
     * argument and can be replaced through setModuleSystemController. Most methods cast it to
     * ModuleSystem, so it has to be one when they run.
     */
    protected Module module2;

    /**
     * Scaled width shared by every combo in both layouts.
     */
    protected static final int panelWidth = Scaling.scale(14);

    /**
     * Class-wide table of attribute names and segment positions, built once at class load through
     * decodeStrings. Numeric indexes used in the outer class refer to this table.
     */
    private static final String[] strings = decodeStrings(new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "" },
            new int[] { 123, 47, 123, 96, 90 });

    /**
     * Restores a string table by XOR-ing each character with the repeating key.
     */
    private static String[] decodeStrings(String[] encoded, int[] key) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                // The key repeats through j modulo its length. An empty key with a non-empty
                // string would throw ArithmeticException from the modulo.
                chars[j] = (char) (chars[j] ^ key[j % key.length]);
            }
            // Each result is interned, so equal strings share one pooled instance.
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Layout manager for the combo panel.
     */
    private class ModuleLayout extends com.nokia.widgets.layout.AbstractLayout {

        /**
         * This table shadows the outer one, so strings[n] inside ModuleLayout indexes these seven
         * entries, not the outer twenty.
         */
        private static final String[] strings = decodeStrings(new String[] {
                "", "", "", "", "", "", "" },
                new int[] { 125, 105, 33, 56, 21 });

        /**
         * Layout the panel elements
         * @param target the container to layout
         */
        @Override
        public void layoutContainer(Container target) {
            // With no primary selection the combo sits at the origin at its preferred size. Once
            // something is selected it spans the units area of module2.
            if (primaryCombo.isEmptySelection()) {
                primaryCombo.setLocation(0, 0);
                primaryCombo.setSize(primaryCombo.getPreferredSize());
                if (loopFlag)
                {
                    primaryCombo.setLocation(0, ((ModuleSystem) module2).getUnitsY());
                    primaryCombo.setSize(panelWidth, ((ModuleSystem) module2).getUnitsHeight());
                }
            } else {
                primaryCombo.setLocation(0, ((ModuleSystem) module2).getUnitsY());
                primaryCombo.setSize(panelWidth, ((ModuleSystem) module2).getUnitsHeight());
            }

            // Only the primary cabinet shows the subsystem combo. Other cabinets park it at
            // -1000,-1000, which moves it out of view instead of hiding it.
            if (isPrimaryCabinet()) {
                subSystemCombo.setLocation(0, ((ModuleSystem) module2).getSubSystemY());
                if (loopFlag)
                {
                    subSystemCombo.setLocation(-1000, -1000);
                }
            } else {
                subSystemCombo.setLocation(-1000, -1000);
            }

            // One extra pixel when an attached module is present
            if (((ModuleSystem) module2).getAttachedModule() != null) {
                subSystemCombo.setSize(panelWidth, subSystemCombo
                        .getPreferredSize().height + 1);
                if (loopFlag)
                {
                    subSystemCombo.setSize(panelWidth, subSystemCombo
                            .getPreferredSize().height);
                }
            } else {
                subSystemCombo.setSize(panelWidth, subSystemCombo
                        .getPreferredSize().height);
            }
            // Logs the units Y offset used for this pass.
            Logger.getLogger(getClass()).debug(strings[2] + ((ModuleSystem) module2).getUnitsY());

            // The board model here comes from the inherited module, not module2. When it is null,
            // layout ends after the subsystem combo is placed.
            BoardModel cab = (BoardModel) module.getHwModel();
            if (cab != null) {
                ModuleSystem subMod = (ModuleSystem) module2;
                // For slots below, the tertiary combo sits right under the units area and the
                // secondary combo under that, each one FSP height tall. Example: unitsY 10,
                // unitsHeight 100, scaled height 30 gives tertiary y 109, height 30, and secondary
                // y 139, height 31. The -1 overlaps neighbouring borders by one pixel.
                if (cab.hasSlotsBelow()) {
                    int height = ComponentSizes.getSize(ModuleFSP.class).height;
                    secondaryCombo.setLocation(0, subMod.getUnitsY()
                            + subMod.getUnitsHeight() + Scaling.scale(height) - 1);
                    secondaryCombo.setSize(panelWidth, Scaling.scale(height) + 1);
                    tertiaryCombo.setLocation(0, subMod.getUnitsY()
                            + subMod.getUnitsHeight() - 1);
                    tertiaryCombo.setSize(panelWidth, Scaling.scale(height));
                    primaryCombo.setSegmentPosition(strings[3]);
                    secondaryCombo.setSegmentPosition(strings[6]);
                    tertiaryCombo.setSegmentPosition(strings[4]);
                    // Returning here skips the slots-above branch and the subsystem check.
                    if (!loopFlag)
                    {
                        return;
                    }
                }
                // For slots above, the secondary combo sits just above the units area and the
                // tertiary combo at the top, while the subsystem combo is parked. Example: unitsY
                // 60, h 30 gives secondary y 30 and tertiary y 0, both 31 high.
                if (cab.hasSlotsAbove()) {
                    primaryCombo.setLocation(0, subMod.getUnitsY() + 1);
                    int h = Scaling.scale(ComponentSizes.getSize(ModuleFSP.class).height);
                    secondaryCombo.setLocation(0, subMod.getUnitsY() - h);
                    secondaryCombo.setSize(panelWidth, h + 1);
                    tertiaryCombo.setLocation(0, 0);
                    tertiaryCombo.setSize(panelWidth, h + 1);
                    subSystemCombo.setLocation(-1000, -1000);
                    primaryCombo.setSegmentPosition(strings[1]);
                    secondaryCombo.setSegmentPosition(strings[5]);
                    tertiaryCombo.setSegmentPosition(strings[0]);
                    if (!loopFlag)
                    {
                        return;
                    }
                }
                // A cabinet without a subsystem never shows the subsystem combo.
                if (!cab.hasSubSystem())
                {
                    subSystemCombo.setLocation(-1000, -1000);
                }
            }
        }

        /** {@inheritDoc} */
        @Override
        public Dimension preferredLayoutSize(Container arg0) {
            // A visible module gives panelWidth by the module's height. Otherwise the size is the
            // primary combo's width by a scaled 26.
            return new Dimension(module.isVisible() ? panelWidth : primaryCombo.getPreferredSize().width,
                    module.isVisible() ? module.getPreferredSize().height : Scaling.scale(26));
        }
    }

    /**
     * Layout manager placing the combos inside the cabinet module.
     */
    private class CabinetLayout extends com.nokia.widgets.layout.AbstractLayout {

        /**
         * Six-entry table that shadows the outer one for the strings[n] lookups in CabinetLayout.
         */
        private static final String[] strings = decodeStrings(new String[] {
                "", "", "", "", "", "" },
                new int[] { 72, 108, 62, 65, 21 });

        /**
         * Layout the panel elements
         * @param target the container to layout
         */
        @Override
        public void layoutContainer(Container target) {
            // Pinned one pixel left of the module edge at its preferred height.
            subSystemCombo.setLocation(-1, 0);
            subSystemCombo.setSize(panelWidth, subSystemCombo.getPreferredSize().height);
            BoardModel cab = (BoardModel) module2.getHwModel();
            // Without a board model or side slots, the secondary and tertiary combos start out
            // parked off-view.
            if(cab == null || !cab.hasSlotsBeside())
            {
                secondaryCombo.setLocation(-1000, -1000);
                tertiaryCombo.setLocation(-1000, -1000);
            }

            // The subsystem combo's segment position depends on whether the board model puts the
            // subsystem first.
            if (subSystemCombo.isVisible()) {
                if (cab.isSubSystemFirst()) {
                    subSystemCombo.setSegmentPosition(strings[4]);
                    if (loopFlag)
                    {
                        subSystemCombo.setSize(panelWidth, subSystemCombo.getPreferredSize().height);
                        subSystemCombo.setSegmentPosition(strings[2]);
                    }
                } else {
                    subSystemCombo.setSize(panelWidth, subSystemCombo.getPreferredSize().height);
                    subSystemCombo.setSegmentPosition(strings[2]);
                }
                primaryCombo.setSegmentPosition(strings[0]);
                if (loopFlag)
                {
                    primaryCombo.setSegmentPosition(strings[3]);
                }
            } else {
                primaryCombo.setSegmentPosition(strings[3]);
            }

            // Both side combos sit at slot 1's Y minus one. The secondary combo ends two pixels
            // past the horizontal centre and the tertiary combo is flush with the right edge.
            // Example: module width 200 and a panelWidth of 14 give x 88 and x 186.
            int height = ComponentSizes.getSize(ModuleFSP.class).height;
            secondaryCombo.setLocation(module.getWidth() / 2 - panelWidth
                    + 2, ((ModuleSystem) module2).getSlotY(1) - 1);
            secondaryCombo.setSize(panelWidth, Scaling.scale(height) + 1);
            tertiaryCombo.setLocation(module.getWidth() - panelWidth,
                    ((ModuleSystem) module2).getSlotY(1) - 1);
            tertiaryCombo.setSize(panelWidth, Scaling.scale(height) + 1);

            secondaryCombo.setSegmentPosition(strings[1]);
            tertiaryCombo.setSegmentPosition(strings[5]);
        }

        /** {@inheritDoc} */
        @Override
        public Dimension preferredLayoutSize(Container arg0) {
            // An embedded layout needs no extra height because the combos sit inside the module.
            // Otherwise it reserves one FSP height plus a pixel. The width is fixed at 100.
            if (((BoardModel) module2.getHwModel()).isEmbeddedLayout()) {
                return new Dimension(100, 0);
            } else {
                int i = ComponentSizes.getSize(ModuleFSP.class).height + 1;
                return new Dimension(100, i);
            }
        }

    }

    /**
     * Constructor.
     *
     * @param controller
     *            the controller for the panel
     * @param module
     *            the module shown at selected subrack
     * @param model
     *            the model for the panel
     */
    public HwSelectionCabinetPanel(HWSelectionCabinetController controller, Module module, HWSelectionModel model) {
        // Passes 0 and no module XML to the superclass. module2 is assigned only after super
        // returns, so it is still null while the superclass constructor runs.
        super(controller, module, model, 0, null);
        comboPanel.setLayout(new ModuleLayout());
        this.module2 = module;
    }

    /**
     * Constructor.
     *
     * @param controller
     *            the controller for the panel
     * @param module
     *            the module shown at selected subrack
     * @param model
     *            the model for the panel
     * @param moduleXml
     *            Module xml(used to create module controller)
     */
    public HwSelectionCabinetPanel(HWSelectionCabinetController controller, Module module, HWSelectionModel model,
            SiteXml moduleXml) {
        // Same as the other constructor, but keeps the module XML that later createModule calls
        // use.
        super(controller, module, model, 0, moduleXml);
        comboPanel.setLayout(new ModuleLayout());
        this.module2 = module;
    }

    /**
     * Only swaps the module; nothing is laid out again until the next update.
     */
    public void setModuleSystemController(Module module) {
        this.module2 = module;
    }

    /** {@inheritDoc} */
    @Override
    protected void updateView() {
        // Rebuilds the module from moduleXml before the base view update reads it.
        controller.createModule(moduleXml);
        super.updateView();
        // Without a hardware model there is nothing to place the combos against.
        if (module2.getHwModel() == null) {
            return;
        }
        // Place the optional unit combos inside the module or in the combo panel
        placeCombos: {
            // For an embedded layout the combos move into module2 unless they are already there.
            // Container.add also removes a component from its old parent.
            if (((BoardModel) module2.getHwModel()).isEmbeddedLayout()) {
                if (secondaryCombo.getParent() == module2) {
                    break placeCombos;
                }
                module2.add(secondaryCombo);
                module2.add(tertiaryCombo);
                if (!loopFlag)
                {
                    break placeCombos;
                }
            }
            // Otherwise the combos go back into comboPanel, and the tertiary one gets a bottom
            // cover there.
            if (secondaryCombo.getParent() != comboPanel) {
                comboPanel.add(secondaryCombo);
                comboPanel.add(tertiaryCombo);
                tertiaryCombo.setBottomCover(true);
            }
        }

        // CabinetLayout is applied to the module directly rather than installed as its layout
        // manager, so it runs only when these methods call it.
        new CabinetLayout().layoutContainer(module);
        revalidate();
        repaint();
    }

    /** {@inheritDoc} */
    @Override
    protected void onClear() {
        // Recreates the module before reading its board model.
        if (controller != null) {
            controller.createModule(moduleXml);
        }
        // With no primary selection, clearing only repaints.
        if (!primaryCombo.isEmptySelection() && controller != null) {
            ModuleSystem moduleSystem = (ModuleSystem) module;
            BoardModel cab = moduleSystem.getBoardModel();
            // For slots below or beside, both combos are shown and filled from getStartIndex.
            // Example: a side-slot cabinet fills slot 2 into secondary and slot 3 into tertiary.
            // The tertiary list also gets option items when the cabinet supports options, has
            // slots above and allows a tertiary option.
            if (cab.hasSlotsBelow() || cab.hasSlotsBeside()) {
                setComboVisible(true, secondaryCombo);
                setComboVisible(true, tertiaryCombo);
                int first = getStartIndex();
                fillSlot(first, moduleSystem, secondaryCombo, null);
                List<SelectionItem> dacList = new ArrayList<SelectionItem>();
                if (cab.supportsOptions() && cab.hasSlotsAbove() && cab.supportsTertiaryOption()) {
                    dacList = loadHwModelList();
                }
                fillSlot(first + 1, moduleSystem, tertiaryCombo, dacList);
                if (!loopFlag)
                {
                    revalidate();
                    repaint();
                    return;
                }
            }
            // Cabinets without such slots drop the slot combos from the panel and clear the FSP
            // hardware models.
            comboPanel.remove(secondaryCombo);
            comboPanel.remove(tertiaryCombo);
            for (ModuleFSP fsp : moduleSystem.getFspModules()) {
                fsp.setHwModel(null);
                if (loopFlag)
                {
                    break;
                }
            }
            revalidate();
            repaint();
        } else {
            revalidate();
            repaint();
        }
    }

    private List<SelectionItem> loadHwModelList() {
        // Fetches OPTION_TYPE choices from the current config tree.
        List<SelectionItem> hwModelList = controller.getSelectionItems(HwConstants.OPTION_TYPE,
                1, 0, 1,
                cabinetController.getConfigTree(), false);
        Iterator<SelectionItem> selItemIter = hwModelList.iterator();
        while (selItemIter.hasNext()) {
            if (selItemIter.next().isExcluded()) {
                // Removal goes through the iterator so the loop doesn't hit a
                // ConcurrentModificationException.
                selItemIter.remove();
            }
            if (loopFlag)
            {
                break;
            }
        }
        // Flags the module that an option list was loaded.
        module.putClientProperty(strings[0], true);
        return hwModelList;
    }

    private void fillSlot(int slotIndex, ModuleSystem moduleSystem,
            ModuleComboBox combo, List<SelectionItem> list) {
        List<SelectionItem> items = null;
        BoardModel cab = moduleSystem.getBoardModel();
        ChildModel childModel = cab.getChildModel(slotIndex);
        ConfigItem slot;
        // For an empty slot, the slot is cleared and its controller detached, and the combo offers
        // UNIT_TYPE items for that slot index.
        if (childModel == null) {
            ((ModuleSystem) module2).clearSlot(slotIndex);
            combo.setModuleController(null);
            items = controller.getSelectionItems(HwConstants.UNIT_TYPE, slotIndex, 0, 1,
                    cabinetController.getConfigTree(), false);
            // An empty choice list ends filling early. assignModuleList has already hidden the
            // combo.
            if (assignModuleList(items, moduleSystem, combo)) {
                return;
            }
            if (list != null) {
                items.addAll(list);
                // In this branch a None entry is added only for an option-capable cabinet with
                // slots above and an optional subsystem. The None entry targets the subsystem's
                // node.
                if (cab.supportsOptions() && cab.hasSlotsAbove() && cab.getSubSystem() != null
                        && cab.getSubSystem().isOptional()) {
                    addNoneOption(cab.getSubSystem().getConfigNode(), items);
                    module.putClientProperty(strings[2], true);
                }
            }
        } else {
            // An occupied slot offers choices for its own config node, always gets a None entry
            // and keeps the slot's controller.
            slot = childModel.getConfigNode();
            items = controller.getSlotSelectionItems(slot, cabinetController.getConfigTree(), false);
            if (assignModuleList(items, moduleSystem, combo)) {
                return;
            }
            if (list != null) {
                items.addAll(list);
            }
            addNoneOption(slot, items);
            combo.setModuleController(moduleSystem.getSlotController(slotIndex));
        }
        populateCombo(combo, items, HwConstants.UNIT_TYPE, slotIndex, 1);
    }

    private boolean assignModuleList(List<SelectionItem> itemsList, ModuleSystem moduleSystem, ModuleComboBox combo) {
        // When isListEmpty reports no choices, the combo is hidden, a flag on the cabinet is set
        // false and the units are refreshed. Returning true tells fillSlot to stop.
        if (isListEmpty(itemsList)) {
            setComboVisible(false, combo);
            ((JComponent) module.getCabinet())
                    .putClientProperty(strings[1], false);
            moduleSystem.refreshUnits();
            return true;
        }
        return false;
    }

    @Override
    protected void applyToCombo(SelectionItem selectedItem, ConfigItem configNode, ModuleComboBox combo) {
        // tbd is the node being replaced and is null when the slot is empty.
        ConfigItem tbd = configNode;
        BoardModel cab = (BoardModel) module2.getHwModel();
        // A "None" selection clears the slot
        if (selectedItem.isNoneOption()) {
            // None in the tertiary combo of a side-slot cabinet with no slot node clears the
            // subsystem's node instead.
            if (combo == tertiaryCombo && tbd == null && cab.hasSlotsBeside()) {
                tbd = cab.getSubSystem().getConfigNode();
            }
            setModuleNode(combo, tbd);
            if (!loopFlag)
            {
                cabinetController.refreshCabinet();
                return;
            }
        }
        // An existing node is edited in place, except an option node in an embedded layout with a
        // required subsystem. A blank model name is ignored, and any other choice creates a new
        // node.
        if (tbd != null && (!HwConstants.OPTION_TYPE.equals(tbd.getModelName()) || !cab.isEmbeddedLayout()
                || cab.getSubSystem() == null || cab.getSubSystem().isOptional())) {
            applyHwModelChange(selectedItem, combo, tbd);
        } else if (selectedItem.getModelName() != null && selectedItem.getModelName().trim().length() == 0) {
            return;
        } else {
            createHwModel(selectedItem);
            if (loopFlag)
            {
                applyHwModelChange(selectedItem, combo, tbd);
            }
        }
        // Redraws the cabinet after the config tree has changed.
        cabinetController.refreshCabinet();
    }

    private void setModuleNode(ModuleComboBox combo, ConfigItem tbd) {
        BoardModel cab = (BoardModel) module2.getHwModel();
        // In a side-slot cabinet, an option node is handled through the subsystem only from the
        // tertiary combo with slots above or from the subsystem combo in an embedded layout. Other
        // option cases there remove nothing from the tree.
        if (cab.hasSlotsBeside() && tbd != null && HwConstants.OPTION_TYPE.equals(tbd.getModelName())) {
            if (cab.getSubSystem() != null
                    && ((combo == tertiaryCombo && cab.hasSlotsAbove())
                            || (combo == subSystemCombo && cab.isEmbeddedLayout()))) {
                cab.getSubSystem().getConfigNode().setAttribute(
                        strings[19],
                        strings[18]);
                cabinetController.getConfigTree().removeNode(tbd);
                updateSubSystem();
                module2.refreshUnits();
                module2.repaint();
                if (loopFlag)
                {
                    cabinetController.getConfigTree().removeNode(tbd);
                }
            }
        } else {
            // Any other node is removed from the config tree.
            cabinetController.getConfigTree().removeNode(tbd);
        }
        onNodeRemoved(tbd);
        // When the parent is a single CC-capable unit, the slot is cleared and the removed node is
        // handed back to the parent through attachChildUnit.
        if (tbd != null && HwSelectionUtils.isSingleUnit(tbd.getParentNode())
                && HwSelectionUtils.isCcCapable(tbd.getParentNode())) {
            combo.setModuleController(null);
            ((ModuleSystem) module2).clearSlot(tbd.getSlot());
            HwSelectionUtils.attachChildUnit(tbd.getParentNode(), tbd);
            cabinetController.refreshCabinet();
        }
    }

    private void createHwModel(SelectionItem selectedItem) {
        BoardModel cab = (BoardModel) module2.getHwModel();
        // Choosing a unit for the second optional slot (start index plus one) in a cabinet with
        // slots above marks an attribute on the subsystem's node.
        if (HwConstants.UNIT_TYPE.equals(selectedItem.getType())
                && (selectedItem.getSlot() == getStartIndex() + 1)
                && (cab.hasSlotsAbove()) && (cab.getSubSystem() != null)) {
            cab.getSubSystem().getConfigNode().setAttribute(
                    strings[15],
                    strings[10]);
        }

        ConfigItem hwModel = null;
        // An option choice in a side-slot cabinet only updates the subsystem and creates no new
        // node.
        if (cab.hasSlotsBeside()
                && HwConstants.OPTION_TYPE.equals(selectedItem.getModelName())
                && cab.getSubSystem() != null) {
            cab.getSubSystem().getConfigNode().setAttribute(strings[16],
                            strings[13]);
            updateSubSystem();
            module2.refreshUnits();
            module2.repaint();
        } else {
            // The new node takes the item's model name, label and slot, and its index equals its
            // slot. A matching module is removed before attributes are set. Two attributes store
            // the slot as text, so slot 3 stores "3".
            hwModel = new ConfigEntry(selectedItem.getModelName(), selectedItem.getLabel(),
                    selectedItem.getSlot());
            selectedItem.setConfigNode(hwModel);
            hwModel.setIndex(hwModel.getSlot());
            controller.removeMatchingModule(hwModel);
            hwModel.setAttribute(strings[11], strings[12]);
            hwModel.setAttribute(strings[9], String
                    .valueOf(hwModel.getSlot()));
            hwModel.setAttribute(strings[7], String.valueOf(hwModel.getSlot()));
            ConfigItem parent = module2.getConfigNode();
            // Option nodes are attached with addChild. Unit nodes go through addToParent and then
            // the onNodeAdded hook. Both kinds are added to the tree.
            if (HwConstants.OPTION_TYPE.equals(hwModel.getModelName())) {
                hwModel.setAttribute(strings[8], strings[14]);
                if (parent != null) {
                    parent.addChild(hwModel);
                }
            }
            if (parent != null && HwConstants.UNIT_TYPE.equals(hwModel.getModelName())) {
                addToParent(hwModel);
                onNodeAdded(hwModel);
            }
            cabinetController.getConfigTree().addNode(hwModel);
        }
    }

    private void applyHwModelChange(SelectionItem selectedItem, ModuleComboBox combo, ConfigItem tbd) {
        // A single CC-capable node loses its matching children before it changes.
        if (HwSelectionUtils.isSingleUnit(tbd) && HwSelectionUtils.isCcCapable(tbd)) {
            HwSelectionUtils.removeMatchingChildren(tbd);
        }
        if (ParamHelper.isVariantNode(tbd) && CoreFeatures.isVariantCheckEnabled()) {
            // For variant nodes with the variant check on, an equal variant ignoring case is no
            // change. A different one goes to onSelectionChanged.
            if (selectedItem.getVariant().equalsIgnoreCase(tbd.getVariant())) {
                return;
            }
            onSelectionChanged(selectedItem, tbd);
            if (!loopFlag)
            {
                return;
            }
        }
        selectedItem.setConfigNode(tbd);
        String HwModelNew = selectedItem.getModelName();
        String HwModelOld = tbd.getModelName();
        ConfigItem node = tbd.getParentNode();
        // A renamed node is detached from its parent and the tree first and re-added after
        // setModelName, so both see it under the new name. An unchanged name only resets the model
        // name.
        if (!HwModelOld.equals(HwModelNew)) {
            node.removeChild(tbd);
            cabinetController.getConfigTree().removeNode(tbd);
        }
        tbd.setModelName(HwModelNew);
        if (!HwModelOld.equals(HwModelNew)) {
            tbd.setAttribute(strings[3], strings[6]);
            node.addChild(tbd);
            cabinetController.getConfigTree().addNode(tbd);
        }
        BoardModel cab = (BoardModel) module2.getHwModel();
        // A change made in the tertiary combo also marks an attribute on the subsystem's node.
        if (combo == tertiaryCombo && cab.getSubSystem() != null) {
            cab.getSubSystem().getConfigNode().setAttribute(strings[5],
                            strings[4]);
        }
        HwSelectionUtils.removeTypeWChildren(tbd);
    }

    protected void addToParent(ConfigItem node) {
        // Does nothing when module2 has no config node. A null node is still registered, but no
        // parent link is set on it.
        ConfigItem parent = module2.getConfigNode();
        if (parent != null) {
            parent.registerChild(node);
            if (node != null) {
                node.setParentNode(parent);
            }
        }
    }

    /**
     * Hook for subclasses, called on a variant change; empty here.
     */
    protected void onSelectionChanged(SelectionItem selectedItem, ConfigItem node) {
    }

    /**
     * Hook called after a new unit node is attached; empty here.
     */
    public void onNodeAdded(ConfigItem newNode) {
    }

    /**
     * Hook called after a node is removed; empty here.
     */
    public void onNodeRemoved(ConfigItem oldNode) {
    }

    /**
     * Returns the first slot index of the optional units of the cabinet shown by this panel.
     * @return start index of the slots
     */
    @Override
    protected int getStartIndex() {
        BoardModel cab = (BoardModel) module2.getHwModel();
        if (cab != null) {
            // Slots below start at 1 and slots beside at 2. A null model or any other cabinet also
            // gives 1.
            if (cab.hasSlotsBelow()) {
                return 1;
            } else if (cab.hasSlotsBeside()) {
                return 2;
            }
        }
        return 1;
    }

    /** {@inheritDoc} */
    @Override
    protected void applySelection(SelectionItem selectedItem, ConfigItem configNode) {
        // After the base selection, the slot combos move into module2 for an embedded layout or
        // into comboPanel otherwise.
        super.applySelection(selectedItem, configNode);
        BoardModel cab = (BoardModel) module2.getHwModel();
        if (cab == null) {
            return;
        }
        if (cab.isEmbeddedLayout()) {
            module2.add(secondaryCombo);
            module2.add(tertiaryCombo);
            if (loopFlag)
            {
                comboPanel.add(secondaryCombo);
                comboPanel.add(tertiaryCombo);
            }
        } else {
            comboPanel.add(secondaryCombo);
            comboPanel.add(tertiaryCombo);
        }

        if (module2.getHwModel() != null) {
            // Records on the subsystem combo whether the cabinet has slots below.
            subSystemCombo.putClientProperty(strings[17], cab.hasSlotsBelow());
        }

        // The secondary combo shows only for side or lower slots, and the tertiary combo mirrors
        // it.
        secondaryCombo.setVisible(cab.hasSlotsBeside() || cab.hasSlotsBelow());
        tertiaryCombo.setVisible(secondaryCombo.isVisible());
        // CabinetLayout is skipped for Rel4ModuleSystemIndoor modules.
        if (!(module instanceof Rel4ModuleSystemIndoor)) {
            new CabinetLayout().layoutContainer(module);
        }
    }

    /** {@inheritDoc} */
    @Override
    public JToggleButton getToggleButton() {
        // A cabinet panel has no toggle button.
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public List<? extends com.nokia.em.bts.common.component.module.ModuleController> getSubModules() {
        // A cabinet panel exposes no sub-modules.
        return Collections.emptyList();
    }

    /** {@inheritDoc} */
    @Override
    public int getFirstIndex() {
        // Slot indexes start at 0 for this panel.
        return 0;
    }

    /**
     * Returns the last unit slot index of the module
     * @return always 0
     */
    @Override
    public int getLastIndex() {
        return 0;
    }

    /**
     * Returns the Module controller managed by the panel.
     * @return Module controller
     */
    @Override
    public com.nokia.em.bts.common.component.module.ModuleController
            getModuleController() {
        // Looks the controller up by module2's number on each call rather than caching it.
        return cabinetController.findModuleController(module2.getNumber());
    }

}
