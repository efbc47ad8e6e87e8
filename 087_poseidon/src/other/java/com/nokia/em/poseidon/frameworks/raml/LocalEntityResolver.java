/*
 * Resolves external entities during XML parsing. A system id containing either of two table
 * strings gets a fixed in-memory document built from a third table string. Any other id gets null,
 * which tells the SAX parser to resolve it itself.
 */
package com.nokia.em.poseidon.frameworks.raml;

import java.io.ByteArrayInputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

class LocalEntityResolver implements EntityResolver {

	private static final String[] lookupStrings;
	final XmlDocumentLoader outer;
	
	LocalEntityResolver(XmlDocumentLoader outer) {
		this.outer = outer;
	}

	@Override
	public InputSource resolveEntity(final String publicId, final String systemId) {
		// known system ids are answered with local content
		if (systemId.indexOf(lookupStrings[1]) > -1 || systemId.indexOf(lookupStrings[0]) > -1) {
			// getBytes encodes with the platform default charset.
			return new InputSource(new ByteArrayInputStream(lookupStrings[2].getBytes()));
		}
		
		return null;
	}

	// decodes the string table
	static {
		// The default case fills slot 0, case 0 fills slot 1, and case 1 fills slot 2 and ends the
		// loop.
		String stringArray[] = new String[3];
		int index = 0;
		String __s = "";
		char[] c;
		int len;
		int n;
		int state, mode;
		state = -1;

		decoding: while (true) {
			mode = state;
			c = __s.toCharArray();
			len = c.length;
			n = 0;
			do {
				c[n] ^= (n % 5 == 0) ? 15
						: (n % 5 == 1) ? 3
						: (n % 5 == 2) ? 66
						: (n % 5 == 3) ? 71
						: 9;
				n = n + 1;
			} while (n < len);

			__s = new String(c).intern();

			switch (mode) {

			case 0:
				stringArray[index] = __s;
				index = 2;
				state = 1;
				__s = "";
				break;

			case 1:
				stringArray[index] = __s;
				break decoding;

			default:
				stringArray[index] = __s;
				index = 1;
				state = 0;
				__s = "";
			}
		}
		lookupStrings = stringArray;
	}
}
