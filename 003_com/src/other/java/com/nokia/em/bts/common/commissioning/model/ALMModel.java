package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModelInitializer;
import com.nokia.em.bts.common.commissioning.model.validator.ALMModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.ValidationResult;
import com.nokia.em.bts.common.core.CoreFeatures;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.common.hwmodel.ConfigurableHardwareUnit;
import com.nokia.em.bts.common.hwmodel.HardwareDevice;
import com.nokia.em.bts.common.hwmodel.HardwareUnit;
import com.nokia.em.poseidon.frameworks.raml.RamlItem;
import com.nokia.em.poseidon.gui.treeview.TreeElement;
import com.nokia.em.poseidon.gui.treeview.TreeLabelNode;
import com.nokia.em.poseidon.gui.treeview.TreeTableNode;
import com.nokia.em.poseidon.util.TextUtil;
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

public class ALMModel extends BaseModel implements Observer {

    private AlmTableModel panel;
    private LCRModel lcrModel;
    private int selectedIndex = -1;
    private boolean gsmEnabled = false;
    private boolean umtsEnabled = false;
    private boolean lteEnabled = false;
    private boolean twampEnabled = false;
    private boolean nrEnabled = false;
    private boolean ethernetEnabled = false;

    private String umtsSummary;
    private String lteSummary;
    private String twampSummary;
    private String nrSummary;
    private boolean locked;

    // Label keys, stored XOR-encoded
    private static final String[] LABELS = decodeLabels(new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", ""
    });

    public ALMModel(ModelContext context, ModelFactory factory,
            ModelInitializer init) {
        super(context, factory, init);

        if (getModelRegistry() != null) {
            lcrModel = (LCRModel) getModelRegistry().getModel(LABELS[26]); // LCR model
            lcrModel.addObserver(this);

            getModelRegistry().getModel(LABELS[25]).addObserver(this);
        }
    }

    /**
     * Returns hardware panel for UI visualization.
     * @return AlmTableModel
     */
    public AlmTableModel getPanel() {
        if (panel == null) {
            panel = new AlmTableModel(getHardwareList(), this);
            this.attach(panel);
        }
        return panel;
    }
    
    /**
     * Builds model tree.
     * @param context Commissioning context.
     * @return List of tree elements.
     */
    @Override
    public List<TreeElement> buildTree(CommissionContext context) {
        
        // Remove tree node if ALM model should not be visible
        if (ComponentFactory.isSimulated() || !isTreeVisible() 
                || ComponentFactory.isReadOnly()) {
            return new ArrayList<TreeElement>();
        }
        
        List<TreeElement> roots = new ArrayList<TreeElement>();
        TreeLabelNode root = new TreeLabelNode(getLabel(LABELS[9]), true, 1, null);
        
        addHardwareNodes(root);
        
        if (ComponentFactory.isAdvancedMode()) {
            // Expert view.
            
            TreeLabelNode expertNode = new TreeLabelNode(getLabel(LABELS[13]), true, 1, null);
            TreeTableNode expertTbl = new TreeTableNode(false,false);
            
            Vector<Object> umtsVector = new Vector<Object>();
            umtsVector.add(getLabel(LABELS[16]) + "");
            umtsVector.add(getUmtsTitle());
            expertTbl.addRow(umtsVector);
            // add UMTS summary row
            if (isUmtsEnabled()) {
            	Vector<Object> umtsSummaryVector = new Vector<Object>();
            	umtsSummaryVector.add(getLabel(LABELS[7])); 
            	umtsSummaryVector.add(getUmtsSummary());
            	expertTbl.addRow(umtsSummaryVector);
            }
            
            Vector<Object> lteVector = new Vector<Object>();
            lteVector.add(getLabel(LABELS[14]) + "");
            lteVector.add(getLteTitle());
            expertTbl.addRow(lteVector);
            // add LTE summary row
            if (isLteEnabled()) {
            	Vector<Object> lteSummaryVector = new Vector<Object>();
            	lteSummaryVector.add(getLabel(LABELS[10])); 
            	lteSummaryVector.add(getLteSummary());
            	expertTbl.addRow(lteSummaryVector);
            }
            
            Vector<Object> twampVector = new Vector<Object>();
            twampVector.add(getLabel(LABELS[5] ) + "");
            twampVector.add(getTwampTitle());
            expertTbl.addRow(twampVector);
            // add TWAMP summary row
            if (isTwampEnabled()) {
            	Vector<Object> twampSummaryVector = new Vector<Object>();
            	twampSummaryVector.add(getLabel(LABELS[11])); 
            	twampSummaryVector.add(getTwampSummary());
            	expertTbl.addRow(twampSummaryVector);
            }
            
            Vector<Object> nrVector = new Vector<Object>();
            nrVector.add(getLabel(LABELS[12] ) + "");
            nrVector.add(getNrTitle());
            expertTbl.addRow(nrVector);
            if (isNrEnabled()) {
            	Vector<Object> nrSummaryVector = new Vector<Object>();
            	nrSummaryVector.add(getLabel(LABELS[17])); 
            	nrSummaryVector.add(getNrSummary());
            	expertTbl.addRow(nrSummaryVector);
            }
            
            expertNode.addChild(expertTbl);
            root.addChild(expertNode);
        }
        
        if (ConnectionInfo.isConnected()) {
            
            TreeLabelNode infoNode = new TreeLabelNode(getLabel(LABELS[15]), true, 1, null);
            TreeTableNode infoTbl = new TreeTableNode(false,false);
            Vector<Object> v = new Vector<Object>();
            v.add(getLabel(LABELS[6]) + "");
            v.add(getGsmTitle());
            infoTbl.addRow(v);
            infoNode.addChild(infoTbl);
            if (ConnectionInfo.isAdvanced()) {
                TreeTableNode infoTbl2 = new TreeTableNode(false,false);
                Vector<Object> v2 = new Vector<Object>();
                v2.add(getLabel(LABELS[8]) + "");
                v2.add(getEthernetTitle());
                infoTbl2.addRow(v2);
                infoNode.addChild(infoTbl2);
            }
            root.addChild(infoNode);
        }

        roots.add(root);
        return roots;
    }

    /**
     * This model is visible only if network is active
     * or if a connection is established.
     * @return boolean
     */
    public boolean isTreeVisible() {        	
        return isNetworkActive() || ConnectionInfo.isConnected();
    }

    /**
     * Returns true if concurrent mode is on.
     * @return boolean
     */
    public boolean isConcurrentModeOn() {
        return CoreFeatures.isConcurrentSupported() && isConcurrentModeEnabled();
    }

    /**
     * Returns true if a hardware unit is selected.
     * @param unit
     * @return boolean
     */
    public boolean isHardwareSelected(HardwareUnit unit) {
        if (isModifiable(unit)) {
            return unit.isSelectable();
        }
        return false;
    }

    /**
     * Returns true if a hardware unit can be modified.
     * @param unit
     * @return boolean
     */
    public boolean isModifiable(HardwareUnit unit) {
        return isDeviceEnabled(unit) && isPlaceholder(unit);
    }

    /**
     * Returns true if a hardware unit is a placeholder.
     * @param unit
     * @return boolean
     */
    public boolean isPlaceholder(HardwareUnit unit) {
        return unit.isEmptySlot() || unit.isReserved();
    }

    /**
     * Returns true if the current hardware unit exists in concurrent mode mapping.
     * @param unit
     * @return boolean
     */
    public boolean isDeviceEnabled(HardwareUnit unit) {
        return containsDevice(unit.getHwUnit());
    }

    /**
     * Returns true if a device is part of the concurrent mode devices.
     * @param device
     * @return boolean
     */
    private boolean containsDevice(HardwareDevice device) {
        return this.getConcurrentDevices().contains(device);
    }

    /**
     * Returns device list for model.
     * @return List<HardwareDevice>
     */
    private List<HardwareDevice> getConcurrentDevices() {
        if (!isConcurrentModeEnabled()) {
            return new ArrayList<HardwareDevice>();
        }

        ConcurrentModeSettingsModel model = 
            (ConcurrentModeSettingsModel) this.getModelRegistry().getModel(LABELS[31]);

        return model.getUnits();
    }

    /**
     * Returns true if model checkbox is enabled.
     * @return boolean
     */
    public boolean isConcurrentModeEnabled() {

        ConcurrentModeSettingsModel model = 
            (ConcurrentModeSettingsModel) this.getModelRegistry().getModel(LABELS[4]);

        if (model != null) {
            return model.isEnabled();
        }

        return false;
    }

    /**
     * Returns a hardware map grouped by device. Map will contain filtered units 
     * that can be modified. If a hardware unit that can be modified is selected
     * the device will not appear in the map.
     * @param active
     * @return Map<HardwareDevice, List<HardwareUnit>>
     */
    public Map<HardwareDevice, List<HardwareUnit>> filterDeviceGroups(boolean active) {
        // Group hardware units by device
        Map<HardwareDevice, List<HardwareUnit>> hwGroups =
            getHardwareList()
            .stream()
            .collect(Collectors.groupingBy(HardwareUnit::getHwUnit));

        Set<HardwareDevice> unitsToRemove = new HashSet<HardwareDevice>();

        // Loop through grouped hardware units
        for(HardwareDevice device : hwGroups.keySet()){
            List<HardwareUnit> hwList =  hwGroups.get(device);

            boolean activeCondition = false;

            if (active) {
                // Any selectable unit marks the device as taken
                activeCondition = hwList.stream().anyMatch(HardwareUnit::isSelectable);
            } else {
                activeCondition = hwList.stream().anyMatch(this::isHardwareSelected);
            }

            boolean hasFreeSlots = hwList.stream().allMatch(this::isPlaceholder);

            // remove the device if concurrent mode is not enabled for it, not all of its units
            // are placeholders, or one of its units is already selected
            if(!isDeviceEnabled(device) || !hasFreeSlots || activeCondition){
                unitsToRemove.add(device);
            }
        }

        // Remove units from map
        unitsToRemove.forEach(hwGroups::remove);

        return hwGroups;
    }

    /**
     * Returns the NR technology title.
     * @return String
     */
    protected String getNrTitle() {
        return isNrEnabled() ? getLabel(LABELS[28]) : getLabel(LABELS[27]);
    }
    
    /**
     * Returns the TWAMP technology title.
     * @return String
     */
    protected String getTwampTitle() {
        return isTwampEnabled() ? getLabel(LABELS[33]) : getLabel(LABELS[32]);
    }
    
    /**
     * Returns the LTE technology title.
     * @return String
     */
    protected String getLteTitle() {
        return isLteEnabled() ? getLabel(LABELS[30]) : getLabel(LABELS[29]);
    }

    /**
     * Returns the GSM technology title.
     * @return String
     */
    protected String getGsmTitle() {
        return isGsmEnabled() ? getLabel(LABELS[1]) : getLabel(LABELS[0]);
    }
    
    /**
     * Returns the Ethernet title.
     * @return String
     */
    protected String getEthernetTitle() {
        return isEthernetEnabled() ? getLabel(LABELS[18]) : getLabel(LABELS[19]);
    }
    
    /**
     * Returns the UMTS technology title.
     * @return String
     */
    protected String getUmtsTitle() {
        return isUmtsEnabled() ? getLabel(LABELS[2]) : getLabel(LABELS[3]);
    }
    
    /**
     * Defines and adds hardware nodes.
     * @param root TreeLabelNode
     */
    protected void addHardwareNodes(TreeLabelNode root) {
    	
    	 for (HardwareUnit unit : lcrModel.getSortedUnits()) {
             HardwareEntry entry = new HardwareEntry(unit);
             addHardwareNode(root, entry);
    	 }
 	
     }
    
    /**
     * Creates hardware node.
     * @param root
     * @param entry
     */
    protected void addHardwareNode(TreeLabelNode root, HardwareEntry entry) {

        TreeLabelNode hw = new TreeLabelNode(entry.getName(), true, 1, null);
        TreeTableNode tbl = new TreeTableNode(false,false);
        
        if (entry.isExpanded()) {
           
            Vector<Object> vector = new Vector<Object>();
            vector.add(getLabel(LABELS[22]));
            vector.add(entry.getExtraLabel());
            tbl.addRow(vector);
        }    

        if (entry.isActive()) {
           
            Vector<Object> vector = new Vector<Object>();
            vector.add(getLabel(LABELS[23]));
            vector.add(entry.isStandby() ? entry.getTxLabel() : getLabel(LABELS[24]));
            tbl.addRow(vector);
        }    

        if (entry.isVisible()) {
            
            Vector<Object> vector = new Vector<Object>();
            vector.add(getLabel(LABELS[21]));
            vector.add(entry.isStandby() ? entry.getRxLabel() : getLabel(LABELS[20]));
            tbl.addRow(vector);    
        }
        
        if (!tbl.getRows().isEmpty()) {
            hw.addChild(tbl);
        }

        root.addChild(hw);
    }

    @Override
    public void update(Observable o, Object args) {
        if (o instanceof LCRModel) {
        	updateHardwareUnits(getHardwareList());
            return;
        }

        if (o instanceof HWConfigurationModel) {
            resetHardwareFlags();
            resetTechnologyFlags();
        }
    }

    /**
     * Resets all ALM hardware flags.
     */
    private void resetHardwareFlags() {
        for (HardwareUnit unit : getHardwareList()) {
            if (!unit.getHwUnit().isExclusive()) {
                unit.setEnabled(false);
            }
        }
    }

    /**
     * Resets the UMTS, LTE and TWAMP flags if no exclusive device is found.
     */
    private void resetTechnologyFlags() {
        for (HardwareUnit unit : getHardwareList()) {
            if (unit.getHwUnit().isExclusive()) {
                return;
            }
        }
        setUmtsEnabled(false);
        setLteEnabled(false);
        setTwampEnabled(false);
    }

    /**
     * Returns a list containing the ALM units from the
     * configurable and passive lists.
     * @return List<HardwareUnit>
     */
    public List<HardwareUnit> getUniqueHardware() {
        List<HardwareUnit> uniqueList = new ArrayList<HardwareUnit>();
        for (ConfigurableHardwareUnit cfgUnit : getMatchingOptions()) {
            HardwareUnit unit = cfgUnit.getUnit();
            if (!uniqueList.contains(unit)) {
                uniqueList.add(unit);
            }
        }
        return uniqueList;
    }

    public void markChanged() {
        setChanged();
    }

    /**
     * Returns true if model changes have occurred.
     * @return boolean
     */
    public boolean hasChanges() {
        return !locked && (getPanel().isVisible() || getUniqueHardware().size() > 0);
    }

    /**
     * Returns hardware unit list.
     * @return List<HardwareUnit>
     */
    public List<HardwareUnit> getHardwareList() {
        return lcrModel.getSortedUnits();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        refresh();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    protected ValidationResult createValidator(String ruleGroup) {
        return new ALMModelValidator();
    }

    /**
     * Returns configurable and passive units that are part of ALM model.
     * @return List<ConfigurableHardwareUnit>
     */
    private List<ConfigurableHardwareUnit> getMatchingOptions() {
        List<ConfigurableHardwareUnit> matchingOptions =
            new ArrayList<ConfigurableHardwareUnit>();
        List<HardwareUnit> filteredHardwareList = getFilteredHardware();
        List<ConfigurableHardwareUnit> availableUnits = new ArrayList<ConfigurableHardwareUnit>();
        availableUnits.addAll(getSite().getConfigurableUnits());
        availableUnits.addAll(getSite().getPassiveUnits());

        for (HardwareUnit unit : filteredHardwareList) {

            for (ConfigurableHardwareUnit option : availableUnits) {
                if (unit.equals(option.getUnit())) {
                    matchingOptions.add(option);
                }
            }
        }

        return matchingOptions;
    }

    /**
     * Returns a list of filtered ALM units.
     * @return List<HardwareUnit>
     */
    private List<HardwareUnit> getFilteredHardware() {
        List<HardwareUnit> list = new ArrayList<HardwareUnit>();

        for (HardwareUnit unit : getHardwareList()) {
            if (!unit.isPrimary() || !unit.isActive()) {
                list.add(unit);
            }
        }

        return list;
    }

    /**
     * Returns true if ALM list contains an exclusive device.
     * @return boolean
     */
    public boolean hasSpecialDevice() {
        for (HardwareUnit unit : getHardwareList()) {
            if (unit.getHwUnit().isExclusive()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true if GSM technology is enabled.
     * @return boolean
     */
    public boolean isGsmEnabled() {
        return gsmEnabled;
    }

    public void setGsmEnabled(final boolean gsmEnabled) {
        this.gsmEnabled = gsmEnabled;
    }

    /**
     * Returns true if UMTS technology is enabled.
     * @return boolean
     */
    public boolean isUmtsEnabled() {
        return umtsEnabled;
    }

    public void setUmtsEnabled(final boolean umtsEnabled) {
        this.umtsEnabled = umtsEnabled;
    }

    /**
     * Returns true if LTE technology is enabled.
     * @return boolean
     */
    public boolean isLteEnabled() {
        return lteEnabled;
    }

    public void setLteEnabled(final boolean lteEnabled) {
        this.lteEnabled = lteEnabled;
    }

    /**
     * Returns true if TWAMP technology is enabled.
     * @return boolean
     */
    public boolean isTwampEnabled() {
        return twampEnabled;
    }

    public void setTwampEnabled(final boolean twampEnabled) {
        this.twampEnabled = twampEnabled;
    }

    /**
     * Returns true if NR technology is enabled.
     * @return boolean
     */
    public boolean isNrEnabled() {
        return nrEnabled;
    }
    
    public void setNrEnabled(final boolean nrEnabled) {
        this.nrEnabled = nrEnabled;
    }
 
    /**
     * Returns UMTS summary.
     * @return String
     */
    public String getUmtsSummary() {
        return umtsSummary;
    }

    public void setUmtsSummary(String umtsSummary) {
        this.umtsSummary = umtsSummary;
    }

    /**
     * Returns LTE summary.
     * @return String
     */
    public String getLteSummary() {
        return lteSummary;
    }

    public void setLteSummary(String lteSummary) {
        this.lteSummary = lteSummary;
    }

    /**
     * Returns TWAMP summary.
     * @return String
     */
    public String getTwampSummary() {
        return twampSummary;
    }

    public void setTwampSummary(String twampSummary) {
        this.twampSummary = twampSummary;
    }

    /**
     * Returns NR summary.
     * @return String
     */
    public String getNrSummary() {
        return nrSummary;
    }

    public void setNrSummary(String nrSummary) {
        this.nrSummary = nrSummary;
    }
    
    /**
     * Returns true if user is not allowed to make changes.
     * @return boolean
     */
    public boolean isLocked() {
        return locked;
    }

    public void setLocked(final boolean locked) {
        this.locked = locked;
    }
    
    /**
     * Returns true if Ethernet is enabled.
     * @return boolean
     */
    public boolean isEthernetEnabled() {
        return ethernetEnabled;
    }
    
    public void setEthernetEnabled(final boolean ethernetEnabled) {
        this.ethernetEnabled = ethernetEnabled;
    }
    
    @Override
    public void addIfAbsent(RamlItem item) {
        for (RamlItem existingItem : knownItems) {

            if (existingItem.getPath().toString().equals(item.getPath().toString())
                    && existingItem.getType().equals(item.getType())
                    && existingItem.getSource().equals(item.getSource())
                    && existingItem.getVersion().equals(item.getVersion())
                    && existingItem.getOwner().equals(item.getOwner())
                    && existingItem.getSchema().equals(item.getSchema())
                    && TextUtil.sameValue(existingItem.getValue(), item.getValue())) {
                return;
            }
        }

        knownItems.add(item);
    }

    /**
     * Decodes the XOR-encoded label keys.
     */
    private static String[] decodeLabels(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 97;
                        break;
                    case 1:
                        key = 12;
                        break;
                    case 2:
                        key = 12;
                        break;
                    case 3:
                        key = 73;
                        break;
                    default:
                        key = 88;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    /**
     * Decodes the XOR-encoded cell identity patterns.
     */
    private static String[] decodePatterns(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = 12;
                        break;
                    case 1:
                        key = 109;
                        break;
                    case 2:
                        key = 21;
                        break;
                    case 3:
                        key = 121;
                        break;
                    default:
                        key = 45;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }
    
    
    public class HardwareEntry{
    	
    	private String name;
    	private String txLabel;
    	private String rxLabel;
    	private String cellIdentity;
    	private String extraLabel;
    	private boolean expanded;
    	private boolean active;
    	private boolean standby;
    	private boolean visible;

        public HardwareEntry() {
		}

		public HardwareEntry(HardwareUnit unit) {
            setName(unit.toString());
            setActive(unit.isActive());
            setStandby(isUnitSelected(unit.getHwUnit()));
            setVisible(unit.isVisibleUnit());
            setExpanded(isConcurrentModeOn() && isDeviceEnabled(unit));
            setTxLabel(labelFor(unit.isPrimary(), Choice.YES));
            setRxLabel(labelFor(unit.isSecondary(), Choice.YES));
            if (isExpanded()) {
                setExtraLabel(labelFor(isHardwareSelected(unit), Choice.YES));
            }
        }

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean isExpanded() {
			return expanded;
		}

		public void setExpanded(boolean expanded) {
			this.expanded = expanded;
		}

		public String getExtraLabel() {
			return extraLabel;
		}

		public void setExtraLabel(String extraLabel) {
			this.extraLabel = extraLabel;
		}

		public boolean isActive() {
			return active;
		}

		public void setActive(boolean active) {
			this.active = active;
		}

		public boolean isStandby() {
			return standby;
		}

		public void setStandby(boolean standby) {
			this.standby = standby;
		}

		public boolean isVisible() {
			return visible;
		}

		public void setVisible(boolean visible) {
			this.visible = visible;
		}

		public String getTxLabel() {
			return txLabel;
		}

		public void setTxLabel(String txLabel) {
			this.txLabel = txLabel;
		}

		public String getRxLabel() {
			return rxLabel;
		}

		public void setRxLabel(String rxLabel) {
			this.rxLabel = rxLabel;
		}

		public String getCellIdentity() {
			return cellIdentity;
		}

		public void setCellIdentity(String cellIdentity) {
			this.cellIdentity = normalizeCellIdentity(cellIdentity);
		}
		
		/**
	     * Normalizes the format of a cell identity.
	     * @param id
	     * @return normalized identity
	     */
	    private String normalizeCellIdentity(String id) {
	    	
	    	if (null != id) {
	    		
	    		String[] units = id.split(PATTERNS[0]);
	    		if (units.length == 1) {
	    			return normalizeName(units[0]);
	    		} else if (units.length == 3) {
	    			String carrier = units[0];
	    			String sector = units[1];
	    			String name = normalizeName(units[2]);
	    			if (carrier.length() == 1) {
	    				carrier = "" + carrier;
	    			}
	    			if (sector.length() == 1) {
	    				sector = "" + sector;
	    			}
	    			return carrier + sector + name;
	    		}
	    	}
	    	return id;
	    }

	    /**
	     * Normalize the device name so it is in the same format always.
	     * @param name
	     * @return normalized name
	     */
	    private String normalizeName(String name) {
	    	String id = name;
	    	String[] units = id.split(" ");
	    	String first = units[0];
	    	String second = units[1];
	    	if (first.length() == 1) {
				id = id.replaceFirst(first, "" + first);
			}
	    	if (second.length() == 4) {
	    		id = id.replaceFirst(PATTERNS[2], PATTERNS[1]);
	    	}
	    	return id;
	    }
	    
	    private static final String[] PATTERNS = decodePatterns(new String[] { "", "", "" });
    }

}
