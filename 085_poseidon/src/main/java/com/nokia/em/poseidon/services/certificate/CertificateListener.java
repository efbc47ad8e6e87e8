/*
 * Declares no members beyond EventProcessor; it is the type CertificateService registers listeners
 * by.
 */
package com.nokia.em.poseidon.services.certificate;

import com.nokia.em.poseidon.frameworks.event.EventProcessor;

public interface CertificateListener extends EventProcessor {

}
