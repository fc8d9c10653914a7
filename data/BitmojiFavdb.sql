-- Favourites of the custom emoji maker (database.BitmojiFavDBAdapter); one row per favourite
-- picture (database.BitmojiFavouriteImagesModel). Made into src/main/assets/BitmojiFavdb.sql with:
--   rm -f src/main/assets/BitmojiFavdb.sql && sqlite3 src/main/assets/BitmojiFavdb.sql < data/BitmojiFavdb.sql
CREATE TABLE tbl_favourite (id INTEGER PRIMARY KEY AUTOINCREMENT, image_url BLOB, image_path TEXT);
