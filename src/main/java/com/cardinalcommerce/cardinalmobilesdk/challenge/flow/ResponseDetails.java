package com.cardinalcommerce.cardinalmobilesdk.challenge.flow;

/**
 * valid is a boxed Boolean, so it stays null until set.
 */
public class ResponseDetails {
    public String errorCode;
    public String errorDescription;
    public String errorDetail;
    public String transactionId;
    public Boolean valid;
}
