/*
 * Places the selector combo boxes (main, extra and two auxiliary ones) beside a module system's
 * cabinet drawing and turns each choice into changes to asset configurations held in the cabinet
 * controller's config registry. populateMainSelector and applySelection attach the auxiliary
 * selectors either to the module system or to the selector panel, then run PopupLayout over the
 * module. onSelectionReset fills the auxiliary selectors through layoutPopup, which lists
 * candidates and hides a selector that has none. applyChoice removes, creates, replaces or retypes
 * a configuration and then refreshes the cabinet controller. Most methods read the static
 * ModuleSelectionPanel.loopGuard once on entry, and PopupLayout.layoutContainer flips it whenever
 * ScfUpdateFlags.toggleFlag is set.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.component.module.ClassNames;
import com.nokia.em.bts.common.component.module.ModuleFSP;
import com.nokia.em.bts.common.component.module.ModuleNode;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.core.Features;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.DeviceProperty;
import com.nokia.em.bts.common.hwmodel.HardwareTypes;
import com.nokia.em.bts.common.hwmodel.HwEntity;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.coreasset.configuration.AssetConfiguration;
import com.nokia.em.bts.coreasset.configuration.AssetConfigurationImpl;
import com.jalsalor.widgets.layout.LayoutAdapter;
import com.jalsalor.widgets.util.Scaling;

import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JToggleButton;

import org.apache.log4j.Logger;

public class HWSelectionModulePanel extends ModuleSelectionPanel
{
    /**
     * The same object is passed to super as the module; holding it with the ModuleSystem type lets
     * the cabinet-unit calls below run without a cast.
     */
    private ModuleSystem moduleSystem;
    /**
     * Width in pixels of every selector column and of the auxiliary selectors, scaled once when
     * the class loads.
     */
    private static final int columnWidth;
    /**
     * Property keys and values used with setProperty and putClientProperty, addressed by fixed
     * index, so the order of the entries matters.
     */
    private static final String[] stringTable;
    static {
        stringTable = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
        };
        // Scaling.scale runs only once, so this width stays fixed for the life of the class.
        columnWidth = Scaling.scale(14);
    }
    
    // XOR-decodes an entry of the string table with a five-value key cycle
    private static String decode(final String text) {
        final char[] charArray = text.toCharArray();
        for (int index = 0; index < charArray.length; index++) {
            int key;
            // The key is chosen by index mod 5, so characters 0 and 5 use the same key and the
            // pattern repeats every five characters.
            switch (index % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 32;
                    break;
            }
            charArray[index] = (char)(charArray[index] ^ key);
        }
        // Interning makes equal decoded results share one String instance.
        return new String(charArray).intern();
    }
    
    public HWSelectionModulePanel(final HWSelectionCabinetController hwSelectionCabinetController, final ModuleSystem moduleSystem, final HwSelectionSource hwSelectionSource) {
        super(hwSelectionCabinetController, moduleSystem, hwSelectionSource, 0);
        // The panel layout reads moduleSystem only when a layout pass runs, so assigning the field
        // on the next line is early enough for it.
        this.selectorPanel.setLayout(new PanelLayout());
        this.moduleSystem = moduleSystem;
    }
    
    @Override
    protected void populateMainSelector() {
        super.populateMainSelector();
        // With no cabinet unit the method stops before any layout pass or repaint.
        if (this.moduleSystem.getCabinetUnit() == null) {
            return;
        }
        // With inline selectors the auxiliary selectors belong in the cabinet drawing itself;
        // otherwise they go in the selector column.
        if (this.moduleSystem.getCabinetUnit().hasInlineSelectors()) {
            // The parent check keeps repeated calls from adding the selectors again when they are
            // already in place.
            if (this.firstAuxSelector.getParent() != this.moduleSystem) {
                this.moduleSystem.add(this.firstAuxSelector);
                this.moduleSystem.add(this.secondAuxSelector);
                // A Swing component has a single parent, so adding the selectors to selectorPanel
                // here moves them back out of the module system.
                if (ModuleSelectionPanel.loopGuard && this.firstAuxSelector.getParent() != this.selectorPanel) {
                    this.selectorPanel.add(this.firstAuxSelector);
                    this.selectorPanel.add(this.secondAuxSelector);
                }
            }
        }
        else if (this.firstAuxSelector.getParent() != this.selectorPanel) {
            this.selectorPanel.add(this.firstAuxSelector);
            this.selectorPanel.add(this.secondAuxSelector);
        }
        // PopupLayout is applied once by calling layoutContainer directly; it is not installed as
        // the module's layout manager here.
        new PopupLayout().layoutContainer(this.module);
        this.revalidate();
        this.repaint();
    }
    
    @Override
    protected void onSelectionReset() {
        // The static flag is copied once so that every branch of this call sees the same value.
        final boolean loopGuard = ModuleSelectionPanel.loopGuard;
        // While the main selector is in its adding state, or there is no config controller, the
        // panel is only revalidated and repainted.
        if (!this.mainSelector.isAdding() && this.configController != null) {
            final ModuleSystem moduleSystem = (ModuleSystem)this.module;
            final CabinetUnit cabinetUnit = moduleSystem.getCabinetUnit();
            // Only stacked-below and side-by-side cabinets show auxiliary popups; every other
            // arrangement goes straight to detaching them.
            if (cabinetUnit.isStackedBelow() || cabinetUnit.isSideBySide()) {
                int width;
                // Before the first layout the width is 0, so the preferred width is used in its
                // place.
                if (this.getWidth() > 0) {
                    width = this.getWidth();
                }
                else {
                    width = this.getPreferredSize().width;
                }
                // Side-by-side overrides either width: with the panel 0 wide, a preferred width of
                // 120 and a module system preferred width of 300, both popups become 300 wide.
                if (cabinetUnit.isSideBySide()) {
                    width = this.moduleSystem.getPreferredSize().width;
                }
                this.firstAuxSelector.setPopupWidth(width);
                this.secondAuxSelector.setPopupWidth(width);
                this.setSelectorVisible(true, this.firstAuxSelector);
                this.setSelectorVisible(true, this.secondAuxSelector);
                // The first auxiliary selector takes the default position and the second the next
                // one, for example 2 and 3 on a side-by-side cabinet that has a module model.
                final int defaultPosition = this.getDefaultPosition();
                this.layoutPopup(defaultPosition, moduleSystem, this.firstAuxSelector, null);
                // An empty list rather than null makes layoutPopup take its append branch for the
                // second selector even when no extension candidates qualify.
                List<HwCandidate> list = new ArrayList<HwCandidate>();
                if (cabinetUnit.supportsExtension() && cabinetUnit.isStackedAbove() && cabinetUnit.allowsExtension()) {
                    list = this.getCandidates();
                }
                this.layoutPopup(defaultPosition + 1, moduleSystem, this.secondAuxSelector, list);
                // Without loopGuard the method ends here. With it, control falls through to
                // detaching the selectors and clearing FSP models.
                if (!loopGuard) {
                    this.revalidate();
                    this.repaint();
                    return;
                }
            }
            // Removes both auxiliary selectors from the column and drops the hardware model of the
            // FSP modules.
            this.selectorPanel.remove(this.firstAuxSelector);
            this.selectorPanel.remove(this.secondAuxSelector);
            for (final ModuleFSP moduleFSP : moduleSystem.getFspModules()) {
                moduleFSP.setHwModel(null);
                // When loopGuard is set, only the first FSP module has its model cleared.
                if (loopGuard) {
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
    
    private List<HwCandidate> getCandidates() {
        final boolean loopGuard = ModuleSelectionPanel.loopGuard;
        // Lists extension candidates from the registry; the numeric arguments are passed through
        // unchanged to the config controller.
        final List<HwCandidate> listCandidates = this.configController.listCandidates(HardwareTypes.EXTENSION, 1, 0, 1, this.cabinetController.getConfigRegistry(), false);
        final Iterator<HwCandidate> iterator = listCandidates.iterator();
        // Marked candidates are removed through the iterator; with loopGuard set, only the first
        // candidate is checked before the loop stops.
        while (iterator.hasNext()) {
            if (iterator.next().isMarked()) {
                iterator.remove();
            }
            if (loopGuard) {
                break;
            }
        }
        // Flags the module through a client property. The returned list may be empty.
        this.module.putClientProperty(HWSelectionModulePanel.stringTable[17], true);
        return listCandidates;
    }
    
    /**
     * n is the slot position. list holds extra candidates to append and may be null, in which case
     * nothing is appended.
     */
    private void layoutPopup(final int n, final ModuleSystem moduleSystem, final ModuleComboBox moduleComboBox, final List<HwCandidate> list) {
        final CabinetUnit cabinetUnit = moduleSystem.getCabinetUnit();
        final HwEntity entity = cabinetUnit.getEntity(n);
        List<HwCandidate> list3;
        // Empty slot: clears it, unbinds the selector, and lists module candidates for position n.
        if (entity == null) {
            this.moduleSystem.clearSlot(n);
            moduleComboBox.setModuleController(null);
            list3 = this.configController.listCandidates(HardwareTypes.MODULE, n, 0, 1, this.cabinetController.getConfigRegistry(), false);
            // When there are no candidates the selector has already been hidden, so nothing is
            // filled.
            if (this.resolveCandidates(list3, moduleSystem, moduleComboBox)) {
                return;
            }
            if (list != null) {
                list3.addAll(list);
                // A default extension on a stacked-above cabinet that supports extensions is
                // offered as the preselected item, and the module is flagged.
                if (cabinetUnit.supportsExtension() && cabinetUnit.isStackedAbove() && cabinetUnit.getExtension() != null && cabinetUnit.getExtension().isDefault()) {
                    this.addDefaultItem(cabinetUnit.getExtension().getConfiguration(), list3);
                    this.module.putClientProperty(HWSelectionModulePanel.stringTable[19], true);
                }
            }
        }
        else {
            // Occupied slot: lists candidates compatible with the entity's configuration, offers
            // that configuration as the default item, and binds the selector to the slot's
            // controller.
            final AssetConfiguration configuration = entity.getConfiguration();
            list3 = this.configController.listCandidates(configuration, this.cabinetController.getConfigRegistry(), false);
            if (this.resolveCandidates(list3, moduleSystem, moduleComboBox)) {
                return;
            }
            if (list != null) {
                list3.addAll(list);
            }
            this.addDefaultItem(configuration, list3);
            moduleComboBox.setModuleController(moduleSystem.getModuleController(n));
        }
        // Both non-empty branches end by filling the combo box with the gathered candidates.
        this.fillSelector(moduleComboBox, list3, HardwareTypes.MODULE, n, 1, null);
    }
    
    /**
     * Returns true when the candidate list is empty. It then hides the selector, flags the
     * container panel and relayouts, and the caller stops. It returns false when filling should go
     * on.
     */
    private boolean resolveCandidates(final List<HwCandidate> list, final ModuleSystem moduleSystem, final ModuleComboBox moduleComboBox) {
        if (isListEmpty(list)) {
            this.setSelectorVisible(false, moduleComboBox);
            ((JComponent)this.module.getContainerPanel()).putClientProperty(HWSelectionModulePanel.stringTable[18], false);
            moduleSystem.refreshLayout();
            return true;
        }
        return false;
    }
    
    @Override
    protected void applyChoice(HwCandidate obj, AssetConfiguration currentAir, final ModuleComboBox moduleComboBox) {
        // Copied once, like in the other methods, so every branch of this call uses one value.
        final boolean loopGuard = ModuleSelectionPanel.loopGuard;
        // Custom candidate: the current configuration is taken out instead of a new one being
        // applied.
        if (obj.isCustom()) {
            // The second auxiliary selector on a side-by-side cabinet with nothing selected acts
            // on the cabinet's extension configuration.
            if (moduleComboBox == this.secondAuxSelector && currentAir == null && this.moduleSystem.getCabinetUnit().isSideBySide()) {
                currentAir = this.moduleSystem.getCabinetUnit().getExtension().getConfiguration();
            }
            // A side-by-side extension is removed only when an extension exists and the selector
            // is either the second auxiliary on a stacked-above cabinet or the extra selector with
            // inline selectors. In every other side-by-side extension case nothing is removed.
            if (this.moduleSystem.getCabinetUnit().isSideBySide() && currentAir != null && HardwareTypes.EXTENSION.equals(currentAir.getType())) {
                if (this.moduleSystem.getCabinetUnit().getExtension() != null && ((moduleComboBox == this.secondAuxSelector && this.moduleSystem.getCabinetUnit().isStackedAbove()) || (moduleComboBox == this.extraSelector && this.moduleSystem.getCabinetUnit().hasInlineSelectors()))) {
                    this.moduleSystem.getCabinetUnit().getExtension().getConfiguration().setProperty(HWSelectionModulePanel.stringTable[1], HWSelectionModulePanel.stringTable[3]);
                    this.cabinetController.getConfigRegistry().remove(currentAir);
                    this.refreshAuxSelector();
                    this.moduleSystem.refreshLayout();
                    this.moduleSystem.repaint();
                    if (loopGuard) {
                        // With loopGuard set, the registry removal is repeated for the same
                        // configuration.
                        this.cabinetController.getConfigRegistry().remove(currentAir);
                    }
                }
            }
            else {
                this.cabinetController.getConfigRegistry().remove(currentAir);
            }
            // Hook call after removal; the argument may be null.
            this.onSelected(currentAir);
            // Without a configuration, or with a parent that is not selectable and valid, only a
            // refresh follows.
            if (currentAir == null || !HwSelectionUtils.isSelectableNode(currentAir.getParent()) || !HwSelectionUtils.validateNode(currentAir.getParent())) {
                this.cabinetController.refresh();
                return;
            }
            moduleComboBox.setModuleController(null);
            this.moduleSystem.clearSlot(currentAir.getPosition());
            // Clears the slot before reattaching a matching child of the parent in place of the
            // removed configuration.
            HwSelectionUtils.attachMatchingChild(currentAir.getParent(), currentAir);
            this.cabinetController.refresh();
            // Without loopGuard the custom path ends here. With it, execution continues into the
            // add or replace paths with the same currentAir.
            if (!loopGuard) {
                this.cabinetController.refresh();
                return;
            }
        }
        // Add path: no current configuration, or an extension with inline selectors whose cabinet
        // extension exists and is not the default.
        if (currentAir == null || (HardwareTypes.EXTENSION.equals(currentAir.getType()) && this.moduleSystem.getCabinetUnit().hasInlineSelectors() && this.moduleSystem.getCabinetUnit().getExtension() != null && !this.moduleSystem.getCabinetUnit().getExtension().isDefault())) {
            // A hint that is non-null but only whitespace means there is nothing to add; a null
            // hint still continues.
            if (obj.getHint() != null && obj.getHint().trim().length() == 0) {
                return;
            }
            // A module chosen for the slot just after the default position, on a stacked-above
            // cabinet with an extension, marks the extension configuration.
            if (HardwareTypes.MODULE.equals(obj.getCategory()) && obj.getIndex() == this.getDefaultPosition() + 1 && this.moduleSystem.getCabinetUnit().isStackedAbove() && this.moduleSystem.getCabinetUnit().getExtension() != null) {
                this.moduleSystem.getCabinetUnit().getExtension().getConfiguration().setProperty(HWSelectionModulePanel.stringTable[6], HWSelectionModulePanel.stringTable[8]);
            }
            // Choosing an extension on a side-by-side cabinet only updates the existing
            // extension's property; no new configuration is created.
            if (this.moduleSystem.getCabinetUnit().isSideBySide() && HardwareTypes.EXTENSION.equals(obj.getHint()) && this.moduleSystem.getCabinetUnit().getExtension() != null) {
                this.moduleSystem.getCabinetUnit().getExtension().getConfiguration().setProperty(HWSelectionModulePanel.stringTable[0], HWSelectionModulePanel.stringTable[5]);
                this.refreshAuxSelector();
                this.moduleSystem.refreshLayout();
                this.moduleSystem.repaint();
            }
            else {
                // The hint becomes the type of the new configuration. Its original position is
                // recorded equal to its position, so a later move can be detected.
                final AssetConfiguration currentAir2 = new AssetConfigurationImpl(obj.getHint(), obj.getValue(), obj.getIndex());
                obj.applyTo(currentAir2);
                currentAir2.setOriginalPosition(currentAir2.getPosition());
                this.configController.select(currentAir2);
                currentAir2.setProperty(HWSelectionModulePanel.stringTable[13], HWSelectionModulePanel.stringTable[10]);
                // Both position properties store the position as text; index 3 gives "3".
                currentAir2.setProperty(HWSelectionModulePanel.stringTable[15], "" + currentAir2.getPosition());
                currentAir2.setProperty(HWSelectionModulePanel.stringTable[14], "" + currentAir2.getPosition());
                final AssetConfiguration parentConfiguration = this.moduleSystem.getConfiguration();
                // An extension becomes a child of the module system configuration, while a module
                // is linked to it instead and reported through onChildAdded.
                if (HardwareTypes.EXTENSION.equals(currentAir2.getType())) {
                    currentAir2.setProperty(HWSelectionModulePanel.stringTable[4], HWSelectionModulePanel.stringTable[11]);
                    if (parentConfiguration != null) {
                        parentConfiguration.addChild(currentAir2);
                    }
                }
                if (parentConfiguration != null && HardwareTypes.MODULE.equals(currentAir2.getType())) {
                    this.linkToParent(currentAir2);
                    this.onChildAdded(currentAir2);
                }
                // Registered only after all properties and links are set.
                this.cabinetController.getConfigRegistry().add(currentAir2);
            }
            if (!loopGuard) {
                this.cabinetController.refresh();
                return;
            }
        }
        // Replace path: sub-children that match are cleared first when the node is selectable and
        // valid.
        if (HwSelectionUtils.isSelectableNode(currentAir) && HwSelectionUtils.validateNode(currentAir)) {
            HwSelectionUtils.removeMatchingChildren(currentAir);
        }
        // Replaceable devices with the feature enabled go to the onItemChanged hook. Without
        // loopGuard the in-place update below is skipped.
        if (DeviceProperty.isReplaceable(currentAir) && Features.isEnabled()) {
            this.onItemChanged(obj, currentAir);
            if (!loopGuard) {
                this.cabinetController.refresh();
                return;
            }
        }
        obj.applyTo(currentAir);
        final String hint = obj.getHint();
        final String type = currentAir.getType();
        final AssetConfiguration parent = currentAir.getParent();
        // On a type change the configuration leaves its parent and the registry before setType and
        // is added back after it. Both then drop it under the old type and receive it under the
        // new one. With the same type it stays where it is.
        if (!type.equals(hint)) {
            parent.removeChild(currentAir);
            this.cabinetController.getConfigRegistry().remove(currentAir);
        }
        currentAir.setType(hint);
        if (!type.equals(hint)) {
            currentAir.setProperty(HWSelectionModulePanel.stringTable[2], HWSelectionModulePanel.stringTable[9]);
            parent.addChild(currentAir);
            this.cabinetController.getConfigRegistry().add(currentAir);
        }
        // A choice made in the second auxiliary selector also marks the cabinet's extension
        // configuration.
        if (moduleComboBox == this.secondAuxSelector && this.moduleSystem.getCabinetUnit().getExtension() != null) {
            this.moduleSystem.getCabinetUnit().getExtension().getConfiguration().setProperty(HWSelectionModulePanel.stringTable[12], HWSelectionModulePanel.stringTable[7]);
        }
        // Removes sub-nodes before the refresh, so the refreshed view no longer shows them.
        HwSelectionUtils.removeSubNodes(currentAir);
        this.cabinetController.refresh();
    }
    
    /**
     * Links both ways between the module system configuration and the given one. When the module
     * system has no configuration it does nothing.
     */
    protected void linkToParent(final AssetConfiguration currentAir) {
        final AssetConfiguration parentConfiguration = this.moduleSystem.getConfiguration();
        if (parentConfiguration != null) {
            parentConfiguration.addLinked(currentAir);
            if (currentAir != null) {
                currentAir.setLinkedTo(parentConfiguration);
            }
        }
    }
    
    /**
     * Empty here; applyChoice calls it instead of updating a replaceable device in place, so any
     * behaviour comes only from an override.
     */
    protected void onItemChanged(final HwCandidate hwCandidate, final AssetConfiguration assetConfiguration) {
    }
    
    /**
     * Empty here; called after a new module configuration is linked to the module system.
     */
    public void onChildAdded(final AssetConfiguration assetConfiguration) {
    }
    
    /**
     * Empty here; called after a custom choice removes a configuration, possibly with null.
     */
    public void onSelected(final AssetConfiguration assetConfiguration) {
    }
    
    @Override
    protected int getDefaultPosition() {
        // Returns 2 only for a side-by-side cabinet whose module has a model; every other case,
        // including stacked-below, returns 1.
        if (this.module.getModuleModel() != null) {
            if (this.moduleSystem.getCabinetUnit().isStackedBelow()) {
                return 1;
            }
            if (this.moduleSystem.getCabinetUnit().isSideBySide()) {
                return 2;
            }
        }
        return 1;
    }
    
    @Override
    protected void applySelection(final HwCandidate hwCandidate, final AssetConfiguration assetConfiguration) {
        // Attaches the auxiliary selectors like populateMainSelector does, but without checking
        // their current parent.
        super.applySelection(hwCandidate, assetConfiguration);
        if (this.moduleSystem.getCabinetUnit() == null) {
            return;
        }
        if (this.moduleSystem.getCabinetUnit().hasInlineSelectors()) {
            this.moduleSystem.add(this.firstAuxSelector);
            this.moduleSystem.add(this.secondAuxSelector);
            if (ModuleSelectionPanel.loopGuard) {
                this.selectorPanel.add(this.firstAuxSelector);
                this.selectorPanel.add(this.secondAuxSelector);
            }
        }
        else {
            this.selectorPanel.add(this.firstAuxSelector);
            this.selectorPanel.add(this.secondAuxSelector);
        }
        if (this.moduleSystem.getCabinetUnit() != null) {
            // The extra selector carries a client property that is true only for stacked-below
            // cabinets.
            this.extraSelector.putClientProperty(HWSelectionModulePanel.stringTable[16], this.moduleSystem.getCabinetUnit().isStackedBelow());
        }
        // The auxiliary selectors are visible only for side-by-side or stacked-below cabinets, and
        // the second one always mirrors the first.
        this.firstAuxSelector.setVisible(this.moduleSystem.getCabinetUnit().isSideBySide() || this.moduleSystem.getCabinetUnit().isStackedBelow());
        this.secondAuxSelector.setVisible(this.firstAuxSelector.isVisible());
        new PopupLayout().layoutContainer(this.module);
    }
    
    @Override
    public JToggleButton getToggleButton() {
        // The panel has no toggle button and no children, so it is a leaf in the module node tree.
        return null;
    }
    
    @Override
    public List<? extends ModuleNode> getChildren() {
        return Collections.EMPTY_LIST;
    }
    
    @Override
    public int getChildCount() {
        return 0;
    }
    
    @Override
    public ModuleNode getParentPanel() {
        // The parent node is looked up through the cabinet controller by the module system's
        // number.
        return this.cabinetController.getModuleNode(this.moduleSystem.getNumber());
    }
    
    @Override
    public int getIndex() {
        return 0;
    }
    
    /**
     * Places the extra and auxiliary selectors over the module drawing and sets the segment
     * position of each one.
     */
    private class PopupLayout extends LayoutAdapter
    {
        private static final String[] stringTable;
        static {
            stringTable = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
            };
        }
        
        // XOR-decodes an entry of the string table with a five-value key cycle
        private static String decode(final String text) {
            final char[] charArray = text.toCharArray();
            for (int index = 0; index < charArray.length; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 18;
                        break;
                    case 1:
                        key = 121;
                        break;
                    case 2:
                        key = 17;
                        break;
                    case 3:
                        key = 123;
                        break;
                    default:
                        key = 37;
                        break;
                }
                charArray[index] = (char)(charArray[index] ^ key);
            }
            return new String(charArray).intern();
        }
        
        @Override
        public void layoutContainer(final Container container) {
            final boolean loopGuard = ModuleSelectionPanel.loopGuard;
            // The extra selector sits at the drawing's left edge, one column wide and as tall as
            // its preferred height.
            HWSelectionModulePanel.this.extraSelector.setLocation(-1, 0);
            HWSelectionModulePanel.this.extraSelector.setSize(HWSelectionModulePanel.columnWidth, HWSelectionModulePanel.this.extraSelector.getPreferredSize().height);
            if (HWSelectionModulePanel.this.moduleSystem.getCabinetUnit() == null || !HWSelectionModulePanel.this.moduleSystem.getCabinetUnit().isSideBySide()) {
                HWSelectionModulePanel.this.firstAuxSelector.setLocation(-1000, -1000);
                HWSelectionModulePanel.this.secondAuxSelector.setLocation(-1000, -1000);
            }
            // The segment positions depend on whether the extra selector is visible and whether
            // the extra module comes first.
            if (HWSelectionModulePanel.this.extraSelector.isVisible()) {
                if (HWSelectionModulePanel.this.moduleSystem.getCabinetUnit().isExtraFirst()) {
                    HWSelectionModulePanel.this.extraSelector.setSegmentPosition(PopupLayout.stringTable[1]);
                    if (loopGuard) {
                        HWSelectionModulePanel.this.extraSelector.setSize(HWSelectionModulePanel.columnWidth, HWSelectionModulePanel.this.extraSelector.getPreferredSize().height);
                        HWSelectionModulePanel.this.extraSelector.setSegmentPosition(PopupLayout.stringTable[4]);
                    }
                }
                else {
                    HWSelectionModulePanel.this.extraSelector.setSize(HWSelectionModulePanel.columnWidth, HWSelectionModulePanel.this.extraSelector.getPreferredSize().height);
                    HWSelectionModulePanel.this.extraSelector.setSegmentPosition(PopupLayout.stringTable[4]);
                }
                HWSelectionModulePanel.this.mainSelector.setSegmentPosition(PopupLayout.stringTable[5]);
                if (loopGuard) {
                    HWSelectionModulePanel.this.mainSelector.setSegmentPosition(PopupLayout.stringTable[0]);
                }
            }
            else {
                HWSelectionModulePanel.this.mainSelector.setSegmentPosition(PopupLayout.stringTable[0]);
            }
            final int height = ClassNames.sizeOf(ModuleFSP.class).height;
            // The first auxiliary selector ends 2 px past the horizontal centre and the second
            // sits flush right. With a width of 200 and a column width of 14 they land at x 88 and
            // x 186, both at slot 1's y minus 1.
            HWSelectionModulePanel.this.firstAuxSelector.setLocation(HWSelectionModulePanel.this.module.getWidth() / 2 - HWSelectionModulePanel.columnWidth + 2, HWSelectionModulePanel.this.moduleSystem.getSlotY(1) - 1);
            // One pixel taller than the scaled FSP height, so each selector overlaps the edge of
            // the next row.
            HWSelectionModulePanel.this.firstAuxSelector.setSize(HWSelectionModulePanel.columnWidth, Scaling.scale(height) + 1);
            HWSelectionModulePanel.this.secondAuxSelector.setLocation(HWSelectionModulePanel.this.module.getWidth() - HWSelectionModulePanel.columnWidth, HWSelectionModulePanel.this.moduleSystem.getSlotY(1) - 1);
            HWSelectionModulePanel.this.secondAuxSelector.setSize(HWSelectionModulePanel.columnWidth, Scaling.scale(height) + 1);
            HWSelectionModulePanel.this.firstAuxSelector.setSegmentPosition(PopupLayout.stringTable[2]);
            HWSelectionModulePanel.this.secondAuxSelector.setSegmentPosition(PopupLayout.stringTable[3]);
            // While toggleFlag is set, each layout pass inverts the static loopGuard that the
            // other methods read on entry.
            if (ScfUpdateFlags.toggleFlag) {
                ModuleSelectionPanel.loopGuard = !loopGuard;
            }
        }
        
        @Override
        public Dimension preferredLayoutSize(final Container container) {
            // With inline selectors no height is reserved; otherwise one FSP row plus a pixel is
            // reserved.
            if (HWSelectionModulePanel.this.moduleSystem.getCabinetUnit().hasInlineSelectors()) {
                return new Dimension(100, 0);
            }
            final int height = ClassNames.sizeOf(ModuleFSP.class).height;
            return new Dimension(100, height + 1);
        }
    }
    
    /**
     * Lays out the selector column: the main selector beside the body, the extra selector beside
     * the extra module, and the auxiliary selectors above or below the body.
     */
    private class PanelLayout extends LayoutAdapter
    {
        private static final String[] stringTable;
        static {
            stringTable = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
            };
        }
        
        // XOR-decodes an entry of the string table with a five-value key cycle
        private static String decode(final String text) {
            final char[] charArray = text.toCharArray();
            for (int index = 0; index < charArray.length; index++) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 77;
                        break;
                    case 1:
                        key = 123;
                        break;
                    case 2:
                        key = 18;
                        break;
                    case 3:
                        key = 42;
                        break;
                    default:
                        key = 126;
                        break;
                }
                charArray[index] = (char)(charArray[index] ^ key);
            }
            return new String(charArray).intern();
        }
        
        @Override
        public Dimension preferredLayoutSize(final Container container) {
            // A visible module gives a column one selector wide and as tall as the module;
            // otherwise the size follows the main selector's width with a scaled height of 26.
            return new Dimension(HWSelectionModulePanel.this.module.isVisible() ? HWSelectionModulePanel.columnWidth : HWSelectionModulePanel.this.mainSelector.getPreferredSize().width, HWSelectionModulePanel.this.module.isVisible() ? HWSelectionModulePanel.this.module.getPreferredSize().height : Scaling.scale(26));
        }
        
        @Override
        public void layoutContainer(final Container container) {
            final boolean loopGuard = ModuleSelectionPanel.loopGuard;
            // In the adding state the main selector takes its preferred size at the top; otherwise
            // it spans the body of the module system.
            if (HWSelectionModulePanel.this.mainSelector.isAdding()) {
                HWSelectionModulePanel.this.mainSelector.setLocation(0, 0);
                HWSelectionModulePanel.this.mainSelector.setSize(HWSelectionModulePanel.this.mainSelector.getPreferredSize());
                if (loopGuard) {
                    HWSelectionModulePanel.this.mainSelector.setLocation(0, HWSelectionModulePanel.this.moduleSystem.getBodyY());
                    HWSelectionModulePanel.this.mainSelector.setSize(HWSelectionModulePanel.columnWidth, HWSelectionModulePanel.this.moduleSystem.getBodyHeight());
                }
            }
            else {
                HWSelectionModulePanel.this.mainSelector.setLocation(0, HWSelectionModulePanel.this.moduleSystem.getBodyY());
                HWSelectionModulePanel.this.mainSelector.setSize(HWSelectionModulePanel.columnWidth, HWSelectionModulePanel.this.moduleSystem.getBodyHeight());
            }
            // When it is not shown, the extra selector is moved off-screen rather than hidden.
            if (HWSelectionModulePanel.this.isExtraSelectorShown()) {
                HWSelectionModulePanel.this.extraSelector.setLocation(0, HWSelectionModulePanel.this.moduleSystem.getExtraY());
                if (loopGuard) {
                    HWSelectionModulePanel.this.extraSelector.setLocation(-1000, -1000);
                }
            }
            else {
                HWSelectionModulePanel.this.extraSelector.setLocation(-1000, -1000);
            }
            // One pixel taller when an extra module exists.
            if (HWSelectionModulePanel.this.moduleSystem.getExtraModule() != null) {
                HWSelectionModulePanel.this.extraSelector.setSize(HWSelectionModulePanel.columnWidth, HWSelectionModulePanel.this.extraSelector.getPreferredSize().height + 1);
                if (loopGuard) {
                    HWSelectionModulePanel.this.extraSelector.setSize(HWSelectionModulePanel.columnWidth, HWSelectionModulePanel.this.extraSelector.getPreferredSize().height);
                }
            }
            else {
                HWSelectionModulePanel.this.extraSelector.setSize(HWSelectionModulePanel.columnWidth, HWSelectionModulePanel.this.extraSelector.getPreferredSize().height);
            }
            // Logs the body's y at debug level.
            Logger.getLogger(this.getClass()).debug(PanelLayout.stringTable[5] + HWSelectionModulePanel.this.moduleSystem.getBodyY());
            // Stacked below: the second selector sits just under the body and the first one FSP
            // row further down. With bodyY 10, bodyHeight 100 and a scaled height of 20, they land
            // at y 109 and y 129.
            if (HWSelectionModulePanel.this.module.getModuleModel() != null) {
                if (HWSelectionModulePanel.this.moduleSystem.getCabinetUnit().isStackedBelow()) {
                    final int height = ClassNames.sizeOf(ModuleFSP.class).height;
                    HWSelectionModulePanel.this.firstAuxSelector.setLocation(0, HWSelectionModulePanel.this.moduleSystem.getBodyY() + HWSelectionModulePanel.this.moduleSystem.getBodyHeight() + Scaling.scale(height) - 1);
                    HWSelectionModulePanel.this.firstAuxSelector.setSize(HWSelectionModulePanel.columnWidth, Scaling.scale(height) + 1);
                    HWSelectionModulePanel.this.secondAuxSelector.setLocation(0, HWSelectionModulePanel.this.moduleSystem.getBodyY() + HWSelectionModulePanel.this.moduleSystem.getBodyHeight() - 1);
                    HWSelectionModulePanel.this.secondAuxSelector.setSize(HWSelectionModulePanel.columnWidth, Scaling.scale(height));
                    HWSelectionModulePanel.this.mainSelector.setSegmentPosition(PanelLayout.stringTable[1]);
                    HWSelectionModulePanel.this.firstAuxSelector.setSegmentPosition(PanelLayout.stringTable[6]);
                    HWSelectionModulePanel.this.secondAuxSelector.setSegmentPosition(PanelLayout.stringTable[4]);
                    // Without loopGuard the stacked-below layout is final; with it, the other
                    // checks run as well.
                    if (!loopGuard) {
                        return;
                    }
                }
                // Stacked above: the first selector sits just above the body and the second at the
                // top. With bodyY 50 and a scaled height of 20, the first spans y 30 to 51 and the
                // second 0 to 21, while main moves down 1 px.
                if (HWSelectionModulePanel.this.moduleSystem.getCabinetUnit().isStackedAbove()) {
                    HWSelectionModulePanel.this.mainSelector.setLocation(0, HWSelectionModulePanel.this.moduleSystem.getBodyY() + 1);
                    final int scaledHeight = Scaling.scale(ClassNames.sizeOf(ModuleFSP.class).height);
                    HWSelectionModulePanel.this.firstAuxSelector.setLocation(0, HWSelectionModulePanel.this.moduleSystem.getBodyY() - scaledHeight);
                    HWSelectionModulePanel.this.firstAuxSelector.setSize(HWSelectionModulePanel.columnWidth, scaledHeight + 1);
                    HWSelectionModulePanel.this.secondAuxSelector.setLocation(0, 0);
                    HWSelectionModulePanel.this.secondAuxSelector.setSize(HWSelectionModulePanel.columnWidth, scaledHeight + 1);
                    HWSelectionModulePanel.this.extraSelector.setLocation(-1000, -1000);
                    HWSelectionModulePanel.this.mainSelector.setSegmentPosition(PanelLayout.stringTable[3]);
                    HWSelectionModulePanel.this.firstAuxSelector.setSegmentPosition(PanelLayout.stringTable[2]);
                    HWSelectionModulePanel.this.secondAuxSelector.setSegmentPosition(PanelLayout.stringTable[0]);
                    if (!loopGuard) {
                        return;
                    }
                }
                // The extra selector is also moved off-screen when the cabinet does not show it.
                if (!HWSelectionModulePanel.this.moduleSystem.getCabinetUnit().showsExtraSelector()) {
                    HWSelectionModulePanel.this.extraSelector.setLocation(-1000, -1000);
                }
            }
        }
    }
}
