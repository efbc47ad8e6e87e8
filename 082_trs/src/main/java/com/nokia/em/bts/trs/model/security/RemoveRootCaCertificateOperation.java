/*
 * Declares a model operation type that adds no members beyond those of ModelOperation.
 */
package com.nokia.em.bts.trs.model.security;

import com.nokia.em.bts.trs.model.ModelOperation;

public interface RemoveRootCaCertificateOperation
    extends ModelOperation
{
}
