package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.commissioning.model.mdinitializer.InitOptions;
import com.nokia.em.bts.common.commissioning.model.validator.ALMModelValidator;
import com.nokia.em.bts.common.commissioning.model.validator.CommissioningValidator;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.Carrier;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.poseidon.frameworks.raml.RamlUnit;
import com.nokia.em.poseidon.gui.treeview.TreeNode;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;
import com.nokia.em.poseidon.gui.treeview.TreeOptions;
import com.nokia.em.sitemgr.services.commission.CommissionContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * This class is the model object for the ALM commissioning
 * data.
 */
public class ALMModel extends CommissioningModelBase implements Observer {
	private HwUnitTableModel tableModel;
	
	private LCRModel lcrModel; 
	private int selectedIndex = -1;
	
	private boolean firstRowEnabled = false;
	private boolean secondRowEnabled = false;
	private boolean thirdRowEnabled = false;
	private boolean fourthRowEnabled = false;
	private String firstValue;
	private String secondValue;
	private String thirdValue;
	private String fourthValue;

	private boolean pending;
	
	/**
	 * Construct an ALMModel object.
	 * @param parent Associated CommissioningModel
	 * @param handler Associated SCFHandler
	 * @param options Initialization options
	 */
	public ALMModel(AbstractCommissioningModel parent, ScfHandler handler, InitOptions options) {
		super(parent, handler, null, options);
		
		if (getModelFactory() != null) {
			// get hold of the LCRModel object to get access to unit data.
			lcrModel = (LCRModel) getModelFactory().getModel(strings[1]);
			
			// register as Observer for change notification
			lcrModel.addObserver(this);
			
			getModelFactory().getModel(strings[0]).addObserver(this);
		}
	}

    /**
     * Returns the table model containing data row objects
     * representing individual ALM data.
     * 
     * @return ALM Table model
     */
    public HwUnitTableModel getTableModel() {
        if (tableModel == null) {
            tableModel = new HwUnitTableModel(getUnits(), this);
            registerTableModel(tableModel);
        }
        return tableModel;
    }
    
    @Override
    public List<TreeNode> getTreeNodes(CommissionContext context) {
    	if (FactoryMode.isOfflineMode() || (!isVisible()) || FactoryMode.isReducedMode()) {
    		return new ArrayList<TreeNode>();
    	}
    	
    	TreeNode2 rootTreeNode = new TreeNode2(getLabel(strings[14]), true,
    			1, null);
    	
		// add a node for every unit of the LCR model
    	addUnitNodes(rootTreeNode);
    	
    	// in detail mode add the receiver node with the four row values
    	if(FactoryMode.isDetailMode()) {
    		TreeNode2 receiverNode = new TreeNode2(getLabel(strings[7]), true, 1, null);
    		
    		TreeOptions displayOptions = new TreeOptions(false, false); 
    		
    		Vector<String> first = new Vector<String>();
    		first.add(getLabel(strings[11]) + ""); //$NON-NLS-1$		
    		first.add(getFirstRowLabel());
    		displayOptions.addRow(first);		 
    		
    		if (isFirstRowEnabled()) {
    			Vector<String> value = new Vector<String>();
    			value.add(getLabel(strings[13]));
    			value.add(getFirstValue());
    			displayOptions.addRow(value);
    		}
    		
    		Vector<String> second = new Vector<String>();
    		second.add(getLabel(strings[12]) + ""); //$NON-NLS-1$		
    		second.add(getSecondRowLabel());
    		displayOptions.addRow(second);
    		
    		if (isSecondRowEnabled()) {
    			Vector<String> value = new Vector<String>();
    			value.add(getLabel(strings[10]));
    			value.add(getSecondValue());
    			displayOptions.addRow(value);
    		}
    		
    		Vector<String> third = new Vector<String>();
    		third.add(getLabel(strings[6]) + ""); //$NON-NLS-1$		
    		third.add(getThirdRowLabel());
    		displayOptions.addRow(third);
    		
    		if (isThirdRowEnabled()) {
    			Vector<String> value = new Vector<String>();
    			value.add(getLabel(strings[15]));
    			value.add(getThirdValue());
    			displayOptions.addRow(value);
    		}
    		
    		Vector<String> fourth = new Vector<String>();
    		fourth.add(getLabel(strings[8]) + ""); //$NON-NLS-1$		
    		fourth.add(getFourthRowLabel());
    		displayOptions.addRow(fourth);
    		
    		if (isFourthRowEnabled()) {
    			Vector<String> value = new Vector<String>();
    			value.add(getLabel(strings[9]));
    			value.add(getFourthValue());
    			displayOptions.addRow(value);
    		}    		

    		receiverNode.setDisplayOptions(displayOptions);
    		
        	rootTreeNode.addChild(receiverNode);
    	}
    	
    	// return the root node in a list
    	List<TreeNode> treeNodes = new ArrayList<TreeNode>();
    	treeNodes.add(rootTreeNode);
    	return treeNodes;
    }
    
    /**
     * 
     * @return label for the value in the fourth row
     */
    protected String getFourthRowLabel() {
    	String label;
    	if(isFourthRowEnabled()) {
    		label = getLabel(strings[21]);
    	} else {
    		label = getLabel(strings[20]);
    	}
    	return label;
    }
    
    /**
     * 
     * @return label for the value in the third row
     */
    protected String getThirdRowLabel() {
    	String label;
    	if(isThirdRowEnabled()) {
    		label = getLabel(strings[19]);
    	} else {
    		label = getLabel(strings[18]);
    	}
    	return label;
    }
    
    /**
     * 
     * @return label for the value in the second row
     */
    protected String getSecondRowLabel() {
    	String label;
    	if(isSecondRowEnabled()) {
    		label = getLabel(strings[17]);
    	} else {
    		label = getLabel(strings[16]);
    	}
    	return label;
    }
    
    /**
     * 
     * @return label for the value in the first row
     */
    protected String getFirstRowLabel() {
    	String label;
    	if(isFirstRowEnabled()) {
    		label = getLabel(strings[23]);
    	} else {
    		label = getLabel(strings[22]);
    	}
    	return label;
    }
    
	/**
	 * Add a node for every unit of the LCR model.
	 * 
	 * @param rootTreeNode
	 *            The TreeNode for which the other nodes will be added to.
	 */
    protected void addUnitNodes(TreeNode2 rootTreeNode) {
		for (Carrier unit : lcrModel.getHwDevices()) {
			UnitRow unitRow = new UnitRow(unit);
			addUnitNode(rootTreeNode, unitRow);
		}	
    }
    
	/**
	 * Add either the ALM, RX or RX/ALM child TreeNode to the parent TreeNode.
	 * 
	 * @param rootTreeNode
	 *            The TreeNode for which the new TreeNode will be added to.
	 * @param unitRow
	 *            The data used to display in the unitTreeNode display table.
	 */
	protected void addUnitNode(TreeNode2 rootTreeNode, UnitRow unitRow) {
		TreeNode2 unitTreeNode = new TreeNode2(unitRow.getName(), true, 1, null);
		
		TreeOptions displayOptions = new TreeOptions(false, false);
		
		// the ALM row is only added for enabled units
		Vector<String> ALMRow = new Vector<String>();
		if (unitRow.isEnabled()) {
			ALMRow.add(getLabel(strings[4]));			
			if (unitRow.isFlagged()) {
				ALMRow.add(unitRow.getFirstDetail());
			} else {
				ALMRow.add(getLabel(strings[2]));
			}
			displayOptions.addRow(ALMRow);			
		}
		
		Vector<String> RXRow = new Vector<String>();
		RXRow.add(getLabel(strings[5]));		
		if (unitRow.isFlagged()) {
			RXRow.add(unitRow.getSecondDetail());
		} else {
			RXRow.add(getLabel(strings[3]));
		}
		displayOptions.addRow(RXRow);

		unitTreeNode.setDisplayOptions(displayOptions);
		
		rootTreeNode.addChild(unitTreeNode);
	}	

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	@Override
	public void update(Observable o, Object obj) {
		if (o instanceof LCRModel) {
			// When the lcr model is changed, update the LCR model units.
			refreshUnits(getUnits());
			return;
		}
		
		if (o instanceof HWConfigurationModel) {				
			clearUnitFlags();
			resetRowFlags();
		}
	}

	/**
	 * Clear all unit flags on all units that do not have a Dual System
	 */
	private void clearUnitFlags() {
		for (Carrier unit : getUnits()) {
			if (!unit.getSystemInfo().isDualSystem()) {
				unit.setMarked(false);
			}
		}
	}

	/**
	 * Reset row flags if no Dual System reference board exists
	 */
	private void resetRowFlags() {
		for (Carrier unit : getUnits()) {
			if (unit.getSystemInfo().isDualSystem()) {
				return;
			}
		}
		setFirstRowEnabled(false);
		setSecondRowEnabled(false);
		setThirdRowEnabled(false);
	}	

	/**
	 * @return The list of units that have linked boards
	 */
	public List<Carrier> getLinkedUnits() {
		List<Carrier> units = new ArrayList<Carrier>();
		for (HwUnit2 link : getLinks()) {
			Carrier unit = link.getCarrier();
			if (!units.contains(unit)) {
				units.add(unit);
			}
		}
		return units;
	}	

	/**
	 * Marks the model as changed if it holds data, unless it is pending.
	 */
	public void notifyIfChanged() {
		if (!pending) {
			if (getTableModel().hasChanges() || getLinkedUnits().size() > 0) {
				setChanged();
			}
		}
	}
	
	/**
	 * @return The list of carriers for LCR
	 */
	public List<Carrier> getUnits() {
		return (List<Carrier>) lcrModel.getHwDevices();
	}
	
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		modelChanged();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	@Override
	protected CommissioningValidator createValidator(String params) {
		return new ALMModelValidator();
	}

	/**
	 * Inner class that represents a row in the ALM display table.
	 */
	public class UnitRow {
		private String name;
		private String firstDetail;
		private String secondDetail;
		private String thirdDetail;
		private boolean enabled;
		private boolean flagged;
		
		private static final String[] detailStrings = {
				decode("", 42, 94, 104, 67, 18),
				decode("", 42, 94, 104, 67, 18),
				decode("", 42, 94, 104, 67, 18)
		};
		
		/**
		 * Default Constructor
		 */
		public UnitRow() {
		}
		
		/**
		 * Construct a UnitRow
		 * 
		 * @param unit The carrier for which the data in this UnitRow will represent.
		 */
		public UnitRow(Carrier unit) {
			this.name = unit.toString();
			this.enabled = unit.isAlmCapable();
			this.flagged = isSupported(unit.getSystemInfo());
			this.firstDetail = toDisplayText(unit.isAlmEnabled(), CommissioningModelBase.YesNo.YES);
			this.secondDetail = toDisplayText(unit.isRxEnabled(), CommissioningModelBase.YesNo.YES);
		}
		
		public String getName() {
			return name;
		}
		
		public void setName(String name) {
			this.name = name;
		}
		
		public boolean isEnabled() {
			return enabled;
		}
		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
		public boolean isFlagged() {
			return flagged;
		}
		public void setFlagged(boolean flagged) {
			this.flagged = flagged;
		}
		public String getFirstDetail() {
			return firstDetail;
		}
		public void setFirstDetail(String firstDetail) {
			this.firstDetail = firstDetail;
		}
		public String getSecondDetail() {
			return secondDetail;
		}
		public void setSecondDetail(String secondDetail) {
			this.secondDetail = secondDetail;
		}
		public String getThirdDetail() {
			return thirdDetail;
		}
		public void setThirdDetail(String thirdDetail) {
			this.thirdDetail = formatDetail(thirdDetail);
		}
		
        private String formatDetail(String detail) {
            
            if (null != detail) {
                String split[] = detail.split(detailStrings[2]);
                if (split.length == 1) {
                    return formatCode(split[0]);
                } else if (split.length == 3) {
                    String value2 = split[0];
                    String value3 = split[1];
                    String value4 = split[2];
                    if (value2.length() == 1) {
                        value2 = "".concat(value2);
                    }
                    if (value3.length() == 1) {
                        value3 = "".concat(value3);
                    }
                    return value2.concat(value3).concat(formatCode(value4));
                }
            }
            return detail;
        }

        private String formatCode(String s) {
            String coda = s;
            String[] stringVector = coda.split(" "); //$NON-NLS-1$
            String sub0 = stringVector[0];
            String sub1 = stringVector[1];
            if (sub0.length() == 1) {
                coda = coda.replaceFirst(sub0, "".concat(sub0));
            }
            if (sub1.length() == 4) {
                coda = coda.replaceFirst(detailStrings[1], detailStrings[0]);
            }
            return coda;
        }
    }

	public boolean isFirstRowEnabled() {
		return firstRowEnabled;
	}

	public void setFirstRowEnabled(boolean firstRowEnabled) {
		this.firstRowEnabled = firstRowEnabled;
	}

	public boolean isSecondRowEnabled() {
		return secondRowEnabled;
	}

	public void setSecondRowEnabled(boolean secondRowEnabled) {
		this.secondRowEnabled = secondRowEnabled;
	}

	public boolean isThirdRowEnabled() {
		return thirdRowEnabled;
	}

	public void setThirdRowEnabled(boolean thirdRowEnabled) {
		this.thirdRowEnabled = thirdRowEnabled;
	}

	public boolean isFourthRowEnabled() {
		return fourthRowEnabled;
	}

	public void setFourthRowEnabled(boolean fourthRowEnabled) {
		this.fourthRowEnabled = fourthRowEnabled;
	}

	public String getFirstValue() {
		return firstValue;
	}

	public void setFirstValue(String firstValue) {
		this.firstValue = firstValue;
	}

	public String getSecondValue() {
		return secondValue;
	}

	public void setSecondValue(String secondValue) {
		this.secondValue = secondValue;
	}

	public String getThirdValue() {
		return thirdValue;
	}

	public void setThirdValue(String thirdValue) {
		this.thirdValue = thirdValue;
	}

	public String getFourthValue() {
		return fourthValue;
	}

	public void setFourthValue(String fourthValue) {
		this.fourthValue = fourthValue;
	}

	private List<HwUnit2> getLinks() {
		List<HwUnit2> commonUnits = new ArrayList<HwUnit2>();

		List<Carrier> units = getFilteredUnits();
		
		List<HwUnit2> linkedUnits = new ArrayList<HwUnit2>();
		linkedUnits.addAll(getHwConfiguration().getPrimaryLinks());
		linkedUnits.addAll(getHwConfiguration().getSecondaryLinks());

		for (Carrier unit : units) {
			for (HwUnit2 link : linkedUnits) {
				if (unit.equals(link.getCarrier())) {
					commonUnits.add(link);
				}
			}
		}
		
		return commonUnits;
	}
	
	/**
	 * Filters the units of the LCR model.
	 * 
	 * @return The carriers that do not have both ALM enabled and ALM capability.
	 */
	private List<Carrier> getFilteredUnits() {
		List<Carrier> units = new ArrayList<Carrier>();
		for (Carrier unit : getUnits()) {
			if (!unit.isAlmEnabled() || !unit.isAlmCapable()) {
				units.add(unit);
			}
		}
		return units;
	}
	
	public boolean hasDsUnit() {
		for (Carrier unit : getUnits()) {
			if (unit.getSystemInfo().isDualSystem()) {
				return true;
			}
		}
		return false;
	}

	public boolean isPending() {
		return pending;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}
	
    @Override
    public void addRamlUnit(RamlUnit ramlUnit) {
        for (RamlUnit unit : ramlUnits) {
            if (unit.getDistName().toString().equals(ramlUnit.getDistName().toString())
                    && unit.getClassName().equals(ramlUnit.getClassName())
                    && unit.getVersion().equals(ramlUnit.getVersion()) && unit.getId().equals(ramlUnit.getId())
                    && unit.getOperation().equals(ramlUnit.getOperation()) && unit.getParameters().equals(ramlUnit.getParameters()) 
                    && unit.getTimestamp().equals(ramlUnit.getTimestamp())) {
                return; // already in the list
            }
        }
        ramlUnits.add(ramlUnit);
    }
	
    private static final String[] strings = {
            decode("", 95, 17, 114, 59, 53),
            decode("", 95, 17, 114, 59, 53),
            decode("", 95, 17, 114, 59, 53),
            decode("", 95, 17, 114, 59, 53),
            decode("", 95, 17, 114, 59, 53),
            decode("", 95, 17, 114, 59, 53),
            decode("", 95, 17, 114, 59, 53),
            decode("", 95, 17, 114, 59, 53),
            decode("", 95, 17, 114, 59, 53),
            decode("", 95, 17, 114, 59, 53),
            decode("", 95, 17, 114, 59, 53),
            decode("", 95, 17, 114, 59, 53),
            decode("", 95, 17, 114, 59, 53),
            decode("", 95, 17, 114, 59, 53),
            decode("", 95, 17, 114, 59, 53),
            decode("", 95, 17, 114, 59, 53),
            decode("", 95, 17, 114, 59, 53),
            decode("", 95, 17, 114, 59, 53),
            decode("", 95, 17, 114, 59, 53),
            decode("", 95, 17, 114, 59, 53),
            decode("", 95, 17, 114, 59, 53),
            decode("", 95, 17, 114, 59, 53),
            decode("", 95, 17, 114, 59, 53),
            decode("", 95, 17, 114, 59, 53)
    };

    /**
     * Decodes a string constant by XOR-ing each character with a rolling
     * five-value key; the first character is always decoded.
     */
    private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
            case 0:
                key = key0;
                break;
            case 1:
                key = key1;
                break;
            case 2:
                key = key2;
                break;
            case 3:
                key = key3;
                break;
            default:
                key = key4;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
