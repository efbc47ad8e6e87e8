/*
 * Severity levels, ascending from undefined (0) to fatal (3).
 */
package com.nokia.em.poseidon.frameworks.error;

public interface PErrorSeverities
{
   int SEVERITY_UNDEFINED = 0;
   int SEVERITY_WARNING   = 1;
   int SEVERITY_CRITICAL  = 2;
   int SEVERITY_FATAL     = 3;
}
