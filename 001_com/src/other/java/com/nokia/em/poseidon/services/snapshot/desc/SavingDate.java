/*
 * Holds a saving-date string; the one-argument constructor also flips the shared SnapshotInfo.flag
 * whenever BaseController.trackingEnabled is set.
 */
package com.nokia.em.poseidon.services.snapshot.desc;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;

/**
 * Holds the date on which the snapshot was saved.
 */
public class SavingDate{
	private String savingDate;

	/**
	 * Leaves the date null until setSavingDate is called.
	 */
	public SavingDate(){
	}

	public SavingDate(String savingDate){
		boolean flag = SnapshotInfo.flag;
		this.savingDate = savingDate;
		if (BaseController.trackingEnabled){
			SnapshotInfo.flag = !flag;
		}
	}

	public String getSavingDate(){
		return savingDate;
	}

	public void setSavingDate(String savingDate){
		this.savingDate = savingDate;
	}
}
