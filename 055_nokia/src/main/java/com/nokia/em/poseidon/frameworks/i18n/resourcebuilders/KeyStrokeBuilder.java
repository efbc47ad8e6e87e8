package com.nokia.em.poseidon.frameworks.i18n.resourcebuilders;

import com.nokia.em.poseidon.frameworks.i18n.IResourceBuilder;
import com.nokia.em.poseidon.util.ReusableStringTokenizer;

import javax.swing.KeyStroke;

/** A KeyStroke builder. 
 * The resource file supports following messages to be parsed:
 * 
 * MyKey = 65,2 (key code and modifiers)
 * MyKey2 = 65 (just key code)
 * MyKey3 = ctrl pressed A (if the values are not numbers)
 *  
 */
public class KeyStrokeBuilder implements IResourceBuilder
{
    private final static char KEYSTROKE_VALUE_SEPARATOR_CHAR = ',';
    private ReusableStringTokenizer myTokenizer = new ReusableStringTokenizer();
    
    public KeyStrokeBuilder()
    {
    }

    /**
     * Numeric keys "65" or "65,2" give a key code with no or given modifiers; text such as "ctrl
     * pressed A" fails number parsing and falls back to KeyStroke's string form.
     */
    public Object buildResource(String aResourceKey)
    {
        myTokenizer.init(aResourceKey, KEYSTROKE_VALUE_SEPARATOR_CHAR);
        KeyStroke keyStroke = null;
        try
        {
            // Three or more comma-separated tokens match neither branch, leave keyStroke null and
            // reach the exception below.
            if (myTokenizer.countTokens() == 1)
            {
                keyStroke = KeyStroke.getKeyStroke(Integer.parseInt(myTokenizer.nextToken()), 0);
            }
            else if (myTokenizer.countTokens() == 2)
            {
                keyStroke = KeyStroke.getKeyStroke(Integer.parseInt(myTokenizer.nextToken()), Integer.parseInt(myTokenizer.nextToken()));
            }
        }
        catch (NumberFormatException e)
        {
            keyStroke = KeyStroke.getKeyStroke(aResourceKey);
        }
        if (keyStroke == null)
        {
            // An unparsable text form also ends here, because KeyStroke.getKeyStroke(String)
            // returns null for it.
            throw new IllegalArgumentException("Invalid Keystroke key: " + aResourceKey);
        }
        return keyStroke;
    }

    // Flag shared by the resource builders
    public static boolean toggle = false;
}
