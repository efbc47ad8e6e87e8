/*
 * Callback interface with two notifications, onEnable and onDisable, for an implementer to react
 * to.
 */
package com.nokia.em.bts.common.logcollection;

public interface ButtonStateListener {

    void onEnable();

   void onDisable();
   
}
