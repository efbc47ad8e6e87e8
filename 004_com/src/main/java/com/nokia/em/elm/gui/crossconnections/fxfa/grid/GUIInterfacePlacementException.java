package com.nokia.em.elm.gui.crossconnections.fxfa.grid;

/** Expetion thrown when a component is placed in a wrong place.
 */
public class GUIInterfacePlacementException extends Exception
{
  private static final long serialVersionUID = 270276L;

  /**
   * Constructor
   *
   * @param message the message
   */
  public GUIInterfacePlacementException(String message)
  {
    super(message);
  }
  
  /**
   * Constructor
   * @param message the message
   * @param cause the cause of the exception
   */
  public GUIInterfacePlacementException(String message, Throwable cause)
  {
    // Keeps the cause, so the stack trace shows the failure that led to the wrong placement.
    super(message, cause);
  }

}
