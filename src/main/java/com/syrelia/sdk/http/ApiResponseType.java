/*
 * Captures ApiResponse<String> as a full generic type so fastjson can parse envelopes.
 */
package com.syrelia.sdk.http;

import com.alibaba.fastjson.TypeReference;

class ApiResponseType extends TypeReference<ApiResponse<String>>
{
    final ApiResponseListener listener;
    ApiResponseType(ApiResponseListener listener){
        this.listener = listener;
    }

}
