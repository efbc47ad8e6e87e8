/*
 * Bridges the step-progress framework to the service event dispatcher. Only processFinished acts,
 * dispatching a code 4 event, and every other step and configuration-change callback is empty.
 */
package com.nokia.em.bts.common.srvc.model.listener;

import com.nokia.em.bts.common.scf.ConfigurationChangeListener;
import com.nokia.em.bts.common.scf.MoDeliveryHandler;
import com.nokia.em.bts.common.scf.ScfNotificationListener;
import com.nokia.em.bts.common.srvc.ServiceEventDispatcher;
import com.nokia.em.bts.common.srvc.model.ServiceEvent;
import com.nokia.em.poseidon.frameworks.progress.step.StepEvent;
import com.nokia.em.poseidon.frameworks.progress.step.StepItem;
import com.nokia.em.poseidon.frameworks.progress.step.StepListener;
import com.nokia.em.poseidon.frameworks.progress.step.StepResult;
import java.util.List;

public class ProgressStepListener
  implements StepListener, ScfNotificationListener, ConfigurationChangeListener
{
  @Override
  public void stepStarted(StepEvent stepEvent) {}
  
  @Override
  public void processFinished(StepResult stepResult)
  {
    // The event text is the string "4", so ActionEventListener handles it only for a view with
    // that name. ViewUpdateListener ignores the text and refreshes the view on it.
    ServiceEventDispatcher.getInstance().dispatch(new ServiceEvent(4, "4", null));
  }
  
  @Override
  public void stepFinished(StepEvent stepEvent) {}
  
  @Override
  public void stepsChanged(List<StepItem> steps) {}
  
  @Override
  public void configurationChangeNotificationReceived(MoDeliveryHandler deliveryHandler) {}
  
  @Override
  public void configurationChangeNotificationMessageReceived() {}
  
  @Override
  public void configurationChangeNotificationBufferEmpty() {}
}
