package com.nokia.em.poseidon.frameworks.mvc;

import java.util.EventObject;

/**
 * Class for GUI events.
 * 
 */
public class GuiEvent extends EventObject
{
   private String myCommand;


   /**
    * Creates an GUI event
    * 
    * @param aSource
    *           Source of event.
    * @param aCmd
    *           The command created this event
    */
   public GuiEvent( Object aSource, String aCmd )
   {
      super( aSource );

      // The command may be null; toString then prints the word null in its place.
      myCommand = aCmd;
   }


   /**
    * Returns the command
    * 
    * @return The command
    */
   public String getCommand()
   {
      return myCommand;
   }


   public String toString()
   {
      // Gives a form like GuiEvent{source=..., myCommand='open'} for an event with command open.
      return new StringBuilder().append( "GuiEvent" ).append( "{" ).append( "source=" ).append( source ).append( ", " )
            .append( "myCommand='" ).append( myCommand ).append( '\'' ).append( '}' ).toString();
   }
}
