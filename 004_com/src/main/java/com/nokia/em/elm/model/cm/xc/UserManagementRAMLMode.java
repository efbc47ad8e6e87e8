/*
 * Converts a user table into RAML item lists that describe changes rather than full state.
 * getRAMLItemLists asks the table for its new, deleted and modified rows and adds one list per
 * non-empty group, in that order, each named by the table item id plus a DiffListType suffix.
 * Created and updated items carry only columns 0 to PASSWORD_INDEX; deleted items carry only the
 * cell at column 1; updated items leave out a password still equal to its column default. The
 * communicateIdWithNode flag, false by default, decides whether the key column is sent in updates
 * and read back by readCfgTableRowFromRAMLItem.
 */
package com.nokia.em.elm.model.cm.xc;

import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgItemImpl;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;
import com.nokia.em.elm.model.cm.cfgitem.Column;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class UserManagementRAMLMode extends  AbstractTableRAMLMode{

  /**
   * Each constant's text is appended to the table item id to name a list; for example, item id
   * "users" with UPDATED gives "usersUpdate".
   */
  protected enum DiffListType {
    CURRENT("Current"),
    CREATED("Create"),
    UPDATED("Update"),
    DELETED("Delete");

    private String listTypeName;

    private DiffListType(String pListTypeName) {
      listTypeName = pListTypeName;
    }

    public String getDiffListTypeName() {
      return listTypeName;
    }
  }


  private static final int KEY_INDEX = 1;
  private static final int MAX_INDEX = 2;
  /**
   * Column 3 holds the password and is also the last column sent for created and updated rows, so
   * at most columns 0 to 3 go out.
   */
  private static final int PASSWORD_INDEX = 3;
  /**
   * Starts as false, so the key column is left out of updates and reads unless a caller enables
   * it.
   */
  protected boolean communicateIdWithNode = false;


  public UserManagementRAMLMode() {
  }


  public UserManagementRAMLMode(CfgItemImpl cfgItem) {
    setCfgItem((CfgTable)cfgItem);
  }

  @Override
  public void setCfgItem(CfgItemImpl cfgItem) {
      // A cfgItem that is not a CfgTable fails here with a ClassCastException before anything is
      // stored.
      CfgTable table = (CfgTable) cfgItem;
      super.setCfgItem(cfgItem);
  }

  @Override
  public List<RAMLItemList> getRAMLItemLists() {

    List<RAMLItemList> itemLists = new ArrayList<RAMLItemList>();
    List<Column> columns = getTable().getColumns();
    List<List<Object>> newRows = getTable().getNewRows();
    // A group with no rows adds no list, so a table without changes gives an empty result.
    if (!newRows.isEmpty()) {
      RAMLItemList itemListforAddedData = getRAMLItemListForNewTableData(newRows, columns);
      itemLists.add(itemListforAddedData);

    }

    List<List<Object>> deletedRows = getTable().getDeletedRows();
    if (!deletedRows.isEmpty()) {
      RAMLItemList itemListforDeletedData = getRAMLItemListForDeletedTableData(deletedRows, columns);
      itemLists.add(itemListforDeletedData);
    }

    List<List<Object>> modifiedRows = getTable().getModifiedRows();
    if (!modifiedRows.isEmpty()) {
      RAMLItemList itemListforUpdatedData = getRAMLItemListForUpdatedTableData(modifiedRows, columns);
      itemLists.add(itemListforUpdatedData);
    }

    return itemLists;
  }

  private RAMLItemList getRAMLItemListForDeletedTableData(List<List<Object>> deletedRows,
      List<Column> columns) {
    RAMLItemList itemList = new RAMLItemList();
    itemList.setName(getTable().getItemId() + DiffListType.DELETED.getDiffListTypeName());

    int keyColumnIndex = getTable().getKeyColumnIndex();
    for (List<Object> row : deletedRows) {
      final int key_Index = 1;
      RAMLItem ramlItem = new RAMLItem();

      // Each deleted item carries a single parameter: the id of column 1 and the text of that
      // row's cell at index 1. That cell must be a CfgItem, since it is cast without a check.
      String deletedKey = columns.get(key_Index).getColumnId();
      CfgItem keyCell = (CfgItem)row.get(key_Index);
      String value = keyCell.getValueAsString();

      RAMLParameter param = new RAMLParameter(deletedKey, value);
      ramlItem.addParameter(param);
      itemList.add(ramlItem);
    }
    return itemList;
  }


  private RAMLItemList getRAMLItemListForNewTableData(List<List<Object>> newRows, List<Column> columns) {
    RAMLItemList itemList = new RAMLItemList();
    itemList.setName(getTable().getItemId() + DiffListType.CREATED.getDiffListTypeName());
    int keyColumnIndex = getTable().getKeyColumnIndex();
    String key = null;
    String max = null;
    String caps = null;

    Object columnObj = null;

    for (List<Object> row : newRows) {
      RAMLItem ramlItem = new RAMLItem();
        // The key column is skipped by comparing with getKeyColumnIndex directly, so new rows
        // never send the key, whatever the flag says; with the key at 1, the item gets columns 0,
        // 2 and 3.
        for (int i =0; i <= PASSWORD_INDEX; i++) { //Columns after the password are not sent
          if (i != keyColumnIndex) {
            columnObj = row.get(i);
            if (columnObj instanceof CfgItem) {
              CfgItem cell = (CfgItem) columnObj;
              key = columns.get(i).getColumnId();
              String value = cell.getValueAsString();
              RAMLParameter param = new RAMLParameter(key,value );
              ramlItem.addParameter(param);

            }else {
              key = columns.get(i).getColumnId();
              String value = String.valueOf(row.get(i));
              RAMLParameter param = new RAMLParameter(key, value);
              ramlItem.addParameter(param);
            }
          }
        }
      itemList.add(ramlItem);
    }

    return itemList;
  }

  private RAMLItemList getRAMLItemListForUpdatedTableData(List<List<Object>> changedRows,
      List<Column> columns) {
    RAMLItemList itemList = new RAMLItemList();
    itemList.setName(getTable().getItemId() + DiffListType.UPDATED.getDiffListTypeName());
    for (List<Object> row : changedRows) {
      RAMLItem ramlItem = new RAMLItem();
      Object columnObj = null;
        // Unlike new rows, updated rows go through isColumnPartOfNodeState, so the key is sent
        // here only when communicateIdWithNode is true.
        for (int i =0; i <= PASSWORD_INDEX; i++) {
          if (isColumnPartOfNodeState(i)) {
            columnObj = row.get(i);
            if (columnObj instanceof CfgItem) {
              CfgItem cell = (CfgItem) columnObj;
              String key = columns.get(i).getColumnId();
              String value = cell.getValueAsString();
              /*
               * A password still equal to the column's default value is not sent.
               */
              if (PASSWORD_INDEX == i) {
                // Only a masked marker is logged, never the password text.
                Logger.getLogger(getClass()).debug("value: ***");
                String defVal = columns.get(PASSWORD_INDEX).getColumnDefaultItem()
                    .getDefaultValueAsString();
                // getValueAsString must not return null here, because equals is called on it. When
                // the password still matches the default, continue skips only this column, and
                // since column 3 is the last one sent, the item ends without a password parameter.
                if (value.equals(defVal)) {
                  continue;
                }
              }
              RAMLParameter param = new RAMLParameter(key, value);
              ramlItem.addParameter(param);
            }
            else {
              String key = columns.get(i).getColumnId();
              String value = String.valueOf(row.get(i));
              RAMLParameter param = new RAMLParameter(key, value);
              ramlItem.addParameter(param);
            }
          }
        }
      itemList.add(ramlItem);
    }

    return itemList;
  }

  /**
   * The rule matches the list mode's, but with the opposite default for the flag, and being
   * protected it can be overridden by subclasses.
   */
  protected boolean isColumnPartOfNodeState(int columnIndex) {
    if ((columnIndex ==  getTable().getKeyColumnIndex())) {
      //Key column is communicated to the node only if enabled.
      if(!communicateIdWithNode){
        return false;
      }
    }
    return true;
  }

  @Override
  public List<Object> readCfgTableRowFromRAMLItem(RAMLItem ramlItem) {
    Vector<?> parameters = ramlItem.getParameters();
    List<Column> columns = getTable().getColumns();
    List<Object> row = new ArrayList<Object>();
    int matches = 0;
    Column column = null;
    // Unlike the list mode, no match count is checked, and each column takes at most one matching
    // parameter. Missing parameters shorten the row instead of returning null; the node sends no
    // passwords, and the table fills those trailing columns with their defaults.
    for (int i =0; i < columns.size(); i++) {
      column = columns.get(i);
      if (isColumnPartOfNodeState(i)) {
        for (Object list : parameters) {
          RAMLParameter paramValue = (RAMLParameter) list;
          // A matched column adds one cell; an unmatched one adds nothing, so every later cell
          // shifts down one index in the returned row.
          if (paramValue.getName().equalsIgnoreCase(column.getColumnId())) {
            row.add(getRowItem(column, paramValue));
            matches++;
            break;
          }
        }
      }else{
        // The null placeholder for the excluded key keeps later cells at their column index.
        row.add(null); //There should be no value entered!!
      }
    }
    return row;
  }

  @Override
  public UserManagementRAMLMode getCopy() {
    UserManagementRAMLMode copy = (UserManagementRAMLMode) super.getCopy();
    // The flag is copied so that the copy sends and reads the key column the same way.
    copy.setCommunicateIdWithNode(isCommunicateIdWithNode());
    return copy;
  }

  public boolean isCommunicateIdWithNode() {
    return communicateIdWithNode;
  }

  @Override
  public CfgItemImpl getCfgItem() {
    // Returns the inherited field directly; setCfgItem has already checked through its cast that
    // it is a CfgTable.
    return cfgItem;
  }

  public void setCommunicateIdWithNode(boolean communicateOnlyPasswordWithNode) {
    this.communicateIdWithNode = communicateOnlyPasswordWithNode;
  }

}
