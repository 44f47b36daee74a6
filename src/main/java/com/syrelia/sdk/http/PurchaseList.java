/*
 * Serializable holder for billing purchases; the list starts empty, not null.
 */
package com.syrelia.sdk.http;

import com.google.billing.v3.Purchase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PurchaseList implements Serializable{
    public List<Purchase> purchases = new ArrayList<>();
}
