/*
 * Keeps a static list of progress listeners, created on first use, and forwards each snapshot
 * event to them. Dispatch copies the list, then for each listener calls the method that matches
 * the event type and passes along the event payload. When dispatchToAll is false, a listener's
 * turn ends right after its matching call. When it is true, the later type checks still run for
 * that listener.
 */
package com.nokia.em.poseidon.services.snapshot.observer.manager;

import com.nokia.em.poseidon.services.snapshot.event.SnapshotEvent;
import com.nokia.em.poseidon.services.snapshot.event.SnapshotEvent.EventType;
import com.nokia.em.poseidon.services.snapshot.listener.ProgressListener;
import com.nokia.em.poseidon.util.concurrency.NamedThread;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Registry for the observers of events related to snapshot
 *
 */
final public class SnapshotObserverRegistry
{
  /**
   * Stays null until the first addListener, so clearListeners and dispatchEvent both check for
   * null before using it.
   */
  private static List<ProgressListener> listeners;

  public static boolean dispatchToAll = false;

  public static void addListener(ProgressListener progressListener)
  {
    // Read once into a local so the whole call acts on one value even if the public static field
    // is changed meanwhile.
    boolean dispatchToAllTemp = dispatchToAll;

    if (listeners == null)
    {
      listeners = new ArrayList<ProgressListener>();
    }

    listeners.add(progressListener);

    if (dispatchToAllTemp)
    {
      NamedThread.debugEnabled = !NamedThread.debugEnabled;
    }
  }

  public static void clearListeners()
  {
    if (listeners != null)
    {
      listeners.clear();
    }
  }

  public static void dispatchEvent(SnapshotEvent snapshotEvent)
  {
    // Read once so every listener in this dispatch sees the same setting, even if the public field
    // changes during delivery.
    boolean dispatchToAllTemp = dispatchToAll;

    if(listeners != null && !listeners.isEmpty()){

      // Iterating a copy lets a listener add or clear listeners from inside its callback without a
      // ConcurrentModificationException on the shared list.
      ArrayList<ProgressListener> listenersList = new ArrayList<ProgressListener>(listeners);
      for(ProgressListener progressListener : listenersList)
      {
        if(snapshotEvent.getType().equals(EventType.UPDATE_TASK))
        {
          progressListener.updateTask(snapshotEvent.getPayload());
          // With dispatchToAll false this skips the remaining type checks for this listener; with
          // it true, the checks below are still evaluated.
          if (!dispatchToAllTemp)
          {
            continue;
          }
        }

        if(snapshotEvent.getType().equals(EventType.CANCEL))
        {
          progressListener.cancel(snapshotEvent.getPayload());
          if (!dispatchToAllTemp)
          {
            continue;
          }
        }

        if(snapshotEvent.getType().equals(EventType.OPERATION_COMPLETED))
        {
          progressListener.operationCompleted(snapshotEvent.getPayload());
          if (!dispatchToAllTemp)
          {
            continue;
          }
        }

        if(snapshotEvent.getType().equals(EventType.STARTED))
        {
          progressListener.started(snapshotEvent.getPayload());
          if (!dispatchToAllTemp)
          {
            continue;
          }
        }

        if(snapshotEvent.getType().equals(EventType.FAILED))
        {
          progressListener.failed(snapshotEvent.getPayload());
          if (!dispatchToAllTemp)
          {
            continue;
          }
        }
        
        if(snapshotEvent.getType().equals(EventType.UPDATE_PROGRESS)) 
        {
          progressListener.updateProgress(snapshotEvent.getPayload());
          if (!dispatchToAllTemp)
          {
            continue;
          }
        }
        
        // Last check, so no continue is needed; any other event type reaches the end of the loop
        // body without a call.
        if(snapshotEvent.getType().equals(EventType.UPDATE_DESCRIPTION)) 
        {
          progressListener.updateDescription(snapshotEvent.getPayload());
        }
      }      
    }
  }
}
