/*
 * Keeps one AntennaSettings per carrier reported by the LCR model and exposes them to the UI as a
 * list model and four selection combo models. Those combo models read and write through the
 * settings at selectedIndex, and setSelectedIndex refreshes all of them. Observer callbacks from
 * the registry models rebuild the settings list and resynchronise the AISG MHA settings model.
 * Entries are attached to or detached from carriers here, and each change is mirrored in the
 * editable site model's antenna line devices. The class also builds the commissioning summary
 * tree.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.TreeProperties;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.InitOptions;
import com.nokia.em.bts.common.commissioning.model.validator.ModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidatorFactory;
import com.nokia.em.bts.common.dialog.DialogController;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BoardModel;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.bts.common.hwmodel.DeviceProperty;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.util.ui.Choice;
import com.nokia.em.poseidon.gui.treeview.DefaultTreeNode;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.poseidon.gui.treeview.TreeOptions;
import com.nokia.em.sitemgr.services.commission.CommissionContext;
import com.jalsalor.widgets.text.DecimalDocument;
import com.jalsalor.widgets.text.IntegerDocument;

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

/**
 * Subclasses supply createSettings, buildPrimaryNode and buildAntennaNode. selectedIndex must stay
 * a valid index into antennaSettingsList, because getSelectedSettings reads it without a check and
 * throws on an empty list.
 */
public abstract class ALSModel extends ALDSettingsModel implements Observer, DialogController {
	
	/**
	 * Package-visible so that SettingsListModel can read it directly; setAntennaSettings replaces
	 * it without re-registering listeners.
	 */
	List<AntennaSettings> antennaSettingsList ;
	
	private ObjectListModel settingsList ;
	private int selectedIndex ;
	
	protected List<Choice<String>> items ;
	
	/**
	 * Filled by loadProperties; collectChoices walks it to build the cell choices.
	 */
	protected List<TreeProperties> properties;

	protected SelectionComboModel cellSelectionModel ;
	
	protected SelectionComboModel profileModel;
	private SelectionComboModel alternativeModel;
	private SelectionComboModel typeModel ;
	

	private AISGMHASettingsModel aisgSettingsModel;	

	private static final List<String> strings;

	// the string table is stored XOR-encoded and decoded once when the class is loaded
	static {
		// Each character is XORed with a key chosen by its position modulo 5, so the five keys
		// repeat along the string.
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", ""
		};
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 61;
					break;
				case 1:
					key = 105;
					break;
				case 2:
					key = 76;
					break;
				case 3:
					key = 51;
					break;
				default:
					key = 127;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			// Arrays.asList below gives a fixed-size list backed by this array, so entries can be
			// read by index but never added or removed.
			decoded[index] = new String(chars).intern();
		}
		strings = Arrays.asList(decoded);
	}
	

	
	/**
	 * Registers as observer of the registry models before the list model and combo items exist.
	 * The order of the steps below matters: settingsList must exist before onSettingsChanged uses
	 * it, and the properties loaded at the end feed collectChoices. In factory mode the first
	 * model is not observed at all.
	 */
	public ALSModel(AISGMHASettingsModel aisgSettingsModel,  AbstractCommissioningModel parent, ScfHandler mhaHandler, ScfHandler retHandler, InitOptions options) {
		super(parent, mhaHandler,  retHandler, options);
		antennaSettingsList = new ArrayList<AntennaSettings>() ;	
		if (!FactoryMode.isActive()) {
			CommissioningModel m = getModelRegistry().getModel(strings.get(20));
			if (m!=null) m.addObserver(this);
		}
        getModelRegistry().getModel(strings.get(19)).addObserver(this);
        getModelRegistry().getModel(strings.get(18)).addObserver(this);
        this.aisgSettingsModel = aisgSettingsModel;
        initSettingsListener();

	
		selectedIndex = 0;			
		initItems();
		loadProperties();

        
	}

	

	
	private void initSettingsListener()
	{
		settingsList = new SettingsListModel(this) ;
	}

	

	/**
	 * Called once settings exist. It listens to each settings object and its RTT measurements,
	 * reloads the AISG model, pushes the list into settingsList, then creates the four combo
	 * models in turn. Each of these reads the selected settings.
	 */
	@Override
	public void onSettingsChanged()
	{
		for (AntennaSettings setting:antennaSettingsList)
		{
			setting.addListener(this);
			setting.getRttMeasurements().addListener(this);
		}
        aisgSettingsModel.reload();
		settingsList.setItems(antennaSettingsList);
		initCellSelectionModel();
		getModelRegistry().getModel(strings.get(67)).addObserver(this);
		initProfileModel();
		initAlternativeModel();
		initTypeModel();
		setChanged();
	}
	
	/**
	 * For every AISG entry whose carrier has a settings object with a selection set, that settings
	 * object is reset to the default key.
	 */
	private void syncAntennaSettings() {
		for (AntennaEntry e: aisgSettingsModel.getEntries()) {
			Carrier c = e.getCarrier();
			if (c!=null && isAssignedToCarrier(c) && findEnabledSettings(c)!=null) findEnabledSettings(c).selectChoice(AntennaSettings.getDefaultKey());
		}
	}
	
	
	/**
	 * Only settings that hold at least one installed unit are pruned. The uninstalled entries in
	 * such a settings object are unassigned, stop being observed, and have their unit removed from
	 * the site model, each with its own change notification.
	 */
	public void detachUnusedCells() {
		for (AntennaSettings settings:antennaSettingsList) {
			boolean hasNotBts = false;
			for (AntennaEntry aModel:settings.getModelList()) {
				if (aModel.getUnit().isInstalled()) hasNotBts = true;
			}
			if (hasNotBts) {
				Iterator<AntennaEntry> it = settings.getModelList().iterator();
				while (it.hasNext())  {
					AntennaEntry e = it.next();
					if (!e.getUnit().isInstalled()) {
						settings.removeModel(e);
						e.setCarrier((Carrier) null);
						e.removeListener(this);
						hwModelService.getEditableSiteModel(SiteModel.class, strings.get(4)).getAntennaLineDevices().remove(e.getUnit());
						notifyChange((Object) e);
					}
				}
			}
		}

	}

	@Override
	protected ModelValidator createValidator(String tag) {
		return ValidatorFactory.getInstance().getValidator(ALSModel.class);
	}


	/**
	 * Starts from the AISG entries and then appends entries from all settings, skipping duplicates
	 * by equals, so AISG entries come first.
	 */
	public List<AntennaEntry> collectCells() {
		List<AntennaEntry> cellList = new ArrayList<AntennaEntry>();
		cellList.addAll(aisgSettingsModel.getEntries());
		if (getSettingsList()!=null) {
			for (AntennaSettings settings:getSettingsList()) {
				for (AntennaEntry entry:settings.getAllModels()) {
					if (!cellList.contains(entry)) cellList.add(entry);
				}
			}
		}
		return cellList;
	}
	

	
	@Override
	public int getTotalCount() {
		// Sum of the AISG entry units and the status counters of all settings.
		return aisgSettingsModel.getEntryUnitCount() + getTotalUnits();
	}
	
	public List<Choice<String>> getItems() {
		return items;
	}
		
	
	/**
	 * The first choice is a fixed entry, followed by one choice per collected property name, with
	 * the name used as both key and label.
	 */
	protected void initItems() {
		items = new LinkedList<Choice<String>>();
		items.add(new Choice<String>(strings.get(59), strings.get(60)));
        for (String propertyName:collectPropertyNames()) {
            items.add(new Choice<String>(propertyName, propertyName));
        }
	}
		
	/**
	 * MHA property names are the concatenation of two values. Names without the first marker come
	 * first, sorted; names with it but without the second marker follow, also sorted. Names
	 * containing both markers are dropped. The LinkedHashSet keeps this order and removes
	 * duplicates.
	 */
	protected Set<String> collectPropertyNames() {
		Set<String> properties = new LinkedHashSet<String>();
		Set<String> cellProperties = new TreeSet<String>();
		Set<String> unknownCellProperties = new TreeSet<String>();
	    for (TreeProperties btsMHA:HWConfigurationModel.getBtsProperties().findProperties(DeviceProperty.MHA)) {
	        String pName = btsMHA.getValue(strings.get(9)) + btsMHA.getValue(strings.get(7)) ;
	        if (!pName.contains(strings.get(8))) cellProperties.add(pName);
	        else if (!pName.contains(strings.get(10))) unknownCellProperties.add(pName);
	    }
        properties.addAll(cellProperties);
        properties.addAll(unknownCellProperties);

        return properties ;

	}
	



	
	/**
	 * Sets the item whose key equals the given one as the entry's profile, or a fixed fallback
	 * choice when none matches.
	 */
	public void applyItem(String item, AntennaEntry cm) {
		Choice<String> selected = new Choice<String>(strings.get(64), strings.get(63));
		for (Choice<String> current:items) {
			if (((String) current.getKey()).equals(item)) {
				selected = current;
				break;
			}
		}
		cm.setProfile(selected);
	}

	
	/**
	 * Adds first plus second of each status counter, e.g. statuses (2,1) and (0,3) give 6. It
	 * returns 0 when the list is null.
	 */
	public int getTotalUnits() {
		int count = 0;
		if (antennaSettingsList!=null) {
			for (AntennaSettings antenna:antennaSettingsList)
			{
				count+= (antenna.getStatus().getFirst() + antenna.getStatus().getSecond());
			}
		}
	    return count;
	        

	}
	
	public AntennaSettings getSelectedSettings() {
		return antennaSettingsList.get(selectedIndex);
	}
    
    /**
     * True when the selected settings contain an installed unit whose device type is one of two
     * fixed types.
     */
    public boolean isSelectedTypeSet() {
    	for(AntennaEntry entry:getSelectedSettings().getModelList()) {
        	if (entry.getUnit().isInstalled()) {
        		if (strings.get(15).equals(entry.getDeviceType()) || strings.get(16).equals(entry.getDeviceType())) return true;
        	}
        }
        return false;
    }
    
    public boolean hasSpecialTypeMatch() {
    	for(AntennaEntry entry:getSelectedSettings().getModelList()) {
        	if (entry.getProfile()!=null && strings.get(25).equals(entry.getProfile().toString()) && strings.get(24).equals(entry.getDeviceType())) return true;
        }
        return false;
    }




    
    /**
     * Registry changes from LCR, BTS settings or HW configuration rebuild the settings list. When
     * AISG entries exist, candidates and hardware are then refreshed, selections are synced and
     * hardware is auto-assigned, in that order. A concurrent-mode change detaches and disables
     * every settings object whose board is no longer supported. The selected one also has its
     * combos refreshed.
     */
    @Override
    public void update(Observable observable, Object object) {
    	if ((observable instanceof LCRModel) || (observable instanceof BTSSettingsModel) ||  (observable instanceof HWConfigurationModel)) {
    		refreshAntennaSettings();
    		aisgSettingsModel.onModelChanged(observable);
    		if (aisgSettingsModel.getEntries() != null && aisgSettingsModel.getEntries().size() > 0) {
    			aisgSettingsModel.refreshCandidateModel();		       
                aisgSettingsModel.refreshHardwareModel();
    			syncAntennaSettings();
    	        aisgSettingsModel.autoAssignHardware();
    	        
    	}
    	aisgSettingsModel.refreshEntryStates();
    	notifyChange((Object) getAisgSettingsModel().getSelectedEntry());
    	
    	}
    	else if (observable instanceof ConcurrentModeSettingsModel) {
    		for (AntennaSettings setting:getSettingsList()) {
    			if (!isSupported(setting.getHwModel().getBoard())) {
    				detachEntry(setting);
    				if (setting.equals(getSelectedSettings()) && setting.getCModel()!=null) {
    					if (setting.getCModel()!=null) {
    						refreshAlternatives();		            	
    						refreshProfileModel();
    						notifyChange((Object) setting.getCModel());
    					}
    				}
    				// Clearing azimuth and tilt keeps no values behind for a settings object that
    				// can no longer be configured.
    				setting.getAzimuthDocument().clear();
    				setting.getTiltDocument().clear();
    				setting.setEnabled(false);
    			}
    			
    		}
    		
    	}
    	// Enabled states are only rechecked after an LCR change. setChanged marks the model dirty
    	// but does not notify observers here.
    	if (observable instanceof LCRModel) validateAntennaEnabledStates();
    	setChanged();
    }
    
 
    
   

    /**
     * Matches by carrier id rather than equals, and counts only settings that have a selection
     * set.
     */
    public boolean isAssignedToCarrier(Carrier carrier) {
    	for (AntennaSettings settings:antennaSettingsList) {
    		if (settings.getHwModel().getId() == carrier.getId() && settings.isSelectionSet()) return true;
    	}
    	return false;
    }
    
    
    /**
     * Same predicate as isAssignedToCarrier, but returns the first match, or null when there is
     * none.
     */
    private AntennaSettings findEnabledSettings(Carrier carrier) {
    	for (AntennaSettings settings:antennaSettingsList) {
    		if (settings.getHwModel().getId() == carrier.getId() && settings.isSelectionSet()) return settings;
    	}
    	return null;
    }
    
    private AntennaSettings findSettingsByCarrier(Carrier carrier) {
    	for (AntennaSettings settings:getSettingsList()) {
    		if (carrier.equals(settings.getHwModel())) return settings;
    	}
    	return null;
    }

    
    /**
     * Detaches the CModel entry, then stops listening before removing the settings object from the
     * list.
     */
    protected void removeAntennaSettings(AntennaSettings settings) {
    	detachEntry(settings);
    	log.debug(strings.get(68));
		settings.removeListener(this);
		settings.getRttMeasurements().removeListener(this);
		antennaSettingsList.remove(settings);
    }
    
    protected abstract AntennaSettings createSettings(Carrier  carrier);



	public List<? extends AntennaSettings> getSettingsList()
    {
        return antennaSettingsList;
	}
    
    public void setAntennaSettings(List<AntennaSettings> antennaSettings) {
    	this.antennaSettingsList = antennaSettings;
    }

    /**
     * In factory mode every call prunes carriers that are not enabled from the shared list model
     * before returning it.
     */
    public ObjectListModel getSettingsListModel() {
    	if (FactoryMode.isActive()) return buildSettingsListModel();
    	return settingsList;
    }
    
    
	private ObjectListModel buildSettingsListModel() {
		for (int i=0; i<settingsList.getSize();i++) {
			AntennaSettings current = (AntennaSettings) settingsList.getElementAt(i);
			if (!isAntennaUsable(current)) settingsList.removeItemAt(i);
		}
		return settingsList;
	}

	
	public int getSelectedIndex() {
    	return selectedIndex;
    }
    
    /**
     * Changes the index first, because every refresh below reads getSelectedSettings. Then it
     * refreshes cell choices, profiles, types and alternatives, picks the default cell and
     * notifies.
     */
    public void setSelectedIndex(int index) {
    	selectedIndex = index;
		refreshCellSelection();	
		refreshProfileModel();	
		refreshTypes();
		refreshAlternatives();
		updateSelectedCell();
    	notifyChange((Object) selectedIndex);
    }

    @Override
    public void dismiss() {
		
	}
	
	@Override
	public void dismissWith(final Object object) {
		refreshAlternatives();
		notifyChange(object);
		setChanged();
	}

	/**
	 * Returns a single root node. Per-settings nodes and the summary node are attached only when
	 * their getChildren() is non-null.
	 */
	@Override
	public List<TreeNode> buildTree(CommissionContext context)
    {
        TreeNode rootNode = new DefaultTreeNode(messages.getString(strings.get(26)), true, 1, null);
        for (AntennaSettings  settings : antennaSettingsList)
        {
            TreeNode settingNode = buildSettingsNode(settings);
            if (settingNode.getChildren() != null) rootNode.addChild(settingNode);
        }
        TreeNode summaryNode = buildSummaryNode();
        if (summaryNode.getChildren() != null) rootNode.addChild(summaryNode);
        List<TreeNode> result = new ArrayList<TreeNode>();
        result.add(rootNode);
        return result;
    }
	
	protected abstract TreeNode buildPrimaryNode(AntennaSettings antennaSettings);
	
	/**
	 * Factory mode shows only the attribute detail. Otherwise the node gets the primary, RET, TMA
	 * RET and detail children, each only if built.
	 */
	protected TreeNode buildSettingsNode(AntennaSettings settings) {
		TreeNode settingsNode = new DefaultTreeNode(settings.getHwModel().toString(), true, 1, null);			
		if (FactoryMode.isActive()) addDetailChild(settings, settingsNode);
		else addSettingsChildren(settings, settingsNode);

        
        
        return settingsNode;
	}
	
	protected void addSettingsChildren(AntennaSettings settings, TreeNode settingsNode) {
		TreeNode primaryNode = buildPrimaryNode(settings);
		if (primaryNode !=null) settingsNode.addChild(primaryNode);
		TreeNode retNode = getRetSettingsModel().buildRetNode(settings);
		if (retNode!=null) settingsNode.addChild(retNode);
		TreeNode tmaRetNode = getRetSettingsModel().buildTmaRetNode(settings);
		if (tmaRetNode!=null) settingsNode.addChild(tmaRetNode);
        TreeNode detailNode = buildSettingsDetail(settings);
        if (detailNode !=null) settingsNode.addChild(detailNode);
	}
	
	protected void addDetailChild(AntennaSettings settings, TreeNode settingsNode) {		
        TreeNode detailNode = buildSettingsDetail(settings);
        if (detailNode !=null) settingsNode.addChild(detailNode);
	}
	
	protected TreeNode buildSettingsDetail(AntennaSettings settings) {
		return FactoryMode.isActive() ? buildAttributesNode(settings) : buildAntennaNode(settings);

	}
	
	 /**
	  * The azimuth and tilt rows appear only for carriers with antenna settings; an empty document
	  * shows as an empty cell.
	  */
	 protected TreeNode buildAttributesNode(AntennaSettings settings) {
		 	TreeNode attributes = new DefaultTreeNode(messages.getString(strings.get(11)), true, 1, null);			 	
		    TreeOptions attributeTable = new TreeOptions(true, false);
		    if (settings.getHwModel().hasAntennaSettings()) {
		    	addRow(messages.getString(strings.get(12)), settings.getAzimuthDocument().isEmpty() ? "" : "" + settings.getAzimuthDocument().getValue(), attributeTable);
			    addRow(messages.getString(strings.get(13)), settings.getTiltDocument().isEmpty() ? "" : "" + settings.getTiltDocument().getValue(), attributeTable);
		    }
		    attributes.addChild(attributeTable);
			return attributes;
	 }
	    
	 protected abstract TreeNode buildAntennaNode(AntennaSettings settings);


	 /**
	  * Lists each in-use entry of one device type as a table of name, profile, assigned carrier,
	  * sharing, gain, tilt limits, mode and port rows. Non-passive units get an extra count row.
	  * The ALS node is added only when it has children, followed by the RET main and spare trees.
	  */
	 protected TreeNode buildSummaryNode()
	 {
		 TreeNode summaryNode = new DefaultTreeNode(messages.getString(strings.get(34)), true, 1, null);
		 TreeNode alsNode = new DefaultTreeNode(messages.getString(strings.get(29)), true, 1, null);

		 for (AntennaEntry entry : collectCells()) {
			 if (entry.isInUse() && strings.get(35).equals(entry.getDeviceType())) {
				 TreeOptions entryTable = new TreeOptions(true, false);
				 Vector<Object> nameRow = new Vector<Object>();
				 nameRow.add(messages.getString(strings.get(36)));
				 nameRow.add(entry.getUnit().getName() + " " + entry.getPosition());
				 entryTable.addRow(nameRow);
				 Vector<Object> typeRow = new Vector<Object>();
				 typeRow.add(messages.getString(strings.get(31)));
				 typeRow.add(entry.getProfile().toString());
				 entryTable.addRow(typeRow);

				 Carrier assignedUnit = entry.getCarrier();
				 if (assignedUnit != null)
				 {
					 Vector<Object> assignedRow = new Vector<Object>();
					 assignedRow.add(messages.getString(strings.get(43)));
					 assignedRow.add(assignedUnit.toString());
					 entryTable.addRow(assignedRow);
				 }

				 Vector<Object> manufacturerRow = new Vector<Object>();
				 manufacturerRow.add(messages.getString(strings.get(33)));
				 manufacturerRow.add(entry.getSharingChoice() != null ? entry.getSharingChoice().toString() : "");
				 entryTable.addRow(manufacturerRow);

				 Vector<Object> gainRow = new Vector<Object>();
				 gainRow.add(messages.getString(strings.get(27)));
				 // The decimal separator is forced to '.', so the gain text does not depend on the
				 // default locale.
				 DecimalFormatSymbols symbols = new DecimalFormatSymbols();
				 symbols.setDecimalSeparator('.');
				 DecimalFormat df = new DecimalFormat(strings.get(39), symbols);
				 gainRow.add(df.format(entry.getGain().getValue()) + " " + messages.getString(strings.get(40)));
				 entryTable.addRow(gainRow);

				 Vector<Object> tiltMinRow = new Vector<Object>();
				 tiltMinRow.add(messages.getString(strings.get(37)));
				 tiltMinRow.add(String.valueOf(entry.getMinTilt().getValue()));
				 entryTable.addRow(tiltMinRow);

				 Vector<Object> tiltMaxRow = new Vector<Object>();
				 tiltMaxRow.add(messages.getString(strings.get(41)));
				 tiltMaxRow.add(String.valueOf(entry.getMaxTilt().getValue()));
				 entryTable.addRow(tiltMaxRow);

				 Vector<Object> modeRow = new Vector<Object>();
				 modeRow.add(messages.getString(strings.get(28)));
				 modeRow.add(entry.isAutomatic() ? messages.getString(strings.get(38)) : messages
						 .getString(strings.get(30)));
				 entryTable.addRow(modeRow);

				 Vector<Object> portRow = new Vector<Object>();
				 portRow.add(messages.getString(strings.get(42)));
				 portRow.add(describeEntryType(entry));
				 entryTable.addRow(portRow);

				 if (!entry.getUnit().isPassive()) {
					 Vector<Object> countRow = new Vector<Object>();
					 countRow.add(messages.getString(strings.get(32)));
					 countRow.add(describeCount(entry));
					 entryTable.addRow(countRow);
				 }
				 alsNode.addChild(entryTable);
				 
				 
			        populateTree(alsNode, entryTable, entry.getUnit());
				 			 
			 }

		 }
		 if (alsNode.getChildren()!=null && alsNode.getChildren().length>0) summaryNode.addChild(alsNode);
		 
		 TreeNode retNode = getRetSettingsModel().buildMainTree();
			if (retNode!=null) summaryNode.addChild(retNode);
		 TreeNode tmaRetNode = getRetSettingsModel().buildSpareTree();
			if (tmaRetNode!=null) summaryNode.addChild(tmaRetNode);
		 return summaryNode;
	 }




	
    
    protected static String formatDecimal(final DecimalDocument document)
    {
        return document.isEmpty() ? "" : String.valueOf(document.getValue());
    }
    
    protected static String formatInteger(final IntegerDocument document)
    {
        return document.isEmpty() ? "" : String.valueOf(document.getValue());
    }
    
    /**
     * indexOf returns the first equal element, so settings that are equal to one another share an
     * index.
     */
    public List<Integer> getAntennaIndicesWithCells() {
    	List<Integer> result = new ArrayList<Integer>();
    	for (AntennaSettings antenna:antennaSettingsList) {
    		if (antenna.getHwModel().hasAntennaSettings() && isAntennaUsable(antenna) && antenna.isValid()) {
    			result.add(antennaSettingsList.indexOf(antenna));

    		}
    		
    	}
    	return result;
    	
    }
    
    
    /**
     * Indices of settings that have at least one RTT measurement.
     */
    public List<Integer> getEnabledIndices() {
    	List<Integer> result = new ArrayList<Integer>();
    	for (AntennaSettings antenna:antennaSettingsList) {
    		if (!antenna.getRttMeasurements().isEmpty())	result.add(antennaSettingsList.indexOf(antenna));			
    	}
    	return result;
    	
    }
    
    private boolean isAntennaUsable(AntennaSettings antenna) {
    	return antenna.getHwModel().isEnabled();
    }
    
    

    public boolean isLinkedToBts(AntennaSettings settings) {
    	for (AntennaEntry entry:aisgSettingsModel.getEntries()) {
    		if (settings.getHwModel().equals(entry.getCarrier())) return true;
    	}
    	return false;
    }
    
    /**
     * The carrier must be available. Then either the option is one fixed name, or its property
     * exists and the board supports that property's value.
     */
    public boolean isOptionAllowed(final String option, final Carrier carrier) {
        TreeProperties property = findPropertyByName(option);
        return carrier.isAvailable() && (strings.get(6).equals(option) || (property != null && carrier.getBoard().supports(property.getValue(strings.get(5)))));
    }
    

	
	/**
	 * True when any choice key for the carrier equals the settings label.
	 */
	public boolean hasMatchingChoice(AntennaSettings s) {
		boolean matchFound = false;
		for (Choice<String> choice:collectChoices(s.getHwModel())) {
			String entryName = choice.getKey();
		    if (entryName !=null && entryName.equals(s.getLabel())) matchFound = true;
		}
		return matchFound;
		
	}
	
    /**
     * Choices are offered only when this carrier is enabled and no other unit sharing any of its
     * cells is enabled. A property is offered when its numeric attribute appears among the board's
     * profile ids. Arrays.binarySearch needs those ids sorted, and Integer.parseInt throws when
     * the attribute is not an integer.
     */
    protected List<Choice<String>> collectChoices(Carrier carrier)
    {
        List<Choice<String>> choices = new ArrayList<Choice<String>>();
        boolean unassigned = carrier.isEnabled();

        boolean anyUnassigned = true;
        for (CellModel cell:carrier.getCells()) {
        	for (Carrier c:cell.getAllUnits()) {
        		if (!c.equals(carrier) && c.isEnabled()) anyUnassigned = false;
        	}
        }
        

        if (unassigned && anyUnassigned)
        {
            for (TreeProperties property : properties)
            {
            	int promodeId = Integer.parseInt(property.getAttribute(strings.get(54)));
                if (Arrays.binarySearch(carrier.getBoard().getProfileIds(), promodeId) >= 0)
                {
                    final String optionName = property.getName();
                    choices.add(new Choice<String>(optionName, property.getDisplayName() + property.getSuffix()));
                }
            }
        }
        return choices;
    }

	protected void initCellSelectionModel()
	{
		SelectionComboModel model;
		ValueHolder holder;

		holder = new SelectedItemHolder(this);
		model = new SelectionComboModel(holder, true);
		cellSelectionModel = model;
		refreshCellSelection();				
	}

	
	/**
	 * Without any settings there is no selected settings object to read, so the combo keeps its
	 * old items.
	 */
	protected void refreshCellSelection() {
        if (getSettingsList() == null || getSettingsList().size() <= 0)
        {
            return;
        }
        final List<Choice<String>> cells = getCellChoices();
        cellSelectionModel.setItems(cells);		
	}
	
    private List<Choice<String>> getCellChoices()
    {
        final AntennaSettings selected = getSelectedSettings();
        return collectChoices(selected.getHwModel());
    }


	
    /**
     * The empty value is always the first profile, so a profile can be cleared.
     */
    protected void refreshProfileModel() {
    	if (getSettingsList() == null || getSettingsList().size() <= 0)
        {
            return;
        }
    	List<Choice> profiles = new ArrayList<Choice>();
    	profiles.add(SelectionComboModel.emptyValue);
    	profiles.addAll(filterChoices(getSelectedSettings().getHwModel().getBoard()));
        profileModel.setItems(profiles);
        
	}
    
    /**
     * Keeps items whose property has the required tech type and whose value the board supports.
     * Marked properties need an extended board. Items without a property pass only if they equal
     * one fixed name.
     */
    private List<Choice> filterChoices(BoardModel board)
    {
        List<Choice> choices = new ArrayList<Choice>();
        for (Choice choice : getItems())
        {
            TreeProperties properties = findPropertyByName(choice.toString());
            if (properties != null)
            {
                String techType = properties.getValue(strings.get(51));
                if (techType != null && techType.equals(strings.get(49)) && board.supports(properties.getValue(strings.get(52))))
                {
                    if (!properties.getValue(strings.get(48)).contains(strings.get(53)) || board.isExtended())
                    {
                        choices.add(choice);
                    }
                }
            }
            else if (choice.toString().equals(strings.get(50)))
            {
                choices.add(choice);
            }
        }
        return choices;
    }
    
    

    
    /**
     * An enabled settings object stays enabled only when its carrier's enabled flag matches the
     * condition that no other unit in its cells is enabled. For example, an enabled carrier
     * sharing a cell with another enabled unit gets disabled.
     */
    protected void validateAntennaEnabledStates() {
   	 
        for (AntennaSettings antenna : getSettingsList()) {
       	 if (antenna.isEnabled()) {
       		 Carrier c = antenna.getHwModel();
       		 boolean unassigned = c.isEnabled();
                boolean anyUnassigned = true;
                for (CellModel cell:c.getCells()) {
                	for (Carrier unit:cell.getAllUnits()) {
                		if (!unit.equals(c) && unit.isEnabled()) {
                			anyUnassigned = false;
                		}
                	}
                }
              if ((unassigned && !anyUnassigned) ||  (!unassigned && anyUnassigned))  	
            	  antenna.setEnabled(false);
       	 }
        }
   }
    
    
	
    /**
     * Only cell entries with one fixed profile get an antenna-type text; a linked entry with a
     * linked unit shows that unit's name instead.
     */
    protected String describeEntry(final AntennaEntry entry)
    {
        String optionText = "";
        if (entry instanceof CellAntennaEntry)
        {
            final String modelName = entry.getProfile().toString();
            if (strings.get(1).equals(modelName))
            {
                final String antennaType = ((CellAntennaEntry) entry).getAntennaType();
                optionText = strings.get(3).equals(antennaType) ? messages
                        .getString(strings.get(0)) : messages.getString(strings.get(2));
            }
        }
        if (entry.isLinked()) {
        	if (entry.getLinkedUnit()!=null) optionText = entry.getLinkedUnit().toString();
        }
        return optionText;
    }
    
   
    /**
     * Primary or secondary text by default; linked entries instead show shared or non-shared text,
     * depending on the sharing choice.
     */
    protected String describeEntryType(AntennaEntry entry) {
    	String s = entry.isPrimary() ? messages.getString(strings.get(58)) : messages.getString(strings.get(56));
    	if (entry.isLinked()) s = entry.getSharingChoice().equals(TMARETSettingsModel.getSharedChoice(1)) ? messages.getString(strings.get(57)) : messages.getString(strings.get(55)); 
    	return s;
    }
    
    /**
     * The amount with its unit label, or empty when unset. Linked entries report the linked unit's
     * board unit count instead.
     */
    protected String describeCount(AntennaEntry entry) {
    	IntegerDocument amountDocument = entry.getAmountDocument();
		String s =  amountDocument.isEmpty() ? "" : String.valueOf(amountDocument.getValue()) + " " + messages.getString(strings.get(66));
		if (entry.isLinked()) s = String.valueOf(entry.getLinkedUnit().getBoard().getUnitCount()) + " " + messages.getString(strings.get(65));
		return s;
    }
    
    /**
     * Keeps only properties whose tech-type attribute matches, ignoring case; a missing attribute
     * excludes the property.
     */
    public void loadProperties() {
		properties = new ArrayList<TreeProperties>();
		for (TreeProperties property:HWConfigurationModel.getBtsProperties().findProperties(strings.get(46))) {
			String techType = property.getAttribute(strings.get(45));
			if (techType!=null && techType.equalsIgnoreCase(strings.get(47))) properties.add(property);
		}
	}
    
	 /**
	  * Every row has two cells; an empty string is the fallback value if adding the value fails.
	  */
	 protected void addRow(String name, String adjustable, TreeOptions antennaTable) {
		    Vector<Object> row = new Vector<Object>();
		    row.add(name);
		    try {
		      row.add(adjustable);
		    } catch (Exception e) {
		      row.add("");
		    }
		    antennaTable.addRow(row);

	}
	 
	 protected void initProfileModel() {
		 final ValueHolder valueHolder = new ProfileHolder(this);
		 profileModel = new SelectionComboModel(valueHolder, true);
		 refreshProfileModel();
	 }
	 
	 protected void refreshProfile() {
		 notifyChange(profileModel);
	 }
	 


	 /**
	  * An empty alternative list results when the selected settings have no CModel or no profile.
	  */
	 protected void refreshAlternatives() {
		 if (alternativeModel == null || getSettingsList() == null || getSettingsList().size() == 0)  return;

		 List<Choice<String>> alternativeTypes = new ArrayList<Choice<String>>();
		 CellAntennaEntry cModel =  getSelectedSettings().getCModel();
		 if (cModel!=null && cModel.getProfile()!=null) alternativeTypes.addAll(cModel.getAlternatives());
		 alternativeModel.setItems(alternativeTypes);
	 }
	 
	 protected void refreshTypes() {
		 if (typeModel == null || getSettingsList() == null || getSettingsList().size() == 0)  return;
		 typeModel.setItems(buildTypeChoices());

	 }
	 
	 /**
	  * The list starts with the choice for an empty key and one fixed key, then adds a choice for
	  * each supported type the board reports.
	  */
	 private List<Choice<String>> buildTypeChoices() {
		 List<Choice<String>> types = new ArrayList<Choice<String>>();
		 types.add(getSelectedSettings().lookupChoice(""));
		 types.add(getSelectedSettings().lookupChoice(strings.get(21)));
		 String propertyValues = getSelectedSettings().getHwModel().getBoard().getSupportedTypes();
		 if (propertyValues!=null) {
			 String[] n_types = propertyValues.split("");
			 for (String n_type:n_types) {
				 types.add(getSelectedSettings().lookupChoice(n_type));
			 }
		 }
		 
		 return types;
	 }
	
	 
	 protected void initAlternativeModel()
	 {
		 final ValueHolder valueHolder = new AlternativeHolder(this);
		 alternativeModel = new SelectionComboModel(valueHolder, true);
		 refreshAlternatives();
	 }
	 
	 protected void initTypeModel()
	 {
		 final ValueHolder valueHolder = new TypeHolder(this);
		 typeModel = new SelectionComboModel(valueHolder, true, null);
		 refreshTypes();
	 }
	     

	 public void setSelectedEnabled(final boolean selected) {
		 getSelectedSettings().setEnabled(selected);
		 updateSelectedCell();
		 notifyChange((Object) getSelectedSettings());
	 }
	 

	 /**
	  * A disabled settings object, or one without cell choices, gets a null option selection.
	  * Otherwise the first cell choice is used.
	  */
	 public void updateSelectedCell() {
		 if (getSettingsList() == null || getSettingsList().size() <= 0) {
			 return;
		 }

		 AntennaSettings settings = getSelectedSettings();

		 boolean enabled = settings.isEnabled();
           
		 Choice<String> selectedItem = null;

		 if (getCellSelectionModel().getSize() > 0 && enabled) {
			 selectedItem = (Choice<String>) getCellSelectionModel().getElementAt(0);
		 } 
		 settings.setOptionSelection(selectedItem); 
	 }
	 
	 
	 
	 /**
	  * Detaches first so that alternatives and profiles are rebuilt from a settings object with no
	  * CModel.
	  */
	 public void resetSelectedSettings() {
		 AntennaSettings settings = getSelectedSettings();
		 detachEntry(settings);
		 refreshAlternatives();	
		 refreshProfileModel();	
		 notifyChange((Object) settings);  
	 }
	 
	 
	 /**
	  * Null-safe. The CModel is removed from the model list, unassigned, no longer observed, and
	  * its unit is removed from the site model's devices.
	  */
	 public void detachEntry(AntennaSettings settings) {
		 if (settings!=null) {
			 CellAntennaEntry entry = settings.getCModel();
			 if (entry!=null) {
			 	settings.getModelList().remove(entry);
			 	entry.setCarrier((Carrier) null);
			 	entry.removeListener(this);
				hwModelService.getEditableSiteModel(SiteModel.class, strings.get(17)).getAntennaLineDevices().remove(entry.getUnit());

			 	
			 }
		 }

	 }
	 

	 
	/**
	 * Returns the first cell choice, or null when collectChoices offers none.
	 */
	public Choice<String> getDefaultChoice(AntennaSettings settings) {
    	List<Choice<String>> choices = collectChoices(settings.getHwModel());
    	if (choices.isEmpty()) return null;
    	return choices.get(0);
	}
	 
	



	public SelectionComboModel getProfileModel() {
		return profileModel;
	}
	
    public SelectionComboModel getAlternativeModel() {
		return alternativeModel;
	}
	
    public SelectionComboModel getTypeModel() {
		return typeModel;
	}
	
	public SelectionComboModel getCellSelectionModel() {
		return cellSelectionModel;
	}

	/**
	 * When the combo shows an empty name for a disabled carrier that is single-use, the name is
	 * taken from the primary unit's settings in each cell. The last cell wins.
	 */
	public String getSelectedCellName() {
        String value;
        AntennaSettings settings = getSelectedSettings();
      
        if (settings == null) value = "";
        else {
            Carrier hwModel = settings.getHwModel();
            value = getCellSelectionModel().getSelectedItem().toString();
            if ("".equals(value) && (!hwModel.isEnabled()) && isSingleUse(hwModel)) {
            	for (CellModel cmodel:hwModel.getCells()) {
            		Choice optionSelection = findSettingsByCarrier(cmodel.getPrimaryUnit()).getOptionSelection();
            		value = optionSelection == null ? "" : optionSelection.toString();
            	}
            }
        }
            

        return value;
    }
    
    /**
     * Returns false as soon as any cell has more than one enabled unit; for example, cells with
     * enabled counts 1 and 2 give false.
     */
    private boolean isSingleUse(Carrier c) {
    	for (CellModel cmodel:c.getCells()) {		
    		int unassigned =0;
    		for (Carrier unit:cmodel.getAllUnits()) {
    			if (unit.isEnabled()) unassigned++;
    			if (unassigned > 1) return false;
    		}
    	}
    	return true;
    	
    }



	 /**
	  * Confirming adds a new entry to the selected carrier without properties; declining detaches
	  * the current one.
	  */
	 public void applySelection(boolean confirmed)
	    {
	        if (confirmed) 	addEntry(getSelectedSettings().getHwModel(), null);
	        else resetSelectedSettings();
	    }
	 
	
	    /**
	     * The hardware is assigned and the unit registered with the site model before notifying.
	     * The listener is added last, so the change notified here does not call back into this
	     * model.
	     */
	    public CellAntennaEntry addEntry(Carrier carrier, TreeProperties entry) {
		   	 CellAntennaEntry cModel = new CellAntennaEntry(carrier);
		   	 aisgSettingsModel.assignHardware(cModel, carrier);

		     cModel.setVariant(new Choice<String>("", ""));
	         if (entry!=null) cModel.setProductCode(entry.getAttribute(strings.get(62)));
	         hwModelService.getEditableSiteModel(SiteModel.class, strings.get(61)).getAntennaLineDevices().add(cModel.getUnit());
	         notifyChange((Object) cModel);
	         cModel.addListener(this);
			 return cModel;
	    }
	    

	    
	    /**
	     * True when another enabled settings object's carrier has a cell that contains the
	     * selected carrier.
	     */
	    public boolean isCellUsedBySelected() {
	    	Carrier selectedCell = getSelectedSettings().getHwModel();
	    	for (AntennaSettings settings:getSettingsList()) {
	    		Carrier cell = settings.getHwModel();
				boolean enabled = settings.isEnabled();
	    		for (CellModel cell1:cell.getCells()) {

	    		if (enabled && !cell.equals(selectedCell) && cell1.getAllUnits().contains(selectedCell)) return true;  
	    		}
	    	}
	    	return false;
	    	
	    }

	    /**
	     * Counts only settings that have a CModel, adding both counter halves.
	     */
	    public int getTotalPowerUnits(){
	        int pwrUnits = 0;
	        for (AntennaSettings settings:getSettingsList()) {
	        	AntennaEntry entry = settings.getCModel();
	        	if (entry!=null) {
		            Counter counter = entry.getCounter();
		            pwrUnits += counter.getSecond() + counter.getFirst();
	        	}
	        }
		       return pwrUnits;
	    }
	    

	    /**
	     * Settings whose carrier has no board, or whose name is no longer among the LCR devices,
	     * are removed; matching is by toString. New carriers get fresh settings that are observed.
	     * Iterating a copy allows removal during the loop. The list is re-sorted, so
	     * AntennaSettings must be comparable, and the selection is reset to index 0, which
	     * refreshes every combo.
	     */
	    public void refreshAntennaSettings() {
	       LCRModel view = (LCRModel) getModelRegistry().getModel(strings.get(23));
	       Set<Carrier> cellList = view.getAllDevices();

	       Set<String> cellNameList = toNameSet(cellList);
			List<AntennaSettings> removeList = new ArrayList<AntennaSettings>(antennaSettingsList);
			boolean modified = false;

			for (AntennaSettings settings : removeList)
			{
				if (settings.getHwModel().getBoard() == null || (settings.getHwModel() != null && !cellNameList.contains(settings.getHwModel().toString())))
				{
					removeAntennaSettings(settings);
				}
			}

	        for(Carrier cell:cellList) {
				boolean alreadyExists = false;
				for (AntennaSettings settings:antennaSettingsList) {
	        		if (settings.getHwModel().equals(cell))  {
	        			modified = true;
	        			alreadyExists = true;
	        		}
	        	}
				if (!alreadyExists) {
					AntennaSettings s = createSettings(cell);
					s.addListener(this);
					s.getRttMeasurements().addListener(this);
					antennaSettingsList.add(s);
					log.debug(s.toString() + strings.get(22));
				}
				
	        }
	        if (modified) Collections.sort(antennaSettingsList);
	        
	        

			setSelectedIndex(0);	        
	    }
	    
	    private Set<String> toNameSet(Set<? extends Carrier> cells) {
	    	Set<String> result = new HashSet<String>();
	    	for (Carrier c:cells) {
	    		result.add(c.toString());
	    	}
	    	return result;
	    }

	    

	  
 	   private RETSettingsModel getRetSettingsModel() {    	    	
	    	RETSettingsModel retModel = (RETSettingsModel) getModelRegistry().getModel(strings.get(44));
	    	return retModel;
	   }



		public AISGMHASettingsModel getAisgSettingsModel() {
			return aisgSettingsModel;
		}



		/**
		 * Collects carriers with unsupported boards from the AISG entries and, if the RET model is
		 * registered, from its entries. Duplicates are skipped and first-seen order is kept.
		 */
		public List<Carrier> collectAvailableCells() {
			List<Carrier>  cells =  new ArrayList<Carrier>();
			for (AntennaEntry e:aisgSettingsModel.getEntries()) {
				Carrier c = e.getCarrier();
				if (c!=null && !isSupported(c.getBoard()) && !cells.contains(c)) cells.add(c);
			}
	    	RETSettingsModel retModel = (RETSettingsModel) getModelRegistry().getModel(strings.get(14));
	    	if (retModel!=null) {
	    		for (BtsModuleModel p: retModel.getEntries()) {
	    			Carrier cell = p.getModelItem();
	    			if (cell!=null && !isSupported(cell.getBoard())&& !cells.contains(cell)) cells.add(cell);
	    		}
	    	}
		
			return cells;
		}
	


}
