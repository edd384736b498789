/*
 * The launcher activity. On create it records itself in ActivityHolder, loads the saved config,
 * starts the support-chat SDK with the id, key and domain from that config, and initialises
 * NativeBridge, GoogleBridge and the photo helper. Afterwards it forwards activity results to the
 * photo helper, and it forwards back presses and photo outcomes to NativeBridge.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;

import org.cocos2dx.bridge.GoogleBridge;
import org.cocos2dx.bridge.NativeBridge;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.taldalin.config.ConfigStore;

/**
 * The launcher activity: sets up every bridge that script calls.
 */
public class AppActivity extends Cocos2dxActivity implements TakePhoto.TakeResultListener {
    private TakePhoto takePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set first, so any init step below that reads ActivityHolder finds this activity.
        ActivityHolder.getInstance().setContext(this);
        // The config must load before the FreshchatConfig below reads its static fields; otherwise
        // the SDK would start with the values those fields held before loading.
        ConfigStore.loadConfig(this);
        FreshchatConfig freshchatConfig = new FreshchatConfig(ConfigStore.freshchatAppId, ConfigStore.freshchatAppKey);
        freshchatConfig.setDomain(ConfigStore.freshchatDomain);
        Freshchat.getInstance(getApplicationContext()).init(freshchatConfig);
        NativeBridge.init(this);
        GoogleBridge.init(this);
        takePhoto = new TakePhotoImpl(this, this);
        // NativeBridge only gets the photo helper here, so its photo calls depend on onCreate
        // having run.
        NativeBridge.initTakPhoto(takePhoto);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this, the photo helper never sees the camera result, and neither takeSuccess nor
        // takeFail fires.
        takePhoto.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Script hears back_btn_pressed and decides; it leaves through NativeBridge.exitApplication.
     */
    @Override
    public void onBackPressed() {
        NativeBridge.onBackPressed();
    }

    @Override
    public void takeSuccess(final String imagePath) {
        // The upload blocks on the network, which Android forbids on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NativeBridge.onTakePhotoSuccess(imagePath);
            }
        }).start();
    }

    @Override
    public void takeFail(String message) {
        // Unlike success, a failure reaches NativeBridge on the calling thread.
        NativeBridge.onTakePhotoFail(message);
    }
}
