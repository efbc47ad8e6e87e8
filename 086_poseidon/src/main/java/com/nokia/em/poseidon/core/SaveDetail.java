package com.nokia.em.poseidon.core;

public class SaveDetail {

    protected String myDetailStr;
    protected String myDetailSource;

    /**
     * Creates SaveDetail object with specified String
     *
     * @param setDetailStr The string presenting info about unsaved data
     */
    public SaveDetail(final String setDetailStr) {
        this.myDetailStr = setDetailStr;
    }

    /**
     * Creates SaveDetail object with specified String
     *
     * @param setDetailStr The string presenting info about unsaved data
     * @param setDetailSource Source of the given detail
     */
    public SaveDetail(final String setDetailSource, final String setDetailStr) {
        this.myDetailSource = setDetailSource;
        this.myDetailStr = setDetailStr;
    }

    /**
     * Returns the detailed information
     *
     * @return String representation or missing value of the detailed situation
     */
    public String getDetailStr() {
        return toString();
    }

    /**
     * Returns the given detailSource
     *
     * @return String representation or missing value of the detailed
     *         description source
     */
    public String getDetailSource() {
        return this.myDetailSource;
    }

    @Override
    public String toString() {
        return this.myDetailStr;
    }

}
