/*
 * Empty class that ProgressDelegate's package-level constructor takes as a parameter.
 */
package com.nokia.em.bts.common.core;

class StatusListenerHandler$1
{
}
