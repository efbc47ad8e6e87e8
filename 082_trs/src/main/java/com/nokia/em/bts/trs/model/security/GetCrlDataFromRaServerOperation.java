package com.nokia.em.bts.trs.model.security;

import com.nokia.em.bts.trs.model.ModelOperation;

/**
 * Operation that gets the CRL data from the RA server.
 */
public interface GetCrlDataFromRaServerOperation extends ModelOperation {
}
