package com.nokia.em.poseidon.gui.snapshot;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserView;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.jalsalor.widgets.balloon.Balloon;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * This class represents the view for the Save Snapshot task.
 */
public class PSaveSnapshotView2 extends SaveChooserView {
    
    /**
     * Only one file error balloon is kept at a time; showError disposes the previous one before
     * making a new one.
     */
    private Balloon myFileErrorBalloon;

    static {
        // Registering the UI delegate class name under this key lets UIManager find
        // PSaveSnapshotUI for any component whose getUIClassID returns "PSaveSnapshotUI". It runs
        // once, when the class is first loaded.
        UIManager.put("PSaveSnapshotUI", PSaveSnapshotUI.class.getName());
    }

    /**
     * Creates the view for the given controller.
     * 
     * @param controller
     *            Controller reference
     * @param reference
     *            Static element to use as positioning reference
     */

    public PSaveSnapshotView2(SaveChooserController controller, Component reference) {
        super(controller, reference);
    }

    /**
     * Fires the disabledlevels property change event to notify UI to disable all unusable snapshot levels.
     * 
     * @param disabledLevels
     *            List of disabled snapshot levels
     * @see PSnapshotConst.SNAPSHOT_LEVEL
     */
    public void setDisabledLevels(List<PSnapshotConst.SNAPSHOT_LEVEL> disabledLevels) {
        // The old value is always null, so the event fires even when the same list is passed
        // twice, because firePropertyChange skips events only when old and new values are equal
        // and non-null.
        firePropertyChange("disabledlevels", null, disabledLevels);
    }

    /**
     * Shows an error dialog according to a value of errorType.
     * 
     * @param errorType
     *            Defines the type of the dialog to show.
     * @param information
     *            The name of the mediator who caused the error, used only for partial saving failures.
     */
    public void showMessage(PSnapshotController.ErrorType errorType, String information) {
        // The parent frame is looked up before the type is checked, so the UserInterface service
        // must be available even for error types that show nothing.
        JFrame parent = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
        if (errorType.equals(PSnapshotController.ErrorType.CANNOT_CREATE_TEMP_DIR)) {
            PStaticDialogs.showErrorDialog(parent, myResourceBundle.getString("PSaveSnapshotView_Title"),
                    myResourceBundle.getString("PSaveSnapshotView_Saving_Start_Fail_Header"), myResourceBundle
                            .getString("PSaveSnapshotView_Saving_Start_Fail_Message"), null);
            return;
        }
        if (errorType.equals(PSnapshotController.ErrorType.MEDIATORS_FAILED_SAVING)) {
            // The information argument fills the first placeholder of the partial failure message.
            // For the other two types it is ignored.
            PStaticDialogs.showErrorDialog(parent, myResourceBundle.getString("PSaveSnapshotView_Title"),
                    myResourceBundle.getString("PSaveSnapshotView_Saving_Partial_Fail_Header"), MessageFormat
                            .format(myResourceBundle.getString("PSaveSnapshotView_Saving_Partial_Fail_Message"),
                                    new Object[] { information }), null);
            return;
        }
        // Any other ErrorType, including the details errors, shows no dialog at all.
        if (errorType.equals(PSnapshotController.ErrorType.SAVING_FAILED)) {
            PStaticDialogs.showErrorDialog(parent, myResourceBundle.getString("PSaveSnapshotView_Title"),
                    myResourceBundle.getString("PSaveSnapshotView_Saving_Fail_Header"), myResourceBundle
                            .getString("PSaveSnapshotView_Saving_Fail_Message"), null);
        }
    }

    public void showError(String title, String message) {
        if (myFileErrorBalloon != null) {
            myFileErrorBalloon.dispose();
            myFileErrorBalloon = null;
        }
        // The balloon is anchored to the filename field with zero offsets.
        myFileErrorBalloon = new Balloon(myFilenameField, this, message, title, 0, 0);
        myFileErrorBalloon.showBalloon();
    }
    
    @Override
    public String getUIClassID() {
        // This must match the key registered with UIManager in the static block, or no UI delegate
        // is found.
        return "PSaveSnapshotUI";
    }
    
    @Override
    protected JDialog createDialog(Component parent) throws HeadlessException {
    	JDialog dialog = super.createDialog(parent);
    	// The minimum size, 400 by 520 pixels, is applied after the parent dialog has been
    	// created, so it overrides any size that super.createDialog set.
    	dialog.setMinimumSize(new Dimension(400, 520));
    	return dialog;
    }

}
