/*
 * Base activity that keeps overlay panels (help, user data and about) as fragments that are shown
 * or hidden over the content instead of replaced. Boolean flags record which panel is visible, and
 * clearView uses them to hide the others before one is shown. The about panel must be added with
 * addAboutFragment before showAbout or hideAbout run. helpFragment is never assigned here, so a
 * subclass must set it before showHelper or hideHelper. The menu key opens the about panel, and
 * onDestroy removes both fragments.
 */
package com.cyrorix.falelokikoki.base;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.cyrorix.falelokikoki.R;
import com.cyrorix.falelokikoki.fragments.AboutFragment;
import com.cyrorix.falelokikoki.fragments.AboutFragment_;
import com.cyrorix.falelokikoki.fragments.HelpFragment;
import com.cyrorix.falelokikoki.objects.MemberObject;
import com.cyrorix.falelokikoki.utilities.SPHelper;
import com.cyrorix.falelokikoki.utilities.Utilities;

public class BaseFragmentActivity extends AppCompatActivity{

    protected HelpFragment helpFragment = null;
    protected AboutFragment aboutFragment = null;

    protected boolean helpShowing = false;
    protected boolean userDataShowing = false;
    protected boolean detailsShowing = false;
    protected boolean aboutShowing = false;
    private Dialog options = null;



    @Override
    protected void onResume() {
        super.onResume();
        Utilities.overrideFonts(this, findViewById(android.R.id.content));


    }

    /**
     * whichOne names the panel about to be shown (1 help, 2 user data, 3 about), and every other
     * panel whose flag is set is hidden; for example, clearView(3) with help showing calls
     * hideHelper.
     */
    protected void clearView(int whichOne) {

        if (helpShowing && whichOne != 1) hideHelper();
        if (userDataShowing && whichOne != 2) hideUserData();
        if (aboutShowing && whichOne != 3) hideAbout();
    }

    protected void showHelper(boolean noAnimation) {
        clearView(1);

        helpShowing = true;

        if(!noAnimation) {
            // setCustomAnimations must come before show, because it applies only to operations
            // added after it in the same transaction.
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out).show(helpFragment).commit();
        }else{
            getSupportFragmentManager().beginTransaction().show(helpFragment).commit();
        }
    }

    protected void hideHelper() {
        helpShowing = false;

        // Every hide of the help panel rewrites the saved user's type to "registered", not just
        // the first hide.
        MemberObject user = SPHelper.getUser(this);
        user.userType = "registered";
        SPHelper.saveUser(this, user);

        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out).hide(helpFragment).commit();
    }

    protected void showUserData() {
    }

    protected void hideUserData() {
    }


    /**
     * Adds the about panel once, hidden over the content, so that showAbout and hideAbout only
     * toggle it.
     */
    protected void addAboutFragment() {
        aboutFragment = AboutFragment_.builder().build();
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, aboutFragment).hide(aboutFragment).commit();
    }

    protected void showAbout(AboutFragment.MODE mode) {
        clearView(3);

        aboutShowing = true;

        // onResume is called by hand because showing a hidden fragment triggers no lifecycle
        // callback, so this is how the panel picks up the new mode.
        aboutFragment.setMode(mode);
        aboutFragment.onResume();
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.up_in, R.anim.up_out).show(aboutFragment).commit();
    }

    protected void hideAbout() {
        aboutShowing = false;
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.up_in, R.anim.up_out).hide(aboutFragment).commit();
    }

    @Override
    public void openOptionsMenu() {
        showAbout(AboutFragment.MODE.O_PROJEKCIE);
    }


    @Override
    protected void onDestroy() {
        // commitAllowingStateLoss is used because onDestroy can run after state is saved, where a
        // plain commit would throw.
        if (helpFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(helpFragment).commitAllowingStateLoss();
        }
        if (aboutFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(aboutFragment).commitAllowingStateLoss();
        }
        super.onDestroy();
        helpFragment = null;
        aboutFragment = null;

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of the menu key opens the panel, so one press does not fire it twice;
        // the event still reaches the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) openOptionsMenu();
        return super.dispatchKeyEvent(event);
    }
}
