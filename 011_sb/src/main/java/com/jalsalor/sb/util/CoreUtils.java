package com.jalsalor.sb.util;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.concurrency.InterfaceProxyHandler;

import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Helpers of the site browser: listeners handed to the managers' scenarios are wrapped so that
 * their callbacks run on the event thread, and error dialogs with own buttons.
 */
public class CoreUtils
{
    /**
     * @param anObject listener to wrap
     * @return proxy of the object's interfaces whose calls run on the event thread
     */
    @SuppressWarnings("unchecked")
    public static <T> T spinOver(T anObject)
    {
        InterfaceProxyHandler handler = new InterfaceProxyHandler(anObject);
        handler.useEdt();
        return (T) handler.getProxy();
    }

    /**
     * Shows a modal error dialog over the main frame.
     * 
     * @param aTitle dialog title
     * @param aHeadline headline of the message
     * @param aMessage the message
     * @param aButtons button texts
     * @param aDefaultIndex index of the default button
     * @param aHelpListener listener of the help request, may be null
     * @return text of the pressed button, "" when the dialog was closed without one
     */
    public static String getErrorDialog(String aTitle, String aHeadline, String aMessage, String[] aButtons,
                                        int aDefaultIndex, ActionListener aHelpListener)
    {
        if (aTitle == null || aMessage == null)
            throw new IllegalArgumentException("Cannot instantiate dialog without title or message");
        UserInterface ui = PoseidonRuntime.getRuntime().getService(UserInterface.class);
        String text = aHeadline == null ? aMessage : "<html><b>" + aHeadline + "</b><br>" + aMessage + "</html>";
        int selection = JOptionPane.showOptionDialog(ui == null ? null : ui.getFrame(), text, aTitle,
                JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, aButtons, aButtons[aDefaultIndex]);
        return selection < 0 ? "" : aButtons[selection];
    }
}
