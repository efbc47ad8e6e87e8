/*
 * Holds one named, typed piece of snapshot content, which may be text, a file or a DOM document.
 * All three constructors pass through setValues, which rejects the entry with
 * InvalidParameterException before any field is set. Content itself may be null, and hasContent
 * reports that. There are no setters, so an entry keeps its values after construction.
 */
package com.nokia.em.bts.rp.master.snapshot.saving;

import java.io.File;
import java.security.InvalidParameterException;

import org.w3c.dom.Document;

public class SnapshotEntry {

    private String name;
    private String type;
    /**
     * Stored as Object because it may be a String, File or Document; callers must check its
     * runtime type before using it as anything but an Object.
     */
    private Object content;

    public SnapshotEntry(String name, String ContentType, String content) throws InvalidParameterException {
        setValues(name, ContentType, content);
    }

    public SnapshotEntry(String name, String ContentType, File contentFile) throws InvalidParameterException {
        setValues(name, ContentType, contentFile);
    }

    public SnapshotEntry(String name, String ContentType, Document contentDocument) throws InvalidParameterException {
        setValues(name, ContentType, contentDocument);
    }

    /**
     * Both checks run before any assignment, so a rejected entry never ends up half filled. Name
     * "" passes because only null is rejected, while type "" fails as empty; content is never
     * checked.
     */
    private void setValues(String name, String ContentType, Object content) throws InvalidParameterException {

        try {
            if (isNull(name)) {
                throw new InvalidParameterException(messages[1]);
            }
        } catch (InvalidParameterException ex) {
            throw ex;
        }

        try {
            if (!isNotEmpty(ContentType)) {
                throw new InvalidParameterException(messages[0]);
            }
        } catch (InvalidParameterException ex) {
            throw ex;
        }

        this.name = name;
        this.type = ContentType;
        this.content = content;
    }

    private boolean isNull(Object a) {
        try {
            return (a == null);
        } catch (InvalidParameterException ipex) {
            throw ipex;
        }
    }

    /**
     * Returns false for null and for length 0, so a type of " " (one space) still counts as not
     * empty.
     */
    private boolean isNotEmpty(String string) {
        try {
            if (isNull(string)) {
                return false;
            }
            return (string.length() > 0);
        } catch (InvalidParameterException ipex) {
            throw ipex;
        }
    }

    public String getName() {
        return this.name;
    }

    public String getType() {
        return this.type;
    }

    public Object getContent() {
        return this.content;
    }

    /**
     * True for any non-null content, whatever its type; SnapshotWriter relies on this to refuse
     * entries before calling toString on the content.
     */
    public boolean hasContent() {
        try {
            return !isNull(this.content);
        } catch (InvalidParameterException ipex) {
            throw ipex;
        }
    }

    /**
     * Message texts picked by index: entry 0 when the type is null or empty, entry 1 when the name
     * is null.
     */
    private static final String[] messages;
    static {
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];

        // decryption
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (index % 5 == 0 ? 38 : index % 5 == 1 ? 62 : index % 5 == 2 ? 53 : index % 5 == 3 ? 33 : 64));
                index++;
            } while (index < chars.length);
            decoded[i] = new String(chars).intern();
        }
        messages = decoded;
    }

}
