/*
 * Runs one operation over a list of fields in insertion order, so a single call sets the model,
 * clears, validates, enables or disposes the whole group. An empty group validates and allows
 * apply.
 */
package com.nokia.em.bts.trs.gui.util;

import com.nokia.em.bts.trs.model.ModelObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides funtions for working with a group of UiField input elements.
 * 
 */
public class UiFieldGroup {

    private List<UiField> myFieldList;

    public UiFieldGroup() {
        myFieldList = new ArrayList<UiField>();
    }

    public void add(UiField uiField) {
        myFieldList.add(uiField);
        // The netmask goes in as its own entry so every group call reaches it too.
        if (uiField.getNetmask() != null) {
            myFieldList.add(uiField.getNetmask());
        }
    }

    public void setUsedModel(ModelObject model) {
        for (UiField uiField : myFieldList) {
            uiField.setUsedModel(model);
        }
    }

    public void clear() {
        for (UiField uiField : myFieldList) {
            uiField.clear();
        }
    }

    public boolean validate(boolean warn) {
        boolean result = true;
        for (UiField uiField : myFieldList) {
            // Plain assignment works because the loop stops at the first failure. With fields A, B
            // and C where B fails, C is never validated and false is returned.
            result = uiField.validate(warn);
            if (!result) {
                break;
            }
        }
        return result;
    }

    public void dispose() {
        for (UiField uiField : myFieldList) {
            uiField.dispose();
        }
    }

    public void setEditingEnabled(boolean newValue) {
        for (UiField uiField : myFieldList) {
            uiField.setEnabled(newValue);
        }
    }

    public boolean isApplyAllowed() {
        boolean result = true;
        for (UiField uiField : myFieldList) {
            result &= uiField.isApplyAllowed();
            if (!result) {
                break;
            }
        }
        return result;
    }

}
