/*
 * Enables an action only while one particular application's connection can be used, and re-checks
 * this on every state change. The constructor registers the rule with the StateService, so
 * stateChanged runs after each change. It walks the state holders from PStateManagerImpl, looking
 * for the first AppStateHolder whose description property contains a marker string. It then sets
 * enablement from isConnectionActive for that holder, and it disables the action if no holder
 * matches.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.core.AppCommProxy;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.appcomm.AppCommMessage;
import com.nokia.em.poseidon.services.state.AppStateHolder;
import com.nokia.em.poseidon.services.state.PStateManagerImpl;
import com.nokia.em.poseidon.services.state.StateBlockInfo;
import com.nokia.em.poseidon.services.state.StateChangeEvent;
import com.nokia.em.poseidon.services.state.StateChangeListener;
import com.nokia.em.poseidon.services.state.StateHolder;
import com.nokia.em.poseidon.services.state.StateService;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.services.state.ConnectedState;
import com.nokia.em.sitemgr.services.state.SnapshotState;

import java.util.List;

public class DisableOnPartialConnectionRule extends ActionRule implements StateChangeListener {

  /**
   * Filled by the static initializer at class load. Index 3 is the description property key and 2
   * the marker searched for in its value. Index 1 is the first argument of the AppCommMessage, and
   * 0 the target passed to sendTo.
   */
  private static final String[] lookupStrings;

  // Obfuscated string constants, decoded once when the class is loaded.
  static {
    String[] encoded = { "", "", "", "" };
    lookupStrings = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++) {
      lookupStrings[i] = decode(encoded[i]);
    }
  }

  /**
   * Each character is XORed with a key that repeats every five positions, and the result is
   * interned.
   */
  private static String decode(String value) {
    char[] chars = value.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 18;
          break;
        case 1:
          key = 68;
          break;
        case 2:
          key = 81;
          break;
        case 3:
          key = 59;
          break;
        default:
          key = 108;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  public DisableOnPartialConnectionRule()
  {
    ((StateService)PoseidonRuntime.getInstance().getService(StateService.class)).addStateListener(this);
  }

  public void stateChanged(StateChangeEvent event)
  {
    // When loopGuard is nonzero, the loop stops after the first holder, so only that holder can
    // match.
    int forceTryCount = NoSWUpdateOngoingRule.loopGuard;
    for (StateHolder stateHolder : (List<StateHolder>) (List) ((PStateManagerImpl)PoseidonRuntime.getInstance().getService(PStateManagerImpl.class)).getStateHolders())
    {
      if (stateHolder instanceof AppStateHolder) {
        AppStateHolder appStateHolder = (AppStateHolder)stateHolder;
        try {
          if (appStateHolder.getAppDescription().getProperty(lookupStrings[3]).contains(lookupStrings[2])) {
            setEnabled(isConnectionActive(appStateHolder));
            // Returning here skips the fallback setEnabled(false) below.
            return;
          }
        } catch (IllegalArgumentException exception) {
          throw exception;
        }
      }
      if (forceTryCount != 0) break;
    }
    setEnabled(false);
  }

  /**
   * A ConnectedState counts as active straight away. A SnapshotState is active only if sendTo
   * returns a non-null reply, and an IllegalArgumentException from sending counts as inactive. Any
   * other state is inactive.
   */
  private boolean isConnectionActive(AppStateHolder appStateHolder)
  {
    try {
      if (appStateHolder.getState() instanceof ConnectedState)
        return true; 
    } catch (IllegalArgumentException exception) {
      throw exception;
    }
    if ((appStateHolder.getState() instanceof SnapshotState)) {
      AppCommMessage message = new AppCommMessage(lookupStrings[1], 16, null);
      try {
        return ((AppCommProxy)PoseidonRuntime.getInstance().getService(AppCommProxy.class)).sendTo(message, lookupStrings[0]) != null;
      } catch (IllegalArgumentException exception) {
        return false;
      }
    }
    return false;
  }

  public void block(StateBlockInfo blockInfo)
  {
  }
}
