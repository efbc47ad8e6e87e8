/*
 * Row-completeness levels, plus INVALID, that SetRNDTableModel.getTableValidity returns.
 */
package com.nokia.em.bts.common.setrnd.view.table;

public enum SetRNDTableValidity
{
    DOMAIN, DOMAIN_PARAM, DOMAIN_PARAM_VALUE, DOMAIN_PARAM_VALUE_VALIDITY, INVALID;
}
