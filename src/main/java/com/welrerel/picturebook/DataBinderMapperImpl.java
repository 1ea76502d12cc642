/*
 * Maps layout resources to their binding classes for the data binding framework. A layout id is
 * first turned into a local index from 1 to 7 through INTERNAL_LAYOUT_ID_LOOKUP. The root view's
 * tag must then equal the exact layout/<name>_0 string before the matching binding class is built.
 * getLayoutId goes the other way, from tag to layout id, and convertBrIdToString names binding
 * variables by id. Layouts not listed here give null or 0, and collectDependencies adds the base
 * adapters mapper.
 */
package com.welrerel.picturebook;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welrerel.picturebook.databinding.ActivityCourseBindingImpl;
import com.welrerel.picturebook.databinding.ItemAlbumlistBindingImpl;
import com.welrerel.picturebook.databinding.ItemCourselistBindingImpl;
import com.welrerel.picturebook.databinding.ItemGridAlbumBindingImpl;
import com.welrerel.picturebook.databinding.ItemHaveAlbumBindingImpl;
import com.welrerel.picturebook.databinding.ItemHistoryCourselistBindingImpl;
import com.welrerel.picturebook.databinding.ItemInfoflowlistBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder treats 0 as not found.
   */
  private static final int LAYOUT_ACTIVITYCOURSE = 1;

  private static final int LAYOUT_ITEMALBUMLIST = 2;

  private static final int LAYOUT_ITEMCOURSELIST = 3;

  private static final int LAYOUT_ITEMGRIDALBUM = 4;

  private static final int LAYOUT_ITEMHAVEALBUM = 5;

  private static final int LAYOUT_ITEMHISTORYCOURSELIST = 6;

  private static final int LAYOUT_ITEMINFOFLOWLIST = 7;

  /**
   * Capacity 7 matches the seven layouts put in below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_course, LAYOUT_ACTIVITYCOURSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_albumlist, LAYOUT_ITEMALBUMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_courselist, LAYOUT_ITEMCOURSELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_grid_album, LAYOUT_ITEMGRIDALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_have_album, LAYOUT_ITEMHAVEALBUM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_history_courselist, LAYOUT_ITEMHISTORYCOURSELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_infoflowlist, LAYOUT_ITEMINFOFLOWLIST);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.item_grid_album maps to 4; a view tagged layout/item_grid_album_0 then
    // yields ItemGridAlbumBindingImpl, and any other tag throws IllegalArgumentException.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A listed layout whose root view has no tag can't be matched to a binding, so it fails here
      // instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCOURSE: {
          if ("layout/activity_course_0".equals(tag)) {
            return new ActivityCourseBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for activity_course is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMALBUMLIST: {
          if ("layout/item_albumlist_0".equals(tag)) {
            return new ItemAlbumlistBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for item_albumlist is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOURSELIST: {
          if ("layout/item_courselist_0".equals(tag)) {
            return new ItemCourselistBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for item_courselist is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGRIDALBUM: {
          if ("layout/item_grid_album_0".equals(tag)) {
            return new ItemGridAlbumBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for item_grid_album is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHAVEALBUM: {
          if ("layout/item_have_album_0".equals(tag)) {
            return new ItemHaveAlbumBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for item_have_album is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHISTORYCOURSELIST: {
          if ("layout/item_history_courselist_0".equals(tag)) {
            return new ItemHistoryCourselistBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for item_history_courselist is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINFOFLOWLIST: {
          if ("layout/item_infoflowlist_0".equals(tag)) {
            return new ItemInfoflowlistBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for item_infoflowlist is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper has no binding for the layout id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // After checking the first view's tag for listed layouts, this overload returns null for every
    // layout id.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Example: layout/item_courselist_0 gives R.layout.item_courselist, while a null or unknown
    // tag gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 4 give null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Mapper from the data binding base adapters library, listed so that its layouts and ids are
    // covered too.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binding variable ids to names, where 0 is _all, the id standing for every variable.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "albumEntity");
      sKeys.put(2, "albumList");
      sKeys.put(3, "courseList");
      sKeys.put(4, "infoFlow");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Reverse of the tag checks in getDataBinder, so each key must stay identical to the string
     * compared there.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/activity_course_0", R.layout.activity_course);
      sKeys.put("layout/item_albumlist_0", R.layout.item_albumlist);
      sKeys.put("layout/item_courselist_0", R.layout.item_courselist);
      sKeys.put("layout/item_grid_album_0", R.layout.item_grid_album);
      sKeys.put("layout/item_have_album_0", R.layout.item_have_album);
      sKeys.put("layout/item_history_courselist_0", R.layout.item_history_courselist);
      sKeys.put("layout/item_infoflowlist_0", R.layout.item_infoflowlist);
    }
  }
}
