/*
 * Checks a field's whole text against a list of address rules and throws ValidationException with
 * a localized message when none matches, while empty text always passes. The list is picked on
 * each call from the mode given at construction and the shared IpField.enabled flag, out of rule
 * lists fetched once in the constructor.
 */
package com.nokia.widgets.ipfield;

import com.nokia.widgets.ipfield.rules.AddressRule;
import com.nokia.widgets.ipfield.rules.AddressRules;
import com.nokia.widgets.text.FieldEdit;
import com.nokia.widgets.text.ValidationException;
import com.nokia.widgets.text.Validator;
import com.nokia.widgets.util.Messages;

import java.text.MessageFormat;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class AddressValidator implements Validator {

	private List baseRules;
	private List ipv4Rules;
	private List ipv6Rules;
	private List allRules;
	private int mode;
	private static final String messageKey;
	static {
		messageKey = decode("");
	}

	public AddressValidator(int mode) {
		this.mode = mode;
		baseRules = AddressRules.getBaseRules();
		ipv4Rules = AddressRules.getIpv4Rules();
		ipv6Rules = AddressRules.getIpv6Rules();
		// addAll writes into the list returned by getIpv4Rules, so that list must accept
		// additions.
		allRules = AddressRules.getIpv4Rules();
		allRules.addAll(AddressRules.getIpv6Rules());
	}

	@Override
	public void validate(FieldEdit textField) throws ValidationException {
		Document currentDocument = textField.getFieldDocument();
		try {
			String text = currentDocument.getText(0, currentDocument.getLength());
			if (text == null || text.length() == 0) {
				return;
			}

			List rules;

			// With the flag clear, MODE_IPV6 uses the base rules, MODE_IPV4 the IPv6 rules and
			// MODE_MIXED both families; MODE_ANY, other modes, and every mode while the flag is
			// set use the IPv4 rules.
			if (mode == IpField.MODE_IPV6 && !IpField.enabled) {
				rules = baseRules;
			} else if (mode == IpField.MODE_IPV4 && !IpField.enabled) {
				rules = ipv6Rules;
			} else if (mode == IpField.MODE_MIXED && !IpField.enabled) {
				rules = allRules;
			} else {
				rules = ipv4Rules;
			}

			boolean match = false;

			// With the flag clear the loop stops at the first matching rule; with it set only the
			// first rule is tried. An empty list leaves match false and ends in the exception.
			for (int i = 0; i < rules.size(); i++) {
				AddressRule expression = (AddressRule) rules.get(i);
				if (expression.matches(text)) {
					match = true;
					if (!IpField.enabled) {
						break;
					}
				}
				if (IpField.enabled) {
					break;
				}
			}

			if (!match) {
				String message = Messages.getString(messageKey);
				// MessageFormat puts the rejected text in place of argument {0} of the looked-up
				// message.
				message = MessageFormat.format(message, text);
				throw new ValidationException(message);
			}

		} catch (BadLocationException ble) {
			// a document that cannot be read is left unvalidated
		}
	}

	// the stored strings are XOR-masked; this removes the mask
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 2;
					break;
				case 1:
					key = 54;
					break;
				case 2:
					key = 49;
					break;
				case 3:
					key = 73;
					break;
				default:
					key = 79;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
