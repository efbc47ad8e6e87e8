/*
 * Dialog for configuration backup. It holds a "Backup All Units" button, a unit combo with Restore
 * and Backup buttons, a restore warning, a progress panel, and Close and Help buttons. Button
 * clicks reach actionPerformed, which dispatches on the action command to the BackupController.
 * The controller in turn calls setBlocked while an operation runs and uses getProgressPanel to
 * show progress. The combo wraps the controller's BackupProtectionStatus list, read once while the
 * UI is built. Restore is enabled only when the selected unit is backed up; this is checked on
 * selection, at build time and through updateToNewBackupStatuses.
 */
package com.nokia.em.elm.gui.backup;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.gui.widgets.VComboBox;
import com.nokia.em.elm.gui.widgets.VComboSelectionListener;
import com.nokia.em.elm.model.backup.BackupProtectionStatus;
import com.nokia.em.poseidon.frameworks.help.PHelpRequest;
import com.nokia.em.poseidon.frameworks.hmvc.View;
import com.nokia.em.poseidon.frameworks.hmvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.gui.progress.PProgressPanelView;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.buttons.PHelpButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.em.poseidon.widgets.uicl.PMultiLineLabel;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.layout.PButtonRowLayout;

import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * View class for Configuration Backup
 */
public class BackupDialogView extends JDialogViewBase implements ActionListener {
    private static final long serialVersionUID = 12062006L;

    /**
     * The three commands are distinct strings, matched with equals in actionPerformed.
     */
    private static final String RESTORE_ACTION_COMMAND = "Restore";
    private static final String BACKUP_ACTION_COMMAND = "Backup";
    private static final String BACKUP_ALL_ACTION_COMMAND = "Backup All";
    private BackupController controller;
    private PProgressPanelView progressPanel;
    private JButton backupSettingsButton;
    private JButton restoreSettingsButton;
    private JButton backupAllButton;
    private VComboBox unitCombo;

    public BackupDialogView(BackupController backupController, Frame parentFrame)
            throws HeadlessException {
        super(backupController, parentFrame, true);
        // Must be set before buildUI, because createUnitCombo queries the controller for statuses.
        this.controller = backupController;
        // Created before buildUI because createBackupUnitsPanel places this panel in the layout.
        this.progressPanel = new PProgressPanelView();
        // Gives the panel an initial progress update before the layout is built.
        progressPanel.updateProgress(new PProgressEvent("", 0, 0, 0, true, ""));
        buildUI();
        pack();
        // Keeps the packed width and makes the height the packed height plus 43 pixels.
        // setResizable(false) then fixes the window at that size.
        setSize((int) getSize().getWidth(), (int) (getSize().getHeight() + 43));
        setResizable(false);
        setTitle("Configuration Backup");
    }

    /**
     * Sub-views passed in are ignored.
     */
    public void add(View view, Object o) {
        // empty implementation
    }

    public void showRequest() {
        super.showRequest();
    }

    private void buildUI() {
        // Three columns, with a pref-sized content column between two 12px margins. Each appendRow
        // adds one row, so the row numbers used in cc.xy (1 to 6) follow the order of the appends.
        FormLayout layout = new FormLayout("12px,pref, 12px", "");
        JPanel panel = new JPanel(layout);
        PanelBuilder builder = new PanelBuilder(layout, panel);
        CellConstraints cc = new CellConstraints();

        builder.appendRow("pref");
        PLabel label = new PLabel("Network Element");
        label.setLabelType(ClientProperties.LABEL_TITLE);
        label.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));
        panel.add(label, cc.xy(2, 1));

        builder.appendRow("pref");
        panel.add(createBackupAllPanel(), cc.xy(2, 2));

        builder.appendRow("pref");
        label = new PLabel("Units");
        label.setLabelType(ClientProperties.LABEL_TITLE);
        label.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));
        panel.add(label, cc.xy(2, 3));

        builder.appendRow("pref");
        panel.add(createBackupUnitsPanel(), cc.xy(2, 4));

        builder.appendRow("pref");
        PMultiLineLabel restoreNote = new PMultiLineLabel(
                "Restoring the unit settings will require that the unit is reset."
                        + " This will cause traffic interuptions.\n");
        restoreNote.setLabelType(ClientProperties.LABEL_DEFAULT);
        restoreNote.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 0));
        panel.add(restoreNote, cc.xy(2, 5));

        builder.appendRow("pref");
        // xyw spans all three columns, so the button bar reaches both window edges instead of
        // staying inside the margins.
        panel.add(createDialogButtonPanel(), cc.xyw(1, 6, 3));
        add(builder.getPanel());
    }

    private JPanel createBackupAllPanel() {
        // The 169px first column stays empty, so the button in column 2 lines up with the unit
        // controls below it.
        final String cols = "169px" + ",pref";
        final String rows = "pref";
        FormLayout layout = new FormLayout(cols, rows);
        JPanel panel = new JPanel(layout);
        CellConstraints cc = new CellConstraints();
        backupAllButton = new JButton("Backup All Units");
        backupAllButton.addActionListener(this);
        backupAllButton.setActionCommand(BACKUP_ALL_ACTION_COMMAND);
        panel.add(backupAllButton, cc.xy(2, 1));
        return panel;
    }

    private JPanel createBackupUnitsPanel() {
        final String cols = "169px" + ",pref";
        final String rowGap = "6px";
        // Builds nine rows: row 1 holds the combo, row 3 Restore, row 5 Backup, row 7 stays empty,
        // row 8 is a 20px gap and row 9 holds the progress panel. Rows 2, 4 and 6 are 6px gaps.
        final String rows = "pref" + "," + rowGap + "," + "pref" + "," + rowGap + "," + "pref" + ","
                + rowGap + "," + "pref" + ",20px,pref";
        FormLayout layout = new FormLayout(cols, rows);
        JPanel panel = new JPanel(layout);
        CellConstraints cc = new CellConstraints();

        // Both buttons must exist before createUnitCombo, because its listener and its initial
        // check change the Restore button.
        restoreSettingsButton = new JButton("Restore Settings");
        restoreSettingsButton.addActionListener(this);
        restoreSettingsButton.setActionCommand(RESTORE_ACTION_COMMAND);
        backupSettingsButton = new JButton("Backup Settings");
        backupSettingsButton.addActionListener(this);
        backupSettingsButton.setActionCommand(BACKUP_ACTION_COMMAND);

        unitCombo = createUnitCombo();
        panel.add(unitCombo, cc.xy(2, 1));
        panel.add(restoreSettingsButton, cc.xy(2, 3));
        panel.add(backupSettingsButton, cc.xy(2, 5));
        panel.add(progressPanel, cc.xyw(1, 9, 2));

        return panel;
    }

    private VComboBox createUnitCombo() {
        // Wrapper i wraps list element i, so combo indexes match list positions; units added to
        // the model later do not appear.
        List backupProtectionStatuses = controller.getBackupProtectionStatuses();
        BackupProtectionStatusComboWrapper[] backupProtectionStatusWrapperArray = new BackupProtectionStatusComboWrapper[backupProtectionStatuses
                .size()];
        for (int i = 0; i < backupProtectionStatusWrapperArray.length; i++) {
            backupProtectionStatusWrapperArray[i] = new BackupProtectionStatusComboWrapper(
                    (BackupProtectionStatus) backupProtectionStatuses.get(i));
        }
        // Every combo item is enabled, since getEnabledStatusesForItems sets all entries true.
        boolean[] enabledForItems = getEnabledStatusesForItems(backupProtectionStatusWrapperArray);
        final VComboBox unitCombo = new VComboBox(backupProtectionStatusWrapperArray,
                enabledForItems);
        unitCombo.addComboSelectionListener(new VComboSelectionListener() {
            public void itemSelected(int itemIndex) {
                BackupProtectionStatusComboWrapper wrapper = (BackupProtectionStatusComboWrapper) unitCombo
                        .getItemAt(itemIndex);
                BackupProtectionStatus status = wrapper.getBackupProtectionStatus();
                // Restore is allowed only for a unit the model reports as backed up; Backup stays
                // as it is.
                if (controller.isUnitBackedUp(status.getUnit())) {
                    restoreSettingsButton.setEnabled(true);
                } else {
                    restoreSettingsButton.setEnabled(false);
                }
            }
        });
        // The initial check needs a selected item, so the status list must not be empty. If the
        // unit is not backed up, Restore starts disabled.
        BackupProtectionStatusComboWrapper wrapper = (BackupProtectionStatusComboWrapper) unitCombo
                .getSelectedItem();
        if (!controller.isUnitBackedUp(wrapper.getBackupProtectionStatus().getUnit())) {
            restoreSettingsButton.setEnabled(false);
        }
        return unitCombo;
    }

    private PPanel createDialogButtonPanel() {
        PPanel buttonPanel = new PPanel(new PButtonRowLayout());

        buttonPanel.setVisibleUpperEdge(true);
        buttonPanel.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        buttonPanel.add(createCloseButton());
        buttonPanel.add(createHelpButton());
        return buttonPanel;
    }

    private JButton createCloseButton() {
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Close only hides the dialog through hideRequest, so the controller can show the
                // same instance again.
                hideRequest();
            }
        });
        return closeButton;
    }

    private JButton createHelpButton() {
        AbstractAction helpAction = new AbstractAction() {
            private static final long serialVersionUID = -8301520976973519142L;

            public void actionPerformed(ActionEvent e) {
                // Help always opens the fixed "Help.ConfBackup" topic through the main control.
                controller.getMainControl().helpRequested(new PHelpRequest("Help.ConfBackup"));
            }
        };

        helpAction.setEnabled(true);

        PHelpButton helpButton = new PHelpButton(helpAction);

        return (helpButton);
    }

    public void setBlocked(boolean blocked) {
        // Blocking disables all four controls; unblocking enables all four, including Restore,
        // without consulting backup status.
        backupAllButton.setEnabled(!blocked);
        restoreSettingsButton.setEnabled(!blocked);
        backupSettingsButton.setEnabled(!blocked);
        unitCombo.setEnabled(!blocked);
    }

    public void updateToNewBackupStatuses() {
        // Applies the current index again; when VComboBox passes this to its selection listener,
        // Restore is re-evaluated against the new statuses.
        unitCombo.setSelectedIndex(unitCombo.getSelectedIndex());
    }

    /**
     * Returns an array the length of items with every entry true.
     */
    private boolean[] getEnabledStatusesForItems(BackupProtectionStatusComboWrapper[] items) {
        boolean[] enabledForItems = new boolean[items.length];
        for (int i = 0; i < enabledForItems.length; i++) {
            enabledForItems[i] = true;
        }
        return enabledForItems;
    }

    public void actionPerformed(ActionEvent e) {
        String actionCommand = e.getActionCommand();
        // A command matching none of the three constants is ignored.
        if (actionCommand.equals(BACKUP_ACTION_COMMAND)) {
            controller.backupUnit(getSelectedBackupProtectionStatus().getUnit());
        } else if (actionCommand.equals(RESTORE_ACTION_COMMAND)) {
            controller.restoreUnit(getSelectedBackupProtectionStatus().getUnit());
        } else if (actionCommand.equals(BACKUP_ALL_ACTION_COMMAND)) {
            controller.backupAllUnits();
        }
    }

    /**
     * Reads the wrapper currently selected in the combo and returns its status.
     */
    private BackupProtectionStatus getSelectedBackupProtectionStatus() {
        BackupProtectionStatusComboWrapper backupProtectionStatusWrapper = (BackupProtectionStatusComboWrapper) unitCombo
                .getSelectedItem();
        return backupProtectionStatusWrapper.getBackupProtectionStatus();
    }

    public PProgressPanelView getProgressPanel() {
        return progressPanel;
    }

    private class BackupProtectionStatusComboWrapper {
        private BackupProtectionStatus backupProtectionStatus;

        public BackupProtectionStatusComboWrapper(BackupProtectionStatus backupProtectionStatus) {
            this.backupProtectionStatus = backupProtectionStatus;
        }

        public BackupProtectionStatus getBackupProtectionStatus() {
            return backupProtectionStatus;
        }

        public void setBackupProtectionStatus(BackupProtectionStatus backupProtectionStatus) {
            this.backupProtectionStatus = backupProtectionStatus;
        }

        /**
         * The combo shows each item by this text, the unit's SDN.
         */
        public String toString() {
            return backupProtectionStatus.getUnit().getSDN();
        }
    }

}
