#!/usr/bin/env bash
# Builds the app's own native libraries for this machine (Arm or x86): each folder src/main/c/<name>/
# becomes <build>/native/lib<name>.so, which the tests load through java.library.path.
set -euo pipefail
base="$1"; build="$2"
java_home="$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")"
mkdir -p "$build/native"
for dir in "$base"/src/main/c/*/; do
  [ -d "$dir" ] || continue
  name="$(basename "$dir")"
  gcc -shared -fPIC -O2 -Wall -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$build/native/lib$name.so" "$dir"*.c -lm
done
