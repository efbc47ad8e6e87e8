package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

/**
 * Standard exception class for self descriptive exceptions.
 * 
 *
 */
public class ConverterException extends Exception
{
   private static final long serialVersionUID = 1L;

   /**
    * Default constructor
    */
   ConverterException()
   {
      super();
   }
   
   /**
    * Constructor with message
    *
    * @param msg the detailed message
    */
   ConverterException(String msg)
   {
      super(msg);
   }
   
   /**
    * Constructor with message and cause of error.
    *
    * @param msg the detailed message
    * @param cause error cause
    */
   ConverterException(String msg, Throwable cause)
   {
      super(msg, cause);
   }
}
