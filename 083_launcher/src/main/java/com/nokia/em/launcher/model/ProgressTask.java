package com.nokia.em.launcher.model;

public class ProgressTask 
{
   /**
    * Every task begins as NOT_STARTED; setState accepts any transition, including back to an
    * earlier state.
    */
   public static enum State
   {
      NOT_STARTED,
      RUNNING,
      DONE,
      TIMEOUT,
      FAILED
   }
   
   private String myText;
   
   /**
    * Marks a task as a step under a preceding main task rather than a top-level one.
    */
   private boolean mySubtask = false;
      
   private State myState;
   
   /**
    * Constructor
    * @param text - text describing action that is currently running
    * @param isSubtask - flag is task subtask
    */
   public ProgressTask(String text, boolean isSubtask)
   {
      myText = text;
      mySubtask = isSubtask;
      myState = State.NOT_STARTED;
   }
   
   /**
    * Set action state
    * @param state new action state
    */
   public void setState(State state)
   {
      myState = state;
   }
   
   /**
    * Return is this instance action or sub action
    * @return true if it's subtask, false otherwise
    */
   public boolean isSubtask()
   {
      return mySubtask;
   }
   
   /**
    * Returns the text describing current action
    * @return action description
    */
   public String getText()
   {
      return myText;
   }
   
   /**
    * Returns action current state
    */
   public State getState()
   {
      return myState;
   }
}
