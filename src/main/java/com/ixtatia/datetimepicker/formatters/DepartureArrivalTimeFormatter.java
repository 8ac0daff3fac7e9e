/*
 * Implements SearchTimeFormatter and only exposes a shared UTC TimeZone constant.
 */
package com.ixtatia.datetimepicker.formatters;

import java.util.TimeZone;

public final class DepartureArrivalTimeFormatter implements SearchTimeFormatter {

    public static final TimeZone UTC = TimeZone.getTimeZone("UTC");
}
