/*
 * Extends the commissioning model with access to an SCF model, a framework validation context, an
 * edit model and a validity check.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissionable;
import com.nokia.em.poseidon.frameworks.raml.ValidationContext;
import com.nokia.em.poseidon.gui.raml.edit.EditModel;

public interface CommissioningController2 extends CommissioningModel3 {

	public RamlCommissionable getScfModel();
	
	public ValidationContext getFrameworkModel();
	
	public EditModel getEditModel();
	
	boolean isValid();
	
}
