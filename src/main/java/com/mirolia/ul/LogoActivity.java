/*
 * Splash activity that loads the JSON config from assets, chooses the SDK id, starts the remote
 * config pull in the background and plays a fading logo sequence before handing over to the game.
 * onCreate fixes the order: metadata flags and card type first, then the config, since
 * setdelayGetCop reads what initStartActivity loads. The animation steps through ul_logo,
 * ul_logo_1, ul_logo_2 and onward until a drawable is missing, then mainThreadLooper starts the
 * activity class named by the config's mainActivity and closes the splash. setdelayGetCop keeps
 * retrying the pull on a delay schedule through CommonChannel.delayGetCop while the pulled result
 * is still empty.
 */
package com.mirolia.ul;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.eclipsesource.json.JsonObject;

import java.io.InputStreamReader;

public class LogoActivity extends Activity {

    private static String gameActivity = "";
    public static JsonObject sConfigJsonObject = null;
    private static Class<?> startActivity = null;
    private static int imgNum = 0;
    private static ImageView logoImage = null;
    private static String logoName = "";
    private static AlphaAnimation alphaAnimation = null;
    public static Activity mActivity = null;
    public static Activity _self = null;
    private static boolean isMM = false;

    public static String packageName = "";

    public void initStartActivity(){
        // The config is stored both here and in CommonBaseSdk.sConfigJsonObject; on any failure
        // the error is printed and startActivity stays null, and try-with-resources closes the
        // reader on every path.
        try (InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(CommonBaseSdk.configFileName), "UTF-8")) {
            CommonBaseSdk.sConfigJsonObject = sConfigJsonObject = JsonObject.readFrom(inputReader);
            gameActivity = sConfigJsonObject.get("mainActivity").asString();
            startActivity = Class.forName(gameActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ul", "LogoActivity.onCreate.");
        _self = this;

        isMM = CommonTool.getMeta(_self, "mm");
        CommonLog.isLog = CommonTool.getMeta(_self, "isLog");
        packageName = this.getPackageName();

        // A failure reading the operator name sets the card type to CardType_NO, which keeps
        // CommonChannel.payStrategy on the local pay hook.
        try {
            CommonLog.d("logoActivity","运营商信息::"+CommonTool.getProvidersName(this));
        } catch (Exception e) {
            CommonTool.cardType = CommonTool.CardType_NO;
            Log.e("ultralisk", "get sim card type err!"+e.getMessage());
        }

        // The config must be loaded before setdelayGetCop runs, since it reads delayGetTime from
        // sConfigJsonObject.
        initStartActivity();
        initSDKid();
        // The first pull runs off the main thread so the splash UI is not held up; later retries
        // are driven by ScheduledManager.
        new Thread(new Runnable() {
            public void run() {
                setdelayGetCop(0);
            }
        }).start();
        onLoading(savedInstanceState);
    }

    /**
     * 延时拉取配置
     * @param count
     * @return
     */
    public static String setdelayGetCop(int count) {
        // Each round pulls the config again; while the result is still "{}", the count-th entry of
        // delayGetTime, seconds separated by '-', sets the next delay. Example: "3-5-10" retries
        // after 3000, 5000 and 10000 ms for counts 0 to 2, and count 3 stops.
        CommonTool.doCop(sConfigJsonObject,_self);
        String config = CommonTool.configInfo;
        try {
            // configInfo must parse as JSON and delayGetTime must exist; otherwise the exception
            // is swallowed and no retry is scheduled.
            JsonObject tJsonObj = JsonObject.readFrom(CommonTool.configInfo);

            JsonObject configCop = CommonBaseSdk.GetJsonValObject(sConfigJsonObject, "cop", null);
            String delayGetTime = CommonBaseSdk.GetJsonVal(sConfigJsonObject, "delayGetTime", null);
            String[] dely = delayGetTime.split("-");
            int maxSize = dely.length;

            if("{}".equals(config) && count < maxSize) {
                int time = Integer.parseInt(dely[count]) * 1000;
                CommonChannel.delayGetCop(time, count);
            }
        } catch (Exception ex) {
        }
        return "";
    }

    public void mainThreadLooper() {
        Handler handler = new Handler(Looper.getMainLooper());
        // Both steps post to the main looper: the outer one decides on the optional third-party
        // splash, the inner one starts the game activity, so the callback can be run from any
        // thread.
        handler.post(new Runnable() {
            public void run() {
                try {
                    ICallback icb = new ICallback() {
                        public void doCallback() {
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                public void run() {
                                    Log.d("ul", "LogoActivity start game activity.");

                                    Intent intent = new Intent();
                                    intent.setClass(LogoActivity.this, LogoActivity.startActivity);
                                    startActivity(intent);
                                    // finish removes the splash from the back stack, so Back in
                                    // the game does not return to it.
                                    finish();
                                }
                            });
                        }
                    };
                    if (CommonBaseSdk.hasThirdFlash()) {
                        CommonBaseSdk.showThirdFlashWithCallback(icb, LogoActivity.this);
                    } else {
                        icb.doCallback();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    void onLoading(Bundle savedInstanceState) {
        logoName = "ul_logo";

        // requestWindowFeature has to come before setContentView, as Android requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        setContentView(CPResourceUtil.getLayoutId(LogoActivity.this, "logo"));
        logoImage = findViewById(CPResourceUtil.getId(LogoActivity.this, "logo"));
        logoImage.setImageResource(CPResourceUtil.getDrawableId(LogoActivity.this, logoName));


        // The first image fades in from 10% to full opacity over 3.3 s; each later image reuses
        // the animation at 2 s.
        alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(3300);
        logoImage.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                // Example: with ul_logo_1 and ul_logo_2 present, the first two ends show them in
                // turn, and the third end finds ul_logo_3 missing (id 0) and enters the game.
                imgNum++;
                String logoNameTmp = logoName + "_" + String.valueOf(imgNum);
                try {
                    int drawableId = CPResourceUtil.getDrawableId(_self, logoNameTmp); // 下一张图片是否存在
                    if (drawableId == 0) { // 不存在则进入游戏界面
                        mainThreadLooper();
                        return;

                    }
                    alphaAnimation.setDuration(2000);
                    logoImage.setImageResource(CPResourceUtil.getDrawableId(_self, logoNameTmp));
                    logoImage.startAnimation(alphaAnimation);
                } catch (Exception e) {
                    // 出错时也进入游戏界面
                    Log.e("ulsdk", "没有找到更多图片资源！");
                    // A lookup error also leads into the game, so a failed lookup does not stop
                    // the hand-over.
                    mainThreadLooper();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化sdkid
     */
    public void initSDKid() {
        // The manifest flag mm sets the default; the marker files then override it, and the mmsms
        // check runs last, so YD_MM wins when both files exist.
        if (isMM)
            CommonTool.sdkId = CommonTool.YD_MM;
        else
            CommonTool.sdkId = CommonTool.YD_AND;
        CommonLog.d("isMM", String.valueOf(isMM));

        if (CommonTool.isFileExist(CommonTool.cmgcFilePath)) {
            Log.i("file", "iscmgc");
            CommonTool.sdkId = CommonTool.YD_AND;
            CommonLog.d("isMM", "false");
        }
        if (CommonTool.isFileExist(CommonTool.mmsmsFilePath)) {
            Log.i("file", "ismmsms");
            CommonTool.sdkId = CommonTool.YD_MM;
            CommonLog.d("isMM", "true");
        }
    }
}
