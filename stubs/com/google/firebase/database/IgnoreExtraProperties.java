/*
 * Stand-in for firebase-database's IgnoreExtraProperties (the Firebase Realtime Database SDK is not
 * served here): marks a class whose stored record may hold fields it does not declare.
 */
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
