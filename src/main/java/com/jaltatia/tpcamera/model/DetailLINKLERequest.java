/*
 * Records one linkle module request: the camera's type, name and firmware version, the module that
 * started it, the local time, the requested function, and the request and response text. It is
 * filled either through the eight-argument constructor or field by field with setters.
 * getAnalyseMap then flattens it into a string map.
 */
package com.jaltatia.tpcamera.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 摄像头linkle 请求模块数据模型
 */
public class DetailLINKLERequest {
	
    /**
     *  cam_type 
     */
    private String camType;

    
    /**
     *  cam_name
     */
    private String camName;
    
    /**
     *  固件版本
     */
    private String firmwareVersion;

    /**
     *  linkle 模块发起
     */
    private String linkleModule;
    
    /**
     *  本地时间
     */
    private String localTime;
    
    /**
     *  请求功能
     */
    private String requestFunction;

    /**
     *  请求内容
     */
    private String requestContent;
    
    /**
     *  响应内容
     */
    private String responseContent;

    public DetailLINKLERequest() {
        super();
    }

    /**
     * Arguments go to the fields in the order given. All are strings and none is checked, so a
     * null argument simply leaves that field null.
     */
    public DetailLINKLERequest(String camType, String camName, String firmwareVersion, 
            String linkleModule, String localTime, String requestFunction, String requestContent,
                String responseContent) {
        super();
        this.camType = camType;
        this.camName = camName;
        this.firmwareVersion = firmwareVersion;
        this.linkleModule = linkleModule;
        this.localTime = localTime;
        this.requestFunction = requestFunction;
        this.requestContent = requestContent;
        this.responseContent = responseContent;
    }

    /**
     * Builds a new HashMap on every call holding the same eight entries, keyed by the camelCase
     * field names, e.g. "camType" and "requestContent". Null fields become null values, because
     * HashMap accepts them. The map is independent of this object: editing it does not change the
     * fields, and later setter calls do not show up in a map already returned.
     */
    public Map<String, String> getAnalyseMap(){
        Map<String, String> analyseMap = new HashMap<String, String>();
        
        analyseMap.put("camType", this.camType);
        analyseMap.put("camName", this.camName);
        analyseMap.put("firmwareVersion", this.firmwareVersion);
        analyseMap.put("linkleModule", this.linkleModule);
        analyseMap.put("localTime", this.localTime);
        analyseMap.put("requestFunction", this.requestFunction);
        analyseMap.put("requestContent", this.requestContent);
        analyseMap.put("responseContent", this.responseContent);
        
        return analyseMap;
    }
    
    public String getCamName() {
        return camName;
    }

    public String getCamType() {
        return camType;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getLinkleModule() {
        return linkleModule;
    }

    public String getLocalTime() {
        return localTime;
    }

    public String getRequestContent() {
        return requestContent;
    }

    public String getRequestFunction() {
        return requestFunction;
    }

    public String getResponseContent() {
        return responseContent;
    }

    /**
     * Each setter overwrites one field without checks; call them before getAnalyseMap for the
     * change to appear in its result.
     */
    public void setCamName(String camName) {
        this.camName = camName;
    }

    public void setCamType(String camType) {
        this.camType = camType;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setLinkleModule(String linkleModule) {
        this.linkleModule = linkleModule;
    }

    public void setLocalTime(String localTime) {
        this.localTime = localTime;
    }

    public void setRequestContent(String requestContent) {
        this.requestContent = requestContent;
    }

    public void setRequestFunction(String requestFunction) {
        this.requestFunction = requestFunction;
    }

    public void setResponseContent(String responseContent) {
        this.responseContent = responseContent;
    }

	
}
