/*
 * Holds the three views of an info flow list row (an image, a title and the enclosing container)
 * for a subclass to supply.
 */
package com.welrerel.picturebook.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ItemInfoflowlistBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout container;

  protected ItemInfoflowlistBinding(Object _bindingComponent, View _root,
      ImageView image, TextView title, ConstraintLayout container) {
    // The 0 tells ViewDataBinding that this layout tracks no observable fields.
    super(_bindingComponent, _root, 0);
    this.image = image;
    this.title = title;
    this.container = container;
  }
}
