/*
 * Builds table rows that show a hardware model's properties and assigned cells, reports hardware
 * names that are both modified and present in an SCF model, and gathers hardware items from the
 * editable site model or through cell links. Instances share a translator, a logger and the
 * hardware model service, all set up at construction. The static lookupStrings table is filled
 * once when the class loads, before any instance exists. Every method reads it by fixed index, as
 * property keys, translation keys, a site key and log text. The remaining methods are equality
 * helpers that accept null.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.btsproperties.BtsProperty;
import com.nokia.em.bts.common.commissioning.model.validator.ValidationMessageFactory;
import com.nokia.em.bts.common.commissioning.scf.raml.ScfModel;
import com.nokia.em.bts.common.component.ComponentUtils;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CellModelBase;
import com.nokia.em.bts.common.hwmodel.HardwareItem2;
import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.HwItem;
import com.nokia.em.bts.common.hwmodel.HwModelConstants;
import com.nokia.em.bts.common.hwmodel.HwUnit;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.ValidationMessage;
import com.nokia.em.poseidon.gui.treeview.TableNode;
import com.nokia.em.poseidon.gui.treeview.TreeItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.ComboBoxModel;

import org.apache.log4j.Logger;

public class HwCommissioningChecker {
    /**
     * Keyed by getClass(), so a subclass asks for a translator for its own class. The translator
     * supplies the displayed labels and also the texts that property names are matched against.
     */
    protected Translator i18n = TranslatorFactory.getInstance().getTranslator(getClass());
	protected Logger logger = Logger.getLogger(getClass());

	// Model
	protected BTSHwModelService hwModelService = ((BTSHwModelService) PoseidonRuntime
			.getInstance().getService(BTSHwModelService.class));

    /**
     * Scans the ITEM_TYPE properties and returns the first one whose two values, concatenated with
     * no separator (index 10 then index 9), equal the argument. Returns null when nothing matches.
     * A null argument throws on the first candidate.
     */
    public BtsProperty findBtsProperty(String property) {
        for (BtsProperty btsProperty : HWConfigurationModel.getBtsPropertiesStore().getPropertiesByType(
                HwModelConstants.ITEM_TYPE)) {
            if (property.equals(btsProperty.getValue(lookupStrings[10])
                    + btsProperty.getValue(lookupStrings[9]))) {
                return btsProperty;
            }
        }
        return null;
    }

	/**
	 * Plain properties become name/value rows in node. The cell-list property instead gets its own
	 * child table under parent. With isInitialData true, every property is listed. Otherwise only
	 * properties that hw does not report as unchanged are listed.
	 */
	public void addTreeRows(TreeItem parent, TableNode node, HardwareModel hw,
			boolean isInitialData) {

		for (HardwareModel.Property property : hw.getProperties()) {
            // Properties reported as modified are skipped in both modes. The check uses the key
            // from toDisplayName, not the raw name.
            if (hw.isModified(toDisplayName(property.getName())))
            {
                continue;
            }
            
			if (isInitialData || !hw.isUnchanged(toDisplayName(property.getName()))) {
                
				if (property.getName().equals(lookupStrings[6])) {
					// If hw has no valid cells, the cell property adds nothing at all, not even
					// the header row.
					if (hw.hasValidCells()) { // assigned cells are valid
						// The headers are blank, so the first added row carries the translated
						// column titles.
						String[] emptyHeaders = {"", "", ""};
						TableNode cellNode = new TableNode(false, false);
						cellNode.setHeaders(emptyHeaders);
						parent.addChild(cellNode);

						Vector<String> nameRow = new Vector<String>();
						nameRow.add(i18n.getText(lookupStrings[5])); 
						nameRow.add(i18n.getText(lookupStrings[4])); 
						nameRow.add(i18n.getText(lookupStrings[2]));
						
						cellNode.addRow(nameRow);

						for (HardwareItem2 item : hw.getCells(true)) {
							if (!item.isHidden()) {
								Vector<String> v = new Vector<String>();

								// If getName, getType or getLocation throws, for example toString
								// on a null type, the exception is traced and addRow is never
								// reached. No partial row is added.
								try {
									v.add(item.getName());
									v.add(item.getType().toString());    
									v.add(item.getLocation().toString());    

									cellNode.addRow(v);		
								} catch (Exception e) {

									logger.trace(lookupStrings[7]);
								}
							}
						} 
					}

				} else{
					// a property without a value ends the whole listing
					if (property.getValue() == null) {
						return;
					}

					Vector<String> v = new Vector<String>();
					v.add(property.getName());

					// One property's value gets a space and a translated unit text appended. For
					// example, value 5 becomes "5 " followed by that text.
					if ((property.getName().equals(i18n.getText(lookupStrings[1])))) {
						v.add(property.getValue().toString()
								+ " "
								+ i18n.getText(lookupStrings[3]));
					} else {
						v.add(property.getValue().toString());
					}

					node.addRow(v);
				} 
			}
		}

	}

	/**
	 * Maps a property name to its key by checking a fixed list of texts in order, and the first
	 * match wins. Most entries are translated first, but index 33 is compared as it stands. An
	 * unmatched name maps to "".
	 */
	private String toDisplayName(String name) {
		if (name.equals(i18n.getText(lookupStrings[32]))) {
			return lookupStrings[20];				
		} else if (name.equals(i18n.getText(lookupStrings[11]))) {
			return lookupStrings[16];			
		}else if (name.equals(i18n.getText(lookupStrings[12]))) {
			return lookupStrings[18];			
		}else if (name.equals(i18n.getText(lookupStrings[27]))) {
			return lookupStrings[13];			
		}else if (name.equals(i18n.getText(lookupStrings[34]))) {
			return lookupStrings[28];			
		}else if (name.equals(i18n.getText(lookupStrings[22]))) {
			return lookupStrings[26];			
		}else if (name.equals(i18n.getText(lookupStrings[25]))) {
			return lookupStrings[15];			
		}else if (name.equals(lookupStrings[33])) {
			return lookupStrings[24];			
		}else if (name.equals(i18n.getText(lookupStrings[30]))) {
			return lookupStrings[23];
		}else if (name.equals(i18n.getText(lookupStrings[17]))) {
			return lookupStrings[19];			
		}else if (name.equals(i18n.getText(lookupStrings[31]))) {
			return lookupStrings[29];			
		}else if (name.equals(i18n.getText(lookupStrings[21]))) {
			return lookupStrings[14];			
		}
		return "";
	}

	/**
	 * Reports only names that hw flags as modified and that the SCF holds as an object or a linked
	 * object. All such names are joined into one string, which serves as both the message target
	 * and the argument filled into the translated template. The message is anchored at the SCF
	 * root's distinguished name. A null result means no conflict.
	 */
	public ValidationMessage validateAssignedNames(HardwareModel hw,
			ScfModel scf, List<String> nameList) {

		// Collect the names flagged by the hardware model that are also found in the SCF
        List<String> modifiedNameList = new ArrayList<String>();
        for (String name : nameList)
        {
            if (hw.isModified(name) && (scf.findObject(name) != null || scf.findLinkedObject(name) != null))
            {
                modifiedNameList.add(name);
            }
        }
        if (!modifiedNameList.isEmpty())
        {
            String modifiedNames = ComponentUtils.joinStrings(modifiedNameList);
            return ValidationMessageFactory.create(true, scf.getRoot().getDistName(), 
                    modifiedNames, ComponentUtils.translate(
                            i18n.getText(lookupStrings[0]),
                            modifiedNames), ValidationMessage.RamlMessageLevel.ERROR);
        }
		return null;
	}

    /**
     * A missing site gives an empty list, not null. Items of each accepted unit are appended in
     * the order the units are returned.
     */
    public List<HwItem> collectMatchingItems(BaseSettingsModel settingsModel)
    {
        List<HwItem> items = new ArrayList<HwItem>();
        AbstractSiteModel site = hwModelService.getEditableSiteModel(
                AbstractSiteModel.class, lookupStrings[8]);
        if (site == null)
        {
            return items;
        }
        for (HwUnit unit : site.getHardwareConfiguration().getUnits())
        {
            if ((settingsModel.accepts(unit)))
            {
                items.addAll(unit.getItems());
            }
        }

        return items;

    }

    /**
     * Gathers the units of every cell of activeItem, then the units reached through the cells of
     * those units, skipping activeItem itself during that second hop. activeItem can still appear
     * in the result if one of its cells lists it. The HashSet removes duplicates, so the order of
     * the result is not defined.
     */
    protected List<? extends HwItem> collectRelatedItems(HwItem activeItem)
    {
    	Set<HwItem> units= new HashSet<HwItem>();
        List<HwItem> items = new ArrayList<HwItem>();
    	
    	for (CellModelBase cell:  activeItem.getCells())
        {
    		units.addAll(cell.getUnits());
    		units.addAll(collectSiblingChildren(cell.getUnits(),activeItem));

        }
    	items.addAll(units);
        return items;
    }

    /**
     * For each sibling other than activeItem, adds the units of each of its cells. The set removes
     * any unit reached twice.
     */
    protected List<? extends HwItem> collectSiblingChildren(
            List<? extends HwItem> siblings, HwItem activeItem) {

    	Set<HwItem> units= new HashSet<HwItem>();
        List<HwItem> items = new ArrayList<HwItem>();
    	
    	for (HwItem item : excludeItem(siblings,activeItem)){
    		for (CellModelBase cell :  item.getCells())
            {
        		units.addAll(cell.getUnits());
        		
            }
    	}
    	items.addAll(units);
        return items;        
	}

    /**
     * Drops every entry that equals activeItem and keeps the rest in their original order.
     */
    private List<? extends HwItem> excludeItem(
            List<? extends HwItem> siblings, HwItem activeItem) {

    	List<HwItem> items = new ArrayList<HwItem>();
    	
    	for (HwItem item : siblings){
    		
    		if (!item.equals(activeItem)) {
    			items.add(item);
    		}
    	}
    	
        return items;
	}

	/**
	 * Returns the last element that is not equal to itemToReturn, or null when the list is empty
	 * or every element equals it. For example, [a, b, c] with b returns c.
	 */
	protected HwItem findOtherItem(List<? extends HwItem> hwItems,
            HwItem itemToReturn)
    {
        HwItem itemToExclude = null;
        for (HwItem hwItem : hwItems)
        {
            if (!hwItem.equals(itemToReturn))
            {
                itemToExclude = hwItem;
            }
        }
        return itemToExclude;
    }

    /**
     * Returns the second argument unchanged and never reads the list.
     */
    protected HwItem returnItem(List<? extends HwItem> hwItems,
            HwItem itemToReturn)
    {
        return itemToReturn;
    }
    
	/**
	 * Two nulls count as equal. A null on only one side counts as unequal.
	 */
	public boolean isEqualItem(HwItem item, HwItem name) {
		if (item != null) {
			return item.equals(name);
		} else {
			return name == null;
		}
	}

	/**
	 * Compares the string with item.getName(). The result is true when both arguments are null and
	 * false when exactly one is null.
	 */
	public boolean isNameEqual(String name, HwItem item) {

		if (name != null && item != null) {
			return (name.equals(item.getName()));
		} else if (name == null && item == null) {
			return true;
		} else
			return false;
	}
	
	public boolean equalsNullSafe(String uniqueName, String assignedName)
    {
        if (uniqueName != null)
        {
            return uniqueName.equals(assignedName);
        }
        else
        {
            return assignedName == null;
        }
        
    }
	
	/**
	 * The result is the negation of canCommission(). comboModel is not read.
	 */
	public boolean isSelectable(CommissioningModel2 model, ComboBoxModel comboModel){
		boolean selectable = !model.canCommission();
		return selectable;
	}
	
    /**
     * Filled by the static block below, with one decoded entry for each encoded one, 35 in all.
     * The methods above index into it directly.
     */
    private static final String[] lookupStrings;

    static {
        // Encoded lookup strings, decoded once with a rotating XOR key
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", ""
        };
        lookupStrings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            lookupStrings[index] = decode(encoded[index]);
        }
    }

    /**
     * XORs each character with a key chosen by position modulo 5, in the repeating order 51, 125,
     * 58, 100, 120. For example, position 7 gives 7 % 5 = 2, so key 58. Because XOR reverses
     * itself, applying the same pass twice restores the input. The result is interned, so equal
     * entries share one instance.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int position = 0; position < chars.length; position++) {
            int key;
            switch (position % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 120;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        return new String(chars).intern();
    }
  

}
