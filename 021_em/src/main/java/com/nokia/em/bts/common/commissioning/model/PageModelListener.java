/*
 * Model listener that is also told each validation result.
 */
package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.dialog.ModelListener;
import com.nokia.em.bts.common.util.ValidationResult;

public interface PageModelListener extends ModelListener
{
    public void modelDataValidated(final ValidationResult result);
}
