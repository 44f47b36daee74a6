package com.syrelia.sdk.utils;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class BeanConverter {
    /**
     * The bean's fields by name; a String is taken as the JSON text of an object.
     */
    public static Map<String, Object> toMap(Object bean) {
        // A String is parsed as it is; any other bean goes through a JSON round trip, so only the
        // fields fastjson writes appear.
        return JSON.parseObject(bean instanceof String ? (String) bean : JSON.toJSONString(bean));
    }
}
