package com.nokia.em.poseidon.frameworks.i18n.localizer;

/**
 * Localizes objects of one class, reading the values from the bundle of the calling
 * {@link Localizer}.
 */
public interface IObjectLocalizer
{
    /**
     * @param object the object to localize
     * @param localizer the localizer whose resource bundle holds the values
     */
    void localize( Object object, Localizer localizer );
}
