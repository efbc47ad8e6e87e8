/*
 * Streams an XML report with StAX and passes each counter it finds to a CounterSink, together with
 * the context read so far: a date taken from an attribute, the first text of one element and the
 * latest text of another. Counters are the start elements met while a results block is open. The
 * block opens on a start element with one name prefix and closes on an end element with another.
 * parseDate and findTimeZone turn the date attribute into a Date, using a zone taken from the
 * string when a pattern matches and a fixed default zone otherwise.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement.parser;

import com.nokia.em.bts.coreasset.CoreAssetState;
import com.nokia.em.poseidon.util.file.FileUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

public class XmlReportParser
{
    private CounterSink sink;
    /**
     * Every parseDate call shares this formatter and resets its zone before each parse, so one
     * instance must not parse on two threads at once.
     */
    private final SimpleDateFormat dateFormat;
    /**
     * Keyed by the whole date string, not by the zone part, so each distinct timestamp adds one
     * entry that stays for the parser's lifetime.
     */
    private Map<String, TimeZone> zoneCache;
    public static int mode = 0;
    private static final String[] strings;

	public XmlReportParser( CounterSink sink )
    {
        dateFormat = new SimpleDateFormat( strings[ 10 ] );
        zoneCache = new HashMap<String, TimeZone>();
        this.sink = sink;
        // Each construction while mode is non-zero flips the shared flag, so building two parsers
        // in that mode leaves the flag where it started.
        if( mode != 0 )
        {
            CoreAssetState.toggled = ! CoreAssetState.toggled;
        }
    }

    public void parse( File file ) throws Exception
    {
        parseFile( file );
    }

    private void parseFile( File file ) throws Exception
    {
        String beginTime = "";
        Date date = null;
        String mfid = "";
        String rs = "";
        String id = "";
        boolean parseResults = false;

        // The absolute file path is appended to a fixed prefix to form a URL, which is then opened
        // as the input stream.
        URL fileUrl = new URL( (new StringBuilder()).append( strings[ 5 ] ).append( file.getAbsolutePath() ).toString() );
        InputStream fileIs = null;

        try
        {
            fileIs = fileUrl.openStream();
            XMLInputFactory xmlif = XMLInputFactory.newInstance();
            // External entities in the report are not resolved
            xmlif.setProperty( XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE );
            XMLStreamReader xmlsr = xmlif.createXMLStreamReader( fileIs );

            while( xmlsr.hasNext() )
            {
                // Event 1 is START_ELEMENT and 2 is END_ELEMENT in XMLStreamConstants; all other
                // events fall through the switch unused.
                int event = xmlsr.next();

                switch( event )
                {
                    case 1: // '\001'
                        if( strings[ 3 ].equals( xmlsr.getLocalName() ) )
                        {
                            // Each date element replaces the date, so counters carry the latest
                            // one read; counters met before any date element are sent with a null
                            // date.
                            date = parseDate( xmlsr.getAttributeValue( null, strings[ 6 ] ) );
                        }
                        else if( strings[ 2 ].equals( xmlsr.getLocalName() ) && mfid.length() == 0 )
                        {
                            // Only the first such element is kept, because the branch requires
                            // mfid to still be empty.
                            mfid = xmlsr.getElementText();
                        }
                        else if( strings[ 4 ].equals( xmlsr.getLocalName() ) )
                        {
                            // Unlike mfid, every later match overwrites rs.
                            rs = xmlsr.getElementText();
                        }
                        else if( xmlsr.getLocalName().startsWith( strings[ 8 ] ) )
                        {
                            // The element that opens the block is not reported as a counter
                            // itself.
                            parseResults = true;
                        }
                        else if( parseResults )
                        {
                            String counterName = xmlsr.getLocalName();
                            // getElementText reads up to this element's end tag and throws if it
                            // finds child elements; because that end tag is consumed here, case 2
                            // never sees it.
                            String counterValue = xmlsr.getElementText();
                            sink.addCounter( date, mfid, rs, counterName, counterValue );
                        }
                        break;

                    case 2: // '\002'
                        if( xmlsr.getLocalName().startsWith( strings[ 7 ] ) )
                        {
                            // Only end elements with this prefix close the block, since the end
                            // tags of counter, mfid and rs elements were already consumed by
                            // getElementText.
                            parseResults = false;
                        }
                        break;
                }
            }
        }
        finally
        {
            // Runs whether or not parsing throws, so the stream is closed on both paths.
            FileUtil.close( fileIs );
        }
    }

    private Date parseDate( String dateStr ) throws ParseException
    {
        TimeZone tz = findTimeZone( dateStr );
        // When the string has no zone the pattern can find, the fixed default zone is used.
        dateFormat.setTimeZone( tz != null ? tz : TimeZone.getTimeZone( strings[ 9 ] ) );
        Date parsedDate = dateFormat.parse(  dateStr );
        Calendar cal = Calendar.getInstance();
        cal.setLenient( true );
        // The Calendar round trip returns the same instant the formatter produced.
        cal.setTime( parsedDate );
        return cal.getTime();
    }

    private TimeZone findTimeZone( String dateStr )
    {
        // Only strings that matched are cached, so a string without a match is scanned again on
        // every call.
        TimeZone cachedTz = zoneCache.get(  dateStr );

        if( cachedTz != null )
        {
            return cachedTz;
        }

        Pattern p = Pattern.compile( strings[ 0 ] );
        Matcher m = p.matcher( dateStr );

        if( m.find() )
        {
            // The zone ID is the fixed prefix followed by the two captured groups;
            // TimeZone.getTimeZone returns GMT for an ID it does not know, so a match never yields
            // null.
            TimeZone tz = TimeZone.getTimeZone( (new StringBuilder()).append( strings[ 1 ] ).append( m.group( 1 ) ).append( m.group( 2 ) ).toString() );
            zoneCache.put(  dateStr, tz );
            return tz;
        }
        else
        {
            return null;
        }
    }

    static
    {
        // Filled at class load, before any constructor reads the date pattern at index 10.
        strings = new String[] {
            decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
            decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" )
        };
    }

    // Unmasks a string of the table by XOR with a five-step key
    private static String decode( String s )
    {
        // Position i uses the key for i % 5, so the sixth character (i = 5) reuses the first key;
        // applying the same XOR a second time restores the input.
        char[] chars = s.toCharArray();
        for( int i = 0; i < chars.length; i++ )
        {
            int key;
            switch( i % 5 )
            {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[ i ] = (char) ( chars[ i ] ^ key );
        }
        return new String( chars ).intern();
    }
}
