/*
 * Groups file items under a name, with an earliest time, head id and selection flag; files needs a
 * list assigned before addFile, getFilesSize or isEmpty run.
 */
package com.jaltatia.tpcamera.model;

import java.util.ArrayList;

public class FileGroupItemBeen {
	/**
	 * 是否选中
	 */
	public boolean isSel;
	/** Head Id */
    public long headId;
	/**
	 * 文件中最早的时间
	 */
	public long date;
	/**
	 * 分类设置的组名
	 */
	public String groupName;
	/**
	 * 分类中的文件列表
	 */
	public ArrayList<FileItemBeen> files;
	
	public void addFile(final FileItemBeen fileItem) {
		files.add(fileItem);
	}
	
	public int getFilesSize() {
		return files.size();
	}
	
	public boolean isEmpty() {
		return files.isEmpty();
	}
}
