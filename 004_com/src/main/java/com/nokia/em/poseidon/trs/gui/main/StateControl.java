package com.nokia.em.poseidon.trs.gui.main;

import com.nokia.em.poseidon.frameworks.error.PException;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateManager;

/**
 * This interface is used to be able to get some commonly needed services from
 * all over the application.
 * 
 */
public interface StateControl
{
  /**
   * @return Reference to the application main specific control interface.
   */
  EmMainControl getEmMainControl();

  /**
   * Is this instance controlling the job of {@link PStateManager}.
   * 
   * @return true if this instance is the state master instance.
   */
  boolean isMasterPlugin();

  /**
   * To get references to {@link PStateManager} of state service.
   * 
   * @return reference to the PStateManager service.
   */
  PStateManager getStateService();

  /**
   * To get the plugin specific local reference to the state service.
   * 
   * @return reference to the state service controlled by this plugin.
   */
  PState getPluginState();

  /**
   * There are two overloads. This one installs a prepared state object. The int overload may throw
   * whatever the transition raises.
   */
  void setState(final PState newState);

  public PState getState();

  /**
   * The target state is given as a number rather than a state object, and any Throwable may
   * propagate to the caller.
   */
  void setState(final int targetState) throws Throwable;

  public PState getPreviousState();

  /**
   * Tells whether the current state change was activated from the state
   * manager.
   * 
   * @return true if the state change was activated from the state manager.
   */
  boolean isStateChangeActivatedFromSem();

  /**
   * the target state of the active state
   * 
   * @return target state ,null if none is spesified
   * @see #isStateChangeActivatedFromSem()
   * @see TrsAbstractState#getTargetState()
   */
  PState getTargetState();

  /**
   * Passing null clears the target. TrsAbstractState does this once its target is reached.
   */
  void setTargetState(final PState targetState);

  /**
   * Sets or clears the blocker.
   * 
   * @param blocker
   *          the identity object, can be null for unblocking
   * @return false e.g. when trying to unblock if not blocked
   * @throws PException
   */
  boolean setBlocked(Object blocker) throws PException;

  /**
   * TrsAbstractState calls this only when this plugin is the master and the change was started
   * from the state manager.
   */
  void notifyStateProgressToStateService(final PState state);

  PState getLastPermanentState();

  void returnToLastPermanentState();

  /**
   * The relaxed flag is passed to the implementation. Its effect on how strictly the state is
   * aborted is decided there.
   */
  public void abortState(Throwable e, final boolean relaxed);

  /**
   * This tells whether the given state is a permanent one. isInPermanentState asks the same
   * question for the current state.
   */
  boolean isPermanentState(PState state);

  /**
   * Is the actual state currently permanent one. Method shortcut to calling
   * {@link #isPermanentState(PState)} with the current state.
   * 
   * @return true if permanent.
   */
  boolean isInPermanentState();

  /**
   * @return true if blocked, false if actually can proceed with requests.
   */
  boolean isBlocked();

  /**
   * Tells which function has blocked the main control.
   * 
   * @return the blocker. Null if none.
   */
  Object getBlocker();

  /**
   * @return true if modifying is allowed.
   */
  boolean isModifyingAllowed();

  /**
   * Are we in the middle of a state of saving changes?
   * 
   * @return true if saving changes.
   */
  boolean isSavingChanges();

  //
  // Checkers for current and target states to be easily used.
  //
  boolean isInitializing();

  boolean isExiting();

  boolean isLeavingOffline();

  boolean isExitingOnError();

  boolean isDisconnected();

  boolean isDisconnecting();

  boolean isConnectMode();

  boolean isConnecting();

  boolean isConnect();

  boolean isOfflineMode();

  boolean isOffline();

  boolean isGoingOffline();

  boolean isGoingSnapshot();

  boolean isSnapshotMode();

  boolean isSnapshot();

  boolean isReadOnly();

}
