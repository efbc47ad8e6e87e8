/*
 * Copies a labelled text block for every highlighted site to the system clipboard. execute joins
 * the blocks with the platform line separator, and generateSiteInformation builds each block as
 * nine "label:value" lines whose labels come from the localized bundle. The highlighted sites are
 * used, not the selected ones, matching the IP address copy action.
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

public class CopySelectedSitesInformationAction extends SBAction<SBExecutable>{
	
	 private ResourceBundle myBundle = I18n.getI18n().getBundle(getClass());
	 
	 public CopySelectedSitesInformationAction() {
	    super(CopySelectedSitesInformationAction.class);
	 }
	 
	 @Override
	 protected SBExecutable createExecutable() {
		    return new SelectedSitesCopyController();
	 }
	 
	 protected class SelectedSitesCopyController implements SBExecutable{
		public void execute(){
			NetworkModel networkModel = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
			// Highlighted sites, not the selected ones, decide what is copied.
			List<SiteNode> sites = networkModel.getHighlightedSites();
			// With no highlighted sites the clipboard keeps its previous contents.
			if(!sites.isEmpty()){
				StringBuilder content = new StringBuilder();
				int index = 0;
				for(SiteNode site : sites){
					content.append(generateSiteInformation(site));
					// Each block already ends with a separator, so this extra separator leaves a
					// blank line between sites; the last block still ends with its own separator.
					if(++index < sites.size()){
						content.append(System.getProperty("line.separator"));
					}
				}
				setClipboardContents(content.toString());
			}
		}
		
		private void setClipboardContents(String text){
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			// A null owner means no callback when the clipboard contents are later replaced.
			clipboard.setContents(new StringSelection(text), null);
		}
		
		/**
		 * Lines always appear in the same order: BTS type, IP, name, BTS id, software version,
		 * progress, operational, working and blocking state, each written as the localized label,
		 * a colon, then the value.
		 */
		private String generateSiteInformation(final SiteNode site){
			String ls = System.getProperty("line.separator");
			StringBuilder siteContent = new StringBuilder();
			siteContent.append(myBundle.getString("NodeTable.BTSTypeColumnName_Text"));
			siteContent.append(":");
			// A null value becomes an empty string, so the line still shows its label followed by
			// a bare colon instead of the text null.
			siteContent.append(site.getBTSType()==null ? "": site.getBTSType());
			siteContent.append(ls);
			siteContent.append(myBundle.getString("NodeTable.IPColumnName_Text"));
			siteContent.append(":");
			siteContent.append(site.getIPAddress()==null ? "" : site.getIPAddress());
			siteContent.append(ls);
			siteContent.append(myBundle.getString("NodeTable.SiteNameColumnName_Text"));
			siteContent.append(":");
			siteContent.append(site.getName()==null ? "" :site.getName());
			siteContent.append(ls);
			siteContent.append(myBundle.getString("NodeTable.BTSIdColumnName_Text"));
			siteContent.append(":");
			siteContent.append(site.getBTSId() == null ? "" : site.getBTSId());
			siteContent.append(ls);
			siteContent.append(myBundle.getString("NodeTable.SwVersionColumnName_Text"));
			siteContent.append(":");
			siteContent.append(site.getSWVersion() == null ? "" : site.getSWVersion());
			siteContent.append(ls);
			// The progress label is paired with the value from getState.
			siteContent.append(myBundle.getString("NodeTable.ProgressColumnName_Text"));
			siteContent.append(":");
			siteContent.append(site.getState() == null ? "" : site.getState());
			siteContent.append(ls);
			siteContent.append(myBundle.getString("NodeTable.SiteOperationlStateColumnName_Text"));
			siteContent.append(":");
			siteContent.append(site.getOperationalState() == null ? "" : site.getOperationalState());
			siteContent.append(ls);
			siteContent.append(myBundle.getString("NodeTable.WorkingStateColumnName_Text"));
			siteContent.append(":");
			// The working and blocking values are appended without substitution, so a null value
			// appears as the text null.
			siteContent.append(site.getWorkingState());
			siteContent.append(ls);
			siteContent.append(myBundle.getString("NodeTable.BlockingStateColumnName_Text"));
			siteContent.append(":");
			siteContent.append(site.getBlockingState());
			// A separator follows the last field too, so every block ends with a line break.
			siteContent.append(ls);
			return siteContent.toString();
		}
	 }

}
