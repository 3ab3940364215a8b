package app.ui.media;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Base Fragment of media list.
 */
public abstract class MediaListFragment extends Fragment {

    /**
     * This must be implemented by the context the fragment attaches to. onAttach rejects any other
     * context.
     */
    public interface OnMediaClickListener {
        /**
         * Fires when a media item is selected
         * @param mediaType the value of {@link MediaListFragment#getMediaType()}
         *                  of the fragment holding the item
         */
        void onMediaClick(int mediaType, String filePath);

        /**
         * Fires when a media item is long-clicked.
         * @param mediaType the value of {@link MediaListFragment#getMediaType()}
         *                  of the fragment holding the item
         */
        boolean onMediaLongClick(int mediaType, String filePath);
    }

    private OnMediaClickListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails here with a ClassCastException
            // naming the context. The fragment never runs without a listener set this way.
            listener = (OnMediaClickListener) context;
        } catch (ClassCastException cce) {
            throw new ClassCastException(context.toString()
                    + " must implement OnMediaClickListener");
        }
    }

    /**
     * A subclass that does not override this reports -1 to the listener.
     */
    public int getMediaType() {
        return -1;
    }

    /**
     * This does nothing here. The media lists override it.
     */
    public void scrollToTop() {

    }

    void notifyMediaClick(String filePath) {
        // Without a listener the click is silently dropped.
        if (listener != null) {
            listener.onMediaClick(getMediaType(), filePath);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    boolean handleMediaLongClick(String filePath) {
        // Without a listener the long click counts as not handled.
        return listener != null && listener.onMediaLongClick(getMediaType(), filePath);
    }
}
