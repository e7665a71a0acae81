package com.welrizo.donor.features.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrizo.donor.ProfileStartTest;
import com.welrizo.donor.R;
import com.welrizo.donor.features.MainActivity2.MainActivity2;

import org.junit.Test;

public class ProfileTest extends ProfileStartTest {

    private String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    /** The view with this id on the story page the viewer shows. */
    private static android.view.View onPage(StoriesActivity s, int id) {
        androidx.viewpager.widget.ViewPager pager = s.findViewById(R.id.storiesPager);
        androidx.fragment.app.Fragment page = s.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.storiesPager + ":" + pager.getCurrentItem());
        return page == null || page.getView() == null ? null : page.getView().findViewById(id);
    }

    @Test
    public void profileShowsUserData() throws Exception {
        MainActivity2 main = startSignedIn();
        waitFor(() -> text(main, R.id.profile_donationCount).startsWith("4"));
        for (int id : new int[]{R.id.profile_userName, R.id.profile_userCode, R.id.profile_bloodGroup, R.id.profile_rhesusFactor, R.id.profile_kellFactor, R.id.profile_donorType, R.id.profile_donationCount, R.id.profile_donationCountNext, R.id.textMessageCount})
            System.out.println(text(main, id));
    }

    @Test
    public void storyOpensAndIsMarkedViewed() throws Exception {
        MainActivity2 main = startSignedIn();
        RecyclerView strip = main.findViewById(R.id.rv_stories);
        waitFor(() -> strip.getChildCount() == 3);
        assertEquals("Первая донация", ((TextView) strip.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        strip.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        StoriesActivity stories = org.robolectric.Robolectric.buildActivity(StoriesActivity.class, next).setup().get();
        waitFor(() -> "Шаг 1".equals(((TextView) onPage(stories, R.id.title)).getText().toString()));
        onPage(stories, R.id.fr_right).performClick();
        waitFor(() -> "Шаг 2".equals(((TextView) onPage(stories, R.id.title)).getText().toString()));
        System.out.println(text(stories, R.id.desc));
        onPage(stories, R.id.fr_right).performClick();
        waitFor(() -> "Что такое плазма".equals(((TextView) onPage(stories, R.id.title)).getText().toString()));
        onPage(stories, R.id.fr_right).performClick();
        waitFor(() -> "Как часто".equals(((TextView) onPage(stories, R.id.title)).getText().toString()));
        System.out.println("VIDEO " + onPage(stories, R.id.exo).getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        onPage(stories, R.id.close).performClick();
        assertTrue(stories.isFinishing());
        shadowOf(main).receiveResult(next, Activity.RESULT_OK, null);
        waitFor(() -> true);
        assertEquals("Первая донация", ((TextView) strip.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void newAvatarIsUploadedAndShown() throws Exception {
        MainActivity2 main = startSignedIn();
        shadowOf(main.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        waitFor(() -> text(main, R.id.profile_donationCount).startsWith("4"));
        main.findViewById(R.id.profile_imageButton).performClick();
        android.app.AlertDialog choose = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choose).clickOnItem(1);
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        photo.eraseColor(android.graphics.Color.RED);
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        android.widget.ImageButton avatar = main.findViewById(R.id.profile_imageButton);
        waitFor(() -> avatar.getDrawable() instanceof androidx.core.graphics.drawable.RoundedBitmapDrawable);
        android.graphics.Bitmap shown = ((androidx.core.graphics.drawable.RoundedBitmapDrawable) avatar.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        System.out.println("PIXEL " + Integer.toHexString(shown.getPixel(20, 15)));
    }
}
