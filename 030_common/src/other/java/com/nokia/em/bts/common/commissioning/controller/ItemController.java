/*
 * Minimal wizard step that takes a LocalCellSelectAction as its updater. It clears the dirty flag
 * before delegating loadSettings to the superclass and returns the key string as its title.
 */
package com.nokia.em.bts.common.commissioning.controller;

import com.nokia.em.bts.common.commissioning.model.CommissioningModel3;
import com.nokia.em.bts.common.commissioning.view.eqview.LocalCellSelectAction;

public class ItemController extends CommissioningWizardController
{
    private static final String label = decode("");
    private static final String key = decode("");

    /**
     * The LocalCellSelectAction is passed to the superclass constructor in the updater position.
     */
    public ItemController(String sfoName, CommissioningModel3 model, LocalCellSelectAction eqUpdater)
    {
        super(sfoName, model, eqUpdater);
    }

    // Reverses the XOR masking applied to the embedded strings.
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        int index = 0;
        do
        {
            int mask;
            switch(index % 5)
            {
                case 0:
                    mask = 123;
                    break;
                case 1:
                    mask = 29;
                    break;
                case 2:
                    mask = 107;
                    break;
                case 3:
                    mask = 126;
                    break;
                default:
                    mask = 119;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        while(index < chars.length);
        return new String(chars).intern();
    }

    @Override
    public boolean loadSettings()
    {
        // Dirty is cleared before, not after, the superclass load, so any flag set during the load
        // itself is kept.
        setDirty(false);
        return super.loadSettings();
    }

    @Override
    protected String getTitle()
    {
        // The title comes from key, not from label.
        return key;
    }

}
