/*
 * Abstract base for a grid cell binding. It holds five view references, assigned once in the
 * constructor, and the bound CourseAlbumDbEntity. The album can be read through getAlbum and is
 * replaced only through the subclass's setAlbum. The super call passes 0 observed local fields.
 */
package com.welrerel.picturebook.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity;

/**
 * 宫格
 */
public abstract class ItemGridAlbumBinding extends ViewDataBinding {
    @NonNull
    public final TextView albumNameView;
    @NonNull
    public final ImageView coverView;
    @NonNull
    public final RelativeLayout itemLayout;
    @NonNull
    public final TextView studyProgressView;
    @NonNull
    public final TextView totalNumView;
    @Bindable
    protected CourseAlbumDbEntity mAlbum;

    protected ItemGridAlbumBinding(Object _bindingComponent, View _root, TextView albumNameView
        , ImageView coverView, RelativeLayout itemLayout
        , TextView studyProgressView, TextView totalNumView) {
        super(_bindingComponent, _root, 0);
        this.albumNameView = albumNameView;
        this.coverView = coverView;
        this.itemLayout = itemLayout;
        this.studyProgressView = studyProgressView;
        this.totalNumView = totalNumView;
    }

    @Nullable
    public CourseAlbumDbEntity getAlbum() {
        return mAlbum;
    }

    /**
     * Implementations store the album, mark it dirty and request a rebind.
     */
    public abstract void setAlbum(@Nullable CourseAlbumDbEntity album);
}
