/*
 * Decides whether a RAML interface matches a stored source, a stored target or both, comparing
 * them by exact string equality with the interface's getSource and getTarget values. Each filter
 * is built by one of the static factories. The constructor fixes which fields are compared from
 * whichever argument is empty, so that choice never changes afterwards.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.io.Serializable;

/**
 * Interface filter is used for filtering the interfaces inside RAML metadata file.
 *
 */
public class RAMLInterfaceFilter implements Serializable
{

    private static final long serialVersionUID = 779569353287110051L;
    
    private String mySource;
    private String myTarget;

    /**
     * Set once in the constructor by determineFilteredFields, and it selects the branch that
     * isMatch takes.
     */
    private Field myFilteredFields;

    public static RAMLInterfaceFilter createFilterForSource(String source)
    {
        return new RAMLInterfaceFilter(source, "");
    }

    public static RAMLInterfaceFilter createFilterForTarget(String target)
    {
        return new RAMLInterfaceFilter("", target);
    }

    /**
     * Create a source - target filter.
     *
     * @param source Source function
     * @param target Target function
     * @return filter
     */
    public static RAMLInterfaceFilter createFilter(String source, String target)
    {
        return new RAMLInterfaceFilter(source, target);
    }

    private RAMLInterfaceFilter(String source, String target)
    {
        this.mySource = source;
        this.myTarget = target;
        determineFilteredFields();
    }
    
    /**
     * For example, a filter made by createFilter("a", "b") matches only an interface whose source
     * is "a" and whose target is "b", while createFilterForSource("a") ignores the target
     * entirely.
     */
    public boolean isMatch(RAMLInterface ramlInterface)
    {
		switch (myFilteredFields)
		{
			case SOURCE:
				return mySource.equals(ramlInterface.getSource());
			case TARGET:
				return myTarget.equals(ramlInterface.getTarget());
			case BOTH:
				if (mySource.equals(ramlInterface.getSource()) && myTarget.equals(ramlInterface.getTarget()))
				{
					return true;
				}
				return false;
			default:
				return true;
		}
    }

    private void determineFilteredFields()
    {
        // An empty source is checked first, so createFilter("", "") ends up as TARGET and matches
        // only interfaces whose target is the empty string.
        if ("".equals(mySource))
        {
            myFilteredFields = Field.TARGET;
        }
        else if ("".equals(myTarget))
        {
            myFilteredFields = Field.SOURCE;
        }
        else
        {
        	myFilteredFields = Field.BOTH;
        }
    }

    public String getSource()
    {
        return mySource;
    }

    public String getTarget()
    {
        return myTarget;
    }
    
    @Override
    public String toString()
    {
    	StringBuilder sb = new StringBuilder();
    	sb.append("Interface filter source: ");
    	sb.append(mySource);
    	sb.append(" target: ");
    	sb.append(myTarget);
    	return sb.toString();
    }
    
    private enum Field
    {
        SOURCE,
        TARGET,
        BOTH
    }
    
}
