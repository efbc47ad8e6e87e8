/*
 * Answers every external entity request from an XML parser with in-memory content, so the parser
 * does not open the referenced resource. A system identifier containing the STRINGS[1] text gets
 * the bytes of STRINGS[0]; any other identifier gets an empty stream. PathScanner installs it
 * through createEntityResolver before each parse.
 */
package com.nokia.em.poseidon.frameworks.raml;

import java.io.ByteArrayInputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

class EmptyEntityResolver implements EntityResolver
{

	final private PathScanner outer;

	private static final String[] STRINGS;

	/**
	 * Builds the two-entry STRINGS table once at class load, before resolveEntity can be called.
	 */
	static
	{
		String[] decoded = new String[2];
		String[] target = decoded;
		int slot = 0;
		String encoded = "";
		int stage = -1;
		decode: while (true)
		{
			int currentStage = stage;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			char[] buffer = chars;
			int mode;
			if (length <= 1)
			{
				mode = 0;
			}
			else
			{
				mode = 1;
			}
			while (true)
			{
				if (mode == 0)
				{
					char[] work = buffer;
					int index = position;
					while (true)
					{
						char c = work[index];
						int key;
						switch (position % 5)
						{
							case 0:
								key = 116;
								break;
							case 1:
								key = 71;
								break;
							case 2:
								key = 125;
								break;
							case 3:
								key = 6;
								break;
							default:
								key = 8;
								break;
						}
						work[index] = (char) (c ^ key);
						position++;
						if (limit != 0)
						{
							break;
						}
						work = buffer;
						index = limit;
					}
					mode = 1;
					continue;
				}
				if (limit <= position)
				{
					String value = new String(buffer).intern();
					switch (currentStage)
					{
						case 0:
							target[slot] = value;
							STRINGS = decoded;
							break decode;
						default:
							target[slot] = value;
							target = decoded;
							slot = 1;
							encoded = "";
							stage = 0;
							continue decode;
					}
				}
				mode = 0;
			}
		}
	}

	EmptyEntityResolver(PathScanner scanner)
	{
		outer = scanner;
	}

	public InputSource resolveEntity(String publicId, String systemId)
	{
		// A substring test, so the marker may sit anywhere in the system identifier, for example
		// inside a longer path.
		if (systemId.indexOf(STRINGS[1]) > -1)
		{
			// getBytes with no argument encodes the replacement content with the platform default
			// charset.
			return new InputSource(new ByteArrayInputStream(STRINGS[0].getBytes()));
		}
		// never fetch any other external entity
		return new InputSource(new ByteArrayInputStream(new byte[0]));
	}

}
