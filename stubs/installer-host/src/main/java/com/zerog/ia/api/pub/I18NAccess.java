/* Stand-in for the installer program's localised resources (com.zerog.ia.api.pub); not the real API. */
package com.zerog.ia.api.pub;

/** Localised texts of the installer project, by key. */
public interface I18NAccess {

    String getValue(String key);
}
