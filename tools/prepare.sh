#!/usr/bin/env bash
# Build step run by Maven (initialize): puts the unpacked AARs' classes into target/classes, compiles the
# app's res with the AARs' res through Debian's aapt (R classes + the .ap_ Robolectric reads) and copies
# src/main/java less the files listed in tools/left-out.txt.
set -euo pipefail
cd "$(dirname "$0")/.."
gen=target/gen
aars=$gen/aars
rm -rf "$aars" && mkdir -p "$aars"
for f in "$gen"/aar-files/*.aar; do
  unzip -qo "$f" -d "$aars/$(basename "$f" .aar)"
done
# 1. classes of every AAR (classes.jar and libs/*.jar), first one wins, into target/classes: on every class path
mkdir -p target/classes
for jar in "$aars"/*/classes.jar "$aars"/*/libs/*.jar; do
  [ -f "$jar" ] && unzip -qn "$jar" -d target/classes
done
# 2. resources: the app's first, then each AAR's (of the old support library's AARs, the classes only)
res=(-S src/main/res)
pkgs=(com.ss.arison com.ss.common com.ss.views com.ss.base galvinex.com.news)
for dir in "$aars"/*; do
  case "$(basename "$dir")" in com.android.support*|android.arch*) continue ;; esac
  [ -f "$dir/AndroidManifest.xml" ] || continue
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
rm -rf "$gen/r" && mkdir -p "$gen/r"
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen/r" -F "$gen/app.ap_" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# 3. the sources, less those left out
rm -rf "$gen/java" && cp -r src/main/java "$gen/java"
grep -v '^\s*\(#\|$\)' tools/left-out.txt | while read -r f; do rm -f "$gen/java/$f"; done
