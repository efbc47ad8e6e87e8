package com.nokia.em.bts.common.antenna.swupdate.model;

import java.io.File;
import java.util.List;

public interface TargetBdExdWriter {
    /**
     * Writes the resources, and the build elements they refer to, as a TargetBD_EXD file.
     */
    public void write(File targetBdExd, List<HwResource> hwResources);
}
