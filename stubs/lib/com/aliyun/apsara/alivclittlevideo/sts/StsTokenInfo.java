// Stand-in for the Aliyun short-video list module's StsTokenInfo, which no registry serves:
// a temporary cloud access credential.
package com.aliyun.apsara.alivclittlevideo.sts;

public class StsTokenInfo {

    private final String accessKeyId;
    private final String accessKeySecret;
    private final String securityToken;
    /** Expiry time in System.currentTimeMillis() terms. */
    private final long expiration;

    public StsTokenInfo(String accessKeyId, String accessKeySecret, String securityToken, long expiration) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
        this.expiration = expiration;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public long getExpiration() {
        return expiration;
    }
}
