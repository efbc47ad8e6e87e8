package com.nokia.em.poseidon.frameworks.mvc;

import java.util.EventListener;

/**
 * Listener for GUI events coming from views.
 *
 */
public interface GuiListener extends EventListener
{
   /**
    * Processes an event coming from a view.
    * @param aEvent The event.
    */
   void processGuiEvent( GuiEvent aEvent );
}
