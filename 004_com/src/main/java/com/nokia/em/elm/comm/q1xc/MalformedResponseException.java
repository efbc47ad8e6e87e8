/*
 * Checked exception that marks a Q1XC reply which cannot be parsed.
 */
package com.nokia.em.elm.comm.q1xc;

public class MalformedResponseException extends Exception {
}
