package com.nokia.em.poseidon.frameworks.mvc;

import java.util.EventListener;

/**
 * Listener for events coming from controllers.
 *
 */
public interface ControllerListener extends EventListener
{
   /**
    * Processes an event coming from a controller.
    * @param aEvent The event.
    */
   void processControllerEvent( ControllerEvent aEvent );
}
