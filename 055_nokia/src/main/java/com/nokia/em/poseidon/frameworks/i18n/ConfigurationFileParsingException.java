package com.nokia.em.poseidon.frameworks.i18n;

/**
 * Thrown when an I18n configuration file can not be read or holds an invalid definition.
 */
public class ConfigurationFileParsingException extends Exception
{
    public ConfigurationFileParsingException( String message )
    {
        super( message );
    }

    public ConfigurationFileParsingException( String message, Throwable cause )
    {
        super( message, cause );
    }
}
