/*
 * Describes HTTP GET endpoints for Retrofit. Each method builds a request from its @Query
 * arguments and returns a Single that makes the call when subscribed. The paths have no leading
 * slash, so they resolve relative to the Retrofit base URL.
 */
package com.cynenix.search;

import com.cynenix.search.model.PlacesResponse;
import com.cynenix.search.model.SectionedPlaces;
import com.cynenix.search.model.Walk;
import com.cynenix.search.trip.TripResponse;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface SearchService {

    /**
     * Wraps the body in Response, so a non-2xx status arrives as a value carrying its code instead
     * of as an error signal, unlike the other methods.
     */
    @GET("search/v2/places")
    Single<Response<SectionedPlaces>> getPlaces(
            @Query("q") String term,
            @Query("location") String location,
            @Query("providers") String providers
    );

    @GET("search/v1/places/geocode")
    Single<PlacesResponse> getPlaces(
            @Query("location") String location
    );

    /**
     * Each entry in options becomes its own query parameter, added next to the five fixed ones.
     */
    @GET("search/v1/trips/search")
    Single<TripResponse> getTrips(
        @Query("origin") String origin,
        @Query("destination") String destination,
        @Query("departureTime") String departureTime,
        @Query("arrivalTime") String arrivalTime,
        @Query("providers") String providers,
        @QueryMap Map<String, Object> options
    );

    @GET("search/v2/walk")
    Single<Walk> getWalkingTrip(
            @Query("origin") String origin,
            @Query("destination") String destination
    );
}
