/*
 * Table model for the hardware output items of one site, built on AbstractModuleTableModel. Column
 * 4 shows and edits the item's on/off state as a localized Choice, and every other column goes to
 * the base class. Edits to items of one type name also reset or update the data model from the
 * next row on. Rows are locked when their port is disabled. For one site key they are also locked
 * when a selected id or a ready input item maps to the row through the model's id and raw-value
 * lists.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.eac.model.TestItem;
import com.nokia.em.bts.common.util.ui.Choice;
import com.nokia.em.bts.coreasset.scenario.hwmanagement.filter.HwTypeFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public class OutputTableModel extends AbstractModuleTableModel{
    
    public final static int VALUE_COLUMN = 4;
    private static final long serialVersionUID = 1L;
    
    /**
     * Maps each on/off state, including EMPTY with a blank label, to the Choice shown in the value
     * column. getValueAt returns null for a state with no entry.
     */
    protected Map<TestItem.OnOffState, Choice<TestItem.OnOffState>> stateValues;
    
    public OutputTableModel(HwDataModel model, String siteKey) {
        super(model,siteKey);
        stateValues = new HashMap<TestItem.OnOffState, Choice<TestItem.OnOffState>>();
        stateValues.put(TestItem.OnOffState.ON,new Choice<TestItem.OnOffState>(TestItem.OnOffState.ON,localize(strings[2])));
        stateValues.put(TestItem.OnOffState.OFF,new Choice<TestItem.OnOffState>(TestItem.OnOffState.OFF,localize(strings[1])));
        stateValues.put(TestItem.OnOffState.EMPTY,new Choice<TestItem.OnOffState>(TestItem.OnOffState.EMPTY,""));
    }
    
    @Override
    public void setValueAt(Object value, int rowIndex, int field){        
            HwItem item = dataModel.getItem(rowIndex,getTypeFilter(),getSiteKey());
            switch (field) {
            case VALUE_COLUMN: 
                // A value-column edit must arrive as a Choice, and its enum value becomes the
                // item's state.
                item.setState(((Choice<TestItem.OnOffState>)value).getValue()); 
                break;
            default: 
                super.setValueAt(value, rowIndex, field); break;
            }
            // The cell update is fired before any follow-up work on the later rows.
            fireTableCellUpdated(rowIndex, field);
            // Only for items of this type name: a ready item makes the data model reset from the
            // next row index, otherwise it is updated from there. An edit at rowIndex 2 therefore
            // starts at index 3.
            if (strings[0].equals(item.getTypeName())) {
               if (item.isReady()) {
                 dataModel.resetFrom(rowIndex+1);
                 return;
              }
             dataModel.updateFrom(rowIndex+1);
       }
    }

    @Override
    public Object getValueAt(int rowIndex, int field) {
        Object result = null;
        HwItem item = dataModel.getItem(rowIndex,getTypeFilter(),getSiteKey());
        switch (field) {
        case VALUE_COLUMN: 
            result = stateValues.get(item.getState()); break;
        default:result = super.getValueAt(rowIndex, field); break;
        }
        return result;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        Class<?> result = null;
        switch (columnIndex) {
        case VALUE_COLUMN: result = String.class; break;
        default: result = super.getColumnClass(columnIndex); break;
        }
        return result;
    }        
    
    @Override
    public boolean isValueMissing(int rowIndex, int columnIndex) {
        boolean result = false;
        switch (columnIndex) {
            case VALUE_COLUMN:
                // The state counts as missing when it is null or EMPTY.
                HwItem item = dataModel.getItem(rowIndex,getTypeFilter(),getSiteKey());
                result = (item.getState() == null ||item.getState().equals(TestItem.OnOffState.EMPTY));
                break;
            default:
                result = super.isValueMissing(rowIndex,columnIndex);
        }
        return result;
    }
    
    @Override
    protected HwTypeFilter getTypeFilter(){
        return HwTypeFilter.OUTPUT;
    }
    
    @Override
    public boolean isCellEditable(int rowIndex,int columnIndex) {
    	// A cell is editable only when the base class allows it, isReadOnly does not lock it and
    	// the port is not DISABLED.
    	boolean result = super.isCellEditable(rowIndex, columnIndex);
    	result = !isReadOnly(rowIndex, columnIndex) && result;
    	HwItem item = dataModel.getItem(rowIndex,getTypeFilter(),getSiteKey());
    	if(item.getPortStatus() == HwItem.PortStatus.DISABLED)
    		result = false;
    	return result;
    }
    
    @Override
    public boolean isReadOnly(int rowIndex,int columnIndex) {
        boolean result = false;
        // Row locking by ids applies only to this one site key and never to column 0.
        if ((strings[3]).equals(getSiteKey()) ){
            if (columnIndex != 0) {
            	/**
            	 * Lock this output row when a selected id or a ready input item
            	 * maps to it
            	 */
            	Set<Integer> ids = dataModel.getSelectedIds();
            	// idList and rawValues are parallel lists in which the raw value at an id's
            	// position is a 1-based output row number, hence the comparison with rowIndex + 1.
            	// With idList [3, 5], rawValues [2, 4] and id 5 selected, row index 3 is locked.
            	List<Integer> rawValues = dataModel.getRawValues();
            	List<Integer> idList = dataModel.getIdList();
            	
            	if(ids.size() > 0){
            		for (Integer id : ids) {
                        if ((idList.contains(id)) && ((rowIndex+1) == rawValues.get(idList.indexOf(id)))){
                            result = true;
                        }
                    }
            	}
            	
            	for(Integer id : idList){
            		// Ids are 1-based, so input id n is read at row index n - 1. A ready input
            		// item locks the output row its raw value points to, whether or not its id is
            		// selected.
            		HwItem inputItem = dataModel.getItem(id-1, HwTypeFilter.INPUT, getSiteKey());
            		if(inputItem != null && inputItem.isReady() && ((rowIndex+1) == rawValues.get(idList.indexOf(id)))){
            			result = true;
            		}
            	}
            }
        }
        // A DISABLED port locks every column except 0, whatever the site key.
        if(dataModel.getItem(rowIndex,getTypeFilter(),getSiteKey()).getPortStatus() == HwItem.PortStatus.DISABLED){
        	if(columnIndex != 0){
        		result = true;
        	}
        }
        
        return result;
    }
    
    /**
     * Entry 0 is the item type name checked in setValueAt, entries 1 and 2 label the OFF and ON
     * states, and entry 3 is the site key that turns on row locking.
     */
    private static final String[] strings;
    // Decodes the string table with a repeating five-key XOR
    static {String[] encoded = {"", "", "", ""};
            String[] decoded = new String[encoded.length];
            int[] mask = {
                    70,
                    62,
                    107,
                    56,
                    120};
            int key_length = 5;
            for (int index = 0; index < encoded.length; index++) {
                    char[] content = encoded[index].toCharArray();
                    int len = content.length;
                    int pos = 0;
                    do {
                            content[pos] = (char) (content[pos] ^ mask[pos % key_length]);
                            pos++;
                    } while (pos < len);
                    decoded[index] = new String(content).intern();
            }
            strings = decoded;
    }
}
