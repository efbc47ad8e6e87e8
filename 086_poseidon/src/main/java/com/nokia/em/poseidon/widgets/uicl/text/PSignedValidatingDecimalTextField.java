package com.nokia.em.poseidon.widgets.uicl.text;

import javax.swing.text.Document;

/**
 * <p>Checks the input of a decimal value, it also checks if the input string
 * is formatted in the appropriate way (max digits & max decimals)</p>
 *
 * <pre>
 * To use it in the framework, change the type of the widgetBean in which
 * the value needs to be validated in order to more accurately represent
 * the real/possible range allowed for such value.
 *
 * The constructors also asks for the number of digits used in the not fractional
 * part and a number of digits used in the fraction part.
 * </pre>
 **/
public class PSignedValidatingDecimalTextField extends PDecimalTextField
{
    /**
     * <p>Constructor of the class</p>
     * <p>Use with [0.01]</p>
     * Ejemplo:
     * <pre>
     *   maxChar=3
     *   maxDecims=1
     * </pre>
     *
     * @param maxChar Number of characters without taking into account the decimal point
     * @param maxDecims Number of digits in the fraction part.
     * @param minValue Minimum value for this <code>PTextField</code>.
     * @param maxValue Maximum value for this <code>PTextField</code>.
     */
    public PSignedValidatingDecimalTextField(int maxChar, int maxDecims,
                                             double minValue, double maxValue)
    {
        super(maxChar, maxDecims, minValue, maxValue);
    }

    protected Document createDefaultModel()
    {
        return new PSignedValidatingDecimalTextField$SignedDecimalDocument(this, null);
    }
}
