package com.nokia.em.poseidon.frameworks.i18n;

/**
 * Builds a resource object from its text value for a {@link ResourceManager}.
 */
public interface ResourceBuilder
{
    /**
     * @param text the text value of the resource
     * @return the built resource, or <code>null</code> if it can not be built
     */
    Object build( String text );
}
