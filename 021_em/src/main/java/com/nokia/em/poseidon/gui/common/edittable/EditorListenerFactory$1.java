/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.nokia.em.poseidon.gui.common.edittable;

class EditorListenerFactory$1 {
}
