package com.nokia.em.poseidon.frameworks.mvc;

import java.util.EventObject;

/**
 * Class for controller events.
 * 
 */
public class ControllerEvent extends EventObject
{
   /**
    * Creates a controller event with source being the given parameter.
    * 
    * @param aSource
    *           Source of event.
    */
   public ControllerEvent( Controller aSource )
   {
      // The controller is kept as the EventObject source, which makes the cast in
      // getSourceController hold for every event built here.
      super( aSource );
   }


   /**
    * Returns source controller.
    * 
    * @return Source controller.
    */
   public Controller getSourceController()
   {
      return (Controller) getSource();
   }
}
