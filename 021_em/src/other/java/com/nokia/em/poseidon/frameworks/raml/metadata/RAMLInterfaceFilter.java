package com.nokia.em.poseidon.frameworks.raml.metadata;

public class RAMLInterfaceFilter {
	private String mySource;
	private String myTarget;
	
	private Field myFilteredFields;
	
	private RAMLInterfaceFilter(String source, String target) {
		mySource = source;
		myTarget = target;
		
		// Must run after both fields are set, since the mode is chosen from the empty-string
		// checks on them.
		determineFilteredFields();
	}
	
	/**
	 * Creates a filter for the source field that matches only to given source.
	 * @param source
	 * @return filter
	 */
	public static RAMLInterfaceFilter createFilterForSource(String source) {
		return new RAMLInterfaceFilter(source, "");
	}
	
	/**
	 * Creates a filter for the target field that matches only to given target.
	 * @param target
	 * @return filter
	 */
	public static RAMLInterfaceFilter createFilterForTarget(String target) {
		return new RAMLInterfaceFilter("", target);
	}
	
	/**
	 * Creates a filter that matches only to given source and target.
	 * If only one of the names is empty, then it is not considered in filtering. 
	 * @param source 
	 * @param target 
	 * @return filter
	 */
	public static RAMLInterfaceFilter createFilter(String source, String target) {
		return new RAMLInterfaceFilter(source, target);
	}
	
	/**
	 * Returns true if this filter {@link #createFilter} matches to given interface.
	 * The name of the Source and Target of interface must match.
	 * If only one of the names is empty, then it is not considered in filtering. 
	 * @param ramlInterface
	 * @return match
	 */
	public boolean isMatch(RAMLInterface ramlInterface) {
		// The default branch is unreachable with the three enum values, so true is returned only
		// if the mode was never set.
		switch (myFilteredFields) {
		case SOURCE:
			return mySource.equals(ramlInterface.getSource());
		case TARGET:
			return myTarget.equals(ramlInterface.getTarget());
		case BOTH:
			// When both names are empty, determineFilteredFields picks TARGET, so such a filter
			// matches only interfaces whose target equals "".
			return mySource.equals(ramlInterface.getSource()) && myTarget.equals(ramlInterface.getTarget());
		default:
			break;
		}
		return true;
	}
	
	private void determineFilteredFields() {
		// an empty source means only the target is filtered, and vice versa
		if ("".equals(mySource)) {
			myFilteredFields = Field.TARGET;
		} else if ("".equals(myTarget)) {
			myFilteredFields = Field.SOURCE;
		} else {
			myFilteredFields = Field.BOTH;
		}
	}

	/**
	 * @return source name
	 */
	public String getSource() {
		return mySource;
	}
	
	/**
	 * @return target name
	 */
	public String getTarget() {
		return myTarget;
	}
	
	@Override
	public String toString() {
		StringBuilder out = new StringBuilder();
		out.append("Interface filter source: ");
		out.append(mySource);
		out.append(" target: ");
		out.append(myTarget);
		return out.toString();
	}
	
	/**
	 * Which of the two names take part in isMatch.
	 */
	private enum Field {
		SOURCE, TARGET, BOTH;
	}
}
