package com.jaltatia.skylight.common.manage.multiMedia.connection.manageConnection;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of creating one connection: where it ends (ip and port), its native port id (-1 for
 * none) and the statistics of each attempt.
 */
public class NatBean {
    private String macAddress;
    private String ip;
    private int port;
    private int portId = -1;
    private final List<NatStatistics> statistics = new ArrayList<>();

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getPortId() {
        return portId;
    }

    public void setPortId(int portId) {
        this.portId = portId;
    }

    public List<NatStatistics> getStatistics() {
        return statistics;
    }

    public void updateStatistics(NatStatistics natStatistics) {
        statistics.add(natStatistics);
    }
}
