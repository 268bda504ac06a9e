package com.jalnedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The calls that the game's scripts make on the Unity host activity and its helpers. */
public class MainActivityTest extends GameTestBase {

	private MainActivity startMain() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ViewGroup content(Activity activity) {
		return (ViewGroup) activity.findViewById(android.R.id.content);
	}

	private static long logged(String tag, String text) {
		// Counts the log lines on the tag that equal the text, so repeated callbacks are each
		// counted.
		return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(text)).count();
	}

	@Test
	public void hideSplashFromUnityThreadRemovesTheSplashImage() throws Exception {
		MainActivity main = startMain();
		// The player is the content view's first child and the splash image is the player's first
		// child.
		ViewGroup player = (ViewGroup) content(main).getChildAt(0);
		assertTrue(player.getChildAt(0) instanceof ImageView);
		// HideSplash is called off the main thread, as a Unity thread would; its change shows only
		// after the main looper runs.
		Thread unity = new Thread(main::HideSplash);
		unity.start();
		unity.join();
		idle();
		assertEquals(0, player.getChildCount());
	}

	@Test
	public void unityAdCallsShowBannerAndInterstitial() {
		MainActivity main = startMain();
		// The banner is the content view's second child.
		View banner = content(main).getChildAt(1);
		main.showBannerStatic();
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		// Exactly one receive shows that showing the banner loaded it once.
		assertEquals(1, logged(AdManager.TAG, "BannerAD onADReceive"));
		main.closeBannerStatic();
		idle();
		// Closing hides the banner rather than removing it, so it stays in place as the second
		// child.
		assertEquals(View.INVISIBLE, banner.getVisibility());
		main.showInsertStatic();
		main.showNativeStatic();
		main.showNativeHallStatic();
		main.showVideoStatic();
		idle();
		// Four interstitial receives: the native, native hall and video calls each load the
		// interstitial, as showInsert does.
		assertEquals(4, logged(AdManager.TAG, "InsertAd onADReceive"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void adsSwitchedOffIgnoreBannerAndInterstitial() {
		// AD_FLAG 2 is set before the activity starts.
		Common.AD_FLAG = 2;
		MainActivity main = startMain();
		main.showBannerStatic();
		main.showInsertStatic();
		main.closeBannerStatic();
		idle();
		// Still visible after closeBannerStatic, so under this flag the close call is ignored as
		// well as the show calls.
		assertEquals(View.VISIBLE, content(main).getChildAt(1).getVisibility());
		assertEquals(0, logged(AdManager.TAG, "BannerAD onADReceive") + logged(AdManager.TAG, "InsertAd onADReceive"));
	}

	private static AlertDialog pressBack(MainActivity main) {
		// The dialog is fetched only after idle, once onPressBack's work on the main looper has
		// run.
		main.onPressBack();
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void exitDialogCancelKeepsTheGameAndOkEndsIt() throws Exception {
		// The launcher activity is started too, so the test can see that OK finishes it as well as
		// the main activity.
		Activity login = launch();
		MainActivity main = startMain();
		// Cancel must leave both activities running.
		pressBack(main).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(login.isFinishing() || main.isFinishing());
		AlertDialog dialog = pressBack(main);
		// The manager turns System.exit into a SecurityException so the JVM keeps running and the
		// exit status can be read; the empty checkPermission allows everything else.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			// Reached only if OK returns without System.exit having been called.
			fail("System.exit not called");
		} catch (SecurityException e) {
			// The exception may come out of performClick or out of idle, depending on whether the
			// exit runs at once or from the looper.
			assertEquals("exit 0", e.getMessage());
		} finally {
			// The manager is removed in every case so later tests run without it.
			System.setSecurityManager(null);
		}
		// These must have happened before System.exit, since the exception stops the rest of the
		// call that made it.
		assertTrue(login.isFinishing() && main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void phoneServicesForUnity() {
		startMain();
		Context app = RuntimeEnvironment.getApplication();
		// The helpers are called on the test thread, with no context passed in.
		AppHandler.dial("10086");
		AppHandler.copyToClipboard("gift-code");
		AppHandler.doVibrate(300);
		idle();
		// tel:10086 shows the number is put into a tel: URI unchanged.
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("gift-code", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// The vibrator shadow keeps the last duration asked for, 300 ms as passed.
		assertEquals(300, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void paymentLogsTheOrderAndSaysItIsNotOpen() {
		startMain();
		// Payment is not carried out: the call logs its order under the pay tag and shows a toast.
		PlatformSDK.payPlatform("order-7", "gems", "p", 600, 1);
		assertEquals("支付功能还未开放...", ShadowToast.getTextOfLatestToast());
		// The first pay log line holds the order id in the form orderId:<id>.
		assertTrue(ShadowLog.getLogsForTag("pay").get(0).msg.contains("orderId:order-7"));
	}
}
