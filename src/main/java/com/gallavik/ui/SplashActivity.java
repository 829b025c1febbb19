/*
 * Shows a full-screen splash with the app icon and stores the launch time in preferences on each
 * creation. The newest instance is kept in a static field so other code can reach it through
 * getSplashActivity. Back presses go to a confirmation dialog instead of closing the screen.
 */
package com.gallavik.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.gallavik.R;
import com.gallavik.utils.ResourceUtils;
import com.gallavik.utils.SPUtils;

public class SplashActivity extends Activity {
    /**
     * Static so getSplashActivity can return it. Each onCreate overwrites it with the newest
     * instance, and that instance's onDestroy clears it.
     */
    private static Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each new instance replaces the reference here, including one re-created after a
        // configuration change.
        mActivity = this;
        SPUtils.put("app_launch", System.currentTimeMillis());
        // Window features must be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_xlab);
        int icon_id = ResourceUtils.getMipmapIdByName(this, "app_icon");
        // A result of 0 means no mipmap named app_icon exists, so ic_launcher is tried next.
        if (icon_id==0){
            icon_id = ResourceUtils.getMipmapIdByName(this, "ic_launcher");
        }
        ((ImageView)findViewById(R.id.iv_icon)).setImageResource(icon_id);
    }

    public static Activity getSplashActivity() {
        return mActivity;
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only if it still points to this instance, so an older instance
        // destroyed late does not erase a newer one.
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly. The dialog is built on
        // mActivity, the newest instance, which may not be this one.
        new AlertDialog.Builder(mActivity)
                .setTitle("温馨提示")
                .setMessage("再按一次返回键将退出游戏。")
                .setPositiveButton("手滑了，继续游戏。",
                        new DialogInterface.OnClickListener() {
                            // No action of its own; the dialog closes and the splash stays.
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                .setNegativeButton("退出游戏",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Finishes the stored instance, not necessarily the one that
                                // received the back press.
                                mActivity.finish();
                            }
                        })
                .show();
    }
}
