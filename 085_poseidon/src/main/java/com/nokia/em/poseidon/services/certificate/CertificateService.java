/*
 * Declares an EventProcessor that can register and unregister CertificateListener and
 * CertificateMediator objects in matching add/remove pairs and accept a CertificateValidator.
 */
package com.nokia.em.poseidon.services.certificate;

import com.nokia.em.poseidon.frameworks.event.EventProcessor;

public interface CertificateService extends EventProcessor {

	public void addListener(CertificateListener o);
	public void removeListener(CertificateListener o);
	public void addMediator(CertificateMediator m);
	public void removeMediator(CertificateMediator m);
	public void setCertificateValidator(CertificateValidator v);
	
}
