/*
 * SetRndController drives a dialog by handing the listener callbacks and user actions to whichever
 * ControllerState object is current, so behaviour changes by swapping that object with setState
 * rather than by branching here. Each state kind is built lazily on first request, bound to this
 * controller and cached, so repeated transitions reuse the same instance and whatever it holds.
 * execute returns to the idle state, builds the dialog and picks a view variant on its first call,
 * then shows it. The constructor registers the controller for connection events, and an
 * interrupted connection interrupts the current state, falls back to idle and hides the dialog.
 */
package com.nokia.em.bts.common.setrnd.controller;

import com.nokia.em.bts.common.action.Action2;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionRegistry;
import com.nokia.em.bts.common.core.CoreAssetRegistry;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateState;
import com.nokia.em.bts.common.setrnd.controller.process.FileLoadListener;
import com.nokia.em.bts.common.setrnd.controller.process.EntryListener;
import com.nokia.em.bts.common.setrnd.controller.process.ResultListener;
import com.nokia.em.bts.common.setrnd.controller.process.ScenarioEventListener;
import com.nokia.em.bts.common.setrnd.controller.process.MapListener;
import com.nokia.em.bts.common.setrnd.controller.process.SetRndResultSink;
import com.nokia.em.bts.common.setrnd.controller.snapshot.SnapshotManager;
import com.nokia.em.bts.common.setrnd.controller.state.ConfirmState;
import com.nokia.em.bts.common.setrnd.controller.state.ControllerState;
import com.nokia.em.bts.common.setrnd.controller.state.FileState;
import com.nokia.em.bts.common.setrnd.controller.state.EditState;
import com.nokia.em.bts.common.setrnd.controller.state.IdleState;
import com.nokia.em.bts.common.setrnd.controller.state.LoadState;
import com.nokia.em.bts.common.setrnd.controller.state.ReviewState;
import com.nokia.em.bts.common.setrnd.controller.state.SaveState;
import com.nokia.em.bts.common.setrnd.model.CellEntry;
import com.nokia.em.bts.common.setrnd.model.CellRecord;
import com.nokia.em.bts.common.setrnd.model.ScenarioEntry;
import com.nokia.em.bts.common.setrnd.view.DefaultScenarioView;
import com.nokia.em.bts.common.setrnd.view.MasterScenarioView;
import com.nokia.em.bts.common.setrnd.view.PlatformScenarioView;
import com.nokia.em.bts.common.setrnd.view.ScenarioView;
import com.nokia.em.bts.common.setrnd.view.SetRndDialog;
import com.nokia.em.bts.rp.master.MasterMode;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;

import java.io.File;
import java.util.List;
import java.util.Map;

public class SetRndController extends Controller implements Action2, FileLoadListener, EntryListener, SetRndResultSink, MapListener, ResultListener, ScenarioEventListener, ConnectionListener
{
	/**
	 * Static and shared by all instances: the constructor reads it to decide whether to flip
	 * ScfUpdateState.toggled, and connectionInterrupted flips it only when ScfUpdateState.toggled
	 * is set.
	 */
	public static boolean reconnecting;
	/**
	 * Field initializers run in declaration order, so getIdleState assigns idleState here;
	 * idleState has no initializer of its own and keeps that instance, but snapshot and view are
	 * still null while IdleState's constructor runs.
	 */
	private ControllerState state = getIdleState();
	private IdleState idleState;
	private SaveState saveState;
	private LoadState loadState;
	private ReviewState reviewState;
	private EditState editState;
	private ConfirmState confirmState;
	/**
	 * Receives the lists passed to saveSnapshot; nothing else in this class reads it.
	 */
	private SnapshotManager snapshot = new SnapshotManager();
	/**
	 * Null until the first execute, which creates it together with the dialog; getViewPanel
	 * returns null before then.
	 */
	private ScenarioView view;

	public SetRndController()
	{
		// The value is captured before registering, so the toggle below depends on the flag as it
		// was when construction began.
		boolean flag = reconnecting;
		ConnectionRegistry.register(this);
		if (flag)
			ScfUpdateState.toggled = !ScfUpdateState.toggled;
	}

	@Override
	public void execute()
	{
		// Every call returns to idle, so reopening the dialog never resumes the state a previous
		// session ended in.
		state = getIdleState();
		// The dialog and its view are created only once; later calls just show the existing dialog
		// again.
		if (viewComponent == null)
		{
			viewComponent = new SetRndDialog(this);
			view = createView();
		}
		view.display(true);
	}

	/**
	 * Master mode is checked first and wins over the platform check; each variant wraps the same
	 * dialog instance.
	 */
	private ScenarioView createView()
	{
		if (MasterMode.isActive())
			return new MasterScenarioView(this, getTypedView());
		if (CoreAssetRegistry.isPlatform())
			return new PlatformScenarioView(this, getTypedView());
		else
			return new DefaultScenarioView(this, getTypedView());
	}

	/**
	 * Casts the component created in execute; returns null before the first execute.
	 */
	public SetRndDialog getTypedView()
	{
		return (SetRndDialog)viewComponent;
	}

	/**
	 * Replaces the object that receives all delegated calls; no exit or entry hook runs on the old
	 * or new state.
	 */
	public void setState(ControllerState state)
	{
		this.state = state;
	}

	public ControllerState getState()
	{
		return state;
	}

	public ScenarioView getViewPanel()
	{
		return view;
	}

	public void reset()
	{
		state.reset();
	}

	public void saveSnapshot(List<CellEntry> list)
	{
		snapshot.save(list);
	}

	/**
	 * Lazily created and cached; this getter and the other state getters below always return the
	 * same instance for this controller once built.
	 */
	public IdleState getIdleState()
	{
		if (idleState == null)
			idleState = new IdleState(this);
		return idleState;
	}

	/**
	 * Declared away from the other state fields, but follows the same lazy, cached pattern through
	 * getFileState.
	 */
	private FileState fileState;

	public FileState getFileState()
	{
		if (fileState == null)
			fileState = new FileState(this);
		return fileState;
	}

	/**
	 * Like the other delegating methods, the effect depends entirely on the current state; the
	 * controller adds no checks.
	 */
	public void loadFile(File file)
	{
		state.loadFile(file);
	}

	@Override
	public void applyEntries(List<CellEntry> list)
	{
		state.applyEntries(list);
	}

	@Override
	public void confirm()
	{
		state.confirm();
	}

	public SaveState getSaveState()
	{
		if (saveState == null)
			saveState = new SaveState(this);
		return saveState;
	}

	public void saveFile(File file, List<CellEntry> list)
	{
		state.saveFile(file, list);
	}

	@Override
	public void onRetry()
	{
		state.onRetry();
	}

	@Override
	public void onCancel()
	{
		state.onCancel();
	}

	public LoadState getLoadState()
	{
		if (loadState == null)
			loadState = new LoadState(this);
		return loadState;
	}

	public void applyReviewEntries(List<CellRecord> list)
	{
		state.applyReviewEntries(list);
	}

	@Override
	public void applyScenarioMap(Map<Long, ScenarioEntry> map)
	{
		state.applyScenarioMap(map);
	}

	@Override
	public void onApply()
	{
		state.onApply();
	}

	@Override
	public void onClose()
	{
		state.onClose();
	}

	public ReviewState getReviewState()
	{
		if (reviewState == null)
			reviewState = new ReviewState(this);
		return reviewState;
	}

	public void updateEntries(List<CellEntry> list)
	{
		state.updateEntries(list);
	}

	@Override
	public void onSelect()
	{
		state.onSelect();
	}

	@Override
	public void onDelete()
	{
		state.onDelete();
	}

	@Override
	public void onSort()
	{
		state.onSort();
	}

	public EditState getEditState()
	{
		if (editState == null)
			editState = new EditState(this);
		return editState;
	}

	public void editEntries(List<CellRecord> list)
	{
		state.editEntries(list);
	}

	@Override
	public void onUndo()
	{
		state.onUndo();
	}

	@Override
	public void onRedo()
	{
		state.onRedo();
	}

	@Override
	public void onReset()
	{
		state.onReset();
	}

	public ConfirmState getConfirmState()
	{
		if (confirmState == null)
			confirmState = new ConfirmState(this);
		return confirmState;
	}

	public void deleteEntries(List<CellRecord> list)
	{
		state.deleteEntries(list);
	}

	@Override
	public void onSave()
	{
		state.onSave();
	}

	@Override
	public void onFinish()
	{
		state.onFinish();
	}

	@Override
	public void onExit()
	{
		state.onExit();
	}

	/**
	 * Returns the typed dialog, so this is null before the first execute.
	 */
	@Override
	public View getView()
	{
		return getTypedView();
	}

	/**
	 * The current state is told to interrupt before the controller switches to idle, so that state
	 * sees the interruption while it is still current; the method returns true on every path that
	 * does not throw.
	 */
	@Override
	public boolean connectionInterrupted(ConnectionEvent connectionevent)
		throws Exception
	{
		// Captured before the state is touched; reconnecting ends up as the inverse of this value,
		// not of whatever a state might set meanwhile.
		boolean flag = reconnecting;
		try
		{
			state.interrupt();
			state = getIdleState();
			if (viewComponent != null)
				viewComponent.setVisible(false);
		}
		catch (Exception exception)
		{
			throw exception;
		}
		try
		{
			// When the toggle is off the method returns without changing reconnecting.
			if (!ScfUpdateState.toggled)
				return true;
		}
		catch (Exception exception1)
		{
			throw exception1;
		}
		try
		{
			reconnecting = !flag;
		}
		catch (Exception exception2)
		{
			throw exception2;
		}
		return true;
	}

	/**
	 * Resumed and aborted connections need no action here; only an interruption resets the
	 * controller.
	 */
	@Override
	public void connectionResumed()
		throws Exception
	{
	}

	@Override
	public void connectionAborted()
		throws Exception
	{
	}
}
