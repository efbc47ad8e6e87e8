package com.nokia.em.bts.trs.model.security;

import com.nokia.em.bts.trs.model.ModelOperation;

/**
 * SetNeCertificateOperation operation class that to be used when transferring
 * NE certificate.
 * 
 * @see ModelOperation
 */
public interface SetNeCertificateOperation extends ModelOperation {
}
