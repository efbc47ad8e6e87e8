/*
 * Checks the whole text of a field's document against one of four IpRules lists, picked by the
 * mode given to the constructor. When no rule in that list matches, it throws
 * InvalidInputException with a formatted message. Empty text passes without any rule being tried.
 */
package com.jalsalor.widgets.ipfield;

import com.nokia.widgets.text.PValidationEvent;
import com.jalsalor.widgets.ipfield.rules.IpRules;
import com.jalsalor.widgets.ipfield.rules.PatternRule;
import com.jalsalor.widgets.text.InvalidInputException;
import com.jalsalor.widgets.text.ValidationListener;
import com.jalsalor.widgets.util.Messages;

import java.text.MessageFormat;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Validation listener implementation used for IP edit field validation
 */
public class AddressValidator implements ValidationListener{
	private int mode;
	private List oneModeRules;//baseRules
	private List twoModeRules;//allRules
	private List threeModeRules;//strict && oneModeRules
	private List defaultRules;//strictRules
	private static final String messageKey;
	static{
		messageKey = decode("");
	}

	/**
	 * Decodes a constant string stored in masked form.
	 */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int mask;
			switch(i % 5) {
			case 0: mask = 106; break;
			case 1: mask = 60; break;
			case 2: mask = 102; break;
			case 3: mask = 75; break;
			default: mask = 20; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
	public AddressValidator(int mode) {
		super();

		this.mode = mode;
		twoModeRules = IpRules.getAllRules();
		defaultRules = IpRules.getStrictRules();
		oneModeRules = IpRules.getBaseRules();
		threeModeRules = IpRules.getStrictRules();
		// threeModeRules is the strict list with the base rules appended, so the mode that uses it
		// accepts text matched by either list.
		threeModeRules.addAll(IpRules.getBaseRules());
	}

	@Override
	public void validate(PValidationEvent docSource) throws InvalidInputException {
		try {
			Document doc = docSource.getDocument();
			String address = doc.getText(0, doc.getLength());
			
			if(null != address && address.length() != 0){
				List rulesToValidateWith;
				// MODE_IPV6 uses getAllRules, MODE_IPV4 uses getBaseRules and MODE_MAC uses the
				// combined list. Every other mode, MODE_ANY included, uses the strict rules.
				if(mode == IpAddressField.MODE_IPV6){
					rulesToValidateWith = twoModeRules;
				} else if(mode == IpAddressField.MODE_IPV4){
					rulesToValidateWith = oneModeRules;
				} else if(mode == IpAddressField.MODE_MAC){
					rulesToValidateWith = threeModeRules;
				} else {
					rulesToValidateWith = defaultRules;
				}

				boolean matched = false;
				for(int i = 0; i < rulesToValidateWith.size(); i++) {
					// Stops at the first rule that matches. matched stays false only if every rule
					// fails, which includes the case of an empty list.
					matched = ((PatternRule) rulesToValidateWith.get(i)).matches(address);
					if(matched){
						break;
					}
				}
	            if(!matched) {
	            	String pattern = Messages.getMessage(messageKey);
	            	// The message pattern from Messages receives the rejected text as argument
	            	// {0}.
	            	throw new InvalidInputException(MessageFormat.format(pattern, new Object[] {address}));
	            }
			}
		} catch (BadLocationException e) {
		}
	}
}
