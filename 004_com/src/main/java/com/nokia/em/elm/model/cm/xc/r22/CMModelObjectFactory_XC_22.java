package com.nokia.em.elm.model.cm.xc.r22;

import com.nokia.em.elm.model.cm.xc.CMModelObjectFactory_XC;

/**
 * Model object factory that loads its templates from the r22 template resources.
 */
public class CMModelObjectFactory_XC_22
	extends CMModelObjectFactory_XC {

	public CMModelObjectFactory_XC_22() {
		// Templates are looked up under this r22 package path.
		resourcePath = "com/nokia/em/elm/model/cm/xc/r22/templates/";
	}

}
