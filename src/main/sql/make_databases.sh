#!/usr/bin/env bash
# Rebuilds the five asset databases (one per language, same content) from quotes.sql into
# src/main/assets/databases/. Needs only python3 (its sqlite3 module).
set -e

here="$(cd "$(dirname "$0")" && pwd)"
out="$(cd "$here/.." && pwd)/assets/databases"
mkdir -p "$out"

for lang in en es pl hu pt; do
    db="$out/autobiographyofayogi_qm_v1_${lang}.db"
    rm -f "$db" "$db-journal"
    python3 - "$db" "$here/quotes.sql" <<'PY'
import sqlite3
import sys

con = sqlite3.connect(sys.argv[1])
with open(sys.argv[2], encoding="utf-8") as f:
    con.executescript(f.read())
con.commit()
con.close()
PY
    echo "wrote $db"
done
