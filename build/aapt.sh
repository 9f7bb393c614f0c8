#!/bin/bash
# aapt.sh <project-root> <app-target> <unpacked-aars-dir> <app-package> <extra-packages>
# Makes R.java for the app package, the extra packages and every AAR package, the resource apk that
# Robolectric loads, and Robolectric's test_config.properties.
set -euo pipefail
root=$1; target=$2; aars=$3; apppkg=$4; own=$5
fw=/usr/share/android-framework-res/framework-res.apk
args=(-S "$root/src/main/res"); pkgs=()        # first -S wins: app res before libraries
IFS=: read -r -a ownpkgs <<< "$own"; pkgs+=("${ownpkgs[@]}")
for d in "$aars"/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
done
rdir="$target/generated-sources/r"; apk="$target/resources.ap_"; mkdir -p "$rdir"
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" \
  "${args[@]}" "${assets[@]}" -I "$fw" -J "$rdir" -F "$apk" --extra-packages "$extra"
cfg="$target/test-classes/com/android/tools"; mkdir -p "$cfg"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$root/src/main/AndroidManifest.xml" "$apk" "$apppkg" > "$cfg/test_config.properties"
