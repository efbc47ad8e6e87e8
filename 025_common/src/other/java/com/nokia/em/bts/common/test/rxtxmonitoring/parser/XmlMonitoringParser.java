/*
 * Reads monitoring records from the text of a DOM node as XML with a StAX reader and applies them
 * to a list of cable pairs: it creates, updates or marks deleted cables, stores or merges
 * endpoints, clears or removes endpoint entries, and collects channel records. parse stores the
 * caller's list in pairs, and parseDocument then walks the stream. For each record element it sets
 * currentName and currentAction from that element's attributes and calls a process method, which
 * in turn calls a parse method that pulls events from the same shared reader up to the record's
 * end tag. When the stream is exhausted, CableWriter.write receives this parser, the pairs, the
 * stored endpoints and the collected entries, and the same pairs list is returned. Element,
 * attribute and type names all come from the strings table filled by the static initializer.
 */
package com.nokia.em.bts.common.test.rxtxmonitoring.parser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.events.XMLEvent;

import com.nokia.em.bts.common.test.rxtxmonitoring.parser.fieldsetters.FieldSetter;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;

public class XmlMonitoringParser implements MonitoringParser
{
	/**
	 * Used only by parse, to log any failure during parsing.
	 */
	private Logger logger = Logger.getLogger(getClass());    
    
    /**
     * Shared by every parse method: each nested loop advances this same reader, so when a handler
     * returns, parseDocument resumes just after the element that handler consumed.
     */
    private XMLStreamReader reader;    
	/**
	 * parse replaces this with the caller's list, so cables added by handleLink and flags set by
	 * markDeleted change the caller's list itself.
	 */
	private List<CablePair> pairs = new ArrayList<>();
	/**
	 * Endpoints from create port records, keyed by name; a later create with the same name
	 * replaces the earlier one. Nothing here clears it between parse calls on the same instance.
	 */
	private Map<String, DataSet> endpointsByName = new HashMap<>();
	/**
	 * Channel records collected by addRecord and handed to CableWriter.write; like
	 * endpointsByName, it is never cleared here.
	 */
	private List<CableEntry> entries = new ArrayList<>();    
	/**
	 * Name and action of the record being processed, set by parseDocument before each dispatch and
	 * read by the lookup and store methods.
	 */
	private String currentName;
	private String currentAction;
	/**
	 * Endpoints built by parseCableData for the current cable; findByEnds matches on their names,
	 * and initLink attaches these very objects to the pair.
	 */
	private Endpoint leftEnd;
	private Endpoint rightEnd;
	/**
	 * Element, attribute and type names indexed 0 to 31, assigned once by the static initializer.
	 */
	private static final String[] strings;
	protected static final String protectedText;
	private static final String emptyText = "";
	private static final String constantText;
	private static final String blankText = "";
	
	/**
	 * Turns off external entity support before creating the reader, then stores the reader in the
	 * shared field so the parse methods can pull from it.
	 */
	private List<CablePair> parseStream(InputStream is) throws XMLStreamException
	{		
		XMLInputFactory factory = XMLInputFactory.newInstance();
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		reader = factory.createXMLStreamReader(is);

		return parseDocument();
	}
	
	@Override
	public List<CablePair> parse(Node node, List<CablePair> cablePairs) 
	{
		try
		{
			// Only the node's text is parsed, trimmed of surrounding whitespace; getBytes uses the
			// platform default charset.
			String xmlText = node.getTextContent().trim();
			// The caller's list becomes the working list; it is changed in place and is also what
			// a successful parse returns.
			pairs = cablePairs;
			
			return parseStream(new ByteArrayInputStream(xmlText.getBytes()));
		}
		catch (Exception ex) 
		{
			// Any failure, including a stream error or a runtime exception from a handler, is
			// logged and yields a new empty list, while the caller's list may already hold changes
			// made before the failure.
			logger.error(strings[0], ex);
			return new ArrayList<CablePair>();
		}
	}

	private List<CablePair> parseDocument() throws XMLStreamException
	{
		// FieldSpec.flag is copied into a local. Every loop in this class checks it the same way:
		// when it is nonzero, the loop stops after its first pass, and conditions that OR it in
		// take their branch whatever the event.
		int ch = FieldSpec.flag;
		
		while(reader.hasNext())
		{
			final int event = reader.next();
			
			// Only start tags named strings[11] are records. The attribute strings[5] selects one
			// of three record kinds; an unknown kind is skipped, and its child events are then
			// seen by this loop.
			if(event == XMLEvent.START_ELEMENT || ch != 0)
			{
				if(strings[11].equals(reader.getLocalName()))
				{
					String type = reader.getAttributeValue(null, strings[5]);
					
					if(strings[4].equals(type))
					{
						// Each kind reads its name and action from its own pair of attributes;
						// either value is null when its attribute is absent.
						this.currentName = reader.getAttributeValue(null, strings[7]);
						this.currentAction = reader.getAttributeValue(null, strings[6]);
												
						processCableRecord();
					}
					else if(strings[10].equals(type) )
					{
						this.currentName = reader.getAttributeValue(null, strings[3]);
						this.currentAction = reader.getAttributeValue(null, strings[9]);
									
						processPortRecord();
					}
					else if(strings[1].equals(type) )
					{
						this.currentName = reader.getAttributeValue(null, strings[8]);
						this.currentAction = reader.getAttributeValue(null, strings[2]);
												
						processLinkRecord();	
					}
				}
			}
			
			if(ch != 0)
				break;
		}
		
		// Runs after the whole stream is consumed; the endpoint values are copied into a new list,
		// while pairs and entries are passed as they are.
		CableWriter.write(this, pairs, new ArrayList<DataSet>(endpointsByName.values()), entries);
		
		return pairs;
	}

	/**
	 * Actions are compared with equals called on the ActionType constant, so a null action is not
	 * a delete and takes the parse path, here and in the other two process methods.
	 */
	private void processCableRecord() throws XMLStreamException
	{
		if(ActionType.DELETE.toString().equals(currentAction))
		{
			markDeleted();
		}
		else
		{
			parseCableData();
		}
	}
			
	/**
	 * Deleting a port record empties the entries of every endpoint with that name instead of
	 * removing the endpoint.
	 */
	private void processPortRecord() throws XMLStreamException
	{
		if(ActionType.DELETE.toString().equals(currentAction))
		{
			removeCableEnds();
		}
		else
		{
			parseEndData();
		}
	}
	
	/**
	 * Deleting a link record removes each entry whose name equals the record name from both ends
	 * of every pair.
	 */
	private void processLinkRecord() throws XMLStreamException
	{
		if(ActionType.DELETE.toString().equals(currentAction))
		{
			clearNamedEnds();
		}	
		else
		{
			parseConnectorData();
		}				
	}

	/**
	 * Only flags the first pair with the record's name. The pair stays in the list, and findGroup
	 * later skips it. A name that matches no pair leaves everything unchanged.
	 */
	private void markDeleted()
	{
		Cable pair = (Cable)findByName();
		
		if(pair != null)
		{
			pair.setDeleted(true);
		}
	}
	
	/**
	 * Builds a scratch cable and fresh endpoints, then reads the record's children until the end
	 * tag strings[15]. The field-type attribute strings[17] routes each child's text: strings[18]
	 * names the left end, strings[16] names the right end, and any other type goes to FieldSetter
	 * on the cable.
	 */
	private void parseCableData() throws XMLStreamException
	{		
		int ch = FieldSpec.flag;
		
		Cable cable = new Cable();
		leftEnd = new Endpoint();
		rightEnd = new Endpoint();
		
		while(reader.hasNext())
		{
			final int event = reader.next();
			
			if(event == XMLEvent.START_ELEMENT && "".equals(reader.getLocalName()) || ch != 0)
			{
				String fieldType = reader.getAttributeValue(null, strings[17]);
				// getElementText leaves the reader on the child's end tag, so the next call to
				// next moves past it and a child's end tag never reaches the end-tag branch. It
				// throws XMLStreamException if the child contains elements.
				String value = reader.getElementText();
                
                if(strings[18].equals(fieldType))
                {
                	leftEnd.setName(value);
                }
                else if( strings[16].equals(fieldType))
                {
                	rightEnd.setName(value);
                }
                else
                {
                	FieldSetter.set(cable, fieldType, value);
                }
                				
				if(ch != 0)
					break;
			}
			else if( (event == XMLEvent.END_ELEMENT && strings[15].equals(reader.getLocalName())) || ch != 0)
			{
				// The cable is applied only when the record's end tag is reached; if the stream
				// ends first, nothing is applied.
				handleLink(cable);
				break;				
			}
		}
	}

	private void removeCableEnds()
	{
		int ch = FieldSpec.flag;
		
		// findEnds also includes a stored endpoint of the same name, so that one is emptied too;
		// the cast requires each found DataSet to be an Endpoint.
		for(DataSet pair : findEnds(currentName))
		{
			((Endpoint)pair).clearEntries();
			
			if(ch != 0 )
				break;
		}
	}	
	
	/**
	 * Sets field strings[14] to the record name, fills the endpoint from children whose field type
	 * comes from attribute strings[12], and stores it at the end tag strings[13].
	 */
	private void parseEndData() throws XMLStreamException
	{
		int ch = FieldSpec.flag;
		
		Endpoint endpoint = new Endpoint();
		FieldSetter.set(endpoint, strings[14], currentName);
		
		while(reader.hasNext())
		{
			final int event = reader.next();
			
			if( (event == XMLEvent.START_ELEMENT && "".equals(reader.getLocalName())) || ch != 0)
			{
				String fieldType = reader.getAttributeValue(null, strings[12]);
				String value = reader.getElementText();
				
				FieldSetter.set(endpoint, fieldType, value);
				
				if(ch != 0)
					break;
			}
			else if( (event == XMLEvent.END_ELEMENT && strings[13].equals(reader.getLocalName())) || ch != 0) 
			{
				storeEndpoint(endpoint);
				break;
			}
		}
	}

	private void clearNamedEnds()
	{
		int ch = FieldSpec.flag;
		
		for(CablePair pair: pairs)
		{
			Endpoint left = (Endpoint) pair.getLeft();
			Endpoint right = (Endpoint) pair.getRight();
			
			// Every AlarmType is checked on both ends. An entry is removed only when it is present
			// and its name equals currentName, so a null currentName matches nothing.
			for(AlarmType type : AlarmType.values())
			{
				boolean removeMeasurement;
                CableEntry measurement = left.getEntry(type);
                removeMeasurement = measurement != null && measurement.getName().equals(currentName);
                
				if( removeMeasurement)
					left.removeEntry(type);
				
				removeMeasurement = false;
				measurement = right.getEntry(type);

				removeMeasurement = measurement != null && measurement.getName().equals(currentName);
                if( removeMeasurement)
					right.removeEntry(type);
				
				if(ch != 0)
					break;
			}
			
			if(ch != 0)
				break;
		}
	}
	
	/**
	 * Builds a channel record with field strings[25] set to the record name, fills it from
	 * children, passes connector groups to parseRecord, and applies the result at the end tag
	 * strings[23].
	 */
	private void parseConnectorData() throws XMLStreamException
	{
		int ch = FieldSpec.flag;
		
		Element2 channel = new Element2();
		FieldSetter.set(channel, strings[25], currentName);
		
		while(reader.hasNext())
		{
			final int event = reader.next();
			
			if(event ==  XMLEvent.START_ELEMENT && "".equals(reader.getLocalName()) || ch != 0)
			{
				String fieldType = reader.getAttributeValue(null, strings[24]);
				String value = reader.getElementText();
				
				if(strings[26].equals(fieldType) && "".equals(value) )
				{
					value = "" + value;
				}
				
				FieldSetter.set(channel, fieldType, value);
				
				if(ch != 0)
					break;
			}			
			else if( (event == XMLEvent.START_ELEMENT && strings[27].equals(reader.getLocalName()) ) || ch != 0)
			{
				// parseRecord reads a strings[27] element only when its attribute strings[21]
				// equals strings[22]; otherwise this loop keeps reading that element's children as
				// ordinary events.
				String type = reader.getAttributeValue(null, strings[21]);
				
				if(strings[22].equals(type))
				{
					parseRecord(channel);
				}
			}
			else if( (event == XMLEvent.END_ELEMENT && strings[23].equals(reader.getLocalName())) || ch != 0)
			{
				handleRecord(channel);
				break;
			}
		}
	}

    /**
     * Linear search that returns the first pair whose name equals currentName, or null when none
     * does.
     */
    private CablePair findByName()
	{
    	int n = FieldSpec.flag;
    	
		for(CablePair pair : pairs)
		{
			if( pair.getName().equals(currentName) )
				return pair;
			
			if(n != 0 )
				break;
		}
		
		return null;
	}	
	
	/**
	 * A pair matches only when its left and right end names equal leftEnd and rightEnd in that
	 * order. A pair with the same ends swapped is not found, so a create then adds a new pair.
	 */
	private CablePair findByEnds()
	{
		int n = FieldSpec.flag;
		
		for(CablePair pair : pairs)
		{
			String first = pair.getLeft().getName();
			String second = pair.getRight().getName();
			
			if( first.equals(leftEnd.getName()) && second.equals(rightEnd.getName()))
			{
				return pair;
			}
			
			if(n != 0)
				break;
		}
		
		return null;
	}
	
	/**
	 * A create stores the endpoint under its name, replacing any earlier one. An update merges its
	 * fields into every endpoint of that name, both in pairs and in the store. Any other action
	 * discards it. A null action makes equals throw, which parse turns into an empty result.
	 */
	private void storeEndpoint(Endpoint e)
	{
		int k= FieldSpec.flag;
		
		if(currentAction.equals(ActionType.CREATE.toString()))
		{
			endpointsByName.put(e.getName(), e);
			
			if(k != 0)
				return;
		}
		
		if(currentAction.equals(ActionType.UPDATE.toString()))
		{
			for(DataSet ds : findEnds(e.getName()))
			{
				mergeEndpoint(e, ds);	
				
				if(k != 0)
					break;
			}		
		}
	}

	/**
	 * Looks up an existing pair by end names first. On create, a missing pair is added as a new
	 * Cable and an existing one is revived; in both cases initLink gives it the record name,
	 * replaces its endpoint objects (and their entries) with the scratch ends, and copies the
	 * delay. The scratch cable itself is never added. On update, only the delay reaches an
	 * existing pair, and the other fields parsed into the scratch cable are dropped.
	 */
	private void handleLink(Cable cable)
	{
		int kk = FieldSpec.flag;
		
		Cable pair = (Cable)findByEnds();
		
		if(currentAction.equals(ActionType.CREATE.toString()))
		{
			if(pair == null)
			{
				pair = new Cable();
				pairs.add(pair);
				
				if(kk != 0)
					pair.setDeleted(false);
			}
			else
			{
				pair.setDeleted(false);
			}
			
			initLink(cable, pair);
		}
		else if( (null != pair) && (currentAction.equals(ActionType.UPDATE.toString())) )
		{
			copyCableDelay(cable, pair);
		}
	}

	private void initLink(Cable cable, Cable pair)
	{
		// Field strings[20] takes the record name.
		FieldSetter.set(pair, strings[20], currentName);
		pair.setLeftEnd(leftEnd);
		pair.setRightEnd(rightEnd);
		copyCableDelay(cable, pair);
	}

	/**
	 * The delay value is copied only when the source has one, so an absent value keeps the
	 * target's value. The fallback is always passed on, as null when the source has none.
	 */
	private void copyCableDelay(Cable source, Cable target)
	{
		Optional<String> delayValue = source.getValue(CableField.LINK_CABLE_DELAY);
		if(delayValue.isPresent())
		{
			target.setValue(CableField.LINK_CABLE_DELAY, delayValue.orElse(""));
		}
		
		Optional<String> fallback = source.getFallback(CableField.LINK_CABLE_DELAY);
		target.setFallback(CableField.LINK_CABLE_DELAY, fallback.orElse(null));		
	}

	/**
	 * Collects every left and right end in pairs that has the given name, in pair order, then
	 * appends the stored endpoint of that name if one exists. Example: a name on the left end of
	 * two pairs that is also stored gives three results.
	 */
	private List<DataSet> findEnds(String name)
	{
		int cc = FieldSpec.flag;
		
		List<DataSet> result = new ArrayList<>();
		
		for(CablePair pair : pairs)
		{
			DataSet leftEnd = pair.getLeft();
			DataSet rightEnd = pair.getRight();
			
			if( leftEnd.getName().equals(name)) 
				result.add(leftEnd);
			
			if(rightEnd.getName().equals(name)) 
				result.add(rightEnd);
			
			if(cc != 0)
				break;
		}
	
		if(null != endpointsByName.get(name) )
		{
			result.add(endpointsByName.get(name));
		}
		
		return result;
	}

	/**
	 * Reads connectors into channel until the end tag strings[29]. A start tag strings[31] begins
	 * a fresh Connector and skips the field check for that event. Children fill the current
	 * connector, with the field type taken from attribute strings[30]. Each end tag strings[28]
	 * adds the current connector to channel.
	 */
	private void parseRecord(Element2 channel) throws XMLStreamException
	{
		int mm = FieldSpec.flag;
		
		Connector record = new Connector();
		
		while(reader.hasNext())
		{
			final int event = reader.next();
			
			if((event == XMLEvent.START_ELEMENT && strings[31].equals(reader.getLocalName())) || mm != 0)
			{
				record = new Connector(); 
						
				if(mm == 0)
					continue;
			}

			if( (event == XMLEvent.START_ELEMENT && "".equals(reader.getLocalName())) || mm != 0)
			{
				String fieldType = reader.getAttributeValue(null, strings[30]);
				String value = reader.getElementText();
				
				FieldSetter.set(record, fieldType, value);
				
				if(mm != 0)
					break;
			}
			else if(event == XMLEvent.END_ELEMENT && (strings[28].equals(reader.getLocalName()) || mm != 0))
			{
				channel.addConnector(record);
				
				if(mm != 0)
					continue;
			}
			else if(event == XMLEvent.END_ELEMENT && strings[29].equals(reader.getLocalName()))
			{
				return ;
			}
		}
	}
	
	/**
	 * A create adds the channel to entries, and an update merges it into an existing entry of the
	 * same name; other actions drop it.
	 */
	private void handleRecord(Element2 channel)
	{
		int j = FieldSpec.flag;
		
		if(currentAction.equals(ActionType.CREATE.toString()))
		{
			addRecord(channel);
			if(j != 0)
				return;
		}
		
		if(currentAction.equals(ActionType.UPDATE.toString()))
		{
			updateRecord(channel);
		}
	}

    /**
     * Channels of type EMPTY are not collected.
     */
    public void addRecord(Element2 channel) 
    {
    	if(channel.getType() != AlarmType.EMPTY)
    		entries.add(channel);
    }

	/**
	 * Looks up the target by the channel's name among entries of pairs not marked deleted, and
	 * changes nothing when none is found. Each part is copied only when the channel carries it, so
	 * absent parts keep their old values. Items are replaced as a whole, and only when the channel
	 * has at least one.
	 */
	public void updateRecord(Element2 channel)
	{
		int v = FieldSpec.flag;
		
		Element2 entry = (Element2) findGroup(channel.getName());
		
		if(entry == null)
			return;

		if(channel.hasFirstValue())
			entry.setFirstValue(channel.getFirst().getValue());
		
		if(channel.hasFirstName())
			entry.setFirstName(channel.getFirst().getName());

		
		if(channel.hasSecondValue())
			entry.setSecondValue(channel.getSecond().getValue());
		
		if(channel.hasSecondName())
			entry.setSecondName(channel.getSecond().getName());

		if(channel.getItems().size() > 0)
		{
			entry.clearItems();
			
			for(ChannelRecord record : channel.getItems())
			{
				entry.addItem(record);
				
				if(v != 0)
					break;
			}
		}
		
		if(channel.hasThirdValue())
			entry.setThirdValue(channel.getThird().getValue());
		
		if(channel.hasThirdName())
			entry.setThirdName(channel.getThird().getName());
		
		if(channel.hasFourthValue())
			entry.setFourthValue(channel.getFourth().getValue());
		
		if(channel.hasFourthName())
			entry.setFourthName(channel.getFourth().getName());		
		
		if(channel.getLabel() != null)
			entry.setLabel(channel.getLabel());
	}

    /**
     * Searches only entries attached to endpoints of pairs not marked deleted, left end before
     * right, and returns the first name match. The entries list filled by addRecord is not
     * searched.
     */
    private CableEntry findGroup(String name)
    {
    	int y = FieldSpec.flag;
    	
        for (CablePair pair : pairs)
        {
            if(!pair.isDeleted() || y != 0)
            {
            	Endpoint left = (Endpoint) pair.getLeft();
            	Endpoint right = (Endpoint) pair.getRight();

                for(CableEntry entry : left.getEntries())
                {
                    if(entry.getName().equals(name))
                    {
                        return entry;
                    }
                    
                    if(y != 0)
                    	break;
                }

                for(CableEntry entry : right.getEntries())
                {
                    if(entry.getName().equals(name))
                    {
                        return entry;
                    }
                    if(y != 0)
                    	break;
                }
            }
            
            if(y != 0)
            	break;
        }
        
        return null;
    }
	
	/**
	 * Copies eleven fields and four alternate values from the parsed endpoint into the existing
	 * one, each only when present, so fields missing from the update keep their old values.
	 */
	private void mergeEndpoint(Endpoint e, DataSet ds) 
	{
		Endpoint endpoint = (Endpoint) ds;
		
        List<FieldSpec> fields = Arrays.asList(FieldSpec.COMPLIANCE_CODE, FieldSpec.CONNECTOR_TYPE, FieldSpec.LINK_BIT_RATE,
        		FieldSpec.LOWER_BIT_RATE_LIMIT, FieldSpec.NOMINAL_BIT_RATE, FieldSpec.PART_NUMBER, FieldSpec.REVISION,
        		FieldSpec.RX_POWER_MEASUREMENT, FieldSpec.SERIAL_NUMBER, FieldSpec.UPPER_BIT_RATE_LIMIT, FieldSpec.VENDOR);
		
        fields.forEach(field -> e.getField(field).ifPresent(value -> endpoint.setField(field, value)));
        
        List<FieldSpec> alternates = Arrays.asList(FieldSpec.LINK_BIT_RATE, FieldSpec.NOMINAL_BIT_RATE,
        		FieldSpec.UPPER_BIT_RATE_LIMIT, FieldSpec.LOWER_BIT_RATE_LIMIT);
        alternates.forEach(field -> e.getAlternate(field).ifPresent(value -> endpoint.setAlternate(field, value)));
	}
	
	/**
	 * Cuts the string at the last occurrence of strings[19]. The input must contain it, since
	 * lastIndexOf otherwise gives -1 and substring throws StringIndexOutOfBoundsException.
	 */
	@Override
	public String stripSuffix(String str) 
	{
		return str.substring(0, str.lastIndexOf(strings[19]));
	}

	// Decodes the string constants used by the parser.
	static
	{
		// Each pass of the outer loop converts p and files the result according to benchmarkValue.
		// Starting at 31, the first result goes to constantValue and the next, at 32, to
		// protectedValue. Then -1 takes the default case into slot 0, and cases 0 to 30 fill slots
		// 1 to 31; case 30 publishes the array and ends the loop.
		String[] values = new String[32];
		String[] strs = values;
		int offset = 0;
		String p = blankText;
		int benchmarkValue = 31;
		String constantValue = null;
		String protectedValue = null;
		
		decode:
		while( true )
		{
			int benchmark = benchmarkValue;
		    
		    char[] values2 = p.toCharArray();
		    int b = values2.length;
		    char[] dchars = values2;
		    // While v is false, the character at index c still needs its XOR. For a string longer
		    // than one character, the first check finds c below b and clears v, so every character
		    // is processed.
		    boolean v = b > 1;
		    int c = 0;
		    
		    while(true)
		    {
		    	if(!v)
		    	{
		    		char[] temp = dchars;
		    		int i = c;
		    		
		    		while(true)
		    		{
		    			char current = temp[i];
		    			int value = 0;
		    			
		    			// The key cycles every five positions through c % 5; for example, index 7
		    			// takes the case 2 key and index 10 takes the case 0 key.
		    			switch(c % 5)
		    			{
		    				case 0 :
		    					value = 40;
		    					break;
		    				case 1:
		    					value = 36;
		    					break;
		    				case 2: 
		    					value = 21;
		    					break;
		    				case 3:						
		    					value = 82;
		    					break;
		    				default :
		    					value = 22;		    					
		    			}
		    				
		    			temp[i] = (char) (current ^ value);
		    			c++;
						
		    			// For a nonempty string b is nonzero, so each pass changes exactly one
		    			// character.
		    			if(b != 0)
		    				break;
		    			
		    			temp = dchars;
		    			i = b;
		    		}

		    		v = true;
		    		continue;
		    	}
		    	
		    	// Once c reaches the length, every character has been converted and the buffer
		    	// becomes an interned string.
		    	if( b <= c)
		    	{
			    	String result = new String(dchars).intern();
			    	
			    	switch(benchmark)
			    	{
			    	  case 0:
			    		  strs[offset] = result;
			    		  strs = values;
			    		  offset = 2;
			    		  p = blankText;
			    		  benchmarkValue = 1;
			    		  continue decode;
			    	  case 1:			    		  
			    		  strs[offset] = result;
			    		  strs = values;
			    		  offset = 3;
			    		  p = blankText;
			    		  benchmarkValue = 2;
			    		  continue decode;
			    	  case 2:
			    		  strs[offset] = result;
			    		  strs = values;
			    		  offset = 4;
			    		  p = blankText;
			    		  benchmarkValue = 3;
			    		  continue decode;
			    	  case 3:
			    		  strs[offset] = result;
			    		  strs = values;
			    		  offset = 5;
			    		  p = blankText;
			    		  benchmarkValue = 4;
			    		  continue decode;
			    	  case 4:
			    		  strs[offset] = result;
			    		  strs = values;
			    		  offset = 6;
			    		  p = blankText;
			    		  benchmarkValue = 5;
			    		  continue decode;
			    	  case 5:
			    		  strs[offset] = result;
			    		  strs = values;
			    		  offset = 7;
			    		  p = blankText;
			    		  benchmarkValue = 6;
			    		  continue decode;
			    	  case 6:
			    		  strs[offset] = result;
			    		  strs = values;
			    		  offset = 8;
			    		  p = blankText;
			    		  benchmarkValue = 7;
			    		  continue decode;
			    	  case 7:
			    		  strs[offset] = result;
			    		  strs = values;
			    		  offset = 9;
			    		  p = blankText;
			    		  benchmarkValue = 8;
			    		  continue decode;
			    	  case 8:
			    		  strs[offset] = result;
			    		  strs = values;
			    		  offset = 10;
			    		  p = blankText;
			    		  benchmarkValue = 9;
			    		  continue decode;
			    	  case 9:
			    		  strs[offset] = result;
			    		  strs = values;
			    		  offset = 11;
			    		  p = blankText;
			    		  benchmarkValue = 10;
			    		  continue decode;
			    	  case 10:
			    		  strs[offset] = result;
			    		  strs = values;
			    		  offset = 12;
			    		  p = blankText;
			    		  benchmarkValue = 11;
			    		  continue decode;
			    	  case 11:
			    		  strs[offset] = result;
			    		  strs = values;
			    		  offset = 13;
			    		  p = blankText;
			    		  benchmarkValue = 12;
			    		  continue decode;
			    	  case 12:
			    		  strs[offset] = result;
			    		  strs = values;
			    		  offset = 14;
			    		  p = blankText;
			    		  benchmarkValue = 13;
			    		  continue decode;
			    	  case 13:
			    		  strs[offset] = result;
			    		  strs = values;
			    		  offset = 15;
			    		  p = blankText;
			    		  benchmarkValue = 14;
			    		  continue decode;
			    	  case 14:
			    		  strs[offset] = result;
			    		  strs = values;
			    		  offset = 16;
			    		  p = blankText;
			    		  benchmarkValue = 15;
			    		  continue decode;
			    	  case 15:
			    		  strs[offset] = result;
			    		  strs = values;
			    		  offset = 17;
			    		  p = blankText;
			    		  benchmarkValue = 16;
			    		  continue decode;
			    	  case 16:
			    		  strs[offset] = result;
			    		  strs = values;
			    		  offset = 18;
			    		  p = blankText;
			    		  benchmarkValue = 17;
			    		  continue decode;
			    	  case 17:
			    		  strs[offset] = result;
			    		  strs = values;
			    		  offset = 19;
			    		  p = blankText;
			    		  benchmarkValue = 18;
			    		  continue decode;
			    	  case 18:
			    		  strs[offset] = result;
			    		  strs = values;
			    		  offset = 20;
			    		  p = blankText;
			    		  benchmarkValue = 19;
			    		  continue decode;
			    	  case 19:
			    		  strs[offset] = result;
			    		  strs = values;
			    		  offset = 21;
			    		  p = blankText;
			    		  benchmarkValue = 20;
			    		  continue decode;
			    	  case 20:
			    		  strs[offset] = result;
			    		  strs = values;
			    		  offset = 22;
			    		  p = blankText;
			    		  benchmarkValue = 21;
			    		  continue decode;
			    	  case 21:
			    		  strs[offset] = result;
			    		  strs = values;
			    		  offset = 23;
			    		  p = blankText;
			    		  benchmarkValue = 22;
			    		  continue decode;
			    	  case 22:
			    		  strs[offset] = result;
			    		  strs = values;
			    		  offset = 24;
			    		  p = blankText;
			    		  benchmarkValue = 23;
			    		  continue decode;
			    	  case 23:
			    		  strs[offset] = result;
			    		  strs = values;
			    		  offset = 25;
			    		  p = blankText;
			    		  benchmarkValue = 24;
			    		  continue decode;
			    	  case 24:
			    		  strs[offset] = result;
			    		  strs = values;
			    		  offset = 26;
			    		  p = blankText;
			    		  benchmarkValue = 25;
			    		  continue decode;
			    	  case 25:
			    		  strs[offset] = result;
			    		  strs = values;
			    		  offset = 27;
			    		  p = blankText;
			    		  benchmarkValue = 26;
			    		  continue decode;
			    	  case 26:
			    		  strs[offset] = result;
			    		  strs = values;
			    		  offset = 28;
			    		  p = blankText;
			    		  benchmarkValue = 27;
			    		  continue decode;
			    	  case 27:
			    		  strs[offset] = result;
			    		  strs = values;
			    		  offset = 29;
			    		  p = blankText;
			    		  benchmarkValue = 28;
			    		  continue decode;
			    	  case 28:
			    		  strs[offset] = result;
			    		  strs = values;
			    		  offset = 30;
			    		  p = blankText;
			    		  benchmarkValue = 29;
			    		  continue decode;
			    	  case 29:
			    		  strs[offset] = result;
			    		  strs = values;
			    		  offset = 31;
			    		  p = blankText;
			    		  benchmarkValue = 30;
			    		  continue decode;
			    	  case 30:
			    		  strs[offset] = result;
			    		  strings = values;
			    		  break decode;
			    	  case 31:
			    		  constantValue = result;
			    		  p = blankText;
			    		  benchmarkValue = 32;
			    		  continue decode;
			    	  case 32:
			    		  protectedValue = result;
			    		  p = blankText;
			    		  benchmarkValue = -1;
			    		  continue decode;
			    	  default:
			    		  strs[offset] = result;
			    		  strs = values;
			    		  offset = 1;
			    		  p = blankText;
			    		  benchmarkValue = 0;
			    		  continue decode;
			    	}
		    	}
		    	else
		    	{
		    		v = false;
		    		continue;
		    	}
		    }
		}
		
		// Assigned after the loop, because both values were produced into locals before the array
		// was filled.
		constantText = constantValue;
		protectedText = protectedValue;
	}	
}
