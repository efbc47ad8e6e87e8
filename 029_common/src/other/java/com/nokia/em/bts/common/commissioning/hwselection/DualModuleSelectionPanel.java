/*
 * Shows two module selection views side by side for one indoor module slot and keeps their
 * hardware configuration nodes in step. The primary view wraps the module passed in. The secondary
 * view wraps a second indoor module built from the same module XML with module number 2.
 * selectedView and lastSelectedView record which view is active. Each refresh gives the active
 * view's node index 1 and the other index 2, and a switch in actionPerformed also swaps the module
 * numbers. Combo-box actions pass through limit checks, confirmation dialogs and canSelect before
 * applySelection. applyItemToSelector then adds, replaces or recategorises nodes in the cabinet
 * configuration set and refreshes it.
 */
package com.nokia.em.bts.common.commissioning.hwselection;

import com.nokia.em.bts.common.commissioning.controller.CommissioningController;
import com.nokia.em.bts.common.commissioning.core.CommissioningRegistry;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.component.ComponentUtil;
import com.nokia.em.bts.common.component.module.ModuleComponent;
import com.nokia.em.bts.common.component.module.Module;
import com.nokia.em.bts.common.component.module.ModuleRadio;
import com.nokia.em.bts.common.component.module.Rel4ModuleSystemIndoor;
import com.nokia.em.bts.common.component.module.ModuleSlotInfo;
import com.nokia.em.bts.common.component.xml.XmlElement2;
import com.nokia.em.bts.common.component.xml.XmlModuleInfo;
import com.nokia.em.bts.common.component.xml.XmlModuleNode;
import com.nokia.em.bts.common.core.BtsFeatures;
import com.nokia.em.bts.common.dialog.DialogUtil;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.HWModelChecks;
import com.nokia.em.bts.common.hwmodel.HWModelTypes;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.util.FontUtil;
import com.nokia.em.bts.coreasset.configuration.ConfigContext;
import com.nokia.em.bts.coreasset.configuration.ConfigNodeImpl;
import com.nokia.em.bts.coreasset.configuration.ConfigurationSet;
import com.nokia.widgets.util.UiMetrics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class DualModuleSelectionPanel extends ModuleHwSelectionPanel
{
    /**
     * Table of 69 strings filled once by the static initializer. Every attribute name, attribute
     * value, slot label and localization key in this class is read from it by index, so a wrong
     * index silently changes which attribute is written or which text is shown.
     */
    private static final String[] stackStrings;
    /**
     * View around the module given to the constructor. It starts as the selected view and is built
     * with number 1.
     */
    protected ModuleSelectionPanel primaryView;
    /**
     * View around the extra indoor module made by createIndoorModule. It is built with number 2
     * and becomes number 1 only while it is the selected view.
     */
    protected ModuleSelectionPanel secondaryView;
    /**
     * View whose combo box getMainSelector returns and whose configuration node refreshModuleView
     * gives index 1. It starts as primaryView.
     */
    private ModuleSelectionPanel selectedView;
    /**
     * Selected view as of the last processed action. actionPerformed compares it with
     * selectedView, and only a difference triggers the swap of node indices and module numbers.
     */
    private ModuleSelectionPanel lastSelectedView;
    /**
     * Horizontal panel holding both views. It takes the place of the inherited selectorPanel
     * inside this component.
     */
    protected JPanel container;
    /**
     * Width given to each view, scaled from 44 by UiMetrics. It is assigned in the static
     * initializer right after the string table.
     */
    private static final int panelWidth;
    
    /**
     * Only delegates to the superclass, so the two views, selectedView and container stay null.
     * Members that read them, such as getMainSelector, setAddingView and updateItems, need an
     * instance built by the four-argument constructor.
     */
    public DualModuleSelectionPanel(final HWSelectionCabinetController controller, final Module module, final HWSelectionModel hwSelectionModel) {
        super(controller, module, hwSelectionModel);
    }
    
    /**
     * The module must be a Rel4ModuleSystemIndoor, since it is cast without a check. Its slot is
     * set before any view is built. The secondary module is created before the secondary view that
     * wraps it. Both view pointers start at the primary, so a first action from the primary combo
     * box is not treated as a switch.
     */
    public DualModuleSelectionPanel(final HWSelectionCabinetController controller, final Module module, final HWSelectionModel hwSelectionModel, final XmlModuleNode xmlModuleNode) {
        super(controller, module, hwSelectionModel, xmlModuleNode);
        ((Rel4ModuleSystemIndoor)module).setSlot(DualModuleSelectionPanel.stackStrings[5]);
        final Module secondaryModule = this.createIndoorModule(controller, module.getModuleXml());
        this.primaryView = new ModuleSelectionPanel(controller, module, hwSelectionModel, 1, xmlModuleNode, DualModuleSelectionPanel.stackStrings[7]);
        this.selectedView = this.primaryView;
        this.lastSelectedView = this.primaryView;
        this.secondaryView = new ModuleSelectionPanel(controller, secondaryModule, hwSelectionModel, 2, xmlModuleNode, DualModuleSelectionPanel.stackStrings[2]);
        (this.container = new JPanel()).setLayout(new BoxLayout(this.container, 0));
        this.container.add(this.primaryView, DualModuleSelectionPanel.stackStrings[4]);
        this.container.add(this.secondaryView, DualModuleSelectionPanel.stackStrings[6]);
        // The container has not been laid out yet, so its height is still 0 here. Only the width
        // set now carries over; the BoxLayout settles the height later.
        this.primaryView.setSize(DualModuleSelectionPanel.panelWidth, this.container.getHeight());
        this.secondaryView.setSize(DualModuleSelectionPanel.panelWidth, this.container.getHeight());
        // The inherited selector panel is taken out so that only the dual container shows.
        // revalidate and repaint are needed because children were changed after construction.
        this.remove(this.selectorPanel);
        this.add(this.container, DualModuleSelectionPanel.stackStrings[3]);
        this.revalidate();
        this.repaint();
    }
    
    @Override
    public void setAddingView(final boolean adding) {
        this.module.setVisible(false);
        this.primaryView.getModule().setVisible(true);
        this.secondaryView.getModule().setVisible(true);
        this.primaryView.getMainSelector().setAdding(adding);
        this.secondaryView.getMainSelector().setAdding(adding);
        this.revalidate();
        this.repaint();
    }
    
    @Override
    public ModuleComboBox getMainSelector() {
        if (this.selectedView == this.primaryView) {
            return this.primaryView.getCabinetSelector();
        }
        return this.secondaryView.getCabinetSelector();
    }
    
    /**
     * Restores which view is active from an attribute on the assigned hardware model's node. One
     * value keeps the primary active. Another makes the secondary active and moves the model data
     * over to it. Nothing happens when no hardware model is assigned. An attribute matching
     * neither value leaves selectedView as it was.
     */
    public void setInitBySCF() {
        final int n = ConfigError.errorCount;
        final HwUnit hwModel = this.module.getAssignedHwModel();
        if (hwModel != null) {
            final String moduleSelection = hwModel.getNode().getAttribute(DualModuleSelectionPanel.stackStrings[55]);
            // After a primary match the labelled block is left, so the secondary test below is not
            // run.
            viewSelection: {
                if (DualModuleSelectionPanel.stackStrings[54].equals(moduleSelection)) {
                    this.selectedView = this.primaryView;
                    this.lastSelectedView = this.primaryView;
                    if (n == 0) {
                        break viewSelection;
                    }
                }
                if (DualModuleSelectionPanel.stackStrings[53].equals(moduleSelection)) {
                    this.selectedView = this.secondaryView;
                    this.lastSelectedView = this.secondaryView;
                    final HwUnit2 hwModel2 = (HwUnit2)this.getModule().getAssignedHwModel();
                    if (hwModel2 != null) {
                        // The existing node is flagged as not selected. A copy with index 1,
                        // flagged as selected, becomes the secondary view's node.
                        this.applyConfigFlags((ConfigNodeImpl)hwModel2.getNode(), false);
                        final ConfigContext createConfigItem = this.createConfigItem(hwModel2, true);
                        this.applyConfigFlags(createConfigItem, true);
                        final HwUnit2 hwUnit = (HwUnit2)this.primaryView.getModule().getAssignedHwModel();
                        ((Rel4ModuleSystemIndoor)this.primaryView.getModule()).getSubModules().clear();
                        this.cabinetController.getConfigurationSet().addNode(createConfigItem);
                        hwUnit.getNode().setIndex(2);
                        final HwUnit2 secondaryHwModel = this.secondaryView.getCabinetController().createHwModel(createConfigItem);
                        this.secondaryView.getModule().setHwModel(secondaryHwModel);
                        // Swaps module numbers so that the secondary module now counts as number 1
                        // and the primary as number 2, matching the new node indices.
                        this.setModuleNumber(this.secondaryView, 1);
                        this.setModuleNumber(this.primaryView, 2);
                        // Iterates over a clone of the children list, so changes made to the
                        // node's children during the loop can't upset the iteration. Linked-unit
                        // children also get hooked under the secondary module's configuration
                        // node.
                        for (final ConfigContext configContext : (ArrayList<ConfigContext>)((ArrayList<ConfigContext>)hwModel2.getNode().getChildren()).clone()) {
                            if (this.secondaryView.getModule().getConfigNode() != null && HWModelTypes.LINKED_UNIT.equals(configContext.getCategory())) {
                                this.linkConfigItem(this.secondaryView.getModule(), configContext);
                            }
                            ((HWSelectionCabinetController)this.getParent()).attachChildNode(configContext);
                            if (n != 0) {
                                break;
                            }
                        }
                    }
                }
            }
            // Runs after either branch, so the controller always receives the item selected in
            // whichever view ended up active, and it is switched to the Rel4 view.
            final HwSelectionItem item = (HwSelectionItem)this.selectedView.getMainSelector().getSelectedItem();
            this.cabinetController.setHWSelectionItem(item);
            this.cabinetController.setRel4View(true);
        }
    }
    
    /**
     * Always returns two entries, primary first and secondary second. An entry is null when that
     * view's module has no assigned hardware model.
     */
    public List<HwUnit2> getHwModels() {
        final ArrayList<HwUnit2> list = new ArrayList<HwUnit2>();
        list.add((HwUnit2)this.primaryView.getModule().getAssignedHwModel());
        list.add((HwUnit2)this.secondaryView.getModule().getAssignedHwModel());
        return list;
    }
    
    @Override
    public void removeSelectionFor(final ConfigContext configContext) {
        if (HWModelTypes.LINKED_UNIT.equals(configContext.getCategory())) {
            final ConfigContext parentNode = configContext.getParent();
            Rel4ModuleSystemIndoor rel4ModuleSystemIndoor = null;
            if (parentNode != null && parentNode.getIndex() == 2) {
                rel4ModuleSystemIndoor = (Rel4ModuleSystemIndoor)this.secondaryView.getModule();
                this.secondaryView.getSelectorAt(configContext.getIndex()).setModuleController(null);
            }
            else {
                rel4ModuleSystemIndoor = (Rel4ModuleSystemIndoor)this.primaryView.getModule();
                this.primaryView.getSelectorAt(configContext.getIndex()).setModuleController(null);
            }
            rel4ModuleSystemIndoor.removeSubModule(configContext.getIndex());
        }
    }
    
    public ModuleSelectionPanel getPrimaryView() {
        return this.primaryView;
    }
    
    public ModuleSelectionPanel getSecondaryView() {
        return this.secondaryView;
    }
    
    public ModuleSelectionPanel getSelectedView() {
        return this.selectedView;
    }
    
    @Override
    protected void updateItems() {
        this.hwConfiguration.applyXml(this.xmlElement);
        this.refreshModuleView(this.primaryView, DualModuleSelectionPanel.stackStrings[51]);
        this.refreshModuleView(this.secondaryView, DualModuleSelectionPanel.stackStrings[50]);
    }
    
    /**
     * Writes one of two attribute pairs. true is passed for the selected view's node and for a new
     * index-1 copy; false is passed for the other node. With a zero error count, true returns
     * before the second pair is written.
     */
    private void applyConfigFlags(final ConfigContext configContext, final boolean b) {
        if (b) {
            configContext.setAttribute(DualModuleSelectionPanel.stackStrings[27], DualModuleSelectionPanel.stackStrings[24]);
            if (ConfigError.errorCount == 0) {
                return;
            }
        }
        configContext.setAttribute(DualModuleSelectionPanel.stackStrings[25], DualModuleSelectionPanel.stackStrings[26]);
    }
    
    /**
     * Refreshes one view: it ensures the view has a hardware model, marks its node as selected or
     * not, works out the selectable items and refills its combo box. The label s decides which
     * attribute pairs are written and whether a missing model may be copied from the primary view.
     * Early returns leave the selector hidden or untouched.
     */
    private void refreshModuleView(final ModuleSelectionPanel moduleSelectionPanel, final String s) {
        final int n = ConfigError.errorCount;
        if (this.hwConfiguration == null) {
            return;
        }
        ConfigContext configContext = null;
        final Module module = moduleSelectionPanel.getModule();
        // The selector is placed in the module before the module's model is read or changed below.
        moduleSelectionPanel.setSelectorInModule();
        // A view without a model whose label matches gets one built from the primary's model.
        // createConfigItem with false gives that copy index 2.
        if (module.getAssignedHwModel() == null && DualModuleSelectionPanel.stackStrings[43].equals(s)) {
            final HwUnit2 hwUnit = (HwUnit2)this.primaryView.getModule().getAssignedHwModel();
            if (hwUnit != null) {
                final ConfigContext createdItem = this.createConfigItem(hwUnit, false);
                module.setHwModel(moduleSelectionPanel.getCabinetController().createHwModel(createdItem));
            }
        }
        if (module.getAssignedHwModel() != null) {
            configContext = (ConfigContext)module.getAssignedHwModel().getUserObject();
            // Labels matching the first value get one attribute pair; all other labels get the
            // other pair.
            if (DualModuleSelectionPanel.stackStrings[30].equals(s)) {
                configContext.setAttribute(DualModuleSelectionPanel.stackStrings[33], DualModuleSelectionPanel.stackStrings[39]);
                configContext.setAttribute(DualModuleSelectionPanel.stackStrings[41], DualModuleSelectionPanel.stackStrings[34]);
                if (n != 0) {
                    configContext.setAttribute(DualModuleSelectionPanel.stackStrings[42], DualModuleSelectionPanel.stackStrings[38]);
                    configContext.setAttribute(DualModuleSelectionPanel.stackStrings[31], DualModuleSelectionPanel.stackStrings[28]);
                }
            }
            else {
                configContext.setAttribute(DualModuleSelectionPanel.stackStrings[42], DualModuleSelectionPanel.stackStrings[38]);
                configContext.setAttribute(DualModuleSelectionPanel.stackStrings[31], DualModuleSelectionPanel.stackStrings[28]);
            }
            // The selected view's node gets index 1 and the selected flags, and the other view's
            // node gets index 2. This keeps a single index-1 node between the two views. Example:
            // with secondaryView selected, its node gets 1 and the primary's gets 2.
            if (this.selectedView == moduleSelectionPanel) {
                configContext.setIndex(1);
                this.applyConfigFlags(configContext, true);
                ((Rel4ModuleSystemIndoor)module).setSelectedModule(true);
                if (n != 0) {
                    configContext.setIndex(2);
                    this.applyConfigFlags(configContext, false);
                    ((Rel4ModuleSystemIndoor)module).setSelectedModule(false);
                }
            }
            else {
                configContext.setIndex(2);
                this.applyConfigFlags(configContext, false);
                ((Rel4ModuleSystemIndoor)module).setSelectedModule(false);
            }
            // Initializes the module only once, on the first refresh that finds a model.
            if (!((Rel4ModuleSystemIndoor)module).isInitialized()) {
                ((Rel4ModuleSystemIndoor)module).initialize();
            }
        }
        final XmlModuleInfo moduleInfo = module.getModuleXml();
        final ConfigurationSet configurationSet = this.cabinetController.getConfigurationSet();
        // Without a configuration set, only the model setup above is done and the selector keeps
        // its current state.
        if (configurationSet == null) {
            return;
        }
        // Hollow is cleared first, so a previously unsupported module is redrawn normally when
        // support returns.
        module.setHollow(false);
        boolean mandatory = false;
        final ModuleSlotInfo slotInfo = moduleInfo.getSlotInfo();
        // The probe node has an empty key and index 1. If the configuration does not support it,
        // the module is drawn hollow and the view offers no selector.
        if (!this.hwConfiguration.isSupported(new ConfigNodeImpl(DualModuleSelectionPanel.stackStrings[36], "", 1))) {
            module.setHollow(true);
            moduleSelectionPanel.getMainSelector().setVisible(false);
            return;
        }
        List<HwSelectionItem> list;
        // With a configuration node, items come from that node and mandatory stays false. Without
        // one, items and the mandatory flag come from the slot described in the module XML.
        itemLookup: {
            if (configContext != null) {
                // True only for a fixed module type at a module index above 1. Example: a fixed
                // type at index 2 gives true, and any type at index 1 gives false.
                final boolean fixedAfterFirst = isFixedType(this.getModule().getModuleType()) && this.getModuleIndex() > 1;
                list = this.hwConfiguration.getItemsForNode(configContext, configurationSet, fixedAfterFirst);
                if (isFixedType(configContext.getCategory())) {
                    configContext.setAttribute(DualModuleSelectionPanel.stackStrings[40], String.valueOf(this.moduleIndex));
                    configContext.setAttribute(DualModuleSelectionPanel.stackStrings[37], String.valueOf(configContext.getIndex()));
                    moduleSelectionPanel.getMainSelector().setSegmentPosition(DualModuleSelectionPanel.stackStrings[35]);
                }
                // An empty list for an existing node hides the selector. It refreshes the
                // sub-selectors only for the slot category stored at index 29, then resizes and
                // stops before setAddingView runs.
                if (isEmptyList(list)) {
                    moduleSelectionPanel.getMainSelector().setVisible(false);
                    if (slotInfo.getCategory().equals(DualModuleSelectionPanel.stackStrings[29])) {
                        moduleSelectionPanel.refreshSelectors();
                    }
                    moduleSelectionPanel.setSelectorSize();
                    return;
                }
                if (n == 0) {
                    break itemLookup;
                }
            }
            final XmlElement2 moduleXml = moduleSelectionPanel.getModule().getModuleXml();
            final ModuleSlotInfo xmlSlotInfo = moduleXml.getSlotInfo();
            list = this.hwConfiguration.getItemsForSlot(xmlSlotInfo.getCategory(), xmlSlotInfo.getIndex(), xmlSlotInfo.getSlotType(), moduleXml.getVariant(), configurationSet, this.moduleIndex > 1);
            mandatory = this.hwConfiguration.isMandatorySlot(xmlSlotInfo.getCategory(), xmlSlotInfo.getIndex(), configurationSet, this.getSlotNumber());
        }
        // With no configuration node the view is put into adding mode; otherwise into normal mode.
        this.setAddingView(configContext == null);
        // Here an empty list hides the whole dual panel, not only this view's combo box.
        if (isEmptyList(list)) {
            moduleSelectionPanel.getMainSelector().setVisible(false);
            this.setVisible(false);
            return;
        }
        final String category = slotInfo.getCategory();
        final int index = slotInfo.getIndex();
        // The variant comes from this panel's own module XML, not the view's. populateSelector
        // uses variant 2 to filter items by model type.
        this.populateSelector(moduleSelectionPanel.getMainSelector(), list, category, index, this.getModule().getModuleXml().getVariant());
        moduleSelectionPanel.getMainSelector().setMandatoryEntry(mandatory);
        // For a mandatory slot the first item becomes the empty entry, so the selector never
        // offers a true blank.
        if (mandatory) {
            moduleSelectionPanel.getMainSelector().setEmptyItem(moduleSelectionPanel.getMainSelector().getItemAt(0));
        }
        if (DualModuleSelectionPanel.stackStrings[32].equalsIgnoreCase(category)) {
            moduleSelectionPanel.refreshSelectors();
        }
        this.cabinetController.revalidate();
        this.cabinetController.repaint();
        // The selector is made visible only when the slot unit has a model assigned. Otherwise it
        // keeps the visibility set earlier.
        if (this.slotUnit.getAssignedHwModel() == null) {
            return;
        }
        moduleSelectionPanel.getMainSelector().setVisible(true);
        this.revalidate();
        this.repaint();
    }
    
    /**
     * Copies category, item name, label, alias and properties from the unit's node into a new
     * node. The index is 1 when b is true and 2 otherwise. The alias is also written as an
     * attribute. The node is not added to the configuration set here; callers do that when needed.
     */
    private ConfigContext createConfigItem(final HwUnit2 hwUnit2, final boolean b) {
        final ConfigNodeImpl configNodeImpl = (ConfigNodeImpl)hwUnit2.getNode();
        int n = 2;
        if (b) {
            n = 1;
        }
        final ConfigContext configNodeImpl2 = new ConfigNodeImpl(configNodeImpl.getCategory(), hwUnit2.getItemName(), n);
        configNodeImpl2.setAttribute(DualModuleSelectionPanel.stackStrings[12], "");
        configNodeImpl2.setAttribute(DualModuleSelectionPanel.stackStrings[13], DualModuleSelectionPanel.stackStrings[11]);
        configNodeImpl2.setLabel(configNodeImpl.getLabel());
        configNodeImpl2.setAlias(configNodeImpl.getAlias());
        configNodeImpl2.setProperties(configNodeImpl.getProperties());
        configNodeImpl2.setAttribute(DualModuleSelectionPanel.stackStrings[14], configNodeImpl.getAlias());
        return configNodeImpl2;
    }
    
    @Override
    protected void populateSelector(final ModuleComboBox moduleComboBox, final List<HwSelectionItem> list, final String category, final int index, final int n) {
        final int n2 = ConfigError.errorCount;
        moduleComboBox.removeActionListener(this);
        moduleComboBox.removeAllItems();
        for (final HwSelectionItem hwSelectionItem : list) {
            // For variant 2, items whose model reference has a type other than the one at index 62
            // are skipped. Items without a model reference are always kept.
            if (n == 2 && hwSelectionItem.getModelRef() != null && !DualModuleSelectionPanel.stackStrings[62].equalsIgnoreCase(hwSelectionItem.getModelRef().getType()) && n2 == 0) {
                continue;
            }
            final String key = hwSelectionItem.getKey();
            // Missing fields are filled from the slot. A null category takes the slot category, a
            // negative index takes the slot index, and a null name becomes category plus key.
            // Example: category "X" with key "7" gives the name "X7".
            if (hwSelectionItem.getCategory() == null) {
                hwSelectionItem.setCategory(category);
            }
            if (hwSelectionItem.getIndex() < 0) {
                hwSelectionItem.setIndex(index);
            }
            if (hwSelectionItem.getName() == null) {
                hwSelectionItem.setName(hwSelectionItem.getCategory() + key);
            }
            moduleComboBox.addItem(hwSelectionItem);
            if (n2 != 0) {
                break;
            }
        }
        // Outside adding mode nothing is preselected, so the box shows no item until the user
        // chooses one.
        if (!moduleComboBox.isAdding()) {
            moduleComboBox.setSelectedIndex(-1);
        }
        moduleComboBox.addActionListener(this);
    }
    
    /**
     * Builds the secondary view's indoor module from the primary's module XML.
     * FontUtil.createModule must return a Rel4ModuleSystemIndoor. The module starts unselected and
     * carries two client properties, the second recording whether a template session exists.
     * Module number 2 is written on the cloned XML handed to setValues. buildComponents runs after
     * setValues.
     */
    private Module createIndoorModule(final HWSelectionCabinetController controller, final XmlElement2 moduleXml) {
        final Rel4ModuleSystemIndoor rel4ModuleSystemIndoor = (Rel4ModuleSystemIndoor)FontUtil.createModule(moduleXml);
        rel4ModuleSystemIndoor.setSlot(DualModuleSelectionPanel.stackStrings[8]);
        rel4ModuleSystemIndoor.setSelectedModule(false);
        rel4ModuleSystemIndoor.putClientProperty(DualModuleSelectionPanel.stackStrings[10], Boolean.TRUE);
        rel4ModuleSystemIndoor.putClientProperty(DualModuleSelectionPanel.stackStrings[9], ((HWConfigurationModel)this.hwConfiguration).hasTemplateSession());
        rel4ModuleSystemIndoor.setPreferredSize(UiMetrics.scaleSize(moduleXml.getSize()));
        final XmlElement2 xmlElement2 = (XmlElement2)moduleXml.clone();
        xmlElement2.getSlotInfo().setModuleNumber(2);
        rel4ModuleSystemIndoor.setValues(controller, xmlElement2, null);
        rel4ModuleSystemIndoor.buildComponents();
        return rel4ModuleSystemIndoor;
    }
    
    @Override
    protected void applyItemToSelector(final HwSelectionItem hwSelectionItem, final ConfigContext node, final ModuleComboBox moduleComboBox) {
        final int n = ConfigError.errorCount;
        if (hwSelectionItem.isPredefined()) {
            this.cabinetController.getConfigurationSet().removeNode(node);
            // Requires the combo box to sit two containers deep inside a ModuleSelectionPanel,
            // since the grandparent is cast without a check.
            final ModuleSelectionPanel moduleSelectionPanel = (ModuleSelectionPanel)moduleComboBox.getParent().getParent();
            final ConfigContext parentContext = moduleSelectionPanel.getHwModel3().getContext();
            if (node != null) {
                node.setParent(parentContext);
                this.onHwModelUpdated(node);
            }
            // If the new parent is both shared and linked, the combo box loses its controller and
            // the sub-module at the node's index is removed before the link is undone.
            if (node != null && HWSelectionUtil.isShared(node.getParent()) && HWSelectionUtil.isLinked(node.getParent())) {
                moduleComboBox.setModuleController(null);
                ((Rel4ModuleSystemIndoor)moduleSelectionPanel.getModule()).removeSubModule(node.getIndex());
                HWSelectionUtil.unlink(node.getParent(), node);
            }
            if (n == 0) {
                this.cabinetController.refreshConfiguration();
                return;
            }
        }
        if (node == null) {
            // A category that is blank after trimming adds nothing. A null category still goes on
            // to create a node.
            if (hwSelectionItem.getCategory() != null && hwSelectionItem.getCategory().trim().length() == 0) {
                return;
            }
            final ModuleSelectionPanel moduleSelectionPanel2 = (ModuleSelectionPanel)moduleComboBox.getParent().getParent();
            final ConfigNodeImpl configNodeImpl = new ConfigNodeImpl(hwSelectionItem.getCategory(), hwSelectionItem.getKey(), hwSelectionItem.getIndex());
            hwSelectionItem.writeToNode(configNodeImpl);
            configNodeImpl.setIndex(configNodeImpl.getIndex());
            this.hwConfiguration.applyDefaults(configNodeImpl);
            // The new node's two index attributes are written from its own index. Example: index 3
            // writes "3" into both.
            configNodeImpl.setAttribute(DualModuleSelectionPanel.stackStrings[68], DualModuleSelectionPanel.stackStrings[64]);
            configNodeImpl.setAttribute(DualModuleSelectionPanel.stackStrings[67], String.valueOf(configNodeImpl.getIndex()));
            configNodeImpl.setAttribute(DualModuleSelectionPanel.stackStrings[66], String.valueOf(configNodeImpl.getIndex()));
            // Linked units are hooked under the view module's configuration node and reported as
            // created before the node joins the configuration set.
            if (moduleSelectionPanel2.getModule().getConfigNode() != null && HWModelTypes.LINKED_UNIT.equals(configNodeImpl.getCategory())) {
                this.linkConfigItem(moduleSelectionPanel2.getModule(), configNodeImpl);
                this.onHwModelCreated(configNodeImpl);
            }
            this.cabinetController.getConfigurationSet().addNode(configNodeImpl);
            if (n == 0) {
                this.cabinetController.refreshConfiguration();
                return;
            }
        }
        // An existing node that is shared and linked is released before it takes the new item.
        if (HWSelectionUtil.isShared(node) && HWSelectionUtil.isLinked(node)) {
            HWSelectionUtil.release(node);
        }
        // With the feature enabled, a counted module keeps its node unchanged when the item's
        // default label already matches the node label. Otherwise the change goes through
        // onSelectionChanged, which may ask the user first.
        if (HWModelChecks.isCountedModule(node) && BtsFeatures.isEnabled()) {
            if (hwSelectionItem.getDefaultLabel().equalsIgnoreCase(node.getLabel())) {
                this.cabinetController.refreshConfiguration();
                return;
            }
            this.onSelectionChanged(hwSelectionItem, node);
            if (n == 0) {
                this.cabinetController.refreshConfiguration();
                return;
            }
        }
        hwSelectionItem.writeToNode(node);
        boolean b = false;
        final String s = node.getCategory();
        final String category = hwSelectionItem.getCategory();
        // b is true when the item moves the node to another category. A category of null on the
        // node would throw here.
        if (!s.equals(category)) {
            b = true;
        }
        final ConfigContext parentNode = node.getParent();
        if (b) {
            // A moved node is taken out of its parent and the configuration set before setCategory
            // runs. It is added back to both once the new category and the attribute are set.
            parentNode.removeChild(node);
            this.cabinetController.getConfigurationSet().removeNode(node);
        }
        node.setCategory(category);
        if (b) {
            node.setAttribute(DualModuleSelectionPanel.stackStrings[63], DualModuleSelectionPanel.stackStrings[65]);
            parentNode.addChild(node);
            this.cabinetController.getConfigurationSet().addNode(node);
        }
        this.cabinetController.refreshConfiguration();
    }
    
    /**
     * Makes the context a child of the module's configuration node and points it back at that
     * parent. Nothing changes when the module has no configuration node.
     */
    protected void linkConfigItem(final Module module, final ConfigContext configContext) {
        final ConfigContext configNode = module.getConfigNode();
        if (configNode != null) {
            configNode.addChild(configContext);
            if (configContext != null) {
                configContext.setParent(configNode);
            }
        }
    }
    
    @Override
    protected void onSelectionChanged(final HwSelectionItem hwSelectionItem, final ConfigContext configContext) {
        if (this.checkConflicts(hwSelectionItem, configContext)) {
            this.attachItem(hwSelectionItem, configContext);
        }
    }
    
    /**
     * Returns false in factory mode, so nothing is attached there. Otherwise a probe node is built
     * from the item's hardware key, key, index, label and alias, with defaults applied. A cabinet
     * match allows it without a dialog. A mismatch asks the user, and it is allowed only when the
     * chosen button text equals the localized text at index 52.
     */
    protected boolean checkConflicts(final HwSelectionItem hwSelectionItem, final ConfigContext configContext) {
        boolean b = false;
        if (!FactoryConfig.isFactoryMode()) {
            final ConfigContext configNodeImpl = new ConfigNodeImpl(hwSelectionItem.getHwKey(), hwSelectionItem.getKey(), hwSelectionItem.getIndex());
            configNodeImpl.setLabel(hwSelectionItem.getDefaultLabel());
            configNodeImpl.setAlias(hwSelectionItem.getAlias());
            this.hwConfiguration.applyDefaults(configNodeImpl);
            if (this.isAllowedByCabinet(configNodeImpl)) {
                b = true;
                if (ConfigError.errorCount == 0) {
                    return b;
                }
            }
            if (this.buildConflictMessage(hwSelectionItem, configContext, configNodeImpl).equals(ModuleComboBox.localize(DualModuleSelectionPanel.stackStrings[52]))) {
                b = true;
            }
        }
        return b;
    }
    
    public String buildConflictMessage(final HwSelectionItem hwSelectionItem, final ConfigContext configContext, final ConfigContext configContext2) {
        // Shows a two-button dialog with the first button as default. It fills the message with
        // the new item's alias, the names taken from the probe node and the current node's alias.
        // It returns the text that DialogUtil reports for the user's choice.
        return DialogUtil.showOptionDialog("", ModuleComboBox.localize(DualModuleSelectionPanel.stackStrings[47]), (Object)ComponentUtil.format(ModuleComboBox.localize(DualModuleSelectionPanel.stackStrings[44]), hwSelectionItem.getAlias(), this.formatItemNames(configContext2), configContext.getAlias()), new String[] { ModuleComboBox.localize(DualModuleSelectionPanel.stackStrings[46]), ModuleComboBox.localize(DualModuleSelectionPanel.stackStrings[45]) }, 0, (ActionListener)null);
    }
    
    /**
     * Joins the node names with the separator at index 15, with none after the last name. Example:
     * A, B and C give A, separator, B, separator, C. An empty array gives an empty string.
     */
    protected String formatItemNames(final ConfigContext configContext) {
        final int n = ConfigError.errorCount;
        final String[] names = this.hwConfiguration.getNodeNames(configContext);
        String s = "";
        for (int i = 0; i < names.length; ++i) {
            s += names[i];
            if (i != names.length - 1) {
                s += DualModuleSelectionPanel.stackStrings[15];
            }
            if (n != 0) {
                break;
            }
        }
        return s;
    }
    
    protected boolean isAllowedByCabinet(final ConfigContext configContext) {
        // A cabinet without a configuration set allows everything. Otherwise a
        // CommissioningController over that set checks the node against the slot configuration.
        return this.cabinetController.getCabinet().getConfigurationSet() == null || new CommissioningController(this.cabinetController.getCabinet().getConfigurationSet()).matchesSlotConfig(configContext, this.hwConfiguration);
    }
    
    private void addToCabinet(final ConfigContext configContext) {
        // Hands the filled node to the cabinet controller as a replaced hardware model.
        this.cabinetController.onHwModelReplaced(configContext);
    }
    
    protected void attachItem(final HwSelectionItem hwSelectionItem, final ConfigContext configContext) {
        // The item is written first and the defaults are applied afterwards. Both index attributes
        // then hold the node's index as text, such as "2" for index 2, before the node is handed
        // to the cabinet.
        hwSelectionItem.writeToNode(configContext);
        this.hwConfiguration.applyDefaults(configContext);
        configContext.setAttribute(DualModuleSelectionPanel.stackStrings[0], String.valueOf(configContext.getIndex()));
        configContext.setAttribute(DualModuleSelectionPanel.stackStrings[1], String.valueOf(configContext.getIndex()));
        this.addToCabinet(configContext);
    }
    
    @Override
    public void onHwModelCreated(final ConfigContext configContext) {
        // Only linked-unit nodes are reported to the cabinet controller, as unbound.
        if (HWModelTypes.LINKED_UNIT.equals(configContext.getCategory())) {
            this.cabinetController.onHwModelUnbound(configContext);
        }
    }
    
    @Override
    public void onHwModelUpdated(final ConfigContext configContext) {
        // Only linked-unit nodes are reported to the cabinet controller, as removed.
        if (HWModelTypes.LINKED_UNIT.equals(configContext.getCategory())) {
            this.cabinetController.onHwModelRemoved(configContext);
        }
    }
    
    @Override
    protected void applySelection(final HwSelectionItem hwSelectionItem, final ConfigContext configContext) {
        // All selection handling is done by the superclass.
        super.applySelection(hwSelectionItem, configContext);
        if ((HwUnit2)this.slotUnit.getAssignedHwModel() == null) {
            return;
        }
    }
    
    @Override
    public JToggleButton getToggle() {
        // This panel has no toggle button, so callers get null.
        return null;
    }
    
    @Override
    public List<? extends ModuleComponent> getChildModules() {
        // The dual panel reports no child modules. This agrees with getChildCount returning 0.
        return Collections.EMPTY_LIST;
    }
    
    @Override
    public int getChildCount() {
        return 0;
    }
    
    @Override
    public ModuleComponent getParentModule() {
        // The parent module is found through the slot unit's number.
        return this.cabinetController.getModuleComponent(this.slotUnit.getNumber());
    }
    
    @Override
    public int getLayoutIndex() {
        return 0;
    }
    
    /**
     * Requires the view's module to have an assigned hardware model whose user object is its
     * configuration node. A module without a model throws here.
     */
    private ConfigContext getConfigOf(final ModuleSelectionPanel moduleSelectionPanel) {
        return (ConfigContext)moduleSelectionPanel.getModule().getAssignedHwModel().getUserObject();
    }
    
    /**
     * Writes the number into the view module's XML slot info. actionPerformed and setInitBySCF
     * keep the two views on opposite numbers, 1 and 2.
     */
    private void setModuleNumber(final ModuleSelectionPanel moduleSelectionPanel, final int n) {
        moduleSelectionPanel.getModule().getModuleXml().getSlotInfo().setModuleNumber(n);
    }
    
    @Override
    public void actionPerformed(final ActionEvent actionEvent) {
        final ModuleComboBox moduleComboBox = (ModuleComboBox)actionEvent.getSource();
        final HwSelectionItem hwSelectionItem = (HwSelectionItem)moduleComboBox.getSelectedItem();
        if (hwSelectionItem.isChecked()) {
            return;
        }
        this.collectRelChildren(this.getCurrentItem());
        this.cabinetController.setHWSelectionItem(hwSelectionItem);
        ConfigContext pendingNode = null;
        if (moduleComboBox.getModuleController() != null) {
            final HwUnit hwUnit = (HwUnit)moduleComboBox.getModuleController().getHwModel();
            if (hwUnit != null) {
                pendingNode = hwUnit.getContext();
                // The node behind the combo box's controller is both kept locally and stored in
                // the inherited pendingNode field. removeUnusedItem reads it from that field.
                this.pendingNode = pendingNode;
            }
        }
        String name = "";
        if (((Object)hwSelectionItem.getModule()).getClass().getName() != null) {
            name = ((Object)hwSelectionItem.getModule()).getClass().getName();
        }
        // A type switch happens when the picked item's module class differs from this panel's
        // module, unless this module is a ModuleRadio.
        if (!name.equalsIgnoreCase(((Object)this.module).getClass().getName()) && !(this.module instanceof ModuleRadio)) {
            final boolean b = this.exceedsItemLimit(hwSelectionItem);
            // The third-type check runs only when the item limit is not exceeded. The switch
            // dialog must then return the text at index 16. An exceeded item limit instead needs
            // the delete dialog to return the text at index 17. Any other answer aborts the pick.
            if (!b && this.exceedsThirdTypeLimit(hwSelectionItem) && !this.buildSwitchWarning(hwSelectionItem, pendingNode).equals(ModuleComboBox.localize(DualModuleSelectionPanel.stackStrings[16]))) {
                return;
            }
            if (b && !this.buildDeleteWarning(hwSelectionItem, pendingNode).equals(ModuleComboBox.localize(DualModuleSelectionPanel.stackStrings[17]))) {
                return;
            }
            // A confirmed switch deselects both modules, makes the primary selected, turns the
            // Rel4 view off and sets the item's index to 1. It then drops the pending index-3
            // child and forgets the pending node.
            this.rel4Pending = true;
            ((Rel4ModuleSystemIndoor)this.primaryView.getModule()).setSelectedModule(false);
            ((Rel4ModuleSystemIndoor)this.secondaryView.getModule()).setSelectedModule(false);
            this.selectedView = this.primaryView;
            this.cabinetController.setRel4View(false);
            hwSelectionItem.setIndex(1);
            this.removeUnusedItem();
            pendingNode = null;
        }
        else {
            // Without a type switch, the view that owns this combo box becomes the selected one.
            this.selectedView = (ModuleSelectionPanel)moduleComboBox.getParent().getParent();
        }
        // Example: the primary was active and the user picks in the secondary combo box. The
        // secondary node gets index 1, the primary node index 2, the secondary module number 1 and
        // the primary number 2.
        if (this.selectedView != this.lastSelectedView) {
            this.rel4Pending = true;
            this.lastSelectedView = this.selectedView;
            this.getConfigOf(this.selectedView).setIndex(1);
            if (this.selectedView == this.primaryView) {
                this.getConfigOf(this.secondaryView).setIndex(2);
                this.setModuleNumber(this.secondaryView, 2);
                this.setModuleNumber(this.primaryView, 1);
                if (ConfigError.errorCount != 0) {
                    this.getConfigOf(this.primaryView).setIndex(2);
                    this.setModuleNumber(this.primaryView, 2);
                    this.setModuleNumber(this.secondaryView, 1);
                }
            }
            else {
                this.getConfigOf(this.primaryView).setIndex(2);
                this.setModuleNumber(this.primaryView, 2);
                this.setModuleNumber(this.secondaryView, 1);
            }
        }
        // canSelect may still reject the pick after the indices have been swapped.
        if (!this.canSelect(pendingNode, hwSelectionItem)) {
            return;
        }
        // Only the two cabinet selectors lead to applySelection. this.module is pointed at the
        // selected view's module first, so the inherited selection code acts on that module.
        if (moduleComboBox == this.primaryView.getCabinetSelector() || moduleComboBox == this.secondaryView.getCabinetSelector()) {
            this.enableConcurrentMode();
            this.module = this.selectedView.getModule();
            this.applySelection(hwSelectionItem, pendingNode);
        }
        // Enabled states are updated for every pick that gets past the early returns, including
        // picks from other selectors.
        this.updateEnabledStates(hwSelectionItem);
    }
    
    /**
     * Removes the first pending child with index 3 from the configuration set and from the pending
     * node. It is taken out of pendingChildren only after the loop, not while iterating it. Linked
     * units are then reported as removed. A pending node must exist whenever such a child is
     * present.
     */
    private void removeUnusedItem() {
        ConfigContext configContext = null;
        for (final ConfigContext configContext2 : this.pendingChildren) {
            if (configContext2.getIndex() == 3) {
                configContext = configContext2;
                this.cabinetController.getConfigurationSet().removeNode(configContext2);
                this.pendingNode.removeChild(configContext2);
                break;
            }
        }
        if (configContext != null) {
            this.pendingChildren.remove(configContext);
            this.onHwModelUpdated(configContext);
        }
    }
    
    /**
     * Returns the configuration node behind the active selector's controller, or null when there
     * is no controller or no hardware model.
     */
    private ConfigContext getCurrentItem() {
        ConfigContext context = null;
        if (this.getMainSelector().getModuleController() != null) {
            final HwUnit hwUnit = (HwUnit)this.getMainSelector().getModuleController().getHwModel();
            if (hwUnit != null) {
                context = hwUnit.getContext();
            }
        }
        return context;
    }
    
    /**
     * Counts counted modules in the cabinet set and tests whether the count exceeds the registry
     * limit for the item's default label. Example: 3 counted modules with a limit of "2" gives
     * true. hasRelatedNode is set when a related module has a non-zero link index. Without a
     * cabinet set the result is false. A non-numeric limit makes parseInt throw.
     */
    private boolean exceedsItemLimit(final HwSelectionItem hwSelectionItem) {
        final int n = ConfigError.errorCount;
        this.hasRelatedNode = false;
        if (this.cabinetController.getCabinet().getConfigurationSet() == null) {
            return false;
        }
        final List list = this.cabinetController.getCabinet().getConfigurationSet().getNodes();
        int n2 = 0;
        for (final ConfigContext configContext : (List<ConfigContext>)list) {
            if (HWModelChecks.isCountedModule(configContext)) {
                ++n2;
            }
            if (HWModelChecks.isRelatedModule(configContext) && HWSelectionUtil.getLinkIndex(configContext) != 0) {
                this.hasRelatedNode = true;
            }
            if (n != 0) {
                break;
            }
        }
        // The limit entry is looked up by the item's default label, so a label with no registry
        // entry fails here.
        return n2 > Integer.parseInt(CommissioningRegistry.getInstance().getEntry(hwSelectionItem.getDefaultLabel()).getValue(DualModuleSelectionPanel.stackStrings[48]));
    }
    
    /**
     * The count is 3 if any counted module has index 3, otherwise 0, and it is compared with the
     * registry limit at index 49. Example: a limit of "2" gives true only when an index-3 module
     * exists. hasRelatedNode is reset and then set only for link index 3. Because actionPerformed
     * calls this only when the item limit holds, the flag matches the dialog that follows.
     */
    private boolean exceedsThirdTypeLimit(final HwSelectionItem hwSelectionItem) {
        final int n = ConfigError.errorCount;
        this.hasRelatedNode = false;
        if (this.cabinetController.getCabinet().getConfigurationSet() == null) {
            return false;
        }
        final List list = this.cabinetController.getCabinet().getConfigurationSet().getNodes();
        int n2 = 0;
        for (final ConfigContext configContext : (List<ConfigContext>)list) {
            if (HWModelChecks.isCountedModule(configContext) && configContext.getIndex() == 3) {
                n2 = 3;
            }
            if (HWModelChecks.isRelatedModule(configContext) && HWSelectionUtil.getLinkIndex(configContext) == 3) {
                this.hasRelatedNode = true;
            }
            if (n != 0) {
                break;
            }
        }
        return n2 > Integer.parseInt(CommissioningRegistry.getInstance().getEntry(hwSelectionItem.getDefaultLabel()).getValue(DualModuleSelectionPanel.stackStrings[49]));
    }
    
    /**
     * When hasRelatedNode is set, a localized note is added, after a space, to both the title and
     * the message. The message also shows the item alias, the registry limit and the current
     * node's alias. It returns the text that DialogUtil reports for the chosen button.
     */
    public String buildDeleteWarning(final HwSelectionItem hwSelectionItem, final ConfigContext configContext) {
        final String f = ModuleComboBox.localize(DualModuleSelectionPanel.stackStrings[56]);
        String s = "";
        if (this.hasRelatedNode) {
            s = " " + f;
        }
        final String title = ComponentUtil.format(ModuleComboBox.localize(DualModuleSelectionPanel.stackStrings[58]), s);
        final String limit = CommissioningRegistry.getInstance().getEntry(hwSelectionItem.getDefaultLabel()).getValue(DualModuleSelectionPanel.stackStrings[57]);
        return DialogUtil.showOptionDialog("", title, (Object)ComponentUtil.format(ModuleComboBox.localize(DualModuleSelectionPanel.stackStrings[60]), hwSelectionItem.getAlias(), limit, s, configContext.getAlias()), new String[] { ModuleComboBox.localize(DualModuleSelectionPanel.stackStrings[59]), ModuleComboBox.localize(DualModuleSelectionPanel.stackStrings[61]) }, 0, (ActionListener)null);
    }
    
    /**
     * Built like buildDeleteWarning, but the message shows an attribute of the current node
     * instead of a registry limit. It reads that node without a null check.
     */
    public String buildSwitchWarning(final HwSelectionItem hwSelectionItem, final ConfigContext configContext) {
        final String f = ModuleComboBox.localize(DualModuleSelectionPanel.stackStrings[19]);
        String s = "";
        if (this.hasRelatedNode) {
            s = " " + f;
        }
        final String title = ComponentUtil.format(ModuleComboBox.localize(DualModuleSelectionPanel.stackStrings[23]), s);
        final String attribute = configContext.getAttribute(DualModuleSelectionPanel.stackStrings[22]);
        return DialogUtil.showOptionDialog("", title, (Object)ComponentUtil.format(ModuleComboBox.localize(DualModuleSelectionPanel.stackStrings[18]), hwSelectionItem.getAlias(), attribute, s, configContext.getAlias()), new String[] { ModuleComboBox.localize(DualModuleSelectionPanel.stackStrings[21]), ModuleComboBox.localize(DualModuleSelectionPanel.stackStrings[20]) }, 0, (ActionListener)null);
    }
    
    static {
        // 69 slots, one per entry. The loop below stores one decoded string per pass.
        final String[] array = new String[69];
        int length = 0;
        String intern = "";
        int n = -1;
        decode:
        while (true) {
            final String s = intern;
            final int n2 = n;
            final char[] charArray = s.toCharArray();
            int i = 0;
            // each character is XORed with a five-value repeating key
            for (int length2 = charArray.length, j = length2; i < j; ++i) {
                final char c = charArray[i];
                int n3 = 0;
                switch (i % 5) {
                    case 0: {
                        n3 = 69;
                        break;
                    }
                    case 1: {
                        n3 = 31;
                        break;
                    }
                    case 2: {
                        n3 = 26;
                        break;
                    }
                    case 3: {
                        n3 = 79;
                        break;
                    }
                    default: {
                        n3 = 112;
                        break;
                    }
                }
                charArray[i] = (char)(c ^ n3);
            }
            // Each decoded string is interned before it is stored.
            final String intern2 = new String(charArray).intern();
            // n is a step counter that starts at -1. The default case fills slot 0. Case k fills
            // slot k+1 and moves the counter to k+1. Case 67 fills slot 68, assigns both static
            // final fields and leaves the loop. This fills all 69 slots in order.
            switch (n2) {
                default: {
                    array[length] = intern2;
                    length = 1;
                    intern = "";
                    n = 0;
                    continue;
                }
                case 0: {
                    array[length] = intern2;
                    length = 2;
                    intern = "";
                    n = 1;
                    continue;
                }
                case 1: {
                    array[length] = intern2;
                    length = 3;
                    intern = "";
                    n = 2;
                    continue;
                }
                case 2: {
                    array[length] = intern2;
                    length = 4;
                    intern = "";
                    n = 3;
                    continue;
                }
                case 3: {
                    array[length] = intern2;
                    length = 5;
                    intern = "";
                    n = 4;
                    continue;
                }
                case 4: {
                    array[length] = intern2;
                    length = 6;
                    intern = "";
                    n = 5;
                    continue;
                }
                case 5: {
                    array[length] = intern2;
                    length = 7;
                    intern = "";
                    n = 6;
                    continue;
                }
                case 6: {
                    array[length] = intern2;
                    length = 8;
                    intern = "";
                    n = 7;
                    continue;
                }
                case 7: {
                    array[length] = intern2;
                    length = 9;
                    intern = "";
                    n = 8;
                    continue;
                }
                case 8: {
                    array[length] = intern2;
                    length = 10;
                    intern = "";
                    n = 9;
                    continue;
                }
                case 9: {
                    array[length] = intern2;
                    length = 11;
                    intern = "";
                    n = 10;
                    continue;
                }
                case 10: {
                    array[length] = intern2;
                    length = 12;
                    intern = "";
                    n = 11;
                    continue;
                }
                case 11: {
                    array[length] = intern2;
                    length = 13;
                    intern = "";
                    n = 12;
                    continue;
                }
                case 12: {
                    array[length] = intern2;
                    length = 14;
                    intern = "";
                    n = 13;
                    continue;
                }
                case 13: {
                    array[length] = intern2;
                    length = 15;
                    intern = "";
                    n = 14;
                    continue;
                }
                case 14: {
                    array[length] = intern2;
                    length = 16;
                    intern = "";
                    n = 15;
                    continue;
                }
                case 15: {
                    array[length] = intern2;
                    length = 17;
                    intern = "";
                    n = 16;
                    continue;
                }
                case 16: {
                    array[length] = intern2;
                    length = 18;
                    intern = "";
                    n = 17;
                    continue;
                }
                case 17: {
                    array[length] = intern2;
                    length = 19;
                    intern = "";
                    n = 18;
                    continue;
                }
                case 18: {
                    array[length] = intern2;
                    length = 20;
                    intern = "";
                    n = 19;
                    continue;
                }
                case 19: {
                    array[length] = intern2;
                    length = 21;
                    intern = "";
                    n = 20;
                    continue;
                }
                case 20: {
                    array[length] = intern2;
                    length = 22;
                    intern = "";
                    n = 21;
                    continue;
                }
                case 21: {
                    array[length] = intern2;
                    length = 23;
                    intern = "";
                    n = 22;
                    continue;
                }
                case 22: {
                    array[length] = intern2;
                    length = 24;
                    intern = "";
                    n = 23;
                    continue;
                }
                case 23: {
                    array[length] = intern2;
                    length = 25;
                    intern = "";
                    n = 24;
                    continue;
                }
                case 24: {
                    array[length] = intern2;
                    length = 26;
                    intern = "";
                    n = 25;
                    continue;
                }
                case 25: {
                    array[length] = intern2;
                    length = 27;
                    intern = "";
                    n = 26;
                    continue;
                }
                case 26: {
                    array[length] = intern2;
                    length = 28;
                    intern = "";
                    n = 27;
                    continue;
                }
                case 27: {
                    array[length] = intern2;
                    length = 29;
                    intern = "";
                    n = 28;
                    continue;
                }
                case 28: {
                    array[length] = intern2;
                    length = 30;
                    intern = "";
                    n = 29;
                    continue;
                }
                case 29: {
                    array[length] = intern2;
                    length = 31;
                    intern = "";
                    n = 30;
                    continue;
                }
                case 30: {
                    array[length] = intern2;
                    length = 32;
                    intern = "";
                    n = 31;
                    continue;
                }
                case 31: {
                    array[length] = intern2;
                    length = 33;
                    intern = "";
                    n = 32;
                    continue;
                }
                case 32: {
                    array[length] = intern2;
                    length = 34;
                    intern = "";
                    n = 33;
                    continue;
                }
                case 33: {
                    array[length] = intern2;
                    length = 35;
                    intern = "";
                    n = 34;
                    continue;
                }
                case 34: {
                    array[length] = intern2;
                    length = 36;
                    intern = "";
                    n = 35;
                    continue;
                }
                case 35: {
                    array[length] = intern2;
                    length = 37;
                    intern = "";
                    n = 36;
                    continue;
                }
                case 36: {
                    array[length] = intern2;
                    length = 38;
                    intern = "";
                    n = 37;
                    continue;
                }
                case 37: {
                    array[length] = intern2;
                    length = 39;
                    intern = "";
                    n = 38;
                    continue;
                }
                case 38: {
                    array[length] = intern2;
                    length = 40;
                    intern = "";
                    n = 39;
                    continue;
                }
                case 39: {
                    array[length] = intern2;
                    length = 41;
                    intern = "";
                    n = 40;
                    continue;
                }
                case 40: {
                    array[length] = intern2;
                    length = 42;
                    intern = "";
                    n = 41;
                    continue;
                }
                case 41: {
                    array[length] = intern2;
                    length = 43;
                    intern = "";
                    n = 42;
                    continue;
                }
                case 42: {
                    array[length] = intern2;
                    length = 44;
                    intern = "";
                    n = 43;
                    continue;
                }
                case 43: {
                    array[length] = intern2;
                    length = 45;
                    intern = "";
                    n = 44;
                    continue;
                }
                case 44: {
                    array[length] = intern2;
                    length = 46;
                    intern = "";
                    n = 45;
                    continue;
                }
                case 45: {
                    array[length] = intern2;
                    length = 47;
                    intern = "";
                    n = 46;
                    continue;
                }
                case 46: {
                    array[length] = intern2;
                    length = 48;
                    intern = "";
                    n = 47;
                    continue;
                }
                case 47: {
                    array[length] = intern2;
                    length = 49;
                    intern = "";
                    n = 48;
                    continue;
                }
                case 48: {
                    array[length] = intern2;
                    length = 50;
                    intern = "";
                    n = 49;
                    continue;
                }
                case 49: {
                    array[length] = intern2;
                    length = 51;
                    intern = "";
                    n = 50;
                    continue;
                }
                case 50: {
                    array[length] = intern2;
                    length = 52;
                    intern = "";
                    n = 51;
                    continue;
                }
                case 51: {
                    array[length] = intern2;
                    length = 53;
                    intern = "";
                    n = 52;
                    continue;
                }
                case 52: {
                    array[length] = intern2;
                    length = 54;
                    intern = "";
                    n = 53;
                    continue;
                }
                case 53: {
                    array[length] = intern2;
                    length = 55;
                    intern = "";
                    n = 54;
                    continue;
                }
                case 54: {
                    array[length] = intern2;
                    length = 56;
                    intern = "";
                    n = 55;
                    continue;
                }
                case 55: {
                    array[length] = intern2;
                    length = 57;
                    intern = "";
                    n = 56;
                    continue;
                }
                case 56: {
                    array[length] = intern2;
                    length = 58;
                    intern = "";
                    n = 57;
                    continue;
                }
                case 57: {
                    array[length] = intern2;
                    length = 59;
                    intern = "";
                    n = 58;
                    continue;
                }
                case 58: {
                    array[length] = intern2;
                    length = 60;
                    intern = "";
                    n = 59;
                    continue;
                }
                case 59: {
                    array[length] = intern2;
                    length = 61;
                    intern = "";
                    n = 60;
                    continue;
                }
                case 60: {
                    array[length] = intern2;
                    length = 62;
                    intern = "";
                    n = 61;
                    continue;
                }
                case 61: {
                    array[length] = intern2;
                    length = 63;
                    intern = "";
                    n = 62;
                    continue;
                }
                case 62: {
                    array[length] = intern2;
                    length = 64;
                    intern = "";
                    n = 63;
                    continue;
                }
                case 63: {
                    array[length] = intern2;
                    length = 65;
                    intern = "";
                    n = 64;
                    continue;
                }
                case 64: {
                    array[length] = intern2;
                    length = 66;
                    intern = "";
                    n = 65;
                    continue;
                }
                case 65: {
                    array[length] = intern2;
                    length = 67;
                    intern = "";
                    n = 66;
                    continue;
                }
                case 66: {
                    array[length] = intern2;
                    length = 68;
                    intern = "";
                    n = 67;
                    continue;
                }
                case 67: {
                    array[length] = intern2;
                    // The array is published only after its last slot is filled, and panelWidth is
                    // set in the same step.
                    stackStrings = array;
                    panelWidth = UiMetrics.scale(44);
                    break decode;
                }
            }
        }
    }
}
