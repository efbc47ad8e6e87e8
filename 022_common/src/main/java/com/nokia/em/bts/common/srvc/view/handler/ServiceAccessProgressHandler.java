package com.nokia.em.bts.common.srvc.view.handler;

/**
 * This interface defines the main com.nokia.em.bts.common.srvc.view activities to handle
 * the {@link ProgressBar} UI components. Invoking those methods will 
 * result in UI refresh corresponding to the provided input state.
 */
public interface ServiceAccessProgressHandler<P>
{
   /**
    * Display the {@link ProgressBar} component.
    */
   void start();

   /**
    * Stop-hide the {@link ProgressBar} component.
    */
   void stop();

   /**
    * Fail the progress display with an error icon.
    *
    * @param state
    *          The type {@link ServiceAccessState} parameter.
    */
   void fail(P state);

   /**
    * Reset the progress bar state and label
    */
   void reset();
}
