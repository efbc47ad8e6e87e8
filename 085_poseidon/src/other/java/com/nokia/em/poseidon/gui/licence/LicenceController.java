/*
 * Drives the licence manager dialog: it builds a LicenceDialog, passes each licence operation
 * (download, upload, delete, activate, deactivate) on to a LicenceService, and relays the
 * service's callbacks back to the dialog. openLicenceDialog must run first, because it creates the
 * dialog that the callbacks, setStatusText and getSelectedLicences use, and it registers this
 * controller as the service's change listener. Loading progress is tracked by counting
 * onLicencesUpdated calls against the mediator count read when the dialog opens. FTP settings come
 * back from a LicenceFtpController through applyFtpSettings and are passed on to the dialog.
 */
package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.ftp.FtpSettings;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.licence.Licence;
import com.nokia.em.poseidon.services.licence.LicenceService;
import com.nokia.em.poseidon.services.licence.PLicenceServiceImpl;
import com.jalsalor.widgets.progress.models.ProgressModel;

import java.awt.Window;
import java.io.File;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Main controller for the licence manager.
 * 
 */
public class LicenceController extends Controller implements LicenceActionHandler
{
    // private member variables

    private LicenceDialog          licenceDialog;

    private Logger                 logger;

    private ResourceNode           messages;

    /**
     * Taken from PoseidonRuntime, or a new PLicenceServiceImpl when the runtime returns none, so
     * it is set once the constructor finishes.
     */
    private LicenceService         licenceService;

    /**
     * Number of onLicencesUpdated calls expected before loading counts as finished; it is read
     * from the service each time the dialog opens.
     */
    private int                    mediatorCount;

    /**
     * Counts onLicencesUpdated calls since the dialog was last opened; openLicenceDialog resets it
     * to zero.
     */
    private int                    completedCount;

    /**
     * Set by uploadLicences and read by onLicenceUploaded, so an upload has to be started through
     * uploadLicences before its completion callback arrives.
     */
    private String                 uploadTargetPath;

    /**
     * Copied into the dialog only when it opens, so setTargetId affects dialogs opened afterwards,
     * not one already showing.
     */
    private String                 targetId    = "";

    private String                 contextId;

    /**
     * Read only by isEnabled within this class.
     */
    private boolean                enabled     = true;

    // string table, decoded with a rotating XOR key when the class is loaded
    private static final String[]  STRINGS;

    /**
     * Fills STRINGS once, when the class is loaded, so that STRINGS[i] is decode(encoded[i]) for
     * each index.
     */
    static
    {
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "" };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    /**
     * XORs each character with one of five keys chosen by its position modulo 5; for example,
     * position 7 gives 7 % 5 = 2 and uses key 6. Applying the same pass twice returns the input.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int position = 0; position < chars.length; position++)
        {
            int key;
            switch (position % 5)
            {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
        }
        // intern returns the pooled instance, so equal results share one object.
        return new String(chars).intern();
    }

    public LicenceController()
    {
        messages = I18nManager.getInstance().getResourceNode(getClass());
        logger = Logger.getLogger(getClass());
        licenceService = PoseidonRuntime.getInstance().getService(
            LicenceService.class);
        // we use the default licence service by default
        if (licenceService == null)
        {
            // Fallback so that every later call can use licenceService without a null check.
            licenceService = new PLicenceServiceImpl();
        }

        logger.info(STRINGS[20]);
    }


    /**
     * Returns the service's areOperationsSupported array unchanged; the meaning of each flag is
     * defined by the service.
     */
    protected boolean[] checkSupportedOperations(List<Licence> licences)
    {
        return licenceService.areOperationsSupported(licences);
    }

    /**
     * @return the targetId
     */
    public String getTargetId()
    {
        return targetId;
    }

    /**
     * @param targetId
     *            the targetId to set
     */
    public void setTargetId(String targetId)
    {
        this.targetId = targetId;
    }

    /**
     * @return the contextId
     */
    public String getContextId()
    {
        return contextId;
    }

    /**
     * @param contextId
     *            the contextId to set
     */
    public void setContextId(String contextId)
    {
        this.contextId = contextId;
    }

    public void openLicenceDialog()
    {
        if (licenceService != null)
        {
            // Each call builds a fresh dialog and replaces the previous reference, so callbacks
            // from then on reach the newest dialog.
            licenceDialog = new LicenceDialog(this);
            licenceDialog.setActivateSupported(licenceService.isActivateSupported(null));
            licenceDialog.setDeactivateSupported(licenceService.isDeactivateSupported(null));
            licenceDialog.setUploadSupported(licenceService.isUploadSupported(null));
            licenceDialog.setRemoteServerVisible(licenceService.remoteServerVisible());
            licenceDialog.pack();
            setView(licenceDialog);

            // Add listener
            licenceService.addLicenceChangeListener(this);
            // The counters are reset before requestLicences, so every onLicencesUpdated that the
            // request triggers is counted against the current mediator count.
            mediatorCount = licenceService.getMediatorCount();
            completedCount = 0;

            // first request the licences from the service
            licenceService.requestLicences();

            licenceDialog.setTargetId(targetId);

            // then start showing the licence dialog
            licenceDialog.setVisible(true);
        }
    }

    protected boolean downloadLicence(Licence licence, ProgressModel flag)
    {
        return licenceService.downloadLicence(licence, flag);
    }


    protected void uploadLicences(String path, List<Licence> licences, ProgressModel flag)
    {
        // Stored before the service call so that the path is ready when the service reports
        // completion through onLicenceUploaded.
        this.uploadTargetPath = path;
        licenceService.uploadLicences(licences, flag);
        logger.debug(STRINGS[14] + describeLicences(licences));
    }


    protected void deleteLicences(List<Licence> licences, ProgressModel flag)
    {
        licenceService.deleteLicence(licences, flag);
        logger.debug(STRINGS[17] + describeLicences(licences));
    }


    protected void activateLicences(List<Licence> licences)
    {
        licenceService.activateLicences(licences);
        logger.debug(STRINGS[1] + describeLicences(licences));
    }


    protected void deactivateLicences(List<Licence> licences)
    {
        licenceService.deactivateLicences(licences);
        logger.debug(STRINGS[19] + describeLicences(licences));
    }


    /**
     * Appends each name followed by STRINGS[2], then drops the last two characters whenever the
     * text is longer than two. An empty list gives an empty string.
     */
    private String describeLicences(List<Licence> licences)
    {                
        StringBuilder licenceList = new StringBuilder();

        for (Licence licence : licences)
        {
            licenceList.append(licence.getName() + STRINGS[2]);
        }

        // drop the trailing separator
        String result = licenceList.toString();
        if (result.length() > 2)
        {
            result = result.substring(0, result.length() - 2);
        }

        return result;
    }


    @Override
    public void setStatusText(String text)
    {
        licenceDialog.setStatusText(text);
    }


    /**
     * @param enabled
     *            the enabled to set
     */
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }


    /**
     * @return the enabled
     */
    public boolean isEnabled()
    {
        return enabled;
    }


    @Override
    public Collection<Licence> getSelectedLicences()
    {
        return licenceDialog.getSelectedLicences();
    }


    @Override
    public void onLicenceDeleted()
    {
        logger.debug(STRINGS[13]);
        // The service is told which licences were processed before the dialog is told that
        // deletion finished; the activation and deactivation callbacks follow the same order.
        licenceService.notifyLicenceDeleted(licenceDialog.getProcessedLicences());
        licenceDialog.licencesDeleted();
    }


    @Override
    public void onLicenceUploaded(List<Licence> licences)
    {
        // Only the first licence is used, both for the rename and for the removed-on-upload check;
        // an empty list throws IndexOutOfBoundsException here.
        Licence licence = licences.get(0);
        File f = licence.getFile();
        // A licence without a file skips the rename, but the dialog is still notified.
        if (f != null)
            f.renameTo(new File(uploadTargetPath));
        logger.debug(STRINGS[12]);
        licenceDialog.licencesUploaded(licenceService.isLicenceRemovedInUpload(licence));
    }


    @Override
    public void onLicenceDownloaded()
    {
        logger.debug(STRINGS[0]);
        licenceService.notifyLicenceDownloaded(licenceDialog.getDownloadedLicences());
        licenceDialog.licencesDownloaded();
    }


    @Override
    public void onLicenceActivated()
    {
        logger.debug(STRINGS[15]);
        licenceService.notifyLicenceActivated(licenceDialog.getProcessedLicences());
        licenceDialog.licencesActivated();
    }


    @Override
    public void onLicenceDeactivated()
    {
        logger.debug(STRINGS[18]);
        licenceService.notifyLicenceDeactivated(licenceDialog.getProcessedLicences());
        licenceDialog.licencesDeactivated();
    }


    public boolean isRemovedOnUpload(Licence licence)
    {
        return licenceService.isLicenceRemovedInUpload(licence);
    }


    @Override
    public void onLicencesUpdated(List<Licence> licences)
    {
        // Incrementing first means the batch that reaches mediatorCount is added before
        // loadingFinished runs. With a count of 3, calls one and two only add licences, and call
        // three adds its licences and then finishes. With a count of 0, the first call finishes.
        ++completedCount;
        licenceDialog.addLicences(licences);
        // every mediator has reported its licences
        if (completedCount >= mediatorCount)
            licenceDialog.loadingFinished();
        // The service is notified only after the dialog has the new licences.
        licenceService.notifyLicencesUpdated(licences);
    }


    @Override
    public void onStatusMessage(int level, String key, String msg)
    {
        licenceDialog.showStatusMessage(level, key, msg);
        String logMsg = "";
        Object args[] = new Object[] { msg, key };
        // Levels 1 to 9 each select a message key, and any other level logs an empty string; the
        // dialog shows the message whatever the level.
        switch (level)
        {
            case 1:
                logMsg = messages.getString(STRINGS[6]);
                break;

            case 2:
                logMsg = messages.getString(STRINGS[4]);
                break;

            case 3:
                logMsg = messages.getString(STRINGS[10]);
                break;

            case 4:
                logMsg = messages.getString(STRINGS[5]);
                break;

            case 5:
                logMsg = messages.getString(STRINGS[3]);
                break;

            case 6:
                logMsg = messages.getString(STRINGS[8]);
                break;

            case 7:
                logMsg = messages.getString(STRINGS[7]);
                break;

            case 8:
                logMsg = messages.getString(STRINGS[11]);
                break;

            case 9:
                logMsg = messages.getString(STRINGS[9]);
                break;
        }
        logger.debug(logMsg);
    }


    @Override
    public void onNotification(int code, String key, String msg, Object param)
    {
        licenceDialog.showNotification(code, key, msg, param);
        logger.debug(msg);
    }


    /**
     * Also reached from LicenceFtpController.onHelp. The current view is cast to Window before it
     * is passed to the help service.
     */
    protected void showHelp2()
    {
        String url = messages.getString(STRINGS[16]);
        PoseidonRuntime.getInstance().getService(PHelp.class).showHelp(
            (Window) getView(), url);
    }


    public void openFtpSettings()
    {
        try
        {
            // The FTP controller opens its dialog from its own constructor, so creating it is
            // enough. Passing null settings makes it build a new FtpSettings when it saves.
            new LicenceFtpController(this, licenceDialog, null);
        }
        catch (Exception e)
        {
        }
    }


    public void viewOpened(View view)
    {
    }


    public void viewClosed(View view)
    {
    }


    /**
     * Called by LicenceFtpController.saveFtpSettings with the object it has just filled in.
     */
    public void applyFtpSettings(FtpSettings ftpSettings)
    {
        licenceDialog.setFtpSettings(ftpSettings);
    }


    @Override
    public void setFileValidator(LicenceFileValidator licenceFileValidator)
    {
        licenceDialog.setLicenceFileValidator(licenceFileValidator);
    }
}
