/*
 * Drives the SetRnd window as a state machine: nearly every callback from file loading and saving,
 * scenario processing, parameter dispatchers and the view is forwarded to currentState, and
 * setState is the public way to switch it. Each state object is built lazily once and reused. The
 * frame and its view are created on the first execute and kept afterwards. A connection
 * interruption resets the controller to the import state and hides the frame. The static
 * interruptCount and ScfUpdateFlags.flag, which the process classes also flip, are shared across
 * instances.
 */
package com.nokia.em.bts.common.setrnd.controller;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener2;
import com.nokia.em.bts.common.core.ConnectionListenerRegistry;
import com.nokia.em.bts.common.core.CoreContext;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;
import com.nokia.em.bts.common.setrnd.controller.process.LoadCallbacks;
import com.nokia.em.bts.common.setrnd.controller.process.ModelSetListener;
import com.nokia.em.bts.common.setrnd.controller.process.ProcessCompletionListener;
import com.nokia.em.bts.common.setrnd.controller.process.ProcessEventListener;
import com.nokia.em.bts.common.setrnd.controller.process.ProcessStateListener;
import com.nokia.em.bts.common.setrnd.controller.process.SetRndProcessCallbacks;
import com.nokia.em.bts.common.setrnd.controller.snapshot.SnapshotSaver;
import com.nokia.em.bts.common.setrnd.controller.state.ConfirmState;
import com.nokia.em.bts.common.setrnd.controller.state.ControllerState;
import com.nokia.em.bts.common.setrnd.controller.state.ErrorState;
import com.nokia.em.bts.common.setrnd.controller.state.ExecutingState;
import com.nokia.em.bts.common.setrnd.controller.state.ImportState;
import com.nokia.em.bts.common.setrnd.controller.state.LoadingState;
import com.nokia.em.bts.common.setrnd.controller.state.ProcessingState;
import com.nokia.em.bts.common.setrnd.controller.state.StoppedState;
import com.nokia.em.bts.common.setrnd.model.CellEntry;
import com.nokia.em.bts.common.setrnd.model.CellHandle;
import com.nokia.em.bts.common.setrnd.model.CellValue;
import com.nokia.em.bts.common.setrnd.view.DefaultView;
import com.nokia.em.bts.common.setrnd.view.FallbackView;
import com.nokia.em.bts.common.setrnd.view.MasterView;
import com.nokia.em.bts.common.setrnd.view.SetRndFrame;
import com.nokia.em.bts.common.setrnd.view.SetRndView;
import com.nokia.em.bts.rp.master.MasterConfig;
import com.nokia.em.poseidon.frameworks.mvc.MvcController;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;

import java.io.File;
import java.util.List;
import java.util.Map;

public class SetRndController extends MvcController
		implements Action2, LoadCallbacks, ModelSetListener, SetRndProcessCallbacks, ProcessStateListener,
		ProcessEventListener, ProcessCompletionListener, ConnectionListener2 {

	/**
	 * Incremented in connectionInterrupted only while ScfUpdateFlags.flag is true; the constructor
	 * flips that flag whenever this count is non-zero.
	 */
	public static int interruptCount = 0;
	private SetRndView view;
	/**
	 * This initializer calls getIdleState before the later field initializers run, and importState
	 * has no initializer of its own, so the ImportState created here is kept rather than reset to
	 * null.
	 */
	private ControllerState currentState = getIdleState();
	private ImportState importState;
	private ProcessingState processingState;
	private ExecutingState executingState;
	private ErrorState errorState;
	private StoppedState stoppedState;
	private LoadingState loadingState;
	private ConfirmState confirmState;
	private SnapshotSaver snapshot = new SnapshotSaver();

	public SetRndController() {
		int interrupts = interruptCount;
		// Registers this instance so that connection interruptions reach connectionInterrupted
		// below.
		ConnectionListenerRegistry.addExtraListener(this);
		if (interrupts != 0) {
			ScfUpdateFlags.flag = !ScfUpdateFlags.flag;
		}
	}

	@Override
	public void execute() {
		// Every call returns to the import state; only the first call builds the frame and view,
		// and later calls reuse them.
		currentState = getIdleState();
		if (frame == null) {
			frame = new SetRndFrame(this);
			view = createView();
		}
		view.setDisplayed(true);
	}

	/**
	 * Master mode is checked before authentication, so an authenticated session in master mode
	 * still gets MasterView; all three views wrap the same frame.
	 */
	private SetRndView createView() {
		if (MasterConfig.isMasterMode()) {
			return new MasterView(this, getSetRndView());
		}
		if (CoreContext.isAuthenticated()) {
			return new FallbackView(this, getSetRndView());
		}
		return new DefaultView(this, getSetRndView());
	}

	public SetRndFrame getSetRndView() {
		return (SetRndFrame) frame;
	}

	public void setState(ControllerState state) {
		currentState = state;
	}

	public ControllerState getState() {
		return currentState;
	}

	public SetRndView getViewComponent() {
		return view;
	}

	/**
	 * Disposal is left to the current state; the controller does not change currentState here.
	 */
	public void cancel() {
		currentState.onDispose();
	}

	/**
	 * Only the snapshot saver receives these entries; the current state is not involved.
	 */
	public void loadSnapshot(List<CellEntry> entries) {
		snapshot.setEntries(entries);
	}

	/**
	 * Each state getter creates its state on first use and then returns that same instance, so a
	 * state keeps whatever it holds across transitions; this one returns the ImportState.
	 */
	public ImportState getIdleState() {
		if (importState == null) {
			importState = new ImportState(this);
		}
		return importState;
	}

	public ProcessingState getReadyState() {
		if (processingState == null) {
			processingState = new ProcessingState(this);
		}
		return processingState;
	}

	public void openFile(File file) {
		currentState.handleFile(file);
	}

	@Override
	public void onLoad(List<CellEntry> entries) {
		currentState.handleEntries(entries);
	}

	@Override
	public void onLoadDone() {
		currentState.onConfirm();
	}

	public ExecutingState getErrorState() {
		if (executingState == null) {
			executingState = new ExecutingState(this);
		}
		return executingState;
	}

	public void saveFile(File file, List<CellEntry> entries) {
		currentState.handleFileEntries(file, entries);
	}

	public void onSelection(List<CellEntry> entries) {
		currentState.handleSelection(entries);
	}

	@Override
	public void onCancel() {
		currentState.onCancel();
	}

	@Override
	public void onSaveFailed() {
		currentState.onBack();
	}

	public ErrorState getLoadingState() {
		if (errorState == null) {
			errorState = new ErrorState(this);
		}
		return errorState;
	}

	public void applyRanges(List<CellHandle> handles) {
		currentState.handleRecords(handles);
	}

	@Override
	public void onValues(Map<Long, CellValue> values) {
		currentState.handleValues(values);
	}

	@Override
	public void onStop() {
		currentState.onStart();
	}

	@Override
	public void onStart() {
		currentState.onStop();
	}

	public StoppedState getStoppedState() {
		if (stoppedState == null) {
			stoppedState = new StoppedState(this);
		}
		return stoppedState;
	}

	public void onRecordUpdate(List<CellHandle> handles) {
		currentState.handleRecordUpdate(handles);
	}

	@Override
	public void onRetry() {
		currentState.onRetry();
	}

	@Override
	public void onClose() {
		currentState.onClose();
	}

	@Override
	public void onSave() {
		currentState.onSave();
	}

	public LoadingState getSavingState() {
		if (loadingState == null) {
			loadingState = new LoadingState(this);
		}
		return loadingState;
	}

	public void onRecordRemoval(List<CellHandle> handles) {
		currentState.handleRecordRemoval(handles);
	}

	@Override
	public void onFinish() {
		currentState.onFinish();
	}

	@Override
	public void onPause() {
		currentState.onPause();
	}

	@Override
	public void onResume() {
		currentState.onResume();
	}

	public ConfirmState getExecutingState() {
		if (confirmState == null) {
			confirmState = new ConfirmState(this);
		}
		return confirmState;
	}

	@Override
	public void onProceedStart() {
		currentState.onProceedStart();
	}

	@Override
	public void onAbort() {
		currentState.onAbort();
	}

	@Override
	public void onTimeout() {
		currentState.onTimeout();
	}

	/**
	 * A resumed or aborted connection changes nothing here.
	 */
	@Override
	public void connectionResumed() throws Exception {
	}

	@Override
	public boolean connectionInterrupted(ConnectionEvent event) throws Exception {
		int interrupts = interruptCount;
		currentState.onRefresh();
		currentState = getIdleState();
		if (frame != null) {
			frame.setVisible(false);
		}
		if (ScfUpdateFlags.flag) {
			interruptCount = interrupts + 1;
		}
		return true;
	}

	@Override
	public void connectionAborted() throws Exception {
	}

	@Override
	public MvcView getView() {
		return getSetRndView();
	}
}
