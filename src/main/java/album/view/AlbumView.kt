package album.view

/**
 * The screen an AlbumPresenter serves: the player.
 */
interface AlbumView
