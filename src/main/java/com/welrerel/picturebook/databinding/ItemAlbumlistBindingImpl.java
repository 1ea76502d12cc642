/*
 * Fills an album list row from a DataBean. setVariable stores the DataBean and marks bit 0x1, and
 * executeBindings later copies its caName, totalNumATime and studyTime values into three text
 * views. Dirty bits are set and taken under the object's lock, and each change requests a rebind,
 * so the views are written during the binding pass rather than at set time.
 */
package com.welrerel.picturebook.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.welrerel.picturebook.R;
import com.welrerel.picturebook.bean.CourseAlbumEntity;

/**
 * 列表Layout
 */
public class ItemAlbumlistBindingImpl extends ItemAlbumlistBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only iv_album is found by id, in slot 4; slots 0 to 3 hold the tagged views passed to
        // super.
        sViewsWithIds.put(R.id.iv_album, 4);
    }

    public ItemAlbumlistBindingImpl(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ItemAlbumlistBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the name view, 0 the root layout, 3 the study-time view and 2 the total-number
        // view. The count of 5 passed to mapBindings covers slots 0 to 4.
        super(bindingComponent, root
            , (AppCompatTextView) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        // mapBindings located these views by their tags; the tags are cleared once the views are
        // held in fields.
        this.albumNameView.setTag(null);
        this.itemLayout.setTag(null);
        this.studyTimeView.setTag(null);
        this.totalNumView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2L is the full-rebind bit. It falls inside the 0x3L mask below, so all three
                // texts are rewritten.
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
        // Only id 2 is accepted; any other id changes nothing and returns false.
        if (2 == variableId) {
            this.mDataBean = (CourseAlbumEntity.DataBeanX.DataBean) variable;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(2);
            super.requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared in one locked step. A setVariable that races with this
        // pass therefore sets a fresh bit and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataBeanCaName = null;
        java.lang.String dataBeanTotalNumATime = null;
        CourseAlbumEntity.DataBeanX.DataBean dataBean = mDataBean;
        java.lang.String dataBeanStudyTime = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With no DataBean bound, the three strings stay null and the views show empty
                // text.
                if (dataBean != null) {
                    // read dataBean.caName
                    dataBeanCaName = dataBean.getCaName();
                    // read dataBean.totalNumATime
                    dataBeanTotalNumATime = dataBean.getTotalNumATime();
                    // read dataBean.studyTime
                    dataBeanStudyTime = dataBean.getStudyTime();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.albumNameView, dataBeanCaName);
            TextViewBindingAdapter.setText(this.studyTimeView, dataBeanStudyTime);
            TextViewBindingAdapter.setText(this.totalNumView, dataBeanTotalNumATime);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dataBean
        flag 1 (0x2L): null
    flag mapping end*/
}
