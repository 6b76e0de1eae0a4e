/*
 * Drives EPPlatform's share, community and social calls under Robolectric and checks what each one
 * starts and what it answers. Each test passes answers::add as the callback and then reads the
 * outcome from one of several places: the intents the ShadowActivity saw started,
 * ShareDialog.shown, or GraphRequest.executed. It ends by comparing the collected result codes in
 * call order. Apps are faked by installing packages into the ShadowPackageManager, with or without
 * an intent filter, so each test decides whether a channel finds its app or falls back to a web
 * page. start() clears the Facebook account before every test, so tests that need one set it
 * themselves.
 */
package com.dalrolio.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.cyneza.player.MainActivity;
import com.dalrolio.sdk.share.EPShareLink;
import com.dalrolio.sdk.share.EPSharePhoto;
import com.dalrolio.sdk.social.SocialUser;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Sharing, community pages and the social extras, as the game calls them on EPPlatform. */
@RunWith(RobolectricTestRunner.class)
public class ShareCommunityTest {

    /**
     * Shared by every link share; the Twitter web-intent URL below is this value query-encoded.
     */
    private static final String URL = "https://game.example/r/1";

    private EPPlatform platform;
    private MainActivity activity;
    private ShadowActivity shadow;
    /**
     * Filled by the callbacks in call order; codes() reduces it to the code list that each test
     * compares at its end.
     */
    private final List<EPResult<Object>> answers = new ArrayList<>();
    /**
     * Quote and URL are joined differently per channel: a newline for the chooser and Line, a
     * space for the Twitter app.
     */
    private final EPShareLink link = new EPShareLink.Builder().setLinkUrl(URL).setQuote("Join me").build();

    @Before
    public void start() throws Exception {
        platform = SdkTestSupport.init();
        activity = SdkTestSupport.activity;
        shadow = shadowOf(activity);
        // No test inherits a Facebook login; sharing to 20 without one answers 51006, as
        // photoToAnAbsentAppOrFacebookWithoutAccountFails expects.
        LoginManager.setAccount(null, null, null, null);
    }

    private List<Integer> codes() {
        List<Integer> codes = new ArrayList<>();
        for (EPResult<Object> answer : answers) {
            codes.add(answer.getCode());
        }
        return codes;
    }

    /** Installs an app whose activity answers the filter's intents (none when the filter is null). */
    private void install(String pkg, IntentFilter filter) {
        // Without a filter only the package exists: enough for photo shares to 220 and 222, which
        // name the package, but nothing resolves an implicit intent to it.
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        pm.installPackage(info);
        if (filter != null) {
            // The activity is named inside the package, so an intent that resolves lands in that
            // package.
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            pm.addActivityIfNotPresent(main);
            pm.addIntentFilterForActivity(main, filter);
        }
    }

    private static IntentFilter filter(String action, String scheme, String... types) throws Exception {
        IntentFilter filter = new IntentFilter(action);
        // Implicit intents started with startActivity carry CATEGORY_DEFAULT, so a filter without
        // it would never match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        for (String type : types) {
            filter.addDataType(type);
        }
        return filter;
    }

    private Uri photo() throws Exception {
        File file = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A few bytes so the file exists; a photo whose file was never written is answered
            // 10002 instead.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        return Uri.fromFile(file);
    }

    /** The intent a chooser started with offers. */
    private Intent chosen() {
        Intent chooser = shadow.getNextStartedActivity();
        // Fails fast when something other than a chooser was started, before the wrapped intent is
        // read.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void shareChannelsAreListed() {
        // the channels the SDK carries; whether their apps are installed is asked when sharing
        assertArrayEquals(new int[]{0, 20, 26, 220, 222}, platform.getAllShareChannel(activity));
    }

    @Test
    public void linkIsSharedToEachChannelWithItsAnswer() {
        // With an account set, Facebook's ShareDialog is shown rather than cancelled.
        LoginManager.setAccount("fb-1", "Ann", null, null);

        platform.shareLink(activity, 0, link, answers::add);
        assertEquals("Join me\n" + URL, chosen().getStringExtra(Intent.EXTRA_TEXT));

        platform.shareLink(activity, 20, link, answers::add);
        // Only the newest entry in ShareDialog.shown belongs to this call.
        ShareLinkContent content = (ShareLinkContent) ShareDialog.shown.get(ShareDialog.shown.size() - 1);
        assertEquals(Uri.parse(URL), content.getContentUrl());
        assertEquals("Join me", content.getQuote());

        // Twitter not installed: its web page
        platform.shareLink(activity, 26, link, answers::add);
        assertEquals("https://twitter.com/intent/tweet?text=Join+me&url=https%3A%2F%2Fgame.example%2Fr%2F1",
                shadow.getNextStartedActivity().getDataString());

        // A link to 220 starts nothing and answers 10011, the fourth code in the list below.
        platform.shareLink(activity, 220, link, answers::add);
        assertNull(shadow.getNextStartedActivity());

        // Line's text travels in the path, so spaces, percent signs, queries and anchors arrive whole
        EPShareLink odd = new EPShareLink.Builder().setLinkUrl(URL + "?s=1#top").setQuote("50% off").build();
        platform.shareLink(activity, 222, odd, answers::add);
        // getPath() decodes, so "50% off" and the "?s=1#top" tail reappear raw only because they
        // were encoded into the path rather than the query or fragment.
        assertEquals("/text/50% off\n" + URL + "?s=1#top", shadow.getNextStartedActivity().getData().getPath());

        // Five shares, five answers; only the link to 220 failed.
        assertEquals(List.of(0, 0, 0, 10011, 0), codes());
    }

    @Test
    public void photoIsSharedToEachChannelWithItsAnswer() throws Exception {
        LoginManager.setAccount("fb-1", "Ann", null, null);
        // Presence of the package alone is what photo sharing to 220 and 222 checks.
        install("com.instagram.android", null);
        install("jp.naver.line.android", null);
        Uri uri = photo();
        EPSharePhoto photo = new EPSharePhoto.Builder().setImageUri(uri).setCaption("Boss down").build();

        platform.sharePhoto(activity, 0, photo, answers::add);
        assertEquals(uri, chosen().getParcelableExtra(Intent.EXTRA_STREAM));

        platform.sharePhoto(activity, 20, photo, answers::add);
        SharePhotoContent content = (SharePhotoContent) ShareDialog.shown.get(ShareDialog.shown.size() - 1);
        assertEquals(uri, content.getPhotos().get(0).getImageUrl());
        assertEquals("Boss down", content.getPhotos().get(0).getCaption());

        platform.sharePhoto(activity, 220, photo, answers::add);
        // Instagram is reached through a chooser whose inner intent is pinned to the package.
        Intent instagram = chosen();
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals(uri, instagram.getParcelableExtra(Intent.EXTRA_STREAM));

        platform.sharePhoto(activity, 222, photo, answers::add);
        assertEquals("jp.naver.line.android", chosen().getPackage());

        assertEquals(List.of(0, 0, 0, 0), codes());
    }

    @Test
    public void twitterShareIsAnsweredByTheActivityResult() throws Exception {
        // With an app that takes text and images, Twitter shares go to the app for a result
        // instead of the web page.
        install("com.twitter.android", filter(Intent.ACTION_SEND, null, "text/plain", "image/*"));

        platform.shareLink(activity, 26, link, answers::add);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // 10002 marks the Twitter request; results under other request codes are ignored (see
        // twitterResultIsAnsweredOnceAndOnlyForItsRequest).
        assertEquals(10002, started.requestCode);
        assertEquals("com.twitter.android", started.intent.getComponent().getPackageName());
        assertEquals("Join me " + URL, started.intent.getStringExtra(Intent.EXTRA_TEXT));
        // Nothing is answered until the activity result comes back.
        assertTrue(answers.isEmpty());
        // the tweet is posted: MainActivity's result reaches the Twitter helper
        shadow.receiveResult(started.intent, Activity.RESULT_OK, null);

        // No caption is set, so only the image travels.
        platform.sharePhoto(activity, 26, new EPSharePhoto.Builder().setImageUri(photo()).build(), answers::add);
        started = shadow.getNextStartedActivityForResult();
        assertEquals("image/jpeg", started.intent.getType());
        shadow.receiveResult(started.intent, Activity.RESULT_CANCELED, null);

        // RESULT_OK became 0 and RESULT_CANCELED became 51006.
        assertEquals(List.of(0, 51006), codes());
    }

    @Test
    public void communitiesAreListed() {
        assertArrayEquals(new int[]{20, 26, 220, 221}, platform.getAllCommunityType(activity));
    }

    @Test
    public void communityPagesOpenInTheirAppsWhenInstalled() throws Exception {
        // Robolectric now refuses to start intents that resolve to no activity, so each page must
        // pick an intent an installed app accepts.
        shadowOf(activity.getApplication()).checkActivities(true);
        // The browser takes only https, so Instagram's http URL below can resolve only to the
        // Instagram app.
        install("com.android.browser", filter(Intent.ACTION_VIEW, "https"));
        install("com.facebook.katana", filter(Intent.ACTION_VIEW, "fb"));
        install("com.instagram.android", filter(Intent.ACTION_VIEW, "http"));

        platform.showCommunity(activity, 20, "1000000001");
        // A numeric page id opens the Facebook app through the fb scheme.
        assertEquals("fb://page/1000000001", shadow.getNextStartedActivity().getDataString());
        platform.showCommunity(activity, 26, "crossgate");
        assertEquals("https://twitter.com/crossgate", shadow.getNextStartedActivity().getDataString());
        platform.showCommunity(activity, 220, "crossgate");
        Intent instagram = shadow.getNextStartedActivity();
        // The app form uses the "/_u/" path and is pinned to the Instagram package.
        assertEquals("http://instagram.com/_u/crossgate", instagram.getDataString());
        assertEquals("com.instagram.android", instagram.getPackage());
        platform.showCommunity(activity, 221, "UCcrossgate");
        assertEquals("https://www.youtube.com/channel/UCcrossgate", shadow.getNextStartedActivity().getDataString());
    }

    @Test
    public void communityPagesOpenInTheBrowserWithoutTheirApps() throws Exception {
        shadowOf(activity.getApplication()).checkActivities(true);
        IntentFilter browser = filter(Intent.ACTION_VIEW, "https");
        // Taking http as well lets Instagram's web URL resolve without the app.
        browser.addDataScheme("http");
        install("com.android.browser", browser);

        platform.showCommunity(activity, 20, "1000000001");
        assertEquals("https://www.facebook.com/1000000001", shadow.getNextStartedActivity().getDataString());
        platform.showCommunity(activity, 220, "crossgate");
        Intent instagram = shadow.getNextStartedActivity();
        assertEquals("http://instagram.com/crossgate", instagram.getDataString());
        // The web form leaves the package unset, so any matching browser may open it.
        assertNull(instagram.getPackage());
    }

    @Test
    public void facebookFriendsComeWithTheAvatarSizeAsked() throws Exception {
        LoginManager.setAccount("fb-7", "Ann", "ann@mail.example", "https://pic.example/ann");
        GraphRequest.addFriend("fb-8", "Bob", "https://pic.example/bob");
        // Width then height; they appear in the Graph "fields" as picture.width(300).height(150).
        platform.setAvatarSize(300, 150);
        // The login is answered on the listener asynchronously; counting first makes waitFor wait
        // for this login's answer and not an earlier one.
        int logins = SdkTestSupport.listener.logins.size();
        platform.login(activity, 20);
        SdkTestSupport.waitFor(() -> SdkTestSupport.listener.logins.size() > logins);
        assertEquals(0, SdkTestSupport.listener.logins.get(logins).getCode());
        assertEquals("id,name,email,picture.width(300).height(150)",
                GraphRequest.executed.get(GraphRequest.executed.size() - 1).getParameters().getString("fields"));

        List<EPResult<List<SocialUser>>> friends = new ArrayList<>();
        platform.friends(activity, 20, friends::add);
        // Unlike login, the friends answer is already there when friends() returns.
        assertEquals(0, friends.get(0).getCode());
        assertEquals("Bob", friends.get(0).getData().get(0).name);
        assertEquals("https://pic.example/bob", friends.get(0).getData().get(0).avatar);
    }

    @Test
    public void socialIsConnectedUntilDisconnected() throws Exception {
        LoginManager.setAccount("fb-9", "Cy", null, null);
        int logins = SdkTestSupport.listener.logins.size();
        platform.login(activity, 20);
        SdkTestSupport.waitFor(() -> SdkTestSupport.listener.logins.size() > logins);
        // isConnected becomes true only after the login answer arrives, which is why the test
        // waits for it.
        assertTrue(platform.isConnected(activity, 20));

        platform.disconnect(activity, 20);
        assertFalse(platform.isConnected(activity, 20));
        List<EPResult<List<SocialUser>>> friends = new ArrayList<>();
        platform.friends(activity, 20, friends::add);
        // After disconnect, friends answers 51003 instead of a list.
        assertEquals(51003, friends.get(0).getCode());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void unsupportedTypeAnswers10011AheadOfABadPhoto10002() {
        // The file is never written, so this photo is invalid for every channel.
        EPSharePhoto missing = new EPSharePhoto.Builder()
                .setImageUri(Uri.fromFile(new File(activity.getCacheDir(), "missing.png"))).build();
        platform.shareLink(activity, 99, link, answers::add);
        platform.sharePhoto(activity, 99, missing, answers::add);
        platform.sharePhoto(activity, 0, missing, answers::add);
        platform.sharePhoto(activity, 0, null, answers::add);
        assertNull(shadow.getNextStartedActivity());
        // Type 99 answers 10011 even with the missing photo, so the type is checked first; a null
        // photo also answers 10002.
        assertEquals(List.of(10011, 10011, 10002, 10002), codes());
    }

    @Test
    public void photoToAnAbsentAppOrFacebookWithoutAccountFails() throws Exception {
        EPSharePhoto photo = new EPSharePhoto.Builder().setImageUri(photo()).build();
        platform.sharePhoto(activity, 26, photo, answers::add);
        platform.sharePhoto(activity, 220, photo, answers::add);
        platform.sharePhoto(activity, 222, photo, answers::add);
        // Absent apps start nothing and answer 51009.
        assertNull(shadow.getNextStartedActivity());
        // no Facebook account: the share dialog is cancelled
        platform.sharePhoto(activity, 20, photo, answers::add);
        // Facebook without an account answers 51006, not 51009.
        assertEquals(List.of(51009, 51009, 51009, 51006), codes());
    }

    @Test
    public void twitterResultIsAnsweredOnceAndOnlyForItsRequest() throws Exception {
        install("com.twitter.android", filter(Intent.ACTION_SEND, null, "text/plain"));
        platform.shareLink(activity, 26, link, answers::add);
        Intent tweet = shadow.getNextStartedActivityForResult().intent;
        // A foreign request under code 7 must not be taken for the tweet's result.
        activity.startActivityForResult(new Intent("other.REQUEST"), 7);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(answers.isEmpty());

        // RESULT_FIRST_USER answers 51005.
        shadow.receiveResult(tweet, Activity.RESULT_FIRST_USER, null);
        // A second result for the same request adds no answer.
        shadow.receiveResult(tweet, Activity.RESULT_OK, null);
        assertEquals(List.of(51005), codes());
    }

    @Test
    public void unknownCommunityOrNamedFacebookPageOpens() throws Exception {
        install("com.facebook.katana", filter(Intent.ACTION_VIEW, "fb"));
        // An unknown community type starts nothing.
        platform.showCommunity(activity, 999, "crossgate");
        assertNull(shadow.getNextStartedActivity());
        // a page name, not a numeric id, opens the web page even with the app installed
        platform.showCommunity(activity, 20, "crossgate");
        assertEquals("https://www.facebook.com/crossgate", shadow.getNextStartedActivity().getDataString());
    }
}
