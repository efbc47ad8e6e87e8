/*
 * A reading: a text value together with the time it was taken.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.io.Serializable;
import java.util.Date;

public interface Reading extends Serializable {

    String getValue();

    Date getTime();
}
