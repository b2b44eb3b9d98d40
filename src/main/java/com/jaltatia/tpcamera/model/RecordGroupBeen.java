/*
 * Holds three lists of file group items, split into date, video and picture groups, which are
 * cleared together and can be handed to another instance.
 */
package com.jaltatia.tpcamera.model;

import java.util.ArrayList;

public class RecordGroupBeen{
	public ArrayList<FileGroupItemBeen> mDateRecordGroup ;
	public ArrayList<FileGroupItemBeen> mVideoRecordGroup ;
	public ArrayList<FileGroupItemBeen> mPicRecordGroup ;
	
	public RecordGroupBeen(){
		mDateRecordGroup = new ArrayList<FileGroupItemBeen>(); 
		mVideoRecordGroup = new ArrayList<FileGroupItemBeen>(); 
		mPicRecordGroup = new ArrayList<FileGroupItemBeen>(); 
		}
	public void clear(){
		mDateRecordGroup.clear();
		mVideoRecordGroup.clear();
		mPicRecordGroup.clear();
	}
	/**
	 * Copies the list references, not their items, so both objects then share the same three
	 * lists, and a later clear() on either one empties both.
	 */
	public void clone(RecordGroupBeen bean){
		bean.mDateRecordGroup = mDateRecordGroup;
		bean.mPicRecordGroup      = mPicRecordGroup;
		bean.mVideoRecordGroup = mVideoRecordGroup;
	}
	/**
	 * Counts only the date group, so isEmpty() is true whenever that list is empty, even if the
	 * video or picture lists still hold items.
	 */
	public int getSize(){
		return  mDateRecordGroup.size();
	}
	public boolean isEmpty(){
		return 0 == getSize();
	}
}
