/*
 * An abstract class with only an empty companion object and no members.
 */
package com.cynenix.msp.injection

abstract class MspModule {
  companion object
}
