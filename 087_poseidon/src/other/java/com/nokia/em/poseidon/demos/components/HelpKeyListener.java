/*
 * Listens to every key event in the toolkit and, when F1 is released while the demo has a help
 * URL, opens that URL through a Hyperlink and consumes the event. The URL is read from
 * ComponentsDemo.helpUrl at that moment, so it follows the most recent navigation selection. The
 * link text is built once by the static initializer.
 */
package com.nokia.em.poseidon.demos.components;

import com.nokia.widgets.hyperlink.Hyperlink;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;

/**
 * Help key listener. When F1 is released, opens the help URL that is set <br>
 * according to the selected page.
 * 
 */
class HelpKeyListener implements AWTEventListener
{
    /**
     * Read on each key event for its current helpUrl.
     */
    final ComponentsDemo demo;

    HelpKeyListener( ComponentsDemo demo ) {
        this.demo = demo;
    }

    /**
     * The cast relies on the listener being added with KEY_EVENT_MASK, as initializeUi does. Only
     * the release of F1 acts; the matching press is ignored.
     */
    public void eventDispatched( AWTEvent event ) {
        KeyEvent keyEvent = (KeyEvent)event;
        if ((keyEvent.getID() == KeyEvent.KEY_RELEASED) && (keyEvent.getKeyCode() == KeyEvent.VK_F1)
                && demo.helpUrl != null) {
            // Use the Hyperlink for displaying context sensitive help
            new Hyperlink( hyperlinkText, demo.helpUrl ).open();
            // Consuming marks this F1 release as handled so that later handlers can skip it.
            keyEvent.consume();
        }
    }

    /**
     * Built once below and used as the link text every time help is opened.
     */
    private static final String hyperlinkText;
    static
    {
        // Uses the same per-character XOR as the ComponentsDemo table, with five key characters of
        // its own chosen by position modulo 5, and interns the result once every position has been
        // transformed.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        int remaining = length;
        char[] buffer = chars;
        int done;
        if (length <= 1) {
            done = 0;
        } else {
            done = 1;
        }
        String text;
        while (true) {
            if (done == 0) {
                char[] work = buffer;
                int at = pos;
                while (true) {
                    char ch = work[at];
                    char key;
                    switch (pos % 5) {
                        case 0:
                            key = '=';
                            break;
                        case 1:
                            key = '1';
                            break;
                        case 2:
                            key = '\020';
                            break;
                        case 3:
                            key = 'N';
                            break;
                        default:
                            key = '\025';
                            break;
                    }
                    work[at] = (char) (ch ^ key);
                    pos++;
                    if (remaining != 0) {
                        break;
                    }
                    work = buffer;
                    at = remaining;
                }
                done = 1;
                continue;
            }
            if (remaining <= pos) {
                text = new String(buffer).intern();
                break;
            }
            done = 0;
        }
        hyperlinkText = text;
    }
}
