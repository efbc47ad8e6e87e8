/*
 * Forwards each text update request unchanged to the RoModel supplied at construction.
 */
package com.nokia.em.bts.common.srvc.controller;

import com.nokia.em.bts.common.srvc.model.RoModel;
import com.nokia.em.bts.common.srvc.view.ro.TextRequestObject;

public class RoUpdateController {
	
	private RoModel roModel;

	public RoUpdateController(RoModel roModel) {
		this.roModel = roModel;
	}
	
	public void updateRo(TextRequestObject requestObject) {
		roModel.update(requestObject);
	}
}
