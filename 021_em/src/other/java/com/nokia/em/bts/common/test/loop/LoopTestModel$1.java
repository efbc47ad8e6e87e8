/*
 * Empty marker type, passed as the unused extra argument to the listeners' package-visible
 * constructors.
 */
package com.nokia.em.bts.common.test.loop;

class LoopTestModel$1 {
}
