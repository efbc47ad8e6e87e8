/*
 * Build number, the last level under Minor in a version.
 */
package com.nokia.em.launcher.conf.tool;

public class Build extends GenericVersion {

}
