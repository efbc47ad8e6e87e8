/*
 * Contract for a commissioning model that also exposes its SCF commissioning unit, its framework
 * and edit RAML models, and whether it is enabled.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.scf.raml.RamlCommissioningUnit;
import com.nokia.em.poseidon.frameworks.raml.FrameworkRamlModel;
import com.nokia.em.poseidon.gui.raml.edit.EditRamlModel;

public interface CommissionableController extends CommissioningModel3
{
    RamlCommissioningUnit getScfModel();

    FrameworkRamlModel getFrameworkModel();

    EditRamlModel getEditModel();

    boolean isEnabled();
}
