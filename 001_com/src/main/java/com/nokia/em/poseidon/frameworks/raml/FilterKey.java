/*
 * Declares loading state from a stream and a yes-or-no test of a resource path with a URI.
 */
package com.nokia.em.poseidon.frameworks.raml;

import java.io.InputStream;

public interface FilterKey
{

	public void load(InputStream is);

	public boolean accepts(String resourcePath, String uri);

}
