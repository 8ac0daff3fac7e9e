/*
 * Immutable value for one shortcut: id, short and long labels, an icon as Int and a deep link.
 */
package com.cynenix.shortcuts

data class Shortcut(val id: String,
                    val shortlabel: String,
                    val longLabel: String,
                    val icon: Int,
                    val deeplink: String)
