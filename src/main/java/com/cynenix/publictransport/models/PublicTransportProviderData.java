/*
 * Extends ProviderData with a list of vehicle type strings, while uuid and name are passed on to
 * the parent constructor.
 */
package com.cynenix.publictransport.models;

import androidx.annotation.Keep;

import com.cynenix.search.model.ProviderData;

import java.util.List;

@Keep
public class PublicTransportProviderData extends ProviderData{

    public final List<String> vehicleTypes;

    public PublicTransportProviderData(String uuid, String name, List<String> vehicleTypes) {
        super(uuid, name);
        this.vehicleTypes = vehicleTypes;
    }
}
