#!/usr/bin/env python3
"""Makes the parts database of the custom emoji maker.

Writes data/BitmojiParts.sql (the SQL) and src/main/assets/BitmojiParts.sql (the SQLite file that
the app copies into its databases folder). Run from the project's root:
    python3 data/make_bitmoji_parts.py
Every table and column that BoyBitmojiMakerDBAdapter and GirlBitmojiMakerDBAdapter read is made.
Each part is one plain solid shape carrying the element id the app recolours; face parts use the
802 x 908.9 face viewBox, body and cloth the 777.1 x 1632.3 body viewBox.
"""
import os
import sqlite3

FACES = 6      # columns face1..face6: one per face shape
ROWS = 4       # parts per category (the first three are unlocked by default)
BODIES = 3     # bodies 1 and 2 are unlocked by default
CX, BX = 401, 388


def poly(points):
    return 'M' + 'L'.join('%d,%d' % p for p in points) + 'Z'


def shape(pid, points, fill):
    return '<path id="%s" d="%s" fill="%s"/>' % (pid, poly(points), fill)


def rect(x1, y1, x2, y2):
    return [(x1, y1), (x2, y1), (x2, y2), (x1, y2)]


def rx(f):
    return 215 + 12 * f


def chin_w(f, j):
    return int(rx(f) * (0.3 + 0.1 * j))


def face(f, j):
    r, cw, chin = rx(f), chin_w(f, j), 770 + 20 * j
    return shape('face', [(CX - r * 3 // 4, 190), (CX + r * 3 // 4, 190), (CX + r, 330), (CX + r, 560),
                          (CX + cw, chin), (CX - cw, chin), (CX - r, 560), (CX - r, 330)], '#F2C9A0')


def ear(f, n, side):
    r, s = rx(f), 8 * n
    x = CX - r if side < 0 else CX + r
    return shape('ear', [(x, 400 - s), (x + side * (40 + s), 420 - s), (x + side * (40 + s), 500 + s), (x, 520 + s)],
                 '#F2C9A0')


def eye(f, n, side):
    s, x = 16 + 6 * n + f, CX + side * 100
    name = 'lefteye' if side < 0 else 'righteye'
    return '<g id="%s" >%s</g>' % (name, shape('pupil_' + name, rect(x - s, 420 - s, x + s, 420 + s), '#3B2A1A'))


def eyebrow(f, n, side):
    x, w, t = CX + side * 100, 40 + 6 * n + f, 8 + 3 * n
    name = 'left_eyebrow' if side < 0 else 'right_eyebrow'
    return shape(name, rect(x - w, 352 - t, x + w, 352), '#4A3020')


def eye_line(f, n, side):
    x, w = CX + side * 100, 30 + 5 * n + f
    name = 'left_eye_line' if side < 0 else 'right_eye_line'
    return shape(name, rect(x - w, 470 + 3 * n, x + w, 476 + 3 * n), '#C09070')


def nose(f, n):
    w = 18 + 8 * n + f
    return shape('nose', [(CX, 450), (CX + w, 545 + 4 * n), (CX - w, 545 + 4 * n)], '#E0B090')


def lips(f, n):
    w = 50 + 12 * n + f
    return shape('lips', [(CX - w, 635), (CX, 620 - 2 * n), (CX + w, 635), (CX, 655 + 4 * n)], '#C06060')


def hair(f, n):
    r, top = rx(f), 130 - 12 * n
    return shape('hair', [(CX - r - 10, 350), (CX - r * 4 // 5, top), (CX + r * 4 // 5, top), (CX + r + 10, 350),
                          (CX + r - 25, 250), (CX - r + 25, 250)], '#3A2416')


def hair_treatment(f, n):
    r = rx(f)
    return shape('hair_treatment', rect(CX + r // 5, 150 - 12 * n, CX + r // 2 + 10 * n, 230), '#B03050')


def facial_hair(f, j, k):
    cw, chin = chin_w(f, j), 770 + 20 * j
    return shape('face_hair', [(CX - cw - 30, 600), (CX - cw + 20 * k, 600), (CX, 690 - 10 * k),
                               (CX + cw - 20 * k, 600), (CX + cw + 30, 600), (CX + cw * 4 // 5, chin + 20 + 8 * k),
                               (CX - cw * 4 // 5, chin + 20 + 8 * k)], '#2A1A10')


def glasses(f, n):
    return shape('glasses', rect(CX - 170 - f - 5 * n, 395 - 4 * n, CX + 170 + f + 5 * n, 445 + 4 * n), '#202020')


def head_wear(f, n):
    r = rx(f)
    return shape('head_wear', [(CX - r - 25, 260), (CX - r * 3 // 4, 70 - 10 * n), (CX + r * 3 // 4, 70 - 10 * n),
                               (CX + r + 25, 260)], '#2050A0')


def head_line(f, n):
    return shape('forehead_lines', rect(CX - 60 - 10 * n - f, 236, CX + 60 + 10 * n + f, 242 + 2 * n), '#C09070')


def cheek_line(f, n):
    return shape('cheek_lines', rect(CX - 170 - f, 540, CX - 120 + 8 * n, 546 + 2 * n), '#C09070')


def body(b):
    w = 180 + 25 * b
    return shape('body', [(BX - 60, 690), (BX + 60, 690), (BX + 60, 820), (BX + w, 900), (BX + w + 20, 1600),
                          (BX - w - 20, 1600), (BX - w, 900), (BX - 60, 820)], '#F2C9A0')


CLOTH_COLOURS = ['#3060C0', '#C03030', '#30A050', '#E0A020']


def cloth(b, c):
    w = 180 + 25 * b
    return shape('cloth', [(BX - 70, 840), (BX + 70, 840), (BX + w + 5, 900), (BX + w + 25, 1250 + 60 * c),
                           (BX - w - 25, 1250 + 60 * c), (BX - w - 5, 900)], CLOTH_COLOURS[c - 1])


SKIN = [('#FFE0C4', '#D9A880', '#E08F8F', '#F0C8A8'), ('#F2C9A0', '#C89670', '#D07878', '#E0B090'),
        ('#E0AC7E', '#B07C55', '#C06A6A', '#CC9A70'), ('#C68A5C', '#93643F', '#A85A5A', '#B07A50'),
        ('#9C6640', '#6E4528', '#8A4848', '#885A38'), ('#6B4226', '#4A2C18', '#6A3434', '#5E3A20')]
COLOURS = [('#3B2A1A', '#2A1A10', '#2A1A10', '#3A2416', '#B03050', '#2050A0'),
           ('#2060C0', '#5A3A20', '#6A4020', '#7A4A20', '#3070D0', '#C03030'),
           ('#30A050', '#C0A060', '#C0A060', '#E0C070', '#30A050', '#202020'),
           ('#808080', '#808080', '#A0A0A0', '#C0C0C0', '#E0A020', '#F0F0F0'),
           ('#7030A0', '#101010', '#101010', '#101010', '#D040D0', '#30A050')]


def q(v):
    return 'NULL' if v is None else "'" + v.replace("'", "''") + "'"


def table(out, name, key, cols, rows):
    out.append('CREATE TABLE %s (%s INTEGER, %s);' % (name, key, ', '.join(c + ' TEXT' for c in cols)))
    for i, row in enumerate(rows, 1):
        out.append('INSERT INTO %s VALUES (%d, %s);' % (name, i, ', '.join(q(v) for v in row)))


def face_table(out, name, part):
    table(out, name, 'id', ['face%d' % f for f in range(1, FACES + 1)],
          [[part(f, n) for f in range(1, FACES + 1)] for n in range(1, ROWS + 1)])


def build():
    out = ['-- Parts database of the custom emoji maker, made by data/make_bitmoji_parts.py.', 'PRAGMA user_version = 1;']
    face_table(out, 'tbl_jaw', face)
    face_table(out, 'tbl_nose', nose)
    face_table(out, 'tbl_lips', lips)
    face_table(out, 'tbl_hair', hair)
    face_table(out, 'tbl_glasses', glasses)
    face_table(out, 'tbl_head_wear', head_wear)
    face_table(out, 'tbl_head_line', head_line)
    face_table(out, 'tbl_cheek_line', cheek_line)
    for side, name in ((-1, 'left'), (1, 'right')):
        face_table(out, 'tbl_%s_ear' % name, lambda f, n: ear(f, n, side))
        face_table(out, 'tbl_%s_eye' % name, lambda f, n: eye(f, n, side))
        face_table(out, 'tbl_%s_eyebrow' % name, lambda f, n: eyebrow(f, n, side))
        face_table(out, 'tbl_%s_eyeline' % name, lambda f, n: eye_line(f, n, side))
    # the last hair has no treatment
    table(out, 'tbl_hair_treatment', 'hair_id', ['face%d' % f for f in range(1, FACES + 1)],
          [[hair_treatment(f, n) if n < ROWS else None for f in range(1, FACES + 1)] for n in range(1, ROWS + 1)])
    for f in range(1, FACES + 1):
        table(out, 'tbl_facial_hair_face%d' % f, 'id', ['jaw%d' % j for j in range(1, ROWS + 1)],
              [[facial_hair(f, j, k) for j in range(1, ROWS + 1)] for k in range(1, ROWS + 1)])
    table(out, 'tbl_body', 'id', ['body'], [[body(b)] for b in range(1, BODIES + 1)])
    table(out, 'tbl_cloth', 'id', ['body%d' % b for b in range(1, 7)],
          [[cloth(min(b, BODIES), c) for b in range(1, 7)] for c in range(1, ROWS + 1)])
    table(out, 'tbl_skin_color', 'id', ['face_color', 'face_lines_color', 'lips_color', 'nose_color'], SKIN)
    table(out, 'tbl_color', 'id', ['eye_color', 'eyebrow_color', 'facial_hair_color', 'hair_color',
                                   'hair_treatment_color', 'head_wear_color'], COLOURS)
    table(out, 'tbl_head_wear_color', 'head_wear_id', ['is_color'], [['true']] * ROWS)
    return '\n'.join(out) + '\n'


def main():
    root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
    sql = build()
    with open(os.path.join(root, 'data', 'BitmojiParts.sql'), 'w') as f:
        f.write(sql)
    db = os.path.join(root, 'src', 'main', 'assets', 'BitmojiParts.sql')
    os.makedirs(os.path.dirname(db), exist_ok=True)
    if os.path.exists(db):
        os.remove(db)
    con = sqlite3.connect(db)
    con.executescript(sql)
    con.commit()
    con.close()


if __name__ == '__main__':
    main()
