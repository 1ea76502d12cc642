/*
 * Abstract base for a list-item binding. It keeps four non-null view references, set once in the
 * constructor, plus the bound DataBean whose values the subclass writes into the text views. The
 * super call passes 0 observed local fields.
 */
package com.welrerel.picturebook.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.welrerel.picturebook.bean.CourseAlbumEntity;

/**
 * 列表Layout
 */
public abstract class ItemAlbumlistBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView albumNameView;
    @NonNull
    public final ConstraintLayout itemLayout;
    @NonNull
    public final TextView studyTimeView;
    @NonNull
    public final TextView totalNumView;
    @Bindable
    protected CourseAlbumEntity.DataBeanX.DataBean mDataBean;

    protected ItemAlbumlistBinding(Object _bindingComponent, View _root, AppCompatTextView albumNameView
        , ConstraintLayout itemLayout, TextView studyTimeView
        , TextView totalNumView) {
        super(_bindingComponent, _root, 0);
        this.albumNameView = albumNameView;
        this.itemLayout = itemLayout;
        this.studyTimeView = studyTimeView;
        this.totalNumView = totalNumView;
    }
}
