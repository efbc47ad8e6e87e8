/*
 * Keeps one AntennaSettings object per device reported by the LCR model and feeds a commissioning
 * page through four ChoiceOption models plus a summary tree. The constructor looks up the hardware
 * service, subscribes to the local, BTS and hardware models from the registry, and builds the
 * option list and the filtered property list. initialize() then attaches listeners to the existing
 * settings and creates the choice, value, detail and option models. The order matters: update()
 * can reach setSelectedIndex, which refreshes choiceModel and valueModel without null checks, so
 * initialize() has to run before a model change arrives while the list is non-empty. selectedIndex
 * is the shared cursor that getCurrentSettings and every refresh method read.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModelInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.Validator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.dialog.ModelObserver;
import com.nokia.em.bts.common.factory.FactoryConfig;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWModelTypes;
import com.nokia.em.bts.common.hwmodel.HardwareDevice;
import com.nokia.em.bts.common.hwmodel.HardwareLink;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.util.ui.LabeledOption;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.treeview.TreeItem;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeRow;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.nokia.em.sitemgr.services.conninfo.ConnInfo;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.IntegerDocument;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Implements Observer so that changes to other settings models reach update(), and ModelObserver
 * so that the settings and entries it listens to can call onChanged and onSelect.
 */
public abstract class ALSModel extends BaseModel implements Observer, ModelObserver {
	/**
	 * Takes the first decoded entry, so STRINGS[i] always comes from encoded[i + 1].
	 */
	private static final String RESERVED_TEXT;
	protected BTSHwModelService hwModelService;
	protected CommissioningModelHelper propertyRegistry;

    /**
     * Index into antennaSettingsList of the settings being edited. getCurrentSettings does not
     * check bounds, so this must stay below the list size; reconcileSettings resets it to 0.
     */
    private int selectedIndex;
    private ItemListModel settingsListModel;
    /**
     * Package-visible and replaced wholesale by setSettingsList. reconcileSettings sorts it with
     * Collections.sort after adding entries, which relies on the natural ordering of
     * AntennaSettings.
     */
    List<AntennaSettings> antennaSettingsList = new ArrayList<AntennaSettings>();
    /**
     * Filled once by loadChoices and later filtered per device by filterValues, which matches its
     * entries to properties by their text.
     */
    protected List<LabeledOption<String>> choices;
    /**
     * Set by initValidProperties and searched by getChoicesFor, so it must exist before any choice
     * list is built.
     */
    protected List<BtsProperty> validProperties;
    protected ChoiceOption choiceModel;
    protected ChoiceOption valueModel;
    private ChoiceOption detailModel;
    private ChoiceOption optionModel;
	private AISGMHASettingsModel siteModel;
	/**
	 * The 73 decoded texts, used as registry keys, property attribute names, status values and
	 * label keys throughout the class.
	 */
	private static final String[] STRINGS;

	/**
	 * getClass() returns the runtime subclass, so log output is attributed to the concrete model.
	 */
	protected Logger logger = Logger.getLogger(getClass());

	// the texts are stored XOR-masked and unmasked once when the class is loaded
	static {
		// Holds 74 entries: index 0 feeds RESERVED_TEXT and indexes 1 to 73 feed STRINGS.
		String[] encoded = new String[] {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "" };
		RESERVED_TEXT = decode(encoded[0]);
		// The size is one less than encoded.length because the first entry is taken separately.
		String[] texts = new String[73];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = decode(encoded[i + 1]);
		}
		STRINGS = texts;
	}

	/**
	 * XORs each character with a key chosen by its position modulo 5, so positions 0, 5 and 10
	 * share a key. XOR undoes itself, so the same routine both masks and unmasks. The output has
	 * the same length as the input.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 60;
				break;
			case 1:
				key = 23;
				break;
			case 2:
				key = 64;
				break;
			case 3:
				key = 75;
				break;
			default:
				key = 52;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded texts share one instance.
		return new String(chars).intern();
	}

	/**
	 * Runs the setup steps in a fixed order: service, property registry, observers, site model,
	 * list model, selection, choices, then valid properties. It neither fills antennaSettingsList
	 * nor creates the ChoiceOption models; initialize() does that.
	 */
	public ALSModel(AISGMHASettingsModel model, AbstractCommissioningModel2 parent, ScfProcessor watcher, ModelInitializer modelInitializer) {
		super(parent, watcher, modelInitializer);
		// Get access to the hardware model service
		this.hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
		initPropertyRegistry();
		// The local model is observed only when a connection exists and the registry returns it.
		// The BTS and hardware models are used without a null check.
		if (!ConnInfo.isOffline()) {
			SettingsModel localModel = getModelRegistry().getModel(STRINGS[9]);
			if (localModel != null) {
				localModel.addObserver(this);
			}
		}
		SettingsModel btsModel = getModelRegistry().getModel(STRINGS[10]);
		btsModel.addObserver(this);
		SettingsModel hwModel = getModelRegistry().getModel(STRINGS[11]);
		hwModel.addObserver(this);

		siteModel = model;
		initSettingsList();
        selectedIndex = 0;
        // loadChoices calls the overridable onLoadChoices from inside the constructor, so a
        // subclass override runs before that subclass's own field initializers.
        loadChoices();
        initValidProperties();
	}

	protected void initPropertyRegistry() {
		propertyRegistry = new CommissioningModelHelper();
	}

	public CommissioningModelHelper getPropertyRegistry() {
		return propertyRegistry;
	}
	
	/**
	 * The list model receives this instance; its items are set later in initialize().
	 */
	private void initSettingsList() {
		settingsListModel = new ALSModel$SettingsListModel(this);
	}

	@Override
	public void initialize() {
		for (AntennaSettings settings : antennaSettingsList) {
			settings.addListener(this);
			settings.getRttMeasurements().addListener(this);
		}
		siteModel.initializeCells();
		settingsListModel.setItems(antennaSettingsList);
		initChoiceModel();
		// The ALS model is observed from here rather than from the constructor, so its updates
		// arrive only once the ChoiceOption models exist.
		SettingsModel alsModel = getModelRegistry().getModel(STRINGS[8]);
		alsModel.addObserver(this);
		initValueModel();
		initDetailModel();
		initOptionModel();
		onPostLoad();
		// Only marks this Observable as changed; nothing here calls notifyObservers.
		setChanged();
	}

	/**
	 * For each site cell with a device that has non-default settings, puts those settings back on
	 * the default key. Matching goes by device id, as in hasSettingsFor.
	 */
	private void syncHardware() {
		for (Cell cell : siteModel.getCells()) {
			HardwareDevice ttd = cell.getDevice();
			if (ttd != null) {
				if (hasSettingsFor(ttd)) {
					if(findSettingsFor(ttd)!=null){
					findSettingsFor(ttd).selectByKey(AntennaSettings.getDefaultKey());
					}
				}
			}
		}
	}

	/**
	 * A settings object is pruned only when at least one of its items has present hardware. Its
	 * absent-hardware items are then detached, unregistered from the editable site registry and
	 * announced through fireChange. Example: items A (present) and B (absent) leaves A only; two
	 * absent items are all kept.
	 */
	public void removeUnusedSettings() {
        // get the list of those that are unused
        boolean removed;
        for (AntennaSettings settings : antennaSettingsList) {
            removed = false;
            for (Cell cell : settings.getItems()) {
                if (cell.getHardware().isPresent()) {
                    removed = true;
                }
            }
            if (removed) {
                for (Cell cell : settings.getItems()) {
                    if (!cell.getHardware().isPresent()) {
                        settings.removeItem(cell);
                        cell.setDevice((HardwareDevice) null);
                        cell.removeListener(this);
                        hwModelService.getEditableSiteModel(AbstractSiteModel.class, STRINGS[34])
                            .getHardwareRegistry()
                            .unregister(cell.getHardware());
                        fireChange(cell);
                    }
                }
            }
        }
    }

	@Override
	protected Validator getValidator(String key) {
		// Ignores the key, so every key gets the validator registered for ALSModel.class.
		return ValidatorFactory.getInstance().getValidator(ALSModel.class);
	}

	/**
	 * Lists the site cells first, then appends each settings item not yet present. Presence is
	 * tested with equals, and the first-seen order is kept.
	 */
	public List<Cell> getAllEntries() {
		List<Cell> stuff = new ArrayList<Cell>();
		stuff.addAll(siteModel.getCells());
		if (getSettingsList() != null) {
			for (AntennaSettings settings : getSettingsList()) {
				for (Cell other : settings.getAllItems()) {
					if (!stuff.contains(other)) {
						stuff.add(other);
					}
				}
			}
		}
		return stuff;
	}

	@Override
	public int getTotalCount() {
		// Adds the site model's issue count to the summed errors and warnings of the settings.
		int onSite = siteModel.getIssueCount();
		return onSite + getPortCount();
	}

	public List<LabeledOption<String>> getChoices() {
		return choices;
	}
	
	/**
	 * Builds the list in three parts: a fixed first option, whatever a subclass adds in
	 * onLoadChoices, then the collected names, each used as both value and label.
	 */
	protected void loadChoices() {
		choices = new LinkedList<LabeledOption<String>>();
		choices.add(new LabeledOption<String>(STRINGS[41], STRINGS[42]));
		
		onLoadChoices();
	
		Set<String> values = collectNames();
		for (String value : values) {
			choices.add(new LabeledOption<String>(value, value));
		}
	}
	
	/**
	 * Hook for subclasses to insert options between the fixed first option and the collected
	 * names.
	 */
	protected void onLoadChoices() {
	}

	/**
	 * Each name is the concatenation of two values of an antenna-line property. Names without
	 * STRINGS[24] go to the first group; names with STRINGS[24] but without STRINGS[26] go to the
	 * second; all others are dropped. Each group is sorted, and the LinkedHashSet keeps the first
	 * group ahead of the second and drops duplicates. Example: first group {"b","a"} and second
	 * group {"c"} give a, b, c.
	 */
	protected Set<String> collectNames() {
		Set<String> choices = new LinkedHashSet<String>();
		Set<String> alCables = new TreeSet<String>();
		Set<String> rrhs = new TreeSet<String>();
		for (BtsProperty property : HWConfigurationModel.getBtsProperties().getProperties(HWModelTypes.ANTENNA_LINE)) {
			String nameKey = property.getValue(STRINGS[27]);
			String nameValue = property.getValue(STRINGS[25]);
			String name = nameKey + nameValue;
			if (!name.contains(STRINGS[24])) {
				alCables.add(name);
			} else {
				if (!name.contains(STRINGS[26])) {
					rrhs.add(name);
				}
			}
		}
		choices.addAll(alCables);
		choices.addAll(rrhs);
		return choices;
	}

	public void selectChoice(String value, Cell cell) {
		// Fallback option used when no choice carries the requested value. The first matching
		// choice wins.
		LabeledOption<String> result = new LabeledOption<String>(STRINGS[13], STRINGS[14]);

		for (LabeledOption<String> option : choices) {
			if (option.getValue().equals(value)) {
				result = option;
				break;
			}
		}
		cell.setSelectedOption(result);
	}

	/**
	 * Sums the errors and warnings of every settings object. Example: one with 1 error and 2
	 * warnings plus one clean gives 3. validate() is called twice per settings object.
	 */
	public int getPortCount() {
		int count = 0;
		if (antennaSettingsList != null) {
			for (AntennaSettings settings : antennaSettingsList) {
				count += settings.validate().getErrorCount() + settings.validate().getWarningCount();
			}
		}
		return count;
	}

    /**
     * Throws IndexOutOfBoundsException when the list is empty.
     */
    public AntennaSettings getCurrentSettings() {
        return antennaSettingsList.get(selectedIndex);
    }
    
    /**
     * True when any item of the current settings has present hardware and a status equal to either
     * of two status texts.
     */
    public boolean isSpecialCell(){
    	for (Cell cell : getCurrentSettings().getItems()) {
			if (cell.getHardware().isPresent() &&
					(STRINGS[1].equals(cell.getStatus())||STRINGS[0].equals(cell.getStatus()))) { 
				return true;
			}
		}
		return false;
    }

    /**
     * True when an item's selected option carries one of two values and its status equals a third
     * text. Items with no selection are skipped.
     */
    public boolean hasSpecialChoice() {
    	for (Cell cell : getCurrentSettings().getItems()) {
    		LabeledOption<String> choice = cell.getSelectedOption();
    		if (choice!=null && (
    				   STRINGS[71].equals(choice.getValue())
    				|| STRINGS[69].equals(choice.getValue()))
    					&& STRINGS[70].equals(cell.getStatus())) {
    			return true;
    		}
    	}
    	return false;
    }

    public abstract boolean isConfigurable();

	public abstract boolean canUseHardware(HardwareDevice stuff);

	public abstract boolean canUseSettings(AntennaSettings settings);

    @Override
    public void update(Observable model, Object source) {
		// LCR, BTS and hardware-configuration changes rebuild the settings list from the LCR
		// devices first, so the site model syncs against current settings.
		if (model instanceof LCRModel
				|| model instanceof BTSSettingsModel
				|| model instanceof HWConfigurationModel) {
			// make sure that the settings list is up to date
			reconcileSettings();
			siteModel.onModelUpdate(model);
			// Cell syncing, device matching and the detail and state refresh run only when the
			// site model has cells; refreshView and fireChange run in every case.
			if (siteModel.getCells() != null && siteModel.getCells().size() > 0) {
				
				siteModel.syncCells();
				siteModel.matchDevices();
				syncHardware();
				siteModel.refreshDetails();
				siteModel.refreshStates();
			}

			siteModel.refreshView();
            fireChange(getSiteModel().getChangeSource());
		} else if (model instanceof ConcurrentModeSettingsModel) {
			// A concurrent-mode change clears the detail entry and the two documents of every
			// settings object whose device unit canUseHardware rejects. It also marks such
			// settings uninitialized so they are set up again.
			for (AntennaSettings settings : getSettingsList()) {
				if (!canUseHardware(settings.getDevice().getUnit())) {
					clearDetail(settings);
					// The detail, value and option models show only the current settings, so only
					// a change to those settings triggers a refresh.
					if (settings.equals(getCurrentSettings())) {
						if (settings.findSpecialItem() != null) {
							refreshDetail();
							refreshValues();
							fireChange(settings.findSpecialItem());
						}
					}

					settings.getSecondDocument().clear();
					settings.getFirstDocument().clear();
					settings.setInitialized(false);

				}
			}
		}
		// An LCR change also rechecks the initialized flags once the list has been reconciled
		// above.
		if (model instanceof LCRModel) {
			resetFlags();
		}
		setChanged();
	}

    /**
     * Compares device ids with ==, and counts a match only when the settings have a non-default
     * selection.
     */
    public boolean hasSettingsFor(HardwareDevice stuff) {
        for (AntennaSettings settings : antennaSettingsList) {
            if (settings.getDevice().getId() == stuff.getId() && settings.isNonDefaultSelection()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same matching rule as hasSettingsFor and returns the first match, or null.
     */
    private AntennaSettings findSettingsFor(HardwareDevice stuff) {
        for (AntennaSettings settings : antennaSettingsList) {
            if (settings.getDevice().getId() == stuff.getId() && settings.isNonDefaultSelection()) {
                return settings;
            }
        }
        return null;
    }

    /**
     * Unlike findSettingsFor, matches on device equality and ignores the selection; returns null
     * when no settings use the device.
     */
    private AntennaSettings findSettingsByModel(HardwareDevice stuff) {
        for (AntennaSettings settings : getSettingsList()) {
            if (stuff.equals(settings.getDevice())) {
                return settings;
            }
        }
        return null;
    }
    
    /**
     * Clears the detail entry first so its hardware is unregistered, then detaches both listeners.
     * selectedIndex is left unchanged; reconcileSettings resets it afterwards.
     */
    protected void removeSettings(AntennaSettings toRemove) {
        clearDetail(toRemove);
        logger.debug(STRINGS[12]);
        toRemove.removeListener(this);
        toRemove.getRttMeasurements().removeListener(this);
        antennaSettingsList.remove(toRemove);
    }

	protected abstract AntennaSettings createSettings(HardwareDevice stuff);

	public List<? extends AntennaSettings> getSettingsList() {
		return antennaSettingsList;
	}
	

	public void setSettingsList(List<AntennaSettings> list) {
		this.antennaSettingsList = list;
	}

	/**
	 * In simplified mode the disabled entries are removed from settingsListModel itself, so later
	 * calls return the already-filtered list.
	 */
	public ItemListModel getDisplayedList() {
		if(FactoryConfig.isSimplifiedMode()){
			return filterDisplayedList();
		}
		else
			return settingsListModel;
	}
	
	private ItemListModel filterDisplayedList(){
		for(int i=0; i<settingsListModel.getSize(); i++){
			if(!isEnabled((AntennaSettings)settingsListModel.getElementAt(i))){
				settingsListModel.removeElementAt(i);
			}
		}
		return settingsListModel;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Choices are refreshed first because refreshSelection reads the first entry of the new choice
	 * list. The new index is then fired as the change source.
	 */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
		refreshChoices();
		refreshValues();
		refreshOptions();
		refreshDetail();
		refreshSelection();
		onSelectionChanged();
		onValueChanged();
		fireChange(Integer.valueOf(selectedIndex));
	}

	@Override
	public void onChanged() {
		
	}

	@Override
	public void onSelect(Object source) {
		refreshDetail();
		fireChange(source);
		setChanged();
	}

    @Override
    public List<TreeItem> getTreeNodes(CommissionContext context) {
        TreeItem root = new TreeNode2(getText(STRINGS[47]), true, 1, null);
        for (AntennaSettings settings : antennaSettingsList) {
            TreeItem als = createSettingsNode(settings);
            if (als.getChildren() != null) {
                root.addChild(als);
            }
        }
        TreeItem status = createStatusNode();

        if (status.getChildren() != null) {
            root.addChild(status);
        }

        List<TreeItem> tree = new ArrayList<TreeItem>();
        tree.add(root);
        return tree;
    }

    protected abstract TreeItem createConfigNode(AntennaSettings settings);

    /**
     * The node is labelled with the device's text. Simplified mode attaches only the detail child;
     * otherwise the config, RET device, RET link and child nodes are added.
     */
    protected TreeItem createSettingsNode(AntennaSettings settings) {
        TreeItem node = new TreeNode2(settings.getDevice().toString(), true, 1, null);
        if(FactoryConfig.isSimplifiedMode()){
        	addExtraChildren(settings, node);
        	return node;
        }
        addSettingsChildren(settings, node);
        return node;
    }

    /**
     * Children are added in a fixed order: config, RET device node, RET link node, then the detail
     * or legacy node. Any null node is skipped.
     */
    protected void addSettingsChildren(AntennaSettings settings, TreeItem node) {
        TreeItem caps = createConfigNode(settings);
        if (caps != null) {
            node.addChild(caps);
        }
        TreeItem tmaTree = getRetSettings().createDeviceNode(settings);
        if (tmaTree != null) {
        	node.addChild(tmaTree);
        }
        TreeItem rhTree = getRetSettings().createLinkNode(settings);
        if (rhTree != null) {
        	node.addChild(rhTree);
        }
        TreeItem details = createChildNode(settings);
        if (details != null) {
            node.addChild(details);
        }
    }
    
    /**
     * Used in simplified mode to attach the detail node alone.
     */
    protected void addExtraChildren(AntennaSettings settings, TreeItem node){
    	TreeItem details = createChildNode(settings);
        if (details != null) {
            node.addChild(details);
        }
    }

    /**
     * Simplified mode gets the detail node; otherwise the subclass's legacy node is used.
     */
    protected TreeItem createChildNode(AntennaSettings settings) {
    	if(FactoryConfig.isSimplifiedMode()){
    		return createDetailNode(settings);
    	}
		return createLegacyNode(settings);
	}

    /**
     * Value rows are added only for supported devices, and an empty document shows as an empty
     * cell. The row holder is attached even when it has no rows.
     */
    protected TreeItem createDetailNode(AntennaSettings settings) {
    	TreeItem detailsNode = new TreeNode2(getText(STRINGS[17]), true, 1, null);
    	TreeRow sumRow = new TreeRow(true, false);
    	if (settings.getDevice().isSupported()){
	    	addRow(getText(STRINGS[18]), settings.getSecondDocument().isEmpty() ? "" : String.valueOf(settings.getSecondDocument().getValue()), sumRow);
	    	addRow(getText(STRINGS[16]), settings.getFirstDocument().isEmpty() ? "" : String.valueOf(settings.getFirstDocument().getValue()), sumRow);
    	}
    	detailsNode.addChild(sumRow);
    	return detailsNode;
	}

	protected abstract TreeItem createLegacyNode(AntennaSettings settings);

	/**
	 * One row group is added for each entry that is reported and has status STRINGS[65]. The
	 * groups cover name, option, device, mode, a decimal value, two counts, control, state and
	 * capacity. The cell node is attached only when it has children, followed by the RET summary
	 * and overview nodes when those exist.
	 */
	protected TreeItem createStatusNode() {
        TreeItem root = new TreeNode2(getText(STRINGS[57]), true, 1, null);
        TreeItem cellNode = new TreeNode2(getText(STRINGS[58]), true, 1, null);
        // add one node per cell
        for (Cell cell : getAllEntries()) {
        	// getAllEntries includes settings items that are not on the site, so those entries can
        	// appear here too.
        	if (cell.isReported() && STRINGS[65].equals(cell.getStatus())){
				TreeRow stuff = new TreeRow(true, false);
				Vector<String> row = new Vector();
				row.add(getText(STRINGS[56]));
				row.add(cell.getHardware().getName()+" "+cell.getLabel());
				stuff.addRow(row);
				row = new Vector();
				row.add(getText(STRINGS[52]));
				row.add(cell.getSelectedOption().toString());
				stuff.addRow(row);
				HardwareDevice antennaEntry = cell.getDevice();
				// The device row is added only when the entry has a device assigned.
				if(antennaEntry!=null){
					row = new Vector();
					row.add(getText(STRINGS[60]));
					row.add(antennaEntry.toString());
					stuff.addRow(row);
				}
				row = new Vector();
				row.add(getText(STRINGS[55]));
				row.add(cell.getMode()!=null?cell.getMode().toString():"" );
				stuff.addRow(row);
				DecimalFormat format = null;
				// Fixes the decimal separator to '.' whatever the default locale, so the value
				// reads the same on every machine.
				DecimalFormatSymbols sym = new DecimalFormatSymbols();
				sym.setDecimalSeparator('.');
				row = new Vector<String>();
				row.add(getText(STRINGS[63]));
				format = new DecimalFormat(STRINGS[61], sym);
				row.add(format.format(cell.getDecimalDocument().getValue())+" "+getText(STRINGS[53]));
				stuff.addRow(row);
				row = new Vector<String>();
				row.add(getText(STRINGS[62]));
				row.add(String.valueOf(cell.getPrimaryDocument().getValue()));
				stuff.addRow(row);
				row = new Vector<String>();
				row.add(getText(STRINGS[59]));
				row.add(String.valueOf(cell.getSecondaryDocument().getValue()));
				stuff.addRow(row);
				row = new Vector<String>();
				row.add(getText(STRINGS[51]));
				row.add(cell.isControlled()?getText(STRINGS[64]):getText(STRINGS[50]));
				stuff.addRow(row);
				row = new Vector<String>();
				row.add(getText(STRINGS[49]));
				row.add(describeState(cell));
				stuff.addRow(row);
				// Virtual hardware gets no capacity row.
				if(!(cell.getHardware()).isVirtual()){
					row = new Vector<String>();
					row.add(getText(STRINGS[54]));
					row.add(describeCapacity(cell));
					stuff.addRow(row);
				}
				addEntryDetails(stuff, cell);
				cellNode.addChild(stuff);
				// The property registry can append its own rows for this hardware to the cell
				// node.
				propertyRegistry.fillTreeView(cellNode, stuff,cell.getHardware(), getModelRegistry().getContext());
			}
        }
        if (cellNode.getChildren()!=null&& cellNode.getChildren().length>0) {
        	root.addChild(cellNode);
        }
        TreeItem capnode =  getRetSettings().createSummaryNode();
        if (capnode != null) {
        	root.addChild(capnode);	
        }
        TreeItem capnode2 =  getRetSettings().createOverviewNode();
        if (capnode2 != null) {
        	root.addChild(capnode2);	
        }
        return root;
    }
	
	/**
	 * Hook for subclasses to add rows to an entry's status group before it is attached.
	 */
	protected void addEntryDetails(TreeRow stuff, Cell item) {
		
	}

	/**
	 * An empty document gives "" rather than a number.
	 */
	protected static String textOf(DecimalDocument doc) {
		return doc.isEmpty() ? "" : String.valueOf(doc.getValue());
	}
	
	protected static String textOf(IntegerDocument doc){
		return doc.isEmpty() ? "" : String.valueOf(doc.getValue());
	}

	/**
	 * returns indices of the ALS that should be checked for setup
	 * 
	 * @return list of indices
	 */
	public List<Integer> getEnabledIndexes() {
		List<Integer> indexes = new ArrayList<Integer>();
		for (AntennaSettings settings : antennaSettingsList) {
			if (settings.getDevice().isSupported() && isEnabled(settings) && settings.isValid()) {
				indexes.add(antennaSettingsList.indexOf(settings));
			}
		}
		return indexes;
	}
	
	/**
	 * Lists the settings whose RTT measurements are not configured, in list order.
	 */
	public List<Integer> getUnconfiguredIndexes () {
		List<Integer> indexes = new ArrayList<Integer>();
		for (AntennaSettings settings : antennaSettingsList) {
			if (!settings.getRttMeasurements().isConfigured()) {
				indexes.add(antennaSettingsList.indexOf(settings));
			}
		}
		return indexes;
	}

    /**
     * Enablement is read from the settings' device only.
     */
    private boolean isEnabled(AntennaSettings settings) {
		return settings.getDevice().isEnabled();
	}
	
	/**
	 * True when any site cell is assigned a device equal to this settings object's device.
	 */
	public boolean isOnSite(AntennaSettings settings) {
		for (Cell hw : siteModel.getCells()) {
			if (settings.getDevice().equals(hw.getDevice())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The device must be available. Two keys are accepted outright; any other key needs a known
	 * property whose STRINGS[68] value the device unit supports.
	 */
	public boolean isAllowed(String key, HardwareDevice stuff) {
		BtsProperty property = propertyRegistry.findPropertyByName(key);
		return stuff.isAvailable() &&
			   (STRINGS[67].equals(key) ||
			   STRINGS[66].equals(key) ||
		       (property != null && stuff.getUnit().supports(property.getValue(STRINGS[68]))));
	}
	
	/**
	 * Tells whether the selected key of the settings is among the
	 * choices for its device.
	 *  
	 * @param settings
	 * @return
	 */
	public boolean hasSelectedValue(AntennaSettings settings) {
		// Scans every option without stopping early. It returns false when the device has no
		// choices, for example when the device is disabled.
		boolean found = false;
		for (LabeledOption<String> option : getChoicesFor(settings.getDevice())) {
			String value = option.getValue();
			if (value != null && value.equals(settings.getSelectedKey())) {
				found = true;
			}
		}
		return found;
	}
	
	/**
	 * Returns an empty list unless the device is enabled and no other device on its links is
	 * enabled. Each valid property whose numeric id attribute appears among the unit's item ids is
	 * then offered as key and name plus suffix. Example: ids {3,7,9} and id 7 adds that property.
	 */
	protected List<LabeledOption<String>> getChoicesFor(HardwareDevice stuff) {
		List<LabeledOption<String>> choices = new ArrayList<LabeledOption<String>>();
		boolean enabled = stuff.isEnabled();
		boolean allRhsOk = true;
		for (HardwareLink link : stuff.getLinks()) {
			for (HardwareDevice second : link.getDevices()) {
				if (!second.equals(stuff) && second.isEnabled()) {
					allRhsOk = false;
				}
			}
		}
		if (enabled && allRhsOk) {
			for (BtsProperty property : validProperties) {
				// parseInt throws NumberFormatException if the attribute is not an integer.
				int id = Integer.parseInt(property.getAttribute(STRINGS[38]));
				// Arrays.binarySearch needs the item ids sorted ascending; on an unsorted array
				// its result is undefined.
				if (Arrays.binarySearch(stuff.getUnit().getItemIds(), id) >= 0) {
					choices.add(new LabeledOption<String>(property.getKey(), property.getName()+property.getSuffix()));
				} 
			}
		}
		return choices;
	}
	
	protected void initChoiceModel(){
		// The listener class receives this instance, through which it reaches the current
		// settings.
		ValueListener choiceListener = new ALSModel$ChoiceListener(this);
		choiceModel = new ChoiceOption(choiceListener, true);
		refreshChoices();
	}
	/**
	 * Does nothing while the settings list is empty, so the choice model keeps its previous
	 * entries.
	 */
	protected void refreshChoices() {
		if (getSettingsList() != null && getSettingsList().size() > 0) {
			List<LabeledOption<String>> choices = currentChoices();
			choiceModel.setChoices(choices);
		}
	}

    private List<LabeledOption<String>> currentChoices() {
        return getChoicesFor(getCurrentSettings().getDevice());
    }
    
    /**
     * The empty choice always comes first, so the selection can be cleared.
     */
    protected void refreshValues() {
        if (getSettingsList() != null && getSettingsList().size() > 0) {
            List<LabeledOption> values = new ArrayList<LabeledOption>();
            values.add(ChoiceOption.EMPTY_CHOICE);
            values.addAll(filterValues(getCurrentSettings().getDevice().getUnit()));
            valueModel.setChoices(values);
        }
    }

	/**
	 * A choice with a matching property is kept when the property's type equals STRINGS[2] and the
	 * unit supports its STRINGS[4] value. If the property's STRINGS[7] value contains STRINGS[3],
	 * the unit must also be extended. A choice without a property is kept only when it equals
	 * STRINGS[6] or isSpecialName accepts it.
	 */
	private List<LabeledOption> filterValues(HardwareUnit stuff) {
        List<LabeledOption> list = new ArrayList<LabeledOption>();
        for (LabeledOption<String> option : getChoices()) {
            String key = option.toString();
            BtsProperty property = propertyRegistry.findPropertyByName(key);
            if (property != null) {
                String type = property.getValue(STRINGS[5]);
                if (type != null) {
                    if (type.equals(STRINGS[2]) && stuff.supports(property.getValue(STRINGS[4]))) {
                    	if(!property.getValue(STRINGS[7]).contains(STRINGS[3]) || stuff.isExtended()){	
                    		list.add(option);
                    	}
                    }
                }
            }
            else {
                if (key.equals(STRINGS[6]) || isSpecialName(key)) {
                    list.add(option);
                }
            }
        }
        return list;
    }

    /**
     * Subclasses can widen the set of property-less names that filterValues keeps.
     */
    protected boolean isSpecialName(String name) {
        return name.equals(STRINGS[35]);
    }

	/**
	 * Clears the initialized flag of a settings object when its device enabled state disagrees
	 * with "no linked peer is enabled". Example: an enabled device with an enabled peer is
	 * cleared; a disabled device with no enabled peer is cleared; an enabled device without
	 * enabled peers keeps its flag.
	 */
	protected void resetFlags() {
		for (AntennaSettings settings : getSettingsList()) {
			if (settings.isInitialized()) {
				boolean alsEnabled = settings.getDevice().isEnabled();
				boolean allRhsOk = true;
				for (HardwareLink link : settings.getDevice().getLinks()) {
					for (HardwareDevice second : link.getDevices()) {
						if (!second.equals(settings.getDevice()) && second.isEnabled()) {
							allRhsOk = false;
						}
					}
				}
				// && binds tighter than ||, so this is an exclusive-or of the two conditions.
				if (alsEnabled && !allRhsOk || !alsEnabled && allRhsOk) {
					settings.setInitialized(false);
				}
			}
		}
	}


    /**
     * An antenna entry with option STRINGS[45] is labelled by its device type. A shared device,
     * when set, replaces that text.
     */
    protected String describeAssignment(Cell cell) {
        String device = "";
        if (cell instanceof AntennaEntry &&  STRINGS[45].equals(cell.getSelectedOption().toString())) {
            device = STRINGS[46].equals(((AntennaEntry)cell).getDeviceType())? getText(STRINGS[44]) : getText(STRINGS[43]);
        }

        if (cell.isShared() && cell.getSharedDevice() != null) {
        	device = cell.getSharedDevice().toString();
		}
        return device;
    }

    /**
     * For shared cells the mode is compared with the first shared choice, so getMode must not be
     * null for them.
     */
    protected String describeState(Cell stuff) {
        String status = stuff.isActive() ? getText(STRINGS[22]) : getText(STRINGS[20]);
        if (stuff.isShared()) {
        	status = stuff.getMode().equals(TMARETSettingsModel.getSharedChoice(1))? getText(STRINGS[21]) : getText(STRINGS[19]);
        }
        return status;
    }
	
	/**
	 * Unshared cells show their count document, or "" when it is empty. Shared cells show the port
	 * number of the shared device's unit instead.
	 */
	protected String describeCapacity (Cell stuff) {
		IntegerDocument doc = stuff.getCountDocument();
		String capacity = doc.isEmpty() ? "" : String.valueOf(doc.getValue()) + " " + getText(STRINGS[37]);
        if (stuff.isShared()) {
        	capacity = String.valueOf(stuff.getSharedDevice().getUnit().getPortNumber()) + " " + getText(STRINGS[36]);
        }
		return capacity;
    }

	/**
	 * Keeps only the STRINGS[32] properties whose STRINGS[31] attribute equals STRINGS[33],
	 * ignoring case. Properties without the attribute are skipped.
	 */
	public void initValidProperties() {
		// gather all applicable properties once, because these will be sifted repeatedly
		validProperties = new ArrayList<BtsProperty>();
		for (BtsProperty property : HWConfigurationModel.getBtsProperties().getProperties(STRINGS[32])) {
			String ref = property.getAttribute(STRINGS[31]);
			if (ref != null && ref.equalsIgnoreCase(STRINGS[33])) {
				validProperties.add(property);
			}
		}
	}
	
	/**
	 * Adds a two-column row of header and value to the given holder.
	 */
	protected void addRow(String header, String value, TreeRow stuff) {
        Vector<String> row = new Vector<String>();
        row.add(header);
        try {
            row.add(value);
        }
        catch (Exception ex) {
            row.add("");
        }
        stuff.addRow(row);
    }

	protected void initValueModel() {
		// The listener reads and writes the special entry of whichever settings is current at call
		// time, not at creation time.
		ValueListener valueListener = new ValueListener() {

			public Object getValue() {
				AntennaEntry entry = getCurrentSettings().findSpecialItem();
				return entry != null ? entry.getSelectedOption() : null;
			}

			public void setValue(Object value) {
				AntennaEntry entry = getCurrentSettings().findSpecialItem();
				if (entry != null) {
					// The empty choice or null clears both the option and the property. Otherwise
					// the property is looked up by the option's text and may be null.
					if (ChoiceOption.EMPTY_CHOICE.equals(value)||value==null) {
						entry.setSelectedOption((LabeledOption) null);
						entry.setProperty((BtsProperty) null);
					} else {
						LabeledOption<String> selected = (LabeledOption<String>) value; 
						BtsProperty property = propertyRegistry.findPropertyByName(selected.toString());
						entry.setSelectedOption(selected);
						entry.setProperty(property);
					}
					// The refresh runs only when the current settings has a special entry to
					// update.
					refreshAll();
				}
			}
		};
		valueModel = new ChoiceOption(valueListener, true);
		refreshValues();
	}

	/**
	 * Runs the subclass hooks, then fires with valueModel as the source.
	 */
	protected void refreshAll() {
		onRefresh();
		onValueChanged();
		fireChange(valueModel);
	}

	/**
	 * Does nothing until initDetailModel has created the model. Detail options are listed only
	 * when the current special entry has both a selection and detail options; otherwise the list
	 * is cleared.
	 */
	protected void refreshDetail() {
		if (detailModel != null) {
			if (getSettingsList() == null || getSettingsList().size() == 0) {
				return;
			}
			List<LabeledOption> details = new ArrayList<LabeledOption>();
			AntennaEntry entry = getCurrentSettings().findSpecialItem();
			if (entry != null && entry.getSelectedOption() != null && entry.getDetailOptions() != null) {
				details.addAll(entry.getDetailOptions());
			}
			detailModel.setChoices(details);
		}
	}
	
	/**
	 * Does nothing until initOptionModel has created the model or while the list is empty.
	 */
	protected void refreshOptions() {
		if (optionModel != null) {
			if (getSettingsList() == null || getSettingsList().size() == 0) {
				return;
			}
			
			optionModel.setChoices(buildOptions());
		}
	}
	
	/**
	 * False when the registry has no concurrent-mode model.
	 */
	public boolean supportsConcurrentMode(HardwareUnit stuff) {
		ConcurrentModeSettingsModel concurrent = (ConcurrentModeSettingsModel) 
			getModelRegistry().getModel(STRINGS[40]);
		return concurrent != null ? concurrent.isCellSelectable(stuff) : false;
	}

    // assembles the option list of the current settings from the keys supported by its device
    private List<LabeledOption<String>> buildOptions() {
        List<LabeledOption<String>> options = new ArrayList<LabeledOption<String>>();
        options.add(getCurrentSettings().getOptionByKey(""));
        options.add(getCurrentSettings().getOptionByKey(STRINGS[39]));
        String support = getCurrentSettings().getDevice().getUnit().getSupportedKeys();
        if (support != null) {
            for (String key : support.split("")) {
                options.add(getCurrentSettings().getOptionByKey(key));
            }
        }
        return options;
    }

	protected void initDetailModel() {
		ValueListener detailListener = new ALSModel$DetailListener(this);
		detailModel = new ChoiceOption(detailListener, true);
		refreshDetail();
	}

    /**
     * Unlike the other models, this one is built with the three-argument ChoiceOption constructor.
     */
    protected void initOptionModel() {
        ValueListener optionListener = new ALSModel$OptionListener(this);
        optionModel = new ChoiceOption(optionListener, true, null);
        refreshOptions();
    }

	/**
	 * The initialized flag decides whether refreshSelection picks the first choice or clears the
	 * selection.
	 */
	public void setEnabled(boolean value) {
		getCurrentSettings().setInitialized(value);
		refreshSelection();
		fireChange(getCurrentSettings());
	}

	/**
	 * An initialized settings object gets the first entry of the choice model; an uninitialized
	 * one, or an empty choice list, gets null.
	 */
	public void refreshSelection() {
		if (getSettingsList() != null && getSettingsList().size() > 0) {
            boolean enabled = getCurrentSettings().isInitialized();
            LabeledOption<String> first = null;
            if (getChoiceModel().getSize() > 0 && enabled) {
                first = (LabeledOption<String>) getChoiceModel().getElementAt(0);
            }
            getCurrentSettings().setCurrentOption(first);
		}
	}

	/**
	 * Removes the current detail entry, then rebuilds the detail and value lists that depend on
	 * it.
	 */
	public void resetCurrent() {
		AntennaSettings settings = getCurrentSettings();
		clearDetail(settings);
		refreshDetail();
		refreshValues();
		fireChange(settings);
	}

	/**
	 * Removes the special entry from the settings' items, detaches it and unregisters its
	 * hardware. Null settings or a missing entry is ignored.
	 */
	public void clearDetail(AntennaSettings settings) {
		if (settings != null) {
			AntennaEntry detail = settings.findSpecialItem();
			if (detail != null) {
				settings.getItems().remove(detail);
				detail.setDevice((HardwareDevice) null);
				detail.removeListener(this);
                hwModelService.getEditableSiteModel(AbstractSiteModel.class, STRINGS[28]).getHardwareRegistry().unregister(detail.getHardware());
			}
		}
	}

    /**
     * Returns null when getChoicesFor yields nothing, for example when a linked peer is enabled.
     */
    public LabeledOption<String> getFirstChoice(AntennaSettings settings) {
        List<LabeledOption<String>> choices = getChoicesFor(settings.getDevice());
        if (choices.isEmpty()) {
            return null;
        }
        return choices.get(0);
    }

	public ChoiceOption getValueModel() {
		return valueModel;
	}

	public ChoiceOption getDetailModel() {
		return detailModel;
	}
	
	public ChoiceOption getOptionModel() {
		return optionModel;
	}

	public ChoiceOption getChoiceModel() {
		return choiceModel;
	}

    // falls back to the option of a linked device's settings when nothing is selected
    public String getSelectedValue() {
        if (getCurrentSettings() == null) {
            return "";
        }
        HardwareDevice stuff = getCurrentSettings().getDevice();
        String value = getChoiceModel().getSelectedItem().toString();
        if ("".equals(value) && !stuff.isEnabled() && hasSingleChild(stuff)) {
            for (HardwareLink link : stuff.getLinks()) {
                AntennaSettings settings;
                settings = findSettingsByModel(link.getSource());
                LabeledOption<String> option = settings.getCurrentOption();
                value = option == null ? "" : option.toString();
            }
        }
        return value;
    }

	// true if no link of this device has more than one enabled device
    private boolean hasSingleChild(HardwareDevice parent) {
        for (HardwareLink link : parent.getLinks()) {
            int count = 0;
            for (HardwareDevice stuff : link.getDevices()) {
                if (stuff.isEnabled()) {
                    count += 1;
                }
                if (count > 1) {
                    return false;
                }
            }
        }
        return true;
    }

	/**
	 * Enabling creates a fresh entry for the current device; disabling removes it through
	 * resetCurrent.
	 */
	public void setCurrentEnabled(boolean enabled) {
		if (enabled) {
			addEntry(getCurrentSettings().getDevice(), null);
		} else {
			resetCurrent();
		}
	}
	
    /**
     * Builds and assigns the entry, gives it an empty default option and the property's
     * description, registers its hardware, fires the change, and only then listens to it. The
     * entry is returned so callers can set it up further.
     */
    public AntennaEntry addEntry(HardwareDevice stuff, BtsProperty property) {
        AntennaEntry detail = createEntry(stuff);
        siteModel.assign(detail, stuff);
        detail.setDefaultOption(new LabeledOption<String>("", ""));
        if (property != null) {
            detail.setDescription(property.getAttribute(STRINGS[29]));
        }
        hwModelService.getEditableSiteModel(AbstractSiteModel.class, STRINGS[30]).getHardwareRegistry().register(detail.getHardware());
        fireChange(detail);
        detail.addListener(this);
        return detail;
    }

    /**
     * Factory hook so subclasses can supply their own entry type.
     */
    protected AntennaEntry createEntry(HardwareDevice stuff) {
        return new AntennaEntry(stuff);
    }

    /**
     * Tells whether another initialized settings links to the current device.
     *
     * @return
     */
    public boolean isUsedElsewhere() {
        HardwareDevice thisStuff = getCurrentSettings().getDevice();
        for (AntennaSettings settings : getSettingsList()) {
            HardwareDevice stuff = settings.getDevice();
            boolean usable = settings.isInitialized();
            for (HardwareLink link : stuff.getLinks()) {
                if (usable && !stuff.equals(thisStuff) && link.getDevices().contains(thisStuff)) {
                    return true;
                }
            }
        }
        return false;
    }

	/**
	 * Sums the warnings and errors of each settings object's special entry; settings without one
	 * add nothing.
	 */
	public int countPendingTypes() {
		int count = 0;
		for (AntennaSettings settings : getSettingsList()) {
            Cell detail = settings.findSpecialItem();
			if (detail != null) {
				ValidationResult result = detail.getValidationResult();
				count += result.getWarningCount() + result.getErrorCount();
			}
		}
		return count;
	}

	/**
	 * Collects the devices of the LCR model.
	 */
	protected Set<HardwareDevice> loadLcrSites() {
		Set<HardwareDevice> local = new TreeSet<HardwareDevice>();
		LCRModel parentModel = (LCRModel) getModelRegistry().getModel(STRINGS[48]);
        if (parentModel != null) {
            local.addAll(parentModel.getDevices());
        }
		return local;
	}
	
	/**
	 * Overridable source of the devices that reconcileSettings matches against.
	 */
	public Set<HardwareDevice> getSites() {
		return loadLcrSites();
	}

	/**
	 * Reconcile the list of settings objects with the list of possible sites
	 */
	public void reconcileSettings() {
		Set<HardwareDevice> local = getSites();
		Set<String> remote = toNames(local);
		// make sure that no settings has an outdated device
		removeStaleSettings(remote);
		boolean added = false;
		// Iterates over a copy because removeSettings removes from antennaSettingsList.
		for (AntennaSettings settings : new ArrayList<AntennaSettings>(antennaSettingsList)) {
			if (isStale(settings, remote)) {
				removeSettings(settings);
			}
		}
		// update existing settings and create new ones as needed
		for (HardwareDevice entry : local) {
			boolean found = false;
			for (AntennaSettings settings : antennaSettingsList) {
				if (settings.getDevice().equals(entry)) {
					settings.setDevice(entry);
					found = true;
				}
			}
			if (!found) {
				AntennaSettings settings = createSettings(entry);
				settings.addListener(this);
                settings.getRttMeasurements().addListener(this);
				antennaSettingsList.add(settings);
				added = true;
				logger.debug(settings.toString() + STRINGS[23]);
			}
		}
		if (added) {
			Collections.sort(antennaSettingsList);
		}
		// Resets the selection and refreshes every model, so after a reconcile the first settings
		// object is always current.
		setSelectedIndex(0);
	}

	/**
	 * Only resets selectedIndex when any settings object is stale; the removal itself happens in
	 * reconcileSettings. The parameter holds device names.
	 */
	protected void removeStaleSettings(Set<String> local) {
        ArrayList<AntennaSettings> copy = new ArrayList<AntennaSettings>(antennaSettingsList);
        for (AntennaSettings settings : copy) {
			if (isStale(settings, local)) {
				selectedIndex = 0;
				break;
			}
		}
	}

    /**
     * Stale means the device has no unit, or its text is not among the given names; devices are
     * compared by toString.
     */
    protected boolean isStale(AntennaSettings settings, Set<String> remote) {
        return (settings.getDevice().getUnit() == null) || (settings.getDevice() != null && !remote.contains(settings
                                                                                                            .getDevice()
                                                                                                            .toString()));
    }

	/**
	 * Converts devices to their toString texts, the form isStale compares against.
	 */
	protected Set<String> toNames(Set<? extends HardwareDevice> local) {
		Set<String> remote = new HashSet<String>();
		for (HardwareDevice stuff : local) {
			remote.add(stuff.toString());
		}
		return remote;
	}

	/**
	 * Cast without a null check; callers use the result directly.
	 */
	private RETSettingsModel getRetSettings() {
		return (RETSettingsModel) getModelRegistry().getModel(STRINGS[15]);
	}
	
	/**
	 * Empty hook run by refreshAll before onValueChanged.
	 */
	public void onRefresh() {
        ;
    }

    public AISGMHASettingsModel getSiteModel() {
        return siteModel;
    }

	protected void onSelectionChanged() {
        ;
    }

	protected void onValueChanged() {
        ;
    }

	protected void onPostLoad() {
        ;
    }
	
	/**
	 * Collects devices that canUseHardware rejects, first from the site cells and then from the
	 * RET model's commissioning models. Duplicates are dropped, and the first-seen order is kept.
	 */
	public List<HardwareDevice> getAllSites() {
		List<HardwareDevice> allSites = new ArrayList<HardwareDevice>();
		for(Cell hw : siteModel.getCells()) {
			HardwareDevice ttd = hw.getDevice();
			if(ttd != null && !canUseHardware(ttd.getUnit())) {
				if(!allSites.contains(ttd))
					allSites.add(ttd);
			}		
		}
		
		RETSettingsModel retModel = (RETSettingsModel)getModelRegistry().getModel(STRINGS[72]);
		if(retModel != null ) {
			for(CommissioningModel model : retModel.getCommissioningModels() ) {
				HardwareDevice ttd =  model.getDevice();
				if(ttd != null && !canUseHardware(ttd.getUnit())) {
					if(!allSites.contains(ttd))
						allSites.add(ttd);
				}		
			}
		}
		
		return allSites;
	} 
	
}
