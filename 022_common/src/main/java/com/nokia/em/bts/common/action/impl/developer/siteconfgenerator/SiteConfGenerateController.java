/*
 * Lets the user save a generated site configuration as an XML file. execute first asks the model
 * whether hardware is ready, then asks for a target file and builds a one-step progress dialog. It
 * then writes the file on a separate thread while the dialog is shown. The last chosen directory
 * is kept in PSettings under one key, so the next save dialog opens there. createStepProgressPanel
 * sets the progress dialog controller and step model fields that the worker thread reads, so the
 * panel must exist before the thread starts.
 */
package com.nokia.em.bts.common.action.impl.developer.siteconfgenerator;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.CloseConfirmationMessage;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.widgets.progress.ProgressDialogController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressDialogModel;
import com.nokia.widgets.progress.models.StepProgressModel;
import com.nokia.widgets.progress.models.StepProgressTask;
import com.nokia.widgets.progress.views.ProgressDialogCloseListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SiteConfGenerateController implements BTSExecutable {
    /**
     * Settings key that stores the parent directory of the last saved file.
     */
    private static final String SETTINGS_KEY_SAVING_FILE = "siteconfSaveFile";
    protected ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    private PSettings mySettings = PSettings.getInstance();
    private ProgressDialogController myProgressDialogController;

    private CloseConfirmationMessage myCloseMsg;
    private SiteConfGenerateModel mySiteConfGenerateModel;
    private StepProgressModel myProgressModel;

    public SiteConfGenerateController() {
        myCloseMsg = PoseidonRuntime.getRuntime().getObject(CloseConfirmationMessage.class);
        mySiteConfGenerateModel = new SiteConfGenerateModel();
    }

    @Override
    public void execute() {
        // Without a site model whose cabinet has BB models there is nothing to write. An error
        // dialog is requested and no file is chosen.
        if (!mySiteConfGenerateModel.isHWReady()) {
            StaticDialogs
                    .getErrorDialog("Failed to generate siteconf", "Failed to generate siteconf", "Hardware not ready.", null);
            return;
        }

        // selectFile returns null when no file was chosen, and then nothing else happens.
        final File selectedFile = selectFile(createDefaultBackupFileName());
        if (selectedFile != null) {
            createStepProgressPanel();
            // The worker starts before show is called, so the write does not wait for the show
            // call to return.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    saveFile(selectedFile);
                }
            };

            thread.start();

            myProgressDialogController.show(true);
            System.out.println(selectedFile);
        }
    }

    private void saveFile(File selectFile) {
        myProgressDialogController.getProgressController().start(true);
        // The dialog has a single step, advanced once before the write and once after it.
        myProgressModel.moveNext(true);

        try {
            FileOutputStream outputStream = new FileOutputStream(selectFile);
            // The whole document is built in memory and encoded by getBytes with the platform
            // default charset. An IOException is only printed; the progress still advances and
            // stops.
            outputStream.write(mySiteConfGenerateModel.buildSiteConf().toString().getBytes());
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        myProgressModel.moveNext(true);
        myProgressDialogController.getProgressController().stop();
    }

    private String createDefaultBackupFileName() {

        // The name is the bundle text for "siteconf", followed by an eight-digit yyyyMMdd stamp of
        // the current date and ".xml".
        return myRB.getString("siteconf") + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".xml";
    }

    private File selectFile(String defaultFileName) {
        SaveChooserModel saveModel = new SaveChooserModel();
        saveModel.setSettings(mySettings);
        saveModel.setSettingsKey(SETTINGS_KEY_SAVING_FILE);
        saveModel.setDialogTitle(myRB.getString("Generate SiteConf"));
        saveModel.setDefaultFileName(defaultFileName);
        // The chooser opens in the remembered directory, or in the user home when none is stored.
        saveModel.setDefaultPath(restorePath());

        saveModel.setFileFilter(new PFileFilter(new String[]{"xml"}, "xml files (*.xml)"));

        SaveChooserController controller = SaveChooserFactory.createFileChooserController(saveModel);
        controller.setVisible(true);

        File selectFile = controller.selectFile();
        // Only a non-null selection updates the remembered directory.
        storePath(selectFile);

        return selectFile;
    }

    private String restorePath() {
        String keySettingLocation = mySettings.get(SETTINGS_KEY_SAVING_FILE, null);

        if (keySettingLocation == null || keySettingLocation.length() == 0) {
            return PoseidonRuntime.getRuntime().getUserHome();
        } else {
            // A stored directory gets the platform separator appended, so it reads as a path
            // prefix.
            return keySettingLocation + System.getProperty("file.separator");
        }
    }

    private void storePath(File file) {
        if (file != null) {
            mySettings.set(SETTINGS_KEY_SAVING_FILE, file.getParent());
        }
    }

    private void createStepProgressPanel() {
        ProgressDialogModel dlgModel = new ProgressDialogModel();
        dlgModel.setTitle(myRB.getString("Generate scf file"));
        myProgressDialogController =
                ProgressFactory.createStepProgressDialog(PoseidonRuntime.getRuntime().getService(
                        UserInterface.class).getFrame(), dlgModel);
        myProgressDialogController.getView().setResizable(false);
        myProgressDialogController.setCloseListener(new ProgressDialogCloseListener() {
            @Override
            public void closeRequest() {
                // When the progress state is any value other than 1, the user must confirm
                // closing. Declining returns and keeps the dialog open; otherwise the dialog is
                // destroyed.
                if (myProgressDialogController.getProgressControllerModel().getProgressState() != 1) {
                    if (!myCloseMsg.closeAndContinueRequested(myProgressDialogController.getView(),
                            myRB.getString("Backup2GCommissioning.ProgressDialog_ConfirmMsg_Title"),
                            myRB.getString("Backup2GCommissioning.ProgressDialog_Saving_Operation_Text"))) {
                        return;
                    }
                }

                myProgressDialogController.destroy();
            }
        });

        String backupDescription = "generate scf file";
        StepProgressTask stepSave = new StepProgressTask(backupDescription, backupDescription);
        // The cast relies on the step progress dialog factory returning a StepProgressModel. The
        // single save step is added to that model.
        myProgressModel = (StepProgressModel) myProgressDialogController.getProgressControllerModel();
        myProgressModel.setEstimatedDurationVisible(false);
        myProgressModel.setActionButtonVisible(false);
        myProgressModel.addStep(stepSave);

    }
}
