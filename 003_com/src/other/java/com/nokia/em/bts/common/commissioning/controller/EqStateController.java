/*
 * Adds one behaviour to LoopFlags: on commit it turns editing off before delegating to the
 * superclass, so editing stays disabled even when the superclass commit returns false.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel5;
import com.nokia.em.bts.common.commissioning.view.eqview.EqStateEQPanel;

public class EqStateController extends LoopFlags 
{
	public EqStateController(String description, CommissioningModel5 model, EqStateEQPanel view)
	{
		super(description, model, view);
	}
	
	@Override
	public boolean commit()
	{
	  setEditable(false);
	  return super.commit();
	}
	
	@Override
	protected String getTypeName()
	{
	  return typeName;
	}
	
	private static final String typeName = "".intern();
  private static final String title = "".intern();
}
