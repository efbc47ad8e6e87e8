/*
 * Callback interface handed a TransferInfo whenever a transfer is updated.
 */
package com.nokia.em.poseidon.comm.common;

public interface TransferListener
{
    void transferUpdated(TransferInfo transferInfo);
}
