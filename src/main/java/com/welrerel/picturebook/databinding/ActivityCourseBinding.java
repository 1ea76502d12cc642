/*
 * Abstract binding base with no view fields or variables; super receives 0 observed local fields.
 */
package com.welrerel.picturebook.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityCourseBinding extends ViewDataBinding {
    protected ActivityCourseBinding(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root, 0);
    }
}
