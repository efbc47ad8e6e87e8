/*
 * Builds a modal, non-resizable dialog for reading, changing and saving a DAC word and for
 * fetching a frequency-difference history table, handing every device request to a
 * TuneBTSClockManuallyController. Button clicks go through actionPerformed, which disables the
 * relevant buttons before calling the controller, and the protected show* methods display an
 * outcome and re-enable the buttons. History transfers arrive through the three
 * FrequencyDifferenceHistoryDataListener callbacks. Each callback queues its work with invokeLater
 * and swaps the scroll pane's viewport between an indeterminate progress panel and the table. The
 * fields errorShownForThisTransfer and scenarioAborted are shared by these callbacks, the refresh
 * button and endFrequencyDataFetching, and they limit a transfer to one error dialog and drop the
 * results that follow an abort.
 */
package com.nokia.em.bts.gui.common.supervision;

import com.nokia.em.bts.gui.common.core.CoreUtils;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.TimeInfo;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.factory.StaticInfo;
import com.nokia.em.bts.gui.common.save.SaveTable;
import com.nokia.em.bts.gui.common.tunebtsclock.FrequencyDifferenceHistoryDataListener;
import com.nokia.em.bts.gui.common.util.Tools;
import com.nokia.em.bts.gui.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.labels.PMultiLineLabel;
import com.jalsalor.widgets.layout.ExtendedGridBagConstraints;
import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.views.ProgressBarUI;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.TextFieldFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Serves as the action listener of its own DAC word buttons and as the receiver of the history
 * transfer callbacks.
 */
public class TuneBTSClockManuallyView extends ManagerDialogView
		implements ActionListener, FrequencyDifferenceHistoryDataListener
{
	/**
	 * Shows the current DAC word: the value last read, 0 after a failed read, or the typed value
	 * after a successful update.
	 */
	protected PLabel oldValueField;
	/**
	 * Integer entry bounded by I_DAC_WORD_MIN and I_DAC_WORD_MAX, created by addNewDacWordPanel;
	 * that method must run before anything here refers to this field.
	 */
	protected PTextField newValueField;
	protected PLabel newValueLabel;
	/**
	 * Range hint under the entry field; it is disabled together with the entry while a read is in
	 * progress.
	 */
	protected PLabel newDacWordLimitLabel;

	private TuneBTSClockManuallyController controller;

	/**
	 * These buttons are created with the object so that initialise can measure and size them after
	 * localisation.
	 */
	protected JButton readDACWordButton = new JButton();
	protected JButton changeDACWordButton = new JButton();
	private JButton saveDACWordButton = new JButton();
	private JScrollPane dataContentScrollPane = new JScrollPane();

	// Progress bar
	private ProgressController progressController;
	/**
	 * The model, controller and progressPanel are all replaced each time createProgressPanel runs,
	 * so older references go stale.
	 */
	private ProgressBarModel myModel;
	private FrequencyDifferenceProgressView progressPanel;
	protected JButton refreshHistoryButton;
	private JButton saveHistoryButton;
	private JButton printHistoryButton;

	/**
	 * Row vector of the history table, stored in reverse of received order; a successful transfer
	 * replaces it, while clear empties it in place. After a failure, its size decides whether save
	 * and print stay enabled.
	 */
	private Vector frequencyHistoryTableData = new Vector();
	protected JTable table;
	/**
	 * Set by the first failure of a transfer so later failures of the same transfer show no
	 * dialog; reset when a transfer starts or refresh is pressed.
	 */
	private boolean errorShownForThisTransfer = false;

	/**
	 * Header names in display order; positions 2, 4 and 5 must stay in line with the COLUMN_
	 * constants.
	 */
	private Vector frequencyDifferenceColumns = new Vector();

	/**
	 * Set only by endFrequencyDataFetching. While set, the next received data is dropped and the
	 * next failure shows no dialog; either callback then clears it.
	 */
	private boolean scenarioAborted = false;

	private Logger myLogger;

	/**
	 * Status text above the progress bar; each new progress view creates its own label and takes
	 * over this field.
	 */
	private PLabel progressHeading;

	/**
	 * Shows the name of the active clock unit.
	 */
	private PLabel activeClockUnitValue;
	
	/**
	 * Abort button of the current progress view, reassigned whenever a new view is built.
	 */
	private JButton myAbortButton;

	
	/**
	 * Zero-based column positions that the read-only model reports as Integer, so the
	 * right-aligned renderer draws them; every other column counts as String.
	 */
	private static final int COLUMN_WORD= 2;
	private static final int COLUMN_DIFFERENCE = 4;
	private static final int COLUMN_REJECTED = 5;


	/**
	 * Allowed range of the DAC word.
	 */
	public static final int I_DAC_WORD_MIN = 0;
	/**
	 * The entry field rejects values outside these bounds, and handleKeyReleased keeps the change
	 * button disabled above the maximum.
	 */
	public static final int I_DAC_WORD_MAX = 4095;

	/**
	 * Constructor.
	 * 
	 * @param controller
	 */
	public TuneBTSClockManuallyView(TuneBTSClockManuallyController controller)
	{
		// The string passed to the superclass is the dialog's resource key.
		super(controller, "BTS_TuneBTSClockManually");

		helpButton.setName("Helpbutton");
		myLogger = Logger.getLogger(this.getClass());

		this.controller = controller;

		// A failure while building the dialog is only logged, so the constructor can return a
		// partly built dialog.
		try
		{
			initialise();
		}
		catch (Exception e)
		{
			myLogger.error("Initialization failed: ", e);
		}
	}

	
	/**
	 * Re-enables what actionPerformed disabled before the read. The change button returns only if
	 * a new value is already typed, and save stays disabled after a read.
	 */
	protected void showReadSuccess(int data)
	{
		oldValueField.setText(String.valueOf(data));
		if ((newValueField.getText().length() > 0))
			changeDACWordButton.setEnabled(true);
		readDACWordButton.setEnabled(true);
		newValueField.requestFocus();
		newValueLabel.setEnabled(true);
		newValueField.setEnabled(true);
		newDacWordLimitLabel.setEnabled(true);
	}

	
	/**
	 * Like a successful read, but the current value is shown as 0 after the error dialog.
	 */
	protected void showReadFailure()
	{
		StaticDialogs.getErrorDialog(
				getString("TuneBTSClockManually.DialogTitle_Text"), getString("TuneBTSClockManually.DacWordReadFailureHeader_Text"),
				getString("TuneBTSClockManually.DacWordReadFailure_Text"), null);
		oldValueField.setText("0");
		if ((newValueField.getText().length() > 0))
			changeDACWordButton.setEnabled(true);
		readDACWordButton.setEnabled(true);
		newValueLabel.setEnabled(true);
		newValueField.setEnabled(true);
		newDacWordLimitLabel.setEnabled(true);
	}

	
	/**
	 * Logs an event carrying the new value and informs the user, then makes the typed value the
	 * current one. Save is enabled here and after a failed save, so a word can only be saved once
	 * a change has succeeded.
	 */
	protected void showUpdateSuccess()
	{
		String value = newValueField.getText();
		StaticInfo.addEvent("DacWordChangeOk_Event",value);
		StaticDialogs.getInformationDialog(
				getString("TuneBTSClockManually.DialogTitle_Text"), getString("TuneBTSClockManually.DacWordUpdateSuccessHeader_Text"),
				getChangeSuccessString(), null).setVisible(true);
		oldValueField.setText(newValueField.getText());
		changeDACWordButton.setEnabled(true);
		saveDACWordButton.setEnabled(true);
		readDACWordButton.setEnabled(true);
	}


	/**
	 * Get the string used as the info of the change success.
	 * 
	 * @return The success string.
	 */
	protected String getChangeSuccessString()
	{
		return getString("TuneBTSClockManually.DacWordUpdateSuccess_Text");
	}

	
	/**
	 * Status 85 gets an information dialog under the FDL caption, and any other status gets the
	 * generic update error. In both cases change and read are re-enabled and save is disabled.
	 */
	protected void showUpdateFailure(int status)
	{
		switch ( status )
		{
		// Snapshot is being opened
		case 85:
			StaticDialogs.getInformationDialog(
					getString("BTS_FDL.View.Caption_Title"),
					getString("Snapshot_OpenError_Header"),
					getString("Snapshot_OpenError_Text"), null).setVisible(true);
			break;
		default:
			StaticDialogs.getErrorDialog(
					getString("TuneBTSClockManually.DialogTitle_Text"), getString("TuneBTSClockManually.DacWordUpdateFailureHeader_Text"),
					getString("TuneBTSClockManually.DacWordUpdateFailure_Text"), null);
		}
		changeDACWordButton.setEnabled(true);
		saveDACWordButton.setEnabled(false);
		readDACWordButton.setEnabled(true);
	}

	
	/**
	 * Save goes back to disabled after success and is enabled again only by the next successful
	 * update.
	 */
	protected final void showSaveSuccess()
	{
		StaticDialogs.getInformationDialog(
				getString("TuneBTSClockManually.DialogTitle_Text"), getString("TuneBTSClockManually.DacWordSaveSuccessHeader_Text"),
				getString("TuneBTSClockManually.DacWordSaveSuccess_Text"), null).setVisible(true);
		saveDACWordButton.setEnabled(false);
		changeDACWordButton.setEnabled(true);
		readDACWordButton.setEnabled(true);
	}

	
	/**
	 * Save stays enabled so the user can retry it at once.
	 */
	protected final void showSaveFailure()
	{
		StaticDialogs.getErrorDialog(
				getString("TuneBTSClockManually.DialogTitle_Text"), getString("TuneBTSClockManually.DacWordSaveFailureHeader_Text"),
				getString("TuneBTSClockManually.DacWordSaveFailure_Text"), null);
		changeDACWordButton.setEnabled(true);
		saveDACWordButton.setEnabled(true);
		readDACWordButton.setEnabled(true);
	}

	
	/**
	 * Sets scenarioAborted, stops the animation and disables abort, then re-enables refresh so a
	 * new transfer can be requested.
	 */
	protected void endFrequencyDataFetching()
	{
		scenarioAborted = true;
		progressController.stop();

		progressPanel.setCancellable(false);
		refreshHistoryButton.setEnabled(true);
		repaint();
	}

	/**
	 * All three history buttons start disabled. Refresh becomes usable when a transfer ends, and
	 * save and print only when a table is shown.
	 */
	private void createTableControlButtons()
	{
		refreshHistoryButton = new JButton();
		refreshHistoryButton.setHorizontalAlignment(JButton.LEFT);
		refreshHistoryButton.setName("TuneBTSClockManually.RefreshFrequencyDifferenceHistoryButton");

		saveHistoryButton = new JButton();
		saveHistoryButton.setHorizontalAlignment(JButton.LEFT);
		saveHistoryButton.setName("TuneBTSClockManually.SaveFrequencyDifferenceHistoryButton");

		printHistoryButton = new JButton();
		printHistoryButton.setHorizontalAlignment(JButton.LEFT);
		printHistoryButton.setName("TuneBTSClockManually.PrintFrequencyDifferenceHistoryButton");

		refreshHistoryButton.setEnabled(false);
		saveHistoryButton.setEnabled(false);
		printHistoryButton.setEnabled(false);

		refreshHistoryButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent aEvent)
			{
				// No new transfer may start while a snapshot is opening.
				if(ManagerBundle.getSnapshotManager().isSnapshotOpening())
    			{
					StaticDialogs.showSnapshotModeError(getString("TuneBTSClockManually.DialogTitle_Text"));
					return;
    			}
				// Allow the error message to be shown again for the new transfer.
				errorShownForThisTransfer = false;
				controller.startFrequencyDifferenceDataScenario();
			}
		});

		saveHistoryButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent aEvent)
			{
				String dialogTitle = getString("TuneBTSClockManually.SaveFrequencyHistoryDialogTitle_Text");
				String defaultFileName = getString("TuneBTSClockManually.SaveFrequencyHistoryFileName_Text");
				String settingsKey = "btsgui.dacWordSaveKey";

				// Use the save chooser dialog and file filter.
				String fileExtension = getString("FileFilterExtension");
				SaveChooserController dialog = SaveChooserFactory.createFileChooserController();
				SaveChooserModel model = dialog.getModel();
				// The default name gets a date added by CoreUtils, using the localised extension.
				String addedDate = CoreUtils.addDateToFileName(defaultFileName, 
						fileExtension);
				model.setDefaultFileName(addedDate);
				model.setSettings(PSettings.getInstance());
				model.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
				model.setDialogTitle(dialogTitle);
				model.setSettingsKey(settingsKey);
				model.setFileFilter(
						new PFileFilter(getString("FileExtension"), getString("FileFilterDescription")));

				dialog.showRequest();
				
				File target = dialog.selectFile();
				// Nothing is written when the chooser returns no file.
				if (target != null) {
		    		// The export writes the table's current model under the localised header to
		    		// the chosen path and is launched with start().
		    		SaveTable tsk = new SaveTable(controller,
		    				PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame(), 
	    					table.getModel(),
	    					getString("TuneBTSClockManually.OutputHeader_Text"),
	    					target.getAbsolutePath());
		    		tsk.start();	    		
				}
			}
		});

		printHistoryButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent aEvent)
			{
				// Prints whatever model the table holds at that moment.
				TuneBTSPrintDialog printControl = new TuneBTSPrintDialog(controller, table);
				printControl.printData();
			}
		});
	}

	/**
	 * Shows the controller's message for errorCode in one of two ways. Code 1 replaces the view
	 * with a new progress panel whose heading says the history is not available and disables the
	 * three history buttons and abort. Any other code only changes the heading and shows an error
	 * dialog, leaving the buttons as they were. Nothing is shown while a snapshot is opening.
	 */
	private void showTransferErrorMessage(int errorCode)
	{
    	if(ManagerBundle.getSnapshotManager().isSnapshotOpening())
    	{
    		// No error message while a snapshot is being opened.
    		return;
    	}

		String reportTitle = getString("TuneBTSClockManually.FrequencyHistoryTitle_Text");
    	String message = "";
		message = controller.getTransferErrorMessage(errorCode);

		if (errorCode == 1)
		{
			// Report is not available.
			refreshHistoryButton.setEnabled(false);
			saveHistoryButton.setEnabled(false);
			printHistoryButton.setEnabled(false);

			// This builds a new progress panel, so the abort button and heading changed next
			// belong to that new panel.
			changeTableToProgress();
			myAbortButton.setEnabled(false);
			
			String reportNotAvailableHeader = getString("TuneBTSClockManually.ReportNotAvailableHeader_Text");
			
			progressHeading.setText(getString("TuneBTSClockManually.FrequencyHistoryNotAvailable_Text"));
			
			showReportNotAvailableInfo(reportTitle, reportNotAvailableHeader, message);
			
			progressPanel.setCancellable(false);			
		}
		else
		{
			String cantTransferReportHeader = getString("TuneBTSClockManually.CannotTransferReportHeader_Text");
			
			progressHeading.setText(getString("TuneBTSClockManually.FrequencyHistoryTransferFailed_Text"));
			
			showTransferError(reportTitle, cantTransferReportHeader, message);
			
		}

        myLogger.debug("Receiving frequency difference data failed: "	+ message);

	}


	/**
	 * Method to initialise contents of window and housekeeping.
	 * 
	 * @exception Exception
	 */
	public void initialise() throws Exception
	{
		// Build panel
		PPanel pnlMain = getUpperPanel();
		// The active-clock section sits above the tuning and history section in a vertical layout.
		PPanel upperPanel = createUpperPanel();
		PPanel lowerPanel = createLowerPanel();

		pnlMain.setLayout(new PVerticalLayout(0, 0, 0, 0));
		pnlMain.add(upperPanel);
		pnlMain.add(lowerPanel);

		// Localise text fields
		localise(this);

		// Fix save button size
		saveDACWordButton.setPreferredSize(readDACWordButton.getPreferredSize());
		saveDACWordButton.setSize(readDACWordButton.getPreferredSize());
		saveDACWordButton.setMinimumSize(readDACWordButton.getPreferredSize());

		// Fix the size of the buttons so that it is the same of least the
		// length of the word.
		String magicWord = "WWWWWWW";
		readDACWordButton.setPreferredSize(new Dimension(Tools.getStringWidth(
				readDACWordButton.getFont(), magicWord), readDACWordButton.getHeight()));
		saveDACWordButton.setPreferredSize(new Dimension(Tools.getStringWidth(
				saveDACWordButton.getFont(), magicWord), saveDACWordButton.getHeight()));
		changeDACWordButton.setPreferredSize(new Dimension(Tools.getStringWidth(
				changeDACWordButton.getFont(), magicWord), readDACWordButton.getHeight()));
		
        setDefaultButton(changeDACWordButton);
		
		// Finish & display GUI
		setTitle(getString("TuneBTSClockManually.DialogTitle_Text"));
		// Packing comes before centering so the location is computed from the final size.
		this.pack();
		this.setLocation(Tools.getCenterLocation(this));

		// Don't allow resizing
		this.setResizable(false);

		this.setModal(true);

		// This also creates progressController, which isRunning and the transfer callbacks use.
		createProgressPanel();
	}


	/**
	 * Protected hooks, so a subclass can change how the two kinds of transfer message appear.
	 */
	protected void showReportNotAvailableInfo(String reportTitle, String header, String message)
	{
		StaticDialogs.getInformationDialog(reportTitle, header,
				message, null).setVisible(true);
	}


	protected void showTransferError(String reportTitle, String header, String message)
	{
		StaticDialogs.getErrorDialog(reportTitle, header,
				message, null);
	}


	protected PPanel createLowerPanel() throws Exception
	{
		addButtonsToButtonPanel(null, true);

		// The first header puts the timezone text into its localised pattern with MessageFormat.
		frequencyDifferenceColumns.add(MessageFormat.format(
				getString("bcfhTimeColumn_Text"),
				TimeInfo.getTimezoneText()));
		frequencyDifferenceColumns.add(getString("bcfhActiveClockColumn_Text"));
		frequencyDifferenceColumns.add(getString("bcfhDACColumn_Text"));
		frequencyDifferenceColumns.add(getString("TuneBTSClockManually.ManualDACWordChanging_Text"));
		frequencyDifferenceColumns.add(getString("bcfhDifferenceColumn_Text"));
		frequencyDifferenceColumns.add(getString("bcfhRejectedSamplesColumn_Text"));

		// At first the table's model wraps frequencyHistoryTableData directly.
		// changeProgressToTable later installs a read-only model over whatever vector the field
		// then holds.
		table = new JTable(new DefaultTableModel(frequencyHistoryTableData, frequencyDifferenceColumns));

		table.getTableHeader().setReorderingAllowed(false);

		// Both renderers grey out cells equal to the NA text. The class-based choice only takes
		// effect once changeProgressToTable installs a model that reports String and Integer
		// column classes.
		table.setDefaultRenderer(String.class, new MyFreqHistoryTableNARenderer(JLabel.LEFT));
		table.setDefaultRenderer(Integer.class, new MyFreqHistoryTableNARenderer(JLabel.RIGHT));
				

		// Each column's minimum, preferred and current width is set to a width measured from the
		// column in the dialog font.
		for (int i = 0; i < table.getColumnModel().getColumnCount(); i++)
		{
			TableColumn column = table.getColumnModel().getColumn(i);
			int width = Tools.countTableColumnMinWidth(column, this.getFont());
			column.setMinWidth(width);
			column.setPreferredWidth(width);
			column.setWidth(width);
		}

		// Tuning
		createTableControlButtons();
		PLabel tuningTitle = new PLabel(
				getString("TuneBTSClockManually.ManualTuningTitle_Text"));
		tuningTitle.setLabelType(ClientProperties.LABEL_TITLE);

		oldValueField = new PLabel();
		oldValueField.setText(getString("TuneBTSClockManually.CurrentDacWordInitValue_Text"));

		PLabel oldValueLabel = new PLabel();
		oldValueLabel.setName("TuneBTSClockManually.CurrentDacWordLabel");
		oldValueLabel.setLabelFor(this.oldValueField);
		oldValueLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		// Creates newValueField, which the label and key listener below refer to.
		PPanel valuePanel = addNewDacWordPanel();

		newValueLabel = new PLabel();
		newValueLabel.setName("TuneBTSClockManually.NewDacWordLabel");
		// The mnemonic is the first character of the localised mnemonic string.
		newValueLabel.setDisplayedMnemonic(getString("TuneBTSClockManually.NewDacWordLabel_Mnemonic").charAt(0));
		newValueLabel.setLabelFor(newValueField);
		newValueLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		readDACWordButton.addActionListener(this);
		changeDACWordButton.addActionListener(this);

		saveDACWordButton.setName("TuneBTSClockManually.DacWordSaveButton");
		readDACWordButton.setName("TuneBTSClockManually.DacWordReadButton");
		changeDACWordButton.setName("TuneBTSClockManually.DacWordUpdateButton");

		// Change needs a typed value and save needs a successful update, so both start disabled.
		changeDACWordButton.setEnabled(false);
		saveDACWordButton.setEnabled(false);

		newValueField.addKeyListener(new KeyAdapter()
		{
			public final void keyReleased(KeyEvent event)
			{
				handleKeyReleased(event);
			}
		});

		PPanel panel = new PPanel();
		java.awt.LayoutManager layout = new java.awt.GridBagLayout();
		java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();
		panel.setLayout(layout);

		// First line
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(Box.createVerticalStrut(12), constraints);

		// Line Manual tuning
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.gridy++;
		constraints.insets = new Insets(0, 12, 1, 1);
		panel.add(tuningTitle, constraints);

		// Line Current
		constraints.gridwidth = 1;
		constraints.gridy++;
		constraints.insets = new Insets(1, 20, 1, 1);
		panel.add(oldValueLabel, constraints);
		constraints.insets = new Insets(1, 12, 1, 1);
		constraints.gridwidth = 2;
		constraints.gridx++;
		panel.add(oldValueField, constraints);

		constraints.insets = new Insets(1, 20, 12, 1);
		constraints.gridx = constraints.gridx +2;
		constraints.gridwidth = 1;
		panel.add(readDACWordButton, constraints);

		// Places the save button and its info text, which spans three rows to the row end, then
		// resets gridwidth, gridheight and weightx to 1, 1 and 0.
		addSaveButton(constraints, panel);

		// Line new value
		constraints.gridy++;
		constraints.gridx = 0;
		constraints.insets = new Insets(1, 20, 1, 1);
		panel.add(newValueLabel, constraints);

		constraints.gridx++;
		constraints.gridwidth = 2;
		constraints.insets = new Insets(1, 8, 1, 1);
		panel.add(valuePanel, constraints);
		constraints.gridx = constraints.gridx + 2;
		constraints.gridwidth = 1;
		constraints.insets = new Insets(5, 20, 5, 1);
		panel.add(changeDACWordButton, constraints);

		// Hook for subclasses to add a progress bar
		createUpperProgressPanel(panel, constraints);

		constraints.gridy++;
		constraints.gridx = 0;		
		constraints.insets = new Insets(0, 20, 1, 0);
		panel.add(Box.createHorizontalStrut(12), constraints);

		newDacWordLimitLabel = new PLabel(getString("TuneBTSClockManually.NewDacWordLimitLabel_Text"));
		newDacWordLimitLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		constraints.gridx++;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(newDacWordLimitLabel, constraints);

		// Title of the history report. Left to this are the buttons
		PLabel leftTitle = new PLabel(getString("TuneBTSClockManually.FrequencyHistoryTitle_Text"));
		leftTitle.setLabelType(ClientProperties.LABEL_TITLE);

		constraints.gridx = 0;
		constraints.gridy++;
		constraints.fill = GridBagConstraints.NONE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(12, 12, 1, 1);		
		panel.add(leftTitle, constraints);

		constraints.gridx = 0;
		constraints.gridy++;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(Box.createVerticalStrut(12));
		constraints.gridy++;
		constraints.insets = new Insets(6, 20, 0, 12);
		panel.add(createLeftButtonPanel(), constraints);

		
		
		// The data area starts with the progress view. changeProgressToTable and
		// changeTableToProgress swap the viewport's contents after that.
		dataContentScrollPane.getViewport().add(progressPanel);
		// The data area has a fixed 700 by 350 size, so its contents scroll rather than resize the
		// dialog.
		dataContentScrollPane.setSize(new Dimension(700, 350));
		dataContentScrollPane.setPreferredSize(new Dimension(700, 350));
		dataContentScrollPane.setMinimumSize(new Dimension(700, 350));

		constraints.gridx++;
		constraints.weightx = 0;
		constraints.weighty = 1.0;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.gridheight = GridBagConstraints.REMAINDER;
		constraints.insets = new Insets(6, 12, 30, 24);
		panel.add(dataContentScrollPane, constraints);

		return panel;
	}


	/**
	 * Stacks the three buttons in one column, with a 12-pixel gap above save. A last strut with
	 * vertical weight takes the spare height, so the buttons stay at the top.
	 */
	private javax.swing.JPanel createLeftButtonPanel()
	{
		javax.swing.JPanel pnl = new javax.swing.JPanel();
		pnl.setLayout(new java.awt.GridBagLayout());

		com.jalsalor.widgets.layout.ExtendedGridBagConstraints constraints 
			= new com.jalsalor.widgets.layout.ExtendedGridBagConstraints();

		constraints.insets = new java.awt.Insets(0, 0, 0, 0);
 		constraints.fill = GridBagConstraints.BOTH;
		pnl.add(refreshHistoryButton, constraints);

		constraints.nextRow();
		constraints.insets = new java.awt.Insets(12, 0, 0, 0);
		pnl.add(saveHistoryButton, constraints);

		constraints.nextRow();
		pnl.add(printHistoryButton, constraints);

		constraints.nextRow();
		constraints.weighty = 0.1;
		constraints.gridheight = GridBagConstraints.REMAINDER;
		pnl.add(Box.createVerticalStrut(12), constraints);
		
		return pnl;
	}


	/**
	 * Protected so a subclass can supply a different entry. The field is right-aligned, six
	 * columns wide and marked as mandatory.
	 */
	protected PPanel addNewDacWordPanel()
	{
		PPanel valuePanel = new PPanel();
		newValueField = TextFieldFactory.createIntegerTextField(
				I_DAC_WORD_MIN, I_DAC_WORD_MAX);
		newValueField.setColumns(6);
		newValueField.setHorizontalAlignment(SwingConstants.RIGHT);
		newValueField.setMandatoryEntry(true);
		valuePanel.add(newValueField);
		return valuePanel;
	}


	protected PPanel createUpperPanel()
	{
		PPanel activeClockPanel = new PPanel(new PHorizontalLayout(0, 0, 0, 0));

		PLabel activeClockUnitTitle = new PLabel(getString("TuneBTSClockManually.ActiveClockTitle_Text"));
		activeClockUnitTitle.setLabelType(ClientProperties.LABEL_TITLE);

		activeClockPanel.add(activeClockUnitTitle);

		PPanel unitPanel = new PPanel(new PHorizontalLayout(0, 12, 12, 0));

		PLabel unitText = new PLabel(getString("TuneBTSClockManually.ActiveClockUnit_Text"));
		unitText.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		activeClockUnitValue = new PLabel();
		// Fetch the active clock unit name and write it to label 
		setActiveClockUnitValue();

		unitPanel.add(unitText);
		unitPanel.add(activeClockUnitValue);

		PPanel clocksPanel = new PPanel(new PVerticalLayout(0, 12, 12, 0));

		clocksPanel.add(Box.createHorizontalStrut(12));
		clocksPanel.add(activeClockPanel);
		clocksPanel.add(unitPanel);

		return clocksPanel;
	}


	/**
	 * Examples: "4095" enables change, "4096" disables change and save, and an empty field
	 * disables both. Save is disabled whenever the typed value cannot be applied.
	 */
	protected void handleKeyReleased(KeyEvent event)
	{
		// Only a value up to I_DAC_WORD_MAX enables the change button.
		String temp = newValueField.getText();
		if ((temp.length() > 0) && (Integer.parseInt(temp) <= I_DAC_WORD_MAX))
			changeDACWordButton.setEnabled(true);
		else
		{
			changeDACWordButton.setEnabled(false);
			saveDACWordButton.setEnabled(false);
		}
	}


	/**
	 * Method for creating the progress bar common part for selected tuning
	 * 
	 * @param panel
	 * @param constraints
	 */
	protected void createUpperProgressPanel(PPanel panel,
			GridBagConstraints constraints)
	{
	}


	/**
	 * Puts the save button two columns to the right of the read button and the info text to the
	 * right of that with horizontal weight 1.0. The constraints are restored so later rows start
	 * with single cells.
	 */
	protected void addSaveButton(GridBagConstraints constraints, PPanel panel)
	{
		PMultiLineLabel saveTxt = new PMultiLineLabel(getString("TuneBTSClockManually.DacWordSaveButtonInfo_Text"));
		saveTxt.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);

		saveDACWordButton.addActionListener(this);

		constraints.gridwidth = 2;
		constraints.gridx++;
		panel.add(saveDACWordButton, constraints);
		constraints.gridx = constraints.gridx +2;
		constraints.gridheight = 3;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
		panel.add(saveTxt, constraints);
		constraints.weightx = 0.0;
		constraints.gridwidth = 1;
		constraints.gridheight = 1;

	}


	/**
	 * Empties the row vector in place and removes whatever the viewport shows, leaving the history
	 * area blank.
	 */
	protected void clear()
	{
		frequencyHistoryTableData.clear();
		dataContentScrollPane.getViewport().removeAll();
	}


	/**
	 * Installs a new read-only model over the current rows, shows the table in the viewport and
	 * enables save and print. Widths are measured again because setModel rebuilds the table's
	 * columns from the new model.
	 */
	private void changeProgressToTable()
	{
		// DefaultTableModel keeps the given vectors as its data, so this model works on the same
		// row vector as the field.
		DefaultTableModel model = new DefaultTableModel(frequencyHistoryTableData, frequencyDifferenceColumns)
		{
			// No cell is editable.
			public boolean isCellEditable(int rowIndex, int colIndex)
			{
				return false;
			}
			/**
			 * Provide the correct information about the cell contents. Also used while
			 * determining cell renderer.
			 */
			public Class getColumnClass(int column)
			{
				Class returnValue = null;
				switch (column)
				{
				case COLUMN_REJECTED:
				case COLUMN_WORD:
				case COLUMN_DIFFERENCE:
					returnValue = Integer.class;
					break;			
				default:
					returnValue = String.class;
				break;
				}
				return returnValue;
			}

		};

		table.setModel(model);

		for (int i = 0; i < table.getColumnModel().getColumnCount(); i++)
		{
			TableColumn column = table.getColumnModel().getColumn(i);
			int width = Tools.countTableColumnMinWidth(column, this.getFont());
			column.setMinWidth(width);
			column.setPreferredWidth(width);
			column.setWidth(width);
		}
		
		dataContentScrollPane.getViewport().removeAll();
		dataContentScrollPane.getViewport().add(table);
		dataContentScrollPane.getViewport().repaint();
		dataContentScrollPane.repaint();
		getUpperPanel().repaint();
		saveHistoryButton.setEnabled(true);
		printHistoryButton.setEnabled(true);
		repaint();
	}


	/**
	 * Each call builds a new progress panel, so heading text, abort state and the progress model
	 * start fresh.
	 */
	private void changeTableToProgress()
	{
		createProgressPanel();
		dataContentScrollPane.getViewport().removeAll();
		dataContentScrollPane.getViewport().add(progressPanel);
		dataContentScrollPane.repaint();
		repaint();
	}


	/**
	 * Sets up an animated indeterminate bar with the model's own action button hidden; the view's
	 * abort button takes its place. The controller must exist before the view, whose constructor
	 * takes progressController.getView().
	 */
	private void createProgressPanel()
	{
		// Create the model.
		myModel = new ProgressBarModel();
		myModel.setActionButtonVisible(false);
		myModel.setIndeterminated(true);
		myModel.setUseIndeterminatedAnimationFile(true);
		myModel.setIndeterminatedAnimationDirection(1);

		// Create the progress bar controller.
		progressController = ProgressFactory.createProgressBarControl(myModel);
		progressPanel = new FrequencyDifferenceProgressView();

		localise(progressPanel);
	}


	/**
	 * Asks the controller to abort and always returns true, so the abort button disables itself
	 * after one click.
	 */
	public boolean cancel()
	{
		controller.abortScenario();
		return true;
	}


	/**
	 * True while the current progress model's timer runs, that is, between start and stop of the
	 * animation.
	 */
	public boolean isRunning()
	{
		return progressController.getModel().isTimerStarted();
	}


	/** Start will be called on the event dispatching thread */
	public void frequencyDifferenceDataStarted()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				refreshHistoryButton.setEnabled(false);
				errorShownForThisTransfer = false;

				if (!isRunning())
				{
					changeTableToProgress();

					progressPanel.setCancellable(true);
					progressController.start();
					// Ensure that no reference to last successfully fetched data
					// can be made via "Save to file"
					saveHistoryButton.setEnabled(false);
					// Ensure that no reference to last successfully fetched data
					// can be made via "Print"
					printHistoryButton.setEnabled(false);
				}
			}
		});
	}


	/** Failed will be called on the event dispatching thread */
	public void frequencyDifferenceDataFailed(final int errorCode)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				progressPanel.setCancellable(false);
				// Error message is shown only once per transfer.
				if (frequencyHistoryTableData.size() == 0)
				{
					saveHistoryButton.setEnabled(false);
					printHistoryButton.setEnabled(false);
				}

				// Only the first failure of a transfer shows a dialog and, when rows are held and the
				// report is available, swaps back to the table; later failures only reset the abort
				// flag and re-enable refresh.
				if (!errorShownForThisTransfer)
				{
					errorShownForThisTransfer = true;
					// scenarioAborted is set only by endFrequencyDataFetching, which has already
					// stopped the animation, so an aborted transfer gets no message.
					if (!scenarioAborted)
					{
						progressController.stop();
						showTransferErrorMessage(errorCode);
					}
					// Example: code 5 while 20 earlier rows are held shows the error dialog, then
					// puts the old table back. Code 1 keeps the not-available panel.
					if (errorCode != 1 && frequencyHistoryTableData.size() > 0)
					{
						changeProgressToTable();
					}
				}

				// Cleared here so that the next transfer's data is not dropped.
				scenarioAborted = false;
				refreshHistoryButton.setEnabled(true);
			}
		});
	}


	/** Received will be called on the event dispatching thread */
	public void frequencyDifferenceDataReceived(final Vector aTableData, Vector<Vector<Integer>> rejectedSamples)
	{
		// Disables abort and re-enables refresh before deciding what to do with the data; the
		// rejectedSamples argument is not read.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				myLogger.debug("Frequency difference data received.");
				refreshHistoryButton.setEnabled(true);
				
				progressPanel.setCancellable(false);				
				
				if (scenarioAborted)
				{
					// Scenario is aborted, stop whatever was done.
					endFrequencyDataFetching();
					scenarioAborted = false;
					return;
				}
					
				// Null or empty data counts as failure code 5. That goes through
				// frequencyDifferenceDataFailed, which queues one more event-thread task.
				if (aTableData != null && aTableData.size() > 0)
				{
					// Reverse the record order
					frequencyHistoryTableData = reverse(aTableData);
					progressController.stop();
					changeProgressToTable();

					// Keep the active clock unit up to date
					setActiveClockUnitValue();					
				}
				else
				{	
					//in case of empty table, generic error is shown
					frequencyDifferenceDataFailed(5);
				}
			}
		});
	}


	/**
	 * Returns a new vector with the elements in the opposite order and leaves the input unchanged;
	 * for example [a, b, c] gives [c, b, a], and an empty input gives an empty vector.
	 */
	public Vector reverse(Vector records)
	{
		int n = records.size();
		Vector reverseRecords = new Vector(n);

		for (int i = 0; i < n; i++)
		{
			reverseRecords.addElement(records.elementAt(n - i - 1));
		}
		return reverseRecords;
	}


	/**
	 * Method to handle action when a button has been pressed.
	 * 
	 * @param event
	 *            <code>java.awt.event.ActionEvent</code> that describes the
	 *            action.
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();

    	// A snapshot being opened blocks all three DAC word buttons.
    	if(ManagerBundle.getSnapshotManager().isSnapshotOpening())
    	{
    		StaticDialogs.showSnapshotModeError(getString("TuneBTSClockManually.DialogTitle_Text"));	
    		return;
    	}

		// Each branch disables its buttons before calling the controller, so no second request can
		// start until a show* method re-enables them.
		if (source.equals(readDACWordButton))
		{
			readDACWordButton.setEnabled(false);
			changeDACWordButton.setEnabled(false);
			saveDACWordButton.setEnabled(false);
			newValueLabel.setEnabled(false);
			newValueField.setEnabled(false);
			newDacWordLimitLabel.setEnabled(false);

			controller.readDACWord();
		}
		else if (source.equals(changeDACWordButton))
		{
			String aTemp = newValueField.getText().trim();

			// An empty or blank entry does nothing, so the buttons stay as they are.
			if (!aTemp.equals(""))
			{
				newValueField.requestFocus();
				changeDACWordButton.setEnabled(false);
				readDACWordButton.setEnabled(false);
				saveDACWordButton.setEnabled(false);

				controller.updateDACWord(Integer.parseInt(aTemp));
			}
		}
		else if (source.equals(saveDACWordButton))
		{
			saveDACWordButton.setEnabled(false);
			changeDACWordButton.setEnabled(false);
			readDACWordButton.setEnabled(false);

			controller.saveDACWord();
		}
	}


	/**
	 * Does nothing until createUpperPanel has created the label; it runs again after each
	 * successful transfer to refresh the name.
	 */
	private final void setActiveClockUnitValue()
	{
		if (activeClockUnitValue != null)
		{
			activeClockUnitValue.setText(controller.getActiveClock());
		}
	}

	/**
	 * This class provides customized cell renderer for Frequency History table.
	 */
	private class MyFreqHistoryTableNARenderer extends PDefaultTableCellRenderer
	{
		private static final long serialVersionUID = 1L;

		public MyFreqHistoryTableNARenderer(int alignment)
		{
			super(alignment);
		}


		/* (non-Javadoc)
		 * @see com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{

			JLabel returnComponent = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (value.equals(TuneBTSClockManuallyView.this.getString("TuneClockManually.NA_Text")))
			{
				returnComponent.setEnabled(false);
			}

			return returnComponent;
		}

	}


	/**
	 *  Creates the JPanel view including PProgressbar and Cancel button for
	 *         ProgressBar
	 */
	private class FrequencyDifferenceProgressView extends JPanel
	{
		private final static String CANCEL_BTN = "PProgressDialog.CancelAction";
		private ProgressBarUI progressView;


		public FrequencyDifferenceProgressView()
		{
			// progressController must already exist, because the bar shown is its view.
			progressView = (ProgressBarUI) progressController.getView();
			buildUI();
		}


		public ProgressBarUI getProgressView()
		{
			return progressView;
		}


		protected void buildUI()
		{
			GridBagLayout layout = new GridBagLayout();
			ExtendedGridBagConstraints constraints = new ExtendedGridBagConstraints();

			this.setLayout(layout);

			progressHeading = new PLabel(
					getString("TuneBTSClockManually.FrequencyHistoryTransferProgressLabel_Text"));
			constraints.fillNone();
			constraints.setAnchor(GridBagConstraints.WEST);
			constraints.insets = new Insets(0,260,0,0);
			this.add(progressHeading, constraints);
			constraints.nextRow();
			constraints.insets = new Insets(20, 0, 0, 0);
			constraints.fillNone();
			constraints.setColumnHorizontalWeigth(1.0);
			constraints.setAnchor(GridBagConstraints.CENTER);
			this.add(progressView, constraints);

			myAbortButton = new JButton();
		
			// Let the cancel button be always enabled, in case the user wants to cancel before the execution 
			// has even started.
			myAbortButton.setEnabled(true);

			myAbortButton.setName(CANCEL_BTN);

			// Because cancel always returns true, one click disables the button and sets the
			// heading to the cancelled text.
			myAbortButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					boolean cancelled = cancel();
					myAbortButton.setEnabled(!cancelled);
					progressHeading.setText(getString("TuneBTSClockManually.FrequencyHistoryTransferCancelled_Text"));
				}
			});


			constraints.nextRow();
			constraints.insets = new Insets(20, 0, 0, 0);
			constraints.fillNone();
			constraints.setColumnHorizontalWeigth(0.0);
			constraints.setAnchor(GridBagConstraints.CENTER);
			this.add(myAbortButton, constraints);

			localise(this);
		}


		/**
		 * Enables or disables the abort button of the most recently built view, since it works
		 * through the shared myAbortButton field.
		 */
		public void setCancellable(boolean enabled)
		{
			myAbortButton.setEnabled(enabled);
		}


		/**
		 * The padding between the controlled component and this view.
		 * 
		 * @return <code>Insets</code> object.
		 */
		public Insets getInsets()
		{
			return new Insets(12, 12, 12, 12);
		}
	}
}
