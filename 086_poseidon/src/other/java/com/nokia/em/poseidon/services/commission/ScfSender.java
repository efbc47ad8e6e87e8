/*
 * Sends SCF for a list of commission mediators, reporting step progress to the given listener.
 */
package com.nokia.em.poseidon.services.commission;

import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;

import java.util.List;

public interface ScfSender {
    void sendSCF(List<CommissionMediator> mediators, PStepProgressListener progressListener);
}
