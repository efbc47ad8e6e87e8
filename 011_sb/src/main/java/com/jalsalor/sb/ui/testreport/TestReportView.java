/*
 * Builds the modal dialog that shows a site's test failure reports and lets the user save them to
 * a file. It reads TestReportModel through its controller. The constructor builds the widgets
 * first and then fills them with updateView, which the controller also calls when the model is
 * updated. Save is enabled only while the model is not empty. Saving asks for a location with a
 * chooser prefilled by addDateToFileName.
 */
package com.jalsalor.sb.ui.testreport;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewButtonBar;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.jalsalor.sb.frameworks.SiteNode;
import com.jalsalor.sb.frameworks.network.NetworkModel;
import com.jalsalor.sb.ui.base.SBDialogViewBase;
import com.nokia.widgets.buttons.PButton;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.miginfocom.swing.MigLayout;

/**
 * View of TestFailureReport window, content panel.
 * 
 */
public class TestReportView extends SBDialogViewBase {

	/**
	 * Text pane of test reports
	 */
	private JTextArea myTestFailureReportArea;
	/**
	 * Button for saving test reports
	 */
	private PButton mySaveButton;

	/**
	 * Constructs test failure report view.
	 * 
	 * @param controller
	 * @throws HeadlessException
	 */
	public TestReportView(Controller controller) throws HeadlessException {
		super(controller, "BTS_TestFailureReport");
		// buildUI must run first because updateView writes into the text area and the save button
		// that buildUI creates.
		buildUI();
		updateView(getModel());
	}

	/**
	 * Returns TestFailureReport model.
	 */
	public TestReportModel getModel() {
		// This works only when the controller's model is a TestReportModel, which
		// TestReportController sets before it creates this view.
		return (TestReportModel) getController().getModel();
	}

	/**
	 * Updates view with latest model.
	 * 
	 * @param model
	 */
	public void updateView(TestReportModel model) {
		// The text is taken from getModel(), the controller's current model, rather than from the
		// parameter.
		myTestFailureReportArea.setText(getModel().getReports());
		myTestFailureReportArea.setCaretPosition(0);
		// An empty model leaves nothing to save, so the button is disabled.
		mySaveButton.setEnabled(!getModel().isEmpty());
	}

	/**
	 * Builds user interface
	 */
	private void buildUI() {
		setName("TestFailureReport");
		setPreferredSize(new Dimension(350, 400));
		setMinimumSize(new Dimension(300, 300));
		setTitle(getString("TestFailureReport.Title_Text"));

		// wrap 1 gives a single column, so the site info sits above the text area.
		JPanel contentPanel = new JPanel(new MigLayout("insets 12, wrap 1"));

		// add sitename and date
		contentPanel.add(createSiteInfoPanel());

		// test reports text area
		myTestFailureReportArea = new JTextArea();
		myTestFailureReportArea.setName("TestFailureReportArea");
		// Lines are not wrapped, so long report lines scroll horizontally.
		myTestFailureReportArea.setLineWrap(false);
		myTestFailureReportArea.setEditable(false);
		myTestFailureReportArea.setWrapStyleWord(true);
		JScrollPane scrollPane = new JScrollPane(myTestFailureReportArea);
		scrollPane
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// The text area takes all spare space when the dialog grows.
		contentPanel.add(scrollPane, "push, grow");

		PButton closeButton = createCancellButton("TestFailureReport.CloseButton");
		closeButton.setDefaultButton(true);
		AbstractButton[] buttons = { closeButton, createHelpButton() };
		PTaskViewButtonBar buttonBar = new PTaskViewButtonBar(buttons);
		// The button is kept in a field so that updateView can enable or disable it.
		mySaveButton = createSaveButton();
		buttonBar.addFunctionButton(mySaveButton);
		contentPanel.add(buttonBar, "dock south");

		setContentPane(contentPanel);
		localise(this);
		setResizable(true);
		setModal(true);
	}

	/**
	 * Creates a save button
	 */
	private PButton createSaveButton() {
		PButton button = new PButton();
		button.setEnabled(true);
		button.setName("TestFailureReport.SaveAs");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				File file = getSavingLocation();
				// A null location means the chooser was cancelled, and then nothing is saved.
				if (file != null) {
					getModel().save(file);
				}
			}
		});
		return button;
	}

	/**
	 * Asks from GUI location of file
	 * 
	 * @return location or null if canceled.
	 */
	public File getSavingLocation() {

		// The chooser is parented to this dialog and opens in the user's home directory with a
		// dated default name and the bundle's file filter.
		SaveChooserController myChooser = SaveChooserFactory
				.createFileChooserController(new SaveChooserModel(), this);
		SaveChooserModel saveModel = myChooser.getModel();

		// fill name and extension to default name.
		saveModel.setDefaultFileName(addDateToFileName(
				getString("TestReport.ReportDefaultFileName_Text"),
				getString("FileFilterExtension")));
		saveModel.setDialogTitle(getString("TestReport.FileChooser.Title"));
		saveModel.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());

		PFileFilter filter = new PFileFilter(getString("FileExtension"),
				getString("FileFilterDescription"));
		saveModel.setFileFilter(filter);

		myChooser.setVisible(true);
		return myChooser.selectFile();
	}

	/**
	 * Builds the name the same way as the report controller's helper: the base, then an underscore
	 * and the first selected site's name if any, then an underscore and the date as yyyyMMdd in
	 * the default time zone, then the extension appended as is. With base TestReport, no site
	 * selected and extension .txt, the result is TestReport_ plus eight date digits plus .txt.
	 */
	public static String addDateToFileName(String fileName, String extension) {

		String fullFileName = fileName;

		NetworkModel nm = PoseidonRuntime
				.getRuntime().getService(NetworkModel.class);

		List<SiteNode> selectedSites = nm.getSelectedSites();

		// No site name is added if no site is selected.
		String siteName = selectedSites.isEmpty() ? null : selectedSites.get(0).getName();

		if (siteName != null) {
			fullFileName = fileName + "_" + siteName;
		}

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		fullFileName += "_" + dateFormat.format(new Date());
		fullFileName += extension;

		return fullFileName;
	}
}
