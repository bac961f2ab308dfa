/*
 * Shows a welcome screen with a swipeable headline pager and its circle indicator, a banner that
 * fades to the image matching the selected page, and buttons that lead to the login or sign-up
 * screen. On create it first reads a stored user id from shared preferences; when one is found it
 * starts the main screen and finishes this one. Each page selection schedules one delayed banner
 * change and raises a flag, which a handler clears once the change is done, so at most one change
 * is pending at a time. The skip menu item opens the main screen only when the network check
 * passes.
 */
package com.zentabex.oasishospital;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.zentabex.oasishospital.support.ImagePagerAdapter;
import com.zentabex.oasishospital.support.NetworkChecker;
import com.viewpagerindicator.CirclePageIndicator;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager headLineViewPager;
    private ImageSwitcher bannerImageSwitcher;
    private CirclePageIndicator pageIndicator;
    private TextView signUpButton, logInButton;
    private Animation fadeInAnimation, fadeOutAnimation;
    private NetworkChecker connectivityChecker;
    /**
     * Starts at -1 and is overwritten by isLoggedIn with either the stored id or
     * Integer.MIN_VALUE.
     */
    private int userId = -1;
    /**
     * True from the moment a banner change is scheduled until the handler receives the message
     * sent after it; page selections in that window are dropped.
     */
    private boolean isSwitchingBanner = false;
    /**
     * Indexed by the pager's current item, so the pager must not have more pages than these five
     * entries.
     */
    private int[] bannerImages = new int[]{
            R.drawable.welcome_screen_banner1,
            R.drawable.welcome_screen_banner2,
            R.drawable.welcome_screen_banner3,
            R.drawable.welcome_screen_banner4,
            R.drawable.welcome_screen_banner5,
    };
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(final int position) {
            if (!isSwitchingBanner) {
                isSwitchingBanner = true;
                // The runnable reads the pager's current item when it runs, not the selected
                // position, so the banner matches the page on screen after the one-second delay.
                // For example, selecting page 1 and then page 2 within that second drops the
                // second selection, yet the banner still switches to index 2, the third image.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        bannerImageSwitcher
                                .setImageResource(bannerImages[headLineViewPager.getCurrentItem()]);
                        // Clears the flag through the handler, which lets the next page selection
                        // schedule another change.
                        handler.sendEmptyMessage(0);
                    }
                }, 1000);
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                      int positionOffsetPixels) {
        }
    };

    /**
     * Created with the activity on the main thread; its only job is to reset the switching flag.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isSwitchingBanner = false;
        }
    };

    private void setupBanner() {
        bannerImageSwitcher = (ImageSwitcher) findViewById(R.id.bannerImageSwitcher);

        fadeInAnimation = AnimationUtils.loadAnimation(this,
                android.R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(this,
                android.R.anim.fade_out);

        bannerImageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                // Each view the switcher creates stretches its image to fill the view (FIT_XY).
                ImageView imageView = new ImageView(getApplicationContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                return imageView;
            }
        });

        bannerImageSwitcher.setInAnimation(fadeInAnimation);
        bannerImageSwitcher.setOutAnimation(fadeOutAnimation);

        // Shows the first banner before any page is selected, matching page 0.
        bannerImageSwitcher.setImageResource(bannerImages[0]);
    }

    /**
     * Reads "ccs_user_id" from the private "hospitalAppPreference" file, with Integer.MIN_VALUE
     * meaning no id is stored. As a side effect it stores the result in userId and logs any id it
     * finds.
     */
    private boolean isLoggedIn() {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                "hospitalAppPreference", Context.MODE_PRIVATE);
        userId = prefs.getInt("ccs_user_id", Integer.MIN_VALUE);
        if (userId != Integer.MIN_VALUE) {
            Log.w("CCS", userId + "");
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signUpButton: {
                Intent intent = new Intent(getApplicationContext(),
                        LoginSignUpActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.logInButton: {
                Intent intent = new Intent(getApplicationContext(),
                        LoginSignUpActivity.class);
                // Both buttons open the same screen; only this extra tells it that the login
                // button was used.
                intent.putExtra("login", "login");
                startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The method does not return after finish(), so the layout, banner and listeners below are
        // still set up on the finishing activity.
        if (isLoggedIn()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
        // Uses the support action bar from BaseActivity and turns on the up arrow, which the home
        // case in onOptionsItemSelected handles.
        setupActionBar();
        setContentView(R.layout.activity_welcome);

        setupBanner();

        headLineViewPager = (ViewPager) findViewById(R.id.headLineViewPager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.pageIndicator);
        signUpButton = (TextView) findViewById(R.id.signUpButton);
        logInButton = (TextView) findViewById(R.id.logInButton);

        signUpButton.setOnClickListener(this);
        logInButton.setOnClickListener(this);

        ImagePagerAdapter adapter = new ImagePagerAdapter(
                getApplicationContext());
        headLineViewPager.setAdapter(adapter);

        pageIndicator.setViewPager(headLineViewPager);
        // In setViewPager the indicator makes itself the pager's page-change listener, so the
        // banner listener is registered on the indicator, which passes page events on to it.
        pageIndicator.setOnPageChangeListener(pageChangeListener);

        connectivityChecker = new NetworkChecker();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_welcome, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow closes the welcome screen.
            case android.R.id.home:

                finish();
                break;

            case R.id.skip_menu:

                // The welcome screen is not finished here, so pressing back on the main screen
                // returns to it.
                if (connectivityChecker.isNetworkAvailable(getApplicationContext())) {
                    Intent intent = new Intent(getApplicationContext(),
                            MainActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "No internet connection!",
                            Toast.LENGTH_LONG).show();
                }

                break;

            default:
                break;
        }
        // The value from super is returned for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

}
