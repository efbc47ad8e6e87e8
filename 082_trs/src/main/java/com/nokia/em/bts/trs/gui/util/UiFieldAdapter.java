/*
 * Declares the operations that pair a UiField with a ModelObject: load from a model, write back,
 * validate, and report two flags.
 */
package com.nokia.em.bts.trs.gui.util;

import com.nokia.em.bts.trs.model.ModelObject;

public interface UiFieldAdapter {

    public void setUsedModel(ModelObject model, UiField uiField);

    public void mapFieldToModel(UiField uiField, ModelObject model);

    public boolean validate(UiField uiField, boolean validateOnly);

    public boolean isCommissioning();

    public boolean isProcessActionsEnabled();

}
