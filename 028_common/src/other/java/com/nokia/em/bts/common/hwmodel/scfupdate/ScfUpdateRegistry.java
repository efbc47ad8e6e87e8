/*
 * Central registry for the SCF update: it holds MatchRules grouped by rule name,
 * MatcherDescriptors, and one NodeMatcher instance per descriptor name, plus candidate node lists
 * keyed by source name. A caller gets a rule's candidates with getNodes, which uses the rule's
 * source, then calls findMatch, which passes the node and the candidates to the matcher bound to
 * the rule. A rule gets its matcher only in rebindHandlers, which looks up the matcher under the
 * rule's target. The instance registers itself as a connection listener, and an interruption
 * clears only the node lists, keeping rules and matchers.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

import com.nokia.em.bts.common.core.ConnectionEvent;
import com.nokia.em.bts.common.core.ConnectionListener2;
import com.nokia.em.bts.common.core.ConnectionListenerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.raml.RamlObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * ScfUpdateRegistry handles rules for matching SCF structures and connected structures (hardware structures).
 * Rules ({@link MatchRule}) are grouped by name and bound to the {@link NodeMatcher} registered under their target.
 * 
 * Every custom {@link NodeMatcher} is registered here thru {@link MatcherDescriptor}; it is instantiated
 * during registration.
 * 
 * The registry also keeps lists of nodes by source name. These are dropped when the connection is interrupted.
 *
 */
public class ScfUpdateRegistry implements ConnectionListener2
{
    protected Logger log;
    protected Translator localizer;
    private Map<String,List<MatchRule>> handlersByName;
    private Map<String,MatcherDescriptor> descriptorsByName;
    private Map<String,NodeMatcher> matchersByName;
    /**
     * This map holds the candidate lists keyed by source or pattern name, filled by setNodes and
     * addNode and emptied on connection interruption.
     */
    private Map<String,List<? extends ScfUpdateFlags>> nodesByName;
    
    
    ScfConnector connector;
    
    /**
     * Link registry to default connection - to be able to clean registers before every connection break.
     */ 
    public ScfUpdateRegistry(){
        
        // The translator must exist before the connector label is set, and all four maps must
        // exist before rebindHandlers iterates them, so the order of these steps matters;
        // registering as a listener comes last.
        localizer = TranslatorFactory.getInstance().getTranslator();
        log =  Logger.getLogger(getClass());
        
        handlersByName = new ConcurrentHashMap<String, List<MatchRule>>();
        descriptorsByName = new ConcurrentHashMap<String, MatcherDescriptor>();
        matchersByName = new ConcurrentHashMap<String, NodeMatcher>();
        nodesByName = new ConcurrentHashMap<String,List<? extends ScfUpdateFlags>>();
        
        connector = new ScfConnector(this);
        connector.setLabel(localizer.translate(LABEL_KEY)); 
        
        rebindHandlers(); 
      
        ConnectionListenerRegistry.addExtraListener(this);
        
    }

    /**
     * The label key is decoded once at class initialisation, before any constructor runs, and is
     * then passed to the translator to label the connector.
     */
    private static final String LABEL_KEY = decode("");

    // Reverses the XOR encoding of the string constants.
    private static String decode(String encoded) {
        // The XOR with five keys cycles by index modulo 5, and the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 13;
                    break;
                default:
                    key = 79;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Binds each registered rule to the matcher registered under its target.
     */
    private void rebindHandlers()
    {
        // For each rule whose target has a registered matcher, the rule gets that shared matcher
        // instance; rules whose target has none keep whatever matcher they already hold.
        for (Map.Entry<String, List<MatchRule>> entry : handlersByName.entrySet()) {
            
            for (MatchRule rule : entry.getValue())
            {
                if (matchersByName.containsKey(rule.getTarget()))
                {
                    rule.setMatcher(matchersByName.get(rule.getTarget()));
                }
            }
        }
    }
    
    public void setNodes(String patternName, List<? extends ScfUpdateFlags> nodes)
    {
        nodesByName.put(patternName, nodes);
    }
    
    public void addNode(String patternName, ScfUpdateFlags node)
    {
        // The unchecked cast assumes that a list stored by setNodes accepts ScfUpdateFlags. A
        // missing list is created on demand, a node that is already there by equals is not added
        // twice, and the list is always put back under the name.
        List<ScfUpdateFlags> nodes = (List<ScfUpdateFlags>) nodesByName.get(patternName);
        if(nodes == null) {
            nodes = new ArrayList<ScfUpdateFlags>();
        }
        if (!nodes.contains(node))
        {
            nodes.add(node);
        }
        nodesByName.put(patternName, nodes);
    }
    
    public List<? extends ScfUpdateFlags> getNodes(MatchRule handler)
    {
        // A null handler, or a source with no stored list, gives null rather than an empty list.
        if(null != handler && nodesByName.containsKey(handler.getSource())) {
            return nodesByName.get(handler.getSource());
        }
        return null;
    }
    
    public List<MatchRule> getHandlers(String target)
    {
        // The keys of this map are rule names from addHandler, so the lookup finds only a list
        // stored under that name, and gives null when there is none.
        if(handlersByName.containsKey(target)) {
            return handlersByName.get(target);
        }
        return null;
    }
    
    public List<? extends ScfUpdateFlags> nodesFor(String source)
    {
        return nodesByName.get(source);
    }
    
    /**
     * Perform handler matching.
     * @param filter
     * @param nodes
     * @param handler
     */
    
    public ScfUpdateFlags findMatch(RamlObject filter, List<? extends ScfUpdateFlags> nodes, MatchRule handler)
    {
        // Any null argument gives null without calling a matcher.
        if(filter != null && nodes != null && handler != null) {
            ScfUpdateFlags n = applyMatcher(filter,nodes,handler);
            return n;
        }
        return null;
    }
    
    private ScfUpdateFlags applyMatcher(RamlObject filter, List<? extends ScfUpdateFlags> nodes, MatchRule handler) {
      // A rule with no bound matcher yields null, the same result as a matcher that finds nothing.
      if(handler != null && handler.getMatcher() != null) {
          ScfUpdateFlags res = handler.getMatcher().match(filter, nodes);
          if(null != res) {
              return res;
          }
      }
      return null;
    }
    
    /**
     * 
     * @param handler
     */
    public void addHandler(MatchRule handler)
    {
        String owner = handler.getName();
        if(!handlersByName.containsKey(owner)) {
            
            handlersByName.put(owner, new ArrayList<MatchRule>());
        }
        handlersByName.get(owner).add(handler);
        
    }
    
    /**
     * 
     * @param mdesc
     */
    public void registerMatcher(MatcherDescriptor mdesc)
    {
        // The descriptor is stored before instantiation, so when newInstance fails, the descriptor
        // stays registered with no matcher, and the exception is only logged at debug level.
        // Registering the same name again replaces the matcher, but rules already bound keep the
        // old instance until they are rebound.
        descriptorsByName.put(mdesc.getName(), mdesc);
        try {
            NodeMatcher na = (NodeMatcher)mdesc.getMatcherClass().newInstance();
            matchersByName.put(mdesc.getName(), na);
        } catch (InstantiationException ex) {
            log.debug(ex);
        } catch (IllegalAccessException ex) {
            log.debug(ex);
        } 
    }

    /**
     * Connection interface
     */
    @Override
    public boolean connectionInterrupted(ConnectionEvent event) throws Exception
    {   
        // Only the node lists are cleared, and returning true reports that the interruption was
        // handled; rules, descriptors and matchers survive for the next connection.
        nodesByName.clear();
        return true;
    }
    
    /**
     * An aborted or resumed connection needs no action, because the node lists are rebuilt through
     * setNodes and addNode.
     */
    @Override
    public void connectionAborted() throws Exception
    {
    }
    
    @Override
    public void connectionResumed() throws Exception
    {
    }

    
    
}
