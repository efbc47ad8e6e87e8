package com.nokia.em.bts.trs.model.security.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * Loads the vendor certificate of the network element, with its private key (CERTH action loadVendorCertificate).
 */
public class SetVendorCertificateXohOperationImpl extends RamlOperation {

    /**
     * Adds no behaviour to RamlOperation. The vendor certificate and its private key must come
     * with the caller's arguments, since none are read here.
     */
    public SetVendorCertificateXohOperationImpl(ModelGroupImpl group, Object objectId, int operationType,
        RAMLManagedObject mo, String descriptionTag) {

        super(group, objectId, operationType, mo, descriptionTag);
    }
}
