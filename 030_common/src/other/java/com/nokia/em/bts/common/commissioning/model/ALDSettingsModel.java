/*
 * Shared base for ALD settings commissioning models, providing lookups in the BTS property set and
 * the hardware model and filling tree views with site settings. findProperty matches a property by
 * two concatenated attributes. populateTree writes component rows into a new child leaf and other
 * settings into the given leaf. getAllowedUnits, getNeighbours and their helpers gather HwItems
 * from cells and cell models, using sets to drop duplicates. Texts come from the strings table
 * and, for displayed headers, through the messages bundle. When set, breakAfterFirst cuts the
 * loops short after their first iteration.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.dialog.DialogModel;
import com.nokia.em.bts.common.commissioning.model.mdinitializer.ModelInitializer;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CellHwModel;
import com.nokia.em.bts.common.hwmodel.HwCell;
import com.nokia.em.bts.common.hwmodel.HwComponent;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.hwmodel.HwSite;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.gui.treeview.TreeLeaf;
import com.nokia.em.poseidon.gui.treeview.TreeNode2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Observer;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Abstract base for ALD settings models built on the hardware model.
 * 
 *
 */
public abstract class ALDSettingsModel extends AbstractCommissioningModel implements Observer, DialogModel {

    /**
     * Hardware configuration model of the commissioning phase
     */
    protected HWConfigurationModel hwConfiguration = (HWConfigurationModel) getCommissioningPhase().getModel(strings[1]);
    
    /**
     * Creates a model, using commissioning xml content. Initializes the base abstract classes.
     * @param aCommissioningPhase   commissioning phase where this model is located
     * @param aCommissioningModel   commissioning model where this model belongs to
     * @param aParent               parent model entry
     */
    public ALDSettingsModel(CommissioningModel2 aCommissioningPhase, CommissioningObserver aCommissioningModel, ModelInitializer aParent) {
        // Field initializers such as messages, logger and hwModelService run only after this super
        // call returns, so the superclass constructor cannot use them.
        super(aCommissioningPhase, aCommissioningModel, aParent);
    }

    /**
     * Returns the property from the HW model whose two joined attribute values equal the parameter.
     * Returns null if not found.
     * @param aId
     * @return the found property.
     */
    public BtsProperty findProperty(String aId) {
        // A property's id is its strings[9] attribute followed directly by its strings[10]
        // attribute, so "A" and "12" give "A12"; a null attribute becomes the text "null". aId
        // must not be null, and the first match wins.
        for (BtsProperty prop: HWConfigurationModel.getBtsProperties().getProperties(HwModelConstants.ALD_PROPERTIES)) {
            String propertyId = prop.getAttribute(strings[9]) + prop.getAttribute(strings[10]);
            if (aId.equals(propertyId)) {
                return prop;
            }
            if (breakAfterFirst) {
            	break;
            }
        }
        return null;
    }
    
    /**
     * Adds the settings of the site to the tree: component rows as a child leaf of the parent,
     * other settings as rows of the given leaf.
     */
    protected void populateTree(TreeNode2 parent, TreeLeaf self, HwSite s) { 
    	// A setting named strings[7] marks the component list: its components go into a new child
    	// leaf under parent and the setting itself is not added to self. Settings with a null
    	// value are skipped, and the rest become two-column name/value rows of self.
    	for (HwSite.Setting uc : s.getSettings()) {
    		if (uc.getName().equals(strings[7])) {
    			if (s.hasComponents()) {
    				//We create a leaf to contain all the component rows
    				String aa[] = {"", "", ""};

    				// Three empty columns, matching the three-column header and rows added below.
    				TreeLeaf childLeaf = new TreeLeaf(false, false) ;
    				childLeaf.setColumns(aa);
    				parent.addChild(childLeaf) ;
    				
    				//First, we add a header to all this list
    				Vector leafTitleRow = new Vector();
    				leafTitleRow.add(messages.getString(strings[8]));
    				leafTitleRow.add(messages.getString(strings[3]));
    				leafTitleRow.add(messages.getString(strings[5]) );
    				childLeaf.addRow(leafTitleRow);
    				
    				for (HwComponent uc2 : s.getComponents(true)) {
    					if (!uc2.isHidden()) {
    						// A null id, name or value throws on toString; it is logged at trace
    						// level and the row is dropped whole, because addRow only runs after
    						// all three cells are filled.
    						try{
    						Vector leafRows = new Vector();
    						leafRows.add(uc2.getId().toString());
    						leafRows.add(uc2.getName().toString());
    						leafRows.add(uc2.getValue().toString());
    						childLeaf.addRow(leafRows) ;
    						} catch (NullPointerException e) {
    		            		logger.trace(strings[2]);
    		    			}
    					}
    					if (breakAfterFirst) {
    						break;
    					}
    				}
    			} 
    			if (!breakAfterFirst) {
    				continue;
    			}
    		}
    		if (uc.getValue() == null) {
    			continue;
    		}
    		Vector selfHeaderColumns = new Vector() ;
    		selfHeaderColumns.add(uc.getName());
    		// The setting whose name equals the localized strings[4] text gets a space and the
    		// localized strings[6] text appended, for example value 3 becomes "3 " followed by
    		// that text.
    		if (uc.getName().equals(messages.getString(strings[4])) ) {
    			selfHeaderColumns.add(uc.getValue().toString() + " " + messages.getString(strings[6]));
    		} else {
    			selfHeaderColumns.add(uc.getValue().toString());
    		}
    		self.addRow(selfHeaderColumns);						
			if (breakAfterFirst) {
				break;
			}
    	}
    }
    
    /**
     * Keyed by the runtime class, so each subclass reads its own bundle.
     */
    protected MessageBundle messages = MessageBundleFactory.getInstance().getBundle(getClass());
    
    protected Logger logger = Logger.getLogger(getClass());
    
    protected BTSHwModelService hwModelService = (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
    
    /**
     * Collects the units of every cell that isAllowed accepts, in cell order, without removing
     * duplicates; an empty list is returned when no editable site model exists for key strings[0].
     */
    public List<HwItem> getAllowedUnits() {
    	List<HwItem> units = new ArrayList<HwItem>();
    	AbstractSiteModel btsSiteModel = hwModelService.getEditableSiteModel(AbstractSiteModel.class, strings[0]);
    	if (btsSiteModel != null) {
    		for (HwCell cell : btsSiteModel.getHwModel().getCells()) {
    			if (isAllowed(cell)) {
    				units.addAll(cell.getUnits());
    			}
        		if (breakAfterFirst) {
        			break;
        		}
    		}
    	}
    	return units;
    }
    
    /**
     * Returns the items of each of anItem's cell models plus one further hop from
     * collectNeighbours. A HashSet removes duplicates, so the order of the returned list follows
     * hash iteration and is not stable.
     */
    protected List<? extends HwItem> getNeighbours(HwItem anItem) {
    	Set<HwItem> units = new HashSet<HwItem>();
    	List<HwItem> rets = new ArrayList<HwItem>();
    	for (CellHwModel m : anItem.getCellModels()) {
    		units.addAll(m.getItemsCopy());
    		units.addAll(collectNeighbours(m.getItemsCopy(), anItem));
    		if (breakAfterFirst) {
    			break;
    		}
    	}
    	rets.addAll(units);
    	return rets;
    }
    
    /**
     * Drops u, then gathers the items of every cell model of each remaining unit.
     */
    private List<? extends HwItem> collectNeighbours(List<? extends HwItem> units, HwItem u) {
    	Set<HwItem> ret = new HashSet<HwItem>();
    	List<HwItem> rets = new ArrayList<HwItem>();
    	units = excludeUnit(units, u);
    	for (HwItem u1 : units) {
    		for (CellHwModel m : u1.getCellModels()) {
    			ret.addAll(m.getItemsCopy());
    			if (breakAfterFirst) {
    				break;
    			}
    		}
    		if (breakAfterFirst) {
    			break;
    		}
    	}
    	rets.addAll(ret);
    	return rets;
    }
    
    /**
     * Compares with equals, keeps order and builds a new list, so the caller's list is unchanged.
     */
    private List<? extends HwItem> excludeUnit(List<? extends HwItem> units, HwItem u) {
    	List<HwItem> allowed = new ArrayList<HwItem>();
    	for (HwItem unit : units) {
    		if (!unit.equals(u)) {
    			allowed.add(unit);
    		}
    		if (breakAfterFirst) {
    			break;
    		}
    	}
    	return allowed;
    }
    
    /**
     * The loop keeps overwriting u, so the result is the last element not equal to anItem: [a, b,
     * c] with a gives c. It returns null for an empty list or when every element equals anItem.
     */
    protected HwItem findOther(List<? extends HwItem> units, HwItem anItem) {
    	HwItem u = null;
    	for (HwItem u1 : units) {
    		if (!u1.equals(anItem)) {
    			u = u1;
    		}
    		if (breakAfterFirst) {
    			break;
    		}
    	}
    	return u;
    }
    
    /**
     * Roles by index: 0 site model key, 1 hardware configuration model name, 2 trace text, 3, 5
     * and 8 header keys, 4 setting-name key, 6 suffix key, 7 marker setting name, and 9 and 10
     * property attributes. Static initialization finishes before any instance exists, so the
     * instance initializers above can read it.
     */
    private static final String[] strings = new String[] {"", "", "", "", "", "", "", "", "", "", ""};
}
