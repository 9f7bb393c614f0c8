#!/bin/bash
# unpack-aars.sh <dir-with-.aar-files> <unpack-dir> <classes-dir>
# Maven puts no AAR on a class path: unpack each AAR and its classes.jar (and libs/*.jar) into one classes dir.
set -euo pipefail
src=$1; out=$2; cls=$3; mkdir -p "$out" "$cls"
for a in "$src"/*.aar; do
  [ -e "$a" ] || continue
  d="$out/$(basename "$a" .aar)"
  rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$a")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then (cd "$cls" && jar xf "$j" && rm -f META-INF/MANIFEST.MF); fi
  done
done
