/*
 * Accepts a file name only when it is non-null and the whole name matches the NAME_PATTERN regular
 * expression.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

public class FileNameValidator implements NameValidator
{
    private static final String NAME_PATTERN = "";
    
    public boolean isValidName(String name)
    {
        if (name == null)
        {
            return false;
        }
        return name.matches(NAME_PATTERN);   
    }
}
