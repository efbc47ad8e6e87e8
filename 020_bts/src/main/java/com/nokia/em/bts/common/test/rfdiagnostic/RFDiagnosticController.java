/*
 * Runs the RF diagnostic test dialog: it keeps an RFDiagnosticModel and RFDiagnosticView in step
 * with the SCF held by SCFReceiver, and builds and sends a filtered delta of the test objects. The
 * constructor registers the controller for SCF delivery, configuration change notifications,
 * hardware model events and site operationalState changes, and destroy() removes those
 * registrations. On send(), createDeltaManagedObject() tidies the UI tree, diffs it against the
 * copy of the BTS tree, and removeNotRFDiagnosticMoAndInvalidOperation() keeps only the test
 * objects. Progress callbacks then move the status from Sending to SendingComplete or
 * SendingFailed, and SCF or notification events reload results and recheck whether only full
 * commissioning is allowed.
 */
package com.nokia.em.bts.common.test.rfdiagnostic;

import com.nokia.em.bts.common.action.BTSExecutable;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.BTSHwModelListener;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.SiteModel;
import com.nokia.em.bts.common.scf.ConfigurationChangeBufferListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.ConfigurationChangeObject;
import com.nokia.em.bts.common.scf.ConfigurationChangeReceiver;
import com.nokia.em.bts.common.scf.SCFDeliveryListener;
import com.nokia.em.bts.common.scf.SCFReceiver;
import com.nokia.em.bts.common.test.rfdiagnostic.RFDiagnosticModel.RFDiagnosticTestStatus;
import com.nokia.em.bts.common.test.rfdiagnostic.send.BTSSMSCFSenderRFDiagnosticAdapter;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.model.ModelObserver;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressErrorEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.sitemgr.frameworks.raml.DeltaSCFFactory;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

public class RFDiagnosticController extends ControllerBase implements
		ConfigurationChangeListener, SCFDeliveryListener, BTSExecutable,
		PStepProgressListener, ConfigurationChangeBufferListener,
		PropertyChangeListener, BTSHwModelListener {
	/**
	 * Holds the UI copy of the RAML tree, the test status and the result beans; it is created
	 * before anything else because SCF loading and the view both read it.
	 */
	protected RFDiagnosticModel myRfDiagnosticModel;
	protected RFDiagnosticView myRfDiagnosticView;

	protected Logger myLogger = Logger.getLogger(this.getClass());
	/**
	 * Messages for this class, used for event log texts and send-all info labels.
	 */
	protected ResourceBundle myRB;

	public RFDiagnosticController() {
		myRB = I18n.getI18n().getBundle(this.getClass());

		// The model must exist before loadRAMLEntryFromSCF() and setRfDiagnosticView() below,
		// since both use it.
		setRfDiagnosticModel();
		//prevent all observers reaction to RM change at this stage
		myRfDiagnosticModel.makeActive(false);
		SCFReceiver scfReceiver = PoseidonRuntime.getRuntime()
				.getService(SCFReceiver.class);
		// The SCF listener is registered before the view exists, so scfDelivered() checks for a
		// null view.
		scfReceiver.addSCFDeliveryListener(this);
		
		loadRAMLEntryFromSCF();
		setRfDiagnosticView();

		setView(myRfDiagnosticView);
		setModel(myRfDiagnosticModel);
		
		//enable observers reaction to RM change at this stage
		myRfDiagnosticModel.makeActive(true);

		ConfigurationChangeReceiver ccnReceiver = PoseidonRuntime
				.getRuntime().getService(ConfigurationChangeReceiver.class);
		ccnReceiver.addConfigurationChangeListener(this);
		ccnReceiver.addConfigurationChangeBufferListener(this);
		getHWModelService().addHWModelListener(this);
		getSiteModel().addPropertyChangeListener("operationalState", this);
		myLogger.debug("RFDiagnosticController constructed.");
	}

	public void setRfDiagnosticView() {
		myRfDiagnosticView = new RFDiagnosticView(this, myRfDiagnosticModel);
	}

	public void setRfDiagnosticModel() {
		myRfDiagnosticModel = new RFDiagnosticModel();
	}

	/**
	 * Null model or null observer is ignored rather than raising an error.
	 */
	public void addModelObserver(final ModelObserver observer) {
		if (myRfDiagnosticModel != null && observer != null) {
			myRfDiagnosticModel.addObserver(observer);
		}
	}

	public BTSSMSCFSenderRFDiagnosticAdapter getSender() {
		return BTSSMSCFSenderRFDiagnosticAdapter.getInstance(this,
				myRfDiagnosticView);
	}

	/**
	 * Status is set to Sending before the send starts, so execute() skips reloading the UI tree
	 * while this send is under way.
	 */
	public void send() {
		myRfDiagnosticModel.setCurrentStatus(RFDiagnosticTestStatus.Sending);
		getSender().sendDeltaFile(this);
		StaticInfo.addEvent(myRB.getString("RFDiagnosticDialog.SetUp.Event.Sending"),
					null, false);
	}

	/**
	 * The UI tree is changed in place before diffing: empty targetLnCelId values are added,
	 * duplicate targets may be dropped, and RFREQ objects may be removed; then DeltaSCFFactory
	 * compares it with the BTS copy, which is null when no copy exists.
	 */
	public RAMLManagedObject createDeltaManagedObject() {
		//getting uiRootMo
		RAMLManagedObject uiRootMo = myRfDiagnosticModel
				.getRAMLEntryConsistentUI();

		addTargetIdToRFTestMoIfNotExists(uiRootMo);
		
		if (myRfDiagnosticModel.isActRemoteRfDiag()) {
			removeSameTargetLncelIdRFREQMo(uiRootMo);
		}

		// Only for the three product types checked here are RFREQ objects removed when remote RF
		// diagnostics is not active.
		if (ProductInfo.isLTEMacro() || ProductInfo.isFZM() || ProductInfo.isFZCBTS() ) {
			removeRFREQMosWhenActRemoteRfDiagFalse(uiRootMo);
		}
		
		//getting btsRootMo
		SCFReceiver scfReceiver = PoseidonRuntime.getRuntime()
				.getService(SCFReceiver.class);
		RAMLEntry copyRAMLEntry = scfReceiver.getCopyRAMLEntry();
		RAMLManagedObject btsRootMo = copyRAMLEntry == null ? null
				: copyRAMLEntry.getRootObject();

		RAMLManagedObject deltaMo = DeltaSCFFactory.getInstance()
				.createDeltaSCF(btsRootMo, uiRootMo);

		return deltaMo;
	}

	/**
	 * Reads actRemoteRfDiag from the first FEATCADM child; a missing parameter or any value other
	 * than "true" (case ignored by Boolean.parseBoolean) removes every RFREQ under every TEST,
	 * both here and in the model's consistent UI entry.
	 */
	private void removeRFREQMosWhenActRemoteRfDiagFalse(RAMLManagedObject mrbtsMO) {
		List<RAMLManagedObject> featcadmMo = mrbtsMO.getChildMOsByClass("FEATCADM");
		RAMLParameter actRemoteRfDiag = featcadmMo.get(0).getParameter("actRemoteRfDiag");
		List<RAMLManagedObject> testMos = mrbtsMO.getChildMOsByClass("TEST");
		if (actRemoteRfDiag == null || !Boolean.parseBoolean(actRemoteRfDiag.getValue())) {
			myLogger.debug("disable RF diagnostic test");
			for (RAMLManagedObject testMo : testMos) {
				List<RAMLManagedObject> rfReqTestMos = testMo.getChildMOsByClass("RFREQ");
				for (RAMLManagedObject rfReqTestMo : rfReqTestMos) {
					rfReqTestMo.getParentMO().getCMData().removeMO(rfReqTestMo);
					removeReqTestMoFromRAMLEntryConsistentUI(rfReqTestMo);
				}
			}
		}
	}

	/**
	 * Keeps one RFREQ per target cell: any RFREQ whose targetLnCelId equals the current start-test
	 * cell but whose id is not the current RFREQ index is removed. Example: index 3, target "5";
	 * RFREQ-1 with "5" is removed, RFREQ-3 with "5" stays, RFREQ-2 with "7" stays.
	 */
	private void removeSameTargetLncelIdRFREQMo(RAMLManagedObject mrbtsMO) {
		String currentTarget = getModel().getStartTestForCellId();
		myLogger.debug("current new RFREQ id is " + getModel().getCurrentRFREQIdIndex()
				+ ", current targetLnCelId is " + currentTarget);
		List<RAMLManagedObject> testMos = mrbtsMO
				.getChildMOsByClass("TEST");
		for (RAMLManagedObject testMo : testMos) {
			List<RAMLManagedObject> rfReqTestMos =  testMo.getChildMOsByClass("RFREQ");
			for (RAMLManagedObject rfReqTestMo : rfReqTestMos) {
				if (!rfReqTestMo.getId().equals(String.valueOf(getModel().getCurrentRFREQIdIndex()))
						&& rfReqTestMo.getParameter("targetLnCelId").getValue().equals(currentTarget)) {
					rfReqTestMo.getParentMO().getCMData().removeMO(rfReqTestMo);
					removeReqTestMoFromRAMLEntryConsistentUI(rfReqTestMo);
					myLogger.debug("RFREQ-" + rfReqTestMo.getId() + " with ( "
							+ rfReqTestMo.getParameter("targetLnCelId") + ") has removed");
				}
			}
		}
	}

	/**
	 * Matches only by id, so every RFREQ in the model's list with the same id as the removed
	 * object is removed from its parent too.
	 */
	private void removeReqTestMoFromRAMLEntryConsistentUI(RAMLManagedObject rfReqTestMo) {
		List<RAMLManagedObject> reqTests = myRfDiagnosticModel.getReqMoFromRAMLEntryConsistentUI();
		for (RAMLManagedObject req : reqTests) {
			if (rfReqTestMo.getId().equals(req.getId())) {
				req.getParentMO().getCMData().removeMO(req);
			}
		}
	}

	/**
	 * Adds an empty targetLnCelId to each RFREQ that lacks it. This runs first in
	 * createDeltaManagedObject(), so later code reading that parameter gets a value.
	 */
	private void addTargetIdToRFTestMoIfNotExists(RAMLManagedObject mo) {
		List<RAMLManagedObject> testMos = mo
				.getChildMOsByClass("TEST");
		for (RAMLManagedObject testMo : testMos) {
			List<RAMLManagedObject> rfReqTestMos =  testMo.getChildMOsByClass("RFREQ");
			for (RAMLManagedObject rfReqTestMo : rfReqTestMos) {
				RAMLParameter pTargetId = rfReqTestMo.getParameter("targetLnCelId");
				if (pTargetId == null) {
					rfReqTestMo.setParameter(new RAMLParameter("targetLnCelId", ""));
				}
			}
		}
	}
	
	/**
	 * Keeps only TEST, RFTHLD, FEATCADM objects that carry actRemoteRfDiag (stripped to that
	 * single parameter), and RFREQ objects whose operation is not "update"; everything else is
	 * removed from the delta's CM data.
	 */
	public RAMLManagedObject removeNotRFDiagnosticMoAndInvalidOperation(
			RAMLManagedObject deltaMo) {
		List<RAMLManagedObject> allMOs = deltaMo.getCMData().getMOs();
		List<RAMLManagedObject> otherMos = new ArrayList<RAMLManagedObject>();
		for (RAMLManagedObject mo : allMOs) {
			if ("FEATCADM".equals(mo.getMOClass())) {
				if(null != mo.getParameter("actRemoteRfDiag")) {
					// Parameters are removed by the names in the class metadata; a parameter not
					// listed in the metadata stays on the object.
					RAMLMetaManagedObject metaMo =mo.getMetaData(mo.getMOClass());
					if( null != metaMo) {
						for (RAMLMetaParameter metaParameter : metaMo.getMetaParameters()) {
							if(!"actRemoteRfDiag".equals(metaParameter.getName())) {
								mo.removeParameter(metaParameter.getName());
							}
						}	
					}
				} else {
					// A FEATCADM without actRemoteRfDiag is dropped; the class check below skips
					// FEATCADM, so it is added only once.
					otherMos.add(mo);
				}
			}
			
			if(!"TEST".equals(mo.getMOClass())
					&& !"RFTHLD".equals(mo.getMOClass())
					&& !"FEATCADM".equals(mo.getMOClass())
					&& !"RFREQ".equals(mo.getMOClass())) {
				otherMos.add(mo);
			}
			if("update".equals(mo.getOperation()) && "RFREQ".equals(mo.getMOClass())){
				otherMos.add(mo);
			}
		}

		// Removal is deferred until after the loop, so the list being iterated is not changed
		// during the loop.
		if(otherMos.size() > 0) {
			deltaMo.getCMData().removeMOs(otherMos);
		}
		myLogger.debug("Filterd RF Diagnostic Delta SCF:\n"
				+ deltaMo.getCMData().getMOs());
		return deltaMo;
	}

	@Override
	public void configurationChangeNotificationReceived(
			ConfigurationChangeObject configurationChangeObject) {
		// Only notifications about RFRES objects cause a result reload; all others are ignored.
		if ("RFRES".equals(configurationChangeObject.getManagedObject()
				.getMOClass())) {
			updateResultTabData();
		}
	}

	private void updateResultTabData() {
		SCFReceiver scfReceiver = PoseidonRuntime.getRuntime()
				.getService(SCFReceiver.class);
		// Results are reloaded only from a fully received SCF with no transfer in progress; the
		// tab state is updated either way.
		if (scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging()) {
			myRfDiagnosticModel.reloadRFTestResultBeans(scfReceiver
					.getSCFEntry().getRootObject());
			checkOnlyFullSendFlag();
		}
		myRfDiagnosticView.updateResultTabState(false);
	}

	/**
	 * When only full commissioning is allowed, the status becomes CannotSendDelta; when that no
	 * longer holds and the status is still CannotSendDelta, the previous status from the model is
	 * restored. The checks mean the status is set only when it changes.
	 */
	protected void checkOnlyFullSendFlag() {
		if (getSender().isOnlyFullCommissioningAllowed()) {
			if (! myRfDiagnosticModel.getCurrentStatus().equals(RFDiagnosticTestStatus.CannotSendDelta)) {
				myRfDiagnosticModel.setCurrentStatus(RFDiagnosticTestStatus.CannotSendDelta);
			}
		} else {
			if (myRfDiagnosticModel.getCurrentStatus().equals(RFDiagnosticTestStatus.CannotSendDelta)) {
				myRfDiagnosticModel.setCurrentStatus(myRfDiagnosticModel.getPriviousStatus());
			}
		}
	}

	@Override
	public void scfDeliveryStarted() {
	}

	@Override
	public void scfDelivered(RAMLFile ramlFile, String fileName) {
		loadRAMLEntryFromSCF();
		// A delivery can arrive during construction, before the view is created, so the result
		// update is skipped until both exist.
		if (myRfDiagnosticView != null && myRfDiagnosticModel != null) {
			updateResultTabData();

		}
	}

	protected void loadRAMLEntryFromSCF() {
		SCFReceiver scfReceiver = PoseidonRuntime.getRuntime()
				.getService(SCFReceiver.class);
		RAMLEntry copyRAMLEntry = scfReceiver.getCopyRAMLEntry();

		// The UI tree is replaced only when a complete SCF and its copy are available; otherwise
		// the model keeps its current tree.
		if (scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging()
				&& copyRAMLEntry != null) {
			myRfDiagnosticModel.setRAMLEntryConsistentUI(copyRAMLEntry
					.getRootObject());
		}
	}

	@Override
	public void nonRAMLFileDelivered(File file, String fileName) {
	}

	@Override
	public void scfDeliveryFailed(String fileId) {
	}

	/**
	 * Accepts every SCF file name, so every delivery reaches scfDelivered().
	 */
	@Override
	public boolean acceptsSCF(String fileName) {
		return true;
	}

	@Override
	public void execute() {
		// While a send is under way the UI tree and status are left as they are; otherwise the
		// tree is reloaded and the full-commissioning check is redone before the dialog is shown.
		if (!RFDiagnosticTestStatus.Sending.equals(myRfDiagnosticModel.getCurrentStatus())) {
			loadRAMLEntryFromSCF();
			SCFReceiver scfReceiver = PoseidonRuntime.getRuntime()
					.getService(SCFReceiver.class);
			if (scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging()) {
				checkOnlyFullSendFlag();
			}
		}
		myRfDiagnosticView.updateResultTabState(true);
		super.setVisible(true);
	}

	@Override
	public void destroy() {
		// Undoes every registration made in the constructor and in hwModelCreated(); the site
		// model may already be gone, hence the null check.
		super.destroy();
		ConfigurationChangeReceiver ccnReceiver = PoseidonRuntime
				.getRuntime().getService(ConfigurationChangeReceiver.class);
		ccnReceiver.removeConfigurationChangeListener(this);
		ccnReceiver.removeConfigurationChangeBufferListener(this);
		SCFReceiver scfReceiver = PoseidonRuntime.getRuntime()
				.getService(SCFReceiver.class);
		scfReceiver.removeSCFDeliveryListener(this);
		getHWModelService().removeHWModelListener(this);
		SiteModel site = getSiteModel();
		if (site != null) {
			site.removePropertyChangeListener("operationalState", this);
		}
	}

	@Override
	public void setProgressTasks(List<PStepProgressTask> tasks) {
	}

	@Override
	public void taskUpdated(PStepProgressEvent event) {
	}

	/**
	 * These end states follow the Sending status set in send(), and both also log a localized
	 * event.
	 */
	@Override
	public void operationCompleted(PStepProgressEvent event) {
		StaticInfo.addEvent(myRB.getString("RFDiagnosticDialog.SetUp.Event.Complete"), null, false);
		myRfDiagnosticModel.setCurrentStatus(RFDiagnosticTestStatus.SendingComplete);
	}

	@Override
	public void operationFailed(PStepProgressErrorEvent event) {
		StaticInfo.addEvent(myRB.getString("RFDiagnosticDialog.SetUp.Event.Failed"), null, false);
		myRfDiagnosticModel.setCurrentStatus(RFDiagnosticTestStatus.SendingFailed);
		
	}

	/**
	 * Any positive flag counts as only-full-commissioning-allowed; zero or negative allows delta
	 * sending.
	 */
	public boolean isOnlyFullAllowed() {
		return getSender().getOnlyFullCommissioningAllowedFlag() > 0;
	}
	
	/**
	 * Each flag value listed selects its own resource message; any other value gives an empty
	 * string. Line breaks are stripped so the text fits a one-line label.
	 */
	public String getSendAllInfoLabelText() {
		int flag = getSender().getOnlyFullCommissioningAllowedFlag();

		String sendAllInfoLabelText = "";
		switch (flag) {
			case 1:
				sendAllInfoLabelText = convertInfoLabelText(myRB
						.getString("SendViewExt.SendAll_Disable_InvalidRNW"));
				break;
			case 2:
				sendAllInfoLabelText = convertInfoLabelText(myRB
						.getString("SendViewExt.SendAll_Disable_SCFMissing"));
				break;
			case 3:
				sendAllInfoLabelText = convertInfoLabelText(myRB
						.getString("SendViewExt.SendAll_Disable_BTSIDChange"));
				break;
			case 4:
				sendAllInfoLabelText = convertInfoLabelText(myRB
						.getString("SendViewExt.SendAll_Disable_HasCreateParameters"));
				break;
			case 7:
				sendAllInfoLabelText = convertInfoLabelText(myRB
						.getString("SendViewExt.SendAll_Disable_IncorrectSCFVersion"));
				break;
			case 10:
				sendAllInfoLabelText = convertInfoLabelText(myRB
						.getString("SendViewExt.SendAll_Disable_LNCELIDChange"));
				break;
			case 13:
				sendAllInfoLabelText = convertInfoLabelText(myRB
						.getString("SendViewExt.SendAll_Disable_CCNIsOnGoing"));
				break;
			default:
		}
		return sendAllInfoLabelText.replace("\n", "");
	}
	
	/**
	 * Removes the phrase "Only changes", trims, and capitalizes the first character. Example:
	 * "Only changes allowed: x" becomes "allowed: x", then "Allowed: x".
	 */
	private String convertInfoLabelText(String text) {
		String sendAllInfoLabelText = text.replace("Only changes", "").trim();
		String firstChar = sendAllInfoLabelText.substring(0, 1);
		return sendAllInfoLabelText.replaceFirst(firstChar,
				firstChar.toUpperCase());
	}
	
	@Override
	public void configurationChangeNotificationMessageReceived() {
	}

	/**
	 * Once the notification buffer is drained, the full-commissioning check is redone if a
	 * complete SCF is present.
	 */
	@Override
	public void configurationChangeNotificationBufferEmpty() {
		SCFReceiver scfReceiver = PoseidonRuntime.getRuntime().getService(SCFReceiver.class);
		if (scfReceiver.isSCFReceived() && !scfReceiver.isSCFTransfeOngoging()) {
			checkOnlyFullSendFlag();
		}
	}

	@Override
	public RFDiagnosticModel getModel() {
		return myRfDiagnosticModel;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// The state is read from the site model, not from the event, so any operationalState
		// change triggers a fresh read.
		int newStatus = getSiteModel().getOperationalState();
		JDialog closedConfirmDialog = myRfDiagnosticView.getClosedConfirmDialog();
		// close the view when the operational state leaves states 42 and 41
		if (myView.isVisible() && newStatus!= 42
		        && newStatus!= 41
		        && (closedConfirmDialog == null || !closedConfirmDialog.isVisible())) {
			// The close confirmation is shown only once: while that dialog is visible, further
			// state changes do nothing here. The discard and failed dialogs and the main view are
			// hidden so only the confirmation remains.
			myRfDiagnosticView.showClosedConfirmDialog();

			JDialog discardConfirmDialog = myRfDiagnosticView
					.getDiscardConfirmDialog();
			if (discardConfirmDialog != null) {
				discardConfirmDialog.setVisible(false);
			}
			
			JDialog failedDialog = myRfDiagnosticView
					.getFailedDialog();
			if (failedDialog != null) {
				failedDialog.setVisible(false);
			}
			myRfDiagnosticView.setVisible(false);
		}
	}

	/**
	 * Looked up from the runtime service on each call, so after hwModelCreated() it returns the
	 * new site model.
	 */
	public SiteModel getSiteModel() {
		return getHWModelService().getSiteModel(SiteModel.class);
	}

	protected BTSHwModelService getHWModelService() {
		return PoseidonRuntime.getRuntime().getService(
				BTSHwModelService.class);
	}
	
	@Override
	public void hwModelDestroyed() {		
	}
	
	/**
	 * A new hardware model brings a new site model, so the operationalState listener is registered
	 * on it again.
	 */
	@Override
	public void hwModelCreated() {
		SiteModel site = getSiteModel();
		site.addPropertyChangeListener(this, "operationalState");
	}
}
