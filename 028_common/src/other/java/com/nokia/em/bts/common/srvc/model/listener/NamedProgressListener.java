/*
 * A StepListener that also exposes a name through getName.
 */
package com.nokia.em.bts.common.srvc.model.listener;

import com.nokia.em.poseidon.frameworks.progress.step.StepListener;

public abstract interface NamedProgressListener
  extends StepListener
{
  public abstract String getName();
}
