/*
 * Builds a modal two-tab dialog for reading and changing BTS logging and for editing
 * fault-diagnosis triggers. On the log level tab, radio buttons write level and validity into
 * LogDataLevelModel, and the send button asks that model to save to the BTS. An observer on the
 * model then re-syncs the selections, enable states and progress text. The fault tab places a
 * trigger table, validity radios, send/clear buttons and a progress bar at absolute positions,
 * recomputed by layoutUI on every resize, while the controller listens to the window, the editor
 * field and the buttons. One balloon slot, tagged with a kind code, and a list of open error
 * dialogs are shared by the show/hide and close helpers.
 */
package com.nokia.em.bts.common.faultlog;

import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.faultlog.LogDataLevelModel.Loglevel;
import com.nokia.em.bts.common.faultlog.LogDataLevelModel.Status;
import com.nokia.em.bts.common.faultlog.LogDataLevelModel.Validity;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ListTableCellRenderer;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.frameworks.model.Model;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.jalsalor.laf.NetLookAndFeel;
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

import java.awt.BorderLayout;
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
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.JTableHeader;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * This class represents the BTS Fault Diagnosis Manager, which provides getting
 * and console the fault logs from BTS.
 * 
 */
@SuppressWarnings("serial")
public final class BTSFaultDiagnosisLogView extends ManagerDialogView
{
    private static final long serialVersionUID = 1L;

    /**
     * Margins and gaps in pixels used by the setLocation helpers to place fault-tab components
     * relative to one another or to the panel's top-left corner.
     */
    private static final int MARGIN_TOP = 12;

    private static final int MARGIN_LEFT = 12;

    private static final int MARGIN_BOTTOM = 10;

    private static final int GAP_X = 12;

    private static final int GAP_Y = 12;

    /**
     * Placement codes for setLocation: put the component under the target or to its right; any
     * other value places nothing.
     */
    private static final int LOC_BOTTOM = 1;

    private static final int LOC_RIGHT = 2;

    /**
     * Kind codes tag the single balloon slot, so hideBalloonMessage closes a balloon only when the
     * caller names the kind that is currently shown.
     */
    protected static final int BALLOON_KIND_NULL = 0;

    protected static final int BALLOON_KIND_TRG_DUPLICATE = 1;

    protected static final int BALLOON_KIND_FDL_AVAILABLE = 2;

    // log Info: information about the log
    protected final PLabel myLogLabel = new PLabel();

    /**
     * Text is set by updateLogInfo; the fault panel has no layout manager, so its size must be set
     * by hand after each text change.
     */
    protected final PLabel myLogInfo = new PLabel();

    // Trigger Info
    protected final PLabel myTrigLabel = new PLabel();

    /**
     * The trigger table gets its model from the constructor; it is not inside a scroll pane, so
     * its header is added and positioned separately.
     */
    protected final JTable myTrigInfo = new JTable();

    // Trigger action: temporary or permanent
    protected final PLabel myTrigValidity = new PLabel();

    /**
     * Groups the temporary and permanent trigger radios so only one is selected; permanent is
     * preselected in createFaultPanel.
     */
    protected final ButtonGroup myTrigValidityGroup = new ButtonGroup();

    protected final JRadioButton myTrigTemp = new JRadioButton();

    protected final JRadioButton myTrigPerm = new JRadioButton();

    // send, and clear and close button
    protected final JButton myTrigSend = new JButton();

    protected final JButton myTrigClear = new JButton();

    // Progress bar objects
    protected ProgressController myProgressController;

    /**
     * Trigger-tab progress widgets, created by createGettingTriggersProgress before
     * createFaultPanel adds the view to the panel.
     */
    protected ProgressBarUI myProgress;

    protected ProgressBarModel myModel;

    protected final PLabel myProgressLabel = new PLabel();

    // Progress Level for log Level
    protected final PLabel myLogLevelProgressLabel = new PLabel();

    /**
     * Log-level progress widgets, created lazily on the first updateLogDataLevelProgress call,
     * which initUI makes before the panel that holds them is laid out.
     */
    protected ProgressBarModel myLogLevelProgressModel;

    protected ProgressController myLogLevelProgressController;

    protected ProgressBarUI myLogLevelProgress;

    protected final JButton myTrigSave = new JButton();

    /**
     * Aliases of the close and help buttons inherited from the base dialog view.
     */
    protected final JButton myCloseButton = closeButton;

    protected final JButton myHelpButton = helpButton;

    // TableHeader need to setReorderingAllowed(false) for the map between view
    // column to model column
    protected final JTableHeader myTrigHeader = myTrigInfo.getTableHeader();

    /**
     * Editor component for Integer cells of the trigger table; balloon display returns focus here
     * while a cell is being edited.
     */
    protected PTextField myTrigField = TextFieldFactory.createIntegerTextField(
            0, 9999);

    /**
     * The only balloon currently shown, or null; myBalloonKind holds its kind code, or
     * BALLOON_KIND_NULL after it is hidden.
     */
    protected Balloon myBalloonMessage = null;

    protected int myBalloonKind;

    private final String myStrLogNo = getString("BTS_FDL.View.Component.LogInfo.No_Text");

    /**
     * Used as a MessageFormat pattern, with the number of logs as argument 0.
     */
    private final String myStrLogYes = getString("BTS_FDL_View.Component.LogInfo.Yes_Text");

    private final Logger myLogger = Logger.getLogger(BTSFaultDiagnosisLogView.class);

    private PTabbedPane myMainPane;

    private LogDataLevelModel myLogLevelModel;

    protected PButton mySendLogLevelButton;

    private ButtonGroup myLevelGroup;

    private ButtonGroup myValidityGroup;

    /**
     * The last status handled by updateLogDataLevelProgress; it lets repeated statuses be skipped
     * and decides whether READY or FAILED is worded as a read or a send result.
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
    
    private boolean myShowLDLMsg;
    
    /**
     * Error dialogs shown while this view is visible, kept so closeErrorDialogs can hide any that
     * are still open.
     */
    private List<JDialog> myErrorDlgs = new ArrayList<JDialog>();

    /**
     * Create a new BTS Fault Diagnosis Manager view, with owner frame,
     * caption(title). Also setup model and controller.
     * 
     * @param owner,
     *            the parent frame.
     * @param caption,
     *            bundle caption.
     * @param tableModel,
     *            the trigger table model.
     * @param logdatalevelmodel
     *            the bts log data level model
     */
    public BTSFaultDiagnosisLogView(BTSFaultDiagnosisLogController controller, JFrame owner, String caption, TriggerTableModel tableModel,
            LogDataLevelModel logdatalevelmodel)
    {
        // The UI is built before the log level model is stored. The radio selections therefore
        // stay unset until the model first notifies the observer added below.
        super(controller, owner, caption);
        myController = controller;
        myTrigInfo.setModel(tableModel);
        initialize();    	
        
        myLogLevelModel = logdatalevelmodel;
        // Each model update re-selects and re-enables the log level controls and moves the
        // progress display to the model's current status.
        myLogLevelModel.addObserver(new ModelObserver() {
            public void modelUpdated(Model model)
            {
                updateLogDataLevelButtons();
                updateLogDataLevelProgress(myLogLevelModel.getStatus());
                repaint();
            }
        });
        myLogger.debug( "BTS Fault Diagnosis Log View initialized." );   
    }
    
    protected Balloon getBalloonMessage() {
    	return myBalloonMessage;
    }
    
    protected int getBalloonMessageKind() {
    	return myBalloonKind;
    }

    /**
     * Shows either the formatted "yes" text or the "no" text. For example, available with numLog 3
     * formats the yes pattern with "3".
     */
    protected void updateLogInfo(boolean available, int numLog)
    {
        if (available)
        {
            myLogInfo.setText(MessageFormat.format(myStrLogYes,
                    Integer.toString(numLog)));
        }
        else
        {
            myLogInfo.setText(myStrLogNo);
        }
        myLogInfo.setSize(myLogInfo.getPreferredSize());
    }

    /**
     * Passing the current kind to hideBalloonMessage always closes any balloon already shown, so a
     * new balloon replaces the old one whatever its kind. The listener is optional; null skips
     * registration.
     */
    protected Balloon showBalloonMessage(int balloonKind, JComponent target, String message,
            String title, int loc, int offset, BalloonListener listener)
    {
        hideBalloonMessage(myBalloonKind);
        myBalloonKind = balloonKind;
        myBalloonMessage = new Balloon(target, this, title, message, loc,
                offset);
        if (null != listener)
        {
            myBalloonMessage.addBalloonWidgetListener(listener);
        }
        myBalloonMessage.showBalloon();

        // Showing the balloon can take focus away, so an active cell edit gets focus back in its
        // editor field.
        if (myTrigInfo.isEditing())
        {
            // keep focus on edit comp
            myTrigField.requestFocusInWindow();
        }
        return myBalloonMessage;
    }
    
    /**
     * Anchors the balloon to one table cell. Otherwise it matches the component variant, except
     * that it does not restore editor focus.
     */
    protected Balloon showBalloonMessage(int balloonKind, JTable target, int row, int col, String message,
            String title, int loc, int offset, BalloonListener listener)
    {
        hideBalloonMessage(myBalloonKind);
        myBalloonKind = balloonKind;
        myBalloonMessage = new Balloon(target, row, col, this, title, message, loc,
                offset);
        if (null != listener)
        {
            myBalloonMessage.addBalloonWidgetListener(listener);
        }
        myBalloonMessage.showBalloon();

        return myBalloonMessage;
    }

    /**
     * Closes the balloon only if its kind matches, so unrelated callers cannot dismiss each
     * other's messages. For example, switching to the log level tab hides only a duplicate-trigger
     * balloon.
     */
    protected void hideBalloonMessage(int balloonKind)
    {
        if ((null != myBalloonMessage) && (myBalloonKind == balloonKind))
        {
            myBalloonKind = BALLOON_KIND_NULL;
            myBalloonMessage.close();
            myBalloonMessage = null;
        }
    }

    protected void closeButton_actionPerformed()
    {
        
        // The controller may veto closing; on false the dialog stays open and the base close
        // handling is skipped.
        if(!getMyController().closeActionPerformed(true))
        {
            return;
        }

        super.closeButton_actionPerformed();
    }
   

    /**
     * initUI must run before layoutUI because layout reads the built components and myMainPane.
     * pack comes after layout because it uses the preferred size that layoutUI sets on the tab
     * pane.
     */
    private void initialize()
    {
        initUI();
        layoutUI();
        // The trigger progress animation starts once, when the dialog is built.
        myProgressController.start();
        pack();

        // The fault panel uses absolute positions, so every resize runs the full layout again.
        addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e)
            {
                layoutUI();
            }
        });
    }

    /**
     * Order matters here. The trigger progress must exist before createFaultPanel adds it, and the
     * first updateLogDataLevelProgress call creates the log level progress view that
     * layoutLogLevelDataPanel adds.
     */
    private void initUI()
    {
        // set caption, modal
        setName("BTS_FDL.View.Caption");
        setModal(true);
        addWindowListener(getMyController());
        setBackground(getUpperPanel().getBackground());

        // build triggers progress
        createGettingTriggersProgress();

        // init log level panel
        updateLogDataLevelProgress(Status.READING);
        initLogDataLevelPanel();
        layoutLogLevelDataPanel();

        myMainPane = new PTabbedPane();
        myMainPane.add(getString("BTS_FDL.View.Tab.LogLevel_Text"),
                myLogLevelPanel);
        // Mnemonic indices 0 and 1 follow the order in which the two tabs are added.
        myMainPane.setMnemonicAt(0, getMnemonic("BTS_FDL.View.Tab.LogLevel_Mnemonic"));
        myMainPane.add(getString("BTS_FDL.View.Tab.FaultDiagnosis_Text"),
                createFaultPanel());
        myMainPane.setMnemonicAt(1, getMnemonic("BTS_FDL.View.Tab.FaultDiagnosis_Mnemonic"));
        myMainPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent event)
            {
                // to make sure set default button after focus changed
                SwingUtilities.invokeLater(new Runnable(){
                    @Override
                    public void run() {
                        if(myMainPane.getSelectedIndex() == 0) // log level tab
                        {
                            getRootPane().setDefaultButton(mySendLogLevelButton);
                            // clear error info if changed to another tab
                            hideBalloonMessage(BALLOON_KIND_TRG_DUPLICATE);
                        }
                        else if(myMainPane.getSelectedIndex() == 1)
                        {
                            getRootPane().setDefaultButton(myTrigSend);
                        }
                    }
                });
            }
        });

        getUpperPanel().setBorder(new EmptyBorder(12, 0, 0, 0));
        getUpperPanel().add(myMainPane);
        // The save button sits at the left edge of the shared button panel, outside the tabs, so
        // it is visible on both tabs.
        getButtonPanel().add(myTrigSave, BorderLayout.WEST);

        localise(this);
    }
      
    /**
     * Builds the log level controls. Each button key is a prefix that is completed with "_Text"
     * and "_Mnemonic" to look up its caption and mnemonic.
     */
    private void initLogDataLevelPanel() {
        myLevelLabel = new PLabel(getString("BTS_FDL.View.LogLevel.Level.Text"));
        myLevelLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        
        myValidityLabel = new PLabel(getString("BTS_FDL.View.LogLevel.Validity.Text"));
        myValidityLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        
        myLevelGroup = new ButtonGroup();
        myValidityGroup = new ButtonGroup();
        
        myLevelDisabled = createLevelButton("BTS_FDL.View.LogLevel.Minimum",
                Loglevel.DISABLED);
        myLevelNormal = createLevelButton("BTS_FDL.View.LogLevel.Normal",
                Loglevel.NORMAL);
        myLevelExtended = createLevelButton("BTS_FDL.View.LogLevel.Full",
                Loglevel.EXTENDED);

        myValidityPermanent = createValidityButton("BTS_FDL.View.LogLevel.Permanent",
                Validity.PERMANENT);
        myValidityUntilSiteReset = createValidityButton("BTS_FDL.View.LogLevel.UntilSiteReset",
                Validity.UNTIL_SITE_RESET);

        mySendLogLevelButton = new PButton(getString("BTS_FDL.View.LogLevel.Send_Text"));
        mySendLogLevelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Only starts the save. Progress and result reach the view through the model
                // observer as status changes.
                myLogLevelModel.saveLogDataLevelToBTS();
            }
        });
        mySendLogLevelButton.setMnemonic(getMnemonic("BTS_FDL.View.LogLevel.Send_Mnemonic"));
    }
    
    /**
     * MigLayout grid with labels in column 0. "wrap 0" starts the next row with no gap, and "skip"
     * leaves column 0 empty so later radios line up under the first one.
     */
    private void layoutLogLevelDataPanel() {
        // The gap under the send button shrinks as the font grows: increment 0 gives 61 pixels,
        // and increment 2 gives 61 - 8 = 53.
        int disHeigth = 61 - NetLookAndFeel.getFontSizeIncrement() * 4;
        
        myLogLevelPanel = new PPanel(new MigLayout());
        myLogLevelPanel.add(myLevelLabel);
        myLogLevelPanel.add(myLevelDisabled, "wrap 0");
        myLogLevelPanel.add(myLevelNormal, "skip,wrap 0");
        myLogLevelPanel.add(myLevelExtended, "skip,wrap");

        myLogLevelPanel.add(myValidityLabel);
        myLogLevelPanel.add(myValidityPermanent,  "wrap 0");
        myLogLevelPanel.add(myValidityUntilSiteReset, "skip,wrap,gapBottom 6");
        
        myLogLevelPanel.add(mySendLogLevelButton, "span,gapBottom " + disHeigth);
        myLogLevelPanel.add(myLogLevelProgressLabel, "span");
        // Skips column 0 and indents 7 pixels so the bar sits under the radio column, below its
        // spanning label.
        myLogLevelPanel.add(myLogLevelProgress, "gapLeft 7,skip,wrap");
    }

    /**
     * The first call only creates the progress widgets and always handles its status. Later calls
     * return early when the status equals the last one, so a label, an event or an error dialog is
     * not repeated on every model update. READY and FAILED use the previous status for their
     * wording. For example, READING then READY shows the read-success text, while SENDING then
     * FAILED shows the send-failure text and an error dialog.
     */
    private void updateLogDataLevelProgress(LogDataLevelModel.Status status)
    {
        if (myLogLevelProgressController == null)
        {
            myLogLevelProgressModel = new ProgressBarModel();
            myLogLevelProgressController = ProgressFactory
                    .createProgressBarControl(myLogLevelProgressModel);
            myLogLevelProgress = (ProgressBarUI) myLogLevelProgressController
                    .getView();
            myLogLevelProgressModel.setUseIndeterminatedAnimationFile(true);
            myLogLevelProgressModel.setActionButtonVisible(false);
            myLogLevelProgressModel.setProgressTextVisibile(false);
        }
        else if (myCurrentStatus == status)
        { // Ignore because there is no change from last time.
            return;
        }

        switch (status)
        {
            case READING:
                myLogLevelProgressLabel.setText(getString("BTS_FDL.View.LogLevel.Progress.Reading"));
                StaticInfo.addEvent(getString("BTS_FDL.View.LogLevel.Event.Reading"));
                myLogLevelProgressModel
                        .setIndeterminatedAnimationDirection(1);
                myLogLevelProgressController.start();
                break;

            case SENDING:
                myLogLevelProgressLabel.setText(
                        getString("BTS_FDL.View.LogLevel.Progress.Sending"));
                // The animation is stopped before its direction is changed and then restarted.
                // Reading uses direction 1 and sending uses direction 0, the same pairing as the
                // trigger progress.
                myLogLevelProgressController.stop();
                myLogLevelProgressModel
                        .setIndeterminatedAnimationDirection(0);
                myLogLevelProgressController.start();
                break;

            case READY:
                if (myCurrentStatus == Status.READING)
                {
                    myLogLevelProgressLabel.setText(getString("BTS_FDL.View.LogLevel.Progress.ReadSuccessfully"));
                }
                else
                {
                    myLogLevelProgressLabel.setText(getString("BTS_FDL.View.LogLevel.Progress.SendSuccessfully"));
                }
                // Same stop-and-state sequence as createDarkProgress uses for the trigger
                // progress.
                myLogLevelProgressController.stop();
                myLogLevelProgressModel
                        .setProgressState(2);
                break;

            case FAILED:
                myLogLevelProgressController.stop();
                myLogLevelProgressModel
                        .setProgressState(2);
                if (myCurrentStatus == Status.READING)
                {
                    myLogLevelProgressLabel.setText( 
                            getString("BTS_FDL.View.LogLevel.Progress.ReadFailed"));
                    showErrorMsg(
                            getString("BTS_FDL.View.Caption_Title"),
                            getString("BTS_FDL.View.LogLevel.Error.CannotRead.Title"),
                            getString("BTS_FDL.View.LogLevel.Error.CannotRead.Text"));
                } 
                else
                {
                    myLogLevelProgressLabel.setText(
                            getString("BTS_FDL.View.LogLevel.Progress.SendFailed"));
                    showErrorMsg(
                            getString("BTS_FDL.View.Caption_Title"),
                            getString("BTS_FDL.View.LogLevel.Error.CannotSend.Title"),
                            getString("BTS_FDL.View.LogLevel.Error.CannotSend.Text"));
                }
                break;
        }

        // Recorded after the switch so the READY and FAILED branches above could still see the
        // previous status.
        myCurrentStatus = status;
    }
    
    /**
     * Shows and records the error dialog only while this view is visible; otherwise the message is
     * dropped.
     */
    protected void showErrorMsg(String title, String subTitle, String errMsg)
    {
        if(isVisible())
        {
            JDialog errorDlg = StaticDialogs.getErrorDialogBox(title, subTitle, 
                    errMsg, new String[]{"CloseButton"}, 0, null);
            myErrorDlgs.add(errorDlg);
            errorDlg.setVisible(true);
        }
       
    }
    
    /**
     * Mirrors the model into the radios; each ButtonGroup keeps one choice selected. All controls
     * are enabled only in READY or FAILED, so no level change or new send is possible while a read
     * or send is running.
     */
    private void updateLogDataLevelButtons()
    {
        // Choose level
        switch (myLogLevelModel.getLevel())
        {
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
        // Choose validity
        switch (myLogLevelModel.getValidity())
        {
            case PERMANENT:
                myValidityPermanent.setSelected(true);
                break;
            case UNTIL_SITE_RESET:
                myValidityUntilSiteReset.setSelected(true);
                break;
        }
        
        boolean enableGUI = false;
        // Update Enable status
        switch (myLogLevelModel.getStatus())
        {
        
            case READING:
            case SENDING:
                enableGUI = false;
                break;
            case READY:
            case FAILED:
                enableGUI = true;
                break;
        }
        
        myLevelDisabled.setEnabled(enableGUI);
        myLevelNormal.setEnabled(enableGUI);
        myLevelExtended.setEnabled(enableGUI);
        myValidityPermanent.setEnabled(enableGUI);
        myValidityUntilSiteReset.setEnabled(enableGUI);
        mySendLogLevelButton.setEnabled(enableGUI);
    }

    /**
     * Clicking the radio writes its level into the model; the model observer then re-syncs every
     * control from the model.
     */
    private JRadioButton createLevelButton(String buttonName,
            final Loglevel level)
    {
        JRadioButton button = new JRadioButton(getString(buttonName + "_Text"));
        button.setMnemonic(getMnemonic(buttonName + "_Mnemonic"));
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                myLogLevelModel.setLevel(level);
            }
        });
        myLevelGroup.add(button);
        return button;
    }

    /**
     * Same pattern as createLevelButton, for the validity mode and its own button group.
     */
    private JRadioButton createValidityButton(String buttonCaption, final Validity validityMode)
    {
        JRadioButton button = new JRadioButton(getString(buttonCaption + "_Text"));
        button.setMnemonic(getMnemonic(buttonCaption + "_Mnemonic"));
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                myLogLevelModel.setValidity(validityMode);
            }
        });
        myValidityGroup.add(button);
        return button;
    }
    
    /**
     * The panel uses absolute positioning (null layout), so the components added here get no
     * position or size until layoutUI places them.
     */
    private PPanel createFaultPanel()
    {
        PPanel faultPanel = new PPanel(new PHorizontalLayout(0, 0, 0, 0));

        initTrigSave("BTS_FDL.View.Component.TrigSave");

        initTrigInfo();
        myTrigField.setHorizontalAlignment(SwingConstants.RIGHT);
        // The controller listens to focus changes on the cell editor field.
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
			public void actionPerformed(ActionEvent e)
			{
				myProgressLabel.setText("");
            }
        });
		
		myTrigPerm.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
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

        myTrigPerm.setSelected(true);

        faultPanel.setLayout(null);

        faultPanel.add(myLogLabel);
        faultPanel.add(myLogInfo);
        faultPanel.add(myTrigLabel);
        // A JTable shows its header on its own only inside a scroll pane, so the header is added
        // as a separate component.
        faultPanel.add(myTrigHeader);
        faultPanel.add(myTrigInfo);
        faultPanel.add(myTrigValidity);
        faultPanel.add(myTrigTemp);
        faultPanel.add(myTrigPerm);
        faultPanel.add(myTrigSend);
        faultPanel.add(myTrigClear);
        faultPanel.add(myProgressLabel);
        faultPanel.add(myProgress);
        
        

        return faultPanel;
    }

    /**
     * Text is set to a single space instead of an empty string, so the label keeps a line of
     * height when layoutUI first sizes it.
     */
    private void createGettingTriggersProgress()
    {
        myProgressLabel.setText(" ");
        myModel = new ProgressBarModel();
        myModel.setUseIndeterminatedAnimationFile(true);
        myModel.setActionButtonVisible(false);
        myModel.setProgressTextVisibile(false);
        myModel.setIndeterminatedAnimationDirection(1);

        myProgressController = ProgressFactory.createProgressBarControl(myModel);
        myProgress = (ProgressBarUI) myProgressController.getView();
    }

    /**
     * Stop progress bar and set icon dark.
     */
    protected void createDarkProgress()
    {
        myProgressController.stop();
        myModel
                .setProgressState(2);
        // Revalidates the tab container so the changed progress view is repainted in place.
        getUpperPanel().validate();
    }

    /**
     * Start sending triggers progress.
     */
    protected void createSendingTriggersProgress()
    {
        // update model for sending status
        myProgressController.stop();
        // Sending uses direction 0 and getting uses direction 1. The controller is stopped first
        // so the new direction takes effect when it starts again.
        myModel.setIndeterminatedAnimationDirection(0);
        myProgressController.start();
        getUpperPanel().validate();
    }

    /**
     * Fills in the standard gap for a placement code: GAP_Y below, GAP_X to the right. A null
     * target puts the component at the top-left margins, and any other code leaves the component
     * unplaced and unsized.
     */
    private void setLocation(JComponent base, JComponent target, int loc)
    {
        if (null == target)
        {
            setLocation(base, null, 0, 0, 0);
            return;
        }

        if (loc == LOC_BOTTOM)
        {
            setLocation(base, target, LOC_BOTTOM, 0, GAP_Y);
            return;
        }
        if (loc == LOC_RIGHT)
        {
            setLocation(base, target, LOC_RIGHT, GAP_X, 0);
            return;
        }
    }
    

    /**
     * Places base relative to the target's bounds and then sizes it to its preferred size, so
     * callers that need another size set it afterwards. For example, a target at (12,12) that is
     * 20 high, with LOC_BOTTOM and offsetY 12, gives (12,44). With a null target the offsets are
     * ignored.
     */
    private void setLocation(JComponent base, JComponent target, int loc,
            int offsetX, int offsetY)
    {
        if (null == target)
        {
            base.setLocation(MARGIN_LEFT, MARGIN_TOP);
        }
        else if (loc == LOC_BOTTOM)
        {
            base.setLocation(target.getX() + offsetX, target.getY()
                    + target.getHeight() + offsetY);
        }
        else if (loc == LOC_RIGHT)
        {
            base.setLocation(
                    target.getX() + target.getWidth() + offsetX,
                    target.getY() + offsetY);
        }
        base.setSize(base.getPreferredSize());
    }
    
    /**
     * Lays out the fault panel from top to bottom, each component chained to the one above or
     * beside it. The table width is the larger of the two buttons plus the gap and the width of
     * the column 0 header.
     */
    private void layoutUI()
    {
        Component header;

        Dimension headSize;
        header = myTrigHeader.getDefaultRenderer()
            .getTableCellRendererComponent(
                    myTrigInfo,
                    myTrigInfo.getColumnModel().getColumn(0).getHeaderValue(),
                    false, false, 0, 0);
        headSize = header.getPreferredSize();

        int trigsendWid = myTrigSend.getWidth();
        int trigclealWid = myTrigClear.getWidth();
        
        int infoWid = trigsendWid + GAP_X + trigclealWid;
        // If the header is wider, both buttons are widened to fill it. For example, a 200-pixel
        // header with caption widths 40 (clear) and 30 (send) gives each button (200 - 12) / 2 +
        // 10 = 104.
        if(infoWid < headSize.width)
        {
            infoWid = headSize.width;
            int clearWid = Tools.getStringWidth(this.getFont(), 
                    getString("BTS_FDL.View.Component.TrigClear_Text"));
            int sendWid = Tools.getStringWidth(this.getFont(), 
                    getString("BTS_FDL.View.Component.TrigSend_Text"));
            headSize.setSize((headSize.width - GAP_X) / 2 + (clearWid - sendWid), myTrigSend.getPreferredSize().height);
            myTrigSend.setPreferredSize(headSize);
            myTrigSend.setSize(headSize);
            myTrigClear.setPreferredSize(headSize);
            myTrigClear.setSize(headSize);
            
        }

        // The target is null, so the offsets passed here are ignored and the label goes to the
        // top-left margins.
        setLocation(myLogLabel, null, LOC_BOTTOM, MARGIN_LEFT, MARGIN_TOP);
        setLocation(myLogInfo, myLogLabel, LOC_RIGHT);

        setLocation(myTrigLabel, myLogLabel, LOC_BOTTOM);
        
        setLocation(myTrigHeader, myTrigLabel, LOC_BOTTOM, 0, 8);
        // The header and table are resized after placement because setLocation would otherwise
        // leave them at their preferred widths.
        myTrigHeader.setSize(infoWid, myTrigHeader.getPreferredSize().height);
        myTrigHeader.setBorder(BorderFactory.createEmptyBorder());
        
        setLocation(myTrigInfo, myTrigHeader, LOC_BOTTOM, 0, 0);
        myTrigInfo.setSize(infoWid, myTrigInfo.getPreferredSize().height);
        
        // The validity label sits two gaps to the right of the header row and takes the header's
        // height, so the radios below it line up with the top of the table.
        setLocation(myTrigValidity, myTrigHeader, LOC_RIGHT, GAP_X * 2, 0);
        myTrigValidity.setSize(myTrigValidity.getPreferredSize().width,
        		myTrigHeader.getHeight());
        setLocation(myTrigPerm, myTrigValidity, LOC_BOTTOM, 0, 3);
        setLocation(myTrigTemp, myTrigPerm, LOC_BOTTOM, 0, 0);

        setLocation(myTrigSend, myTrigInfo, LOC_BOTTOM);
        setLocation(myTrigClear, myTrigSend, LOC_RIGHT);
        setLocation(myProgressLabel, myTrigSend, LOC_BOTTOM);
        myProgressLabel.setSize(180, myProgressLabel.getPreferredSize().height);
        // The progress bar is indented 60 pixels from the label's left edge, directly below it.
        setLocation(myProgress, myProgressLabel, LOC_BOTTOM, 60, 0);
        myProgress.setSize(myProgress.getPreferredSize().width, myProgress.getPreferredSize().height);
        
        // calculate default size
        int minwidth = getButtonPanel().getPreferredSize().width 
                + ScaleUtils.scale(100);
        myMainPane.setPreferredSize(new Dimension(minwidth,  
                myProgress.getY() + myProgress.getHeight()
                + MARGIN_BOTTOM + ScaleUtils.scale(20)));  

        // The trigger progress animation is started in initialize, not on each layout.
        
    }

    /**
     * Sets up the trigger table: single-row selection, typing that starts an edit and moves focus
     * into the editor, an Integer editor with a duplicate check, and a custom renderer for column
     * 0.
     */
    private Component initTrigInfo()
    {
        myTrigInfo.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myTrigInfo.setSurrendersFocusOnKeystroke(true);
        myTrigInfo.getTableHeader().setReorderingAllowed(false);
        DefaultCellEditor editor = new DefaultCellEditor(myTrigField) {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean stopCellEditing()
            {
                int row = myTrigInfo.getEditingRow();
                // not editing
                if (row < 0)
                {
                    return true;
                }
                // check duplicate input
                try
                {
                    int inputValue = Integer.parseInt((String) this
                            .getCellEditorValue());
                    TriggerTableModel model = (TriggerTableModel) myTrigInfo
                            .getModel();
                    if (model.contains(row, inputValue))
                    {
                        getMyController().updateUILater(
                                13, 
                                row);
                    }
                }
                catch (Exception e)
                {
                    // ignore unparsable input
                }
                return super.stopCellEditing();
            }
        };
        myTrigInfo.setDefaultEditor(Integer.class, editor);

        ListTableCellRenderer renderer = new ListTableCellRenderer() {

            private static final long serialVersionUID = 1L;

            @Override
            public Icon generateIcon(JTable table, Object obj,
                    boolean isSelected, boolean hasFocus, int row, int column)
            {
                // Cells the controller's table model marks as modified show a pen icon; other
                // cells show no icon.
                if (getMyController().myTableModel.isModified(row, column))
                {
                    return getImageIcon("WideModifiedPen_Icon");
                }

                return null;
            }

            @Override
            public String generateText(JTable table, Object obj,
                    boolean isSelected, boolean hasFocus, int row, int column)
            {
                // Text comes from the controller's table model rather than from the value Swing
                // passes in.
                return getMyController().myTableModel.getValueAt(row, column)
                        .toString();
            }

            @Override
            public Component getTableCellRendererComponent(JTable table,
                    Object value, boolean isSeleteced, boolean hasFocus,
                    int rowIndex, int vColIndex)
            {
                JComponent comp = (JComponent) super
                        .getTableCellRendererComponent(table, value, isSeleteced, hasFocus, rowIndex, vColIndex);
                // Non-opaque so the table background shows through, with right-aligned text.
                // Values the model marks invalid are drawn in white, and valid ones in black.
                comp.setOpaque(false);
                valueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                valueLabel.setBorder(BorderFactory.createEmptyBorder());

                if (getMyController().myTableModel.isValid(rowIndex, vColIndex))
                {
                    valueLabel.setForeground(Color.BLACK);
                }
                else
                {
                    valueLabel.setForeground(Color.WHITE);
                }
                return comp;
            }
        };

        myTrigInfo.getColumnModel().getColumn(0).setCellRenderer(renderer);
        return myTrigInfo;
    }

    /**
     * Names the save button for localisation and routes its clicks to the controller.
     */
    private Component initTrigSave(String name)
    {
        myTrigSave.setName(name);
        myTrigSave.addActionListener(getMyController());
        return myTrigSave;
    }

    /**
     * The base view keeps the controller in its general type; this view always uses the one passed
     * to its constructor.
     */
    private BTSFaultDiagnosisLogController getMyController()
    {
        return (BTSFaultDiagnosisLogController) getController();

    }
    
    /**
     * Hides each recorded dialog that is still visible, then empties the list so each dialog is
     * handled only once.
     */
    protected void closeErrorDialogs()
    {
        for(JDialog errDlg : myErrorDlgs)
        {
            if(errDlg != null && errDlg.isVisible())
            {
                errDlg.setVisible(false);
            }
        }
        myErrorDlgs.clear();
    }
}
