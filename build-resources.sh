#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes and target/test-classes) and runs
# aapt once to build the resource table and every R class.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/exploded $t/classes $t/test-classes $t/generated-sources/r
res=(); pkgs=()
for aar in $t/aar/*.aar $t/test-aar/*.aar; do
  [ -e "$aar" ] || continue
  d=$t/exploded/$(basename "$aar" .aar)
  rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  case "$aar" in $t/test-aar/*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out"
  [ "$out" = $t/test-classes ] && continue
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf "%s\n" "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --auto-add-overlay \
  ${extra:+--extra-packages "$extra"} \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
