/*
 * Holds what one message detail view needs: an image URL, the ImageView it appears in, an integer
 * message type and a timestamp string. Each field has a plain getter and setter with no checks.
 */
package com.jaltatia.tpcamera.model;

import android.widget.ImageView;

public class MessageDetailVO {
	
	private String imageUrl;
	private ImageView imageView;
	private int messageType;
	private String timestamp;

    public String getImageUrl() {
		return imageUrl;
	}
    
    public ImageView getImageView() {
		return imageView;
	}

	public int getMessageType() {
		return messageType;
	}

    public String getTimestamp() {
		return timestamp;
	}

    public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
    
    public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

    public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	
}
