/*
 * Sets the XC object factory to load templates from this release's resource path.
 */
package com.nokia.em.elm.model.cm.xc.r21;

import com.nokia.em.elm.model.cm.xc.CMModelObjectFactory_XC;

public class CMModelObjectFactory_XC_21 extends CMModelObjectFactory_XC{

	public CMModelObjectFactory_XC_21() {
		super();
		resourcePath = "com/nokia/em/elm/model/cm/xc/r21/templates/";
	}
}
