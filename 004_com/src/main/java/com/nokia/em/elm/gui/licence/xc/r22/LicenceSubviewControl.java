/*
 * Builds the licence subview controller for the given main control, passing true to the shared
 * base constructor, then announces its creation.
 */
package com.nokia.em.elm.gui.licence.xc.r22;

import com.nokia.em.elm.gui.elmmain.ElmMainControlImpl;
import com.nokia.em.elm.gui.licence.xc.AbstractLicenceSubviewControlXC;

public class LicenceSubviewControl extends AbstractLicenceSubviewControlXC {
	public LicenceSubviewControl(ElmMainControlImpl main_control) {
		super(main_control, true);
		fireControllerCreated();
	}
}
