/*
 * Declares one visit overload per module type, each taking a mode and a data object and returning
 * an object. The overload is picked at compile time from the static type of the argument, so an
 * accept that calls visit with this reaches the overload for its own class.
 */
package com.nokia.em.bts.common.component.module;

/**
 * Visitor pattern interface for module components.
 */
public interface ModuleVisitor {
  
  public Object visit(ModuleSite site, int mode, Object data);
  
  public Object visit(ModuleCabinet cabinet, int mode, Object data);
  
  public Object visit(ModuleRadio radio, int mode, Object data);
  
  public Object visit(ModuleFSP fsp, int mode, Object data);
  
  public Object visit(ModuleFHA fha, int mode, Object data);
  
  public Object visit(ModuleGPS gps, int mode, Object data);
  
  public Object visit(ModuleSystem system, int mode, Object data);
  
  public Object visit(ModuleSystemSubTRS txRx, int mode, Object data);
  
  public Object visit(ModuleMHA mha, int mode, Object data);
  
  public Object visit(ModuleTiltImpl tiltImpl, int mode, Object data);
  
  public Object visit(ModuleRasImpl rasImpl, int mode, Object data);
  
  public Object visit(ModuleCell cell, int mode, Object data);
  
  public Object visit(ModuleCellGroup rxCell, int mode, Object data);
      
  public Object visit(ModuleLabel label, int mode, Object data);
  
  public Object visit(HardwareModuleButton button, int mode, Object data);
  
  public Object visit(ModuleWidget widget, int mode, Object data);   
}
