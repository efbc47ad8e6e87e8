/*
 * Copies the text of one cell of the site list to the system clipboard. The row and column arrive
 * as strings in two runtime properties keyed by the public constants, and they must be set before
 * execute runs. A value of -1 in either one means no cell, and nothing is copied. The row indexes
 * the network model's site nodes and the column chooses which SiteNode attribute becomes the text.
 */
package com.jalsalor.sb.action.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkModel;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

/*
 * It is used when user copies a selected cell value.
 */
public class CopySelectedCellAction extends SBAction<SBExecutable> {
	
	 /**
	  * Supplies the localized selected and unselected texts for column 0.
	  */
	 private ResourceBundle myBundle = I18n.getI18n().getBundle(getClass());
	 
	 /**
	  * Runtime property key whose value is the row index as a decimal string; -1 means no row.
	  */
	 public static String SELECTED_CELL_ROW = "CopySelectedCellAction_SELECTED_CELL_ROW";
	 
	 public static String SELECTED_CELL_COLUMN = "CopySelectedCellAction_SELECTED_CELL_COLUMN";
	  
	 public CopySelectedCellAction() {
	    super(CopySelectedCellAction.class);
	 }
	 
	 @Override
	 protected SBExecutable createExecutable() {
		    return new SelectedCellCopyController();
	 }
	 
	protected class SelectedCellCopyController implements SBExecutable{
		@Override
		public void execute(){
			// The properties must hold Strings or the cast fails; a missing or non-numeric value
			// makes Integer.parseInt throw NumberFormatException.
			String rowText = (String)PoseidonRuntime.getRuntime().getRuntimeProperty(SELECTED_CELL_ROW);
			String columnText = (String)PoseidonRuntime.getRuntime().getRuntimeProperty(SELECTED_CELL_COLUMN);
			int row = Integer.parseInt(rowText);
			int col = Integer.parseInt(columnText);
			// Either index being -1 leaves the clipboard unchanged.
			if(row == -1 || col == -1){
				//ignore
			}else{
				String cellData = getSelectedCellData(row,col);
				setClipboardContents(cellData);
			}
		}
		
		protected String getSelectedCellData(int row,int col){
			NetworkModel nm = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
			// row must be a valid index into getSiteNodes(); for example row 2, column 3 copies
			// the name of the third site node.
			SiteNode site = nm.getSiteNodes().get(row);
			// Columns 0 through 9 map to fixed attributes; any other column yields an empty
			// string, which is still copied.
			switch(col){
	            case 0: 
	                return site.isSelected() ? myBundle.getString("Selected_Text") 
	                                         : myBundle.getString("Unselected_Text");
	            case 1: 
	                return site.getBTSType();
	            case 2:
	            	return site.getIPAddress();
	            case 3: 
	                return site.getName();
	            case 4: 
	                return site.getBTSId();
	            case 5: 
	                return site.getSWVersion();
	            case 6: 
	                return site.getState();
	            case 7: 
	                return site.getOperationalState();
	            case 8: 
	                return site.getWorkingState();
	            case 9: 
	                return site.getBlockingState();
	            default:
	            	return "";
			}
		}
		
		protected void setClipboardContents(String text){
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			// A null owner means no callback when another program later replaces the clipboard
			// contents.
			clipboard.setContents(new StringSelection(text), null);
		}
		
	}

}
