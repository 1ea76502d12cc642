/*
 * Shows one CourseAlbumDbEntity in a row with four texts. setAlbum, or setVariable with id 1,
 * stores the album and flags bit 0x1. executeBindings then copies caName plus the validity-time,
 * study-progress and total-number strings into the text views. Flags are taken and reset under the
 * object's lock and each change requests a rebind, so views are written only during a binding
 * pass.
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
import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity;

public class ItemHaveAlbumBindingImpl extends ItemHaveAlbumBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // iv_cover is found by id into slot 5; slots 0 to 4 hold the tagged views, so mapBindings
        // gets 6.
        sViewsWithIds.put(R.id.iv_cover, 5);
    }

    public ItemHaveAlbumBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemHaveAlbumBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the name view, 5 the cover and 0 the root layout; slots 2 to 4 are the other
        // three text views, in the base constructor's order.
        super(bindingComponent, root
            , (TextView) bindings[1]
            , (ImageView) bindings[5]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            );
        // Only tagged views are cleared; the cover, found by id, is left alone.
        this.albumNameView.setTag(null);
        this.itemLayout.setTag(null);
        this.studyProgressView.setTag(null);
        this.validityTimeView.setTag(null);
        this.totalNumView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the full-rebind bit alone; because it lies inside the 0x3L mask, the next
                // pass writes all four texts.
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
        // Any id other than 1 returns false and changes nothing.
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
        // The album is set before the dirty bit, so the requested pass reads this album.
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
        // Copying and clearing the flags under the lock keeps any bit set mid-pass for the next
        // pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CourseAlbumDbEntity album = mAlbum;
        java.lang.String albumAlbumValidityTimeStr = null;
        java.lang.String albumStudyProcessStr = null;
        java.lang.String albumCaName = null;
        java.lang.String albumTotalNumerStr = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With no album, all four strings stay null and the texts are cleared.
                if (album != null) {
                    // read album.albumValidityTimeStr
                    albumAlbumValidityTimeStr = album.getAlbumValidityTimeStr();
                    // read album.caName
                    albumCaName = album.caName;
                    // read album.studyProcessStr
                    albumStudyProcessStr = album.getStudyProcessStr();
                    // read album.totalNumerStr
                    albumTotalNumerStr = album.getTotalNumerStr();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.albumNameView, albumCaName);
            TextViewBindingAdapter.setText(this.studyProgressView, albumStudyProcessStr);
            TextViewBindingAdapter.setText(this.validityTimeView, albumAlbumValidityTimeStr);
            TextViewBindingAdapter.setText(this.totalNumView, albumTotalNumerStr);
        }
    }
    /**
     * Starts with every bit set, so hasPendingBindings is true before any flag is assigned.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): album
        flag 1 (0x2L): null
    flag mapping end*/
}
