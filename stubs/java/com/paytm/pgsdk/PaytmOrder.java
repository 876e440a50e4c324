package com.paytm.pgsdk;

import java.util.Map;

/**
 * Stand-in for Paytm's payment SDK, which no registry serves: the order's request fields.
 */
public class PaytmOrder {
    private final Map<String, String> requestParamMap;

    public PaytmOrder(Map<String, String> requestParamMap) {
        this.requestParamMap = requestParamMap;
    }

    public Map<String, String> getRequestParamMap() {
        return requestParamMap;
    }
}
