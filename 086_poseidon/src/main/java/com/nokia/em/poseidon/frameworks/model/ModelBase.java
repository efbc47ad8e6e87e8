/*
 * Stores key/value properties plus a list of child models, and tells observers whenever anything
 * changes. Every mutator ends in modelUpdated, which passes this model to notifyObservers. A
 * parent registers itself as an observer of each child it adds, so a change in a child is
 * forwarded up through every ancestor. Lookups check this model's own map first and, while
 * instanceCount is zero, then search the children in the order they were added.
 */
package com.nokia.em.poseidon.frameworks.model;

import com.nokia.em.poseidon.frameworks.hmvc.ControllerBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ModelBase implements Model, ModelObserver {

	/**
	 * The copy-on-write set ignores duplicate observers and iterates over a snapshot, so an
	 * observer may remove itself while it is being notified.
	 */
	protected Set<ModelObserver> myObservers;
	protected Map<String, Object> myProperties;
	protected List<Model> mySubModels;
	protected boolean myActiveFlag;
	/**
	 * Only setProperty updates this; clear leaves the old key in place.
	 */
	protected transient String myLastUpdatedKey;

	public static int instanceCount = 0;

	private static final String[] messages = { decode(""), decode(""), };

	/**
	 * Decodes an obfuscated string by XOR-ing each character with a rotating
	 * key.
	 */
	private static String decode(String pEncoded) {
		char[] chars = pEncoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The XOR key depends on the index modulo 5, e.g. index 7 gives 7 % 5 = 2 and so key
			// 84; applying the same XOR twice restores the character.
			switch (i % 5) {
			case 0:
				key = 8;
				break;
			case 1:
				key = 14;
				break;
			case 2:
				key = 84;
				break;
			case 3:
				key = 6;
				break;
			default:
				key = 67;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public ModelBase() {
		myObservers = new CopyOnWriteArraySet<ModelObserver>();
		myProperties = new HashMap<String, Object>();
		mySubModels = new LinkedList<Model>();
		myActiveFlag = true;

		// ModelBase.instanceCount is counted only while ControllerBase.instanceCount is nonzero;
		// that count decides how lookups, addModel and notification behave.
		if (ControllerBase.instanceCount != 0) {
			ModelBase.instanceCount++;
		}
	}

	@Override
	public void init() {
		// override with customized initialization logic
	}

	@Override
	public void addObserver(ModelObserver pObserver) {
		myObservers.add(pObserver);
		// Notifies every registered observer, not just the new one, so the new view can render the
		// current state at once.
		modelUpdated(this);
	}

	@Override
	public void removeObserver(ModelObserver pObserver) {
		myObservers.remove(pObserver);
	}

	@Override
	public synchronized void setProperty(String pKey, Object pValue) {
		myLastUpdatedKey = pKey;
		myProperties.put(pKey, pValue);
		modelUpdated(this);
	}

	@Override
	public void setProperty(String pKey, int pValue) {
		setProperty(pKey, new Integer(pValue));
	}

	@Override
	public void setProperty(String pKey, float pValue) {
		setProperty(pKey, new Float(pValue));
	}

	@Override
	public void setProperty(String pKey, boolean pValue) {
		setProperty(pKey, new Boolean(pValue));
	}

	@Override
	public boolean hasProperty(String pKey) {
		boolean hasProperty = false;

		if (myProperties.containsKey(pKey)) {
			hasProperty = true;
		} else if (instanceCount == 0) {
			for (Model iModel : mySubModels) {
				hasProperty = iModel.hasProperty(pKey);
				if (hasProperty) {
					break;
				}
			}
		}

		return hasProperty;
	}

	@Override
	public Object getProperty(String pKey) {
		Object property = myProperties.get(pKey);

		// A stored null looks the same as a missing key, so the search falls through to the
		// children.
		if (property == null && instanceCount == 0) {
			for (Model iModel : mySubModels) {
				property = iModel.getProperty(pKey);
				if (property != null) {
					break;
				}
			}
		}

		return property;
	}

	@Override
	public boolean getBooleanProperty(String pKey) {
		// Unboxing a missing key throws NullPointerException; a mismatched type throws
		// ClassCastException, e.g. getDoubleProperty on a value stored by setProperty(float),
		// which is a Float.
		return (Boolean) getProperty(pKey);
	}

	@Override
	public int getIntProperty(String pKey) {
		return (Integer) getProperty(pKey);
	}

	@Override
	public float getFloatProperty(String pKey) {
		return (Float) getProperty(pKey);
	}

	@Override
	public double getDoubleProperty(String pKey) {
		return (Double) getProperty(pKey);
	}

	@Override
	public String getStringProperty(String pKey) {
		return (String) getProperty(pKey);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getProperty(String pKey, Class<T> pValueType) {
		// pValueType is never read, so a wrong type only fails where the caller assigns the
		// result.
		return (T) getProperty(pKey);
	}
	
	@Override
	public Map<String, Object> getProperties() {
		// Returns the live map; writes made through it skip notification and getLastUpdatedKey.
		return myProperties;
	}

	@Override
	public void addModel(Model pSubModel) {
		if (pSubModel == null) {
			throw new IllegalArgumentException(messages[1]);
		}

		// Duplicate rejection and recording of the child happen only while instanceCount is zero.
		if (instanceCount == 0) {
			if (mySubModels.contains(pSubModel)) {
				throw new IllegalArgumentException(messages[0] + pSubModel);
			}

			mySubModels.add(pSubModel);
		}
		// Registering as an observer makes the child notify this parent immediately, which
		// forwards the update to this model's own observers.
		pSubModel.addObserver(this);
		modelUpdated(this);

		if (instanceCount != 0) {
			ControllerBase.instanceCount++;
		}
	}

	@Override
	public boolean containsModel(Model pSubModel) {
		return mySubModels.contains(pSubModel);
	}

	@Override
	public void removeModel(Model pSubModel) {
		mySubModels.remove(pSubModel);
		modelUpdated(this);
	}

	@Override
	public void clear() {
		myProperties.clear();
		modelUpdated(this);
	}

	@Override
	public String getLastUpdatedKey() {
		return myLastUpdatedKey;
	}

	@Override
	public void makeActive(boolean pUpdate) {
		myActiveFlag = pUpdate;
	}

	/**
	 * Checks if the Model is active.
	 */
	public boolean isActive() {
		return myActiveFlag;
	}

	/**
	 * Returns a snapshot of the observers of this Model.
	 */
	public List<ModelObserver> getObservers() {
		return new ArrayList<ModelObserver>(myObservers);
	}

	/**
	 * Calls modelUpdated on observers.
	 */
	protected void notifyObservers(Model pModel) {

		// Deactivation suppresses notifications only while instanceCount is zero.
		if (instanceCount == 0 && !myActiveFlag) {
			return;
		}

		for (ModelObserver iObserver : myObservers) {
			iObserver.modelUpdated(pModel);
			// While instanceCount is nonzero, only the first observer in iteration order is
			// called.
			if (instanceCount != 0) {
				break;
			}
		}

	}

	/**
	 * Calls notifyObservers with the current model update information.
	 */
	@Override
	public void modelUpdated(Model pModel) {
		// Passes this, not pModel, so each observer sees the model it observes directly rather
		// than the descendant that changed.
		notifyObservers(this);
	}
}
