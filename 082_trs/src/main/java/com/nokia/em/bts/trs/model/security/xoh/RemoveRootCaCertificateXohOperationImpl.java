package com.nokia.em.bts.trs.model.security.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * Removes a trusted root CA certificate from the network element by serial number and issuer (CERTH action removeRootCertificate); the object id is the serial number of the certificate.
 */
public class RemoveRootCaCertificateXohOperationImpl extends RamlOperation {

    /**
     * Adds no behaviour to RamlOperation. objectId holds only the serial number, so the issuer,
     * which is also needed to pick the certificate, has to come with the other arguments.
     */
    public RemoveRootCaCertificateXohOperationImpl(ModelGroupImpl group, Object objectId, int operationType,
        RAMLManagedObject mo, String descriptionTag) {

        super(group, objectId, operationType, mo, descriptionTag);
    }
}
