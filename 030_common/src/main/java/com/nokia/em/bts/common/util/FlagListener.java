/*
 * Callback that receives the new boolean value when a flag changes state.
 */
package com.nokia.em.bts.common.util;

public interface FlagListener {
   void onStateChanged(boolean state);
}
