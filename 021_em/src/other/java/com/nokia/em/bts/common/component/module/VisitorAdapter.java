/*
 * Provides a null-returning body for each of the sixteen component overloads of Visitor shown
 * here. Java chooses the overload from the component's static type when the call is compiled, so a
 * subclass must override the exact overload for that class; overriding a different one leaves this
 * default in place.
 */
package com.nokia.em.bts.common.component.module;

/**
 * No-op Visitor. Every visit returns null, so subclasses override only the component types they
 * handle.
 */
public class VisitorAdapter implements Visitor {

	/**
	 * Depth and argument are ignored, so a caller that combines results must accept null for any
	 * type not overridden.
	 */
	public Object visit(ModuleSite component, int depth, Object argument) {
		return null;
	}

	public Object visit(AntennaButton component, int depth, Object argument) {
		return null;
	}

	public Object visit(ModuleCabinet component, int depth, Object argument) {
		return null;
	}

	public Object visit(ModuleRadio component, int depth, Object argument) {
		return null;
	}

	public Object visit(ModuleSystem component, int depth, Object argument) {
		return null;
	}

	public Object visit(ModuleSystemSubTRS component, int depth, Object argument) {
		return null;
	}

	public Object visit(ModuleMHA component, int depth, Object argument) {
		return null;
	}

	public Object visit(ModuleTiltImpl component, int depth, Object argument) {
		return null;
	}

	public Object visit(ModuleCell component, int depth, Object argument) {
		return null;
	}

	public Object visit(ModuleCellGroup component, int depth, Object argument) {
		return null;
	}

	public Object visit(EqArea component, int depth, Object argument) {
		return null;
	}
	
	public Object visit(ModuleFHA component, int depth, Object argument) {
		return null;
	}
	
	/**
	 * From here on the third parameter is named arg1; parameter names play no part in overriding.
	 */
	public Object visit(ModuleGPS component, int depth, Object arg1) {
		return null;
	}

	public Object visit(ModuleRasImpl component, int depth, Object arg1) {
		return null;
	}

	public Object visit(UnitGroupButton component, int depth, Object arg1) {
		return null;
	}

	public Object visit(NotCommissionedButton component, int depth, Object arg1) {
		return null;
	}

}
