/*
 * Base page for table-based wizard steps. Before leaving by Back or Finish, and before validating,
 * it stops any cell edit still open in the table so the typed value is not lost, then defers to
 * the superclass. The view must be an AbstractCommissioningTablePanel, or each of these methods
 * throws ClassCastException.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.view.AbstractCommissioningTablePanel;
import com.nokia.em.bts.common.commissioning.view.eqview.EqViewModel;

public abstract class AbstractRefreshController extends CommissioningWizardPage
{
    public AbstractRefreshController(String name, CommissioningModel3 model,
        EqViewModel eqViewModel)
    {
        super(name, model, eqViewModel);
    }


    @Override
    public boolean onBack()
    {
        ((AbstractCommissioningTablePanel) this.getView()).stopEditing();
        return super.onBack();
    }
    
    @Override
    public boolean onFinish()
    {
        ((AbstractCommissioningTablePanel) this.getView()).stopEditing();
        return super.onFinish();
    }

    @Override
    public boolean validateAndSave()
    {
        ((AbstractCommissioningTablePanel) this.getView()).stopEditing();
        // The editor is committed only after table editing has stopped, so the superclass
        // validates the latest values.
        this.getEqView().getEditor().commit();
        return super.validateAndSave();
    }
}
