package com.nokia.em.bts.trs.model.security;

import com.nokia.em.bts.trs.model.ModelOperation;

/**
 * SetVendorCertificateOperation class that to be used when transferring
 * vendor certificate.
 * 
 * @see ModelOperation
 */
public interface SetVendorCertificateOperation extends ModelOperation {
}
