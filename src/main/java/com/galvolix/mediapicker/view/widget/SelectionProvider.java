package com.galvolix.mediapicker.view.widget;

/**
 * Marks an adapter whose items can be selected (SelectableAdapter); no caller asks it for more.
 */
public interface SelectionProvider {
}
