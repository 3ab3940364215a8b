/*
 * Hosts a tabbed picker for videos or audio, launched through the static intent builders whose
 * extras drive everything else. onCreate sets the layout, records a cancelled result, adds an
 * optional banner ad and then builds the tabs for the requested mode. When a page reports selected
 * paths, onMediaSelected either starts the caller's target activity with them or returns them as
 * the activity result. startSupportActionMode and animateThemeColors fade the tab strip and set
 * the status bar colour, moving between the primary and action-mode colours. The ad view follows
 * the activity's pause, resume and destroy calls.
 */
package com.galvolix.mediapicker.view.activity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvolix.mediapicker.util.ActivityUtils;
import com.galvolix.mediapicker.util.AdHelper;
import com.galvolix.mediapicker.view.widget.PagerSlidingTabStrip;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.media.picker.AttrIds;
import app.media.picker.IdRes;
import app.media.picker.LayoutIds;
import app.media.picker.Strings;
import media.picker.videos.AudioPickerFragment;
import media.picker.videos.BrowseFragment;
import media.picker.videos.MediaListFragment;
import media.picker.videos.RecordFragment;
import media.picker.videos.VideoListFragment;

public class MediaPickActivity extends BaseMediaActivity implements MediaListFragment.OnMediaSelectedListener {

    /**
     * Assigned in setupViewPager and read by both colour animations, which would fail if they ran
     * before it is set.
     */
    private PagerSlidingTabStrip tabStrip;
    /**
     * Stays null unless setupBannerAd creates a banner, which is why every lifecycle method checks
     * it.
     */
    private AdView adView;

    /**
     * Passes a null ad unit id, so setupBannerAd hides the banner container.
     */
    public static Intent createLaunchIntent(Context context, int mode, int placeHolderId, Class<?> clz, Bundle extras, boolean multiSelect) {
        return createLaunchIntentWithBanner(context, mode, placeHolderId, clz, extras, multiSelect, null);
    }

    /**
     * mode must be 0 (video) or 1 (audio), otherwise setupViewPager throws when the activity is
     * created. A null clz makes the picker return its selection as a result instead of starting
     * another activity.
     */
    public static Intent createLaunchIntentWithBanner(Context context, int mode, int placeHolderId, Class<?> clz, Bundle extras, boolean multiSelect, String unitId){
        if (context == null) {
            throw new IllegalArgumentException("context should not be null");
        }
        Intent intent = new Intent(context, MediaPickActivity.class);
        intent.putExtra("ARG_MEDIA_TYPE", mode);
        intent.putExtra("ARG_TARGET_CLASS", clz);
        intent.putExtra("ARG_TARGET_EXTRAS", extras);
        intent.putExtra("ARG_BANNER_ID", unitId);
        intent.putExtra("ARG_MULTI_SELECT", multiSelect);
        intent.putExtra("ARG_PLACE_HOLDER", placeHolderId);
        return intent;
    }

    /**
     * The Record tab for video needs both an activity that handles video capture and a camera
     * feature on the device.
     */
    private boolean canRecordVideo() {
        final Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        return intent.resolveActivity(getPackageManager()) != null
                && getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Audio recording only needs some activity that handles the record-sound action.
     */
    private boolean canRecordAudio() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION).resolveActivity(getPackageManager()) != null;
    }

    private void setupViewPager() {
        // A missing extra reads as -1, which falls to the default branch and throws.
        int mode = getIntent().getIntExtra("ARG_MEDIA_TYPE", -1);
        tabStrip = findViewById(IdRes.tabs);
        final ViewPager pager = findViewById(IdRes.pager);
        final TabPagerAdapter adapter = new TabPagerAdapter<>(getSupportFragmentManager());
        Bundle fragmentArg = new Bundle();
        // Only the video and audio list fragments get this bundle. The Browse and Record pages are
        // built by their own factories from the mode.
        fragmentArg.putBoolean("ARG_MULTI_SELECT", getIntent().getBooleanExtra("ARG_MULTI_SELECT", false));
        switch (mode) {
            case 0: { // video
                VideoListFragment videosFragment = new VideoListFragment();
                videosFragment.setArguments(fragmentArg);
                adapter.addPage(videosFragment, getString(Strings.mpick_videos));
                adapter.addPage(BrowseFragment.newInstance(mode), getString(Strings.mpick_other));
                if (canRecordVideo()) {
                    RecordFragment fragment = RecordFragment.newInstance(0);
                    adapter.addPage(fragment, getString(Strings.mpick_record));
                }
                break;
            }
            case 1: { // audio
                AudioPickerFragment audiosFragment = new AudioPickerFragment();
                // The placeholder id goes only to the audio fragment and defaults to 0 when
                // absent.
                fragmentArg.putInt("ARG_PLACE_HOLDER", getIntent().getIntExtra("ARG_PLACE_HOLDER", 0));
                audiosFragment.setArguments(fragmentArg);
                adapter.addPage(audiosFragment, getString(Strings.mpick_audio));
                adapter.addPage(BrowseFragment.newInstance(mode), getString(Strings.mpick_other));
                if (canRecordAudio()) {
                    RecordFragment fragment = RecordFragment.newInstance(1);
                    adapter.addPage(fragment, getString(Strings.mpick_record));
                }
                break;
            }
            default:
                throw new IllegalArgumentException(mode + " is unknown data type");
        }

        // A limit equal to the page count, for example 3 with the Record tab, keeps every page
        // alive, so switching tabs never destroys a fragment.
        pager.setOffscreenPageLimit(adapter.getCount());
        pager.setAdapter(adapter);
        tabStrip.setViewPager(pager);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ActivityUtils.hideKeyboard(MediaPickActivity.this);
                // Every page, Browse and Record included, is cast to MediaListFragment here, so
                // any page added must be one. Otherwise selecting a tab throws ClassCastException.
                for (Object item : adapter.getFragments()) {
                    ((MediaListFragment) item).resetSearch();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        tabStrip.setOnTabClickListener(new PagerSlidingTabStrip.TabClickListener() {
            @Override
            public void onTabClicked(int position) {
                // Tapping the tab that is already selected scrolls its list to the top. A tap on
                // any other tab only switches pages.
                if (pager.getCurrentItem() == position) {
                    // getItem returns the stored fragment rather than a new one, so the scroll
                    // acts on the visible list.
                    MediaListFragment fragment = (MediaListFragment) adapter.getItem(position);
                    fragment.scrollToTop();
                }
            }
        });
    }

    private void setupBannerAd() {
        String adUnitId = getIntent().getStringExtra("ARG_BANNER_ID");
        // With no unit id or no network, the container is hidden so it takes no space, and adView
        // stays null.
        if (TextUtils.isEmpty(adUnitId) || !isNetworkAvailable(this)) {
            findViewById(IdRes.banner_container).setVisibility(View.GONE);
            return;
        }
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(adUnitId);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        final FrameLayout bannerContainer = findViewById(IdRes.banner_container);
        // Clears anything already in the container so that only this banner is shown.
        bannerContainer.removeAllViews();
        bannerContainer.addView(adView, params);
        // This listener replaces AdHelper's default one, so it has to unhide the view itself. The
        // cast requires banner_container to sit inside a LinearLayout.
        AdHelper.loadBannerAd(adView, new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                        bannerContainer.getLayoutParams();
                params.height = LayoutParams.WRAP_CONTENT;
            }
        });
    }

    /**
     * Reverses the colour change made in startSupportActionMode, from the action-mode colour back to primary over
     * 300 ms. tabStrip must already be set by setupViewPager.
     */
    public void animateThemeColors() {
        int colorDark = ContextCompat.getColor(this, AttrIds.mpick_actionModeColorPrimary);
        int colorPrimary = ContextCompat.getColor(this, AttrIds.mpick_colorPrimary);
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorDark, colorPrimary);
        colorAnimation.setDuration(300);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // ArgbEvaluator yields an Integer colour on each frame, which is applied straight
                // to the tab strip.
                tabStrip.setBackgroundColor((Integer) animator.getAnimatedValue());
            }
        });

        // The status bar jumps to its final colour rather than animating. setStatusBarColor exists
        // only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                window.setStatusBarColor(ContextCompat.getColor(this, AttrIds.mpick_colorPrimaryDark));
            }
        }
        colorAnimation.start();
    }

    @Override
    public void onMediaSelected(String... paths) {
        ActivityUtils.hideKeyboard(this);

        if (paths == null) {
            finish();
            return;
        }

        // With a target class, the paths go to that activity and this picker stays open, since
        // this branch never calls finish.
        Class clz = (Class) getIntent().getSerializableExtra("ARG_TARGET_CLASS");
        if (clz != null) {
            Bundle extras = getIntent().getBundleExtra(("ARG_TARGET_EXTRAS"));
            Intent intent = new Intent(this, clz);
            if (extras != null) {
                intent.putExtras(extras);
            }
            if (!getIntent().getBooleanExtra("ARG_MULTI_SELECT", false)) {
                // In single-select mode only the first path is used, as the data URI, so at least
                // one path is needed. Multi-select sends every path in the "data" list.
                intent.setData(Uri.parse(paths[0]));
            } else {
                intent.putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(paths)));
            }
            // Flags the started activity that it was launched with picker data.
            intent.putExtra("ARG_RETURN_DATA", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            if (!getIntent().getBooleanExtra("ARG_MULTI_SELECT", false)) {
                intent.setData(Uri.parse(paths[0]));
            } else {
                intent.putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(paths)));
            }
            // Without a target class, the selection overrides the cancelled default and goes back
            // to the caller.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * A RuntimeException while querying counts as online, so the banner is still tried. A null
     * network info counts as offline.
     */
    boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo;
        try {
            activeNetworkInfo = connectivity.getActiveNetworkInfo();
        } catch (RuntimeException e) {
            return true;
        }
        return activeNetworkInfo != null &&
                activeNetworkInfo.isConnected();
    }

    @Override
    public void finish() {
        // Hides the keyboard on every way out, including the cancel path in onMediaSelected.
        ActivityUtils.hideKeyboard(this);
        super.finish();
    }

    @Override
    public ActionMode startSupportActionMode(ActionMode.Callback callback) {
        // Colours change only if the action mode actually started, since super returns null when
        // it does not.
        ActionMode actionMode = super.startSupportActionMode(callback);
        if (actionMode != null) {
            int colorPrimary = ContextCompat.getColor(this, AttrIds.mpick_colorPrimary);
            int colorDark = ContextCompat.getColor(this, AttrIds.mpick_actionModeColorPrimary);
            // Fades the opposite way to animateThemeColors, from primary to the action-mode
            // colour, over the same 300 ms.
            ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorPrimary, colorDark);
            colorAnimation.setDuration(300);
            colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    tabStrip.setBackgroundColor((Integer) animator.getAnimatedValue());
                }
            });

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                if (window != null) {
                    window.setStatusBarColor(ContextCompat.getColor(this, AttrIds.mpick_actionModeColorPrimaryDark));
                }
            }
            colorAnimation.start();
        }
        return actionMode;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come first: the base class's setContentView finds and installs the toolbar,
        // and the banner and pager setup look up views from this layout.
        setContentView(LayoutIds.mpick_activity_media);
        // Makes a back press or a null selection report RESULT_CANCELED until onMediaSelected sets
        // RESULT_OK.
        setResult(RESULT_CANCELED, null);
        setupBannerAd();
        setupViewPager();
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            // Releases the banner only when one was created.
            adView.destroy();
        }
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Holds pages and titles in two parallel lists, which addPage keeps the same length, so index
     * i in each refers to the same tab.
     */
    private class TabPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {

        private final List<T> items = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public T getItem(int position) {
            // Past the end this returns null, while getPageTitle throws for the same position.
            if (position >= items.size()) {
                return null;
            }

            return items.get(position);
        }

        /**
         * Returns the live list, not a copy.
         */
        private List<T> getFragments() {
            return items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every page as changed whenever the adapter is
            // notified, so pages are rebuilt instead of reused.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // An index past the end throws IndexOutOfBoundsException from the list.
            return titles.get(position);
        }

        void addPage(T item, String title) {
            items.add(item);
            titles.add(title);
        }
    }


}
