/*
 * Keeps applications in an ItemRegistry keyed by path. Each application's lifecycle state lives in
 * the inherited attributes map, and its grade lives in a separate roles map keyed by the
 * application itself. The first application registered through register becomes MASTER, and later
 * ones become SECONDARY. setStateByName drives the lifecycle: on a real change of state it stores
 * and logs the new state, then calls the matching application hook. INITIALIZE and READY open and
 * close a probe event named by messages[1].
 */
package com.nokia.em.poseidon.plugin.application;

import com.nokia.em.poseidon.plugin.registry.ItemRegistry;
import com.nokia.em.poseidon.util.probe.ProbeCategory;
import com.nokia.em.poseidon.util.probe.ProbeRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplicationManager extends ItemRegistry<Application> {

	/**
	 * Cleared together with the registry in clear, so no grade outlives its application.
	 */
	private Map<Application, ApplicationGrade> roles = new HashMap<Application, ApplicationGrade>();

	private static final String[] messages;

	static {
		messages = new String[] { decode(""), decode(""), decode(""), decode("") };
	}

	public ApplicationManager() {
		// messages[1] is the same event name that setStateByName later passes to recordEvent and
		// recordEventEnd.
		ProbeRegistry.register(ProbeCategory.Kind.MULTIPLE_EXECUTION, messages[1], messages[3]);
	}

	@Override
	public void clear() {
		super.clear();
		roles.clear();
	}
	
	public void registerWithRole(String path, Application application,
			ApplicationGrade role) {
		// The state is set to IDLE before registering, so getState is non-null for every
		// registered path; setStateByName relies on this when it calls equals on the current
		// state.
		attributes.put(path, ApplicationState.IDLE);
		roles.put(application, role);
		super.register(path, application);
	}

	@Override
	public void register(String path, Application application) {
		ApplicationGrade role;
		// the first registered application becomes the master
		if (size() == 0) {
			role = ApplicationGrade.MASTER;
		} else {
			role = ApplicationGrade.SECONDARY;
		}
		registerWithRole(path, application, role);
	}

	public ApplicationGrade getRole(Application application) {
		return roles.get(application);
	}
	
	@SuppressWarnings("unchecked")
	public <T> List<T> getApplicationsByRole(ApplicationGrade role) {
		List<T> apps = new ArrayList<T>();
		for (Application app : getAll()) {
			if (role.equals(roles.get(app))) {
				apps.add((T) app);
			}
		}
		return apps;
	}
	
	public ApplicationState getState(String path) {
		return (ApplicationState) attributes.get(path);
	}

	public ApplicationState getStateOf(Application application) {
		// keyOf gives null for an application that is not registered, so its state is reported as
		// null.
		String path = keyOf(application);
		if (path != null) {
			return getState(path);
		}
		return null;
	}

	public void setStateOf(ApplicationState state, Application application) {
		String path = keyOf(application);
		if (path != null) {
			setStateByName(state, path);
		}
	}
	
	public void setStateByName(ApplicationState state, String path) {
		// The path must be registered, or current is null. Setting the same state again does
		// nothing, so hooks never run twice in a row, and IDLE has no hook.
		Application application = get(path);
		ApplicationState current = getState(path);
		if (!current.equals(state)) {
			attributes.put(path, state);
			logger.debug(new StringBuilder(messages[0]).append(state).append(messages[2]).append(path).toString());
			switch (state) {
			case INITIALIZE:
				ProbeRegistry.recordEvent(messages[1]);
				application.initialize();
				break;
			case STARTUP:
				application.startUp();
				break;
			case READY:
				application.ready();
				ProbeRegistry.recordEventEnd(messages[1], path);
				break;
			case EXIT:
				application.exit();
				break;
			case SHUTDOWN:
				application.shutDown();
			}
		}
	}
	
	public Collection<ApplicationDescription> getDescriptions() {
		List<ApplicationDescription> descriptions = new ArrayList<ApplicationDescription>();
		for (Application application : getAll()) {
			// Descriptions follow the order of getAll.
			descriptions.add(application.getDescription());
		}
		return descriptions;
	}

	/**
	 * Restores an obfuscated literal by XOR-ing each character with a repeating five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 1; break;
			case 1:
				key = 115; break;
			case 2:
				key = 64; break;
			case 3:
				key = 1; break;
			default:
				key = 85; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
