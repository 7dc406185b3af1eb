/*
 * Robolectric tests that open MainActivity and ScanActivity against the in-process back end and
 * check what the start-up flow shows and starts. withNewVersion adds a version-2 record to the
 * server's appVersions table around one job and always deletes it afterwards. While a job runs,
 * the app's preferences carry state from one opening of the main screen to the next: FIRST_TIPS
 * decides whether the agreement dialog shows, and cancelUpdateCode records a put-off version. The
 * dialog and scan helpers find dialogs by their text and pass activity results between screens by
 * hand.
 */
package com.renlezo.sugar.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.beltatix.tmu.sugar.bric.utils.PreferenceUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renlezo.sugar.R;
import com.renlezo.sugar.activity.MainActivity;
import com.renlezo.sugar.activity.common.ScanActivity;
import com.renlezo.sugar.activity.common.WebViewActivity;
import com.renlezo.sugar.activity.fragment.HomeGuestFragment;
import com.renlezo.sugar.activity.user.LoginActivity;
import com.renlezo.sugar.activity.user.MerchantProfileUpdateActivity;
import com.renlezo.sugar.activity.user.SugarAdminFactoryChangeActivity;
import com.renlezo.sugar.core.LoginUserMgr;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;

import javax.imageio.ImageIO;

/** Jobs 0 and A: the first start, the update check, the gates of the main screen, the start-up checks, scanning, 301. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellTest extends StartCase {

    /** The dialog showing this text, once it shows. */
    private static Dialog dialog(String text) {
        // Polls through until; the supplier gives null while no showing dialog holds the text, so
        // the caller gets the first dialog that matches.
        return until("the dialog " + text, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The whole window's text is searched, so a match in the title, body or buttons all
            // count; a dismissed dialog that is still the latest is ruled out by isShowing.
            return d != null && d.isShowing() && text(d.getWindow().getDecorView()).contains(text) ? d : null;
        });
    }

    /** Publishes version 2 of the app (the installed one is 1) while the job runs. */
    private static void withNewVersion(boolean forced, Runnable job) throws Exception {
        // The Java literal becomes a backslash and an n inside the JSON, so the stored content
        // holds those two characters; the check after the agreement expects a real line break
        // there, so the dialog must turn the pair into one. forceUpdate is spliced in as a bare
        // JSON true or false.
        long v = insert("appVersions", "{versionCode: 2, versionName: '1.1.0', title: '发现新版本', content: '修复问题\\\\n提升速度',"
                + " apkUrl: 'files/banner-1.png', confirmText: '立即更新', cancelText: '以后再说', forceUpdate: " + forced + "}");
        // The record is deleted in finally by the id insert returned, even when the job fails, so
        // later tests again see only the seed's versions.
        try {
            job.run();
        } finally {
            server.store().table("appVersions").delete(v);
        }
    }

    @Test
    public void firstStartAsksForTheAgreement() throws Exception {
        withNewVersion(false, () -> {
            MainActivity main = open(MainActivity.class);
            Dialog dialog = dialog("用户协议和隐私政策");
            TextView content = dialog.findViewById(R.id.tv_content);
            // links[0] and links[1] are taken to be the user agreement and the privacy policy, in
            // that order, as the two URL checks below require.
            ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
            links[0].onClick(content);
            assertTrue(started(WebViewActivity.class).getStringExtra("url").endsWith(":10001/Agreement/user"));
            links[1].onClick(content);
            assertTrue(started(WebViewActivity.class).getStringExtra("url").endsWith(":10001/Agreement/privacy"));
            // Confirming must both clear FIRST_TIPS and start the update check, which is why the
            // test runs inside withNewVersion.
            click(dialog.findViewById(R.id.tv_confirm)); // 我同意: the update check follows
            assertTrue(text(dialog("发现新版本").getWindow().getDecorView()).contains("修复问题\n提升速度"));
            assertFalse(PreferenceUtils.getPrefBoolean(main, "FIRST_TIPS", true));

            // Setting the flag back to true makes the next main screen behave as a first start
            // again.
            PreferenceUtils.setPrefBoolean(main, "FIRST_TIPS", true);
            MainActivity again = open(MainActivity.class); // a first start where the user refuses
            click(dialog("用户协议和隐私政策").findViewById(R.id.tv_cancel));
            assertTrue(again.isFinishing());
        });
    }

    /**
     * Absence can only be shown after a fixed wait: settle gives the app 1.5 s, then only a dialog
     * that is still showing counts.
     */
    private static boolean dialogShows() {
        settle(1500);
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    @Test
    public void updateCheckOffersANewerVersionOnce() throws Exception {
        MainActivity main = openMain(); // the seed's newest version is the app's own: nothing is offered
        assertFalse(dialogShows());
        withNewVersion(false, () -> {
            // The storage permission is granted before the confirm tap, so the download is not
            // held up by a permission prompt the test would have to answer.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            openMain();
            click(dialog("发现新版本").findViewById(R.id.tv_confirm)); // 立即更新: the download, then the installer
            // getNextStartedActivity takes intents off the queue, so any non-VIEW intents started
            // in the meantime are skipped and lost while waiting for the installer.
            Intent install = until("the installer", () -> {
                Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return i != null && Intent.ACTION_VIEW.equals(i.getAction()) ? i : null;
            });
            assertEquals("application/vnd.android.package-archive", install.getType());
            openMain();
            click(dialog("发现新版本").findViewById(R.id.tv_cancel)); // 以后再说: that version is not offered again
            // The default of 1 would show through if nothing were stored; 2 proves the put-off
            // versionCode was saved, and with it stored the same version 2 is not offered on the
            // next opening.
            assertEquals(2, PreferenceUtils.getPrefInt(main, "cancelUpdateCode", 1));
            openMain();
            assertFalse(dialogShows());
        });
        withNewVersion(true, () -> { // a forced update is offered though put off, and cannot be put off
            openMain();
            // cancelUpdateCode still holds 2 from the block above, yet the forced dialog shows,
            // with its cancel button removed from the layout.
            assertEquals(View.GONE, dialog("发现新版本").findViewById(R.id.tv_cancel).getVisibility());
        });
    }

    @Test
    public void signedOutTabsLeadToSignIn() {
        MainActivity main = openMain();
        assertTrue(home(main) instanceof HomeGuestFragment);
        // Each tab must start LoginActivity and leave the guest home visible, so a signed-out tap
        // never switches the page.
        for (String t : new String[]{"消息", "发现", "我的"}) {
            tab(main, t);
            started(LoginActivity.class);
            assertTrue(home(main).isVisible());
        }
    }

    @Test
    public void guestWithoutRoleGetsTheHint() {
        MainActivity main = signIn(GUEST);
        until("the guest hint", () -> screenText().contains("您当前为游客身份，可在“我的”中选择角色"));
        assertTrue(home(main) instanceof HomeGuestFragment);
    }

    @Test
    public void removedFactoryAsksForANewOne() {
        signIn("13800000023");
        assertTrue(until("the factory prompt", StartCase::alert).contains("糖厂已被禁用"));
        alertButton(DialogInterface.BUTTON_POSITIVE);
        started(SugarAdminFactoryChangeActivity.class);

        signIn(FACTORY); // factory not removed: no prompt
        settle(1500);
        // Another alert may show here; the check only fails if the disabled-factory message
        // appears.
        assertTrue(alert() == null || !alert().contains("糖厂已被禁用"));
    }

    @Test
    public void rejectedMerchantIsAskedToFixTheProfile() {
        signIn("13800000022");
        assertTrue(until("the merchant prompt", StartCase::alert).contains("审核不通过"));
        alertButton(DialogInterface.BUTTON_POSITIVE);
        Intent i = started(MerchantProfileUpdateActivity.class);
        // The profile update screen must receive extras, so it opens with data rather than empty.
        assertNotNull(i.getExtras());
    }

    @Test
    public void staleTokenSignsOut() {
        MainActivity main = signIn("13800000017");
        server.auth().issue(17); // signed in elsewhere: the app's token is stale
        tab(main, "消息");
        assertEquals("登录已失效，请重新登录", until("the 301 dialog", StartCase::alert));
        alertButton(DialogInterface.BUTTON_POSITIVE); // 重新登录
        started(LoginActivity.class);
        // Confirming the 301 dialog must also clear the local sign-in, not just open the login
        // screen.
        assertFalse(LoginUserMgr.getInstance().isLogin());
    }

    private static File qr(String text) throws Exception {
        // The UTF-8 hint lets the Chinese text of the scan test be encoded; the matrix is 300 by
        // 300 pixels.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // A set module is drawn black (0) and an unset one white (0xFFFFFF), so the
                // picture can be decoded as an ordinary QR image.
                img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File f = File.createTempFile("qrcode", ".png");
        ImageIO.write(img, "png", f);
        return f;
    }

    /** Scans a picture, picked through the scanner's 从相册选择图片, with the scan icon of the home and hands the result back to the main screen. */
    private static void scan(MainActivity main, String text) throws Exception {
        // tapAgain waits a second before clicking, because scan runs twice in a test and the app
        // drops a second tap on the same icon.
        tapAgain(home(main).getView().findViewById(R.id.iv_scan_btn));
        Intent request = started(ScanActivity.class);
        // The scanner is built from the very intent the main screen started, so that the same
        // request can later be matched when the result is handed back.
        Activity scanner = open(ScanActivity.class, request);
        tapAgain(scanner.findViewById(R.id.tv_bottom_btn));
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Answers the gallery pick with a file URI of the generated picture, as if the user had
        // chosen it.
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(qr(text))));
        assertTrue(scanner.isFinishing());
        // Robolectric does not route results between activities built separately, so the scanner's
        // result code and intent are passed to the main screen under the original request.
        shadowOf(main).receiveResult(request, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void scanOpensAddressesAndShowsText() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = openMain();
        // Text that is an address must open WebViewActivity with exactly that URL; plain text must
        // show as the message of an alert.
        scan(main, "https://203.0.113.10:10001/Apps/insurance");
        assertEquals("https://203.0.113.10:10001/Apps/insurance", started(WebViewActivity.class).getStringExtra("url"));
        scan(main, "蔗票 HT2024-0007");
        assertEquals("蔗票 HT2024-0007", until("the alert", StartCase::alert));
    }
}
