/*
 * Stand-in for the Localytics Android SDK facade (com.localytics.android.Localytics), which no
 * registry here serves. It sends nothing anywhere: it records what the app tells it (customer,
 * custom dimensions, profile attributes, tagged events, push registration and messages), and
 * answers from that record.
 */
package com.localytics.android;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Localytics {

    public enum ProfileScope {
        APPLICATION
    }

    /**
     * One tagEvent call.
     */
    public static final class TaggedEvent {
        public final String name;
        public final Map<String, String> attributes;

        TaggedEvent(String name, Map<String, String> attributes) {
            this.name = name;
            this.attributes = attributes;
        }
    }

    private static Application application;
    private static boolean pushRegistered;
    private static String customerId;
    private static String pushRegistrationId;
    private static final Map<Integer, String> customDimensions = new HashMap<>();
    private static final Map<String, String> profileAttributes = new HashMap<>();
    private static final List<TaggedEvent> taggedEvents = new ArrayList<>();
    private static final List<Map<String, String>> pushMessages = new ArrayList<>();

    private Localytics() {
    }

    /**
     * Only keeps the application; the Localytics SDK also hooks its lifecycle to open and upload
     * sessions.
     */
    public static synchronized void autoIntegrate(Application app) {
        application = app;
    }

    public static synchronized boolean isIntegrated() {
        return application != null;
    }

    public static synchronized void registerPush() {
        pushRegistered = true;
    }

    public static synchronized boolean isPushRegistered() {
        return pushRegistered;
    }

    public static synchronized void setCustomDimension(int dimension, String value) {
        customDimensions.put(dimension, value);
    }

    public static synchronized String getCustomDimension(int dimension) {
        return customDimensions.get(dimension);
    }

    public static synchronized void setCustomerId(String id) {
        customerId = id;
    }

    public static synchronized String getCustomerId() {
        return customerId;
    }

    /**
     * The scope is ignored, so every attribute shares one map, unlike the SDK, which keeps scopes
     * apart.
     */
    public static synchronized void setProfileAttribute(String attributeName, String attributeValue, ProfileScope scope) {
        profileAttributes.put(attributeName, attributeValue);
    }

    public static synchronized void deleteProfileAttribute(String attributeName, ProfileScope scope) {
        profileAttributes.remove(attributeName);
    }

    public static synchronized String getProfileAttribute(String attributeName) {
        return profileAttributes.get(attributeName);
    }

    public static synchronized void tagEvent(String eventName, Map<String, String> attributes) {
        taggedEvents.add(new TaggedEvent(eventName, attributes == null
                ? Collections.<String, String>emptyMap() : new HashMap<>(attributes)));
    }

    public static synchronized List<TaggedEvent> getTaggedEvents() {
        return new ArrayList<>(taggedEvents);
    }

    /**
     * Always returns true and shows no notification, whatever the data; the SDK reports whether
     * the push was its own.
     */
    public static synchronized boolean handleFirebaseMessage(Map<String, String> data) {
        pushMessages.add(new HashMap<>(data));
        return true;
    }

    public static synchronized List<Map<String, String>> getFirebaseMessages() {
        return new ArrayList<>(pushMessages);
    }

    public static synchronized void setPushRegistrationId(String registrationId) {
        pushRegistrationId = registrationId;
    }

    public static synchronized String getPushRegistrationId() {
        return pushRegistrationId;
    }
}
