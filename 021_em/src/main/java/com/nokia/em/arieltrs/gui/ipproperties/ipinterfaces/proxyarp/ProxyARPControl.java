/*
 * Drives a dialog for editing the proxy ARP addresses of one Ethernet DCN interface. The view
 * always edits a copy of the interface. showWindow hands that copy to the view, and
 * applyChangesRequest pushes it into the DCN model group. From there it is saved either through
 * the commissioning control or through a save operation whose progress appears in an indeterminate
 * progress bar. Refresh and save completions come back through the progress and model-change
 * callbacks, which rebuild the copy from the model group in updateModelData. A non-null
 * myModelOperation marks a running save and defers closing the dialog until operationCompleted.
 */
package com.nokia.em.arieltrs.gui.ipproperties.ipinterfaces.proxyarp;

import com.nokia.em.arieltrs.gui.commissioning.CommissioningMainControl;
import com.nokia.em.arieltrs.gui.commissioning.CommissioningWizardPageControl;
import com.nokia.em.arieltrs.gui.main.EmMainControlImpl;
import com.nokia.em.bts.trs.gui.error.PCancelledException;
import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.bts.trs.model.ModelChangeEvent;
import com.nokia.em.bts.trs.model.ModelChangeListener;
import com.nokia.em.bts.trs.model.ModelOperation;
import com.nokia.em.bts.trs.model.ModelProgressEvent;
import com.nokia.em.bts.trs.model.RefreshOperation;
import com.nokia.em.bts.trs.model.dcn.DcnModelGroup;
import com.nokia.em.bts.trs.model.dcn.EthernetDcnIface;
import com.nokia.em.bts.trs.model.hw.xoh.RefreshInterfacesModelOperation;
import com.nokia.em.bts.trs.util.GuiHelper;
import com.nokia.em.bts.trs.util.ProgressAdapter;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.progress.PProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.PProgressListener;
import com.nokia.em.poseidon.widgets.progress.ProgressController;
import com.nokia.em.poseidon.widgets.progress.ProgressFactory;
import com.nokia.em.poseidon.widgets.progress.models.ProgressBarModel;
import com.nokia.em.poseidon.widgets.progress.views.ProgressBarUI;
import com.nokia.widgets.progress.views.ProgressGuiEvent;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

public class ProxyARPControl extends ControllerBase implements
		ModelChangeListener, PProgressListener, PropertyChangeListener {

	/**
	 * Preferred pixel size given to the progress bar view in init; the bar is embedded in the
	 * dialog view.
	 */
	protected static final int DEFAULT_PROGRESS_WIDTH = 210;
	protected static final int DEFAULT_PROGRESS_HEIGHT = 75;

	private EmMainControlImpl myMainControl;
	protected ProxyARPView myView;
	private DcnModelGroup myDcnModelGroup;
	private ProgressController myProgressController;
	protected ModelOperation myModelOperation;
	protected ProgressAdapter myProgAdapter;
	/**
	 * Set when a hide is requested during a save; operationCompleted resets it and hides the
	 * dialog once the save ends.
	 */
	private boolean myCloseRequested;
	protected RefreshOperation myRefreshOperation;
	boolean myDoActivate;
	Logger myLogger;
	/**
	 * Editable copy shown in the view; updateModelData replaces it with a fresh copy of the
	 * matching interface from the model group.
	 */
	private EthernetDcnIface myCopyEthernetDcnIface;
	/**
	 * Non-null only when built by the commissioning constructor; it selects the commissioning save
	 * path in applyChangesRequest.
	 */
	private CommissioningMainControl myCommissioningMainControl;
	/**
	 * Taken from applyChangesRequest's argument; when set, operationCompleted closes the window
	 * instead of reloading the data.
	 */
	private boolean myHideDialog;

	/**
	 * Construct the Proxy ARP control.
	 */
	public ProxyARPControl(EmMainControlImpl aMainControl, JFrame aAnchorView) {
		myLogger = Logger.getLogger(this.getClass());
		myMainControl = aMainControl;
		myDcnModelGroup = myMainControl.getModelRoot()
				.getModelGroup(DcnModelGroup.class);
		// Registration lets modelChanged reload the dialog after DCN model changes; doDestroy
		// removes it.
		myDcnModelGroup.addChangeListener(this);
		init(aAnchorView, false);
	}

	/**
	 * Commissioning variant: the model root comes from the wizard page's parent control, and the
	 * view is built in commissioning mode. Unlike the other constructor, it registers no model
	 * change listener.
	 */
	public ProxyARPControl(EmMainControlImpl aMainControl, JFrame aAnchorView,
			CommissioningWizardPageControl aView) {
		myCommissioningMainControl = aView.getParentControl();
		myMainControl = aMainControl;
		myDcnModelGroup = myCommissioningMainControl
				.getModelRoot().getModelGroup(DcnModelGroup.class);
		init(aAnchorView, true);
	}

	private void init(JFrame aAnchorView, boolean aCommissioning) {
		myProgressController = ProgressFactory
				.createIndeterminateProgressBarControl();
		// Must come after the progress controller is created, because updateProgressDirection
		// reads that controller's model.
		updateProgressDirection(ProgressAdapter.OperDirection.Read);
		ProgressBarModel model = (ProgressBarModel) myProgressController
				.getModel();

		model.setActionButtonVisible(false);
		model.setEstimatedDurationVisible(false);
		model.setProgressTextVisibile(true);
		model.setIndeterminated(true);
		// The adapter starts in Send direction; refreshRequest switches it to Read before each
		// refresh.
		myProgAdapter = new ProgressAdapter(null, model,
				ProgressAdapter.OperDirection.Send);

		myProgAdapter.resetProgressBar();

		ProgressBarUI view = (ProgressBarUI) myProgressController.getView();
		view.setPreferredSize(new Dimension(DEFAULT_PROGRESS_WIDTH,
				DEFAULT_PROGRESS_HEIGHT));
		myView = new ProxyARPView(myDcnModelGroup.getModelRoot(), this,
				aAnchorView, view, aCommissioning);
		setView(myView);

		// Registered as a status listener on the main control; doDestroy removes it.
		myMainControl.addStatusListener(this);
	}

	/**
	 * The null checks skip detaching when the references were already cleared by an earlier call.
	 */
	public void doDestroy() {
		if (myMainControl != null)
			myMainControl.removeStatusListener(this);
		myMainControl = null;

		if (myDcnModelGroup != null)
			myDcnModelGroup.removeChangeListener(this);
		myDcnModelGroup = null;

		myView = null;
		myProgressController = null;
		myModelOperation = null;

		super.doDestroy();
	}

	public void clear() {
		if (myView != null)
			myView.clear();
		// Dropping the operation makes hasOngoingOperation report no save of this control's own.
		myModelOperation = null;
	}

	public void showWindow(EthernetDcnIface aCopyEthernetDcnIface) {
		// Resets the hide flag so an earlier apply-and-close cannot close this new session when
		// its save completes.
		myHideDialog = false;
		clear();
		myCopyEthernetDcnIface = aCopyEthernetDcnIface;
		myView.setUsedModel(myCopyEthernetDcnIface);
		myView.updateGuiState();
		myView.showRequest();
	}

	public void helpRequest() {
		// open BTS help content on dialog
		myMainControl.helpRequested(myView, "TRS_IPProperties_ProcyArpAddresses");
	}

	public void cancelRequest() {
		// Unconditionally turn off Progress Control
		myProgressController
				.guiUpdated(new ProgressGuiEvent("cancelaction"));
		myView.updateGuiState();
	}

	private void refresh() {
		Logger.getLogger(this.getClass()).debug(
				"ProxyArp refresh used model");
		// While a table cell is being edited nothing is reloaded, so the edit is not overwritten.
		// Otherwise the view is reloaded from the current copy, not from the model.
		if (!myView.isTableEditing()) {
			clear();
			myView.setUsedModel(myCopyEthernetDcnIface);
			myView.updateGuiState();
		}
	}
	public void refreshRequest() {
		try {
			// A refresh starts only with no running save, no unsaved view changes and a live
			// connection. Any Throwable raised while starting it is logged at debug level and
			// swallowed.
			if (!hasOngoingOperation() && !myView.hasChanges()
					&& isConnectedMode()) {
				myRefreshOperation = myDcnModelGroup
						.refresh(new PProgressListener() {
							/**
							 * @see com.nokia.em.poseidon.frameworks.progress
							 *      .PProgressListener
							 *      #operationCompleted(com.nokia.em
							 *      .poseidon.frameworks.progress.PProgressEvent)
							 */
							public void operationCompleted(PProgressEvent aEvent) {
								myProgAdapter.updateProgress(aEvent);
								myProgressController.stop();
								myProgAdapter
										.removeSource(((ModelProgressEvent) aEvent)
												.getModelOperation());
								// The listener detaches itself and clears the field, so the next
								// refreshRequest starts from a clean state.
								myRefreshOperation.removeProgressListener(this);
								myRefreshOperation = null;
								updateModelData();
							}

							/**
							 * @see com.nokia.em.poseidon.frameworks.progress
							 *      .PProgressListener
							 *      #operationUpdated(com.nokia.em
							 *      .poseidon.frameworks.progress.PProgressEvent)
							 */
							public void operationUpdated(PProgressEvent aEvent) {
							}
						});

				// Chain: operation feeds the adapter, the adapter feeds the controller. The icons
				// are set for the Read direction before the bar starts.
				myProgressController.addSource(myProgAdapter);
				myProgAdapter.addSource(myRefreshOperation);
				updateProgressDirection(ProgressAdapter.OperDirection.Read);
				myProgAdapter.SetDirection(ProgressAdapter.OperDirection.Read);
				myProgressController.start();
			}
		} catch (Throwable e) {
			myLogger.debug("Refresh operation failed on proxy ARP view", e);
		}
	}

	public void modelChanged(ModelChangeEvent aEvent) {
		// Acts only on DCN model changes while the dialog is visible and connected. The view is
		// reloaded at once and again when the started refresh completes.
		if ((aEvent.getModelGroup() instanceof DcnModelGroup) && myView.isVisible()
				&& myMainControl.isConnected()) {
			if (!hasOngoingOperation()) {
				if (myView.hasChanges()) {
					// Unsaved edits are about to be replaced, so the user is warned first.
					ResourceBundle bundle = I18n.getI18n().getBundle(
							this.getClass());
					GuiHelper.showLostChangesWarning(myMainControl,
							"GuiHelper.LostChangesWarning", bundle);
				}
				refreshRequest();
				updateModelData();
			}
		}
	}

	/**
	 * Completion callback for save operations registered in applyChangesRequest. It stops the bar,
	 * then closes or reloads according to the close and hide flags.
	 */
	public void operationCompleted(PProgressEvent aEvent) {
		GuiHelper.hideCannotCancelOngoingOperationWarning();
		ModelProgressEvent modelEvent = (ModelProgressEvent) aEvent;
		Throwable error = modelEvent.getError();

		if (aEvent instanceof ModelProgressEvent) {
			myProgAdapter.updateProgress(aEvent);
			myProgressController.stop();
			myProgAdapter.removeSource(modelEvent.getModelOperation());
		}

		if (error != null) {
			if (!(error instanceof PCancelledException)) {
				// errors other than cancellation are not reported here
			}
		}
		// Must be cleared before hideDialogRequest; otherwise that call would set myCloseRequested
		// again instead of hiding.
		myModelOperation = null;
		if (myCloseRequested) {
			myCloseRequested = false;
			hideDialogRequest();
		} else if (myHideDialog) {
			myView.handleWindowClosing();
		} else
			updateModelData();
	}

	public void operationUpdated(PProgressEvent event) {
		if (event instanceof ModelProgressEvent) {
			// Progress from RefreshInterfacesModelOperation is not shown; all other model
			// operations update the bar.
			if (!(((ModelProgressEvent) event).getModelOperation() instanceof RefreshInterfacesModelOperation))
				myProgAdapter.updateProgress(event);
		}
	}

	public void propertyChange(PropertyChangeEvent aEvent) {
		if (!myView.isVisible()) {
			return;
		}

		// Only "state" events are handled. States 1 and 4 hide and clear the dialog, 8 and 10
		// refresh control states, and any other value is ignored.
		if (aEvent.getPropertyName() == "state") {
			switch ((Integer) aEvent.getNewValue()) {
			case 1:
			case 4:
				if (myView.isVisible()) {
					hideDialogRequest();
					clear();
				}
				break;

			case 8:
				myView.updateGuiState();
				break;

			case 10:
				myView.updateGuiState();
				break;

			default:
				break;
			}
		}
	}

	protected void applyChangesRequest(boolean aHideDialog) {
		// With no changes, the window simply closes. In snapshot mode outside commissioning
		// nothing is saved; the user is notified instead.
		if (myView.hasChanges()) {
			if (isSnapshotMode() && myCommissioningMainControl == null) {
				myHideDialog = false;
				myMainControl.notifyUser(EmMainControl.NotifyReason.SNAPSHOT_SENDING);
			} else {
				// Copy changes back into the model.
				myHideDialog = aHideDialog;
				myDcnModelGroup.addChanges(myCopyEthernetDcnIface);
				// The commissioning path saves through the wizard and leaves myModelOperation
				// null, so the dialog hides immediately if asked.
				if (myCommissioningMainControl != null) {
					myCommissioningMainControl.saveModelChangesRequest();
					refresh();
				} else {
					myModelOperation = myMainControl
							.saveModelChangesRequest(
									false,
									"IpInterfacesPropertyView.ProxyARPActionTitle_Text");
					// For any permanent state other than 3, the returned operation is dropped and
					// the view is reloaded from the copy.
					if (myMainControl.getPermanentState() != 3) {
						// In case changes were not applied, refresh the
						// used model to original values.
						myModelOperation = null;
						refresh();
					}
				}
				// A null operation means nothing to wait for. Otherwise the control listens for
				// completion, shows Send icons and starts the bar, and operationCompleted later
				// handles the hide.
				if (myModelOperation == null) {
					if (aHideDialog)
						myView.hideRequest();
				} else {
					myModelOperation.addProgressListener(this);
					updateProgressDirection(ProgressAdapter.OperDirection.Send);
					myProgAdapter.addSource(myModelOperation);
					myProgressController.start();
				}
			}

			myView.updateGuiState();
		} else {
			
			myView.handleWindowClosing();
		}

	}

	protected boolean isSavingChanges() {
		return myMainControl.isSavingChanges();
	}

	protected boolean isSnapshotMode() {
		return myMainControl.isSnapshotMode();
	}

	protected boolean isOfflineMode() {
		return myMainControl.isOfflineMode();
	}

	protected boolean isOperationCancellable() {
		return (myModelOperation != null) && myModelOperation.isCancellable();
	}

	protected boolean hasOngoingOperation() {
		// True when this control holds a save operation or the main control reports saving in
		// progress.
		if (myModelOperation != null || isSavingChanges()) {
			return true;
		}
		return false;
	}

	protected boolean isConnectedMode() {
		return myMainControl.isConnected();
	}
	protected void hideDialogRequest() {
		// Hiding is deferred during a save; operationCompleted performs it afterwards.
		if (myModelOperation != null) {
			myCloseRequested = true;
		} else
			myView.hideRequest();
	}

	/**
	 * Searches the model group for an interface equal to the current copy and takes a fresh copy
	 * of it. If none matches, the old copy stays and is shown again.
	 */
	private void updateModelData() {
		myModelOperation = null;
		
		// The raw cast lets the returned list be iterated as EthernetDcnIface elements.
		for (EthernetDcnIface iface : (List<EthernetDcnIface>) (List) myDcnModelGroup.getPlainEthernetInterfaces()) {
			if (iface.equals(myCopyEthernetDcnIface)) {
				myCopyEthernetDcnIface = (EthernetDcnIface) iface.getCopy();
				break;
			}
		}

		if (myDcnModelGroup != null) {
			myView.setUsedModel(myCopyEthernetDcnIface);
		}
	}

	/**
	 * Sets the end icons of the bar. Send puts the PC icon left and the BTS icon right; Read swaps
	 * them, so a refresh shows BTS on the left and PC on the right.
	 */
	private void updateProgressDirection(ProgressAdapter.OperDirection direction) {
		ResourceBundle bundle = I18n.getI18n().getBundle(this.getClass());
		ProgressBarModel model = (ProgressBarModel) myProgressController
				.getModel();
		model.setProperty(
				"lefticon",
				bundle.getImageIcon(
						(direction == ProgressAdapter.OperDirection.Send) ? "Progress_Pc_Normal_Icon"
								: "Progress_Bts_Normal_Icon").getImage());
		model.setProperty(
				"righticon",
				bundle.getImageIcon(
						(direction == ProgressAdapter.OperDirection.Send) ? "Progress_Bts_Normal_Icon"
								: "Progress_Pc_Normal_Icon").getImage());
	}

	/**
	 * Package-level access to the main control; returns null after doDestroy.
	 */
	final EmMainControl getMainControl() {
		return myMainControl;
	}
}
