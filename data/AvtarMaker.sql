-- Favourites of the avatar maker (database/AvtarDBAdapter): one row per favourite picture.
CREATE TABLE Favorite (id INTEGER PRIMARY KEY AUTOINCREMENT, emoji_path TEXT);
PRAGMA user_version = 1;
