/*
 * Decides which user-table cells may be edited. Only the group and delete columns (indexes 1 and
 * 4) are restricted, and only on rows whose user name in column 0 equals the logged-in user.
 */
package com.nokia.em.elm.model.cm.cfgitem;

import javax.swing.table.TableModel;

public class UserManagementCellEditabilityVerifier extends
		CellEditabilityVerifier {

	private static int COL_USERNAME = 0;
	private static int COL_GROUP = 1;
	private static int COL_DELETE = 4;
	
	@Override
	public boolean isCellEditable(TableModel tableModel, int rowIndex, int columnIndex) {
		if (columnIndex==COL_GROUP || columnIndex==COL_DELETE){
		     
		    String userInRow = tableModel.getValueAt(rowIndex,COL_USERNAME).toString();
		    String loggedInUser = this.modelRoot.getConnectionInfo().getUser();
		    
		    // The first such row is locked and later duplicates stay editable: with rows u1, u2,
		    // u1 and u1 logged in, row 0 gives false and row 2 gives true.
		    if (userInRow.equals(loggedInUser)){
		      
		      boolean foundSimilarLine = false;
		      for (int i=0;i<rowIndex;i++){
		        if (tableModel.getValueAt(i,COL_USERNAME).toString().equals(loggedInUser)){
		          foundSimilarLine = true;
		          break;
		        }
		      }
		      if (foundSimilarLine==false){
		        return false;
		      }
		      else{
		        return true;
		      }
		    }
		    else{
		      return true;
		    }
		  }
		  else{
		    return true;
		  }
	}

}
