/*
 * A Runnable that updates the controller's view after an access state change fails. previousState
 * selects the debug message, the event type and the bundle text. It then records the event, shows
 * the text and disables progress, and shows an error dialog only while the controller is shown.
 * Access is set to the opposite of previousState, and when ObjectModel.defaultFlag is set it flips
 * the shared forceAlternate flag that SaveThread and CancelThread check.
 */
package com.nokia.em.bts.common.directaccess;

import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.ObjectModel;

class StatusChangeFailureUpdater implements Runnable
{
    final TelnetAndFtpAccessController owner;
    
    final boolean previousState;

    /** Encoded texts, decoded when the class is loaded. */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };
    
    StatusChangeFailureUpdater(final TelnetAndFtpAccessController owner, final boolean previousState)
    {
        this.owner = owner;
        this.previousState = previousState;
    }
    
    @Override
    public void run()
    {
        String progressText;
        final String eventType;
        
        TelnetAndFtpAccessController.getLogger(owner).debug(previousState ? STRINGS[2] : STRINGS[1]);
    
        eventType = previousState ? STRINGS[3] : STRINGS[5];
        progressText = previousState ? TelnetAndFtpAccessController.getBundle6(owner).getString(STRINGS[4]) 
                                          : TelnetAndFtpAccessController.getBundle6(owner).getString(STRINGS[0]);
    
        StaticInfo.addEvent(eventType, null, false);
    
        owner.myView.setProgressText(progressText);
        owner.myView.setProgressEnabled(false);
    
        if (owner.isShown())
        {
          owner.myView.showStateChangeErrorDialog(previousState);
        }
    
        owner.myView.setAccessEnabled(!previousState);
        
        if (ObjectModel.defaultFlag)
        {
          // This toggles rather than sets, so two failures in a row restore the original value.
          // While the flag is true, the save and cancel loops each make only one pass.
          TelnetAndFtpAccessController.forceAlternate = !TelnetAndFtpAccessController.forceAlternate;
        }
    }

    /**
     * Applies the same XOR cycle as the listener classes, using keys 121, 19, 120, 4 and 38 for
     * index modulo 5 equal to 0 through 4.
     */
    private static String decode(final String encoded)
    {
        final char[] chars = encoded.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            final int key;

            switch (i % 5)
            {
            case 0:
                key = 121;
                break;
            case 1:
                key = 19;
                break;
            case 2:
                key = 120;
                break;
            case 3:
                key = 4;
                break;
            default:
                key = 38;
                break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }
}
