package com.nokia.em.bts.common.util.validation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class holds and manages {@link Validator} objects.
 * The Validator objects may be added anytime. They can be accessed
 * using provided key.
 * 
 */
public class ValidatorRegistry {

	/**
	 * The map of the managed Validator objects.
	 */
	private Map<Object, Validator> validators;

	/**
	 * The logger.
	 */
	private Logger logger;

	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode("")
	};

	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			final int key;
			switch (index % 5) {
				case 0:
					key = 126;
					break;
				case 1:
					key = 75;
					break;
				case 2:
					key = 85;
					break;
				case 3:
					key = 79;
					break;
				default:
					key = 61;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Default constructor. Creates the internal storage object.
	 */
	public ValidatorRegistry() {
		super();
		this.logger = Logger.getLogger(this.getClass());
		this.logger.trace(STRINGS[0]);
		this.validators = new HashMap<Object, Validator>();
	}

	/**
	 * Constructor that registers the given validators.
	 * 
	 * @param inits - A list used to init this newly created object. In this case the data from
	 * the list is copied to the internal storage object.
	 */
	public ValidatorRegistry(final List<Validator> inits) {
		super();
		this.logger = Logger.getLogger(this.getClass());
		this.logger.trace(STRINGS[1]);
		this.validators = new HashMap<Object, Validator>();
		this.registerAll(inits);
	}

	/**
	 * Registers a new {@link Validator} object in this register.
	 * 
	 * @param validator The added Validator object.
	 * @throws IllegalArgumentException If the {@link Validator} object is null.
	 */
	public void register(final Validator validator) {
		if (validator!=null){
			this.logger.debug(STRINGS[4]+ validator.getKey() +STRINGS[3]+validator.isValid());
			this.validators.put(validator.getKey(), validator);
		} else {
			throw new IllegalArgumentException(STRINGS[2]);
		}
	}

	/**
	 * Registers a list {@link Validator} objects in this register.
	 * 
	 * @param validators The list of Validator objects.
	 * @throws IllegalArgumentException If the {@link Validator} object is null.
	 */
	public void registerAll(final List<Validator> validators) {
		Iterator<Validator> iterator = validators.iterator();
		while (iterator.hasNext()) {
			this.register(iterator.next());
		}
	}
	
	/**
	 * Checks if this registry contains given object as a key.
	 * 
	 * @return true - If there is a {@link Validator} register with
	 * the given key, otherwise false.
	 */
	public boolean contains(Object key) {
		return this.validators.containsKey(key);
	}

	/**
	 * Returns the validation state of a certain {@link Validator}.
	 * 
	 * @param key The key used to get the validator from the registry.
	 * @return The validation state of the validator from the registry. If
	 * the registry contains no validator with the given key, false is returned.
	 */
	public boolean isValid(final Object key) {
		try {
			if ( this.contains(key) ) {
				return this.validators.get(key).isValid();
			} else {
				return false;
			}
		} catch(IllegalArgumentException exception) {
			throw exception;
		}
	}

	/**
	 * Returns validation state of all {@link Validator} objects. If all the validators
	 * are valid, this method returns true, if one of them is invalid, it returns false.
	 * 
	 * @return The validation state of the registry. If all the validators are valid, it
	 * returns true, if one of them is invalid, it returns false.
	 */
	public boolean isAllValid() {
		this.logger.trace(STRINGS[7]);
		Iterator<Object> iterator = this.keyIterator();
		while (iterator.hasNext()) {
			Validator validator = this.validators.get(iterator.next());
			try {
                if (!validator.isValid()) {
				    this.logger.trace(STRINGS[5] + validator.getKey());
                    return false;
                }
			} catch(IllegalArgumentException exception) {
                throw exception;
			}
		}
		this.logger.trace(STRINGS[6]);
		return true;
	}

	/**
	 * Returns this registries validator objects as a {@link List} object.
	 * 
	 * @return The list of registered validator objects 
	 */
	public List<Validator> getValidators() {
        List<Validator> list = new ArrayList<Validator>();
		Iterator<Object> iterator = this.keyIterator();
		while (iterator.hasNext()) {
			list.add(this.validators.get(iterator.next()));
		}
		return list;
	}

	/**
	 * Getter for {@link Iterator} object iterating over registered validator objects.
	 * 
	 * @return The iterator of the registered validator objects.
	 */
	private Iterator<Object> keyIterator() {
		return this.validators.keySet().iterator();
	}

	/** Public static counter.
	 */
	public static int count = 0;
}
