/*
 * Reads XML files into counter maps and tech log file lists. Each public method builds a DOM
 * parser with external entities and external DTD loading turned off, normalizes the document and
 * hands its root element to a reader from the message package. On any failure it logs one of the
 * two messages held in LOG_MESSAGES and throws a bare NoSuchElementException, so callers lose the
 * original exception. The static block fills LOG_MESSAGES once, when the class loads. Index 1
 * serves counter maps and index 0 serves tech log files.
 */
package com.nokia.em.bts.common.faultlog.service;

import com.nokia.em.bts.coreasset.message.CounterMapReader;
import com.nokia.em.bts.coreasset.message.TechLogReader;
import com.nokia.em.bts.coreasset.scenario.techlogfiles.TechLogFile;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FaultLogParser implements FaultLogReader {

	/**
	 * Uses the runtime class, so a subclass logs under its own name.
	 */
	private Logger logger = Logger.getLogger(getClass());
    /**
     * Two entries, assigned only at the very end of the static block.
     */
    private static final String[] LOG_MESSAGES;
    
    static {
        // Decodes the log messages; every character is XORed with a five-value rolling key.
        String[] decoded = new String[2];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        // The outer loop runs once per message. On the first pass next is -1, so the default
        // branch stores the result at index 0, moves index to 1 and sets next to 0. On the second
        // pass state is 0, so the result goes to index 1, LOG_MESSAGES is published and break
        // decode leaves the block.
        decode: while (true) {
            int state = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            // Phase 0 transforms one character at pos. Phase 1 checks whether pos has reached
            // limit and, if so, finishes the current message.
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int slot = pos;
                    while (true) {
                        char ch = work[slot];
                        int key;
                        // The key cycles with position, so positions 0, 5 and 10 share the same
                        // key.
                        switch (pos % 5) {
                            case 0:
                                key = 77;
                                break;
                            case 1:
                                key = 123;
                                break;
                            case 2:
                                key = 37;
                                break;
                            case 3:
                                key = 108;
                                break;
                            default:
                                key = 46;
                                break;
                        }
                        work[slot] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        slot = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= pos) {
                    // intern returns the pooled instance of the decoded text.
                    String plain = new String(buffer).intern();
                    switch (state) {
                        case 0:
                            target[index] = plain;
                            LOG_MESSAGES = decoded;
                            break decode;
                        default:
                            target[index] = plain;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    @Override
    public Map<Long, Long> parseCounterMap(File xmlFile) {
        Map<Long, Long> map = new HashMap<Long, Long>();
        // A null or missing file yields null rather than an exception, unlike parseTechLogFiles.
        if (null == xmlFile || !xmlFile.exists())
            return null;
        try {
	        DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
	        // These features must be set before newDocumentBuilder, because a factory's settings
	        // apply only to builders created afterwards. They keep the parse from resolving
	        // anything outside the given file.
	        fact.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        fact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        fact.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	        fact.setExpandEntityReferences(false);
	        DocumentBuilder docBuilder;
	            docBuilder = fact.newDocumentBuilder();
	            Document doc = docBuilder.parse(xmlFile);
	            // Merges adjacent text nodes, so readers see a single text node where the file had
	            // split text.
	            doc.getDocumentElement().normalize();
	            Element rootElement = doc.getDocumentElement();
	            // The pass count equals the number of root child nodes, including whitespace text
	            // nodes. Because putAll is used, a key read on a later pass replaces the value
	            // from an earlier one.
	            for (int i = 0; i < rootElement.getChildNodes().getLength(); i++) {
	                CounterMapReader c = new CounterMapReader(0, rootElement.getChildNodes().item(0));
	                map.putAll(c.read());
	 			}
	        // The result is a HashMap, so its key order is undefined.
	        return map;
        } catch (Exception e) {
            logger.error(FaultLogParser.LOG_MESSAGES[1], e);
            throw new NoSuchElementException();
        }
    }

    @Override
    public List<TechLogFile> parseTechLogFiles(File xmlFile) {
        DocumentBuilderFactory fact = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder;
        try {
            fact.setFeature("http://xml.org/sax/features/external-general-entities", false);
            fact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            fact.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            fact.setExpandEntityReferences(false);
            docBuilder = fact.newDocumentBuilder();
            Document doc = docBuilder.parse(xmlFile);
	        doc.getDocumentElement().normalize();
	        Element rootElement = doc.getDocumentElement();
            // Unlike parseCounterMap, the reader receives the root element itself rather than one
            // of its children.
            TechLogReader t = new TechLogReader(0, rootElement);
            return t.read();
        } catch (Exception e) {
            // Logs with message index 0, the counterpart of index 1 in parseCounterMap.
            logger.error(FaultLogParser.LOG_MESSAGES[0], e);
            throw new NoSuchElementException();
        }

    }

}
