package com.nokia.em.bts.trs.model.security.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * Adds a trusted root CA certificate to the network element (CERTH action addRootCertificate); the object id is the serial number of the certificate.
 */
public class AddRootCaCertificateXohOperationImpl extends RamlOperation {

    /**
     * Adds no behaviour to RamlOperation. The caller must pass the serial number of the
     * certificate as objectId.
     */
    public AddRootCaCertificateXohOperationImpl(ModelGroupImpl group, Object objectId, int operationType,
        RAMLManagedObject mo, String descriptionTag) {

        super(group, objectId, operationType, mo, descriptionTag);
    }
}
