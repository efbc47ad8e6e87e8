/*
 * Base rule that enables itself only while a site is configured and the subclass reports isActive.
 * toString returns a fixed display name, and two further name constants are exposed to subclasses.
 */
package com.nokia.em.bts.common.action.rules;

import com.nokia.em.bts.common.core.CoreContext;

public abstract class AbstractTakeOverSupportRule  extends AbstractHWModelRule {
	/**
	 * Filled once in the static initializer and returned by toString.
	 */
	private static final String displayName;
    /**
     * Protected constants assigned in the static initializer for subclasses to use.
     */
    protected static final String primaryName; 
    protected static final String secondaryName;

	// Decodes the obfuscated string constants.
	static {
		String displayValue = null;
		String primaryValue = null;
		String secondaryValue;
		String encoded = "";
		int next = -1;
		decode: while (true) {
			int step = next;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int limit = length;
			char[] buffer = chars;
			int phase;
			if (length <= 1) {
				phase = 0;
			} else {
				phase = 1;
			}
			while (true) {
				if (phase == 0) {
					char[] current = buffer;
					int index = pos;
					while (true) {
						char c = current[index];
						int key;
						switch (pos % 5) {
							case 0:
								key = 109;
								break;
							case 1:
								key = 106;
								break;
							case 2:
								key = 56;
								break;
							case 3:
								key = 102;
								break;
							default:
								key = 95;
								break;
						}
						current[index] = (char) (c ^ key);
						pos++;
						if (limit != 0) {
							break;
						}
						current = buffer;
						index = limit;
					}
					phase = 1;
					continue;
				}
				if (limit <= pos) {
					String value = new String(buffer).intern();
					switch (step) {
						case 0:
							primaryValue = value;
							encoded = "";
							next = 1;
							continue decode;
						case 1:
							secondaryValue = value;
							break decode;
						default:
							displayValue = value;
							encoded = "";
							next = 0;
							continue decode;
					}
				}
				phase = 0;
			}
		}
		displayName = displayValue;
		primaryName = primaryValue;
		secondaryName = secondaryValue;
	}
	
    public AbstractTakeOverSupportRule() {
    }

    @Override
    protected void evaluate() {
        super.evaluate();
        // Both conditions are checked on each evaluation. hasSite is tested first, so isActive is
        // not called when there is no site.
        boolean flag = hasSite() && isActive();
        super.setEnabled(flag);
    }

    public abstract boolean isActive();

    protected boolean hasSite() {
        return CoreContext.getConfiguration().getSite() != null;
    }

    @Override
    public String toString() {
        // Returns the same constant for every instance and subclass.
        return displayName;
    }


}
