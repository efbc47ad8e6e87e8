/*
 * Keeps one AntennaSettings per hardware unit reported by the topology model, a selected index
 * into that list, and four ComboModels (main, device, extra, setting) whose binding objects read
 * and write the currently selected settings. The constructor subscribes to registry models, builds
 * the settings list model and the connection choices, and loads the device properties; reload must
 * follow, because it wires listeners and creates the selectors. Notifications from the topology,
 * BTS settings or hardware configuration models rebuild the settings list through syncWithLcr,
 * which ends by selecting index 0, and then let the AISG model recompute its units. Changing the
 * index refreshes every selector and fires a change. The class also builds the commissioning tree:
 * one branch per settings entry plus a units branch.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModelInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.Validator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.dialog.DialogListener;
import com.nokia.em.bts.common.factory.FeatureFlags;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.HardwareConstants;
import com.nokia.em.bts.common.hwmodel.HardwareParams;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.util.ui.ListItem;
import com.nokia.em.poseidon.gui.treeview.TreeBranch;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeRow;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.IntegerDocument;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

public abstract class ALSModel extends ALDSettingsModel implements Observer, DialogListener
{

    private static final String sentinel;

    /**
     * Lookup table filled once when the class loads; the registry model names, property attribute
     * names, message keys and compared kind or choice keys used below are all read from it by
     * index.
     */
    private static final String[] strings;

    static {
        sentinel = decode("");
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // Sized to the 72 entries of the encoded table; the highest index read elsewhere in the
        // class is 71.
        String[] decoded = new String[72];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        strings = decoded;
    }

    /**
     * XORs the characters with a five-character rotating key; the first character is always processed.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        int i = 0;
        do {
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (c ^ '1');
                    break;
                case 1:
                    chars[i] = (char) (c ^ '0');
                    break;
                case 2:
                    chars[i] = (char) (c ^ '4');
                    break;
                case 3:
                    chars[i] = (char) (c ^ 'N');
                    break;
                default:
                    chars[i] = (char) (c ^ 'O');
                    break;
            }
            i++;
        } while (i < chars.length);
        // Interning makes equal decoded constants share a single String instance.
        return new String(chars).intern();
    }

    /**
     * Connection choices: one fixed first entry, then entries added by onInitChoices, then the
     * configured property names; selectChoice and filterDeviceChoices read this list.
     */
    protected List<ListItem<String>> choices;

    /**
     * Created by initDeviceSelector during reload; its items are ComboModel.EMPTY_ITEM followed by
     * the filtered connection choices for the selected hardware.
     */
    protected ComboModel deviceSelector;

    /**
     * Holds the options of the selected settings' sub item; it stays null until reload, which is
     * why refreshExtraSelector checks it.
     */
    private ComboModel extraSelector;

    /**
     * Offers the option entries of the selected settings; it stays null until reload, hence the
     * null check in refreshSettingSelector.
     */
    private ComboModel settingSelector;

    /**
     * One entry per topology unit, kept sorted by syncWithLcr; SettingsListModel reads this field
     * directly, so replacing the list also changes what that model sees.
     */
    List<AntennaSettings> antennaSettings = new ArrayList<AntennaSettings>();

    /**
     * Index into antennaSettings used by getSelectedSettings and by every binding; syncWithLcr
     * resets it to 0.
     */
    private int selectedIndex;

    private AISGMHASettingsModel aisgModel;

    /**
     * Device properties filtered by loadProperties; buildChoices matches them against each
     * hardware unit's device ids.
     */
    protected List<BtsProperty> properties;

    /**
     * SettingsListModel created in the constructor; reload hands it the settings, and in simple
     * view getSettingsModel prunes it in place.
     */
    private CellModel2 settingsListModel;

    /**
     * Offers the device choices built for the selected hardware; updateSelectedItem takes its
     * first element when the settings are locked.
     */
    protected ComboModel mainSelector;

    @Override
	public void reload() {
        for (AntennaSettings settings : antennaSettings) {
            settings.addListener(this);
            settings.getMeasurements().addListener(this);
        }
        
        aisgModel.refresh();
        
        settingsListModel.setSettings(antennaSettings);
        
        initMainSelector();
        // Registration happens only after the main selector exists, so a notification reaching
        // update can already refresh it.
        getModelRegistry().getModel(strings[0]).addObserver(this);
        initDeviceSelector();
        initExtraSelector();
        initSettingSelector();

        onReady();

        setChanged();
    }


    /**
     * Applies the default selection to the settings of every parent unit known to the AISG model.
     */
    private void applyAntennaDefaults(){
        // Called from update after aisgModel.assignParents, so parent units are already set.
        // hasMatchingAntenna and findAntenna test the same condition, so findAntenna is non-null
        // whenever the first check passes.
        for (CommissioningItem commissionItem : aisgModel.getUnits()) {
            HardwareUnit parent = commissionItem.getParentUnit();

            if((parent != null && hasMatchingAntenna(parent)) &&  findAntenna(parent) != null){

                findAntenna(parent).selectByKey(AntennaSettings.getDefaultKey());
            }
        }
    }


    /**
     * The selectors are not created here; reload does that. In offline mode one registry model is
     * not observed, and only that lookup is checked for null. initChoices reads the BTS properties
     * directly, so it does not depend on loadProperties, which runs afterwards.
     */
    public ALSModel(final AISGMHASettingsModel aisgModel, final BaseCommissioningModel parent, ModuleController controller, ModelInitializer modelInitializer) {
        super(parent, controller, modelInitializer);
        
        if(!ConnectionInfo.isOffline())
        {
        	ModuleView view = getModelRegistry().getModel(strings[46]);
        	
            if (view != null) {

                view.addObserver(this);
            }
        }
       
        getModelRegistry().getModel(strings[47]).addObserver(this);
        getModelRegistry().getModel(strings[45]).addObserver(this);
        this.aisgModel = aisgModel;
        
        initSettingsList();
       
        selectedIndex = 0; 
        
        initChoices();
        
        loadProperties();
    }

    private void initSettingsList() {
        settingsListModel = new SettingsListModel(this);
    }

    /**
     * Removes the items whose site unit is not detected from every settings entry that has a detected item.
     */
    public void removeUndetectedItems() {
        // Two passes per settings entry: first find out whether any item is detected, then remove
        // the undetected items only if so. Example: items A (detected) and B (not detected) leave
        // A alone; when both are undetected, nothing is removed.
        for (AntennaSettings settings : antennaSettings) {
            boolean anyDetected = false;
            for (CommissioningItem item : settings.getItems()) {
                if (item.getSiteUnit().isDetected()) {
                    anyDetected = true;
                }
            }
            if (anyDetected) {
                Iterator iterator = settings.getItems().iterator();
                while (iterator.hasNext()) {
                    CommissioningItem item = (CommissioningItem) iterator.next();
                    if (!item.getSiteUnit().isDetected()) {
                        settings.removeItem(item);
                        // Each removed item is detached from its parent, stops notifying this
                        // model, has its site unit taken out of the editable site model's
                        // registry, and is announced with its own change event.
                        item.setParentUnit((HardwareUnit) null);
                        item.removeListener(this);
                        hwModelService.getEditableSiteModel(AbstractSiteModel.class, strings[41]).getUnitRegistry()
                                        .removeUnit(item.getSiteUnit());
                        fireChanged(item);
                    }
                }
            }
        }
    }

    @Override
    protected Validator createValidator(String name) {
        // The name argument is ignored; the same validator, keyed by this class, is returned for
        // every name.
        return ValidatorFactory.getInstance().getValidator(ALSModel.class);
    }

    public List<CommissioningItem> getAllUnits() {
        // AISG units come first; settings items are appended only if an equal item is not already
        // present, so shared items appear once.
        List<CommissioningItem> allUnits = new ArrayList<CommissioningItem>();
        allUnits.addAll(aisgModel.getUnits());
        if(getSettingsList() != null)
        	for (AntennaSettings settings : getSettingsList()) {
            	for(CommissioningItem item : settings.getAllItems()){
            		if(!allUnits.contains(item))
            			allUnits.add(item);
            	}
        }
        return allUnits;
    }

    @Override
	public int getTotalCount() {
        // Adds the AISG unit count to the primary plus secondary tallies of all settings (see
        // getTotalUnits).
        return aisgModel.getUnitCount() + getTotalUnits();
    }

    public List<ListItem< String>> getChoices() {
        return choices;
    }

    /**
     * Builds the list of connection choices.
     */
    protected void initChoices() {
        // Entry order matters to the combo: the fixed first entry, then subclass entries from
        // onInitChoices, then property names, primary ones sorted first and secondary ones sorted
        // after them.
        choices = new LinkedList<ListItem<String>>();
        choices.add(new ListItem<String>(strings[69], strings[68]));
        onInitChoices();
        
        Set<String> names = collectPropertyNames();
        for (String name : names) {
            choices.add(new ListItem<String>(name, name));
        }
    }

    /**
     * Hook for subclasses to append extra choices after the fixed first entry and before the
     * property names.
     */
    protected void onInitChoices() {

    }

    /**
     * Collects all connection names configured via properties.
     */
    protected Set<String> collectPropertyNames() {
        // Each name is the concatenation of two property attributes. Names without the strings[1]
        // marker go to the primary set, names with it but without strings[3] go to the secondary
        // set, and names with both markers are dropped. The LinkedHashSet keeps every primary name
        // ahead of the secondary ones and removes duplicates across the two sets.
        Set<String> names = new LinkedHashSet<String>();
        Set<String> primaryNames = new TreeSet<String>();
        Set<String> secondaryNames = new TreeSet<String>();
        Iterator it = HWConfigurationModel.getBtsProperties().getByType(HardwareConstants.CONNECTION_TYPE).iterator();
        while (it.hasNext()) {
            BtsProperty btsProperty = (BtsProperty) it.next();
            String propname = btsProperty.getString(strings[2]) + btsProperty.getString(strings[4]);
            if (! propname.contains(strings[1])) {
                primaryNames.add(propname);                
            } else if (! propname.contains(strings[3])) {
                secondaryNames.add(propname);                
            }
        }
        names.addAll(primaryNames);
        names.addAll(secondaryNames);
        return names;
    }

    public void selectChoice(String name, CommissioningItem item) {
        // The fallback entry is used when no choice key equals name; the first match wins.
        // setSelection is called in every case, so an unknown or null name replaces the old
        // selection with the fallback, because equals(null) is false.
        ListItem<String> choice = new ListItem<String>(strings[70], strings[71]);
        for (ListItem<String> tempChoice : choices) {
            if (tempChoice.getKey().equals(name)) {
                choice = tempChoice;
                break;
            }
        }
        item.setSelection(choice);
    }

    public int getTotalUnits() {
        // Sums primary and secondary tally counts over all settings; a null list gives 0. Example:
        // tallies (2,1) and (0,3) give 6.
        int summary = 0;
        if (antennaSettings != null) {
            for (AntennaSettings settings : antennaSettings) {
                summary += settings.getTally().getPrimaryCount() + settings.getTally().getSecondaryCount();
            }
        }
        return summary;
    }

    public AntennaSettings getSelectedSettings() {
        // List.get throws IndexOutOfBoundsException when selectedIndex is outside the list, for
        // example when the list is empty.
        return antennaSettings.get(selectedIndex);
    }

    public boolean hasSpecialUnit() {
        // Returns true for the first item that is detected and has either of two kinds.
        for (CommissioningItem item : getSelectedSettings().getItems()) {
            if (item.getSiteUnit().isDetected() && (strings[61].equals(item.getKind()) || strings[60].equals(item.getKind()))) {
                return true;
            }
        }
        return false;
    }

    public boolean hasSpecialItem() {
        // Items with no selection are skipped; a match needs one of two selection keys together
        // with the kind at strings[39].
        for (CommissioningItem item : getSelectedSettings().getItems()) {
            ListItem< ? > choice = item.getSelection();
            if(choice!= null) {
                if (((strings[40].equals(choice.getKey())) || (strings[38].equals(choice.getKey()))) && strings[39].equals(item.getKind())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void update(final Observable observed, final Object obj) {
        // The three checks are independent: an LCRModel passes both the first and the last. The
        // first branch resyncs the settings with the topology, then rebuilds AISG units only when
        // some exist, in the order rebuild, assign parents, antenna defaults, AISG defaults,
        // validate. refreshUnits runs even when there are no units.
        if (observed instanceof LCRModel || observed instanceof BTSSettingsModel || observed instanceof HWConfigurationModel) {
            syncWithLcr();
            aisgModel.onModelChanged(observed);
            if(aisgModel.getUnits() != null && aisgModel.getUnits().size() > 0){
            	aisgModel.rebuildUnits();
            	aisgModel.assignParents();
            	
            	applyAntennaDefaults();
            	
            	aisgModel.applyDefaults();
            	aisgModel.validateUnits();
            }
            aisgModel.refreshUnits();

            fireChanged(getAisgModel().getSelectedUnit());            
        }
        // For each settings entry whose hardware parameters are not allowed, its sub unit is
        // removed, both value documents are cleared and the lock is released.
        if (observed instanceof ConcurrentModeSettingsModel) {
            for (AntennaSettings settings : getSettingsList()) {
                HardwareUnit hwmodel = settings.getHardwareModel();
                if (!isAllowed(hwmodel.getParams())) {
                    
                	removeUnit(settings);
                    
                    if (settings.equals(getSelectedSettings())) {
                        if (settings.findSubItem() != null) {
                            refreshExtraSelector();
                            refreshDeviceSelector();

                            fireChanged(settings.findSubItem());
                        }
                    }
                    
                    settings.getSecondaryDocument().clear();
                    
                    settings.getPrimaryDocument().clear();
                    
                    settings.setLocked(false);
                }
            }
        }
        // Runs after syncWithLcr above, so lock states are evaluated against the rebuilt settings
        // list.
        if (observed instanceof LCRModel) {
            updateEnabledState();
        }        
        setChanged();
    }
    

    /**
     * Matches settings by hardware id and requires a non-default selection; used with findAntenna
     * in applyAntennaDefaults.
     */
    public boolean hasMatchingAntenna(HardwareUnit aAntenna){
        for (AntennaSettings settings : antennaSettings) {

            if((settings.getHardwareModel().getId() == aAntenna.getId()) && settings.hasNonDefaultSelection() ){
                return true;
            }
        }
        return false;
    }

    private AntennaSettings findAntenna(HardwareUnit aAntenna){
        for (AntennaSettings settings : antennaSettings) {

           if((settings.getHardwareModel().getId() == aAntenna.getId()) && settings.hasNonDefaultSelection() ){
                return settings;
           }
        }
        return null;
    }   

    /**
     * Matches on hardware equality only, with no selection condition; returns null when no
     * settings entry belongs to the unit.
     */
    private AntennaSettings findSettingsFor(HardwareUnit an) {
        for (AntennaSettings aS : getSettingsList()) {
            if (an.equals(aS.getHardwareModel())) {
                return aS;
            }
        }
        return null;
    }        

    /**
     * The sub unit is removed before the listeners are detached. Callers that loop over the
     * settings must iterate over a copy, because this removes the entry from antennaSettings.
     */
    protected void removeSettings(AntennaSettings aS) {
        removeUnit(aS);        
        log.debug(strings[8]);
        aS.removeListener(this);
        aS.getMeasurements().removeListener(this);
        antennaSettings.remove(aS);
    }

    /**
     * syncWithLcr attaches listeners to the result and appends it to antennaSettings.
     */
    protected abstract AntennaSettings createSettings(HardwareUnit an);

    /**
     * Returns the live list, not a copy.
     */
    public List< ? extends AntennaSettings> getSettingsList() {
        return antennaSettings;
    }

    public void setSettingsList(List<AntennaSettings> list) {
        antennaSettings = list;
    }

    public CellModel2 getSettingsModel() {
        // In simple view the shared settingsListModel is pruned on every call rather than copied.
        return FeatureFlags.isSimpleView() ? filterSettingsModel() : settingsListModel;
    }

    /**
     * @return A filtered settings model.
     */
    private CellModel2 filterSettingsModel() {
        // Entries are removed from the shared model itself, so unsupported settings stay removed
        // for later calls.
        for (int i = 0; i < settingsListModel.getSize(); i++) {
            if (!supportsSettings((AntennaSettings) settingsListModel.getElementAt(i))) {
                settingsListModel.removeAt(i);
            }
        }
        return settingsListModel;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * The index is not range-checked. updateSelectedItem must run after refreshMainSelector,
     * because it reads the main selector's first element; the hooks run before the change event,
     * which carries the new index.
     */
    public void setSelectedIndex(final int index) {
        this.selectedIndex = index;
        refreshMainSelector();
        refreshDeviceSelector();
        refreshSettingSelector();
        refreshExtraSelector();
        updateSelectedItem();

        onIndexChanged();

        onSettingsChanged();

        fireChanged(Integer.valueOf(selectedIndex));
    }

    @Override
    public void onClear() {

    }

    @Override
    public void onSelectionChanged(Object selected) {
        refreshExtraSelector();
        
        fireChanged(selected);
                        
        setChanged();
    }

    @Override
	public List<TreeNode2> buildTree(final CommissionContext context) {
        TreeBranch root = new TreeBranch(messages.getString(strings[49]), true, 1, null);
        for (AntennaSettings settings : antennaSettings) {
            TreeNode2 header = createSettingsNode(settings);
            if (header.getChildren() != null) {
                root.addChild(header);
            }
        }
        TreeNode2 units = createUnitsNode();
        if (units.getChildren() != null) {
            root.addChild(units);
        }
        List<TreeNode2> tree = new ArrayList<TreeNode2>();
        tree.add(root);
        
        return tree;
    }

    /**
     * @param settings
     * @return Header TreeNode2
     */
    protected abstract TreeNode2 createHeaderNode(AntennaSettings settings);

    /**
     * @param settings
     * @return A TreeNode2 of TreeRows
     */
    protected TreeNode2 createSettingsNode(final AntennaSettings settings) {
        // Simple view adds only the optional node; otherwise the full set from addChildNodes is
        // added.
        TreeBranch branch = new TreeBranch(settings.getHardwareModel().toString(), true, 1, null);
        if (FeatureFlags.isSimpleView()) {
            addOptionalNode(settings, branch);
        } else {
            addChildNodes(settings, branch);
        }
        
        return branch;
    }

    /**
     * Add child nodes to the given branch.
     * 
     * @param settings
     * @param branch
     */
    protected void addChildNodes(final AntennaSettings settings, TreeNode2 branch) {
        // Fixed child order: header, measurements, RET node, special node; a null node is skipped.
        TreeNode2 header = createHeaderNode(settings);
        if (header != null) {
            branch.addChild(header);
        }
        TreeNode2 measurements = getRetModel().createMeasurementNode(settings);
        if (measurements != null) {
            branch.addChild(measurements);
        }
        TreeNode2 ret = getRetModel().createRetNode(settings);
        if (ret != null) {
            branch.addChild(ret);
        }
        TreeNode2 specialNode = createNode(settings);
        if (specialNode != null) {
            branch.addChild(specialNode);
        }
    }

    /**
     * Add an optional child node to the given branch.
     * 
     * @param settings
     * @param branch
     */
    protected void addOptionalNode(final AntennaSettings settings, final TreeNode2 branch) {
        TreeNode2 optionalNode = createNode(settings);
        if (optionalNode != null) {
            branch.addChild(optionalNode);
        }
    }

    /**
     * Factory method for the optional child node.
     * 
     * @param settings
     * @return An optional child node.
     */
    protected TreeNode2 createNode(final AntennaSettings settings) {
        // addOptionalNode is reached only in simple view, so it gets the detail node;
        // addChildNodes runs otherwise, so it gets the special node.
        return FeatureFlags.isSimpleView() ? createDetailNode(settings) : createSpecialNode(settings);
    }

    /**
     * @param settings
     * @return Details TreeNode2 containing the secondary and primary document values
     */
    protected TreeNode2 createDetailNode(final AntennaSettings settings) {
        // The branch always holds one row; the two value rows are added only for configurable
        // hardware, and an empty document is shown as "".
        TreeNode2 branch = new TreeBranch(messages.getString(strings[44]), true, 1, null);
        TreeRow detailRow = new TreeRow(true, false);

        if (settings.getHardwareModel().isConfigurable()) {
            addRow(messages.getString(strings[43]), settings.getSecondaryDocument().isEmpty() ? "" : String.valueOf(settings.getSecondaryDocument().getValue()), detailRow);
            addRow(messages.getString(strings[42]), settings.getPrimaryDocument().isEmpty() ? "" : String.valueOf(settings.getPrimaryDocument().getValue()), detailRow);
        }

        branch.addChild(detailRow);
        return branch;
    }

    protected abstract TreeNode2 createSpecialNode(AntennaSettings settings);

    protected TreeNode2 createUnitsNode() {
        // Only connected items of the kind at strings[23] get a row; each row is a series of
        // title/value cell pairs.
        TreeBranch unitsBranch = new TreeBranch(messages.getString(strings[15]), true, 1, null);
        TreeBranch onUnit = new TreeBranch(messages.getString(strings[20]), true, 1, null);
        for (CommissioningItem item : getAllUnits()) {
            if (item.isConnected() && strings[23].equals(item.getKind())) {
                TreeRow unitRow = new TreeRow(true, false);
                Vector<String> cells = new Vector<String>();
                cells.add(messages.getString(strings[21]));
                cells.add(item.getSiteUnit().getName() + " " + item.getIdentifier());
                unitRow.addCells(cells);
                cells = new Vector<String>();
                cells.add(messages.getString(strings[16]));
                cells.add(item.getSelection().toString());
                unitRow.addCells(cells);
                
                HardwareUnit hwUnit = item.getParentUnit();
                
                if (hwUnit != null) {
                        cells = new Vector<String>();
                        cells.add(messages.getString(strings[19]));
                        cells.add(hwUnit.toString());
                        unitRow.addCells(cells);
                }
                
                cells = new Vector<String>();
                cells.add(messages.getString(strings[13]));
                // A null unit type is shown as an empty value.
                cells.add(item.getUnitType() != null ? item.getUnitType().toString() : "");
                unitRow.addCells(cells);
                cells = new Vector<String>();
                cells.add(messages.getString(strings[11]));
                // The default symbols are taken and the decimal separator is then forced to '.',
                // so the text does not vary with the locale's separator.
                DecimalFormatSymbols dfs = new DecimalFormatSymbols();
                dfs.setDecimalSeparator('.');
                DecimalFormat decimalFormat = new DecimalFormat(strings[10], dfs);
                cells.add(decimalFormat.format(item.getDecimalSetting().getValue()) + " " + messages.getString(strings[22]));
                unitRow.addCells(cells);
                Vector<String> cells2 = new Vector<String>();
                cells2.add(messages.getString(strings[24]));
                cells2.add(String.valueOf(item.getPrimarySetting().getValue()));
                unitRow.addCells(cells2);
                Vector<String> cells3 = new Vector<String>();
                cells3.add(messages.getString(strings[9]));
                cells3.add(String.valueOf(item.getSecondarySetting().getValue()));
                unitRow.addCells(cells3);
                cells = new Vector<String>();
                cells.add(messages.getString(strings[18]));
                cells.add(item.isEnabled() ? messages.getString(strings[25]) : messages.getString(strings[14]));
                unitRow.addCells(cells);
                cells = new Vector<String>();
                cells.add(messages.getString(strings[17]));
                cells.add(getTypeLabel(item));
                unitRow.addCells(cells);
                // Passive site units get no capacity cell.
                if (!item.getSiteUnit().isPassive()) {
                    cells = new Vector<String>();
                    cells.add(messages.getString(strings[12]));
                    cells.add(getCapacityLabel(item));
                    unitRow.addCells(cells);
                }
                addExtraRows(unitRow, item);
                onUnit.addChild(unitRow);
                addUnitRows(onUnit, unitRow, item.getSiteUnit());
            }
        }
        // The on-unit branch is added only when it received at least one row; the via node and
        // units node come from the RET model and are skipped when null.
        if (onUnit.getChildren() != null && onUnit.getChildren().length > 0) {
            unitsBranch.addChild(onUnit);
        }
        TreeNode2 via = getRetModel().createViaNode();
        if (via != null) {
            unitsBranch.addChild(via);
        }
        TreeNode2 units = getRetModel().createUnitsNode();
        if (units != null) {
            unitsBranch.addChild(units);
        }
        return unitsBranch;
    }

    /**
     * @param unitRow
     * @param item
     */
    protected void addExtraRows(final TreeRow unitRow, final CommissioningItem item) {

    }

    /**
     * @param document DecimalDocument
     * @return formatted String
     */
    protected static String formatDecimal(final DecimalDocument document) {
        // An empty document is shown as "" rather than a number.
        return document.isEmpty() ? "" : String.valueOf(document.getValue());
    }

    /**
     * @param document IntegerDocument
     * @return formatted String
     */
    protected static String formatInteger(final IntegerDocument document) {
        // An empty document is shown as "" rather than a number.
        return document.isEmpty() ? "" : String.valueOf(document.getValue());
    }

    public List<Integer> getActiveIndices() {
        // Keeps settings that are configurable, supported and active; indexOf gives the position
        // of the first equal entry.
        List<Integer> activeIndices = new java.util.ArrayList<Integer>();
        for (AntennaSettings settings : antennaSettings) {
            if (settings.getHardwareModel().isConfigurable() && supportsSettings(settings)) {
                if (settings.isActive()) {
                    activeIndices.add(antennaSettings.indexOf(settings));
                }
            }
        }

        return activeIndices;
    }

    public List<Integer> getInactiveIndices() {
        // Lists the indices of settings whose measurements are not complete.
        List<Integer> inactiveIndices = new java.util.ArrayList<Integer>();
        for (AntennaSettings settings : antennaSettings) {
            if (!settings.getMeasurements().isComplete()) {
                inactiveIndices.add(antennaSettings.indexOf(settings));
            }
        }
        return inactiveIndices;
    }

    /**
     * Returns true if the model supports visible settings for the specified hardware unit.
     * 
     * @param settings The settings to check.
     * @return True if the settings are visible. False otherwise.
     */
    private boolean supportsSettings(final AntennaSettings settings) {
        return settings.getHardwareModel().isSupported();
    }

    public boolean isInUnitList(AntennaSettings settings) {
        // True when any AISG unit's parent equals this settings entry's hardware.
        for (CommissioningItem item : aisgModel.getUnits()) {
            HardwareUnit hardwareModel = settings.getHardwareModel();
            HardwareUnit parent = item.getParentUnit();
            if (hardwareModel.equals(parent)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if the given connection can be used on the hardware unit.
     */
    public boolean isEnabledFor(String connection, HardwareUnit hwModel) {
        // Requires connectable hardware. Two fixed connection names are enabled outright; any
        // other connection needs a matching property whose attribute the hardware parameters
        // support.
        boolean enabled = false;
        BtsProperty property = findPropertyByName(connection);
        if (hwModel.isConnectable()) {
            if (strings[7].equals(connection) || strings[6].equals(connection)) {
                enabled = true;
            } else if (property != null && hwModel.getParams().supports(property.getString(strings[5]))) {
                enabled = true;
            }
        }
        return enabled;
    }

   
    public boolean isSelectedFor(final AntennaSettings settings) {
        // True when the settings entry's connection name equals the key of one of the choices
        // built for its hardware.
        boolean isSelected = false;
        List<ListItem<String>> settingsChoices = buildChoices(settings.getHardwareModel());
        for (ListItem<String> choice : settingsChoices) {
            String lineName = choice.getKey();
            if (lineName != null && lineName.equals(settings.getConnectionName())) {
                isSelected = true;
                break;
            }
        }

        return isSelected;
    }

    /**
     * Builds the list of device choices for the given antenna.
     * 
     * @param hwm HardwareUnit of antenna.
     * @return List of device choices
     */
    protected List<ListItem<String>> buildChoices(final HardwareUnit hwm) {
        // Choices are offered only for supported hardware whose cells contain no other supported
        // unit.
        List<ListItem<String>> result = new ArrayList<ListItem<String>>();
        boolean otherCellUnused = true;
        if (hwm.isSupported()) {
            for (AbstractCell cell : hwm.getCells()) {
                for (HardwareUnit multipleUnit : cell.getUnits()) {
                    if (!multipleUnit.equals(hwm) && multipleUnit.isSupported()) {
                        otherCellUnused = false;
                    }
                }
            }
            if (otherCellUnused) {
                for (BtsProperty property : properties) {
                    // Integer.parseInt throws NumberFormatException when the attribute is missing
                    // or not numeric.
                    int flag = Integer.parseInt(property.getAttribute(strings[52]));
                    HardwareParams hwParams = hwm.getParams();
                    // Arrays.binarySearch expects getDeviceIds() sorted ascending, and a
                    // non-negative result means the flag is present. Example: ids {3, 7, 9} with
                    // flag 7 give 1, so the property is added; flag 5 gives a negative value and
                    // is skipped.
                    if (Arrays.binarySearch(hwParams.getDeviceIds(), flag) >= 0) {
                        // Built with the property name as first argument and prefix plus suffix as
                        // second.
                        result.add(new ListItem<String>(property.getName(), property.getPrefix() + property.getSuffix()));
                    }
                }
            }
        }
        return result;
    }

    protected void initMainSelector() {
        // ItemBinding reads and writes the selected entry of whichever settings entry is currently
        // selected.
        ChoiceBinding binding = new ItemBinding(this);
        mainSelector = new ComboModel(binding, true);
        refreshMainSelector();
    }

    protected void refreshMainSelector() {
        // With no settings the previous items are left unchanged.
        if (getSettingsList() != null && getSettingsList().size() > 0) {
            List<ListItem<String>> items = buildMainChoices();
            mainSelector.setItems((List<? extends ListItem< ? >>) items);
        }
    }

    private List<ListItem<String>> buildMainChoices() {
        return buildChoices(getSelectedSettings().getHardwareModel());
    }

    protected void refreshDeviceSelector() {
        if (getSettingsList() != null && getSettingsList().size() > 0) {
            List<ListItem> items = new ArrayList<ListItem>();
            // EMPTY_ITEM comes first so the user can clear the device; DeviceBinding treats it as
            // clearing both the selection and the property.
            items.add(ComboModel.EMPTY_ITEM);
            items.addAll(filterDeviceChoices(getSelectedSettings().getHardwareModel().getParams()));            
            deviceSelector.setItems((List<? extends ListItem< ? >>) items);
        }
    }

    private List<ListItem> filterDeviceChoices(final HardwareParams params) {
        // Matches choices by their display text. A choice backed by a property is kept if its
        // connection type equals one value, the hardware supports it, and it either lacks the
        // strings[65] marker or the hardware is extended; other choices are kept only for one
        // fixed name or when isAlwaysAllowed agrees.
        List<ListItem> filteredChoices = new ArrayList<ListItem>();
        List<ListItem<String>> choices = getChoices();
        for (ListItem< ? > listItem : choices) {
            String name = listItem.toString();
            BtsProperty property = findPropertyByName(name);
            if (property != null) {
                String connectionType = property.getString(strings[64]);
                if (connectionType != null && connectionType.equals(strings[66])) {
                    if (params.supports(property.getString(strings[67])) && (! property.getString(strings[63]).contains(strings[65]) || params.isExtended())) {
                        filteredChoices.add(listItem);
                    }
                }
            } else if (name.equals(strings[62]) || isAlwaysAllowed(name)) {
                filteredChoices.add(listItem);
            }
        }
        return filteredChoices;
    }

    protected boolean isAlwaysAllowed(String name) {
        // Subclasses may override this to let more choices without a property through.
        return name.equals(strings[34]);
    }

    protected void updateEnabledState() {
        // Unlocks locked settings in two cases: the hardware is supported but shares a cell with
        // another supported unit, or the hardware is unsupported and shares no cell. Example: a
        // supported unit that is alone in its cells stays locked.
        AbstractCell cell;
        for (AntennaSettings settings : getSettingsList()) {
            if (settings.isLocked()) {
                HardwareUnit hwm = settings.getHardwareModel();
                boolean otherCellUnused = true;
                boolean supported = hwm.isSupported();
                for (Iterator it = hwm.getCells().iterator(); it.hasNext();) {
                    cell = (AbstractCell) it.next();
                    for (HardwareUnit multipleUnit : cell.getUnits()) {
                        if (!multipleUnit.equals(hwm) && multipleUnit.isSupported()) {
                            otherCellUnused = false;
                        }
                    }
                }
                if (supported && !otherCellUnused || !supported && otherCellUnused) {
                    settings.setLocked(false);
                }                
            }
        }
    }

    /**
     * @param item
     * @return A string describing the parent.
     */
    protected String describeItem(CommissioningItem item) {
        // An owner's description replaces the mode-based text given to sub units.
        String description = "";
        if (item instanceof SubUnit) {
            if (strings[27].equals(item.getSelection().toString())) {
                description = strings[28].equals(((SubUnit) item).getMode()) ? messages.getString(strings[29])
                                : messages.getString(strings[26]);
            }
        }
        if (item.hasOwner() && item.getOwner() != null) {
            description = item.getOwner().toString();
        }
        return description;
    }

    /**
     * @param item
     * @return A string identifying the type of the unit
     */
    protected String getTypeLabel(CommissioningItem item) {
        // For owned items, the owner-based label replaces the external/internal label; the type is
        // compared with TMARETSettingsModel type 1.
        String typeLabel = item.isExternal() ? messages.getString(strings[57]) : messages.getString(strings[56]);
        if (item.hasOwner()) {
            typeLabel = item.getUnitType().equals(TMARETSettingsModel.getType(1)) ? messages
                            .getString(strings[59]) : messages.getString(strings[58]);
        }
        return typeLabel;
    }

    /**
     * @param item
     * @return A string describing the capacity class of the unit.
     */
    protected String getCapacityLabel(CommissioningItem item) {
        // Without an owner an empty capacity document gives ""; with an owner, the owner's
        // capacity is used instead.
        IntegerDocument capacity = item.getCapacityDocument();
        String capacityLabel = capacity.isEmpty() ? "" : String.valueOf(capacity.getValue()) + " "
                        + messages.getString(strings[33]);
        if (item.hasOwner()) {
            capacityLabel = String.valueOf(item.getOwner().getParams().getCapacity()) + " " + messages.getString(strings[32]);
        }
        return capacityLabel;
    }

    public void loadProperties() {
        // Replaces the whole list on each call; properties whose attribute is missing are skipped,
        // and the attribute is compared ignoring case.
        properties = new ArrayList<BtsProperty>();
        for (BtsProperty property : HWConfigurationModel.getBtsProperties().getByType(strings[37])) {
            String propType = property.getAttribute(strings[35]);
            if (propType != null && propType.equalsIgnoreCase(strings[36])) {
                properties.add(property);
            }
        }
    }

    /**
     * Adds a table row to the given TreeRow.
     * 
     * @param rowTitle
     * @param rowValue
     * @param nodeTable
     */
    protected void addRow(final String rowTitle,
                    final String rowValue, TreeRow nodeTable) {
        // The title cell comes first and the value cell second.
        Vector<String> vect = new Vector<String>();
        vect.add(rowTitle);
        try {
        	vect.add(rowValue);
        } catch (Exception e) {
            vect.add("");
        }
        nodeTable.addCells(vect);
    }

    protected void initDeviceSelector() {
        // DeviceBinding reads and writes the selection of the selected settings' sub unit.
        ChoiceBinding binding = new DeviceBinding(this);
        deviceSelector = new ComboModel(binding, true);
        refreshDeviceSelector();
    }

    protected void refreshViews() {
        // Called by DeviceBinding after a device change; the change event carries the device
        // selector.
        onRefresh();
        onSettingsChanged();
        fireChanged(deviceSelector);
    }

    protected void refreshExtraSelector() {
        // Safe to call before reload creates the selector. When there is no sub item or it has no
        // selection, an empty list is set, which clears the combo.
        if (extraSelector != null && getSettingsList() != null && getSettingsList().size() != 0) {
            List<ListItem<String>> optionsList = new ArrayList<ListItem<String>>();
            SubUnit item = getSelectedSettings().findSubItem();
            if (item != null) {

                if (item.getSelection() != null) {

                    if (item.getOptions() != null) {
                        optionsList.addAll(item.getOptions());
                    }

                }
            }
            extraSelector.setItems((List<? extends ListItem< ? >>) optionsList);
        }
    }

    protected void refreshSettingSelector() {
        // The null check lets selection changes run before reload has created this selector.
        if (settingSelector != null && getSettingsList() != null && getSettingsList().size() != 0) {
            List<ListItem<String>> items = buildSettingChoices();
            settingSelector.setItems(items);
        }
    }

    private List<ListItem<String>> buildSettingChoices() {
        // Holds two fixed options first, then one per key parsed from the hardware's option key
        // list, when that list is present.
        List<ListItem<String>> ret = new ArrayList<ListItem<String>>();
        ret.add(getSelectedSettings().getOption(""));
        ret.add(getSelectedSettings().getOption(strings[48]));
        String keyList = getSelectedSettings().getHardwareModel().getParams().getOptionKeys();

        if (keyList != null) {
            String keys[] = keyList.split("");

            for (String key : keys) {
                ret.add(getSelectedSettings().getOption(key));
            }

        }
        return ret;
    }

    protected void initExtraSelector() {
        ChoiceBinding binding = new ExtraBinding(this);
        extraSelector = new ComboModel(binding, true);
        refreshExtraSelector();
    }

    protected void initSettingSelector() {
        ChoiceBinding binding = new SettingBinding(this);
        // Unlike the other selectors, this one is built with an extra null argument.
        settingSelector = new ComboModel(binding, true, null);
        refreshSettingSelector();
    }

    public void applyFlag(boolean flag) {
        // Locking changes which main entry updateSelectedItem stores, so it runs before the change
        // is fired.
        getSelectedSettings().setLocked(flag);
        updateSelectedItem();
        fireChanged(getSelectedSettings());
    }

    public void updateSelectedItem() {
        // A locked settings entry gets the main selector's first entry; an unlocked one, or an
        // empty main selector, gets null. Example: unlocking clears the stored entry.
        if (getSettingsList() != null && getSettingsList().size() > 0) {
            boolean locked = getSelectedSettings().isLocked();
            ListItem selectedEntry = null;
            if (getMainSelector().getSize() > 0 && locked) {
                selectedEntry = (ListItem)getMainSelector().getElementAt(0);
            }
            getSelectedSettings().setSelectedEntry(selectedEntry);
        }
    }

    public void resetSelected() {
        // The extra and device selectors derive from the sub unit, so both are rebuilt after it is
        // removed.
        AntennaSettings settings = getSelectedSettings();
        removeUnit(settings);
        refreshExtraSelector();
        refreshDeviceSelector();
        fireChanged(settings);
    }

    public void removeUnit(AntennaSettings settings) {
        // A null settings entry or one without a sub item is ignored; otherwise the sub item is
        // dropped from the items, detached, unsubscribed and removed from the site model's unit
        // registry.
        if (settings != null) {
            SubUnit oldItem = settings.findSubItem();
            if (oldItem != null) {
                settings.getItems().remove(oldItem);
                oldItem.setParentUnit((HardwareUnit) null);
                oldItem.removeListener(this);
                AbstractSiteModel sitemodel = hwModelService.getEditableSiteModel(
                                AbstractSiteModel.class, strings[55]);
                sitemodel.getUnitRegistry().removeUnit(oldItem.getSiteUnit());
            }
        }
    }

    public ListItem<String> getFirstChoice(AntennaSettings settings) {
        // Returns null when buildChoices offers nothing for the hardware.
        List<ListItem<String>> settingsChoices = buildChoices(settings.getHardwareModel());
        if (settingsChoices.isEmpty()) {
            return null;
        }
        return settingsChoices.get(0);
    }

    /**
     * 
     * @return ALS ComboModel.
     */
    public ComboModel getDeviceSelector() {
        return deviceSelector;
    }

    /**
     * 
     * @return ALS Extra Selector ComboModel.
     */
    public ComboModel getExtraSelector() {
        return extraSelector;
    }

    /**
     * @return The ComboModel of the setting selector
     */
    public ComboModel getSettingSelector() {
        return settingSelector;
    }
    
    /**
     * 
     * @return Main selector model.
     */
    public ComboModel getMainSelector() {
        return mainSelector;
    }

    public String getSelectedLabel() {
        // Starts from the main selector's label. When that is empty, the hardware is unsupported
        // and supportsDefault holds, the label of each cell's primary-unit settings is used, and
        // the last cell visited wins.
        if (getSelectedSettings()== null ) {
            return "";
        }
        HardwareUnit hwm = getSelectedSettings().getHardwareModel();
        String result = getMainSelector().getSelectedItem().toString();
        if ("".equals(result) && !hwm.isSupported() && supportsDefault(hwm)) {
            for (AbstractCell cell : hwm.getCells()) {
                ListItem< ? > choice = findSettingsFor(cell.getPrimaryUnit()).getSelectedEntry();
                result = (choice == null) ? "" : choice.toString();
            }
        }
        return result;
    }

    /**
     * @param hwm the hw model of the unit
     * @return true if no cell of the unit has more than one supported unit
     */
    private boolean supportsDefault(final HardwareUnit hwm) {
        for (AbstractCell cell : hwm.getCells()) {
            int i = 0;
            for (HardwareUnit multipleUnit : cell.getUnits()) {
                if (multipleUnit.isSupported()) {
                    i++;
                }
                if (i > 1) {
                    return false;
                }
            }
        }
        return true;
    }

    public void resetSelection(boolean silently) {
        // The silent path attaches a new empty sub unit without refreshing the selectors; the
        // other path removes the current sub unit and refreshes them.
        if (silently) {
            addUnit(getSelectedSettings().getHardwareModel(), null);
        } else {
            resetSelected();
        }
    }

    public SubUnit addUnit(HardwareUnit hwModel, BtsProperty property) {
        // Steps in order: create through the createUnit hook, attach to the AISG model, set an
        // empty entry, copy one property attribute if a property is given, register in the site
        // model, fire the change, then start listening.
        SubUnit subUnit = createUnit(hwModel);
        aisgModel.attachUnit(subUnit, hwModel);
        subUnit.setEntry(new ListItem<String>("", ""));
        if (property != null) {
            subUnit.setPropertyValue(property.getAttribute(strings[54]));
        }
        AbstractSiteModel sitemodel = hwModelService.getEditableSiteModel(AbstractSiteModel.class,
                        strings[53]);
        
        sitemodel.getUnitRegistry().addUnit(subUnit.getSiteUnit());
        
        fireChanged(subUnit);
        subUnit.addListener(this);
        return subUnit;
    }

    /**
     * Factory hook for subclasses that need a different SubUnit type.
     */
    protected SubUnit createUnit(HardwareUnit hwModel) {
        return new SubUnit(hwModel);
    }

    public boolean hasConflict() {
        // True when another locked settings entry has a cell containing the selected hardware.
        // Example: locked settings X, whose cell holds the selected unit Y, is a conflict for Y.
        HardwareUnit selected = getSelectedSettings().getHardwareModel();
        for (AntennaSettings settings : getSettingsList()) {
            HardwareUnit hwModel = settings.getHardwareModel();
            boolean settingsLocked = settings.isLocked();
            for (AbstractCell someCell : hwModel.getCells()) {
                if (settingsLocked && !hwModel.equals(selected) && someCell.getUnits().contains(selected)) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getTotalCapacity() {
        // Only settings that have a sub item count; each contributes the secondary plus primary
        // counts of that sub item's tally.
        int total = 0;
        for (AntennaSettings settings : getSettingsList()) {
            CommissioningItem item = settings.findSubItem();
            if (item != null) {
                Tally tallies = item.getTally();
                total += tallies.getSecondaryCount() + tallies.getPrimaryCount();
            }
        }
        return total;
    }

    public void syncWithLcr() {
        // Settings are matched to topology units by toString names. Invalid entries are removed
        // while iterating a copy, because removeSettings changes the list; missing units get new
        // settings with listeners attached.
        LCRModel topology = (LCRModel) getModelRegistry().getModel(strings[30]);
        Set<HardwareUnit> units = topology.getAllUnits();
        Set<String> aNames = toNameSet(units);
        
        resetSelectionIndex(aNames);
        
        boolean antennasChanged = false;
        
        for (AntennaSettings settings : new ArrayList<AntennaSettings>(antennaSettings)) {
            if (isInvalid(settings, aNames)) {
                removeSettings(settings);
            }
        }
        for (HardwareUnit unit : units) {
            boolean exists = false;
            for (AntennaSettings createdSettings : antennaSettings) {
                if (createdSettings.getHardwareModel().equals(unit)) {
                    exists = true;
                    // The flag is set as soon as any existing settings entry matches a topology
                    // unit, so sorting runs only in that case.
                    antennasChanged = true;
                    break;
                }
            }
            if (!exists) {
                AntennaSettings newSettings = createSettings(unit);
                newSettings.addListener(this); 
                newSettings.getMeasurements().addListener(this);
                antennaSettings.add(newSettings);
                log.debug(newSettings.toString() + strings[31]);
            }
        }
        
        if (antennasChanged) {
            // Collections.sort relies on AntennaSettings being Comparable.
            Collections.sort(antennaSettings);
        }

        // Ends by selecting index 0, which refreshes every selector for the rebuilt list.
        setSelectedIndex(0);
    }

    private void resetSelectionIndex(Set<String> pSet) {
        // Iterates a copy and stops at the first invalid entry, setting the index to 0.
        for (AntennaSettings settings : new ArrayList<AntennaSettings>(antennaSettings)) {
            if (isInvalid(settings, pSet)) {
                selectedIndex = 0;
                return;
            }
        }
    }

    private boolean isInvalid(AntennaSettings settings, Set<String> aSet) {
        // A settings entry is invalid when its hardware has no parameters or its name is missing
        // from the topology name set.
        if ((settings.getHardwareModel().getParams() == null) || (settings.getHardwareModel() != null && !aSet.contains(settings.getHardwareModel().toString()))) {
            return true;
        }
        return false;
    }

    private Set<String> toNameSet(Set< ? extends HardwareUnit> units) {
        // The names come from toString, matching the way isInvalid compares hardware.
        Set<String> nameSet = new HashSet<String>();
        for (HardwareUnit unit : units) {
            nameSet.add(unit.toString());
        }
        return nameSet;
    }

    private RETSettingsModel getRetModel() {
        // The registry result is cast to RETSettingsModel.
        return (RETSettingsModel) getModelRegistry().getModel(strings[50]);
    }

    public AISGMHASettingsModel getAisgModel() {
        return aisgModel;
    }
    
    public List<HardwareUnit> collectAntennas(){
        // Collects distinct parents whose parameters are not allowed: AISG unit parents first,
        // then RET item parents. The RET part is skipped when that model is absent.
        List<HardwareUnit> antennas = new ArrayList<HardwareUnit>();
    	        
        for (CommissioningItem commissionItem : aisgModel.getUnits()) {
            HardwareUnit parent = commissionItem.getParentUnit();
            if(parent != null && isAllowed(parent.getParams()) == false && !antennas.contains(parent)){
                antennas.add(parent);
            }
        }   
        
        // check ret availability
        RETSettingsModel retModel = (RETSettingsModel)getModelRegistry().getModel(strings[51]);
            
        if(retModel != null){
            for (CommissioningItem2 retItem : retModel.getItems()) {
                HardwareUnit parent = retItem.getParentUnit();
                if(parent != null && isAllowed(parent.getParams()) == false && !antennas.contains(parent)){
                    antennas.add(parent);
                }
            }            
        }
        
        return antennas;
    }

    
    /**
     * Runs at the end of reload, after every selector exists.
     */
    protected void onReady() {

    }

    /**
     * Called from refreshViews before onSettingsChanged.
     */
    public void onRefresh() {

    }

    /**
     * Called from setSelectedIndex after the selectors are refreshed.
     */
    protected void onIndexChanged() {

    }

    /**
     * Called after index changes and device changes.
     */
    protected void onSettingsChanged(){

    }
}
