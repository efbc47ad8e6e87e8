package com.nokia.em.poseidon.widgets.progress;

/**
 * Adaptation of ProgressSource that gives default behavior.
 */
public class ProgressSourceAdapter implements ProgressSource
{
  /**
   * Allows both cancel and restart by default, and the lifecycle callbacks do nothing, so
   * subclasses override only what they need.
   */
  public boolean canBeCancelled()
  {
    return true;
  }
  
  public boolean canBeRestarted()
  {
    return true;
  }
  
  public void cancel()
  {
    // Default implementation.
  }
  
  public void start()
  {
    // Default implementation.
  }
  
  public void stop()
  {
    // Default implementation.
  }
}
