/*
 * Base activity that hosts one fragment container, whose id each subclass supplies, and offers
 * helpers that swap fragments inside it. setFragment starts a new root by clearing the back stack.
 * The setFragmentChild and showFragmentChild variants push entries that back navigation pops
 * before the activity handles back itself. The overloads that take an id work on any container
 * without touching the back stack. Windows are marked secure, and the base context is wrapped by
 * ViewPump.
 */
package com.welrizo.donor.features.base;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welrizo.donor.DonorApp;
import com.welrizo.donor.R;
import com.welrizo.donor.auth2.CommonAuthActivity;
import com.welrizo.util.StringsUtil;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public abstract class BaseFragmentActivity extends CommonAuthActivity {

    /**
     * This field is static, so it is read from resources once per process, on the first onStart
     * that finds it empty.
     */
    private static String flurryKey;
    protected FragmentManager fragmentManager;
    public abstract int getFragmentContainerId();

    @Override
    protected void onStart() {
        super.onStart();
        if (StringsUtil.isEmpty(flurryKey)) {
            flurryKey = getResources().getString(R.string.flurry_application_key);
        }
    }

    /**
     * Left empty without calling super, so no view or fragment state is written to the saved
     * bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Back first undoes the last fragment transaction on the back stack; only an empty stack
        // lets the activity handle back itself.
        if(fragmentManager.getBackStackEntryCount() > 0){
            fragmentManager.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DonorApp.hideSoftKeyboard(this);
    }

    public void setFragment(Fragment fragment){
        if(fragmentManager.getBackStackEntryCount() > 0){
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry immediately. The new
            // fragment then becomes the root, with no entry for back to return to.
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        fragmentManager.beginTransaction().
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                replace(getFragmentContainerId(), fragment).commit();
    }

    public void setFragmentChild(Fragment fragment){
        fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(getFragmentContainerId(), fragment)
                .addToBackStack(null)
                .commit();
    }

    public void setFragmentChildWithAnimation(Fragment fragment,
                                              int enter, int exit){
        // The argument order is enter, exit, popEnter, popExit. Enter plays on the incoming
        // fragment and exit plays when back pops it; the fragment being replaced gets no
        // animation.
        fragmentManager.beginTransaction()
                .setCustomAnimations(enter, 0, 0, exit)
                .replace(getFragmentContainerId(),fragment)
                .addToBackStack(null)
                .commit();
    }

    public void showFragmentChildWithAnimation(Fragment fragment,
                                              int enter, int exit){
        // Using add plus show leaves the current fragment in place beneath the new one instead of
        // removing it; back then removes only the added fragment.
        fragmentManager.beginTransaction()
                .setCustomAnimations(enter, 0, 0, exit)
                .add(getFragmentContainerId(),fragment)
                .show(fragment)
                .addToBackStack(null)
                .commit();
    }

    public void showFragmentChildWithOutAnimation(Fragment fragment){
        fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(getFragmentContainerId(),fragment)
                .show(fragment)
                .addToBackStack(null)
                .commit();
    }
    public void setFragmentChild(Fragment fragment, String tag){
        fragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(getFragmentContainerId(), fragment)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Pops back to the most recent entry pushed with this tag, including that entry, and discards
     * anything above it.
     */
    public void removeFragmetFromBackStackWthTag(String tag){
        fragmentManager.popBackStack(tag,FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Uses the fixed slide_up and slide_down animations and adds no back stack entry.
     */
    public void setFragment(int id, Fragment fragmentToAdd,int enter,int exit){
        fragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_up, R.anim.slide_down)
                .replace(id, fragmentToAdd)
                .commit();
    }

    public void setFragment(int id, Fragment fragmentToAdd){
        fragmentManager
                .beginTransaction()
                .replace(id, fragmentToAdd)
                .commit();
    }

    /**
     * Does nothing when no fragment sits in container id.
     */
    public void removeFragment(int id){
        Fragment fragment = fragmentManager.findFragmentById(id);
        if (fragment != null){
            fragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_up, R.anim.slide_down)
                    .remove(fragment)
                    .commit();
        }
    }

    /**
     * findFragmentById returns the fragment most recently added to the container, which after an
     * add-and-show is the one on top.
     */
    public Fragment getCurrentFragment(){
        return fragmentManager.findFragmentById(getFragmentContainerId());
    }

}
