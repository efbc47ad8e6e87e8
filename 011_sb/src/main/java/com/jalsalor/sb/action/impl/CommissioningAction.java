/*
 * Lets the user pick a commissioning file for the currently selected sites and hands it to the
 * network model. execute checks that some site is selected, then executeNewCommissioning opens a
 * chooser seeded with the first selected site's cabinet id. Commissioning runs only when the
 * dialog is approved and the chosen file's configuration reports at least one valid entry. A
 * second path, executeLegacyCommissioning, uses a chooser whose listener re-validates each newly
 * selected file as a legacy file, storing the validator in a field that is read after the dialog
 * closes.
 */
package com.jalsalor.sb.action.impl;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.gui.commission.pages.FileChooser;
import com.nokia.em.sitemgr.services.commission.Configuration;
import com.jalsalor.sb.action.SBAction;
import com.jalsalor.sb.action.SBExecutable;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.commissioning.LegacyXMLValidator;
import com.jalsalor.sb.frameworks.network.NetworkModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;

public class CommissioningAction extends SBAction<SBExecutable> {
	
	public CommissioningAction() {
        super(CommissioningAction.class);
    }

	@Override
	protected SBExecutable createExecutable() {
		// A new controller is built per call, so its validator field belongs to that controller
		// alone.
		return new CommissionActionController();
	}
	
	protected class CommissionActionController implements SBExecutable {

		/**
		 * Replaced by the chooser listener on every selection change; executeLegacyCommissioning
		 * reads it after the dialog closes to decide the BTS flag.
		 */
		private LegacyXMLValidator myLegacyValidator;

		public void execute() {
            NetworkModel network = PoseidonRuntime.getRuntime().getService(NetworkModel.class);
            List<SiteNode> sites = network.getSelectedSites();
            // An empty selection does nothing, which also keeps sites.get(0) in
            // executeNewCommissioning from failing.
            if (!sites.isEmpty()) {
                executeNewCommissioning(network);
            }
        }

        protected void executeNewCommissioning(NetworkModel network) {
            List<SiteNode> sites = network.getSelectedSites();

            // Only the first selected site's cabinet id seeds the chooser, even when several sites
            // are selected; fc is kept because it later supplies the BTS id.
            com.jalsalor.sb.ui.commissioning.FileChooser fc = new com.jalsalor.sb.ui.commissioning.FileChooser(sites.get(0).getSiteModel().getCabinetId());
            FileChooser chooser = fc.createFileChooser();
            
            // The dialog is parented on the application frame; cancelling or closing it returns
            // something other than APPROVE_OPTION, so nothing is commissioned.
            if (JFileChooser.APPROVE_OPTION == chooser.showOpenDialog(PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame())) {
                Configuration info = chooser.getSelectedFileSCFInfo();
                // When the file holds no valid configuration, commissioning is skipped without any
                // message.
                if(!info.noneValid()) {
                    File file = chooser.getSelectedFile();
                    // The BTS id comes from the wrapper fc, not from the chooser itself.
                    network.commission(file, fc.getBtsId());
                }
            }
        }
        
        protected void executeLegacyCommissioning(NetworkModel network) {
			FileChooser chooser = createFileChooser();
			if (JFileChooser.APPROVE_OPTION == chooser
					.showOpenDialog(PoseidonRuntime
							.getRuntime().getService(UserInterface.class)
							.getFrame())) {
				File file = chooser.getSelectedFile();
				// Passes 1 when the validator for the last selected file judged it a BTS file,
				// otherwise 0.
				network.legacyCommission(file,
						myLegacyValidator.isBTSFile() ? 1 : 0);
			}
		}

		protected FileChooser createFileChooser() {
			final FileChooser fileChooser = new FileChooser(
					PoseidonRuntime.getRuntime().getUserHome());
			fileChooser.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					// Only this property triggers validation; each new selection gets a fresh
					// validator whose result the chooser displays through setFileInfo.
					if ("SelectedFileChangedProperty".equals(evt
							.getPropertyName())) {
						myLegacyValidator = new LegacyXMLValidator();
						fileChooser.setFileInfo(myLegacyValidator
								.validateLegacyFile(fileChooser.getSelectedFile()));
					}
				}
			});
			return fileChooser;
		}
		
	}

}
