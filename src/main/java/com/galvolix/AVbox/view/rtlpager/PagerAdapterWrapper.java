/*
 * Forwards every PagerAdapter callback it overrides, unchanged, to one adapter passed to the
 * constructor, so a subclass can override only the calls it needs to alter and keep plain
 * forwarding for the rest. It keeps no page state of its own: counts, items, titles, widths and
 * saved state come from the wrapped adapter, which getDelegate hands back.
 */
package com.galvolix.AVbox.view.rtlpager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/** A simple wrapper for a {@link PagerAdapter} that allows for the user to override a few
 * methods as needed. All of the methods are delegated to the delegate adapter. */
class PagerAdapterWrapper extends PagerAdapter
{

    /** The delegate. */
    private final PagerAdapter delegate;

    /**
     * Instantiates a new pager adapter wrapper instance.
     *
     * @param delegate the delegate
     */
    protected PagerAdapterWrapper(final PagerAdapter delegate)
    {
        super();
        // The wrapped adapter is fixed for the wrapper's whole life; a null argument is accepted
        // here but makes the first forwarded call throw NullPointerException.
        this.delegate = delegate;
    }


    @Override
    public int getCount()
    {
        return delegate.getCount();
    }

    @Override
    public int getItemPosition(final Object object)
    {
        return delegate.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(final int position)
    {
        return delegate.getPageTitle(position);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position)
    {
        return delegate.instantiateItem(container, position);
    }

    @Override
    public void registerDataSetObserver(final DataSetObserver observer)
    {
        // Observers registered through the wrapper end up on the wrapped adapter's own list, so
        // they hear about changes announced by calling notifyDataSetChanged on the wrapped
        // adapter; unregisterDataSetObserver forwards the same way, so both calls must be given
        // the same observer object.
        delegate.registerDataSetObserver(observer);
    }

    @Override
    public void restoreState(final Parcelable state, final ClassLoader loader)
    {
        delegate.restoreState(state, loader);
    }

    @Override
    public void finishUpdate(final ViewGroup container)
    {
        delegate.finishUpdate(container);
    }


    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object)
    {
        delegate.destroyItem(container, position, object);
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object)
    {
        return delegate.isViewFromObject(view, object);
    }

    @Override
    public float getPageWidth(final int position)
    {
        return delegate.getPageWidth(position);
    }

    @Override
    public Parcelable saveState()
    {
        return delegate.saveState();
    }

    @Override
    public void startUpdate(final ViewGroup container)
    {
        delegate.startUpdate(container);
    }

    @Override
    public void setPrimaryItem(final ViewGroup container, final int position, final Object object)
    {
        delegate.setPrimaryItem(container, position, object);
    }

    /** Gets the delegate.
     *
     * @return the delegate */
    public PagerAdapter getDelegate()
    {
        // Returns the exact instance given to the constructor, letting callers reach the unwrapped
        // adapter and its own item indices.
        return delegate;
    }

    @Override
    public void unregisterDataSetObserver(final DataSetObserver observer)
    {
        delegate.unregisterDataSetObserver(observer);
    }
}
