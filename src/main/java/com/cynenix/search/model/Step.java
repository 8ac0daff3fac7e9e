/*
 * One leg of a trip as read by Moshi. It holds type and mode strings, planned and expected start
 * and end times, start and end places, a detail block, a path, a distance, a geometry and a
 * message. Callers wanting the best-known time use startTime() and endTime(), which prefer the
 * expected value and fall back to the planned one.
 */
package com.cynenix.search.model;

import androidx.annotation.Keep;

import com.squareup.moshi.Json;

import java.io.Serializable;
import java.util.List;

import org.threeten.bp.ZonedDateTime;

@Keep
public class Step implements Serializable {

    public final String type;

    public final ZonedDateTime startTime;

    /**
     * The JSON key differs from the field name, so renaming this field does not change the wire
     * format.
     */
    @Json(name = "expectedStartTime")
    public final ZonedDateTime startTimeExpected;

    public final ZonedDateTime endTime;

    @Json(name = "expectedEndTime")
    public final ZonedDateTime endTimeExpected;

    public final Place start;

    public final Place end;

    public final Detail details;

    public final String path;

    /**
     * Primitive float, so unlike the other fields it can never be null.
     */
    public final float distance;

    public final Geometry geometry;

    public final String message;

    public final String mode;

    public Step(String type, ZonedDateTime startTime, ZonedDateTime startTimeExpected, ZonedDateTime endTime, ZonedDateTime endTimeExpected, Place start, Place end, Detail details, String path, float distance, Geometry geometry, String message, String mode) {
        this.type = type;
        this.startTime = startTime;
        this.startTimeExpected = startTimeExpected;
        this.endTime = endTime;
        this.endTimeExpected = endTimeExpected;
        this.start = start;
        this.end = end;
        this.details = details;
        this.path = path;
        this.distance = distance;
        this.geometry = geometry;
        this.message = message;
        this.mode = mode;
    }

    /**
     * Prefers the expected end. For example, planned 10:00 with expected 10:05 gives 10:05, while
     * a null expected gives 10:00, which may itself be null.
     */
    public ZonedDateTime endTime() {
        return endTimeExpected == null ? endTime : endTimeExpected;
    }

    /**
     * Same rule as endTime(): the expected start wins whenever it is non-null.
     */
    public ZonedDateTime startTime() {
        return startTimeExpected == null ? startTime : startTimeExpected;
    }

    /**
     * Nested serializable detail of a step: name, headsign, vehicle type, foreground and
     * background color strings, and a list of intermediate stops.
     */
    @Keep
    public static class Detail implements Serializable {

        public Detail(List<IntermediateStop> stops, String name, String headsign, String vehicleType, String foregroundColor, String backgroundColor) {
            this.stops = stops;
            this.name = name;
            this.headsign = headsign;
            this.vehicleType = vehicleType;
            this.foregroundColor = foregroundColor;
            this.backgroundColor = backgroundColor;
        }

        public final String name;

        public final String foregroundColor;

        public final String backgroundColor;

        public final List<IntermediateStop> stops;

        public final String headsign;

        public final String vehicleType;
    }
}
