/*
 * Declares an empty package-private class with no members.
 */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

class RAMLStringEnum$1
{
}
