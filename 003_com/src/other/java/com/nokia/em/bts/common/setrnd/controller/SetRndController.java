/*
 * Runs one tool window as a state machine: every user, loader and connection callback is forwarded
 * unchanged to the current ControllerState, and the state objects decide what happens and switch
 * the controller with setState. Each state object is built lazily by its getter and cached, so one
 * instance per kind serves the controller for its whole life. The constructor starts in the idle
 * state and registers with ConnectionRegistry. execute builds the MainWindow before choosing and
 * showing a view. connectionInterrupted lets the current state react, then forces idle and hides
 * the window.
 */
package com.nokia.em.bts.common.setrnd.controller;

import com.nokia.em.bts.common.action.Action;
import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ProtocolSupport;
import com.nokia.em.bts.common.core.ConnectionRegistry;
import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateStatus;
import com.nokia.em.bts.common.setrnd.controller.process.RecordProcessor;
import com.nokia.em.bts.common.setrnd.controller.process.RecordSink;
import com.nokia.em.bts.common.setrnd.controller.process.ResultListener;
import com.nokia.em.bts.common.setrnd.controller.process.SnapshotListener;
import com.nokia.em.bts.common.setrnd.controller.process.DataHandler;
import com.nokia.em.bts.common.setrnd.controller.process.ChangeListener2;
import com.nokia.em.bts.common.setrnd.controller.snapshot.SnapshotStore;
import com.nokia.em.bts.common.setrnd.controller.state.ControllerState;
import com.nokia.em.bts.common.setrnd.controller.state.GroupState;
import com.nokia.em.bts.common.setrnd.controller.state.IdleState;
import com.nokia.em.bts.common.setrnd.controller.state.LoadingState;
import com.nokia.em.bts.common.setrnd.controller.state.EntryState;
import com.nokia.em.bts.common.setrnd.controller.state.ActiveState;
import com.nokia.em.bts.common.setrnd.controller.state.ReadyState;
import com.nokia.em.bts.common.setrnd.controller.state.ErrorState;
import com.nokia.em.bts.common.setrnd.model.ValueRecord;
import com.nokia.em.bts.common.setrnd.model.EntryRecord;
import com.nokia.em.bts.common.setrnd.model.GroupRecord;
import com.nokia.em.bts.common.setrnd.view.SetRndView;
import com.nokia.em.bts.common.setrnd.view.ProtocolView;
import com.nokia.em.bts.common.setrnd.view.DefaultView;
import com.nokia.em.bts.common.setrnd.view.MasterView;
import com.nokia.em.bts.common.setrnd.view.MainWindow;
import com.nokia.em.bts.rp.master.MasterRuntime;
import com.nokia.em.poseidon.frameworks.mvc.AbstractMvcController;
import com.nokia.em.poseidon.frameworks.mvc.MvcView;

import java.io.File;
import java.util.List;
import java.util.Map;

public class SetRndController extends AbstractMvcController
  implements Action, RecordSink, DataHandler, RecordProcessor, ChangeListener2, SnapshotListener, ResultListener, ConnectionListener
{
  /**
   * Current state, the target of every forwarding method; it is assigned in both the constructor
   * and execute, so callbacks never find it null.
   */
  private ControllerState state;
  private SetRndView view;
  private SnapshotStore snapshotStore;
  /**
   * Cached state objects, each created by its getter on first call and reused afterwards. Getters
   * pair with fields as declared, for example getGroupState returns the ReadyState field and
   * getReadyState the EntryState field.
   */
  private IdleState idleState;
  private LoadingState loadingState;
  private ReadyState groupState;
  private GroupState entryState;
  private ErrorState errorState;
  private ActiveState activeState;
  private EntryState readyState;
  /**
   * Shared across all controllers; the constructor raises it only while ScfUpdateStatus.counter is
   * non-zero, and execute reads it to decide whether to raise that counter in turn.
   */
  public static int instanceCount;

  public SetRndController()
  {
    // The state is set before registering with ConnectionRegistry, so connectionInterrupted has a
    // state to call from the moment the controller is registered.
    this.state = getIdleState();
    this.snapshotStore = new SnapshotStore();

    int i = instanceCount;
    ConnectionRegistry.register(this);
    // The value read before registration is the one incremented, for example 2 becomes 3 only if
    // ScfUpdateStatus.counter is non-zero at this point.
    if (ScfUpdateStatus.counter != 0) instanceCount = (i + 1);
  }

  @Override
  public void execute()
  {
    // instanceCount is read on entry; ScfUpdateStatus.counter is raised at the end only if it was
    // non-zero then.
    int i = instanceCount;
    // Each run restarts from the same cached IdleState, discarding whatever state a previous run
    // left.
    this.state = getIdleState();
    // The window must exist before createView, because every view receives it through getMainView.
    this.mainWindow = new MainWindow(this);
    this.view = createView();
    this.view.setVisible(true);
    if (i != 0) {
      ScfUpdateStatus.counter++;
    }
  }

  private SetRndView createView() {
    // Master runtime takes precedence: if it is active, the protocol view is never chosen even
    // when protocol support is on; with neither, the default view is used.
    if (MasterRuntime.isActive())
      return new MasterView(this, getMainView());
    if (ProtocolSupport.isEnabled()) {
      return new ProtocolView(this, getMainView());
    }
    return new DefaultView(this, getMainView());
  }

  public MainWindow getMainView() {
    // Casts the mainWindow field set by execute; it holds a MainWindow only after execute has run.
    return (MainWindow)this.mainWindow;
  }

  public void setState(ControllerState state)
  {
    // No checks are made: whatever state is passed receives all later callbacks.
    this.state = state;
  }

  public ControllerState getState() {
    return this.state;
  }

  public SetRndView getCurrentView() {
    return this.view;
  }

  public void reload() {
    // This and the other forwarding methods below add no logic; the effect of each call depends
    // entirely on which state is current.
    this.state.reload();
  }

  public void saveSnapshot(List<ValueRecord> entries) {
    this.snapshotStore.store(entries);
  }

  public IdleState getIdleState() {
    if (this.idleState == null) {
      this.idleState = new IdleState(this);
    }
    return this.idleState;
  }

  public LoadingState getLoadingState() {
    if (this.loadingState == null) {
      this.loadingState = new LoadingState(this);
    }
    return this.loadingState;
  }

  public ReadyState getGroupState() {
    if (this.groupState == null) {
      this.groupState = new ReadyState(this);
    }
    return this.groupState;
  }

  public void openFile(File file)
  {
    this.state.openFile(file);
  }

  @Override
  public void onRecords(List<ValueRecord> entries)
  {
    this.state.onRecords(entries);
  }

  @Override
  public void onLoadComplete()
  {
    this.state.onLoadComplete();
  }

  public void saveFile(File file, List<ValueRecord> entries)
  {
    this.state.saveFile(file, entries);
  }

  @Override
  public void onClose()
  {
    this.state.onClose();
  }

  @Override
  public void onCreate()
  {
    this.state.onCreate();
  }

  public GroupState getEntryState() {
    if (this.entryState == null) {
      this.entryState = new GroupState(this);
    }
    return this.entryState;
  }

  public void applyGroups(List<GroupRecord> entries)
  {
    this.state.applyGroups(entries);
  }

  @Override
  public void onMapChanged(Map<Long, Long> changeMap)
  {
    this.state.onMapChanged(changeMap);
  }

  @Override
  public void onBegin()
  {
    this.state.onBegin();
  }

  @Override
  public void onEnd()
  {
    this.state.onEnd();
  }

  public ErrorState getErrorState() {
    if (this.errorState == null) {
      this.errorState = new ErrorState(this);
    }
    return this.errorState;
  }

  public void applyEntries(List<EntryRecord> entries)
  {
    this.state.applyEntries(entries);
  }

  @Override
  public void onAdd()
  {
    this.state.onAdd();
  }

  @Override
  public void onSelect()
  {
    this.state.onSelect();
  }

  @Override
  public void onClear()
  {
    this.state.onClear();
  }

  public ActiveState getActiveState() {
    if (this.activeState == null) {
      this.activeState = new ActiveState(this);
    }
    return this.activeState;
  }

  public void applyGroupList(List<GroupRecord> groups)
  {
    this.state.applyGroupList(groups);
  }

  @Override
  public void onReset()
  {
    this.state.onReset();
  }

  @Override
  public void onDelete()
  {
    this.state.onDelete();
  }

  @Override
  public void onLoad()
  {
    this.state.onLoad();
  }

  @Override
  public void onUpdate()
  {
    this.state.onUpdate();
  }

  @Override
  public void onRefresh()
  {
    this.state.onRefresh();
  }

  public EntryState getReadyState() {
    if (this.readyState == null) {
      this.readyState = new EntryState(this);
    }
    return this.readyState;
  }

  public void applyGroupUpdate(List<GroupRecord> groups)
  {
    this.state.applyGroupUpdate(groups);
  }

  @Override
  public void onCancel()
  {
    this.state.onCancel();
  }

  @Override
  public boolean connectionInterrupted(ConnectionEvent message)
    throws Exception
  {
    try
    {
      // The old state is told first, so it can react before the controller leaves it.
      this.state.onInterrupt();
      this.state = getIdleState();
      // Guards against an interrupt arriving before execute has created the window.
      if (this.mainWindow != null) {
        this.mainWindow.setVisible(false);
      }
      return true;
    }
    catch (Exception acception)
    {
      // If onInterrupt throws, the exception propagates before the state is reset or the window
      // hidden.
      throw acception;
    }
  }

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

  @Override
  public MvcView getView()
  {
    // Returns the MainWindow, not the SetRndView chosen in execute.
    return getMainView();
  }
}
