/*
 * Callback contract for following an SCF delivery from its start to success or failure; acceptsSCF
 * lets a listener filter by SCF name, and reset does nothing unless overridden.
 */
package com.nokia.em.bts.common.scf;

import com.nokia.em.poseidon.frameworks.raml.RamlDelivery;

import java.io.File;

public interface ScfDeliveryListener {

    void scfDeliveryStarted();
    
    void scfDelivered(RamlDelivery delivery, String scfName);
    
    default void reset() {}

    void nonRAMLFileDelivered(File file, String scfName);

    void scfDeliveryFailed(String scfName);
    
    boolean acceptsSCF(String scfName);
}
