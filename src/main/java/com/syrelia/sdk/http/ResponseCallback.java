/*
 * Base callback that turns a JSON string into a signed bean and reports the outcome through
 * onSuccess or onFailure, which subclasses override.
 */
package com.syrelia.sdk.http;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.syrelia.sdk.utils.BeanConverter;
import com.syrelia.sdk.utils.Crypto;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public class ResponseCallback<T> {
    // Parses json into the subclass's type argument and checks its "signature" field.
    public void verifyAndParse(String json) {
        // The target class is read from the subclass's generic superclass, so callers must use a
        // subclass with a concrete type argument, such as new ResponseCallback<PurchaseList>(){}.
        // A raw instance fails this cast outside the try and throws.
        Type genType = getClass().getGenericSuperclass();
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        T result = null;
        try{
            result = (T) JSONObject.parseObject(json, (Class) params[0]);
            Map<String, Object> dataMap = BeanConverter.toMap(result);
            String signature = (String) dataMap.get("signature");
            // The signature is removed before re-signing so it is not part of its own input. A
            // mismatch then reports -11, distinct from -99 for unreadable input.
            dataMap.remove("signature");
            String signStr = Crypto.signWithKey(dataMap);
            if(signature.equals(signStr)){
                onSuccess(result);
            }else{
                onFailure(-11, "signature error");
                Log.e("ResponseCallback", "signature error");
            }
        }catch(Exception e){
            Log.e("ResponseCallback", "Exception");
            // Unreadable data or a missing signature fails as an unreadable answer does.
            onFailure(-99, "");
        }


    }

    public void onSuccess(T result) {
    }

    public void onFailure(int code, String message) {
    }
}
