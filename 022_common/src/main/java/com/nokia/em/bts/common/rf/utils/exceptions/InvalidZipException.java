/*
 * Unchecked exception that declares no fields or constructors of its own.
 */
package com.nokia.em.bts.common.rf.utils.exceptions;

public class InvalidZipException extends RuntimeException {
    
}
