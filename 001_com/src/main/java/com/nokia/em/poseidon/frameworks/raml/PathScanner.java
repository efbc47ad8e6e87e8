/*
 * Reads an XML stream with SAX and collects the path attribute values of matching elements,
 * cutting each down to a base path by the configured prefixes or the root path. parse resets
 * per-run state, installs the resolver and the inner PathHandler on a new reader, and swallows any
 * parse failure, so the getters expose whatever was gathered before a stop. PathHandler writes
 * straight into the outer fields: every raw path goes to paths, repeats to duplicatePaths, and new
 * base paths to resultPaths. consistent turns false when a known base path reappears after an
 * unrelated one. Prefixes must be added before parse to take effect.
 */
package com.nokia.em.poseidon.frameworks.raml;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class PathScanner implements Serializable
{

	private static final long serialVersionUID = 4163764540206446610L;

	private static final String PRIMARY_TEXT;

	private static final String SECONDARY_TEXT;

	/**
	 * Checked in insertion order; the first one contained in a path decides how it is cut. parse
	 * never clears this list.
	 */
	private List<String> prefixes = new ArrayList<String>();

	/**
	 * Every non-null path attribute seen, sorted; the TreeSet drops repeats, which duplicatePaths
	 * records instead.
	 */
	private Set<String> paths = new TreeSet<String>();

	private Set<String> duplicatePaths = new TreeSet<String>();

	/**
	 * Fallback anchor used only when no prefix matches; null or empty turns the fallback off.
	 */
	private String rootPath = null;

	/**
	 * Base paths in document order; a path is added only when isKnownPath finds no related entry
	 * already here.
	 */
	private List<String> resultPaths = new ArrayList<String>();

	/** sequence of paths consistent */
	private boolean consistent = true;

	/** tracks the last uri path evaluated */
	private String lastPath = null;

	/** api element depth */
	private int depth = 0;

	/**
	 * Set by startElement on the root element name and not reset by parse, so it stays true across
	 * later parses.
	 */
	private boolean rootSeen = false;

	/**
	 * Builds PRIMARY_TEXT and SECONDARY_TEXT once at class load.
	 */
	static
	{
		String[] decoded = new String[2];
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
								key = 98;
								break;
							case 1:
								key = 64;
								break;
							case 2:
								key = 52;
								break;
							case 3:
								key = 112;
								break;
							default:
								key = 52;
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
							decoded[1] = value;
							break decode;
						default:
							decoded[0] = value;
							encoded = "";
							stage = 0;
							continue decode;
					}
				}
				mode = 0;
			}
		}
		PRIMARY_TEXT = decoded[0];
		SECONDARY_TEXT = decoded[1];
	}

	public boolean isConsistent()
	{
		return consistent;
	}

	public List<String> getResultPaths()
	{
		// Returns the live list, which the next parse clears in place.
		return resultPaths;
	}

	public int getDepth()
	{
		return this.depth;
	}

	public boolean isRootSeen()
	{
		return rootSeen;
	}

	public Set<String> getDuplicatePaths()
	{
		return duplicatePaths;
	}

	public Set<String> getPaths()
	{
		return paths;
	}

	public void clearPaths()
	{
		paths.clear();
	}

	public void addPrefix(String prefix)
	{
		this.prefixes.add(prefix);
	}

	public void parse(InputStream is, String rootPath)
	{
		// Resets results, duplicates, consistency, last path and depth before parsing; rootSeen
		// and prefixes carry over from earlier calls.
		this.rootPath = rootPath;
		resultPaths.clear();

		consistent = true;
		lastPath = null;
		paths.clear();
		duplicatePaths.clear();
		depth = 0;

		XMLReader xmlReader = null;
		try
		{
			xmlReader = XMLReaderFactory.createXMLReader();
			EntityResolver resolver = createEntityResolver();
			xmlReader.setEntityResolver(resolver);
		}
		catch (SAXException se)
		{
			// If no reader can be created, returns with the freshly reset state and no results.
			return;
		}
		ContentHandler contentHandler = new PathHandler();
		xmlReader.setContentHandler(contentHandler);
		try
		{
			// A SAXException thrown by PathHandler, such as the nesting limit, ends parsing here;
			// results gathered so far stay readable.
			xmlReader.parse(new InputSource(is));
		}
		catch (Exception e)
		{
			// DO NOTHING
		}
		finally
		{
			try
			{
				// Closed in finally so the stream is released whether parsing succeeds or fails; a
				// failing close is ignored.
				if (is != null)
				{
					is.close();
				}
			}
			catch (IOException e)
			{
				// DO NOTHING
			}
		}
	}

	/**
	 * Protected so a subclass can supply another resolver; parse calls it once per run, before
	 * parsing starts.
	 */
	protected EntityResolver createEntityResolver()
	{
		// Return an Empty EntityResolver to force Java Engine not accessing external DTDs
		return new EmptyEntityResolver(this);
	}

	/**
	 * Non-static inner class, so its callbacks update the enclosing scanner's fields directly;
	 * only startElement does any work.
	 */
	private class PathHandler implements ContentHandler
	{

		private static final String[] STRINGS;

		/**
		 * Fills the five STRINGS slots at class load: slot 4 names the root element, 3 the
		 * nesting-limited element, 2 the abort message, 0 the path element and 1 its attribute.
		 */
		static
		{
			String[] decoded = new String[5];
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
									key = 50;
									break;
								case 1:
									key = 93;
									break;
								case 2:
									key = 16;
									break;
								case 3:
									key = 8;
									break;
								default:
									key = 21;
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
								target = decoded;
								slot = 2;
								encoded = "";
								stage = 1;
								continue decode;
							case 1:
								target[slot] = value;
								target = decoded;
								slot = 3;
								encoded = "";
								stage = 2;
								continue decode;
							case 2:
								target[slot] = value;
								target = decoded;
								slot = 4;
								encoded = "";
								stage = 3;
								continue decode;
							case 3:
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

		@Override
		public void setDocumentLocator(Locator locator)
		{
			// do nothing
		}

		@Override
		public void startDocument() throws SAXException
		{
			// do nothing
		}

		@Override
		public void endDocument() throws SAXException
		{
			// do nothing
		}

		@Override
		public void startPrefixMapping(String prefix, String uri) throws SAXException
		{
			// do nothing
		}

		@Override
		public void endPrefixMapping(String prefix) throws SAXException
		{
			// do nothing
		}

		@Override
		public void startElement(String uri, String lName, String rawName, Attributes attributes) throws SAXException
		{
			if(lName.equals(STRINGS[4]))
			{
				rootSeen = true;
			}
			
			// allowed one level deep only.
			if (lName.equals(STRINGS[3]))
			{
				// depth counts every limited element since parse began, because endElement does
				// not decrement it; the second one throws and stops the parse.
				depth++;
				if (depth > 1)
				{
					throw new SAXException(STRINGS[2]);
				}
			}

			// if it is a path, grap the url
			if (lName.equals(STRINGS[0]))
			{

				String path = attributes.getValue(STRINGS[1]);

				if (path != null)
				{
					// grab complete list.
					if (paths.contains(path))
					{
						duplicatePaths.add(path);
					}

					paths.add(path);
				}

				// Called even when the attribute is absent; processPath returns at once on null.
				processPath(path);
			}
		}

		private void processPath(String path)
		{
			if (path == null)
			{
				return;
			}

			// reduce path to base path and any sub path
			boolean reduced = false;
			// The first matching prefix wins and the loop stops; for example, with prefixes [x,
			// xy], a path containing both is cut at x.
			for (String prefix : prefixes)
			{
				if (path.contains(prefix))
				{
					path = cutAtSegment(path, prefix);
					
					// Tracked before recordPath, so the consistency check compares only against
					// results from earlier elements.
					trackLastPath(path);
					recordPath(path);
					reduced = true;
					break;
				}
			}

			// did not match, try with root on uri
			if (!reduced)
			{
				// The fallback runs only when no prefix matched and rootPath is set and non-empty;
				// a path matching neither stays in paths but never reaches resultPaths.
				if (rootPath != null && rootPath.length() != 0)
				{
					if (path.contains(rootPath))
					{
						path = cutAtSegment(path, rootPath);
						
						trackLastPath(path);
						recordPath(path);							
					}
				}
			}
		}

		private void recordPath(String path)
		{
			// Skips paths related to an existing entry, so resultPaths keeps one entry per
			// distinct base.
			if (!isKnownPath(path))
			{
				resultPaths.add(trimPath(path));
			}
		}

		private String trimPath(String path)
		{
			String newPath = path;
			// No break here, so when several prefixes are contained, the last one in the list sets
			// the result.
			for (String prefix : prefixes)
			{
				if (path.contains(prefix))
				{
					int index = path.indexOf("", path.indexOf(prefix));

					if (index != -1)
					{
						newPath = path.substring(0, index);
					}
					else
					{
						newPath = path.substring(0, path.length());
					}
				}
			}

			return newPath;
		}

		/**
		 * Scans resultPaths in order, returns true on the first entry that is a startsWith match
		 * with path in either direction, and returns false when the list is empty.
		 */
		private boolean isKnownPath(String path)
		{
			String base1 = path + "";
			for (String currentUri : resultPaths)
			{
				String base2 = currentUri + "";
				if (base2.startsWith(base1) || base1.startsWith(base2))
				{
					return true;
				}
			}
			return false;
		}

		private String cutAtSegment(String path, String prefix)
		{	
			// Keeps the path up to the first slash at or after the start of the prefix. For
			// example, "/a/b/c" with prefix "a" finds the prefix at 1 and the slash at 2, giving
			// "/a". With no later slash, the path is returned whole.
			int index = path.indexOf('/',path.indexOf(prefix));
			if(index!=-1)
			{
				path = path.substring(0, index);
			}
			return path;
		}
		
		private void trackLastPath(String path)
		{
			// The first tracked path seeds lastPath, so the first call never changes consistent.
			if (lastPath == null)
			{
				lastPath = path;
			}

			// A new path unrelated to lastPath by prefix breaks consistency only if it is already
			// known. Tracing /a, then /b, then /a: /b is new, but the second /a follows the
			// unrelated /b and is already recorded, so consistent becomes false.
			if (!lastPath.startsWith(path) && !path.startsWith(lastPath))
			{
				if(isKnownPath(path))
				{
				    consistent = false;
				}
			}

			lastPath = path;
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException
		{
			// do nothing
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException
		{
			// do nothing
		}

		@Override
		public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException
		{
			// do nothing
		}

		@Override
		public void processingInstruction(String target, String data) throws SAXException
		{
			// do nothing
		}

		@Override
		public void skippedEntity(String name) throws SAXException
		{
			// do nothing
		}

	}
}
