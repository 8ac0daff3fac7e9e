/*
 * Parses a JSON settings string into the medium, extraHigh and high size strings. An empty string
 * leaves enabled true with all three fields null. Any parse failure or missing key sets enabled
 * false. Fields read before the failure keep their values.
 */
package com.cardinalcommerce.shared.cs.challenge;

import java.io.Serializable;

import org.json.JSONObject;

public class ChallengeSizes implements Serializable {
    public boolean enabled;
    public String high;
    public String extraHigh;
    public String medium;

    public ChallengeSizes(String settings) {

        this.enabled = true;

        if (settings.equals("")) {
            this.enabled = true;
            return;

        }

        try {
            // org.json getString throws on a missing key, which the catch treats as disabled.
            JSONObject obj = new JSONObject(settings);
            this.medium = obj.getString("medium");
            this.extraHigh = obj.getString("extraHigh");
            this.high = obj.getString("high");
        } catch (Exception exception) {
            this.enabled = false;
        }

    }

}
