package com.nokia.em.poseidon.widgets.uicl.text;

/**
 * A document model that accepts only a value that can be parsed as an integer.
 * The value can have a '+' sign; negative values are rejected.
 *
 * There should be a validator registered with handles constraining the values
 * that are acceptable on loose focus.
 *
 * Differs from <code>PUnsignedIntegerDocument</code> on that one has fixed
 * radix 10 and therefore doesn't allow radix attribute, as this does.
 */
public class PUnsignedDecIntegerDocument
    extends PUnsignedIntegerDocument
{
    /**
     * Creates a new instance of <code>PUnsignedDecIntegerDocument</code>.
     */
    public PUnsignedDecIntegerDocument()
    {
        super(10);
    }
}
