/*
 * Handles the responses of one init round, in which each host gets a parallel request. The first
 * parsed response stores the returned config and server URLs, then stops the round. Only when
 * every host has failed is the round retried, up to five times, before init failure is reported.
 * onStart shows the shared progress dialog, and onFinish and onFailed hide it while the network is
 * connected.
 */
package com.syrelia.sdk.init;

import com.alibaba.fastjson.JSONObject;
import com.syrelia.sdk.IMSListenter;
import com.syrelia.sdk.MSSdk;
import com.syrelia.sdk.SdkConfig;
import com.syrelia.sdk.bean.InitConfig;
import com.syrelia.sdk.bean.ServerConfig;
import com.syrelia.sdk.log.SdkLogger;
import com.syrelia.sdk.network.NetworkChecker;
import com.syrelia.sdk.http.ApiResponse;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

/**
 * Handles one round of parallel init requests; every request of the round shares this listener,
 * its queue and the host list the round was sent to.
 */
final class InitResponseListener implements OnResponseListener<String> {
    /**
     * Queue of this round only; stopping it does not affect a later round, which builds its own.
     */
    final RequestQueue queue;
    final List<String> hosts;
    /**
     * Starts at zero for each round, because each round creates a new listener.
     */
    int failures;

    InitResponseListener(RequestQueue q, List<String> roundHosts){
        queue = q;
        hosts = roundHosts;
    }

    @Override
    public void onStart(int i) {
        if (MSSdk.mProgressDialog != null && !MSSdk.mProgressDialog.isShowing()) {
            MSSdk.mProgressDialog.show();
        }
    }

    @Override
    public void onSucceed(int i, Response<String> response) {
        try {
            // The host that answered becomes the base URL before parsing, even if parsing then
            // fails.
            ServerUrls.setBaseUrl(hosts.get(i));
            String message = response.get();
            SdkLogger.log(message);
            ApiResponse<InitConfig> initConfigApiResponse = JSONObject.parseObject(message, new InitConfigType(this));
            if(initConfigApiResponse.status!=null && initConfigApiResponse.status.equals("success")) {
                InitConfig config = initConfigApiResponse.data;
                SdkConfig.cache.put("init", config);
                if(!ServerUrls.devMode && !ServerUrls.testMode) {
                    // The returned server list becomes the hosts for the next init round outside
                    // dev and test modes.
                    SdkConfig.cache.put("HOST_CACHE",config.servers);
                }
                ServerUrls.facebookPage = config.facebook_page;
                ServerUrls.customerService = config.customer;
                ServerUrls.userCenter = config.user_center;

                // A missing notice throws here, before the success callback, and the catch reports
                // code 202.
                ServerConfig.noticeText = config.notice.content;
                ServerConfig.noticeUrl = config.notice.href;
                ServerConfig.noticeMode = config.notice.force;
                SdkLogger.log("U:"+hosts.get(i));
                MSSdk.mfContext.listener.onSuccess(IMSListenter.INIT, "success");
            }else{
                MSSdk.mfContext.listener.onFaild(IMSListenter.INIT, 203,initConfigApiResponse.message + "");
            }
            // Only reached when parsing succeeds; other hosts' requests are cancelled and the
            // queue stopped whether status was success or not.
            queue.cancelAll();
            queue.stop();
        } catch (Exception e) {
            SdkLogger.log(e.getMessage());
            MSSdk.mfContext.listener.onFaild(IMSListenter.INIT, 202,"fail config!");
        }
    }

    @Override
    public void onFailed(int i, Response<String> response) {
        if (MSSdk.mProgressDialog != null && NetworkChecker.getInstance().isConnected()) {
            MSSdk.mProgressDialog.dismiss();
        }
        // The round fails once every host has failed; then its queue is stopped and it counts once.
        if (++failures < hosts.size()) {
            return;
        }
        queue.stop();
        InitClient.retryCount +=1;
        // retryCount is reset only by InitClient.init. After the first round plus five retries
        // fail, retryCount becomes 6 and code 201 is reported.
        if(InitClient.retryCount<=5) {
            InitClient.sendInitRequests();
        }else{
            MSSdk.mfContext.listener.onFaild(IMSListenter.INIT, 201, "network exception!");
        }
    }

    @Override
    public void onFinish(int i) {
        if (MSSdk.mProgressDialog != null && NetworkChecker.getInstance().isConnected()) {
            MSSdk.mProgressDialog.dismiss();
        }
    }
}
