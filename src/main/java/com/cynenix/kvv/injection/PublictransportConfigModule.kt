/*
 * Abstract class with no members of its own apart from an empty companion object.
 */
package com.cynenix.kvv.injection

abstract class PublictransportConfigModule {

  companion object
}
