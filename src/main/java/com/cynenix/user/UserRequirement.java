/*
 * Lists profile fields with distinct power-of-two values, so each combination has a unique sum:
 * NAME plus PHONE gives 5.
 */
package com.cynenix.user;

import java.io.Serializable;

public enum UserRequirement implements Serializable {
	NAME(1),
	ADDRESS(2),
	PHONE(4),
	BIRTHDATE(8),
	GENDER(16),
	ZIPCODE(32);

	public final int value;

	UserRequirement(int value) {
		this.value = value;
	}
}
