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
        // Not null-checked, so a null delegate fails on the first forwarded call.
        this.delegate = delegate;
    }


    @Override
    public int getCount()
    {
        // Subclasses reorder positions but never the count, so wrapper and delegate always report
        // the same number of pages.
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
    public void do__7(final DataSetObserver observer)
    {
        // The wrapper keeps no observer of its own; every observer is handed to the delegate.
        delegate.do__7(observer);
    }

    @Override
    public void restoreState(final Parcelable state, final ClassLoader loader)
    {
        delegate.restoreState(state, loader);
    }

    @Override
    public void do__11(final ViewGroup container)
    {
        delegate.do__11(container);
    }


    @Override
    public void do__12(final ViewGroup container, final int position, final Object object)
    {
        delegate.do__12(container, position, object);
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
    public void new__6(final ViewGroup container)
    {
        delegate.new__6(container);
    }

    @Override
    public void new__7(final ViewGroup container, final int position, final Object object)
    {
        delegate.new__7(container, position, object);
    }

    /** Gets the delegate.
     *
     * @return the delegate */
    public PagerAdapter getDelegate()
    {
        // RtlViewPager.getAdapter returns this, so callers work with unreversed delegate indices.
        return delegate;
    }

    @Override
    public void public__2(final DataSetObserver observer)
    {
        delegate.public__2(observer);
    }
}
