/*
 * Carries a GUI command string from a source object, plus two optional payloads that the sender
 * sets and receivers read back: a navigation-bar visibility flag and an application description.
 * The three command constants are built when the class loads. Each literal goes through
 * toXoredChars and then fromXoredChars, so the stored text is the unmasked result. That result is
 * interned, so it is the same object as any other interned string with equal text.
 */
package com.nokia.em.poseidon.gui.main;

import com.nokia.em.poseidon.core.PAppDescription;
import com.nokia.em.poseidon.frameworks.mvc.GuiEvent;

public class PCoreViewGuiEvent extends GuiEvent
{
    public static final String PROCESS_MESSAGE_QUEUE_REQUEST = fromXoredChars(toXoredChars(""));
    /**
     * Unlike PROCESS_MESSAGE_QUEUE_REQUEST, these two are not final, so any code can reassign them
     * after the class loads.
     */
    public static String CMD_HIDE = fromXoredChars(toXoredChars(""));
    public static String CMD_SWITCH = fromXoredChars(toXoredChars(""));
    private boolean naviBarVisible;
    private PAppDescription appDesc;

    public PCoreViewGuiEvent(Object source, String aCommand)
    {
        super(source, aCommand);
    }



    public void setNaviBarVisible(boolean naviBarVisible)
    {
        this.naviBarVisible = naviBarVisible;
    }


    public boolean isNaviBarVisible()
    {
        return naviBarVisible;
    }


    public void setAppDesc(PAppDescription appDesc)
    {
        this.appDesc = appDesc;
    }


    public PAppDescription getAppDesc()
    {
        return appDesc;
    }


    // A single-character string gets its only character masked; longer ones pass unchanged
    private static char[] toXoredChars(String input) {
        char[] chars = input.toCharArray();
        int len = chars.length;

        // For a single character c, the end result after fromXoredChars is c ^ 'A' ^ 0x1f, because
        // index 0 takes key 0x1f.
        if (len == 1)
        {
            chars[0] ^= 'A';
        }

        return chars;
    }
    
    // Unmasks every character with a rolling five-value XOR key
    private static String fromXoredChars(char[] chars) {
        int len = chars.length;

        for (int ii=0; ii<len; ++ii)
        {
                int val = 0;
                // The key repeats every five characters: indexes 0 and 5 both use 0x1f, and index
                // 4 uses the default 0x41.
                int mod = ii % 5;

                switch (mod)
                {
                        case 0:
                                val = 0x1f;
                                break;

                        case 1:
                                val = 0x73;
                                break;

                        case 2:
                                val = 0x50;
                                break;

                        case 3:
                                val = 0x72;
                                break;

                        default:
                                val = 0x41;
                                break;
                }

                chars[ii] ^= val;
        }

        // Interning makes every call with the same input return one shared String instance.
        return new String (chars).intern();
    }
}
