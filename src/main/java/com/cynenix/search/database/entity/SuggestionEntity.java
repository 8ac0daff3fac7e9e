/*
 * Room table row for one stored place suggestion. It holds an immutable record of provider, name,
 * description, coordinates, a timestamp and a type string, which the suggestion mapper reads back
 * into places.
 */
package com.cynenix.search.database.entity;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "suggestion")
public class SuggestionEntity {
    /**
     * The id is the primary key, so no two rows share an id; the mapper hands it on as the place
     * id.
     */
    @PrimaryKey
    @NonNull
    public final String id;

    public final String provider;

    public final String name;

    public final String description;

    public final double latitude;

    public final double longitude;

    public final long timestamp;

    public final String type;

    public SuggestionEntity(String id, String provider, String name, String description, double latitude, double longitude, long timestamp, String type) {
        this.id = id;
        this.provider = provider;
        this.name = name;
        this.description = description;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timestamp = timestamp;
        this.type = type;
    }
}
