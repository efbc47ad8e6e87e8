package com.jalsalor.laf.util;

/**
 * The colour, shape and painting helpers of the look and feel under the name that its AppLookAndFeel
 * UIs use: the GraphicsUtil, which holds the members under the names both kinds of UIs call.
 */
public class ColorUtil extends GraphicsUtil
{
   /**
    * The constructor is protected so that only subclasses can create instances; every member of
    * GraphicsUtil is static.
    */
   protected ColorUtil()
   {
   }
}
