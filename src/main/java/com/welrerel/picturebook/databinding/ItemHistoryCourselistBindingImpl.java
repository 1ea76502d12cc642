/*
 * Shows a CourseDo in a history course list row as three texts: album name, course name and study
 * progress. setCourse stores the course, sets bit 0x1 in mDirtyFlags and requests a rebind, while
 * invalidateAll sets bit 0x2 instead. executeBindings later takes and clears the flags under the
 * object's lock and, if either bit is set, copies the three strings into the views, so several
 * calls before one pass cost a single update.
 */
package com.welrerel.picturebook.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrerel.picturebook.R;

public class ItemHistoryCourselistBindingImpl extends ItemHistoryCourselistBinding {

    /**
     * Views without a binding tag are found by id into slots 4 to 8 of the bindings array; slots 0
     * to 3 come from the views' tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_play, 4);
        sViewsWithIds.put(R.id.tv_study_time_tip, 5);
        sViewsWithIds.put(R.id.tv_play_finish_tip_tip, 6);
        sViewsWithIds.put(R.id.iv_locked_view, 7);
        sViewsWithIds.put(R.id.tv_lock_tip, 8);
    }

    public ItemHistoryCourselistBindingImpl(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        this(root, bindingComponent, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private ItemHistoryCourselistBindingImpl(View root, androidx.databinding.DataBindingComponent bindingComponent, Object[] bindings) {
        super(root
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , bindingComponent
            );
        // Removes the tags that let mapBindings locate these views.
        this.itemLayout.setTag(null);
        this.tvAlbumName.setTag(null);
        this.tvCourseName.setTag(null);
        this.tvStudyProgress.setTag(null);
        setRootTag(root);
        // Ensures the first pass writes the texts even if no course is ever set; with no course
        // they are set to null.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the course variable id; any other id returns false, and a value that is not a
        // CourseDo throws ClassCastException.
        if (3 == variableId) {
            setCourse((com.welrerel.picturebook.bean.CourseDo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setCourse(@Nullable com.welrerel.picturebook.bean.CourseDo Course) {
        this.mCourse = Course;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing inside a course is observed, so only setCourse and invalidateAll trigger a
        // rebind.
        return false;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the flags in one locked step means a setCourse arriving mid-pass
        // sets a fresh bit and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String courseAlbumName = null;
        java.lang.String courseStudyProcess = null;
        java.lang.String courseCourseName = null;
        com.welrerel.picturebook.bean.CourseDo course = mCourse;

        // 0x3 covers both bits, so dirtyFlags of 0x1 from setCourse or 0x2 from invalidateAll both
        // pass; a null course leaves the three strings null and empties the views.
        if ((dirtyFlags & 0x3L) != 0) {



                if (course != null) {
                    // read course.countStudyProcess()
                    courseStudyProcess = course.countStudyProcess();
                    // read course.courseName
                    courseCourseName = course.getCourseName();
                    // read course.courseCourseAlbumName
                    courseAlbumName = course.getCourseCourseAlbumName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAlbumName, courseAlbumName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCourseName, courseCourseName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvStudyProgress, courseStudyProcess);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): course
        flag 1 (0x2L): null
    flag mapping end*/
}
