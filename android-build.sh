#!/usr/bin/env bash
# Build step for Maven (exec-maven-plugin): puts the classes of every support AAR on the class
# path and makes R and the resource package (resources.ap_) with Debian's aapt.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")" && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/aar-test-classes" "$target/generated-sources/r"
res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aars/all/*.aar; do
    name=$(basename "$aar" .aar)
    out="$target/aars/unpacked/$name"
    rm -rf "$out" && mkdir -p "$out" && unzip -q -o "$aar" -d "$out"
    # Compile-scope AARs go with the app's classes; test-scope ones (androidx.test) to a folder that
    # surefire adds to the test class path, so that its scan for tests does not load them.
    dest="$target/aar-test-classes"
    [ -f "$target/aars/main/$name.aar" ] && dest="$target/classes"
    for jar in "$out"/classes.jar "$out"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$dest"
    done
    if [ "$dest" = "$target/classes" ]; then
        [ -d "$out/res" ] && res_args+=(-S "$out/res")
        if [ -s "$out/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/AndroidManifest.xml" | head -n1)")
        fi
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$extra"
