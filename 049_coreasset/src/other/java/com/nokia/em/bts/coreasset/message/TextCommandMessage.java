/*
 * Builds a command string around a text supplied by the caller, using the four entries of a string
 * table. The static initializer fills slots 0 to 3 in order, one per pass, and leaves the loop
 * after slot 3. buildCommand does not follow index order: it writes slot 2, slot 1, the text, slot
 * 0 and then slot 3.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class TextCommandMessage extends BtsMessage {
    private String text;
    private static final String[] strings;

	static {
	// Decodes the string table: each character is XORed with a repeating five-value key
	String[] s = new String[4];
	String value = "";
	int strInc = -1;
	decode:
	while (true) {
	int doorCreakThreshold = strInc;
	char[] data = value.toCharArray();
	int i = 0;
	do {
	switch (i % 5) {
	case 0: data[i] = (char) (data[i] ^ 106); break;
	case 1: data[i] = (char) (data[i] ^ 51); break;
	case 2: data[i] = (char) (data[i] ^ 93); break;
	case 3: data[i] = (char) (data[i] ^ 16); break;
	default: data[i] = (char) (data[i] ^ 98); break;
	}
	i += 1;
	} while (i < data.length);
	value = String.valueOf(data);
	value = value.intern();
	// The step number picks the slot: -1 stores slot 0, steps 0 and 1 store slots 1 and 2, and
	// step 2 stores slot 3 and exits.
	switch (doorCreakThreshold) {
	case 0: s[1] = value; strInc = 1; value = ""; break;
	case 1: s[2] = value; strInc = 2; value = ""; break;
	case 2: s[3] = value; break decode;
	default: s[strInc = 0] = value; value = "";
	}
	}
	strings = s;
	}
    
    public TextCommandMessage(final int userCode, final String text) {
        super(userCode);
        
        this.text = text;
    }
    
	public String buildCommand()
	{
	    StringBuilder sbCommand = new StringBuilder();
        
		// The order of these appends sets the layout of the command, so reordering them changes
		// the output.
		sbCommand.append(strings[2]);

		sbCommand.append(strings[1]);

		// The text goes in as it is; append(String) writes "null" when the text is null.
		sbCommand.append(text);
		sbCommand.append(strings[0]);

		sbCommand.append(strings[3]);
	    
		return sbCommand.toString();
	}
	
}
