/*
 * Keeps an observable model of the hardware units held by the LCR model, along with display flags
 * and names, and turns them into tree nodes for a commissioning view. The constructor registers
 * this model as an observer of the LCR model and of one more model taken from the root model. On
 * LCR changes, update refreshes the units; on hardware configuration changes, it clears unit
 * selections and mode flags. buildTreeItems builds a module branch from per-unit Row objects, then
 * adds an optional items branch whose rows follow the boolean flags and an optional reference
 * branch. Concurrent-mode checks read a ConcurrentModeSettingsModel from the root model to decide
 * which units are editable and which antenna groups groupUnits keeps.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModelInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.ALMModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidationFactory;
import com.nokia.em.bts.common.core.CoreSettings;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.AntennaParams;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwObject;
import com.nokia.em.poseidon.frameworks.raml.RamlMessage;
import com.nokia.em.poseidon.gui.treeview.TreeBranch;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeRow;
import com.nokia.em.poseidon.util.NumberUtil;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;

/**
 * ALMModel class represents a model for ALM.
 */
// CHECKSTYLE:OFF
public class ALMModel extends ConfigFlags implements Observer {

    /**
     * Table model created lazily by getTree and registered once. It is null until the first call.
     */
    private CommissioningTableModel tree;
        
    /**
     * Source of every unit list used here. It is assigned only when the constructor finds a root
     * model.
     */
    private LCRModel lcrModel;
        
    /** index of model */
    private int index = -1;
    
    /**
     * Decides which of two keys getCodeLabel shows.
     */
    private boolean expanded = false;
    
    /**
     * Chooses the flag label and whether the sector row appears in the items branch.
     * resetModeFlags clears it.
     */
    private boolean commissioned = false;
    
    /**
     * Chooses the name label and whether the antenna row appears. resetModeFlags clears it.
     */
    private boolean activated = false;
    
    /**
     * Chooses the status label and whether the carrier row appears. resetModeFlags clears it.
     */
    private boolean pending = false;
    
    /**
     * Chooses the mode label and whether the cell row appears. resetModeFlags does not reset it.
     */
    private boolean enabled = false;
    
    /**
     * Chooses which value label the reference branch shows.
     */
    private boolean ready = false;
    
    /**
     * Shown in the items branch only while commissioned is true.
     */
    private String sectorName;
    
    /**
     * Shown only while activated is true.
     */
    private String antennaName;
    
    /**
     * Shown only while pending is true.
     */
    private String carrierName;
    
    /**
     * Shown only while enabled is true.
     */
    private String cellName;
    
    /**
     * While true, hasPendingChanges returns false whatever the table or links hold.
     */
    private boolean flagged;
    
    // Masked label keys, decoded on class load.
    private static final String[] labels = decode(new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", ""
    }, new int[] {1, 85, 40, 87, 14});
    
    // CHECKSTYLE:ON

    /**
     * Decodes XOR-masked strings, cycling the key by character index.
     */
    private static String[] decode(String[] encoded, int[] key) {
        // The output array has the same length and order as the input, so the k-th result is the
        // decoded form of the k-th entry.
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                // Each character is XORed with key[i % key.length], so the key repeats along the
                // string. With a five-entry key, character 7 uses key[2]. Applying the same key
                // again restores the input.
                chars[i] = (char) (chars[i] ^ key[i % key.length]);
            }
            // Interning returns the canonical String instance, so equal decoded texts share one
            // object.
            decoded[n] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Constructor !
     * 
     * @param rootModel
     *            root model of the application
     * @param newModuleController
     *            module controller
     * @param newIniHandler
     *            model initializer
     */
    public ALMModel(BaseCommissioningModel rootModel, ModuleController newModuleController,
            ModelInitializer newIniHandler) {

        // The superclass must be initialised first, because the root model checks below go through
        // getRootModel.
        super(rootModel, newModuleController, newIniHandler);
        
        // Without a root model, no observer is registered and lcrModel stays null.
        if (this.getRootModel() != null) {

            // The cast assumes the model stored under this key is an LCRModel; any other type
            // throws ClassCastException.
            lcrModel = (LCRModel) this.getRootModel().getModel(labels[11]);
            // Registering here makes update call refreshUnits whenever the LCR model notifies its
            // observers.
            lcrModel.addObserver(this);
            
            // update acts only on LCRModel and HWConfigurationModel notifications; any other
            // observed type is ignored.
            this.getRootModel().getModel(labels[12]).addObserver(this);
        }
    }

    /**
     * returns the table model, created on first use
     * 
     * @return CommissioningTableModel the table model of this model
     */
    public CommissioningTableModel getTree() {
        // Because tree is non-null after the first call, registerTableModel runs at most once per
        // instance. The table gets the unit list current at that first call.
        if (tree == null) {
            tree = new CommissioningTableModel(getUnits(), this);
            this.registerTableModel(tree);
        }
        return tree;
    }

    /**
     * Tree items for ALM.
     * 
     * @param commissionContext Commission context.
     * @return List of tree nodes.
     */
    @Override
    public List<TreeNode2> buildTreeItems(final CommissionContext commissionContext) {

        final List<TreeNode2> treeItems = new ArrayList<TreeNode2>();

        // Any of the three conditions returns an empty list rather than null, so callers can
        // always iterate the result.
        if (FeatureFlags.isTreeDisabled() 
                || !isTreeVisible() || FeatureFlags.isTreeHidden()) {
            return treeItems;
        }
        
        // Root branch of this module; every other branch built below is added under it.
        TreeBranch moduleRoot = 
                new TreeBranch(this.getText(labels[24]), true, 1, null);
        
        // Unit branches are added first, so they come before the items and reference branches.
        this.addUnitNodes(moduleRoot);
        
        if (FeatureFlags.isItemsInfoEnabled()) {
            
            // Its rows alternate between a row that is always shown and a detail row gated by a
            // flag: flag, sector, name, antenna, status, carrier, mode, cell. For example, with
            // only activated true the branch gets four fixed rows plus the antenna row, five in
            // all.
            TreeBranch items =
                    new TreeBranch(this.getText(labels[23]), true, 1, null);
    
            TreeRow itemsData = new TreeRow(false, false);
        
            // Each Vector is one two-column row: the label text, then its value.
            Vector<String> itemInfo = 
                    new Vector<String>();
            // String concatenation turns the getText result into a String; a null result becomes
            // the text "null".
            itemInfo.add(this.getText(labels[19]) + "");
            itemInfo.add(this.getFlagLabel());
            itemsData.addRow(itemInfo);
        
            if (this.isCommissioned()) {
                itemInfo = new Vector<String>();
                itemInfo.add(this.getText(labels[20]));
                itemInfo.add(this.getSectorName());
                itemsData.addRow(itemInfo);
            }
        
            itemInfo = new Vector<String>();
            itemInfo.add(this.getText(labels[29]) + "");
            itemInfo.add(this.getNameLabel());
            itemsData.addRow(itemInfo);
        
            if (this.isActivated()) {
                itemInfo = new Vector<String>();
                itemInfo.add(this.getText(labels[21]));
                itemInfo.add(this.getAntennaName());
                itemsData.addRow(itemInfo);
            }
        
            itemInfo = new Vector<String>();
            itemInfo.add(this.getText(labels[18]) + "");
            itemInfo.add(this.getStatusLabel());
            itemsData.addRow(itemInfo);
        
            if (this.isPending()) {
                itemInfo = new Vector<String>();
                itemInfo.add(this.getText(labels[30]));
                itemInfo.add(this.getCarrierName());
                itemsData.addRow(itemInfo);
            }
        
            itemInfo = new Vector<String>();
            itemInfo.add(this.getText(labels[27]) + "");
            itemInfo.add(this.getModeLabel());
            itemsData.addRow(itemInfo);
        
            if (this.isEnabled()) {
                itemInfo = new Vector<String>();
                itemInfo.add(this.getText(labels[25]));
                itemInfo.add(this.getCellName());
                itemsData.addRow(itemInfo);
            }

            // The items branch is attached only inside this flag check, so it is absent when the
            // flag is off.
            items.addChild(itemsData);
            moduleRoot.addChild(items);
        }

        // The reference branch needs reference info; its second row additionally needs value info.
        if (ConnectionInfo.isReferenceInfoAvailable()) {

            TreeBranch reference =
                    new TreeBranch(this.getText(labels[26]), true, 1, null);

            TreeRow referenceInfo = new TreeRow(false, false);
        
            Vector<String> referenceData =
                    new Vector<String>();
            referenceData.add(this.getText(labels[28]) + "");
            referenceData.add(this.getCodeLabel());
            referenceInfo.addRow(referenceData);
            reference.addChild(referenceInfo);
            
            if (ConnectionInfo.isValueInfoAvailable()) {                           
                // The value row goes in its own TreeRow beside the code row instead of inside the
                // same row.
                TreeRow row3 = new TreeRow(false, false);
                
                referenceData =
                        new Vector<String>();
                referenceData.add(this.getText(labels[22]) + "");
                referenceData.add(this.getValueLabel());
                row3.addRow(referenceData);                            
                reference.addChild(row3);
            }

            moduleRoot.addChild(reference);
        }
        
        // The result always holds exactly one root branch when it is not empty.
        treeItems.add(moduleRoot);
        
        return treeItems;
    }
    
    public boolean isTreeVisible() {
        // buildTreeItems also consults this, so a module that is disabled and has no reference
        // info produces no tree.
        return isModuleEnabled() || ConnectionInfo.isReferenceInfoAvailable();
    }
    
    public boolean isConcurrentModeAllowed() {
        // Both global support and the exclusive setting of the concurrent-mode model must hold.
        return CoreSettings.isConcurrentModeSupported() 
                && isConcurrentModeEnabled();
    }
    
    public boolean isSelectable(HardwareUnit unit) {
        // A unit's selected state counts only when it is editable; a non-editable unit is never
        // selectable.
        return isEditable(unit) ? unit.isSelected() : false;
    }
    
    public boolean isEditable(HardwareUnit unit) {
        // A unit is editable only if its antenna group is in the concurrent set and it is primary
        // or secondary.
        return isGroupEditable(unit) && isConfigurable(unit);
    }
    
    public boolean isConfigurable(HardwareUnit unit) {
        // Configurable means primary or secondary; a unit that is neither is excluded from editing
        // and from groupUnits.
        return unit.isPrimary() 
                || unit.isSecondary();
    }
    
    public boolean isGroupEditable(HardwareUnit unit) {
        // Depends on concurrent mode being enabled; otherwise the group list is empty and this is
        // false.
        return isInConcurrentGroup(unit.getAntennaParams());
    }
        
    private boolean isInConcurrentGroup(AntennaParams antennaGroup) {
        return getConcurrentGroups().contains(antennaGroup);
    }
        
    private List<AntennaParams> getConcurrentGroups() {
        
        // An empty list makes isInConcurrentGroup false for every group, so no unit is
        // group-editable while concurrent mode is off.
        if (!isConcurrentModeEnabled()) {
            return new ArrayList<AntennaParams>();
        }
        
        // The cast assumes a ConcurrentModeSettingsModel under this key, which differs from the
        // key read in isConcurrentModeEnabled.
        ConcurrentModeSettingsModel model = 
                (ConcurrentModeSettingsModel)
                        this.getRootModel().getModel(labels[6]);
        
        // Membership in this list, tested with contains, decides whether a group counts as
        // concurrent.
        return model.getActiveUnits();
    }
    
    public boolean isConcurrentModeEnabled() {
        
        ConcurrentModeSettingsModel model = 
                (ConcurrentModeSettingsModel)
                        this.getRootModel().getModel(labels[33]);
        // A missing settings model is treated as concurrent mode being disabled.
        return null != model 
                ? model.isModeExclusive() : false;
    }
        
    public Map<AntennaParams, List<HardwareUnit>> groupUnits(
            boolean strict) {
        
        // Groups units by their AntennaParams, so keys rely on that type's equals and hashCode.
        // groupingBy throws NullPointerException on a null key.
        Map<AntennaParams, List<HardwareUnit>> result =
                getUnits()
                    .stream()
                    .collect(
                            Collectors
                                .groupingBy(
                                        u -> u.getAntennaParams()));
                        
        // Groups to drop are collected first, because removing keys while iterating keySet would
        // throw ConcurrentModificationException.
        Set<AntennaParams> toRemove =
                new HashSet<AntennaParams>();
                        
        for (AntennaParams group : result.keySet()) {
            
            List<HardwareUnit> units = 
                    result.get(group);
            
            boolean selectable = false;
            
            // Strict mode checks raw selection. Otherwise isSelectable is used, which also
            // requires the unit to be editable.
            if (strict) {
                selectable = units.stream().anyMatch(HardwareUnit::isSelected);
            } else {
                selectable =
                        units.stream().anyMatch(this::isSelectable);
            }
            
            // A group is configurable only if every one of its units is primary or secondary.
            boolean configurable =
                    units.stream().allMatch(this::isConfigurable);
            
            // A group survives only if it is in the concurrent set, all its units are
            // configurable, and none is selected. For example, three primary units, none selected,
            // in a concurrent group are kept; selecting one of them removes the group.
            if (!isInConcurrentGroup(group) 
                    || !configurable
                    || selectable) {
                
                toRemove.add(group);
            }
        }
        
        toRemove.forEach(result::remove);
                
        return result;
    }
    
    /**
     * @return Returns the mode label. 
     */
    protected String getModeLabel() {
        // Each label getter picks one of two keys by a single flag and resolves it through
        // getText.
        return isEnabled() 
                ? this.getText(labels[0]) : this.getText(labels[1]);
    }
    
    /**
     * @return Returns the status label. 
     */
    protected String getStatusLabel() {
        // The true branch uses the higher index here, unlike getModeLabel.
        return isPending() 
                ? this.getText(labels[5]) : this.getText(labels[4]);
    }
    
    /**
     * @return Returns the name label. 
     */
    protected String getNameLabel() {
        return isActivated() 
                ? this.getText(labels[7]) : this.getText(labels[8]);
    }
    
    /**
     * @return Returns the code label. 
     */
    protected String getCodeLabel() {
        // Chosen by the expanded flag and shown in the reference branch.
        return isExpanded() 
                ? this.getText(labels[31]) 
                        : this.getText(labels[32]);
    }
    
    /**
     * @return Returns the value label. 
     */
    protected String getValueLabel() {
        return isReady() ? this.getText(labels[2]) : this.getText(labels[3]);
    }
    
    /**
     * @return Returns the feature flag label. 
     */
    protected String getFlagLabel() {
        // The true branch uses the higher index, the reverse of the order in getModeLabel.
        return isCommissioned() 
                ? this.getText(labels[10]) : this.getText(labels[9]);
    }
    
    /**
     * Adds a node for each unit of the LCR model.
     * 
     * @param parent Parent node.
     */
    protected void addUnitNodes(final TreeBranch parent) {
        
        // Iterates the LCR units directly, the same list getUnits returns, and builds one Row per
        // unit.
        for (HardwareUnit unit : 
            lcrModel.getUnits()) {
            
            addRowNode(
                    parent,
                    new Row(unit));
        }
    }
    
    protected void addRowNode(final TreeBranch parent, Row row) {
        
        // Each unit gets its own branch, labelled with the unit's toString.
        TreeBranch node =
                new TreeBranch(row.getLabel(), true, 1, null);

        TreeRow nodeData = new TreeRow(false, false);
        
        // Up to three rows are added, in this order: the code row, then the commissioned row, then
        // the verified row.
        if (row.isCodeEnabled()) {
            
            Vector<String> nodeInfo = new Vector<String>();
            nodeInfo.add(this.getText(labels[15]));
            nodeInfo.add(row.getFormattedCode());
            nodeData.addRow(nodeInfo);
        }
        
        if (row.isHasChildren()) {
            
            Vector<String> nodeInfo = new Vector<String>();
            nodeInfo.add(this.getText(labels[14]));
            // For unsupported units, a fixed text is shown instead of the commissioned value.
            if (row.isSupported()) {
                nodeInfo.add(row.getFirstCode());
            } else {
                nodeInfo.add(this.getText(labels[16]));
            }
            nodeData.addRow(nodeInfo);
            
        }
        
        if (row.isSelectable()) {

            Vector<String> nodeInfo = new Vector<String>();
            nodeInfo.add(this.getText(labels[17]));
            // As above, unsupported units show fixed text instead of the verified value.
            if (row.isSupported()) {
                nodeInfo.add(row.getSecondCode());
            } else {
                nodeInfo.add(this.getText(labels[13]));
            }
            nodeData.addRow(nodeInfo);
        }
        
        // An empty data row is not attached, so a unit with no rows gets a branch with no
        // children.
        if (!nodeData.getRows().isEmpty()) {
            node.addChild(nodeData);
        }
        // The unit branch is added to the parent even when it has no rows.
        parent.addChild(node);
    }
        
    /**
     * Refreshes the units when the LCR model changes and resets the flags
     * when the hardware configuration changes.
     * 
     * @param observed
     *            The observed object
     * @param update
     *            datas or any object to notify caller
     * 
     * @see java.util.Observable#notifyObservers()
     */
    @Override
    public void update(Observable observed, Object update) {
    
        if (observed instanceof LCRModel) {
            // The return keeps LCR notifications from reaching the reset branch below.
            this.refreshUnits(getUnits());
            return;
        } 
        
        if (observed instanceof HWConfigurationModel) {
            
            // Selections are cleared before the mode flags are considered.
            resetUnitsWithoutFlag();
            resetModeFlags();
        }
    }
    
    private void resetUnitsWithoutFlag() {
        
        for (HardwareUnit unit : getUnits()) {
            
            // Units with special antenna parameters keep their selection; all others are
            // deselected.
            if (!unit.getAntennaParams().isSpecial()) {
                unit.setSelected(false);
            }
        }
    }
    
    private void resetModeFlags() {

        // A single special unit blocks the reset. The loop does not stop early, but the outcome is
        // the same.
        boolean resetAllowed = true;
        for (HardwareUnit unit : getUnits()) {
            
            if (unit.getAntennaParams().isSpecial()) {
                resetAllowed = false;
            }
        }
       
        // Only commissioned, activated and pending are cleared; enabled, expanded and ready keep
        // their values.
        if (resetAllowed) {
            setCommissioned(false);
            setActivated(false);
            setPending(false);    
        } 
    }
    
    public List<HardwareUnit> getHardwareUnits() {
        
        List<HardwareUnit> units = 
                new ArrayList<HardwareUnit>();
                
        // Units are added in the order of their first link, without duplicates. The contains check
        // is linear, so the loop is quadratic in the number of links.
        for (HwObject link : getUnitLinks()) {
            
            HardwareUnit unit = link.getUnit();
            if (!units.contains(unit)) {
                units.add(unit);
            }
        }
        
        return units;
    }
    

    /**
     * @see java.util.Observable#setChanged()
     */
    public void notifyChanged() {
        // Only marks the model as changed; observers are told when notifyObservers is called
        // later.
        setChanged();
    }
    
    /**
     * @return true, if not flagged and changes exist in the table or linked units exist.
     */
    public boolean hasPendingChanges() {
        // flagged short-circuits first. Otherwise getTree creates the table model if it does not
        // exist yet, and any linked unit counts as a pending change.
        return !flagged 
                && (getTree().hasChanges() 
                || getHardwareUnits().size() > 0);
    }
    
    /**
     * 
     * Get ALM units
     * 
     * @return Returns the units of the LCR model.
     */
    public List<HardwareUnit> getUnits() {
        return lcrModel.getUnits();
    }


    /**
     * setter for index
     * 
     * @param index
     *            new index for the model
     */
    public void setIndex(int index) {
        // The index is stored before fireChanged, so listeners see the new value.
        this.index = index;
        this.fireChanged();
    }
    
    
    /**
     * getter for index
     * 
     * @return int index
     */
    public int getIndex() {
        return index;
    }
    
    @Override
    protected ValidationFactory createValidator(String name) {
        // The name is ignored; every call returns a new ALMModelValidator.
        return new ALMModelValidator();
    }
    
    /**
     * Get unit links
     * 
     * @return Returns the links that belong to units of getNonSpecialUnits().
     */
    private List<HwObject> getUnitLinks() {
        
        List<HwObject> units =
                new ArrayList<HwObject>();
        
        // Units that are both commissioned and have children are skipped, so their links are not
        // collected.
        List<HardwareUnit> uncommissioned =                 
                getNonSpecialUnits();
        
        List<HwObject> links =
                new ArrayList<HwObject>();
                
        // Primary links come before secondary links in the list searched below.
        links.addAll(getHwConfiguration().getPrimaryLinks());
        links.addAll(getHwConfiguration().getSecondaryLinks());

        // Results are ordered by unit first, then by link order. For units A and B and links pB,
        // pA, sA, the result is pA, sA, pB.
        for (HardwareUnit topUnit : uncommissioned) {
            
            for (HwObject link : links) {
                if (topUnit.equals(link.getUnit())) {
                    units.add(link);
                }
            }
        }
                
        return units;
    }
    
    /**
     * @return Returns units that are not both commissioned and with children.
     */
    private List<HardwareUnit> getNonSpecialUnits() {
        
        List<HardwareUnit> units = 
                new ArrayList<HardwareUnit>();
        
        for (HardwareUnit unit : getUnits()) {
                        
            // Only the combination of commissioned and having children excludes a unit; either
            // condition alone keeps it.
            if (unit.isCommissioned() 
                    && unit.hasChildren()) {
                continue;
            }
            
            units.add(unit);
        }
        
        return units;
    }
    
    /**
     * @return Returns true, if any unit has special antenna parameters.
     */
    public boolean hasSpecialUnit() {
        
        for (HardwareUnit unit : getUnits()) {
            
            // Returns at the first unit with special antenna parameters; an empty unit list gives
            // false.
            if (unit.getAntennaParams().isSpecial()) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * @return the expanded
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * @param expanded the expanded to set
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * @return the commissioned
     */
    public boolean isCommissioned() {
        return commissioned;
    }

    /**
     * @param commissioned the commissioned to set
     */
    public void setCommissioned(boolean commissioned) {
        // Plain setters like this only store the value; nothing is notified and the tree is not
        // rebuilt.
        this.commissioned = commissioned;
    }

    /**
     * @return the activated
     */
    public boolean isActivated() {
        return activated;
    }

    /**
     * @param activated the activated to set
     */
    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    /**
     * @return the pending
     */
    public boolean isPending() {
        return pending;
    }

    /**
     * @param pending the pending to set
     */
    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * @return the enabled
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * @param enabled the enabled to set
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @return the sectorName
     */
    public String getSectorName() {
        return sectorName;
    }

    /**
     * @param sectorName the sectorName to set
     */
    public void setSectorName(String sectorName) {
        this.sectorName = sectorName;
    }

    /**
     * @return the antennaName
     */
    public String getAntennaName() {
        return antennaName;
    }

    /**
     * @param antennaName the antennaName to set
     */
    public void setAntennaName(String antennaName) {
        this.antennaName = antennaName;
    }

    /**
     * @return the carrierName
     */
    public String getCarrierName() {
        return carrierName;
    }

    /**
     * @param carrierName the carrierName to set
     */
    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    /**
     * @return the cellName
     */
    public String getCellName() {
        return cellName;
    }

    /**
     * @param cellName the cellName to set
     */
    public void setCellName(String cellName) {
        this.cellName = cellName;
    }

    /**
     * @return the flagged
     */
    public boolean isFlagged() {
        return flagged;
    }

    /**
     * @param flagged the flagged to set
     */
    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    /**
     * @return the ready
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * @param ready the ready to set
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }
            
    @Override
    public void addIfAbsent(RamlMessage ramlMessage) {
        
        boolean exists = false;
        
        // Linear scan over the message list inherited from the superclass. A message counts as a
        // duplicate only when all seven compared fields match.
        for (RamlMessage message : ramlMessages) {
            
            // Kinds are compared through toString, and values through NumberUtil.isEqual instead
            // of equals.
            if (message.getKind().toString().equals(ramlMessage.getKind().toString())
                && message.getName().equals(ramlMessage.getName())
                && message.getSource().equals(ramlMessage.getSource())
                && message.getTarget().equals(ramlMessage.getTarget())
                && message.getCommand().equals(ramlMessage.getCommand())
                && message.getParameters().equals(ramlMessage.getParameters())
                && NumberUtil.isEqual(message.getValue(), ramlMessage.getValue())) {
                
                exists = true;
                break;
            }
        }
        
        if (!exists) {
            // A new message is appended at the end, keeping insertion order.
            ramlMessages.add(ramlMessage);
        }
    }
    
    /**
     * Tree row data of one hardware unit.
     */
    public class Row {

        private String label;
        
        private String firstCode;
        
        private String secondCode;
        
        /**
         * Stored in formatted form: setRawCode passes its input through formatCode.
         */
        private String rawCode;
        
        /**
         * Set only when codeEnabled is true; otherwise it stays null.
         */
        private String formattedCode;
        
        private boolean codeEnabled;
        
        private boolean hasChildren;
        
        private boolean supported;
        
        private boolean selectable;
        
        /**
         * Decoded with its own key. Entry 0 is the regex formatCode splits on; entries 1 and 2 are
         * the pattern and replacement formatPart applies.
         */
        private static final String[] patterns = decode(new String[] {
                "", "", ""
        }, new int[] {93, 82, 75, 116, 41});
        
        /**
         * Leaves every field null or false; only the setters fill it.
         */
        public Row() { }
        
        /**
         * Constructor !
         * 
         * @param unit Hardware unit.
         */
        public Row(HardwareUnit unit) {
            
            this.label = unit.toString();
            
            this.hasChildren = unit.hasChildren();
            
            // Support is judged by the outer model from the unit's antenna parameters.
            this.supported = 
                    ALMModel.this.isSupported(unit.getAntennaParams());
            
            this.selectable = unit.isSelectable();
            
            // Computed once from the outer model's state; later changes to concurrent mode do not
            // update an existing Row.
            this.codeEnabled = 
                    isConcurrentModeAllowed() 
                        && isGroupEditable(unit);
            
            // Both codes are rendered through the outer model's boolean text with Option.YES.
            this.firstCode = 
                    ALMModel.this.getBooleanText(
                            unit.isCommissioned(),
                            Option.YES);
            
            this.secondCode = 
                    ALMModel.this.getBooleanText(
                            unit.isVerified(),
                            Option.YES);
            
            // Without code enabled, formattedCode stays null, matching addRowNode, which skips the
            // code row in that case.
            if (this.codeEnabled) {
                this.formattedCode = 
                        ALMModel.this.getBooleanText(
                                ALMModel.this.isSelectable(unit),
                                Option.YES);
            }
        }

        /**
         * @return the label
         */
        public String getLabel() {
            return label;
        }

        /**
         * @param label the label to set
         */
        public void setLabel(String label) {
            this.label = label;
        }

        /**
         * @return the codeEnabled
         */
        public boolean isCodeEnabled() {
            return codeEnabled;
        }

        /**
         * @param codeEnabled the codeEnabled to set
         */
        public void setCodeEnabled(boolean codeEnabled) {
            this.codeEnabled = codeEnabled;
        }

        /**
         * @return the formattedCode
         */
        public String getFormattedCode() {
            return formattedCode;
        }

        /**
         * @param codeLabel the formattedCode to set
         */
        public void setFormattedCode(String codeLabel) {
            this.formattedCode = codeLabel;
        }

        /**
         * @return the hasChildren
         */
        public boolean isHasChildren() {
            return hasChildren;
        }

        /**
         * @param hasChildren the hasChildren to set
         */
        public void setHasChildren(boolean hasChildren) {
            this.hasChildren = hasChildren;
        }

        /**
         * @return the supported
         */
        public boolean isSupported() {
            return supported;
        }

        /**
         * @param supported the supported to set
         */
        public void setSupported(boolean supported) {
            this.supported = supported;
        }

        /**
         * @return the selectable
         */
        public boolean isSelectable() {
            return selectable;
        }

        /**
         * @param selectable the selectable to set
         */
        public void setSelectable(boolean selectable) {
            this.selectable = selectable;
        }

        /**
         * @return the firstCode
         */
        public String getFirstCode() {
            return firstCode;
        }

        /**
         * @param firstCode the firstCode to set
         */
        public void setFirstCode(String firstCode) {
            this.firstCode = firstCode;
        }

        /**
         * @return the secondCode
         */
        public String getSecondCode() {
            return secondCode;
        }

        /**
         * @param secondCode the secondCode to set
         */
        public void setSecondCode(String secondCode) {
            this.secondCode = secondCode;
        }

        /**
         * @return the rawCode
         */
        public String getRawCode() {
            return rawCode;
        }

        /**
         * @param rawCode the rawCode to set
         */
        public void setRawCode(String rawCode) {
            // getRawCode returns the formatted value, not the argument as given.
            this.rawCode = formatCode(rawCode);
        }
        
        /**
         * A null code is returned as is. A code that splits into one part goes through formatPart,
         * and three parts are treated as cabinet, shelf and slot. Any other part count, two for
         * example, returns the code unchanged.
         */
        private String formatCode(String code) {
            
            String result = code;
           
            if (null != code) {
                
                String[] labels = code.split(patterns[0]);
                
                if (labels.length == 1) {
                    return formatPart(labels[0]);
                }
                
                if (labels.length == 3) {
                    
                    String cabinet = labels[0];
                    String shelf = labels[1];
                    String slot = labels[2];
                    
                    // Single-character cabinet and shelf values are passed through concat with a
                    // literal prefix; longer ones are used as they are.
                    if (cabinet.length() == 1) {
                        cabinet = "".concat(cabinet);
                    }
                    
                    if (shelf.length() == 1) {
                        shelf = "".concat(shelf);
                    }
                    
                    // The three parts are joined without the separator, and only the slot goes
                    // through formatPart.
                    return cabinet
                            .concat(shelf)
                    
                            .concat(formatPart(slot));
                }
            }
            
            return result;
        }
        
        private String formatPart(String part) {
            
            String result = part;
            
            // The part must contain a space, because items[1] is read below.
            String[] items = result.split(" ");
            
            String name = items[0];
            String number = items[1];
            
            if (name.length() == 1) {
                // replaceFirst treats name as a regex and replaces its first match anywhere in the
                // part.
                result = result.replaceFirst(
                        name, "".concat(name));
            }
            
            // Only a four-character number triggers the patterns[1]-to-patterns[2] replacement,
            // which applies to the whole part string.
            if (number.length() == 4) {
                
                result =
                        result.replaceFirst(patterns[1], patterns[2]);
            }
            
            return result;
        }
    }
}
