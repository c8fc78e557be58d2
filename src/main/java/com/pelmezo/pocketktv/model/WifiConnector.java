package com.pelmezo.pocketktv.model;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

import logging.AppLog;

public class WifiConnector {

    private static WifiConnector instance = null;
    private WifiManager          manager;
    private WifiConfiguration    config;
    private final String         tag = "WifiConnect";

    public WifiConnector(Context context) {
        super();
        manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String ssid = manager.getConnectionInfo().getSSID();
        config = findConfig(ssid);
    }

    private WifiConfiguration findConfig(String ssid) {

        AppLog.log(tag, ssid);
        List<WifiConfiguration> list = manager.getConfiguredNetworks();
        if (list == null) {
            return null;
        }
        for (WifiConfiguration existingConfig : list) {
            AppLog.log(tag, existingConfig.SSID);
            if (existingConfig.SSID.equals(ssid) || existingConfig.SSID.equals("\"" + ssid + "\"")) {
                return existingConfig;
            }
        }
        AppLog.log(tag, "IsExsits(String SSID)  no");
        return null;
    }

    public static WifiConnector getInstance(Context context, boolean isInit) {
        if (instance == null || isInit) {
            instance = null;
            instance = new WifiConnector(context);
        }
        return instance;
    }

    public boolean reconnect() {
        boolean result = false;
        if (config != null) {
            AppLog.log(tag, config.networkId + " " + config.SSID);
            if (!manager.pingSupplicant()) {
                result = manager.reassociate();
                AppLog.log(tag, "reassociate() " + result);
            }
        }
        return result;
    }
}
