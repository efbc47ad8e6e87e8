/*
 * Keeps one AntennaSettings per antenna unit returned by the LCR model's getAntennas and exposes
 * them to the UI through a list model and four ChoiceModels, whose binding objects read and write
 * the settings at selectedIndex. The constructor registers this object as an observer of the LCR
 * model (only when online), the BTS settings model and the HW configuration model. update() then
 * re-syncs settingsList with the LCR antennas and drives the site plan model's update steps.
 * refresh() must run before selection changes, because it creates the choice models that
 * setSelectedIndex rebuilds. Commissioning tree nodes are built from the same state, and
 * subclasses supply settings creation and some nodes.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.BtsProperty2;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModelInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.ModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorLocator;
import com.nokia.em.bts.common.dialog.DialogCallback;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.AbstractCell;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.bts.common.hwmodel.HwConstants;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.bts.common.util.ui.ChoiceItem;
import com.nokia.em.poseidon.gui.treeview.TreeElement;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeNode3;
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
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Subclasses must supply createSettings, buildRootNode and buildLegacyNode. The hooks initHook,
 * onSettingsLoaded, afterLoad, onIndexChanged, onSelectionRefresh and addExtraRows do nothing here
 * and may be overridden.
 */
public abstract class ALSModel extends ALDSettingsModel implements Observer, DialogCallback {

    /**
     * Filled once by the static initializer, which passes each entry through decode and keeps its
     * position. The model ids, message keys, property names and choice labels used in this class
     * are read from it by index.
     */
    private static final String[] decodedStrings;
    
    /**
     * Assigned once in the static initializer from decode.
     */
    private static final String lookupKey;
    
	// settings for ALSs
    List<AntennaSettings> settingsList = new ArrayList<AntennaSettings>();
    // list model of the antenna settings
    private AntennaSectorHelper settingsListModel;
    // selected ALS index
	private int selectedIndex;
	// choice for ALS type column
	protected List<ChoiceItem<String>> choices;
    /**
     * Filled by loadProperties. buildChoices tests each entry's capability attribute against a
     * unit's capabilities.
     */
    protected List<BtsProperty2> btsProperties;

	// UI model and value holder for ALS attached sect column
	protected ChoiceModel primaryModel;
	// UI model and value holder for ALS type column
	protected ChoiceModel secondaryModel;
	
    // UI model and value holder for ALS connected to column
	private ChoiceModel targetModel;
	// UI model and value holder for ALS unit column
	private ChoiceModel unitModel;

	// associated sitePlanModel
	private AISGMHASettingsModel sitePlanModel;

    /**
     * The primary, secondary, target and unit choice models are not created here; refresh()
     * creates them. The BTS settings model and the HW configuration model are dereferenced without
     * a null check, so both must already be registered in getModels().
     */
    public ALSModel(AISGMHASettingsModel sitePlanModel, CommissioningModel4 commissioningModel, ModelFactory modelFactory, ModelInitializer initializer) {
		super(commissioningModel, modelFactory, initializer);
		// The LCR model is observed only when online and only if it exists. Offline, update() is
		// reached from the other observed models instead.
		if (!ConnectionInfo.isOffline()) {
			BaseModel lcrModel = getModels().getModel(decodedStrings[51]);
			if (lcrModel != null) {
			    lcrModel.addObserver(this);
			}
		}
		BaseModel btsModel = getModels().getModel(decodedStrings[50]);
		btsModel.addObserver(this);
    	BaseModel hwModel = getModels().getModel(decodedStrings[49]);
    	hwModel.addObserver(this);

        this.sitePlanModel = sitePlanModel;
        initSettingsListModel();
		this.selectedIndex = 0;
		// initChoices runs after sitePlanModel is assigned, so an overriding initHook can already
		// use it.
		initChoices();
		loadProperties();
    }
	
    private void initSettingsListModel() {
		 settingsListModel = new SettingsListBinding(this);
	}


	/**
	 * Wires this model as listener on every settings object and its RTT measurements, then pushes
	 * settingsList into the list model. It then builds the four choice models, starts observing
	 * the model at index 40, and finally runs the onSettingsLoaded hook. If it is called again,
	 * fresh ChoiceModel instances replace the previous ones.
	 */
	@Override
	public void refresh() {
	    for (AntennaSettings antennaSettings : settingsList) {
            antennaSettings.addChangeListener(this);
            antennaSettings.getRttMeasurements().addListener(this);
        }
	    
		AISGMHASettingsModel aisgModel = sitePlanModel;
		
		aisgModel.refreshDevices();
		settingsListModel.setItems(settingsList);
 
		// refreshTargetModel and refreshUnitModel return early while their model is null, but
		// refreshPrimaryModel and refreshSecondaryModel do not check. Their models must therefore
		// exist before setSelectedIndex runs.
		initPrimaryModel();
		getModels().getModel(decodedStrings[40]).addObserver(this);
        initSecondaryModel();
	    initTargetModel();
	    initUnitModel();
	    
	    onSettingsLoaded();
        setChanged();
	}
	
	/**
	 * For each site plan cell that has an antenna, looks for settings with the same hardware index
	 * and a real selection. It resets the first match to the default option key. Cells without an
	 * antenna, or with no matching settings, are left alone.
	 */
	private void refreshAntennaDevices() {
        for (final CellSettings cellSettings : sitePlanModel.getCellSettings()) {
            final HardwareUnit connectedAntenna = cellSettings.getAntenna();
            if (connectedAntenna != null && hasSettingsFor(connectedAntenna)
                    && findSettingsFor(connectedAntenna) != null) {
                final AntennaSettings settings = findSettingsFor(connectedAntenna);
                settings.selectOption(AntennaSettings.getDefaultKey());
            }
        }
    }
	

	/**
	 * A settings object's unlinking only happens if at least one of its linked cells has a
	 * detected unit. In that case every undetected cell is unlinked: its antenna is cleared, it is
	 * no longer listened to, its unit is removed from the editable site model's device list, and a
	 * change is announced. Example: links A (detected) and B (undetected) remove B. Links B and C,
	 * both undetected, keep both.
	 */
	public void removeOrphanedDevices() {
	    for (final AntennaSettings antennaSettings : settingsList) {
            boolean found = false;

            for (final CellSettings conn : antennaSettings.getLinkedSettings()) {
                if (conn.getUnit().isDetected()) {
                    found = true;
                }
            }

            if (found) {
                for (final CellSettings conn : antennaSettings.getLinkedSettings()) {
                    if (!conn.getUnit().isDetected()) {
                        antennaSettings.removeLinkedSettings(conn);
                        conn.setAntenna((HardwareUnit) null);
                        conn.removeChangeListener(this);
                        hwModelService.getEditableSiteModel(AbstractSiteModel.class, decodedStrings[37])
                                .getDeviceList().removeDevice(conn.getUnit());
                        notifyChange(conn);
                    }
                }
            }
        }
	}
	
	/**
	 * modelId is ignored; the validator registered for ALSModel.class is always returned.
	 */
	@Override
	protected ModelValidator createValidator(final String modelId) {
		return ValidatorLocator.getInstance().validatorFor(ALSModel.class);
	}
	
	/**
	 * Site plan cells come first, then each settings object's cells in order. Duplicates are
	 * skipped by contains, which uses equals. The list is rebuilt on each call.
	 */
	public List<CellSettings> getAllDevices() {		
		final List<CellSettings> result = new ArrayList<CellSettings>();

		result.addAll(sitePlanModel.getCellSettings());

		if (getSettingsList() == null) {
            return result;
        }
		
		for (final AntennaSettings antennaSettings : getSettingsList()) {
			for (final CellSettings settings : antennaSettings.getAllSettings()) {
				if (!result.contains(settings)) {
					result.add(settings);
				}
			}
		}
		
		
		return result;
	}
	
	/**
	 * Adds the site plan device count to getItemCount, which sums errors and warnings. Example: 3
	 * devices plus settings with 1 error and 2 warnings give 6.
	 */
	@Override
	public int getTotalCount() {
		return sitePlanModel.getDeviceCount() + getItemCount();
	}
	

	/**
     * Returns the list of ALS choices.
     * @return choices for ALS type.
     */
    public List<ChoiceItem<String>> getChoices() {
		return choices;
	}

	/**
     * Builds list of choices for ALS dropdown list
     * from a fixed entry and the property names.
     */
    protected void initChoices() {
        // A LinkedList keeps insertion order. The fixed entry comes first, then anything initHook
        // appends to choices, then the property names in collectPropertyNames order.
        choices = new LinkedList<ChoiceItem<String>>();

        // fixed entry first
        choices.add(new ChoiceItem<String>(decodedStrings[34], decodedStrings[33]));
        
        initHook();

		// add property names
		final Set<String> sortedNames = collectPropertyNames();
		for (final String name : sortedNames) {
			choices.add(new ChoiceItem<String>(name, name));
		}
		
	}
    
	protected void initHook() {
	}

    /**
     * Each name joins two property values. Names without the marker at index 8 go to the first
     * group. Names with it but without the marker at index 7 go to the second group, and names
     * with both markers are dropped. Each TreeSet sorts and deduplicates its group, and the
     * LinkedHashSet keeps the first group ahead of the second. Example: "b" and "a" in group one
     * and "c" in group two give a, b, c.
     */
    protected Set<String> collectPropertyNames() {
        final Set<String> sortedNames = new LinkedHashSet<String>();
        final Set<String> firstGroupNames = new TreeSet<String>();
        final Set<String> secondGroupNames = new TreeSet<String>();
		for (final BtsProperty2 property : HWConfigurationModel.pointMap().getProperties(HwConstants.ALS_PROPERTY_GROUP)) {
            final String pn = property.getValue(decodedStrings[6]) + property.getValue(decodedStrings[9]);
            if (!pn.contains(decodedStrings[8])) {
                firstGroupNames.add(pn);
            } else if (!pn.contains(decodedStrings[7])) {
                secondGroupNames.add(pn);                
            }
		}
        
        sortedNames.addAll(firstGroupNames);
        sortedNames.addAll(secondGroupNames);
        return sortedNames;
    }
    
    
	/**
	 * Takes the first choice whose value equals the argument. If nothing matches, including a null
	 * argument, the fallback item built from strings 4 and 5 is assigned instead.
	 */
	public void selectChoice(final String choice, final CellSettings settings) {
	    ChoiceItem<String> result =  new ChoiceItem<String>(decodedStrings[4], decodedStrings[5]);
		for (final ChoiceItem<String> item : this.choices) {
			if (item.getValue().equals(choice)) {
				result = item;
				break;
			}
		}
		settings.setAlsType(result);
	}
	
	/**
	 * Adds each settings object's error and warning counts. Each count comes from a separate
	 * validate() call, so every settings object is validated twice. A null list gives 0.
	 */
	public int getItemCount() {
		int total = 0;
		if (this.settingsList != null) {
			for (final AntennaSettings antennaSettings : this.settingsList) {
				total += antennaSettings.validate().getErrorCount() + antennaSettings.validate().getWarningCount();
			}
		}
		return total;
	}

	/*
	 * Returns currently selected AntennaSettings object
	 */
	public AntennaSettings getSelectedSettings() {
		// No range check is made: an empty list or an out-of-range index makes the list's get
		// throw instead of returning null.
		return this.settingsList.get(this.selectedIndex);
	}
	
	/**
	 * Only linked cells whose unit is detected are inspected. The result is true as soon as one
	 * has either of the two categories at indexes 35 and 36.
	 */
	public boolean hasSpecialType() {
	    for (final CellSettings cellSettings : getSelectedSettings().getLinkedSettings()) {
    	    if (!cellSettings.getUnit().isDetected()) {
    	        continue;
    	    }
            if (decodedStrings[35].equals(cellSettings.getCategory())) {
                return true;
            }
            if (decodedStrings[36].equals(cellSettings.getCategory())) {
                return true;
            }
    	}
	    
	    return false;
	}
	
	/**
	 * Cells without an ALS type are skipped. The result is true when a cell's type value is one of
	 * strings 59 and 61 and its category equals string 60.
	 */
	public boolean hasFlaggedDevice() {
	    for (final CellSettings cellSettings : getSelectedSettings().getLinkedSettings()) {
	        final ChoiceItem<String> concurrentMode = cellSettings.getAlsType();
	        if (concurrentMode == null) {
	            continue;
	        }
	        if (!decodedStrings[59].equals(concurrentMode.getValue()) && !decodedStrings[61].equals(concurrentMode.getValue())) {
	            continue;
	        }
	        if (decodedStrings[60].equals(cellSettings.getCategory())) {
	            return true;
	        }
	    }
	    return false;
	}


	/**
	 * The command argument is not used. For the LCR, BTS settings and HW configuration models,
	 * settingsList is first re-synced with the LCR antennas, then the site plan reacts, refreshes
	 * its models, and the selected device is announced. For the concurrent-mode model, settings
	 * whose unit info isAvailable rejects are detached, cleared and hidden.
	 */
	@Override
	public void update(final Observable observable, final Object command) {		
		if (observable instanceof LCRModel || observable instanceof BTSSettingsModel || observable instanceof HWConfigurationModel) {

			syncWithLcrModel();
			AISGMHASettingsModel sitePlan = getSitePlanModel();
			sitePlan.onModelChanged(observable);

			// These steps are skipped when the site plan has no cells. Antenna options are reset
			// after cells and connections are updated and before choices and validation are
			// recomputed.
			if (sitePlanModel.getCellSettings() != null && sitePlanModel.getCellSettings().size() > 0) {
                sitePlanModel.updateCells();
                sitePlanModel.updateConnections();
                refreshAntennaDevices();
                sitePlanModel.updateChoices();
                sitePlanModel.updateValidation();
            }
			sitePlan.refreshModels();

			notifyChange(getSitePlanModel().getSelectedDevice());
		}
		else if (observable instanceof ConcurrentModeSettingsModel) {
		    for (final AntennaSettings antennaSettings : getSettingsList()) {
		        // check if available
		        if (!isAvailable(antennaSettings.getHardwareModel().getUnitInfo())) {
		            detachDevice(antennaSettings);
		            // The target and secondary views are rebuilt only when the detached settings
		            // is the selected one and it still has a typed cell.
		            if (antennaSettings.equals(getSelectedSettings())) {
		                if (antennaSettings.getFirstTypedSettings() != null)  {
		                    refreshTargetModel();
		                    refreshSecondaryModel();
		                    notifyChange(antennaSettings.getFirstTypedSettings());
		                }
		            }
                    antennaSettings.getSecondaryDocument().clear();
                    antennaSettings.getPrimaryDocument().clear();
                    antennaSettings.setVisible(false);
                }
            }
		}

		// This runs only for the LCR model, and after syncWithLcrModel, so it works on the freshly
		// synced list.
		if (observable instanceof LCRModel) {
		    clearInvalidSettings();
		}

		
		setChanged();

	}
	
	
	/**
	 * Matches on the hardware index, not on equals, and also requires hasRealSelection. It uses
	 * the same test as findSettingsFor.
	 */
	public boolean hasSettingsFor(final HardwareUnit connectedAntenna) {
	    for (final AntennaSettings antennaSettings : settingsList) {
            if (antennaSettings.getHardwareModel().getIndex() == connectedAntenna.getIndex() && antennaSettings.hasRealSelection()) {
                return true;
            }
        }
	    
	    return false;
	}
	
	
	   /**
	    * Returns the first settings object passing the same index-and-selection test as
	    * hasSettingsFor, or null if none does.
	    */
	   private AntennaSettings findSettingsFor(final HardwareUnit connectedAntenna) {
	        for (final AntennaSettings antennaSettings : settingsList) {
	            if (antennaSettings.getHardwareModel().getIndex() == connectedAntenna.getIndex() && antennaSettings.hasRealSelection()) {
	                return antennaSettings;
	            }
	        }
	        return null;
	    }
	
   
    /**
     * Matches by equals on the hardware model and returns null when there is no match.
     * getSelectedValue dereferences the result directly.
     */
    private AntennaSettings findSettingsByDevice(HardwareUnit device) {
        for (AntennaSettings antennaSettings : getSettingsList()) {
            if (device.equals(antennaSettings.getHardwareModel())) {
                return antennaSettings;
            }
        }
        return null;
    }

    /**
     * Detaches the first typed cell and drops both listeners before removing the entry.
     * syncWithLcrModel calls this while iterating a copy of the list.
     */
    protected void removeSettings(final AntennaSettings settings) {
		detachDevice(settings);
		logger.debug(decodedStrings[12]);
		settings.removeChangeListener(this);
		settings.getRttMeasurements().removeListener(this);
		settingsList.remove(settings);
	}

    protected abstract AntennaSettings createSettings(HardwareUnit unit);

	
	/**
	 * Returns the field itself, so callers see later additions and removals.
	 */
	public List<? extends AntennaSettings> getSettingsList() {
		return this.settingsList;
	}
	
	/**
	 * Replaces the list without moving listeners or adjusting selectedIndex.
	 */
	public void setSettingsList(List<AntennaSettings> settings) {
        this.settingsList = settings;
    }

	/*
	 * Obtains list model of the antenna settings
	 */
	public AntennaSectorHelper getListModel() {
	    // In simple view, entries whose hardware model is inactive are pruned from the list model
	    // before it is returned.
	    if (ComponentFactory.isSimpleView()) {
	        return syncListModel();
	    }
	    
		return settingsListModel;
	}
	
	/**
	 * Walks the list model by position and removes each entry that isSupported rejects, meaning
	 * its hardware model is inactive.
	 */
	private AntennaSectorHelper syncListModel() {
	    for (int index = 0; index < settingsListModel.getSize(); index++) {
	        final AntennaSettings settings = (AntennaSettings) settingsListModel.getElementAt(index);
	        if (!isSupported(settings)) {
	            settingsListModel.removeItemAt(index);
	        }
	    }
	    return settingsListModel;
	}


	/*
	 * Returns index of currently selected AntennaSettings object
	 */
	public int getSelectedIndex() {
		return this.selectedIndex;
	}
	
	/*
	 * Sets selected index for currently selected AntennaSettings object
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		refreshPrimaryModel();
		refreshSecondaryModel();
		refreshUnitModel();
		refreshTargetModel();
		updateSelectionState();
		onIndexChanged();
		onSelectionRefresh();
		notifyChange(Integer.valueOf(this.selectedIndex));
	}


    @Override
    public void refreshView() {
    }



    /**
     * Target choices depend on the first typed cell's ALS type, so they are rebuilt before the
     * change is announced.
     */
    @Override
    public void onValueChanged(final Object value) {  
        refreshTargetModel();
        notifyChange(value);
        setChanged();
    }


    /**
     * Builds one root holding a node per settings object and then the device tree, and returns it
     * as a one-element list.
     */
    @Override
    public List<TreeElement> buildTreeNodes(CommissionContext context) {
        final TreeNode3 root = new TreeNode3(messages.getText(decodedStrings[62]), true, 1, null);

        for (final AntennaSettings settings : settingsList) {
            final TreeElement node3 = buildSettingsNode(settings);
            // Only a null child array is filtered here, so an empty array still gets added.
            // buildDeviceTree additionally checks the length.
            if (node3.getChildren() != null) {
                root.addChild(node3);
            }
        }

        final TreeElement devicesElement = buildDeviceTree();
        if (devicesElement.getChildren() != null) {
            root.addChild(devicesElement);
        }

        final List<TreeElement> results = new ArrayList<TreeElement>();
        results.add(root);
        return results;
    }


    protected abstract TreeElement buildRootNode(AntennaSettings settings);


    /**
     * The node is labelled with the hardware model's text. Simple view adds only the common node.
     * Otherwise the root, RET, tilt and common nodes are added, each only when it is non-null.
     */
    protected TreeElement buildSettingsNode(AntennaSettings settings) {
        final TreeNode3 settingsNode = new TreeNode3(settings.getHardwareModel().toString(), true, 1, null);
        if (ComponentFactory.isSimpleView()) {
        	addExtraChildren(settings, settingsNode);
        	return settingsNode;
        }
        addSettingsChildren(settings, settingsNode);
        return settingsNode;
    }
    
	protected void addSettingsChildren(AntennaSettings settings, TreeElement devicesElement) {
        TreeElement node = buildRootNode(settings);
        if (node != null) {
            devicesElement.addChild(node);
        }
        
        node = getRetModel().buildRetNode(settings);
        if (node != null) {
            devicesElement.addChild(node);
        }
        
        node = getRetModel().buildTiltNode(settings);
        if (node != null) {
            devicesElement.addChild(node);
        }

        node = buildCommonNode(settings);
        if (node != null) {
            devicesElement.addChild(node);
        }
    }


    protected void addExtraChildren(AntennaSettings settings, TreeElement settingsNode) {
        TreeElement node = buildCommonNode(settings);
        if (node != null) {
            settingsNode.addChild(node);
        }
    }
 
    /**
     * Simple view yields the properties table; otherwise the subclass's legacy node is used.
     */
    protected TreeElement buildCommonNode(AntennaSettings settings) {
        if (ComponentFactory.isSimpleView()) {
            return buildPropertiesNode(settings);
        }
        return buildLegacyNode(settings);
    }
    
    /**
     * The secondary and primary rows appear only for configurable hardware, and empty documents
     * show as "". The outer node is returned even when the table is empty.
     */
    protected TreeElement buildPropertiesNode(AntennaSettings settings) {
        final TreeElement settingsElement = new TreeNode3(messages.getText(decodedStrings[70]), true, 1, null);
        final TreeNode2 settingsRoot = new TreeNode2(true, false);
        if (settings.getHardwareModel().isConfigurable()) {
            final String secondaryDecValue = settings.getSecondaryDocument().isEmpty() ? ""
                    : String.valueOf(settings.getSecondaryDocument().getValue());
            final String primaryDecValue = settings.getPrimaryDocument().isEmpty() ? ""
                    : String.valueOf(settings.getPrimaryDocument().getValue());
            addRow(messages.getText(decodedStrings[69]), secondaryDecValue, settingsRoot);
            addRow(messages.getText(decodedStrings[71]), primaryDecValue, settingsRoot);
        }
        settingsElement.addChild(settingsRoot);  
        return settingsElement;
    }
    
    protected abstract TreeElement buildLegacyNode(AntennaSettings settings);

    /**
     * For each enabled device whose category equals string 25, builds a table of label/value rows.
     * The capacity row appears only for non-passive units, and subclass rows come last. The device
     * group is attached only if it received a child. The RET devices and summary nodes are
     * appended when non-null.
     */
    protected TreeElement buildDeviceTree() {
        final TreeElement treeRoot = new TreeNode3(messages.getText(decodedStrings[21]), true, 1, null);
        TreeElement devicesElement = new TreeNode3(messages.getText(decodedStrings[18]), true, 1, null);

        for (final CellSettings cellSettings : getAllDevices()) {
            if (!cellSettings.isEnabled()) {
                continue;
            }
            if (!decodedStrings[25].equals(cellSettings.getCategory())) {
                continue;
            }

            final TreeNode2 settingsRoot = new TreeNode2(true, false);

            Vector<String> row = new Vector<String>();
            row.add(messages.getText(decodedStrings[17]));
            row.add(cellSettings.getUnit().getName() + " " + cellSettings.getIdentifier());
            settingsRoot.addRow(row);

            row = new Vector<String>();
            row.add(messages.getText(decodedStrings[13]));
            row.add(cellSettings.getAlsType().toString());
            settingsRoot.addRow(row);

            final HardwareUnit antenna = cellSettings.getAntenna();
            if (antenna != null) {
                row = new Vector<String>();
                row.add(messages.getText(decodedStrings[19]));
                row.add(antenna.toString());
                settingsRoot.addRow(row);
            }

            row = new Vector<String>();
            row.add(messages.getText(decodedStrings[26]));
            row.add(cellSettings.getConnectionType() != null ? cellSettings.getConnectionType().toString() : "");
            settingsRoot.addRow(row);

            row = new Vector<String>();
            row.add(messages.getText(decodedStrings[15]));
            // The symbols start from the default locale but use '.' as decimal separator, so the
            // attenuation always prints with a dot. For example, 2.5 stays "2.5" even where the
            // locale writes a comma.
            final DecimalFormatSymbols dfs = new DecimalFormatSymbols();
            dfs.setDecimalSeparator('.');
            final DecimalFormat dc = new DecimalFormat(decodedStrings[28], dfs);
            final String attenuationValue = dc.format(cellSettings.getAttenuation().getValue()) + " " + messages.getText(decodedStrings[29]);
            row.add(attenuationValue);
            settingsRoot.addRow(row);

            row = new Vector<String>();
            row.add(messages.getText(decodedStrings[20]));
            row.add(String.valueOf(cellSettings.getDelay().getValue()));
            settingsRoot.addRow(row);

            row = new Vector<String>();
            row.add(messages.getText(decodedStrings[14]));
            row.add(String.valueOf(cellSettings.getGain().getValue()));
            settingsRoot.addRow(row);

            row = new Vector<String>();
            row.add(messages.getText(decodedStrings[22]));
            row.add(cellSettings.isOptionSet() ? messages.getText(decodedStrings[16]) : messages.getText(decodedStrings[23]));
            settingsRoot.addRow(row);

            row = new Vector<String>();
            row.add(messages.getText(decodedStrings[24]));
            row.add(describeType(cellSettings));
            settingsRoot.addRow(row);

            if (!cellSettings.getUnit().isPassive()) {
                row = new Vector<String>();
                row.add(messages.getText(decodedStrings[27]));
                row.add(describeCapacity(cellSettings));
                settingsRoot.addRow(row);
            }

            addExtraRows(settingsRoot, cellSettings);
            
            devicesElement.addChild(settingsRoot);
            populateTree(devicesElement, settingsRoot, cellSettings.getUnit());

        }
        if (devicesElement.getChildren() != null && devicesElement.getChildren().length > 0) {
            treeRoot.addChild(devicesElement);
        }
        devicesElement = getRetModel().buildDevicesNode();
        if (devicesElement != null) {
            treeRoot.addChild(devicesElement);
        }
        devicesElement = getRetModel().buildSummaryNode();
        if (devicesElement != null) {
            treeRoot.addChild(devicesElement);
        }
        return treeRoot;
    }

	/**
	 * Runs after the standard rows of each device and before the device node is added to the tree.
	 */
	protected void addExtraRows(TreeNode2 settingsRoot, CellSettings cellSettings) {
		
	}

    /**
     * Shows an empty document as "", otherwise the text of its value; the overload below does the
     * same for IntegerDocument.
     */
    protected static String documentValue(final DecimalDocument document) {
        return document.isEmpty() ? "" : String.valueOf(document.getValue());
    }
    
    protected static String documentValue(final IntegerDocument document) {
        return document.isEmpty() ? "" : String.valueOf(document.getValue());
    }
    
	/**
	 * Keeps settings whose hardware is configurable and active and whose settings are valid.
	 * Positions come from indexOf, so with two equal entries the first position is reported twice.
	 * Example: [A ok, B inactive, C ok] gives [0, 2].
	 */
	public List<Integer> getActiveIndices() {
	    final List<Integer> result = new ArrayList<Integer>();
	    for (final AntennaSettings settings : settingsList) {
	        if (settings.getHardwareModel().isConfigurable() && isSupported(settings) && settings.isValid()) {
	            result.add(settingsList.indexOf(settings));
	        }
	    }
	    return result;
	}
	
	/**
	 * Lists the positions of settings whose RTT measurements are not complete, using indexOf as in
	 * getActiveIndices.
	 */
	public List<Integer> getPendingIndices() {
	    final List<Integer> result = new ArrayList<Integer>();
	    for (final AntennaSettings settings : settingsList) {
	        if (!settings.getRttMeasurements().isComplete()) {
	            result.add(settingsList.indexOf(settings));
	        }
	    }
	    return result;
	}

	
	/**
	 * The test depends only on whether the hardware model is active.
	 */
	private boolean isSupported(final AntennaSettings settings) {
	    return settings.getHardwareModel().isActive();
	}
	

    /**
     * The result is true when any site plan cell's antenna equals this settings object's hardware
     * model.
     */
    public boolean isAttachedToSite(AntennaSettings settings) {
        for (CellSettings connected : sitePlanModel.getCellSettings()) {
            if (settings.getHardwareModel().equals(connected.getAntenna())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The unit must be commissionable. Labels 30 and 31 then always apply. Any other label applies
     * only if findProperty resolves it and the unit info supports that property's value at key 32.
     */
    public boolean isPropertyApplicable(String label, HardwareUnit unit) {
        BtsProperty2 property = findProperty(label);
        return unit.isCommissionable() && (decodedStrings[30].equals(label)
                || decodedStrings[31].equals(label) || (property != null && unit.getUnitInfo().supports(
                property.getValue(decodedStrings[32]))));
    }

    /**
     * The result is true if any choice that buildChoices offers for this hardware has a value
     * equal to the selected type. No choices means false.
     */
    public boolean hasMatchingChoice(AntennaSettings settings) {
        boolean result = false;
        for (ChoiceItem<String> choice : buildChoices(settings.getHardwareModel())) {
            String choiceLabel = choice.getValue();
            if (choiceLabel != null && choiceLabel.equals(settings.getSelectedType())) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Choices are offered only when the unit itself is active and no other unit in any of its
     * cells is active. Each property's capability attribute is parsed with Integer.parseInt, which
     * throws on text that is not a number. The attribute is then looked up by binary search, so
     * the capability array must be sorted ascending. Example: capabilities {2,5,9} accept
     * capability 5 and reject 4.
     */
    protected List<ChoiceItem<String>> buildChoices(HardwareUnit hardwareModel) {
        List<ChoiceItem<String>> result = new ArrayList<ChoiceItem<String>>();

        final boolean arr = hardwareModel.isActive();
        boolean carr = true;
        for (AbstractCell cell : hardwareModel.getCells()) {
            for (HardwareUnit unit : cell.getUnits()) {
                if (!unit.equals(hardwareModel) && unit.isActive()) {
                    carr = false;
                }
            }
        }
        
        if (arr && carr) {
            for (BtsProperty2 property : btsProperties) {
                int capability = Integer.parseInt(property.getAttribute(decodedStrings[11]));
                if (Arrays.binarySearch(hardwareModel.getUnitInfo().getCapabilities(), capability) >= 0) {
                    result.add(new ChoiceItem<String>(property.getKey(), property.getLabel()
                            + property.getLabelSuffix()));
                }
            }
        }
        
        return result;
    }
    

    /**
     * Binds the primary model to the selected settings through PrimaryBinding and fills its
     * choices at once.
     */
    protected void initPrimaryModel() {
        primaryModel = new ChoiceModel(new PrimaryBinding(this), true);
        refreshPrimaryModel();
    }

    /**
     * A null or empty list leaves the previous choices in place.
     */
    protected void refreshPrimaryModel() {
        if (getSettingsList() == null || getSettingsList().size() <= 0) {
            return;
        }

        final List<ChoiceItem<String>> availableChoices = buildPrimaryChoices();
        primaryModel.setChoices(availableChoices);

    }
    
    private List<ChoiceItem<String>> buildPrimaryChoices() {
        return buildChoices(getSelectedSettings().getHardwareModel());
    }
    
    /**
     * ChoiceModel.NONE is always first, so the secondary type can be cleared. The filtered type
     * choices follow.
     */
    protected void refreshSecondaryModel() {
        if (getSettingsList() == null || getSettingsList().size() <= 0) {
            return;
        }
        
        final List<Object> availableChoices = new ArrayList<Object>();
        availableChoices.add(ChoiceModel.NONE);
        availableChoices.addAll(filterChoices(getSelectedSettings().getHardwareModel().getUnitInfo()));
        secondaryModel.setChoices(availableChoices);
    }
    
    /**
     * A choice whose label resolves to a property is kept when all of these hold: the property's
     * value 55 equals string 56, the unit supports value 54, and either value 52 lacks marker 57
     * or the unit has extended mode. A choice with no property is kept only when its label is
     * string 53 or isExtraChoice accepts it.
     */
    private List<ChoiceItem> filterChoices(final HwUnit2 unit) {
        final List<ChoiceItem> availableChoices = new ArrayList<ChoiceItem>();
        
        for (final ChoiceItem choiceItem : getChoices()) {
            final String choiceLabel = choiceItem.toString();
            final BtsProperty2 property = findProperty(choiceLabel);
            if (property != null) {
                final String antennaType = property.getValue(decodedStrings[55]);
                if (antennaType != null && antennaType.equals(decodedStrings[56])) {
                    if (unit.supports(property.getValue(decodedStrings[54]))
                            && (!property.getValue(decodedStrings[52]).contains(decodedStrings[57]) 
                                    || unit.hasExtendedMode())) {
                        availableChoices.add(choiceItem);
                    }
                }
            } else if (choiceLabel.equals(decodedStrings[53])
                    || isExtraChoice(choiceLabel)) {
                availableChoices.add(choiceItem);
            }
        }

        return availableChoices;
    }

    /**
     * Subclasses can accept more labels here; this version accepts only string 10.
     */
    protected boolean isExtraChoice(final String choiceLabel) {
        return choiceLabel.equals(decodedStrings[10]);
    }
    
    /**
     * A visible settings object is hidden when exactly one of two things holds: its own unit is
     * active, or no other unit in its cells is active. Example: own unit active while a neighbour
     * is active gives hidden; own unit inactive with no active neighbour also gives hidden.
     * Nothing here makes hidden settings visible again.
     */
    protected void clearInvalidSettings() {
        final List<? extends AntennaSettings> settings = getSettingsList();

        for (final AntennaSettings antennaSettings : settings) {
            if (!antennaSettings.isVisible()) {
                continue;
            }
            boolean arr = false;
            boolean carr = true;

            HardwareUnit hardwareModel = antennaSettings.getHardwareModel();

            arr = hardwareModel.isActive();
            for (AbstractCell cell : hardwareModel.getCells()) {
                for (HardwareUnit unit : cell.getUnits()) {
                    if (!unit.equals(hardwareModel) && unit.isActive()) {
                        carr = false;
                    }
                }
            }

            if ((arr && !carr) || (!arr && carr)) {
                antennaSettings.setVisible(false);
            }
        }
    }

    /**
     * For a CounterMenuAction whose type text equals string 41, one of two messages is chosen by
     * radio mode. An external unit, when present, overrides that with its own text. Otherwise the
     * result is "".
     */
    protected String describeEntry(CellSettings settings) {
        String value = "";
        
        if (settings instanceof CounterMenuAction) {
            String mode = settings.getAlsType().toString();

            if (decodedStrings[41].equals(mode)) {
                String radioMode = ((CounterMenuAction) settings).getRadioMode();
                value = decodedStrings[43].equals(radioMode) ? 
                        messages.getText(decodedStrings[44]) : messages.getText(decodedStrings[42]);
            }
        }
        
        if (settings.isExternal() && settings.getExternalUnit() != null) {
            value = settings.getExternalUnit().toString();
        }

        return value;
    }
	
	/**
	 * Starts from message 0 and switches to message 3 for direct connections. External connections
	 * are checked last, so they override direct: connection type 1 gives message 2, any other type
	 * gives message 1.
	 */
	protected String describeType(final CellSettings settings) {
        String connectionType = messages.getText(decodedStrings[0]);
        if (settings.isDirect()) {
            connectionType = messages.getText(decodedStrings[3]);
        }

        if (settings.isExternal()) {
            connectionType = settings.getConnectionType().equals(
                    TMARETSettingsModel.type2ConnectionType(1)) ? messages
                    .getText(decodedStrings[2]) : messages.getText(decodedStrings[1]);
        }

        return connectionType;
    }

	/**
	 * Uses the capacity document plus a unit text, or "" when the document is empty. External
	 * cells replace this with the external unit's capacity and a different unit text.
	 */
	protected String describeCapacity(final CellSettings cellSettings) {
        String capacity = "";
        final IntegerDocument capacityDocument = cellSettings.getCapacityDocument();
        capacity = capacityDocument.isEmpty() ? "" : String.valueOf(capacityDocument
                .getValue())
                + " " + messages.getText(decodedStrings[65]);
        if (cellSettings.isExternal()) {
            capacity = String.valueOf(cellSettings.getExternalUnit().getUnitInfo().getCapacity())
                    + " " + messages.getText(decodedStrings[64]);
        }

        return capacity;
    }

    /**
     * Rebuilds the list on each call. It keeps properties of group 47 whose attribute 45 equals
     * string 46, ignoring case; a missing attribute excludes the property.
     */
    public void loadProperties() {
        btsProperties = new ArrayList<BtsProperty2>();
        for (BtsProperty2 property : HWConfigurationModel.pointMap().getProperties(decodedStrings[47])) {
            String arr =  property.getAttribute(decodedStrings[45]);
            if (arr != null && arr.equalsIgnoreCase(decodedStrings[46])) {
                btsProperties.add(property);
            }
        }            
    }

    /**
     * Appends a two-cell row, label then value, to root.
     */
    protected void addRow(String label, String value, TreeNode2 root) {
        Vector<String> hwProductCodeVct = new Vector<String>();
        hwProductCodeVct.add(label);
        try {
            hwProductCodeVct.add(value);
        }
        catch (Exception exc) {
            hwProductCodeVct.add("");
        }
        root.addRow(hwProductCodeVct);
    }
    
    protected void initSecondaryModel() {
        secondaryModel = new ChoiceModel(new SelectionBinding(this), true);
        refreshSecondaryModel();
    }
    
    /**
     * Called by SelectionBinding after the type changes. It runs afterLoad and onSelectionRefresh,
     * then announces the change with the secondary model as argument.
     */
    protected void refreshAll() {
        afterLoad();
        onSelectionRefresh();
        notifyChange(secondaryModel);
    }

    /**
     * Target choices come from the selected settings' first typed cell, and only when it has a
     * type and target choices. Otherwise the model is given an empty list.
     */
    protected void refreshTargetModel() {
        if (this.targetModel == null || getSettingsList() == null || getSettingsList().size() == 0) {
            return;
        }
     
        List<Object> availableChoices = new ArrayList<Object> ();
        CounterMenuAction primary = getSelectedSettings().getFirstTypedSettings();
        if ( primary != null && primary.getAlsType() != null && primary.getTargetChoices() != null ) {
            availableChoices.addAll( primary.getTargetChoices() );
        }
        
        targetModel.setChoices(availableChoices);
    }
    

    protected void refreshUnitModel() {
        if (this.unitModel == null || getSettingsList() == null || getSettingsList().size() == 0) {
            return;
        }
     
        // Choices are rebuilt from the selected settings' hardware ports.
        unitModel.setChoices(buildUnitChoices());
    }
    
    /**
     * The empty entry and the entry for string 48 are always offered. If the unit info has ports,
     * splitting on the empty pattern offers each character of the ports string as its own choice.
     */
    private List<ChoiceItem<String>> buildUnitChoices() {
        final List<ChoiceItem<String>> result = new ArrayList<ChoiceItem<String>>();
        result.add(getSelectedSettings().createUnitChoice(""));
        result.add(getSelectedSettings().createUnitChoice(decodedStrings[48]));
        String ports = getSelectedSettings().getHardwareModel().getUnitInfo().getPorts();  
        
        if (ports == null) {
            return result;
        }
        
        for (final String port : ports.split("")) {
            result.add(getSelectedSettings().createUnitChoice(port));
        }
        
        return result;
    }


    
    protected void initTargetModel() {
        targetModel = new ChoiceModel(new TargetBinding(this), true);
        refreshTargetModel();
    }

    protected void initUnitModel() {
        // Unlike the other models, this one uses the three-argument ChoiceModel constructor with a
        // null third argument.
        unitModel = new ChoiceModel(new UnitBinding(this), true, null);
        refreshUnitModel();
    }

    /**
     * After the visibility changes, updateSelectionState picks the first primary choice for
     * visible settings and null for hidden ones.
     */
    public void setSelectedEnabled(final boolean val) {
        getSelectedSettings().setVisible(val);
        updateSelectionState();
        notifyChange(getSelectedSettings());
    }


    /**
     * Does nothing when the list is null or empty. Example: visible settings with primary choices
     * [X, Y] get X; hidden settings get null.
     */
    public void updateSelectionState() {
        if (getSettingsList() != null && getSettingsList().size() > 0) {
            final boolean visible = getSelectedSettings().isVisible();

            final ChoiceItem firstChoice = (getPrimaryModel().getSize() > 0 && visible) ? 
                    (ChoiceItem) getPrimaryModel().getElementAt(0) : null;

            getSelectedSettings().setSelectedChoice(firstChoice);
        }
        
    }
    
    /**
     * Only the first typed cell is detached. Target and secondary choices are then rebuilt from
     * what remains linked.
     */
    public void removeSelected() {
        final AntennaSettings aisgSettings = getSelectedSettings();
        detachDevice(aisgSettings);
        refreshTargetModel();
        refreshSecondaryModel();
        notifyChange(aisgSettings);
    }
    

    /**
     * Null-safe. Only the first typed cell is unlinked: it is removed from the linked list, its
     * antenna is cleared, its listener is dropped and its unit leaves the device list. Any other
     * linked cells stay attached.
     */
    public void detachDevice(AntennaSettings antenna) {
        if (antenna != null) {
            final CellSettings first = antenna.getFirstTypedSettings();
            if (first != null) {
                antenna.getLinkedSettings().remove(first);
                first.setAntenna((HardwareUnit) null);
                first.removeChangeListener(this);
                hwModelService.getEditableSiteModel(
                        AbstractSiteModel.class, decodedStrings[63])
                    .getDeviceList().removeDevice(first.getUnit());
            }
        }
    }

    /**
     * Returns null when buildChoices offers nothing, for example when another active unit shares a
     * cell with this hardware.
     */
    public ChoiceItem<String> getFirstChoice(final AntennaSettings settings) {
        final List<ChoiceItem<String>> choices = buildChoices(settings.getHardwareModel());
        final ChoiceItem<String> firstChoice;
        if (!choices.isEmpty()) {
            firstChoice = choices.get(0);
            return firstChoice;
        }
        return null;
    }
    
    public ChoiceModel getSecondaryModel() {
        return secondaryModel;
    }



    public ChoiceModel getTargetModel() {
        return targetModel;
    }



    public ChoiceModel getUnitModel() {
        return unitModel;
    }
    
    
    public ChoiceModel getPrimaryModel() {
        return primaryModel;
    }

    /**
     * Normally the primary model's selected text is returned. If that text is empty, the unit is
     * inactive, and every cell has at most one active unit, the selected choice of each cell's
     * main-unit settings is used instead.
     */
    public String getSelectedValue() {
        if (getSelectedSettings() == null) {
            return "";
        }

        final HardwareUnit unit = getSelectedSettings().getHardwareModel();
        String result = getPrimaryModel().getSelectedItem().toString();
        if ("".equals(result) && !unit.isActive() && isSingleSlotOnly(unit)) {
            // Each cell overwrites result, so with several cells the last one decides.
            for (final AbstractCell cell : unit.getCells()) {
                final ChoiceItem modeItem = findSettingsByDevice(cell.getMainUnit()).getSelectedChoice();
                result = modeItem == null ? "" : modeItem.toString();
            }
        }

        return result;
    }
    
    /**
     * Returns false as soon as any cell has two active units; a unit with no cells gives true.
     * Example: units [active, inactive, active] reach a count of 2 at the third unit and return
     * false.
     */
    private boolean isSingleSlotOnly(HardwareUnit unit) {
        for (AbstractCell cell : unit.getCells()) {
            int count = 0;

            for (HardwareUnit connectedDevice : cell.getUnits()) {
                if (connectedDevice.isActive()) {
                    count++;
                }
                if (count > 1) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Enabling creates a device with no property for the selected hardware. Disabling detaches the
     * selected settings' first typed cell.
     */
    public void applyEnabled(boolean val) {
        if (val) {
            createDevice(getSelectedSettings().getHardwareModel(), null);
        }
		else {
			removeSelected();
		}
    }
    

    /**
     * The new device is built by the newDevice hook, attached in the site plan, added to the
     * editable site model's device list and announced. This model starts listening to it only
     * after that announcement. Its device type is set only when a property is given.
     */
    public CounterMenuAction createDevice(final HardwareUnit hwUnit, final BtsProperty2 property) {
        final CounterMenuAction newDevice = newDevice(hwUnit);
        
        sitePlanModel.attachDevice(newDevice, hwUnit);
        newDevice.setConnectionChoice(new ChoiceItem<String>("", ""));
        if (property != null) {
            newDevice.setDeviceType(property.getAttribute(decodedStrings[66]));
        }
        hwModelService.getEditableSiteModel(AbstractSiteModel.class, decodedStrings[67])
                .getDeviceList().addDevice(newDevice.getUnit());
        notifyChange(newDevice);
        newDevice.addChangeListener(this);
        
        return newDevice;
    }

    protected CounterMenuAction newDevice(final HardwareUnit hwUnit) {
        return new CounterMenuAction(hwUnit);
    }
    
    /**
     * Ignores hidden settings and the selected hardware itself. The result is true when another
     * visible unit has a cell containing the selected hardware.
     */
    public boolean hasConflictingDevice() {
        HardwareUnit unit = getSelectedSettings().getHardwareModel();
        for (AntennaSettings settings : getSettingsList()) {
            HardwareUnit another = settings.getHardwareModel();
            boolean visible = settings.isVisible();
            for (AbstractCell anotherCell : another.getCells()) {
                if (visible && !another.equals(unit)) {
                    if (anotherCell.getUnits().contains(unit)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Sums warnings and errors from validating each settings object's first typed cell. Settings
     * without a typed cell add 0.
     */
    public int getTotalCapacity()  {
        int total = 0;
        for (final AntennaSettings connected : getSettingsList()) {
            final CellSettings first = connected.getFirstTypedSettings();
            if ( first != null ) {
                final ValidationResult vr  = first.validate();
                total += vr.getWarningCount() + vr.getErrorCount();
            }
        }
        return total;
    }
    
    /**
     * Removes settings whose unit is no longer listed and creates settings for listed units that
     * have none. Stale entries are matched by toString, while existing entries are matched by
     * equals. The list is sorted only if at least one existing entry matched. Finally,
     * setSelectedIndex(0) rebuilds every choice model, so refresh() must already have run.
     */
    public void syncWithLcrModel() {
        final LCRModel lcrModel = (LCRModel) getModels().getModel(decodedStrings[38]);
        final Set<? extends HardwareUnit> available  = lcrModel.getAntennas();
        
        final Set<String> strSet = toStringSet(available);
        resetSelectedIndex(strSet);

        boolean needSort = false;

        // The loop runs over a copy, because removeSettings deletes from settingsList.
        for (final AntennaSettings antennaSettings : new ArrayList<AntennaSettings>(settingsList)) {
            if (isStale(antennaSettings, strSet)) {
                removeSettings(antennaSettings);
            }
        }
        
        for (final HardwareUnit unit : available) {
            boolean found = false;

            for (final AntennaSettings settings : settingsList) {
                if (settings.getHardwareModel().equals(unit)) {
                    found = true;
                    needSort = true;
                }
            }
            if (!found) {
                final AntennaSettings antennaSettings = createSettings(unit);
                antennaSettings.addChangeListener(this);
                antennaSettings.getRttMeasurements().addListener(this);
                settingsList.add(antennaSettings);
                logger.debug(antennaSettings.toString() + decodedStrings[39]);
            }
        }
        
        if (needSort) {
            Collections.sort(settingsList);
        }
        
        setSelectedIndex(0);
    }

    /**
     * Resets the index to 0 as soon as one stale settings object is found. Otherwise the index is
     * left as it was.
     */
    private void resetSelectedIndex(final Set<String> strSet) {
        for (final AntennaSettings antennaSettings : new ArrayList<AntennaSettings>(settingsList)) {
            if (isStale(antennaSettings, strSet)) {
                this.selectedIndex = 0;
                return;
            }
        }
    }

    /**
     * && binds tighter than ||. Settings are stale if the unit info is null, or if the hardware
     * model's text is missing from strSet. Example: strSet {"A","B"} with hardware "C" is stale.
     */
    private boolean isStale(final AntennaSettings antennaSettings, final Set<String> strSet) {
        return antennaSettings.getHardwareModel().getUnitInfo() == null
        || antennaSettings.getHardwareModel() != null
        && !strSet.contains(antennaSettings.getHardwareModel().toString());
    }

    private Set<String> toStringSet(final Set< ? extends HardwareUnit> input) {
        Set<String> strSet = new HashSet<String>();
        for (HardwareUnit anUnit : input) {
            strSet.add(anUnit.toString());
        }
        return strSet;
    }

    /**
     * The result is cast without a null check, unlike the lookup in getAvailableSites.
     */
    private RETSettingsModel getRetModel() {
        return (RETSettingsModel) getModels().getModel(decodedStrings[58]);
    }

    public AISGMHASettingsModel getSitePlanModel() {
        return sitePlanModel;
    }
    

    /**
     * Collects antennas whose unit info isAvailable rejects, from site plan cells first and then
     * from RET items, without duplicates and in first-seen order. The RET part is skipped when
     * that model is absent, and each RET item must be a CommissioningItem.
     */
    public List<HardwareUnit> getAvailableSites() {
        List<HardwareUnit> sites = new ArrayList<HardwareUnit>();
        for (CellSettings connected : sitePlanModel.getCellSettings()) {
            HardwareUnit site = connected.getAntenna();
            if (site != null && !isAvailable(site.getUnitInfo())) {
                if (!sites.contains(site)) {
                    sites.add(site);
                }
            }            
        }
        
        RETSettingsModel retModel = ((RETSettingsModel) getModels().getModel(decodedStrings[68]));
        if (retModel != null) {
            for (Object item : retModel.getItems()) {
                HardwareUnit unit = ((CommissioningItem) item).getAntenna();
                if (unit != null && !isAvailable(unit.getUnitInfo())) {
                    if (!sites.contains(unit)) {
                        sites.add(unit);
                    }
                }
            }
        }
        return sites;
    }

    /**
     * Called at the end of refresh(), after all four choice models exist.
     */
    protected void onSettingsLoaded() {
	
	}


	/**
	 * Called first in refreshAll.
	 */
	public void afterLoad() { }

    /**
     * Called from setSelectedIndex after updateSelectionState and before onSelectionRefresh.
     */
    protected void onIndexChanged() {
	
	}

    /**
     * Called from setSelectedIndex and from refreshAll.
     */
    protected void onSelectionRefresh() {
	
	}
     
	static {
        lookupKey = decode("");
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", ""
        };
        // The decoded array matches the encoded one position for position, so every index used in
        // this class refers to the same position here.
        final String[] strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
        decodedStrings = strings;
	}

    // XOR-decodes an obfuscated string constant with a five-step key
    private static String decode(final String encoded) {
        // Each character is XORed with a key chosen by its position modulo 5, and applying the
        // same key again restores it. The interned result shares one instance with equal strings.
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            // Example: position 7 gives 7 % 5 = 2, so the key is 71.
            switch (index % 5) {
                case 0:
                    key = 20;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 71;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

}
