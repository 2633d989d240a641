/*
 * Launch screen that shows a welcome image from the assets, starts the billing SDK and waits for
 * its login callback. On result code 1 or 2, the user id is saved to the game's preferences file
 * and the game activity replaces this one. Any other code leaves the splash screen showing.
 */
package com.lorvenia.BubbleFight;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.cmgame.billing.api.GameInterface;

import java.io.IOException;
import java.io.InputStream;

public class SplashActivity extends Activity {
	
	/**
	 * The SDK is initialized before the login listener is registered. The listener is the only
	 * path from this screen to the game.
	 */
	void initSdk(){
		Log.d("", "initSdk");
		GameInterface.initializeApp(this);
		GameInterface.ILoginCallback callback = new GameInterface.ILoginCallback(){
			@Override
			public void onResult(int resultCode, String userId, Object extra) {
				if( 2==resultCode ||1==resultCode ){
                    SharedPreferences sp = getSharedPreferences("Cocos2dxPrefsFile",MODE_PRIVATE);
                    Editor e = sp.edit();
                    e.putString("user_id", userId);
                    // commit writes synchronously, so the id is stored before the game activity
                    // starts and can read it.
                    e.commit();
					Intent intent = new Intent(SplashActivity.this,BubbleFight.class);
					startActivity(intent);
					SplashActivity.this.finish();
				}
				
			}
		};
		GameInterface.setLoginListener(this, callback);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        AssetManager mgr = getResources().getAssets();  //得到AssetManager
        Bitmap bm = null;
        
        ImageView button = new ImageView(this);
        button.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
			}
        	
        });
        // If the image cannot be opened, the stack trace is printed, no content view is set, and
        // initSdk still runs.
        try {
            InputStream in = mgr.open("bg_welcome_scene.jpg");
            bm = BitmapFactory.decodeStream(in); //加载资源图片
            in.close();
            button.setImageBitmap(bm);
            button.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.setContentView(button,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
        } catch (IOException e) {
            e.printStackTrace();
        }
        initSdk();
	}
	
}
