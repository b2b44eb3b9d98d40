/*
 * Holds a wake message's environment string and its list of play modes; display() turns them into
 * a readable summary.
 */
package com.jaltatia.tpcamera.model;

import java.util.ArrayList;

public class WakeMessageBean {
	private String env;
	private ArrayList<String> playMode;

	/**
	 * playMode must be set before this call; the result looks like "Env = e1\nPlayMode = a b".
	 */
	public String display() {
		StringBuffer res = new StringBuffer();

		res.append("Env = " + env + "\n");
		res.append("PlayMode =");
		for (String element : playMode) {
			res.append(" " + element);
		}

		return res.toString();
	}

	public String getEnv() {
		return env;
	}

	public ArrayList<String> getPlayMode() {
		return playMode;
	}

	public void setEnv(String env) {
		this.env = env;
	}

	public void setPlayMode(ArrayList<String> playMode) {
		this.playMode = playMode;
	}



}
