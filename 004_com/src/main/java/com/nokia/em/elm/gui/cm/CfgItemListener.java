/*
 * Callbacks for a configuration item's value, validity or properties changing, each given the
 * item.
 */
package com.nokia.em.elm.gui.cm;

import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

public interface CfgItemListener {

	void cfgitemValueChanged(CfgItem item);
	void cfgitemValidityChanged(CfgItem item);
	void cfgitemPropertiesChanged(CfgItem item);

}
