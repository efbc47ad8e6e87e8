/*
 * Summarises the hardware items held by the LCR model as a commissioning tree and keeps their
 * selection and activation state in step with other page models. The constructor registers this
 * object as an observer of the LCR model, a second context model and, when present, a third.
 * update then reloads the items, recomputes item activation or clears display flags, depending on
 * which model changed. buildTree assembles a root node with one row group per item plus an
 * information node whose rows depend on online state and on the show flags set through the
 * setters. Unit eligibility comes from the concurrent-mode settings model, and pending changes
 * come from the lazily built table model and from items matched against the hardware
 * configuration.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.Initializer;
import com.nokia.em.bts.common.commissioning.model.validator.ALMModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ModelValidator;
import com.nokia.em.bts.common.core.CoreSettings;
import com.nokia.em.bts.common.factory.FactoryFlags;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwReference;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.gui.treeview.DefaultTreeNode;
import com.nokia.em.poseidon.gui.treeview.TableNode;
import com.nokia.em.poseidon.gui.treeview.TreeItem;
import com.nokia.em.poseidon.util.EqualityUtil;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;

import java.text.DecimalFormat;
import java.text.NumberFormat;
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
 * Commissioning model that builds the summary tree for the items of the LCR model.
 */
public class ALMModel extends BaseSettingsModel
    implements Observer
{
    /**
     * Resource keys used throughout the class. Each key is looked up by a fixed index, so the
     * order of the array entries must not change.
     */
    private static final String[] STRINGS;

    static
    {
        // Every entry goes through decode once at class load, so later lookups only read the
        // array.
        STRINGS = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("")
        };
    }

    /**
     * Reverses the XOR encoding of a resource key.
     */
    private static String decode(String encoded)
    {
        // Works on a copy of the characters, so the argument string itself is left unchanged.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            // The key repeats every five characters: index 0 and index 5 share one key, index 1
            // and index 6 share the next, and so on. Because XOR with the same key is its own
            // inverse, the same routine both encodes and decodes.
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 9;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical pooled instance, so equal keys share one String object.
        return new String(chars).intern();
    }

    /**
     * Assigned only in the constructor, and only when a context exists. getItems and
     * getUnitOptions dereference it directly.
     */
    protected LCRModel lcrModel;

    // Runtime fields:
    private HwItemTableModel tableModel;
    /**
     * Set through setFlags, which also notifies model listeners; no other method here reads it.
     */
    private ScfUpdateFlags flags;

    // Flags and labels for the summary rows:
    private boolean showUnits = false;
    private boolean showSites = false;
    private boolean showCells = false;
    private boolean showRanges = false;
    private boolean showFrequencies = false;
    /**
     * Chooses between the two texts of the hardware label row shown when a unit is online.
     */
    private boolean forced = false;
    private String siteLabel;
    private String modeLabel;
    private String hwLabel;
    private String unitLabel;
    private boolean readOnly;
    /**
     * Nullable. When it is null, getLevelText returns an empty string and the header row's value
     * cell is left blank.
     */
    private Double valueObject;
    private double capacityA;
    private double capacityB;
    private double capacityC;

    /**
     * Observer registration happens only when getContext() is non-null. The third model is
     * optional and is skipped when the context does not provide it.
     */
    public ALMModel(RootModel rModel, ScfProcessor service,
                    Initializer mdInitializer)
    {
        super(rModel, service, mdInitializer);
        if (getContext() != null)
        {
            lcrModel = (LCRModel) getContext().getModel(STRINGS[10]);
            lcrModel.addObserver(this);
            // The returned model is used without a null check, so the context must supply it
            // whenever it supplies the LCR model.
            getContext().getModel(STRINGS[9]).addObserver(this);
            PageModel triggerModel = getContext().getModel(STRINGS[11]);
            if (triggerModel != null)
            {
                triggerModel.addObserver(this);
            }
        }
    }

    /**
     * Built once on first use and then reused; later calls return the same instance even if the
     * item list has changed.
     */
    public HwItemTableModel getTableModel()
    {
        if (null == tableModel)
        {
            tableModel = createTableModel();
            initTableModel(tableModel);
        }
        return tableModel;
    }

    protected HwItemTableModel createTableModel()
    {
        return new HwItemTableModel(getItems(), this);
    }

    public void onRefresh()
    {
        refreshItems();
    }

    /**
     * Selects every available item that is not selected yet.
     */
    protected void refreshItems()
    {
        // Items that are unavailable or already selected are left untouched, so repeated refreshes
        // have no further effect.
        for (HwItem item : getItems())
        {
            if (!item.isSelected() && item.isAvailable())
            {
                item.setSelected(true);
            }
        }
    }

    @Override
    public List<TreeItem> buildTree(CommissionContext context)
    {
        // Under simulation, when concurrent mode is off, or in read-only mode, the result is an
        // empty list rather than a root without children.
        if (FactoryFlags.isSimulation() || !isConcurrentEnabled() || FactoryFlags.isReadOnlyMode())
        {
            return new ArrayList<>();
        }
        // Item rows are added to the root before the information node, so they come first among
        // its children.
        DefaultTreeNode root = new DefaultTreeNode(getText(STRINGS[31]), true, 1, null);
        addItemRows(root);
        DefaultTreeNode informationNode = new DefaultTreeNode(getText(STRINGS[32]), true, 1, null);
        // Online state picks one of two row sets for the information node. The status rows need
        // connection info, while the detail rows depend on the show flags.
        if (ConnInfo.isOnline())
        {
            addStatusRows(root, informationNode);
        }
        else
        {
            addDetailRows(root, informationNode);
        }
        // The header and footer hooks run after all other children have been added. Overrides
        // therefore see a fully populated root.
        addNodeHeader(root);
        addFooterRows(root);
        List<TreeItem> rootList = new ArrayList<>();
        rootList.add(root);
        return rootList;
    }

    protected void addNodeHeader(DefaultTreeNode root)
    {
        // default implementation, subclasses can override
    }

    protected void addFooterRows(DefaultTreeNode root)
    {
        // default implementation, subclasses can override
    }

    private void addStatusRows(DefaultTreeNode root, DefaultTreeNode informationNode)
    {
        // Each value pair gets its own single-row table node under the information node.
        TableNode tableNode = new TableNode(false, false);
        Vector<String> row = new Vector<>();
        row.add(getText(STRINGS[35]) + "");
        row.add(getSiteStatusText());
        tableNode.addRow(row);
        informationNode.addChild(tableNode);
        // The hardware label row appears only when the connection reports unit info.
        if (ConnInfo.hasUnitInfo())
        {
            tableNode = new TableNode(false, false);
            row = new Vector<>();
            row.add(getText(STRINGS[36]) + "");
            row.add(getHwLabelText());
            tableNode.addRow(row);
            informationNode.addChild(tableNode);
        }
        root.addChild(informationNode);
    }

    private void addDetailRows(DefaultTreeNode root, DefaultTreeNode informationNode)
    {
        // Configuration rows go in first and the header row is added after them, so the header row
        // ends up below any detail rows. If the detailed view is disabled, it is the only row.
        TableNode tableNode = new TableNode(false, false);
        // add rows
        addConfigRows(tableNode);
        addHeaderRow(tableNode);
        // add the detail rows
        informationNode.addChild(tableNode);
        root.addChild(informationNode);
    }

    private void addHeaderRow(TableNode tableNode)
    {
        Vector<String> row;
        row = new Vector<>();
        row.add(getText(STRINGS[23]));
        // An empty level text leaves the cell empty instead of showing the suffix on its own.
        // getLevelText is called twice, once for the test and once for the value.
        row.add(getLevelText().isEmpty() ? "" : getLevelText() + " " + getText(STRINGS[24]));
        tableNode.addRow(row);
    }

    protected String getLevelText()
    {
        if(getValueObject() == null)
        {
            return "";
        }
        // Uses the default-locale number format, so the decimal separator follows the platform
        // locale. The pattern then fixes the digits that are shown.
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getInstance();
        formatter.applyPattern(STRINGS[0]);
        return formatter.format(getValueObject());
    }

    protected void addConfigRows(TableNode tableNode)
    {
        Vector<String> row;
        // Nothing is added when the detailed view is off. Otherwise four status rows are added,
        // each followed by an optional label row controlled by its own show flag: sites, cells,
        // ranges and frequencies, in that order.
        if (FactoryFlags.isDetailedViewEnabled())
        {
            row = new Vector<>();
            row.add(getText(STRINGS[8]) + "");
            row.add(getUnitLabelText());
            tableNode.addRow(row);
            // The site label row follows the unit-label status row, and both depend on showSites,
            // so their texts always agree.
            if (isShowSites())
            {
                row = new Vector<>();
                row.add(getText(STRINGS[1]));
                row.add(getSiteLabel());
                tableNode.addRow(row);
            }
            row = new Vector<>();
            row.add(getText(STRINGS[6]) + "");
            row.add(getCellStatusText());
            tableNode.addRow(row);
            if (isShowCells())
            {
                row = new Vector<>();
                row.add(getText(STRINGS[3]));
                row.add(getModeLabel());
                tableNode.addRow(row);
            }
            row = new Vector<>();
            row.add(getText(STRINGS[5]) + "");
            row.add(getRangeStatusText());
            tableNode.addRow(row);
            if (isShowRanges())
            {
                row = new Vector<>();
                row.add(getText(STRINGS[7]));
                row.add(getHwLabel());
                tableNode.addRow(row);
            }
            row = new Vector<>();
            row.add(getText(STRINGS[4]) + "");
            row.add(getUnitStatusText());
            tableNode.addRow(row);
            if (isShowFrequencies())
            {
                row = new Vector<>();
                row.add(getText(STRINGS[2]));
                row.add(getUnitLabel());
                tableNode.addRow(row);
            }
        }
    }

    public boolean isConcurrentEnabled()
    {
        // Concurrent mode counts as enabled when the inherited flag is set or the connection is
        // online; either one is enough.
        return isEnabledFlag() || ConnInfo.isOnline();
    }

    public boolean isCellTypeSupported()
    {
        return CoreSettings.isCellTypeEnabled() && isConcurrentActive();
    }

    /**
     * An item is applied if it is allowed and checked.
     */
    public boolean isAppliedItem(HwItem item)
    {
        // Disallowed items are never applied, whatever their checked state.
        return isAllowedItem(item) ? item.isChecked() : false;
    }

    /**
     * An item is allowed if its unit is selectable and it has a valid type.
     */
    public boolean isAllowedItem(HwItem item)
    {
        // Both conditions must hold. For example, an item with a valid type whose unit is not
        // among the concurrent units is not allowed.
        return isUnitSelectable(item) && hasValidUnit(item);
    }

    public boolean hasValidUnit(HwItem item)
    {
        return item.hasValidType() || item.hasDetectedType();
    }

    public boolean isUnitSelectable(HwItem item)
    {
        return containsUnit(item.getUnit());
    }

    private boolean containsUnit(HwUnit unit)
    {
        return getConcurrentUnits().contains(unit);
    }

    private List<HwUnit> getConcurrentUnits()
    {
        // When concurrent mode is inactive, the empty list makes containsUnit false for every
        // unit. As a result, no item is selectable and groupByUnit returns an empty map.
        if (!isConcurrentActive())
        {
            return new ArrayList<>();
        }
        ConcurrentModeSettingsModel settingsModel =
            (ConcurrentModeSettingsModel) getContext().getModel(STRINGS[18]);
        return settingsModel.getUnits();
    }

    public boolean isConcurrentActive()
    {
        ConcurrentModeSettingsModel settingsModel =
            (ConcurrentModeSettingsModel) getContext().getModel(STRINGS[17]);
        // A missing settings model is treated as concurrent mode being off.
        return settingsModel != null ? settingsModel.isEnabled() : false;
    }

    public Map<HwUnit, List<HwItem>> groupByUnit(boolean atleastOne)
    {
        // Items are grouped by unit; each unit key maps to all of its items from the LCR model.
        Map<HwUnit, List<HwItem>> units = getItems().stream()
                                                    .collect(
                                                      Collectors.groupingBy(item -> item.getUnit()));
        Set<HwUnit> toRemove = new HashSet<>();
        for (HwUnit unit : units.keySet())
        {
            List<HwItem> unitItems = units.get(unit);
            // With atleastOne set, a unit counts as selected if any of its items is checked.
            // Otherwise it counts only if an item is both checked and allowed.
            boolean oneSelected = atleastOne ? unitItems.stream().anyMatch(HwItem::isChecked)
                                            : unitItems.stream().anyMatch(this::isAppliedItem);
            boolean eachSelectable = unitItems.stream().allMatch(this::hasValidUnit);

            // Only units that are among the concurrent units, where every item has a valid or
            // detected type, and where no item counts as selected, are kept. For example, a
            // concurrent unit with items {valid unchecked, valid checked} is removed when
            // atleastOne is true.
            if (!containsUnit(unit) || !eachSelectable || oneSelected)
            {
                toRemove.add(unit);
            }
        }
        // Removal is done after the loop, because removing keys while iterating keySet would fail.
        toRemove.forEach(units::remove);

        return units;
    }

    protected String getUnitStatusText()
    {
        return isShowFrequencies() ? getText(STRINGS[21]) : getText(STRINGS[22]);
    }

    protected String getRangeStatusText()
    {
        return isShowRanges() ? getText(STRINGS[30]) : getText(STRINGS[29]);
    }

    protected String getCellStatusText()
    {
        return isShowCells() ? getText(STRINGS[28]) : getText(STRINGS[27]);
    }

    protected String getSiteStatusText()
    {
        return isShowUnits() ? getText(STRINGS[25]) : getText(STRINGS[26]);
    }

    protected String getHwLabelText()
    {
        return isForced() ? getText(STRINGS[20]) : getText(STRINGS[19]);
    }

    protected String getUnitLabelText()
    {
        return isShowSites() ? getText(STRINGS[33]) : getText(STRINGS[34]);
    }

    /**
     * Adds one row per item entry.
     * 
     * @param root
     */
    protected void addItemRows(DefaultTreeNode root)
    {
        for (CommissioningItem item : getItemEntries())
        {
            addItemRow(root, item);
        }
    }

    /**
     * Override this in subclass
     * 
     * @return
     */
    protected List<CommissioningItem> getItemEntries()
    {
        return getItems().stream().map(item -> new CommissioningItem(item, this))
                   .collect(Collectors.toList());
    }

    /**
     * Add one item row
     * 
     * @param root
     * @param item
     */
    protected void addItemRow(DefaultTreeNode root, CommissioningItem item)
    {
        DefaultTreeNode node = new DefaultTreeNode(item.getName(), true, 1, null);
        TableNode tableNode = new TableNode(false, false);
        Vector<String> row;
        if (item.showsState())
        {
            row = new Vector<>();
            row.add(getText(STRINGS[15]));
            row.add(item.getState());
            tableNode.addRow(row);
        }
        if (item.showsPrimaryValue())
        {
            row = new Vector<>();
            row.add(getText(STRINGS[16]));
            if (item.hasValues())
            {
                row.add(item.getPrimaryValue());
            }
            else
            {
                row.add(getText(STRINGS[13]));
            }
            tableNode.addRow(row);
        }
        if (item.showsSecondaryValue())
        {
            row = new Vector<>();
            row.add(getText(STRINGS[14]));
            if (item.hasValues())
            {
                row.add(item.getSecondaryValue());
            }
            else
            {
                row.add(getText(STRINGS[12]));
            }
            tableNode.addRow(row);
        }
        if (!tableNode.getRows().isEmpty())
        {
            node.addChild(tableNode);
        }
        root.addChild(node);
    }

    @Override
    public void update(Observable source, Object obj)
    {
        // Dispatch is by the type of the source, and the first match returns. A source that
        // matches none of the three types is ignored.
        if (source instanceof LCRModel)
        {
            updateItems(getItems());
            return;
        }
        // A hardware configuration change recomputes activation before resetFlags runs, so
        // resetFlags sees the updated unit states.
        if (source instanceof HWConfigurationModel)
        {
            updateItemStates();
            resetFlags();
            return;
        }
        if (source instanceof ConcurrentModeSettingsModel)
        {
            updateItemStates();
        }
    }

    private void updateItemStates()
    {
        for (HwItem item : getItems())
        {
            // Items whose unit is inactive are always deactivated. Items of active units are
            // activated only if their unit is selected and the item can be activated; otherwise
            // they keep their current state.
            if (!item.getUnit().isActive())
            {
                item.setActive(false);
            }
            else if (isUnitSelected(item.getUnit()) && item.canBeActivated())
            {
                item.setActive(true);
            }
        }
    }

    private void resetFlags()
    {
        // The first item with an active unit ends the method and leaves every flag as it is.
        for (HwItem item : getItems())
        {
            if (item.getUnit().isActive())
            {
                return;
            }
        }
        // Reached only when no item's unit is active, including when there are no items. showUnits
        // and showFrequencies are not cleared here.
        setShowSites(false);
        setShowCells(false);
        setShowRanges(false);
    }

    /**
     * Finds the items referenced by hardware of unassigned items
     * 
     * @return list of items without duplicates
     */
    public List<HwItem> getSelectedUnits()
    {
        // A linear contains check keeps only the first occurrence of each item, in the order
        // collectSelectedPairs returns them.
        List<HwItem> units = new ArrayList<>();
        for (HardwareModel hardware : collectSelectedPairs())
        {
            HwItem item = hardware.getItem();
            // The same item can be matched by several references or hardware models, which is why
            // duplicates must be filtered out.
            if (!units.contains(item))
            {
                units.add(item);
            }
        }
        return units;
    }

    public void notifyChanged()
    {
        setChanged();
    }

    public boolean isPendingChange()
    {
        // Read-only always means no pending change. Otherwise any one of three conditions is
        // enough: the table was modified, an unassigned item is matched in the hardware
        // configuration, or there is no assigned item at all, which includes the case of an empty
        // item list.
        return !readOnly
               && (getTableModel().isModified() || getSelectedUnits().size() > 0 || collectAssigned()
                                                                               .size() == 0);
    }

    public List<HwItem> getItems()
    {
        // Unchecked cast of the LCR model's item list; its elements are assumed to be HwItem.
        return (List<HwItem>) lcrModel.getItems();
    }

    public List<? extends HwUnit> getUnitOptions()
    {
        return lcrModel.getUnits();
    }

    public void setFlags(ScfUpdateFlags props)
    {
        // Stores the reference as given and notifies listeners of the change.
        flags = props;
        notifyModelChanged();
    }

    public ScfUpdateFlags getFlags()
    {
        return flags;
    }

    @Override
    protected ModelValidator createValidator(String lastUpdatedDn)
    {
        return new ALMModelValidator();
    }

    private List<HardwareModel> collectSelectedPairs()
    {
        // Returns one entry per match between an unassigned item and a configuration entry, so the
        // result can repeat items.
        List<HardwareModel> selectedPairs = new ArrayList<>();
        List<HwItem> items = collectUnassigned();
        List<HardwareModel> units = new ArrayList<>();
        // References are added before hardware models, which sets the order of matches for each
        // item.
        units.addAll(getHardwareConfiguration().getReferences());
        units.addAll(getHardwareConfiguration().getHardwareModels());
        for (HwItem item : items)
        {
            for (HardwareModel unit : units)
            {
                // An entry whose item is null never matches, because equals is called on the
                // unassigned item.
                if (item.equals(unit.getItem()))
                {
                    selectedPairs.add(unit);
                }
            }
        }
        return selectedPairs;
    }

    private List<HwItem> collectUnassigned()
    {
        // An item is unassigned when it is either unconfigured or unavailable. This is the exact
        // complement of collectAssigned, so each item lands in exactly one of the two lists.
        List<HwItem> unassigned = new ArrayList<>();
        for (HwItem item : getItems())
        {
            if (!item.isConfigured() || !item.isAvailable())
            {
                unassigned.add(item);
            }
        }
        return unassigned;
    }

    private List<HwItem> collectAssigned()
    {
        // Keeps only items that are both configured and available.
        List<HwItem> unassigned = new ArrayList<>();
        for (HwItem item : getItems())
        {
            if (item.isConfigured() && item.isAvailable())
            {
                unassigned.add(item);
            }
        }
        return unassigned;
    }

    public List<HwReference> getConnectedSites()
    {
        List<HwReference> units = new ArrayList<>();
        for (HwReference unit : getHardwareConfiguration().getReferences())
        {
            // Virtual references are skipped; the rest keep their configuration order.
            if (!unit.isVirtual())
            {
                units.add(unit);
            }
        }
        return units;
    }

    public boolean hasAnyActive()
    {
        // Returns true on the first item whose unit is active, and false for an empty item list.
        for (HwItem item : getItems())
        {
            if (item.getUnit().isActive())
            {
                return true;
            }
        }
        return false;
    }

    // Flag getters and setters
    public boolean isShowUnits()
    {
        return showUnits;
    }

    public void setShowUnits(boolean showUnits)
    {
        this.showUnits = showUnits;
    }

    public boolean isShowSites()
    {
        return showSites;
    }

    public void setShowSites(boolean showSites)
    {
        this.showSites = showSites;
    }

    public boolean isShowCells()
    {
        return showCells;
    }

    public void setShowCells(boolean showCells)
    {
        this.showCells = showCells;
    }

    public boolean isShowRanges()
    {
        return showRanges;
    }

    public void setShowRanges(boolean showRanges)
    {
        this.showRanges = showRanges;
    }

    public boolean isShowFrequencies()
    {
        return showFrequencies;
    }

    public void setShowFrequencies(boolean showFrequencies)
    {
        this.showFrequencies = showFrequencies;
    }

    public String getSiteLabel()
    {
        return siteLabel;
    }

    public void setSiteLabel(String siteLabel)
    {
        this.siteLabel = siteLabel;
    }

    public String getModeLabel()
    {
        return modeLabel;
    }

    public void setModeLabel(String modeLabel)
    {
        this.modeLabel = modeLabel;
    }

    public String getHwLabel()
    {
        return hwLabel;
    }

    public void setHwLabel(String hwLabel)
    {
        this.hwLabel = hwLabel;
    }

    public String getUnitLabel()
    {
        return unitLabel;
    }

    public void setUnitLabel(String unitLabel)
    {
        this.unitLabel = unitLabel;
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
    }

    public boolean isForced()
    {
        return forced;
    }

    public void setForced(boolean forced)
    {
        this.forced = forced;
    }

    public double getCapacityA()
    {
        return capacityA;
    }

    public void setCapacityA(double capacityA)
    {
        this.capacityA = capacityA;
    }

    public double getCapacityB()
    {
        return capacityB;
    }

    public void setCapacityB(double capacityB)
    {
        this.capacityB = capacityB;
    }

    public double getCapacityC()
    {
        return capacityC;
    }

    public void setCapacityC(double capacityC)
    {
        this.capacityC = capacityC;
    }
    
    public Double getValueObject() 
    {
        return valueObject;
    }

    public void setValueObject(Double valueObject) 
    {
        this.valueObject = valueObject;
    }

    @Override
    public void addMessage(ValidationMessage newMessage)
    {
        // need only one validation message on same unique id
        for (ValidationMessage message : messages)
        {
            // Object ids are compared by their string form, and arguments through EqualityUtil.
            // All seven fields must match for a message to count as a duplicate.
            if (message.getObjectId().toString().equals(newMessage.getObjectId().toString())
                && message.getParameterName().equals(newMessage.getParameterName())
                && message.getSeverity().equals(newMessage.getSeverity())
                && message.getMessageText().equals(newMessage.getMessageText())
                && message.getCode().equals(newMessage.getCode())
                && message.getCategory().equals(newMessage.getCategory())
                && EqualityUtil.areEqual(message.getArguments(), newMessage.getArguments()))
            {
                return;
            }
        }

        // Reached only when no existing message matches, so each distinct message is stored once.
        messages.add(newMessage);
    }
}
