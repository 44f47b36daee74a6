package com.syrelia.sdk.init;

import com.alibaba.fastjson.TypeReference;
import com.syrelia.sdk.bean.InitConfig;
import com.syrelia.sdk.http.ApiResponse;

/**
 * Keeps the generic type ApiResponse<InitConfig> at runtime so fastjson can parse nested data.
 */
class InitConfigType extends TypeReference<ApiResponse<InitConfig>> {
    final InitResponseListener parent;

    InitConfigType(InitResponseListener p){
        super();
        this.parent = p;
    }
}
