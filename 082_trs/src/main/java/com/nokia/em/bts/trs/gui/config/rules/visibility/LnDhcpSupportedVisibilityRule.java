/*
 * Decides once, when the rule is built, whether an action is shown: it stays hidden unless the
 * runtime has the main-control application, that application reports an LN product, and its
 * settings hold true under a key recovered by XOR-unmasking.
 */
package com.nokia.em.bts.trs.gui.config.rules.visibility;

import com.nokia.em.bts.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

public class LnDhcpSupportedVisibilityRule
    extends ActionRule
{
    private static final String lnDhcpSupportedKey = decode(""); //$NON-NLS-1$

    /**
     * The default constructor.
     */
    public LnDhcpSupportedVisibilityRule()
    {
        super();

        // Hidden is the fallback both when no main control is registered and for non-LN products.
        boolean isVisible = false;

        final PoseidonRuntime runtime = PoseidonRuntime.getRuntime();
        final EmMainControl control = runtime.getApplication(EmMainControl.class);

        if (control != null)
        {
            if (control.isLnProduct())
            {
                // A missing setting reads as false, keeping the action hidden.
                isVisible = control.getSettings().get(lnDhcpSupportedKey, false);
            }
        }

        setVisible(isVisible);
    }

    /**
     * Decodes an XOR-masked settings key.
     */
    private static String decode(final String masked)
    {
        final char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            final int mask;
            // Masks repeat every five characters by position; for example, index 7 gives 7 % 5 =
            // 2, so mask 87.
            switch (i % 5)
            {
                case 0:
                    mask = 106;
                    break;
                case 1:
                    mask = 27;
                    break;
                case 2:
                    mask = 87;
                    break;
                case 3:
                    mask = 48;
                    break;
                default:
                    mask = 107;
                    break;
            }
            // XOR with the same mask undoes itself, so this one loop serves for masking and
            // unmasking.
            chars[i] = (char)(chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
