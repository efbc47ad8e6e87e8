package com.nokia.em.poseidon.services.certificate;

import com.nokia.em.poseidon.frameworks.event.EventHandler;

public interface CertificateListener extends EventHandler {

}
