/*
 * Runnable unit that EventBus creates for each interested processor during an asynchronous send:
 * run() writes a trace line naming the processor and the event, then calls the processor's
 * processEvent. The static depth counter is raised by the EventBus constructor and read by the
 * EventBus send loops and by run().
 */
package com.nokia.em.poseidon.frameworks.event;

import com.nokia.em.poseidon.util.concurrency.NamedThread;

import java.util.EventObject;

import org.apache.log4j.Logger;

public class ProcessorEvent extends NamedThread
{
  private EventProcessor processor;
  private EventObject event;
  /**
   * Shared by every instance and by EventBus; a non-zero value changes loop entry in EventBus and
   * makes run() toggle NamedThread.debugEnabled.
   */
  public static int depth = 0;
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
          key = 110;
          break;
        case 1:
          key = 64;
          break;
        case 2:
          key = 109;
          break;
        case 3:
          key = 74;
          break;
        default:
          key = 105;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }

  public ProcessorEvent(EventProcessor processor, EventObject event, String name) {
    super(name);
    this.processor = processor;
    this.event = event;
  }

  @Override
  public void run()
  {
    int activeDepth = depth;

    // The message is built even when trace logging is off.
    Logger.getLogger(getClass()).trace(new StringBuilder(STRINGS[0]).append(this.processor).append(STRINGS[1]).append(this.event).toString());
    this.processor.processEvent(this.event);

    // Runs only after processEvent returns normally, so a throwing processor leaves
    // NamedThread.debugEnabled unchanged.
    if (activeDepth != 0)
      NamedThread.debugEnabled = !NamedThread.debugEnabled;
  }
}
