/*
 * Base for the billing controllers: keeps one lazily created IabHelper, plus its own observer list
 * and changed flag in place of Observable's. Subclasses call mHelperInstantiate, then use the
 * helper directly if setup is done or call mHelperStartSetup with a listener that continues their
 * flow; mHelperDestroy disposes the helper.
 */
package com.valrenex.artzuid.util.android.billing;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public abstract class BaseMBBillingController extends Observable {
	/**
	 * Null until instantiated and again after mHelperDestroy; async listeners test it to detect
	 * disposal.
	 */
	protected IabHelper mHelper;
	protected ArrayList<Observer> observers = new ArrayList<Observer>();
	private boolean hasChanged = false;
	
	private String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	
	
	protected BaseMBBillingController() {}
	
	protected void mHelperInstantiate(Context context) {
		// Built only once, so a Context passed on a later call is ignored; on failure the
		// exception is logged and mHelper stays null.
		if (mHelper == null) {
			try {
				mHelper = new IabHelper(context, base64EncodedPublicKey);
			} catch (Exception ex) {
				Log.d(getClass().getSimpleName(), "Failed to instantiate mHelper: " + ex.toString());
			}
		}
	}
	
	protected void mHelperStartSetup(IabHelper.OnIabSetupFinishedListener listener) {
		try {
			mHelper.startSetup(listener);
		} catch (Exception ex) {
			Log.d(getClass().getSimpleName(), "Failed to setup mHelper: " + ex.toString());
		}
	}
	
	public abstract void notifyObservers();
	
	public void mHelperDestroy() {
		if (mHelper != null) {
			mHelper.dispose();
		}
		mHelper = null;
	}
	
	@Override
	public void addObserver(Observer observer) {
		observers.add(observer);
	}
	
	@Override
	protected void clearChanged() {
		hasChanged = false;
	}
	
	@Override
	public int countObservers() {
		return observers.size();
	}
	
	@Override
	public synchronized void deleteObserver(Observer observer) {
		observers.remove(observer);
	}
	
	@Override
	public synchronized void deleteObservers() {
		observers = new ArrayList<Observer>();
	}
	
	@Override
	public boolean hasChanged() {
		return hasChanged;
	}
	
	@Override
	public void notifyObservers(Object data) {
		// Notifies every observer in insertion order, whatever the changed flag says.
		for (Observer observer : observers) {
			observer.update(this, data);
		}
	}
	
	@Override
	protected void setChanged() {
		hasChanged = true;
	}
	
	protected boolean verifyDeveloperPayload(Purchase p) {
        p.getDeveloperPayload();
        /*
         * TODO: implement
         */
        return true;
    }
}
