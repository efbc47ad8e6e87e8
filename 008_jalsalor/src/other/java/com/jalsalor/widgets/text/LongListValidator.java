package com.jalsalor.widgets.text;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.BadLocationException;

/**
 * A {@link TextValidator} that accepts only Longs and also Longs are contained
 * within specified list of longs.
 */
public class LongListValidator implements TextValidator {

    private List values;
    private static final String[] strings;

    // Strings are stored XOR-encoded and decoded on class load.
    static {
        String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        strings = decoded;
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 18;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Initialze a new validator with a list of Longs which will be permitted inputs. 
     * @param values A list of permitted Longs.
     */
    public LongListValidator(List values) {
        validateElements(values);
        this.values = values;
    }

    public LongListValidator(long[] values) {
        this.values = toLongList(values);
    }

    /**
     * Change the values which will be permitted inputs.
     * @param values A list of permitted Longs.
     */
    public void setValues(List values) {
        validateElements(values);
        this.values = values;
    }

    /**
     * @return a {@linkplain List} containing the Longs which will be permitted inputs.
     */
    public List getValues() {
        return values;
    }

    protected void validateElements (List values) {
        if (values != null) 
        {
            for(Iterator i = values.iterator(); i.hasNext(); ) 
            {
                Object value = i.next();
                if(!(value instanceof Long)) 
                {
                    throw new IllegalArgumentException(strings[0]+value+strings[1]);
                }
            }
        }
    }

    /**
     * Validate that the ValidationContext represents a long and that the long is contained
     * within the specified list of longs.
     * @param context  the {@link ValidationContext} containing the text to validate.
     * @throws ValidationException Thrown if the text value doesn't match the specification.
     */
    @Override
    public void validate(ValidationContext context) throws ValidationException {
        String s;
        try 
        {
            s = context.getDocument().getText(0, context.getDocument().getLength());
        } 
        catch(BadLocationException e) 
        {            
            throw new ValidationException();
        }

        if (s.trim().length() == 0) 
        {   // Pass if empty string
            return;
        }

        try 
        {            
            Long i = Long.valueOf(s);
            if (values.contains(i) == false) 
            { // not one of the permitted values
                throw new ValidationException();
            }
        } 
        catch(NumberFormatException e) 
        {   // Conversion failed so fail validation.
            throw new ValidationException();
        }
    }

    private static List<Long> toLongList(long[] values) {
        List<Long> locList = new ArrayList<Long>();
        for(int i=0; i<values.length; i++)  
            locList.add(Long.valueOf(values[i]));
        return locList;
    }
}
