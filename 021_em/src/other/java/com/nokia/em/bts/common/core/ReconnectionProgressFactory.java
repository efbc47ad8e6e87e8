/*
 * Builds a progress dialog whose upper panel gains an extra save-snapshot button below its last
 * component. The factory method creates the bar controller from the bar model and wraps it in a
 * dialog controller that holds the dialog model. It then builds an anonymous ProgressBarDialog
 * subclass whose initUI adds the button, and registers that dialog as the controller's view. The
 * button's enabled state depends on the PSaveSnapshotController object looked up from the runtime.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.snapshot.PSaveSnapshotController;
import com.nokia.em.poseidon.gui.snapshot.PSaveSnapshotView;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.jalsalor.widgets.progress.ProgressController;
import com.jalsalor.widgets.progress.ProgressDialogController;
import com.jalsalor.widgets.progress.ProgressFactory;
import com.jalsalor.widgets.progress.models.ProgressBarModel;
import com.jalsalor.widgets.progress.models.ProgressDialogModel;
import com.jalsalor.widgets.progress.views.ProgressBarDialog;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
* Factory used for creating a progress bar
*/
public class ReconnectionProgressFactory extends ProgressFactory {

    /**
     * Localised texts for the button label and mnemonic come from this bundle, which is loaded
     * once for the class.
     */
    protected static final ResourceBundle theRB =
            I18n.getI18n().getBundle(ReconnectionProgressFactory.class);

    /**
     * Creates a ProgressDialog with a save snapshot button.
     * @param parentFrame Dialog's parent frame
     * @param dialogModel  Progress's dialog model
     * @param barModel  Progress Bar's model
     * @return  Controller for the created Dialog
     */
    public static ProgressDialogController createProgressDialogWithSnapshot(
            Frame parentFrame,
            ProgressDialogModel dialogModel,
            ProgressBarModel barModel) {
        ProgressController progressControl = createProgressBarControl(barModel);
        ProgressDialogController dialogController = new ProgressDialogController(progressControl);
        dialogController.setModel(dialogModel);
        // The override calls super.initUI first because the code below reads components and layout
        // constraints that the base UI creates.
        ProgressBarDialog dialog = new ProgressBarDialog(parentFrame, dialogController) {
            protected void initUI() {
                super.initUI();
                final JButton saveSnapshotButton = new JButton();
                saveSnapshotButton.setText(theRB.getString("InterrupUnPredicted_SaveSnapshotButton_Text"));
                saveSnapshotButton.setMnemonic(theRB.getMnemonic("InterrupUnPredicted_SaveSnapshotButton_Mnemonic"));
                saveSnapshotButton.setFocusPainted(false);
                // The content pane's second component must be a JPanel using GridBagLayout, or the
                // casts throw ClassCastException.
                JPanel upperPannel = (JPanel) getContentPane().getComponent(1);
                // The button takes the constraints of the panel's last component and moves down
                // one row (gridy + 1), so it sits directly below that component.
                GridBagConstraints gbc =
                        ((GridBagLayout) upperPannel.getLayout()).getConstraints(upperPannel.getComponent(upperPannel.getComponentCount() - 1));
                gbc.gridy = gbc.gridy + 1;
                gbc.ipadx = 0;
                gbc.ipady = 0;
                gbc.fill = GridBagConstraints.NONE;
                // With a top-left icon the left inset is 6 instead of 12, while the top inset
                // stays 0, the bottom 24 and the right 12.
                if (myModel.getTopLeftIcon() != null) {
                    gbc.insets = new Insets(0, 6, 24, 12);
                } else {
                    gbc.insets = new Insets(0, 12, 24, 12);
                }
                upperPannel.add(saveSnapshotButton, gbc);
                // Focus goes to the dialog's own action button rather than the new snapshot
                // button.
                myActionButton.requestFocus();
                myActionButton.setFocusPainted(false);

                PSaveSnapshotController saveSnapshotController = (PSaveSnapshotController)
                        (PoseidonRuntime.getRuntime()).getObject(PSaveSnapshotController.class);
                // If a snapshot controller is already visible, its view's selection is cancelled
                // when this dialog builds its UI.
                if ((saveSnapshotController != null) && (saveSnapshotController.isVisible())) {
                    ((PSaveSnapshotView) saveSnapshotController.getView()).cancelSelection();
                }

                // The button is enabled when no controller is registered or when the registered
                // one has no snapshot ongoing; a controller in mid-snapshot leaves it disabled.
                saveSnapshotButton.setEnabled((saveSnapshotController == null)
                        || (saveSnapshotController != null && (!saveSnapshotController.isSnapshotOngoing())));

                saveSnapshotButton.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Each click builds a new list that marks MOST_IMPORTANT_DATA and ALL_DATA
                        // as disabled levels and hands it to a new controller.
                        List<PSnapshotConst.SNAPSHOT_LEVEL> disabledLevels = new ArrayList<PSnapshotConst.SNAPSHOT_LEVEL>();
                        disabledLevels.add(PSnapshotConst.SNAPSHOT_LEVEL.MOST_IMPORTANT_DATA);
                        disabledLevels.add(PSnapshotConst.SNAPSHOT_LEVEL.ALL_DATA);
                        new PSaveSnapshotController(disabledLevels);
                    }
                });
            }
        };
        // The view is set only after the dialog exists, because the dialog's constructor already
        // needs this controller.
        dialogController.setView(dialog);
        // The dialog's component name is taken from the dialog model's title.
        dialog.setName(dialogModel.getTitle());
        return dialogController;
    }
}
