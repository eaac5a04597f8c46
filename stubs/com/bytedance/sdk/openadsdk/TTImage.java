package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the tt ad SDK (an ad service, not rebuilt): an image of an ad.
 */
public class TTImage {

    private final String imageUrl;

    public TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
