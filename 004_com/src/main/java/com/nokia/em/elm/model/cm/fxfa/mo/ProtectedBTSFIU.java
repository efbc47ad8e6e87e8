/*
 * Builds a placeholder model object whose object id is always "ProtectedBTSFIU" and whose parent
 * SDN and type are both "Protected_" plus the original's class name, at version 1.0.
 */
package com.nokia.em.elm.model.cm.fxfa.mo;

import com.nokia.em.elm.model.cm.CMModelGroup;
import com.nokia.em.elm.model.cm.CMModelObject;
import com.nokia.em.elm.model.cm.CMModelObjectImpl;

import java.util.ArrayList;

public class ProtectedBTSFIU extends CMModelObjectImpl {

	public ProtectedBTSFIU() {
		super();
	}

	public ProtectedBTSFIU(CMModelObject original, CMModelGroup model) {
		super(
				"ProtectedBTSFIU",
				"Protected_" + original.getClassName(),
				null,
				null, "Protected_" + original.getClassName(), "1.0",
				new ArrayList(0));
	}

}
