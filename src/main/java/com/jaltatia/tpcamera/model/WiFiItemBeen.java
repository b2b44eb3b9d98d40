/*
 * Holds one Wi-Fi network from a scan result and fills itself from a JSON object through toItem.
 */
package com.jaltatia.tpcamera.model;

import cn.finalteam.toolsfinal.StringUtils;

import com.jaltatia.tpcamera.utils.Base64Util;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WiFiItemBeen{
	private String SSID;
	private String pwsd;
	public String SSIDBase64;//base64编码后的

	public String getName() {
		return getSSID();
	}

	public String getPwsd() {
		return pwsd;
	}

	public String getSSID() {
		return SSID;
	}

	public void setPwsd(String pwsd) {
		this.pwsd = pwsd;
	}

	public void setSSID(String ssid) {
		SSID = ssid;
	}

	public String AuthType;
	public String EncrypType;
	public String BSSID;
	public int Signal;
	public int Channel;
	public String Capabilities;
	public int HtExtCha;

	/**
	 * Returns false for null input, an empty decoded SSID, or any missing or mistyped key. Fields
	 * read before a failure stay set, and pwsd and Capabilities are never filled here.
	 */
	public boolean toItem(String jsonString) {
		boolean res = true;
		if (jsonString == null) {
			return false;
		}
		JSONTokener jsonParser = new JSONTokener(jsonString);
		try {
			JSONObject item = (JSONObject) jsonParser.nextValue();
			// Keeps the raw Base64 SSID alongside the decoded name.
			SSIDBase64 = item.getString("SSID");
			setSSID(Base64Util.decode(SSIDBase64));
			if (StringUtils.isEmpty(getSSID())) {
				return false;
			}
			AuthType = item.getString("AuthType");
			EncrypType = item.getString("EncrypType");
			BSSID = item.getString("BSSID");
			Signal = item.getInt("Signal");
			Channel = item.getInt("Channel");
			HtExtCha = item.getInt("HtExtCha");
		} catch (JSONException e) {
			res = false;
			e.printStackTrace();
		}
		return res;
	}


}
