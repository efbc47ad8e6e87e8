/*
 * Drives the licence management dialog. It opens a LicenceDialog2, forwards the user's download,
 * upload, delete, activate and deactivate requests to a LicenceService, and relays the service's
 * completion and status callbacks back to the dialog. The service comes from PoseidonRuntime, with
 * PLicenceServiceImpl as the fallback. showLicenceView must run first, because it creates the
 * dialog field the callbacks use. It also registers this controller with the service and starts a
 * licence request whose answers arrive through onLicencesUpdated. The FTP settings dialog and help
 * are opened from here too.
 */
package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.ftp.FtpSettings;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.mvc.BaseController;
import com.nokia.em.poseidon.frameworks.mvc.ControllerEvent;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.licence.Licence;
import com.nokia.em.poseidon.services.licence.LicenceService;
import com.nokia.em.poseidon.services.licence.PLicenceServiceImpl;
import com.nokia.widgets.progress.models.ProgressModel;

import java.awt.Window;
import java.io.File;
import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class LicenceController extends BaseController implements LicenceViewListener {
    private static final String[] strings;

    // String table, stored masked with a rotating five-value XOR mask
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int mask;
                switch (position % 5) {
                    case 0:
                        mask = 97;
                        break;
                    case 1:
                        mask = 40;
                        break;
                    case 2:
                        mask = 42;
                        break;
                    case 3:
                        mask = 108;
                        break;
                    default:
                        mask = 43;
                        break;
                }
                chars[position] = (char) (chars[position] ^ mask);
            }
            strings[index] = new String(chars).intern();
        }
    }

    private String targetId = "";
    private String targetName;
    /**
     * Created only by showLicenceView and null until then, so methods that call into it throw
     * NullPointerException if invoked earlier.
     */
    private LicenceDialog2 d;
    private ResourceNode resources;
    private Logger logger;
    private LicenceService licenceService;
    private boolean enabled = true;
    private boolean busy = false;
    /**
     * Together with completedCount, decides when a licence refresh is finished; see
     * onLicencesUpdated.
     */
    private int mediatorCount;
    private int completedCount;
    /**
     * Set by uploadLicences and read by onLicencesUploaded as the new name for the uploaded
     * licence file.
     */
    private String uploadTarget;

    public LicenceController() {
        resources = TranslatorFactory.getInstance().getResourceNode(getClass());
        logger = Logger.getLogger(getClass());
        licenceService = PoseidonRuntime.getInstance().getService(
                LicenceService.class);
        // With this fallback, licenceService is non-null after construction whatever the runtime
        // provides.
        if (licenceService == null) {
            licenceService = new PLicenceServiceImpl();
        }
        logger.info(strings[1]);
    }

    protected boolean[] areOperationsSupported(List<Licence> licences) {
        return licenceService.areOperationsSupported(licences);
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    @Override
    public void setLicenceFileValidator(LicenceFileValidator validator) {
        d.setLicenceFileValidator(validator);
    }

    /**
     * The activate, deactivate, import and refresh controls are shown according to the service's
     * capabilities, queried with a null argument. Registering as listener and resetting
     * completedCount come before requestLicences so that every onLicencesUpdated answer is
     * received and counted. The dialog is made visible last, after the request has started.
     */
    public void showLicenceView() {
        if (licenceService != null) {
            d = new LicenceDialog2(this);
            d.setActivateVisible(licenceService.isActivateSupported(null));
            d.setDeactivateVisible(licenceService.isDeactivateSupported(null));
            d.setImportVisible(licenceService.isUploadSupported(null));
            d.setRefreshVisible(licenceService.remoteServerVisible());
            d.pack();
            setView(d);
            licenceService.addLicenceChangeListener(this);
            mediatorCount = licenceService.getMediatorCount();
            completedCount = 0;
            licenceService.requestLicences();
            d.setTargetId(targetId);
            d.setVisible(true);
        }
    }

    // licence service callings

    protected boolean downloadLicence(Licence lc, ProgressModel p) {
        return licenceService.downloadLicence(lc, p);
    }

    /**
     * The destination is only remembered here. The file is renamed later, when the service reports
     * completion through onLicencesUploaded.
     */
    protected void uploadLicences(String targetFile, List<Licence> licences, ProgressModel p) {
        uploadTarget = targetFile;
        licenceService.uploadLicences(licences, p);
        logger.debug(strings[5] + describeLicences(licences));
    }

    protected void deleteLicences(List<Licence> licences, ProgressModel p) {
        licenceService.deleteLicence(licences, p);
        logger.debug(strings[7] + describeLicences(licences));
    }

    protected void activateLicences(List<Licence> licences) {
        licenceService.activateLicences(licences);
        logger.debug(strings[0] + describeLicences(licences));
    }

    protected void deactivateLicences(List<Licence> licences) {
        licenceService.deactivateLicences(licences);
        logger.debug(strings[6] + describeLicences(licences));
    }

    /**
     * Joins the licence names, each followed by the strings[11] separator. When the text is longer
     * than two characters, the last two are cut off. For example, a 9-character result becomes its
     * first 7 characters, and an empty list gives an empty string. While
     * LicenceDialog2.constructedCount is non-zero, only the first name is added.
     */
    private String describeLicences(List<Licence> licences) {
        int constructedCount = LicenceDialog2.constructedCount;
        StringBuilder sb = new StringBuilder();
        for (Licence licence : licences) {
            sb.append(licence.getName() + strings[11]);
            if (constructedCount != 0) {
                break;
            }
        }
        String sbString = sb.toString();
        if (sbString.length() > 2) {
            return sbString.substring(0, sbString.length() - 2);
        } else {
            return sbString;
        }
    }

    /**
     * Displays nothing itself; the message is handed to the dialog's removeLicencesFor.
     */
    @Override
    public void showMessage(String message) {
        d.removeLicencesFor(message);
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setBusy(boolean value) {
        busy = value;
    }

    public boolean isBusy() {
        return busy;
    }

    @Override
    public Collection<Licence> getSelectedLicences() {
        return d.getLicences();
    }

    /**
     * The service is told about the dialog's pending licence before the dialog state is reset. The
     * activated and deactivated callbacks follow the same order.
     */
    @Override
    public void onLicencesDeleted() {
        logger.debug(strings[4]);
        licenceService.notifyLicenceDeleted(d.getPendingLicence());
        d.resetState();
    }

    @Override
    public void onLicencesUploaded(List<Licence> licences) {
        // Requires at least one licence in the list. Only the first licence's file is renamed, to
        // the path from the last uploadLicences call, and only when it has a file.
        Licence lic = licences.get(0);
        File file = lic.getFile();
        if (file != null) {
            file.renameTo(new File(uploadTarget));
        }
        logger.debug(strings[2]);
        d.finishOperation(licenceService.isLicenceRemovedInUpload(lic));
    }

    @Override
    public void onLicencesDownloaded() {
        logger.debug(strings[3]);
        // The service is told about the dialog's loaded licence before the dialog adds it to its
        // list.
        licenceService.notifyLicenceDownloaded(d.getLoadedLicence());
        d.addLoadedLicence();
    }

    @Override
    public void onLicencesActivated() {
        logger.debug(strings[8]);
        licenceService.notifyLicenceActivated(d.getPendingLicence());
        d.activateSelected();
    }

    @Override
    public void onLicencesDeactivated() {
        logger.debug(strings[9]);
        licenceService.notifyLicenceDeactivated(d.getPendingLicence());
        d.deactivateSelected();
    }

    public boolean isLicenceRemovedInUpload(Licence l) {
        return licenceService.isLicenceRemovedInUpload(l);
    }

    /**
     * Each call is one answer to requestLicences. With mediatorCount 3, the first two calls only
     * replace the dialog's list and the third also restores the selection. Because the test is >=,
     * a mediatorCount of 0 restores the selection on the first call, and any calls past the count
     * restore it again.
     */
    @Override
    public void onLicencesUpdated(List<Licence> licences) {
        completedCount++;
        d.setLicences(licences);
        if (completedCount >= mediatorCount) {
            d.restoreSelection();
        }
        licenceService.notifyLicencesUpdated(licences);
    }

    /**
     * The dialog shows the error first; the rest only picks a translated text for the debug log.
     * With constructedCount zero, each status from 1 to 9 reads its own resource key; for example,
     * status 4 reads strings[17]. Other statuses log an empty message. With a non-zero count, the
     * chain runs on to case 9, so statuses 1 to 9 all end with the strings[15] resource.
     */
    @Override
    public void onStatusChanged(int status, String text, String operation) {
        int constructedCount = LicenceDialog2.constructedCount;
        d.showErrorMessage(status, text, operation);
        String message = "";
        Object[] arg = new Object[2];
        arg[0] = operation;
        arg[1] = text;
        // while constructedCount is non-zero each case falls through to the next
        switch (status) {
            case 1 :
                message = resources.getString(strings[16]);
                if (constructedCount == 0) {
                    break;
                }
            case 2 :
                message = resources.getString(strings[13]);
                if (constructedCount == 0) {
                    break;
                }
            case 3 :
                message = resources.getString(strings[14]);
                if (constructedCount == 0) {
                    break;
                }
            case 4 :
                message = resources.getString(strings[17]);
                if (constructedCount == 0) {
                    break;
                }
            case 5 :
                message = resources.getString(strings[19]);
                if (constructedCount == 0) {
                    break;
                }
            case 6 :
                message = resources.getString(strings[20]);
                if (constructedCount == 0) {
                    break;
                }
            case 7 :
                message = resources.getString(strings[12]);
                if (constructedCount == 0) {
                    break;
                }
            case 8 :
                message = resources.getString(strings[18]);
                if (constructedCount == 0) {
                    break;
                }
            case 9 :
                message = resources.getString(strings[15]);
                break;
            default :
        }
        logger.debug(message);
    }

    @Override
    public void onStatusChangedWithData(int status, String text, String operation, Object data) {
        d.showResultMessage(status, text, operation, data);
        logger.debug(operation);
    }

    /**
     * Needs the view set by showLicenceView to be a Window and a PHelp service registered in
     * PoseidonRuntime. FtpSettingsController.requestHelp also leads here.
     */
    protected void showHelp2() {
        final String helpId = resources.getString(strings[10]);
        final PHelp helpService = PoseidonRuntime.getInstance().getService(PHelp.class);
        helpService.showHelp((Window) getView(), helpId);
    }

    /**
     * The new controller opens its dialog from its own constructor, so no reference is kept. It
     * receives null settings, so its first save builds a fresh FtpSettings. Any exception raised
     * while building or showing it is caught and dropped.
     */
    public void openFtpSettings() {
        try {
            new FtpSettingsController(this, d, null);
        } catch (Exception ex) {
        }
    }

    public void onViewActivated(ControllerEvent event) {
    }

    public void onViewDeactivated(ControllerEvent event) {
    }

    /**
     * Called by FtpSettingsController.saveSettings. Host, username and password in s are null when
     * external FTP is off.
     */
    public void applyFtpSettings(FtpSettings s) {
        d.setFtpSettings(s);
    }

}
