/*
 * Creates an empty MutableLiveData of SingleEvent-wrapped strings, holding no value until one is
 * set.
 */
package com.cynenix.publictransport.screens.ticketoptions

import androidx.lifecycle.MutableLiveData

public class ShowTicketLiveDataFactory : () -> MutableLiveData<SingleEvent<String>> {
  public override fun invoke(): MutableLiveData<SingleEvent<String>> {
    return MutableLiveData()
  }
}
