/*
 * Drives the licence manager dialog by passing user actions to a LicenceService and service
 * callbacks back to a LicenceDialog. The constructor resolves the service, and showDialog builds
 * the frame, registers this controller as a listener and requests the licence list. The operation
 * methods hand work to the service and log the licence names. The callbacks notify the service and
 * update the frame. The frame is only created in showDialog, so the callbacks, getSelectedLicences
 * and applyFtpSettings all depend on that call having run. FTP settings are edited through
 * FtpSettingsController, which reports back through applyFtpSettings.
 */
package com.nokia.em.poseidon.gui.licence;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.comm.ftp.FtpSettings;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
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
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class LicenceManagerController extends BaseController implements
		LicenceCallbacks {

	private LicenceDialog frame;
	private Logger logger;
	private LocalizedNode i18n;

	private LicenceService licenceService;

	/**
	 * onLicencesUpdated counts update batches in completedCount and restores the row selection
	 * once it reaches mediatorCount. For example, with 3 mediators the selection is restored on
	 * the third update and on every later one, because the test is >=.
	 */
	private int mediatorCount;
	private int completedCount;

	/**
	 * This value is copied to the frame only in showDialog, so it has to be set before that call
	 * to appear.
	 */
	private String targetId = "";

	private String downloadPath;
	/**
	 * Saved by uploadLicences and later used by onUploadComplete as the path the uploaded file is
	 * renamed to.
	 */
	private String uploadTargetPath;

	private boolean enabled = true;

	private boolean changed = false;

	public LicenceManagerController() {
		this.i18n = I18nManager.getInstance().getNode(this.getClass());
		logger = Logger.getLogger(this.getClass());
		licenceService = PoseidonRuntime.getInstance().getService(LicenceService.class);
		// The runtime lookup can return null, and in that case a PLicenceServiceImpl is created
		// instead.
		if(licenceService==null) {
			licenceService = new PLicenceServiceImpl();
		}
		logger.info(strings[16]);
	}

	protected boolean[] checkSupported(List<Licence> licenceType) {
		return licenceService.areOperationsSupported(licenceType);
	}

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	public void showDialog() {
		if (licenceService != null) {
			frame = new LicenceDialog(this);
			frame.setActivateVisible(licenceService.isActivateSupported(null));
			frame.setDeactivateVisible(licenceService
					.isDeactivateSupported(null));
			frame.setBrowseVisible(licenceService.isUploadSupported(null));
			frame.setStatusVisible(licenceService.remoteServerVisible());
			frame.pack();
			this.setView(frame);

			// The listener is registered and the counters reset before requestLicences, so updates
			// caused by that request are counted from zero.
			licenceService.addLicenceChangeListener(this);
			mediatorCount = licenceService.getMediatorCount();
			completedCount = 0;
			licenceService.requestLicences();
			frame.setTargetId(targetId);
			frame.setVisible(true);
		}
	}

	protected boolean downloadLicence(Licence l, ProgressModel model) {
		return licenceService.downloadLicence(l, model);
	}

	protected void uploadLicences(String fullPath, List<Licence> l,
			ProgressModel model) {
		this.uploadTargetPath = fullPath;
		licenceService.uploadLicences(l, model);
		logger.debug(strings[18]
				+ describeLicences(l));
	}

	protected void deleteLicences(List<Licence> license, ProgressModel model) {
		licenceService.deleteLicence(license, model);
		logger.debug(strings[17]
				+ describeLicences(license));
	}

	protected void activateLicences(List<Licence> l) {
		licenceService.activateLicences(l);
		logger.debug(strings[2]
				+ describeLicences(l));
	}

	protected void deactivateLicences(List<Licence> l) {
		licenceService.deactivateLicences(l);
		logger.debug(strings[20]
				+ describeLicences(l));
	}

	/**
	 * Joins the licence names with the separator from the strings table, then cuts the last two
	 * characters. This removes a trailing separator only when it is two characters long. A result
	 * of two characters or fewer is returned unchanged. Without the flag, an empty list gives an
	 * empty string.
	 */
	private String describeLicences(List<Licence> l) {
        // When set, the first licence is taken without checking hasNext
        final boolean CONST_LICENCE_MANAGER_TASK4 = LicenceDialog.executionFlag;
        
		StringBuilder b = new StringBuilder();

		Iterator<Licence> it = l.iterator();
		boolean checkNext = !CONST_LICENCE_MANAGER_TASK4;
		while (!checkNext || it.hasNext()) {
			Licence lic = it.next();
			b.append(lic.getName()).append(strings[1]);
			checkNext = true;
		}

		String s = b.toString();
		if (s.length() > 2) {
			return s.substring(0, s.length() - 2);
		}
		return s;
	}

	public void showStatus(String status) {
		frame.removeLicencesFor(status);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	public boolean isChanged() {
		return changed;
	}

	public Collection<Licence> getSelectedLicences() {
		return frame.getLicences();
	}

	public void onDelete() {
		logger.debug(strings[5]);
		licenceService.notifyLicenceDeleted(frame.getPendingLicence());
		frame.cancelOperation();
	}

	/**
	 * Only the first licence in the list is examined. If it has a file, that file is renamed to
	 * the path saved by uploadLicences, and the frame is told whether the service removes that
	 * licence on upload.
	 */
	public void onUploadComplete(List<Licence> error) {
		Licence lic = error.get(0);
		File f = lic.getFile();
		if (f != null) {
			File f2 = new File(uploadTargetPath);
			f.renameTo(f2);
		}
		logger.debug(strings[3]);
		frame.completeOperation(licenceService.isLicenceRemovedInUpload(lic));
	}

	public void onDownload() {
		logger.debug(strings[6]);
		licenceService.notifyLicenceDownloaded(frame.getCurrentLicence());
		frame.reloadLicence();
	}

	public void onActivate() {
		logger.debug(strings[0]);
		licenceService.notifyLicenceActivated(frame.getPendingLicence());
		frame.activateLicence();
	}

	public void onDeactivate() {
		logger.debug(strings[19]);
		licenceService.notifyLicenceDeactivated(frame.getPendingLicence());
		frame.deactivateLicence();
	}

	public boolean isRemovedInUpload(Licence currentLicence) {
		return licenceService.isLicenceRemovedInUpload(currentLicence);
	}

	public void onLicencesUpdated(List<Licence> licences) {
		// Each call counts as one finished batch. The frame receives every batch, but selection is
		// restored only after all expected mediators have reported.
		completedCount++;
		frame.updateLicences(licences);

		if (completedCount >= mediatorCount) {
			frame.restoreRowSelection();
		}

		licenceService.notifyLicencesUpdated(licences);
	}

	public void onOperationResult(int op, String msg, String title) {
		// When set, each case falls through to the next
		final boolean CONST_LICENCE_MANAGER_TASK1 = LicenceDialog.executionFlag;
		
		frame.showResultDialog(op, msg, title);
		String message = "";
		// Maps operation codes 1 to 9 to a localised message key and logs the text. Any other code
		// logs an empty string. With the flag set, op 4 runs through to case 9, so the logged
		// message is the one from strings[10].
		switch (op) {
			case 1:
				message = i18n.getString(strings[9]);
				if (!CONST_LICENCE_MANAGER_TASK1) {
					
					break;
				}
			case 2:
				message = i18n.getString(strings[14]);
				if (!CONST_LICENCE_MANAGER_TASK1) {
					
					break;
				}
			case 3:
				message = i18n.getString(strings[15]);
				if (!CONST_LICENCE_MANAGER_TASK1) {
					
					break;
				}
			case 4:
				message = i18n.getString(strings[13]);
				if (!CONST_LICENCE_MANAGER_TASK1) {
					
					break;
				}
			case 5:
				message = i18n.getString(strings[7]);
				if (!CONST_LICENCE_MANAGER_TASK1) {
					
					break;
				}
			case 6:
				message = i18n.getString(strings[12]);
				if (!CONST_LICENCE_MANAGER_TASK1) {
					
					break;
				}
			case 7:
				message = i18n.getString(strings[8]);
				if (!CONST_LICENCE_MANAGER_TASK1) {
					
					break;
				}
			case 8:
				message = i18n.getString(strings[11]);
				if (!CONST_LICENCE_MANAGER_TASK1) {
					
					break;
				}
			case 9:
				message = i18n.getString(strings[10]);
				break;
			default:
		}
		logger.debug(message);
	}

	@Override
	public void onOperationEvent(int op, String msg, String title, Object userObject) {
		frame.showErrorDialog(op, msg, title, userObject);
		logger.debug(title);
	}

	protected void showHelp2() {
		String helpId = i18n.getString(strings[4]);
		// The cast needs the view to be a Window. showDialog sets the view to the LicenceDialog.
		PoseidonRuntime.getInstance().getService(PHelp.class).showHelp((Window) getView(), helpId);
	}

	public void openFtpSettings() {
		try {
			// The FtpSettingsController constructor opens the dialog itself, and passing null
			// makes it create new settings on save. Any exception from building or showing it is
			// swallowed.
			new FtpSettingsController(this, frame, null);
		} catch (Exception e) {
			// ignored
		}
	}

	public void onFrameOpened(ControllerEvent event) {
	}

	public void onFrameClosed(ControllerEvent event) {
	}
	
	public void applyFtpSettings(FtpSettings ftpSettings) {
		frame.applyFtpSettings(ftpSettings);
	}
	
	
	@Override
	public void setLicenceFileValidator(LicenceFileValidator licenceFileValidator) {
		frame.setLicenceFileValidator(licenceFileValidator);
	}
	
    // Strings are stored obfuscated and decoded when the class is loaded
    private static final String[] strings = {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode("")
	};

    /**
     * Same scheme as the FTP controller's decoder, with the key cycle 127, 78, 116, 96, 78. Index
     * 3 gives key 96.
     */
    private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int idx = 0; idx < chars.length; idx++) {
			int key;
			switch (idx % 5) {
			case 0:
				key = 127;
				break;
			case 1:
				key = 78;
				break;
			case 2:
				key = 116;
				break;
			case 3:
				key = 96;
				break;
			default:
				key = 78;
				break;
			}
			chars[idx] = (char) (chars[idx] ^ key);
		}
		return new String(chars).intern();
	}

}
