package com.cardinalcommerce.shared.cs.challenge;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The state of one 3-D Secure challenge: the fields of the challenge response (CRes) and what the
 * SDK keeps beside them.
 */
public class ThreeDSConfig implements Serializable {
    public String resultStatus;
    public String startedFlag = "N";
    public String deviceInfo;
    public String messageEntry;
    public String payload;
    public String version;
    public String uiType;
    public String acsUiType;
    public String challengeCompletionInd;
    public String challengeInfoText;
    public String submitAuthenticationLabel;
    public List<KeyValue> challengeSelectInfo = new ArrayList<>();
    public String oobContinueLabel;
    public String acsHtml;
    public String threeDSServerTransId;
    public String acsCounterAtoS;
    public String acsTransId;
    public String transStatus;
    public String messageVersion;
    public String sdkTransId;
}
