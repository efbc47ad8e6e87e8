/*
 * Holds a snapshot's saving date as a plain String, with no parsing or checks; the no-argument
 * constructor leaves it null.
 */
package com.nokia.em.poseidon.services.snapshot.desc;

import com.nokia.em.poseidon.util.concurrency.NamedThread;

public class SavingDate {

    private String savingDate;


    public SavingDate() {
    }

    public SavingDate(String savingDate) {
        boolean wasToggled = SnapshotInfo.toggled;
        this.savingDate = savingDate;
        if(NamedThread.debugEnabled){
            SnapshotInfo.toggled = !wasToggled;
        }
    }

    public String getSavingDate() {
        return savingDate;
    }

    public void setSavingDate(String savingDate) {
        this.savingDate = savingDate;
    }
}
