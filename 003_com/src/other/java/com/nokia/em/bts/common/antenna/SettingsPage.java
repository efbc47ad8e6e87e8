/*
 * Holds a settings form for an antenna tilt process. load copies five model properties (title,
 * name, description, address and contact, in INDEX_0 to INDEX_4 order) into fields, and save
 * writes them back in the same order. apply checks the inputs from the FormValidator view and
 * saves them only when all are valid. The fields start from values in the strings table, and
 * reload reads the model again.
 */
package com.nokia.em.bts.common.antenna;

import com.nokia.em.bts.common.util.NumberUtil;

public class SettingsPage
    extends AntennaPage
{
	public SettingsPage(AntennaTiltProcess model, AntennaView view)
	{
		super(model);

		this.model = model;

		load();

		validator = new FormValidator(this, view);
		attachView(validator);
	}

	@Override
	protected final boolean apply()
	{
		// Returning false keeps the page from being left, and save is skipped.
		final boolean valid = validateInputs();

		if (valid) {
			save();
			return true;
		}

		return false;
	}

	protected final boolean isModified()
	{
		return modified;
	}

	protected final boolean isAvailable()
	{
		return model.isAvailable();
	}

	protected final void reload()
	{
		load();
	}

	protected final String getName()
	{
		return name;
	}

	protected final String getDescription()
	{
		return description;
	}

	protected final String getAddress()
	{
		return address;
	}

	/**
	 * A null properties array leaves the fields and modified unchanged. A non-null one must have
	 * at least five entries.
	 */
	private void load()
	{
		final String[] properties = model.getProperties();
		if (properties != null) {
			modified = model.isModified();

            title = properties[INDEX_0];
            name = properties[INDEX_1];
            description = properties[INDEX_2];
            address = properties[INDEX_3];
            contact = properties[INDEX_4];
        }
    }

    private void save()
    {
        // The modified flag written to the model comes from the validator, not from this page's
        // own field.
        model.setModified(validator.isModified());
        model.setProperties(new String[] { title, name, description, address, contact });
    }

    /**
     * Checks run only when the validator reports no modification. They stop at the first bad field
     * and show its error. Each field is assigned before it is checked, so a rejected value stays
     * in it.
     */
    private boolean validateInputs()
    {
        final boolean present = !validator.isModified();
        if (present) {
            name = validator.getName();
            boolean valid = NumberUtil.isValid(name);
            if (!valid) {
                validator.showNameError();
                return false;
            }

            description = validator.getDescription();
            final int length = NumberUtil.getLength(validator.getDescriptionText());
            // A description whose text length is 33 fails here even if it is otherwise valid,
            // while 32 passes.
            valid = NumberUtil.isValid(description) && (length <= 32);
            if (!valid) {
                validator.showDescriptionError();
                return false;
            }

            address = validator.getAddress();
            valid = NumberUtil.isValid(address);
            if (!valid) {
                validator.showAddressError();
                return false;
            }

            contact = validator.getContact();
            valid = NumberUtil.isValidNumber(contact);
            if (!valid) {
                validator.showContactError();
                return false;
            }
        }

        return true;
    }

    /**
     * Only the validator is reset. The loaded fields keep their values until reload.
     */
    public void reset()
    {
        validator.reset();
    }

    private AntennaTiltProcess model;
    private FormValidator validator;
    private boolean modified;

    /**
     * The defaults take the table entries in the order 3, 4, 2, 0, 1. The static table is built
     * before any instance, so these reads are always set.
     */
    private String title = strings[INDEX_3];
    private String name = strings[INDEX_4];
    private String description = strings[INDEX_2];
    private String address = strings[INDEX_0];
    private String contact = strings[INDEX_1];

    // Array positions
    private static final int INDEX_0 = 0;
    private static final int INDEX_1 = 1;
    private static final int INDEX_2 = 2;
    private static final int INDEX_3 = 3;
    private static final int INDEX_4 = 4;

    private static final String[] strings;

    static {
        strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
    }

    // Strings are stored masked with a repeating five-value XOR key.
    private static String decode(final String encoded)
    {
        final char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
