package com.nokia.em.bts.common.rf.view.utils;

import com.nokia.em.bts.common.component.TextUtils;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.gui.snapshot.PSaveSnapshotController;
import com.nokia.widgets.PPanel;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Class supposed to provide static methods for creating RF specific dialogs.
 */
public final class RFStaticDialogs {

    private static final ResourceBundle myRB = I18n.getI18n().getBundle(RFStaticDialogs.class);

    private RFStaticDialogs() {
    }

    /**
     * Errorhandling of OutOfMemoryError
     */
    public static void showOutOfMemoryError(final String title) {
        // Builds the logs folder path under the working directory, for example "/opt/app" + "/" +
        // "logs". The path is shown to the user in the message.
        String installationLoc = System.getProperty("user.dir") + System.getProperty("file.separator") + "logs";
        String message = TextUtils.format(myRB.getString("RF_OutOfMemoryError_Message_Text"), installationLoc);

        // The first button is the default (index 0). Comparing the returned value against
        // allButtons[0] detects the snapshot choice.
        String[] allButtons = { "RF_OutOfMemoryError_SaveSnapshotButton", "closeButton" };

        String selected = StaticDialogs.getErrorDialog(title, myRB.getString("RF_OutOfMemoryError_Header_Text"), message, allButtons, 0, null, null);

        // A null selection means the dialog was closed without choosing a button, and nothing
        // further happens.
        if (Optional.ofNullable(selected).isPresent()) {
            if (selected.equals(allButtons[0])) {
                // The listed levels are passed as disabled, so the snapshot view offers only the
                // remaining levels. The constructor call alone is relied on to display it.
                List<PSnapshotConst.SNAPSHOT_LEVEL> disabledLevels = new ArrayList<>();
                disabledLevels.add(PSnapshotConst.SNAPSHOT_LEVEL.MOST_IMPORTANT_DATA);
                disabledLevels.add(PSnapshotConst.SNAPSHOT_LEVEL.ALL_DATA);
                new PSaveSnapshotController(disabledLevels);
            }
        }
    }

    /**
     * Errorhandling of OutOfMemoryError of the Matlab runtime: the message tells the memory
     * available and the memory recommended for the Matlab process.
     */
    public static void showOutOfMemoryErrorForMatlab(final String title, final String availableMemory,
            final String recommendedMemory) {
        String message = TextUtils.format(myRB.getString("RF_OutOfMemoryErrorForMatlab_Message_Text"), availableMemory,
                recommendedMemory);

        String[] allButtons = { "closeButton" };

        StaticDialogs.getErrorDialog(title, myRB.getString("RF_OutOfMemoryError_Header_Text"), message, allButtons, 0, null, null);
    }

    /**
     * Shows errorhandling when an unusual state occurs when cancelling and
     * there is an ongoing test going on in the RFTestTabPanel
     */
    public static void showCancelTestFailedDialog(PPanel parentComponent, final String parentComponentName,
            final String headerText) {

        // The literal key is formatted directly, not resolved through myRB, while the headline
        // below is resolved.
        String message = TextUtils.format("RFTestTabPanel_CannotCancel_Message_Text", headerText);

        String headline = myRB.getString("RFTestTabPanel_CancelFailure_Headline_Text");
        StaticDialogs.getErrorDialog(parentComponent, parentComponentName, headline, message, null);// NOPMD
    }

    /**
     * Shows error dialogue when an unusual state occurs when cancelling and
     * there is no ongoing test in the RFTestTabPanel
     */
    public static void showCancelTestFailedNoTestDialog(PPanel parentComponent, final String parentComponentName,
            final String headerText) {
        String message = TextUtils.format("RFTestTabPanel_CannotCancelNoTest_Message_Text", headerText);
        String headline = myRB.getString("RFTestTabPanel_CancelFailure_Headline_Text");
        StaticDialogs.getErrorDialog(parentComponent, parentComponentName, headline, message, null);
    }

    /**
     * Shows a warning that there is not enough disk space.
     *
     * @param estimatedFileSize
     *            - String with estimated file size
     * @param availableDiskSize
     *            - String with available disk size
     * @return true if the user chose to continue
     */
    public static boolean showNotEnoughSpaceWarning(final String estimatedFileSize, final String availableDiskSize,
            Container parentComponent, String parentComponentName) {
        String message = TextUtils.format("RFTestTabPanel_DiskSpaceCheck_Message_Text", estimatedFileSize,
                availableDiskSize);
        final String[] allButtons = { "ContinueButton", "cancelButton" };
        String headline = myRB.getString("RFTestTabPanel_DiskSpaceCheck_HeadLine_Text");
        String selected = StaticDialogs.getWarningDialog(
                parentComponent,
                parentComponentName,
                headline,
                message, allButtons, 0, null);
        // Returns true only when "ContinueButton" was chosen. Cancel, or a null result from
        // closing the dialog, both give false.
        return Optional.ofNullable(selected).map(sel->sel.equals(allButtons[0])).orElse(false);
    }


}
