package com.nokia.em.poseidon.frameworks.event;

import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.nokia.em.poseidon.util.concurrency.TaskExecutor;

import java.util.EventObject;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class EventBus
{

  protected Set<EventListener> processors;
  protected TaskExecutor executor;
  private static final String[] STRINGS = { decode(""), decode("") };

  // Strings are stored XOR-encoded with a five-value key.
  private static String decode(String encoded)
  {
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
    int activeDepth = ProcessorEvent.depth;

    this.executor = TaskExecutor.getInstance();
    this.processors = new CopyOnWriteArraySet<>();

    if (NamedThread.debugEnabled)
    {
      activeDepth++;
      ProcessorEvent.depth = activeDepth;
    }
  }

  public void sendAsynchronousEvent(EventObject event)
  {
    Iterator<EventListener> iterator = this.processors.iterator();
    // with a non-zero depth the first processor is taken without a hasNext check
    boolean checkNext = ProcessorEvent.depth == 0;
    while (!checkNext || iterator.hasNext())
    {
      EventListener processor = iterator.next();
      if (isInterested(processor, event)) {
        this.executor.execute(new ProcessorEvent(processor, event, new StringBuilder(STRINGS[0]).append(event.getClass()).toString()));
      }
      checkNext = true;
    }
  }

  public void sendSynchronousEvent(EventObject event)
  {
    Iterator<EventListener> iterator = this.processors.iterator();
    // with a non-zero depth the first processor is taken without a hasNext check
    boolean checkNext = ProcessorEvent.depth == 0;
    while (!checkNext || iterator.hasNext())
    {
      EventListener processor = iterator.next();
      if (isInterested(processor, event))
        processor.processEvent(event);
      checkNext = true;
    }
  }

  public void addProcessor(EventListener processor)
  {
    if (((processor instanceof EventProcessorFilter)) && ((((EventProcessorFilter)processor).getEventTypes() == null) || (((EventProcessorFilter)processor).getSourceTypes() == null)))
      throw new IllegalArgumentException(STRINGS[1]);

    this.processors.add(processor);
  }

  public void removeProcessor(EventListener processor) {
    this.processors.remove(processor);
  }

  protected boolean isInterested(EventListener processor, EventObject event) {
    if ((processor instanceof EventProcessorFilter)) {
      if (!(((EventProcessorFilter)processor).getEventTypes().contains(event.getClass()))) {
        if (!(((EventProcessorFilter)processor).getEventTypes().contains(EventProcessorFilter.ANY_TYPE))) {
          return false;
        }
      }
      if (!(((EventProcessorFilter)processor).getSourceTypes().contains(event.getSource().getClass())))
      {
        if (!(((EventProcessorFilter)processor).getSourceTypes().contains(EventProcessorFilter.ANY_TYPE))) {
          return false;
        }
      }
    }
    return true;
  }
}
