/*
 * Builds a panel holding a value-style text label above an indeterminate progress bar. The
 * constructor must run initComponents() before layoutUI(), because layoutUI() dereferences
 * myViewPanel and the controller's view, and both are created only in initComponents().
 */
package com.nokia.em.bts.common.srvc.view.keyfileconfiguration.handler;

import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.views.ProgressBarUI;

import net.miginfocom.swing.MigLayout;

public class KeyFileConfigurationProgressHandler {
	
	private final static String DEFAULT_STRING = "  ";
	
	private ProgressBarModel myProgressBarModel;
	private ProgressController myProgressController;
	private ProgressBarUI myProgressView;
	private PLabel myProgressLabel;
	private PPanel myViewPanel;
	
	public KeyFileConfigurationProgressHandler()
	{
		initComponents();
		layoutUI();
	}
	
	private void layoutUI() {
		myViewPanel.setLayout(new MigLayout());
		myViewPanel.add(myProgressLabel, "wrap");
		myViewPanel.add(myProgressView);
	}
	
	private void initComponents() {

		myViewPanel = new PPanel();
		myProgressLabel = PLabel.createValueText();
		myProgressLabel.setText(DEFAULT_STRING);
		myProgressLabel.setEnabled(true);
		
		myProgressBarModel = new ProgressBarModel();
		myProgressBarModel.setActionButtonVisible(false);
		myProgressBarModel.setIndeterminated(true);
		myProgressBarModel.setProperty("progresstate", 2);
		myProgressBarModel.setEstimatedDurationVisible(false);
				
		myProgressController = ProgressFactory.createProgressBarControl(myProgressBarModel);
		// The cast throws ClassCastException if the factory returns a view of another type.
		myProgressView = (ProgressBarUI)myProgressController.getView();
	}
	
}
