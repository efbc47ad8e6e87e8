/*
 * Service that hands out collected performance monitoring files and holds a PI type string.
 */
package com.nokia.em.bts.common.pm.service;

import com.nokia.em.poseidon.plugin.service.Service;

import java.io.File;
import java.util.List;

public interface PerformanceMonitoringService extends Service {

    List<File> getFiles();

    void setPIType(String pType);

    String getPIType();
}
