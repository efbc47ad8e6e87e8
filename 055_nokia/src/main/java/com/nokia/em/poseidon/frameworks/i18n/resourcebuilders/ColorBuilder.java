/*
 * Turns a comma-separated string of integer channel values into a java.awt.Color. Three values
 * give an opaque RGB color and four give RGB plus alpha; any other count is rejected with an
 * IllegalArgumentException naming the key.
 */
package com.nokia.em.poseidon.frameworks.i18n.resourcebuilders;

import com.nokia.em.poseidon.frameworks.i18n.IResourceBuilder;
import com.nokia.em.poseidon.util.ReusableStringTokenizer;

import java.awt.Color;

/** A builder for colors.
 *
 */
public class ColorBuilder implements IResourceBuilder
{
    private final static char COLOR_VALUE_SEPARATOR_CHAR = ',';
    /**
     * Held by the instance and re-initialised with each key by buildResource.
     */
    private ReusableStringTokenizer myTokenizer = new ReusableStringTokenizer();

    public ColorBuilder()
    {
    }

    public Object buildResource(String aResourceKey)
    {
        Color result;
        myTokenizer.init(aResourceKey, COLOR_VALUE_SEPARATOR_CHAR);
        try
        {
            // Example: "255,0,0" gives opaque red, and "0,0,255,128" gives blue at about half
            // opacity; Color itself rejects any channel outside 0 to 255.
            if (myTokenizer.countTokens() == 3)
            {
                int red = Integer.parseInt(myTokenizer.nextToken());
                int green = Integer.parseInt(myTokenizer.nextToken());
                int blue = Integer.parseInt(myTokenizer.nextToken());
                result = new Color(red, green, blue);
            }
            else if (myTokenizer.countTokens() == 4)
            {
                int red = Integer.parseInt(myTokenizer.nextToken());
                int green = Integer.parseInt(myTokenizer.nextToken());
                int blue = Integer.parseInt(myTokenizer.nextToken());
                int alpha = Integer.parseInt(myTokenizer.nextToken());
                result = new Color(red, green, blue, alpha);
            }
            else
            {
                throw new IllegalArgumentException("Invalid color key: " + aResourceKey);
            }
        }
        catch (NumberFormatException e)
        {
            // A non-numeric token is rewrapped so the message carries the whole offending key
            // along with the parse error.
            throw new IllegalArgumentException("Invalid color key: " +
                                               aResourceKey + ", " + e.toString());
        }
        return result;
    }
}
