package com.nokia.em.poseidon.frameworks.i18n;

/**
 * Builds a resource object, such as an icon or a color, from its text value in a bundle.
 * Builders are registered per resource type in the {@link ResourceCacheManager}.
 */
public interface IResourceBuilder extends ResourceBuilder
{
    /**
     * @param resourceKey the text value of the resource
     * @return the built resource, or <code>null</code> if it can not be built
     */
    Object buildResource( String resourceKey );

    /**
     * Builds for a {@link ResourceManager}, which knows the builders by their other name.
     */
    default Object build( String text )
    {
        // One builder object can serve both the ResourceCacheManager and a ResourceManager; a null
        // result passes through unchanged.
        return buildResource( text );
    }
}
