/*
 * Abstract view binding for one course row: the constructor keeps the row's views, and a concrete
 * subclass implements setCourse to store the CourseDo and write it into them. getCourse then
 * returns that CourseDo, or null before any set.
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
 * 专辑课程
 */
public abstract class ItemCourselistBinding extends ViewDataBinding {
    @NonNull
    public final ImageView coverView;
    @NonNull
    public final TextView albumNameView;
    @NonNull
    public final TextView courseNameView;
    @NonNull
    public final TextView durationView;
    @NonNull
    public final TextView statusView;
    @NonNull
    public final ConstraintLayout itemLayout;
    /**
     * Nothing in this class writes it, so it stays null until a subclass's setCourse does.
     */
    @Bindable
    protected CourseDo mCourse;

    protected ItemCourselistBinding(View _root, ImageView coverView, TextView albumNameView
        , TextView courseNameView, TextView durationView, TextView statusView
        , ConstraintLayout itemLayout, DataBindingComponent _bindingComponent) {
        // The zero is the count of observable local fields, so the base class tracks none for this
        // row.
        super(_bindingComponent, _root, 0);
        this.coverView = coverView;
        this.albumNameView = albumNameView;
        this.courseNameView = courseNameView;
        this.durationView = durationView;
        this.statusView = statusView;
        this.itemLayout = itemLayout;
    }

    @Nullable
    public CourseDo getCourse() {
        return mCourse;
    }

    public abstract void setCourse(@Nullable CourseDo course);
}
