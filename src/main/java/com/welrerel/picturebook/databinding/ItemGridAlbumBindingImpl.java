/*
 * Shows one CourseAlbumDbEntity in a grid cell. setAlbum, or setVariable with id 1, stores the
 * album and flags bit 0x1. executeBindings then copies its caName field and its total-number and
 * study-progress strings into three text views. The cover view is held but not written here.
 */
package com.welrerel.picturebook.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.welrerel.picturebook.R;
import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity;

/**
 * 宫格
 */
public class ItemGridAlbumBindingImpl extends ItemGridAlbumBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // iv_cover is the one view found by id, in slot 4; it keeps its tag, since only tagged
        // views are cleared below.
        sViewsWithIds.put(R.id.iv_cover, 4);
    }

    public ItemGridAlbumBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemGridAlbumBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the name view, 4 the cover, 0 the root layout, 3 the progress view and 2 the
        // total-number view.
        super(bindingComponent, root
            , (TextView) bindings[1]
            , (ImageView) bindings[4]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.albumNameView.setTag(null);
        this.itemLayout.setTag(null);
        this.studyProgressView.setTag(null);
        this.totalNumView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-rebind bit 0x2L falls inside the 0x3L mask, so the first pass fills
                // every text even when no album is set.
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
        // Id 1 is the only variable; any other id returns false and changes nothing.
        if (1 == variableId) {
            setAlbum((CourseAlbumDbEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAlbum(@Nullable CourseAlbumDbEntity Album) {
        // The album is assigned before the dirty bit is set, so the scheduled pass sees the new
        // album.
        this.mAlbum = Album;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and reset happen together under the lock, so a concurrent setAlbum sets a
        // new bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CourseAlbumDbEntity album = mAlbum;
        java.lang.String albumStudyProcessStr = null;
        java.lang.String albumCaName = null;
        java.lang.String albumTotalNumerStr = null;

        if ((dirtyFlags & 0x3L) != 0) {

                if (album != null) {
                    // read album.caName
                    albumCaName = album.caName;
                    // read album.totalNumerStr
                    albumTotalNumerStr = album.getTotalNumerStr();
                    // read album.studyProcessStr
                    albumStudyProcessStr = album.getStudyProcessStr();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.albumNameView, albumCaName);
            TextViewBindingAdapter.setText(this.studyProgressView, albumStudyProcessStr);
            TextViewBindingAdapter.setText(this.totalNumView, albumTotalNumerStr);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): album
        flag 1 (0x2L): null
    flag mapping end*/
}
