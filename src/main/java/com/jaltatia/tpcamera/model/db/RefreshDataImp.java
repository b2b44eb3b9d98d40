/*
 * Runs EventCenter.loadData on a repeating java.util.Timer background thread. getInstanse lazily
 * creates one shared instance. startLoadData schedules the task and stopLoadData cancels it, and
 * isLoadDataStart keeps a second start from scheduling again.
 */
package com.jaltatia.tpcamera.model.db;

import com.jaltatia.tpcamera.event.EventCenter;
import com.jaltatia.tpcamera.utils.log.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class RefreshDataImp {
    private static RefreshDataImp mDataImp = null;  
    private Timer mTimer_loadData = null;
    private TimerTask mTimerTask_loadDataTask = null;
    private Boolean isLoadDataStart = false;
    
    
    public static RefreshDataImp getInstanse() {
		if(mDataImp == null)
			mDataImp = new RefreshDataImp();
    	return mDataImp;
    }
    
    public void startLoadData() {
    	// Without this guard, a second call would schedule the already-scheduled task, which Timer
    	// rejects with IllegalStateException.
    	if(isLoadDataStart)
    		return;
    	
    	isLoadDataStart = true;
    	if(mTimer_loadData == null){
			mTimer_loadData = new Timer();
    	}
    	if(mTimerTask_loadDataTask == null){
    		mTimerTask_loadDataTask = new loadDataTask();
    	}
    	Logger.log("--------------------------------->>startLoadData:50s/per");
    	// first run after 2 s, then every 60 s
    	mTimer_loadData.schedule(mTimerTask_loadDataTask, 2000,  60000);
    }
    
    public void stopLoadData() {   
    	Logger.log("--------------------------------->>stopLoadData");
    	isLoadDataStart = false;
    	if(mTimer_loadData != null){
    		// A cancelled Timer or TimerTask cannot be scheduled again, so both are dropped here
    		// and the next startLoadData builds new ones.
    		mTimer_loadData.cancel();
    		mTimer_loadData = null;
    	}
    	
    	if(mTimerTask_loadDataTask != null){
    		mTimerTask_loadDataTask.cancel();
    		mTimerTask_loadDataTask = null;
    	}
    }
    
    private class loadDataTask extends TimerTask{
    	@Override
    	public void run() {
    		// Runs on the Timer's thread, not on the thread that called startLoadData.
    		EventCenter.loadData();
    	}
    }
}
