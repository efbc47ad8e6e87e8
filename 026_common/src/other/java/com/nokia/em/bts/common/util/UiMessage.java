/*
 * Holds a message for display: a kind code, title, text, description, an optional component or
 * string payload, and a priority. The factories fix the kind: 2 with a component, 4 with no
 * payload, and 3 for the text, labeled and prioritized variants. The constructor stores title and
 * text as given, but setTitle and setText store the Encoder's output instead. The description is
 * kept both raw and encoded: getDescription returns the raw form, and toString uses the encoded
 * one.
 */
package com.nokia.em.bts.common.util;

import java.awt.Component;

import javax.swing.JComponent;

public final class UiMessage {
	/**
	 * This constructor leaves title, text and both descriptions at their empty-string defaults and
	 * priority at 0.
	 */
	private UiMessage(int kind) {
		this.kind = kind;
		this.encoder = new com.nokia.em.bts.common.util.Encoder();
		this.priority = 0;
	}

	private UiMessage(int kind, String title, String text, String description,
			Object component) {
		this.title = title;
		this.text = text;
		this.description = description;
		this.kind = kind;
		this.component = component;
		this.priority = 0;
		this.encoder = new com.nokia.em.bts.common.util.Encoder();
		// The encoded copy is made once here and again on each setDescription, so the two
		// description fields stay in step.
		this.encodedDescription = this.encoder.encode(description);
	}

	public static com.nokia.em.bts.common.util.UiMessage createWithComponent(
			String title, String text, String description,
			JComponent component) {
		return new com.nokia.em.bts.common.util.UiMessage(2, title, text,
				description, component);
	}

	public static com.nokia.em.bts.common.util.UiMessage createPlain(
			String title, String text, String description) {
		return new com.nokia.em.bts.common.util.UiMessage(4, title, text,
				description, null);
	}

	public static com.nokia.em.bts.common.util.UiMessage createWithText(
			String title, String text, String description, String message) {
		// Here the payload is a String, not a component, and is stored in the same Object field.
		return new com.nokia.em.bts.common.util.UiMessage(3, title, text,
				description, message);
	}

	public static com.nokia.em.bts.common.util.UiMessage createLabeled(
			String title, String text, String description, JComponent component) {
		return new com.nokia.em.bts.common.util.UiMessage(3, title, text,
				description, component);
	}

	public static com.nokia.em.bts.common.util.UiMessage createWithPriority(
			String title, String text, String description, Component component,
			int i) {
		com.nokia.em.bts.common.util.UiMessage m = new com.nokia.em.bts.common.util.UiMessage(
				3, title, text, description, component);
		// The constructor always sets priority 0, so the caller's value is applied afterwards.
		m.setPriority(i);
		return m;
	}

	public String getDescription() {
		return description;
	}

	public int getKind() {
		return kind;
	}

	public void setTitle(String title) {
		// Unlike the constructor, this stores the encoder's result, not the argument itself.
		this.title = encoder.encode(title);
	}

	public void setText(String text) {
		this.text = encoder.encode(text);
	}

	public void setDescription(String description) {
		this.description = description;
		// Both fields change together, so toString reflects the new description.
		encodedDescription = encoder.encode(description);
	}

	public void setPriority(int i) {
		priority = i;
	}

	public String toString() {
		// Joins kind, text, title and encoded description in that order, separated by the three
		// static strings in reverse index order; the priority and component are not included.
		return String.valueOf(kind) + strings[2] + text + strings[1]
				+ title + strings[0]
				+ encodedDescription;
	}

	private String title = "";
	private String text = "";
	private String encodedDescription = "";
	private String description = "";
	private Encoder encoder;
	private int kind;
	private int priority;
	private Object component;
	public static final int TYPE_PLAIN = 1;
	public static final int TYPE_COMPONENT = 2;
	public static final int TYPE_LABELED = 3;
	public static final int TYPE_NONE = 4;
	public static final int TYPE_ZERO = 0;
	private static final String strings[];

	static {
		String as[] = new String[3];
		// Each separator string is produced by decode when the class loads.
		as[0] = decode("");
		as[1] = decode("");
		as[2] = decode("");
		strings = as;
	}

	// the strings are stored XOR-encoded with a five-value key
	private static String decode(String s) {
		// Each char is XORed with one of five key values picked by its position modulo 5, and the
		// result is interned.
		char ac[] = s.toCharArray();
		for (int i = 0; i < ac.length; i++) {
			switch (i % 5) {
			case 0: ac[i] ^= 64; break;
			case 1: ac[i] ^= 33; break;
			case 2: ac[i] ^= 47; break;
			case 3: ac[i] ^= 46; break;
			default: ac[i] ^= 118; break;
			}
		}
		return new String(ac).intern();
	}
}
