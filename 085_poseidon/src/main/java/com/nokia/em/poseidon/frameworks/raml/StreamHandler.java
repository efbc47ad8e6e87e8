/*
 * Callback contract for code that claims an input stream by public and system identifier.
 */
package com.nokia.em.poseidon.frameworks.raml;

import java.io.InputStream;

public interface StreamHandler
{
   public boolean accepts(String publicId,String systemId);

   public void handleStream(InputStream inputStream);
}
