/*
 * Orders address values by comparing normalized strings. compare puts null before non-null, then
 * calls normalizeAddress on each value's toString(). Input matched by isIpv6 is rebuilt by
 * compressIpv6 into colon groups, and other input has leading zeros stripped from each
 * dot-separated part. Dotted parts inside colon addresses become two hex groups through toBytes,
 * toByteArray and parseIpv4. The checks behind isValid, isIpv6 and isIpv4 go through
 * matchesAnyRule over IpRules lists.
 */
package com.jalsalor.widgets.ipfield;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import com.jalsalor.widgets.ipfield.rules.IpRules;
import com.jalsalor.widgets.ipfield.rules.PatternRule;

/**
 * Default comparator for all IP address fields. (supports both IPv4 and IPv6);
 * 
 * The algorithm simplifies field values so alphanumeric comparison will produce
 * desired results
 */
public class AddressComparator implements Comparator<Object> {
	private static final String[] STRINGS;
	static {
		STRINGS = new String[]{decode(""), decode(""), decode(""), decode(""), decode("")};
	}

	/**
	 * Decodes a constant string stored in masked form.
	 */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for(int i = 0; i < chars.length; i++) {
			int mask;
			switch(i % 5) {
			case 0: mask = 81; break;
			case 1: mask = 48; break;
			case 2: mask = 18; break;
			case 3: mask = 87; break;
			default: mask = 42; break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	@Override
	public int compare(Object arg1, Object arg2) {
		if(null == arg1 && null == arg2)
			return 0;
		if(null == arg1 && null != arg2) 
			return -1;
		if(null != arg1 && null == arg2)
			return 1;

		return normalizeAddress(arg1.toString()).compareTo(normalizeAddress(arg2.toString()));
	}

	public static String normalizeAddress(String address) {
		if(address == null || address.isEmpty())
			return "";
		if(isIpv6(address))
			return compressIpv6(address);
		
		StringBuilder ipv4 = new StringBuilder(15);
		// With returnDelims true, each dot comes back as its own token and is copied unchanged,
		// since '.' is not '0'.
		StringTokenizer st = new StringTokenizer(address, ".", true);
		while(st.hasMoreTokens()) {
			String oct = st.nextToken();
			boolean nozeros = false;
			for(int i = 0; i < oct.length();i++){
				if(oct.charAt(i) != '0'){
					nozeros = true;
					ipv4.append(oct.substring(i));
					break;
				}
			}
			if(!nozeros) {
				// equal 0
				ipv4.append(oct.length() > 0 ? oct.charAt(0) : '0');
			}
		}
		
		return ipv4.toString();
	}
	
	private static String compressIpv6(String ipv6) {
		StringBuilder address = new StringBuilder(ipv6);

		// Strips leading zeros from the first group, stopping once the first character is not '0',
		// the second is ':', or only two characters are left.
		while(address.length() > 2 && address.charAt(0) == '0' && (address.charAt(1) != ':'))
			address.deleteCharAt(0);
		
		// shorten each match whose group goes on past it, then search again
		int idx = address.indexOf(STRINGS[4]);
		while(idx != -1) {
			if(address.length() > idx+2 && address.charAt(idx+2) != ':') {
				address = address.deleteCharAt(idx+1);
				idx = address.indexOf(STRINGS[3], idx);
				continue;
			}
			idx = address.indexOf(STRINGS[2], idx+1);
		}
		idx = address.indexOf(STRINGS[0]);
		if(idx != -1)
			address.insert(idx+1, '-'); // dash marks the place that is filled up below

		// A dotted part is a single token but yields two groups, so count is raised by one to keep
		// the filler count right.
		boolean IPv4inIPv6 = address.indexOf(".") != -1;
		StringTokenizer st = new StringTokenizer(address.toString(), ":");
		int count = st.countTokens();
		if(IPv4inIPv6) {
			count++;
		}

		// build new normalized address
		address.setLength(0);
		while(st.hasMoreTokens()) {
			String val = st.nextToken();
			if("-".equals(val)) {
				// count includes the dash token, so this appends 9 - count filler groups. With 5
				// tokens, the 4 real groups get 4 fillers, making 8.
				for(int i = count-1; i < 8; i++) 
					address.append(STRINGS[1]);
				continue;
			}
			
			if(val.indexOf('.') == -1) {
				address.append(val).append(':');
				continue;
			}
			
			byte[] bytes = toBytes(val);
			// Each byte pair becomes one hex group, so bytes 192 and 168 give 0xc0 << 8 | 0xa8,
			// printed as "c0a8". The & 0xff undoes the sign of bytes above 127.
			for(int j = 0; j < 4; j+=2) 
				address.append(Integer.toString(((bytes[j] & 0xff) << 8 | (bytes[j+1] & 0xff)), 16)).append(':'); 
		}
		// Drops the separator appended after the final group, and lowercases the hex digits so
		// that letter case does not affect ordering.
		return address.substring(0, address.length() - 1).toLowerCase();
	}

	private static byte[] toBytes(String addr) {
		// Invalid input becomes null, which toByteArray turns into an empty array because
		// matchesAnyRule rejects null.
		if(isValid(addr))
			addr = normalizeAddress(addr);
		else 
			addr = null;
		
		byte[] result = toByteArray(addr);
		return Arrays.copyOf(result, result.length);
	}

	public static boolean isValid(final String address) {
		return isIpv4(address) || isIpv6(address);
	}

	public static boolean isIpv6(final String address) {
		return matchesAnyRule(address, IpRules.getBaseRules());
	}
	
	private static boolean isIpv4(final String address) {
		return matchesAnyRule(address, IpRules.getStrictRules());
	}
	
	private static boolean matchesAnyRule(final String address, final List<? extends PatternRule> rules) {
		if(address == null || address.isEmpty())
			return false;
		
		// Returns on the first matching rule; an empty list yields false.
		for(Iterator i = rules.iterator(); i.hasNext(); ) {
			if(((PatternRule) i.next()).matches(address)) 
				return true;
		}
		return false;
	}
	
	public static byte[] toByteArray(String address) {
		return isIpv6(address) ? parseIpv6(address) : 
			(isIpv4(address) ? parseIpv4(address) : new byte[0]);
	}

	private static byte[] parseIpv6(String address) {
		StringTokenizer st = new StringTokenizer(address, ":");
		byte[] result = new byte[16];
		int byteCount = 0;
		while(st.hasMoreTokens()) {
			// Each colon token is read as hex and split into a high and a low byte, so "fe80"
			// gives 0xfe then 0x80.
			int val = Integer.parseInt(st.nextToken(), 16);
			result[byteCount++] = (byte) (0xff & (val >> 8));
			result[byteCount++] = (byte) ( 0xff & val);			
		}
		return result;
	}
	
	private static byte[] parseIpv4(String address) {
		StringTokenizer st = new StringTokenizer(address, ".");
		byte[] result = new byte[4];
		int count = 0;
		while(st.hasMoreTokens()) {
			// Values above 127 wrap to negative bytes, so 200 is stored as -56; readers mask with
			// 0xff to get it back.
			result[count++] = (byte) Integer.parseInt(st.nextToken());
		}
		return result;
	}
}
