/*
 * Parses a "name,style,size" string into a java.awt.Font; for example, "Dialog,1,12" gives a bold
 * 12-point Dialog font.
 */
package com.nokia.em.poseidon.frameworks.i18n.resourcebuilders;

import com.nokia.em.poseidon.frameworks.i18n.IResourceBuilder;
import com.nokia.em.poseidon.util.ReusableStringTokenizer;

import java.awt.Font;

/** A builder for Fonts.
 *
 */
public class FontBuilder implements IResourceBuilder
{
    private final static char FONT_VALUE_SEPARATOR_CHAR = ',';
    private ReusableStringTokenizer myTokenizer = new ReusableStringTokenizer();
    
    public FontBuilder()
    {
    }

    public Object buildResource(String aResourceKey)
    {
        Font font = null;
        myTokenizer.init(aResourceKey, FONT_VALUE_SEPARATOR_CHAR);
        if (myTokenizer.countTokens() == 3)
        {
            String fontName = myTokenizer.nextToken();
            int style = Integer.parseInt(myTokenizer.nextToken());
            int size = Integer.parseInt(myTokenizer.nextToken());
            // An empty name or a size of zero or less yields null rather than an exception, while
            // any token count other than three is rejected outright.
            if (fontName.length() > 0 && size > 0) font = new Font(fontName, style, size);
        }
        else
        {
            throw new IllegalArgumentException("Invalid font key: " + aResourceKey);
        }
        
        return font;
    }
}
