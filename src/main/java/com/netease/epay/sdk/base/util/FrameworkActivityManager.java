/*
 * Keeps a stack of live activities, oldest at index 0 and newest on top, so the SDK can finish
 * groups of screens: all of them, all but one, those of given classes, or those above a target
 * class. A single shared instance is created on the first getInstance call, and the static
 * onActivityCreate and onActivityDestroy hooks add and remove entries. The tempKeepActivityClasses
 * set is consulted only by popAndFinishAllActivityExceptKeeps. Most bulk methods first collect
 * their targets top to bottom, then call finish on each.
 */
package com.netease.epay.sdk.base.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Stack;

public class FrameworkActivityManager {
	private static FrameworkActivityManager instance;
	/**
	 * Duplicates are possible because pushActivity appends without checking membership.
	 */
	private Stack<Activity> mActivityStack = new Stack<Activity>();
	private HashSet<Class> tempKeepActivityClasses=new HashSet<Class>();
	private FrameworkActivityManager(){
	}

	public static FrameworkActivityManager getInstance(){
		if(instance == null){
			instance = new FrameworkActivityManager();
		}
		return instance;
	}

	public void popActivity(){
		// lastElement throws NoSuchElementException when the stack is empty.
		Activity activity = mActivityStack.lastElement();
		if (activity != null){
		}
	}

	public void popActivity(Activity activity){
		if (activity != null){
			// Removes only the first matching entry.
			mActivityStack.remove(activity);
		}
	}

	public Activity currentActivity(){
		// Throws NoSuchElementException on an empty stack rather than returning null.
		return mActivityStack.lastElement();
	}

	public void pushActivity(Activity activity){
		if (activity != null){
			mActivityStack.add(activity);
		}
	}

	public void popAndFinishAllActivityExceptOne(Activity one){
		while(mActivityStack.size() > 0){
			// Example: stack [A,B,C] with one=B finishes C, skips B and finishes A, then the stack
			// ends as [B]. A null one is ignored by pushActivity, leaving the stack empty.
			Activity tmp = mActivityStack.pop();
			if (tmp != null && tmp != one){
				tmp.finish();
			}
		}
		// 把屏蔽的最后一个压回去
		pushActivity(one);
	}

	public void popAndFinishAllActivityExceptKeeps(){
		Activity temp=null;
		while(mActivityStack.size() > 0) {
			Activity tmp = mActivityStack.pop();
			if (tmp == null) continue;
			if (tempKeepActivityClasses.contains(tmp.getClass())){
				// If several entries match, temp ends as the lowest one. Example: stack
				// [A(keep),B,C(keep)] finishes B, re-pushes only A, and leaves C unfinished and no
				// longer tracked.
				temp= tmp;
			}else{
				tmp.finish();
			}
		}
		pushActivity(temp);
	}
	
	public void popAndFinishAllActivity(){
		while(mActivityStack.size() > 0){
			Activity tmp = mActivityStack.pop();
			if (tmp != null){
				tmp.finish();
			}
		}
	}

	// 要结束的栈中的activity类
	public void popAndFinishWithClass(HashSet<Class> hashSet) {
		int size = mActivityStack.size();
		List<Activity> finishActives = new ArrayList<Activity>();
		// Walks from the top down without changing the stack, so finished entries stay listed
		// until removed, for example through onActivityDestroy.
		for (int i = size - 1; i >= 0; i--) {
			Activity tmp = mActivityStack.elementAt(i);
			// Exact class match, so a subclass of a listed class does not match.
			if (hashSet.contains(tmp.getClass())) {
				finishActives.add(tmp);
			}
		}
		for (Activity finishAct : finishActives) {
			finishAct.finish();
		}
	}
	
	// 要结束的栈中的activity类
	public void realPopAndFinishWithClass(HashSet<Class> hashSet) {
		int size = mActivityStack.size();
		List<Activity> finishActives = new ArrayList<Activity>();
		for (int i = size - 1; i >= 0; i--) {
			Activity tmp = mActivityStack.elementAt(i);
			if (hashSet.contains(tmp.getClass())) {
				finishActives.add(tmp);
			}
		}
		for (Activity finishAct : finishActives) {
			// Removes the entry first, so the stack is already updated when finish is called.
			popActivity(finishAct);
			finishAct.finish();
		}
	}

	// 要结束掉指定activity类及其上面的activity
	public void popAndFinishAboveTargetClass(Class className) {
		int size = mActivityStack.size();
		List<Activity> finishActives = new ArrayList<Activity>();
		for (int i = size - 1; i >= 0; i--) {
			Activity tmp = mActivityStack.elementAt(i);
			// The target is added before the break, so it is finished too. Example: stack
			// [A,T,B,C] finishes C, B and T and keeps A. With no match, every entry is finished.
			finishActives.add(tmp);
			if (className.equals(tmp.getClass())){
				break;
			}
		}
		for (Activity finishAct : finishActives) {
			finishAct.finish();
		}
	}

	// 要结束掉指定activity类上面的activity
	public void popAndFinishAboveAndWithoutClass(Class className) {
		int size = mActivityStack.size();
		List<Activity> finishActives = new ArrayList<Activity>();
		for (int i = size - 1; i >= 0; i--) {
			Activity tmp = mActivityStack.elementAt(i);
			if (tmp == null){
				continue;
			}
			// The target and everything below it survive. With no match, every non-null entry is
			// finished.
			if (className.equals(tmp.getClass())){
				break;
			}
			finishActives.add(tmp);
		}
		for (Activity finishAct : finishActives) {
			finishAct.finish();
		}
	}

	public boolean isExistTargetClass(Class myTarget) {
		int size = mActivityStack.size();
		for (int i = 0; i < size; i++) {
			Activity tmp = mActivityStack.elementAt(i);
			// Matches by class name, unlike the other lookups, which use Class equality.
			if (myTarget.getName().equals(tmp.getClass().getName())) {
				return true;
			}
		}
		return false;
	}

	//除指定activity类外，其他全部finish
	public void popAndFinishWithNotClass(
			HashSet<Class> hashSet) {
		int size = mActivityStack.size();
		List<Activity> finishActives = new ArrayList<Activity>();
		for (int i = size - 1; i >= 0; i--) {
			Activity tmp = mActivityStack.elementAt(i);
			if (hashSet.contains(tmp.getClass())) {
				continue;
			} else {
				finishActives.add(tmp);
			}
		}
		for (Activity finishAct : finishActives) {
			finishAct.finish();
		}
	}
	
	public int sizeOfActivity(){
		return mActivityStack == null ? 0 : mActivityStack.size();
	}
	
	public boolean isActivityBottom(Class activityClass){
		if(mActivityStack.size()>0){
			return activityClass.equals(mActivityStack.get(0).getClass());
		}
		return false;
	}

	public Activity getTopSecondActivity(){
		if (mActivityStack.size()>1){
			// With size 3 this returns index 1, the activity just under the top.
			return mActivityStack.elementAt(mActivityStack.size()-2);
		}
		return null;
	}
	
	public static void onActivityCreate(Activity activity){
		FrameworkActivityManager.getInstance().pushActivity(activity);
	}
	
	public static void onActivityDestroy(Activity activity){
		FrameworkActivityManager.getInstance().popActivity(activity);
	}

	public void setTempKeepActivityClass(Activity activity){
		if (activity!=null) {
			Class tempClass = activity.getClass();
			if (!tempKeepActivityClasses.contains(tempClass)){
				tempKeepActivityClasses.add(activity.getClass());
			}
		}
	}

	public void removeTempKeepActivityClass(Activity activity){
		if (activity != null){
			// Drops the class even if other instances of it are still on the stack.
			tempKeepActivityClasses.remove(activity.getClass());
		}
	}
}
