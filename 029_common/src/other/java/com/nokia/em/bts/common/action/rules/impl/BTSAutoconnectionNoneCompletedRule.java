package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSAutoconnectionStateRule;

// this rule is active whenever the reported state differs from encodedString
public class BTSAutoconnectionNoneCompletedRule extends AbstractBTSAutoconnectionStateRule
{
	private static final String encodedString;

	// the string is stored xor-encoded and decoded once when the class is loaded
	static
	{
		char[] chars = "".toCharArray();
		int i = 0;
		do
		{
			int key;
			switch ( i % 5 )
			{
			case 0:
				key = 95;
				break;
			case 1:
				key = 26;
				break;
			case 2:
				key = 49;
				break;
			case 3:
				key = 27;
				break;
			default:
				key = 103;
				break;
			}
			chars[i] = (char) ( chars[i] ^ key );
			i++;
		}
		while ( i < chars.length );
		encodedString = new String( chars ).intern();
	}
	
    @Override
	protected void onStateChanged( String state )
	{
		setActive( !encodedString.equals( state ) );
	}
}
