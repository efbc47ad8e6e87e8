/*
 * Base for rules that enable themselves only when CoreContext has a site and the subclass reports
 * the rule applicable. The check runs once in initialize, which the parent calls when the hardware
 * model is created. toString returns a fixed name constant.
 */
package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.core.CoreContext;

public abstract class AbstractTakeOverSupportRule extends AbstractHWModelRule
{
    public AbstractTakeOverSupportRule()
    {
    }

    @Override
    protected void initialize()
    {
        super.initialize();
        // hasSite is tested first, so isApplicable is not called when there is no site. A false
        // result from either leaves the rule disabled.
        super.setEnabled(hasSite() && isApplicable());
    }

    protected boolean hasSite()
    {
        return CoreContext.getInstance().getSite() != null;
    }

    public abstract boolean isApplicable();

    @Override
    public String toString()
    {
        return ruleName;
    }

    // XOR-decodes a string constant with this class's key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch(index % 5) {
            case 0:
                key = 81;
                break;
            case 1:
                key = 41;
                break;
            case 2:
                key = 81;
                break;
            case 3:
                key = 61;
                break;
            default:
                key = 93;
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        } while(index < chars.length);
        return new String(chars).intern();
    }

    /**
     * These two constants are exposed to subclasses and are not read in this class.
     */
    protected static final String takeOverLabel = decode("");
    protected static final String takeOverKey = decode("");
    private static final String ruleName = decode("");
}
