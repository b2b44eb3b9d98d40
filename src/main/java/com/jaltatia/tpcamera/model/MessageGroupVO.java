/*
 * Gathers the message items of one group, named by its day, with a flag for whether the whole
 * group is selected. The list is stored and returned as the same object, not copied.
 */
package com.jaltatia.tpcamera.model;

import java.util.List;

public class MessageGroupVO {
	
	//本组时间戳，以天为单位
	private String groupName;
	//标志应该选择什么状况
	private boolean isGroupSelect;
	//本组下属的各消息数据
	private List<MessageItemVO> lstMessageItem;
	
	public String getGroupName() {
		return groupName;
	}
	public List<MessageItemVO> getLstMessageItem() {
		return lstMessageItem;
	}
	public boolean isGroupSelect() {
		return isGroupSelect;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public void setGroupSelect(boolean isGroupSelect) {
		this.isGroupSelect = isGroupSelect;
	}
	public void setLstMessageItem(List<MessageItemVO> lstMessageItem) {
		this.lstMessageItem = lstMessageItem;
	}
	
	
}
