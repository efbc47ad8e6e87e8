package com.nokia.em.poseidon.frameworks.raml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.StringReader;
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

//
//	Class RamlPathParser.
//
//  Parses RAML specifications and extracts the URI paths
//  for each of the defined resources.
//

public class RamlPathParser implements Serializable
{
	private static final long	serialVersionUID	= 4163764540206446610L;
	
	// URI prefixes to look for in each path we parse
	private List<String>		prefixes = new ArrayList<String>();

	// everything we know about
	private Set<String> 		knownPaths = new TreeSet<String>();
	
	// everything we've seen more than once
	private Set<String> 		matchedPaths = new TreeSet<String>();

	// base path to fall back on when no prefix matches
	private String				base = null;

	// the trimmed paths we found
	private List<String>		results = new ArrayList<String>();

	// consistency checks to find out if they're adding paths to magic words instead of the base
	private boolean				consistent = true;							// consistent until we find that it isn't
	private String				lastPath = null;							// most recent path found
	
	// count of nesting elements and whether the marker element was seen
	private int					depth       = 0;
	private boolean				foundMarker = false;

	// standard handler
	private class PathHandler implements ContentHandler
	{
		private static final String	PATH_ELEMENT	= "";
		private static final String	COUNTED_ELEMENT	= "";
		private static final String	PATH_ATTRIBUTE	= "";
		private static final String	MARKER_ELEMENT	= "";
		private static final String	DEPTH_ERROR		= "";

		// scan our prefixes for each path element in the document
		private void recordPaths(String path)
		{
			// find the first match for this path element in our array of prefixes we want to match
			boolean matched = false;
	
			for (String prefix: prefixes) 
			{
				if (path.contains(prefix))
				{
					// trim this back to the corresponding prefix
					String simple = trimAtSegment(path, prefix);
					
					checkConsistency(simple);
					addResult(simple);
					matched = true;
					break;
				}	
			}
			
			// no prefix matched, so fall back to the base path if it's also in the path
			if (!matched && base != null && base.length() != 0 && path.contains(base))
			{
				// trim this back to the corresponding base
				String simple = trimAtSegment(path, base);
				
				checkConsistency(simple);
				addResult(simple);
			}
		}
		
		// add the result if we haven't seen a path like it before
		private void addResult(String path)
		{
			if (!isRedundant(path))
				results.add(trimToPrefix(path));
		}
		
		// cut the path back at the marker that follows each prefix it contains
		private String trimToPrefix(String path)
		{
			String trimmed = path;
			
			for (String prefix: prefixes)
			{
				if (path.contains(prefix))
				{
					int pos = path.indexOf("", path.indexOf(prefix));
					pos = (pos != -1) ? pos : path.length();
					trimmed = path.substring(0, pos);
				}
			}
			
			return trimmed;
		}

		// see if we have this path or one of its subpaths already (otherwise we just want sub paths, not all duplicates)
		private boolean isRedundant(String path)
		{
			String comparePath = path + "";
			
			for (String found: results)
			{
				String matchPath = found + "";
				if (matchPath.startsWith(comparePath) || comparePath.startsWith(matchPath))
					return true;
			}
			
			return false;
		}

		// trim back anything after the next URL path segment delimiter to not over-trim
		private String trimAtSegment(String path, String prefix)
		{
			int pos = path.indexOf('/', path.indexOf(prefix));
			return (pos != -1) ? path.substring(0, pos) : path;
		}

		// did we rely on the magic words for any bits?
		private void checkConsistency(String path)
		{
			// the first path has nothing to compare with
			if (lastPath == null)
				lastPath = path;
			
			// compare to the last one to see if we have a mix of magic words and base, in which case we complain
			// if they match then one has to be the base of the other
			if (!lastPath.startsWith(path) && !path.startsWith(lastPath))
			{
				// not a subset, and we might have added a subpath to a magic word
				if (isRedundant(path))
					consistent = false;
			}
			
			// else we're still consistent
			
			lastPath = path;
		}

		@Override
		public void setDocumentLocator(Locator locator)
		{
		}

		@Override
		public void startDocument() throws SAXException
		{
		}

		@Override
		public void endDocument() throws SAXException
		{
		}

		@Override
		public void startPrefixMapping(String prefix, String uri) throws SAXException 
		{
		}

		@Override
		public void endPrefixMapping(String prefix) throws SAXException
		{	
		}

		@Override
		public void startElement(String uri, String elementName, String qualifiedName, Attributes atts) throws SAXException
		{
			// check for the marker element
			if (elementName.equals(MARKER_ELEMENT))
				foundMarker = true;
			
			// count the nesting elements, more than one is an error
			if (elementName.equals(COUNTED_ELEMENT))
			{
				depth++;

				if (depth > 1)
					throw new SAXException(DEPTH_ERROR);
			}
			
			// let's see if we have any URIs we care about
			if (elementName.equals(PATH_ELEMENT))
			{
				String path = atts.getValue(PATH_ATTRIBUTE);
				if (path != null)
				{
					// if we've already seen this path, then it's a potentially shortened duplicate, so we'll record it again
					if (knownPaths.contains(path))
						matchedPaths.add(path);
					else
						knownPaths.add(path);
					
					recordPaths(path);
				}
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException 
		{
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException
		{
		}

		@Override
		public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException
		{
		}

		@Override
		public void processingInstruction(String target, String data) throws SAXException
		{
		}

		@Override
		public void skippedEntity(String name) throws SAXException
		{
		}
	}
	
	// store a prefix to look for when we find a path
	public void addPrefix(String prefix)
	{
		prefixes.add(prefix);
	}
	
	protected EntityResolver getResolver()
	{
		return new LocalEntityResolver();
	}
	
	// entities the given resolver does not answer resolve to empty content
	private EntityResolver withEmptyFallback(final EntityResolver resolver)
	{
		return new EntityResolver()
		{
			@Override
			public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException
			{
				InputSource source = (resolver != null) ? resolver.resolveEntity(publicId, systemId) : null;
				return (source != null) ? source : new InputSource(new StringReader(""));
			}
		};
	}
	
	// answers matching entity lookups from a fixed string
	class LocalEntityResolver implements EntityResolver
	{
		private static final String	ENTITY_CONTENT		= "";
		private static final String	SYSTEM_ID_MARKER	= "";

		@Override
		public InputSource resolveEntity(String publicId, String systemId)
		{
			if (systemId.indexOf(SYSTEM_ID_MARKER) > -1)
				return new InputSource(new ByteArrayInputStream(ENTITY_CONTENT.getBytes()));
				
			return null;
		}
	}
	
	// public interaction methods
	public boolean 		isConsistent()
	{
		return consistent;
	}
	public List<String>	getResults()
	{
		return results;
	}
	public int			getDepth()
	{
		return depth;
	}
	public boolean		isMarkerFound()
	{
		return foundMarker;
	}
	public Set<String>	getMatchedPaths()
	{
		return matchedPaths;
	}
	public Set<String> 	getKnownPaths()
	{
		return knownPaths;
	}
	public void			clearKnownPaths()
	{
		knownPaths.clear();
	}

	// parses a RAML document and collects the resource paths in it;
	// basepath is used when none of the prefixes matches a path
	public void parse(InputStream inputStream, String basepath)
	{
		// store the base path
		base = basepath;
		
		// reset
		results.clear();
		consistent	= true;
		lastPath	= null;

		// reset finds as well
		knownPaths.clear();
		matchedPaths.clear();
		
		// reset depth
		depth = 0;
		
		// create a parser and parse
		XMLReader reader = null;
		
		try
		{
			reader = XMLReaderFactory.createXMLReader();
			reader.setEntityResolver(withEmptyFallback(getResolver()));
		}
		catch (org.xml.sax.SAXException e)
		{
			return;
		}
		
		reader.setContentHandler(new PathHandler());
		
		try
		{
			InputSource handler = new InputSource(inputStream);
			reader.parse(handler);
		}
		catch (Exception e)
		{
		}
		finally
		{
			try 
			{
				if (inputStream != null)
					inputStream.close();
			} 
			catch (IOException e) 
			{
			}
		}
	}
}
