/*
 * Holds one pending launch-link action and its JSON parameter in a lazily created singleton.
 * callUnity sends the pair through UnityBridge and then clears both, so a second call sends
 * nothing until a new action is set. With an empty action nothing is sent and the parameter is
 * kept.
 */
package com.syronix.player;

import android.text.TextUtils;

import com.syronix.bridge.UnityBridge;

public class StartLinkUrlUtil {
	private static StartLinkUrlUtil mInstance;
	
	private String _startLinkUrlAction = "";
	private String _startLinkUrlParam  = "";
	
	public static StartLinkUrlUtil getInstance(){
		if(mInstance == null){
			mInstance = new StartLinkUrlUtil();
		}
		
		return mInstance;
	}
	
	public String get_startLinkUrlAction() {
		return this._startLinkUrlAction;
	}
	
	public String get_startLinkUrlParam() {
		return this._startLinkUrlParam;
	}
	
	public void set_startLinkUrlAction(String action) {
		this._startLinkUrlAction = action;
	}
	
	public void set_startLinkUrlParam(String param) {
		this._startLinkUrlParam = param;
	}
	
	public void clearStartLinkUrl(){
		this._startLinkUrlAction = "";
		this._startLinkUrlParam  = "";
	}
	
	public void callUnity(){
		if(!TextUtils.isEmpty(this._startLinkUrlAction)){
			UnityBridge.callUnity(this._startLinkUrlAction, this._startLinkUrlParam);
			clearStartLinkUrl();
		}
	}
}
