/*
 * Contract for producing HwResource entries without any input; each implementation picks its own
 * source.
 */
package com.nokia.em.bts.common.antenna.swupdate.model;

import java.util.List;

public interface TargetBdExdImport {
    public List<HwResource> importHwInfo();
}
