/*
 * Stand-in for the Cardinal Mobile SDK (3-D Secure 2), which no registry serves; Braintree's
 * ThreeDSecure calls it. Only the members Braintree calls. A plain stand-in: set-up works locally,
 * and every challenge ends as cancelled by the user.
 */
package com.cardinalcommerce.cardinalmobilesdk.models;

import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalEnvironment;
import com.cardinalcommerce.shared.userinterfaces.UiCustomization;

public class CardinalConfigurationParameters {
    private CardinalEnvironment environment = CardinalEnvironment.STAGING;
    private int requestTimeout;
    private boolean enableQuickAuth;
    private boolean enableDFSync;
    private UiCustomization uiCustomization;

    public void setEnvironment(CardinalEnvironment environment) {
        this.environment = environment;
    }

    public void setRequestTimeout(int requestTimeout) {
        this.requestTimeout = requestTimeout;
    }

    public void setEnableQuickAuth(boolean enableQuickAuth) {
        this.enableQuickAuth = enableQuickAuth;
    }

    public void setEnableDFSync(boolean enableDFSync) {
        this.enableDFSync = enableDFSync;
    }

    public void setUICustomization(UiCustomization uiCustomization) {
        this.uiCustomization = uiCustomization;
    }
}
