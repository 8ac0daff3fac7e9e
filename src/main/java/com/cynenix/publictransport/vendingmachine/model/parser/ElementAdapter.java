/*
 * Moshi adapter that converts between the API's JSON element form, whose type is a string name,
 * and Element objects, whose type is an integer code. fromJson maps each name to its code and
 * builds a plain Element, or a SelectElement or SectionSelectElement that carries the options or
 * sections list. toJson maps codes back to names and copies those lists into a fresh Attributes.
 * Input that fits neither mapping ends in an exception rather than a partial result.
 */
package com.cynenix.publictransport.vendingmachine.model.parser;

import com.cynenix.publictransport.vendingmachine.model.Attributes;
import com.cynenix.publictransport.vendingmachine.model.Element;
import com.cynenix.publictransport.vendingmachine.model.Option;
import com.cynenix.publictransport.vendingmachine.model.Section;
import com.cynenix.publictransport.vendingmachine.model.SectionSelectElement;
import com.cynenix.publictransport.vendingmachine.model.SelectElement;
import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.util.List;

/**
 * Converts between JSON elements from the Vending Machine API and the corresponding local model objects.
 */
public final class ElementAdapter {
  @FromJson public Element fromJson(ElementJson json) {
    String id = json.id;
    Attributes attributes = json.attributes;
    // Switching on a null type string throws NullPointerException, and a name not listed here
    // reaches the IllegalArgumentException below.
    switch (json.type) {
      case "Toggle":
        return new Element(id, 0, attributes.label);
      case "Text":
        return new Element(id, 1, attributes.label);
      case "TextArea":
        return new Element(id, 6, attributes.label);
      case "StationSelect":
        return new Element(id, 3, attributes.label);
      case "NearestStationSelect":
        return new Element(id, 4, attributes.label);
      case "Select":
        List<Option> options = attributes.options;
        // A Select with no options list is rejected rather than built empty: the break leads to
        // the IllegalArgumentException.
        if (options != null) {
          return new SelectElement(id, attributes.label, options);
        }
        break;
      case "SectionSelect":
        List<Section> sections = attributes.sections;
        if (sections != null) {
          return new SectionSelectElement(id, attributes.label, sections);
        }
        break;
    }
    throw new IllegalArgumentException(String.format(
      "Could not parse Element \"%s\" correctly!", json.type));
  }

  @ToJson public ElementJson toJson(Element element) {
    String id = element.id;
    Attributes attributes = new Attributes(element.label);
    // This stays null unless element.type is one of the codes 0 to 6, so the null check after the
    // switch is the error path for any other code.
    String type = null;

    // Type 6 is written as "TextArea", so a text area read back through fromJson stays type 6.
    switch (element.type) {
      case 0:
        type = "Toggle";
        break;
      case 1:
        type = "Text";
        break;
      case 6:
        // Text areas are serialized with their own type name.
        type = "TextArea";
        break;
      case 3:
        type = "StationSelect";
        break;
      case 4:
        type = "NearestStationSelect";
        break;
      case 2:
        type = "Select";
        // The cast expects every element with code 2 to be a SelectElement; any other class throws
        // ClassCastException here.
        attributes.options = ((SelectElement) element).options;
        break;
      case 5:
        type = "SectionSelect";
        attributes.sections = ((SectionSelectElement) element).sections;
        break;
    }
    // An unmapped code such as 7 is reported with its number and label instead of producing JSON
    // without a type.
    if (type == null) {
      throw new NullPointerException(String.format(
        "Element of type: %d (%s) couldn't be serialized", element.type, element.label));
    }

    return new ElementJson(type, id, attributes);
  }
}
