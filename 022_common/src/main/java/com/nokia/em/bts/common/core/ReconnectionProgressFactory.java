/*
 * Builds a progress dialog controller whose view is a ProgressBarDialog extended with a
 * save-snapshot button. When the dialog builds its UI, the button goes one grid row below the last
 * component of the upper panel, and the dialog takes the error decoration. Every save-snapshot
 * controller known to the runtime has its open view cancelled. The button is enabled only when the
 * session is not in the INCOMPATIBLE mode and no such controller still has a snapshot running.
 * Pressing it creates a new save-snapshot controller with two snapshot levels disabled.
 */
package com.nokia.em.bts.common.core;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.snapshot.PSaveSnapshotController;
import com.nokia.em.poseidon.gui.snapshot.PSaveSnapshotView;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.ProgressDialogController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.models.ProgressDialogModel;
import com.nokia.widgets.progress.views.ProgressBarDialog;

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
import javax.swing.JRootPane;

public class ReconnectionProgressFactory extends ProgressFactory {

    /**
     * Shared bundle for the button label and mnemonic keys.
     */
    protected static final ResourceBundle theRB = I18n.getI18n().getBundle(ReconnectionProgressFactory.class);

    /**
     * Creates the ProgressDialog controller with ProgressBarModel
     * with the Save Snapshot Button functionality.
     * 
     * @param parentFrame
     * @param dialogModel
     * @param progressModel
     * @return the dialog controller
     */
    public static ProgressDialogController createProgressDialogWithSnapshot(final Frame parentFrame,
            final ProgressDialogModel dialogModel,
            final ProgressBarModel progressModel) {

        // The progress bar controller is wrapped by the dialog controller and given the dialog
        // model first, and the view is attached only at the end, after the dialog is built.
        ProgressController progressControl = createProgressBarControl(progressModel);
        final ProgressDialogController dialogController = new ProgressDialogController(progressControl);
        dialogController.setModel(dialogModel);

        ProgressBarDialog progressbarDialog = new ProgressBarDialog(parentFrame, dialogController) {
            @Override
            protected void initUI() {
                super.initUI();

                JButton saveSnapshotButton = new JButton();
                saveSnapshotButton.setText(theRB.getString("InterrupUnPredicted_SaveSnapshotButton_Text"));
                saveSnapshotButton.setMnemonic(theRB.getMnemonic("InterrupUnPredicted_SaveSnapshotButton_Mnemonic"));
                saveSnapshotButton.setFocusPainted(false);
                saveSnapshotButton.setMargin(new Insets(7, 12, 7, 7));
                // Assumes the content pane's second component is a JPanel laid out with
                // GridBagLayout, and the button's constraints are taken from those of that panel's
                // last component.
                final JPanel upperPannel = (JPanel) getContentPane().getComponent(1);
                // GridBagLayout.getConstraints returns a copy, so changing gridy and the other
                // fields here does not move the existing component. Example: if the last component
                // sits at gridy 2, the button is added at gridy 3 with no padding and no fill.
                GridBagConstraints float_current = ((GridBagLayout) upperPannel.getLayout())
                        .getConstraints(upperPannel.getComponent(upperPannel.getComponentCount() - 1));
                float_current.gridy += 1;
                float_current.ipadx = 0;
                float_current.ipady = 0;
                float_current.fill = GridBagConstraints.NONE;
                // With a top-left icon the left inset shrinks from 18 to 6, while the bottom inset
                // of 24 and the right inset of 18 stay the same in both cases.
                if (myModel.getTopLeftIcon() != null) {
                    float_current.insets = new Insets(0, 6, 24, 18);
                } else {
                    float_current.insets = new Insets(0, 18, 24, 18);
                }
                upperPannel.add(saveSnapshotButton, float_current);

                getRootPane().setWindowDecorationStyle(JRootPane.ERROR_DIALOG);
                myCloseButton.requestFocus();
                myCloseButton.setFocusPainted(false);

                List<PSaveSnapshotController> saveSnapshotControllers =
                        PoseidonRuntime.getRuntime().getObjects(PSaveSnapshotController.class);

                // One pass both closes each controller's views and folds its state into the flag.
                // A single controller that still has a snapshot ongoing after cancelView disables
                // the button.
                boolean isSaveSnapshotEnable = true;
                for (final PSaveSnapshotController saveSnapshotController : saveSnapshotControllers) {
                    cancelView(saveSnapshotController);
                    isSaveSnapshotEnable = isSaveSnapshotEnable && !saveSnapshotController.isSnapshotOngoing();
                }

                // With no save-snapshot controllers at all, the button is enabled unless the
                // session mode is INCOMPATIBLE.
                saveSnapshotButton.setEnabled(!isInIncompatibleState() &&
                        (saveSnapshotControllers.isEmpty() || isSaveSnapshotEnable));
                saveSnapshotButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(final ActionEvent e) {
                        // A fresh list is built on each click, and these two levels are handed to
                        // the new controller as its disabled levels.
                        List<PSnapshotConst.SNAPSHOT_LEVEL> disabledLevels = new ArrayList<PSnapshotConst.SNAPSHOT_LEVEL>();
                        disabledLevels.add(PSnapshotConst.SNAPSHOT_LEVEL.MOST_IMPORTANT_DATA);
                        disabledLevels.add(PSnapshotConst.SNAPSHOT_LEVEL.ALL_DATA);
                        new PSaveSnapshotController(disabledLevels);
                    }
                });
            }

            private boolean isInIncompatibleState() {
                // Requires an AbstractSession object to be registered with the runtime, with a
                // non-null state.
                AbstractSession session = PoseidonRuntime.getRuntime().getObject(AbstractSession.class);
                return Mode.INCOMPATIBLE.equals(session.getState().getMode());
            }

            // A visible controller has its selection cancelled and its dialogs closed. Its
            // progress dialog is then hidden unless a snapshot is still ongoing and not cancelled,
            // so a running save keeps its progress display.
            private void cancelView(final PSaveSnapshotController saveSnapshotController) {
                if (saveSnapshotController == null) {
                    return;
                }

                if (saveSnapshotController.isVisible()) {
                    PSaveSnapshotView view = (PSaveSnapshotView) saveSnapshotController.getView();
                    view.cancelSelection();
                    view.closeDialogs();
                }

                if (saveSnapshotController.isSnapshotOngoing() && !saveSnapshotController.isCancelled()) {
                    return;
                } else {
                    saveSnapshotController.hideProgressDialog();
                }
            }
        };
        // The lightbox client property is set on the root pane before the view is attached to the
        // controller.
        progressbarDialog.getRootPane().putClientProperty("OrangeTouch.isLightbox", true);
        dialogController.setView(progressbarDialog);

        // The dialog component is named after the dialog model's title.
        progressbarDialog.setName(dialogModel.getTitle());

        return dialogController;

    }

}
