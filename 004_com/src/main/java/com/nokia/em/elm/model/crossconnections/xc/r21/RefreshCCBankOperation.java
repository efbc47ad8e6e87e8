/*
 * Gives the single-bank read and changes-write operations a shared way to report their target
 * bank.
 */
package com.nokia.em.elm.model.crossconnections.xc.r21;

public interface RefreshCCBankOperation {

    /**
     * Zero-based, so bank 0 addresses the XCCC-1 table.
     */
    int getBankId();
}
