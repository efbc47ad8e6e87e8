/*
 * Builds a modal dialog with an editable table of antenna line settings, a send button and a
 * progress bar, and keeps them in step with a model shared with the controller. The constructor
 * registers the view as a model listener and then builds the UI. Each model change is posted to
 * the Swing event thread, where updateUI reads the operation state, edits and progress text back
 * from the model. Pressing send checks execution rights and read-only access, starts the progress
 * bar and asks the model to send. Closing the dialog, or losing the connection, disposes any open
 * error box and shuts the model down.
 */
package com.nokia.em.bts.common.antenna.antennalinemanagement;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PIconHeaderRenderer;
import com.nokia.laf.NetLookAndFeel;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.PHorizontalLayout;
import com.nokia.widgets.layout.PVerticalLayout;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.views.ProgressBarUI;
import com.jalsalor.widgets.table.CheckBoxHeaderRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * Displays the Antenna Line Management dialog.
 */
public class AntennaLineManagementView extends ManagerDialogView implements
    ModelListener, ActionListener {
  private static final long serialVersionUID = 1L;
  private final AntennaLineManagementController myAntennaLineController;
  private final AntennaLineManagementModel myModel;
  private PPanel myUpperPanel;
  private PPanel myAntennaLineSettingsPanel;
  private JButton mySendButton;
  private ProgressBarModel myProgressModel;
  private PLabel myProgressLabel;
  private ProgressController myProgressController;
  private PEditTable myParametersTable;
  /**
   * Settings list taken from the model; PenRenderer indexes it directly by table row, so its order
   * is treated as the table's row order.
   */
  private List<AntennaLineManagementSettings> mySettings;
  /**
   * Holds the failure dialog so the close and connection-loss paths can dispose it; null while no
   * such dialog exists.
   */
  private JDialog myALMErrorMessageBox = null;

  /**
   * Constructor.
   * 
   * @param controller
   * @param parent
   * @param helpId
   */
  public AntennaLineManagementView(final AntennaLineManagementController controller,
      final JFrame parent, final String helpId) {
    super(controller, parent, helpId);

    myAntennaLineController = controller;
    // The model must be fetched before initUI, because the table is built on it and sized from its
    // settings.
    myModel = myAntennaLineController.getModel();
    myModel.addModelListener(this);
    // Read before initUI, since initParametersTable picks the viewport height from this list's
    // size.
    mySettings = myModel.getSettings();
    initUI();
  }

  /** @see ModelListener#modelChanged() */
  @Override
  public void modelChanged() {
  }

  /** @see ModelListener#modelChanged(Object) */
  @Override
  public void modelChanged(final Object source) {
    // The refresh runs later on the event thread, so Swing components are only touched there,
    // whatever thread the model notifies from; a null source causes no refresh at all.
    final Runnable updateTask = new Runnable() {
      @Override
      public void run() {
        if (source != null) {
          // The estimate is read again on every change, so the bar shows the model's latest
          // estimate.
          myProgressModel.setEstimatedDuration(myModel.getEstimatedTime());
          updateUI();
        }
      }
    };
    SwingUtilities.invokeLater(updateTask);
  }

  /**
   * Sets the status of the progress control.
   * 
   * @param state
   *          <code>true</code> if progress control is set to enabled mode.
   */
  public void setProgressEnabled(final boolean state) {
    // True starts the animation; false stops it and sets the progress state property from the
    // model state: state 0 gives 2, any other state gives 1.
    if (state) {
      myProgressController.start();
    } else {
      myProgressController.stop();
      if (myModel.getState() == 0) {
        myProgressController.getModel().setProperty("progresstate", 2);
      } else {
        myProgressController.getModel().setProperty("progresstate", 1);
      }
    }
  }

  /**
   * Sets the progress text.
   * 
   * @param text
   *          Text to set to progress text.
   */
  public void setProgressText(final String text) {
    myProgressLabel.setText(text);
  }

  /**
   * When the close button is pressed. Overrides from super class, as it is need to do some
   * additional cleanings.
   * 
   * @see ManagerDialogView#closeButton_actionPerformed()
   */
  @Override
  protected void closeButton_actionPerformed() {
    // While an operation runs, closing is replaced by a stop-and-disconnect request and the dialog
    // stays open.
    if (myModel.isOperationOngoing()) {
      myCloseMessage.stopAndDisconnectRequested(this, getString("AntManagement.Title_Text"),
          getString("AntManagement.InterruptInfoHeading_Text"));
      return;
    }
    // Unsent edits trigger a confirmation unless a snapshot is being opened; if the user does not
    // confirm, the dialog stays open.
    if (myModel.hasEdited()
        && !ManagerBundle.getSnapshotManager().isSnapshotOpening()
        && !showConfirmationDialog()) {
      return;
    }
    // The error box is disposed before the model shuts down, so it does not outlive the dialog.
    if (myALMErrorMessageBox != null) {
      myALMErrorMessageBox.dispose();
      myALMErrorMessageBox = null;
    }
    myModel.shutdown();
    super.closeButton_actionPerformed();
    // After the superclass close, the view held by the controller is disposed as well.
    myAntennaLineController.getView().dispose();
  }

  /**
   * Initialise the user interface.
   */
  private void initUI() {
    // Scales the fixed pixel sizes with the look-and-feel font increment; for example, an
    // increment of 2 gives 20, which makes the send button 95 px wide.
    final int scaler = 10 * NetLookAndFeel.getFontSizeIncrement();

    myUpperPanel = getUpperPanel();
    myUpperPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
    myUpperPanel.setLayout(new MigLayout("", "[grow]", "[grow][][]"));

    setTitle(getString("AntManagement.Title_Text"));

    // This panel must exist before initParametersTable runs, because the table copies its
    // background colour.
    myAntennaLineSettingsPanel = new PPanel(new MigLayout("insets 0, fill", "[grow]", "[grow]"));

    initParametersTable(scaler);
    final JScrollPane scrollPanel = new JScrollPane(myParametersTable);
    myAntennaLineSettingsPanel.add(scrollPanel, "grow, wrap 0, spany");
    myUpperPanel.add(myAntennaLineSettingsPanel, "wrap 12, grow");

    mySendButton = new JButton();
    mySendButton.setName("AntManagement.Send");
    mySendButton.addActionListener(this);
    mySendButton.setPreferredSize(new Dimension(75 + scaler, 24));
    // Send starts disabled; updateUI enables it only when edits exist and no operation is running.
    mySendButton.setEnabled(false);
    getRootPane().setDefaultButton(mySendButton);

    final PPanel estimatedTimePanel = new PPanel();
    estimatedTimePanel.setLayout(new PHorizontalLayout(0, 12, 0, 0));
    myUpperPanel.add(createProgressPanel(), "wrap 12");
    // myProgressModel is created inside createProgressPanel, so this call must follow the add
    // above.
    myProgressModel.setEstimatedDuration(myModel.getEstimatedTime());
    addButtonToButtonPanel(mySendButton);
    localise(this);
    setResizable(true);
    // Packing comes first, so that centring and the minimum size both use the computed preferred
    // size.
    pack();
    setModal(true);
    setLocation(Tools.getCenterLocation(this));
    setMinimumSize(getPreferredSize());

    restoreSettings();
  }

  private void initParametersTable(final int scaler) {
    myParametersTable = new PEditTable(myModel);
    myParametersTable.setDefaultRenderer(String.class, new PenRenderer());
    myParametersTable.setColumnSelectionAllowed(false);
    myParametersTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    myParametersTable.setBackground(myAntennaLineSettingsPanel.getBackground());
    myParametersTable.getTableHeader().setReorderingAllowed(false);
    final PIconHeaderRenderer headerRenderer = new PIconHeaderRenderer();
    headerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
    // Sets the viewport height from the row count. More than 12 rows uses a fixed 228 px and 6 or
    // fewer uses 114 px; in between it is 19 px per row. For example, 9 rows with a scaler of 0
    // give 171 - 1 = 170 px.
    if (mySettings.size() > 12) {
      myParametersTable.setPreferredScrollableViewportSize(new Dimension(421 + (3 * scaler),
          (228 + (3 * scaler)) - 1));
    } else if (mySettings.size() <= 6) {
      myParametersTable.setPreferredScrollableViewportSize(new Dimension(421 + (3 * scaler),
          (114 + (3 * scaler)) - 1));
    } else {
      myParametersTable.setPreferredScrollableViewportSize(new Dimension(421 + (3 * scaler),
          ((19 * mySettings.size()) + (3 * scaler)) - 1));
    }

    myParametersTable.getColumnModel().getColumn(0).setPreferredWidth(10 + scaler);

    // Column 1 is sized to 1.2 times the pixel width of its longest string, rounded up; a 150 px
    // string gives 180.
    final String longestName = Tools.getLongestStringInColumn(myParametersTable, 1);
    myParametersTable.getColumnModel().getColumn(1)
        .setPreferredWidth((int) Math.ceil(1.2 * Tools.getStringWidth(getFont(), longestName)));

    myParametersTable.getColumnModel().getColumn(2).setPreferredWidth(185 + scaler);
    // Columns 2 and 3 each get their own checkbox header renderer bound to this table.
    myParametersTable.getColumnModel().getColumn(2)
        .setHeaderRenderer(new CheckBoxHeaderRenderer(myParametersTable));

    myParametersTable.getColumnModel().getColumn(3).setPreferredWidth(95 + scaler);
    myParametersTable.getColumnModel().getColumn(3)
        .setHeaderRenderer(new CheckBoxHeaderRenderer(myParametersTable));
    myParametersTable.setFillsViewportHeight(true);
  }

  /**
   * Creates the progress bar panel.
   * 
   * @return Reference to the progress bar panel.
   */
  private PPanel createProgressPanel() {
    // Creates myProgressModel and myProgressController, which every later progress call uses, so
    // this must run during initUI. The label sits above the bar, followed by a 15 px strut.
    final PPanel progressPanel = new PPanel();
    progressPanel.setLayout(new PVerticalLayout(0, 0, 0, 0));
    myProgressModel = new ProgressBarModel();
    myProgressModel.setProperty("animation", true);
    myProgressModel.setActionButtonVisible(false);
    myProgressModel.setEstimatedDurationVisible(true);
    myProgressModel.setIndeterminatedAnimationDirection(0);
    myProgressModel.setProperty("progresstate", 2);
    myProgressModel.setProperty("progresstext", "");
    myProgressController = ProgressFactory.createProgressBarControl(myProgressModel);
    final PPanel panel = new PPanel();
    panel.setLayout(new PVerticalLayout(0, 0, 0, 0));
    myProgressLabel = PLabel.createValueText();
    // A single space gives the label one text line of height before any progress text arrives.
    myProgressLabel.setText(" ");
    panel.add(myProgressLabel);
    final ProgressBarUI progress = (ProgressBarUI) myProgressController.getView();
    progressPanel.add(panel);
    progressPanel.add(progress);
    progressPanel.add(Box.createVerticalStrut(15));
    return progressPanel;
  }

  /**
   * Shows the discard all unsent edits dialog. Asks if the user is ok to close the dialog and
   * discard any unsent changes.
   * 
   * @return <code>true</code> if the user agreed to discard the edits and <code>false</code>
   *         otherwise.
   */
  private boolean showConfirmationDialog() {
    // The dialog returns the key of the chosen button. Index 1 is passed as the default choice.
    final String userChoice = StaticDialogs.getConfirmationDialog(
        this,
        TextUtils.format("ClosingTitleBar_Text", getString("Antenna Line Management")),
        getString("CloseAndDiscardHeadline_Text"),
        TextUtils.format("CloseAndDiscardUnsentContent_Text",
            getString("Antenna Line Management")),
        new String[] {"DiscardAndCloseButton", "CancelButton"}, 1, null);
    // A null or "-1" result is treated as cancel. Only the discard key returns true.
    if (userChoice == null || "-1".equals(userChoice)) {
      return false;
    }
    return "DiscardAndCloseButton".equals(userChoice);
  }

  /**
   * Updates UI depending on the operation state.
   */
  private void updateUI() {
    // Controls are usable only while no operation is ongoing, and send also needs unsent edits.
    final boolean uiComponentsState = !myModel.isOperationOngoing();
    mySendButton.setEnabled(uiComponentsState && myModel.hasEdited());
    closeButton.setEnabled(uiComponentsState);
    myParametersTable.setEnabled(uiComponentsState);
    setProgressText(myModel.getProgressText());
    // The elapsed time is reset only when the model state is 0.
    if (myModel.getState() == 0) {
      myProgressModel.setElapsedTime(0);
    }
    setProgressEnabled(myModel.isOperationOngoing());
    if (uiComponentsState) {
      myCloseMessage.operationFinished(this);
    }
    // On failure the bar is marked failed, the error dialog may open, and focus returns to send so
    // the user can retry.
    if (myModel.showFailedDialog()) {
      myProgressController.fail();
      showFailedDialog();
      mySendButton.requestFocus();
    }
    repaint();
  }

  /**
   * Shows the error dialog when the antenna line operation fails.
   */
  private void showFailedDialog() {
    // Only model state 3 opens the box; other failing states leave just the failed progress bar.
    if (myModel.getState() == 3) {
      myALMErrorMessageBox = StaticDialogs.getErrorDialogBox(this,
          getString("AntManagement.Title_Text"),
          getString("AntManagement.FailedHeading_Text"),
          getString("AntManagement.Failed_Text"),
          new String[] {"ManagerDialogView.CloseButton"}, 0, null);
      myALMErrorMessageBox.setVisible(true);
    }
  }

  /**
   * Handles send button press and starts the send operation.
   * 
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public void actionPerformed(final ActionEvent e) {
    final Object source = e.getSource();
    // Only the send button is handled here; events from other sources are ignored.
    if (source.equals(mySendButton)) {
      if (!ManagerBundle.isExecutable(this, getString("AntManagement.Title_Text"))) {
        return;
      }
      if (ManagerBundle.getReadOnlyAccess()) {
        StaticDialogs.showReadOnlyModeError(this, getString("AntManagement.Title_Text"));
        return;
      }
      // The UI is refreshed and progress started before the model begins sending, so the bar is
      // already running when the model's change notifications arrive.
      updateUI();
      setProgressText(myModel.getProgressText());
      setProgressEnabled(true);
      myModel.handleSendOperation();
    }
  }

  @Override
  public boolean connectionInterrupted(final ConnectionProgressNotifier progressNotifier)
      throws Exception {
    // Losing the connection repeats the close cleanup, but hides the dialog instead of disposing
    // it. It also removes the permanent status listener, and it returns true.
    if (myALMErrorMessageBox != null) {
      myALMErrorMessageBox.dispose();
      myALMErrorMessageBox = null;
    }
    myModel.shutdown();
    setVisible(false);
    StatusListenerHandler.removePermanentConnectionStatusListener(this);
    return true;
  }

  /**
   * Shows the edit icon in the first column of rows with unsent edits.
   */
  private class PenRenderer extends PDefaultTableCellRenderer {
    public PenRenderer() {
      super(2);
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value,
        final boolean isSelected, final boolean hasFocus, final int row, final int column) {
      final JLabel renderer = (JLabel) super.getTableCellRendererComponent(table, value,
          isSelected, hasFocus, row, column);
      if (column == 0) {
        // The edit icon appears when the row's settings hold either kind of unsent edit. The row
        // index is used directly as an index into mySettings.
        if (mySettings.get(row).has3GPPEdited() || mySettings.get(row).hasDCEdited()) {
          renderer.setIcon(CommonIcons.getEditIcon());
        } else {
          // The icon is cleared in every other case, because one renderer component is reused for
          // all cells and would otherwise keep an icon from an earlier cell.
          renderer.setIcon(null);
        }
      } else {
        renderer.setIcon(null);
      }
      return renderer;
    }
  }
}
