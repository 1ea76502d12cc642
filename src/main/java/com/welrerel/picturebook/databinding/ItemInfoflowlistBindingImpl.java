/*
 * Connects an info flow list row to its views without writing any data to them. The views are
 * found once at construction. The infoFlow variable is accepted but never stored, and
 * executeBindings only clears the dirty flags, so nothing this class does changes what the views
 * show.
 */
package com.welrerel.picturebook.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welrerel.picturebook.R;

public class ItemInfoflowlistBindingImpl extends ItemInfoflowlistBinding {

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // image and title are found by id into slots 1 and 2; the container fills slot 0 from its
        // tag, which gives the array size of 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(R.id.title, 2);
    }

    public ItemInfoflowlistBindingImpl(@NonNull View root, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        this(root, bindingComponent, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private ItemInfoflowlistBindingImpl(View root, androidx.databinding.DataBindingComponent bindingComponent, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // The flag only marks a pass as pending; executeBindings has nothing to write and
                // just clears it.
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
        // 4 is the infoFlow variable id; a value that is not an InfoFlowDo throws
        // ClassCastException, null passes, and any other id returns false.
        if (4 == variableId) {
            // the variable is only type-checked; the layout binds nothing from it
            com.welrerel.picturebook.bean.InfoFlowDo infoFlow = (com.welrerel.picturebook.bean.InfoFlowDo) variable;
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): infoFlow
        flag 1 (0x2L): null
    flag mapping end*/
}
