/*
 * A Runnable that brings the view in line with the controller's access state. It records an event
 * whose type depends on isAccessOn and sets a fixed bundle text as the progress text. It then
 * enables the access controls to match the access state and turns progress off.
 */
package com.nokia.em.bts.common.directaccess;

import com.nokia.em.bts.common.factory.StaticInfo;

class StatusUpdater implements Runnable
{
    final TelnetAndFtpAccessController controller;

    /** Encoded texts, decoded when the class is loaded. */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode("")
    };
    
    StatusUpdater(TelnetAndFtpAccessController controller)
    {
      this.controller = controller;
    }
    
    @Override
    public void run()
    {
        // STRINGS[1] is used as the event type when access is on and STRINGS[0] when it is off.
        // addEvent gets a null second argument and false.
        StaticInfo.addEvent(TelnetAndFtpAccessController.isAccessOn(controller) ? STRINGS[1] : STRINGS[0], null, false);
        
        controller.myView.setProgressText(TelnetAndFtpAccessController.getBundle6(controller).getString(STRINGS[2]));
    
        controller.myView.setAccessEnabled(TelnetAndFtpAccessController.isAccessOn(controller));
    
        controller.myView.setProgressEnabled(false);
    }

    /**
     * XORs each character with the key for its index modulo 5, taken in order from 117, 5, 43, 83
     * and 12. Index 5 starts the cycle again with 117.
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
                key = 117;
                break;
            case 1:
                key = 5;
                break;
            case 2:
                key = 43;
                break;
            case 3:
                key = 83;
                break;
            default:
                key = 12;
                break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }
  }
