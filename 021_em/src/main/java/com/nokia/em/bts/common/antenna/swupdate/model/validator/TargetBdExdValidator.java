/*
 * Contract for checking a whole list of hardware resources, which yields one pass or fail answer.
 */
package com.nokia.em.bts.common.antenna.swupdate.model.validator;

import com.nokia.em.bts.common.antenna.swupdate.model.HwResource;

import java.util.List;

public interface TargetBdExdValidator
{
  public abstract boolean isValid(List<HwResource> hwResources);
}
