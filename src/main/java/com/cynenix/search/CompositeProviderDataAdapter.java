package com.cynenix.search;

import com.cynenix.search.model.Point;
import com.cynenix.search.model.parser.LocationAdapter;
import com.squareup.moshi.FromJson;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

/**
 * Converter for location data.
 */
public final class CompositeProviderDataAdapter {
    public Moshi moshi;
    public final Set<Serializer<Point, ? extends Point>> converters;

    /**
     * Create a composite provider data adapter. It uses a set of serializers to catch different
     * input data.
     *
     * @param converters serializers to handle different input data from autocompletes.
     */
    public CompositeProviderDataAdapter(Set<Serializer<Point, ? extends Point>> converters) {
        moshi = new Moshi.Builder()
            .add(new LocationAdapter())
            .add(new KotlinJsonAdapterFactory())
            .build();
        this.converters = converters;
    }

    /**
     * Convert returned data from different sources to one unified object.
     *
     * @param data json object
     * @return the converted point or `null` if the data could not be converted.
     * @throws IOException creating the json string or parsing threw an exception.
     */
    @FromJson
    public Point from(Map<String, Object> data) throws IOException {
        // The raw map is written back to a JSON string so the Point adapter and every converter
        // read the same input.
        String jsonString = moshi
            .adapter(Map.class)
            .toJson(data);

        // Parsed once here and handed to every converter.
        final Point location = moshi.adapter(Point.class).fromJson(jsonString);

        Point point = null;

        // The first converter returning non-null wins, so the set's iteration order decides
        // between converters that both match.
        for (Serializer<Point, ? extends Point> converter : converters) {
            point = converter.fromJson(location, jsonString);
            if (point != null) {
                break;
            }
        }

        // An empty converter set or no matching converter ends here, and the method returns null.
        if (point == null) {
            Timber.w("Point could note be parsed: %s", data.toString());
        }

        return point;
    }
}
