/*
 * Gson target for a policy list: apps, each with its configurations, each configuration with one
 * downloadable file. The lists start empty, so a response that omits them leaves empty lists
 * rather than null.
 */
package com.samsung.scsp.odm.dos.configuration;

import java.util.ArrayList;
import java.util.List;

/** The cloud's answer to a policy list: per app, the policies changed since its change point. */
public class ConfigurationInfo {
    public boolean isDrs;
    public String ticketId;
    public List<appInfo> apps = new ArrayList<>();

    public static class appInfo {
        public String appId;
        /** Hours until the app's policies are to be asked for again. */
        public int requestAfter;
        public String changePoint;
        public List<Configuration> configurations = new ArrayList<>();
    }

    public static class Configuration {
        public String id;
        public String name;
        public String contentId;
        public int contentVersion;
        /**
         * This is the nested File type below, not java.io.File.
         */
        public File file;
    }

    public static class File {
        public String extension;
        /** Appended to the file server's URL to download the file. */
        public String downloadApi;
        public long size;
        public int revision;
    }
}
