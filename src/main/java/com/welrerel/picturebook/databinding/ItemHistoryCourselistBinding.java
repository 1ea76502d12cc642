/*
 * Abstract view binding for one study-history row: the constructor keeps the cover, tag, name,
 * album and progress views and exposes two click targets that are aliases of existing views. A
 * concrete subclass implements setCourse to store the CourseDo and fill the row.
 */
package com.welrerel.picturebook.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welrerel.picturebook.bean.CourseDo;

/**
 * 学习记录: the cover, the trial tag, the album link, and the row that plays the course.
 */
public abstract class ItemHistoryCourselistBinding extends ViewDataBinding {
    @NonNull
    public final ImageView coverImage;
    @NonNull
    public final TextView tagText;
    @NonNull
    public final TextView tvCourseName;
    @NonNull
    public final TextView tvAlbumName;
    @NonNull
    public final TextView albumName;
    @NonNull
    public final TextView tvStudyProgress;
    @NonNull
    public final ConstraintLayout itemLayout;
    /**
     * The album line opens the album, like the album link; the rest of the row plays the course.
     */
    @NonNull
    public final View albumLayout;
    @NonNull
    public final View videoLayout;
    @Bindable
    protected CourseDo mCourse;

    protected ItemHistoryCourselistBinding(View _root, ImageView coverImage, TextView tagText
        , TextView tvCourseName, TextView tvAlbumName, TextView albumName, TextView tvStudyProgress
        , ConstraintLayout itemLayout, DataBindingComponent _bindingComponent) {
        super(_bindingComponent, _root, 0);
        this.coverImage = coverImage;
        this.tagText = tagText;
        this.tvCourseName = tvCourseName;
        this.tvAlbumName = tvAlbumName;
        this.albumName = albumName;
        this.tvStudyProgress = tvStudyProgress;
        this.itemLayout = itemLayout;
        // Not a separate view: albumLayout is the very TextView passed as tvAlbumName, so a click
        // listener set on either replaces the one set on the other.
        this.albumLayout = tvAlbumName;
        // Likewise videoLayout is itemLayout, the row's ConstraintLayout, so wiring the two to
        // different listeners leaves only the later one.
        this.videoLayout = itemLayout;
    }

    @Nullable
    public CourseDo getCourse() {
        return mCourse;
    }

    public abstract void setCourse(@Nullable CourseDo course);
}
