/*
 * Searches lists of metadata nodes, either through filters or through the regex pattern held by
 * ControlFlags, and returns node names. findMatchingNames and findMatchingName wrap the common and
 * list-specific filters in one CompositeFilter via combineFilters, then test each node together
 * with the editor's lookup of its name. matchesName and findNamesMatchingText test upper-cased
 * names, summaries and child names against flags.getPattern(). The static ControlFlags.stopEarly
 * changes the loops: when it is set, editable nodes are no longer skipped and the loops end after
 * the first element.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.CompositeFilter;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.FilterList;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.SearchFilter;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataChild;
import com.nokia.em.poseidon.frameworks.raml.metadata.MetadataNode;
import com.nokia.em.poseidon.gui.raml.edit.RamlEditor;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * class to handle searches on the RNW.
 */
public class RnwSearcher {

    /**
     * create a list of names of all nodes that are accepted by the
     * combined filters.
     *
     */
    public List<String> findMatchingNames(
                    boolean softConfig,
                    List<MetadataNode> nodes, 
                    ControlFlags searchOptions,
                    RamlEditor editorPane,
                    RamlEditor ramlEditor,
                    List<SearchFilter> filters,
                    List<SearchFilter> listFilters) {
        
        List<String> matchNames = new ArrayList<>();
        for (MetadataNode node : nodes) {
            String ramlPath = node.getName();
            // Editable nodes are skipped while stopEarly is off, so only non-editable nodes can
            // reach the result.
            boolean isEditable = RnwNodeUtil.isEditable(editorPane, ramlEditor, node, softConfig);
            if(isEditable && !ControlFlags.stopEarly) {
                continue;
            }
            
            // The aggregate is rebuilt for each node from the same two lists, so every node meets
            // an equal filter.
            SearchFilter aggFilter = this.combineFilters(filters, listFilters);
            // The filter receives the node together with whatever the editor pane returns for the
            // node's name.
            if (aggFilter.matches(searchOptions, node, editorPane.lookup(ramlPath))) {
                matchNames.add(ramlPath);
            }
            
            // With stopEarly set, only the first node is examined, so the list holds at most one
            // name.
            if(ControlFlags.stopEarly) {
                break;
            }
        }
        
        return matchNames;
    }
    
    
    /**
     * extracts the name of a node if it is accepted by the combined filters.
     * 
     */
    public String findMatchingName(
                    ControlFlags searchOptions,
                    RamlEditor editorPane,
                    MetadataNode metadataNode,
                    List<SearchFilter> filters,
                    List<SearchFilter> listFilters) {
        String item = metadataNode.getName();
        SearchFilter aggFilter = this.combineFilters(filters, listFilters);
        // Returns null when the filter rejects the node, so callers must check for null.
        String rtn = aggFilter.matches(searchOptions, metadataNode, editorPane.lookup(item))
                        ? item : null;
        return rtn;
    }

    /**
     * adds a null entry when the matcher finds a match and the filters accept it.
     *  
     */
    public List<String> matchEntries(
                    Matcher matcher,
                    ControlFlags flags,
                    List<SearchFilter> filters) {
        
        FilterList filterList = new FilterList(filters);
        List<String> matchNames = new ArrayList<>();
        // find() advances the matcher, so calling this again with the same matcher searches past
        // the previous match. The filters are asked with a null node and a null value, and the
        // result is either empty or holds a single null element.
        if (matcher.find() && filterList.matches(flags, null, null)) {
            matchNames.add(null);
        }

        return matchNames;
    }

    /**
     * combines common and list-specific filters into one aggregate.
     *
     */
    private SearchFilter combineFilters(List<SearchFilter> filters, List<SearchFilter> listFilters) {
        FilterList sList = new FilterList(listFilters);
        FilterList aList = new FilterList(filters);
        
        // Common filters go first and list-specific ones second, each list wrapped in its own
        // FilterList inside the CompositeFilter.
        List<SearchFilter> aggFilters = new ArrayList<>();
        aggFilters.add(aList);
        aggFilters.add(sList);
        
        SearchFilter aggFilter = new CompositeFilter(aggFilters);
        return aggFilter;
    }
    
    /**
     * returns the node name if it or one of its children's names
     * matches the search pattern.
     */
    public String matchesName(ControlFlags flags, MetadataNode node) {
        String matchName = null;
        String name = node.getName();

        // The pattern runs against upper-cased text, so lower-case literals in it never match
        // unless the pattern is case-insensitive. The unchanged name is what gets returned.
        String upName = name.toUpperCase();
        if (flags.getPattern().matcher(upName).find()) {
            matchName = name;
        } else {
            // Children are checked only when the node's own name fails, and a child match still
            // returns the parent's name. For example, node "ABC" with a child "xyz" and the
            // pattern "XY" yields "ABC".
            for (MetadataChild childNode : node.getChildren()) {
                String childName = childNode.getName().toUpperCase();
                if (flags.getPattern().matcher(childName).find()) {
                    matchName = name;
                    break;
                }
                if(ControlFlags.stopEarly) {
                    break;
                }
            }
        }

        return matchName;
    }

    /**
     * finds names of nodes whose name, description or child names
     * match the search pattern.
     *
     */
    public List<String> findNamesMatchingText(
                    boolean softConfig,
                    List<MetadataNode> nodes,
                    ControlFlags flags,
                    RamlEditor editorPane,
                    RamlEditor ramlEditor) {

        List<String> matches = new ArrayList<>();
        for (MetadataNode node : nodes) {
            boolean isEditable = RnwNodeUtil.isEditable(editorPane, ramlEditor, node, softConfig);
            if(isEditable && !ControlFlags.stopEarly) {
                continue;
            }
            
            String name = node.getName();
            String description = node.getSummary();

            Pattern pattern = flags.getPattern();
            //match node names and descriptions first
            if (pattern.matcher(name.toUpperCase()).find()
                || pattern.matcher(description.toUpperCase()).find()) {
                matches.add(name);

                // Without stopEarly the node is finished here. With it, control falls into the
                // child loop, which can add the same name a second time.
                if (!ControlFlags.stopEarly) {
                    continue;
                }
            }

            //looks for substring matches of field names.
            for (MetadataChild childNode : node.getChildren()) {
                String childName = childNode.getName().toUpperCase();
                if (flags.getPattern().matcher(childName).find()) {
                    matches.add(name);
                    // Without stopEarly the loop ends on the first matching child, so this loop
                    // adds each node's name at most once.
                    if (!ControlFlags.stopEarly) {
                        break;
                    }
                }
                if (ControlFlags.stopEarly) {
                    break;
                }
            }

            if (ControlFlags.stopEarly) {
                break;
            }
        }

        return matches;
    }

}
