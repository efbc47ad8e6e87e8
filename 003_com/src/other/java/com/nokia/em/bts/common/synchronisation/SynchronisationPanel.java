/*
 * Block view in a module cabinet slot that passes its lifecycle and key events to a
 * SynchronisationController: closing redraws the view, pausing shows the footer, resuming shows
 * the header, and keys move the upper or lower activation according to the inherited position.
 * display runs prepareDisplay and then shows the block's display text in an info dialog.
 */
package com.nokia.em.bts.common.synchronisation;

import com.nokia.em.bts.common.component.module.ModuleCabinet;
import com.nokia.em.bts.common.eqview.block.AbstractBlockView;
import com.nokia.em.bts.common.factory.ComponentFactory;
import com.nokia.em.bts.coreasset.configuration.ConfigListener2;

public class SynchronisationPanel extends AbstractBlockView implements ConfigListener2 
{

    private SynchronisationController controller;
    
    public SynchronisationPanel(SynchronisationController dc, ModuleCabinet moduleCabinet, int pslot)
    {
        super(moduleCabinet, pslot);
        // Stored without a null check, and every callback below calls it.
        controller = dc;
    }

    @Override
    public void onActivate() {
    }
    
    @Override
    protected void onClose()
    {
        super.onClose();
        controller.updateView();
    }
    
    @Override
    public void display()
    {
        prepareDisplay();
        // prepareDisplay has already run when getDisplayText is read.
        ComponentFactory.showInfo(strings[0], getDisplayText());
    }
    
    @Override
    public void handleKey(int key)
    {
        // Position 1 with flag 0 activates upper and resets the view, then returns; with any other
        // flag it also activates lower, shows details and logs an error. Position 2 activates
        // lower and shows details, logging only when the flag is not 0. Other positions log and
        // return.
        int flag = ActionHandler.controlFlag;
        // Key code 87 is ignored in both positions
        switch (position)
        {
        case 2:
            if (key == 87)
                return;
            activateLower(key);
            controller.showDetails();
            break;
        case 1:
            if (key == 87)
                return;
            activateUpper(key);
            controller.resetView();
            if (flag == 0)
                return;
            activateLower(key);
            controller.showDetails();
            break;
        default :          
            logger.error(strings[1]);
            return;
        }
        // Reached only after one of the two position cases has done its work.
        if (flag != 0)
            logger.error(strings[1]);
    }
    
    @Override
    protected void onPause(int pslot)
    {
        super.onPause(pslot);

        controller.showFooter();
    }
    
    @Override
    protected void onResumed(int pslot) 
    {
        super.onResumed(pslot);
        controller.showHeader();
    }

    private static final String[] strings = { decode(""), decode("") };

    // Decodes an encoded string constant.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            switch (index % 5)
            {
            case 0:
                mask = 75;
                break;
            case 1:
                mask = 121;
                break;
            case 2:
                mask = 42;
                break;
            case 3:
                mask = 88;
                break;
            default:
                mask = 109;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

}
