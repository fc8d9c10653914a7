-- Favourites of the custom emoji maker (database/BitmojiFavDBAdapter, BitmojiFavouriteImagesModel).
CREATE TABLE tbl_favourite (id INTEGER PRIMARY KEY AUTOINCREMENT, image_url BLOB, image_path TEXT);
PRAGMA user_version = 1;
