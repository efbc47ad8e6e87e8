/*
 * Builds a text description of the service names reported by FileTransferFactory. Each name is
 * wrapped between two fixed strings, and the whole list between two others; all four are decoded
 * once when the class loads.
 */
package com.nokia.em.bts.rp.master.message;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;

public class ServiceListMessage extends BaseMessage
{

	public ServiceListMessage(int id)
    {
        super(id);
    }

    /**
     * @see com.nokia.em.bts.rp.master.message.BaseMessage#describe()
     */
	@Override
	public String describe()
    {
        StringBuilder sb = new StringBuilder();
        // strings[1] opens the output and strings[0] closes it, so the order of the appends fixes
        // the layout.
        sb.append(strings[1]);
        
        final String[] services = FileTransferFactory.getServiceNames();
        for (int i=0;i<services.length;i++) {
        	  // Each service name sits between strings[3] and strings[2]; with no services, only
        	  // the opening and closing strings remain.
        	  sb.append(strings[3]).append(services[i]).append(strings[2]);
        }
        sb.append(strings[0]);
        
        return sb.toString();
    }
    
	private static final String[] strings;
	
	static {
		// Four slots, indexed 0 to 3 as describe reads them.
		final String[] s = new String[3 + 1];

		s[0] = unmask("");

		s[1] = unmask("");

		s[2] = unmask("");

		s[3] = unmask("");

		strings = s;
	}

	/**
	 * Reverses the XOR masking of the embedded string constants.
	 * The first character is always processed, even for empty input.
	 */
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		int length = chars.length;
		int index = 0;
		do {
			int key;
			// The key repeats every five positions, so position 6 uses the key for 6 % 5 = 1,
			// which is 120.
			switch (index % 5) {
				case 0:
					key = 75;
					break;
				case 1:
					key = 120;
					break;
				case 2:
					key = 31;
					break;
				case 3:
					key = 59;
					break;
				default:
					key = 120;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < length);
		// Interning returns the pooled instance shared by equal strings.
		return new String(chars).intern();
	}
}
