package com.squareup.whorlwind;

/**
 * Has no methods; SharedPreferencesStorage implements it.
 */
public interface Storage {
}
