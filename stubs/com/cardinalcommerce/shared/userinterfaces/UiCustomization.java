/*
 * Stand-in for the Cardinal Mobile SDK (3-D Secure 2), which no registry serves; Braintree's
 * ThreeDSecure calls it. Only the members Braintree calls. A plain stand-in: set-up works locally,
 * and every challenge ends as cancelled by the user.
 */
package com.cardinalcommerce.shared.userinterfaces;

import java.io.Serializable;

/** The look of the challenge screens; the stand-in shows none, so it holds nothing. */
public class UiCustomization implements Serializable {
}
