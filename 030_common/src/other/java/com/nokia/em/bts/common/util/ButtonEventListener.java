/*
 * Callback for button press and release events, with two mode constants.
 */
package com.nokia.em.bts.common.util;

import java.awt.Event;

public interface ButtonEventListener {
   int MODE_NONE = 0;
   int MODE_ANY = 1;

   void onPress(Event event);

   void onRelease(Event event);
}
