/*
 * Named entry that can be enabled or disabled and carries a numeric id, a description and an extra
 * string, plus five shared string constants set in a static block. Equality and hashing use id and
 * name together, while sorting uses name alone. As a result, two entries with the same name and
 * ids 1 and 2 compare as 0 yet are not equal.
 */
package com.nokia.em.bts.common.commissioning.model;

public class ModelEntry implements Comparable<ModelEntry> {

	/**
	 * Default id: every constructor except the id-taking one leaves id at 0.
	 */
	public static final int NONE = 0;

	private String name;
	private int id;
	private boolean enabled;
	private String description;
	private String extra;

	public ModelEntry(final String name, final boolean enabled) {
		this(name, enabled, null);
	}

	/**
	 * Chains to the description constructor with null and then sets id, so the id is the only
	 * added state.
	 */
	public ModelEntry(final String name, final boolean enabled, final int id) {
		this(name, enabled, null);
		this.id = id;
	}

	public ModelEntry(final String name, final boolean enabled, final String description) {
		this.name = name;
		this.enabled = enabled;
		this.description = description;
	}

	public ModelEntry(final String name, final boolean enabled, final String description, final String extra) {
		this.name = name;
		this.enabled = enabled;
		this.description = description;
		this.extra = extra;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(final String extra) {
		this.extra = extra;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	public int getId() {
		return id;
	}

	public void setId(final int id) {
		this.id = id;
	}

	/**
	 * Both this check and hasName call equals on this entry's name, so they need that name to be
	 * non-null.
	 */
	public boolean matchesIdAndName(final int id, final String name) {
		return getId() == id && getName().equals(name);
	}

	public boolean hasName(final String name) {
		return getName().equals(name);
	}

	@Override
	public int compareTo(final ModelEntry other) {
		return name.compareTo(other.getName());
	}

	/**
	 * Example: id 2 with a null name gives 31 * (31 + 2) + 0 = 1023.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	/**
	 * The getClass comparison means a subclass instance never equals a plain ModelEntry, even with
	 * the same id and name. A null name is equal only to another null name.
	 */
	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ModelEntry other = (ModelEntry) obj;
		if (id != other.id)
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	public static final String LABEL_A;
	public static final String LABEL_B;
	public static final String LABEL_C;
	public static final String LABEL_D;
	public static final String LABEL_E;

	static {
		LABEL_D = decode("");
		LABEL_A = decode("");
		LABEL_E = decode("");
		LABEL_B = decode("");
		LABEL_C = decode("");
	}

	// Decodes an encoded string constant by XOR with a repeating five-value key.
	private static String decode(final String s) {
		final char[] chars = s.toCharArray();
		int i = 0;
		do {
			final int key;
			switch (i % 5) {
			case 0:
				key = 38;
				break;
			case 1:
				key = 68;
				break;
			case 2:
				key = 19;
				break;
			case 3:
				key = 103;
				break;
			default:
				key = 21;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

}
