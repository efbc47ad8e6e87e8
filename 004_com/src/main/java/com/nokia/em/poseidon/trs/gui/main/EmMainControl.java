package com.nokia.em.poseidon.trs.gui.main;

import com.nokia.em.poseidon.core.PApplication;
import com.nokia.em.poseidon.core.Poseidon;
import com.nokia.em.poseidon.core.conf.Configurable;
import com.nokia.em.poseidon.frameworks.error.PErrorDescription;
import com.nokia.em.poseidon.frameworks.help.PHelpRequestListener;
import com.nokia.em.poseidon.frameworks.hmvc.Controller;
import com.nokia.em.poseidon.services.state.PPlugin;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateInfo;
import com.nokia.em.poseidon.trs.model.ModelOperation;
import com.nokia.em.poseidon.trs.model.ModelRoot;

import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * EM main control interface. It is mainly used to provide an instance of this
 * control to subviews and controllers.
 * 
 */
public interface EmMainControl extends PApplication, Controller, PPlugin, Configurable
{
  // commonly used state identifiers, these can be used in association with
  // STATE_TO_NAME_LUT table to create something meaningful, e.g. debug logs.
  int STATE_INITIALIZING = 0;
  /**
   * The identifiers are consecutive from 0 to 14, so each one is used directly as an index into
   * STATE_TO_NAME_LUT.
   */
  int STATE_DISCONNECTED = STATE_INITIALIZING + 1;
  int STATE_CONNECTING = STATE_INITIALIZING + 2;
  int STATE_CONNECTED = STATE_INITIALIZING + 3;
  int STATE_DISCONNECTING = STATE_INITIALIZING + 4;
  int STATE_GOING_OFFLINE = STATE_INITIALIZING + 5;
  int STATE_OFFLINE = STATE_INITIALIZING + 6;
  int STATE_EXITING_OFFLINE = STATE_INITIALIZING + 7;
  int STATE_SNAPSHOT = STATE_INITIALIZING + 8;
  int STATE_BLOCKED = STATE_INITIALIZING + 9;
  int STATE_SAVING_CHANGES = STATE_INITIALIZING + 10;
  int STATE_SAVING_TO_FILE = STATE_INITIALIZING + 11;
  int STATE_READING_FROM_FILE = STATE_INITIALIZING + 12;
  int STATE_EXITING = STATE_INITIALIZING + 13;
  /**
   * A new identifier needs a matching entry at the same position in the table below. Otherwise the
   * lookup fails or gives a wrong name.
   */
  int STATE_EXITING_ON_ERROR = STATE_INITIALIZING + 14;
  // ...should be aligned with above
  String[] STATE_TO_NAME_LUT = {
      "INITIALIZING",
      "DISCONNECTED",
      "CONNECTING",
      "CONNECTED",
      "DISCONNECTING",
      "GOING_OFFLINE",
      "OFFLINE",
      "EXITING_OFFLINE",
      "SNAPSHOT",
      "BLOCKED",
      "SAVING_CHANGES",
      "STATE_SAVING_TO_FILE",
      "READING_FROM_FILE",
      "EXITING",
      "EXITING_ON_ERROR" };

  /**
   * Status property name, which can be used to attach to change status
   * property. Use e.g. <code>addStatusListener(listener)</code> for doing so.
   * 
   * @see PPlugin#addStatusListener(PropertyChangeListener)
   */
  String PROPERTY_NAME_STATE = "state";

  /**
   * Listeners receive changes of the property named by PROPERTY_NAME_STATE.
   */
  void addStatusListener(PropertyChangeListener listener);

  void removeStatusListener(PropertyChangeListener listener);

  /**
   * Request to connect. Concrete behaviour depends on connect parameter type.
   * 
   * @param connectParameter
   *          connect parameter to use.
   */
  void connectRequest(Object connectParameter);

  void refreshAllRequest();

  /**
   * Requests saving of the model changes.
   * 
   * @param showConfirm
   *          if false no confirm is asked
   * @return <code>ModelOperation</code> object for tracking progress
   */
  ModelOperation saveModelChangesRequest(boolean showConfirm);

  /**
   * Request to disconnect.
   */
  void disconnectRequest();

  /**
   * Handles the errors. This method is equivalent to calling
   * <code>handleError(error, null)</code>
   * 
   * @param error
   *          to be handled
   * @return the first error description which was destined to be shown to and
   *         handled by user.
   * @see #handleError(PErrorDescription, JDialog)
   */
  PErrorDescription handleError(PErrorDescription error);

  /**
   * This method handles the given error.
   * 
   * @param error
   *          to be handled
   * @param ownerDialog
   *          dialog which is used as owner e.g. when error has to be shown to a
   *          normal user. If null given then default frame is used instead to
   *          show the error to.
   * @return the first error description which was destined to be shown to and
   *         handled by user.
   */
  PErrorDescription handleError(PErrorDescription error, JDialog ownerDialog);

  /**
   * This method handles programming errors.
   * 
   * @param throwable
   *          the programming error
   */
  void handleProgrammingError(Throwable throwable);

  /**
   * This frame is used as the owner when handleError gets a null dialog.
   */
  JFrame getParentFrame();

  Poseidon getPoseidon();

  ModelRoot getModelRoot();

  /**
   * This refreshes all subviews. It is shared here so that subviews and controllers can trigger it
   * through this interface.
   */
  void updateSubviews();

  /**
   * @return the current state as one of the STATE_ identifiers.
   */
  int getStateOld();

  /**
   * @return value representing permanent state.
   */
  int getPermanentState();

  /**
   * Calling this blocks the control and it must be unblocked by calling this
   * with null. Please notice that blocker value is only compared as object and
   * has no other meaning.
   * 
   * @param value
   *          the identity object, can be null for unblocking
   * @return true if setting value changed successfully
   */
  boolean setBlocked(Object value);

  /**
   * Tells which function has blocked the main control.
   * 
   * @return the blocker. Null if none.
   */
  Object getBlocker();

  /**
   * @return true if blocked, false if actually can proceed with requests.
   */
  boolean isBlocked();

  /**
   * @return true if in read-only mode.
   */
  boolean isReadOnly();

  /**
   * Are we in the middle of a state of saving changes?
   * 
   * @return true if saving changes.
   */
  boolean isSavingChanges();

  PHelpRequestListener getHelpRequestListener();

  /**
   * This reconnect request is separate from connectRequest and takes no connect parameter.
   */
  void reconnectRequest();

    /** Returns the progress description shown while the framework moves into the given state. */
    PStateInfo getStateInfo(PState state);
}
