package com.nokia.em.elm.model.cm.cfgitem;

/**
 * A range reported by the node, shown as the node gives it; the value is not checked.
 */
public class CfgRange extends CfgUncheckedString {

}
