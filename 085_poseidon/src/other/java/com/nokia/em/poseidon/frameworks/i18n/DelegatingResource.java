package com.nokia.em.poseidon.frameworks.i18n;

import java.util.Locale;

public class DelegatingResource extends ResourceNode {

	private final ResourceNode delegate;

	public DelegatingResource(ResourceNode delegate) {

		super(new StringBuilder(strings).append(delegate.getName()).toString(), EMPTY, delegate
				.getLocale());
		this.delegate = delegate;
		priority = this.delegate.getPriority();
	}

	public void addChild(ResourceNode node) {
		// Does not accept children
		return;
	}

	public void setLocale(Locale locale) {
		// Delegating resource delegates act of setting new locales
		return;
	}

	// Delegating has no properties file of its own
	protected void load() {
		return;
	}

	// Delegating means delegating every resource lookup
	public Object lookup(String name, Class type) {
		return delegate.lookup(name, type);
	}

	@Override
	public void setPriority(int priority) {
		// Delegating resource always uses priority of delegated resource
		return;
	}

	private static final String strings = decode("");

	// Decodes a string stored XOR-encoded with a five-value rolling key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 106;
				break;
			case 1:
				key = 100;
				break;
			case 2:
				key = 43;
				break;
			case 3:
				key = 27;
				break;
			default:
				key = 51;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
