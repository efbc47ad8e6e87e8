/*
 * Enables the action for any autoconnection state except one excluded state, which is rebuilt once
 * at class load by XOR-ing each stored character.
 */
package com.nokia.em.bts.common.action.rules.impl;

import com.nokia.em.bts.common.action.rules.AbstractBTSAutoconnectionStateRule;

public class BTSAutoconnectionNoneCompletedRule extends AbstractBTSAutoconnectionStateRule{

	private static final String excludedState;
	
	static {
		// restores the string stored in XOR-scrambled form
		char[] chars = "".toCharArray();
		int i = 0;
		char thechar;
		String theString;
		do {
			thechar = chars[i];
			// Keys repeat every five characters, so index 0 and 5 share the first key and index 1
			// and 6 the second.
			switch (i % 5) {
				case 0:
					thechar ^= 119; //w
					break;
				case 1:
					thechar ^= 112; //p
					break;
				case 2:
					thechar ^= 71; //G
					break;
				case 3:
					thechar ^= 55; //7
					break;
				default:
					thechar ^= 65; //A
					break;
			}
			chars[i]=thechar;
			i++;
		} while (i < chars.length);
    	theString = new String(chars).intern();
    	
    	excludedState = theString;
	}
	
	@Override
	protected void autoConnectionStateUpdated(String state) {
		setEnabled(!excludedState.equals(state));
	}

}
