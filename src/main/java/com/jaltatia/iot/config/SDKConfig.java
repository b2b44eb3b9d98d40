/*
 * The root of the SDK configuration document, read by Simple XML under its own XML namespace. It
 * gathers the top-level sections: database, factory, IOT, JSON, logging, message broker, network,
 * test and the app-server section. Every section is optional, so any getter can return null and
 * callers must check before going deeper. Configuration keeps one instance in a static field. A
 * Database element may appear both here and inside the IOT section; these are separate fields, and
 * nothing here links them.
 */
package com.jaltatia.iot.config;

import com.jaltatia.iot.config.json.JsonConfig;
import com.jaltatia.iot.config.logging.LoggingConfig;
import com.jaltatia.iot.config.messagebroker.MessageBrokerConfig;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://iot.jaltatia.com/1.0/sdk-config")
@Root
public class SDKConfig {
    @Element(name = "Database", required = false)
    private Database database;
    @Element(name = "Factory", required = false)
    private Factory factory;
    @Element(name = "IOT", required = false)
    private IOT iot;
    @Element(name = "Json", required = false)
    private JsonConfig json;
    @Element(name = "Logging", required = false)
    private LoggingConfig logging;
    @Element(name = "MessageBroker", required = false)
    private MessageBrokerConfig messageBroker;
    @Element(name = "Network", required = false)
    private Network network;
    @Element(name = "Test", required = false)
    private Test test;
    /**
     * This app-server section is the only part that Configuration changes after loading. Its
     * terminal UUID is generated when empty and can be replaced through
     * Configuration.setTerminalUUID.
     */
    @Element(name = "TPLINKAppServer", required = false)
    private TPLINKAppServer tplinkAppServer;

    public Database getDatabase() {
        return database;
    }

    public Factory getFactory() {
        return factory;
    }

    public IOT getIot() {
        return iot;
    }

    public JsonConfig getJson() {
        return json;
    }

    public LoggingConfig getLogging() {
        return logging;
    }

    public MessageBrokerConfig getMessageBroker() {
        return messageBroker;
    }

    public Network getNetwork() {
        return network;
    }

    public Test getTest() {
        return test;
    }

    public TPLINKAppServer getTplinkAppServer() {
        return tplinkAppServer;
    }

    public void setDatabase(Database database) {
        this.database = database;
    }

    public void setFactory(Factory factory) {
        this.factory = factory;
    }

    public void setIot(IOT iot) {
        this.iot = iot;
    }

    public void setJson(JsonConfig json) {
        this.json = json;
    }

    public void setLogging(LoggingConfig logging) {
        this.logging = logging;
    }

    public void setMessageBroker(MessageBrokerConfig messageBroker) {
        this.messageBroker = messageBroker;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    public void setTest(Test test) {
        this.test = test;
    }

    public void setTplinkAppServer(TPLINKAppServer tplinkAppServer) {
        this.tplinkAppServer = tplinkAppServer;
    }
}
