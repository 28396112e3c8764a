#!/usr/bin/env bash
# Copies src/main/java into the directory that the compilers read, leaving out the files named in
# tools/excluded-sources.txt (one path under src/main/java a line; "#" starts a comment: the reason).
set -euo pipefail
base=$1 out=$2
rm -rf "$out"; mkdir -p "$out"
cp -r "$base/src/main/java/." "$out/"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$base/tools/excluded-sources.txt" | while read -r f; do
  [ -n "$f" ] && rm -f "$out/$f"
done
exit 0
