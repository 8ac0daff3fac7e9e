/*
 * Empty marker interface: implementers have no methods to provide.
 */
package com.ixtatia.datetimepicker.formatters;

public interface SearchTimeFormatter {

}
