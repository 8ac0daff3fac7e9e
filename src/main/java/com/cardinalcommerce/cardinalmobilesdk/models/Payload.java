package com.cardinalcommerce.cardinalmobilesdk.models;

/**
 * The decoded payload of a challenge response, as PayloadInfo carries it.
 */
public class Payload {
}
