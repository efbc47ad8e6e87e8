/*
 * Handles one event for an AuthenticationController on the Swing event thread. For
 * AuthenticationEvent states it either records the send start time in preferences and restarts the
 * controller's timer from zero, or resets the controller. It then passes the event to the view.
 * For SendingEvent, NOT_AVAILABLE closes the controller, and SENDING_IN_PROGRESS restarts the
 * timer and restores progress from the stored start time. It changes the controller's timer and
 * tickCount fields directly.
 */
package com.nokia.em.poseidon.gui.userauthentication;

import com.nokia.em.poseidon.services.userauthentication.event.AuthenticationEvent;
import com.nokia.em.poseidon.services.userauthentication.event.AuthenticationEvent.SendingState;
import com.nokia.em.poseidon.services.userauthentication.event.SendingEvent;
import com.nokia.em.poseidon.util.PreferenceStore;

import java.util.EventObject;

class AuthenticationEventTask implements Runnable {

  final AuthenticationController controller;
  private final EventObject event;

  private static final String[] strings;

  static {
    // Index 0 is the same preference key for the send start time that the controller clears, and
    // index 1 is a debug message logged before closing.
    String[] decoded = new String[2];
    decoded[0] = decode("");
    decoded[1] = decode("");
    strings = decoded;
  }

  // Reverses the XOR encoding of the string constants.
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    int index = 0;
    do {
      int key;
      switch (index % 5) {
        case 0:
          key = 116;
          break;
        case 1:
          key = 6;
          break;
        case 2:
          key = 68;
          break;
        case 3:
          key = 34;
          break;
        default:
          key = 70;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  AuthenticationEventTask(AuthenticationController controller, EventObject event) {
    this.controller = controller;
    this.event = event;
  }

  @Override
  public void run() {
    boolean testMode = LoginPanel.testMode;

    if (event instanceof AuthenticationEvent) {
      switch (((AuthenticationEvent) event).getState()) {
        case SENDING_IN_PROGRESS:
          PreferenceStore preferences = PreferenceStore.getInstance();
          String key = strings[0];
          // Storing the start time lets a later SENDING_IN_PROGRESS event restore progress from
          // the real elapsed time.
          preferences.putLong(key, System.currentTimeMillis());
          controller.tickCount = 0;
          controller.timer.restart();
          if (!testMode) break;
        case SENDING_FAILED:
          controller.reset();
          if (!testMode) break;
        case SENDING_FINISHED:
          controller.reset();
          if (!testMode) break;
        case SENDING_NOT_SUPPORTED:
          controller.reset();
          break;
      }
    }
    // The view receives the event after the controller's timer and counter have been updated, so
    // the view sees the new state.
    if (controller.hasView()) {
      ((AuthenticationView) controller.getView()).processEvent(event);
    }
    if (event instanceof SendingEvent) {
      SendingEvent sendingEvent = (SendingEvent) event;
      if (SendingState.NOT_AVAILABLE.equals(sendingEvent.getState())) {
        controller.log.debug(strings[1]);
        controller.close();
        if (!testMode) return;
      }
      if (SendingState.SENDING_IN_PROGRESS.equals(sendingEvent.getState())) {
        controller.timer.restart();
	
        PreferenceStore storedPreferences = PreferenceStore.getInstance();
        String startKey = strings[0];
        long startTime = storedPreferences.getLong(startKey, -1L);
        // -1 is what reset writes, meaning no send has been recorded, so progress is left
        // unchanged.
        if (startTime != -1L) {
          // Whole seconds since the stored start become the tick count; a start 42,500 ms ago
          // gives 42 ticks, because integer division drops the remainder.
          controller.tickCount = controller.toClampedInt((System.currentTimeMillis() - startTime) / 1000L);
          if (controller.hasView()) {
            ((AuthenticationView) controller.getView()).showProgress(controller.tickCount);
          }
        }
      }
    }
  }
}
