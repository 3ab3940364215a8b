/*
 * Shows a list of image paths as swipeable full-screen pages and lets the user share or save the
 * page on screen. Callers build the launch intent with createIntent, which stores the paths and a
 * start index as extras. onCreate reads them back and finishes at once if the list is absent or
 * empty. It then gives each path a key for the image loader, and after the pager is posted it sets
 * the adapter and jumps to the start index. Page changes retitle the toolbar with the file name,
 * and both menu actions index the photos array with the pager's current item.
 */
package com.galvolix.AVbox.activity.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.galvolix.AVbox.R;
import com.galvolix.videotrimmer.ToolbarActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import media.editor.core.util.FileUtils;
import app.storage.StoragePaths;
import app.util.AppUtils;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;

import uk.co.senab.photoview.PhotoView;

public class GalleryActivity extends ToolbarActivity {

   /**
    * Set by ButterKnife.bind in onCreate through GalleryActivity_ViewBinding, so it is null before
    * that call.
    */
   ViewPager mPager;

   /**
    * Paths in page order; the adapter's count, the page titles and the menu actions all index this
    * same array.
    */
   String[] photos;
   /**
    * Maps each path to its loader key; a path listed twice keeps only the key written last, so
    * both pages share it.
    */
   Map<String, String> photoKeys;
   /**
    * Start page taken from the intent; it is not updated when pages change, so the log in
    * onPageSelected always prints the start index.
    */
   private int currentIndex;

   /**
    * Stores the array and position without checking them; onCreate rejects a missing or empty
    * list, and an out-of-range position is clamped by ViewPager.setCurrentItem.
    */
   public static Intent createIntent(Context context, String[] photos, int position) {
      if (context == null) {
         throw new IllegalArgumentException("GalleryActivity: context=null");
      }

      Intent intent = new Intent(context, GalleryActivity.class);
      intent.putExtra("ARG_PHOTOS_LIST", photos);
      intent.putExtra("ARG_DEFAULT_PHOTO", position);
      return intent;
   }

   /**
    * FileUtils.createShareIntent may return null, and then nothing is shown.
    */
   private void shareFrame(String path) {
      Intent shareIntent = FileUtils.createShareIntent(this, path);

      if (shareIntent != null) {
         startActivity(Intent.createChooser(shareIntent, getString(R.string.share_intent_title)));
      }
   }

   private void saveFrame(String path) {
      // The name comes from the current wall-clock milliseconds, e.g. frame_<millis>.jpg in
      // StoragePaths.GRAB_IMAGE_DIR.
      File destinationPhotoFile = new File(StoragePaths.GRAB_IMAGE_DIR, "frame_" + System.currentTimeMillis() + ".jpg");

      boolean copied = FileUtils.copyFile(this, path, destinationPhotoFile.getAbsolutePath());
      AppUtils.showToast(getApplicationContext(), copied ? R.string.grab_frame_saved_successfull : R.string.grab_frame_saved_fail);
      // The media scan runs only after a successful copy, so only a file that now exists gets
      // indexed.
      if (copied) {
         FileUtils.scanFile(this, destinationPhotoFile.getAbsolutePath());
      }
   }

   @Override
   public boolean buildOptionsMenu(Menu menu) {
      getMenuInflater().inflate(R.menu.grab_gallery_menu, menu);
      return true;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_gallery);
      ButterKnife.bind(this);

      // Clears the title until a page is selected.
      setToolbarTitle(null);

      Intent intent = getIntent();
      if (!intent.hasExtra("ARG_PHOTOS_LIST")) {
         finish();
         return;
      }

      String[] photos = intent.getStringArrayExtra("ARG_PHOTOS_LIST");
      // Finishing and returning here keeps the pager from being built over an empty array, where
      // the menu actions would index nothing.
      if (photos == null || photos.length == 0) {
         finish();
         return;
      }

      this.photos = photos;
      // a distinct key per photo so the image loader does not reuse stale cached frames
      photoKeys = new HashMap<>();
      for (String photo : photos) {
         // nanoTime differs between launches, so a path reopened in a new instance gets a new key,
         // while pages recreated within one instance reuse theirs.
         photoKeys.put(photo, String.valueOf(System.nanoTime()));
      }

      // Defaults to page 0 when the extra is absent.
      int defaultPhotoIndex = intent.getIntExtra("ARG_DEFAULT_PHOTO", 0);

      mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
         @Override
         public void onPageScrolled(int i, float v, int i2) {

         }

         @Override
         public void onPageSelected(int position) {
            // Positions stay below photos.length because getCount returns that length.
            String file = GalleryActivity.this.photos[position];
            GalleryActivity.this.setToolbarTitle(FileUtils.getFileName(file));

            Log.i("PreviousPage", "" + GalleryActivity.this.currentIndex);
         }

         @Override
         public void onPageScrollStateChanged(int i) {

         }
      });

      currentIndex = defaultPhotoIndex;
      // Posting defers setting the adapter until the view's message queue runs after onCreate;
      // setCurrentItem with false jumps straight to the page without a scroll animation.
      mPager.post(new Runnable() {
         @Override
         public void run() {
            mPager.setAdapter(new PhotoPagerAdapter());
            mPager.setCurrentItem(GalleryActivity.this.currentIndex, false);
         }
      });
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      int id = item.getItemId();

      if (id == R.id.gallery_share) {
         // Both actions act on the page currently shown, read from the pager at the moment of the
         // tap.
         shareFrame(GalleryActivity.this.photos[mPager.getCurrentItem()]);

         return true;
      } else if (id == R.id.gallery_save) {
         saveFrame(GalleryActivity.this.photos[mPager.getCurrentItem()]);

         return true;
      }

      // Returns false for other items without calling super, so they stay unconsumed here.
      return false;
   }

   /**
    * Builds one page per path, inflating a fresh view each time and removing it when the pager
    * discards it.
    */
   private class PhotoPagerAdapter extends PagerAdapter {

      @Override
      public int getCount() {
         return photos == null ? 0 : photos.length;
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
         View view = LayoutInflater.from(GalleryActivity.this).inflate(R.layout.gallery_item, container, false);
         PhotoView photoView = view.findViewById(R.id.photo);

         // Guards the index so a page outside the array is shown empty instead of throwing.
         if (photos != null && position < photos.length) {
            DrawableRequestBuilder<String> imageRequest = Glide.with(GalleryActivity.this).load(photos[position]);
            // The signature makes the loader cache entry depend on this instance's key as well as
            // the path.
            imageRequest.signature(new StringSignature(photoKeys.get(photos[position])));
            imageRequest.into(photoView);
         }

         // The page view itself is the key object returned to the pager, which is why
         // isViewFromObject compares by identity.
         container.addView(view);
         return view;
      }

      @Override
      public void destroyItem(ViewGroup container, int position, Object object) {
         container.removeView((View) object);
      }

      @Override
      public boolean isViewFromObject(View view, Object o) {
         return view == o;
      }
   }

}
