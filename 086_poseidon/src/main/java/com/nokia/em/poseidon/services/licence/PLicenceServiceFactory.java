/*
 * Marks PServiceFactory implementations that produce the licence service; it adds no methods.
 */
package com.nokia.em.poseidon.services.licence;

import com.nokia.em.poseidon.core.PServiceFactory;

public interface PLicenceServiceFactory extends PServiceFactory
{
}
