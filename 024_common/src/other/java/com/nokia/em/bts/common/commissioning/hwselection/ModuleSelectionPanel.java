/*
 * Swing panel that pairs one cabinet Module view with combo boxes for choosing the hardware that
 * fills its slot. populateMainSelector asks the HwSelectionSource for candidates, either for the
 * asset already bound to the module or for the empty slot its template describes. It fills the
 * main combo and, for system-module slots, calls refreshAuxSelector to fill the sub-TRS combo.
 * actionPerformed takes each combo selection, checks it against duplicate main boards when needed,
 * and routes it to applySelection or applyChoice, which create, rebind or remove
 * AssetConfiguration entries in the cabinet's ConfigurationSet. The static extraItems list is
 * shared by all instances, so submodule choices made in one panel reappear in later submodule
 * lists.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.commissioning.controller.CommissioningController;
import com.nokia.em.bts.common.commissioning.model.CommissioningModel;
import com.nokia.em.bts.common.commissioning.model.ConcurrentModeSettingsModel;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.component.module.ClassNames;
import com.nokia.em.bts.common.component.module.Colors;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleCell2;
import com.nokia.em.bts.common.component.module.ModuleNode;
import com.nokia.em.bts.common.component.module.ModuleSystem;
import com.nokia.em.bts.common.component.module.ModuleSystemSubTRS;
import com.nokia.em.bts.common.component.module.SlotDescriptor;
import com.nokia.em.bts.common.component.xml.ModuleElement;
import com.nokia.em.bts.common.component.xml.ModuleTemplate;
import com.nokia.em.bts.common.component.xml.SizeUtil;
import com.nokia.em.bts.common.hwmodel.CabinetUnit;
import com.nokia.em.bts.common.hwmodel.DeviceProperty;
import com.nokia.em.bts.common.hwmodel.HardwareTypes;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.coreasset.configuration.AssetConfiguration;
import com.nokia.em.bts.coreasset.configuration.AssetConfigurationImpl;
import com.nokia.em.bts.coreasset.configuration.ConfigurationSet;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.sitemgr.gui.MessageDialog;
import com.jalsalor.widgets.util.ScaleUtil;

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

public class ModuleSelectionPanel extends JPanel implements ModuleNode, ActionListener
{
    /**
     * 1-based position of the module inside its slot. Values above 1 mark a second or third
     * submodule, which changes the candidate lookup, which shared items are shown and the vertical
     * alignment.
     */
    protected int position = 1;

    protected Module module;

    protected ModuleComboBox mainSelector;
    /**
     * Sub-TRS combo. It starts hidden and is shown only by refreshAuxSelector. It is added to
     * selectorPanel before mainSelector, so the Y_AXIS box places it above the main combo.
     */
    protected ModuleComboBox extraSelector;
    /**
     * The two aux combos are looked up by aux index in onModelRemoved, which clears their module
     * controllers.
     */
    protected ModuleComboBox firstAuxSelector;
    protected ModuleComboBox secondAuxSelector;

    protected JPanel selectorPanel;

    /**
     * Supplies candidates, support and mandatory checks, and registration. getConfigurationModel
     * casts it to HWConfigurationModel, so validation and concurrent-mode marking throw
     * ClassCastException for any other implementation.
     */
    protected HwSelectionSource configController;

    protected MessageBundle messages = MessageBundleFactory.getInstance().getBundle(getClass());

    protected HWSelectionCabinetController cabinetController;

    protected boolean initialized = false;

    protected boolean pending = false;

    /**
     * Shared by every panel for the life of the class. actionPerformed prepends new submodule
     * choices at index 0, so the newest comes first, and containsItem keeps resource keys unique.
     */
    public static final List<HwCandidate> extraItems = new ArrayList<HwCandidate>();

    /**
     * Builds the layout only; the combos stay empty until populateMainSelector runs. The panel and
     * the module view are made non-focusable so that clicks on the combos do not move focus to
     * them.
     */
    public ModuleSelectionPanel(HWSelectionCabinetController controller, Module module,
            HwSelectionSource configController, int position)
    {
        this.position = position;

        setLayout(new BorderLayout());
        setBorder(null);
        setFocusable(false);
        setRequestFocusEnabled(false);

        this.cabinetController = controller;
        this.module = module;
        this.module.setFocusable(false);
        this.module.setRequestFocusEnabled(false);

        mainSelector = new ModuleComboBox(position); // submodule
        // The combo keeps the module as its controller so that actionPerformed can reach the
        // module's hardware model through the event source.
        mainSelector.setModuleController(this.module);

        extraSelector = new ModuleComboBox();
        extraSelector.setModuleType(DeviceProperty.SUB_TRS);
        extraSelector.setName(strings[7]);
        extraSelector.setVisible(false);

        firstAuxSelector = new ModuleComboBox();
        firstAuxSelector.setName(strings[3]);
        firstAuxSelector.setVisible(true);

        secondAuxSelector = new ModuleComboBox();
        secondAuxSelector.setName(strings[6]);
        secondAuxSelector.setVisible(true);

        selectorPanel = new JPanel();
        selectorPanel.setLayout(new BoxLayout(selectorPanel, BoxLayout.Y_AXIS));

        selectorPanel.add(extraSelector);
        selectorPanel.add(mainSelector);

        this.configController = configController;

        add(module, strings[5]);
        add(selectorPanel, strings[4]);

        revalidate();
        repaint();
    }

    public Module getModule()
    {
        return module;
    }

    /**
     * @see javax.swing.JComponent#getPreferredSize()
     */
    @Override
    public Dimension getPreferredSize()
    {
        // Only a submodule whose main combo is hidden takes its height from the module's scaled
        // size, so the panel shrinks to the module drawing. The width still comes from the layout.
        if (module != null && matchesType(module.getModuleType()) && !mainSelector.isVisible()) {
            Dimension size = super.getPreferredSize();
            Dimension moduleSize = module.getModuleSize();
            if (moduleSize != null) {
                size.height = ScaleUtil.scale(moduleSize.height);
            }
            return size;
        }
        return super.getPreferredSize();
    }

    /**
     * Two paths. A bound asset gets alternatives to itself via getCandidatesFor. An empty slot
     * gets candidates from its template slot and a mandatory flag. Both paths end in fillSelector,
     * except when there is nothing to offer.
     */
    protected void populateMainSelector()
    {
        if (configController == null) {
            return;
        }

        // A null asset means the slot is empty, which later switches the panel into adding view.
        AssetConfiguration asset = null;

        if (module.getHwUnit() != null) {
            asset = (AssetConfiguration) module.getHwUnit().getConfigurationObject();
        }

        ModuleElement mod = module.getTemplate();
        ConfigurationSet configSet = cabinetController.getConfigurationSet();

        if (configSet == null) {
            return;
        }

        // Hollow is cleared first and set again only when system modules are unsupported, so a
        // previously hollow module is redrawn normally.
        module.setHollow(false);

        boolean isRequired = false;

        // slot of this module
        SlotDescriptor slotInfo = mod.getSlot();

        // Probes support with a throwaway system-module asset of index 1. If that is rejected, the
        // module is drawn hollow and the main combo is hidden, but the aux combo is still
        // refreshed.
        if (!configController.isSupported(new AssetConfigurationImpl(DeviceProperty.SYSTEM_MODULE, "", 1))) {
            module.setHollow(true);

            mainSelector.setVisible(false);
            refreshAuxSelector();
            return;
        }

        List<HwCandidate> items = null;

        if (asset != null) { // not empty
            boolean is2ndOr3rdSubmodule = false;

            // A submodule at position 2 or 3 asks for candidates as a second or third submodule.
            if ((matchesType(getModule().getModuleType()) && getPosition() > 1)) {
                is2ndOr3rdSubmodule = true;
            }

            items = configController.getCandidatesFor(asset, configSet, is2ndOr3rdSubmodule);

            // Position and the asset's own index are written onto submodule assets each time the
            // list is rebuilt.
            if (matchesType(asset.getType())) {
                asset.setAttribute(strings[8], String.valueOf(position));
                asset.setAttribute(strings[9], String.valueOf(asset.getIndex()));
                mainSelector.setSegmentPosition(strings[10]);
            }

            // A bound asset with no alternatives hides only the combo; the panel stays visible so
            // the module is still shown. This differs from the empty-slot case further below.
            if (isListEmpty(items)) {
                mainSelector.setVisible(false);
                if (slotInfo.getType().equals(DeviceProperty.SYSTEM_MODULE)) {
                    onSelectionReset();
                    refreshAuxSelector();
                }
                return;
            }

            // The removal entry is appended last, and only when the controller allows emptying
            // this asset.
            addDefaultItem(asset, items);
        }
        else {
            ModuleTemplate moduleTemplate = module.getTemplate();
            SlotDescriptor slot = moduleTemplate.getSlot();
            // position > 1 flags a second submodule for an empty slot, mirroring the bound-asset
            // path.
            items = configController.getCandidates(slot.getType(), slot.getIndex(), slot.getOffset(),
                moduleTemplate.getSegment(), configSet, position > 1);

            isRequired = configController.isMandatory(slot.getType(), slot.getIndex(), configSet,
                getSegmentIndex());
        }

        // An empty slot hides the module drawing and puts the main combo into adding mode.
        setAddingView(asset == null);

        // A bound asset with no candidates has already returned, so an empty list here is an empty
        // slot with nothing to offer, and the whole panel is hidden.
        if (isListEmpty(items)) {
            mainSelector.setVisible(false);
            setVisible(false);
            return;
        }

        mainSelector.setVisible(true);

        String slotType = slotInfo.getType();
        int index = slotInfo.getIndex();

        // Only submodule slots receive the shared extraItems. The list is non-empty at this point,
        // which addExtraItems needs for its get(0).
        if (matchesType(slotType)) {
            addExtraItems(items);
        }

        fillSelector(mainSelector, items, slotType, index, getModule().getTemplate()
            .getSegment(), asset);
        mainSelector.setMandatoryEntry(isRequired);
        // For a mandatory slot, the first combo entry after filling serves as the empty entry.
        if (isRequired) {
            mainSelector.setEmptyItem(mainSelector.getItemAt(0));
        }
        if (slotType.equals(DeviceProperty.SYSTEM_MODULE)) {
            refreshAuxSelector();
            onSelectionReset();
        }
        cabinetController.revalidate();
        cabinetController.repaint();
    }

    /**
     * Example: items [A(marked), B], extraItems [X(lagged), Y]. At position 2 only X passes,
     * giving [A, X, B]. At position 1 all shared items are inserted, giving [A, X, Y, B].
     */
    private void addExtraItems(List<HwCandidate> itemsStore)
    {
        List<HwCandidate> laggedItems = new ArrayList<HwCandidate>();

        if (position > 1) {
            for (HwCandidate item : extraItems) {
                if (Boolean.parseBoolean(item.getModel().getLaggedFlag())) {
                    laggedItems.add(item);
                }
            }
        }
        else {
            // At position 1 this refers to the shared list itself; addAll copies only its elements
            // into itemsStore.
            laggedItems = extraItems;
        }

        // insert behind a marked first entry
        int initItemNumber = itemsStore.get(0).isMarked() ? 1 : 0;
        itemsStore.addAll(initItemNumber, laggedItems);

        // the last inserted item is drawn with an underline
        if (!laggedItems.isEmpty()) {
            // The underline marks the boundary between the inserted shared items and the slot's
            // own candidates.
            HwCandidate candidate = laggedItems.get(laggedItems.size() - 1);
            ((TooltipListCellRenderer) mainSelector.getRenderer()).setItemWithUnderLine(candidate);

        }
    }

    /**
     * Works only for an eligible system cabinet module that is not in adding view. The labelled
     * block handles a bound sub-TRS first and breaks out to the common show step. Otherwise it
     * falls through to offer candidates for an empty sub-TRS slot.
     */
    protected void refreshAuxSelector()
    {
        // Reset on every call; the flag is set to true again only after empty-slot candidates have
        // been filled.
        module.putClientProperty(strings[12], false);

        if (mainSelector.isAdding() || configController == null || !isEligibleForAuxSelection()) {
            revalidate();
            repaint();
            return;
        }

        ModuleSystemSubTRS subTrs = null;
        if (module instanceof ModuleSystem) {
            subTrs = ((ModuleSystem) module).getSubTrs();
        }

        // The combo's controller is the sub-TRS view or null, so actionPerformed finds the sub-TRS
        // hardware model through it.
        extraSelector.setModuleController(subTrs);

        ConfigurationSet configSet = getModule().getCabinet().getConfigurationSet();

        List<HwCandidate> items;

        AssetConfiguration asset = null;

        if (subTrs != null) {

            HwUnit hwUnit = subTrs.getUnit();
            if (hwUnit != null) {
                asset = hwUnit.getConfiguration();
            }

            subTrs.setHollow(false);
        }

        boolean doAssetIsLocked = asset == null ? false
            : HwSelectionUtils.validateNode(asset.getStatus());

        extract: {

            // A bound sub-TRS is treated as existing when it is not locked, or when its attribute
            // matches the table value. A locked one without that attribute falls through and is
            // offered as if the slot were empty.
            if (asset != null && (!doAssetIsLocked || strings[15]
                .equalsIgnoreCase(asset.getAttribute(strings[14])))) {
                if (!configController.isSupported(asset) || !configController.isSelectable(asset.getType())) {
                    setSelectorVisible(false, extraSelector);
                    // subTrs is non-null here, because a non-null asset can only come from it.
                    subTrs.setHollow(true);
                    return;
                }

                items = configController.getCandidatesFor(asset, configSet, false);

                if (isListEmpty(items)) {
                    setSelectorVisible(false, extraSelector);
                    return;
                }

                selectMatchingItem(asset, items);
                addDefaultItem(asset, items);

                fillSelector(extraSelector, items, asset.getType(), asset.getIndex(),
                    getModule().getTemplate().getSegment(), asset);
                break extract;
            }

            String extraHWType = DeviceProperty.SUB_TRS;
            int extraHWIndex = 1;

            // Asks for sub-TRS index 1, offset 0, segment 1. This is not a second submodule.
            items = configController.getCandidates(extraHWType, extraHWIndex, 0, 1, configSet,
                false);
            // The cabinet flag records whether more than one candidate exists. It is written
            // before the emptiness check, so it is updated even when the combo ends up hidden.
            module.getCabinet().putClientProperty(strings[11],
                items.size() > 1);

            if (isListEmpty(items) || !configController.isSelectable(extraHWType)) {
                setSelectorVisible(false, extraSelector);
                if (subTrs != null) {
                    subTrs.setHollow(true);
                }

                return;
            }

            // Falls back to segment 1 when the module or its template is missing.
            int segmentIndex = getModule() != null && getModule().getTemplate() != null ? getModule()
                .getTemplate().getSegment() : 1;

            fillSelector(extraSelector, items, extraHWType, extraHWIndex, segmentIndex,
                asset);

            module.putClientProperty(strings[13], true);
        }

        setSelectorVisible(true, extraSelector);

        // The popup width is fixed at 168 units, scaled.
        extraSelector.setPopupWidth(SizeUtil.scale(168));
        revalidate();
        repaint();
    }

    private void selectMatchingItem(AssetConfiguration hwModel, List<HwCandidate> candidates)
    {
        HwCandidate matchedItem = findMatchingItem(hwModel.getTypeName(), candidates);

        if (matchedItem != null) {
            candidates.iterator().next().applyTo(hwModel);
        }
    }

    // returns the first candidate only when no candidate matches the value
    private HwCandidate findMatchingItem(String value, List<HwCandidate> candidates)
    {
        if (isListEmpty(candidates)) {
            return null;
        }
        for (HwCandidate candidate : candidates) {
            if ((candidate.getHint() + candidate.getValue()).equals(value)
                || candidate.getDisplayName().equals(value)) {
                return null;
            }
        }
        return candidates.iterator().next();
    }

    /**
     * An aux unit whose index equals this value belongs to firstAuxSelector; any other index
     * belongs to secondAuxSelector.
     */
    protected int getDefaultPosition()
    {
        return 1;
    }

    /**
     * Hook that runs for system-module slots after the main combo is rebuilt; it does nothing
     * here.
     */
    protected void onSelectionReset()
    {
    }

    /**
     * True only for a ModuleSystem view of a system cabinet numbered 1 whose CabinetUnit is
     * unlocked. The hardware unit is cast to CabinetUnit without a check.
     */
    public boolean isEligibleForAuxSelection()
    {
        if (!(module instanceof ModuleSystem)) {
            return false;
        }
        return module.getModuleType().equals(DeviceProperty.SYSTEM_CABINET) && module.getNumber() == 1
            && !((CabinetUnit) module.getHwUnit()).isLocked();
    }

    protected boolean isListEmpty(List< ? > list)
    {
        return list == null || list.size() == 0;
    }

    protected void setSelectorVisible(boolean visible, ModuleComboBox selector)
    {
        selector.setVisible(visible);
    }

    /**
     * The listener is detached while refilling so that removeAllItems and addItem do not trigger
     * actionPerformed. It is reattached at the end. Filling also mutates the candidates
     * themselves.
     */
    protected void fillSelector(ModuleComboBox selector, List<HwCandidate> items, String type, int index,
            int segment, AssetConfiguration asset)
    {
        selector.removeActionListener(this);

        selector.removeAllItems();

        for (HwCandidate item : items) {
            // In segment 2 only candidates whose model type matches the table entry are kept.
            // Candidates without a model, such as the custom removal entry, always pass.
            if (segment == 2 && item.getModel() != null
                && !strings[17].equalsIgnoreCase(item.getModel().getType())) {
                continue;
            }
            String value = item.getValue();
            // Missing data is filled in: the hint defaults to the slot type, a negative index to
            // the slot index, and the name to hint plus value. For example, hint null, type T and
            // value V gives the name TV.
            if (item.getHint() == null) {
                item.setHint(type);
            }
            if (item.getIndex() < 0) {
                item.setIndex(index);
            }
            if (item.getName() == null) {
                item.setName(item.getHint() + value);
            }
            selector.addItem(item);
        }

        // Outside adding mode nothing is preselected, so the combo shows no choice until the user
        // picks one.
        if (!selector.isAdding()) {
            selector.setSelectedIndex(-1);
        }
        selector.addActionListener(this);
    }

    /**
     * The entry is custom, which is how actionPerformed and the apply methods recognise a removal
     * request.
     */
    protected void addDefaultItem(AssetConfiguration existingAsset, List<HwCandidate> items)
    {
        if (configController.allowsEmpty(existingAsset)) {
            items.add(HwCandidate.createCustom(messages.getLabel(strings[26]),
                messages.getText(strings[27])));
        }
    }

    /**
     * Adding view means the slot is empty: the module drawing is hidden and only the combo is
     * shown.
     */
    public void setAddingView(boolean adding)
    {
        module.setVisible(!adding);
        mainSelector.setAdding(adding);
        revalidate();
        repaint();
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        ModuleComboBox sender = ((ModuleComboBox) e.getSource());

        HwCandidate candidate = (HwCandidate) sender.getSelectedItem();

        // Marked entries act as headers and are ignored.
        if (candidate.isMarked()) {
            return;
        }

        AssetConfiguration assetModel = null;

        if (sender.getModuleController() != null) { // if the Node has an HW Model
            HwUnit asset = (HwUnit) sender.getModuleController().getHwModel();

            if (asset != null) {
                assetModel = asset.getConfiguration();
            }
        }

        // Only selections for a slot without a bound asset go through duplicate validation.
        if (assetModel == null && !validateSelection(candidate)) {
            return;
        }

        // A new, non-custom submodule choice is copied with index 999 and prepended to the shared
        // list. applySelection later resolves 999 to the slot's own index.
        if (matchesType(candidate.getCategory()) && !containsItem(candidate)
            && !candidate.isCustom()) {
            HwCandidate candidate2 = HwCandidate
                .createFromModel(candidate.getHint(), candidate.getValue(), 999,
                    candidate.getResourceKey(), candidate.getDisplayName(),
                    candidate.getModel());

            candidate2.setAttribute(candidate.getAttribute());
            extraItems.add(0, candidate2);
        }

        // Each combo has its own path: the main combo rebinds the slot, while the sub-TRS and aux
        // combos add or change child units. Concurrent-mode settings are marked modified for main
        // and aux changes only.
        if (sender == mainSelector) {
            enableConcurrentMode();
            applySelection(candidate, assetModel);
        }

        if (sender == extraSelector) {
            applyChoice(candidate, assetModel, sender);
            sender.setPopupVisible(false);
        }

        if (sender == firstAuxSelector || sender == secondAuxSelector) {
            enableConcurrentMode();
            applyChoice(candidate, assetModel, sender);
            sender.setPopupVisible(false);
        }

        // disable modules without a selection and without candidates
        for (ModuleCell2 moduleCell : cabinetController.getModuleCells()) {
            SelectableModule moduleNode = (SelectableModule) moduleCell;

            if (moduleNode.getSelection() == null && (moduleNode.getItems().size() == 0
                || (moduleNode.getKind() == 2 && candidate
                    .isCustom())))
            {
                moduleNode.setEnabled(false);
            }
            else {
                moduleNode.setEnabled(true);
            }
        }
    }

    /**
     * Looks up the settings model by the table key and flags it as modified only when it is a
     * ConcurrentModeSettingsModel.
     */
    private void enableConcurrentMode()
    {
        CommissioningModel model = getConfigurationModel().getSettings()
            .find(strings[28]);

        if (model == null) {
            return;
        }

        if (model instanceof ConcurrentModeSettingsModel) {
            ((ConcurrentModeSettingsModel) model).setModified(true);
        }
    }

    /**
     * Only blocked items, meaning non-custom submodules, are checked. They pass when this segment
     * has no main board or no duplicate slot. Otherwise the main board needs spare slots and a
     * spare at this slot's index. On failure the combo goes back to its first entry and an error
     * dialog is shown.
     */
    protected boolean validateSelection(HwCandidate candidate)
    {
        if (!isBlockedItem(candidate)) {
            return true;
        }

        CommissioningController controller = getConfigurationModel().createValidationController();
        AssetConfiguration oldMainBoard = findCurrentModel();
        if (oldMainBoard == null || !controller.hasDuplicateSlot(oldMainBoard)) {
            return true;
        }

        int newSlotIndex = module.getTemplate().getSlot().getIndex();
        boolean isAllowed = controller.hasSpareSlots(oldMainBoard);

        if (isAllowed) {
            isAllowed = controller.hasSpareSlot(oldMainBoard, newSlotIndex);
        }

        if (!isAllowed) {
            resetSelection();
            showValidationError(controller, oldMainBoard);
        }

        return isAllowed;
    }

    /**
     * Compares the template's segment with each asset's segment. If several main boards match, the
     * last one wins.
     */
    protected AssetConfiguration findCurrentModel()
    {
        int slotNumber = module.getTemplate().getSegment();
        AssetConfiguration res = null;

        if (cabinetController.getConfigurationSet() == null) {
            return res;
        }

        // The asset list is cast through a raw List, so any element that is not an
        // AssetConfiguration fails at the loop.
        for (AssetConfiguration item : (List<AssetConfiguration>) (List) cabinetController
            .getConfigurationSet().getAssets()) {
            if (HardwareTypes.isMainBoard(item) && slotNumber == item.getSegment()) {
                res = item;
            }
        }
        return res;
    }

    protected void showValidationError(CommissioningController controller, AssetConfiguration asset)
    {
        MessageDialog.create("", messages.getLabel(strings[16]),
            controller.describe(getConfigurationModel(), messages, asset).toString(), null)
            .setVisible(true);
    }

    /**
     * Shares the submodule test with the shared-list insertion in actionPerformed.
     */
    protected boolean isBlockedItem(HwCandidate item)
    {
        return matchesType(item.getCategory()) && !item.isCustom();
    }

    protected HWConfigurationModel getConfigurationModel()
    {
        return (HWConfigurationModel) configController;
    }

    protected void resetSelection()
    {
        mainSelector.setSelectedIndex(0);
        mainSelector.setPopupVisible(false);
    }

    protected CommissioningController createValidator()
    {
        return new CommissioningController(cabinetController.getConfigurationSet());
    }

    private boolean containsItem(HwCandidate item)
    {
        if (extraItems.contains(item)) {
            return true;
        }

        for (HwCandidate candidate : extraItems) {
            if (candidate.getResourceKey().equals(item.getResourceKey())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Three cases. A custom entry releases and removes the bound model. A selection on an empty
     * slot creates, registers and adds a new asset. A different selection on a bound slot rebinds
     * the existing model in place.
     */
    protected void applySelection(HwCandidate item, AssetConfiguration model)
    {
        if (item.isCustom()) {

            HWConfigurationModel cm = (HWConfigurationModel) cabinetController.getHwConfigurationModel();
            if (cm != null && cm.containsAsset(model.getType(), model.getIndex())) {
                cabinetController.releaseAsset(model);
            }
            cleanupChildren(model);
            cabinetController.getConfigurationSet().remove(model);
            cabinetController.updateModule(getModule());
            mainSelector.setSegmentPosition(null);

        }
        else {
            // Example: an item from the shared list has index 999 and the template slot index is
            // 3, so the new asset gets index 3.
            if (model == null) {

                int index = item.getIndex();
                if (index == 999) {
                    index = module.getTemplate().getSlot().getIndex();
                }

                AssetConfiguration asset = new AssetConfigurationImpl(item.getHint(),
                    item.getValue(), index);

                item.applyTo(asset);

                // The asset is registered before it is added to the configuration set. System
                // modules also notify the cabinet, except in test releases.
                configController.register(asset);

                if ((DeviceProperty.SYSTEM_MODULE.equals(asset.getType()))
                    && !HwSelectionUtils.isTestRelease()) {
                    cabinetController.onModelAdded(asset);
                }

                if (matchesType(asset.getType())) {
                    if (strings[24].equalsIgnoreCase(asset
                        .getAttribute(strings[22]))) {

                        asset.setAttribute(strings[25], String.valueOf(position));
                    }

                    setRFCustomAttribute(index, asset);

                    asset.setAttribute(strings[21], String
                        .valueOf(getModule().getTemplate().getSegment()));

                    asset.setAttribute(strings[23], String.valueOf(index));
                }

                cabinetController.getConfigurationSet().add(asset);

                mainSelector.setSegmentPosition(strings[20]);

            }
            else {
                // Choosing the item already bound returns early, skipping the relayout below.
                if (model.getResourceKey().equals(item.getResourceKey())) {
                    return;
                }

                bindItem(item, model);

                module.scale();
            }
        }
        // Every path that changes the configuration resizes the panel and relays out the whole
        // cabinet.
        setSize(getPreferredSize());
        cabinetController.refreshLayout();
        revalidate();
        repaint();
    }

    /**
     * Hook for subclasses; it does nothing here.
     */
    public void setRFCustomAttribute(int index, AssetConfiguration asset)
    {
    }

    /**
     * Applies the item to the existing model and drops its children. It then re-registers the
     * model and stores position and segment before the cabinet is notified of the change.
     */
    public void bindItem(HwCandidate item, AssetConfiguration model)
    {
        item.applyTo(model);

        cleanupChildren(model);

        configController.register(model);

        model.setAttribute(strings[0], String.valueOf(getPosition()));
        model.setAttribute(strings[1], String.valueOf(getModule().getTemplate().getSegment()));

        cabinetController.onModelChanged(model);
    }

    /**
     * The child lists are copied before iterating, because removal changes them. A sub-TRS is
     * removed only when the configuration model has no TRS selection, while aux units are always
     * removed. Only system-module models are touched.
     */
    protected void cleanupChildren(AssetConfiguration hwModel)
    {
        // remove sub TRS and aux units from a system module
        HWConfigurationModel cm = (HWConfigurationModel) cabinetController.getHwConfigurationModel();
        if (DeviceProperty.SYSTEM_MODULE.equals(hwModel.getType())) {
            List< ? extends AssetConfiguration> items = new ArrayList<AssetConfiguration>(hwModel.getSubUnits());

            for (AssetConfiguration child : items) {
                if (DeviceProperty.SUB_TRS.equals(child.getType())
                    && (cm.getTrsSelection() == null || cm.getTrsSelection().isEmpty())) {
                    hwModel.getConfigurationSet().remove(child);
                    hwModel.removeSubUnit(child);
                }
            }

            items = new ArrayList<AssetConfiguration>(hwModel.getAuxUnits());

            for (AssetConfiguration child : items) {
                if (DeviceProperty.AUX_UNIT.equals(child.getType())) {
                    hwModel.getConfigurationSet().remove(child);
                    hwModel.removeAuxUnit(child);
                }
            }
        }
    }

    /**
     * A custom entry removes the child from the unit container and from the set. A new choice
     * keeps the candidate's own index, is tagged with an attribute and registered, and is attached
     * to the unit container only when the module has a hardware unit. A bound model is updated in
     * place.
     */
    protected void applyChoice(HwCandidate item, AssetConfiguration model, ModuleComboBox sender)
    {
        if (item.isCustom()) {
            module.getUnitContainer().removeUnit(model);
            cabinetController.getConfigurationSet().remove(model);
            cabinetController.refreshLayout();

            return;
        }

        if (model == null) {

            AssetConfiguration newModel = new AssetConfigurationImpl(item.getHint(),
                item.getValue(), item.getIndex());

            item.applyTo(newModel);

            newModel.setAttribute(strings[19],
                strings[18]);

            configController.register(newModel);

            if (module.getHwUnit() != null) {
                module.getUnitContainer().addUnit(newModel);
            }
            cabinetController.getConfigurationSet().add(newModel);

        }
        else {
            item.applyTo(model);
        }

        cabinetController.refreshLayout();

    }

    /**
     * Always resets the panel to an empty slot: adding view, hidden sub-TRS combo and cleared
     * module values. When selected is true, the panel is also removed from the cabinet's views and
     * container.
     */
    public void setSelected(boolean selected)
    {
        setAddingView(true);

        extraSelector.setVisible(false);

        module.putClientProperty(strings[2], false);

        module.setValues(module.getCabinet(), module.getTemplate(), null);

        if (selected) {
            cabinetController.getModuleViews().remove(this);
            cabinetController.remove(this);
        }

        cabinetController.refreshLayout();
    }

    /**
     * Removing an aux unit clears the first or second aux combo, depending on whether its index
     * equals getDefaultPosition. Removing a sub-TRS clears the extra combo. Both cases cast the
     * module to ModuleSystem.
     */
    public void onModelRemoved(AssetConfiguration asset)
    {
        if (DeviceProperty.AUX_UNIT.equals(asset.getType())) {
            ((ModuleSystem) module).removeAux(asset.getIndex());
            if (asset.getIndex() == getDefaultPosition()) {
                firstAuxSelector.setModuleController(null);
            }
            else {
                secondAuxSelector.setModuleController(null);
            }
            return;
        }

        if (DeviceProperty.SUB_TRS.equals(asset.getType())) {
            ((ModuleSystem) module).removeSubTrs();
            extraSelector.setModuleController(null);
        }
    }

    /**
     * Only submodules can align to the bottom. Examples: a bound stacked unit gives 1.0 and an
     * unstacked one 0.0. Without a unit, position 2 gives 1.0 and position 1 gives 0.0. Any other
     * template type gives 0.0.
     */
    @Override
    public float getAlignmentY()
    {
        if (!matchesType(module.getTemplate().getType())) {
            return 0.0F;
        }

        if (module.getHwUnit() != null) {
            return module.getHwUnit().isStacked() ? 1.0F : 0.0F;
        }

        return position > 1 ? 1.0F : 0.0F;
    }

    public ModuleComboBox getMainSelector()
    {
        return mainSelector;
    }

    public HwUnit getHwModel2()
    {
        return module.getHwUnit();
    }

    public int getPosition()
    {
        return position;
    }

    /**
     * Falls back to segment 1 when the module has no template.
     */
    public int getSegmentIndex()
    {
        if (getModule().getTemplate() == null) {
            return 1;
        }

        return getModule().getTemplate().getSegment();
    }

    /**
     * The ModuleNode methods below make this panel a leaf with no toggle, no children, no parent
     * and index 0.
     */
    @Override
    public JToggleButton getToggleButton()
    {
        return null;
    }

    @Override
    public List< ? extends ModuleNode> getChildren()
    {
        return null;
    }

    @Override
    public int getChildCount()
    {
        return 0;
    }

    @Override
    public ModuleNode getParentPanel()
    {
        return null;
    }

    @Override
    public int getIndex()
    {
        return 0;
    }

    @Override
    public Component asComponent()
    {
        return this;
    }

    /**
     * Draws a horizontal connector at mid-height from the left edge to the module's left inset.
     * For example, a height of 80 and an inset of 12 give a line from (0,40) to (12,40).
     */
    @Override
    protected void paintBorder(Graphics g)
    {
        super.paintBorder(g);

        g.setColor(Colors.LINE);

        g.drawLine(0, getHeight() / 2,
            ClassNames.getInsets(module).left,
            getHeight() / 2);
    }

    /**
     * Gate for all submodule-specific behaviour: shared items, position attributes, alignment and
     * validation.
     */
    protected boolean matchesType(String itemType)
    {
        return DeviceProperty.SUBMODULE.equals(itemType);
    }

    public static boolean loopGuard;

    /**
     * Filled once at class load and indexed throughout for attribute keys, labels and layout
     * constraints.
     */
    private static final String [] strings;

    // string table, decoded at class load
    static {
        String [] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        strings = new String [encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    /**
     * XORs each character with a key chosen by its index modulo 5, then interns the result so that
     * equal strings share one instance.
     */
    private static String decode(String value)
    {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
