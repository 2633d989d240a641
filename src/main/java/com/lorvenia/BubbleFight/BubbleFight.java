/*
 * Main game activity that hosts the Cocos2d-x surface and links the game to Android services:
 * analytics, push aliases, carrier billing, Weibo sign-in, and external or embedded web pages.
 * Static helpers take no activity argument; those that need one go through instance, which
 * onCreate sets. Work that changes views or starts activities is posted to handler, which switches
 * on message codes 1 to 4. Results return to native code through BFNative, with billing results
 * sent via runOnGLThread. isShowInnerWeb and mWebContent track the embedded page, which the back
 * key, its close button or its script can dismiss.
 */
package com.lorvenia.BubbleFight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lorvenia.BubbleFight.ydjd.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.umeng.analytics.game.UMGameAgent;

import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

@SuppressLint("SetJavaScriptEnabled") public class BubbleFight extends Cocos2dxActivity {
    /**
     * True while the embedded page is shown; the back key uses it to choose between closing the
     * page and asking to exit.
     */
    private boolean isShowInnerWeb = false;
    /**
     * Assigned in onCreate; static helpers that dereference it, such as openWeb, ydjdPay and
     * getDeviceID, throw NullPointerException if called earlier.
     */
    public static BubbleFight instance = null;

    private String mtkBillingNum = null;

    private WeiboAuth mWeiboAuth;
    private SsoHandler mSsoHandler;
    private Oauth2AccessToken mAccessToken;

    /**
     * Built with the activity, so it runs messages on the main thread. Code 1 opens msg.obj as a
     * URL in another app, 2 shows the embedded page, 3 closes it and 4 starts Weibo SSO.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // If no installed app can handle the URL, startActivity throws
                    // ActivityNotFoundException.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg.obj.toString()));
                    startActivity(intent);
                    break;
                case 2:
                    isShowInnerWeb = true;
                    String title = msg.getData().getString("title");
                    // Removes a page shown earlier so that a second request replaces it instead of
                    // stacking a new one on top.
                    if (mWebContent != null)
                    	BubbleFight.this.framelayout.removeView(mWebContent);
                    LayoutInflater inflater = LayoutInflater.from(instance);
                    mWebContent = (ViewGroup) inflater.inflate(R.layout.pay_layout, null);
                    TextView tv = (TextView) mWebContent.findViewById(R.id.title);
                    // A null title leaves the layout's own text in place.
                    if (title != null)
                    	tv.setText(title);
                    
                    BubbleFight.this.framelayout.addView(mWebContent);
                    WebView webView = (WebView) mWebContent.findViewById(R.id.web_view);
                    WebSettings webSettings = webView.getSettings();
                    //支持缩放
                    webSettings.setSupportZoom(true);
                    webSettings.setBuiltInZoomControls(true);
                    
                    webSettings.setJavaScriptEnabled(true);		
            		webSettings.setUseWideViewPort(true);
            		
            		webView.setWebViewClient(new WebViewClient(){
            			@Override
            		    public boolean shouldOverrideUrlLoading(WebView view, String url) {
            		        // Links are opened in the same WebView.
            		        view.loadUrl(url);
            		        return true; 
            		    }
            	    });
                    
                    webView.addJavascriptInterface(new JSOnClick(), "");
                    webView.loadUrl(msg.obj.toString());
                    
                    // The close button, the back key and message code 3 all end in closeInnerWeb.
                    Button btnClose = (Button) mWebContent.findViewById(R.id.btn_close);
                    btnClose.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							closeInnerWeb();
						}
					});
                    break;
                case 3:
                    closeInnerWeb();
                    break;
                case 4:
                	 mSsoHandler = new SsoHandler(instance, mWeiboAuth);
                     mSsoHandler.authorize(new AuthListener());
                     break;
            }
        }
    };
    
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // BubbleFight should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    static {
        // Loaded once, when the class initializes, before any instance of the activity is created.
        System.loadLibrary("");
    }
    
    public static void sendBillingSMS(int channelId,int itemId){

    }

    /**
     * Each of these static wrappers forwards one game event to UMGameAgent; level numbers are sent
     * as decimal strings, so level 12 becomes "12".
     */
    public static void use(String item, int count, int price) {
    	UMGameAgent.use(item, count, price);
	}

	public static void failLevel(final int level) {
		UMGameAgent.failLevel(String.valueOf(level));
	}

	public static void finishLevel(final int level) {
		UMGameAgent.finishLevel(String.valueOf(level));				
	}

	public static void buy(String item, int count, int price) {
		UMGameAgent.buy(item, count, price);		
	}

	public static void pay(int money, int coin, int source) {
		UMGameAgent.pay(money, coin, source);
	}

	public static void startLevel(final int level) {
		UMGameAgent.startLevel(String.valueOf(level));
	}


	public static String getDeviceModel() {
		return android.os.Build.MODEL;
	}

	public static String getDeviceOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public static String getDeviceSdk() {
		return android.os.Build.VERSION.SDK;
	}

	/**
	 * Logs the model, SDK, manufacturer, display and app version, then returns the telephony
	 * device id as is, which can be null when the id is not available.
	 */
	public static String getDeviceID() {
        TelephonyManager tm = (TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);
        String model = Build.MODEL;
        Log.d("", model + "");
        String sdk = Build.VERSION.SDK;
        Log.d("", "sdk:" + sdk);
        String manu = Build.MANUFACTURER;
        String disp = Build.DISPLAY;
        Log.d("", manu + "DISPLAY:" + disp);
        String version = getPackageVersion();
        Log.d("", "versionName:" + version);
        return tm.getDeviceId();
	}
	
	public static String getPhoneNumber() {
		return "";
	}
	
	/**
	 * If the package lookup throws NameNotFoundException, the stack trace is printed and the
	 * initial value is returned.
	 */
	public static String getPackageVersion(){
		String versionName = "";
		try {
			PackageManager pm = instance.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(instance.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
    
    /**
     * Billing runs on the UI thread. productId must contain an underscore: the segment after the
     * first one is the billing code, so "x_007_y" yields "007". "abc" or "abc_" leave no second
     * element, and param[1] throws ArrayIndexOutOfBoundsException.
     */
    public static void ydjdPay(final String productId, final int orderId){
        
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String order = String.valueOf(orderId);
                String[] param = productId.split("_");
                String pid = param[1];
                // Left-pad the order id with zeros to 16 characters
                StringBuilder zeroPadding = new StringBuilder();
                // For example, orderId 42 becomes "42" and gets fourteen zeros, giving
                // "0000000000000042". A negative id keeps its sign inside the padding, so -5 gives
                // "00000000000000-5".
                for (int i= order.length(); i < 16; i++) {
                    zeroPadding.append("0");
                }
                String tradeId = zeroPadding.toString() + order;
                
                GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
                    
                    @Override
                    public void onResult(int resultCode, String resultMessage, Object extra) {
                        // Result code 1 schedules PaySuccessRunnable; any other code schedules
                        // PayClosedRunnable. Both run on the GL thread, where the native callbacks
                        // are invoked.
                        instance.runOnGLThread(resultCode == 1 ? new PaySuccessRunnable(this) : new PayClosedRunnable(this));
                    }
             }; 
                GameInterface.doBilling(instance, true, true, pid, tradeId, payCallback);
            }
		});
    }
    
    /*
     * 打开web链接
     */
    public static void openWeb(String url) {
        // Posting through handler makes the startActivity call happen on the main thread, whatever
        // thread calls this method.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = url;
        instance.handler.sendMessage(msg);
    }

    /*
     * 打开网页【内嵌】
     */
    public static void openInnerWeb(String url, String title) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = url;
        // The URL travels in obj and the title in the data bundle, and handler case 2 reads both.
        msg.getData().putString("title", title);
        instance.handler.sendMessage(msg);
    }

    // 关闭web窗口
    private ViewGroup mWebContent;

    /**
     * Does nothing until a page has been shown. mWebContent is not cleared, so a later call
     * removes nothing new but still calls the native callback again.
     */
    public void closeInnerWeb() {
        if (mWebContent != null) {
            framelayout.removeView(mWebContent);
            isShowInnerWeb = false;
            // Native code gets the same callback that PayClosedRunnable sends after a billing
            // result other than success.
            BFNative.onPayEmbedWebViewClosed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Set before any SDK starts, so that static helpers and callbacks can reach the activity.
        instance = this;
        // 创建 WeiboAuth 对象
        mWeiboAuth = new WeiboAuth(this, "", "https://api.weibo.com/oauth2/default.html", "all");
        
        //极光推送
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        
        //友盟统计
        UMGameAgent.setDebugMode(true);
        UMGameAgent.init(this);
        
        //音乐开关
        SharedPreferences sp = getSharedPreferences(
        		"Cocos2dxPrefsFile", 
                Context.MODE_PRIVATE);
        Editor e = sp.edit();
        // Stores the inverse of the billing SDK's music flag, so the game's settings file marks
        // music as off whenever the SDK reports it disabled.
        e.putBoolean("CCUSERDEFAULT_IS_TURN_OFF_MUSIC",!GameInterface.isMusicEnabled);
        e.commit();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the call in onResume so the analytics SDK sees every time the activity is
        // paused and resumed.
        UMGameAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMGameAgent.onResume(this);
    }

    /**
     * Acts only when the back key is released; the press and every other key go straight to the
     * superclass. With the embedded page open, back closes it. Otherwise the billing SDK's exit
     * dialog decides: confirming ends the native director and then finishes the activity, while
     * cancelling does nothing. The event is still passed to the superclass in every case.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (isShowInnerWeb) {
                    closeInnerWeb();
                } else {
                    GameInterface.exit(instance, new GameInterface.GameExitCallback() {

                        @Override
                        public void onConfirmExit() {
                            BFNative.dirctorEnd();
                            instance.finish();
                        }

                        @Override
                        public void onCancelExit() {
                        }
                    });
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * Object given to the embedded page's script. onBackToGame logs the status and posts code 3,
     * so the page is removed on the handler's thread and not on the thread the script calls from.
     */
    class JSOnClick {
        public void onBackToGame(int status) {
            System.out.println(String.format("onPayComplete,result:%d", status));
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * The user id is sent as a decimal string, the second argument is fixed at 0, and sex and
     * source are passed through.
     */
    public static void setPlayerInfo(final int userId, final String source, final int sex) {
        UMGameAgent.setPlayerInfo(String.valueOf(userId), 0, sex, source);
	}

    public static void setPlayerLevel(final int level){
        UMGameAgent.setPlayerLevel(String.valueOf(level));
    }
    
    //极光推送，设置别名
    public static void setAlias(final int id){
        // The alias is the decimal form of id; a nonzero result code is only logged, and the call
        // is not retried.
        JPushInterface.setAlias(instance, String.valueOf(id), new TagAliasCallback(){

            @Override
            public void gotResult(int resultCode, String alias, Set<String> tags) {
                if(resultCode != 0){
                    Log.e("jpush", "设置别名出错，errorcode:" + resultCode);

                }
            }
        });
    }
    
    /*微博账号绑定SSO*/
    public static void weiboBind() {
        // Authorization starts on the handler's thread and relies on mWeiboAuth having been
        // created in onCreate.
        Message msg = new Message();
        msg.what = 4;
        instance.handler.sendMessage(msg);
    }
    
    /**
     * Once weiboBind has created an SSO handler, every activity result is forwarded to it; before
     * that, results reach only the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    
    /**
     * 微博认证授权回调类。
     */
    class AuthListener implements WeiboAuthListener {
        
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // A valid session stores the token in the game's preferences file and then notifies
            // native code; an invalid one only shows a toast.
            if (mAccessToken.isSessionValid()) {
                String token = mAccessToken.getToken();
                SharedPreferences sp = getSharedPreferences(
                		"Cocos2dxPrefsFile", 
                        Context.MODE_PRIVATE);
                Editor e = sp.edit();
                e.putString("weibo_token",token);
                e.commit();
                BFNative.weiboBindSucc();
            } else {
                Toast.makeText(instance, "", Toast.LENGTH_SHORT).show();
            }
        }
        
        /**
         * Neither cancellation nor an error notifies native code, so the game gets no bind
         * callback in those cases.
         */
        @Override
        public void onCancel() {
        }
        
        @Override
        public void onWeiboException(WeiboException e) {
        }
    }
    
}
