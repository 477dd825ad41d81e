/*
 * Keeps a process-wide list of activities so they can be finished together. SDKLoginActivity adds
 * itself in onCreate and removes itself in onDestroy, so the list holds live login screens.
 */
package com.didichuxing.ldapsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ManagerApplication extends Application{

	/**
	 * 存储所有Activity对象
	 */
	private List<Activity> list = new ArrayList<Activity>();

	/**
	 * 写成单例模式
	 */
	private static ManagerApplication managerApplication;
	
	private ManagerApplication(){
		
	}
	
	/**
	 * 获得单例
	 */
	public static ManagerApplication getInstance(){
		if( managerApplication == null ){
			managerApplication = new ManagerApplication();
		}
		return managerApplication;
	}

	/**
	 * 插入Activity对象
	 */
	public void addActivity(Activity activity){
		list.add(activity);
	}

	/**
	 * 移除已销毁的Activity对象
	 */
	public void removeActivity(Activity activity){
		list.remove(activity);
	}
	
	/**
	 * 退出所有Activity对象
	 * 在退出登录的时候使用
	 */
	public void finishActivity(Context context){
		for( Activity activity : list ){
			activity.finish();
		}
	}
	
}
