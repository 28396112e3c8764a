#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path
# (target/classes, or target/test-classes for test-only AARs) and runs Debian's aapt (v1) over the
# app's res/ and every AAR's res/: it writes R.java for the app package, the extra packages and each
# AAR package into target/generated-sources/r, and the resource apk target/resources.ap_ that
# Robolectric loads.
# Usage: android-resources.sh BASEDIR TARGET APP_PACKAGE FRAMEWORK[:FRAMEWORK...] [EXTRA_PKG:EXTRA_PKG...]
set -euo pipefail
base=$1 target=$2 pkg=$3 frameworks=$4 extra=${5:-}
aar_dir=$target/aar
mkdir -p "$aar_dir" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
packages=$extra
res_dirs=()
main_aars=" $(cd "$target/aars/main" 2>/dev/null && ls *.aar 2>/dev/null | tr '\n' ' ') "
for scope in main test; do
  for aar in "$target/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    if [ "$scope" = test ] && [[ "$main_aars" == *" $name.aar "* ]]; then continue; fi
    dir=$aar_dir/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      # aapt v1 can't read some aapt2-only forms in the values XML: rewrite them in place
      if [ -d "$dir/res" ]; then
        find "$dir/res" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e '
          s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
          s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
          s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;
          s{<dimen name="([^"]+)">([0-9.]+)%</dimen>}{<item type="dimen" format="fraction" name="$1">$2%</item>}g;'
      fi
    fi
    classes=$target/classes; [ "$scope" = test ] && classes=$target/test-classes
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes" 2>/dev/null
    for jar in "$dir"/libs/*.jar; do [ -e "$jar" ] && unzip -q -o "$jar" -d "$classes" 2>/dev/null; done
    if [ "$scope" = main ]; then
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
      [ -n "$p" ] && packages=${packages:+$packages:}$p
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_dirs+=(-S "$dir/res"); fi
    fi
  done
done
# aapt v1 rejects a forward @id/x when @+id/x comes later in the same layout: declare every @+id first
ids=$target/aapt-ids/values
mkdir -p "$ids"
{
  echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  find "$base/src/main/res" "$aar_dir" -path '*/layout*/*.xml' -print0 2>/dev/null \
    | xargs -0 -r grep -ohE '@\+id/[A-Za-z0-9_]+' | sed 's/@+id\///' | sort -u \
    | sed 's/.*/  <item type="id" name="&"\/>/'
  echo '</resources>'
} > "$ids/ids.xml"
incl=()
IFS=: read -ra fw <<< "$frameworks"
for f in "${fw[@]}"; do [ -e "$f" ] && incl+=(-I "$f"); done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-crunch \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_dirs[@]}" -S "$target/aapt-ids" \
  "${incl[@]}" "${assets[@]}" \
  -J "$target/generated-sources/r" \
  --extra-packages "$packages" \
  -F "$target/resources.ap_" 2>&1 | grep -v -e 'beyond type entryCount' -e '^warning: string .* has no default translation' || true
test -f "$target/resources.ap_" && test -f "$target/generated-sources/r/${pkg//.//}/R.java"
