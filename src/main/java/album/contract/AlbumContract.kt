package album.contract

/**
 * The presenters of the album and found screens.
 */
interface AlbumContract
