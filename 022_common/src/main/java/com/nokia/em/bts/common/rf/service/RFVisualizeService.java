/*
 * Declares visualization control: start, request and stop each take an RFVisualizeRequestObject,
 * while resetVisualization takes none; add and remove methods manage RFVisualizeServiceListener
 * instances, the same listener type that RFSimulationService uses.
 */
package com.nokia.em.bts.common.rf.service;

import com.nokia.em.bts.common.rf.service.listener.RFVisualizeServiceListener;
import com.nokia.em.bts.common.rf.view.files.visualize.RFVisualizeRequestObject;

public interface RFVisualizeService {
  
  void startVisualize(RFVisualizeRequestObject rfVisualizeRequestObject);
  
  void requestVisualize(RFVisualizeRequestObject rfVisualizeRequestObject);
  
  void stopVisualize(RFVisualizeRequestObject rfVisualizeRequestObject);
  
  void resetVisualization();
  
  void addServiceListener(RFVisualizeServiceListener listener);

  void removeServiceListener(RFVisualizeServiceListener listener);
  
}
