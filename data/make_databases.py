#!/usr/bin/env python3
"""Makes the prepared SQLite databases of src/main/assets from the SQL files beside this script.

python3 data/make_databases.py [NAME.sql ...]   (no names: every data/*.sql)
Each data/NAME.sql becomes src/main/assets/NAME.sql, made anew.
"""
import glob, os, sqlite3, sys

here = os.path.dirname(os.path.abspath(__file__))
assets = os.path.join(here, '..', 'src', 'main', 'assets')
names = sys.argv[1:] or [os.path.basename(p) for p in sorted(glob.glob(os.path.join(here, '*.sql')))]
for name in names:
    target = os.path.join(assets, name)
    if os.path.exists(target):
        os.remove(target)
    db = sqlite3.connect(target)
    with open(os.path.join(here, name)) as sql:
        db.executescript(sql.read())
    db.commit()
    db.close()
    print('made', os.path.relpath(target))
