/*
 * Fills a course list row from a CourseDo. setCourse stores the course, sets dirty bit 0x1,
 * notifies property 3 and requests a rebind. executeBindings then writes the course's name, its
 * album name and its getCourseDuratioHHmmss value into three text views. setVariable routes id 3
 * to setCourse, so both entry points share one path.
 */
package com.welrerel.picturebook.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.welrerel.picturebook.R;
import com.welrerel.picturebook.bean.CourseDo;

public class ItemCourselistBindingImpl extends ItemCourselistBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Views found by id fill slots 4 to 8; slots 0 to 3 are tagged, so mapBindings is sized 9.
        sViewsWithIds.put(R.id.iv_cover, 4);
        sViewsWithIds.put(R.id.iv_lock, 5);
        sViewsWithIds.put(R.id.iv_play, 6);
        sViewsWithIds.put(R.id.divider, 7);
        sViewsWithIds.put(R.id.tv_status, 8);
    }

    public ItemCourselistBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemCourselistBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // This super call takes the root first and the binding component last, matching the base
        // class constructor's parameter order.
        super(root
            , (ImageView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[8]
            , (ConstraintLayout) bindings[0]
            , bindingComponent
            );
        // Only the four tagged views have tags to clear; views found by id keep theirs.
        this.albumNameView.setTag(null);
        this.courseNameView.setTag(null);
        this.durationView.setTag(null);
        this.itemLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets the flags to the full-rebind bit alone, so a pending 0x1 is dropped; the
                // 0x3L mask still makes the next pass rewrite every text.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setCourse((CourseDo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCourse(@Nullable CourseDo course) {
        // The course is stored before the bit is set, so the pass that the bit triggers reads the
        // new course.
        this.mCourse = course;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are read and zeroed together under the lock, so a bit set during this pass
        // schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CourseDo course = mCourse;
        java.lang.String courseCourseName = null;
        java.lang.String courseCourseAlbumName = null;
        java.lang.String courseCourseDuratioHHmmss = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // A null course leaves all three strings null, which clears the text views.
                if (course != null) {
                    // read course.courseName
                    courseCourseName = course.getCourseName();
                    // read course.courseCourseAlbumName
                    courseCourseAlbumName = course.getCourseCourseAlbumName();
                    // read course.courseDuratioHHmmss
                    courseCourseDuratioHHmmss = course.getCourseDuratioHHmmss();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.albumNameView, courseCourseAlbumName);
            TextViewBindingAdapter.setText(this.courseNameView, courseCourseName);
            TextViewBindingAdapter.setText(this.durationView, courseCourseDuratioHHmmss);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): course
        flag 1 (0x2L): null
    flag mapping end*/
}
