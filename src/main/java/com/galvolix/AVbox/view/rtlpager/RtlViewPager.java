package com.galvolix.AVbox.view.rtlpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Locale;
import java.util.Map;

import androidx.collection.ArrayMap;
import androidx.core.text.TextUtilsCompat;

/** The RTL-aware version of {@link ViewPager}.<br>
 * The "next page" in a RTL context is the "left page", meaning that a page advancing process is simulated by a swipe
 * right motion.
 * <p>
 * This implementation makes sure that in a RTL locale, the "next page" is alway to the "left page", simulating a natural
 * reading of content for RTL scripts.
 * <p>
 * Implementation details:<br>
 * To avoid data set changes which can occur when supporting RTL, the underlying pager adapter is always kept agnostic
 * to the locale, with all the RTL logic kept here and in {@link RtlViewPager.RtlPagerAdapter}.<br>
 * Specifically: in a RTl locale, all operations that have a page index as a parameter are mirrored from left-to-right.
 *
 * Note - in a RTL locale, page change listeners added through {@link #do__21} are wrapped, and must be removed
 * through {@link #new__9}.
 */
public class RtlViewPager extends ViewPager
{

    /** The adapter data set observer. */
    private DataSetObserver adapterObserver;


    /** The wrapped listeners. */
    private final Map<ViewPager.OnPageChangeListener, RtlPageChangeListener> wrappedListeners = new ArrayMap<>(1);


    /** Indicator for callbacks suppression. */
    private boolean suppressCallbacks;

    /** Instantiates a new rtl view pager.
     *
     * @param context the context */
    public RtlViewPager(final Context context)
    {
        super(context);
    }

    /** Instantiates a new rtl view pager.
     *
     * @param context the context
     * @param attrs   the attributes */
    public RtlViewPager(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    /** Registers the respective adapter observer if needed.
     *
     * @param adapter The pager adapter */
    private void registerAdapterObserver(final PagerAdapter adapter)
    {
        // The null check keeps a single observer, so onAttachedToWindow does nothing if setAdapter
        // has already registered one.
        if (adapter instanceof RtlPagerAdapter && adapterObserver == null)
        {
            final RtlPagerAdapter wrapper = (RtlPagerAdapter) adapter;
            adapterObserver = new AdapterChangeObserver(wrapper);
            adapter.registerDataSetObserver(adapterObserver);

            wrapper.syncCurrentItem();
        }
    }

    /** Mirrors a specific index for RTL.<br>
     * This method handle both side of this class' functionality - {@link #getCurrentItem()} and {@link
     * #setCurrentItem(int, boolean)}. If the locale is ours to mirror, the mirror index of the parameter found, in
     * relation to the adapter.
     *
     * @param index The page index
     *
     * @return The mirrored index */
    private int mirrorIndex(final int index)
    {
        // Negative indices pass through unchanged, and an RTL index maps to 0 when there is no
        // adapter. Example: with 5 pages, index 1 becomes 3, and index 5 would become -1.
        return index >= 0 && isRtl() ? (getAdapter() == null ? 0 : getAdapter().getCount() - index - 1) : index;
    }

    /** Sets current item without notification to the page change listeners.
     *
     * @param index The page index */
    private void setCurrentItemWithoutNotification(final int index)
    {
        // While this flag is set, RtlPageChangeListener drops any callbacks fired synchronously
        // inside setCurrentItem. Unwrapped listeners still receive them.
        suppressCallbacks = true;
        // This goes through the overriding setCurrentItem, so the index is mirrored before it
        // reaches super.
        setCurrentItem(index, false);
        suppressCallbacks = false;
    }

    /** Unregisters the previous adapter observer if needed. */
    private void unregisterAdapterObserver()
    {
        // Reads super.getAdapter because this class's getAdapter unwraps, so it would never return
        // an RtlPagerAdapter.
        final PagerAdapter adapter = super.getAdapter();

        if (adapter instanceof RtlPagerAdapter && adapterObserver != null)
        {
            adapter.unregisterDataSetObserver(adapterObserver);
            adapterObserver = null;
        }
    }

    /** Checks if this view pager is in RTL mode.
     *
     * @return True if in RTL */
    public boolean isRtl()
    {
        // 1 is the right-to-left layout direction
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1;
    }

    @Override
    public void setCurrentItem(final int item, final boolean smoothScroll)
    {
        super.setCurrentItem(mirrorIndex(item), smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener)
    {
        if (isRtl())
        {
            final RtlPageChangeListener wrapper = new RtlPageChangeListener(listener);
            // Adding the same listener twice overwrites its entry, so removal only finds the
            // latest wrapper.
            wrappedListeners.put(listener, wrapper);
            listener = wrapper;
        }
        super.addOnPageChangeListener(listener);
    }

    @Override
    public PagerAdapter getAdapter()
    {
        final PagerAdapter adapter = super.getAdapter();
        // Callers always see the adapter they passed in, never the RTL wrapper.
        return adapter instanceof RtlPagerAdapter ? ((RtlPagerAdapter) adapter).getDelegate() : adapter;
    }

    /** {@inheritDoc}
     * <p>
     * Note - In a RTL locale, this returns the mirrored current index to allow to user to work with {@link #getAdapter()}.
     */
    @Override
    public int getCurrentItem()
    {
        // Example: with 5 pages and super at 4, this reports 0.
        return mirrorIndex(super.getCurrentItem());
    }

    @Override
    public void removeOnPageChangeListener(final ViewPager.OnPageChangeListener listener)
    {
        // A listener missing from the map gives null here, and that null is passed on to super.
        super.removeOnPageChangeListener(isRtl() ? wrappedListeners.remove(listener) : listener);
    }

    /** Called when the view pager is attached to a window.
     * <p>
     * Note - this is overridden so the suppressed adapter observer can be registered with the adapter. */
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        registerAdapterObserver(super.getAdapter());
    }

    /** Called when the view pager is detached from a window.
     * <p>
     * Note - this is overridden so the suppressed adapter observer can be un-registered to avoid leaks. */
    @Override
    protected void onDetachedFromWindow()
    {
        // Unregistered before super detaches, and cleared so that a later attach registers it
        // again.
        unregisterAdapterObserver();
        super.onDetachedFromWindow();
    }

    @Override
    public void setAdapter(final PagerAdapter adapter)
    {
        unregisterAdapterObserver();

        // Wrapping is decided once, from the locale at this call, but isRtl is read again on every
        // later call. A locale change after this leaves mirroring and wrapping out of step.
        final boolean wrapAdapter = adapter != null && isRtl();
        final PagerAdapter pagerAdapter = wrapAdapter ? new RtlPagerAdapter(adapter) : adapter;
        if (wrapAdapter)
        {
            registerAdapterObserver(pagerAdapter);
        }

        super.setAdapter(pagerAdapter);

        // Call only after inner setAdapter to make sure no base page change listeners are called when initializing
        if (wrapAdapter)
        {
            // With 4 pages this reaches super as position 3, which the wrapper reverses back to
            // delegate item 0.
            setCurrentItemWithoutNotification(0); // Initial setup
        }
    }

    @Override
    public void setCurrentItem(final int item)
    {
        super.setCurrentItem(mirrorIndex(item));
    }

    /** The ViewPager.OnPageChangeListener for RTL mode, which mirrors the index so it conforms to the pager adapter. */
    private class RtlPageChangeListener implements ViewPager.OnPageChangeListener
    {

        /** The wrapped listener. */
        private final ViewPager.OnPageChangeListener wrapped;
        /** The last known position. */
        private int lastPosition = -1;

        /** Instantiates a new RTL page change listener.
         *
         * @param wrapped The wrapped listener */
        private RtlPageChangeListener(final ViewPager.OnPageChangeListener wrapped)
        {
            super();
            this.wrapped = wrapped;
        }

        /** Calculates the mirrored page index.
         *
         * @param index The page index
         *
         * @return The mirrored page index */
        private int mirrorPage(final int index)
        {
            final PagerAdapter adapter = getAdapter();
            // Uses the unwrapped adapter's count, and the index is not range-checked.
            return adapter != null ? adapter.getCount() - index - 1 : index;
        }

        @Override
        public void onPageScrollStateChanged(final int state)
        {
            if (!suppressCallbacks)
            {
                wrapped.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels)
        {
            if (!suppressCallbacks)
            {
                // Position is the smaller index on either side, offset to the right. If any offset value is not 0, the
                // actual page is one position "after"
                lastPosition = mirrorPage(positionOffsetPixels != 0 || positionOffset != 0 ? position + 1 : position);
                // In a left swipe (0..1) all values are raw, but in a right swipe, the offset goes (0, 1) instead of (1, 0)
                wrapped.onPageScrolled(lastPosition, positionOffset > 0 ? 1 - positionOffset : positionOffset,
                              positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(final int position)
        {
            if (!suppressCallbacks)
            {
                wrapped.onPageSelected(mirrorPage(position));
            }
        }
    }

    /** The adapter observer for RTL mode, to make sure that RTL adapters' sync is maintained. */
    private static class AdapterChangeObserver extends DataSetObserver
    {

        /** The adapter. */
        private final RtlPagerAdapter adapter;

        /** Instantiates a new adapter change observer.
         *
         * @param adapter The adapter */
        private AdapterChangeObserver(final RtlPagerAdapter adapter)
        {
            super();
            this.adapter = adapter;
        }

        @Override
        public void onChanged()
        {
            super.onChanged();

            // Runs on every change notification, but syncCurrentItem only moves the page when the
            // count differs.
            adapter.syncCurrentItem();
        }
    }

    /** The RTL-wrapper for a standard PagerAdapter, which reverses the order of the wrapped adapter's items. */
    private class RtlPagerAdapter extends PagerAdapterWrapper
    {

        /** The previous items count. */
        private int previousCount;

        /** Instantiates a new RTL pager adapter.
         *
         * @param delegate the delegate */
        public RtlPagerAdapter(final PagerAdapter delegate)
        {
            super(delegate);
            // Taken from the delegate so that the first sync compares against the count at wrap
            // time.
            previousCount = delegate.getCount();
        }

        /** Synchronizes the current item when the delegate adapter changes.
         * <p>
         * If the items count has changed since the last synchronization, the current item is moved, without
         * notification, to the last index of the previous count. */
        private void syncCurrentItem()
        {
            final int itemsCount = getCount();
            if (itemsCount != previousCount)
            {
                // Example: a previous count of 3 passes index 2, which setCurrentItem then mirrors
                // against the new count. A previous count of 0 gives index 0.
                setCurrentItemWithoutNotification(Math.max(0, previousCount - 1));
                previousCount = itemsCount;
            }
        }

        /** Reverses the index.
         *
         * @param index The original index
         *
         * @return The reversed index */
        private int reverseIndex(final int index)
        {
            // Example: with 5 pages, 0 becomes 4 and 4 becomes 0.
            return getCount() - index - 1;
        }

        @Override
        public int getItemPosition(final Object object)
        {
            final int position = super.getItemPosition(object);
            // Negative sentinel positions pass through without being reversed.
            return position >= 0 ? reverseIndex(position) : position;
        }

        @Override
        public CharSequence getPageTitle(final int position)
        {
            return super.getPageTitle(reverseIndex(position));
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position)
        {
            return super.instantiateItem(container, reverseIndex(position));
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object)
        {
            super.destroyItem(container, reverseIndex(position), object);
        }

        @Override
        public float getPageWidth(final int position)
        {
            return super.getPageWidth(reverseIndex(position));
        }

        @Override
        public void setPrimaryItem(final ViewGroup container, final int position, final Object object)
        {
            // Reverses against previousCount, not the current count. It therefore maps differently
            // from the other overrides while a count change is not yet synced.
            super.setPrimaryItem(container, previousCount - position - 1, object);
        }
    }
}
