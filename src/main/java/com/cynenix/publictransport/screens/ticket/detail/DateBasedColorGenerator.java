/*
 * Turns a date into a palette index by stepping a linear feedback shift register, seeded with
 * initialRandomNumber and fed by the given tap positions, then keeping its lowest 8 bits as 0 to
 * 255.
 */
package com.cynenix.publictransport.screens.ticket.detail;

import java.util.Collections;
import java.util.List;

import org.threeten.bp.LocalDate;

public class DateBasedColorGenerator {
  public int getPaletteIndex(LocalDate date, List<Integer> taps, long initialRandomNumber) {
    int degree = Collections.max(taps);
    if (degree >= 64) {
      throw new RuntimeException("exponent cannot be smaller than 64!");
    }
    // Example: epoch day 2 with highest tap 5 gives 48 % 31 = 17 steps.
    int numberOfFibonacciNumberToUse = (int) ((date.toEpochDay() * 24) % ((1L << (long) degree)-1));

    for (int i = 0; i < numberOfFibonacciNumberToUse; i++) {
      long newValue = 0;
      for (Integer tap : taps) {
        newValue = newValue ^ (initialRandomNumber >>> tap);
      }

      initialRandomNumber = (initialRandomNumber << 1) | (newValue & 1);
    }
    return (byte) initialRandomNumber & 0xFF;
  }
}
