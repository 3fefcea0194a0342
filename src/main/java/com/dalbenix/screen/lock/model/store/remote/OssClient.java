/*
 * getClient builds one OSS client and keeps it until the chosen endpoint changes. The endpoint is
 * read from the system property on every call, so setting or clearing screenlock.server at run
 * time makes the next call build a new client. synchronized keeps two callers from building it at
 * once.
 */
package com.dalbenix.screen.lock.model.store.remote;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.dalbenix.screen.lock.core.AppHelper;

/**
 * The client of the theme store's OSS bucket. The system property screenlock.server, when set,
 * points it at that server instead of the OSS endpoint.
 */
public class OssClient {
    private static final String ENDPOINT = "http://YOUR_OSS_ENDPOINT";
    private static final String ACCESS_KEY_ID = "YOUR_OSS_ACCESS_KEY_ID";
    private static final String ACCESS_KEY_SECRET = "YOUR_OSS_ACCESS_KEY_SECRET";

    /**
     * client and clientEndpoint change together; clientEndpoint records which endpoint client was
     * built for.
     */
    private static OSS client;
    private static String clientEndpoint;

    public static synchronized OSS getClient() {
        String server = System.getProperty("screenlock.server");
        String endpoint = server != null ? server : ENDPOINT;
        // For example, with the property set to a host:port string at first and cleared later,
        // endpoint no longer matches clientEndpoint and the client is rebuilt for the OSS
        // endpoint.
        if (client == null || !endpoint.equals(clientEndpoint)) {
            ClientConfiguration conf = new ClientConfiguration();
            // bucket in the path: a plain host:port server has no per-bucket host names
            conf.setPathStyleAccessEnable(server != null);
            client = new OSSClient(AppHelper.getContext(), endpoint,
                    new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET), conf);
            clientEndpoint = endpoint;
        }
        return client;
    }
}
