/*
 * Contract for turning a file into a list of HwResource entries.
 */
package com.nokia.em.bts.common.antenna.swupdate.model;

import java.io.File;
import java.util.List;

public interface TargetBdExdReader {
    public List<HwResource> read(File source);
}
