/*
 * Accepts a document edit only if the text that would result still splits into numeric pieces
 * within 0 to 255. Otherwise it drops the edit and calls validate. The check builds the candidate
 * text by applying the replacement to the current document text, so it judges the whole address
 * and not just the inserted characters.
 */
package com.nokia.widgets.ipfield;

import com.nokia.laf.util.GraphicsUtil;
import com.nokia.widgets.text.ValidatedEntry;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class OctetFilter extends IpFieldFilter {

    private static final int SEGMENT_COUNT= 3;
    /**
     * Per-piece bounds, indexed by piece position. There are four entries because the split limit
     * of 4 never yields more pieces.
     */
    private int maxValues[] = {
        255, 255, 255, 255
    };
    private int minValues[] = {
        0, 0, 0, 0
    };
    private static final String splitRegex= decode("");

    public OctetFilter(ValidatedEntry validatedentry) {
        super(validatedentry);
        int i = IpFieldFilter.strictLevel;
        if(GraphicsUtil.enabled) {
            // Each filter created while GraphicsUtil.enabled is true raises the shared strictLevel
            // by one.
            IpFieldFilter.strictLevel = i + 1;
        }
    }

    @Override
    public void replace(DocumentFilter.FilterBypass filterbypass, int i, int j, String s, AttributeSet attributeset)

        throws BadLocationException
    {
        // Read once on entry, so a zero level lets empty pieces pass for this whole call.
        int l = IpFieldFilter.strictLevel;
        try
        {
            // A null replacement is not applied to the document, so the edit is dropped.
            if(s == null)
            {
                validate();
                return;
            }
        }
        catch(NumberFormatException numberformatexception)
        {
            throw numberformatexception;
        }
        for(int i1 = 0; i1 < s.length(); i1++)
            try
            {
                // Only digits and '.' may be inserted. Any other character rejects the whole edit,
                // not just that character.
                if(!Character.isDigit(s.charAt(i1)) && s.charAt(i1) != '.')
                {
                    validate();
                    return;
                }
            }
            catch(NumberFormatException numberformatexception3)
            {
                throw numberformatexception3;
            }

        String s1 = filterbypass.getDocument().getText(0, filterbypass.getDocument().getLength());
        StringBuffer stringbuffer = new StringBuffer(s1);
        // Applies the edit to a copy, replacing length j at offset i, so the document is untouched
        // until the result passes every check.
        stringbuffer.replace(i, i + j, s);
        // The limit of 4 keeps anything past the third split inside the last piece. A '.' left in
        // that piece after its first position is then rejected.
        String as[] = stringbuffer.toString().split(splitRegex, 4);
        try
        {
            if(as[as.length - 1].indexOf('.') > 0)
            {
                validate();
                return;
            }
        }
        catch(NumberFormatException numberformatexception4)
        {
            throw numberformatexception4;
        }
        for(int j1 = 0; j1 < as.length; j1++)
            try
            {
                // An empty piece from "1..2" is skipped while strictLevel is 0. Otherwise
                // parseInt("") throws and the edit is rejected.
                if(as[j1].length() == 0 && l == 0)
                    continue;
                // More than three digits is rejected before parsing, for example "0001".
                if(as[j1].length() > 3)
                {
                    validate();
                    return;
                }
                int k1 = -1;
                try
                {
                    k1 = Integer.parseInt(as[j1]);
                }
                catch(NumberFormatException numberformatexception2)
                {
                    validate();
                    return;
                }
                // If the pieces are 192, 168, 1 and 300, the last one fails 300 > 255 and the edit
                // is rejected.
                if(k1 > maxValues[j1] || k1 < minValues[j1])
                {
                    validate();
                    return;
                }
            }
            catch(NumberFormatException numberformatexception7)
            {
                throw numberformatexception7;
            }

        // Only an edit that passes every check reaches the document.
        super.replace(filterbypass, i, j, s, attributeset);
    }

    // Decodes an XOR-obfuscated string constant.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 73;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
