/*
 * Declares a double-dispatch contract with one visit overload per module kind. Each overload
 * receives the node, an integer status and an arbitrary info object, and returns an Object whose
 * meaning is left to the implementation.
 */
package com.nokia.em.bts.common.component.module;

/**
 * The <code>Visitor</code> visitor of the Composite model.
 * Performs action depending on the descendant type of the Composite.
 *
 *
 */
public interface Visitor
{
	/**
	 * Java picks among these overloads at compile time from the argument's declared type, so a
	 * caller must hold the concrete type to reach the matching method.
	 */
	public Object visit (ModuleSite moduleSite, int nStatus, Object objInfo);

	public Object visit (ModuleCabinet cabinet, int nStatus, Object objInfo);

	public Object visit (ModuleRadio     radio, int nStatus, Object objInfo);

	public Object visit (ModuleFHA          FHA, int nStatus, Object objInfo);

	public Object visit (ModuleGPS          GPS, int nStatus, Object objInfo);

	public Object visit (ModuleSystem subRack, int nStatus, Object objInfo);

	public Object visit (ModuleSystemSubTRS      HwUnit, int nStatus, Object objInfo);

	public Object visit (ModuleMHA        ObjMhaUnit, int nStatus, Object objInfo);

	public Object visit (ModuleTiltImpl ObjTiltUnit, int nStatus, Object objInfo);

	public Object visit (ModuleRasImpl ObjRasUnit, int nStatus, Object objInfo);

	public Object visit (ModuleCell      cell, int nStatus, Object objInfo);

	public Object visit (ModuleCellGroup cellGroup, int nStatus, Object objInfo);

	/**
	 * Adding an overload requires every implementing class to add a matching method, because these
	 * declarations have no default body.
	 */
	public Object visit (NotCommissionedButton mcob, int nStatus, Object objInfo);

	public Object visit (EqArea area, int nStatus, Object objInfo);
}
