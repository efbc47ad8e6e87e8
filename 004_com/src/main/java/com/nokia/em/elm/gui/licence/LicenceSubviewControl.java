/*
 * Declares an empty interface that adds no methods or constants to its implementers.
 */
package com.nokia.em.elm.gui.licence;

public interface LicenceSubviewControl {
}
