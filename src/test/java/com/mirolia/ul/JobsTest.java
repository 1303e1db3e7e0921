/*
 * Robolectric tests that drive the splash, the game activity and the channel code through pay,
 * exit dialogs, channel info, ads, billing lookup, the online config fetch, the JSON getters and
 * the scheduler. What the game's Lua side would receive is read from the bridge's static call
 * list, and log lines are read from ShadowLog. Statics persist between tests, so reset clears the
 * ones that the assertions depend on.
 */
package com.mirolia.ul;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import cn.uc.paysdk.SDKCore;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.mirolia.adv.CommonBaseAdv;
import com.mirolia.utils.timer.schedule.ScheduledManager;
import com.mirolia.utils.timer.trigger.SimpleTrigger;
import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * This is the same list the bridge appends "name json" strings to, so every call the code
     * makes can be read or cleared here.
     */
    private static final List<String> lua = Cocos2dxLuaJavaBridge.calls;
    private LogoActivity logo;
    private Intent handOver;
    private AppActivity game;

    @Before
    public void reset() {
        // Each test starts with no recorded Lua calls, an unpaid SDKCore and both switches at "0",
        // whatever an earlier test left.
        lua.clear();
        SDKCore.paid = false;
        CommonBaseSdk.isCloseNet3 = CommonBaseSdk.isThirdPaySwitch = "0";
    }

    private void setSim(String imsi) {
        TelephonyManager manager = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // getProvidersName reads this subscriber ID; null models a phone without a SIM.
        shadowOf(manager).setSubscriberId(imsi);
    }

    /** Android launches LogoActivity; the splash hands over to the game, whose activity starts the SDK. */
    private void start(String imsi) {
        setSim(imsi);
        logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // Ten seconds of main-looper time let the splash's delayed work run before the next
        // started activity is read.
        idle(10);
        handOver = shadowOf(logo).getNextStartedActivity();
        // Building AppActivity from the captured intent gives it the component and extras that the
        // splash chose.
        game = Robolectric.buildActivity(AppActivity.class, handOver).setup().get();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static AlertDialog click(int button) {
        // Idling first lets a posted dialog appear before it is fetched; idling after lets work
        // posted by the click listener run.
        idle(1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        idle(1);
        return dialog;
    }

    private static void assertExits(Runnable exitingCall) {
        // Makes System.exit throw SecurityException instead of ending the test JVM, so an exiting
        // click can be asserted. On Java 18 and later, setSecurityManager needs
        // java.security.manager=allow, or it throws UnsupportedOperationException.
        System.setSecurityManager(new SecurityManager() {
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // Allowing every other permission keeps ordinary code working and lets the finally
            // block remove this manager.
            public void checkPermission(Permission perm) {
            }
        });
        try {
            assertThrows(SecurityException.class, exitingCall::run);
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void splashShowsLogoAndHandsOverToGame() {
        // This IMSI starts with "46000", a China Mobile prefix, so cardType becomes CardType_YD.
        start("460001234567890");
        ImageView image = logo.findViewById(CPResourceUtil.getId(logo, "logo"));
        // Compares resource IDs: the image in view logo must come from drawable ul_logo.
        assertEquals(CPResourceUtil.getDrawableId(logo, "ul_logo"), shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(CommonTool.CardType_YD, CommonTool.cardType);
        assertEquals(CommonTool.YD_AND, CommonTool.sdkId);
        assertTrue(CommonLog.isLog);
        assertEquals(AppActivity.class.getName(), handOver.getComponent().getClassName());
        // The hand-over names AppActivity, and the splash finishes itself.
        assertTrue(logo.isFinishing());
    }

    @Test
    public void onlineConfigIsFetchedAgainUntilAnAnswerComes() throws Exception {
        // Triggers delayGetCop0 to delayGetCop2 may still be pending in the shared scheduler;
        // cancelling them keeps stray fetches from counting as hits.
        for (int i = 0; i < 3; i++)
            ScheduledManager.getInstance().cancel("delayGetCop" + i);
        // get() creates the activity without its lifecycle, and initStartActivity is called
        // directly so that LogoActivity.sConfigJsonObject is filled for the edit below.
        Robolectric.buildActivity(LogoActivity.class).get().initStartActivity();
        AtomicInteger hits = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cop", exchange -> {
            // The first request is answered with "{}", which leaves both switches at "0", so they
            // turn "1" only after a second fetch.
            byte[] body = (hits.incrementAndGet() == 1 ? "{}" : "{\"isCloseNet3\":\"1\",\"isThirdPaySwitch\":\"1\"}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            LogoActivity.sConfigJsonObject.get("cop").asObject().set("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/cop");
            // Runs on its own thread because the fetch blocks on the network while the test thread
            // polls.
            new Thread(() -> LogoActivity.setdelayGetCop(0)).start();
            // Polls up to 50 times at 100 ms, about 5 seconds, and stops once the switch reads
            // "1".
            for (int i = 0; i < 50 && !"1".equals(CommonBaseSdk.isThirdPaySwitch); i++)
                Thread.sleep(100);
            assertEquals("1", CommonBaseSdk.isCloseNet3);
            assertEquals("1", CommonBaseSdk.isThirdPaySwitch);
            // Still seeing exactly 2 hits after 2.5 more seconds shows that fetching stops once an
            // answer with values has come.
            Thread.sleep(2500);
            assertEquals(2, hits.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void gameActivityStartsTheSdk() {
        start(null);
        assertSame(game, CommonBaseSdk.sActivity);
        assertTrue(CommonBaseSdk.sBaseSDK instanceof CommonUC);
        // The first uc log line must be the init message. The adv lines must start with advMgrInit
        // and have onResume third, so exactly one line comes between them.
        assertEquals("inin success", ShadowLog.getLogsForTag("uc").get(0).msg);
        assertEquals("advMgrInit", ShadowLog.getLogsForTag("adv").get(0).msg);
        assertEquals("onResume", ShadowLog.getLogsForTag("adv").get(2).msg);
    }

    @Test
    public void payGoesToUcAndAnswersLua() {
        start("460001234567890");
        // Set after start, so only the pay call below gets a successful answer.
        SDKCore.paid = true;
        CommonChannel.payStrategy(Json.parse("{\"payInfo\":{\"payId\":1},\"userInfo\":{}}"));
        // Exactly one Lua call is expected: code 1, with the request echoed back as payData.
        assertEquals(Collections.singletonList("Lua_Cmd_PayResult {\"code\":1,\"msg\":\"支付成功\",\"payData\":{\"payInfo\":{\"payId\":1},\"userInfo\":{}}}"), lua);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("fuck");
        // Product name, price and pay code for payId 1, logged in this order.
        assertEquals(Arrays.asList("ProName---->60 gems", "yuan---->6.0", "payCode_---->001"),
                Arrays.asList(logs.get(0).msg, logs.get(1).msg, logs.get(2).msg));
    }

    @Test
    public void payAnswersFailureWhenUnpaidAndNothingWithoutSim() {
        start("460001234567890");
        CommonChannel.payStrategy(Json.parse("{\"payInfo\":{\"payId\":2},\"userInfo\":{}}"));
        assertEquals(1, lua.size());
        // Unpaid, so SDKCore reports an error and Lua gets code 0.
        assertTrue(lua.get(0).startsWith("Lua_Cmd_PayResult {\"code\":0,\"msg\":\"支付失败\""));
        lua.clear();
        start(null);
        CommonChannel.payStrategy(Json.parse("{\"payInfo\":{\"payId\":2},\"userInfo\":{}}"));
        // With no SIM, the same pay call must send nothing to Lua.
        assertEquals(0, lua.size());
    }

    @Test
    public void ucExitOnChinaMobileCardConfirmsThenQuits() {
        start("460001234567890");
        CommonUC.V2_exitGame(null);
        click(AlertDialog.BUTTON_POSITIVE);
        // The first positive click must not exit; the second, on the latest dialog, must.
        assertExits(() -> click(AlertDialog.BUTTON_POSITIVE));
        assertEquals(Collections.singletonList("Lua_Cmd_GameExit {\"gameExit\":true}"), lua);
    }

    @Test
    public void ucExitGoOnKeepsGameAndOtherCardsQuit() {
        // The "46001" prefix makes this a China Unicom card.
        start("460011234567890");
        CommonUC.V2_exitGame(null);
        AlertDialog ucDialog = click(AlertDialog.BUTTON_NEGATIVE);
        // The negative choice opens no further dialog: the latest one is still the dialog just
        // clicked.
        assertSame(ucDialog, ShadowAlertDialog.getLatestAlertDialog());
        CommonUC.V2_exitGame(null);
        // On this card, one positive click already exits, and nothing reaches Lua.
        assertExits(() -> click(AlertDialog.BUTTON_POSITIVE));
        assertEquals(0, lua.size());
    }

    @Test
    public void exitDialogExitTellsLuaAndReturnStays() {
        start(null);
        CommonChannel.showUlExit();
        // The positive button keeps the game running and sends nothing.
        AlertDialog dialog = click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("提示", shadowOf(dialog).getTitle());
        assertEquals("是否退出", shadowOf(dialog).getMessage());
        assertEquals("返回", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertEquals(0, lua.size());
        CommonChannel.showUlExit();
        dialog = click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("退出", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        // Only the negative button sends GameExit, with code 0.
        assertEquals(Collections.singletonList("Lua_Cmd_GameExit {\"code\":0}"), lua);
    }

    @Test
    public void channelInfoGoesToLua() {
        start("460001234567890");
        // The return value is ignored. The subclass is expected to send the info to Lua itself,
        // with a chn key after the base keys.
        CommonBaseSdk.sBaseSDK.ResultChannelInfo();
        assertEquals(Collections.singletonList("Lua_Cmd_ResultChannelInfo {\"isThirdExit\":true,\"isThirdPay\":false,\"cardType\":1,\"sdkId\":2,\"chn\":\"UC\"}"), lua);
    }

    @Test
    public void adsAreHandedToAdManager() {
        // Needs no start: the calls reach the ad manager's singleton, whose showing flag is read
        // back.
        CommonChannel.openAdv(Json.value("banner"));
        assertTrue(CommonBaseAdv.shareInstance().showing);
        CommonChannel.closeAdv(Json.value("banner"));
        assertFalse(CommonBaseAdv.shareInstance().showing);
    }

    @Test
    public void billingConfigIsFoundByNumberThenByMoney() {
        start(null);
        // Fills the table that getBillingConfig searches; the queries below need it.
        CommonUC.setBillingConfig();
        billingConfig query = new billingConfig();
        query.number = 2;
        assertEquals("002", CommonUC.getBillingConfig(query).billingIndex);
        // With number 0 the lookup goes by money: 600 finds 001, while 1 finds nothing.
        query.number = 0;
        query.money = 600;
        billingConfig byMoney = CommonUC.getBillingConfig(query);
        assertEquals("001", byMoney.billingIndex);
        assertTrue(byMoney.isRepeated && byMoney.useSms);
        query.money = 1;
        assertNull(CommonUC.getBillingConfig(query));
        assertNull(CommonUC.getBillingConfig(null));
    }

    @Test
    public void gatewayRequestTakesConfigUrlAndPath() {
        start(null);
        JsonObject request = CommonUC.SDKFormatGateWay("u1", new JsonObject().add("a", 1));
        // The config's url and path come first, then uid and data, in that key order.
        assertEquals("{\"gatewayurl\":\"http://localhost:8080\",\"gatewaypath\":\"/gateway\",\"uid\":\"u1\",\"data\":{\"a\":1}}", request.toString());
    }

    @Test
    public void cardTypeComesFromImsiPrefix() {
        start(null);
        assertEquals(CommonTool.CardType_NO, CommonTool.cardType);
        // With a null subscriber ID, cardType stays CardType_NO, yet isOnCard is expected to be
        // true.
        assertTrue(CommonChannel.isOnCard());
        // Six digits are enough because only the prefixes are compared; 310260 matches none.
        String[] imsis = {"460021", "460071", "460011", "460031", "310260"};
        int[] types = {CommonTool.CardType_YD, CommonTool.CardType_YD, CommonTool.CardType_LT, CommonTool.CardType_DX, CommonTool.CardType_NO};
        for (int i = 0; i < imsis.length; i++) {
            setSim(imsis[i]);
            CommonTool.getProvidersName(game);
            assertEquals(imsis[i], types[i], CommonTool.cardType);
        }
        // After the last IMSI leaves CardType_NO, isOnCard is expected to be false.
        assertFalse(CommonChannel.isOnCard());
    }

    @Test
    public void jsonValuesReadAsStringsAndInts() {
        JsonObject json = Json.parse("{\"s\":\"7\",\"n\":8,\"b\":true}").asObject();
        assertEquals("7", CommonBaseSdk.GetJsonVal(json, "s", "d"));
        // Non-string values come back as JSON text: 8 as "8" and true as "true".
        assertEquals("8", CommonBaseSdk.GetJsonVal(json, "n", "d"));
        assertEquals("true", CommonBaseSdk.GetJsonVal(json, "b", "d"));
        assertEquals("d", CommonBaseSdk.GetJsonVal(json, "x", "d"));
        assertEquals("d", CommonBaseSdk.GetJsonVal(null, "s", "d"));
        // A numeric string is parsed, so "7" gives the int 7.
        assertEquals(7, CommonBaseSdk.GetJsonValInt(json, "s", 0));
        assertEquals(8, CommonBaseSdk.GetJsonValInt(json, "n", 0));
        assertEquals(5, CommonBaseSdk.GetJsonValInt(json, "x", 5));
    }

    @Test
    public void cancelledTriggerNeverRuns() throws Exception {
        AtomicBoolean ran = new AtomicBoolean();
        // Due in 200 ms and cancelled at once, then checked 400 ms later, well past its time.
        ScheduledManager.getInstance().schedule(new SimpleTrigger("t", new Date(System.currentTimeMillis() + 200), trigger -> ran.set(true)));
        ScheduledManager.getInstance().cancel("t");
        // Cancelling a name that was never scheduled must not throw.
        ScheduledManager.getInstance().cancel("none");
        Thread.sleep(400);
        assertFalse(ran.get());
    }
}
