/*
 * Implements every listener callback as a no-op, so subclasses override only the events they need.
 */
package com.nokia.em.elm.gui.cm;

import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

public class CfgItemAdapter implements CfgItemListener {

	@Override
	public void cfgitemValueChanged(CfgItem item) {
	}

	@Override
	public void cfgitemValidityChanged(CfgItem item) {
	}

	@Override
	public void cfgitemPropertiesChanged(CfgItem item) {
	}

}
