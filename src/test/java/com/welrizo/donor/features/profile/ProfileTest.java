/*
 * Checks the profile tab of the signed-in demo user: its text fields, the stories strip with the
 * StoriesActivity it opens, and replacing the avatar with a camera photo. Robolectric records
 * started activities instead of running them. So each story test builds StoriesActivity from the
 * captured intent and, where needed, hands its result back to the main activity by hand. onPage
 * finds a view on the story page the pager currently shows and returns null until that page
 * exists.
 */
package com.welrizo.donor.features.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.welrizo.donor.ProfileStartTest;
import com.welrizo.donor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** The profile tab, its avatar and its stories. */
public class ProfileTest extends ProfileStartTest {

    private static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    /** The view with this id on the story page the viewer shows. */
    private static View onPage(StoriesActivity s, int id) {
        ViewPager pager = s.findViewById(R.id.storiesPager);
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
        // so the current page is found from the pager's current item; returning null lets waits
        // keep polling while the page or its view is not yet created.
        Fragment page = s.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.storiesPager + ":" + pager.getCurrentItem());
        return page == null || page.getView() == null ? null : page.getView().findViewById(id);
    }

    @Test
    public void profileShowsTheUsersData() throws Exception {
        startSignedIn();
        // Once the donation count shows four donations, the profile answer has been applied, and
        // only then are the other fields read.
        waitFor(() -> current() instanceof ProfileFragment && text(current().getView(), R.id.profile_donationCount).equals("4 донации"));
        View p = current().getView();
        assertEquals("Иван Донров", text(p, R.id.profile_userName));
        assertEquals("Код донора: 9999 0000 1111 2222 3333", text(p, R.id.profile_userCode));
        assertEquals("Группа крови: O (I)", text(p, R.id.profile_bloodGroup));
        assertEquals("Резус-принадлежность: Rh+", text(p, R.id.profile_rhesusFactor));
        assertEquals("Антиген Kell: kell-", text(p, R.id.profile_kellFactor));
        assertEquals("Начинающий донор", text(p, R.id.profile_donorType));
        assertEquals("1 донация  до следующего уровня", text(p, R.id.profile_donationCountNext));
        assertEquals("3", text(p, R.id.textMessageCount));
        assertEquals(View.VISIBLE, p.findViewById(R.id.profile_deferralsButton).getVisibility());   // a deferral runs today
    }

    @Test
    public void storyOpensAndIsMarkedViewed() throws Exception {
        startSignedIn();
        RecyclerView strip = main.findViewById(R.id.rv_stories);
        // The strip holds three stories, and the first, not yet viewed, is Первая донация.
        waitFor(() -> strip.getChildCount() == 3);
        assertEquals("Первая донация", text(strip.getChildAt(0), R.id.tv_title));
        strip.getChildAt(0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The tap only records the intent, and the story screen is built from it here.
        StoriesActivity stories = Robolectric.buildActivity(StoriesActivity.class, opened).setup().get();
        waitFor(() -> onPage(stories, R.id.title) != null && "Шаг 1".equals(((TextView) onPage(stories, R.id.title)).getText().toString()));
        assertEquals(View.GONE, onPage(stories, R.id.btn_action).getVisibility());
        // The right-hand area moves to the story's next page.
        onPage(stories, R.id.fr_right).performClick();
        assertEquals("Пройдите осмотр у врача.", ((TextView) onPage(stories, R.id.desc)).getText().toString());
        assertEquals(View.VISIBLE, onPage(stories, R.id.btn_action).getVisibility());   // this page has a link
        onPage(stories, R.id.close).performClick();
        assertTrue(stories.isFinishing());
        // The finished activity's result is handed back to the main activity by hand, since
        // Robolectric does not deliver it.
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, shadowOf(stories).getResultIntent());
        waitFor(() -> "Первая донация".equals(text(strip.getChildAt(2), R.id.tv_title)));   // viewed stories go last
        // A viewed story gets the half-transparent overlay, and unviewed ones keep it hidden.
        assertEquals(View.VISIBLE, strip.getChildAt(2).findViewById(R.id.semitransparent).getVisibility());
        assertEquals(View.GONE, strip.getChildAt(0).findViewById(R.id.semitransparent).getVisibility());
        strip.getChildAt(0).performClick();   // "Плазма", whose second page is a video
        StoriesActivity plasma = Robolectric.buildActivity(StoriesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> onPage(plasma, R.id.title) != null && "Что такое плазма".equals(((TextView) onPage(plasma, R.id.title)).getText().toString()));
        onPage(plasma, R.id.fr_right).performClick();
        // A video page shows the player and hides the still background.
        assertEquals(View.VISIBLE, onPage(plasma, R.id.exo).getVisibility());
        assertEquals(View.GONE, onPage(plasma, R.id.img_background).getVisibility());
    }

    @Test
    public void pagingToTheNextBlockPlaysItsFirstVideo() throws Exception {
        startSignedIn();
        RecyclerView strip = main.findViewById(R.id.rv_stories);
        waitFor(() -> strip.getChildCount() == 3);
        strip.getChildAt(1).performClick();   // "Плазма"; the next block, "Почётный донор", opens with a video
        StoriesActivity stories = Robolectric.buildActivity(StoriesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> {   // the next block has loaded its pages while off screen
            Fragment next = stories.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.storiesPager + ":2");
            return next != null && next.getView() != null && "Условия".equals(text(next.getView(), R.id.title));
        });
        // Плазма has two pages, so the first tap reaches its video page and the second leaves the
        // block for Условия.
        onPage(stories, R.id.fr_right).performClick();
        onPage(stories, R.id.fr_right).performClick();   // past the block's last page
        assertEquals("Условия", ((TextView) onPage(stories, R.id.title)).getText().toString());
        // The new block's player holds just its one video and is set to start playing.
        Player player = ((PlayerView) onPage(stories, R.id.exo)).getPlayer();
        assertEquals(1, player.getMediaItemCount());
        assertTrue(player.getPlayWhenReady());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newAvatarIsUploadedAndShown() throws Exception {
        startSignedIn();
        // The device is given a camera and the camera permission, so the camera path is open to
        // the app in this test.
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        waitFor(() -> current() instanceof ProfileFragment && loaded(current(), "donationsCountsData"));
        current().getView().findViewById(R.id.profile_imageButton).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);   // "Камера"
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // ACTION_IMAGE_CAPTURE with no output location returns a small bitmap in the "data" extra,
        // and that is what is handed back here: 40 by 30 pixels, all red.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        ImageButton avatar = current().getView().findViewById(R.id.profile_imageButton);
        waitFor(() -> avatar.getDrawable() instanceof RoundedBitmapDrawable);
        Bitmap shown = ((RoundedBitmapDrawable) avatar.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        // The centre of a 40 by 30 image is pixel (20, 15); the loose bounds on red and green
        // allow for lossy compression on the way back.
        assertTrue(Color.red(shown.getPixel(20, 15)) > 200 && Color.green(shown.getPixel(20, 15)) < 50);   // the JPEG came back
    }
}
