package com.nokia.em.bts.common.srvc.view.handler;

/**
 * This interface defines the main activities planned for a "SEND" button UI handlers.
 * <p>
 * The role of those handlers is t react to the {@link ServiceAccessController} processing result
 * and draw the com.nokia.em.bts.common.srvc.view according to the result outcome by the
 * {@link #updateComponentsState(ServiceAccessState)} method. And while the same method
 * can be used to reset their pertaining elements state, the {@link #reset()} method
 * zeroes their content too.
 *
 */
public interface ServiceAccessSendViewHandler<P> extends ServiceAccessHandler
{
   /**
    * Reacts obtaining the outcome of the request processing related to this
    * com.nokia.em.bts.common.srvc.view zone by resetting the UI component according to the
    * result value.
    *
    * @param state
    *        The {@link ServiceAccessState} value of the outcome.
    */
   void updateComponentsState(P state);

   /**
    *  Resets any modified UI state and content that have been modified by the
    *  operator for any legal tab switching reason.
    *
    */
   void reset();

   /**
    * Set the handler edition state.
    *
    * @param edited
    *          A boolean representing the handler edited state.
    */
   void setEdited(boolean edited);

   /**
    * Is the handler in edited state?
    *
    * @return Boolean True if handler is in the edited state, otherwise false.
    */
   boolean isEdited();

   /**
    * Called when this handler's view becomes displayed.
    */
   void displayed();

   /**
    * Called when a tab on this handler becomes hidden.
    */
   void hidden();
}
