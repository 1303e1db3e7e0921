/*
 * Prints a walk-through of the launch instead of asserting anything. The launcher intent opens
 * LogoActivity, and the name of the drawable it shows is printed. Ten seconds of main-looper time
 * pass. Then it prints whether the splash finished and which activity comes next, builds that
 * activity from the intent, and lists the Lua calls so far.
 */
package com.mirolia.ul;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The start: Android's part only (mvn -B -q test -Dtest=Launch). */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() throws Exception {
        // Sends Robolectric's log lines to standard output, mixed in with the printed steps.
        ShadowLog.stream = System.out;
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        int shown = shadowOf(((ImageView) logo.findViewById(CPResourceUtil.getId(logo, "logo"))).getDrawable()).getCreatedFromResId();
        System.out.println("showing " + logo.getLocalClassName() + " with " + logo.getResources().getResourceEntryName(shown));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent next = shadowOf(logo).getNextStartedActivity();
        System.out.println("LogoActivity finished: " + logo.isFinishing() + "; hands over to " + next.getComponent().getClassName());
        // The raw Class cast lets a class looked up by name pass as an Activity type.
        System.out.println("showing " + Robolectric.buildActivity((Class) Class.forName(next.getComponent().getClassName()), next).setup().get());
        System.out.println("Lua bridge received: " + Cocos2dxLuaJavaBridge.calls);
    }
}
