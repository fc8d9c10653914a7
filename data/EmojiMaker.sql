-- Favourites of the emoji maker (database/EmojiDBAdapter): one row per favourite picture.
CREATE TABLE Favorite (id INTEGER PRIMARY KEY AUTOINCREMENT, emoji_path TEXT);
PRAGMA user_version = 1;
