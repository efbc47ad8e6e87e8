/*
 * Callbacks through which FrequencyHistoryReceiver tells GUI parts that a history fetch started,
 * failed with a status, or delivered table rows.
 */
package com.nokia.em.bts.gui.common.tunebtsclock;

import java.util.Vector;

public interface FrequencyDifferenceHistoryDataListener
{
  public abstract void frequencyDifferenceDataReceived(Vector histories, Vector<Vector<Integer>> vec2d);

  public abstract void frequencyDifferenceDataStarted();

  public abstract void frequencyDifferenceDataFailed(int status);
}
