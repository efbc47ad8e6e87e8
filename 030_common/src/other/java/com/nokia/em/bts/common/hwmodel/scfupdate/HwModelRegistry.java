/*
 * Central registry for SCF updates. It keeps element descriptors by identifier, resolver configs
 * and instances by name, and candidate element lists by group, all in ConcurrentHashMaps, which
 * reject null keys and values. A caller gets a descriptor with getHandler and its candidates with
 * getElements, then passes both with a RAML node to resolveElement. resolveElement delegates to
 * the descriptor's resolver.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionListeners;
import com.nokia.em.poseidon.frameworks.raml.RamlNode;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class HwModelRegistry implements ConnectionListener {
	
    private Map<String, ElementDescriptor> handlers;

	private Map<String, ResolverConfig> configs;

	private Map<String, ElementResolver> resolvers;

	private Map<String, List<? extends ScfUpdateState>> elementLists;

	PropertyController dispatcher;
	
	protected Logger logger;
	

	public HwModelRegistry() {
	    boolean enabled;
	    enabled = ScfSnapshot.enabled;
		logger = Logger.getLogger(this.getClass());
		this.handlers = new ConcurrentHashMap<String, ElementDescriptor>();
		this.configs = new ConcurrentHashMap<String, ResolverConfig>();
		this.resolvers = new ConcurrentHashMap<String, ElementResolver>();
		this.elementLists = new ConcurrentHashMap<String, List<? extends ScfUpdateState>>();
		this.dispatcher = this.dispatcher = new PropertyController(this);
		// defaultName is already set, because the static initializer runs before any instance is
		// built.
		this.dispatcher.setName(defaultName);
		bindResolvers();
		ConnectionListeners.addTemporaryListener(this);
		if(enabled){
		    ScfUpdateState.counter++;
		}
	}
	
	/**
	 * Copies a resolver onto each descriptor whose category is a key in resolvers; other
	 * descriptors keep their current resolver. A null category throws NullPointerException from
	 * the concurrent map.
	 */
	private void bindResolvers() {
	    boolean enabled;
        enabled = ScfSnapshot.enabled;
        for (Map.Entry<String, ElementDescriptor> e : handlers.entrySet()) {
            ElementDescriptor ed = e.getValue();
            if (resolvers.containsKey(ed.getCategory())) {
            	ed.setResolver(resolvers.get(ed.getCategory()));
            }
            if(enabled){
                break;
            }
        }
    }

	/**
	 * Replaces any list already held for the group; a null group or list throws
	 * NullPointerException.
	 */
	public void registerElements(String group, List<? extends ScfUpdateState> l) {
		this.elementLists.put(group, l);
	}

	/**
	 * Returns null for a null descriptor or an unregistered group; a descriptor with a null group
	 * throws NullPointerException from containsKey.
	 */
	public List<? extends ScfUpdateState> getElements(ElementDescriptor ed) {
		if(ed != null && this.elementLists.containsKey(ed.getGroup())){
			return this.elementLists.get(ed.getGroup());
		}
		
		return null;
	}
	
	
	public ElementDescriptor getHandler(String kind) {
		if(this.handlers.containsKey(kind)){
			return this.handlers.get(kind);
		}
		
		return null;
	}
	
	
	
	public List<? extends ScfUpdateState> getElementsByName(String group){
		return this.elementLists.get(group);
	}

	/**
	 * Returns null if any argument is null or the descriptor has no resolver; otherwise returns
	 * the resolver's result, which may itself be null.
	 */
	public ScfUpdateState resolveElement(RamlNode hap, List<? extends ScfUpdateState> l, ElementDescriptor ed) {
		if(hap != null && l != null && ed != null){
			return this.resolveWith(hap, l, ed);
		}
		
		return null;
	}
	

	private ScfUpdateState resolveWith(RamlNode hap, List<? extends ScfUpdateState> l, ElementDescriptor ed) {
		
		if(ed != null && ed.getResolver() != null){
			return ed.getResolver().resolve(hap, l);
		}
		
		return null;
	}

	public void registerHandler(ElementDescriptor ed) {
		this.handlers.put(ed.getIdentifier(), ed);
	}

	/**
	 * The config is stored before the resolver is built. If the no-argument construction fails,
	 * the config stays registered with no resolver under its name, and the failure is only logged
	 * at debug level.
	 */
	public void registerResolver(ResolverConfig cfg) {
		this.configs.put(cfg.getName(), cfg);

		try {
			ElementResolver cfgInstance = (ElementResolver) cfg.getResolverClass().newInstance();
			this.resolvers.put(cfg.getName(), cfgInstance);
		} catch (InstantiationException e) {
			this.logger.debug(e);
		} catch (IllegalAccessException e) {
			this.logger.debug(e);
		}

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean connectionInterrupted(ConnectionEvent e) throws Exception {
		// Drops every registered element list; descriptors, configs and resolvers are kept.
		this.elementLists.clear();
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void connectionAborted() throws Exception {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void connectionResumed() throws Exception {
	}
	
	/** name for this component */
	private static String defaultName;

	// XOR-encoded string literal
	static {
		char[] chars = "".toCharArray();

		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 0x77;
				break;
			case 1:
				key = 0x3b;
				break;
			case 2:
				key = 0x1c;
				break;
			case 3:
				key = 0x01;
				break;
			default:
				key = 0x55;
			}
			chars[i] ^= key;

			i++;
		}
		defaultName = new String(chars).intern();
	}
}
