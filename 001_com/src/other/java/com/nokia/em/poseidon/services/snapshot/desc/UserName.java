/*
 * Holds a user name string; the one-argument constructor also flips BaseController.trackingEnabled
 * when the shared SnapshotInfo.flag is set.
 */
package com.nokia.em.poseidon.services.snapshot.desc;

import com.nokia.em.poseidon.frameworks.mvc.BaseController;

/**
 * Name of the user who saved the snapshot.
 */
public class UserName{
	private String userName;

	public UserName(){
	}

	public UserName(String userName){
		boolean flag = SnapshotInfo.flag;
		this.userName = userName;
		if (flag){
			BaseController.trackingEnabled = !BaseController.trackingEnabled;
		}
	}

	public String getUserName(){
		return userName;
	}
}
