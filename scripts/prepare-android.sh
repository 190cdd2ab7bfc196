#!/usr/bin/env bash
# Puts the androidx AARs' classes on the class path and makes R with Debian's aapt.
# Usage: prepare-android.sh BUILD_DIR (Maven calls it in generate-sources).
set -euo pipefail
out=$1
base=$(cd "$(dirname "$0")/.." && pwd)
work=$out/aar-unpacked
rm -rf "$work" "$out/generated-sources/r"
mkdir -p "$work" "$out/classes" "$out/test-classes" "$out/generated-sources/r"
res=()
pkgs=()
for aar in "$out"/aar-files/*/*.aar; do
    scope=$(basename "$(dirname "$aar")")
    dir=$work/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    dest=$out/classes
    [ "$scope" = test ] && dest=$out/test-classes
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
    if [ "$scope" != test ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        # aapt v1 does not read aapt2's <id name="x"/>.
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)" */>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$dir/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
rm -f "$out/classes/module-info.class" "$out/test-classes/module-info.class"
# API-29 framework-res does not know android:enableOnBackInvokedCallback; Robolectric reads the real manifest.
sed 's/ *android:enableOnBackInvokedCallback="[^"]*"//' "$base/src/main/AndroidManifest.xml" > "$work/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay -M "$work/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk -S "$base/src/main/res" "${res[@]}" \
    -J "$out/generated-sources/r" -F "$out/app.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
