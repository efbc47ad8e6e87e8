/*
 * Ties update rules, named matchers and candidate element lists together. Rules are grouped by
 * rule name, matchers are built from registered factories and keyed by factory name, and element
 * lists are keyed by target name. Callers fetch rules with rulesFor and candidates with
 * elementsFor, then call match, which hands the work to the rule's matcher. Interrupting the
 * connection drops all element lists, while rules and matchers remain.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener;
import com.nokia.em.bts.common.core.ConnectionRegistry;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlDocument;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class ScfUpdateRegistry implements ConnectionListener {    
	
	/**
	 * Rules that share a name sit in one list, in the order they were added; addRule creates the
	 * list on first use.
	 */
	private Map<String, List<UpdateRule>> rulesByName;
    private Map<String, MatcherFactory> factories;
    private Map<String, ElementMatcher> matchers;
    private Map<String, List<? extends ScfUpdateState>> elementsByName;
    /**
     * Created with this registry as its argument and given a translated display name in the
     * constructor.
     */
    ModelContext channel;
    protected Logger log;
    protected Translator messages;
    private static final String configKey = decode("");
    
	public ScfUpdateRegistry() {        
	    this.messages = TranslatorFactory.getInstance().getTranslator();
        this.log = Logger.getLogger(getClass());
        this.rulesByName = new ConcurrentHashMap<>();
        this.factories = new ConcurrentHashMap<>();
        this.matchers = new ConcurrentHashMap<>();
        this.elementsByName = new ConcurrentHashMap<>();
        this.channel = new ModelContext(this);
        this.channel.setDisplayName(this.messages.translate(configKey));
        // bindMatchers runs only here, while rulesByName is still empty. A rule added later
        // through addRule has a matcher only if one is set on it directly, and applyRule returns
        // null for a rule without one.
        bindMatchers();
        ConnectionRegistry.addListener(this);
        // toggles the shared state flag once snapshots have counted it
        if(ResourceSnapshot.flag != 0) {
            ScfUpdateState.flipped = !ScfUpdateState.flipped;
        }
    }
	
    /**
     * Same scheme as the other decoders: an XOR with a mask chosen by the character's position
     * modulo 5, then interning.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        // the first character is decoded even when the string is shorter than two characters
        do {
            int mask;
            switch(i % 5) {
            case 0:
                mask = 37;
                break;
            case 1:
                mask = 33;
                break;
            case 2:
                mask = 17;
                break;
            case 3:
                mask = 97;
                break;
            default:
                mask = 48;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        } while(i < chars.length);
        return new String(chars).intern();
    }
	
	private void bindMatchers() {
	    for (Map.Entry<String, List<UpdateRule>> map : this.rulesByName.entrySet()) {
	        for (UpdateRule rule : map.getValue()) {
	            if (this.matchers.containsKey(rule.getMatcherName())) {
	                rule.setMatcher(this.matchers.get(rule.getMatcherName()));
	            }
            }
        }        
    }
    
    public void putElements(String name, List<? extends ScfUpdateState> elements) {
        elementsByName.put(name, elements);        
    }
    
    /**
     * When a list is already stored, the element is added to it in place, so that list must be
     * mutable. An unknown name gets a new list, and an element already present by equals is not
     * added again.
     */
    public void addElement(String name, ScfUpdateState element) {
        List<ScfUpdateState> elements = null;
        if((elementsByName.get(name)) == null) {
            elements = new ArrayList<>();
        } else {
            elements = (List<ScfUpdateState>)elementsByName.get(name);
        }
        
        if(!elements.contains(element)) {
            elements.add(element);
        }
        elementsByName.put(name, elements);
    }
    
    /**
     * Returns null, not an empty list, when the rule is null or its target name has no stored
     * elements; match treats a null list as no match.
     */
    public List<? extends ScfUpdateState> elementsFor(UpdateRule rule) {
        List<? extends ScfUpdateState> elements = null;
        
        if(rule != null && elementsByName.containsKey(rule.getTargetName())) {
            elements = elementsByName.get(rule.getTargetName());
        }
        
        return elements;
    }
    
    /**
     * Null when no rule has been added under this name.
     */
    public List<UpdateRule> rulesFor(String name) {
        List<UpdateRule> rules = null;
        
        if(rulesByName.containsKey(name)) {
            rules = rulesByName.get(name);
        }
        
        return rules;
    }
    
    public List<? extends ScfUpdateState> elementsNamed(String name) {
        return elementsByName.get(name);
    }
    
    /**
     * Any null argument gives null without consulting a matcher. Otherwise the result is whatever
     * the rule's matcher returns.
     */
    public ScfUpdateState match(RamlDocument document, List<? extends ScfUpdateState> elements, UpdateRule rule) {
        ScfUpdateState element = null;
        
        if(document != null && elements != null && rule != null) {
            element = applyRule(document, elements, rule);
        }
        
        return element;
    }
    
    private ScfUpdateState applyRule(RamlDocument resource, List<? extends ScfUpdateState> elements, UpdateRule rule) {
        ScfUpdateState element = null;
        
        if(rule != null && rule.getMatcher() != null) {
            element = rule.getMatcher().match(resource, elements);
        }
        
        return element;        
    }

	public void addRule(UpdateRule rule) {
		String key = rule.getName();
		
        if(!rulesByName.containsKey(key)) {
            rulesByName.put(key, new ArrayList<UpdateRule>());
        }
		
		rulesByName.get(key).add(rule);
	}
	
	/**
	 * The factory is stored even if its matcher class cannot be instantiated; that failure is
	 * logged only at debug level and leaves no matcher under the name. Instantiation needs an
	 * accessible no-argument constructor. A second factory with the same name replaces the first,
	 * and replaces its matcher only when instantiation succeeds.
	 */
	public void registerFactory(MatcherFactory factory) {
	    factories.put(factory.getName(), factory);
        
        try {
            ElementMatcher matcher = (ElementMatcher)factory.getMatcherClass().newInstance();
            matchers.put(factory.getName(), matcher);
        } catch (InstantiationException | IllegalAccessException ex) {
            this.log.debug(ex);
        }
	}
	
    @Override
    public boolean connectionInterrupted(ConnectionEvent reason) throws Exception {
        // Until lists are put again, elementsFor and elementsNamed return null for every name.
        elementsByName.clear();
        return true;
    }
    
    @Override
    public void connectionAborted() throws Exception {
    }
    
    @Override
    public void connectionResumed() throws Exception {
    }
}
