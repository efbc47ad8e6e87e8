/*
 * Commissioning single-site tool that reports AC Barring as its tool name.
 */
package com.nokia.em.bts.coreasset.application.tools;

public class ACBarringSingle extends CommissioningSingle
{
	@Override
	protected String getToolName() {
		return "AC Barring";
	}
}
