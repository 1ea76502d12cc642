/*
 * Callbacks a login presenter uses to report back to its view; the two default methods do nothing,
 * so a view may leave the presenter and message hooks out.
 */
package app.login;

import com.welrerel.picturebook.db.entity.CourseAlbumDbEntity;

import java.util.List;

/**
 * What WxLoginPresenter tells its view: the login's outcome and the bought albums.
 */
public interface LoginView {
    void LoginError(String error);

    void LoginSuccess(String from, String presentName);

    void refreshHaveAlbumList(List<? extends CourseAlbumDbEntity> albumList);

    default void setPresenter(LoginPresenter presenter) {
    }

    default void refreshUI(String erroMsg) {
    }
}
