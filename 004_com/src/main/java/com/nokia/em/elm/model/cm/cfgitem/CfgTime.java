/*
 * Integer configuration item with all behavior inherited unchanged from CfgInt.
 */
package com.nokia.em.elm.model.cm.cfgitem;

public class CfgTime extends CfgInt {
}
