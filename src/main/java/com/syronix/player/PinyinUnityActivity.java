/*
 * Hosts the Unity player, covers its startup with a splash video and a loading overlay, and routes
 * the launch link into Unity. onCreate stores this instance in the static activity field, adds a
 * VideoView sized to fill the screen, then lays a SplashView over it. The overlay goes away once
 * the first video frame renders or after a playback error, and Unity gets SplashVideoFinish when
 * playback ends or fails. externInit sets up tracking and crash reporting, registers the sensor
 * observer on the private lifecycle registry, and turns the launch URI into an immediate Unity
 * call or a pending action in StartLinkUrlUtil. Back needs two presses within two seconds to exit.
 */
package com.syronix.player;

import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.baidu.homework.common.utils.StatusBarHelper;
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.quavibex.PaopaoPinyin.hybrid.pay.PayWebViewController;
import com.quavibex.PaopaoPinyin.hybrid.pay.PayWebViewHost;
import com.quavibex.PaopaoPinyin.hybrid.util.AppContext;
import com.tencent.bugly.crashreport.CrashReport;
import com.syronix.bridge.UnityBridge;
import com.syronix.pinyin.ApmUtil;
import com.syronix.sensor.SensorHelper;
import com.syronix.xiaolushizi.TrackerSdk;
import com.syronix.xiaolushizi.push.PushClickHelper;
import com.syronix.xiaolushizi.util.ScreenUtil;
import com.dradenor.base.annotation.AppMainPage;

import org.json.JSONException;
import org.json.JSONObject;

@AppMainPage
public class PinyinUnityActivity extends UnityLifeCycleActivity {
	/**
	 * Set in onCreate and read by the main-thread runnable in externInit, which passes it to
	 * StatusBarHelper and ApmUtil.
	 */
	public static  PinyinUnityActivity activity;
	/**
	 * Receives the splash VideoView at completion or error time when splash is non-null, instead
	 * of the view being removed.
	 */
	public static View video;
	public static View splash;

	/**
	 * Created on the first showLoading and reused; hideLoading does nothing until it exists.
	 */
	private SplashView mLoadingDialog;

	/**
	 * Returned by getLifecycle; SensorHelper's observer is added to it in externInit and removed
	 * in onDestroy.
	 */
	private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
	private final PayWebViewController mPayWebViewCreator = new PayWebViewController(this);

	@Override
	protected void onCreate(Bundle savedInstanceState){
		ActivityAgent.onTrace("com.syronix.player.PinyinUnityActivity", "onCreate", true);
		super.onCreate(savedInstanceState);
		activity = this;
		// The video is added to mUnityPlayer before the overlay, so the overlay is the later child
		// and covers the video until the first frame renders.
		showSplashVideo();
		showLoading();
		ActivityAgent.onTrace("com.syronix.player.PinyinUnityActivity", "onCreate", false);
	}
	

	/**
	 * The launch URI comes from the intent data, else from the push notify URL extra. Only the
	 * host com.quavibex.PaopaoPinyin is routed by path.
	 */
	public void externInit() {

		// Unity calls this on its own thread; the registry takes observers on the main thread only.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				lifecycleRegistry.addObserver(SensorHelper.with());
			}
		});

		AppContext.init(this);

		UnityBridge.callNative("init", "{}");
		Intent intent = getIntent();
		Uri uri = intent.getData();
		if (uri == null) {
			if (intent.getExtras() != null) {
				String notifyUrl = intent.getStringExtra(PushClickHelper.NOTIFY_URL_KEY);
				if (notifyUrl != null) {
					uri = Uri.parse(notifyUrl);
				}
			}
		}
		if (uri != null) {
			Log.i("PinyinUnityActivity", "uri: " + uri.toString());
			if ("com.quavibex.PaopaoPinyin".equals(uri.getHost())) {
				String path = uri.getPath();
				String query = uri.getQuery();
				Log.i("AppActivity", "path: " + path);
				Log.i("AppActivity", "query: " + query);
				// /launch does nothing beyond the host check. /launchwindow calls Unity right
				// away, while the other branches only store a pending action in StartLinkUrlUtil
				// for later delivery.
				if ("/launch".equals(path)) {
					//原无路径启动应用
				} else if ("/launchwindow".equals(path)) {
					JSONObject jsobj = new JSONObject();
					try {
						jsobj.put("action", "launchwindow");
						// getQueryParameter returns null when window is absent, and JSONObject.put
						// with null removes the key, so Unity then gets only the action.
						jsobj.put("window", uri.getQueryParameter("window"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					UnityBridge.callUnity("CoreCallUnity", jsobj.toString());
				} else if ("/shareactivity".equals(path)) {
					StartLinkUrlUtil.getInstance().set_startLinkUrlAction("pushFission");
					JSONObject jsobj = new JSONObject();
					try {
						jsobj.put("isFromStartLinkUrl", true);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					StartLinkUrlUtil.getInstance().set_startLinkUrlParam(jsobj.toString());
				} else if (path.length() >= 2) {
					StartLinkUrlUtil.getInstance().set_startLinkUrlAction("customLink");
					JSONObject jsobj = new JSONObject();
					try {
						jsobj.put("path", path.substring(1));
					} catch (JSONException e) {
					}
					if (query != null && query.length() > 0) {
						// Splits the still-encoded query so an escaped & or = inside a value does
						// not break a pair, then decodes each key and value. The limit of 2 keeps
						// any later = in the value, pairs without = are skipped, and a repeated
						// key keeps its last value.
						String param[] = uri.getEncodedQuery().split("&");
						if (param.length > 0) {
							String pairs[];
							for (int i = 0; i < param.length; i++) {
								pairs = param[i].split("=", 2);
								if (pairs != null && pairs.length == 2) {
									try {
										jsobj.put(Uri.decode(pairs[0]), Uri.decode(pairs[1]));
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
					Log.i("AppActivity", "jsonobj: " + jsobj.toString());
					StartLinkUrlUtil.getInstance().set_startLinkUrlParam(jsobj.toString());
				}
				// Read for every link on this host whatever the path, and set in the tracker's
				// global parameters before pubInit and the first view event below.
				String orifrom = uri.getQueryParameter("orifrom");
				if (orifrom != null) {
					TrackerSdk.customGlobalParams.put("orifrom", orifrom);
				}
			}
		}

		TrackerSdk.getInstance().pubInit(this);
		TrackerSdk.trackerEvent("view", "ZPV-0001", "{}");

		//初始化bugly异常捕捉
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				StatusBarHelper.translucent(PinyinUnityActivity.activity);
				ApmUtil.init(PinyinUnityActivity.activity);
			}
		});

	}

	private void showLoading() {

		if(mLoadingDialog == null){
			mLoadingDialog = new  SplashView(this);
		}
		// Fills the Unity player view; SplashView.show returns early if the overlay is already
		// attached.
		mLoadingDialog.show(mUnityPlayer);

	}

	private void hideLoading() {
		if(mLoadingDialog == null) return;
		// Cleared to transparent before removal; dismiss returns early when the overlay is not
		// attached.
		mLoadingDialog.setBackgroundColor(0);
		mLoadingDialog.dismiss();
	}

	private void showSplashVideo() {
		final VideoView video = new VideoView(this);

		video.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming every touch keeps taps on the video from reaching the views beneath
				// it.
				return true;
			}
		});
		Point rs = ScreenUtil.getRealSize(PinyinUnityActivity.this);
		float rate = (float) rs.x / (float) rs.y;
		Log.i("showSplashVideo", " rate:===>" + rate + " w:" + rs.x + " h:" + rs.y);
		float ext = 0.10f;
		if (rate > 2.12) {
			ext = 0.04f;
		}
		// Scales the 1280x768 frame to cover the screen on both axes, adds ext, and centers it so
		// the edges are cropped. For 1920x1080 the rate is about 1.78, so ext stays 0.10, scale is
		// max(1.5, 1.406) + 0.10 = 1.6, and the view is 2048x1228.
		double scale = Math.max(rs.x / 1280.0, rs.y / 768.0);
		scale = scale + ext;
		int fw = (int) (1280.0 * scale);
		int fh = (int) (scale * 768.0);
		mUnityPlayer.addView(video, new FrameLayout.LayoutParams(fw, fh, Gravity.CENTER));
		java.lang.String uri = "android.resource://com.quavibex.PaopaoPinyin" + "/" + "raw" + "/" + "video";
		video.setVideoPath(uri);
		video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			// Returning true marks the error as handled, so MediaPlayer does not also call the
			// completion listener and Unity gets SplashVideoFinish once on this path. The overlay
			// is hidden 2000 ms later.
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.i("setOnErrorListener", "load video failed !");

				//通知unity 无法播放启动关怀视频
				if (PinyinUnityActivity.splash == null) {
					PinyinUnityActivity.this.mUnityPlayer.removeView(video);
				} else {
					PinyinUnityActivity.video = video;
				}
				JSONObject jsobj = new JSONObject();
				Log.i("setOnErrorListener", "启动视频播放加载失败，通知unity直接进入游戏！");
				UnityBridge.callUnity("SplashVideoFinish", jsobj.toString());

				//视频无法播放，去掉框体
				if (PinyinUnityActivity.splash == null && PinyinUnityActivity.this.mUnityPlayer != null) {
					Log.i("onError", "移除视频！");
					//去掉该框体
					PinyinUnityActivity.this.mUnityPlayer.removeView(video);
				}
				PinyinUnityActivity.this.mUnityPlayer.postDelayed(new Runnable() {
					@Override
					public void run() {
						hideLoading();
					}
				}, 2000);
				return true;
			}
		});
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				//通知unity 已经播放完启动关怀视频
				JSONObject jsobj = new JSONObject();

				Log.i("setOnCompletionListener", "启动视频播放完毕，通知unity进入游戏！");
				UnityBridge.callUnity("SplashVideoFinish", jsobj.toString());
				// Unity is told at once. The video stays up for 2000 ms and is then removed, with
				// the overlay hidden, only when splash is null.
				PinyinUnityActivity.this.mUnityPlayer.postDelayed(new Runnable() {
					@Override
					public void run() {
						//去掉该框体
						if (PinyinUnityActivity.splash == null) {
							Log.i("onCompletion", "移除视频！");
							PinyinUnityActivity.this.mUnityPlayer.removeView(video);
							hideLoading();
						} else {
							PinyinUnityActivity.video = video;
							Log.i("onCompletion", "视频仍存在！");
						}
					}
				}, 2000);

			}
		});
		video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				video.start();
				mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
					@Override
						public boolean onInfo(MediaPlayer mp, int what, int extra) {
							// Hides the overlay at the first rendered frame rather than on
							// prepare, and clears the video's background at that moment.
							if (what == android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
								video.setBackgroundColor(0);
									PinyinUnityActivity.this.hideLoading();
								}
								return true;
						}
				});
			}
		});

	}


	public PayWebViewHost getWebViewDelegate() {
		return mPayWebViewCreator;
	}

	/**
	 * The same view that the splash video and overlay are added to.
	 */
	public ViewGroup getRootLayout() {
		return mUnityPlayer;
	}


	@Override
	protected void onDestroy() {

		super.onDestroy();

		if (lifecycleRegistry != null) {
			lifecycleRegistry.removeObserver(SensorHelper.with());
		}

	}

	@Override
	public Lifecycle getLifecycle() {
		return lifecycleRegistry;
	}



	/**
	 * Time of the last back press that showed the toast; it starts at 0, so the first press always
	 * shows the toast.
	 */
	private long exitTime = 0;

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// A press at 10000 ms sets exitTime. A second press at 11500 finishes and calls
			// System.exit, while one at 12500 shows the toast again and resets exitTime.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void onRestart() {
		ActivityAgent.onTrace("com.syronix.player.PinyinUnityActivity", "onRestart", true);
		super.onRestart();
		ActivityAgent.onTrace("com.syronix.player.PinyinUnityActivity", "onRestart", false);
	}

	@Override
	public void onResume() {
		ActivityAgent.onTrace("com.syronix.player.PinyinUnityActivity", "onResume", true);
		super.onResume();
		ActivityAgent.onTrace("com.syronix.player.PinyinUnityActivity", "onResume", false);
	}

	@Override
	public void onStart() {
		ActivityAgent.onTrace("com.syronix.player.PinyinUnityActivity", "onStart", true);
		super.onStart();
		ActivityAgent.onTrace("com.syronix.player.PinyinUnityActivity", "onStart", false);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		ActivityAgent.onTrace("com.syronix.player.PinyinUnityActivity", "onWindowFocusChanged", true);
		super.onWindowFocusChanged(hasFocus);
	}

}
