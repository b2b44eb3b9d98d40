package com.jaltatia.tpcamera.model;

import java.io.File;

public class FileItemBeen {
	/**
	 * 是否选中
	 */
	public boolean isSel;
	/**
	 * 是视频文件还是图片文件，true为视频文件
	 */
	public boolean isVdo;
	/**
	 * 文件保存路径
	 */
	public String sPath;
	/**
	 * 文件名
	 */
	public String sName;
	/**
	 * 文件时间String
	 */
	public String fTime;
	/**
	 * 创建时间
	 */
	public String createTime;
	/**
	 * 文件时间long
	 */
	public long nTime;

	/** 功能描述：获取图片资源路径，用于显示缩略图
	 * @return String 图片资源路径**/
	public String getImagePath() {
		// For a video, sPath must contain "/total" and sName must have at least 4 characters, or
		// substring throws. With "/" as separator, sPath "/a/b/total/x" and sName "v1.mp4" give
		// "/a/b/videoSnapshot/v1.jpg".
		if (isVdo) {
			/*
			 * 缩略图位于 /total 之前目录下的 videoSnapshot 文件夹，
			 * 文件名为视频文件名去掉4个字符的扩展名后加 .jpg
			 */
			return sPath.substring(0, sPath.indexOf("/total")) + File.separator + "videoSnapshot" + File.separator + sName.substring(0, sName.length() - 4) + ".jpg";

		} else {
			/* 
			 * 图片文件直接使用其自身路径
			 */
			return sPath;
		}
	}

}
