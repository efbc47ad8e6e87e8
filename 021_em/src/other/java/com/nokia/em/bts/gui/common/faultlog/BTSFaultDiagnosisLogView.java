/*
 * Builds a modal two-tab dialog: one tab edits a log data level and validity held in a
 * LogDataLevelModel, the other shows a trigger table, validity radio buttons, send/clear buttons
 * and a progress bar placed by absolute coordinates. The constructor installs the trigger table
 * model, builds and positions every component, then observes the log level model so that each
 * model update re-syncs the radio buttons and the log level progress indicator. The fault tab
 * starts disabled and is enabled only when the log level status reaches READY or FAILED. Buttons,
 * window and focus events are routed to the controller. The view tracks at most one balloon at a
 * time by kind, and keeps a list of the error dialogs it opened so closeErrorDialogs can hide
 * them.
 */
package com.nokia.em.bts.gui.common.faultlog;

import com.nokia.em.bts.gui.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.faultlog.LogDataLevelModel.Loglevel;
import com.nokia.em.bts.gui.common.faultlog.LogDataLevelModel.Status;
import com.nokia.em.bts.gui.common.faultlog.LogDataLevelModel.Validity;
import com.nokia.em.bts.gui.common.util.ui.ListTableCellRenderer;
import com.nokia.em.bts.gui.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.PTabbedPane;
import com.jalsalor.widgets.balloon.Balloon;
import com.jalsalor.widgets.balloon.BalloonListener;
import com.jalsalor.widgets.buttons.PButton;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.progress.views.ProgressBarUI;
import com.jalsalor.widgets.text.PTextField;
import com.jalsalor.widgets.text.TextFieldFactory;
import com.jalsalor.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Listens to the trigger table model so that edits clear the trigger progress label (see
 * tableChanged).
 */
public final class BTSFaultDiagnosisLogView extends ManagerDialogView implements TableModelListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Pixel offsets for the null-layout fault panel; the derived gaps and indent below all equal
	 * 12.
	 */
	private static final int MARGIN_TOP = 12;
	private static final int MARGIN_LEFT = 12;
	private static final int MARGIN_BOTTOM = 10;
	private static final int INDENT_BUTTON = MARGIN_LEFT;
	private static final int GAP_X = MARGIN_LEFT;
	private static final int GAP_Y = MARGIN_TOP;

	/**
	 * Placement selectors for setLocation; any other value with a non-null reference component
	 * leaves the position unchanged.
	 */
	private static final int LOC_BOTTOM = 1;
	private static final int LOC_RIGHT = 2;

	private static final int GAP_HORIZONTAL = 17;
	
	/**
	 * Balloon kinds; hideBalloonMessage closes the balloon only when its kind matches, and
	 * BALLOON_KIND_NULL marks that none is shown.
	 */
	protected static final int BALLOON_KIND_NULL = 0;
	protected static final int BALLOON_KIND_TRG_DUPLICATE = 1;
	protected static final int BALLOON_KIND_FDL_AVAILABLE = 2;
	
	protected final PLabel myLogLabel = new PLabel();
	protected final PLabel myLogInfo = new PLabel();
	protected final PLabel myTrigLabel = new PLabel();
	protected final JTable myTrigInfo = new JTable();
	protected final PLabel myTrigValidity = new PLabel();
	protected final ButtonGroup myTrigValidityGroup = new ButtonGroup();
	protected final JRadioButton myTrigTemp = new JRadioButton();
	protected final JRadioButton myTrigPerm = new JRadioButton();
	protected final JButton myTrigSend = new JButton();
	protected final JButton myTrigClear = new JButton();
	protected ProgressController myProgressController;
	protected ProgressBarUI myProgress;
	protected ProgressBarModel myModel;
	protected final PLabel myProgressLabel = new PLabel();
	protected final PLabel myLogLevelProgressLabel = new PLabel();
	protected ProgressBarModel myLogLevelProgressModel;
	protected ProgressController myLogLevelProgressController;
	protected ProgressBarUI myLogLevelProgress;
	protected final JButton myTrigSave = new JButton();
	/**
	 * Field initializers run after the superclass constructor, so these copy whatever the
	 * inherited button fields hold at that point.
	 */
	protected final JButton myCloseButton = closeButton;
	protected final JButton myHelpButton = helpButton;
	/**
	 * Taken from myTrigInfo, which is declared above; the table is not in a scroll pane, so the
	 * header is added to the panel as its own component.
	 */
	protected final JTableHeader myTrigHeader = myTrigInfo.getTableHeader();
	/**
	 * Serves as the cell editor component for Integer columns of the trigger table (see
	 * initTrigInfo).
	 */
	protected PTextField myTrigField = TextFieldFactory.createIntegerTextField(1, 4000);
	/**
	 * Currently shown balloon and its kind; both are reset together by hideBalloonMessage.
	 */
	protected Balloon myBalloonMessage = null;
	protected int myBalloonKind;
	/**
	 * The yes text is a MessageFormat pattern that receives the log period as its first argument.
	 */
	private final String myStrLogNo = getString("BTS_FDL.View.Component.LogInfo.No_Text");
	private final String myStrLogYes = getString("BTS_FDL_View.Component.LogInfo.Yes_Text");
	private final Logger myLogger = Logger.getLogger(getClass());
	
	private PTabbedPane myMainPane;
	private LogDataLevelModel myLogLevelModel;
	protected PButton mySendLogLevelButton;
	private ButtonGroup myLevelGroup;
	private ButtonGroup myValidityGroup;
	/**
	 * Last status applied by updateLogDataLevelProgress; null until the first call, then used to
	 * skip repeats and to tell read results from send results.
	 */
	private LogDataLevelModel.Status myCurrentStatus;
	private PPanel myLogLevelPanel;
	private JRadioButton myLevelDisabled;
	private JRadioButton myLevelNormal;
	private JRadioButton myLevelExtended;
	private JRadioButton myValidityPermanent;
	private JRadioButton myValidityUntilSiteReset;
	private PLabel myLevelLabel;
	private PLabel myValidityLabel;
	
    /**
     * Error dialogs opened by showErrorMsg, kept so closeErrorDialogs can hide them.
     */
    private List<JDialog> myErrorDlgs = new ArrayList<JDialog>();

	protected Balloon getBalloonMessage() {
		return myBalloonMessage;
	}
	
	protected int getBalloonMessageKind() {
		return myBalloonKind;
	}

	/**
	 * Fills the log info label, e.g. true and 15 format the yes pattern with "15"; passing a
	 * string avoids MessageFormat number grouping, which would render 1500 as "1,500" in many
	 * locales.
	 */
	protected void updateLogInfo(boolean isLogExpected, int periodInMinutes) {
		if (isLogExpected)
			myLogInfo.setText(MessageFormat.format(myStrLogYes, Integer.toString(periodInMinutes)));
		else
			myLogInfo.setText(myStrLogNo);
		// The fault panel has no layout manager, so the label must be resized by hand after its
		// text changes.
		myLogInfo.setSize(myLogInfo.getPreferredSize());
	}
	
	/**
	 * Shows a balloon anchored to a component; when a trigger cell is being edited, focus is given
	 * back to the editor field so typing can continue.
	 */
	protected Balloon showBalloonMessage(int kind, JComponent referenceComp, String message, String title, int orientation, int align, BalloonListener listener) {
		// Passing the current kind makes the kind check succeed, so any open balloon is closed
		// first and at most one exists.
		hideBalloonMessage(myBalloonKind);
		myBalloonKind = kind;
		myBalloonMessage = new Balloon(referenceComp, this, title, message, orientation, align);
		if (null != listener) {
			myBalloonMessage.addBalloonWidgetListener(listener);
		}
		myBalloonMessage.showBalloon();
		if (myTrigInfo.isEditing()) {
			myTrigField.requestFocusInWindow();
		}
		return myBalloonMessage;
	}
	
	/**
	 * Same as the overload above but anchored to a table cell, and it does not move focus back to
	 * the editor.
	 */
	protected Balloon showBalloonMessage(int kind, JTable referenceComp, int row, int col, String message, String title, int orientation, int align, BalloonListener listener) {
		hideBalloonMessage(myBalloonKind);
		myBalloonKind = kind;
		myBalloonMessage = new Balloon(referenceComp, row, col, this, title, message, orientation, align);
		if (null != listener) {
			myBalloonMessage.addBalloonWidgetListener(listener);
		}
		myBalloonMessage.showBalloon();
		return myBalloonMessage;
	}
	
	/**
	 * A call with a kind other than the shown one leaves the balloon open; after closing, repeated
	 * calls do nothing because the reference is null.
	 */
	protected void hideBalloonMessage(int kind) {
		if (null != myBalloonMessage && myBalloonKind == kind) {
			myBalloonKind = BALLOON_KIND_NULL;
			myBalloonMessage.close();
			myBalloonMessage = null;
		}
	}
	
	@Override
	protected void closeButton_actionPerformed() {
		// The controller decides whether closing may proceed; when it returns false the dialog
		// stays open.
		if (!getMyController().closeActionPerformed(true)) {
			// cannot close with unsaved changes
			return;
		}
		super.closeButton_actionPerformed();
	}

	/**
	 * The trigger model is set before initialize because initTrigInfo registers this view on it
	 * and layoutUI reads its first column header.
	 */
	public BTSFaultDiagnosisLogView(final BTSFaultDiagnosisLogController controller, JFrame parent, String title, TriggerTableModel triggerModel, LogDataLevelModel logLevelModel) {
		
		super(controller, parent, title);

		myTrigInfo.setModel(triggerModel);
        initialize();
        
        // Assigned after initialize; the log level listeners created there only dereference it
        // when clicked, after construction.
        myLogLevelModel = logLevelModel;
        // Every model change, including a level or validity click, re-syncs the radio buttons and
        // the progress area; duplicate statuses are filtered in updateLogDataLevelProgress.
        myLogLevelModel.addObserver(new ModelObserver() {
			public void modelUpdated(Model model) {
				updateLogDataLevelButtons();
				updateLogDataLevelProgress(myLogLevelModel.getStatus());
				repaint();
			}
		});
        
        myLogger.debug("BTS Fault Diagnosis Log View initialized.");
	}

    /**
     * Initialise this dialog.
     */
    private void initialize() {
    	
		// initUI creates the components, and layoutUI must run before pack() because it sets the
		// tab pane's preferred size that pack() uses.
		initUI();
		layoutUI();
		// The trigger progress animation starts once, when the dialog is built.
		myProgressController.start();
		pack();
		myCloseButton.requestFocusInWindow();
		// Positions are absolute, so every resize re-runs the whole layout pass.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				layoutUI();
			}
		});

	}

	private void initUI() {
		createGettingTriggersProgress();
		
		// initialize dialog
		setName("BTS_FDL.View.Caption");
		setModal(true);
		addWindowListener(getMyController());
		setBackground(getUpperPanel().getBackground());
		
		createGettingTriggersProgress();
		// The first call lazily creates the log level progress bar and starts its reading
		// animation; it must precede layoutLogLevelDataPanel, which adds that bar to the panel.
		updateLogDataLevelProgress(LogDataLevelModel.Status.READING);
		// initialize components
		
		initLogDataLevelPanel();
		layoutLogLevelDataPanel();
		myMainPane = new PTabbedPane();
		myMainPane.add(getString("BTS_FDL.View.Tab.LogLevel_Text"), myLogLevelPanel);
		// Tab indices 0 and 1 follow the order in which the tabs are added.
		myMainPane.setMnemonicAt(0, getMnemonic("BTS_FDL.View.Tab.LogLevel_Mnemonic"));
		
		myMainPane.add(getString("BTS_FDL.View.Tab.FaultDiagnosis_Text"), createFaultPanel());
		myMainPane.setMnemonicAt(1, getMnemonic("BTS_FDL.View.Tab.FaultDiagnosis_Mnemonic"));		
		// The fault tab stays disabled until the log level status becomes READY or FAILED.
		myMainPane.setEnabledAt(1, false);

		getUpperPanel().setLayout(new MigLayout("insets 12 0 0 0, fillX"));
		getUpperPanel().add(myMainPane, "grow");
		getButtonPanel().add(myTrigSave, "West");
		
		localise( this );
	}

	private void initLogDataLevelPanel() {


		myLevelLabel = new PLabel(getString("BTS_FDL.View.LogLevel.Level.Text"));
		myLevelLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		
		myValidityLabel = new PLabel(getString("BTS_FDL.View.LogLevel.Validity.Text"));
		myValidityLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
			
		// The groups must exist before the create*Button helpers, which add each button to them.
		myLevelGroup = new ButtonGroup();
		myValidityGroup = new ButtonGroup();
		
		myLevelDisabled = createLevelButton("BTS_FDL.View.LogLevel.Minimum", Loglevel.DISABLED);
		myLevelNormal = createLevelButton("BTS_FDL.View.LogLevel.Normal", Loglevel.NORMAL);
		myLevelExtended = createLevelButton("BTS_FDL.View.LogLevel.Full", Loglevel.EXTENDED);
		
		myValidityPermanent = createValidityButton("BTS_FDL.View.LogLevel.Permanent", Validity.PERMANENT);
		myValidityUntilSiteReset = createValidityButton("BTS_FDL.View.LogLevel.UntilSiteReset", Validity.UNTIL_SITE_RESET);
		
		mySendLogLevelButton = new PButton(getString("BTS_FDL.View.LogLevel.Send_Text"));
		// Sending only asks the model to save; the resulting status changes come back through the
		// model observer.
		mySendLogLevelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				myLogLevelModel.saveLogDataLevelToBTS();
			}
		});
		mySendLogLevelButton.setMnemonic(getMnemonic("BTS_FDL.View.LogLevel.Send_Mnemonic"));
		
	}

	private void layoutLogLevelDataPanel() {
		
		// Each label sits in the first column and its options stack in the second; "skip" leaves
		// the first column empty on follow-up rows and "wrap 0" ends a row with no gap.
		myLogLevelPanel = new PPanel(new MigLayout());
		
		myLogLevelPanel.add(myLevelLabel);
		myLogLevelPanel.add(myLevelDisabled, "wrap 0");
		myLogLevelPanel.add(myLevelNormal, "skip,wrap 0");
		myLogLevelPanel.add(myLevelExtended, "skip,wrap");
		
		myLogLevelPanel.add(myValidityLabel);
		myLogLevelPanel.add(myValidityPermanent, "wrap 0");
		myLogLevelPanel.add(myValidityUntilSiteReset, "skip,wrap 6,gapBottom 6");
		myLogLevelPanel.add(mySendLogLevelButton, "span,gapBottom 12");
		myLogLevelPanel.add(myLogLevelProgressLabel, "span");
		myLogLevelPanel.add(myLogLevelProgress, "gapLeft 7,skip,wrap 6");

	}

	/**
	 * Drives the log level progress label, animation and fault tab from a status. Example: READING
	 * then FAILED shows the read-failed text and cannot-read dialog, while SENDING then FAILED
	 * shows the send variants.
	 */
	private void updateLogDataLevelProgress(LogDataLevelModel.Status status) {
		
		// First call: creates the progress bar and always applies the status, since no previous
		// status exists yet.
		if ( myLogLevelProgressController == null ) {
			
			myLogLevelProgressModel = new ProgressBarModel();
			myLogLevelProgressController = ProgressFactory.createProgressBarControl(myLogLevelProgressModel);
			myLogLevelProgress = (ProgressBarUI) myLogLevelProgressController.getView();
			
			myLogLevelProgressModel.setUseIndeterminatedAnimationFile(true);
			myLogLevelProgressModel.setActionButtonVisible(false);
			myLogLevelProgressModel.setProgressTextVisibile(false);
			
		} else if ( myCurrentStatus == status ) {

			// ignore unchanged log view status
			return;
			
		}
		
		switch (status) {
		case READING:
			myLogLevelProgressLabel.setText(getString("BTS_FDL.View.LogLevel.Progress.Reading"));
			myLogLevelProgressModel.setIndeterminatedAnimationDirection( 1 );
			myLogLevelProgressController.start();
			break;
		case SENDING:
			myLogLevelProgressLabel.setText(getString("BTS_FDL.View.LogLevel.Progress.Sending"));
			// The animation is stopped before its direction changes and is then restarted.
			myLogLevelProgressController.stop();
			myLogLevelProgressModel.setIndeterminatedAnimationDirection( 0 );
			myLogLevelProgressController.start();
			break;
		case READY:
			// The previous status picks the message: coming from READING reports a read, any other
			// previous status reports a send.
			if ( myCurrentStatus == Status.READING ) {
				myLogLevelProgressLabel.setText(getString("BTS_FDL.View.LogLevel.Progress.ReadSuccessfully"));
			} else {
				myLogLevelProgressLabel.setText(getString("BTS_FDL.View.LogLevel.Progress.SendSuccessfully"));
			}
			
			myLogLevelProgressController.stop();
			myMainPane.setEnabledAt(1, true);
			myLogLevelProgressModel.setProgressState(2);
			break;
			
		case FAILED:
			myLogLevelProgressController.stop();
			myMainPane.setEnabledAt(1, true);
			myLogLevelProgressModel.setProgressState(2);
			if ( myCurrentStatus == Status.READING ) {
				myLogLevelProgressLabel.setText(getString("BTS_FDL.View.LogLevel.Progress.ReadFailed"));
				showErrorMsg(getString("BTS_FDL.View.Caption_Title"), getString("BTS_FDL.View.LogLevel.Error.CannotRead.Title"),
			               getString("BTS_FDL.View.LogLevel.Error.CannotRead.Text"));
			} else {
				myLogLevelProgressLabel.setText(getString("BTS_FDL.View.LogLevel.Progress.SendFailed"));
				showErrorMsg(getString("BTS_FDL.View.Caption_Title"), getString("BTS_FDL.View.LogLevel.Error.CannotSend.Title"),
			               getString("BTS_FDL.View.LogLevel.Error.CannotSend.Text"));
			}
			
			break;
		}
			
		// Recorded last so the branches above compare against the previous status.
		myCurrentStatus = status;
		
	}

	/**
	 * 
	 * Method to display generic error
	 */
	protected void showErrorMsg(String caption, String header, String content) {
	   // Errors are shown only while this dialog is visible; during construction, before it is
	   // shown, they are dropped.
	   if( this.isVisible() ) {
	        String[] buttons = new String[1];
	        buttons[0] = "CloseButton";
	     
	        int defaultIndex = 0;
	        JDialog msgDlg = StaticDialogs.getErrorDialogBox(caption, header, content, buttons, defaultIndex, null);
	        // Recorded so closeErrorDialogs can hide it later.
	        myErrorDlgs.add(msgDlg);
	        msgDlg.setVisible(true);
	   }
	}
	
	/**
	 * Mirrors the model into the radio buttons; setSelected fires no ActionEvent, so the button
	 * listeners do not write the value back to the model.
	 */
	private void updateLogDataLevelButtons() {
		
		
		switch (myLogLevelModel.getLevel()) {
		case DISABLED:
			myLevelDisabled.setSelected(true);
			break;
		case NORMAL:
			myLevelNormal.setSelected(true);
			break;
		case EXTENDED:
			myLevelExtended.setSelected(true);
			break;
		}
		
		switch (myLogLevelModel.getValidity()) {
		case PERMANENT:
			myValidityPermanent.setSelected(true);
			break;
		case UNTIL_SITE_RESET:
			myValidityUntilSiteReset.setSelected(true);
			break;
		}
		
		// Controls are editable only in READY or FAILED, so nothing can be changed while reading
		// or sending.
		boolean enabled = false;
		switch (myLogLevelModel.getStatus()) {
		case READING:
		case SENDING:
			enabled = false;
			break;
		case READY:
		case FAILED:
			enabled = true;
			break;
		}

		myLevelDisabled.setEnabled(enabled);
		myLevelNormal.setEnabled(enabled);
		myLevelExtended.setEnabled(enabled);
		myValidityPermanent.setEnabled(enabled);
		myValidityUntilSiteReset.setEnabled(enabled);
		mySendLogLevelButton.setEnabled(enabled);
		
	}

	/**
	 * Resource keys are built by suffix, e.g. "BTS_FDL.View.LogLevel.Normal" reads
	 * "BTS_FDL.View.LogLevel.Normal_Text" and "..._Mnemonic"; a click stores the level in the
	 * model but does not send it.
	 */
	private JRadioButton createLevelButton(String key, final Loglevel level) {
		
		JRadioButton button = new JRadioButton(getString(key + "_Text"));
		button.setMnemonic(getMnemonic(key + "_Mnemonic"));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				myLogLevelModel.setLevel(level);
			}
		});
		myLevelGroup.add(button);
		return button;
		
	}
	
	/**
	 * Same pattern as createLevelButton, writing the validity to the model.
	 */
	private JRadioButton createValidityButton(String key, final Validity validity) {
		
		JRadioButton button = new JRadioButton(getString(key + "_Text"));
		button.setMnemonic(getMnemonic(key + "_Mnemonic"));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				myLogLevelModel.setValidity(validity);
			}
		});
		myValidityGroup.add(button);
		return button;
		
	}	

	private PPanel createFaultPanel() {
		
		// The layout passed here is replaced below by a null layout; all positions come from
		// layoutUI, which places exactly the components added here.
		PPanel myFaultPanel = new PPanel(new PHorizontalLayout(0,0,0,0));
		
		// Return values are not used; these calls only configure the save button and the trigger
		// table.
		initTrigSave("BTS_FDL.View.Component.TrigSave");
		initTrigInfo();
		
		myTrigField.setHorizontalAlignment( JTextField.RIGHT);
		myTrigField.addFocusListener(getMyController());
		
		myLogLabel.setName("BTS_FDL.View.Component.LogLabel");
		myTrigLabel.setName("BTS_FDL.View.Component.TrigLabel");		
		myTrigValidity.setName("BTS_FDL.View.Component.TrigValidity");		
		myTrigTemp.setName("BTS_FDL.View.Component.TrigTemp");
		myTrigPerm.setName("BTS_FDL.View.Component.TrigPerm");		
		myTrigSend.setName("BTS_FDL.View.Component.TrigSend");		
		myTrigClear.setName("BTS_FDL.View.Component.TrigClear");
		
		// Changing the trigger validity clears any earlier progress message.
		myTrigTemp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				myProgressLabel.setText("");
			}
		});
		myTrigPerm.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				myProgressLabel.setText("");
			}
		});
		myTrigValidityGroup.add(myTrigTemp);
		myTrigValidityGroup.add(myTrigPerm);
		
		myLogLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myTrigLabel.setLabelType(ClientProperties.LABEL_TITLE);
		myTrigValidity.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myTrigValidity.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
		myTrigSend.addActionListener(getMyController());
		myTrigClear.addActionListener(getMyController());
		// Temporary validity is the initial choice; the button group keeps the two options
		// exclusive.
		myTrigTemp.setSelected(true);
		
		myFaultPanel.setLayout(null); // disable layout manager
		myFaultPanel.add(myLogLabel);
		myFaultPanel.add(myLogInfo);
		myFaultPanel.add(myTrigLabel);
		myFaultPanel.add(myTrigHeader);
		myFaultPanel.add(myTrigInfo);
		myFaultPanel.add(myTrigValidity);
		myFaultPanel.add(myTrigTemp);
		myFaultPanel.add(myTrigPerm);
		myFaultPanel.add(myTrigSend);
		myFaultPanel.add(myTrigClear);
		myFaultPanel.add(myProgressLabel);
		myFaultPanel.add(myProgress);

		return myFaultPanel;
	}
	
	/**
	 * Creates a new trigger progress bar model and controller, replacing any previous ones in the
	 * fields.
	 */
	private void createGettingTriggersProgress() {
		
		// A single space rather than an empty string keeps the label's preferred height at one
		// text line, which layoutUI uses.
		myProgressLabel.setText(" ");
		myModel = new ProgressBarModel();
		myModel.setUseIndeterminatedAnimationFile(true);
		myModel.setActionButtonVisible(false);
		myModel.setProgressTextVisibile(false);
		myModel.setIndeterminatedAnimationDirection( 1 );
		myProgressController = ProgressFactory.createProgressBarControl(myModel);
		myProgress = (ProgressBarUI) myProgressController.getView();

	}
    
	/**
	 * Stops the trigger animation and sets the same progress state the log level bar uses after
	 * READY or FAILED.
	 */
	protected void createDarkProgress() {
		
		myProgressController.stop();
		myModel.setProgressState(2);
		getUpperPanel().validate();
		
	}	

	/**
	 * Restarts the trigger animation with direction 0, the same sequence as the log level SENDING
	 * case.
	 */
	protected void createSendingTriggersProgress() {
		myProgressController.stop();
		myModel.setIndeterminatedAnimationDirection( 0 );
		myProgressController.start();
		getUpperPanel().validate();
	}
	
	/**
	 * Uses standard gaps: null places the component at the top-left margin, LOC_BOTTOM leaves
	 * GAP_Y below, LOC_RIGHT leaves GAP_X to the right.
	 */
	private void setLocation(JComponent comp2reposition, JComponent infoComp, int location) {
		if (null == infoComp) {
			// first component
			setLocation(comp2reposition, null, 0, 0, 0);
		} else {
			// other dependent components with standard gap
			if (location == LOC_BOTTOM) {
				setLocation(comp2reposition, infoComp, LOC_BOTTOM, 0, GAP_Y);
			} else if (location == LOC_RIGHT) {
				setLocation(comp2reposition, infoComp, LOC_RIGHT, GAP_X, 0);
			}
		}
	}
	
	/**
	 * Positions relative to infoComp's current bounds, so infoComp must already be placed and
	 * sized. Example: infoComp at y 12 with height 16 and LOC_BOTTOM with gap 12 gives y = 12 + 16
	 * + 12 = 40.
	 */
	private void setLocation(JComponent comp2reposition, JComponent infoComp, int location, int horizontalGap, int verticalGap) {
		if (null == infoComp) {
			// first component
			comp2reposition.setLocation(MARGIN_LEFT, MARGIN_TOP);
		} else if (location == LOC_BOTTOM) {
			// one below other
			comp2reposition.setLocation(infoComp.getX() + horizontalGap, infoComp.getY() + infoComp.getHeight() + verticalGap);
		} else if (location == LOC_RIGHT) {
			// one after other
			comp2reposition.setLocation(infoComp.getX() + infoComp.getWidth() + horizontalGap, infoComp.getY() + verticalGap);
		} 
		// Each placed component is also sized to its preferred size; callers override afterwards
		// where needed.
		comp2reposition.setSize(comp2reposition.getPreferredSize());
	}
	
	/**
	 * Sizes the buttons and table, places the fault panel components in chain order, and sets the
	 * tab pane's preferred size from the lowest component.
	 */
	private void layoutUI() {
		
		Dimension headerSize;
		int copyWidth;
		int infoWidth;

		//
		// preset data
		//		
		// use header information to determine column width
		TableCellRenderer initailRenderer = myTrigHeader.getDefaultRenderer();
        // The first column header's rendered width is the minimum width for the table.
        headerSize = initailRenderer.getTableCellRendererComponent(myTrigInfo, 
    		myTrigInfo.getColumnModel().getColumn(0).getHeaderValue(), false, false, 0, 0).getPreferredSize();
		
		// set common width of two presend buttons
		
		if (myTrigClear.getPreferredSize().width > myTrigSend.getPreferredSize().width) {
			// clear button wider, set preferred size and apply
			myTrigSend.setPreferredSize(myTrigClear.getPreferredSize());
			myTrigSend.setSize(myTrigSend.getPreferredSize());
			myTrigClear.setSize(myTrigClear.getPreferredSize());
		} else {
			// send button wider, set preferred size and apply
			myTrigClear.setPreferredSize(myTrigSend.getPreferredSize());
			myTrigClear.setSize(myTrigClear.getPreferredSize());
			myTrigSend.setSize(myTrigSend.getPreferredSize());
		}
		
		// determine preferred width to adjust trigger table
		copyWidth = myTrigSend.getWidth() + GAP_X + myTrigClear.getWidth();
		infoWidth = copyWidth;
		// Example: a 200-wide header beats 172, so the table is 200 wide and each button (200 -
		// 12) / 2 = 94 wide.
		if (copyWidth < headerSize.width) {
			// table has to be wider than regular, set all to header width
			infoWidth = headerSize.width;
			headerSize.setSize((headerSize.width-GAP_X)/2, myTrigSend.getPreferredSize().height);
			myTrigSend.setPreferredSize(headerSize);
			myTrigSend.setSize(headerSize);
			myTrigClear.setPreferredSize(headerSize);
			myTrigClear.setSize(headerSize);
		}

		//
		// basic fields and borders
		//
		setLocation(myLogLabel, null, 0, 0, 0);
		setLocation(myLogInfo, myLogLabel, LOC_RIGHT);

		setLocation(myTrigLabel, myLogLabel, LOC_BOTTOM);
		// The header sits 8 pixels below the title, and the table follows with no gap.
		setLocation(myTrigHeader, myTrigLabel, LOC_BOTTOM, 0, GAP_Y-4);
		myTrigHeader.setSize(infoWidth, myTrigHeader.getPreferredSize().height);
		myTrigHeader.setBorder(myTrigInfo.getBorder());

		setLocation(myTrigInfo, myTrigHeader, LOC_BOTTOM, 0, 0);
		// Without a scroll pane the table is given its full preferred height, so every row is
		// shown.
		myTrigInfo.setSize(infoWidth, myTrigInfo.getPreferredSize().height);

		//
		// validity buttons
		//		
		setLocation(myTrigValidity, myTrigHeader, LOC_RIGHT, GAP_X*2, 0);
		myTrigValidity.setSize(myTrigValidity.getPreferredSize().width, myTrigHeader.getHeight());
		setLocation(myTrigTemp, myTrigValidity, LOC_BOTTOM, 0, 3);
		// A negative gap pulls the second radio button up so the pair sits tighter.
		setLocation(myTrigPerm, myTrigTemp, LOC_BOTTOM, 0, -2);
		

		//
		// send + clear button and progress bar and progress label
		//
		setLocation(myTrigSend, myTrigInfo, LOC_BOTTOM);
		setLocation(myTrigClear, myTrigSend, LOC_RIGHT);
		
		setLocation(myProgressLabel, myTrigSend, LOC_BOTTOM);
		// Fixed width of 140 for the progress text; the bar goes below it, indented 8 × 12 = 96
		// pixels.
		myProgressLabel.setSize(140, myProgressLabel.getPreferredSize().height);
		setLocation(myProgress, myProgressLabel, LOC_BOTTOM, INDENT_BUTTON*8, 0);
		myProgress.setSize(myProgress.getPreferredSize().width, myProgress.getPreferredSize().height);
		
		// The lowest, rightmost component, the progress bar, defines the tab pane's preferred size
		// plus scaled margins; pack() relies on this.
		myMainPane.setPreferredSize(new Dimension(myProgress.getX() + myProgress.getWidth() + ScaleUtils.scale(72), myProgress.getY() + myProgress.getHeight() + ScaleUtils.scale(40)));
		
		// set default to close
		setDefaultButton( closeButton );
	}

	private Component initTrigSave(String key) {
		
		myTrigSave.setName(key);
		myTrigSave.addActionListener(getMyController());
		return myTrigSave;
		
	}

	/**
	 * Single selection, and typing in a cell moves focus straight into the editor field.
	 */
	private Component initTrigInfo() {
		
		myTrigInfo.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		myTrigInfo.setSurrendersFocusOnKeystroke(true);
		
		myTrigInfo.getTableHeader().setReorderingAllowed(false);
		DefaultCellEditor editor = new DefaultCellEditor( myTrigField ) {
			private static final long serialVersionUID = 1L;

			// Checks an edited value against the other triggers before committing.
			@Override
			public boolean stopCellEditing() {
				// save current trigger cell row
				int row = myTrigInfo.getEditingRow();
				if (row < 0) {
					// do not object leaving table if table hasn't current edit
					return true;
				}
				String baseStr = this.getCellEditorValue().toString();
				// An empty field skips the duplicate check; a duplicate is reported through the
				// controller, and the edit is still committed below.
				if (baseStr.length() > 0) {
					int base = Integer.parseInt(baseStr);
					// check trigger cell value duplicity
					if (((TriggerTableModel)myTrigInfo.getModel()).contains(row, base))
						getMyController().updateUILater(13, row);
				}
				return super.stopCellEditing();
			}
		};
		
		// Applies only to columns whose class is Integer.
		myTrigInfo.setDefaultEditor(Integer.class, editor);
		ListTableCellRenderer renderer = new ListTableCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Icon generateIcon(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				// Cell content comes from the controller's table model, not the value passed in;
				// modified cells get a pen icon.
				if (getMyController().myTableModel.isModified(row, column)) {
					return BTSFaultDiagnosisLogView.this.getImageIcon("WideModifiedPen_Icon");
				}
				return null;
			}

			@Override
			public String generateText(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				return getMyController().myTableModel.getValueAt(row, column).toString();
			}

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				// Transparent so the table background shows; invalid values are drawn in white and
				// valid ones in black.
				JComponent comp = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				comp.setOpaque(false);
				valueLabel.setHorizontalAlignment( JLabel.RIGHT );
				valueLabel.setBorder(BorderFactory.createEmptyBorder());
				
				if (getMyController().myTableModel.isValid(row, column)) {
					// valid content
					valueLabel.setForeground(Color.BLACK);
				} else {
					// invalid content
					valueLabel.setForeground(Color.WHITE);
				}
		
				return comp;
			}
		};
		// Only the first column gets this renderer.
		myTrigInfo.getColumnModel().getColumn(0).setCellRenderer(renderer);
		myTrigInfo.getModel().addTableModelListener(this);
		
		return myTrigInfo;
		
	}

	private BTSFaultDiagnosisLogController getMyController() {

		return (BTSFaultDiagnosisLogController) getController();
	}

	/**
	 * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
	 */
	public void tableChanged(TableModelEvent e) {

		// Only a modified model clears the progress text and resets the trigger progress elapsed
		// time; unmodified change events are ignored.
		if (((TriggerTableModel)myTrigInfo.getModel()).isModified()) {
			// hide view message
			myProgressLabel.setText("");
			// reset elapsed time to reset model of progress controller
			myProgressController.getModel().setElapsedTime(0);
		}
		
	}
	
	/**
	 * Hides each recorded dialog that is still visible, skipping null entries, then empties the
	 * list so later errors are tracked from scratch.
	 */
	protected void closeErrorDialogs() {
		
		for( JDialog errDlg : myErrorDlgs ) {
			if( errDlg != null ) {
				if( errDlg.isVisible() ) {
					errDlg.setVisible(false);
				}
			}
		}
		
		myErrorDlgs.clear();
		
	}
}
