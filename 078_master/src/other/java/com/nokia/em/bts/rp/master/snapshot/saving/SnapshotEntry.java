/*
 * Holds one named snapshot item: a path and content that is a File, a DOM Document or a String.
 * All three constructors pass through one validation step, so the name and path rules apply
 * whatever the content type.
 */
package com.nokia.em.bts.rp.master.snapshot.saving;

import java.io.File;
import java.security.InvalidParameterException;

import org.w3c.dom.Document;

public class SnapshotEntry {

	private String name;
	private String path;
	private Object content;

	/**
	 * Index 0 is used when the path is null or empty, and index 1 when the name is null.
	 */
	private final static String[] messages = {"", ""};
	
	public SnapshotEntry(String name, String path, File content) throws InvalidParameterException {
		initialize(name, path, content);
	}
	
	public SnapshotEntry(String name, String path, Document content) throws InvalidParameterException {
		initialize(name, path, content);
	}

	public SnapshotEntry(String name, String path, String content) throws InvalidParameterException {
		initialize(name, path, content);
	}

	/**
	 * The name only has to be non-null and may be empty, while the path must be non-null and
	 * non-empty. Content is not checked, so a null content passes, and hasContent then returns
	 * false.
	 */
	private void initialize(String name, String path, Object content) throws InvalidParameterException {
		if(isNull(name)) throw new InvalidParameterException(messages[1]);
		if(!isNotEmpty(path)) throw new InvalidParameterException(messages[0]);
		this.name = name;
		this.path = path;
		this.content = content;
	}

	private boolean isNull(Object o) {
		return o == null;
	}

	private boolean isNotEmpty(String s) {
		if(isNull(s)) return false;
		return (s.length() > 0);
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public Object getContent() {
		return content;
	}

	public boolean hasContent() {
		return !isNull(content);
	}
}
