/*
 * Parses an XML licence file into a Licence object. A static load call creates a reader, and the
 * reader's constructor parses the whole file into a DOM document. buildLicence then fills the
 * Licence by querying that document through the protected helpers, and each helper searches by tag
 * name across the whole tree. The tag names, attribute names, error message and date pattern are
 * static constants. The static initializer assigns them once at class load, so they are set before
 * any reader exists.
 */
package com.nokia.em.poseidon.services.licence;

import com.nokia.em.poseidon.util.file.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class LicenceFileReader
{
    /**
     * Names used to find elements and attributes in the parsed document. Each is assigned by the
     * static initializer below.
     */
    public static final String attributesTag;
    public static final String attributesNameAttribute;
    public static final String countTag;
    public static final String productTag;
    public static final String itemNameAttribute;
    public static final String propertyTag;
    public static final String propertyKeyAttribute;
    public static final String propertyValueAttribute;
    public static final String productNameAttribute;
    public static final String licenceTag;
    public static final String licenceIdAttribute;
    public static final String licenceTypeAttribute;
    public static final String featureTag;
    public static final String featureNameAttribute;
    public static final String versionTag;
    public static final String versionAttribute;
    public static final String periodTag;
    public static final String periodStartAttribute;
    public static final String periodEndAttribute;
    public static final String ownerTag;
    public static final String ownerAttribute;
    public static final String dateTag;
    public static final String endDateTag;
    public static final String startDateTag;
    public static final String countAttribute;
    public static final String itemTag;
    public static final String moduleTag;
    public static final String moduleNameAttribute;

    /**
     * DOM tree of the whole licence file. The constructor sets it once, and every query method
     * reads it.
     */
    private Document document;
    /**
     * Kept so buildLicence can store both the file itself and its bare name on the Licence.
     */
    private File file;
    private DateFormat dateFormat;

    /**
     * Loads a license file, given as input parameter
     */
    public static Licence load(File file)
    throws IOException, ParserConfigurationException, SAXException
    {
        // Each call parses the file afresh. The reader serves one buildLicence call and is then
        // dropped.
        return (new LicenceFileReader(file)).buildLicence();
    }
    
    public static Licence load(URL url)
    throws IOException, ParserConfigurationException, SAXException, URISyntaxException
    {
    	// A null URL is rejected with the message in strings[0]. url.toURI() throws
    	// URISyntaxException for a malformed URL, and new File(URI) throws
    	// IllegalArgumentException for anything but an absolute file: URI.
    	if (url != null){        	
    		return (new LicenceFileReader(new File(url.toURI()))).buildLicence();
    	} else {
    		throw new IllegalArgumentException(strings[0]);
    	}
    }

    protected LicenceFileReader(File file)
    throws ParserConfigurationException, IOException, SAXException
    {
        // The pattern in strings[1] decides how getDate reads start and end dates.
        dateFormat = new SimpleDateFormat(strings[1]);
        this.file = file;
        DocumentBuilderFactory dateBuildFactory = DocumentBuilderFactory.newInstance();
        // external entities and DTDs are not resolved
        dateBuildFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dateBuildFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dateBuildFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        DocumentBuilder builder = dateBuildFactory.newDocumentBuilder();
        // The stream is opened before the try, so a FileNotFoundException leaves nothing to close.
        // The finally closes the stream whether parsing succeeds or throws.
        FileInputStream inputStream = new FileInputStream(this.file);
        try
        {
            document = builder.parse(inputStream);
        }
        finally
        {
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Collects every property element in document order. When two share a key, the later value
     * replaces the earlier one. DOM getAttribute returns an empty string for an absent attribute,
     * so such an element still adds an entry. No property elements gives an empty map.
     */
    protected Map<String, String> getProperties()
    {
        Map<String, String> properties = new HashMap();
        NodeList propertyNodes = document.getElementsByTagName(propertyTag);
        for(int i = 0; i < propertyNodes.getLength(); i++)
        {
            Element node = (Element)propertyNodes.item(i);
            properties.put(node.getAttribute(propertyKeyAttribute), node.getAttribute(propertyValueAttribute));
        }

        return properties;
    }

    /**
     * Reads one attribute of the first element with the given tag anywhere in the document. It
     * returns null only when no such element exists. An element that lacks the attribute gives an
     * empty string instead.
     */
    protected String getAttribute2(String tagName, String name)
    {
        Element node = (Element)document.getElementsByTagName(tagName).item(0);
        if(node == null)
            return null;
        else
            return node.getAttribute(name);
    }

    /**
     * Item names keep document order and may repeat. An item without the name attribute adds an
     * empty string.
     */
    protected List<String> getItemNames()
    {
        List<String> itemNames = new ArrayList();
        NodeList itemNodes = document.getElementsByTagName(itemTag);
        for(int i = 0; i < itemNodes.getLength(); i++)
        {
            Element node = (Element)itemNodes.item(i);
            itemNames.add(node.getAttribute(itemNameAttribute));
        }

        return itemNames;
    }

    /**
     * Merges all attributes of every attributes element into one map, and later elements overwrite
     * same-named entries. The name attribute that buildLicence also reads separately is copied
     * here too. With no attributes element the result is null rather than an empty map, so callers
     * must check for null.
     */
    protected Map<String, String> getAttributesMap()
    {
        Map<String, String> resultMap = new HashMap();
        NodeList attrNodes = document.getElementsByTagName(attributesTag);
        if(attrNodes.getLength() != 0)
        {
            for(int i = 0; i < attrNodes.getLength(); i++)
            {
                Element node = (Element)attrNodes.item(i);
                NamedNodeMap namedNodeMap = node.getAttributes();
                for(int j = 0; j < namedNodeMap.getLength(); j++)
                    resultMap.put(namedNodeMap.item(j).getNodeName(), namedNodeMap.item(j).getNodeValue());

            }

            return resultMap;
        } else
        {
            return null;
        }
    }

    /**
     * Takes the named attribute from the first date element and parses it with dateFormat. It
     * returns null when there is no date element. It also returns null when parsing fails, because
     * the ParseException is swallowed and calendar stays null. A present element with an absent
     * attribute yields an empty string, which fails to parse and so also gives null.
     */
    protected Calendar getDate(String tagName)
    {
        Calendar calendar = null;
        try
        {
            String value = getAttribute2(dateTag, tagName);
            if(value == null)
                return null;
            Date date = dateFormat.parse(value);
            // The new GregorianCalendar uses the default time zone and locale. Only its time is
            // replaced by the parsed date.
            calendar = new GregorianCalendar();
            calendar.setTime(date);
        }
        catch(ParseException parseexception) { }
        return calendar;
    }

    protected int getCount()
    {
        try
        {
            // Integer.parseInt throws NumberFormatException for null as well as for non-numeric
            // text. A missing count element, a missing attribute or text like "abc" therefore
            // gives -1, while "25" gives 25.
            return Integer.parseInt(getAttribute2(countTag, countAttribute));
        }
        catch(NumberFormatException numberformatexception)
        {
            return -1;
        }
    }

    /**
     * Every single-valued lookup uses the first matching element. A file with several licence
     * elements yields only the first one's id and type. Missing text fields become null or empty
     * strings, missing lists and properties become empty, count becomes -1, dates become null and
     * the attributes map becomes null.
     */
    private Licence buildLicence()
    {
        Licence licence = new Licence();
        licence.setFileName(file.getName());
        licence.setLicenceId(getAttribute2(licenceTag, licenceIdAttribute));
        licence.setLicenceType(getAttribute2(licenceTag, licenceTypeAttribute));
        licence.setFeatureName(getAttribute2(featureTag, featureNameAttribute));
        licence.setVersion(getAttribute2(versionTag, versionAttribute));
        licence.setValidPeriodStart(getAttribute2(periodTag, periodStartAttribute));
        licence.setValidPeriodEnd(getAttribute2(periodTag, periodEndAttribute));
        licence.setOwner(getAttribute2(ownerTag, ownerAttribute));
        licence.setItemNames(getItemNames());
        licence.setProperties(getProperties());
        licence.setEndDate(getDate(endDateTag));
        licence.setStartDate(getDate(startDateTag));
        licence.setCount(getCount());
        licence.setFile(file);
        licence.setAttributesName(getAttribute2(attributesTag, attributesNameAttribute));
        licence.setAttributesMap(getAttributesMap());
        return licence;
    }

    // Decodes an obfuscated string constant.
    private static String decode(String encoded)
    {
        // XORs each character with a key chosen by its position modulo 5. For example, index 7
        // gives 7 % 5 = 2 and so mask 86. The result is interned, so equal names share one String
        // instance.
        char[] chars = encoded.toCharArray();
        int index = 0;
        do
        {
            int mask;
            switch(index % 5)
            {
            case 0:
                mask = 43;
                break;
            case 1:
                mask = 39;
                break;
            case 2:
                mask = 86;
                break;
            case 3:
                mask = 82;
                break;
            default:
                mask = 45;
                break;
            }
            chars[index] = (char)(chars[index] ^ mask);
            index++;
        } while(index < chars.length);
        return (new String(chars)).intern();
    }

    private static final String[] strings;
    /**
     * Runs once when the class loads, before load or the constructor can execute. strings[0] holds
     * the null-URL message and strings[1] the date pattern.
     */
    static
    {
        productTag = decode("");
        periodStartAttribute = decode("");
        ownerAttribute = decode("");
        featureNameAttribute = decode("");
        moduleTag = decode("");
        itemTag = decode("");
        licenceIdAttribute = decode("");
        versionTag = decode("");
        propertyKeyAttribute = decode("");
        licenceTag = decode("");
        endDateTag = decode("");
        periodTag = decode("");
        propertyValueAttribute = decode("");
        countTag = decode("");
        ownerTag = decode("");
        versionAttribute = decode("");
        featureTag = decode("");
        dateTag = decode("");
        moduleNameAttribute = decode("");
        licenceTypeAttribute = decode("");
        startDateTag = decode("");
        countAttribute = decode("");
        itemNameAttribute = decode("");
        productNameAttribute = decode("");
        periodEndAttribute = decode("");
        attributesNameAttribute = decode("");
        attributesTag = decode("");
        propertyTag = decode("");
        String[] S = new String[2];
        S[0] = decode("");
        S[1] = decode("");
        strings = S;
    }
}
