/*
 * A modal dialog for log collection: it starts and stops three logging categories (AaSyslog,
 * AaTracelog, TtiTracelog), shows their status, and deletes or fetches collected log files through
 * a LogCollectionController. The constructor builds every widget before any listener can fire.
 * Button clicks and checkbox toggles arrive in actionPerformed, which turns the selected
 * checkboxes and the status label texts into LoggingCategory lists and passes them to the
 * controller. A LogCollectionViewUpdater is shared with the text fields as their validation
 * listener and refreshes buttons, checkboxes and progress. Table model changes arrive in
 * tableChanged, which recomputes the enable state of the table and of the delete and fetch
 * buttons.
 */
package com.nokia.em.bts.common.logcollection;

import com.nokia.em.bts.common.dialog.OptionDialogHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.logcollection.validator.HeavyLoadFilterValidator;
import com.nokia.em.bts.common.util.GUIHelper;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.buttons.PCheckBox;
import com.nokia.widgets.infotip.InfoButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.table.CheckBoxHeaderRenderer;
import com.nokia.em.poseidon.widgets.uicl.table.PTableModelSorter;
import com.nokia.widgets.text.PTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * UI implementation of LogCollection UI functionality
 */
public final class LogCollectionView extends ManagerDialogView implements TableModelListener, ActionListener {

  private static final long serialVersionUID = 1L;

  /**
   * Used only as the minimum dialog size, applied after pack() in buildUI; the user can resize
   * larger but not smaller.
   */
  private static final int PREFERRED_WIDTH = 525;
  private static final int PREFERRED_HEIGHT = 700;
  private Logger myLogger = Logger.getLogger(this.getClass());

  /**
   * Error dialogs opened by the asynchronous showErrorMessage, kept so closeErrorDialogs can hide
   * any that are still open.
   */
  private List<JDialog> myErrorDialogs;
  private LogCollectionTableModel myLogCollectionTableModel;
  private PPanel myUpperPanel;
  /**
   * Created in the constructor and shared by the text fields (as validation listener), the TTI
   * trace panel and actionPerformed; it is also the observer that destroyControllerAndObserver
   * removes from the table model.
   */
  private LogCollectionViewUpdater myLogCollectionViewUpdater;
  private OptionDialogHandler myCloseWarningDialogHandler;

  private JScrollPane myScrollPanel;

  private PLabel myLogFilesLabel;
  private PButton myStartButton;
  private PButton myStopButton;
  private PButton myDeleteAllLogFilesButton;
  private PButton myFetchSelectedLogFilesButton;

  private ProgressController myProgressController;
  private ProgressBarModel myProgressModel;

  private PEditTable myCollectionTable;

  private PCheckBox myAaSyslogCheckBox;
  private PCheckBox myAaTracelogCheckBox;

  private PLabel myLogStreamingStatusLabel;
  private PLabel myMessageRangeLabel;
  private PLabel myHeavyLoadFilterLabel;
  private PLabel myTimeWindowSizeLabel;
  private PLabel myTimeWindowSizeRangeLabel;
  private MessageRangeTextField myMessageRange;
  private HeavyLoadFilterTextField myHeavyLoadFilter;
  private TimeWindowSizeTextField myTimeWindowSize;

  private PLabel myAaSyslogCurrentStatus;
  private PLabel myAaTracelogCurrentStatus;

  private InfoButton myMessageRangeInfoButton;
  private InfoButton myHeavyLoadFilterInfoButton;
  private InfoButton myTimeWindowSizeInfoButton;

  /**
   * Copies of the three AaTracelog filter texts, captured only when an AaTracelog start category
   * is built in getStartCategoryList.
   */
  private String myHexValue;
  private String myHeavyLoadFilterValue;
  private String myTimeWindowSizeValue;


  /**
   * Protected aliases of the inherited closeButton and helpButton, assigned in the constructor
   * right after super(...).
   */
  protected javax.swing.JButton myCloseButton;
  protected javax.swing.JButton myHelpButton;

  /**
   * Sorting wrapper around the table model; the table displays the model through it, and
   * LogCollectionTableRunnable updates whether column 0 is sortable.
   */
  private PTableModelSorter myLogCollectionTableSorter;

  /**
   * Constructor which gets the reference to controller which uses the the UI, parent for dialog and helpId.
   * 
   * @param logCollectionController controller reference used together with this view.
   * @param parent parent for this dialog
   * @param helpID Help id for this dialog
   * @param logCollectionTableModel model of the log file table
   */

  public LogCollectionView(final LogCollectionController logCollectionController,
      final JFrame parent, final String helpID, final LogCollectionTableModel logCollectionTableModel) {
    // Instance field initializers declared further down (validator, started and stopped texts) run
    // right after this call and before the rest of the constructor body, so they are set before
    // buildUI uses them.
    super(logCollectionController, parent, helpID);
    myController = logCollectionController;
    myCloseButton = closeButton;
    myHelpButton = helpButton;
    myLogCollectionTableModel = logCollectionTableModel;
    // The updater needs this view, the controller and the model, so it is created only after the
    // model field is assigned and before buildUI, which registers it as validation listener on
    // each text field.
    myLogCollectionViewUpdater = new LogCollectionViewUpdater(this, logCollectionController, myLogCollectionTableModel);
    myErrorDialogs = new ArrayList<JDialog>();
    myCloseWarningDialogHandler = new OptionDialogHandler();
    // The close button is the default button while no text field has focus; the focus listeners in
    // addTextComponentListeners swap it out and restore it.
    setDefaultButton(myCloseButton);

    buildUI();

    myLogger.debug("BTS Log Collection View initialized.");
  }

  protected PLabel getAaSyslogStatus() {
    return myAaSyslogCurrentStatus;
  }

  protected PLabel getAaTracelogStatus() {
    return myAaTracelogCurrentStatus;
  }

  /**
   * Delegates to the TTI trace panel, which is created inside buildUI, so this getter works only
   * after construction has finished.
   */
  protected PLabel getTtiTracelogStatus() {
    return myLogCollectionTtiTracePanel.getTtiTracelogCurrentStatus();
  }

  protected PButton getStartButton() {
    return myStartButton;
  }

  protected PButton getStopButton() {
    return myStopButton;
  }

  protected PButton getMyDeleteAllLogFilesButton() {
    return myDeleteAllLogFilesButton;
  }

  protected PButton getMyFetchSelectedLogFilesButton() {
    return myFetchSelectedLogFilesButton;
  }

  protected ProgressController getMyProgressController() {
    return myProgressController;
  }

  protected ProgressBarModel getMyProgressModel() {
    return myProgressModel;
  }

  protected PEditTable getMyCollectionTable() {
    return myCollectionTable;
  }

  protected PCheckBox getAaSyslogCheckboxStatus() {
    return myAaSyslogCheckBox;
  }

  protected PCheckBox getAaTracelogCheckboxStatus() {
    return myAaTracelogCheckBox;
  }

  protected PTextField getHexRangeField() {
    return myMessageRange;
  }

  protected InfoButton getMessageRangeInfoButton() {
    return myMessageRangeInfoButton;
  }

  protected PLabel getMyMessageRangeLabel() {
    return myMessageRangeLabel;
  }

  protected PTextField getHeavyLoadFilterField() {
    return myHeavyLoadFilter;
  }

  protected InfoButton getHeavyLoadFilterInfoButton() {
    return myHeavyLoadFilterInfoButton;
  }

  protected InfoButton getTimeWindowSizeInfoButton() {
    return myTimeWindowSizeInfoButton;
  }

  protected PLabel getHeavyLoadFilterLabel() {
    return myHeavyLoadFilterLabel;
  }

  protected PTextField getTimeWindowSizeField() {
    return myTimeWindowSize;
  }

  protected PLabel getTimeWindowSizeLabel() {
    return myTimeWindowSizeLabel;
  }

  protected PLabel getMyTimeWindowSizeRangeLabel() {
    return myTimeWindowSizeRangeLabel;
  }

  @Override
  protected void closeButton_actionPerformed() {

    // With no controller there is nothing to stop or destroy, so the dialog just closes.
    if (getMyController() != null) {
      // While the model reports a running operation, closing is confirmed through myCloseMessage,
      // and the controller is not destroyed on this path.
      if (myLogCollectionTableModel.isAnyOperationOngoing()) {

        // The confirmation text names the running operation. For example, in state FETCHING the
        // label from BTS_LogCollection.Fetch_text is shown.
        if (myCloseMessage.closeAndContinueRequested(this, getTitle(),
            getParentDialogName(myLogCollectionTableModel.getState()))) {

          super.closeButton_actionPerformed();
        }
        // Returns whether or not the user confirmed, so closeView below never runs a second time
        // for an ongoing operation.
        return;
      }

      // Unregisters the view updater from the model before destroying the controller, so model
      // callbacks no longer reach a view that is closing.
      destroyControllerAndObserver();

    }
    closeView();
  }

  protected void closeErrorDialogs() {
    // Only dialogs that are still visible are hidden. The list is then cleared, so a later call
    // does not touch dialogs that are already gone.
    for (final JDialog dlg : myErrorDialogs) {
      if ((dlg != null) && dlg.isVisible()) {
        dlg.setVisible(false);
      }
    }
    myErrorDialogs.clear();
  }

  protected void closeView() {
    // Closes through the base class directly, without the ongoing-operation check or controller
    // teardown done in closeButton_actionPerformed.
    super.closeButton_actionPerformed();
  }

  /**
   * Updates enable state to the buttons
   */
  protected void toggleButtonPanel() {
    // Refreshes the close and command buttons from the controller's operation state. Closing is
    // allowed only when no operation is running.
    if (getMyController() != null) {
      final boolean isEnabled = !getMyController().isAnyOperationOngoing();
      closeButton.setEnabled(isEnabled);
      if (isEnabled) {
        // Tells the close-message helper that the operation ended once the buttons become enabled
        // again.
        myCloseMessage.operationFinished(this);
      }
      myLogCollectionViewUpdater.setCommandButtonsEnabled(isEnabled);

    }
  }

  protected OptionDialogHandler getCloseWarningDialogHandler() {
    return myCloseWarningDialogHandler;
  }

  /**
   * Displays error message dialog
   * 
   * @param title
   * @param header
   * @param msg
   */
  protected void showErrorMessage(final String title, final String header, final String msg) {
    // Captures this view for use as the dialog parent inside the anonymous Runnable.
    final LogCollectionView instance = this;

    // Building and showing the dialog is queued on the event dispatch thread, so callers on other
    // threads can report errors; the method returns before the dialog appears.
    SwingUtilities.invokeLater(new Runnable() {

      public void run() {

        final JDialog dlg =
            StaticDialogs.getErrorDialogBox(instance, title, header, msg,
                new String[]{"ManagerDialogView.CloseButton"}, 0, null);
        // Recorded before setVisible so closeErrorDialogs can find the dialog even while it is
        // being shown.
        myErrorDialogs.add(dlg);
        dlg.setVisible(true);
      }
    });
  }

  /**
   * Displays error message dialog synchronously
   * 
   * @param title
   * @param header
   * @param msg
   * @param buttons
   * @return
   */
  protected boolean showErrorMessage(final String title, final String header, final String msg,
      final String[] buttons) {

    // Synchronous variant, called from the current thread. buttons must hold at least one entry,
    // because the first entry is treated as the positive answer.
    final String choise =
        StaticDialogs.getErrorDialog(this, title, header, msg, buttons, 0, null);
    // Returns true only when the returned choice equals the first button label. Any other button,
    // or a null choice, gives false.
    if (buttons[0].equals(choise)) {
      // YES
      return true;
    }

    // NO
    return false;
  }

  /**
   * Updates the message range text field
   * 
   * @param hexValue new hex value
   */
  protected void updateHexRangeFieldText(final String hexValue) {
    myMessageRange.setText(hexValue);
  }

  /**
   * Updates the heavy load filter text field
   * 
   * @param heavyLoadFilterValue new heavy load filter value
   */
  protected void updateHeavyLoadFilterFieldText(final String heavyLoadFilterValue) {
    myHeavyLoadFilter.setText(heavyLoadFilterValue);
  }

  /**
   * Updates the time window size text field
   * 
   * @param timeWindowSizeValue new time window size value
   */
  protected void updateTimeWindowSizeFieldText(final String timeWindowSizeValue) {
    myTimeWindowSize.setText(timeWindowSizeValue);
  }

  /**
   * Removes the view updater from the model and destroys the controller
   */
  protected void destroyControllerAndObserver() {
    // Order matters: the observer is removed first so that controller teardown does not push
    // updates back into this view.
    myLogCollectionTableModel.removeObserver(myLogCollectionViewUpdater);
    myController.destroy();
  }

  /**
   * Show information dialog to user that snapshot data is missing
   */
  protected void showSnapshotDataMissing() {
    StaticDialogs.showSnapshotDataMissing(this,
        getString("BTS_LogCollection.View.Caption_Title"));
  }

  /**
   * Checks the message range and heavy-load filter texts together when Start is pressed with
   * AaTracelog selected.
   */
  private HeavyLoadFilterValidator rangeValidator = new HeavyLoadFilterValidator();
  /**
   * The heavy-load out-of-range balloon, if one has been shown; it is disposed on key presses in
   * the first two filter fields, on AaTracelog toggles and before a new balloon is created.
   */
  private Balloon myBalloon;

  private LogCollectionTtiTracePanel myLogCollectionTtiTracePanel;

  /**
   * Localized status texts. The category list builders and the is...Started methods compare the
   * status labels against these texts to decide whether a category is running.
   */
  private final String myStartedText = getString("BTS_LogCollection.View.Component.CurrentStatus_Started_Text");

  private final String myStoppedText = getString("BTS_LogCollection.View.Component.CurrentStatus_Stopped_Text");

  private void buildUI() {

    // Font-size scaling factor used to size the table. For example, a font increment of 2 gives a
    // scaler of 20.
    final int scaler = 10 * NetLookAndFeel.getFontSizeIncrement();

    setTitle(getString("BTS_LogCollection.View.Caption_Title"));
    setModal(true);

    // The table and its scroll pane must exist before initializeUpperPanel adds myScrollPanel and
    // before the table focus listener is attached.
    initializeLogCollectionTable(scaler);

    initiliazeProgressBar();

    initializeLabels();

    initializeCheckboxes();

    initializeTextFields();

    // Must follow initializeTextFields and initializeLogCollectionTable, because it attaches
    // listeners to the fields and the table they create.
    addTextComponentListeners();

    initializeButtons();

    // Layout comes last because it adds every component created above and creates the TTI panel,
    // which this view's getters rely on.
    initializeUpperPanel();

    localise(this);

    setResizable(true);

    // Packs first, then centres at the packed size, then sets the minimum size; restoreSettings
    // afterwards may override size or position with stored values.
    pack();

    setLocation(GUIHelper.getCenterLocation(this));

    setMinimumSize(new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT));

    super.restoreSettings();

  }

  private void addTextComponentListeners() {

    // Leaving a filter field calls the field's validate() and makes Close the default button
    // again. Entering a field installs a detached JButton as default, so Enter is left to the key
    // listener below instead of closing the dialog.
    myMessageRange.addFocusListener(new FocusListener() {

        public void focusLost(final FocusEvent event) {
          myMessageRange.validate();
          setDefaultButton(myCloseButton);
        }

        public void focusGained(final FocusEvent event) {
          setDefaultButton(new JButton());
        }
      });

    // Any key press dismisses an open range balloon. Enter moves focus on to the heavy-load field.
    myMessageRange.addKeyListener(new KeyAdapter() {

        @Override
        public void keyPressed(final KeyEvent e) {

          if (myBalloon != null) {
            myBalloon.dispose();
          }

          // Enter cycles focus through the fields: message range, then heavy-load filter, then
          // time window size, then back to message range.
          if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            myHeavyLoadFilter.requestFocus();
          }
        }
      });

    myHeavyLoadFilter.addFocusListener(new FocusListener() {

        public void focusLost(final FocusEvent event) {
          myHeavyLoadFilter.validate();
          setDefaultButton(myCloseButton);
        }

        public void focusGained(final FocusEvent event) {
          setDefaultButton(new JButton());
        }
      });

    myHeavyLoadFilter.addKeyListener(new KeyAdapter() {

        @Override
        public void keyPressed(final KeyEvent e) {

          if (myBalloon != null) {
            myBalloon.dispose();
          }

          if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            myTimeWindowSize.requestFocus();
          }
        }
      });

    // Same focus handling as the other two filter fields.
    myTimeWindowSize.addFocusListener(new FocusListener() {

        public void focusLost(final FocusEvent event) {
          myTimeWindowSize.validate();
          setDefaultButton(myCloseButton);
        }

        public void focusGained(final FocusEvent event) {
          setDefaultButton(new JButton());
        }
      });

    // Unlike the other two fields, key presses here do not dismiss the balloon; Enter only wraps
    // focus back to the message range field.
    myTimeWindowSize.addKeyListener(new KeyAdapter() {

        @Override
        public void keyPressed(final KeyEvent e) {

          if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            myMessageRange.requestFocus();
          }
        }
      });

    // When the table gains focus with nothing selected, the first row and column are selected, so
    // keyboard navigation has a starting point.
    myCollectionTable.addFocusListener(new FocusListener() {

        public void focusLost(final FocusEvent event) {
          // nothing
        }

        public void focusGained(final FocusEvent event) {
          if (myCollectionTable.getSelectedRow() == -1) {
            myCollectionTable.changeSelection(0, 0, false, false);
          }
        }
      });

  }

  private void initializeUpperPanel() {
    // MigLayout constraints: the panel has no insets and a single growing column. The two row
    // strings are joined into one row specification, and the first row gap there is 6.
    final String layoutConstraints = "insets 0";
    final String columnConstraints = "[grow]";
    final String logStreamingStatusRowConstraint = "[]6[]0[]1[]0[]";
    final String traceAbleResourcesRowConstraint = "[][][grow][][]";

    myUpperPanel = getUpperPanel();

    myUpperPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    // The dialog takes on the panel's user background colour.
    setBackground(getUpperPanel().getBackground());

    myUpperPanel.setBorder(new EmptyBorder(12, 16, 12, 11));
    // Components go into cells in the order they are added, so changing the order of the add calls
    // below changes the layout.
    myUpperPanel.setLayout(new MigLayout(layoutConstraints, columnConstraints,
        logStreamingStatusRowConstraint + traceAbleResourcesRowConstraint));

    myUpperPanel.add(myLogStreamingStatusLabel, "wrap,gapbefore 1");
    // Each checkbox shares a row with its status label through split 2; wrap then ends the row.
    myUpperPanel.add(myAaSyslogCheckBox, "split 2, spanx, gapbefore 2px");
    myUpperPanel.add(myAaSyslogCurrentStatus, "gapleft 11,wrap");
    myUpperPanel.add(myAaTracelogCheckBox, "split 2,spanx,gapbefore 2px");
    myUpperPanel.add(myAaTracelogCurrentStatus, "gapleft 0,wrap");

    // The three AaTracelog filter rows sit in their own nested panel, which stretches across the
    // width.
    final PPanel textBoxFields = createTextBoxField();
    myUpperPanel.add(textBoxFields, "growx, wrap -3");

    // The TTI panel gets the shared updater, and its checkbox is routed to actionPerformed. The
    // panel starts disabled, and nothing in this class re-enables it.
    myLogCollectionTtiTracePanel = new LogCollectionTtiTracePanel(myLogCollectionViewUpdater);
    myLogCollectionTtiTracePanel.getTtiTracelogCheckBox().addActionListener(this);
    myUpperPanel.add(myLogCollectionTtiTracePanel, "grow, wrap 4");
    myLogCollectionTtiTracePanel.setEnabled(false);
    myUpperPanel.add(myStartButton, "split 2 , align left, gapbottom 4");
    myUpperPanel.add(myStopButton, "align left, wrap 1");
    myUpperPanel.add(myLogFilesLabel, "gapbefore 1px, wrap 7");
    // Only the log file table row grows vertically, so extra dialog height goes to the table.
    myUpperPanel.add(myScrollPanel, "grow, spanx, wrap 9");
    myUpperPanel.add(myDeleteAllLogFilesButton, "align left,span 3, split 2");
    myUpperPanel.add(myFetchSelectedLogFilesButton, "align left, wrap -4");
    myUpperPanel.add(myProgressController.getView(), "align left, gapbefore 1px");
  }

  private void initializeLabels() {

    myLogStreamingStatusLabel =
        new PLabel(getString("BTS_LogCollection.View.Component.LogStreamingLabel_Text"));
    myLogStreamingStatusLabel.setLabelType(ClientProperties.LABEL_TITLE);
    myLogFilesLabel = new PLabel(getString("BTS_LogCollection.View.Component.LogFilesLabel_Text"));
    myLogFilesLabel.setLabelType(ClientProperties.LABEL_TITLE);
  }

  private void initializeButtons() {
    // Only Start is enabled at first. Stop, delete and fetch start disabled until the updater or
    // the table listener enables them. All four buttons report to actionPerformed.
    myStartButton = new PButton(getString("BTSLogCollection.Start_Text"));
    myStartButton.setMnemonic(getMnemonic("BTSLogCollection.Start_Mnemonic"));
    myStartButton.setEnabled(true);
    myStartButton.addActionListener(this);

    myStopButton = new PButton(getString("BTSLogCollection.Stop_Text"));
    myStopButton.setMnemonic(getMnemonic("BTSLogCollection.Stop_Mnemonic"));
    myStopButton.setEnabled(false);
    myStopButton.addActionListener(this);

    myDeleteAllLogFilesButton =
        new PButton(getString("BTSLogCollection.DeleteAllLogFiles_Text"));
    myDeleteAllLogFilesButton.setMnemonic(getMnemonic("BTSLogCollection.DeleteAllLogFiles_Mnemonic"));
    myDeleteAllLogFilesButton.setEnabled(false);
    myDeleteAllLogFilesButton.addActionListener(this);

    myFetchSelectedLogFilesButton =
        new PButton(getString("BTSLogCollection.FetchSelectedLogFiles_Text"));
    myFetchSelectedLogFilesButton.setMnemonic(getMnemonic("BTSLogCollection.FetchSelectedLogFiles_Mnemonic"));
    myFetchSelectedLogFilesButton.setEnabled(false);
    myFetchSelectedLogFilesButton.addActionListener(this);
  }

  private void initializeCheckboxes() {

    // Each checkbox has a status label starting empty, filled by the updater with the started or
    // stopped text. The checkbox clicks go to actionPerformed.
    myAaSyslogCheckBox =
        new PCheckBox(getString("BTS_LogCollection.View.Component.AaSysLogLabel_Text"));
    myAaSyslogCheckBox.setMnemonic(getMnemonic("BTS_LogCollection.View.Component.AaSysLogLabel_Mnemonic"));

    myAaSyslogCurrentStatus = new PLabel("");
    myAaSyslogCurrentStatus.setForeground(Color.BLACK);
    myAaSyslogCheckBox.addActionListener(this);

    myAaTracelogCheckBox =
        new PCheckBox(getString("BTS_LogCollection.View.Component.AaTraceLogLabel_Text"));
    myAaTracelogCheckBox.setMnemonic(getMnemonic("BTS_LogCollection.View.Component.AaTraceLogLabel_Mnemonic"));

    myAaTracelogCurrentStatus = new PLabel("");
    myAaTracelogCurrentStatus.setForeground(Color.BLACK);
    myAaTracelogCheckBox.addActionListener(this);

  }

  private void initializeTextFields() {

    myMessageRangeLabel =
        new PLabel(getString("BTS_LogCollection.View.Component.MessageRangeLabel_Text"));
    myMessageRangeLabel.setForeground(Color.BLACK);
    myMessageRangeLabel.setDisplayedMnemonic(getMnemonic("BTS_LogCollection.View.Component.MessageRangeLabel_Mnemonic"));

    // The constructor argument is the localized incorrect-range message. Validation results go to
    // the shared updater, which isAaTraceLogValuesValid reads.
    myMessageRange =
        new MessageRangeTextField(
            getString("BTS_LogCollection.View.Message.IncorrectValueRange_Message_Text"));
    myMessageRange.setValidationListener(myLogCollectionViewUpdater);
    myMessageRangeLabel.setLabelFor(myMessageRange);

    myMessageRangeInfoButton =
        new InfoButton(getString("BTS_LogCollection.View.Message.ValueRange_Message_Text"));
    // The three info buttons use the same tooltip offset, so the tips open at the same place
    // relative to each button.
    myMessageRangeInfoButton.setTipLocation(new Point(-152, 30));

    myHeavyLoadFilterLabel =
        new PLabel(getString("BTS_LogCollection.View.Component.HeavyLoadFilterLabel_Text"));
    myHeavyLoadFilterLabel.setForeground(Color.BLACK);
    myHeavyLoadFilterLabel.setDisplayedMnemonic(getMnemonic("BTS_LogCollection.View.Component.HeavyLoadFilterLabel_Mnemonic"));
    // The heavy-load field gets a reference to the message range field, so myMessageRange must be
    // created before it.
    myHeavyLoadFilter =
        new HeavyLoadFilterTextField(
            getString("BTS_LogCollection.View.Message.IncorrectHeavyLoadFilterValueRange_Message_Text"),
            myMessageRange);
    myHeavyLoadFilter.setValidationListener(myLogCollectionViewUpdater);
    myHeavyLoadFilterLabel.setLabelFor(myHeavyLoadFilter);

    myHeavyLoadFilterInfoButton =
        new InfoButton(getString("BTS_LogCollection.View.Message.HeavyLoadFilterValue_Message_Text"));
    myHeavyLoadFilterInfoButton.setTipLocation(new Point(-152, 30));

    myTimeWindowSizeLabel =
        new PLabel(getString("BTS_LogCollection.View.Component.TimeWindowSizeLabel_Text"));
    myTimeWindowSizeLabel.setForeground(Color.BLACK);
    myTimeWindowSizeLabel.setDisplayedMnemonic(getMnemonic("BTS_LogCollection.View.Component.TimeWindowSizeLabel_Mnemonic"));
    myTimeWindowSize =
        new TimeWindowSizeTextField(
            getString("BTS_LogCollection.View.Message.IncorrectTimeWindowSizeValue_Message_Text"));
    // The time window field reports to the updater like the others, but isAaTraceLogValuesValid
    // checks only the hex and heavy-load results.
    myTimeWindowSize.setValidationListener(myLogCollectionViewUpdater);
    myTimeWindowSizeLabel.setLabelFor(myTimeWindowSize);

    myTimeWindowSizeRangeLabel =
        new PLabel(getString("BTS_LogCollection.View.Component.TimeWindowSizeRangeLabel_Text"));
    myTimeWindowSizeRangeLabel.setForeground(Color.BLACK);

    myTimeWindowSizeInfoButton =
        new InfoButton(getString("BTS_LogCollection.View.Message.TimeWindowSizeValue_Message_Text"));
    myTimeWindowSizeInfoButton.setTipLocation(new Point(-152, 30));
  }

  private PPanel createTextBoxField() {
    // Three columns (label, field, extra), rows 4 apart. The time window row uses split 3 to fit
    // its range label between the field and the info button.
    final PPanel panel =
        new PPanel(new MigLayout("insets 0", "[50][100][grow]", "[]4[]4[]"));
    panel.add(myMessageRangeLabel, "gapbefore 22");
    panel.add(myMessageRange, "split 2, spanx, growx");
    panel.add(myMessageRangeInfoButton, "wrap, gapbefore 4");
    panel.add(myHeavyLoadFilterLabel, "gapbefore 22");
    panel.add(myHeavyLoadFilter, "split 2, spanx, growx");
    panel.add(myHeavyLoadFilterInfoButton, "wrap, gapbefore 4");
    panel.add(myTimeWindowSizeLabel, "gapbefore 22");
    panel.add(myTimeWindowSize, "split 3, spanx, growx");
    panel.add(myTimeWindowSizeRangeLabel);
    panel.add(myTimeWindowSizeInfoButton, "wrap, gapbefore 4");
    return panel;
  }

  private void initiliazeProgressBar() {

    // Indeterminate, animated bar with no duration display or action button. The updater controls
    // it through the getters.
    myProgressModel = new ProgressBarModel();
    myProgressModel.setProgressText(" ");// for correct size
    myProgressModel.setEstimatedDurationVisible(false);
    myProgressModel.setActionButtonVisible(false);
    myProgressModel.setIndeterminated(true);
    myProgressModel.setProperty("animation", true);
    myProgressModel.setProperty("indeterminated", true);
    myProgressModel.setProgressState(2);

    myProgressController = ProgressFactory.createProgressBarControl(myProgressModel);

  }

  private void initializeLogCollectionTable(final int scaler) {

    // The model is wrapped in the sorter and the table displays the sorter. The model itself keeps
    // the listener registered at the end of this method.
    myLogCollectionTableSorter = new PTableModelSorter(myLogCollectionTableModel);

    myCollectionTable = new PEditTable(myLogCollectionTableSorter);
    myCollectionTable.setColumnSelectionAllowed(false);
    myCollectionTable.getTableHeader().setReorderingAllowed(false);
    // Single-row selection with no column selection and no column reordering, so the index-based
    // column setup below stays valid.
    myCollectionTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // Height grows with the font scale. For example, scaler 0 gives a viewport height of 95 + 3*1
    // = 98 and a header height of 0/20 + 21 = 21; scaler 20 gives 95 + 3*11 = 128 and 20/20 + 21 =
    // 22.
    myCollectionTable.setPreferredScrollableViewportSize(
        new Dimension(myCollectionTable.getSize().width + 3 * scaler, 95 + 3 * ((scaler / 2) + 1)));
    myCollectionTable.getTableHeader().setPreferredSize(
        new Dimension(myCollectionTable.getSize().width + 3 * scaler, (scaler / 20) + 21));

    // Columns are configured by model index: 0 is the narrow checkbox column with a select-all
    // header, 2 has a size header renderer, and 1 is the wide log file column.
    myCollectionTable.getColumnModel().getColumn(0).setWidth(25);
    myCollectionTable.getColumnModel().getColumn(0).setPreferredWidth(25);
    myCollectionTable.getColumnModel().getColumn(0)
        .setHeaderRenderer(new CheckBoxHeaderRenderer(myCollectionTable));

    myCollectionTable.getColumnModel().getColumn(2).setHeaderRenderer(new SizeTableHeaderRenderer());
    myCollectionTable.getColumnModel().getColumn(2).setWidth(50);
    myCollectionTable.getColumnModel().getColumn(2).setPreferredWidth(50);
    myCollectionTable.getColumnModel().getColumn(2)
        .setCellRenderer(new PDefaultTableCellRenderer(4));

    myCollectionTable.getColumnModel().getColumn(1).setWidth(300);
    myCollectionTable.getColumnModel().getColumn(1).setPreferredWidth(300);
    myCollectionTable.getColumnModel().getColumn(1).setCellRenderer(new PDefaultTableCellRenderer());
    myCollectionTable.getColumnModel().getColumn(1)
        .setHeaderRenderer(new LogFileTableHeaderRenderer());

    myScrollPanel = new JScrollPane(myCollectionTable);
    // The view listens to the model directly, so tableChanged runs on every model change.
    myLogCollectionTableModel.addTableModelListener(this);
  }

  private LogCollectionController getMyController() {
    // myController is inherited with a general type and is cast to the log collection controller
    // here.
    return (LogCollectionController) this.myController;
  }

  private String getParentDialogName(final LogCollectionTableModel.State state) {
    // Maps the ongoing model state to the localized name of that operation for the close
    // confirmation. Any state not listed gives an empty string.
    switch (state) {
    case DELETING:
      return getString("BTS_LogCollection.Delete_text");
    case FETCHING:
      return getString("BTS_LogCollection.Fetch_text");
    case STARTING_AASYSLOG:
      return getString("BTS_LogCollection.Start_AaSyslog_text");
    case STOPPING_AASYSLOG:
      return getString("BTS_LogCollection.Stop_AaSyslog_text");
    case STARTING_AATRACELOG:
      return getString("BTS_LogCollection.Start_AaTracelog_text");
    case STOPPING_AATRACELOG:
      return getString("BTS_LogCollection.Stop_AaTracelog_text");
    case STARTING_AASYSLOG_AND_AATRACELOG:
      return getString("BTS_LogCollection.Start_AaSyslog_and_AaTracelog_text");
    case STOPPING_AASYSLOG_AND_AATRACELOG:
      return getString("BTS_LogCollection.Stop_AaSyslog_and_AaTracelog_text");
    case STARTING_TTITRACELOG:
      return getString("BTS_LogCollection.Start_TtiTracelog_text");
    case STOPPING_TTITRACELOG:
      return getString("BTS_LogCollection.Stop_TtiTracelog_text");
    default:
      return "";
    }
  }

  private List<LoggingCategory> getStartCategoryList() {
    // A category is started only when its checkbox is selected and its status label shows the
    // stopped text (case ignored). Example: AaSyslog checked and stopped, AaTracelog checked but
    // started, TTI unchecked gives a list with only AaSyslog. The list can be empty.
    final List<LoggingCategory> myStartCategoryList = new ArrayList<LoggingCategory>();
    if (getAaSyslogCheckboxStatus().isSelected()
        && getAaSyslogStatus().getText().equalsIgnoreCase(myStoppedText)) {
      myStartCategoryList.add(new LoggingCategory("AaSyslog", LoggingCategory.Status.ACTIVE));
    }

    // AaTracelog is also left out unless both the hex and the heavy-load validation last
    // succeeded.
    if (getAaTracelogCheckboxStatus().isSelected()
        && getAaTracelogStatus().getText().equalsIgnoreCase(myStoppedText)
        && isAaTraceLogValuesValid()) {
      final LoggingCategory aaTraceLogCategory =
          new LoggingCategory("AaTracelog", LoggingCategory.Status.ACTIVE);

      // The current field texts are stored in the fields and copied onto the category as its
      // message ID, heavy-load and time window filters.
      myHexValue = myMessageRange.getText();
      myHeavyLoadFilterValue = myHeavyLoadFilter.getText();
      myTimeWindowSizeValue = myTimeWindowSize.getText();

      aaTraceLogCategory.setMessageIdFilter(myHexValue);
      aaTraceLogCategory.setHeavyLoadFilter(myHeavyLoadFilterValue);
      aaTraceLogCategory.setTimeWindowSize(myTimeWindowSizeValue);

      myStartCategoryList.add(aaTraceLogCategory);
    }

    // The TTI category carries the BB trace list, fetching level and fetching level IDs selected
    // on the TTI panel.
    if (myLogCollectionTtiTracePanel.isTtiTracelogCheckBoxChecked()
        && myStoppedText.equalsIgnoreCase(myLogCollectionTtiTracePanel
            .getTtiTracelogCurrentStatusText())) {
      final LoggingCategory ttiTraceLogCategory =
          new LoggingCategory("TtiTracelog", LoggingCategory.Status.ACTIVE);
      ttiTraceLogCategory.setBbTraceList(myLogCollectionTtiTracePanel.getSelectedBbTraceList());
      ttiTraceLogCategory.setFetchingLevel(myLogCollectionTtiTracePanel.getFetchingLevel());
      ttiTraceLogCategory.setFetchingLevelIds(myLogCollectionTtiTracePanel
          .getSelectedFetchingLevelIds());

      myStartCategoryList.add(ttiTraceLogCategory);
    }

    return myStartCategoryList;
  }

  public boolean isAaTraceLogValuesValid() {
    // Combines the last validation results stored in the updater; the time window result is not
    // part of this check.
    return myLogCollectionViewUpdater.getHexValidationSuccess()
        && myLogCollectionViewUpdater.getHeavyLoadFilterValidationSuccess();
  }

  private List<LoggingCategory> getStopCategoryList() {
    // Mirror of getStartCategoryList: a selected category whose status label shows the started
    // text gets an INACTIVE entry. AaTracelog still needs valid filter values to be included.
    final List<LoggingCategory> stopCategoryList = new ArrayList<LoggingCategory>();
    if (getAaSyslogCheckboxStatus().isSelected()
        && getAaSyslogStatus().getText().equalsIgnoreCase(myStartedText)) {
      stopCategoryList.add(new LoggingCategory("AaSyslog", LoggingCategory.Status.INACTIVE));
    }

    if (getAaTracelogCheckboxStatus().isSelected()
        && getAaTracelogStatus().getText().equalsIgnoreCase(myStartedText)
        && isAaTraceLogValuesValid()) {
      stopCategoryList.add(new LoggingCategory("AaTracelog", LoggingCategory.Status.INACTIVE));
    }

    if (myLogCollectionTtiTracePanel.isTtiTracelogCheckBoxChecked()
        && myStartedText.equalsIgnoreCase(myLogCollectionTtiTracePanel
            .getTtiTracelogCurrentStatusText())) {
      stopCategoryList.add(new LoggingCategory("TtiTracelog", LoggingCategory.Status.INACTIVE));
    }

    return stopCategoryList;
  }

  private void createBalloonMessage() {
    // Any earlier balloon is disposed first, so at most one balloon stays open; the new one is
    // anchored to the heavy-load field.
    closeBalloon();

    myBalloon =
        new Balloon(
            myHeavyLoadFilter,
            null,
            getString("BTS_LogCollection.View.Message.OutOfRangetHeavyLoadFilterValue_Message_Text"),
            getString("BTS_LogCollection.View.Message.OutOfRangetHeavyLoadFilterValue_Headline_Text"),
            0, 2);
    myBalloon.showBalloon();
  }

  private void closeBalloon() {
    if (myBalloon != null) {
      myBalloon.dispose();
    }
  }


  public void tableChanged(final TableModelEvent tme) {
    // The runnable runs once at once on the calling thread and is also queued to run again on the
    // event dispatch thread.
    final LogCollectionTableRunnable collectionTableThread = new LogCollectionTableRunnable();
    collectionTableThread.run();
    SwingUtilities.invokeLater(collectionTableThread);

  }

  public void actionPerformed(final ActionEvent ae) {

    final Object obj = ae.getSource();

    // Dispatches on the event source. The six sources are the four buttons, the two AaSys
    // checkboxes and the TTI panel checkbox.
    if (obj.equals(myStartButton)) {
      // With AaTracelog selected, an invalid message range and heavy-load combination shows the
      // balloon and nothing is started; otherwise the start list, possibly empty, goes to the
      // controller.
      if (myAaTracelogCheckBox.isSelected()
          && !rangeValidator.isValidRange(myMessageRange.getText(), myHeavyLoadFilter.getText())) {
        createBalloonMessage();
      }
      else {
        getMyController().startLogCollection(getStartCategoryList());
      }
    }

    else if (obj.equals(myStopButton)) {
      // Stop needs no range check; the stop list is built from the started categories.
      getMyController().stopLogCollection(getStopCategoryList());
    }

    else if (obj.equals(myDeleteAllLogFilesButton)) {
      getMyController().deleteBTSLogs();
    }

    else if (obj.equals(myFetchSelectedLogFilesButton)) {
      ((LogCollectionController) myController).fetchBTSLogs();
    }

    else if (obj.equals(myAaSyslogCheckBox)) {

      // Toggling a checkbox resets the progress display and recomputes the Start and Stop buttons
      // and the checkbox states.
      myLogCollectionViewUpdater.resetProgress();
      myLogCollectionViewUpdater.updateStartAndStopButton();
      myLogCollectionViewUpdater.updateCheckboxesState();

    }

    else if (obj.equals(myAaTracelogCheckBox)) {

      // The AaTracelog toggle also removes a pending balloon and refreshes the filter fields,
      // whose use depends on this checkbox.
      closeBalloon();
      myLogCollectionViewUpdater.resetProgress();
      myLogCollectionViewUpdater.updateStartAndStopButton();
      myLogCollectionViewUpdater.updateCheckboxesState();
      myLogCollectionViewUpdater.updateAaTracelogTextFields();
    }
    else if (obj.equals(myLogCollectionTtiTracePanel.getTtiTracelogCheckBox())) {
      myLogCollectionViewUpdater.resetProgress();
      myLogCollectionViewUpdater.updateStartAndStopButton();
      myLogCollectionViewUpdater.updateCheckboxesState();
    }
  }


  /**
   * Recomputes the enabled state of the table and the file buttons from the model and controller;
   * tableChanged runs it.
   */
  private class LogCollectionTableRunnable implements Runnable {

    public void run() {

      // True only when all three categories report INACTIVE; deleting and fetching files need it.
      boolean statusInactive = LoggingCategory.Status.INACTIVE.equals(myLogCollectionTableModel.getAaSyslogStatus()) &&
                               LoggingCategory.Status.INACTIVE.equals(myLogCollectionTableModel.getAaTracelogStatus()) &&
                               LoggingCategory.Status.INACTIVE.equals(myLogCollectionTableModel.getTtiTracelogStatus());

      updateProgressComponent();

      // With no controller, the button logic is skipped and only column sortability is refreshed.
      if (getMyController() != null) {

        // The table is re-enabled once no log collection operation is running. Nothing here
        // disables it.
        if (!getMyController().hasOnGoingLogCollectionOperation()) {
          myCollectionTable.setEnabled(true);
        }

        // No files, or a running collection operation, disables both file buttons. The early
        // return also skips the sortability update below.
        if (myLogCollectionTableModel.getLogFiles().isEmpty() || getMyController().hasOnGoingLogCollectionOperation()) {
          myDeleteAllLogFilesButton.setEnabled(false);
          myFetchSelectedLogFilesButton.setEnabled(false);
          return;
        }

        // Delete needs no running operation and every category inactive. Fetch also needs
        // isAnyCategoryChanged. Example: files present, all categories inactive, nothing changed:
        // delete is enabled, fetch is not.
        myDeleteAllLogFilesButton.setEnabled(!getMyController().isAnyOperationOngoing() && statusInactive);
        myFetchSelectedLogFilesButton.setEnabled(
            myLogCollectionTableModel.isAnyCategoryChanged() && !getMyController().isAnyOperationOngoing() &&
            statusInactive);
      }

      // The checkbox column can be sorted only while the model reports cell (0,0) as editable.
      myLogCollectionTableSorter.setColumnSortable(0,
          myLogCollectionTableModel.isCellEditable(0, 0));
    }

    /**
     * Progress is cleared whenever the model reports a changed category.
     */
    private void updateProgressComponent() {
      if (myLogCollectionTableModel.isAnyCategoryChanged()) {
        myLogCollectionViewUpdater.resetProgress();
      }
    }

  }

  public LogCollectionTtiTracePanel getLogCollectionTtiTracePanel() {
    return myLogCollectionTtiTracePanel;
  }

  /**
   * These queries read the checkbox selection directly, for use by the updater and the controller.
   */
  public boolean isAaSysLogCheckBoxSelected() {
    return myAaSyslogCheckBox.isSelected();
  }

  public boolean isOnlyAaSysLogCheckBoxSelected() {
    return (myAaSyslogCheckBox.isSelected() && !myAaTracelogCheckBox.isSelected());
  }

  public boolean isAaSysOrAaTracheLogCheckBoxSelected() {
    return (myAaSyslogCheckBox.isSelected() || myAaTracelogCheckBox.isSelected());
  }

  public boolean isAaTraceLogCheckBoxSelected() {
    return myAaTracelogCheckBox.isSelected();
  }

  public boolean isOnlyAaTraceLogCheckBoxSelected() {
    return (!myAaSyslogCheckBox.isSelected() && myAaTracelogCheckBox.isSelected());
  }

  public boolean isAaSysAaTraceLogCheckBoxSelected() {
    return (myAaTracelogCheckBox.isSelected() && myAaSyslogCheckBox.isSelected());
  }

  public boolean isTtiTraceLogCheckBoxSelected() {
    return myLogCollectionTtiTracePanel.isTtiTracelogCheckBoxChecked();
  }

  /**
   * A category counts as started only when its status label exactly equals the localized started
   * text.
   */
  public boolean isAaSysLogStarted() {
    return myStartedText.equals(myAaSyslogCurrentStatus.getText());
  }

  public boolean isAaTraceLogStarted() {
    return myStartedText.equals(myAaTracelogCurrentStatus.getText());
  }

  public boolean isTtiTraceLogStarted() {
    return myStartedText.equals(myLogCollectionTtiTracePanel.getTtiTracelogCurrentStatusText());
  }

}
