/*
 * Checked exception with no message or cause; its only constructor is package-private.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

public class ConverterException extends Exception
{

    private static final long serialVersionUID = 1L;

    ConverterException()
    {
        super();
    }

}
