/*
 * Carries a numeric message id and a text in a BtsMessage and renders them as one line through
 * format(). A static initializer fills a three-entry table of fixed strings once per class load.
 * format() then places the id and text between those entries in the order table[1], id, table[2],
 * text, table[0]. The constructors pass their first argument, and the optional destination, to
 * BtsMessage and keep the other two values here.
 */
package com.nokia.em.bts.coreasset.message;

import com.nokia.em.bts.rp.master.message.BtsMessage;

public class AssetInfoMessage extends BtsMessage
{
	/**
	 * Holds the constructor's messageId argument, not its first argument, which goes to BtsMessage
	 * instead.
	 */
	private int code;
	private String text;
	/**
	 * Filled once by the static initializer and only read afterwards; format() uses slots 1, 2 and
	 * 0 in that order.
	 */
	private static final String[] lookupTable;

	
    static
    {
        // Decodes the XOR-obfuscated lookup strings.
        String[] lookupTable_i = new String[3];
        // The array is published to the static field before its slots are set; each of the three
        // passes below writes one slot.
        lookupTable = lookupTable_i;
		int lookupLen = 0;

        char[] chars = "".toCharArray();
        int length = chars.length;

        do {
            char ch = chars[lookupLen];

            // The key cycles every five positions by index from 87, 54, 45, 73, 84; for example
            // index 7 gives 7 % 5 = 2 and XOR 45. Applying the same XOR twice restores the input.
            switch (lookupLen % 5) {
                case 0:
                    ch ^= 87;
                    break;
                case 1:
                    ch ^= 54;
                    break;
                case 2:
                    ch ^= 45;
                    break;
                case 3:
                    ch ^= 73;
                    break;
                case 4:
                    ch ^= 84;
                    break;
            }
            chars[lookupLen] = ch;
            lookupLen++;
        } while (length > lookupLen);

        lookupTable_i[1] = new String(chars).intern();

        String encoded = "";
        char[] charArr = encoded.toCharArray();
        lookupLen = 0;
        length = charArr.length;
        do
        {
            char ch = charArr[lookupLen];

            switch (lookupLen % 5) {
                case 0:
                    ch ^= 87;
                    break;
                case 1:
                    ch ^= 54;
                    break;
                case 2:
                    ch ^= 45;
                    break;
                case 3:
                    ch ^= 73;
                    break;
                case 4:
                    ch ^= 84;
                    break;
            }
            charArr[lookupLen] = ch;
            lookupLen++;
        }
        while (length > lookupLen);

        lookupTable_i[2] = new String(charArr).intern();

        encoded = "";
        charArr = encoded.toCharArray();
        lookupLen = 0;
        length = charArr.length;
        do
        {
            char ch = charArr[lookupLen];

            switch (lookupLen % 5) {
                case 0:
                    ch ^= 87;
                    break;
                case 1:
                    ch ^= 54;
                    break;
                case 2:
                    ch ^= 45;
                    break;
                case 3:
                    ch ^= 73;
                    break;
                case 4:
                    ch ^= 84;
                    break;
            }
            charArr[lookupLen] = ch;
            lookupLen++;
        }
        while (length > lookupLen);

        // The third pass fills slot 0, so the slots are written in the order 1, 2, 0.
        lookupTable_i[0] = new String(charArr).intern();
    }

	/**
	 * Each call builds a new string; the int is appended as decimal digits, and a null text is
	 * appended by StringBuilder as the four letters null.
	 */
	public String format()
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(lookupTable[1]);
        stringBuilder.append(this.code);
        stringBuilder.append(lookupTable[2]);
        stringBuilder.append(this.text);
        stringBuilder.append(lookupTable[0]);
        return stringBuilder.toString();
    }

	public AssetInfoMessage(int code, int messageId, String text)
	{
		super(code);
		// The first argument went to the superclass, so the messageId is what format() prints.
		this.code = messageId;
		this.text = text;
	}

	public AssetInfoMessage(int code, int messageId, String text, BtsMessage.Destination destination)
	{
		super(code, destination);
		this.code = messageId;
		this.text = text;
	}
}
