package com.syrelia.sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The init answer, cached as "init"; servers becomes the host list of the next init.
 */
public class InitConfig implements Serializable {
    /**
     * These are cached through Java serialization, so every field type must be Serializable.
     */
    public List<String> servers;
    public String facebook_page;
    public String customer;
    public String user_center;
    public String verify_mode;
    public String verify_version;
    public String min_level;
    public Notice notice;

    /**
     * Serializable as well, because it is written along with the InitConfig that holds it.
     */
    public static class Notice implements Serializable {
        public String content;
        public String href;
        public String force;
    }
}
