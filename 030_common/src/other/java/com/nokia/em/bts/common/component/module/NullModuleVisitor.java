/*
 * Implements every ModuleVisitor overload by returning null without reading its arguments. A
 * visitor can therefore extend this class and override only the module types it handles.
 */
package com.nokia.em.bts.common.component.module;

/**
 * An implementation of ModuleVisitor that does nothing.
 */
public class NullModuleVisitor implements ModuleVisitor {
  
  /**
   * Each method ignores mode and data, and null is its only result, so the return value alone
   * doesn't show which element was visited.
   */
  @Override
  public Object visit(ModuleSite site, int mode, Object data) {    
    return null;
  }

  @Override
  public Object visit(HardwareModuleButton button, int mode, Object data) {   
    return null;
  }

  @Override
  public Object visit(ModuleCabinet cabinet, int mode, Object data) {    
    return null;
  }

  @Override
  public Object visit(ModuleRadio radio, int mode, Object data) {
    return null;
  }

  @Override
  public Object visit(ModuleSystem system, int mode, Object data) {
    return null;
  }

  @Override
  public Object visit(ModuleSystemSubTRS txRx, int mode, Object data) {
    return null;
  }

  @Override
  public Object visit(ModuleMHA mha, int mode, Object data) {
    return null;
  }

  @Override
  public Object visit(ModuleTiltImpl tiltImpl, int mode, Object data) {
    return null;
  }

  @Override
  public Object visit(ModuleCell cell, int mode, Object data) {
    return null;
  }

  @Override
  public Object visit(ModuleCellGroup rxCell, int mode, Object data) {
    return null;
  }

  @Override
  public Object visit(ModuleLabel label, int mode, Object data) {
    return null;
  }

  @Override
  public Object visit(ModuleFHA fha, int mode, Object data) {
    return null;
  }

  @Override
  public Object visit(ModuleGPS gps, int mode, Object data) {
    return null;
  }

  @Override
  public Object visit(ModuleRasImpl rasImpl, int mode, Object data) {
    return null;
  }

  /**
   * These overloads are listed in a different order from the interface; the order has no effect on
   * which one a call selects.
   */
  @Override
  public Object visit(ModuleWidget widget, int mode, Object data) {
    return null;
  }

  @Override
  public Object visit(ModuleFSP fsp, int mode, Object data) {
    return null;
  }
}
