package com.nokia.em.sitemgr.services.scfreorder;

import com.nokia.em.poseidon.plugin.service.Service;

/**
 * Delta SCF reordering service
 */
public interface DeltaSCFReorderService extends Service {
    /**
     * Start SCF reordering
     */
    void startSCFRecorder(String scfPath, String basePath, String deltaPath);
}
