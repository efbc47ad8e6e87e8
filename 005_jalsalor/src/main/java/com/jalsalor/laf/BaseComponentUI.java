package com.jalsalor.laf;

/**
 * The base of the look and feel's UIs that name their defaults by a property prefix: the BaseLafUI
 * under the name that some of its UIs extend.
 */
public class BaseComponentUI extends BaseLafUI
{
}
