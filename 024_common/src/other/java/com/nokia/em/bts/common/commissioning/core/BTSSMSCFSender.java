/*
 * Sends configuration (SCF) files to a base station during commissioning and follows the
 * activation that comes after. sendSCF prepares the progress, builds RAML bundles from the
 * commission items and collects them into SCF files. If the configuration-change buffer is still
 * busy, the items are parked until configurationChangeNotificationBufferEmpty retries them. Files
 * are exported one at a time, with each fileTransferSucceeded starting the next, and an activation
 * is scheduled after the last one. For activation codes that the progress marks as retryable,
 * connection watchers and an 8-minute timeout on a single scheduler thread are armed; the send
 * finishes on connection resume or on timeout.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.core.ComponentBinder;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.core.SessionManager;
import com.nokia.em.bts.common.dialog.Dialogs;
import com.nokia.em.bts.common.factory.FactoryMode;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.quicklychange.QuickChangePresenter;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFConstants;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.scf.ScfDeliveryListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileActivationListener;
import com.nokia.em.bts.coreasset.scenario.fileoperation.FileTransferListener;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.progress.step.ProgressStep;
import com.nokia.em.poseidon.frameworks.raml.RamlEntry;
import com.nokia.em.poseidon.frameworks.raml.RamlParser;
import com.nokia.em.poseidon.frameworks.wizard.AbstractWizard;
import com.nokia.em.poseidon.util.NotificationManager;
import com.nokia.em.sitemgr.frameworks.raml.RamlBundle;
import com.nokia.em.sitemgr.gui.commission.pages.CommissionPage;
import com.nokia.em.sitemgr.services.commission.CommissionInfo;
import com.nokia.em.sitemgr.services.commission.CommissionItem;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.CommissionSessionImpl;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.em.sitemgr.services.commission.ScfSender;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class BTSSMSCFSender extends AbstractWizard implements ScfSender,
		FileActivationListener, FileTransferListener, ScfDeliveryListener,
		ConfigurationChangeListener {

	/**
	 * prepare reads a NotificationManager flag into this field and, if it was set, writes false to
	 * a flag; finalise writes true to a flag only while this is set.
	 */
	protected boolean notifyPending = false;
	protected final Logger logger = Logger.getLogger(getClass());

	/**
	 * Seconds before SendTimeoutTask fires after scheduleTimeout: 8 * 60 = 480 s.
	 */
	public static final long TIMEOUT_SECONDS = 8 * 60;
	/**
	 * Activation timeout used by startTransfer when the current RAML has file entries: 40 * 60 *
	 * 1000 = 2,400,000 ms, that is 40 minutes.
	 */
	public final static int TRANSFER_TIMEOUT_MS = 40 * 60 * 1000;

	/**
	 * One thread runs SendTimeoutTask; handleTimeout itself moves the work onto the Swing event
	 * thread.
	 */
	private ScheduledExecutorService scheduler = Executors
			.newSingleThreadScheduledExecutor();

	/**
	 * Handle of the pending timeout; scheduleTimeout cancels any previous one first, so at most
	 * one is armed, and cancelTimeout nulls it.
	 */
	private ScheduledFuture<?> timeoutFuture;

	/**
	 * Passive watcher registered in onConnectionInterrupted; handleTimeout and finishNotify
	 * release whatever is stored here.
	 */
	private ConnectionListener connectionWatcher;

	/**
	 * Set by handleSendError from the progress's retry decision; while true,
	 * onConnectionInterrupted arms a passive watcher and the commission page refresh after
	 * activation is skipped.
	 */
	protected boolean retryPending;

	protected SendProgress progress;

	/**
	 * Queue of SCF files still to export; sendNextFile takes from the front, and
	 * fileTransferSucceeded schedules activation once it is empty.
	 */
	protected List<File> scfFiles;

	/**
	 * Highest activation code seen; it is only ever raised in this class and not reset by prepare,
	 * so it carries across sends of the same instance.
	 */
	private int maxErrorCode;

	/**
	 * RAML of the last wizard item read by collectAndSend; hasFileEntries uses it to pick the
	 * activation timeout.
	 */
	protected RamlBundle currentRaml;

	protected final MessageBundle messages = MessageBundleFactory
			.getInstance().getBundle(getClass());

	/**
	 * True from sendNextFile until a transfer failure, an activation failure, or an activation
	 * success with a code other than 90 or 91 clears it.
	 */
	private boolean transferOngoing = false;

	/**
	 * Monitor that a SendThread waits on for up to 30 s before resending; its notifyAll wakes any
	 * other SendThread waiting there.
	 */
	final Object lock = new Object(); // guard when sending SCFs

	/**
	 * Transfer failures with code 27 since prepare; retryTransfer gives up after the fourth.
	 */
	protected int failureCount = 0;

	/**
	 * Bundles gathered by collectAndSend, which clears the list first; startSending turns them
	 * into SCF files.
	 */
	protected List<RamlBundle> ramls;

	/**
	 * Items parked while the configuration-change buffer is busy, with pendingForce as their
	 * forced flag; null when nothing is waiting.
	 */
	private List<CommissionItem> pendingItems;

	private boolean pendingForce = true;

	// encoded message texts, decoded at class load
	private static final String[] TEXTS;

	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			decoded[i] = decode(encoded[i]);
		}
		TEXTS = decoded;
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
			case 0:
				key = 72;
				break;
			case 1:
				key = 65;
				break;
			case 2:
				key = 4;
				break;
			case 3:
				key = 18;
				break;
			default:
				key = 96;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Only a CommissioningWizardBase with a RAML service counts; an empty list gives false.
	 */
	private boolean hasRamlService(List<CommissionItem> items) {

		for (CommissionItem item : items) {
			if (item instanceof CommissioningWizardBase
					&& ((CommissioningWizardBase) item).getRamlService() != null) {
				return true;
			}
		}

		return false;
	}

	/**
	 * prepare must run first: it creates the ramls list that collectAndSend clears and the
	 * progress that every later callback uses.
	 */
	public void sendSCF(List<CommissionItem> items, ProgressStep delegate) {
		prepare(items, delegate);
		CommissionSessionImpl commissionSession = null;

		// With a RAML-service wizard item the quick-change session is used, otherwise getSession;
		// that session's flagged state becomes the forced argument of collectAndSend.
		if (hasRamlService(items))
			commissionSession = (CommissionSessionImpl) QuickChangePresenter
					.getCommissioningSession();
		else {
			commissionSession = (CommissionSessionImpl) getSession();
		}

		int status = commissionSession.getStatus();
		boolean isFlagged = commissionSession.isFlagged();

		logger.debug(TEXTS[12] + status + TEXTS[13]
				+ isFlagged);
		boolean rv = collectAndSend(items, isFlagged);

		// Parked items are cleared only when sending actually started; on false they may still be
		// parked for a later retry.
		if (rv) {
			// we are good, reset these values
			pendingItems = null;
			pendingForce = true;
			logger.info(TEXTS[11]);
		}
	}

	/**
	 * Busy means the configuration-change receiver reports its notification buffer processing as
	 * incomplete.
	 */
	protected boolean isCCNBufferBusy() {
		return !((ConfigurationChangeReceiver) PoseidonRuntime.getInstance()
				.getService(ConfigurationChangeReceiver.class))
				.isCCNBufferProcessingComplete();
	}

	/**
	 * Returns true only when sending started. Forced sends, or cabinet type 37, take each wizard
	 * item's save RAML, otherwise its preview. Wizard RAMLs with no file-set items, references or
	 * links are skipped, while other items always add their bundle (forced) or fallback. Any
	 * exception aborts the whole batch: the error is shown, temp SCF files are cleared and false
	 * is returned.
	 */
	protected boolean collectAndSend(List<CommissionItem> items, boolean forced) {

		ramls.clear();
		for (CommissionItem item : items) {

			try {
				logger.debug(TEXTS[2]);
				if (item instanceof CommissioningWizardBase) {

					((CommissioningWizardBase) item).suspendSaveListener();

					CommissioningWizardBase wz = (CommissioningWizardBase) item;
					if (forced || isCabinetType37())
						this.currentRaml = wz.getRamlForSave();
					else
						this.currentRaml = wz.getRamlPreview();

					if (!isEmpty(currentRaml.getEntry()))
						ramls.add(currentRaml);

					// Wizard items end here, so the branch below handles only other items.
					continue;
				}

				if (forced)
					ramls.add(item.getRamlBundle());
				else
					ramls.add(item.getFallbackRaml());

			} catch (Exception e) {
				logger.error(TEXTS[4], e);
				progress.showError(null);
				// Cleanup temp scf files from failed commission
				SCFCollector collector2 = (SCFCollector) PoseidonRuntime
						.getInstance().getService(SCFCollector.class);
				((CommonSCFCollector) collector2).clearTempFiles();
				return false;
			}
		}

		SCFCollector collector = (SCFCollector) PoseidonRuntime.getInstance()
				.getService(SCFCollector.class);

		// Collected here for the logged count; startSending collects again from the same ramls
		// before sending.
		scfFiles = collector.collectSCF(ramls);
		logger.debug(scfFiles.size() + TEXTS[0]);

		logger.debug(TEXTS[1]);

		// Only unforced sends wait for the buffer; forced ones go ahead even when it is busy.
		// Waiting parks the items and flag, registers for the buffer-empty event and returns
		// false.
		if (!forced && isCCNBufferBusy()) {

			pendingItems = items;
			pendingForce = forced;

			ConfigurationChangeReceiver ccr = (ConfigurationChangeReceiver) PoseidonRuntime
					.getInstance().getService(
							ConfigurationChangeReceiver.class);

			/**
			 * avoid registering this listener twice
			 */
			ccr.removeConfigurationChangeBufferListener(this);
			ccr.addConfigurationChangeBufferListener(this);

			logger.debug(TEXTS[3]);

			return false;
		}

		startSending();

		return true;
	}

	/**
	 * Empty means no file-set items, no references and no links.
	 */
	public boolean isEmpty(RamlEntry ramlEntry) {
		boolean bRet = false;

		if (ramlEntry.getFileSet().getItems().size() == 0 && ramlEntry.getReferences().size() == 0 && ramlEntry.getLinks().size() == 0)
			bRet = true;
		return bRet;
	}

	/**
	 * Resets per-send state: a fresh ramls list, failureCount 0 and retryPending false.
	 */
	protected void prepare(List<CommissionItem> items, ProgressStep delegate) {
		ramls = new ArrayList<>();
		failureCount = 0;
		retryPending = false;

		notifyPending = NotificationManager.getInstance().getBoolean(
				TEXTS[32], false);

		if (notifyPending) {
			NotificationManager.getInstance().setBoolean(
					TEXTS[33], false);
		}

		// The progress is created and started before any item is read, so collection errors can be
		// shown on it.
		progress = createProgress(delegate);
		progress.start();
	}

	/**
	 * Overridable so subclasses can supply their own progress.
	 */
	protected SendProgress createProgress(ProgressStep delegate) {
		return new SendProgress(delegate);
	}

	/**
	 * Called by the active watcher when the connection drops after activation. That watcher is
	 * released; if a retry is pending, the timeout is re-armed and a passive watcher waits for the
	 * connection to resume. Returns true when the current session is not busy.
	 */
	private boolean onConnectionInterrupted(ConnectionListener watcher) {
		logger.debug(TEXTS[37]);

		ComponentBinder.release(watcher);

		if (retryPending) {
			scheduleTimeout();
			connectionWatcher = new ConnectionWatcher(false);
			ComponentBinder.register(connectionWatcher);
		}

		return isSessionBusy() ? false : true;
	}

	private boolean isSessionBusy() {
		CommissionSession currentSession = getSession();
		return currentSession.isBusy();
	}

	/**
	 * Connection back: the timeout is cancelled, the passive watcher released, the progress closed
	 * with false and the notification flag set through finalise.
	 */
	private void onConnectionResumed(ConnectionListener watcher) {

		cancelTimeout();

		logger.debug(TEXTS[15]);
		ComponentBinder.release(watcher);
		progress.close(false);

		finalise();
	}

	/**
	 * When the progress says the code should be retried, the event is recorded with the site id,
	 * an active watcher waits for the connection to drop and the timeout is armed. Otherwise
	 * retryPending is cleared, so this call decides its final value.
	 */
	private void handleSendError(int code) {
		if (progress.shouldRetry(code)) {
			BTSHwModelService service = (BTSHwModelService) PoseidonRuntime
					.getInstance().getService(BTSHwModelService.class);
			FactoryMode.record(TEXTS[34], service
					.getSiteModel(SiteModel.class).getSiteId());

			ComponentBinder.register(new ConnectionWatcher(true));
			scheduleTimeout();

			retryPending = true;
			return;
		}

		retryPending = false;
	}

	/**
	 * Cancels first, so re-arming replaces the old timeout rather than adding a second one.
	 */
	private void scheduleTimeout() {
		cancelTimeout();

		timeoutFuture = scheduler.schedule(new SendTimeoutTask(this),
				TIMEOUT_SECONDS, TimeUnit.SECONDS);
		logger.debug(TEXTS[14]);
	}

	/**
	 * Reached from the scheduler thread via SendTimeoutTask; that call re-posts itself to the
	 * event thread through SendOnEdtTask and returns. The call on the event thread records the
	 * event, marks the progress timed out, releases the stored watcher and clears the timeout.
	 */
	final void handleTimeout() {
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new SendOnEdtTask(this));
			return;
		}

		logger.debug(TEXTS[18]);

		BTSHwModelService service = (BTSHwModelService) PoseidonRuntime
				.getInstance().getService(BTSHwModelService.class);
		FactoryMode.record(TEXTS[17], service
				.getSiteModel(SiteModel.class).getSiteId());

		progress.timeout();
		ComponentBinder.release(connectionWatcher);

		cancelTimeout();
	}

	private void cancelTimeout() {
		if (null != timeoutFuture) {
			// cancel(true) may interrupt the task if it is already running.
			timeoutFuture.cancel(true);
			logger.debug(TEXTS[31]);

		}

		timeoutFuture = null;
	}

	public void finalise() {
		if (notifyPending) {
			NotificationManager.getInstance().setBoolean(
					TEXTS[28], true);
		}
	}

	/**
	 * Same as finishNotify: it only releases the stored connection watcher.
	 */
	public void cancelNotify() {
		finishNotify();
	}

	public void finishNotify() {
		ComponentBinder.release(connectionWatcher);
	}

	/**
	 * If the receiver is still delivering an SCF, this object waits as a delivery listener and the
	 * delivery callbacks send the first file once the receiver is idle; otherwise the first file
	 * goes out now. ramls must yield at least one file, since sendNextFile takes element 0.
	 */
	public void startSending() {

		SCFCollector collector = (SCFCollector) PoseidonRuntime.getInstance()
				.getService(SCFCollector.class);
		scfFiles = collector.collectSCF(ramls);
		logger.debug(scfFiles.size() + TEXTS[9]);
		logger.debug(TEXTS[8]);
		if (getScfReceiver().isSCFTransfeOngoging()) {
			logger.debug(TEXTS[7]);
			getScfReceiver().addSCFDeliveryListener(this);
		} else {
			sendNextFile();
		}
	}

	/**
	 * Marks the transfer as ongoing and stops listening for deliveries before exporting, so later
	 * delivery callbacks do not start another file. This object is passed as the listener context
	 * of the export.
	 */
	private void sendNextFile() {
		logger.debug(TEXTS[27]);
		transferOngoing = true;
		getScfReceiver().removeSCFDeliveryListener(this);
		File file = scfFiles.remove(0);
		ScfExporter.getInstance().exportFile(CoreContext.forListener(this),
				file);
	}

	/**
	 * The callback is ignored unless progress.reportFailure for the current key returns true.
	 */
	public void fileActivationFailed(int file, int code, String message) {

		if (!progress.reportFailure(progress.getCurrentKey())) {
			return;
		}

		handleActivationFailure(file, code, message);

		transferOngoing = false;// SCF sending is done if
		// activation fail
	}

	protected void handleActivationFailure(int file, int code, String message) {
		logger.debug(TEXTS[19] + file);

		// 117 shows the file-not-found dialog and then falls through to the plain failure report
		// of 27, 37 and 66; 88 shows a warning and then also falls into the default failure
		// report.
		switch (file) {
		case 117:
			Dialogs.processFileNotFoundException();
		case 27:
		case 37:
		case 66:
			progress.reportFailure(message);
			break;
		case 28:
			progress.showNotice(message);
			break;
		case 68:
			progress.showCancelled();
			break;
		case 88:
			progress.showWarning(message);
		default:
			progress.reportFailure(message);
			break;
		}

		// The highest code so far decides the outcome. For example, codes 90 then 12 leave
		// maxErrorCode at 90, so the second failure still takes the retry path. Any maximum other
		// than 90 or 91 ends with finalise.
		maxErrorCode = code > maxErrorCode ? code : maxErrorCode;
		if ((91 == maxErrorCode)
				|| (90 == maxErrorCode)) {
			retryPending = true;
			handleSendError(code);
		} else {
			finalise();
		}
	}

	public void fileActivationSucceeded(int code, String message) {
		// Same gate as in fileActivationFailed: the result is ignored unless reportFailure for the
		// current key returns true.
		if (!progress.reportFailure(progress.getCurrentKey())) {
			return;
		}

		handleSuccess(code, message);

		// With 90 or 91 the transfer stays marked as ongoing while a retry may follow.
		if (code != 91
				&& code != 90) {
			transferOngoing = false;// reset transferOngoing flag if SCF sending
			// is finished
		}

		// Only when no retry is pending and the session shows a CommissionPage is the
		// commissioning controller sent a property change so the page refreshes.
		if (!retryPending
				&& (null != getSession())
				&& (getSession().getCurrentPage() instanceof CommissionPage)) {
			// refresh commission Page after scf sending
			((BTSSMCommissioningHandler) PoseidonRuntime.getInstance()
					.getService(BTSSMCommissioningHandler.class))
					.getSiteMgrCommissionController().propertyChange(
							new PropertyChangeEvent(this,
									TEXTS[16],
									new Object(), new Object()));
		}

		refreshSession();
	}

	/**
	 * refresh the commission session
	 */
	private void refreshSession() {
		CommissionSession commissionSession = getSession();
		// Only a CommissionSessionImpl is flagged and refreshed; other session types are left
		// untouched.
		if (commissionSession instanceof CommissionSessionImpl) {

			final CommissionSessionImpl commissionSessionImpl = (CommissionSessionImpl) commissionSession;
			commissionSessionImpl
					.setFlag(true);
			commissionSessionImpl.refresh();
		}
	}

	protected void handleSuccess(int activationTimeoutCode, String message) {
		if (message != null && message.contains(TEXTS[5]))
			progress.showMessage(message);

		// Set true only for handleSendError to overwrite with the progress's retry decision for
		// this code.
		retryPending = true;
		maxErrorCode = activationTimeoutCode > maxErrorCode ? activationTimeoutCode
				: maxErrorCode;
		logger.debug(TEXTS[6]);
		handleSendError(activationTimeoutCode);
	}

	/**
	 * 117 shows the file-not-found dialog and then reports like 37; 27 retries the transfer. Every
	 * case then clears temp SCF files, finalises and clears the ongoing flag, even when a retry
	 * thread was started.
	 */
	public void fileTransferFailed(int file, int code, String message) {

		logger.error(TEXTS[38] + file);
		switch (file) {
		case 117:
			Dialogs.processFileNotFoundException();
		case 37:
			progress.showFailure(message);
			break;

		case 28:
			progress.showSkipped(message);
			break;

		case 27:
			retryTransfer(message);
			break;
		case 88:
			progress.showWarning(message);
			break;
		case 68:
			progress.showStopped(message);
			break;
		case 89:
			progress.reportFailure(message);
			break;
		default:
			progress.showFailure(message);
			break;
		}

		// Cleanup temp scf files from transferfailed commission
		SCFCollector collector1 = (SCFCollector) PoseidonRuntime.getInstance()
				.getService(CommonSCFCollector.class);
		((CommonSCFCollector) collector1).clearTempFiles();

		finalise();
		transferOngoing = false;// reset transferOngoing flag if SCF sending is
		// failed
	}

	/**
	 * Up to three retries: failureCount values 1, 2 and 3 start a SendThread, and the fourth
	 * failure shows the delivery message instead. The count resets only in prepare.
	 */
	protected void retryTransfer(String message) {
		failureCount++;
		logger.debug(TEXTS[29] + failureCount);
		if (failureCount > 3) {
			progress.showDelivery(message);
		} else {
			startSendThread();
		}
	}

	/**
	 * Each retry runs on its own thread, so the failure callback returns at once.
	 */
	private void startSendThread() {
		SendThread sendThread = new SendThread(this);
		sendThread.start();
	}

	/**
	 * One file is sent per callback. After the last one, activation is scheduled with the
	 * supported SCF type, temp files are cleared and the progress is completed.
	 */
	public void fileTransferSucceeded(String remoteFile, int code, String errorCode) {
		logger.debug(TEXTS[35]);
		if (scfFiles.isEmpty()) {
			logger.debug(TEXTS[36]);

			startTransfer(getSupportedType());
			// Cleanup temp scf files from transfersucc commission
			SCFCollector collector1 = (SCFCollector) PoseidonRuntime
					.getInstance().getService(SCFCollector.class);
			((CommonSCFCollector) collector1).clearTempFiles();
			finishTransfer();
			return;
		}
		sendNextFile();
	}

	protected int getSupportedType() {
		return ((SCFConstants) PoseidonRuntime.getInstance().findService(SCFConstants.class))
				.getSupportedSCFType();
	}

	protected void finishTransfer() {
		progress.complete();
	}

	/**
	 * Timeout is 40 minutes when the current RAML has entries under the TEXTS[22] key, otherwise
	 * the integer read from the message bundle; Integer.parseInt throws if that text is not a
	 * number.
	 */
	private void startTransfer(Integer scfType) {
		long timeout = hasFileEntries() ? TRANSFER_TIMEOUT_MS : Integer
			.parseInt(messages.getString(TEXTS[26]));

		SessionManager.getInstance()
			.schedule((FileActivationListener) CoreContext.forListener(this), scfType.intValue(), 3221225472L, timeout)
			.start();
	}

	/**
	 * Returns true only when the current session status is still 0 after preparation. A session at
	 * 0 where no item gives a non-empty preview or fallback bundle is moved to status 8, which
	 * disables sending. Items whose bundle lookup throws are logged and treated as having no
	 * content.
	 */
	public boolean isSendEnabled(List<CommissionItem> items) {
		boolean isLocalCabinet = false;
		prepareCommission(items);
		for (CommissionItem item : items) {
			try {
				RamlBundle bundle = null;
				if (item instanceof CommissioningWizardBase) {
					bundle = ((CommissioningWizardBase) item).getRamlPreview();
				} else
					bundle = item.getFallbackRaml();
				if (bundle != null && !isEmpty(bundle.getEntry())) {
					isLocalCabinet = true;
					break;
				}
			} catch (Exception e) {
				logger.error(TEXTS[10] + item.getTitle().getText(), e);
			}
		}

		CommissionSessionFactory factory = (CommissionSessionFactory) PoseidonRuntime
			.getInstance().getService(CommissionSessionFactory.class);
		CommissionSession commissionSession = factory.getCurrentSession();
		CommissionSessionImpl session = (CommissionSessionImpl) commissionSession;

		if (session.getStatus() == 0
				&& !isLocalCabinet)
			session.setStatus(8);

		boolean isCommissioningNeeded = (session.getStatus() == 0);

		return isCommissioningNeeded;
	}

	/**
	 * A single wizard item computes its own state; a single other item syncs the session and
	 * checks the BTS id; several items sync once and then let each wizard compute its state.
	 */
	private void prepareCommission(List<CommissionItem> items) {
		if (items.size() == 1) {
			if (items.get(0) instanceof CommissioningWizardBase) {
				((CommissioningWizardBase) items.get(0))
					.computeCommissionState();
			} else {
				syncSessionState();
				checkBtsId();
			}
		} else {
			syncSessionState();
			for (CommissionItem item : items)
				if (item instanceof CommissioningWizardBase)
					((CommissioningWizardBase) item).computeCommissionState();
		}
	}

	/**
	 * An unconfirmed session gets its status set to the info's mode, or to 6 when the mode is 0.
	 * With no CommissionInfo under attribute 1015 the status therefore becomes 6. A confirmed
	 * session is left as it is.
	 */
	private boolean syncSessionState() {
		CommissionSessionFactory factory = (CommissionSessionFactory) PoseidonRuntime
			.getInstance().getService(CommissionSessionFactory.class);
		CommissionSession session = factory.getCurrentSession();

		boolean isConfirmed = false;

		int mode = 0;
		Object obj = session
			.getAttribute(1015);
		if (obj != null && obj instanceof CommissionInfo) {
			CommissionInfo info = (CommissionInfo) obj;
			isConfirmed = info.isConfirmed();
			mode = info.getMode();
		}

		logger.debug(TEXTS[20] + isConfirmed);
		if(!isConfirmed) {
			((CommissionSessionImpl) session).setStatus(mode == 0 ?
						6 : mode); 
			logger.debug(TEXTS[21] + mode);
		}
		return isConfirmed;
	}

	/**
	 * Both ids must be present: if either is null nothing changes; otherwise differing ids flag a
	 * cabinet change and set status 3.
	 */
	private void checkBtsId() {
		String serviceBtsID = getScfReceiver().getBTSIDFromSCF();
		String storedBtsID = getStoredBtsId();
		if (serviceBtsID != null && storedBtsID != null
				&& !serviceBtsID.equals(storedBtsID)) {
			((CommissionSessionImpl) getSession()).setCabinetChanged(true);
			((CommissionSessionImpl) getSession())
					.setStatus(3);
			logger.debug(TEXTS[30]);
		}
	}

	private String getStoredBtsId() {
		return (String) getSession().getAttribute(
				1013);
	}

	/**
	 * A type 37 cabinet always takes the save RAML in collectAndSend, as if the send were forced.
	 */
	private boolean isCabinetType37() {
		return ((BTSHwModelService) PoseidonRuntime.getInstance().getService(
				BTSHwModelService.class)).getSiteModel(SiteModel.class)
				.getCabinetType() == 37;
	}

	/**
	 * False when no RAML is current or its entry is empty; otherwise true only if the entry has
	 * entries under the TEXTS[22] key.
	 */
	private boolean hasFileEntries() {

		if ((currentRaml == null) || (isEmpty(currentRaml.getEntry()))) {
			return false;
		}

		return currentRaml.getEntry().getEntries(TEXTS[22])
				.size() > 0;
	}

	private SCFReceiver getScfReceiver() {
		return (SCFReceiver) PoseidonRuntime.getInstance().getService(
				SCFReceiver.class);
	}

	/**
	 * Prefers the factory's current session and falls back to the quick-change session when there
	 * is none.
	 */
	private CommissionSession getSession() {

		return ((CommissionSessionFactory) PoseidonRuntime.getInstance()
				.getService(CommissionSessionFactory.class))
				.getCurrentSession() == null ? QuickChangePresenter
				.getCommissioningSession()
				: ((CommissionSessionFactory) PoseidonRuntime.getInstance()
						.getService(CommissionSessionFactory.class))
						.getCurrentSession();
	}

	public void resetSCFSending() {
		transferOngoing = false;
	}

	/**
	 * Returns if scf sending is ongoing or not.
	 * 
	 * @return true if scf sending is ongoing, false otherwise.
	 */
	public boolean isSCFSendingOngoing() {
		return transferOngoing;
	}

	/**
	 * Sets if scf sending is ongoing or not.
	 * 
	 * @param transferOngoing
	 *            the transferOngoing to set.
	 */
	public void setSCFSendingOngoing(boolean transferOngoing) {
		this.transferOngoing = transferOngoing;
	}

	/**
	 * A watcher with active=true reacts only to an interruption and one with active=false only to
	 * a resume; both ignore aborts.
	 */
	private class ConnectionWatcher implements ConnectionListener {

		private final boolean active;

		public ConnectionWatcher(boolean active) {
			this.active = active;
		}

		@Override
		public boolean connectionInterrupted(ConnectionEvent ev)
				throws Exception {

			// A passive watcher returns false on interruption.
			return active ? onConnectionInterrupted(this) : false;
		}

		@Override
		public void connectionAborted() throws Exception {
		}

		@Override
		public void connectionResumed() throws Exception {

			if (!active) {
				onConnectionResumed(this);
			}
		}
	}

	/**
	 * Retries the parked items with their stored flag. Only a successful start clears them and
	 * unregisters this listener, so a still-busy buffer leaves it registered for the next empty
	 * event.
	 */
	@Override
	public void configurationChangeNotificationBufferEmpty() {
		logger.info(TEXTS[24]);
		if (null != pendingItems) {
			logger.info(TEXTS[23]);
			boolean rv = collectAndSend(pendingItems, pendingForce);
			if (rv) {
				logger.info(TEXTS[25]);
				pendingItems = null;
				pendingForce = true;
				((ConfigurationChangeReceiver) PoseidonRuntime.getInstance()
						.getService(ConfigurationChangeReceiver.class))
						.removeConfigurationChangeBufferListener(this);
			}
		}
	}

	@Override
	public void configurationChangeNotificationMessageReceived() {
		// ignored
	}

    @Override
    public boolean acceptsSCF(String scfId) {
        // Accepts any id that begins with the SCF prefix.
        return scfId.startsWith(SCFConstants.SCF_PREFIX);
    }

    @Override
    public void scfDeliveryStarted() {
    }

    @Override
    public void nonRAMLFileDelivered(File scfFile, String scfId) {
        // All three delivery outcomes send the next file only when the receiver reports no SCF
        // transfer ongoing; sendNextFile then stops this listener.
        if (!getScfReceiver().isSCFTransfeOngoging()){
	        sendNextFile();
        }
    }

    @Override
    public void scfDelivered(RamlParser ramlParser, String scfId) {
        if(!getScfReceiver().isSCFTransfeOngoging()){
	        sendNextFile();
        }
    }

    @Override
    public void scfDeliveryFailed(String scfId) {
        if(!getScfReceiver().isSCFTransfeOngoging()){
	        sendNextFile();
        }
    }

}
