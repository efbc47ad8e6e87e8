/*
 * Reads one software update description file from disk, parses it as XML and hands the document to
 * a SwUpdateParser. That parser turns it into validated items with their status entries. Any
 * failure while opening, parsing or converting is logged and reported as null instead of being
 * thrown.
 */
package com.nokia.em.bts.common.antenna.swupdate.model;

import com.nokia.em.bts.common.component.xml.XmlUtils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;

/**
 * Reads the file in SCF item XML format which describes file list and meta-data.
 */
public class SwUpdateFileReader implements SwUpdateFileSource 
{
    /**
     * One parser per reader. Each call to parseItems overwrites the parser's base file, so a
     * reader should not be shared across concurrent reads.
     */
    private SwUpdateParser parser;
    private final Logger logger = Logger.getLogger(getClass());
    
    private static final String[] encodedStrings = {
                    decode(""),
                    decode(""),
                    decode(""),
                    decode("")
    };

    public SwUpdateFileReader() 
    {
        parser = new SwUpdateParser();
    }
    
    /**
     * Returns null when the file cannot be opened or parsed, or when a converting call throws. It
     * also returns null when the parser itself rejects the document (wrong root element or failed
     * validation). Callers therefore must check for null.
     */
    @Override
    public List<SwUpdateItem> readItems(File item)
    {
        List<SwUpdateItem> items;
        InputStream in = null;
        try {
            in = new FileInputStream(item);
            Document doc = XmlUtils2.parseDocument(in);
            
            items = parser.parseItems(doc, item);
        }
        catch (Exception e) {
            logger.
                error(encodedStrings[3],
                      e);
            return null;
        }
        finally {
                // The stream is closed on every path, including after a parse failure. A failure
                // to close is only logged and does not change the returned items.
                if (in != null) {
                    try {
                        in.close();
                    }
                    catch (IOException e) {
                        logger.
                                error(encodedStrings[1],
                                      e);
                    }
                }
        }

        return items;
    }

    /**
     * Decodes a string by XORing each character with a repeating key.
     */
    private static String decode(String value) {
        // Each character is XORed with a key picked by its position modulo 5. For example, index 7
        // gives 7 % 5 = 2 and so key 5. The result is interned.
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
}
