/*
 * Parses a search result's JSON description into a `PublicTransportPoint`, but only for points
 * that come from the configured provider and have provider type "stop". Any other point yields
 * null.
 */
package com.cynenix.publictransport;

import com.cynenix.publictransport.models.PublicTransportPoint;
import com.cynenix.search.Serializer;
import com.cynenix.search.model.Point;
import com.cynenix.search.model.parser.LocationAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import java.io.IOException;

public final class PublicTransportPointConverter implements Serializer {
    public Moshi moshi;
    public final String publicTransportProvider;

    public PublicTransportPointConverter(String publicTransportProvider){
        moshi = new Moshi.Builder()
                .add(new LocationAdapter())
                .add(new KotlinJsonAdapterFactory())
                .build();
        this.publicTransportProvider = publicTransportProvider;
    }

    @Override
    public Object fromJson(Object o, String description) throws IOException {
        final Point point = (Point) o;
        if (!publicTransportProvider.equals(point.getProvider()) || !"stop".equals(point.getProviderType()))
            return null;
        return moshi.adapter(PublicTransportPoint.class).fromJson(description);
    }
}
