/*
 * Holds the list of LoggingCategory entries by reference, together with three table column index
 * constants.
 */
package com.nokia.em.bts.common.faultlog.service;

import com.nokia.em.bts.coreasset.scenario.techlogfiles.LoggingCategory;
import com.nokia.em.poseidon.frameworks.model.ModelBase;

import java.util.List;

public class LogCategoriesModel extends ModelBase {

    /**
     * Column positions 0 to 2, in the order edited flag, category and active.
     */
    public static final int I_IS_EDITED_COLUMN = 0;
    public static final int I_CATEGORY_COLUMN = 1;
    public static final int I_ACTIVE_COLUMN = 2;
    private List<LoggingCategory> myLoggingCategories;

    public List<LoggingCategory> getLoggingCategories() {
        return myLoggingCategories;
    }

    public void setLoggingCategories(List<LoggingCategory> loggingCategories) {
        myLoggingCategories = loggingCategories;
    }
}
