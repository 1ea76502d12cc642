/*
 * Abstract view binding for one purchased-album row: the constructor keeps the name, cover,
 * progress, validity and total views. A concrete subclass implements setAlbum to store the
 * CourseAlbumDbEntity and fill those views, and getAlbum returns it, or null before any set.
 */
package com.welrerel.picturebook.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity;

/**
 * 已购专辑
 */
public abstract class ItemHaveAlbumBinding extends ViewDataBinding {
    @NonNull
    public final TextView albumNameView;
    @NonNull
    public final ImageView coverView;
    @NonNull
    public final ConstraintLayout itemLayout;
    @NonNull
    public final TextView studyProgressView;
    @NonNull
    public final TextView validityTimeView;
    @NonNull
    public final TextView totalNumView;
    @Bindable
    protected CourseAlbumDbEntity mAlbum;

    /**
     * Takes the binding component first and typed as Object, unlike the course-row bindings, so
     * callers must follow this argument order.
     */
    protected ItemHaveAlbumBinding(Object _bindingComponent, View _root, TextView albumNameView
        , ImageView coverView, ConstraintLayout itemLayout, TextView studyProgressView
        , TextView validityTimeView, TextView totalNumView) {
        // The zero is the count of observable local fields, so the base class watches no fields of
        // its own.
        super(_bindingComponent, _root, 0);
        this.albumNameView = albumNameView;
        this.coverView = coverView;
        this.itemLayout = itemLayout;
        this.studyProgressView = studyProgressView;
        this.validityTimeView = validityTimeView;
        this.totalNumView = totalNumView;
    }

    @Nullable
    public CourseAlbumDbEntity getAlbum() {
        return mAlbum;
    }

    public abstract void setAlbum(@Nullable CourseAlbumDbEntity album);
}
