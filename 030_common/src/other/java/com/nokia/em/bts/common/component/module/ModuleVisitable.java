package com.nokia.em.bts.common.component.module;

/**
 * Element that can be visited by a {@link ModuleVisitor}.
 */
public interface ModuleVisitable {
  public Object accept(ModuleVisitor visitor, int mode, Object data);
}
