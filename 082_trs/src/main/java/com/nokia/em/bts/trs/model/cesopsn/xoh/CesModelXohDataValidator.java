/*
 * Implements the model data validator as a no-op: validate accepts any object, including null, and
 * never throws a PException.
 */
package com.nokia.em.bts.trs.model.cesopsn.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.bts.trs.model.ModelDataValidator;

public class CesModelXohDataValidator implements ModelDataValidator {

	@Override
	public void validate(Object data) throws PException {
		//no validation is done
	}

}
