/*
 * Subclass of SiteConf that adds no members of its own.
 */
package com.nokia.em.bts.gui.nora.hwmodel;

import com.nokia.em.bts.gui.common.util.SiteConf;

public class UltraSiteConf extends SiteConf {

}
