package com.nokia.em.bts.trs.model.security.xoh;

import com.nokia.em.bts.trs.model.ModelGroupImpl;
import com.nokia.em.bts.trs.model.xoh.RamlOperation;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * Makes the network element update its certificate revocation list from the RA server (CERTH action updateCRL).
 */
public class GetCrlDataFromRaServerXohOperationImpl extends RamlOperation {

    /**
     * Passes every argument to RamlOperation unchanged and adds no behaviour, so it only gives the
     * CRL update a type of its own.
     */
    public GetCrlDataFromRaServerXohOperationImpl(ModelGroupImpl group, Object objectId, int operationType,
        RAMLManagedObject mo, String descriptionTag) {

        super(group, objectId, operationType, mo, descriptionTag);
    }
}
