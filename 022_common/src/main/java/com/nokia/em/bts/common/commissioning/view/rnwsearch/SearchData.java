/*
 * Carries one node's display text, pattern, tree path and match flag through a search, plus two
 * mutable flags that addSearchHit clears once it has collapsed the tree or expanded the node.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import java.util.regex.Pattern;

import javax.swing.tree.TreePath;

/**
 * Holds necessary data for search.
 */
public class SearchData
{

    /**
     * Enumeration for internal search type.
     */
    public enum MatchCheckFlag
    {
        MATCH_CASE,
        MATCH_WHOLE_WORD,
        AGGREGATE_MATCH,
        NULL
    }

    /**
     * Both flags start false; addSearchHit acts on each only while it is true and then sets it
     * back to false.
     */
    private boolean myIsFirstMatchInNode;

    private boolean myIsFirstMatchInTree;

    private String myTreeNodeName;

    private Pattern myPattern;

    private TreePath myPath;

    private MatchCheckFlag myMatchCheckFlag = MatchCheckFlag.NULL;


    /**
     * Leaves the match flag at NULL.
     */
    public SearchData(String treeNodeName, Pattern pattern, TreePath path)
    {
        myTreeNodeName = treeNodeName;
        myPattern = pattern;
        myPath = path;
    }

    /**
     * Passing null as the flag replaces the NULL default with null.
     */
    public SearchData(String treeNodeName, Pattern pattern, TreePath path, MatchCheckFlag matchCheckFlag)
    {
        this(treeNodeName, pattern, path);
        myMatchCheckFlag = matchCheckFlag;
    }

    public boolean isFirstMatchInNode()
    {
        return myIsFirstMatchInNode;
    }

    public boolean isFirstMatchInTree()
    {
        return myIsFirstMatchInTree;
    }


    public void setFirstMatchInNode(boolean isFirstMatchInNode)
    {
        myIsFirstMatchInNode = isFirstMatchInNode;
    }


    public void setFirstMatchInTree(boolean isFirstMatchInTree)
    {
        myIsFirstMatchInTree = isFirstMatchInTree;
    }


    public String getTreeNodeName()
    {
        return myTreeNodeName;
    }


    public Pattern getPattern()
    {
        return myPattern;
    }


    public TreePath getPath()
    {
        return myPath;
    }


    public MatchCheckFlag getMatchCheckFlag()
    {
        return myMatchCheckFlag;
    }


}
