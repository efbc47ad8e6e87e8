/*
 * Picks the icon shown for a single-box radio module: an override or alternate icon comes first,
 * then the radio model's variant, configured flag and state code decide. The four state numbers
 * map to the last four icon keys. Icons are loaded by key from a table of strings that is decoded
 * once when the class loads.
 */
package com.nokia.em.bts.common.component.module;

import javax.swing.Icon;

public class SingleBoxModuleRadio extends ModuleRadio
{

    @Override
    public void setVisible(boolean blnVal)
    {
        super.setVisible(blnVal);
    }

    /**
     * Updates the UI for this object.
     */
    
    @Override
    public void updateUI()
    {
        setUI(SingleBoxModuleRadioUI.createUI(this));
    }

    /**
     * Get the radio icon for display.
     *
     */

    @Override
    protected Icon getRadioIcon()
    {
        com.nokia.em.bts.common.hwmodel.HwNode node = getRadioModel();
        
        // The override and alternate icons are checked before the null-node test, so either one
        // shows even without a model.
        Icon icon = getOverrideIcon();
        if (icon != null)
        {
            return icon;
        }
        
        icon = getAlternateIcon();
        if (icon != null)
        {
            return icon;
        }
        
        if (node == null)
        {
            return null;
        }
        
        if (node.hasVariant())
        {
            // Variants 62 and 55 return fixed icons, while 57 and any other variant fall through
            // to the configured and state checks.
            switch (node.getVariantCode())
            {
            case 62:
                return loadIcon(iconKeys[8]);

            case 57:
                break;
                
            case 55: 
                return loadIcon(iconKeys[4]);
            }
            
        }
        
        // An unconfigured node gets iconKeys[7] even in plain mode; only configured nodes in plain
        // mode get no icon.
        if (!node.isConfigured())
        {
            return loadIcon(iconKeys[7]);
        }
        else if (isPlain() || isPlainMode())
        {
            return null;
        }

        // For example, a configured node with no variant, not plain and with state 37 returns
        // iconKeys[3]; codes not listed fall to iconKeys[0].
        switch (node.getStateCode())
        {
        case 67: 
            return loadIcon(iconKeys[1]);

        case 37: 
            return loadIcon(iconKeys[3]);

        case 71: 
            return loadIcon(iconKeys[2]);

        case 38: 
            return loadIcon(iconKeys[5]);

        case 36: /* '$' */ 
            return loadIcon(iconKeys[6]);

        case 39: /* '\'' */ 
        case 66: /* 'B' */ 
        case 68: /* 'D' */ 
        case 69: /* 'E' */ 
        case 70: /* 'F' */        
            return null;
        }
        return loadIcon(iconKeys[0]);
    }

    /**
     * Returns the icon for the given state.
     */
    
    @Override
    public Icon getStateIcon(int state)
    {
        // Indices count from the end of the 13-key table: state 0 gives 11, 1 gives 10, 2 gives 12
        // and 3 gives 9, and any other state gets no icon.
        switch (state)
        {
        case 0:
            return loadIcon(iconKeys[iconKeys.length - 2]);
        case 1:
            return loadIcon(iconKeys[iconKeys.length - 3]);
        case 2:
            return loadIcon(iconKeys[iconKeys.length - 1]);
        case 3:
            return loadIcon(iconKeys[iconKeys.length - 4]);
        default: 
            return null;
        }
    }
    
    private static final String[] iconKeys;

    // decodes the stored icon keys
    static 
    {
        String[] encodedKeys = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] keys = new String[encodedKeys.length];
        for (int k = 0; k < encodedKeys.length; k++)
        {
            char[] chars = encodedKeys[k].toCharArray();
            int index = 0;
            // Each character is XORed with a mask picked by its index mod 5, and the decoded key
            // is interned.
            do
            {
                int mask;
                switch (index % 5)
                {
                case 0:
                    mask = 58;
                    break;
                case 1:
                    mask = 33;
                    break;
                case 2:
                    mask = 77;
                    break;
                case 3:
                    mask = 31;
                    break;
                default:
                    mask = 71;
                    break;
                }
                chars[index] = (char) (chars[index] ^ mask);
                index++;
            }
            while (index < chars.length);
            keys[k] = new String(chars).intern();
        }
        iconKeys = keys;
    }
}
