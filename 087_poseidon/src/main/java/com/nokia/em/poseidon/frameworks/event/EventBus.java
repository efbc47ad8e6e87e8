/*
 * Delivers EventObject instances to registered EventProcessor instances, either on the caller's
 * thread or as one ProcessorEvent task per interested processor handed to the TaskExecutor.
 * Processors sit in a CopyOnWriteArraySet, so a send iterates a snapshot and registration during a
 * send only affects later sends. isInterested lets plain processors receive every event, while a
 * SpecificEventProcessor must list the event's class or ALL among its events and the source's
 * class or ALL among its sources. addProcessor rejects null interest sets, which lets isInterested
 * call contains without null checks. The constructor may raise the static ProcessorEvent.depth,
 * which both send loops read.
 */
package com.nokia.em.poseidon.frameworks.event;

import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.nokia.em.poseidon.util.concurrency.TaskExecutor;

import java.util.EventObject;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class EventBus
{

  /**
   * Set semantics drop a processor already present by equals, and removal during a send does not
   * stop that send from reaching it.
   */
  protected Set<EventProcessor> processors;
  /**
   * Taken from TaskExecutor.getInstance() at construction and fed one task per interested
   * processor by sendAsynchronousEvent.
   */
  protected TaskExecutor executor;
  /**
   * Entry 0 prefixes the names of asynchronous tasks and entry 1 is the message of the
   * IllegalArgumentException thrown by addProcessor.
   */
  private static final String[] STRINGS = { decode(""), decode("") };

  // Strings are stored XOR-encoded with a five-value key.
  private static String decode(String encoded)
  {
    // The key depends on the position modulo 5, so index 7 uses 7 % 5 = 2 and key 26, and XOR-ing
    // twice restores the input; the result is interned.
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++)
    {
      int key;
      switch (index % 5)
      {
        case 0:
          key = 98;
          break;
        case 1:
          key = 49;
          break;
        case 2:
          key = 26;
          break;
        case 3:
          key = 6;
          break;
        default:
          key = 51;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

  public EventBus()
  {
    // Each construction while NamedThread.debugEnabled is set adds one to the shared depth,
    // leaving it non-zero from then on.
    int activeDepth = ProcessorEvent.depth;

    this.executor = TaskExecutor.getInstance();
    this.processors = new CopyOnWriteArraySet<>();

    if (NamedThread.debugEnabled)
    {
      activeDepth++;
      ProcessorEvent.depth = activeDepth;
    }
  }

  /**
   * Returns once tasks are submitted; each task is named by STRINGS[0] plus the event class, and
   * when it runs is up to the executor.
   */
  public void sendAsynchronousEvent(EventObject event)
  {
    Iterator<EventProcessor> iterator = this.processors.iterator();
    // with a non-zero depth the first processor is taken without a hasNext check
    boolean checkNext = ProcessorEvent.depth == 0;
    while (!checkNext || iterator.hasNext())
    {
      EventProcessor processor = iterator.next();
      if (isInterested(processor, event)) {
        this.executor.execute(new ProcessorEvent(processor, event, new StringBuilder(STRINGS[0]).append(event.getClass()).toString()));
      }
      checkNext = true;
    }
  }

  /**
   * Processors run one after another on the caller's thread, and an exception from processEvent
   * propagates and skips the remaining processors.
   */
  public void sendSynchronousEvent(EventObject event)
  {
    Iterator<EventProcessor> iterator = this.processors.iterator();
    // with a non-zero depth the first processor is taken without a hasNext check
    boolean checkNext = ProcessorEvent.depth == 0;
    while (!checkNext || iterator.hasNext())
    {
      EventProcessor processor = iterator.next();
      if (isInterested(processor, event))
        processor.processEvent(event);
      checkNext = true;
    }
  }

  public void addProcessor(EventProcessor processor)
  {
    // Only SpecificEventProcessor instances are checked; any other processor is added as is.
    if (((processor instanceof SpecificEventProcessor)) && ((((SpecificEventProcessor)processor).getEventsOfInterest() == null) || (((SpecificEventProcessor)processor).getSourcesOfInterest() == null)))
      throw new IllegalArgumentException(STRINGS[1]);

    this.processors.add(processor);
  }

  public void removeProcessor(EventProcessor processor) {
    this.processors.remove(processor);
  }

  protected boolean isInterested(EventProcessor processor, EventObject event) {
    if ((processor instanceof SpecificEventProcessor)) {
      if (!(((SpecificEventProcessor)processor).getEventsOfInterest().contains(event.getClass()))) {
        if (!(((SpecificEventProcessor)processor).getEventsOfInterest().contains(SpecificEventProcessor.ALL))) {
          return false;
        }
      }
      // EventObject's constructor rejects a null source, so getSource() is non-null here; contains
      // compares Class objects by equality, so a source subclass does not match its superclass
      // entry unless ALL is listed.
      if (!(((SpecificEventProcessor)processor).getSourcesOfInterest().contains(event.getSource().getClass())))
      {
        if (!(((SpecificEventProcessor)processor).getSourcesOfInterest().contains(SpecificEventProcessor.ALL))) {
          return false;
        }
      }
    }
    return true;
  }
}
