package com.amap.api.col.sl3;

/**
 * Stand-in for the AMap SDK's product info, which no registry serves: the product name and the
 * SDK version that a statistics payload names.
 */
public class ir {

    private final String product;
    private final String sdkVersion;

    public ir(String product, String sdkVersion) {
        this.product = product;
        this.sdkVersion = sdkVersion;
    }

    public String a() {
        return product;
    }

    public String c() {
        return sdkVersion;
    }
}
