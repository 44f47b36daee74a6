/*
 * Single callback that receives a string payload on success.
 */
package com.syrelia.sdk;

public interface IAutoOutListener {

    void onSuccess(String data);
}
