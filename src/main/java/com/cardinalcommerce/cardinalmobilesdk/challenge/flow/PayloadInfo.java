package com.cardinalcommerce.cardinalmobilesdk.challenge.flow;

import com.cardinalcommerce.cardinalmobilesdk.models.Payload;

public class PayloadInfo {
    public String orderId;
    public Payload payload;
    public String sessionId;
    /**
     * An unset statusCode reads 0, and the other fields read null.
     */
    public int statusCode;
}
