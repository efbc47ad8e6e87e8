/*
 * Copies the IP addresses of all highlighted sites to the system clipboard, one address per line,
 * in the order the network model returns them.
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
import java.util.List;

public class CopySelectedIpAddressAction  extends SBAction<SBExecutable>{
	
	 private ResourceBundle myBundle = I18n.getI18n().getBundle(getClass());
	 
	 public static String SELECTED_CELL_ROW = "CopySelectedCellAction_SELECTED_CELL_ROW";
	 
	 public static String SELECTED_CELL_COLUMN = "CopySelectedCellAction_SELECTED_CELL_COLUMN";
	  
	 public CopySelectedIpAddressAction() {
	    super(CopySelectedIpAddressAction.class);
	 }
	 
	 @Override
	 protected SBExecutable createExecutable() {
		    return new SelectedIpAddressCopyController();
	 }
	 
	 protected class SelectedIpAddressCopyController implements SBExecutable{

		public void execute() {
			NetworkModel networkModel = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
			List<SiteNode> sites = networkModel.getHighlightedSites();
			// With no highlighted sites the clipboard is left untouched.
			if(!sites.isEmpty()){
				StringBuilder content = new StringBuilder();
				int index = 0;
				for(SiteNode site : sites){
					content.append(site.getIPAddress());
					// The separator goes only between entries, using the platform line separator,
					// so three sites give three lines with no trailing separator.
					if(++index < sites.size()){
						content.append(System.getProperty("line.separator"));
					}
				}
				setClipboardContents(content.toString());
			}
		}
		
		protected void setClipboardContents(String text){
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			// A null owner means no notification when the clipboard contents are later replaced.
			clipboard.setContents(new StringSelection(text), null);
		}
		 
	 }

}
