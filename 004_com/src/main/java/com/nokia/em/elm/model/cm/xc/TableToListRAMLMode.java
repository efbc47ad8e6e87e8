/*
 * Converts a configuration table into one RAML item list, and converts received RAML items back
 * into table rows. Going out, each data row becomes an item whose parameters are named by column
 * ids. Coming in, parameters are matched to columns by name, ignoring case. In both directions
 * isColumnPartOfNodeState drops the key column when communicateIdWithNode is false, and getCopy
 * carries that flag over.
 */
package com.nokia.em.elm.model.cm.xc;

import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.elm.model.cm.cfgitem.Column;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class TableToListRAMLMode extends AbstractTableRAMLMode {

  /**
   * Starts as true, so the key column is written and read unless a caller turns it off with
   * setCommunicateIdWithNode.
   */
  private boolean communicateIdWithNode = true;
	
	public TableToListRAMLMode() {
		
	}
	
	public TableToListRAMLMode(CfgTable table) {
		this.setCfgItem(table);
	}
	
	@Override
	public List<RAMLItemList> getRAMLItemLists() {
		
		List<RAMLItemList> itemLists = new ArrayList<RAMLItemList>();
		
		// Every row goes into this one list, so the result always holds exactly one list, and that
		// list has no items when the table has no rows.
		RAMLItemList itemList = new RAMLItemList();
		itemList.setName(getTable().getItemId());
		List rows = getTable().getData();
		List<Column> columns = getTable().getColumns();
		Iterator rowIter = rows.iterator();
		while (rowIter.hasNext()) {
			List row = (List) rowIter.next();
			RAMLItem item = new RAMLItem();
			for (int i = 0; i < columns.size(); i++) {
		     if (isColumnPartOfNodeState(i)) {
				Object cellObj = row.get(i);
				// CfgItem cells give their text through getValueAsString; any other cell goes
				// through String.valueOf, so a null cell is sent as the text "null".
				if (cellObj instanceof CfgItem) {
					CfgItem cell = (CfgItem) cellObj;
					String key = columns.get(i).getColumnId();
					String value = cell.getValueAsString();
					RAMLParameter param = new RAMLParameter(key, value);
					item.addParameter(param);
				}
				else {
					columns.get(i).getSequence();
					String key = columns.get(i).getColumnId();
					String value = String.valueOf(row.get(i));
					RAMLParameter param = new RAMLParameter(key, value);
					item.addParameter(param);
				}
			  }
			}
			itemList.add(item);
		}
		itemLists.add(itemList);
		
		return itemLists;
	}

	

	/**
	 * Only the key column can be excluded: with the key at index 0 and the flag false, index 0
	 * gives false while 1 and 2 give true.
	 */
	private boolean isColumnPartOfNodeState(int columnIndex) {
    if (columnIndex ==  getTable().getKeyColumnIndex()) {
      //Key is by default part of the node state
      //--> it will be communicated to the node if enabled.
      if(!communicateIdWithNode){
        return false;
      }
    }
	  return true;
	}

  @Override
	public List<Object> readCfgTableRowFromRAMLItem(RAMLItem param) {
		Vector<?> parameters = param.getParameters();
		List<Column> columns = getTable().getColumns();
		List<Object> row = new ArrayList<Object>();
		int matches = 0;
    int mandatoryColumns = 0;
		
		for (Column key : columns) {
		  if (isColumnPartOfNodeState(columns.indexOf(key))) {
		    mandatoryColumns ++;
  			for (Object list : parameters) {
  				RAMLParameter paramValue = (RAMLParameter) list;
  				if (key.getColumnId().equalsIgnoreCase(paramValue.getName())) {
  					// The first parameter whose name matches the column id, ignoring case, adds a
  					// cell; a duplicate name adds none.
  					row.add(getRowItem(key, paramValue));
  					matches++;
  					break;
  				}
  			}
		  }else{
		    // The excluded key column gets a null placeholder so that later cells stay at their
		    // column index.
		    row.add(null);
		  }
		}
		// Returns null when the matches do not equal the sent columns, for example one missing
		// parameter.
		if (mandatoryColumns != matches) {
			return null;
		}
		return row;
	}

  @Override
  public TableToListRAMLMode getCopy() {
    TableToListRAMLMode copy = (TableToListRAMLMode) super.getCopy();
    // The flag is copied so that the copy filters the key column the same way.
    copy.setCommunicateIdWithNode(isCommunicateIdWithNode());
    return copy;
  }

  public boolean isCommunicateIdWithNode() {
    return communicateIdWithNode;
  }

  public void setCommunicateIdWithNode(boolean communicateIdWithNode) {
    this.communicateIdWithNode = communicateIdWithNode;
  }
}
