package com.syrelia.sdk.init;

import com.syrelia.sdk.MSSdk;
import com.syrelia.sdk.SdkConfig;
import com.syrelia.sdk.log.SdkLogger;
import com.syrelia.sdk.utils.VersionUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * init the app ，get the config from server and save to SdkConfig.cache.
 */
public class InitClient {
    /**
     * Starts as the built-in host list; a cached host list from an earlier successful init can
     * replace it, and in dev or test mode it holds only the current base URL.
     */
    static List<String> hostList = new DefaultHosts();
    static int retryCount = 0;

    /**
     * Starts one init round: the retry count starts at zero, then every host is asked.
     */
    public static void init(){
        retryCount = 0;
        sendInitRequests();
    }

    /**
     * Sends one init request to every host at once on a queue sized to the host count; the first
     * success sets the base URL, cancels the rest and stops the queue.
     */
    public static void sendInitRequests(){
        if(ServerUrls.devMode || ServerUrls.testMode){
            hostList.clear();
            hostList.add(ServerUrls.getBaseUrl());
        }else{
            // Holds the servers list saved by a previous successful init; when absent, the current
            // list stays in use.
            List<String> cachedHosts = (List<String>)SdkConfig.cache.getObject("HOST_CACHE");
            if(cachedHosts!=null){
                hostList = cachedHosts;
            }
        }
        RequestQueue requestQueue = NoHttp.newRequestQueue(hostList.size());
        // One listener serves the whole round, so it can tell when every host has failed.
        InitResponseListener listener = new InitResponseListener(requestQueue, hostList);
        for(int i=0;i<hostList.size();i++){
            String host = hostList.get(i);
            SdkLogger.log("-"+host);
            Map<String,String> params = new HashMap<String, String>();
            params.put("app_id",MSSdk.mfContext.appId);
            params.put("device_type", "0");
            params.put("version", VersionUtils.getVersionName(MSSdk.mContext));
            params.put("sdk_version", SdkConfig.sdkVersion);
            Request<String> request = NoHttp.createStringRequest(host+"/rest/v2/init",RequestMethod.POST);
            request.add(params);
            // The request index is the host's position in hostList, which the listener uses to
            // find the winning host.
            requestQueue.add(i, request, listener);
        }
    }
}
