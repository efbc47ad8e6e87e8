/*
 * Builds and drives a modal dialog that shows antenna line settings in an editable table, together
 * with a reset checkbox, a send button, an estimated-time label and an indeterminate progress bar.
 * The view registers as a listener on the model it gets from the controller, and each model
 * notification is moved onto the Swing event thread. There the estimated time is refreshed and
 * updateUI works out which controls are enabled from the model's operation, connection and edit
 * flags. The send button and reset checkbox pass their actions to the model through
 * actionPerformed. Closing asks the user first: during an ongoing operation they may disconnect
 * the session, otherwise unsaved edits bring up a close or cancel choice.
 */
package com.nokia.em.bts.common.antenna.antennalinemanagement;

import com.nokia.em.bts.common.core.ManagerBundle;
import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.util.Tools;
import com.nokia.em.bts.common.util.ui.ManagerDialogView;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.edittable.PEditTable;
import com.nokia.em.poseidon.gui.common.edittable.PTextIconValue;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PDefaultTableCellRenderer;
import com.nokia.em.poseidon.gui.common.edittable.renderers.PIconHeaderRenderer;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.jalsalor.laf.NetLookAndFeel;
import com.jalsalor.widgets.ClientProperties;
import com.jalsalor.widgets.PPanel;
import com.jalsalor.widgets.labels.PLabel;
import com.jalsalor.widgets.layout.PHorizontalLayout;
import com.jalsalor.widgets.layout.PVerticalLayout;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.progress.views.AbstractProgressUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * 
 * Antenna Line management view class.
 * Contains UI components and layout for the Antenna Line management dialog.
 * 
 */
public class AntennaLineManagementView extends ManagerDialogView implements
	ModelListener, ActionListener {

    private AntennaLineManagementController myController;
    private AntennaLineManagementModel myModel;
    private PPanel myUpperPanel;
    private PPanel myAntennaLineSettingsPanel;
    private JCheckBox myResetCheckbox;
    private JButton mySendButton;
    private PLabel myInfoLabel;
    private PLabel myEstimatedTime;
    private PLabel myEstimatedTimeLabel;
    /**
     * Progress bar state shared with myProgressController; its "progresstate" property is set to 2
     * both when the panel is built and whenever progress is stopped.
     */
    private ProgressBarModel myProgressModel;
    private PLabel myProgressLabel;
    private ProgressController myProgressController;
    /**
     * Table whose data model is the dialog model itself, so edits made in cells go straight into
     * myModel.
     */
    PEditTable myParametersTable;
    /**
     * The model's settings list, read by row index in the renderer and by size when the table
     * height is chosen, so it must hold one entry per table row in table order.
     */
    List<AntennaLineManagementSettings> mySettings;

    /**
     * Constructor
     * 
     * @param controller	AntennaLineManagementController
     * @param owner		JFrame
     * @param iNIText		String
     */
    public AntennaLineManagementView(AntennaLineManagementController controller, JFrame owner, String iNIText) {
        super(controller, owner, iNIText);

        // The model and its settings must be fetched before initUI, which reads both to size the
        // table and fill the labels.
        myController = controller;
        myModel = myController.getModel();
        // modelChanged defers its work with invokeLater, so if the constructor runs on the event
        // thread, a notification arriving now is handled only after initUI has created the labels
        // it touches.
        myModel.addModelListener(this);
        mySettings = myModel.getSettings();

        initUI();
    }

    /**
     * Left empty: only the variant carrying a source refreshes the view.
     */
    @Override
    public void modelChanged() {
    }

    @Override
    public void modelChanged(final Object source) {

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {

                // Notifications with a null source are ignored, so nothing in the view changes for
                // them.
                if (source != null) {
                    myEstimatedTime.setText(myModel.getEstimatedTime());
                    updateUI();
                }

            }

        });
    }

    /**
     * Set progress enabled.
     * 
     * @param enabled		boolean
     */
    public void setProgressEnabled(boolean enabled) {
        // updateUI calls this on every model change, so start may be called again while an
        // operation is already running.
        if (enabled) {
            myProgressController.start();
        } else {
            myProgressController.stop();
            // Restores the same "progresstate" value that createProgressPanel sets, returning the
            // bar to its initial look after stopping.
            myProgressController.getModel().setProperty("progresstate", 2);
        }
    }

    /**
     * Set progress text.
     * 
     * @param iNIText		String
     */
    public void setProgressText(String iNIText) {
        myProgressLabel.setText(iNIText);
    }

    @Override
    protected void closeButton_actionPerformed() {
        // While an operation runs, the user can only keep waiting or disconnect; the dialog is not
        // closed through super in that branch.
        if (myModel.isOperationOngoing()) {
            String[] buttons = { "AntManagement.InterruptInfoContinueButton",
            "AntManagement.InterruptInfoDisconnectButton" };

            String answer = StaticDialogs.getWarningDialog(getString("AntManagement.Title_Text"),
                getString("AntManagement.InterruptInfoHeading_Text"), getString("AntManagement.InterruptInfo_Text"),
                buttons, 0, null);

            // Only the disconnect key leads to shutdown; choosing continue leaves the operation
            // and the dialog as they are.
            if (answer.equals("AntManagement.InterruptInfoDisconnectButton")) {
                myModel.shutdown();
                final PStateManager service = (PStateManager) PoseidonRuntime.getRuntime().getService(PStateManager.class);
                final DisconnectState state = new DisconnectState();
                // The disconnect is published for the current session with saving turned off, so
                // the session is left without a save step.
                state.setShouldSave(false);

                service.notifyStateChanged(new PStateEvent(this, state, StaticInfo.getBTSApplication().getCurrentSession()));

            }

        } else {
            // With no operation running, pending edits need the user's confirmation; cancelling
            // returns before shutdown, keeping the model and dialog alive.
            if (myModel.hasEdited()) {
                if (!showConfirmationDialog()) {
                    return;
                }
            }
            myModel.shutdown();
            super.closeButton_actionPerformed();
        }
    }

    /*
     * Methods
     */
    private void initUI() {
        // Extra pixels added to widths and heights for larger fonts; an increment of 1 gives 10,
        // so the send button becomes 85 pixels wide.
        int fontIncrementScale = 10 * NetLookAndFeel.getFontSizeIncrement();
        myUpperPanel = getUpperPanel();
        myUpperPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        myUpperPanel.setLayout(new PVerticalLayout(0, 6, 12, 12));

        setTitle(getString(getString("AntManagement.Title_Text")));

        /*
         * Settings panel
         */
        myAntennaLineSettingsPanel = new PPanel();

        myParametersTable = new PEditTable(myModel);
        myParametersTable.setDefaultRenderer(String.class, new PenRenderer());
        myParametersTable.setRowSelectionAllowed(false);
        myParametersTable.setColumnSelectionAllowed(false);
        myParametersTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        myParametersTable.setBackground(myAntennaLineSettingsPanel.getBackground());
        myParametersTable.getTableHeader().setReorderingAllowed(false);

        PIconHeaderRenderer headerRenderer = new PIconHeaderRenderer();
        headerRenderer.setHorizontalAlignment(SwingConstants.CENTER);

        ImageIcon icon = getImageIcon("Info16");
        // Column 0 carries no text: its header shows the info icon and its cells show the edited
        // icon set by PenRenderer.
        myParametersTable.getColumnModel().getColumn(0).setHeaderValue(new PTextIconValue(icon));
        myParametersTable.getColumnModel().getColumn(0).setHeaderRenderer(headerRenderer);

        // Viewport height follows 18 pixels per row, clamped between 6 rows (108) and 12 rows
        // (216), plus three font increments. For example, 9 settings at increment 0 give 9 × 18 =
        // 162 pixels, while 20 settings give 216 and a scroll bar.
        if (mySettings.size() > 12) {
            myParametersTable.setPreferredScrollableViewportSize(new Dimension(371 + (3 * fontIncrementScale), 216
                + (3 * fontIncrementScale)));
        } else if (mySettings.size() <= 6) {
            myParametersTable.setPreferredScrollableViewportSize(new Dimension(371 + (3 * fontIncrementScale), 108
                + (3 * fontIncrementScale)));
        } else {
            myParametersTable.setPreferredScrollableViewportSize(new Dimension(371 + (3 * fontIncrementScale),
                mySettings.size() * 18 + (3 * fontIncrementScale)));
        }

        myParametersTable.getColumnModel().getColumn(0).setPreferredWidth(30 + fontIncrementScale);
        String longestString = Tools.getLongestStringInColumn(myParametersTable, 1);

        // Column 1 is 20 percent wider than its longest text in the dialog font, rounded up; a
        // 100-pixel string gives 120.
        myParametersTable.getColumnModel().getColumn(1).setPreferredWidth(
            (int) Math.ceil(1.2 * Tools.getStringWidth(this.getFont(), longestString)));
        myParametersTable.getColumnModel().getColumn(2).setPreferredWidth(175 + fontIncrementScale);
        myParametersTable.getColumnModel().getColumn(3).setPreferredWidth(75 + fontIncrementScale);
        myParametersTable.setFillsViewportHeight(true);

        JScrollPane scrollPane = new JScrollPane(myParametersTable);
        myAntennaLineSettingsPanel.add(scrollPane);

        myUpperPanel.add(myAntennaLineSettingsPanel);

        /*
         * Reset checkbox & send button
         */
        myResetCheckbox = new JCheckBox();
        // The checkbox and button get no text here, only a name, before localise(this) runs at the
        // end of initUI.
        myResetCheckbox.setName("AntManagement.Reset");
        myResetCheckbox.addActionListener(this);
        // The checkbox starts selected, but the model learns its state only when the user toggles
        // it, through actionPerformed.
        myResetCheckbox.setSelected(true);

        mySendButton = new JButton();
        mySendButton.setName("AntManagement.Send");
        mySendButton.addActionListener(this);
        mySendButton.setPreferredSize(new Dimension(75 + fontIncrementScale, 24));
        // Send stays disabled until updateUI finds edits in the model and no operation or lost
        // connection.
        mySendButton.setEnabled(false);

        // Enter triggers send, but only while the button is enabled.
        getRootPane().setDefaultButton(mySendButton);

        myInfoLabel = new PLabel();
        myInfoLabel.setText(getString("AntManagement.Info_Text"));
        myInfoLabel.setIcon(getImageIcon("Info16"));
        myInfoLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myInfoLabel.setVerticalTextPosition(SwingConstants.TOP);
        myInfoLabel.setBorder(new EmptyBorder(3, 0, 0, 0));

        PPanel buttonsPanel = new PPanel();
        buttonsPanel.setLayout(new PVerticalLayout(0, 12, 0, 0));
        buttonsPanel.add(myResetCheckbox);
        buttonsPanel.add(mySendButton);
        buttonsPanel.setBorder(new EmptyBorder(0, 9, 0, 0));

        PPanel infoPanel = new PPanel();
        infoPanel.setLayout(new PHorizontalLayout(0, 12, 0, 0));

        infoPanel.add(buttonsPanel);
        infoPanel.add(myInfoLabel);

        myUpperPanel.add(infoPanel);

        /*
         * Estimated time
         */
        PPanel estimatePanel = new PPanel();
        estimatePanel.setLayout(new PHorizontalLayout(0, 12, 0, 0));

        myEstimatedTimeLabel = new PLabel();
        myEstimatedTimeLabel.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        myEstimatedTimeLabel.setName("AntManagement.Duration");
        myEstimatedTimeLabel.setBorder(new EmptyBorder(0, 9, 0, 0));

        myEstimatedTime = new PLabel();
        myEstimatedTime.setText(myModel.getEstimatedTime());

        estimatePanel.add(myEstimatedTimeLabel);
        estimatePanel.add(myEstimatedTime);
        myUpperPanel.add(estimatePanel);

        myUpperPanel.add(createProgressPanel());

        localise(this);

        // Packing first gives the dialog its final size, which the centering calculation needs.
        pack();
        setModal(true);
        setResizable(false);
        setLocation(Tools.getCenterLocation(this));
    }

    /**
     * Creates Progress panel
     * 
     * @return PPanel
     */
    private PPanel createProgressPanel() {
        PPanel additionalPanel = new PPanel();
        additionalPanel.setLayout(new PHorizontalLayout(0, 12, 0, 0));

        myProgressModel = new ProgressBarModel();
        myProgressModel.setProperty("animation", true);
        myProgressModel.setActionButtonVisible(false);
        myProgressModel.setIndeterminatedAnimationDirection(0);
        myProgressModel.setProperty("progresstate", 2);
        myProgressModel.setProperty("progresstext", "");

        // The controller is created around myProgressModel; its view is added to the panel below
        // and its start and stop are used by setProgressEnabled.
        myProgressController = ProgressFactory.createProgressBarControl(myProgressModel);

        PPanel progressTextPanel = new PPanel();
        progressTextPanel.setLayout(new PVerticalLayout(0, 0, 0, 0));

        myProgressLabel = new PLabel();
        progressTextPanel.add(myProgressLabel);
        progressTextPanel.add(Box.createHorizontalStrut(85)); // Configure min dialog width
        progressTextPanel.setBorder(new EmptyBorder(0, 9, 0, 0));

        AbstractProgressUI abstractView = myProgressController.getView();

        abstractView.setBorder(new EmptyBorder(12, 0, 0, 0));
        additionalPanel.add(progressTextPanel);
        additionalPanel.add(abstractView);

        return additionalPanel;
    }

    /**
     * Shows exit confirmation dialog to users.
     * 
     * @return boolean
     */
    private boolean showConfirmationDialog() {

        final String[] optionArray = { "AntManagement.ProcessOngoingInfoCloseButton",
        "AntManagement.ProcessOngoingInfoCancelButton" };

        String heading = getString("AntManagement.ProcessOngoingInfoHeading_Text");
        String message = getString("AntManagement.ProcessOngoingInfo_Text");
        JOptionPane optionPane = StaticDialogs.getConfirmationDialogWindow(heading, message, optionArray, 0, null);
        JDialog dialog = optionPane.createDialog(((UserInterface) PoseidonRuntime.getRuntime()
            .getService(UserInterface.class))
            .getFrame(), getString("AntManagement.Title_Text"));

        // The dialog from createDialog is modal, so this call blocks until the user picks an
        // option or closes the window.
        dialog.setVisible(true);
        // Wait here for user response
        Object result = optionPane.getValue();

        // A null value or one whose text is -1 means no option was chosen, which is treated the
        // same as cancel.
        if ((result == null) || result.toString().equals("-1")) {
            return false;
        } else {
            // The chosen option is a button, matched by its translated text, so only the close
            // button's text returns true.
            String buttonText = ((JButton) result).getText();
            if (buttonText.equals(getString("AntManagement.ProcessOngoingInfoCloseButton_Text"))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Updates GUI functionality.
     */
    private void updateUI() {

        // Sending, editing and closing are all blocked while an operation runs or the connection
        // is lost. Help stays usable during an operation and is blocked only by a lost connection.
        boolean enabled = !myModel.isOperationOngoing();
        boolean connectionLost = myModel.isConnectionLost();

        myResetCheckbox.setEnabled(enabled && !connectionLost);
        mySendButton.setEnabled(enabled && !connectionLost && myModel.hasEdited());
        closeButton.setEnabled(enabled && !connectionLost);
        helpButton.setEnabled(!connectionLost);
        // The table is also locked while values are being checked after a reset, even if no
        // operation is flagged.
        myParametersTable.setEnabled(enabled && !connectionLost && !myModel.isValueCheckingAfterReset());

        setProgressText(myModel.getProgressText());
        // Progress follows the model's flag on every update, so the bar stops as soon as the model
        // reports the operation finished.
        setProgressEnabled(myModel.isOperationOngoing());

        // The model decides when to report a failure; the error dialog appears on each update
        // where that flag is true.
        if (myModel.showFailedDialog()) {
            showFailedDialog();
        }

        repaint();
    }

    /**
     * Shows failed dialog to users.
     */
    private void showFailedDialog() {
        StaticDialogs.getErrorDialog(getString("AntManagement.Title_Text"),
                getString("AntManagement.FailedHeading_Text"), getString("AntManagement.Failed_Text"), null);
    }

    /*
     * Listeners
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source.equals(mySendButton)) {
            // Sending is refused with an error while a snapshot is being opened, and the model is
            // not called.
            if (ManagerBundle.getSnapshotManager().isSnapshotOpening() == true) {
                StaticDialogs.showSnapshotModeError(getString("AntManagement.Title_Text"));
                return;
            }
            // updateUI runs first and sets progress from the model's current state. Progress is
            // then forced on so the bar runs before handleSendOperation starts, even if the model
            // has not yet flagged an operation.
            updateUI();
            setProgressText(myModel.getProgressText());
            setProgressEnabled(true);
            myModel.handleSendOperation();
        } else if (source.equals(myResetCheckbox)) {
            JCheckBox cb = (JCheckBox) source;
            // Passes each toggle to the model, which otherwise never sees the checkbox's initial
            // selected state.
            myModel.setResetSelected(cb.isSelected());
        }
    }

    /*
     * Private Class
     */
    private class PenRenderer extends PDefaultTableCellRenderer {

        /**
         * Cells render left-aligned.
         */
        public PenRenderer() {
            super(SwingConstants.LEFT);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {


            JLabel cell = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
                row, column);

            // Marks column 0 of a row with the edited icon when either its 3GPP or DC values were
            // changed. The row is used directly as an index into mySettings, so row order must
            // match the list.
            if (column == 0) {
                if (mySettings.get(row).has3GPPEdited() || mySettings.get(row).hasDCEdited()) {
                    cell.setIcon(getImageIcon("Edited16"));
                } else {
                    cell.setIcon(null);
                }
            } else {
                // Other cells have their icon cleared, so that if the renderer reuses its label,
                // an icon set for one cell does not appear in the next.
                cell.setIcon(null);
            }

            return cell;
        }
    }
}
