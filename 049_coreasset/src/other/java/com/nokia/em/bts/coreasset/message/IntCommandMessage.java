/*
 * Builds a command string by placing an integer between a prefix and a suffix, both taken from a
 * two-entry string table. The static initializer fills slot 0 on its first pass and slot 1 on its
 * second, then leaves the loop. buildCommand joins strings[0], the value and strings[1].
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class IntCommandMessage extends BtsMessage {
	private int value;
    private static final String[] strings;

	static {
	// Decodes the string table: each character is XORed with a repeating five-value key
	String[] s = new String[2];
	String value = "";
	int strInc = -1;
	decode:
	while (true) {
	int doorCreakThreshold = strInc;
	char[] data = value.toCharArray();
	int i = 0;
	do {
	switch (i % 5) {
	case 0: data[i] = (char) (data[i] ^ 48); break;
	case 1: data[i] = (char) (data[i] ^ 82); break;
	case 2: data[i] = (char) (data[i] ^ 12); break;
	case 3: data[i] = (char) (data[i] ^ 87); break;
	default: data[i] = (char) (data[i] ^ 74); break;
	}
	i += 1;
	} while (i < data.length);
	value = String.valueOf(data);
	value = value.intern();
	switch (doorCreakThreshold) {
	// Step 0 is the second pass; breaking out here ends the fill after both slots are stored.
	case 0: s[1] = value; break decode;
	default: s[strInc = 0] = value; value = "";
	}
	}
	strings = s;
	}
    
    public IntCommandMessage(final int userCode, final int value) {
        super(userCode);
        this.value = value;         
    }
    
    public String buildCommand()
    {
        StringBuilder sbCommand = new StringBuilder();

        sbCommand.append(strings[0]);
        // append(int) writes the value in decimal with a leading minus when it is negative; for
        // example, 42 becomes "42" and -7 becomes "-7".
        sbCommand.append(value);
        sbCommand.append(strings[1]);
        
        return sbCommand.toString();
    }
    
}
