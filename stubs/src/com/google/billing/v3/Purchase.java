/*
 * Stand-in for Google Play in-app billing v3: one purchase, its order JSON and a digest in place of
 * the store's signature. occured_time is the SDK's own field.
 */
package com.google.billing.v3;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.UUID;

public class Purchase implements Serializable {
    public long occured_time;
    private final String sku;
    private final String developerPayload;
    private final String originalJson;
    private final String signature;

    public Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
        JSONObject json = new JSONObject(true);
        // The order JSON has only these four fields, while Play's also carries packageName,
        // purchaseState and purchaseToken.
        json.put("orderId", "GPA." + UUID.randomUUID());
        json.put("productId", sku);
        json.put("purchaseTime", System.currentTimeMillis());
        json.put("developerPayload", developerPayload);
        originalJson = json.toJSONString();
        try {
            signature = Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-256").digest(originalJson.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo:" + originalJson;
    }
}
