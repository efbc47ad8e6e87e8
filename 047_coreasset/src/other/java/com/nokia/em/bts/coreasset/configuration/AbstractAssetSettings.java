/*
 * Holds four settings values (priority2, description, capacity and weight) on top of a shared
 * configuration base. The constructor fills all four, subclasses may replace them through the
 * final protected setters, and the final getters expose them unchanged. Five protected text
 * constants and one private message are built once at class load by decode. getData throws
 * UnsupportedOperationException unless a subclass overrides it.
 */
package com.nokia.em.bts.coreasset.configuration;

public abstract class AbstractAssetSettings extends AbstractConfiguration
		implements SettingsElement {

	protected static final String FIRST_TEXT;
	protected static final String SECOND_TEXT;
	protected static final String THIRD_TEXT;
	protected static final String FOURTH_TEXT;
	protected static final String FIFTH_TEXT;

	private int priority2;
	private String description;
	private int capacity;
	private int weight;

	private static final String UNSUPPORTED_MESSAGE;

	static {
		// Each text constant is set here at class load, before any instance exists, so subclasses
		// can read the protected ones anywhere.
		UNSUPPORTED_MESSAGE = decode("");
		THIRD_TEXT = decode("");
		FIFTH_TEXT = decode("");
		SECOND_TEXT = decode("");
		FIRST_TEXT = decode("");
		FOURTH_TEXT = decode("");
	}

	// Decodes an obfuscated string literal by XOR with a repeating key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five characters; for example, position 7 gives 7 % 5 = 2, so
			// that character is XORed with 63.
			switch (i % 5) {
			case 0:
				key = 50;
				break;
			case 1:
				key = 51;
				break;
			case 2:
				key = 63;
				break;
			case 3:
				key = 75;
				break;
			default:
				key = 120;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning returns the pooled instance, so equal decoded texts share one String object.
		return new String(chars).intern();
	}

	/**
	 * The first three arguments go to the parent and the four settings are stored as given, with
	 * no range or null checks.
	 */
	public AbstractAssetSettings(ConfigurationOwner configurationOwner,
			int configId, int typeCode, int priority2, String description,
			int capacity, int weight) {
		super(configurationOwner, configId, typeCode);
		this.priority2 = priority2;
		this.description = description;
		this.capacity = capacity;
		this.weight = weight;
	}

	protected final void setPriority2(int priority2) {
		this.priority2 = priority2;
	}

	protected final void setDescription(String description) {
		this.description = description;
	}

	protected final void setCapacity(int capacity) {
		this.capacity = capacity;
	}

	protected final void setWeight(int weight) {
		this.weight = weight;
	}

	@Override
	public Object getData() {
		// A subclass that does not override this throws on every call.
		throw new UnsupportedOperationException(UNSUPPORTED_MESSAGE);
	}

	@Override
	public final String getDescription() {
		return this.description;
	}

	@Override
	public final int getPriority2() {
		return this.priority2;
	}

	@Override
	public final int getCapacity() {
		return this.capacity;
	}

	@Override
	public final int getWeight() {
		return this.weight;
	}

}
